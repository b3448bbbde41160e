/*
 * Describes a turn table: the data source and dataset that hold it, the field names for the
 * from-edge, to-edge and node ids, and the weight fields. The copy constructor duplicates the
 * weight field array so the copy can be changed without touching the source. equals compares every
 * field, and two nulls count as equal. hashCode mixes four of the fields.
 */
package com.torrerio.services.commontypes;

import java.io.Serializable;

/**
* 转向表设置
*/
public class TurnTableSetting implements Serializable
{
	/**
	 * 表示拐点对应的属性表所在的数据集名称
	 */
	public String turnDatasetName;

	/**
	 * 表示拐点对应的属性表所在数据集的数据源名称
	 */
	public String turnDataSourceName;

	/**
	 * 表示拐点对应的属性表的权重字段
	 */
	public String[] turnWeightFields;

	/**
	 * 表示拐点对应的属性表的起始弧段ID字段名
	 */
	public String turnFromEdgeIDField;

	/**
	 * 表示拐点对应的属性表的终止弧段ID字段名
	 */
	public String turnToEdgeIDField;

	/**
	 *表示拐点对应的属性表的节点ID字段名
	 */
	public String turnNodeIDField;

	
	/**
	* TurnTableSetting类的构造函数。
	*/
	public TurnTableSetting()
	{
		
	}
	
	/**
	 * TurnTableSetting 类拷贝构造函数。
	 * 
	 * @param turnTableSetting
	 *            TurnTableSetting 类对象
	 */	
	public TurnTableSetting(TurnTableSetting turnTableSetting)
	{
		if(turnTableSetting == null)
		{
			throw new IllegalArgumentException("不能用空对象构造TurnTableSetting");
		}
		// The strings are shared rather than copied, since String is immutable.
		this.turnFromEdgeIDField = turnTableSetting.turnFromEdgeIDField;
		this.turnToEdgeIDField = turnTableSetting.turnToEdgeIDField;
		this.turnNodeIDField = turnTableSetting.turnNodeIDField;
		this.turnDatasetName = turnTableSetting.turnDatasetName;
		this.turnDataSourceName = turnTableSetting.turnDataSourceName;
		// A null array stays null in the copy. Otherwise a new array of the same length gets the
		// same elements in the same order.
		if(turnTableSetting.turnWeightFields != null)
		{
			int count = turnTableSetting.turnWeightFields.length;
			this.turnWeightFields = new String[count];
			for(int i=0; i<count; i++)
			{
				this.turnWeightFields[i] = turnTableSetting.turnWeightFields[i];
			}
		}
	}
	
	/**
	 * Compares all six fields in turn and returns false at the first field that differs.
	 */
	public boolean equals(Object obj)
	{
		// Object.equals is identity, so comparing an object with itself returns true at once.
		if(super.equals(obj))
		{
			return true;
		}
		else
		{
			if(obj instanceof TurnTableSetting)
			{
				TurnTableSetting newSetting = (TurnTableSetting)obj;
				//若其中某个对象的某个字段为空，而另一个对象的该字段不为空
				//则认为两个对象不相等，return false
				if(this.turnFromEdgeIDField == null && newSetting.turnFromEdgeIDField != null)
				{
					return false;
				}
				if(this.turnFromEdgeIDField != null && !this.turnFromEdgeIDField.equals(newSetting.turnFromEdgeIDField))
				{
					return false;
				}

				if(this.turnNodeIDField == null && newSetting.turnNodeIDField != null)
				{
					return false;
				}
				if(this.turnNodeIDField != null && !this.turnNodeIDField.equals(newSetting.turnNodeIDField))
				{
					return false;
				}

				if(this.turnToEdgeIDField == null && newSetting.turnToEdgeIDField != null)
				{
					return false;
				}
				if(this.turnToEdgeIDField != null && !this.turnToEdgeIDField.equals(newSetting.turnToEdgeIDField))
				{
					return false;
				}
				//若两个对象都含有权值字段数组
				if(this.turnWeightFields != null && newSetting.turnWeightFields != null)
				{
					if(this.turnWeightFields.length != newSetting.turnWeightFields.length)
					{
						return false;
					}
					else
					{
						for(int i=0; i<this.turnWeightFields.length; i++)
						{
							if(this.turnWeightFields[i] == null && newSetting.turnWeightFields[i] != null)
							{
								return false;
							}
							if(this.turnWeightFields[i] != null && !this.turnWeightFields[i].equals(newSetting.turnWeightFields[i]))
							{
								return false;
							}
						}
					}					
				}
				else//若其中一个对象含有，而另一个没有权值字段数组。则返回false
				{
					if(this.turnWeightFields != null || newSetting.turnWeightFields != null)
					{
						return false;
					}
				}

				// The dataset and data source names use the same null-aware check as the id
				// fields.
				if(this.turnDatasetName == null && newSetting.turnDatasetName != null)
				{
					return false;
				}
				if(this.turnDatasetName != null && !this.turnDatasetName.equals(newSetting.turnDatasetName))
				{
					return false;
				}	

				if(this.turnDataSourceName == null && newSetting.turnDataSourceName != null)
				{
					return false;
				}
				if(this.turnDataSourceName != null && !this.turnDataSourceName.equals(newSetting.turnDataSourceName))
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
		// Only the data source name, dataset name, weight fields and from-edge field feed the
		// hash. Objects that equals accepts agree on those four, so they still hash alike.
		// Arrays.hashCode works on array content, which matches the slot-by-slot check in equals.
		final int prime = 31;
		int result = 1;
		result = prime * result +
		((turnDataSourceName == null) ? 0 : turnDataSourceName.hashCode());
		result = prime * result +
		((turnDatasetName == null) ? 0 : turnDatasetName.hashCode());
		result = prime * result +
		((turnWeightFields == null) ? 0 : java.util.Arrays.hashCode(turnWeightFields));
		result = prime * result +
		((turnFromEdgeIDField == null) ? 0 : turnFromEdgeIDField.hashCode());

		return result;
	}
}
