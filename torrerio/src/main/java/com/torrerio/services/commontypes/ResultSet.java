package com.torrerio.services.commontypes;

import java.io.Serializable;

/**
 * 
 * 查询结果。
 * 
 *
 */
public class ResultSet implements Serializable
{
	/**
	 * 查询结果。
	 */
	public RecordSet[] recordSets = new RecordSet[0];

	/**
	 * 服务器所响应的当前请求的记录条数。
	 */
	public int         currentCount;

	/**
	 * 满足结果条件的记录总数（忽略 startRecord ）。
	 */
	public int         totalCount;
	
	/**
	 * 自定义响应内容。
	 */
	public String      customResponse;
}
