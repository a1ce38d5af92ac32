/*
 * Routes one configured RAS handler's messages to a log file, a trace file and, when enabled, the
 * console, each through its own CorporateLevelLogger. One of initFromProperties,
 * initializeManualHandler or initDefaultProperties fills the fields from a Handler<n> or Callpoint
 * property block, the GlobalDbgLevel system property and the defaults below, then calls
 * initializeLoggers, which must run before any logging method is used. The entry, exit and
 * traceText methods always write to the trace file, and entry and exit also reach the log file
 * when the level's id is below DEBUG_MIN's. The logText and header methods pair a localized log
 * line with an English trace line under a shared millisecond traceKey. classMatches and
 * getShortClassName work from the scope pattern, and compareTo orders handlers by index.
 */
package com.ibm.tivoli.monitoring.install.utils.ras;

import com.ibm.icu.text.MessageFormat;
import com.ibm.log.ConsoleHandler;
import com.ibm.log.CorporateLevelLogger;
import com.ibm.tivoli.monitoring.install.utils.ras.nls.in.Messages;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

/**
 * Uses the raw Comparable, so compareTo receives an Object and casts it to this class. Sorting
 * wrappers therefore orders them by the handler number they were built from.
 */
class CorporateLevelLoggerWrapper implements Comparable
{
    /**
     * Key prefix of the manual handler block, so its keys read Callpoint.name, Callpoint.level,
     * Callpoint.maxFiles and so on.
     */
    private static final String CALLPOINT_HANDLER = "Callpoint"; 
    /**
     * Numbered blocks join this prefix with the handler index, so index 3 reads Handler3.name,
     * Handler3.logFile and Handler3.level.
     */
    private static final String CONFIG_PREFIX = "Handler"; 
    /**
     * Suffixes follow the block prefix and a dot; a block is taken as present only when its name
     * key exists.
     */
    private static final String NAME_PROPERTY = "name";
    private static final String SCOPE_PROPERTY = "scope";
    private static final String SCOPE_NAME_PROPERTY = "scopeName";
    private static final String LOG_FILE_PROPERTY = "logFile";
    private static final String TRACE_FILE_PROPERTY = "traceFile";
    private static final String LEVEL_PROPERTY = "level";
    private static final String ON_CONSOLE_TOO_PROPERTY = "onConsoleToo";
    private static final String MAX_FILES_PROPERTY = "maxFiles";
    private static final String MAX_FILESIZE_PROPERTY = "maxFileSize";
    /**
     * The chmod key holds the mode text and the runChmod key switches applying it on; runChmod is
     * read as false when absent.
     */
    private static final String CHMOD = "chmod";
    private static final String EXECUTE_CHMOD = "runChmod";

    private static final String SCOPE_DEFAULT = "*";
    private static final String SCOPE_NAME_DEFAULT = "";
    /**
     * Relative defaults: initFromProperties prefixes them with configPath, while
     * initDefaultProperties leaves them relative to the working directory.
     */
    private static final String LOG_FILE_DEFAULT = "logs/installRAS.log";
    private static final String TRACE_FILE_DEFAULT = "logs/installRAS.trc";
    private static final RASLevel LEVEL_DEFAULT = RASLevel.LOG_INFO;
    private static final boolean ON_CONSOLE_TOO_DEFAULT = false;
    /**
     * Used when maxFiles or maxFileSize is missing, empty or not a number; the same values go to
     * both the log and the trace file handler.
     */
    private static final int MAX_FILES_DEFAULT = 10;
    private static final long MAX_FILESIZE_DEFAULT = 8192;
    /**
     * Mode used when runChmod is true and the block gives no chmod key.
     */
    private static final String CHMOD_DEFAULT = "777";
    private static final String CHMOD_SECURE_MODE = "775";

    /**
     * Fixed paths given to the Callpoint handler; its block's logFile and traceFile keys are never
     * read.
     */
    private static final String LOG_FILE_DEFAULT_MANUAL = "/tmp";
    private static final String TRACE_FILE_DEFAULT_MANUAL = "/tmp";

    /**
     * JVM system property that, when set and non-empty, overrides the level key of every handler
     * block and the default level.
     */
    private static final String GLOBAL_LEVEL_PROPERTY = "GlobalDbgLevel"; 
    /**
     * Prefix of the extra text line written by the exit overloads that take an exitPlace argument.
     */
    private static final String EXIT_PLACE_TEXT = "Exit place was: ";
    /**
     * Leads the message text of every exception entry, ahead of the traceKey, in all three
     * outputs.
     */
    private static final String EXCEPTION_MARKER = " __ERROR__ ";

    // header markers
    private static final String HEADER_MARKER_BEGINING = "\n\n********************************************************************************\n"+
                                                         "********************************************************************************\n\n";
    /**
     * Together with the opening marker, frames each header message with blank lines and two rows
     * of asterisks before and after it.
     */
    private static final String HEADER_MARKER_END      = "\n\n********************************************************************************\n"+
                                                         "********************************************************************************\n\n";

    /**
     * Joined to configPath by plain concatenation, so configPath must end with a separator; the
     * file is only consulted when runChmod is true.
     */
    private static final String SECUREMAIN_FILE = "../registry/SecureMode";


    /**
     * For logging into BASE_NAME.log file.
     */
    private transient CorporateLevelLogger logFileLogger;

    /**
     * For logging into BASE_NAME.trc file.
     */
    private transient CorporateLevelLogger traceFileLogger;

    /**
     * For logging into System.out.
     */
    private transient CorporateLevelLogger consoleLogger;

    /**
     * Handler number from the property block; it suffixes every logger and handler name and is the
     * sole sort key of compareTo. Manual and default handlers use 0.
     */
    private int index;
    private String name;
    /**
     * Class-name pattern where * matches any text; setScope never leaves it null or empty.
     */
    private String scope = SCOPE_DEFAULT;
    /**
     * Replacement for the scope's package prefix in getShortClassName; the empty default turns
     * shortening off.
     */
    private String  scopeName = SCOPE_NAME_DEFAULT;
    private String  logFile = LOG_FILE_DEFAULT;
    private String  traceFile = TRACE_FILE_DEFAULT;
    /**
     * Threshold copied into all three loggers and compared by oneTimeLog; it stays LOG_INFO unless
     * a level key or GlobalDbgLevel is found.
     */
    private RASLevel level = LEVEL_DEFAULT;
    private boolean onConsoleToo = ON_CONSOLE_TOO_DEFAULT;
    private int maxFiles = MAX_FILES_DEFAULT;
    private long maxFileSize = MAX_FILESIZE_DEFAULT;
    private String organization;
    private String product;
    private String component;
    /**
     * Governs both whether the file handlers receive an enabled chmod flag and whether the
     * SecureMode file is read.
     */
    private boolean chmodEnabled = false;
    private String chmod = CHMOD_DEFAULT;

    /**
     * Set only after oneTimeLog has written the environment lines, so they appear at most once per
     * wrapper.
     */
    private boolean bOneTimeLog = false;



    public static RASLevel getDefaultLevel() {
        return LEVEL_DEFAULT;
    }

    /**
     * @return Returnes the logFile.
     */
    public String getLogFile() {
        return logFile;
    }

    /**
     * @param value The logFile to set.
     */
    public void setLogFile(String value) {
        // Read only by initializeLoggers, so a change after the loggers exist has no effect until
        // they are rebuilt.
        logFile = value;
    }

    /**
     * @return Returnes the traceFile.
     */
    public String getTraceFile() {
        return traceFile;
    }

    /**
     * @param value The traceFile to set.
     */
    public void setTraceFile(String value) {
        traceFile = value;
    }

    /**
     * @return Returnes the name.
     */
    public String getName() {
        return name;
    }

    /**
     * @param value The name to set.
     */
    public void setName(String value) {
        name = value;
    }

    /**
     * @return Returnes the scope.
     */
    public String getScope() {
        return scope;
    }

    /**
     * @param value The scope to set.
     */
    public void setScope(String value) {
        // Null or empty prints a warning to standard out and falls back to *, which classMatches
        // turns into .* and so matches every class name.
        if(value == null || value.equals(""))
        {
            System.out.println("Scope was not properly specified for all handlers in RAS configuration file, \n" +
                                "RAS will use default scope settings which may lead to unexcpected behaviour.");
            scope = SCOPE_DEFAULT;
        }
        else
            scope = value;
    }


    /**
     * @return Returnes the scopeName.
     */
    public String getScopeName() {
        return scopeName;
    }

