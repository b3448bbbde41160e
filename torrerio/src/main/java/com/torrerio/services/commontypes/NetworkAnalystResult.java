/*
 * Holds network analysis output: integer tables for nodes, edges and stops, path geometries, path
 * guides, weights and a message.
 */
package com.torrerio.services.commontypes;

import java.io.Serializable;

public class NetworkAnalystResult implements Serializable{

	public int[][] nodes;
	
	public int[][] edges;
	
	public Geometry[] paths;
	
	public PathGuide[] pathGuides;
	
	public int[][] stops;
	
	public double[] weights;
	
	public String message;
}
