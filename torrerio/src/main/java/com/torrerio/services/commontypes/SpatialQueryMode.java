/*
 * Lists the spatial relations a query can test, as fixed instances. NONE (-1) means location is
 * ignored; identity, disjoint, intersect, touch, overlap, cross, within and contain are coded 0 to
 * 7.
 */
package com.torrerio.services.commontypes;

/**
 * 空间查询操作关系
 * 
 */
public class SpatialQueryMode extends Enum
{
	public SpatialQueryMode()
	{

	}

	/**
	 * Forwards the code to the superclass. Here -1 is an ordinary code for NONE rather than an
	 * error value.
	 */
	private SpatialQueryMode(int value)
	{
		super(value);
	}

	/**
	 * 忽略空间位置关系
	 * 
	 */
	public static final SpatialQueryMode NONE = new SpatialQueryMode(-1);

	/**
	 * 相接（重合）
	 * 
	 */
	public static final SpatialQueryMode IDENTITY = new SpatialQueryMode(0);

	/**
	 * 不相交
	 * 
	 */
	public static final SpatialQueryMode DISJOINT = new SpatialQueryMode(1);

	/**
	 * 相交
	 * 
	 */
	public static final SpatialQueryMode INTERSECT = new SpatialQueryMode(2);

	/**
	 * 接触
	 * 
	 */
	public static final SpatialQueryMode TOUCH = new SpatialQueryMode(3);

	/**
	 * 重叠
	 * 
	 */
	public static final SpatialQueryMode OVERLAP = new SpatialQueryMode(4);

	/**
	 * 交叉
	 * 
	 */
	public static final SpatialQueryMode CROSS = new SpatialQueryMode(5);

	/**
	 * 内含
	 * 
	 */
	public static final SpatialQueryMode WITHIN = new SpatialQueryMode(6);

	/**
	 * 包含
	 * 
	 */
	public static final SpatialQueryMode CONTAIN = new SpatialQueryMode(7);

}
