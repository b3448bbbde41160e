package com.torrerio.services.commontypes;

import java.io.Serializable;

/**
* 公交换乘路线导引类
*/
public class TrafficTransferGuide implements Serializable
{

	/**
	* TrafficTransferGuide类的构造函数。
	*/
	public TrafficTransferGuide()
	{
		
	}
	
	/**
	 *导引项列表
	 */
	public TrafficTransferGuideItem[] items;

	/**
	 *总的导引距离
	 */
	public double totalDistance;

	/**
	 *总的导引权重
	 */
	public double totalWeight;
	
}
