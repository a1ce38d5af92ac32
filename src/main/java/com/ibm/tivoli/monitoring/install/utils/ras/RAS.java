/*
 * Provides a static logging facade for an installer. Each entry, exit, exception, message and
 * trace call finds the calling class and method from the stack, picks a
 * CorporateLevelLoggerWrapper handler for that class, and forwards the call with the caller's
 * short class name. Setup runs once in the static initializer: it picks an install root per
 * platform, reads a properties file, and builds either up to 100 numbered handlers or one default
 * handler, plus a manual handler in both cases. All state is static and shared, and setCandleHome
 * clears the handlers and reruns the whole setup. Message-key calls need a globalization bundle,
 * which is enabled only when the config names one and Messages accepts it.
 */
package com.ibm.tivoli.monitoring.install.utils.ras;

import com.ibm.tivoli.monitoring.install.utils.ras.nls.in.Messages;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Iterator;
import java.util.Properties;
import java.util.TreeSet;

/**
 * Only one instance is ever created, in initialize, and it is held in singletonITMInstallRAS. The
 * public API is static and reaches the instance helpers through that object, while the instance
 * getters and setters still read and write static fields.
 */
public class RAS {

	//these are the default values to be used
	public static final String ORGANIZATION_DEFAULT = "IBM";
	public static final String PRODUCT_DEFAULT = "IBM Tivoli Monitoring Install";
	public static final String COMPONENT_DEFAULT = "Installation";
	
	//name of the default configuration directory
	private static final String DEFAULT_CONFIG_DIRECTORY = "config";
	
	
	//name of the default configuration file for the Logger
	private static final String DEFAULT_CONFIG_INSTALL_FILE = "ITMInstallRAS.properties";
	
	//property that stores the path of the corporate RAS config file, read from the
	//system properties
	private static final String CONFIG_FILE_PROPERTY_NAME = "InstallRASConfig";
	
	/**
	 * Install root used to build the default config file path. It is null until initialize fills
	 * in a platform default or setCandleHome supplies a value.
	 */
	private static String candleHome;
	
	//the RAS has some capabilities of globalization enabled
	private static boolean g11nEnabled = false;
	
	/* properties read from the config file */

	//organization name
	private static String organization = ORGANIZATION_DEFAULT;
	/**
	 * Each of these keys is looked up in the loaded properties. A missing key makes the matching
	 * setter fall back to its *_DEFAULT constant.
	 */
	private static final String ORGANIZATION_PROPERTY_NAME = "Organization";
	
	//product name
	private static String product = PRODUCT_DEFAULT;
	private static final String PRODUCT_PROPERTY_NAME = "Product";
	
	//component name
	private static String component = COMPONENT_DEFAULT;
	private static final String COMPONENT_PROPERTY_NAME = "Component";
	
	//path to globalization file
	private static String g11nFile;
	/**
	 * The value under this key becomes g11nFile and is passed as the single bundle name to
	 * Messages.setBundleName.
	 */
	private static final String G11N_FILE_PROPERTY_NAME = "G11NFile";
	
	//directory where the config file is located
	private static String configPath = "";
	
	//maximum number of handlers
	private static int maxHandlers = 100;
	
	/**
	 * Created by initialize, so every static entry point can call instance helpers such as
	 * getMatchingHandler and argToObject through it.
	 */
	private static RAS singletonITMInstallRAS;
	
	/**
	 * Handlers are searched in the TreeSet's sort order, not insertion order. A handler that
	 * compares equal to one already present is not added.
	 */
	private static TreeSet handlers = new TreeSet();
	
	/**
	 * Receives every call while loggingMode is MANUAL_MODE, whatever the calling class. Both setup
	 * branches assign it, so it is non-null once class initialization finishes.
	 */
	private static CorporateLevelLoggerWrapper manualHandler;
	
	/**
	 * Values accepted by changeLoggingMode. Any other number passed there selects DEFAULT_MODE.
	 */
	public static final int DEFAULT_MODE = 1;
	public static final int MANUAL_MODE = 2;
	
	//DEFAULT_MODE picks the handler matching the calling class, MANUAL_MODE always uses the manual handler
	private static int loggingMode = DEFAULT_MODE;
	
	//name of the file the RAS will log to when manual mode is enabled
	private static String manualLogFilename = "callpoint";
	
	static {
		// This block comes after all static field initializers, so handlers, the defaults and
		// loggingMode already hold their values when initialize runs. If it were moved above the
		// handlers declaration, initialize would find handlers still null.
		initialize();
	}
	
	/**
	 * Every public logging method follows the same pattern: find the caller, find its handler,
	 * forward the call. If no handler matches, the call is silently dropped.
	 */
	public static void entry(RASLevel level){
		StringBuffer className = new StringBuffer();
		StringBuffer methodName = new StringBuffer();
		// splitStackTrace writes the caller's class name and method name into the first two
		// buffers. The third buffer is not read here.
		CorporateLevelLoggerWrapper.splitStackTrace(className, methodName, new StringBuffer());
		
		// In DEFAULT_MODE this is null when no configured handler accepts the caller's class, and
		// that null check is what turns logging off for unmatched classes.
		CorporateLevelLoggerWrapper matchingLogger = singletonITMInstallRAS.getMatchingHandler(className.toString());
		if(matchingLogger != null){
			// The full class name is used for matching, while the wrapper's shortened form is what
			// gets logged.
			matchingLogger.entry(level, matchingLogger.getShortClassName(className.toString()),
					methodName.toString());
		}
	}

