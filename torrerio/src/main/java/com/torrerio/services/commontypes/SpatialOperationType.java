/*
 * Names the six overlay operations as fixed instances coded 1 to 6: clip, erase, identity,
 * intersection, xor and union. No constant uses code 0.
 */
package com.torrerio.services.commontypes;

/**
 * 空间分析操作类型
 * 
 */
public class SpatialOperationType extends Enum
{
	public SpatialOperationType()
	{

	}

	/**
	 * Each constant forwards its code to the superclass here, while the public no-argument
	 * constructor calls the superclass's default constructor instead.
	 */
	private SpatialOperationType(int value)
	{
		super(value);
	}

	/**
	 * 裁剪分析。
	 * 
	 */
	public static final SpatialOperationType CLIP         = new SpatialOperationType(1);
	
	/**
	 * 擦除分析。
	 * 
	 */
	public static final SpatialOperationType ERASE        = new SpatialOperationType(2);
	
	/**
	 * 识别分析。
	 * 
	 */
	public static final SpatialOperationType IDENTITY     = new SpatialOperationType(3);
	
	/**
	 * 相交分析。
	 * 
	 */
	public static final SpatialOperationType INTERSECTION = new SpatialOperationType(4);
	
	/**
	 * 异或分析。
	 * 
	 */
	public static final SpatialOperationType XOR          = new SpatialOperationType(5);
	
	/**
	 * 合并分析。
	 * 
	 */
	public static final SpatialOperationType UNION        = new SpatialOperationType(6);

}
