/*
 * Enumerates the kinds of service as fixed instances coded 0 to 8. They run from undefined through
 * map, data, spatial analysis, network analysis, transfer analysis, grid analysis and cluster to
 * custom services.
 */
package com.torrerio.services.commontypes;

/**
 * 服务类型
 * 
 */
public class ServiceType extends Enum
{
	public ServiceType()
	{

	}

	private ServiceType(int value)
	{
		// Code 0 belongs to UNDEFINED, which ServiceInfo uses as its default type and as the
		// printed fallback when its type is null.
		super(value);
	}

	/**
	 * 未定义
	 * 
	 */
	public static final ServiceType UNDEFINED                  = new ServiceType(0);

	/**
	 * 地图服务
	 * 
	 */
	public static final ServiceType MAPSERVICE                 = new ServiceType(1);

	/**
	 * 数据服务
	 * 
	 */
	public static final ServiceType DATASERVICE                = new ServiceType(2);

	/**
	 * 空间分析服务
	 * 
	 */
	public static final ServiceType SPATIALANALYSTSERVICE      = new ServiceType(3);

	/**
	 * 网络分析服务
	 * 
	 */
	public static final ServiceType NETWORKANALYSTSERVICE      = new ServiceType(4);
	
	/**
	 * 交通换乘分析服务
	 * 
	 */
	public static final ServiceType TRAFFICTRANSFERANALYSTSERVICE      = new ServiceType(5);

	/**
	 * 栅格分析服务。
	 * 
	 */
	public static final ServiceType GRIDANALYSTSERVICE        = new ServiceType(6);

	/**
	 * 集群服务。
	 * 
	 */
	public static final ServiceType CLUSTERSERVICE            = new ServiceType(7);

	/**
	 * 自定义服务。
	 * 
	 */
	public static final ServiceType CUSTOMSERVICE             = new ServiceType(8);
}
