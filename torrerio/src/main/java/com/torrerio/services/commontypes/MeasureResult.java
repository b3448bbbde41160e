/*
 * Measured distance and area; each starts at -1 until filled.
 */
package com.torrerio.services.commontypes;

import java.io.Serializable;

public class MeasureResult implements Serializable {
	public double distance = -1;
	public double area = -1;
}
