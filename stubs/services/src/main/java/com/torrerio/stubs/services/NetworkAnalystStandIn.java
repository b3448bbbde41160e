package com.torrerio.stubs.services;

import com.torrerio.services.INetworkAnalystService;
import com.torrerio.services.commontypes.FeatureType;
import com.torrerio.services.commontypes.Geometry;
import com.torrerio.services.commontypes.NetworkAnalystParam;
import com.torrerio.services.commontypes.NetworkAnalystResult;
import com.torrerio.services.commontypes.NetworkModelSetting;
import com.torrerio.services.commontypes.PathParam;
import com.torrerio.services.commontypes.Point2D;
import com.torrerio.services.commontypes.ProximityParam;
import com.torrerio.services.commontypes.Rect2D;
import com.torrerio.services.commontypes.ServiceAreaParam;
import com.torrerio.services.commontypes.ServiceAreaResult;
import com.torrerio.services.commontypes.ServiceType;
import com.torrerio.services.commontypes.TSPPathParam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 远程网络分析服务的替身。网络（数据源 Network 的数据集 RoadNet）只有五个结点与五条边：
 * 结点 1 (0,0)、2 (100,0)、3 (100,100)、4 (0,100)、5 (200,0)；边 1: 1-2、2: 2-3、3: 3-4、4: 4-1、5: 2-5。
 * 分析不沿边搜索：路径依次直线经过给出的点（或结点），权值为路径长度；改写的边与转向权值只记在内存中。
 */
final class NetworkAnalystStandIn extends StandInService implements INetworkAnalystService {

	private static final Point2D[] NODES = { null, new Point2D(0, 0), new Point2D(100, 0), new Point2D(100, 100),
			new Point2D(0, 100), new Point2D(200, 0) };
	/** 边 i 的起止结点 */
	private static final int[][] EDGES = { null, { 1, 2 }, { 2, 3 }, { 3, 4 }, { 4, 1 }, { 2, 5 } };

	/** "边,权值字段" 或 "结点,进入边,离开边,权值字段" 到改写后的权值 */
	private final HashMap<String, Double> weights = new HashMap<String, Double>();

	NetworkAnalystStandIn(String serviceID) throws Exception {
		super(serviceID, ServiceType.NETWORKANALYSTSERVICE);
		addDataset("Network", "RoadNet", FeatureType.LINE);
	}

	public NetworkAnalystResult findPath(PathParam pathParam) {
		Point2D[] points = points(pathParam.networkAnalystParam);
		if (points.length < 2) {
			throw new IllegalArgumentException("路径分析至少需要两个点");
		}
		return result(pathParam.networkAnalystParam, new Point2D[][] { points });
	}

	/**
	 * 离事件点最近的 facilityCount 个设施点（分析参数中的点；maxImpedance 大于 0 时只取此距离内的），
	 * 路径自事件点到设施点（isFromEvent 为 false 时反向）。
	 */
	public NetworkAnalystResult closestFacility(final Point2D point, ProximityParam proximityParam) {
		List<Point2D> facilities = new ArrayList<Point2D>(Arrays.asList(points(proximityParam.networkAnalystParam)));
		facilities.sort(Comparator.comparingDouble(facility -> Shapes.distance(point, facility)));
		List<Point2D[]> routes = new ArrayList<Point2D[]>();
		for (Point2D facility : facilities) {
			if (routes.size() < proximityParam.facilityCount
					&& (proximityParam.maxImpedance <= 0 || Shapes.distance(point, facility) <= proximityParam.maxImpedance)) {
				routes.add(proximityParam.isFromEvent ? new Point2D[] { point, facility } : new Point2D[] { facility, point });
			}
		}
		return result(proximityParam.networkAnalystParam, routes.toArray(new Point2D[0][]));
	}

	public NetworkAnalystResult closestFacility(int nodeId, ProximityParam proximityParam) {
		return closestFacility(node(nodeId), proximityParam);
	}

	/**
	 * 自第一个点起每次走向最近的未到点；isEndNodeAssigned 时最后一个点留作终点。
	 */
	public NetworkAnalystResult findTSPPath(TSPPathParam tspPathParam) {
		List<Point2D> left = new ArrayList<Point2D>(Arrays.asList(points(tspPathParam.networkAnalystParam)));
		if (left.size() < 2) {
			throw new IllegalArgumentException("旅行商分析至少需要两个点");
		}
		Point2D end = tspPathParam.isEndNodeAssigned ? left.remove(left.size() - 1) : null;
		List<Point2D> route = new ArrayList<Point2D>();
		route.add(left.remove(0));
		while (!left.isEmpty()) {
			final Point2D last = route.get(route.size() - 1);
			Point2D next = left.stream().min(Comparator.comparingDouble(p -> Shapes.distance(last, p))).get();
			left.remove(next);
			route.add(next);
		}
		if (end != null) {
			route.add(end);
		}
		return result(tspPathParam.networkAnalystParam, new Point2D[][] { route.toArray(new Point2D[0]) });
	}

