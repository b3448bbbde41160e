/*
 * One returned record: its field values as strings, a center point and its shape.
 */
package com.torrerio.services.commontypes;

import java.io.Serializable;

public class Record implements Serializable {
 
	public String[] fieldValues;
	public Point2D center;
	public Geometry shape;


}
