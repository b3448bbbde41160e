/*
 * Holds a WMS feature-info result as a version, a namespace, and arrays of field names and field
 * values.
 */
package com.torrerio.services.commontypes.ogc;

public class WmsFeatureInfo{
	public String version;
	public String nameSpaceURI;
	public String[] fields;
	public String[] fieldValues;
}
