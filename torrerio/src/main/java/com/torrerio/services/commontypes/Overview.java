/*
 * Describes an overview map by name, URL, geographic bounds and a viewer rectangle, with hashCode
 * and equals defined over the map name, bounds and viewer.
 */
package com.torrerio.services.commontypes;

import java.io.Serializable;

public class Overview implements Serializable {

	public String mapName;
	public String url;
	public Rect2D viewBounds;
	public Rect viewer;

	public Overview() {
		viewBounds = new Rect2D();
		viewer = new Rect();
	}

	/**
	 * Unlike the no-argument constructor, a source with null bounds or viewer leaves that field
	 * null here rather than creating an empty one.
	 */
	public Overview(Overview overview) {
		if (overview == null) {
			throw new IllegalArgumentException("不能用空对象来构造Overview");
		}
		this.mapName = overview.mapName;
		this.url = overview.url;
		if (overview.viewBounds != null) {
			this.viewBounds = new Rect2D(overview.viewBounds);
		}
		if (overview.viewer != null) {
			this.viewer = new Rect(overview.viewer);
		}
		return;
	}

	@Override
	public int hashCode() {

		// String.valueOf turns a null map name into "null"; the viewer adds width and height, so
		// map "m" with a 100 by 50 viewer gives "m,100,50" before the bounds, whose rightTop x
		// follows leftBottom y with no comma between them.
		String strHashCode = String.valueOf(this.mapName);
		if (this.viewer != null) {
			strHashCode += ",";
			strHashCode += this.viewer.getWidth();
			strHashCode += ",";
			strHashCode += this.viewer.getHeight();
		}
		if (this.viewBounds != null) {
			strHashCode += ",";
			if (this.viewBounds.leftBottom != null) {
				strHashCode += this.viewBounds.leftBottom.x;
				strHashCode += ",";
				strHashCode += this.viewBounds.leftBottom.y;
			}
			if (this.viewBounds.rightTop != null) {
				strHashCode += this.viewBounds.rightTop.x;
				strHashCode += ",";
				strHashCode += this.viewBounds.rightTop.y;
			}
		}
		return strHashCode.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		boolean isEqual = true;
		if (obj == null || !(obj instanceof Overview)) {
			return false;
		}
		Overview objOverview = (Overview) obj;
		if (isEqual) {
			// Each check runs only while the earlier ones matched; a field counts as equal when
			// both sides are null or its equals method agrees.
			if ((this.mapName != null && !this.mapName.equals(objOverview.mapName)) || (this.mapName == null && objOverview.mapName != null)) {
				isEqual = false;
			}
		}
		if (isEqual) {
			if((this.viewBounds != null && !this.viewBounds.equals(objOverview.viewBounds)) ||
					(this.viewBounds == null && objOverview.viewBounds != null)) {
				isEqual = false;
			}
		}
		if(isEqual) {
			if ((this.viewer != null && !this.viewer.equals(objOverview.viewer)) || (this.viewer == null && objOverview.viewer != null)) {
				isEqual = false;
			}
		}
		return isEqual;
	}
}
