package com.torrerio.data;

/**
 * Stand-in for the GIS engine's data source: an alias and its datasets.
 */
public class Datasource {
	private final String alias;
	private final Datasets datasets = new Datasets();

	Datasource(String alias) {
		this.alias = alias;
	}

	public String getAlias() {
		return alias;
	}

	public Datasets getDatasets() {
		return datasets;
	}
}