    /**
     * @param value The scopeName to set.
     */
    public void setScopeName(String value) {
        // Null becomes the empty default, which makes getShortClassName return names unchanged.
        if(value == null)
            scopeName = SCOPE_NAME_DEFAULT;
        else
            scopeName = value;
    }

    /**
     * @return Returnes the level.
     */
    public RASLevel getLevel() {
        return level;
    }

    /**
     * @param value The level to set.
     */
    public void setLevel(RASLevel value) {
        // Only affects loggers created afterwards, because initializeLoggers copies the level into
        // each logger when it builds them.
        level = value;
    }

    /**
     * @return Returnes the onConsoleToo.
     */
    public boolean getOnConsoleToo() {
        return onConsoleToo;
    }

    /**
     * @param value The onConsoleToo to set.
     */
    public void setOnConsoleToo(boolean value) {
        // Turning this on after initializeLoggers has run without console output leaves
        // consoleLogger null while the guards start calling it, so rebuild the loggers after
        // changing it.
        onConsoleToo= value;
    }

    /**
     * @return Returnes the index.
     */
    public int getIndex() {
        return index;
    }

    /**
     * @param value The index to set.
     */
    public void setIndex(int value) {
        index = value;
    }

    public String getComponent() {
        return component;
    }

    public void setComponent(String value) {
        component = value;
    }

    public boolean getOneTimeLog() {
        return bOneTimeLog;
    }

    public void setOneTimeLog(boolean value) {
        bOneTimeLog = value;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String value) {
        organization = value;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String value) {
        product = value;
    }

    public int getMaxFiles() {
        return maxFiles;
    }

    public void setMaxFiles(String max) {
        // Text such as ten falls back to 10; negative or zero numbers parse and are kept as given.
        try
        {
            maxFiles = Integer.parseInt(max);
        }
        catch(NumberFormatException e)
        {
            maxFiles = MAX_FILES_DEFAULT;
        }
    }

    public long getMaxFileSize() {
        return maxFileSize;
    }

    public void setMaxFileSize(String maxFileSize) {
        // Any text Long.parseLong accepts is kept, so 9999999999 is valid, while 8k falls back to
        // 8192.
        try
        {
            this.maxFileSize = Long.parseLong(maxFileSize);
        }
        catch(NumberFormatException e)
        {
            this.maxFileSize = MAX_FILESIZE_DEFAULT;
        }
    }
    /**
     * Builds fresh loggers on every call, replacing earlier ones, so it must follow the setters.
     * Names carry the index, so handler 2 gets CorporateLevelLoggerLogFile2 with a handler named
     * LogFileHandler2, keeping loggers of different handlers apart.
     */
    protected void initializeLoggers()
    {
        // setup logFileLogger
        logFileLogger = new CorporateLevelLogger("CorporateLevelLoggerLogFile"+index); 
        FileHanlderWithChmod logFileHandler = new FileHanlderWithChmod("LogFileHandler"+index); 
        // File name, rotation count and size come from the current fields; both file handlers get
        // the same maxFiles and maxFileSize.
        logFileHandler.setFileName(getLogFile());
        logFileHandler.setMaxFiles(getMaxFiles());
        logFileHandler.setMaxFileSize(getMaxFileSize());

        logFileLogger.addLogEventListener(logFileHandler);
        // The logger gets the wrapped level from getOriginalRASLevel, so filtering against the
        // configured level happens inside the logger library rather than in this class.
        logFileLogger.setLevel(getLevel().getOriginalRASLevel());
        // The handler receives whatever mode initFromProperties settled on, including 775 from the
        // SecureMode check, along with the enable flag.
        logFileHandler.setChmod(getChmod());
        logFileHandler.setExecuteChmod(isChmodEnabled());

        // setup traceFileLogger
        traceFileLogger = new CorporateLevelLogger("CorporateLevelLoggerTraceFile"+index); 
        FileHanlderWithChmod traceFileHandler = new FileHanlderWithChmod("TraceFileHandler"+index); 
        traceFileHandler.setFileName(getTraceFile());
        traceFileHandler.setMaxFiles(getMaxFiles());
        traceFileHandler.setMaxFileSize(getMaxFileSize());

        traceFileLogger.addLogEventListener(traceFileHandler);
        traceFileLogger.setLevel(getLevel().getOriginalRASLevel());
        traceFileHandler.setChmod(getChmod());
        traceFileHandler.setExecuteChmod(isChmodEnabled());


        // setup consoleLogger
        if(getOnConsoleToo())
        {
            consoleLogger = new CorporateLevelLogger("CorporateLevelLoggerToConsole"+index); 
            ConsoleHandler consoleHandler = new ConsoleHandler("ConsoleHandler"+index); 
            consoleLogger.addLogEventListener(consoleHandler);
            consoleLogger.setLevel(getLevel().getOriginalRASLevel());
        }
    }
    /**
     * Reads block Handler<index> and returns true only when its name key exists; otherwise no
     * other field is set and no loggers are built. configPath is the base for relative file paths
     * and for the SecureMode file.
     */
    public boolean initFromProperties(int index, Properties properties, String organization, String product, String component, String configPath)
    {
        boolean success = false;
        // For index 1 the prefix is Handler1, giving keys such as Handler1.name and
        // Handler1.traceFile.
        String propertyPrefix  = CONFIG_PREFIX + index;

        setName(properties.getProperty( propertyPrefix + "." + NAME_PROPERTY));

        if(getName() != null)
        {
            success = true;

            setOrganization(organization);
            setProduct(product);
            setComponent(component);
            setIndex(index);

            String logFile = properties.getProperty( propertyPrefix + "." + LOG_FILE_PROPERTY);
            // A missing or empty logFile key prints a notice and uses logs/installRAS.log before
            // the path is resolved below.
            if (logFile == null || logFile.equals("")){
                System.out.println("Log file was not specified in handler "+index+" in RAS configuration file, " +
                                   "RAS will log to default file = " +LOG_FILE_DEFAULT);
                logFile = LOG_FILE_DEFAULT;
            }
            // Relative paths are joined to configPath with concat and no separator, so /opt/cfg/
            // and logs/installRAS.log give /opt/cfg/logs/installRAS.log; absolute paths are kept
            // as given.
            if (!new File(logFile).isAbsolute())
                logFile = configPath.concat(logFile);
            setLogFile(logFile);

            String traceFile = properties.getProperty( propertyPrefix + "." + TRACE_FILE_PROPERTY);
            // Same rule as the log file: missing or empty gives logs/installRAS.trc, then relative
            // paths get configPath in front.
            if (traceFile == null || traceFile.equals("")){ 
                System.out.println("Trace file was not specified in handler "+index+" in RAS configuration file, " +
                                   "RAS will log to default file = " +TRACE_FILE_DEFAULT);

                traceFile = TRACE_FILE_DEFAULT;
            }            
            if (!new File(traceFile).isAbsolute())
                traceFile = configPath.concat(traceFile);
            setTraceFile(traceFile);

            // setScope and setScopeName apply their own defaults when the keys are missing.
            setScope(properties.getProperty( propertyPrefix + "." + SCOPE_PROPERTY));
            setScopeName(properties.getProperty( propertyPrefix + "." + SCOPE_NAME_PROPERTY));

            String level;
            // GlobalDbgLevel wins over the block's level key; if neither is present the level
            // keeps its current value, LOG_INFO for a new wrapper.
            level = System.getProperty(GLOBAL_LEVEL_PROPERTY);
            if (level == null || level.equals("")) 
                level = properties.getProperty(propertyPrefix + "." + LEVEL_PROPERTY);

            if(level != null)
            {
                setLevel(new RASLevel(level));
            }

            String onConsoleToo = properties.getProperty( propertyPrefix + "." + ON_CONSOLE_TOO_PROPERTY);
            // Boolean parsing yields true only for true in any letter case; other text such as yes
            // gives false, while missing or empty takes the default.
            if (onConsoleToo != null && !(onConsoleToo.equals("")))
                setOnConsoleToo((new Boolean(onConsoleToo)).booleanValue());
            else
                setOnConsoleToo(ON_CONSOLE_TOO_DEFAULT);

            String maxFiles = properties.getProperty( propertyPrefix + "." + MAX_FILES_PROPERTY);
            // Missing or empty keys go straight to the default; present but non-numeric values
            // reach the setter, which also falls back to the default.
            if (maxFiles != null && !(maxFiles.equals("")))
                setMaxFiles(maxFiles);
            else
                this.maxFiles = MAX_FILES_DEFAULT;

            String maxFileSize = properties.getProperty( propertyPrefix + "." + MAX_FILESIZE_PROPERTY);
            if (maxFileSize != null && !(maxFileSize.equals("")))
                setMaxFileSize(maxFileSize);
            else
                this.maxFileSize = MAX_FILESIZE_DEFAULT;

            // Boolean.valueOf returns true only for true in any letter case, so runChmod=1 leaves
            // chmod disabled.
            String runChmod = properties.getProperty( propertyPrefix + "." + EXECUTE_CHMOD, "false" );
            setChmodEnabled(Boolean.valueOf(runChmod));
            // Starts from the block's chmod key or 777, and may be replaced by the secure-mode
            // mode below.
            String chmod = properties.getProperty( propertyPrefix + "." + CHMOD, CHMOD_DEFAULT );

            // Adjust chmod if SecureMode is enabled
            if ( isChmodEnabled() )
            {
                // Resolved against configPath, so /opt/cfg/ gives /opt/cfg/../registry/SecureMode.
                String secureModeFile = configPath + SECUREMAIN_FILE;
                if ( new File(secureModeFile).exists() )
                {
                    String str = readFileToString(secureModeFile);
                    // if secure mainagent and secure user; use 775 as chmod
                    if ( (str != null) && str.trim().length() != 0 )
                    {
                        // Trimmed content is split on colons: lock:a:b gives three parts with lock
                        // first and a third part other than @none@, so 775 is used, while
                        // lock:a:@none@ or a two-part line keep the block's mode.
                        String[] arrLines = str.trim().split(":");
                        if ( (arrLines.length == 3) &&
                             (arrLines[0].equals("lock")) &&
                             (!arrLines[2].equals("@none@")) )
                        {
                            chmod = CHMOD_SECURE_MODE;
                        }
                    } // else use the chmod defined in properties
                } // else SecureMode does not exists, use the chmod defined in properties

                // An empty chmod key keeps the mode already held, which is 777 for a new wrapper;
                // when runChmod is false this whole block is skipped and the field keeps its
                // earlier value.
                if ( (chmod != null) && (chmod.length() > 0))
                    setChmod(chmod);
            } // else chmod is disabled. use the default one.

            // Reached only when the name exists and after every field above is set, so the loggers
            // see the final values.
            initializeLoggers(); 
        }
        return success;
    }



