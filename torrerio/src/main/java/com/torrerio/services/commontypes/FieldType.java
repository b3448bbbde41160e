/*
 * Defines the field value kinds INT32, DOUBLE and TEXT, which Enum.parse can resolve by name.
 */
package com.torrerio.services.commontypes;

/**
 * 字段类型。
 */
public class FieldType extends Enum
{
	private FieldType(int value)
	{
		super(value);
	}

	/**
	 * 32 位整数
	 */
	public static final FieldType INT32 = new FieldType(4);

	/**
	 * 双精度数
	 */
	public static final FieldType DOUBLE = new FieldType(7);

	/**
	 * 文本
	 */
	public static final FieldType TEXT = new FieldType(10);
}