	/**
	 * The argument goes through argToObject first, so null becomes the string "null" and an
	 * Object[] passed as a plain Object becomes one "[a, b]" string.
	 */
	public static void entry(RASLevel level, Object o){
		StringBuffer className = new StringBuffer();
		StringBuffer methodName = new StringBuffer();
		CorporateLevelLoggerWrapper.splitStackTrace(className, methodName, new StringBuffer());
		
		CorporateLevelLoggerWrapper matchingLogger = singletonITMInstallRAS.getMatchingHandler(className.toString());
		if(matchingLogger != null){
			matchingLogger.entry(level, matchingLogger.getShortClassName(className.toString()),
					methodName.toString(), singletonITMInstallRAS.argToObject(o));
		}
	}
	
	/**
	 * Each of the two arguments is converted on its own, so either may become "null" or a
	 * bracketed list.
	 */
	public static void entry(RASLevel level, Object o, Object o1){
		StringBuffer className = new StringBuffer();
		StringBuffer methodName = new StringBuffer();
		CorporateLevelLoggerWrapper.splitStackTrace(className, methodName, new StringBuffer());
		
		CorporateLevelLoggerWrapper matchingLogger = singletonITMInstallRAS.getMatchingHandler(className.toString());
		if(matchingLogger != null){
			matchingLogger.entry(level, matchingLogger.getShortClassName(className.toString()),
					methodName.toString(), singletonITMInstallRAS.argToObject(o), singletonITMInstallRAS.argToObject(o1));
		}
	}
	
	/**
	 * Unlike exit with an Object[], this keeps the values as an array: prepareArray converts each
	 * element and the wrapper receives one array element per argument.
	 */
	public static void entry(RASLevel level, Object[] o){
		StringBuffer className = new StringBuffer();
		StringBuffer methodName = new StringBuffer();
		CorporateLevelLoggerWrapper.splitStackTrace(className, methodName, new StringBuffer());
		
		CorporateLevelLoggerWrapper matchingLogger = singletonITMInstallRAS.getMatchingHandler(className.toString());
		if(matchingLogger != null){
			matchingLogger.entry(level, matchingLogger.getShortClassName(className.toString()),
					methodName.toString(), singletonITMInstallRAS.prepareArray(o));
		}
	}
	
	/**
	 * Logs an exit with no return value.
	 */
	public static void exit(RASLevel level){
		StringBuffer className = new StringBuffer();
		StringBuffer methodName = new StringBuffer();
		CorporateLevelLoggerWrapper.splitStackTrace(className, methodName, new StringBuffer());
		
		CorporateLevelLoggerWrapper matchingLogger = singletonITMInstallRAS.getMatchingHandler(className.toString());
		if(matchingLogger != null){
			matchingLogger.exit(level, matchingLogger.getShortClassName(className.toString()),
					methodName.toString());
		}
	}
	
	/**
	 * The primitive exit overloads forward the value unchanged to the wrapper overload of the same
	 * type.
	 */
	public static void exit(RASLevel level, byte b){
		StringBuffer className = new StringBuffer();
		StringBuffer methodName = new StringBuffer();
		CorporateLevelLoggerWrapper.splitStackTrace(className, methodName, new StringBuffer());
		
		CorporateLevelLoggerWrapper matchingLogger = singletonITMInstallRAS.getMatchingHandler(className.toString());
		if(matchingLogger != null){
			matchingLogger.exit(level, matchingLogger.getShortClassName(className.toString()),
					methodName.toString(), b);
		}
	}
	
	public static void exit(RASLevel level, char c){
		StringBuffer className = new StringBuffer();
		StringBuffer methodName = new StringBuffer();
		CorporateLevelLoggerWrapper.splitStackTrace(className, methodName, new StringBuffer());
		
		CorporateLevelLoggerWrapper matchingLogger = singletonITMInstallRAS.getMatchingHandler(className.toString());
		if(matchingLogger != null){
			matchingLogger.exit(level, matchingLogger.getShortClassName(className.toString()), methodName.toString(), c);
		}
	}
	
	public static void exit(RASLevel level, double d){
		StringBuffer className = new StringBuffer();
		StringBuffer methodName = new StringBuffer();
		CorporateLevelLoggerWrapper.splitStackTrace(className, methodName, new StringBuffer());
		
		CorporateLevelLoggerWrapper matchingLogger = singletonITMInstallRAS.getMatchingHandler(className.toString());
		if(matchingLogger != null){
			matchingLogger.exit(level, matchingLogger.getShortClassName(className.toString()), methodName.toString(), d);
		}
	}
	
	public static void exit(RASLevel level, float f){
		StringBuffer className = new StringBuffer();
		StringBuffer methodName = new StringBuffer();
		CorporateLevelLoggerWrapper.splitStackTrace(className, methodName, new StringBuffer());
		
		CorporateLevelLoggerWrapper matchingLogger = singletonITMInstallRAS.getMatchingHandler(className.toString());
		if(matchingLogger != null){
			matchingLogger.exit(level, matchingLogger.getShortClassName(className.toString()), methodName.toString(), f);
		}
	}
	
	public static void exit(RASLevel level, int i){
		StringBuffer className = new StringBuffer();
		StringBuffer methodName = new StringBuffer();
		CorporateLevelLoggerWrapper.splitStackTrace(className, methodName, new StringBuffer());
		
		CorporateLevelLoggerWrapper matchingLogger = singletonITMInstallRAS.getMatchingHandler(className.toString());
		if(matchingLogger != null){
			matchingLogger.exit(level, matchingLogger.getShortClassName(className.toString()), methodName.toString(), i);
		}
	}
	
