/*
 * One guide entry: identifiers, distance, length, weight, name, bounds, turn, side and direction
 * data, and flags marking a stop or an edge.
 */
package com.torrerio.services.commontypes;

import java.io.Serializable;

public class PathGuideItem implements Serializable {

	public int id; 
	public int index; 
	public double distance; 
	public double length; 
	public double weight; 
	public String name; 
	public boolean isStop; 
	public boolean isEdge; 
	public Rect2D bounds; 
	public TurnType turnType;		
	public SideType sideType; 
	public DirectionType directionType; 
	public double turnAngle; 
}
