/*
 * Writes a SecureMode file with a lock line into a registry folder next to the configuration's
 * folder. It checks that the log RAS then creates gets mode 775, rwxrwxr-x, instead of the
 * configured chmod 640.
 */
package com.ibm.tivoli.monitoring.install.utils.ras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeFalse;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/** A locked SecureMode registry beside the configuration's folder: chmod 775. */
public class RASSecureModeTest
{
    private static File dir;

    @BeforeClass
    public static void configure() throws IOException
    {
        dir = RASTestFiles.configure("Handler1.name=All", "Handler1.scope=*", "Handler1.logFile=secure.log",
                "Handler1.traceFile=secure.trc", "Handler1.runChmod=true", "Handler1.chmod=640");
        // dir is target/rasNNN/config, so this is target/rasNNN/registry.
        File registry = new File(dir, "../registry");
        registry.mkdir();
        Files.write(new File(registry, "SecureMode").toPath(), Arrays.asList("lock:mainagent:itmuser"));
    }

    @Test
    public void secureModeGivesTheNewFile775() throws IOException
    {
        RAS.entry(RASLevel.LOG_INFO, "secure-call");

        // On Windows the test is skipped, because the file has no POSIX mode there.
        assumeFalse(System.getProperty("os.name").toLowerCase().startsWith("win"));
        assertEquals("rwxrwxr-x", RASChmodTest.mode(new File(dir, "secure.log")));
    }
}
