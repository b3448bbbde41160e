/*
 * Static logging front that sends info, warning and severe messages to the java.util.logging
 * logger named by defaultName, which starts as "service".
 */
package com.torrerio.services.utility.logging;

import java.util.logging.Level;

/**
 * 服务日志。消息写入 java.util.logging 中名称为当前默认名称的日志记录器。
 */
public class Logger
{
	private static String defaultName = "service";

	private Logger()
	{
	}

	/**
	 * 设定默认日志记录器的名称与级别，之后的日志都写入该记录器。
	 */
	public static synchronized void setDefaultProperty(String name, Level level)
	{
		// Both this method and getLogger lock the class, so a message logged after
		// setDefaultProperty returns goes to the new name.
		defaultName = name;
		java.util.logging.Logger logger = java.util.logging.Logger.getLogger(name);
		logger.setLevel(level);
	}

	private static synchronized java.util.logging.Logger getLogger()
	{
		// Looked up on every message rather than cached, so a change of defaultName takes effect
		// at once.
		return java.util.logging.Logger.getLogger(defaultName);
	}

	public static void info(String message)
	{
		getLogger().info(message);
	}

	public static void warning(String message)
	{
		getLogger().warning(message);
	}

	public static void severe(String message)
	{
		getLogger().severe(message);
	}
}
