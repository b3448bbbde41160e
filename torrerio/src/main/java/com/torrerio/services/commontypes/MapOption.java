/*
 * Holds output options, which consist of the image format; options are copied and compared by
 * format.
 */
package com.torrerio.services.commontypes;

import java.io.Serializable;

/**
 * 出图选项。
 */
public class MapOption implements Serializable
{
	/**
	 * 图片格式，默认为 PNG。
	 */
	public ImageFormat format = ImageFormat.PNG;

	public MapOption()
	{
	}

	public MapOption(MapOption mapOption)
	{
		if (mapOption == null)
		{
			throw new IllegalArgumentException("不能用空对象构造MapOption");
		}
		this.format = mapOption.format;
	}

	public boolean equals(Object obj)
	{
		return obj instanceof MapOption
				&& (format == null ? ((MapOption) obj).format == null : format.equals(((MapOption) obj).format));
	}

	public int hashCode()
	{
		// A null format hashes to 0; otherwise this is the format's int value, through
		// Enum.hashCode.
		return format == null ? 0 : format.hashCode();
	}
}
