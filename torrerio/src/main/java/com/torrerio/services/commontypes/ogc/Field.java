/*
 * Describes one feature field: its name, type, nillable flag, occurrence and length limits and
 * text value, plus a spatial reference and point array for geometry.
 */
package com.torrerio.services.commontypes.ogc;

import com.torrerio.services.commontypes.Point2D;
import com.torrerio.services.utility.Tool;

public class Field{
	public String fieldName;
	public String fieldType;
	public boolean nillable;
	public int minOccurs;
	public int maxLength;
	public String fieldValue;

	public String srsName;
	public Point2D[] point2Ds;
	
	/**
	 * Gives null unless the type is gml:PolygonPropertyType and srsName1 is non-empty. The value
	 * is read as space-separated x,y pairs, so "1,2 3,4" gives the points (1,2) and (3,4).
	 */
	private Point2D[] getGeometryPoint2Ds(final String srsName1){
		if(!"gml:PolygonPropertyType".equals(fieldType)){
			return null;
		}
		Point2D[] points=null;
		if(srsName1 != null && srsName1.length()>0){
			final String[] coords=fieldValue.split(" ");
			final int len=coords.length;
			points=new Point2D[len];
			for(int i=0;i<len;i++){
				final String strCoord=coords[i];
				final String[] xy=strCoord.split(",");
				points[i]=new Point2D(Tool.parseDouble(xy[0]),Tool.parseDouble(xy[1]));
			}
		}
		return points;
	}
}
