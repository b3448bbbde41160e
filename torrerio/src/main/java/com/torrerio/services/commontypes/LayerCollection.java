/*
 * A layer that also holds an ordered list of child layers.
 */
package com.torrerio.services.commontypes;

import java.util.ArrayList;

/**
 * 图层集合。它本身也是一个图层，按顺序包含若干子图层（子图层也可以是图层集合）。
 */
public class LayerCollection extends Layer
{
	private ArrayList layers = new ArrayList();

	public LayerCollection()
	{
	}

	/**
	 * 复制集合自身的属性与其中的每个图层。
	 */
	public LayerCollection(LayerCollection layerCollection)
	{
		// Each child is copied with its matching constructor. Nested collections are copied
		// recursively, plain layers keep sharing their settings, and null entries are kept.
		super(layerCollection);
		for (int i = 0; i < layerCollection.getCount(); i++)
		{
			Layer layer = layerCollection.get(i);
			if (layer instanceof LayerCollection)
			{
				layers.add(new LayerCollection((LayerCollection) layer));
			}
			else
			{
				layers.add(layer == null ? null : new Layer(layer));
			}
		}
	}

	public int getCount()
	{
		return layers.size();
	}

	public Layer get(int index)
	{
		return (Layer) layers.get(index);
	}

	/**
	 * 在 index 处插入图层，其后的图层依次后移。
	 */
	public void addLayer(int index, Layer layer)
	{
		// index must lie from 0 to getCount(); otherwise ArrayList throws
		// IndexOutOfBoundsException.
		layers.add(index, layer);
	}

	public boolean equals(Object obj)
	{
		// super.equals already requires the same class, so the cast is reached only for a
		// LayerCollection.
		return super.equals(obj) && layers.equals(((LayerCollection) obj).layers);
	}

	public int hashCode()
	{
		return super.hashCode() ^ layers.hashCode();
	}
}