	public static void exit(RASLevel level, long l){
		StringBuffer className = new StringBuffer();
		StringBuffer methodName = new StringBuffer();
		CorporateLevelLoggerWrapper.splitStackTrace(className, methodName, new StringBuffer());
		
		CorporateLevelLoggerWrapper matchingLogger = singletonITMInstallRAS.getMatchingHandler(className.toString());
		if(matchingLogger != null){
			matchingLogger.exit(level, matchingLogger.getShortClassName(className.toString()), methodName.toString(), l);
		}
	}
	
	/**
	 * The value is forwarded as is, without argToObject. A null or an array referenced through an
	 * Object variable therefore reaches the wrapper unconverted.
	 */
	public static void exit(RASLevel level, Object o){
		StringBuffer className = new StringBuffer();
		StringBuffer methodName = new StringBuffer();
		CorporateLevelLoggerWrapper.splitStackTrace(className, methodName, new StringBuffer());
		
		CorporateLevelLoggerWrapper matchingLogger = singletonITMInstallRAS.getMatchingHandler(className.toString());
		if(matchingLogger != null){
			matchingLogger.exit(level, matchingLogger.getShortClassName(className.toString()), methodName.toString(), o);
		}
	}
	
	public static void exit(RASLevel level, short s){
		StringBuffer className = new StringBuffer();
		StringBuffer methodName = new StringBuffer();
		CorporateLevelLoggerWrapper.splitStackTrace(className, methodName, new StringBuffer());
		
		CorporateLevelLoggerWrapper matchingLogger = singletonITMInstallRAS.getMatchingHandler(className.toString());
		if(matchingLogger != null){
			matchingLogger.exit(level, matchingLogger.getShortClassName(className.toString()), methodName.toString(), s);
		}
	}
	
	public static void exit(RASLevel level, boolean z){
		StringBuffer className = new StringBuffer();
		StringBuffer methodName = new StringBuffer();
		CorporateLevelLoggerWrapper.splitStackTrace(className, methodName, new StringBuffer());
		
		CorporateLevelLoggerWrapper matchingLogger = singletonITMInstallRAS.getMatchingHandler(className.toString());
		if(matchingLogger != null){
			matchingLogger.exit(level, matchingLogger.getShortClassName(className.toString()), methodName.toString(), z);
		}
	}
	
	/**
	 * The whole array collapses into a single string through argToObject. For example, {"a", 1}
	 * becomes "[a, 1]".
	 */
	public static void exit(RASLevel level, Object[] o){
		StringBuffer className = new StringBuffer();
		StringBuffer methodName = new StringBuffer();
		CorporateLevelLoggerWrapper.splitStackTrace(className, methodName, new StringBuffer());
		
		CorporateLevelLoggerWrapper matchingLogger = singletonITMInstallRAS.getMatchingHandler(className.toString());
		if(matchingLogger != null){
			matchingLogger.exit(level, matchingLogger.getShortClassName(className.toString()),
					methodName.toString(), singletonITMInstallRAS.argToObject(o));
		}
	}
	
	/**
	 * The detail variants forward the caller's detail string next to the return value, using the
	 * same lookup as the plain exits.
	 */
	public static void exit(RASLevel level, byte b, String detail){
		StringBuffer className = new StringBuffer();
		StringBuffer methodName = new StringBuffer();
		CorporateLevelLoggerWrapper.splitStackTrace(className, methodName, new StringBuffer());
		
		CorporateLevelLoggerWrapper matchingLogger = singletonITMInstallRAS.getMatchingHandler(className.toString());
		if(matchingLogger != null){
			matchingLogger.exit(level, matchingLogger.getShortClassName(className.toString()),
					methodName.toString(), b, detail);
		}
	}
	
	public static void exit(RASLevel level, char c, String detail){
		StringBuffer className = new StringBuffer();
		StringBuffer methodName = new StringBuffer();
		CorporateLevelLoggerWrapper.splitStackTrace(className, methodName, new StringBuffer());
		
		CorporateLevelLoggerWrapper matchingLogger = singletonITMInstallRAS.getMatchingHandler(className.toString());
		if(matchingLogger != null){
			matchingLogger.exit(level, matchingLogger.getShortClassName(className.toString()),
					methodName.toString(), c, detail);
		}
	}
	
	public static void exit(RASLevel level, double d, String detail){
		StringBuffer className = new StringBuffer();
		StringBuffer methodName = new StringBuffer();
		CorporateLevelLoggerWrapper.splitStackTrace(className, methodName, new StringBuffer());
		
		CorporateLevelLoggerWrapper matchingLogger = singletonITMInstallRAS.getMatchingHandler(className.toString());
		if(matchingLogger != null){
			matchingLogger.exit(level, matchingLogger.getShortClassName(className.toString()),
					methodName.toString(), d, detail);
		}
	}
	
	public static void exit(RASLevel level, float f, String detail){
		StringBuffer className = new StringBuffer();
		StringBuffer methodName = new StringBuffer();
		CorporateLevelLoggerWrapper.splitStackTrace(className, methodName, new StringBuffer());
		
		CorporateLevelLoggerWrapper matchingLogger = singletonITMInstallRAS.getMatchingHandler(className.toString());
		if(matchingLogger != null){
			matchingLogger.exit(level, matchingLogger.getShortClassName(className.toString()),
					methodName.toString(), f, detail);
		}
	}
	
