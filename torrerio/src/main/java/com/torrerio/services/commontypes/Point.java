/*
 * Holds an integer pixel coordinate, compared by value.
 */
package com.torrerio.services.commontypes;

import java.io.Serializable;

/**
 * 像素坐标点。
 */
public class Point implements Serializable
{
	public int x;
	public int y;

	public Point()
	{
	}

	public Point(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	public Point(Point point)
	{
		if (point == null)
		{
			throw new IllegalArgumentException("不能用空对象构造Point");
		}
		this.x = point.x;
		this.y = point.y;
	}

	public boolean equals(Object obj)
	{
		return obj instanceof Point && ((Point) obj).x == x && ((Point) obj).y == y;
	}

	public int hashCode()
	{
		// The hash is taken from the "x,y" string, so (3, 4) hashes "3,4". Equal points produce
		// the same string.
		return (x + "," + y).hashCode();
	}

	public String toString()
	{
		return "(" + x + ", " + y + ")";
	}
}
