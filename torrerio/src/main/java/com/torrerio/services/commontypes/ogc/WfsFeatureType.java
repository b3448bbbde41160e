/*
 * Describes one WFS feature type: its name, title, spatial reference, bounding box and fields. The
 * field list starts as an empty list, not null.
 */
package com.torrerio.services.commontypes.ogc;

import com.torrerio.services.commontypes.Rect2D;

import java.util.ArrayList;
import java.util.List;

public class WfsFeatureType {
	public String name;
	public String title;
	public String srs;
	public Rect2D bbox;
	public List fieldList=new ArrayList();
}
