/*
 * Configures a Callpoint handler beside Handler1 and switches RAS to MANUAL_MODE with a log folder
 * of the test's own. It checks that a call made in that mode goes only to callpoint.log and
 * callpoint.trc there. A call made after returning to DEFAULT_MODE must go only to Handler1's
 * all.trc.
 */
package com.ibm.tivoli.monitoring.install.utils.ras;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.ibm.tivoli.monitoring.install.utils.ras.RASTestFiles.read;

import java.io.File;
import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;

/** The Callpoint handler takes every call in MANUAL_MODE. */
public class RASManualModeTest
{
    private static File dir;

    @BeforeClass
    public static void configure() throws IOException
    {
        dir = RASTestFiles.configure("Callpoint.name=Manual", "Callpoint.level=LOG_INFO",
                "Handler1.name=All", "Handler1.scope=*", "Handler1.logFile=all.log", "Handler1.traceFile=all.trc");
    }

    @Test
    public void manualModeWritesToTheCallpointFiles() throws IOException
    {
        File manualDir = new File(dir, "manual");
        // Set before the mode change, and the callpoint files are expected under this folder.
        RAS.setManualLogDir(manualDir.getPath());
        RAS.changeLoggingMode(RAS.MANUAL_MODE);
        RAS.entry(RASLevel.LOG_INFO, "manual-call");
        // Back in DEFAULT_MODE, calls are expected to go by scope to Handler1 again.
        RAS.changeLoggingMode(RAS.DEFAULT_MODE);
        RAS.entry(RASLevel.LOG_INFO, "scoped-call");

        String callpoint = read(new File(manualDir, "callpoint.trc"));
        String handler = read(new File(dir, "all.trc"));
        assertTrue(callpoint, callpoint.contains("manual-call"));
        assertTrue(read(new File(manualDir, "callpoint.log")).contains("manual-call"));
        assertFalse(callpoint, callpoint.contains("scoped-call"));
        assertTrue(handler, handler.contains("scoped-call"));
        assertFalse(handler, handler.contains("manual-call"));
    }
}