	public static void exit(RASLevel level, int i, String detail){
		StringBuffer className = new StringBuffer();
		StringBuffer methodName = new StringBuffer();
		CorporateLevelLoggerWrapper.splitStackTrace(className, methodName, new StringBuffer());
		
		CorporateLevelLoggerWrapper matchingLogger = singletonITMInstallRAS.getMatchingHandler(className.toString());
		if(matchingLogger != null){
			matchingLogger.exit(level, matchingLogger.getShortClassName(className.toString()),
					methodName.toString(), i, detail);
		}
	}
	
	public static void exit(RASLevel level, long l, String detail){
		StringBuffer className = new StringBuffer();
		StringBuffer methodName = new StringBuffer();
		CorporateLevelLoggerWrapper.splitStackTrace(className, methodName, new StringBuffer());
		
		CorporateLevelLoggerWrapper matchingLogger = singletonITMInstallRAS.getMatchingHandler(className.toString());
		if(matchingLogger != null){
			matchingLogger.exit(level, matchingLogger.getShortClassName(className.toString()),
					methodName.toString(), l, detail);
		}		
	}
	
	/**
	 * As with exit(level, o), the object is passed unchanged rather than through argToObject.
	 */
	public static void exit(RASLevel level, Object o, String detail){
		StringBuffer className = new StringBuffer();
		StringBuffer methodName = new StringBuffer();
		CorporateLevelLoggerWrapper.splitStackTrace(className, methodName, new StringBuffer());
		
		CorporateLevelLoggerWrapper matchingLogger = singletonITMInstallRAS.getMatchingHandler(className.toString());
		if(matchingLogger != null){
			matchingLogger.exit(level, matchingLogger.getShortClassName(className.toString()),
					methodName.toString(), o, detail);
		}		
	}
	
	public static void exit(RASLevel level, short s, String detail){
		StringBuffer className = new StringBuffer();
		StringBuffer methodName = new StringBuffer();
		CorporateLevelLoggerWrapper.splitStackTrace(className, methodName, new StringBuffer());
		
		CorporateLevelLoggerWrapper matchingLogger = singletonITMInstallRAS.getMatchingHandler(className.toString());
		if(matchingLogger != null){
			matchingLogger.exit(level, matchingLogger.getShortClassName(className.toString()),
					methodName.toString(), s, detail);
		}
	}
	
	public static void exit(RASLevel level, boolean z, String detail){
		StringBuffer className = new StringBuffer();
		StringBuffer methodName = new StringBuffer();
		CorporateLevelLoggerWrapper.splitStackTrace(className, methodName, new StringBuffer());
		
		CorporateLevelLoggerWrapper matchingLogger = singletonITMInstallRAS.getMatchingHandler(className.toString());
		if(matchingLogger != null){
			matchingLogger.exit(level, matchingLogger.getShortClassName(className.toString()),
					methodName.toString(), z, detail);
		}
	}
	
	/**
	 * The array is flattened to one "[...]" string before it is forwarded with the detail.
	 */
	public static void exit(RASLevel level, Object[] o, String detail){
		StringBuffer className = new StringBuffer();
		StringBuffer methodName = new StringBuffer();
		CorporateLevelLoggerWrapper.splitStackTrace(className, methodName, new StringBuffer());
		
		CorporateLevelLoggerWrapper matchingLogger = singletonITMInstallRAS.getMatchingHandler(className.toString());
		if(matchingLogger != null){
			matchingLogger.exit(level, matchingLogger.getShortClassName(className.toString()),
					methodName.toString(), singletonITMInstallRAS.argToObject(o), detail);
		}
	}
	
	
	/**
	 * Takes no level argument. Only the caller's short class name, method name and the throwable
	 * are handed to the wrapper.
	 */
	public static void exception(Throwable t){
		StringBuffer className = new StringBuffer();
		StringBuffer methodName = new StringBuffer();
		CorporateLevelLoggerWrapper.splitStackTrace(className, methodName, new StringBuffer());
		
		CorporateLevelLoggerWrapper matchingLogger = singletonITMInstallRAS.getMatchingHandler(className.toString());
		if(matchingLogger != null){
			matchingLogger.exception(matchingLogger.getShortClassName(className.toString()),
					methodName.toString(), t);
		}
	}
	
	/**
	 * Same as exception(t), with an extra detail string forwarded to the wrapper.
	 */
	public static void exception(Throwable t, String detail){
		StringBuffer className = new StringBuffer();
		StringBuffer methodName = new StringBuffer();
		CorporateLevelLoggerWrapper.splitStackTrace(className, methodName, new StringBuffer());
		
		CorporateLevelLoggerWrapper matchingLogger = singletonITMInstallRAS.getMatchingHandler(className.toString());
		if(matchingLogger != null){
			matchingLogger.exception(matchingLogger.getShortClassName(className.toString()),
					methodName.toString(), t, detail);
		}		
	}
	
