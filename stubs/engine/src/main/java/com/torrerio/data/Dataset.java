package com.torrerio.data;

import java.awt.geom.Rectangle2D;

/**
 * Stand-in for the GIS engine's dataset: its name, type and bounds (no records).
 */
public class Dataset {
	private final String name;
	private final DatasetType type;
	private final Rectangle2D.Double bounds;
	private final Datasource datasource;

	Dataset(String name, DatasetType type, Rectangle2D.Double bounds, Datasource datasource) {
		this.name = name;
		this.type = type;
		this.bounds = bounds;
		this.datasource = datasource;
	}

	public String getName() {
		return name;
	}

	public DatasetType getType() {
		return type;
	}

	public Rectangle2D.Double getBounds() {
		return bounds;
	}

	public Datasource getDatasource() {
		return datasource;
	}
}
