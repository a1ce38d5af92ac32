/*
 * Runs a sample install step that writes a header and then, in copyFiles, an entry, a message, a
 * debug trace line, a caught IOException and an exit value of 1 through RAS.
 */
package example;

import com.ibm.tivoli.monitoring.install.utils.ras.RAS;
import com.ibm.tivoli.monitoring.install.utils.ras.RASLevel;

/** An installer step of a caller's own, logging and tracing through RAS. */
public class InstallStep
{
	public static void main(String[] args)
	{
		RAS.logHeader(RASLevel.LOG_INFO, "EXAMPLE0001");
		new InstallStep().copyFiles("/opt/IBM/ITM/bin");
	}

	int copyFiles(String target)
	{
		RAS.entry(RASLevel.LOG_INFO, target);
		RAS.logText("EXAMPLE0002", target);
		RAS.traceText(RASLevel.DEBUG_MIN, "Checking free space in " + target);
		try {
			// Always thrown, so every call records the exception before the exit.
			throw new java.io.IOException("No space left on device");
		} catch (java.io.IOException e) {
			RAS.exception(e);
		}
		RAS.exit(RASLevel.LOG_INFO, 1);
		return 1;
	}
}
