/*
 * Lists the server lifecycle states as fixed instances coded 0 to 7: loaded, starting, started,
 * paused, idle, stopping, stopped and unloaded. Each instance is built by passing its code to the
 * superclass constructor.
 */
package com.torrerio.services.commontypes;

/**
 * 服务器状态枚举类
 */
public class ServerStatus extends Enum
{
	public ServerStatus()
	{

	}

	/**
	 * Private, so codes are attached only by the constants declared in this class.
	 */
	private ServerStatus(int value)
	{
		super(value);
	}

	/**
	 * 加载完成状态
	 * 
	 */
	public static final ServerStatus LOADED = new ServerStatus(0);

	/**
	 * 启动状态
	 * 
	 */
	public static final ServerStatus STARTING = new ServerStatus(1);

	/**
	 * 已启动状态
	 * 
	 */
	public static final ServerStatus STARTED = new ServerStatus(2);

	/**
	 * 已暂停状态
	 * 
	 */
	public static final ServerStatus PAUSED = new ServerStatus(3);

	/**
	 * 空闲状态
	 * 
	 */
	public static final ServerStatus IDLED = new ServerStatus(4);

	/**
	 * 正在停止状态
	 * 
	 */
	public static final ServerStatus STOPPING = new ServerStatus(5);

	/**
	 * 已停止状态
	 * 
	 */
	public static final ServerStatus STOPPED = new ServerStatus(6);

	/**
	 * 已卸载状态
	 * 
	 */
	public static final ServerStatus UNLOADED = new ServerStatus(7);
}