    /**
     * Sets up handler 0 with no property block; name, scope, file paths, console and size settings
     * keep their current field values, so a new wrapper logs to the relative default paths.
     */
    public void initDefaultProperties(String organization, String product, String component)
    {

        setOrganization(organization);
        setProduct(product);
        setComponent(component);
        setIndex(0);

        String level;
        // Takes GlobalDbgLevel when set and non-empty, otherwise the default level's name, which
        // is then turned back into a RASLevel.
        level = System.getProperty(GLOBAL_LEVEL_PROPERTY);
        if (level == null || level.equals("")) 
            level = LEVEL_DEFAULT.getName();

        setLevel(new RASLevel(level));
        initializeLoggers(); 
    }


    // initialize the Manual callpoint handler
    public void initializeManualHandler(Properties properties, String organization, String product, String component)
    {

        // Reads the Callpoint block; scope, scopeName, chmod and file-path keys are not read here,
        // and both files are fixed to /tmp.
        String propertyPrefix  = CALLPOINT_HANDLER;

        setName(properties.getProperty( propertyPrefix + "." + NAME_PROPERTY));

        // Without Callpoint.name the wrapper falls back to the settings of initDefaultProperties.
        if(getName() == null)
        {
            initDefaultProperties(organization, product, component);
        }
        else {


            setOrganization(organization);
            setProduct(product);
            setComponent(component);
            setIndex(0);

            setLogFile(LOG_FILE_DEFAULT_MANUAL);

            setTraceFile(TRACE_FILE_DEFAULT_MANUAL);

            String level;
            level = System.getProperty(GLOBAL_LEVEL_PROPERTY);
            // Same level rule as the numbered blocks: GlobalDbgLevel first, then Callpoint.level,
            // else the current level stays.
            if (level == null || level.equals("")) 
                level = properties.getProperty(propertyPrefix + "." + LEVEL_PROPERTY);

            if(level != null)
            {
                setLevel(new RASLevel(level));
            }

            String onConsoleToo = properties.getProperty( propertyPrefix + "." + ON_CONSOLE_TOO_PROPERTY);
            // Case-insensitive true turns console output on; anything else present turns it off,
            // and absence uses the default.
            if (onConsoleToo != null && !(onConsoleToo.equals("")))
                setOnConsoleToo((new Boolean(onConsoleToo)).booleanValue());
            else
                setOnConsoleToo(ON_CONSOLE_TOO_DEFAULT);

            String maxFiles = properties.getProperty( propertyPrefix + "." + MAX_FILES_PROPERTY);
            if (maxFiles != null && !(maxFiles.equals("")))
                setMaxFiles(maxFiles);
            else
                this.maxFiles = MAX_FILES_DEFAULT;

            String maxFileSize = properties.getProperty( propertyPrefix + "." + MAX_FILESIZE_PROPERTY);
            if (maxFileSize != null && !(maxFileSize.equals("")))
                setMaxFileSize(maxFileSize);
            else
                this.maxFileSize = MAX_FILESIZE_DEFAULT;

        }
        // Builds the loggers from whichever branch ran; on the default branch
        // initDefaultProperties has already built them once, and this call replaces them.
        initializeLoggers(); 
    }


    /**
     * Replaces the scope's package prefix with scopeName, e.g. scope com.acme.inst.*, scopeName
     * inst and name com.acme.inst.Setup: the last dot yields prefix com.acme.inst and the result
     * is inst.Setup.
     */
    public String getShortClassName(String name)
    {
        String retValue = name;
        if(getScopeName() != null && !(getScopeName().equals("")))
        {

            String scope = getScope();
            String scopeName = getScopeName();

            int lastIndex = scope.lastIndexOf(".");
            // A scope without a dot, such as the default *, leaves the name unchanged.
            if(lastIndex != -1)
            {
                String scopePrefix = scope.substring(0, lastIndex);
                // replaceFirst reads the prefix as a regular expression, so each dot matches any
                // character, and only the first match in the name is replaced.
                retValue  = name.replaceFirst(scopePrefix, scopeName);
            }
        }

        return retValue;

    }
    /**
     * Fills the three buffers with class, method and line of the frame just after the first frame
     * belonging to the RAS class, that is, RAS's caller. It appends rather than replaces, so
     * callers pass empty buffers.
     */
    public static void splitStackTrace(
        StringBuffer className,
        StringBuffer methodName,
        StringBuffer lineNumber)
    {

        // Used when no RAS frame is found: frame 0 is this method, 1 its caller and 2 the caller's
        // caller.
        int offset = 2;
        try
        {
            // Throwing and catching at once is how this method gets the current call stack as
            // StackTraceElements.
            throw new RuntimeException();
        }
        catch(RuntimeException ex)
        {
            StackTraceElement[] stackTraceElements = ex.getStackTrace();

            // Scans from the most recent frame, so the match is the innermost RAS method and i + 1
            // is whatever called it.
            for(int i = 0; i < stackTraceElements.length; i++)
            {
                if(stackTraceElements[i].getClassName().equals("com.ibm.tivoli.monitoring.install.utils.ras.RAS"))
                {

                    offset = i + 1;
                    break;
                }
            }
            className.append(stackTraceElements[offset].getClassName());
            methodName.append(stackTraceElements[offset].getMethodName());
            // StackTraceElement gives a negative line number when line information is unavailable,
            // and that number is appended as is.
            lineNumber.append(stackTraceElements[offset].getLineNumber());
        }
    }
    /**
     * Turns scope into a regex by escaping dots and turning * into .*, so com.acme.* becomes
     * com\.acme\..* and matches com.acme.Setup but not com.acmeX; the whole class name must match,
     * and other regex characters in scope pass through unchanged.
     */
    public boolean classMatches( String className)
    {
        return className.matches(getScope().replaceAll("\\.","\\\\.").replaceAll("\\*",".*"));
    }

