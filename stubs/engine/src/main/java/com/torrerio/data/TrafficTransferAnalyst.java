package com.torrerio.data;

/**
 * Stand-in for the GIS engine's transit modelling. It builds no real network: the model is a
 * dataset added to the line dataset's data source, covering the bounds of both inputs.
 */
public class TrafficTransferAnalyst {
	private TrafficTransferAnalyst() {
	}

	/**
	 * Adds the model dataset named modelName. Answers false when the inputs are not a line and a
	 * stop dataset of one data source, a tolerance is negative, or the name is already taken.
	 */
	public static boolean buildModel(Dataset lineDataset, Dataset stopDataset, String modelName,
			double mergeTolerance, double captureTolerance) {
		if (lineDataset.getType() != DatasetType.LINE || stopDataset.getType() != DatasetType.POINT
				|| lineDataset.getDatasource() != stopDataset.getDatasource()
				|| mergeTolerance < 0 || captureTolerance < 0 || modelName == null || modelName.length() == 0) {
			return false;
		}
		Datasets datasets = lineDataset.getDatasource().getDatasets();
		if (datasets.get(modelName) != null) {
			return false;
		}
		java.awt.geom.Rectangle2D.Double bounds = new java.awt.geom.Rectangle2D.Double();
		bounds.setRect(lineDataset.getBounds().createUnion(stopDataset.getBounds()));
		datasets.add(new Dataset(modelName, DatasetType.TRAFFICMODEL, bounds, lineDataset.getDatasource()));
		return true;
	}
}
