/*
 * Adds to the map parameters the pixel position, query layers, info format and feature count of a
 * feature-info request; featureCount starts at 1.
 */
package com.torrerio.services.commontypes.ogc;

public class WmsQueryParam extends WmsMapParam
{
  public int x;
  public int y;
  public String query_layers;
  public String info_format;
  public int featureCount=1;
  
}