    /**
     * Writes organization, product, component and five JVM properties through traceText once per
     * wrapper, but only when rasLevel's id is at most the configured level's id; otherwise the
     * flag stays false and the next header call tries again.
     */
    private void oneTimeLog(RASLevel rasLevel)
    {
        if(!getOneTimeLog())
        {
            if(rasLevel.getId().intValue() <= getLevel().getId().intValue())
            {

                // traceText receives the label as the instance, the key name as the method and the
                // value as the message, so each line reads as a RAS start record.
                traceText(rasLevel, "RAS start", "Organisation:", getOrganization());
                traceText(rasLevel, "RAS start", "Product:", getProduct());
                traceText(rasLevel, "RAS start", "Component:", getComponent());
                traceText(rasLevel, "RAS start", "java.home:", System.getProperty("java.home"));
                traceText(rasLevel, "RAS start", "os.arch:", System.getProperty("os.arch"));
                traceText(rasLevel, "RAS start", "os.name:", System.getProperty("os.name"));
                traceText(rasLevel, "RAS start", "os.version:", System.getProperty("os.version"));
                traceText(rasLevel, "RAS start", "user.dir:", System.getProperty("user.dir"));

                setOneTimeLog(true);
            }
        }
    }


    /**
     * Writes the key resolved by Messages.getString to the log file and by getEnglishString to the
     * trace file, both framed by the markers and sharing one currentTimeMillis traceKey, so a log
     * header can be matched to its trace header.
     */
    public void logHeader(Object instance, String methodName, RASLevel rasLevel, String message)
    {
        long oldTime = System.currentTimeMillis();

        // log in the default loc
        String localeMessage = HEADER_MARKER_BEGINING.concat( Messages.getString(message).concat( new StringBuffer().append(" (traceKey:").append(oldTime).append(")").toString() ) ).concat(HEADER_MARKER_END);
        // Always written at LOG_INFO whatever rasLevel is; rasLevel only decides whether
        // oneTimeLog fires.
        logFileLogger.text(RASLevel.LOG_INFO.getOriginalRASLevel(),instance,methodName+System.getProperty("line.separator"), localeMessage);

        // log in the english locale.
        localeMessage = HEADER_MARKER_BEGINING.concat( Messages.getEnglishString(message).concat( new StringBuffer().append(" (traceKey:").append(oldTime).append(")").toString() ) ).concat(HEADER_MARKER_END);
        traceFileLogger.text(RASLevel.LOG_INFO.getOriginalRASLevel(),instance,methodName+System.getProperty("line.separator"), localeMessage);

        // Runs after both headers, so the environment lines land in the trace just below the first
        // header.
        oneTimeLog(rasLevel);

        // The console receives the English text, because localeMessage was reassigned for the
        // trace file above.
        if(getOnConsoleToo())
            consoleLogger.text(RASLevel.LOG_INFO.getOriginalRASLevel(),instance,methodName+System.getProperty("line.separator"), localeMessage);
    }

    /**
     * Same framing, traceKey and LOG_INFO level as logHeader, but message is written verbatim to
     * every output without a key lookup.
     */
    public void logEnglishHeader(Object instance, String methodName, RASLevel rasLevel, String message)
    {
        long oldTime = System.currentTimeMillis();

        String localeMessage = HEADER_MARKER_BEGINING.concat( message.concat( new StringBuffer().append(" (traceKey:").append(oldTime).append(")").toString() ) ).concat(HEADER_MARKER_END);
        logFileLogger.text(RASLevel.LOG_INFO.getOriginalRASLevel(), instance, methodName+System.getProperty("line.separator"),  localeMessage);
        traceFileLogger.text(RASLevel.LOG_INFO.getOriginalRASLevel(), instance, methodName+System.getProperty("line.separator"), localeMessage);
        oneTimeLog(rasLevel);

        if(getOnConsoleToo())
            consoleLogger.text(RASLevel.LOG_INFO.getOriginalRASLevel(), instance, methodName+System.getProperty("line.separator"),  localeMessage);
    }

    /**
     * Returns the localized text of the fixed key when RAS.getG11nEnabled() is true; a result
     * starting and ending with ! and containing the key is treated as unresolved. The English text
     * is used in both fallback cases.
     */
    private String getExceptionLogText()
    {
        String locMessage = "";
        if (RAS.getG11nEnabled())
        {

            locMessage = Messages.getString("KCIRAS0000");
            if (locMessage.startsWith("!") && locMessage.endsWith("!") && locMessage.indexOf("KCIRAS0000") != -1)
            {
                // message key was not resolved, fall back to the default text
                locMessage = "An exception occured. See trace for more detail."; 
            } 
        }
        else
        {
            locMessage = "An exception occured. See trace for more detail."; 

        }
        return locMessage;
    }

    /**
     * The trace file always gets the entry; the log file only when rasLevel's id is below
     * DEBUG_MIN's, keeping debug-range entries out of it. A method install at a level named X is
     * written as install [X] followed by the line separator.
     */
    public void entry(RASLevel rasLevel, Object instance, String methodName)
    {
        traceFileLogger.entry(rasLevel.getOriginalRASLevel(),  instance,   methodName + " [" + rasLevel.getName() + "]" +  System.getProperty("line.separator"));

        if(rasLevel.getId().intValue() < RASLevel.DEBUG_MIN.getId().intValue())

            logFileLogger.entry(rasLevel.getOriginalRASLevel(), instance, methodName + " [" + rasLevel.getName() + "]" + System.getProperty("line.separator"));
        if(getOnConsoleToo())
            consoleLogger.entry(rasLevel.getOriginalRASLevel(), instance, methodName + " [" + rasLevel.getName() + "]" + System.getProperty("line.separator"));
    }
    /**
     * Same routing as the plain entry, with parameter1 handed to each logger's entry call.
     */
    public void entry(RASLevel rasLevel, Object instance, String methodName, Object parameter1)
    {
        traceFileLogger.entry(rasLevel.getOriginalRASLevel(),  instance,   methodName + " [" + rasLevel.getName() + "]" + System.getProperty("line.separator"),  parameter1);

        if(rasLevel.getId().intValue() < RASLevel.DEBUG_MIN.getId().intValue())

            logFileLogger.entry(rasLevel.getOriginalRASLevel(), instance,  methodName + " [" + rasLevel.getName() + "]" + System.getProperty("line.separator"),  parameter1);
        if(getOnConsoleToo())
            consoleLogger.entry(rasLevel.getOriginalRASLevel(), instance, methodName + " [" + rasLevel.getName() + "]" + System.getProperty("line.separator"),  parameter1);
    }

    /**
     * Both parameters are passed on unchanged, in order, to every target that receives the entry.
     */
    public void entry(RASLevel rasLevel, Object instance, String methodName, Object parameter1, Object parameter2)
    {
        traceFileLogger.entry(rasLevel.getOriginalRASLevel(),  instance,   methodName + " [" + rasLevel.getName() + "]" + System.getProperty("line.separator"),  parameter1, parameter2);

        if(rasLevel.getId().intValue() < RASLevel.DEBUG_MIN.getId().intValue())

            logFileLogger.entry(rasLevel.getOriginalRASLevel(), instance,  methodName + " [" + rasLevel.getName() + "]" + System.getProperty("line.separator"),  parameter1, parameter2);
        if(getOnConsoleToo())
            consoleLogger.entry(rasLevel.getOriginalRASLevel(), instance, methodName + " [" + rasLevel.getName() + "]" + System.getProperty("line.separator"),  parameter1, parameter2);
    }


    /**
     * Takes any number of parameters as one array, passed through to the loggers as is.
     */
    public void entry(RASLevel rasLevel, Object instance, String methodName, Object[] parameters)
    {
        traceFileLogger.entry(rasLevel.getOriginalRASLevel(),  instance,   methodName + " [" + rasLevel.getName() + "]" + System.getProperty("line.separator"),  parameters);

        if(rasLevel.getId().intValue() < RASLevel.DEBUG_MIN.getId().intValue())

            logFileLogger.entry(rasLevel.getOriginalRASLevel(), instance,  methodName + " [" + rasLevel.getName() + "]" + System.getProperty("line.separator"),  parameters);
        if(getOnConsoleToo())
            consoleLogger.entry(rasLevel.getOriginalRASLevel(), instance, methodName + " [" + rasLevel.getName() + "]" + System.getProperty("line.separator"),  parameters);
    }


