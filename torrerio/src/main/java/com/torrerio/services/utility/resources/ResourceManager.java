/*
 * Looks up text by key in a resource bundle loaded once in the constructor and can fill it with
 * MessageFormat parameters. None of the lookups throws: each turns a failure into a readable
 * message string instead.
 */
package com.torrerio.services.utility.resources;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class ResourceManager
{
	private ResourceBundle bundle = null;

	public ResourceManager(String bundleName)
	{
		// If loading fails, bundle stays null and every later lookup returns the not-found
		// message.
		try
		{
			bundle = ResourceBundle.getBundle(bundleName);
		}
		catch(Exception e)
		{
			System.out.println("bundle:" + bundleName + " is null");
		}
	}
	
	public String getMessage(String key, String para) 
	{
		// A null para skips formatting entirely, so the raw text is returned unchanged.
		if(para != null)
			return getMessage(key, new Object[]{para});
		return getMessage(key);
	}

	public String getMessage(String key, Object[] parameters)
	{
		String message=null;
		try
		{
			message = bundle.getString(key);
			// For example, stored text "Hi {0}" with parameters {"Bob"} yields "Hi Bob".
			MessageFormat fmt = new MessageFormat(message);
			message = fmt.format(parameters);
		}
		catch (Exception e)
		{
			// message is still null only if the lookup failed; otherwise formatting threw.
			if(message==null)
				message="key("+key+") not found in resources.";
			else 
				message="fetch key("+key+") from resources failed:"+e.getMessage();
		}
		return message;
	}
	
	public String getMessage(String key)
	{
		String message=null;
		try
		{
			message = bundle.getString(key);
		}
		catch (Exception e)
		{
				message="key("+key+") not found in resources.";
		}
		return message;
	}
}