	/**
	 * Writes a header looked up by message key. The key can only be resolved when a globalization
	 * bundle was accepted during setup.
	 */
	public static void logHeader(RASLevel level, String key){
		StringBuffer className = new StringBuffer();
		StringBuffer methodName = new StringBuffer();
		CorporateLevelLoggerWrapper.splitStackTrace(className, methodName, new StringBuffer());
		
		CorporateLevelLoggerWrapper matchingLogger = singletonITMInstallRAS.getMatchingHandler(className.toString());
		if(matchingLogger != null){
			// g11nEnabled is true only if the config named a G11N file and Messages.setBundleName
			// returned true.
			if(g11nEnabled){
			matchingLogger.logHeader(matchingLogger.getShortClassName(className.toString()),
					methodName.toString(), level, key);
			}
			else{
				// Without a bundle the header is not written. Instead, a DEBUG_MIN trace records
				// the key, so the loss shows up only when that trace level is active.
				matchingLogger.traceText(RASLevel.DEBUG_MIN,
					matchingLogger.getShortClassName(className.toString()), methodName.toString(),
					"Could not write header message from key " + key + " to log because" +
					" globalization is not enabled (a proper G11N resource was not provided)");
			}
		}
	}
	
	/**
	 * Takes literal header text, so it skips the globalization check that logHeader applies.
	 */
	public static void logEnglishHeader(RASLevel level, String header){
		StringBuffer className = new StringBuffer();
		StringBuffer methodName = new StringBuffer();
		CorporateLevelLoggerWrapper.splitStackTrace(className, methodName, new StringBuffer());
		
		CorporateLevelLoggerWrapper matchingLogger = singletonITMInstallRAS.getMatchingHandler(className.toString());
		if(matchingLogger != null){
			matchingLogger.logEnglishHeader(matchingLogger.getShortClassName(className.toString()),
					methodName.toString(), level, header);
		}
	}
	
	/**
	 * Logs the message for a key. Without a bundle it falls back to a DEBUG_MIN trace line, the
	 * same way logHeader does.
	 */
	public static void logText(String key){
		StringBuffer className = new StringBuffer();
		StringBuffer methodName = new StringBuffer();
		CorporateLevelLoggerWrapper.splitStackTrace(className, methodName, new StringBuffer());
		
		CorporateLevelLoggerWrapper matchingLogger = singletonITMInstallRAS.getMatchingHandler(className.toString());
		if(matchingLogger != null){
			if(g11nEnabled){
			matchingLogger.logText(matchingLogger.getShortClassName(className.toString()),
					methodName.toString(), key);
			}
			else{
				matchingLogger.traceText(RASLevel.DEBUG_MIN,
						matchingLogger.getShortClassName(className.toString()), methodName.toString(),
						"Could not write message from key " + key + " to log because" +
						" globalization is not enabled (a proper G11N resource was not provided)");				
			}
		}
	}
	
	/**
	 * The single substitution argument is converted with argToObject before it reaches the
	 * wrapper.
	 */
	public static void logText(String key, Object arg0){
		StringBuffer className = new StringBuffer();
		StringBuffer methodName = new StringBuffer();
		CorporateLevelLoggerWrapper.splitStackTrace(className, methodName, new StringBuffer());
		
		CorporateLevelLoggerWrapper matchingLogger = singletonITMInstallRAS.getMatchingHandler(className.toString());
		if(matchingLogger != null){
			if(g11nEnabled){
			matchingLogger.logText(matchingLogger.getShortClassName(className.toString()),
					methodName.toString(), key, singletonITMInstallRAS.argToObject(arg0));
			}
			else{
				matchingLogger.traceText(RASLevel.DEBUG_MIN,
						matchingLogger.getShortClassName(className.toString()), methodName.toString(),
						"Could not write message from key " + key + " to log because" +
						" globalization is not enabled (a proper G11N resource was not provided)");
			}
		}
	}
	
	/**
	 * Both substitution arguments are converted separately, so a null argument is passed as the
	 * string "null".
	 */
	public static void logText(String key, Object arg0, Object arg1){
		StringBuffer className = new StringBuffer();
		StringBuffer methodName = new StringBuffer();
		CorporateLevelLoggerWrapper.splitStackTrace(className, methodName, new StringBuffer());
		
		CorporateLevelLoggerWrapper matchingLogger = singletonITMInstallRAS.getMatchingHandler(className.toString());
		if(matchingLogger != null){
			if(g11nEnabled){
			matchingLogger.logText(matchingLogger.getShortClassName(className.toString()),
					methodName.toString(), key, singletonITMInstallRAS.argToObject(arg0),
					singletonITMInstallRAS.argToObject(arg1));
			}
			else{
				matchingLogger.traceText(RASLevel.DEBUG_MIN,
						matchingLogger.getShortClassName(className.toString()), methodName.toString(),
						"Could not write message from key " + key + " to log because" +
						" globalization is not enabled (a proper G11N resource was not provided)");
			}
		}
	}
	
	/**
	 * The arguments stay an array, one entry per element, after prepareArray converts each
	 * element. This array must not be null.
	 */
	public static void logText(String key, Object[] arg0){
		StringBuffer className = new StringBuffer();
		StringBuffer methodName = new StringBuffer();
		CorporateLevelLoggerWrapper.splitStackTrace(className, methodName, new StringBuffer());
		
		CorporateLevelLoggerWrapper matchingLogger = singletonITMInstallRAS.getMatchingHandler(className.toString());
		if(matchingLogger != null){
			if(g11nEnabled){
			matchingLogger.logText(matchingLogger.getShortClassName(className.toString()),
					methodName.toString(), key, singletonITMInstallRAS.prepareArray(arg0));
			}
			else{
				matchingLogger.traceText(RASLevel.DEBUG_MIN,
						matchingLogger.getShortClassName(className.toString()), methodName.toString(),
						"Could not write message from key " + key + " to log because" +
						" globalization is not enabled (a proper G11N resource was not provided)");
			}
		}
	}
	
