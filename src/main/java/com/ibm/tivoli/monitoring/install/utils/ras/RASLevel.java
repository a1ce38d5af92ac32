package com.ibm.tivoli.monitoring.install.utils.ras;

import com.ibm.log.Level;

import java.lang.reflect.Array;

/**
 * A named RAS level with an Integer ID from 1 (LOG_ERR) to 5 (DEBUG_MAX). The levels table maps
 * each ID to its name and com.ibm.log Level. Static fields initialise in textual order, so the IDs
 * and names must stay above the public constants and the table, or those would see nulls.
 */
public class RASLevel
{
	//
	// PRIVATE CLASS VARIABLES
	//
	
	private static final Integer LOG_ERR_ID = new Integer( 1 );
	private static final Integer LOG_INFO_ID = new Integer( 2 );
	private static final Integer DEBUG_MIN_ID = new Integer( 3 );
	private static final Integer DEBUG_MID_ID = new Integer( 4 );
	private static final Integer DEBUG_MAX_ID = new Integer( 5 );

	private static final String LOG_ERR_NAME = "LOG_ERR";
	private static final String LOG_INFO_NAME = "LOG_INFO";
	private static final String DEBUG_MIN_NAME = "DEBUG_MIN";
	private static final String DEBUG_MID_NAME = "DEBUG_MID";
	private static final String DEBUG_MAX_NAME = "DEBUG_MAX";
	
	//
	// PUBLIC CLASS VARIABLES
	//
	
	public static final RASLevel LOG_ERR = new RASLevel( LOG_ERR_ID );
	public static final RASLevel LOG_INFO = new RASLevel( LOG_INFO_ID );
	public static final RASLevel DEBUG_MIN = new RASLevel( DEBUG_MIN_ID );
	public static final RASLevel DEBUG_MID = new RASLevel( DEBUG_MID_ID );
	public static final RASLevel DEBUG_MAX = new RASLevel( DEBUG_MAX_ID );
	
	//
	// PRIVATE INSTANCE VARIABLES
	//
	
	private Integer id;
	
	//
	// PRIVATE CLASS CONSTANTS
	//
	
	/**
	 * The information about what levels exist, what their names and IDs
	 * are, and what their original RAS-compatible levels are.
	 */
	private static final Object[][] levels =
	{
		{ LOG_ERR_ID, LOG_ERR_NAME, Level.ERROR },
		{ LOG_INFO_ID, LOG_INFO_NAME, Level.INFO },
		{ DEBUG_MIN_ID, DEBUG_MIN_NAME, Level.DEBUG_MIN },
		{ DEBUG_MID_ID, DEBUG_MID_NAME, Level.DEBUG_MID },
		{ DEBUG_MAX_ID, DEBUG_MAX_NAME, Level.DEBUG_MAX }
	};
	
	//
	// PUBLIC CONSTRUCTORS
	//
	
	/**
	 * RASLevel constructor.
	 * 
	 * @param id The ID of the RAS level.
	 */
	public RASLevel( Integer id )
	{
		this.id = id;
	}
	
	/**
	 * RASLevel constructor.
	 * 
	 * @param name The name for the RAS object.
	 */
	public RASLevel( String name )
	{
		// An unknown name gives ID 0, which matches no row, so getName returns "ALL" and
		// getOriginalRASLevel returns Level.ALL.
		this.id = getIDForName(name);
	}
	
	//
	// PUBLIC INSTANCE METHODS
	//
	
	/**
	 * Returns the ID of the RAS object.
	 * 
	 * @return The internal ID of the RAS level.
	 */
	public Integer getId()
	{
		return this.id;
	}
	
	/**
	 * Sets the ID for the RAS object.
	 * 
	 * @param id The id for the RAS object.
	 */
	public void setId( Integer id )
	{
		this.id = id;
	}
	
	/**
	 * Gets the name for the RAS Level
	 *
	 * @return The name of the RAS level.
	 */
	public String getName()
	{
		return RASLevel.getNameForID( this.getId() );
	}

	public Level getOriginalRASLevel()
	{
		int length = Array.getLength( levels );
		
		for ( int i = 0; i < length; i++ )
		{
			// Compared with equals, so any Integer of the same value matches, not only these
			// constants.
			if( levels[i][0].equals( this.id ))
			{
				return ((Level) levels[i][2]);
			}
		}
		
		// Any ID outside 1 to 5, including 0 or null, maps to Level.ALL.
		return Level.ALL;
	}

	public static String getNameForID( Integer id )
	{
		int length = Array.getLength( levels );
		
		for ( int i = 0; i < length; i++ )
		{
			if( levels[i][0].equals( id ))
			{
				return ((String) levels[i][1]);
			}
		}
		
		// Same fallback as getOriginalRASLevel: an unknown or null ID reads as "ALL".
		return "ALL";
	}

	public static Integer getIDForName( String name )
	{
		int length = Array.getLength( levels );
		
		for ( int i = 0; i < length; i++ )
		{
			// Exact, case-sensitive match, so "log_err" or null is not found.
			if( levels[i][1].equals( name ))
			{
				return ((Integer) levels[i][0]);
			}
		}
		
		// No level uses 0, so it means "no match". getIDForName("ALL") returns 0 and
		// getNameForID(0) returns "ALL", so the fallback round-trips.
		return new Integer( 0 );
	}
}
