package com.torrerio.stubs.services;

import com.torrerio.services.ISpatialAnalystService;
import com.torrerio.services.commontypes.BufferAnalystParam;
import com.torrerio.services.commontypes.DatasetInfo;
import com.torrerio.services.commontypes.Enum;
import com.torrerio.services.commontypes.FeatureType;
import com.torrerio.services.commontypes.Geometry;
import com.torrerio.services.commontypes.OverlayParam;
import com.torrerio.services.commontypes.OverlayResult;
import com.torrerio.services.commontypes.Point2D;
import com.torrerio.services.commontypes.Rect2D;
import com.torrerio.services.commontypes.ServiceType;
import com.torrerio.services.commontypes.SpatialOperationParam;
import com.torrerio.services.commontypes.SpatialOperationType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

/**
 * 远程空间分析服务的替身，把几何计算交给 JTS：缓冲区、空间运算、距离，以及叠加分析。叠加分析作用在内存中
 * 数据源 World 的数据集上：面数据集 Countries（(0,0)-(50,30) 与 (50,0)-(100,30) 两个矩形）、点数据集 Capitals
 * （(10,10)、(40,20)、(-60,-30)），结果数据集的记录也留在内存中。
 */
final class SpatialAnalystStandIn extends StandInService implements ISpatialAnalystService {

	/** "数据集@数据源"（不区分大小写）到其各记录的几何对象 */
	private final TreeMap<String, List<org.locationtech.jts.geom.Geometry>> records
			= new TreeMap<String, List<org.locationtech.jts.geom.Geometry>>(String.CASE_INSENSITIVE_ORDER);

	SpatialAnalystStandIn(String serviceID) throws Exception {
		super(serviceID, ServiceType.SPATIALANALYSTSERVICE);
		addRecords("World", "Countries", FeatureType.REGION, Shapes.region(new Rect2D(0, 0, 50, 30)),
				Shapes.region(new Rect2D(50, 0, 100, 30)));
		addRecords("World", "Capitals", FeatureType.POINT, Shapes.geometry(FeatureType.POINT, new Point2D(10, 10)),
				Shapes.geometry(FeatureType.POINT, new Point2D(40, 20)), Shapes.geometry(FeatureType.POINT, new Point2D(-60, -30)));
	}

	/**
	 * 源几何对象的缓冲区（JTS 缓冲，圆头）。
	 */
	public Geometry buffer(Geometry source, BufferAnalystParam bufferAnalystParam) {
		return Shapes.geometry(Shapes.jts(source).buffer(bufferAnalystParam.distance));
	}

	/**
	 * 以叠加面或叠加数据集各记录之并，按 operation 对源数据集的各记录作叠加，非空的结果存为结果数据集的记录
	 * （以源数据集的类型登记）。结果数据集已存在且不允许删除时不做分析。
	 */
	public synchronized OverlayResult overlayAnalyst(OverlayParam overlayParam) {
		DatasetInfo source = findDataset(overlayParam.sourceDataSourceName, overlayParam.sourceDatasetName);
		List<org.locationtech.jts.geom.Geometry> operate = overlayParam.operateRegion != null
				? Collections.singletonList(Shapes.jts(overlayParam.operateRegion))
				: records.get(overlayParam.operateDatasetName + "@" + overlayParam.operateDataSourceName);
		if (source == null || operate == null) {
			return new OverlayResult(false, null, "源数据集或叠加数据集不存在");
		}
		boolean exists = findDataset(overlayParam.resultDataSourceName, overlayParam.resultDatasetName) != null;
		if (exists && !overlayParam.deleteResultIfExists) {
			return new OverlayResult(false, overlayParam.resultDatasetName, "结果数据集已存在：" + overlayParam.resultDatasetName);
		}
		List<org.locationtech.jts.geom.Geometry> parts = overlay(records.get(source.datasetName + "@" + source.datasourceName),
				Shapes.collect(operate).union(), overlayParam.operation);
		parts.removeIf(org.locationtech.jts.geom.Geometry::isEmpty);
		if (!exists) {
			addDataset(overlayParam.resultDataSourceName, overlayParam.resultDatasetName, source.datasetType);
		}
		records.put(overlayParam.resultDatasetName + "@" + overlayParam.resultDataSourceName, parts);
		return new OverlayResult(true, overlayParam.resultDatasetName);
	}

	/**
	 * 合并为两者之并；其余运算的结果为 {@link #overlay} 所得各部分的集合，识别时即源对象被运算对象分开的两部分。
	 * 结果为空时为 null。
	 */
	public Geometry spatialOperate(Geometry source, Geometry operator, SpatialOperationParam spatialOperationParam) {
		org.locationtech.jts.geom.Geometry a = Shapes.jts(source);
		org.locationtech.jts.geom.Geometry b = Shapes.jts(operator);
		if (SpatialOperationType.UNION.equals(spatialOperationParam.spatialOperationType)) {
			return Shapes.geometry(a.union(b));
		}
		return Shapes.geometry(Shapes.collect(overlay(Collections.singletonList(a), b, spatialOperationParam.spatialOperationType)));
	}

	public double distance(Geometry source, Geometry theOther) {
		return Shapes.distance(source, theOther);
	}

	/**
	 * 按运算（空间运算与叠加分析的代码相同：裁剪 1、擦除 2、识别 3、相交 4、异或 5、合并 6）取出结果的各部分：
	 * 各源对象在运算对象内的部分（裁剪、识别、相交、合并）、在其外的部分（擦除、识别、异或、合并），
	 * 以及运算对象在所有源对象之外的部分（异或、合并）。
	 */
	private List<org.locationtech.jts.geom.Geometry> overlay(List<org.locationtech.jts.geom.Geometry> sources,
			org.locationtech.jts.geom.Geometry operator, Enum operation) {
		int code = operation == null ? 0 : operation.value();
		if (code < 1 || code > 6) {
			throw new UnsupportedOperationException("空间分析服务" + getServiceID() + "不支持运算" + operation);
		}
		List<org.locationtech.jts.geom.Geometry> parts = new ArrayList<org.locationtech.jts.geom.Geometry>();
		for (org.locationtech.jts.geom.Geometry source : sources) {
			if (code != 2 && code != 5) {
				parts.add(source.intersection(operator));
			}
			if (code != 1 && code != 4) {
				parts.add(source.difference(operator));
			}
		}
		if (code >= 5) {
			parts.add(operator.difference(Shapes.collect(sources).union()));
		}
		return parts;
	}

	private void addRecords(String dataSourceName, String datasetName, FeatureType datasetType, Geometry... shapes) {
		addDataset(dataSourceName, datasetName, datasetType);
		List<org.locationtech.jts.geom.Geometry> list = new ArrayList<org.locationtech.jts.geom.Geometry>();
		for (Geometry shape : shapes) {
			list.add(Shapes.jts(shape));
		}
		records.put(datasetName + "@" + dataSourceName, list);
	}
}
