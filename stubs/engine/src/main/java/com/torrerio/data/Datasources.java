package com.torrerio.data;

/**
 * Stand-in for the GIS engine's data source collection of a workspace.
 */
public class Datasources extends NamedItems<Datasource> {
	String nameOf(Datasource item) {
		return item.getAlias();
	}
}
