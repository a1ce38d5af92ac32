// Stand-in for com.ibm.log, the maker's own logging toolkit: only what this project calls.
package com.ibm.log;

/**
 * Writes the records to System.out.
 */
public class ConsoleHandler implements LogEventListener
{
    public ConsoleHandler(String name)
    {
    }

    public void handleEvent(String record)
    {
        System.out.print(record);
        System.out.flush();
    }
}
