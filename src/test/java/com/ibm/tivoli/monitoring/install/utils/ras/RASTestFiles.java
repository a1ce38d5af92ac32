package com.ibm.tivoli.monitoring.install.utils.ras;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/** Writes a configuration for RAS into a folder of its own and reads the files that RAS writes. */
final class RASTestFiles
{
    /**
     * Writes target/rasNNN/config/ITMInstallRAS.properties from the lines given and points
     * InstallRASConfig at it.
     *
     * @return the configuration's folder
     */
    static File configure(String... lines) throws IOException
    {
        // Each call gets a fresh folder under target, so test classes never share files; target
        // must already exist or this throws.
        File dir = new File(Files.createTempDirectory(Paths.get("target"), "ras").toFile(), "config");
        dir.mkdir();
        File config = new File(dir, "ITMInstallRAS.properties");
        Files.write(config.toPath(), Arrays.asList(lines));
        // A JVM-wide property: the last configure call decides which file RAS reads.
        System.setProperty("InstallRASConfig", config.getAbsolutePath());
        return dir;
    }

    static String read(File file) throws IOException
    {
        // A file RAS never wrote reads as empty, so assertions fail on contains rather than
        // throwing.
        return file.exists() ? new String(Files.readAllBytes(file.toPath())) : "";
    }
}
