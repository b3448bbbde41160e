/*
 * Static helpers that turn text into numbers and booleans without throwing, falling back to 0 or
 * false. A further helper joins a message and an exception's stack trace into one string.
 */
package com.torrerio.services.utility;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 解析文本与整理异常信息的静态工具方法。
 */
public class Tool
{
	private Tool()
	{
	}

	/**
	 * 解析整数，文本为空或不是整数时返回 0。
	 */
	public static int parseInt(String text)
	{
		try
		{
			// trim lets " 42 " parse as 42. A null text throws NullPointerException inside the
			// try, so null also yields 0.
			return Integer.parseInt(text.trim());
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	/**
	 * 解析浮点数，文本为空或不是数值时返回 0。
	 */
	public static double parseDouble(String text)
	{
		try
		{
			return Double.parseDouble(text.trim());
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	/**
	 * "true" 与 "1"（不区分大小写）为 true，其余为 false。
	 */
	public static boolean parseBoolean(String text)
	{
		if (text == null)
		{
			return false;
		}
		text = text.trim();
		// Only "true" in any letter case, or exactly "1", give true; "yes", "2" or "" give false.
		return text.equalsIgnoreCase("true") || text.equals("1");
	}

	/**
	 * 把说明与异常的信息及堆栈拼成一段文本。
	 */
	public static String getExceptionMsg(String message, Exception exception)
	{
		StringWriter writer = new StringWriter();
		writer.write(message);
		if (exception != null)
		{
			// The stack trace starts on a new line after the message. With a null exception the
			// result is the message alone.
			writer.write(System.getProperty("line.separator"));
			exception.printStackTrace(new PrintWriter(writer));
		}
		return writer.toString();
	}
}