    /**
     * Mirrors entry: trace file always, log file only below DEBUG_MIN's id, console when enabled,
     * with the level name in brackets after the method.
     */
    public void exit(RASLevel rasLevel, Object instance, String methodName)
    {
        traceFileLogger.exit(rasLevel.getOriginalRASLevel(),  instance,   methodName + " [" + rasLevel.getName() + "]" + System.getProperty("line.separator") );

        if(rasLevel.getId().intValue() < RASLevel.DEBUG_MIN.getId().intValue())

            logFileLogger.exit(rasLevel.getOriginalRASLevel(), instance, methodName + " [" + rasLevel.getName() + "]" + System.getProperty("line.separator") );
        if(getOnConsoleToo())
            consoleLogger.exit(rasLevel.getOriginalRASLevel(), instance, methodName + " [" + rasLevel.getName() + "]" + System.getProperty("line.separator") );
    }
    /**
     * Same routing as the value-less exit, with the byte passed on as the return value.
     */
    public void exit(RASLevel rasLevel, Object instance, String methodName, byte returnValue)
    {
        traceFileLogger.exit(rasLevel.getOriginalRASLevel(),  instance,   methodName + " [" + rasLevel.getName() + "]" + System.getProperty("line.separator"),  returnValue);

        if(rasLevel.getId().intValue() < RASLevel.DEBUG_MIN.getId().intValue())

            logFileLogger.exit(rasLevel.getOriginalRASLevel(), instance, methodName + " [" + rasLevel.getName() + "]" + System.getProperty("line.separator"),  returnValue);
        if(getOnConsoleToo())
            consoleLogger.exit(rasLevel.getOriginalRASLevel(), instance, methodName + " [" + rasLevel.getName() + "]" + System.getProperty("line.separator"),  returnValue);
    }
    /**
     * Same routing as the value-less exit; the char is handed to each logger unchanged.
     */
    public void exit(RASLevel rasLevel, Object instance, String methodName, char returnValue)
    {
        traceFileLogger.exit(rasLevel.getOriginalRASLevel(),  instance,   methodName + " [" + rasLevel.getName() + "]" + System.getProperty("line.separator"),  returnValue);

        if(rasLevel.getId().intValue() < RASLevel.DEBUG_MIN.getId().intValue())

            logFileLogger.exit(rasLevel.getOriginalRASLevel(), instance, methodName + " [" + rasLevel.getName() + "]" + System.getProperty("line.separator"),  returnValue);
        if(getOnConsoleToo())
            consoleLogger.exit(rasLevel.getOriginalRASLevel(), instance, methodName + " [" + rasLevel.getName() + "]" + System.getProperty("line.separator"),  returnValue);
    }
    /**
     * Same routing as the value-less exit, passing the double return value to each target.
     */
    public void exit(RASLevel rasLevel, Object instance, String methodName, double returnValue)
    {
        traceFileLogger.exit(rasLevel.getOriginalRASLevel(),  instance,   methodName + " [" + rasLevel.getName() + "]" + System.getProperty("line.separator"),  returnValue);

        if(rasLevel.getId().intValue() < RASLevel.DEBUG_MIN.getId().intValue())

            logFileLogger.exit(rasLevel.getOriginalRASLevel(), instance, methodName + " [" + rasLevel.getName() + "]" + System.getProperty("line.separator"),  returnValue);
        if(getOnConsoleToo())
            consoleLogger.exit(rasLevel.getOriginalRASLevel(), instance, methodName + " [" + rasLevel.getName() + "]" + System.getProperty("line.separator"),  returnValue);
    }
    /**
     * Same routing as the value-less exit, passing the float return value to each target.
     */
    public void exit(RASLevel rasLevel, Object instance, String methodName, float returnValue)
    {
        traceFileLogger.exit(rasLevel.getOriginalRASLevel(),  instance,   methodName + " [" + rasLevel.getName() + "]" + System.getProperty("line.separator"),  returnValue);

        if(rasLevel.getId().intValue() < RASLevel.DEBUG_MIN.getId().intValue())

            logFileLogger.exit(rasLevel.getOriginalRASLevel(), instance, methodName + " [" + rasLevel.getName() + "]" + System.getProperty("line.separator"),  returnValue);
        if(getOnConsoleToo())
            consoleLogger.exit(rasLevel.getOriginalRASLevel(), instance, methodName + " [" + rasLevel.getName() + "]" + System.getProperty("line.separator"),  returnValue);
    }
    /**
     * Same routing as the value-less exit, passing the int return value to each target.
     */
    public void exit(RASLevel rasLevel, Object instance, String methodName, int returnValue)
    {
        traceFileLogger.exit(rasLevel.getOriginalRASLevel(),  instance,   methodName + " [" + rasLevel.getName() + "]" + System.getProperty("line.separator"),  returnValue);

        if(rasLevel.getId().intValue() < RASLevel.DEBUG_MIN.getId().intValue())

            logFileLogger.exit(rasLevel.getOriginalRASLevel(), instance, methodName + " [" + rasLevel.getName() + "]" + System.getProperty("line.separator"),  returnValue);
        if(getOnConsoleToo())
            consoleLogger.exit(rasLevel.getOriginalRASLevel(), instance, methodName + " [" + rasLevel.getName() + "]" + System.getProperty("line.separator"),  returnValue);
    }
    /**
     * Same routing as the value-less exit, passing the long return value to each target.
     */
    public void exit(RASLevel rasLevel, Object instance, String methodName, long returnValue)
    {
        traceFileLogger.exit(rasLevel.getOriginalRASLevel(),  instance,   methodName + " [" + rasLevel.getName() + "]" + System.getProperty("line.separator"),  returnValue);

        if(rasLevel.getId().intValue() < RASLevel.DEBUG_MIN.getId().intValue())

            logFileLogger.exit(rasLevel.getOriginalRASLevel(), instance, methodName + " [" + rasLevel.getName() + "]" + System.getProperty("line.separator"),  returnValue);
        if(getOnConsoleToo())
            consoleLogger.exit(rasLevel.getOriginalRASLevel(), instance, methodName + " [" + rasLevel.getName() + "]" + System.getProperty("line.separator"),  returnValue);
    }


    /**
     * Catch-all overload for object results, including null; routing matches the value-less exit.
     */
    public void exit(RASLevel rasLevel, Object instance, String methodName, Object returnValue)
    {
        traceFileLogger.exit(rasLevel.getOriginalRASLevel(),  instance,   methodName + " [" + rasLevel.getName() + "]" + System.getProperty("line.separator"),  returnValue);

        if(rasLevel.getId().intValue() < RASLevel.DEBUG_MIN.getId().intValue())

            logFileLogger.exit(rasLevel.getOriginalRASLevel(), instance, methodName + " [" + rasLevel.getName() + "]" + System.getProperty("line.separator"),  returnValue);
        if(getOnConsoleToo())
            consoleLogger.exit(rasLevel.getOriginalRASLevel(), instance,methodName + " [" + rasLevel.getName() + "]" + System.getProperty("line.separator"),  returnValue);
    }


    /**
     * Same routing as the value-less exit, passing the short return value to each target.
     */
    public void exit(RASLevel rasLevel, Object instance, String methodName, short returnValue)
    {
        traceFileLogger.exit(rasLevel.getOriginalRASLevel(),  instance,   methodName + " [" + rasLevel.getName() + "]" + System.getProperty("line.separator"),  returnValue);

        if(rasLevel.getId().intValue() < RASLevel.DEBUG_MIN.getId().intValue())

            logFileLogger.exit(rasLevel.getOriginalRASLevel(), instance,methodName + " [" + rasLevel.getName() + "]" + System.getProperty("line.separator"),  returnValue);
        if(getOnConsoleToo())
            consoleLogger.exit(rasLevel.getOriginalRASLevel(), instance, methodName + " [" + rasLevel.getName() + "]" + System.getProperty("line.separator"),  returnValue);
    }


    /**
     * Same routing as the value-less exit, passing the boolean return value to each target.
     */
    public void exit(RASLevel rasLevel, Object instance, String methodName, boolean returnValue)
    {
        traceFileLogger.exit(rasLevel.getOriginalRASLevel(),  instance,   methodName + " [" + rasLevel.getName() + "]" + System.getProperty("line.separator"),  returnValue);

        if(rasLevel.getId().intValue() < RASLevel.DEBUG_MIN.getId().intValue())

            logFileLogger.exit(rasLevel.getOriginalRASLevel(), instance, methodName + " [" + rasLevel.getName() + "]" + System.getProperty("line.separator"),  returnValue);
        if(getOnConsoleToo())
            consoleLogger.exit(rasLevel.getOriginalRASLevel(), instance, methodName + " [" + rasLevel.getName() + "]" + System.getProperty("line.separator"),  returnValue);
    }


