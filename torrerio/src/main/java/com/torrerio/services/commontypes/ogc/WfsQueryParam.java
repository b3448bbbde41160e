/*
 * Carries a WFS query's type name, bounding box, feature ids and fields; maxFeatures starts at -1.
 */
package com.torrerio.services.commontypes.ogc;

import com.torrerio.services.commontypes.Rect2D;

public class WfsQueryParam{
	public String typeName;
	public Rect2D bbox;
	public String featureIDs;
	public int maxFeatures = -1;
	public String fields;

}