	/**
	 * Literal English text that is always forwarded, even when globalization is off.
	 */
	public static void logEnglishText(String message){
		StringBuffer className = new StringBuffer();
		StringBuffer methodName = new StringBuffer();
		CorporateLevelLoggerWrapper.splitStackTrace(className, methodName, new StringBuffer());
		
		CorporateLevelLoggerWrapper matchingLogger = singletonITMInstallRAS.getMatchingHandler(className.toString());
		if(matchingLogger != null){
			matchingLogger.logEnglishText(matchingLogger.getShortClassName(className.toString()),
					methodName.toString(), message);
		}
	}
	
	
	/**
	 * Passes the text to the wrapper at the given level unchanged.
	 */
	public static void traceText(RASLevel level, String text){
		StringBuffer className = new StringBuffer();
		StringBuffer methodName = new StringBuffer();
		CorporateLevelLoggerWrapper.splitStackTrace(className, methodName, new StringBuffer());
		
		CorporateLevelLoggerWrapper matchingLogger = singletonITMInstallRAS.getMatchingHandler(className.toString());
		if(matchingLogger != null){
			matchingLogger.traceText(level, matchingLogger.getShortClassName(className.toString()),
					methodName.toString(), text);
		}
	}
	
	/**
	 * The converted argument is appended directly with no separator. For example, text "count="
	 * with argument 5 logs "count=5", and a null argument logs "count=null".
	 */
	public static void traceText(RASLevel level, String text, Object arg0){
		StringBuffer className = new StringBuffer();
		StringBuffer methodName = new StringBuffer();
		CorporateLevelLoggerWrapper.splitStackTrace(className, methodName, new StringBuffer());
		
		CorporateLevelLoggerWrapper matchingLogger = singletonITMInstallRAS.getMatchingHandler(className.toString());
		if(matchingLogger != null){
			matchingLogger.traceText(level, matchingLogger.getShortClassName(className.toString()),
					methodName.toString(), text+singletonITMInstallRAS.argToObject(arg0));
		}
	}
	
	/**
	 * Both arguments are appended back to back. Text "ids " with arguments 1 and 2 logs "ids 12".
	 */
	public static void traceText(RASLevel level, String text, Object arg0, Object arg1){
		StringBuffer className = new StringBuffer();
		StringBuffer methodName = new StringBuffer();
		CorporateLevelLoggerWrapper.splitStackTrace(className, methodName, new StringBuffer());
		
		CorporateLevelLoggerWrapper matchingLogger = singletonITMInstallRAS.getMatchingHandler(className.toString());
		if(matchingLogger != null){
			matchingLogger.traceText(level, matchingLogger.getShortClassName(className.toString()),
					methodName.toString(), text+singletonITMInstallRAS.argToObject(arg0)+
					singletonITMInstallRAS.argToObject(arg1));
		}
	}
	
	/**
	 * The array is flattened into one bracketed string. Text "files " with {"a", "b"} logs "files
	 * [a, b]".
	 */
	public static void traceText(RASLevel level, String text, Object[] arg0){
		StringBuffer className = new StringBuffer();
		StringBuffer methodName = new StringBuffer();
		CorporateLevelLoggerWrapper.splitStackTrace(className, methodName, new StringBuffer());
		
		CorporateLevelLoggerWrapper matchingLogger = singletonITMInstallRAS.getMatchingHandler(className.toString());
		if(matchingLogger != null){
			matchingLogger.traceText(level, matchingLogger.getShortClassName(className.toString()),
					methodName.toString(), text+singletonITMInstallRAS.argToObject(arg0));
		}
	}	
	
	/**
	 * returns the current configured level for the logger that would log an entry from the same class
	 * that made this call, if a handler cannot be found for that class the return value will
	 * be the default level
	 */
	public static RASLevel getCurrentRASLevel(){
		// Only the caller's class is needed to choose a handler, so the method-name buffer is
		// created and then thrown away.
		StringBuffer className = new StringBuffer();
		CorporateLevelLoggerWrapper.splitStackTrace(className, new StringBuffer(), new StringBuffer());
		
		CorporateLevelLoggerWrapper matchingLogger = singletonITMInstallRAS.getMatchingHandler(className.toString());
		if(matchingLogger != null){
			return matchingLogger.getLevel();
		}
		
		// Used when no handler accepts the caller, and always in DEFAULT_MODE when no handler
		// matches.
		return CorporateLevelLoggerWrapper.getDefaultLevel();
	}
	
	
	/**
	 * sets up the Logger for use
	 */
	private static void initialize(){
		/* Read system configuration */
		boolean isWin = false;
		// Any os.name containing "windows" in any letter case counts as Windows.
		String osName = System.getProperty("os.name");
		osName = osName.toLowerCase();
		if(osName.indexOf("windows") > -1){
			isWin = true;
		}
		else{
			isWin = false;
		}
		
		//default install location per platform, unless a caller has set one
		if(candleHome == null && isWin){
			candleHome= "C:\\IBM\\ITM";
		}
		else if(candleHome == null){
			candleHome= "/opt/IBM/ITM";
		}		
		
		// The instance must exist before the config is read, because the setup steps below are
		// instance methods.
		singletonITMInstallRAS = new RAS();
		
		// readConfigFile returns an empty Properties object when the file is missing or
		// unreadable. An existing but empty file also leads to the defaults branch.
		Properties readFile = readConfigFile();
		if(!readFile.isEmpty()){
			singletonITMInstallRAS.initializeGlobalProperties(readFile);
			singletonITMInstallRAS.instantiateHandlersFromFile(readFile);
		}
		else{
			singletonITMInstallRAS.initializeDefaults();
		}
		
		// g11nFile can be set only by initializeGlobalProperties. When that file names nothing,
		// globalization stays disabled.
		if(g11nFile != null){
			g11nEnabled = true;
			// Globalization is turned on first and switched back off if Messages rejects the
			// bundle name.
			if(!Messages.setBundleName(new String[]{g11nFile})){
				g11nEnabled = false;
			}
		}
	}
	
