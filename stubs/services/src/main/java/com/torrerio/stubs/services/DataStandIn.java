package com.torrerio.stubs.services;

import com.torrerio.services.IDataService;
import com.torrerio.services.commontypes.EditResult;
import com.torrerio.services.commontypes.Entity;
import com.torrerio.services.commontypes.FeatureType;
import com.torrerio.services.commontypes.Geometry;
import com.torrerio.services.commontypes.Point2D;
import com.torrerio.services.commontypes.QueryLayerParam;
import com.torrerio.services.commontypes.QueryParam;
import com.torrerio.services.commontypes.Record;
import com.torrerio.services.commontypes.RecordSet;
import com.torrerio.services.commontypes.Rect2D;
import com.torrerio.services.commontypes.ResultSet;
import com.torrerio.services.commontypes.ServiceType;
import com.torrerio.services.commontypes.SpatialQueryMode;
import com.torrerio.services.commontypes.StatisticMode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

/**
 * 远程数据服务的替身。在内存中持有数据源 World 的点数据集 Capitals（字段 NAME、POP）：
 * 1 Alpha (10,10) 100、2 Beta (40,20) 300、3 Gamma (-60,-30) 200。
 * 查询按图层名 "数据集@数据源" 找数据集，编辑与统计按数据集名与数据源名；
 * 新增的记录依次取下一个 ID。
 */
final class DataStandIn extends StandInService implements IDataService {

	/** 图层名（不区分大小写）到数据集的记录 */
	private final TreeMap<String, Table> tables = new TreeMap<String, Table>(String.CASE_INSENSITIVE_ORDER);

	DataStandIn(String serviceID) throws Exception {
		super(serviceID, ServiceType.DATASERVICE);
		addDataset("World", "Capitals", FeatureType.POINT);
		Table capitals = new Table("NAME", "POP");
		tables.put("Capitals@World", capitals);
		String[] fields = { "NAME", "POP" };
		capitals.insert(fields, new String[] { "Alpha", "100" }, Shapes.geometry(FeatureType.POINT, new Point2D(10, 10)));
		capitals.insert(fields, new String[] { "Beta", "300" }, Shapes.geometry(FeatureType.POINT, new Point2D(40, 20)));
		capitals.insert(fields, new String[] { "Gamma", "200" }, Shapes.geometry(FeatureType.POINT, new Point2D(-60, -30)));
	}

	public synchronized ResultSet query(String layerName, QueryParam queryParam) throws Exception {
		return answer(layerName, select(layerName, queryParam), queryParam);
	}

	/**
	 * 中心落在几何对象外接矩形内的记录；DISJOINT 时为落在其外的记录。
	 */
	public synchronized ResultSet queryByGeometry(Geometry geometry, SpatialQueryMode spatialQueryMode, String layerName,
			QueryParam queryParam) throws Exception {
		Rect2D bounds = Shapes.bounds(geometry);
		boolean disjoint = SpatialQueryMode.DISJOINT.equals(spatialQueryMode);
		List<Entity> rows = select(layerName, queryParam);
		List<Entity> found = new ArrayList<Entity>();
		for (Entity row : rows) {
			if (row.shape != null && bounds.contains(Shapes.bounds(row.shape).getCenter()) != disjoint) {
				found.add(row);
			}
		}
		return answer(layerName, found, queryParam);
	}

	public synchronized ResultSet queryByDistance(Geometry geometry, double distance, String layerName, QueryParam queryParam)
			throws Exception {
		return findNearest(geometry, distance, Integer.MAX_VALUE, layerName, queryParam);
	}

	/**
	 * 与几何对象相距不超过 distance 的记录，由近及远，至多 count 条。
	 */
	public synchronized ResultSet findNearest(final Geometry geometry, double distance, int count, String layerName,
			QueryParam queryParam) throws Exception {
		List<Entity> found = new ArrayList<Entity>();
		for (Entity row : select(layerName, queryParam)) {
			if (row.shape != null && Shapes.distance(geometry, row.shape) <= distance) {
				found.add(row);
			}
		}
		found.sort(Comparator.comparingDouble(row -> Shapes.distance(geometry, row.shape)));
		return answer(layerName, found.subList(0, Math.max(0, Math.min(count, found.size()))), queryParam);
	}

