/*
 * Loads one API resource bundle when the class initializes and serves its message strings and its
 * locale through static lookups that the whole API shares.
 */
package com.ralnetia.api.base;

import java.util.ResourceBundle;

public class EssApiResourceBundle
{
	private static ResourceBundle s_resBundle = null;
	
	static public String sm_getString(String key)
	{
		return s_resBundle.getString(key);
	}
	
	static public String getLocaleInfo() {
		return s_resBundle.getLocale().toString();
	}
	
	static public String getString(String key)
	{		
		return s_resBundle.getString(key);
	}
	

    
    static
    {
    	
    	s_resBundle = ResourceBundle.getBundle("com.ralnetia.api.resources.ApiObjectProperties");
    }

}
