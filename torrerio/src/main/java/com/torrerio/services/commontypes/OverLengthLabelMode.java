/*
 * Three constants, NONE, OMIT and NEWLINE, with values 0, 1 and 2 on the shared Enum base; the
 * public no-argument constructor passes no value.
 */
package com.torrerio.services.commontypes;

public class OverLengthLabelMode extends Enum {
    public static final OverLengthLabelMode NONE = new OverLengthLabelMode(0);
    public static final OverLengthLabelMode OMIT = new OverLengthLabelMode(1);
    public static final OverLengthLabelMode NEWLINE = new OverLengthLabelMode(2);

    public OverLengthLabelMode() {
    }

    private OverLengthLabelMode(int value) {
        super(value);
    }

}