	public synchronized EditResult addEntities(Entity[] entities, String datasetName, String dataSourceName) throws Exception {
		Table table = table(datasetName, dataSourceName);
		List<Integer> ids = new ArrayList<Integer>();
		for (Entity entity : entities) {
			ids.add(table.insert(entity.fieldNames, entity.fieldValues, entity.shape));
		}
		return editResult(true, ids);
	}

	/**
	 * 按 ID 改写记录中给出的字段（以及给出的几何对象）；有不存在的 ID 时 succeed 为 false。
	 */
	public synchronized EditResult updateEntities(Entity[] entities, String datasetName, String dataSourceName) throws Exception {
		Table table = table(datasetName, dataSourceName);
		List<Integer> ids = new ArrayList<Integer>();
		for (Entity entity : entities) {
			Entity row = table.rows.get(entity.id);
			if (row != null) {
				table.set(row, entity.fieldNames, entity.fieldValues);
				if (entity.shape != null) {
					row.shape = entity.shape;
				}
				ids.add(entity.id);
			}
		}
		return editResult(ids.size() == entities.length, ids);
	}

	public synchronized EditResult deleteEntities(int[] ids, String datasetName, String dataSourceName) throws Exception {
		Table table = table(datasetName, dataSourceName);
		List<Integer> deleted = new ArrayList<Integer>();
		for (int id : ids) {
			if (table.rows.remove(id) != null) {
				deleted.add(id);
			}
		}
		return editResult(deleted.size() == ids.length, deleted);
	}

	public synchronized double statistic(String datasetName, String dataSourceName, String fieldName, StatisticMode statisticMode)
			throws Exception {
		return statistic(datasetName, dataSourceName, table(datasetName, dataSourceName).index(fieldName), statisticMode);
	}

	/**
	 * 对各记录中该字段的数值（空值不计）求最大、最小、平均、总和、总体方差或总体标准差。
	 */
	public synchronized double statistic(String datasetName, String dataSourceName, int fieldIndex, StatisticMode statisticMode)
			throws Exception {
		Table table = table(datasetName, dataSourceName);
		if (fieldIndex < 0 || fieldIndex >= table.fields.length) {
			throw new IllegalArgumentException("数据集" + datasetName + "没有序号为" + fieldIndex + "的字段");
		}
		List<Double> values = new ArrayList<Double>();
		for (Entity row : table.rows.values()) {
			if (row.fieldValues[fieldIndex] != null) {
				values.add(Double.valueOf(row.fieldValues[fieldIndex]));
			}
		}
		double sum = 0;
		double max = Double.NEGATIVE_INFINITY;
		double min = Double.POSITIVE_INFINITY;
		for (double value : values) {
			sum += value;
			max = Math.max(max, value);
			min = Math.min(min, value);
		}
		double average = sum / values.size();
		double variance = 0;
		for (double value : values) {
			variance += (value - average) * (value - average) / values.size();
		}
		if (StatisticMode.MAX.equals(statisticMode)) {
			return max;
		} else if (StatisticMode.MIN.equals(statisticMode)) {
			return min;
		} else if (StatisticMode.AVERAGE.equals(statisticMode)) {
			return average;
		} else if (StatisticMode.SUM.equals(statisticMode)) {
			return sum;
		} else if (StatisticMode.VARIANCE.equals(statisticMode)) {
			return variance;
		} else if (StatisticMode.STDDEVIATION.equals(statisticMode)) {
			return Math.sqrt(variance);
		}
		throw new IllegalArgumentException("未知的统计方式：" + statisticMode);
	}

