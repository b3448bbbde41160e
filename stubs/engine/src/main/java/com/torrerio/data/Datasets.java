package com.torrerio.data;

/**
 * Stand-in for the GIS engine's dataset collection of a data source.
 */
public class Datasets extends NamedItems<Dataset> {
	String nameOf(Dataset item) {
		return item.getName();
	}
}
