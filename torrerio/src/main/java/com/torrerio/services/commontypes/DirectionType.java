/*
 * It declares no constants, so Enum.parse finds nothing for this type.
 */
package com.torrerio.services.commontypes;

/**
 * 行驶方向。
 */
public class DirectionType extends Enum
{
	private DirectionType(int value)
	{
		super(value);
	}
}
