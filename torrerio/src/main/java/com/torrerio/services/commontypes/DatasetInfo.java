/*
 * Names a dataset by datasource and dataset name, with optional type and bounds; equality covers
 * all four fields.
 */
package com.torrerio.services.commontypes;

import java.io.Serializable;
import java.util.Objects;

/**
 * 数据集信息。
 */
public class DatasetInfo implements Serializable
{
	public String datasourceName;
	public String datasetName;
	public FeatureType datasetType;
	public Rect2D bounds;

	public DatasetInfo()
	{
	}

	public DatasetInfo(DatasetInfo datasetInfo)
	{
		if (datasetInfo == null)
		{
			throw new IllegalArgumentException("不能用空对象构造DatasetInfo");
		}
		this.datasourceName = datasetInfo.datasourceName;
		this.datasetName = datasetInfo.datasetName;
		this.datasetType = datasetInfo.datasetType;
		// Bounds are copied into a new Rect2D when present, while the type is taken over as the
		// same Enum constant.
		if (datasetInfo.bounds != null)
		{
			this.bounds = new Rect2D(datasetInfo.bounds);
		}
	}

	public boolean equals(Object obj)
	{
		if (!(obj instanceof DatasetInfo))
		{
			return false;
		}
		DatasetInfo info = (DatasetInfo) obj;
		return Objects.equals(datasourceName, info.datasourceName) && Objects.equals(datasetName, info.datasetName)
				&& Objects.equals(datasetType, info.datasetType) && Objects.equals(bounds, info.bounds);
	}

	public int hashCode()
	{
		// Only the two names feed the hash, as "Roads@City" for dataset Roads in City. Equal
		// objects have equal names and so the same hash; null names render as "null".
		return (datasetName + "@" + datasourceName).hashCode();
	}
}