    /**
     * After the exit record each target also gets a text line with empty instance and method, e.g.
     * exitPlace after copy gives Exit place was: after copy.
     */
    public void exit(RASLevel rasLevel, Object instance, String methodName, byte returnValue, String exitPlace)
    {
        traceFileLogger.exit(rasLevel.getOriginalRASLevel(),  instance,   methodName + " [" + rasLevel.getName() + "]" + System.getProperty("line.separator"),  returnValue);
        traceFileLogger.text(rasLevel.getOriginalRASLevel(), "", "", EXIT_PLACE_TEXT + exitPlace);

        // The log file gets both lines only when rasLevel's id is below DEBUG_MIN's, so the pair
        // stays together.
        if(rasLevel.getId().intValue() < RASLevel.DEBUG_MIN.getId().intValue())
        {

            logFileLogger.exit(rasLevel.getOriginalRASLevel(), instance, methodName + " [" + rasLevel.getName() + "]" + System.getProperty("line.separator"),  returnValue);
            logFileLogger.text(rasLevel.getOriginalRASLevel(), "", "", EXIT_PLACE_TEXT + exitPlace);
        }
        if(getOnConsoleToo())
        {
            // The console record uses the bare method name without the bracketed level name used
            // for the files.
            consoleLogger.exit(rasLevel.getOriginalRASLevel(), instance, methodName + System.getProperty("line.separator"),  returnValue);
            consoleLogger.text(rasLevel.getOriginalRASLevel(),"","", EXIT_PLACE_TEXT + exitPlace);
        }
    }
    /**
     * Char variant of the exitPlace exit: exit record plus the exit place line on each target
     * under the same level rule.
     */
    public void exit(RASLevel rasLevel, Object instance, String methodName, char returnValue, String exitPlace)
    {
        traceFileLogger.exit(rasLevel.getOriginalRASLevel(),  instance,   methodName + " [" + rasLevel.getName() + "]" + System.getProperty("line.separator"),  returnValue);
        traceFileLogger.text(rasLevel.getOriginalRASLevel(), "", "", EXIT_PLACE_TEXT + exitPlace);

        if(rasLevel.getId().intValue() < RASLevel.DEBUG_MIN.getId().intValue())
        {

            logFileLogger.exit(rasLevel.getOriginalRASLevel(), instance, methodName + " [" + rasLevel.getName() + "]" + System.getProperty("line.separator"),  returnValue);
            logFileLogger.text(rasLevel.getOriginalRASLevel(), "", "", EXIT_PLACE_TEXT + exitPlace);
        }
        if(getOnConsoleToo())
        {
            consoleLogger.exit(rasLevel.getOriginalRASLevel(), instance, methodName + System.getProperty("line.separator"),  returnValue);
            consoleLogger.text(rasLevel.getOriginalRASLevel(),"","", EXIT_PLACE_TEXT + exitPlace);
        }
    }
    /**
     * Double variant of the exitPlace exit, routed like the byte one.
     */
    public void exit(RASLevel rasLevel, Object instance, String methodName, double returnValue, String exitPlace)
    {
        traceFileLogger.exit(rasLevel.getOriginalRASLevel(),  instance,   methodName + " [" + rasLevel.getName() + "]" + System.getProperty("line.separator"),  returnValue);
        traceFileLogger.text(rasLevel.getOriginalRASLevel(), "", "", EXIT_PLACE_TEXT + exitPlace);

        if(rasLevel.getId().intValue() < RASLevel.DEBUG_MIN.getId().intValue())
        {

            logFileLogger.exit(rasLevel.getOriginalRASLevel(), instance, methodName + " [" + rasLevel.getName() + "]" + System.getProperty("line.separator"),  returnValue);
            logFileLogger.text(rasLevel.getOriginalRASLevel(), "", "", EXIT_PLACE_TEXT + exitPlace);
        }
        if(getOnConsoleToo())
        {
            consoleLogger.exit(rasLevel.getOriginalRASLevel(), instance, methodName + System.getProperty("line.separator"),  returnValue);
            consoleLogger.text(rasLevel.getOriginalRASLevel(),"","", EXIT_PLACE_TEXT + exitPlace);
        }
    }


    /**
     * Float variant of the exitPlace exit, routed like the byte one.
     */
    public void exit(RASLevel rasLevel, Object instance, String methodName, float returnValue, String exitPlace)
    {
        traceFileLogger.exit(rasLevel.getOriginalRASLevel(),  instance,   methodName + " [" + rasLevel.getName() + "]" + System.getProperty("line.separator"),  returnValue);
        traceFileLogger.text(rasLevel.getOriginalRASLevel(), "", "", EXIT_PLACE_TEXT + exitPlace);

        if(rasLevel.getId().intValue() < RASLevel.DEBUG_MIN.getId().intValue())
        {

            logFileLogger.exit(rasLevel.getOriginalRASLevel(), instance, methodName + " [" + rasLevel.getName() + "]" + System.getProperty("line.separator"),  returnValue);
            logFileLogger.text(rasLevel.getOriginalRASLevel(), "", "", EXIT_PLACE_TEXT + exitPlace);
        }
        if(getOnConsoleToo())
        {
            consoleLogger.exit(rasLevel.getOriginalRASLevel(), instance, methodName + System.getProperty("line.separator"),  returnValue);
            consoleLogger.text(rasLevel.getOriginalRASLevel(),"","", EXIT_PLACE_TEXT + exitPlace);
        }
    }
    /**
     * Int variant of the exitPlace exit, routed like the byte one.
     */
    public void exit(RASLevel rasLevel, Object instance, String methodName, int returnValue, String exitPlace)
    {
        traceFileLogger.exit(rasLevel.getOriginalRASLevel(),  instance,   methodName + " [" + rasLevel.getName() + "]" + System.getProperty("line.separator"),  returnValue);
        traceFileLogger.text(rasLevel.getOriginalRASLevel(), "", "", EXIT_PLACE_TEXT + exitPlace);

        if(rasLevel.getId().intValue() < RASLevel.DEBUG_MIN.getId().intValue())
        {

            logFileLogger.exit(rasLevel.getOriginalRASLevel(), instance, methodName + " [" + rasLevel.getName() + "]" + System.getProperty("line.separator"),  returnValue);
            logFileLogger.text(rasLevel.getOriginalRASLevel(), "", "", EXIT_PLACE_TEXT + exitPlace);
        }
        if(getOnConsoleToo())
        {
            consoleLogger.exit(rasLevel.getOriginalRASLevel(), instance, methodName + System.getProperty("line.separator"),  returnValue);
            consoleLogger.text(rasLevel.getOriginalRASLevel(),"","",EXIT_PLACE_TEXT + exitPlace);
        }
    }
    /**
     * Long variant of the exitPlace exit, routed like the byte one.
     */
    public void exit(RASLevel rasLevel, Object instance, String methodName, long returnValue, String exitPlace)
    {
        traceFileLogger.exit(rasLevel.getOriginalRASLevel(),  instance,   methodName + " [" + rasLevel.getName() + "]" + System.getProperty("line.separator"),  returnValue);
        traceFileLogger.text(rasLevel.getOriginalRASLevel(), "", "", EXIT_PLACE_TEXT + exitPlace);

        if(rasLevel.getId().intValue() < RASLevel.DEBUG_MIN.getId().intValue())
        {

            logFileLogger.exit(rasLevel.getOriginalRASLevel(), instance, methodName + " [" + rasLevel.getName() + "]" + System.getProperty("line.separator"),  returnValue);
            logFileLogger.text(rasLevel.getOriginalRASLevel(), "", "", EXIT_PLACE_TEXT + exitPlace);
        }
        if(getOnConsoleToo())
        {
            consoleLogger.exit(rasLevel.getOriginalRASLevel(), instance, methodName + System.getProperty("line.separator"),  returnValue);
            consoleLogger.text(rasLevel.getOriginalRASLevel(),"","",EXIT_PLACE_TEXT + exitPlace);
        }
    }

