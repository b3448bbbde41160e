/*
 * Holds a mutable double-precision map coordinate, compared by value.
 */
package com.torrerio.services.commontypes;

import java.io.Serializable;

/**
 * 地理坐标点。
 */
public class Point2D implements Serializable
{
	public double x;
	public double y;

	public Point2D()
	{
	}

	public Point2D(double x, double y)
	{
		this.x = x;
		this.y = y;
	}

	public Point2D(Point2D point2D)
	{
		if (point2D == null)
		{
			throw new IllegalArgumentException("不能用空对象构造Point2D");
		}
		this.x = point2D.x;
		this.y = point2D.y;
	}

	/**
	 * 将点平移 dx、dy。
	 */
	public void offset(double dx, double dy)
	{
		// Changes the point in place: (1, 2) offset by (3, -1) becomes (4, 1), and every holder of
		// this object sees the move.
		this.x += dx;
		this.y += dy;
	}

	public boolean equals(Object obj)
	{
		// Coordinates are compared exactly with ==, with no tolerance.
		return obj instanceof Point2D && ((Point2D) obj).x == x && ((Point2D) obj).y == y;
	}

	public int hashCode()
	{
		return (x + "," + y).hashCode();
	}

	public String toString()
	{
		return "(" + x + ", " + y + ")";
	}
}
