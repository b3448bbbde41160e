package com.torrerio.data;

import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Stand-in for a map stored in the GIS engine's workspace: a name, bounds and layers
 * ("dataset@datasource"). The renderer is not rebuilt: a map is output as a blank image.
 */
public class MapDefinition {
	private final String name;
	private final Rectangle2D.Double bounds;
	private final String[] layers;

	MapDefinition(String name, Rectangle2D.Double bounds, String[] layers) {
		this.name = name;
		this.bounds = bounds;
		this.layers = layers;
	}

	public String getName() {
		return name;
	}

	public Rectangle2D.Double getBounds() {
		return bounds;
	}

	public String[] getLayers() {
		return layers.clone();
	}

	/**
	 * Writes the part of the map inside viewBounds as a blank PNG of width x height pixels.
	 * Answers false when the size is empty or the file cannot be written.
	 */
	public boolean outputToFile(String path, Rectangle2D viewBounds, int width, int height) {
		if (width <= 0 || height <= 0) {
			return false;
		}
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		try {
			return ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB), "png", file);
		} catch (IOException e) {
			return false;
		}
	}
}
