/*
 * Checks that RAS, configured with runChmod, chmod 640, maxFileSize 1 and maxFiles 2, rolls the
 * log over once it fills and gives the log it writes the mode rw-r-----. The setup and the test
 * share the temporary folder held in dir.
 */
package com.ibm.tivoli.monitoring.install.utils.ras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;

import org.junit.BeforeClass;
import org.junit.Test;

/** runChmod and chmod on each new file, with rollover by maxFileSize and maxFiles. */
public class RASChmodTest
{
    private static File dir;

    @BeforeClass
    public static void configure() throws IOException
    {
        dir = RASTestFiles.configure("Handler1.name=All", "Handler1.scope=*",
                "Handler1.logFile=logs/chmod.log", "Handler1.traceFile=logs/chmod.trc",
                "Handler1.runChmod=true", "Handler1.chmod=640", "Handler1.maxFileSize=1", "Handler1.maxFiles=2");
    }

    /**
     * Gives the POSIX permission string, such as rw-r----- for mode 640, and RASSecureModeTest
     * uses it too. Files.getPosixFilePermissions throws on file systems without POSIX attributes.
     */
    static String mode(File file) throws IOException
    {
        return PosixFilePermissions.toString(Files.getPosixFilePermissions(file.toPath()));
    }

    @Test
    public void newFilesRollOverAndGetTheConfiguredMode() throws IOException
    {
        // Forty records of about sixty characters each come to well over one kilobyte, so the log
        // rolls over. Since maxFiles is 2, only chmod.log.1 may remain beside the log.
        for (int i = 0; i < 40; i++)
            RAS.entry(RASLevel.LOG_INFO, "a record long enough to fill a kilobyte in a few calls");
        // A record after the rollovers, so the log itself exists again when it is checked.
        RAS.entry(RASLevel.LOG_INFO, "last");

        File log = new File(dir, "logs/chmod.log");
        assertTrue(log.exists() && new File(dir, "logs/chmod.log.1").exists());
        assertFalse(new File(dir, "logs/chmod.log.2").exists());
        // On Windows the test stops here as skipped, after the rollover asserts have run, because
        // the mode check needs POSIX permissions.
        assumeFalse(System.getProperty("os.name").toLowerCase().startsWith("win"));
        assertEquals("rw-r-----", mode(log));
    }
}
