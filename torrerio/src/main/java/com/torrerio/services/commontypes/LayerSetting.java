/*
 * Base for layer settings that records only the setting type; equality and hash depend on that
 * type alone.
 */
package com.torrerio.services.commontypes;

import java.io.Serializable;

/**
 * 图层设置的基类，记录图层设置的类型。
 */
public class LayerSetting implements Serializable
{
	public LayerSettingType layerSettingType;

	public boolean equals(Object obj)
	{
		if (!(obj instanceof LayerSetting))
		{
			return false;
		}
		LayerSettingType other = ((LayerSetting) obj).layerSettingType;
		return layerSettingType == null ? other == null : layerSettingType.equals(other);
	}

	/**
	 * 由类型名称得到，相同类型的设置得到相同的值。
	 */
	public int hashCode()
	{
		// The same type constant always gives the same name, so equal settings hash alike.
		return layerSettingType == null ? 0 : layerSettingType.getName().hashCode();
	}
}
