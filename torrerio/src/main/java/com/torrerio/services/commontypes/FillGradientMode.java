/*
 * It declares no constants, so Enum.parse returns null for this type.
 */
package com.torrerio.services.commontypes;

/**
 * 填充渐变方式。
 */
public class FillGradientMode extends Enum
{
	private FillGradientMode(int value)
	{
		super(value);
	}
}
