/*
 * Serializable summary of a WMS capabilities response: its version, the map, exception and
 * feature-info formats, the title, the layers, the spatial reference and the parsed DOM document.
 */
package com.torrerio.services.commontypes.ogc;

import java.io.Serializable;
import java.util.List;

import org.w3c.dom.Document;

public class WmsCapabilities implements Serializable{
	public String version;
	public String[] mapFormats;
	public String[] exceptionTypes;
	public String[] featureInfoFormats;
	public Document xmlDoc;
	public String mapTitle;
	public List layers;
	public String srs;
	
}
