/*
 * Describes how a network model is built: dataset and data source names, build tolerance, ID and
 * name fields, weight fields, barrier edges and nodes, and turn table settings. The copy
 * constructor deep-copies the arrays and nested settings, and equals compares every field with
 * null-aware checks. hashCode mixes a subset of the compared fields, and getMainInfoCode gives a
 * separate key built only from the naming, tolerance and ID fields.
 */
package com.torrerio.services.commontypes;

import java.io.Serializable;
import java.util.Arrays;

public class NetworkModelSetting implements Serializable {

	/**
	 * 设置网络数据集名称。
	 */
	public String networkDatasetName;

	/**
	 * 设置网络数据源名称。
	 */
	public String networkDataSourceName;

	/**
	 * 设置网络构建容限。
	 */
	public double tolerance;

	/**
	 * 设置网络构建唯一标识字段。
	 */
	public String nodeIDField;

	/**
	 * 设置网络构建唯一标识字段。
	 */
	public String edgeIDField;

	/**
	 * 设置网络模型的耗费字段。
	 */
	public WeightFieldInfo[] weightFieldInfos;

	/**
	 * 设置终止结点ID字段
	 */
	public String tNodeIDField;

	/**
	 * 设置起始结点ID字段
	 */
	public String fNodeIDField;

	/**
	 * 设置结点名字段
	 */
	public String nodeNameField;

	/**
	 * 设置边名字段
	 */
	public String edgeNameField;

	/**
	 * 设置网络构建不通障碍边
	 */
	public int[] barrierEdges;

	/**
	 * 设置网络构建不通障碍点
	 */
	public int[] barrierNodes;

	/**
	 * 设置网络模型的转向表信息。
	 */
	public TurnTableSetting turnTableSetting;

	/**
	 * 构造方法
	 */
	public NetworkModelSetting() {

	}

	/**
	 * copy 构造方法
	 */
	public NetworkModelSetting(NetworkModelSetting oldparam) {
		// Strings and tolerance are assigned directly. The arrays are new, and each non-null
		// WeightFieldInfo and the turn table are copied through their own copy constructors, so
		// null slots stay null.
		if (oldparam == null) {
			throw new IllegalArgumentException("不能用空对象构造NetworkModelSetting");
		}

		this.networkDatasetName = oldparam.networkDatasetName;
		this.networkDataSourceName = oldparam.networkDataSourceName;
		this.tolerance = oldparam.tolerance;
		this.nodeIDField = oldparam.nodeIDField;
		this.edgeIDField = oldparam.edgeIDField;
		this.tNodeIDField = oldparam.tNodeIDField;
		this.fNodeIDField = oldparam.fNodeIDField;
		this.nodeNameField = oldparam.nodeNameField;
		this.edgeNameField = oldparam.edgeNameField;
		if (oldparam.weightFieldInfos != null) {
			int leng = oldparam.weightFieldInfos.length;
			this.weightFieldInfos = new WeightFieldInfo[leng];
			for (int i = 0; i < leng; i++) {
				if (oldparam.weightFieldInfos[i] != null) {
					this.weightFieldInfos[i] = new WeightFieldInfo(
							oldparam.weightFieldInfos[i]);
				}
			}
		}
		if (oldparam.barrierEdges != null) {
			int length = oldparam.barrierEdges.length;
			this.barrierEdges = new int[length];
			for (int i = 0; i < length; i++) {
				this.barrierEdges[i] = oldparam.barrierEdges[i];
			}
		}
		if (oldparam.barrierNodes != null) {
			int length = oldparam.barrierNodes.length;
			this.barrierNodes = new int[length];
			for (int i = 0; i < length; i++) {
				this.barrierNodes[i] = oldparam.barrierNodes[i];
			}
		}
		if (oldparam.turnTableSetting != null) {
			this.turnTableSetting = new TurnTableSetting(oldparam.turnTableSetting);
		}
	}

	/**
	 * Joins the dataset name, data source name, tolerance and the four ID fields with commas, then
	 * hashes the text; a null field enters as the text "null". Names, weight fields, barriers and
	 * the turn table do not affect this key.
	 */
	public int getMainInfoCode() {
		StringBuffer sb = new StringBuffer("");
		sb.append(networkDatasetName);
		sb.append(",");
		sb.append(networkDataSourceName);
		sb.append(",");
		sb.append(tolerance);
		sb.append(",");
		sb.append(nodeIDField);
		sb.append(",");
		sb.append(edgeIDField);
		sb.append(",");
		sb.append(tNodeIDField);
		sb.append(",");
		sb.append(fNodeIDField);

		return sb.toString().hashCode();
	}

	/**
	 * 重写equals方法，一个属性值为null和一个属性值非null，两个对象也不相等。
	 */

