/*
 * Fixed set of overlay operation values, each a shared instance told apart by the integer 1
 * through 6 passed to the Enum superclass; a public no-argument constructor also exists.
 */
package com.torrerio.services.commontypes;

public class OverlayAnalystType extends Enum {
	
	public static final OverlayAnalystType CLIP = new OverlayAnalystType(1);
	public static final OverlayAnalystType ERASE = new OverlayAnalystType(2);
	public static final OverlayAnalystType IDENTITY = new OverlayAnalystType(3);
	public static final OverlayAnalystType INTERSECT = new OverlayAnalystType(4);
	public static final OverlayAnalystType XOR = new OverlayAnalystType(5);
	public static final OverlayAnalystType UNION = new OverlayAnalystType(6);
	
	private OverlayAnalystType(int i) {
		super(i);
	}
	
	public OverlayAnalystType() {
	}
}
