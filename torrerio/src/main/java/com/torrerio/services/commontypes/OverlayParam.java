/*
 * Input for an overlay run: the operation, the source and operate datasets with their data
 * sources, an optional operate region, result dataset naming, whether an existing result may be
 * deleted, and field lists for each side. The copy constructor lets one request be duplicated and
 * then changed without sharing the original's field arrays or region object.
 */
package com.torrerio.services.commontypes;

import java.io.Serializable;

public class OverlayParam implements Serializable {

	public OverlayAnalystType operation;
	public String sourceDatasetName;
	public String operateDatasetName;
	public String sourceDataSourceName;
	public String operateDataSourceName;
	public Geometry operateRegion;
	public String resultDataSourceName;
	public String resultDatasetName;
	public boolean deleteResultIfExists;
	public String[] sourceDatasetFields;
	public String[] operateDatasetFields;

	public OverlayParam() {

	}

	public OverlayParam(OverlayParam param) {
		// A null source is rejected with IllegalArgumentException instead of producing an empty
		// parameter object.
		if (param == null) {
			throw new IllegalArgumentException("不能用空对象来构造OverlayParam");
		}
		this.deleteResultIfExists = param.deleteResultIfExists;
		this.sourceDatasetName = param.sourceDatasetName;
		this.operateDatasetName = param.operateDatasetName;
		this.resultDatasetName = param.resultDatasetName;

		this.operation = param.operation;
		this.sourceDataSourceName = param.sourceDataSourceName;
		this.operateDataSourceName = param.operateDataSourceName;
		this.resultDataSourceName = param.resultDataSourceName;

		// Together both branches give the copy its own array whenever the source array is
		// non-null, so ["A","B"] becomes a new two-element array and an empty one a new empty
		// array; a null array leaves the field null.
		if (param.sourceDatasetFields != null && param.sourceDatasetFields.length > 0) {
			this.sourceDatasetFields = new String[param.sourceDatasetFields.length];
			System.arraycopy(param.sourceDatasetFields, 0, this.sourceDatasetFields, 0,
					param.sourceDatasetFields.length);
		} else if (param.sourceDatasetFields != null && param.sourceDatasetFields.length == 0) {
			this.sourceDatasetFields = new String[0];
		}
		if (param.operateDatasetFields != null && param.operateDatasetFields.length > 0) {
			this.operateDatasetFields = new String[param.operateDatasetFields.length];
			System.arraycopy(param.operateDatasetFields, 0, this.operateDatasetFields, 0,
					param.operateDatasetFields.length);
		} else if (param.operateDatasetFields != null && param.operateDatasetFields.length == 0) {
			this.operateDatasetFields = new String[0];
		}
		if (param.operateRegion != null) {
			this.operateRegion = new Geometry(param.operateRegion);
		}

	}

}
