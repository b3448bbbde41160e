/*
 * Declares only PNG, which MapOption uses as its default format.
 */
package com.torrerio.services.commontypes;

/**
 * 图片格式。
 */
public class ImageFormat extends Enum
{
	private ImageFormat(int value)
	{
		super(value);
	}

	/**
	 * PNG 图片
	 */
	public static final ImageFormat PNG = new ImageFormat(0);
}
