/*
 * Gives static access to one shared ResourceManager, so callers need no instance; every method
 * just forwards to it.
 */
package com.torrerio.services.utility.resources;

public class ResourceUtils
{
	private static ResourceManager manager = null;
	/**
	 * Runs once when the class is first used; if the bundle cannot be loaded, all later calls
	 * return fallback messages.
	 */
	static
	{
		manager = new ResourceManager("com.torrerio.server.utility.resources");
	}

	public static String getMessage(String key, Object[] parameters)
	{
		return manager.getMessage(key, parameters);
	}

	public static String getMessage(String key)
	{
		return manager.getMessage(key);
	}
	
	public static String getMessage(String key, String para)
	{
		return manager.getMessage(key, para);
	}
}
