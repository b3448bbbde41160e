/*
 * Wraps an array of PathGuideItem entries as one serializable value.
 */
package com.torrerio.services.commontypes;

import java.io.Serializable;

public class PathGuide implements Serializable {

	public PathGuideItem[] items;

}
