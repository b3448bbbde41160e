package com.torrerio.services.commontypes.ogc;

import com.torrerio.services.commontypes.Point2D;
import com.torrerio.services.commontypes.Rect2D;

import java.io.Serializable;

public class WmsMapParam implements Serializable
{
  public int imageWidth;
  public int imageHeight;
  public Rect2D mapBounds=null;
  public String layers;
  public Rect2D viewBounds=null;
  public String mapName;
  public String styles;
  public String srs;
  public Point2D center;
  public boolean transparent=false;
  public String bgcolor="0xFFFFFF";
  public String exceptions="application/vnd.ogc.se_xml";
  public String format = "image/png";
  
  public WmsMapParam() {
	}
  
  /**
   * A null source is rejected up front. Both bounds and the center become new objects built
   * from the source. Strings are immutable, so sharing them is harmless.
   */
  public WmsMapParam(final WmsMapParam param) {
	  if (param == null) {
		throw new IllegalArgumentException("不能用空对象构造WmsMapParam！");
	}
	this.imageHeight = param.imageHeight;
	this.imageWidth = param.imageWidth;
	this.layers = param.layers;
	this.mapBounds = new Rect2D(param.mapBounds);
	this.viewBounds  = new Rect2D(param.viewBounds );
	this.mapName = param.mapName;
	this.styles = param.styles;
	this.srs = param.srs;
	if (param.center != null) {
		this.center = new Point2D(param.center);
	}
	this.transparent = param.transparent;
	this.bgcolor = param.bgcolor;
	this.exceptions = param.exceptions;
	this.format = param.format;
  }
  
  
}
