/*
 * Holds a serializable RGB triple, compared by value and hashed by packing the channels.
 */
package com.torrerio.services.commontypes;

import java.io.Serializable;

/**
 * RGB 颜色。
 */
public class Color implements Serializable
{
	public int red;
	public int green;
	public int blue;

	public Color()
	{
	}

	public Color(int red, int green, int blue)
	{
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	public Color(Color color)
	{
		if (color == null)
		{
			// Copying from null is rejected with IllegalArgumentException.
			throw new IllegalArgumentException("不能用空对象构造Color");
		}
		this.red = color.red;
		this.green = color.green;
		this.blue = color.blue;
	}

	public int getRed()
	{
		return red;
	}

	public int getGreen()
	{
		return green;
	}

	public int getBlue()
	{
		return blue;
	}

	public boolean equals(Object obj)
	{
		if (!(obj instanceof Color))
		{
			return false;
		}
		Color color = (Color) obj;
		return color.red == red && color.green == green && color.blue == blue;
	}

	public int hashCode()
	{
		// The three channels are packed into one int: (1, 2, 3) gives 0x010203 = 66051. Different
		// colors get different hashes when each channel lies within 0–255.
		return (red << 16) | (green << 8) | blue;
	}

	public String toString()
	{
		return "(" + red + ", " + green + ", " + blue + ")";
	}
}
