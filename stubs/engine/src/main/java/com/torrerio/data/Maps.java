package com.torrerio.data;

/**
 * Stand-in for the GIS engine's map collection of a workspace.
 */
public class Maps extends NamedItems<MapDefinition> {
	String nameOf(MapDefinition item) {
		return item.getName();
	}
}
