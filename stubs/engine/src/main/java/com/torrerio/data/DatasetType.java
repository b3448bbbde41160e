package com.torrerio.data;

/**
 * Stand-in for the GIS engine's dataset types.
 */
public enum DatasetType {
	POINT, LINE, REGION, TRAFFICMODEL
}