	/**
	 * reads the properties used by the RAS
	 */
	private void initializeGlobalProperties(Properties prop){
		// Each setter maps a missing key, which arrives as null, to its default. An earlier value
		// is therefore replaced rather than kept.
		setOrganization(prop.getProperty(ORGANIZATION_PROPERTY_NAME));
		setProduct(prop.getProperty(PRODUCT_PROPERTY_NAME));
		setComponent(prop.getProperty(COMPONENT_PROPERTY_NAME));
		String fileContent = prop.getProperty(G11N_FILE_PROPERTY_NAME);
		// Only a present key changes g11nFile. setCandleHome clears g11nFile before re-reading, so
		// an old bundle does not carry over.
		if(fileContent != null){
			g11nFile = fileContent;
		}
	}
	
	/**
	 * creates the handlers from a configuration file
	 */
	private void instantiateHandlersFromFile(Properties readFile){
		// The manual handler is built from the same properties as the numbered handlers, together
		// with the current organization, product and component.
		manualHandler = new CorporateLevelLoggerWrapper();
		manualHandler.initializeManualHandler(readFile, getOrganization(), getProduct(), getComponent());
		
		// Tries every index from 1 to 100 inclusive, so gaps in the numbering do not stop later
		// handlers from loading.
		for(int i=1; i<=maxHandlers ; i++){
			CorporateLevelLoggerWrapper toAdd = new CorporateLevelLoggerWrapper();
			// configPath, the config file's directory, is passed so a handler can resolve paths
			// relative to it. Only handlers whose initFromProperties returns true are kept.
			if(toAdd.initFromProperties(i, readFile, getOrganization(), getProduct(), getComponent(), configPath)){
				getHandlers().add(toAdd);
			}
		}
	}
	
	/**
	 * uses the default values defined for the RAS
	 */
	private void initializeDefaults(){
		// Used when no usable properties were read. The manual handler and the single default
		// handler are separate objects built from the same default values.
		manualHandler = new CorporateLevelLoggerWrapper();
		manualHandler.initDefaultProperties(getOrganization(), getProduct(), getComponent());
		
		CorporateLevelLoggerWrapper defaultHandler = new CorporateLevelLoggerWrapper();
		defaultHandler.initDefaultProperties(getOrganization(), getProduct(), getComponent());
		
		getHandlers().add(defaultHandler);
	}
	
	
	/**
	 * Reads a properties file from the path indicated by the system property named
	 * <code>InstallRASConfig</code>. If the system property was not
	 * set an attempt will be made to use <code>candleHome + "/config/ITMInstallRAS.properties"</code>
	 */
	private static Properties readConfigFile(){
		Properties rc = new Properties();
		
		// The system property, when set, takes precedence over the path derived from candleHome.
		String configFilePathname = System.getProperty(CONFIG_FILE_PROPERTY_NAME);
		if(configFilePathname==null){
			// With candleHome "/opt/IBM/ITM" on a '/' platform, the path becomes
			// "/opt/IBM/ITM/config/ITMInstallRAS.properties".
			configFilePathname = candleHome + File.separator + DEFAULT_CONFIG_DIRECTORY + File.separator + DEFAULT_CONFIG_INSTALL_FILE;
			System.out.println("No RAS configuration file was passed to JVM" +
					", RAS will try using default config file " + configFilePathname);
		}
		
		try{
			File configFile = new File(configFilePathname);
			// A missing file returns the still-empty Properties object, which sends initialize to
			// the defaults.
			if(!configFile.exists()){
				System.out.println("RAS configuration file " + configFilePathname +
						" does not exist RAS will work using default config");
				return rc;
			}
			// Strips the file name from the absolute path and keeps the trailing separator. For
			// example, "/opt/IBM/ITM/config/ITMInstallRAS.properties" gives
			// "/opt/IBM/ITM/config/".
			configPath = configFile.getAbsolutePath().substring(0, configFile.getAbsolutePath().length() - configFile.getName().length());
			FileInputStream in = new FileInputStream(configFilePathname);
			try{
				rc.load(in);
			}
			finally{
				// The stream is closed in finally, so it is released even when load throws.
				in.close();
			}
		}
		catch(FileNotFoundException e){
			// Each catch only prints to standard output and falls through to return rc. After a
			// read error, rc may still hold the properties loaded before the failure, and
			// initialize uses them if any exist.
			System.out.println("Could not find RAS configuration file: " +
					configFilePathname + ", RAS will work using default config");
		}
		catch(IOException e){
			System.out.println("Could not read RAS configuration file: " +
					configFilePathname + ", RAS will work using default config");			
		}
		catch(NullPointerException e){
			System.out.println("A configuration file was not properly specified, " +
					"configuration file =  " + configFilePathname +
					", RAS will work using default config");
		}
		catch(SecurityException e){
			System.out.println("Could not access RAS configuration file: " +
					configFilePathname + ", RAS will work using default config");
		}
		
		return rc;
	}
	//*************************************************************************
	//getters/setters etc.
	//*************************************************************************
	
