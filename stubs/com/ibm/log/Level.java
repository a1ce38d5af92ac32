// Stand-in for com.ibm.log, the maker's own logging toolkit: only what this project calls.
package com.ibm.log;

/**
 * Event levels, from the most severe to the most verbose.
 */
public enum Level
{
    ERROR, INFO, DEBUG_MIN, DEBUG_MID, DEBUG_MAX, ALL
}
