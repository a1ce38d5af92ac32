/*
 * Names a G11NFile bundle that does not exist. It checks that logText then writes nothing about
 * the key to the log, but writes a DEBUG_MIN note naming the key to the trace.
 */
package com.ibm.tivoli.monitoring.install.utils.ras;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.ibm.tivoli.monitoring.install.utils.ras.RASTestFiles.read;

import java.io.File;
import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;

/** G11NFile naming a bundle that doesn't exist: globalization is off. */
public class RASNoBundleTest
{
    private static File dir;

    @BeforeClass
    public static void configure() throws IOException
    {
        // The handler level DEBUG_MIN lets the note, which is written at that level, reach the
        // trace.
        dir = RASTestFiles.configure("G11NFile=NoSuchMessages", "Handler1.name=All", "Handler1.scope=*",
                "Handler1.logFile=nls.log", "Handler1.traceFile=nls.trc", "Handler1.level=DEBUG_MIN");
    }

    @Test
    public void logTextWritesANoteToTheTraceInstead() throws IOException
    {
        RAS.logText("TEST0002", "/opt/agent");

        String trace = read(new File(dir, "nls.trc"));
        assertTrue(trace, trace.contains("[DEBUG_MIN]"));
        assertTrue(trace, trace.contains("Could not write message from key TEST0002"));
        // With no bundle, the log is expected to hold nothing about the key.
        assertFalse(read(new File(dir, "nls.log")).contains("TEST0002"));
    }
}
