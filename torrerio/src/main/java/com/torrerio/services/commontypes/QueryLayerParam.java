/*
 * Names one layer to query with its SQL parameters and join items; the constructors differ in
 * whether sqlParam starts non-null.
 */
package com.torrerio.services.commontypes;

import java.io.Serializable;

public class QueryLayerParam implements Serializable {

	public String name;
	public SqlParam sqlParam;
	public JoinItem[] joinItems;
	

	public QueryLayerParam() {
		sqlParam = new SqlParam();
	}
	public QueryLayerParam(QueryLayerParam param) {
		if (param == null) {
			throw new IllegalArgumentException("不能用空对象来构造QueryLayerParam");
		}
		this.name = param.name;
		
		// The join array keeps the source's length and each non-null item becomes a new JoinItem,
		// so a null slot stays null at the same index.
		if(param.joinItems != null){
			joinItems = new JoinItem[param.joinItems.length];
			for (int i = 0; i < param.joinItems.length; i++) {
				if (param.joinItems[i] != null) {
					joinItems[i] = new JoinItem(param.joinItems[i]);
				}
			}
		}
		
		if(param.sqlParam != null) {
			sqlParam = new SqlParam(param.sqlParam);
		}
	}
	
	/**
	 * Leaves sqlParam null, unlike the no-argument constructor.
	 */
	public QueryLayerParam(String name) {
		this.name= name;
	}
	public QueryLayerParam(String name, String whereClause) {
		this.name = name;
		if (whereClause != null) {
			if (this.sqlParam == null) {
				this.sqlParam = new SqlParam();
				this.sqlParam.whereClause = whereClause;
			} else {
				this.sqlParam.whereClause = whereClause;
			}
		}
	}

}
