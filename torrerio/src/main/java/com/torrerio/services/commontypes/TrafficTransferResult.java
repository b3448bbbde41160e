package com.torrerio.services.commontypes;

import java.io.Serializable;

/**
* 公交换乘分析结果类
*/
public class TrafficTransferResult implements Serializable
{
	/**
	* TrafficTransferResult类的构造函数。
	*/
	public TrafficTransferResult()
	{
		
	}
	 
     /**
	  * 出行方案对象列表
	  */
	 public TrafficTransferGuide[] guides;
	 
	 /**
	  * 错误信息
	  */
	 public String message=null;
}
