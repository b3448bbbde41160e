package com.torrerio.services.commontypes;

import java.io.Serializable;

/**
* 公交换乘分析参数类
*/
public class TrafficTransferAnalystParam implements Serializable
{

	/**
	* TrafficTransferAnalystParam类的构造函数。
	*/
	public TrafficTransferAnalystParam()
	{
		
	}
	/**
	 *公交网络数据集信息
	 */
    public DatasetInfo networkDatasetInfo ;

    /**
	 *公交线路数据集信息
	 */
	public DatasetInfo lineDatasetInfo ;

	/**
	 *公交站点数据集信息
	 */
	public DatasetInfo stopDatasetInfo ;

	/**
	 *是否为公交模型加载临时层
	 */
	public boolean loadModel = false; 

	/**
	 *存储优先选乘线路的ID数组
	 */
	public int[] priorLines = null;

	/**
	 *站点数据集中站点名称字段
	 */
	public String stopNameField ;

	/**
	 *线路数据集中线路名称字段
	 */
	public String lineNameField ;

	/**
	 *线路数据集中权重字段
	 */
	public String weightField ;
}
