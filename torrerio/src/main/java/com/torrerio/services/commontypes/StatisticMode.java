/*
 * Lists the aggregate functions as fixed instances coded 1 to 6: max, min, average, sum, standard
 * deviation and variance.
 */
package com.torrerio.services.commontypes;

import java.io.Serializable;

/**
 * 汇总方式
 * 
 */
public class StatisticMode extends Enum implements Serializable
{
	public StatisticMode()
	{

	}

	/**
	 * Each constant forwards its code to the superclass here; code 0 is not used by any constant.
	 */
	private StatisticMode(int value)
	{
		super(value);
	}

	/**
	 * 最大值
	 * 
	 */
	public static final StatisticMode MAX = new StatisticMode(1);

	/**
	 * 最小值
	 * 
	 */
	public static final StatisticMode MIN = new StatisticMode(2);

	/**
	 * 平均值
	 * 
	 */
	public static final StatisticMode AVERAGE = new StatisticMode(3);

	/**
	 * 总和
	 * 
	 */
	public static final StatisticMode SUM = new StatisticMode(4);

	/**
	 * 标准偏差
	 * 
	 */
	public static final StatisticMode STDDEVIATION = new StatisticMode(5);

	/**
	 * 方差
	 * 
	 */
	public static final StatisticMode VARIANCE = new StatisticMode(6);
}
