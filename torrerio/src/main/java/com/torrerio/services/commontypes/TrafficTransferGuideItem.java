package com.torrerio.services.commontypes;

import java.io.Serializable;

/**
* 公交换乘路线导引项类
*/
public class TrafficTransferGuideItem implements Serializable
{

	/**
	* TrafficTransferGuideItem类的构造函数。
	*/
	public TrafficTransferGuideItem()
	{
		
	}
	
	/**
	 * 导引项线路名称
	 */
	public String lineName;
	
	/**
	 * 导引项线路ID
	 */
	public int lineID;
	
	/**
	 *导引项起始站名称
	 */
	public String startStopName;
	
	/**
	 *导引项终止站名称
	 */
	public String endStopName;
	
	/**
	 * 导引项里程
	 */
	public double distance;
	
	/**
	 * 导引项权重
	 */
	public double weight;

	/**
	 *导引项起始站ID
	 */
	public int startStopID;

	/**
	 *导引项终止站ID
	 */
	public int endStopID;	
}
