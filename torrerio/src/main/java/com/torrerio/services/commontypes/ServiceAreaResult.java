/*
 * Adds the computed service area geometries to the general network analysis result.
 */
package com.torrerio.services.commontypes;

public class ServiceAreaResult extends NetworkAnalystResult {

	/**
	 * 服务区分析的结果。
	 */
	public Geometry[] areaRegions;
}