    /**
     * Object variant of the exitPlace exit; a null return value is passed through as is.
     */
    public void exit(RASLevel rasLevel, Object instance, String methodName, Object returnValue, String exitPlace)
    {
        traceFileLogger.exit(rasLevel.getOriginalRASLevel(),  instance,   methodName + " [" + rasLevel.getName() + "]" + System.getProperty("line.separator"),  returnValue);
        traceFileLogger.text(rasLevel.getOriginalRASLevel(), "", "", EXIT_PLACE_TEXT + exitPlace);

        if(rasLevel.getId().intValue() < RASLevel.DEBUG_MIN.getId().intValue())
        {

            logFileLogger.exit(rasLevel.getOriginalRASLevel(), instance, methodName + " [" + rasLevel.getName() + "]" + System.getProperty("line.separator"),  returnValue);
            logFileLogger.text(rasLevel.getOriginalRASLevel(), "", "", EXIT_PLACE_TEXT + exitPlace);
        }
        if(getOnConsoleToo())
        {
            consoleLogger.exit(rasLevel.getOriginalRASLevel(), instance, methodName + System.getProperty("line.separator"),  returnValue);
            consoleLogger.text(rasLevel.getOriginalRASLevel(),"","",EXIT_PLACE_TEXT + exitPlace);
        }
    }

    /**
     * Short variant of the exitPlace exit, routed like the byte one.
     */
    public void exit(RASLevel rasLevel, Object instance, String methodName, short returnValue, String exitPlace)
    {
        traceFileLogger.exit(rasLevel.getOriginalRASLevel(),  instance,   methodName + " [" + rasLevel.getName() + "]" + System.getProperty("line.separator"),  returnValue);
        traceFileLogger.text(rasLevel.getOriginalRASLevel(), "", "", EXIT_PLACE_TEXT + exitPlace);

        if(rasLevel.getId().intValue() < RASLevel.DEBUG_MIN.getId().intValue())
        {

            logFileLogger.exit(rasLevel.getOriginalRASLevel(), instance, methodName + " [" + rasLevel.getName() + "]" + System.getProperty("line.separator"),  returnValue);
            logFileLogger.text(rasLevel.getOriginalRASLevel(), "", "", EXIT_PLACE_TEXT + exitPlace);
        }
        if(getOnConsoleToo())
        {
            consoleLogger.exit(rasLevel.getOriginalRASLevel(), instance, methodName + System.getProperty("line.separator"),  returnValue);
            consoleLogger.text(rasLevel.getOriginalRASLevel(),"","",EXIT_PLACE_TEXT + exitPlace);
        }
    }

    /**
     * Boolean variant of the exitPlace exit, routed like the byte one.
     */
    public void exit(RASLevel rasLevel, Object instance, String methodName, boolean returnValue, String exitPlace)
    {
        traceFileLogger.exit(rasLevel.getOriginalRASLevel(),  instance,   methodName + " [" + rasLevel.getName() + "]" + System.getProperty("line.separator"),  returnValue);
        traceFileLogger.text(rasLevel.getOriginalRASLevel(), "", "", EXIT_PLACE_TEXT + exitPlace);

        if(rasLevel.getId().intValue() < RASLevel.DEBUG_MIN.getId().intValue())
        {

            logFileLogger.exit(rasLevel.getOriginalRASLevel(), instance, methodName + " [" + rasLevel.getName() + "]" + System.getProperty("line.separator"),  returnValue);
            logFileLogger.text(rasLevel.getOriginalRASLevel(), "", "", EXIT_PLACE_TEXT + exitPlace);
        }
        if(getOnConsoleToo())
        {
            consoleLogger.exit(rasLevel.getOriginalRASLevel(), instance, methodName + System.getProperty("line.separator"),  returnValue);
            consoleLogger.text(rasLevel.getOriginalRASLevel(),"","", EXIT_PLACE_TEXT + exitPlace);
        }
    }



    /**
     * Always at LOG_ERR: the trace file gets the full Throwable with marker and traceKey, while
     * the log file gets only the generic text from getExceptionLogText with the same key, pointing
     * readers to the trace.
     */
    public void exception(Object instance, String methodName, Throwable exception)
    {
        long oldTime = System.currentTimeMillis();

        traceFileLogger.exception(RASLevel.LOG_ERR.getOriginalRASLevel(),instance, methodName, exception,EXCEPTION_MARKER.concat( new StringBuffer().append(" (traceKey:").append(oldTime).append(")").toString() ) );
        logFileLogger.text(RASLevel.LOG_ERR.getOriginalRASLevel(),instance, methodName,  EXCEPTION_MARKER.concat(getExceptionLogText()).concat( new StringBuffer().append(" (traceKey:").append(oldTime).append(")").toString() ));
        if(getOnConsoleToo())
            consoleLogger.exception(RASLevel.LOG_ERR.getOriginalRASLevel(),instance, methodName+System.getProperty("line.separator"), exception,EXCEPTION_MARKER.concat( new StringBuffer().append(" (traceKey:").append(oldTime).append(")").toString() ));
    }

    /**
     * The caller's message goes into the trace and console records after the marker, but the log
     * file still gets only the generic text and the shared key.
     */
    public void exception(Object instance, String methodName, Throwable exception, String message)
    {
        long oldTime = System.currentTimeMillis();

        traceFileLogger.exception(RASLevel.LOG_ERR.getOriginalRASLevel(),instance, methodName, exception,EXCEPTION_MARKER.concat(message).concat( new StringBuffer().append(" (traceKey:").append(oldTime).append(")").toString()  ) );
        logFileLogger.text(RASLevel.LOG_ERR.getOriginalRASLevel(),instance, methodName, EXCEPTION_MARKER.concat(getExceptionLogText()).concat( new StringBuffer().append(" (traceKey:").append(oldTime).append(")").toString() ));
        if(getOnConsoleToo())
            consoleLogger.exception(RASLevel.LOG_ERR.getOriginalRASLevel(),instance, methodName+System.getProperty("line.separator"), exception,EXCEPTION_MARKER.concat(message).concat( new StringBuffer().append(" (traceKey:").append(oldTime).append(")").toString() ));
    }



    /**
     * message is a key: the log file gets Messages.getString, while the trace and console get
     * getEnglishString, all at LOG_INFO with one traceKey.
     */
    public void logText(Object instance, String methodName, String message)
    {
        long oldTime = System.currentTimeMillis();

        logFileLogger.text(RASLevel.LOG_INFO.getOriginalRASLevel(), instance, methodName + " [" + RASLevel.LOG_INFO.getName() + "]" +System.getProperty("line.separator"),  Messages.getString(message).concat( new StringBuffer().append(" (traceKey:").append(oldTime).append(")").toString() ));
        traceFileLogger.text(RASLevel.LOG_INFO.getOriginalRASLevel(), instance, methodName + " [" + RASLevel.LOG_INFO.getName() + "]" + System.getProperty("line.separator"), Messages.getEnglishString(message).concat( new StringBuffer().append(" (traceKey:").append(oldTime).append(")").toString() ) );

        if(getOnConsoleToo())
            consoleLogger.text(RASLevel.LOG_INFO.getOriginalRASLevel(), instance, methodName + " [" + RASLevel.LOG_INFO.getName() + "]" + System.getProperty("line.separator"), Messages.getEnglishString(message).concat( new StringBuffer().append(" (traceKey:").append(oldTime).append(")").toString() ) );
    }

    /**
     * Formats with ICU MessageFormat, e.g. a key resolving to Copied {0} files with parameter1 3
     * gives Copied 3 files (traceKey:...). In this overload the console gets the localized text.
     */
    public void logText(Object instance, String methodName, String message, Object parameter1)
    {
        long oldTime = System.currentTimeMillis();

        Object[] parameters = {parameter1};

        logFileLogger.text(RASLevel.LOG_INFO.getOriginalRASLevel(), instance, methodName + " [" + RASLevel.LOG_INFO.getName() + "]" +  System.getProperty("line.separator"), MessageFormat.format(Messages.getString(message),parameters).concat( new StringBuffer().append(" (traceKey:").append(oldTime).append(")").toString() ) );
        traceFileLogger.text(RASLevel.LOG_INFO.getOriginalRASLevel(), instance, methodName + " [" + RASLevel.LOG_INFO.getName() + "]" +  System.getProperty("line.separator"), MessageFormat.format(Messages.getEnglishString(message),parameters).concat( new StringBuffer().append(" (traceKey:").append(oldTime).append(")").toString() ) );
        if(getOnConsoleToo())
            consoleLogger.text(RASLevel.LOG_INFO.getOriginalRASLevel(), instance, methodName + " [" + RASLevel.LOG_INFO.getName() + "]" + System.getProperty("line.separator"), MessageFormat.format(Messages.getString(message),parameters).concat( new StringBuffer().append(" (traceKey:").append(oldTime).append(")").toString() ) );
    }

