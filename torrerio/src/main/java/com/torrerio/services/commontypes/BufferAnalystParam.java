package com.torrerio.services.commontypes;

import java.io.Serializable;

/**
 * 缓冲区分析参数。
 */
public class BufferAnalystParam implements Serializable
{
	/**
	 * 缓冲距离。
	 */
	public double distance;
}
