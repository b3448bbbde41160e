/*
 * Holds the display and query properties of one layer, plus a LayerSetting describing its data.
 * LayerCollection extends it with child layers. Equality compares every property and the setting.
 */
package com.torrerio.services.commontypes;

import java.io.Serializable;
import java.util.Objects;

/**
 * 图层。图层的数据来源由它的图层设置描述。
 */
public class Layer implements Serializable
{
	public String name;
	public String caption;
	public String description;
	public String displayFilter;
	public boolean isSymbolScalable;
	public boolean queryable;
	/**
	 * New layers start visible and fully opaque, with opaqueRate at 100.
	 */
	public boolean visible = true;
	public double minScale;
	public double maxScale;
	public int minVisibleGeometrySize;
	public int opaqueRate = 100;

	/**
	 * This field is set only through the constructors and has no setter.
	 */
	private LayerSetting layerSetting;

	public Layer()
	{
	}

	public Layer(LayerSetting layerSetting)
	{
		this.layerSetting = layerSetting;
	}

	/**
	 * 复制图层的各项属性；图层设置与源图层共用。
	 */
	public Layer(Layer layer)
	{
		if (layer == null)
		{
			throw new IllegalArgumentException("不能用空对象构造Layer");
		}
		this.name = layer.name;
		this.caption = layer.caption;
		this.description = layer.description;
		this.displayFilter = layer.displayFilter;
		this.isSymbolScalable = layer.isSymbolScalable;
		this.queryable = layer.queryable;
		this.visible = layer.visible;
		this.minScale = layer.minScale;
		this.maxScale = layer.maxScale;
		this.minVisibleGeometrySize = layer.minVisibleGeometrySize;
		this.opaqueRate = layer.opaqueRate;
		this.layerSetting = layer.layerSetting;
	}

	public LayerSetting getLayerSetting()
	{
		return layerSetting;
	}

	public boolean equals(Object obj)
	{
		// The exact class is required, so a LayerCollection never equals a plain Layer with the
		// same properties.
		if (obj == null || obj.getClass() != getClass())
		{
			return false;
		}
		Layer layer = (Layer) obj;
		return Objects.equals(name, layer.name) && Objects.equals(caption, layer.caption)
				&& Objects.equals(description, layer.description) && Objects.equals(displayFilter, layer.displayFilter)
				&& isSymbolScalable == layer.isSymbolScalable && queryable == layer.queryable
				&& visible == layer.visible && minScale == layer.minScale && maxScale == layer.maxScale
				&& minVisibleGeometrySize == layer.minVisibleGeometrySize
				&& opaqueRate == layer.opaqueRate && Objects.equals(layerSetting, layer.layerSetting);
	}

	public int hashCode()
	{
		// Uses a subset of the fields that equals compares: name, caption, queryable, visible and
		// the setting's hash. Equal layers therefore hash alike.
		return (name + "," + caption + "," + queryable + "," + visible + ","
				+ (layerSetting == null ? 0 : layerSetting.hashCode())).hashCode();
	}
}
