package com.ibm.tivoli.monitoring.install.utils.ras.nls.in;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages
{
	// The name of the resource bundle
	private static String[] BUNDLE_NAME;

	// The resource bundle object
	private static ResourceBundle[] RESOURCE_BUNDLE;

	/**
	 * Private constructor to prevent instantiation.
	 */
	private Messages()
	{
		// Empty constructor.
	}
	
	/**
	 * Sets the globalization resources that this will use when picking up
	 * messages.
	 * 
	 * @param bundle
	 *            The globalization resources to use.
	 * 
	 * @return Whether the first resource bundle could be loaded.
	 */
	public static boolean setBundleName( String bundle[] )
	{
		// Result is true only when bundle 0 loads. Later bundles are optional and do not affect
		// it.
		boolean succeeded = false;
	
		BUNDLE_NAME = bundle;
		// Replaces any earlier bundles, and bundle must not be null. A slot stays null when its
		// bundle is missing, and getString skips it.
		RESOURCE_BUNDLE = new ResourceBundle[BUNDLE_NAME.length];
				
		for( int i = 0; i < BUNDLE_NAME.length; i++ )
		{
			// Can throw an exception, so put in a try-catch.
			try 
			{
				RESOURCE_BUNDLE[i] = ResourceBundle.getBundle( BUNDLE_NAME[i] );
				succeeded = succeeded || i == 0;
			} catch ( MissingResourceException e )
			{
				System.out.println( "Could not find specified globalization resource: " + BUNDLE_NAME[i] );
			}
		}
		
		return succeeded;
	}
	
	/**
	 * Fetches a translated message from the loaded resource bundles.
	 * 
	 * @param key
	 *            key The key for the message we want to fetch. This will be
	 *            defined in the configured resource bundles.
	 * 
	 * @return The corresponding translated message, or an error indication if
	 *         the key was unrecognised.
	 */
	public static String getString( String key )
	{
		// setBundleName must be called first. Bundles are searched in the order given, and the
		// first one holding the key wins.
		int needle = 0;
		
		while( needle < RESOURCE_BUNDLE.length )
		{
			try
			{
				// A bundle that could not be loaded is skipped
				if( RESOURCE_BUNDLE[needle] != null )
					return RESOURCE_BUNDLE[needle].getString( key );
				needle++;
			}
			catch (MissingResourceException e)
			{
				// A missing key falls through to the next bundle.
				needle++;
			}
		}
		
		// No bundle has the key, so return the key as a string
		// surrounded by delimiters.
		return '!' + key + '!';
		
	}

	/**
	 * Fetches an untranslated message, i.e. the english version.
	 * 
	 * @param key
	 *            key The key for the message we want to fetch. This will be
	 *            defined in the en_US variant of the configured resource bundle.
	 * 
	 * @return The corresponding english version of the message, or an error
	 *         indication if the key was unrecognised.
	 */
	public static String getEnglishString( String key )
	{
		String retVal = null;
		try {
			// Only the first bundle is consulted, in en_US. Later bundles are never searched here.
			retVal = ResourceBundle.getBundle( BUNDLE_NAME[0], new Locale( "en", "US" ) ).getString( key ); // //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
		} catch (MissingResourceException e) {
			// Same "!key!" marker as getString, so a missing key shows up in the text.
			retVal =  '!' + key + '!';
		}
		return retVal;
	}
}
