// Stand-in for com.ibm.log, the maker's own logging toolkit: only what this project calls.
package com.ibm.log;

/**
 * Receives the records of a CorporateLevelLogger.
 */
public interface LogEventListener
{
    void handleEvent(String record);
}
