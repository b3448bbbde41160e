/*
 * Fixed set of range mode values, shared instances told apart by the integers 0 through 5 passed
 * to the Enum superclass; a public no-argument constructor also exists.
 */
package com.torrerio.services.commontypes;

/**
 * 分段模式枚举
 */
public class RangeMode extends Enum {
	public static final RangeMode EQUALINTERVAL = new RangeMode(0);
	public static final RangeMode SQUAREROOT = new RangeMode(1);
	public static final RangeMode STDDEVIATION = new RangeMode(2);
	public static final RangeMode LOGARITHM = new RangeMode(3);
	public static final RangeMode QUANTILE = new RangeMode(4);
	public static final RangeMode CUSTOMINTERVAL = new RangeMode(5);

	private RangeMode(int i) {
		super(i);
	}

	public RangeMode() {
	}
}
