package com.torrerio.data;

/**
 * Stand-in for the GIS engine's licence check. There is no licence to be had here, so every
 * check is refused.
 */
public class License {
	/** The error code of every check: no licence was found. */
	public static final int NO_LICENSE = 1;

	protected int verify() {
		return NO_LICENSE;
	}

	protected int connect(ProductType productType) {
		return NO_LICENSE;
	}

	protected void disconnect() {
	}

	protected void dispose() {
	}

	public static String getErrorMessage(int errorCode) {
		return errorCode == 0 ? "OK" : "No licence: the engine stand-in refuses every licence check (code " + errorCode + ").";
	}
}
