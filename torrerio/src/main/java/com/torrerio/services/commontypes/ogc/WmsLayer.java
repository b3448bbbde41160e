/*
 * Describes one WMS layer: its name, its title, whether it can be queried, and its map bounds.
 */
package com.torrerio.services.commontypes.ogc;

import com.torrerio.services.commontypes.Rect2D;

public class WmsLayer {
	public String name;
	public String title;
	public boolean queryable;
	public Rect2D mapBounds;
}