	@Override
	public boolean equals(Object o) {
		// The same object returns true at once, and anything that is not a NetworkModelSetting
		// returns false.
		if (super.equals(o)) {
			return true;
		}
		if(o instanceof NetworkModelSetting){
			NetworkModelSetting nms = (NetworkModelSetting) o;

			// For each string field, both null match, only one null fails, and otherwise
			// String.equals decides.
			if (this.networkDatasetName == null&&nms.networkDatasetName != null)
				return false;
			if (null != this.networkDatasetName&&!this.networkDatasetName.equals(nms.networkDatasetName))
				return false;
			if (this.networkDataSourceName == null&&nms.networkDataSourceName != null)
				return false;
			if (null != this.networkDataSourceName&&!this.networkDataSourceName.equals(nms.networkDataSourceName))
				return false;
			if (this.tolerance != nms.tolerance)
				return false;
			if (this.nodeIDField == null&&nms.nodeIDField != null)
				return false;
			if (null != this.nodeIDField&&!this.nodeIDField.equals(nms.nodeIDField))
				return false;
			if (this.edgeIDField == null&&nms.edgeIDField != null)
				return false;
			if (null != this.edgeIDField&&!this.edgeIDField.equals(nms.edgeIDField))
				return false;
			// Both arrays null match, and only one null fails. Otherwise the lengths must agree
			// and every slot must match in order, where a null slot matches only a null slot.
			if(weightFieldInfos!=null&nms.weightFieldInfos!=null){
				if(weightFieldInfos.length!=nms.weightFieldInfos.length){
					return false;
				}else{
					for(int i=0;i<weightFieldInfos.length;i++){
						if(weightFieldInfos[i]==null&&nms.weightFieldInfos[i]!=null){
							return false;
						}else{
							if(weightFieldInfos[i]!=null&&!weightFieldInfos[i].equals(nms.weightFieldInfos[i])){
								return false;
							}
						}
					}
				}
			}else if(weightFieldInfos!=null||nms.weightFieldInfos!=null){
				return false;
			}
			if (this.tNodeIDField == null&&nms.tNodeIDField != null)
				return false;
			if (null != this.tNodeIDField&&!this.tNodeIDField.equals(nms.tNodeIDField))
				return false;
			if (this.fNodeIDField == null&&nms.fNodeIDField != null)
				return false;
			if (null != this.fNodeIDField&&!this.fNodeIDField.equals(nms.fNodeIDField))
				return false;
			if (this.nodeNameField == null&&nms.nodeNameField != null)
				return false;
			if (null != this.nodeNameField&&!this.nodeNameField.equals(nms.nodeNameField))
				return false;
			if (this.edgeNameField == null&&nms.edgeNameField != null)
				return false;
			if (null != this.edgeNameField&&!this.edgeNameField.equals(nms.edgeNameField))
				return false;
			// Barrier IDs are compared in order, so {1, 2} and {2, 1} are not equal.
			if(barrierEdges!=null&nms.barrierEdges!=null){
				if(barrierEdges.length!=nms.barrierEdges.length){
					return false;
				}else{
					for(int i=0;i<barrierEdges.length;i++){
						if(barrierEdges[i]!=nms.barrierEdges[i]){
							return false;
						}
					}
				}
			}else if(barrierEdges!=null||nms.barrierEdges!=null){
				return false;
			}
			if(barrierNodes!=null&nms.barrierNodes!=null){
				if(barrierNodes.length!=nms.barrierNodes.length){
					return false;
				}else{
					for(int i=0;i<barrierNodes.length;i++){
						if(barrierNodes[i]!=nms.barrierNodes[i]){
							return false;
						}
					}
				}
			}else if(barrierNodes!=null||nms.barrierNodes!=null){
				return false;
			}
			if (this.turnTableSetting == null&&nms.turnTableSetting != null)
				return false;
			if (null != this.turnTableSetting&&!this.turnTableSetting.equals(nms.turnTableSetting))
				return false;
			return true;
		}
		return false;
	}
	@Override
	public int hashCode() {
		// Mixes only the data source and dataset names, both barrier arrays, and the edge ID, edge
		// name and from-node fields, all of which equals compares, so equal settings get equal
		// hashes. Arrays.hashCode gives 0 for a null array.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((networkDataSourceName == null) ? 0 : networkDataSourceName.hashCode());
		result = prime * result + ((networkDatasetName == null) ? 0 : networkDatasetName.hashCode());
		result = prime * result + Arrays.hashCode(barrierEdges);
		result = prime * result + Arrays.hashCode(barrierNodes);
		result = prime * result + ((edgeIDField == null) ? 0 : edgeIDField.hashCode());
		result = prime * result + ((edgeNameField == null) ? 0 : edgeNameField.hashCode());
		result = prime * result + ((fNodeIDField == null) ? 0 : fNodeIDField.hashCode());
		return result;
	}
}