	public static void setCandleHome(String candleHome) {
		// The new home must be stored before initialize, because readConfigFile builds the default
		// path from it.
		RAS.candleHome = candleHome;
		//read the configuration again, from the new home
		handlers.clear();
		// The handlers are cleared first because the TreeSet is shared and initialize only adds to
		// it. Without the clear, old and new handlers would mix. The globalization state is reset
		// so it reflects only the new config.
		g11nFile = null;
		g11nEnabled = false;
		initialize();
	}
	
	/**
	 * 
	 * @param clientId class name of the caller
	 * @return handler for the class or null if none exist
	 */
	private CorporateLevelLoggerWrapper getMatchingHandler(String clientId){
		// Returns the first handler in TreeSet order whose classMatches accepts the full class
		// name, or the manual handler in MANUAL_MODE.
		CorporateLevelLoggerWrapper rc = null;
		
		// loggingMode only ever holds DEFAULT_MODE or MANUAL_MODE, because changeLoggingMode maps
		// every other value to DEFAULT_MODE.
		switch(loggingMode){
			case DEFAULT_MODE:
				for (Iterator iter = getHandlers().iterator(); iter.hasNext();) {
					CorporateLevelLoggerWrapper element = (CorporateLevelLoggerWrapper) iter.next();
					if(element.classMatches(clientId)){
						rc = element;
						// Stops at the first match, so when several handlers match, the earlier
						// one in sort order wins.
						break;
					}
				}
				break;
			case MANUAL_MODE:
				rc = manualHandler;
				break;
		}
		return rc;
	}

	private TreeSet getHandlers() {
		return handlers;
	}

	public String getComponent() {
		return component;
	}

	/**
	 * These are instance methods but they write static fields. A null argument restores the
	 * default instead of storing null.
	 */
	public void setComponent(String component) {
		if(component!=null) 
			RAS.component = component;
		else 
			RAS.component = COMPONENT_DEFAULT;
	}

	public String getOrganization() {
		return organization;
	}

	public void setOrganization(String organization) {
		if(organization!=null) 
			RAS.organization = organization;
		else 
			RAS.organization = ORGANIZATION_DEFAULT;
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		if(product!=null) 
			RAS.product = product;
		else 
			RAS.product = PRODUCT_DEFAULT;
	}
	
	/**
	 * Reports whether the message-key methods will resolve keys or fall back to DEBUG_MIN traces.
	 */
	public static boolean getG11nEnabled(){
		return g11nEnabled;
	}
	
	/**
	 * Any mode other than MANUAL_MODE, including unknown numbers, switches back to per-class
	 * handler matching.
	 */
	public static void changeLoggingMode(int mode){
		switch(mode){
			case MANUAL_MODE:
				loggingMode = MANUAL_MODE;
				break;
			default:
				loggingMode = DEFAULT_MODE;
				break;
		}
	}
	
	/**
	 * Points the manual handler at two files in the given directory. For example, logDir "/tmp/x"
	 * on a '/' platform gives "/tmp/x/callpoint.log" and "/tmp/x/callpoint.trc".
	 */
	public static void setManualLogDir(String logDir){
		manualHandler.setLogFile(logDir + File.separator + manualLogFilename + ".log");
		manualHandler.setTraceFile(logDir + File.separator + manualLogFilename + ".trc");
		// Called after both paths are set, so initializeLoggers sees both new file names.
		manualHandler.initializeLoggers();
	}
	
	/**
	 * prepares an array so that the RAS can process it
	 */
	private Object[] prepareArray(Object[] original){
		// Precondition: original must be non-null, since its length is read directly. The result
		// has the same length, and each element is converted by argToObject.
		Object[] rc = new Object[original.length];
		
		for(int i=0; i<original.length; i++){
			rc[i] = argToObject(original[i]);
		}
		
		return rc;
	}
	
	/**
	 * processes an object argument: an Object[] is turned into a String of the form
	 * "[a, b, c]" with all its elements processed the same way, null becomes "null",
	 * any other object is returned unchanged
	 */
	private Object argToObject(Object arg0){
		Object rc;
		
		// Only reference arrays take this branch. A primitive array such as int[] is not an
		// Object[] and falls to the last branch unchanged.
		if(arg0 instanceof Object[]){
			StringBuffer processed = new StringBuffer();
			Object[] array = (Object[])arg0;

			processed.append("[");
			for(int i=0; i<array.length; i++){
					// The recursion formats nested arrays the same way. For example, {"a", null,
					// {1, 2}} becomes "[a, null, [1, 2]]".
					processed.append(argToObject(array[i]).toString()).append(", ");
			}
			int proLen = processed.length();
			// This removes the trailing ", " left by the loop. For {"a", "b"}, the buffer "[a, b,
			// " has length 7, so it becomes "[a, b" and then "[a, b]". An empty array leaves just
			// "[" of length 1, which gives "[]".
			if(proLen>2){
				processed.delete(proLen-2, proLen);
			}
			processed.append("]");
			rc = processed.toString();
		}
		else if(arg0 == null){
			// Turning null into a string lets callers such as traceText concatenate the result and
			// lets the toString call above handle null elements.
			rc = "null";
		}
		else{
			rc = arg0;
		}
		
		return rc;
	}
	
	
}
