/*
 * Gives fixed placement options for a geometry, each handing its code to the superclass: none (-1,
 * the default), middle (0), left (1) and right (2).
 */
package com.torrerio.services.commontypes;

public class SideType extends Enum
{
	public SideType()
	{

	}

	private SideType(int value)
	{
		super(value);
	}

	/**
	 * 忽略，默认此项。
	 * 
	 */
	public static final SideType NONE       = new SideType(-1);

	/**
	 * 几何对象被居中。
	 * 
	 */
	public static final SideType MIDDLE     = new SideType(0);

	/**
	 * 几何对象被放置在左侧。
	 * 
	 */
	public static final SideType LEFT       = new SideType(1);

	/**
	 * 几何对象被放置在右侧。
	 * 
	 */
	public static final SideType RIGHT      = new SideType(2);
}
