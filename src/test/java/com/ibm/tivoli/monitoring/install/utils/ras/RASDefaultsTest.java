/*
 * Points InstallRASConfig at a file that does not exist and checks what RAS then writes to
 * logs/installRAS.log and logs/installRAS.trc in the working folder. Those paths are relative,
 * unlike the target folders of the other tests, so earlier files are deleted first. The
 * setCandleHome test switches to a real configuration for a moment and then restores the missing
 * one.
 */
package com.ibm.tivoli.monitoring.install.utils.ras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.ibm.tivoli.monitoring.install.utils.ras.RASTestFiles.read;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/** RAS with no configuration file: one handler for every class, logs/installRAS.*, LOG_INFO. */
public class RASDefaultsTest
{
    private static final File LOG = new File("logs/installRAS.log");
    private static final File TRACE = new File("logs/installRAS.trc");

    @BeforeClass
    public static void noConfigurationFile()
    {
        // Nothing creates target/missing, so the configuration file cannot be found.
        System.setProperty("InstallRASConfig", new File("target/missing/ITMInstallRAS.properties").getAbsolutePath());
        // Deleted so that the asserts don't read records left by an earlier run.
        LOG.delete();
        TRACE.delete();
    }

    @Test
    public void entryTextAndExitAtTheDefaultLevel() throws IOException
    {
        RAS.entry(RASLevel.LOG_INFO, "install-arg");
        RAS.traceText(RASLevel.LOG_INFO, "plain trace text");
        // DEBUG_MIN is above the default LOG_INFO, so this text must appear in neither file.
        RAS.traceText(RASLevel.DEBUG_MIN, "too verbose text");
        RAS.exit(RASLevel.LOG_INFO, 42);

        String trace = read(TRACE);
        String log = read(LOG);
        // Records name the caller as the class name, a space and the method name.
        String caller = RASDefaultsTest.class.getName() + " entryTextAndExitAtTheDefaultLevel";
        assertTrue(trace, trace.contains(caller + " [LOG_INFO]"));
        assertTrue(trace, trace.contains("entry install-arg"));
        assertTrue(trace, trace.contains("plain trace text"));
        assertTrue(trace, trace.contains("exit 42"));
        assertTrue(log, log.contains(caller) && log.contains("entry install-arg") && log.contains("exit 42"));
        // traceText is expected in the trace only: the log holds the entry and the exit but not
        // this text.
        assertFalse(log, log.contains("plain trace text"));
        assertFalse(trace + log, (trace + log).contains("too verbose text"));
        // The default log must not be writable by others. This call throws on file systems without
        // POSIX attributes.
        assertFalse(Files.getPosixFilePermissions(LOG.toPath()).contains(PosixFilePermission.OTHERS_WRITE));
    }

    @Test
    public void setCandleHomeReadsTheConfigurationUnderTheNewHome() throws IOException
    {
        File dir = RASTestFiles.configure("Handler1.name=Home", "Handler1.scope=*",
                "Handler1.logFile=logs/home.log", "Handler1.traceFile=logs/home.trc");
        // With the property cleared, RAS is expected to find its file under the home set next.
        // configure wrote it to target/rasNNN/config, so dir.getParent() is target/rasNNN.
        System.clearProperty("InstallRASConfig");
        try
        {
            RAS.setCandleHome(dir.getParent());
            RAS.entry(RASLevel.LOG_INFO, "home-arg");
        }
        finally
        {
            // Restores the missing configuration and clears the home, so the other tests keep the
            // defaults in whatever order they run.
            noConfigurationFile();
            RAS.setCandleHome(null);
        }
        assertTrue(read(new File(dir, "logs/home.log")).contains("entry home-arg"));
    }

    @Test
    public void exceptionStackToTraceShortTextToLog() throws IOException
    {
        RAS.exception(new IllegalStateException("disk full"));

        String trace = read(TRACE);
        // The log must hold a short line with a numeric key, for example traceKey:1234. The trace
        // must hold the stack trace and the same key, but not the short line.
        Matcher key = Pattern.compile("An exception occured. See trace for more detail. \\(traceKey:(\\d+)\\)").matcher(read(LOG));
        assertTrue(key.find());
        assertTrue(trace, trace.contains("java.lang.IllegalStateException: disk full"));
        assertTrue(trace, trace.contains("at " + RASDefaultsTest.class.getName() + ".exceptionStackToTraceShortTextToLog"));
        assertTrue(trace, trace.contains("(traceKey:" + key.group(1) + ")"));
        assertEquals(-1, trace.indexOf("An exception occured"));
    }
}
