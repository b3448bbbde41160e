/*
 * Holds the unit a measurement should be returned in, METER by default; the copy constructor
 * rejects null.
 */
package com.torrerio.services.commontypes;

import java.io.Serializable;

public class MeasureParam implements Serializable {

	// 期望量算返回的单位
	public Units expectedUnit = Units.METER;

	public MeasureParam() {
	}

	public MeasureParam(MeasureParam oldparam) {
		if (oldparam == null) {
			throw new IllegalArgumentException("不能用空对象构造Measuerparam");
		}
		expectedUnit = oldparam.expectedUnit;
	}
}
