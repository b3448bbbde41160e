package com.torrerio.stubs.services;

import com.torrerio.services.ISpatialAnalystService;
import com.torrerio.services.commontypes.BufferAnalystParam;
import com.torrerio.services.commontypes.DatasetInfo;
import com.torrerio.services.commontypes.FeatureType;
import com.torrerio.services.commontypes.Geometry;
import com.torrerio.services.commontypes.OverlayParam;
import com.torrerio.services.commontypes.OverlayResult;
import com.torrerio.services.commontypes.Rect2D;
import com.torrerio.services.commontypes.ServiceType;
import com.torrerio.services.commontypes.SpatialOperationParam;
import com.torrerio.services.commontypes.SpatialOperationType;

/**
 * 远程空间分析服务的替身。缓冲区与空间运算作用在几何对象的外接矩形上，距离为两几何对象坐标点间的
 * 最短距离；叠加分析只在内存中的数据集清单（数据源 World 的 Countries、Capitals）上登记结果数据集。
 */
final class SpatialAnalystStandIn extends StandInService implements ISpatialAnalystService {

	SpatialAnalystStandIn(String serviceID) throws Exception {
		super(serviceID, ServiceType.SPATIALANALYSTSERVICE);
		addDataset("World", "Countries", FeatureType.REGION);
		addDataset("World", "Capitals", FeatureType.POINT);
	}

	/**
	 * 把源几何对象的外接矩形向四周扩大缓冲距离所得的矩形面。
	 */
	public Geometry buffer(Geometry source, BufferAnalystParam bufferAnalystParam) {
		Rect2D bounds = Shapes.bounds(source);
		double d = bufferAnalystParam.distance;
		return Shapes.region(new Rect2D(bounds.leftBottom.x - d, bounds.leftBottom.y - d, bounds.rightTop.x + d, bounds.rightTop.y + d));
	}

	/**
	 * 源数据集与叠加对象（叠加面或叠加数据集）都存在时，以源数据集的类型登记结果数据集。
	 * 结果数据集已存在且不允许删除时不做分析。
	 */
	public synchronized OverlayResult overlayAnalyst(OverlayParam overlayParam) {
		DatasetInfo source = findDataset(overlayParam.sourceDataSourceName, overlayParam.sourceDatasetName);
		if (source == null || overlayParam.operateRegion == null
				&& findDataset(overlayParam.operateDataSourceName, overlayParam.operateDatasetName) == null) {
			return new OverlayResult(false, null, "源数据集或叠加数据集不存在");
		}
		boolean exists = findDataset(overlayParam.resultDataSourceName, overlayParam.resultDatasetName) != null;
		if (exists && !overlayParam.deleteResultIfExists) {
			return new OverlayResult(false, overlayParam.resultDatasetName, "结果数据集已存在：" + overlayParam.resultDatasetName);
		}
		if (!exists) {
			addDataset(overlayParam.resultDataSourceName, overlayParam.resultDatasetName, source.datasetType);
		}
		return new OverlayResult(true, overlayParam.resultDatasetName);
	}

	/**
	 * 合并为两外接矩形的合并矩形；裁剪与求交为两外接矩形的相交部分，不相交时为 null。
	 */
	public Geometry spatialOperate(Geometry source, Geometry operator, SpatialOperationParam spatialOperationParam) {
		Rect2D a = Shapes.bounds(source);
		Rect2D b = Shapes.bounds(operator);
		SpatialOperationType type = spatialOperationParam.spatialOperationType;
		if (SpatialOperationType.UNION.equals(type)) {
			return Shapes.region(Rect2D.union(new Rect2D[] { a, b }));
		}
		if (SpatialOperationType.CLIP.equals(type) || SpatialOperationType.INTERSECTION.equals(type)) {
			Rect2D common = new Rect2D(Math.max(a.leftBottom.x, b.leftBottom.x), Math.max(a.leftBottom.y, b.leftBottom.y),
					Math.min(a.rightTop.x, b.rightTop.x), Math.min(a.rightTop.y, b.rightTop.y));
			return common.getWidth() < 0 || common.getHeight() < 0 ? null : Shapes.region(common);
		}
		throw new UnsupportedOperationException("空间分析服务" + getServiceID() + "不支持空间运算" + type);
	}

	public double distance(Geometry source, Geometry theOther) {
		return Shapes.distance(source, theOther);
	}
}
