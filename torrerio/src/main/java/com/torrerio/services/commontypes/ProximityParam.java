/*
 * Proximity request options whose constructor creates empty network settings and sets
 * facilityCount to 1; maxImpedance stays 0 unless assigned.
 */
package com.torrerio.services.commontypes;

import java.io.Serializable;

public class ProximityParam implements Serializable {
	
	public boolean isFromEvent;
	public int facilityCount;
	public double maxImpedance;
	public NetworkAnalystParam networkAnalystParam;
	
	public ProximityParam () {
		this.networkAnalystParam = new NetworkAnalystParam ();
		this.facilityCount = 1;
	}
}
