/*
 * Reduces a coordinate system to its unit. The copy takes over the same Units value, and equality
 * handles a null unit.
 */
package com.torrerio.services.commontypes;

import java.io.Serializable;

/**
 * 地图坐标系，记录坐标单位。
 */
public class MapCoordsSys implements Serializable
{
	public Units coordUnits;

	public MapCoordsSys()
	{
	}

	public MapCoordsSys(MapCoordsSys mapCoordsSys)
	{
		if (mapCoordsSys == null)
		{
			throw new IllegalArgumentException("不能用空对象构造MapCoordsSys");
		}
		this.coordUnits = mapCoordsSys.coordUnits;
	}

	public boolean equals(Object obj)
	{
		return obj instanceof MapCoordsSys && (coordUnits == null
				? ((MapCoordsSys) obj).coordUnits == null : coordUnits.equals(((MapCoordsSys) obj).coordUnits));
	}

	public int hashCode()
	{
		// Gives 0 for a null unit and the unit's own hash otherwise, which matches equals.
		return coordUnits == null ? 0 : coordUnits.hashCode();
	}
}
