/*
 * Checks that the five level names map to the ids 1 to 5 and to the Level of the same name, and
 * that any other name becomes ALL with the id 0.
 */
package com.ibm.tivoli.monitoring.install.utils.ras;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.ibm.log.Level;

public class RASLevelTest
{
    @Test
    public void namesIdsAndOriginalLevels()
    {
        String[] names = {"LOG_ERR", "LOG_INFO", "DEBUG_MIN", "DEBUG_MID", "DEBUG_MAX"};
        Level[] levels = {Level.ERROR, Level.INFO, Level.DEBUG_MIN, Level.DEBUG_MID, Level.DEBUG_MAX};
        for (int i = 0; i < names.length; i++)
        {
            RASLevel level = new RASLevel(names[i]);
            // The id is the array index plus one, so LOG_ERR is 1 and DEBUG_MAX is 5.
            assertEquals(i + 1, level.getId().intValue());
            assertEquals(names[i], level.getName());
            assertEquals(levels[i], level.getOriginalRASLevel());
        }
    }

    @Test
    public void anUnknownNameIsAll()
    {
        RASLevel level = new RASLevel("VERBOSE");
        assertEquals(0, level.getId().intValue());
        assertEquals("ALL", level.getName());
        assertEquals(Level.ALL, level.getOriginalRASLevel());
    }
}
