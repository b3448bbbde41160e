/*
 * Holds a geometry type plus its point array, with a deep copy and value equality.
 */
package com.torrerio.services.commontypes;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 几何对象：几何类型与它的坐标点。
 */
public class Geometry implements Serializable
{
	public FeatureType feature;
	public Point2D[] points;

	public Geometry()
	{
	}

	public Geometry(Geometry geometry)
	{
		if (geometry == null)
		{
			throw new IllegalArgumentException("不能用空对象构造Geometry");
		}
		this.feature = geometry.feature;
		// Points are copied one by one, keeping null entries; a null array stays null.
		if (geometry.points != null)
		{
			this.points = new Point2D[geometry.points.length];
			for (int i = 0; i < geometry.points.length; i++)
			{
				if (geometry.points[i] != null)
				{
					this.points[i] = new Point2D(geometry.points[i]);
				}
			}
		}
	}

	public boolean equals(Object obj)
	{
		if (!(obj instanceof Geometry))
		{
			return false;
		}
		Geometry geometry = (Geometry) obj;
		// Points are compared element by element with Point2D.equals, and their order matters.
		return (feature == null ? geometry.feature == null : feature.equals(geometry.feature))
				&& Arrays.equals(points, geometry.points);
	}

	public int hashCode()
	{
		// The hash ignores feature; equal geometries have equal points, so it stays consistent
		// with equals.
		return Arrays.hashCode(points);
	}
}
