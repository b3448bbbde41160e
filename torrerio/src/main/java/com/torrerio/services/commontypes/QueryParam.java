/*
 * Query request listing the layers to search, what to return, paging by start record and expected
 * count, and a network feature type; standardize clamps the paging values.
 */
package com.torrerio.services.commontypes;

import java.io.Serializable;

public class QueryParam implements Serializable {

	public QueryLayerParam[] queryLayerParams;
	public ReturnResultSetInfo returnResultSetInfo;
	public int startRecord;
	public int expectCount;
	public String customParams;
	public FeatureType networkType;

	public QueryParam() {
		// 线
		this.networkType = FeatureType.LINE;
		// 默认查询到的记录数量上限
		this.expectCount = 100000;
		this.returnResultSetInfo = ReturnResultSetInfo.RETURNATTRIBUTEANDGEOMETRY;
	}

	/**
	 * Layer params are rebuilt one by one; a null networkType or returnResultSetInfo in the source
	 * leaves the copy's field null, since no defaults are set in this constructor.
	 */
	public QueryParam(QueryParam param) {
		if (param == null) {
			throw new IllegalArgumentException("不能用空对象来构造QueryParam");
		}
		
		if(param.queryLayerParams != null){
			this.queryLayerParams = new QueryLayerParam[param.queryLayerParams.length];
			for (int i = 0; i < param.queryLayerParams.length; i++) {
				if (param.queryLayerParams[i] != null) {
					this.queryLayerParams[i] = new QueryLayerParam(param.queryLayerParams[i]);
				}
			}
		}
		
		if (param.networkType != null) {
			this.networkType = param.networkType;
		}
		if (param.returnResultSetInfo != null) {
			this.returnResultSetInfo = param.returnResultSetInfo;
		}

		this.customParams = param.customParams;
		this.startRecord = param.startRecord;
		this.expectCount = param.expectCount;
	}

	// CHECKSTYLE:OFF
	public void standardize() {
		// Values below 1 become 0, so a startRecord of -5 or an expectCount of -1 turns into 0,
		// while 0, 1 and larger values pass unchanged.
		if (this.startRecord < 1) {
			this.startRecord = 0;
		}

		if (this.expectCount < 1) {
			this.expectCount = 0;
		}
	}
	// CHECKSTYLE:ON
}
