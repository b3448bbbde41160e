/*
 * Defines four layer-setting kinds with distinct values 0 to 3. Each constant therefore equals
 * only itself and serialized copies of itself.
 */
package com.torrerio.services.commontypes;

/**
 * 图层设置类型。
 */
public class LayerSettingType extends Enum
{
	private LayerSettingType(int value)
	{
		super(value);
	}

	/**
	 * 引擎图层
	 */
	public static final LayerSettingType SUPERMAP = new LayerSettingType(0);

	/**
	 * WMS 图层
	 */
	public static final LayerSettingType WMS = new LayerSettingType(1);

	/**
	 * WFS 图层
	 */
	public static final LayerSettingType WFS = new LayerSettingType(2);

	/**
	 * 地图服务集合图层
	 */
	public static final LayerSettingType SUPERMAPCOLLECTION = new LayerSettingType(3);
}