	/**
	 * 以各中心点为中心、以其权值（weights 中同序的一项，不足时用最后一项）为半边长的正方形服务区。
	 */
	public ServiceAreaResult serviceArea(ServiceAreaParam serviceAreaParam) {
		double[] given = serviceAreaParam.weights;
		if (given == null || given.length == 0) {
			throw new IllegalArgumentException("服务区分析必须给出权值");
		}
		Point2D[] centers = points(serviceAreaParam.networkAnalystParam);
		ServiceAreaResult result = new ServiceAreaResult();
		result.areaRegions = new Geometry[centers.length];
		result.weights = new double[centers.length];
		for (int i = 0; i < centers.length; i++) {
			double w = given[Math.min(i, given.length - 1)];
			result.weights[i] = w;
			result.areaRegions[i] = Shapes.region(new Rect2D(centers[i].x - w, centers[i].y - w, centers[i].x + w, centers[i].y + w));
		}
		return result;
	}

	/**
	 * 网络数据集是本服务所持的数据集时为 true。
	 */
	public boolean initializingNetworkAnalystModel(NetworkModelSetting networkModelSetting) {
		return findDataset(networkModelSetting.networkDataSourceName, networkModelSetting.networkDatasetName) != null;
	}

	/**
	 * 改写边的权值，答出原权值（未改写过的为边长）。边必须连接这两个结点。
	 */
	public synchronized double updateEdgeWeight(int edgeId, int fromNodeId, int toNodeId, String weightName, double weight) {
		int[] edge = edge(edgeId);
		if (!(edge[0] == fromNodeId && edge[1] == toNodeId || edge[0] == toNodeId && edge[1] == fromNodeId)) {
			throw new IllegalArgumentException("边" + edgeId + "不连接结点" + fromNodeId + "与" + toNodeId);
		}
		Double old = weights.put(edgeId + "," + weightName, weight);
		return old != null ? old : Shapes.distance(NODES[edge[0]], NODES[edge[1]]);
	}

	/**
	 * 改写经结点由一条边转到另一条边的转向权值，答出原权值（未改写过的为 0）。两条边都须经过该结点。
	 */
	public synchronized double updateTurnNodeWeight(int nodeId, int fromEdgeId, int toEdgeId, String weightName, double weight) {
		node(nodeId);
		for (int edgeId : new int[] { fromEdgeId, toEdgeId }) {
			int[] edge = edge(edgeId);
			if (edge[0] != nodeId && edge[1] != nodeId) {
				throw new IllegalArgumentException("边" + edgeId + "不经过结点" + nodeId);
			}
		}
		Double old = weights.put(nodeId + "," + fromEdgeId + "," + toEdgeId + "," + weightName, weight);
		return old != null ? old : 0;
	}

	private static Point2D node(int nodeId) {
		if (nodeId <= 0 || nodeId >= NODES.length) {
			throw new IllegalArgumentException("网络中没有结点" + nodeId);
		}
		return NODES[nodeId];
	}

	private static int[] edge(int edgeId) {
		if (edgeId <= 0 || edgeId >= EDGES.length) {
			throw new IllegalArgumentException("网络中没有边" + edgeId);
		}
		return EDGES[edgeId];
	}

	/**
	 * 分析参数中的点：给出结点 ID 时为这些结点，否则为 point2Ds。
	 */
	private static Point2D[] points(NetworkAnalystParam param) {
		if (param.nodeIDs != null && param.nodeIDs.length > 0) {
			Point2D[] points = new Point2D[param.nodeIDs.length];
			for (int i = 0; i < points.length; i++) {
				points[i] = node(param.nodeIDs[i]);
			}
			return points;
		}
		return param.point2Ds == null ? new Point2D[0] : param.point2Ds;
	}

	/**
	 * 各条路径的权值（长度），isPathsReturn 时附上路径本身。
	 */
	private static NetworkAnalystResult result(NetworkAnalystParam param, Point2D[][] routes) {
		NetworkAnalystResult result = new NetworkAnalystResult();
		result.weights = new double[routes.length];
		result.paths = param.isPathsReturn ? new Geometry[routes.length] : null;
		for (int i = 0; i < routes.length; i++) {
			result.weights[i] = Shapes.length(routes[i]);
			if (result.paths != null) {
				result.paths[i] = Shapes.geometry(FeatureType.LINE, routes[i]);
			}
		}
		return result;
	}
}
