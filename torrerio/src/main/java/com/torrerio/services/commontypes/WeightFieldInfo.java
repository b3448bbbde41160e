/*
 * Holds a weight field name and the two field names used for the from-to and to-from directions.
 * The copy constructor copies all three strings, and equals compares them with null matching only
 * null. hashCode mixes the same three strings, so objects that equals accepts hash alike.
 */
package com.torrerio.services.commontypes;

import java.io.Serializable;

/**
* 拐点权重字段信息。
*/	
public class WeightFieldInfo implements Serializable
{
	/**
	* 权重字段的名称
	*
	* eg: distance、length、time等
	*/
	public String name = null;

	/**
	* 起始弧段到终止弧段之间的间隔对应字段
	*
	* eg: fTdistance、fTlength、fTtime等
	*/
	public String fTWeightField = null;

	/**
	* 终止弧段到起始弧段之间的间隔对应字段
	*
	* eg: tFdistance、tFlength、tFtime等
	*/
	public String tFWeightField = null;

	/**
	 * WeightFieldInfo类构造函数。
	*/
	public WeightFieldInfo()
	{
		
	}

	/**
	 * 拷贝构造函数
	 *
	 * @param weightFieldInfo
	 */
	public WeightFieldInfo(WeightFieldInfo weightFieldInfo)
	{
		if (weightFieldInfo == null)
		{
			throw new IllegalArgumentException("不能用空对象构造WeightFieldInfo");
		}
		this.name = weightFieldInfo.name;
		this.fTWeightField = weightFieldInfo.fTWeightField;
		this.tFWeightField = weightFieldInfo.tFWeightField;
	}
	
	public boolean equals(Object o)
	{
		// Object.equals is identity, so the same instance returns true before any field is read.
		if (super.equals(o))
		{
			return true;
		}
		else
		{
			if (o instanceof WeightFieldInfo)
			{
				WeightFieldInfo newInfo = (WeightFieldInfo)o;

				// For each field, null matches only null and otherwise String.equals decides. The
				// first field that differs returns false.
				if (this.name == null && newInfo.name != null)
				{
					return false;
				}
				else if (this.name != null && !this.name.equals(newInfo.name))
				{
					return false;
				}
				if (this.fTWeightField == null && newInfo.fTWeightField != null)
				{
					return false;
				}
				else if (this.fTWeightField != null && !this.fTWeightField.equals(newInfo.fTWeightField))
				{
					return false;
				}
				if (this.tFWeightField == null && newInfo.tFWeightField != null)
				{
					return false;
				}
				else if (this.tFWeightField != null && !this.tFWeightField.equals(newInfo.tFWeightField))
				{
					return false;
				}
				return true;
			}
			else
			{
				return false;
			}
		}
	}
	
	public int hashCode()
	{
		// With all three fields null the result is 31 * 31 * 31 = 29791.
		final int prime = 31;
		int result = 1;
		result = prime * result +
		((this.name == null) ? 0 : this.name.hashCode());
		result = prime * result +
		((this.fTWeightField == null) ? 0 : this.fTWeightField.hashCode());
		result = prime * result +
		((this.tFWeightField == null) ? 0 : this.tFWeightField.hashCode());

		return result;
	}

}
