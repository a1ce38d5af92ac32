/*
 * Configures Handler1 for the scoped test package, with the short scope name SCOPED and level
 * DEBUG_MID, and Handler2 for every class. It checks that the call from ScopedStep goes to
 * scoped.trc and the call from this class goes to rest.trc. Handler2, with scope *, is written
 * first in the file, yet the scoped call is still expected in Handler1's files.
 */
package com.ibm.tivoli.monitoring.install.utils.ras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.ibm.tivoli.monitoring.install.utils.ras.RASTestFiles.read;

import java.io.File;
import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.tivoli.monitoring.install.utils.ras.scoped.ScopedStep;

/** Handler1 takes the scoped package under a short name, Handler2 every other class. */
public class RASScopeTest
{
    private static File dir;

    @BeforeClass
    public static void configure() throws IOException
    {
        dir = RASTestFiles.configure(
                "Handler2.name=Rest", "Handler2.scope=*", "Handler2.logFile=rest.log", "Handler2.traceFile=rest.trc",
                "Handler1.name=Scoped", "Handler1.scope=com.ibm.tivoli.monitoring.install.utils.ras.scoped.*",
                "Handler1.scopeName=SCOPED", "Handler1.level=DEBUG_MID",
                "Handler1.logFile=scoped.log", "Handler1.traceFile=scoped.trc");
    }

    @Test
    public void eachCallGoesToTheFirstMatchingHandler() throws IOException
    {
        RASLevel scopedLevel = ScopedStep.run();
        RAS.entry(RASLevel.LOG_INFO, "other-call");

        String scoped = read(new File(dir, "scoped.trc"));
        String rest = read(new File(dir, "rest.trc"));
        // The short scope name stands in place of the package, so the record reads
        // SCOPED.ScopedStep run.
        assertTrue(scoped, scoped.contains("SCOPED.ScopedStep run [LOG_INFO]"));
        assertFalse(scoped, scoped.contains("other-call"));
        assertTrue(rest, rest.contains(RASScopeTest.class.getName()) && rest.contains("other-call"));
        assertFalse(rest, rest.contains("scoped-call"));
        // Each caller sees the level of its own handler: DEBUG_MID inside the scoped package, and
        // LOG_INFO here, since Handler2 sets no level.
        assertEquals(RASLevel.DEBUG_MID.getId(), scopedLevel.getId());
        assertEquals(RASLevel.LOG_INFO.getId(), RAS.getCurrentRASLevel().getId());
    }
}
