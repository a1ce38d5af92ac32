/*
 * Sets level DEBUG_MIN in the configuration file and the system property GlobalDbgLevel to
 * DEBUG_MAX. It then checks that a DEBUG_MAX entry reaches the trace and that RAS reports
 * DEBUG_MAX as the current level.
 */
package com.ibm.tivoli.monitoring.install.utils.ras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.ibm.tivoli.monitoring.install.utils.ras.RASTestFiles.read;

import java.io.File;
import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;

/** GlobalDbgLevel overrides the level of the configuration file. */
public class RASGlobalLevelTest
{
    private static File trace;

    @BeforeClass
    public static void configure() throws IOException
    {
        File dir = RASTestFiles.configure("Handler1.name=All", "Handler1.scope=*",
                "Handler1.logFile=global.log", "Handler1.traceFile=global.trc", "Handler1.level=DEBUG_MIN");
        // Expected to take the place of Handler1.level. Under DEBUG_MIN the DEBUG_MAX entry would
        // be filtered out.
        System.setProperty("GlobalDbgLevel", "DEBUG_MAX");
        trace = new File(dir, "global.trc");
    }

    @Test
    public void globalLevelOverridesTheHandlersLevel() throws IOException
    {
        RAS.entry(RASLevel.DEBUG_MAX, "max-arg");

        assertTrue(read(trace).contains("entry max-arg"));
        assertEquals(RASLevel.DEBUG_MAX.getId(), RAS.getCurrentRASLevel().getId());
    }
}
