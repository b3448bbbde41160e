/*
 * Serializable holder for the feature types a WFS capabilities response lists.
 */
package com.torrerio.services.commontypes.ogc;

import java.io.Serializable;
import java.util.List;

public class WfsCapabilities implements Serializable{
	public List featureTypeList;
	
}
