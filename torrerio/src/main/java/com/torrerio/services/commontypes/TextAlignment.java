/*
 * Text alignment type built on Enum; its private constructor passes the integer value on to Enum.
 */
package com.torrerio.services.commontypes;

/**
 * 文本对齐方式。
 */
public class TextAlignment extends Enum
{
	private TextAlignment(int value)
	{
		super(value);
	}
}
