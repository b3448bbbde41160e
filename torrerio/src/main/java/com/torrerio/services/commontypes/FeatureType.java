/*
 * Defines the geometry kinds POINT, LINE and REGION. MapService maps engine dataset type names
 * onto them by name.
 */
package com.torrerio.services.commontypes;

/**
 * 几何对象（要素）类型。
 */
public class FeatureType extends Enum
{
	private FeatureType(int value)
	{
		super(value);
	}

	/**
	 * 点
	 */
	public static final FeatureType POINT = new FeatureType(1);

	/**
	 * 线
	 */
	public static final FeatureType LINE = new FeatureType(3);

	/**
	 * 面
	 */
	public static final FeatureType REGION = new FeatureType(5);
}
