package com.torrerio.services.utility.resources;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class ResourceManager
{
	private ResourceBundle bundle = null;

	public ResourceManager(String bundleName)
	{
		try
		{
			// If loading fails, bundle stays null and every lookup returns the not-found text.
			bundle = ResourceBundle.getBundle(bundleName);
		}
		catch(Exception e)
		{
			System.out.println("bundle:" + bundleName + " is null");
		}
	}
	
	public String getMessage(String key, String para) 
	{
		// With a null para the raw pattern comes back unformatted.
		if(para != null)
			return getMessage(key, new Object[]{para});
		return getMessage(key);
	}

	public String getMessage(String key, Object[] parameters)
	{
		String rc=null;
		try
		{
			rc = bundle.getString(key);
			MessageFormat fmt = new MessageFormat(rc);
			rc = fmt.format(parameters);
		}
		catch (Exception e)
		{
			// rc is still null only if the lookup failed; otherwise formatting threw.
			if(rc==null)
				rc="key("+key+") not found in resources.";
			else 
				rc="fetch key("+key+") from resources failed:"+e.getMessage();
		}
		return rc;
	}
	
	public String getMessage(String key)
	{
		String rc=null;
		try
		{
			rc = bundle.getString(key);
		}
		catch (Exception e)
		{
				rc="key("+key+") not found in resources.";
		}
		return rc;
	}
}
