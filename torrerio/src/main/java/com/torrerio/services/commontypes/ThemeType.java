/*
 * Theme type constants. Each is a ThemeType holding an integer code passed to Enum, and the
 * private constructor limits the instances to those declared here.
 */
package com.torrerio.services.commontypes;

/**
 * 专题图类型。
 */
public class ThemeType extends Enum
{
	private ThemeType(int value)
	{
		super(value);
	}

	/**
	 * 单值专题图
	 */
	public static final ThemeType UNIQUE = new ThemeType(1);

	/**
	 * 分段专题图
	 */
	public static final ThemeType RANGE = new ThemeType(2);

	/**
	 * 统计专题图
	 */
	public static final ThemeType GRAPH = new ThemeType(3);

	/**
	 * 等级符号专题图
	 */
	public static final ThemeType GRADUATEDSYMBOL = new ThemeType(4);

	/**
	 * 点密度专题图
	 */
	public static final ThemeType DOTDENSITY = new ThemeType(5);

	/**
	 * 标签专题图
	 */
	public static final ThemeType LABEL = new ThemeType(7);
}
