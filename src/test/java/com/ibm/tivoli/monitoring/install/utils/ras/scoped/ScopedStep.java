package com.ibm.tivoli.monitoring.install.utils.ras.scoped;

import com.ibm.tivoli.monitoring.install.utils.ras.RAS;
import com.ibm.tivoli.monitoring.install.utils.ras.RASLevel;

/** A caller in a package of its own, for the scope of a handler. */
public class ScopedStep
{
    /**
     * Lives in the scoped package so that RASScopeTest's Handler1 matches it; returns the level
     * RAS reports inside that scope.
     */
    public static RASLevel run()
    {
        RAS.entry(RASLevel.LOG_INFO, "scoped-call");
        return RAS.getCurrentRASLevel();
    }
}
