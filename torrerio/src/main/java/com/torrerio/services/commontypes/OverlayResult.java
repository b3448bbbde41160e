/*
 * Outcome of an overlay run: a success flag, the produced dataset name and an optional message,
 * which the two-argument constructor leaves null.
 */
package com.torrerio.services.commontypes;

import java.io.Serializable;

public class OverlayResult implements Serializable {

	public boolean succeed;
	public String resultDatasetName;
	public String message;
	
	public OverlayResult() {
	}

	public OverlayResult(boolean succeed, String resultDatasetName) {
		this.succeed = succeed;
		this.resultDatasetName = resultDatasetName;
	}

	public OverlayResult(boolean succeed, String resultDatasetName, String msg) {
		this.succeed = succeed;
		this.resultDatasetName = resultDatasetName;
		this.message = msg;
	}
}
