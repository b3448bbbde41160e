/*
 * Lists four service states as fixed instances coded 0 to 3: starting, started, stopping and
 * stopped. Each passes its code to the superclass constructor.
 */
package com.torrerio.services.commontypes;

public class ServiceStatus extends Enum
{
	public ServiceStatus()
	{

	}

	private ServiceStatus(int value)
	{
		super(value);
	}

	/**
	 * 服务正在启动状态。
	 * 
	 */
	public static final ServiceStatus STARTING = new ServiceStatus(0);

	/**
	 * 服务启动状态。
	 * 
	 */
	public static final ServiceStatus STARTED = new ServiceStatus(1);

	/**
	 * 服务正在停止状态。
	 * 
	 */
	public static final ServiceStatus STOPPING = new ServiceStatus(2);

	/**
	 * 服务已停止状态。
	 * 
	 */
	public static final ServiceStatus STOPPED = new ServiceStatus(3);
}
