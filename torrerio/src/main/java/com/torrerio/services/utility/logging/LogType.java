/*
 * Defines three log destinations (file, console, or both) as fixed constants with values 0, 1 and
 * 2; the private constructor keeps other code from creating further instances.
 */
package com.torrerio.services.utility.logging;

import com.torrerio.services.commontypes.Enum;

/**
 * 日志类型
 * 
 * 
 */
public class LogType extends Enum
{

	private LogType(int value)
	{
		super(value);
	}

	/** 保存到文件 */
	public final static LogType FILE = new LogType(0);

	/** 输出到控制台 */
	public final static LogType CONSOLE = new LogType(1);

	/** 输出到文件和控制台 */
	public final static LogType FILEANDCONSOLE = new LogType(2);
}
