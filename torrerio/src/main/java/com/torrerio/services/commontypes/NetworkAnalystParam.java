/*
 * Gathers the inputs for a network analysis: a weight field name, node IDs and points, barrier
 * node and edge IDs, a turn weight field, and flags for which result parts to return. Only the
 * path flag is on by default; every other return flag starts false.
 */
package com.torrerio.services.commontypes;

import java.io.Serializable;

public class NetworkAnalystParam implements Serializable{

	/**
	 * 耗费字段
	 */
	public String weightName;
	
	/**
	 * 结点ID数组
	 */
	public int[] nodeIDs;
	
	/**
	 * 二维点数组
	 */
	public Point2D[] point2Ds;
	
	/**
	 * 是否返回结果中的node信息
	 */
	public boolean isNodesReturn;
	
	/**
	 * 是否返回结果中的path信息
	 */
	public boolean isPathsReturn = true;
	
	/**
	 * 是否返回结果中的edge信息
	 */
	public boolean isEdgesReturn;
	
	/**
	 * 是否返回结果中的pathGuide信息
	 */
	public boolean isPathGuidesReturn;
	
	/**
	 * 是否返回结果中的stop信息
	 */
	public boolean isStopsReturn;

	/**
	 * 障碍点
	 */
	public int[] barrierNodes;
	
	/**
	 * 障碍边
	 */
	public int[] barrierEdges;
	
	/**
	 * 转向耗费字段名
	 */
	public String turnWeightField;
	
	/**
	 * 构造方法
	 */
	public NetworkAnalystParam() {
		
	}
	
	/**
	 * copy 构造方法
	 */
	public NetworkAnalystParam(NetworkAnalystParam oldparam) {
		// The copy owns new arrays. The int arrays are copied element by element and each point
		// goes through Point2D's copy constructor, so editing the copy's arrays leaves the source
		// unchanged. Null arrays stay null, and strings are shared.
		if(oldparam==null){
            throw new IllegalArgumentException("不能用空对象构造NetworkAnalystParam");
        }
        this.weightName = oldparam.weightName;
        this.turnWeightField = oldparam.turnWeightField;
        this.isNodesReturn = oldparam.isNodesReturn;
        this.isEdgesReturn = oldparam.isEdgesReturn;
        this.isPathGuidesReturn = oldparam.isPathGuidesReturn;
        this.isPathsReturn = oldparam.isPathsReturn;
        this.isStopsReturn = oldparam.isStopsReturn;
        if (oldparam.nodeIDs != null) {
			int leng = oldparam.nodeIDs.length;
			this.nodeIDs = new int[leng];
			for (int i = 0; i < leng; i++) {
				this.nodeIDs[i] = oldparam.nodeIDs[i];
			}
		}
        if(oldparam.point2Ds!=null){
        	int leng = oldparam.point2Ds.length;
        	this.point2Ds = new Point2D[leng];
        	for(int i=0;i<leng;i++){
        		this.point2Ds[i]=new Point2D(oldparam.point2Ds[i]);
        	}
        }
        if (oldparam.barrierNodes != null) {
			int length = oldparam.barrierNodes.length;
			this.barrierNodes = new int[length];
			for (int i = 0; i < length; i++) {
				this.barrierNodes[i] = oldparam.barrierNodes[i];
			}
		}
        if (oldparam.barrierEdges != null) {
			int length = oldparam.barrierEdges.length;
			this.barrierEdges = new int[length];
			for (int i = 0; i < length; i++) {
				this.barrierEdges[i] = oldparam.barrierEdges[i];
			}
		}
        
    }
}
