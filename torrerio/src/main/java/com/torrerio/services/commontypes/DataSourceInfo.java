package com.torrerio.services.commontypes;

import java.io.Serializable;

/**
 * 数据源信息。
 */
public class DataSourceInfo implements Serializable
{
	/**
	 * 数据源名称（别名）。
	 */
	public String name;
}
