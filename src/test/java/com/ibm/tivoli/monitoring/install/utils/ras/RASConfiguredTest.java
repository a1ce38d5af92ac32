/*
 * Configures one handler for every class, at level DEBUG_MIN, from a file that also names an
 * organization, a product, a component and the TestMessages bundle. It then checks what lands in
 * logs/setup.log and logs/setup.trc. The three tests share both files and run in no set order, so
 * each one looks only for strings that it writes itself.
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

/** One handler from a configuration file, at DEBUG_MIN, with the TestMessages bundle. */
public class RASConfiguredTest
{
    private static File log;
    private static File trace;

    @BeforeClass
    public static void configure() throws IOException
    {
        // Handler1.level=DEBUG_MIN lets DEBUG_MIN records into the trace but, as the first test
        // checks, not DEBUG_MAX ones.
        File dir = RASTestFiles.configure("Organization=Acme", "Product=Agent Setup", "Component=Copier",
                "G11NFile=TestMessages", "Handler1.name=All", "Handler1.scope=*",
                "Handler1.logFile=logs/setup.log", "Handler1.traceFile=logs/setup.trc", "Handler1.level=DEBUG_MIN");
        log = new File(dir, "logs/setup.log");
        trace = new File(dir, "logs/setup.trc");
    }

    @Test
    public void configurationNamesTheFilesTheLevelAndTheStartBlock() throws IOException
    {
        // Two headers are written in one run, yet the count below expects the start block with the
        // organization only once in the trace.
        RAS.logEnglishHeader(RASLevel.LOG_INFO, "First header");
        RAS.logEnglishHeader(RASLevel.LOG_INFO, "Second header");
        RAS.entry(RASLevel.DEBUG_MIN, "min-arg");
        RAS.entry(RASLevel.DEBUG_MAX, "max-arg");

        String text = read(trace);
        assertTrue(text, text.contains("First header") && text.contains("Second header"));
        // Splitting on the marker gives one more piece than there are matches, so a trace with one
        // start block splits into two pieces and the count is 2 - 1 = 1.
        assertEquals(text, 1, text.split("RAS start Organisation:").length - 1);
        assertTrue(text, text.contains(" Acme") && text.contains(" Agent Setup") && text.contains(" Copier"));
        assertTrue(text, text.contains("entry min-arg"));
        // DEBUG_MAX is more verbose than the handler's DEBUG_MIN, so max-arg must not appear.
        assertFalse(text, text.contains("max-arg"));
        // The log is expected to leave out the DEBUG_MIN entry that the trace takes.
        assertFalse(read(log).contains("min-arg"));
    }

    @Test
    public void entryAndExitWriteArraysAndTheExitPlace() throws IOException
    {
        // The Object array is expected in the record as [a, b], after the first argument.
        RAS.entry(RASLevel.LOG_INFO, "first", new Object[] {"a", "b"});
        RAS.exit(RASLevel.LOG_INFO, "done", "after the copy");

        String text = read(log);
        // The header line names the calling method, followed by the level in brackets.
        assertTrue(text, text.contains("entryAndExitWriteArraysAndTheExitPlace [LOG_INFO]"));
        assertTrue(text, text.contains("entry first [a, b]"));
        assertTrue(text, text.contains("exit done"));
        // The second argument of exit is expected as the exit place.
        assertTrue(text, text.contains("Exit place was: after the copy"));
    }

    @Test
    public void messagesComeFromTheBundle() throws IOException
    {
        // TEST0001 and TEST0002 are keys of TestMessages. The test expects their texts, with
        // /opt/agent filled into the second one.
        RAS.logHeader(RASLevel.LOG_INFO, "TEST0001");
        RAS.logText("TEST0002", "/opt/agent");
        // A key missing from the bundle is expected to be written between exclamation marks.
        RAS.logText("NO_SUCH_KEY");
        RAS.logEnglishText("Plain English text");
        RAS.exception(new IllegalStateException("copy failed"));

        String logged = read(log);
        String traced = read(trace);
        for (String text : new String[] {logged, traced})
        {
            assertTrue(text, text.contains("Installing the agent"));
            assertTrue(text, text.contains("Copying files to /opt/agent"));
            assertTrue(text, text.contains("!NO_SUCH_KEY!"));
            assertTrue(text, text.contains("Plain English text"));
        }
        // The log is expected to hold this fixed sentence for the exception and to leave out the
        // exception's own message.
        assertTrue(logged, logged.contains("The install step failed. See the trace."));
        assertFalse(logged, logged.contains("copy failed"));
    }
}
