/*
 * Path request options: network analysis settings, created empty by the constructor, plus a
 * least-edge-count flag.
 */
package com.torrerio.services.commontypes;

import java.io.Serializable;

public class PathParam implements Serializable {

	public NetworkAnalystParam networkAnalystParam;
	public boolean hasLeastEdgeCount;
	
	public PathParam() {
		this.networkAnalystParam = new NetworkAnalystParam();
	}
}
