// Stand-in for com.ibm.log, the maker's own logging toolkit: only what this project calls.
package com.ibm.log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Turns each event that its level lets through into one record for every listener.
 */
public class CorporateLevelLogger
{
    private final List<LogEventListener> listeners = new ArrayList<LogEventListener>();
    private Level level = Level.ALL;

    public CorporateLevelLogger(String name)
    {
    }

    public void addLogEventListener(LogEventListener listener)
    {
        listeners.add(listener);
    }

    public void setLevel(Level level)
    {
        this.level = level;
    }

    public void entry(Level level, Object instance, String methodName, Object... parameters)
    {
        log(level, instance, methodName, "entry", parameters);
    }

    public void exit(Level level, Object instance, String methodName, Object... returnValue)
    {
        log(level, instance, methodName, "exit", returnValue);
    }

    public void text(Level level, Object instance, String methodName, String text, Object... parameters)
    {
        log(level, instance, methodName, text, parameters);
    }

    public void exception(Level level, Object instance, String methodName, Throwable exception, String text)
    {
        StringWriter trace = new StringWriter();
        exception.printStackTrace(new PrintWriter(trace, true));
        log(level, instance, methodName, text + System.getProperty("line.separator") + trace, new Object[0]);
    }

    // time, level, instance, method, then the body and its values
    private void log(Level level, Object instance, String methodName, String body, Object[] values)
    {
        if (level.compareTo(this.level) > 0)
            return;
        StringBuilder record = new StringBuilder(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()));
        record.append(' ').append(level).append(' ').append(instance).append(' ').append(methodName).append(' ').append(body);
        for (Object value : values)
            record.append(' ').append(value);
        record.append(System.getProperty("line.separator"));
        for (LogEventListener listener : listeners)
            listener.handleEvent(record.toString());
    }
}