	private Table table(String layerName) {
		Table table = tables.get(layerName);
		if (table == null) {
			throw new IllegalArgumentException("数据服务" + getServiceID() + "中没有数据集" + layerName);
		}
		return table;
	}

	private Table table(String datasetName, String dataSourceName) {
		return table(datasetName + "@" + dataSourceName);
	}

	/**
	 * 数据集的记录；查询参数为该图层给出 ID 时只取这些 ID 的记录（按给出的顺序）。
	 */
	private List<Entity> select(String layerName, QueryParam queryParam) {
		Table table = table(layerName);
		int[] ids = null;
		for (int i = 0; queryParam != null && queryParam.queryLayerParams != null && i < queryParam.queryLayerParams.length; i++) {
			QueryLayerParam layer = queryParam.queryLayerParams[i];
			if (layer != null && layerName.equalsIgnoreCase(layer.name) && layer.sqlParam != null) {
				ids = layer.sqlParam.ids;
			}
		}
		if (ids == null) {
			return new ArrayList<Entity>(table.rows.values());
		}
		List<Entity> rows = new ArrayList<Entity>();
		for (int id : ids) {
			if (table.rows.containsKey(id)) {
				rows.add(table.rows.get(id));
			}
		}
		return rows;
	}

	/**
	 * 自第 startRecord 条起至多 expectCount 条记录；totalCount 为全部符合条件的记录数。
	 */
	private ResultSet answer(String layerName, List<Entity> rows, QueryParam queryParam) {
		int start = queryParam == null ? 0 : Math.max(0, Math.min(queryParam.startRecord, rows.size()));
		int end = queryParam == null ? rows.size() : (int) Math.min((long) start + Math.max(0, queryParam.expectCount), rows.size());
		RecordSet recordSet = new RecordSet();
		recordSet.layerName = layerName;
		recordSet.returnFields = table(layerName).fields.clone();
		recordSet.records = new Record[end - start];
		for (int i = start; i < end; i++) {
			Entity row = rows.get(i);
			Record record = new Record();
			record.fieldValues = row.fieldValues.clone();
			record.shape = row.shape;
			record.center = row.shape == null ? null : Shapes.bounds(row.shape).getCenter();
			recordSet.records[i - start] = record;
		}
		ResultSet resultSet = new ResultSet();
		resultSet.recordSets = new RecordSet[] { recordSet };
		resultSet.currentCount = end - start;
		resultSet.totalCount = rows.size();
		return resultSet;
	}

	private static EditResult editResult(boolean succeed, List<Integer> ids) {
		EditResult result = new EditResult();
		result.succeed = succeed;
		result.ids = new int[ids.size()];
		for (int i = 0; i < result.ids.length; i++) {
			result.ids[i] = ids.get(i);
		}
		return result;
	}

	/**
	 * 一个数据集的字段与按 ID 排列的记录。
	 */
	private static final class Table {
		final String[] fields;
		final TreeMap<Integer, Entity> rows = new TreeMap<Integer, Entity>();
		int lastId;

		Table(String... fields) {
			this.fields = fields;
		}

		int insert(String[] fieldNames, String[] fieldValues, Geometry shape) {
			Entity row = new Entity();
			row.fieldNames = fields;
			row.fieldValues = new String[fields.length];
			row.shape = shape;
			set(row, fieldNames, fieldValues);
			row.id = ++lastId;
			rows.put(row.id, row);
			return row.id;
		}

		void set(Entity row, String[] fieldNames, String[] fieldValues) {
			for (int i = 0; fieldNames != null && i < fieldNames.length; i++) {
				row.fieldValues[index(fieldNames[i])] = fieldValues[i];
			}
		}

		int index(String fieldName) {
			for (int i = 0; i < fields.length; i++) {
				if (fields[i].equalsIgnoreCase(fieldName)) {
					return i;
				}
			}
			throw new IllegalArgumentException("没有字段" + fieldName);
		}
	}
}