    /**
     * Two-parameter form; here the console gets the English text like the trace file.
     */
    public void logText(Object instance, String methodName, String message, Object parameter1, Object parameter2)
    {
        long oldTime = System.currentTimeMillis();

        Object[] parameters = {parameter1, parameter2};

        logFileLogger.text(RASLevel.LOG_INFO.getOriginalRASLevel(), instance, methodName + " [" + RASLevel.LOG_INFO.getName() + "]" +  System.getProperty("line.separator"), MessageFormat.format(Messages.getString(message),parameters).concat( new StringBuffer().append(" (traceKey:").append(oldTime).append(")").toString() ) );
        traceFileLogger.text(RASLevel.LOG_INFO.getOriginalRASLevel(), instance, methodName + " [" + RASLevel.LOG_INFO.getName() + "]" +  System.getProperty("line.separator"), MessageFormat.format(Messages.getEnglishString(message),parameters).concat( new StringBuffer().append(" (traceKey:").append(oldTime).append(")").toString() ) );
        if(getOnConsoleToo())
            consoleLogger.text(RASLevel.LOG_INFO.getOriginalRASLevel(), instance, methodName + " [" + RASLevel.LOG_INFO.getName() + "]" + System.getProperty("line.separator"), MessageFormat.format(Messages.getEnglishString(message),parameters).concat( new StringBuffer().append(" (traceKey:").append(oldTime).append(")").toString() ) );
    }

    /**
     * Array form; the same array fills the placeholders of both the localized and the English
     * pattern.
     */
    public void logText(Object instance, String methodName, String message, Object[] parameters)
    {
        long oldTime = System.currentTimeMillis();

        logFileLogger.text(RASLevel.LOG_INFO.getOriginalRASLevel(), instance, methodName + " [" + RASLevel.LOG_INFO.getName() + "]" +  System.getProperty("line.separator"), MessageFormat.format(Messages.getString(message),parameters).concat( new StringBuffer().append(" (traceKey:").append(oldTime).append(")").toString() ) );
        traceFileLogger.text(RASLevel.LOG_INFO.getOriginalRASLevel(), instance, methodName + " [" + RASLevel.LOG_INFO.getName() + "]" +  System.getProperty("line.separator"), MessageFormat.format(Messages.getEnglishString(message),parameters).concat( new StringBuffer().append(" (traceKey:").append(oldTime).append(")").toString() ) );
        if(getOnConsoleToo())
            consoleLogger.text(RASLevel.LOG_INFO.getOriginalRASLevel(), instance, methodName + " [" + RASLevel.LOG_INFO.getName() + "]" + System.getProperty("line.separator"), MessageFormat.format(Messages.getEnglishString(message),parameters).concat( new StringBuffer().append(" (traceKey:").append(oldTime).append(")").toString() ) );
    }

    /**
     * message is literal text, not a key, so all three outputs get the same string plus the
     * traceKey.
     */
    public void logEnglishText(Object instance, String methodName, String message)
    {
        long oldTime = System.currentTimeMillis();

        logFileLogger.text(RASLevel.LOG_INFO.getOriginalRASLevel(), instance, methodName + " [" + RASLevel.LOG_INFO.getName() + "]" + System.getProperty("line.separator"), message.concat( new StringBuffer().append(" (traceKey:").append(oldTime).append(")").toString() ) );
        traceFileLogger.text(RASLevel.LOG_INFO.getOriginalRASLevel(), instance, methodName + " [" + RASLevel.LOG_INFO.getName() + "]" + System.getProperty("line.separator"), message.concat( new StringBuffer().append(" (traceKey:").append(oldTime).append(")").toString() ) );
        if(getOnConsoleToo())
            consoleLogger.text(RASLevel.LOG_INFO.getOriginalRASLevel(), instance, methodName + " [" + RASLevel.LOG_INFO.getName() + "]" + System.getProperty("line.separator"), message.concat( new StringBuffer().append(" (traceKey:").append(oldTime).append(")").toString() ) );
    }




    /**
     * Never writes to the log file; message is passed verbatim at rasLevel to the trace file and,
     * when enabled, the console.
     */
    public void traceText(RASLevel rasLevel, Object instance, String methodName, String message)
    {

        traceFileLogger.text(rasLevel.getOriginalRASLevel(), instance, methodName + " [" + rasLevel.getName() + "]" + System.getProperty("line.separator"), message);

        if(getOnConsoleToo())
            consoleLogger.text(rasLevel.getOriginalRASLevel(), instance, methodName + " [" + rasLevel.getName() + "]" + System.getProperty("line.separator"), message);
    }

    /**
     * parameter1 is passed to the logger's text call rather than formatted here.
     */
    public void traceText(RASLevel rasLevel, Object instance, String methodName, String message, Object parameter1)
    {

        traceFileLogger.text(rasLevel.getOriginalRASLevel(), instance, methodName + " [" + rasLevel.getName() + "]" + System.getProperty("line.separator"), message, parameter1);

        if(getOnConsoleToo())
            consoleLogger.text(rasLevel.getOriginalRASLevel(), instance, methodName + " [" + rasLevel.getName() + "]" + System.getProperty("line.separator"), message, parameter1);
    }


    /**
     * Unlike the other traceText forms, the method text here carries no bracketed level name.
     */
    public void traceText(RASLevel rasLevel, Object instance, String methodName, String message, Object parameter1, Object parameter2)
    {

        traceFileLogger.text(rasLevel.getOriginalRASLevel(), instance, methodName + System.getProperty("line.separator"), message, parameter1, parameter2);

        if(getOnConsoleToo())
            consoleLogger.text(rasLevel.getOriginalRASLevel(), instance, methodName + System.getProperty("line.separator"), message, parameter1, parameter2);
    }




    /**
     * Array form; parameters go to the logger's text call unchanged.
     */
    public void traceText(RASLevel rasLevel, Object instance, String methodName, String message, Object[] parameters)
    {

        traceFileLogger.text(rasLevel.getOriginalRASLevel(), instance, methodName + " [" + rasLevel.getName() + "]" + System.getProperty("line.separator"), message, parameters);

        if(getOnConsoleToo())
            consoleLogger.text(rasLevel.getOriginalRASLevel(), instance, methodName + " [" + rasLevel.getName() + "]" + System.getProperty("line.separator"), message, parameters);
    }

    /**
     * Orders by index only: indexes 1 and 3 give -1, 3 and 1 give 1, and equal indexes give 0, so
     * two wrappers with one index sort as equal. Any argument that is not a wrapper throws
     * ClassCastException.
     */
    public int compareTo(Object o)
    {
        CorporateLevelLoggerWrapper other = (CorporateLevelLoggerWrapper) o;

        if(getIndex() < other.getIndex())
            return -1;
        else
        {
            if(getIndex() > other.getIndex())
                return 1;
            else
                return 0;
        }
    }

    /**
     *
     * @return Returns indicator if chmod execution has been enabled for this Logger, true = is enabled
     */
    public boolean isChmodEnabled()
    {
        return chmodEnabled;
    }

    /**
     * Set to true if chmod execution has to be performed against log, trace files of handler
     * @param chmodEnabled indicator if chmod execution is enabled
     */
    public void setChmodEnabled(boolean chmodEnabled)
    {
        this.chmodEnabled = chmodEnabled;
    }

    /**
     *
     * @return Current chmod value or default one, please note which has corresondence in form of 777
     */
    public String getChmod()
    {
        return chmod;
    }

    /**
     * CHMOD value which will be apllied in format such "777", please mideful about this if secret information is logged
     * @param chmod CHMOD value in form of "777"
     */
    public void setChmod(String chmod)
    {
        // Kept as text and handed unchanged to both file handlers the next time initializeLoggers
        // runs.
        this.chmod = chmod;
    }
	
    /**
     * Reads as many bytes as available() reports in one read and decodes them with the platform
     * default charset. On any exception it logs through RAS.exception and returns the text held so
     * far, which is empty unless only the close call failed.
     */
    public static String readFileToString( String fileName )
    {
        // Entry and exit are traced at DEBUG_MAX, so the file name and the text read appear in the
        // trace at that level.
        RAS.entry(RASLevel.DEBUG_MAX, fileName );
        File inFile = new File( fileName );
        String str = "";
        try {
            FileInputStream instr  = new FileInputStream( inFile );
            BufferedInputStream bin = new BufferedInputStream( instr );
            byte[] buff = new byte[bin.available()];
            bin.read( buff );
            str = new String( buff );
            instr.close();

        }
        catch (Exception e){
            RAS.exception(e);
        }


        RAS.exit(RASLevel.DEBUG_MAX, str );
        return str;
    }
}
