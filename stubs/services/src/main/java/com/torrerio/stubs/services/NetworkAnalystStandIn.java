/*
 * Answers network analyses over one fixed network of five nodes and five two-way edges, whatever
 * network dataset is named. Edge and turn weight updates are kept only in this object's map, so
 * they last only as long as the object does and apply to every search made after them.
 */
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
import com.torrerio.services.commontypes.ServiceAreaParam;
import com.torrerio.services.commontypes.ServiceAreaResult;
import com.torrerio.services.commontypes.ServiceType;
import com.torrerio.services.commontypes.TSPPathParam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.jgrapht.Graph;
import org.jgrapht.GraphPath;
import org.jgrapht.Graphs;
import org.jgrapht.alg.interfaces.ShortestPathAlgorithm;
import org.jgrapht.alg.interfaces.ShortestPathAlgorithm.SingleSourcePaths;
import org.jgrapht.alg.shortestpath.DijkstraShortestPath;
import org.jgrapht.graph.DefaultDirectedWeightedGraph;
import org.jgrapht.graph.DefaultWeightedEdge;

/**
 * 远程网络分析服务的替身，把路径搜索交给 JGraphT（Dijkstra）。网络（数据源 Network 的数据集 RoadNet）只有五个结点与
 * 五条双向可通的边：结点 1 (0,0)、2 (100,0)、3 (100,100)、4 (0,100)、5 (200,0)；边 1: 1-2、2: 2-3、3: 3-4、4: 4-1、5: 2-5。
 * 边的权值为其长度，除非以分析参数的权值字段（weightName）改写过；路径经结点由一条边转入另一条边时，加上以转向权值字段
 * （turnWeightField）改写过的转向权值。以坐标给出的点取最近的结点。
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

	/**
	 * 依次经过给出的各结点、权值最小的路径。
	 */
	public NetworkAnalystResult findPath(PathParam pathParam) {
		List<Integer> stops = nodes(pathParam.networkAnalystParam);
		if (stops.size() < 2) {
			throw new IllegalArgumentException("路径分析至少需要两个点");
		}
		return result(pathParam.networkAnalystParam, Collections.singletonList(route(search(pathParam.networkAnalystParam), stops)));
	}

	public NetworkAnalystResult closestFacility(Point2D point, ProximityParam proximityParam) {
		return closestFacility(nearest(point), proximityParam);
	}

	/**
	 * 按路径权值离事件结点最近的 facilityCount 个设施点（分析参数中的点；maxImpedance 大于 0 时只取权值不超过它的），
	 * 路径自事件点到设施点（isFromEvent 为 false 时自设施点到事件点）。
	 */
	public NetworkAnalystResult closestFacility(int nodeId, ProximityParam proximityParam) {
		node(nodeId);
		ShortestPathAlgorithm<List<Integer>, DefaultWeightedEdge> search = search(proximityParam.networkAnalystParam);
		List<Route> routes = new ArrayList<Route>();
		for (int facility : nodes(proximityParam.networkAnalystParam)) {
			Route route = route(search, proximityParam.isFromEvent ? Arrays.asList(nodeId, facility) : Arrays.asList(facility, nodeId));
			if (proximityParam.maxImpedance <= 0 || route.weight <= proximityParam.maxImpedance) {
				routes.add(route);
			}
		}
		routes.sort(Comparator.comparingDouble(route -> route.weight));
		int count = Math.max(0, Math.min(proximityParam.facilityCount, routes.size()));
		return result(proximityParam.networkAnalystParam, routes.subList(0, count));
	}

	/**
	 * 自第一个点起每次走向路径权值最小的未到点，各段沿边；isEndNodeAssigned 时最后一个点留作终点。
	 */
	public NetworkAnalystResult findTSPPath(TSPPathParam tspPathParam) {
		List<Integer> left = nodes(tspPathParam.networkAnalystParam);
		if (left.size() < 2) {
			throw new IllegalArgumentException("旅行商分析至少需要两个点");
		}
		ShortestPathAlgorithm<List<Integer>, DefaultWeightedEdge> search = search(tspPathParam.networkAnalystParam);
		Integer end = tspPathParam.isEndNodeAssigned ? left.remove(left.size() - 1) : null;
		List<Integer> order = new ArrayList<Integer>();
		order.add(left.remove(0));
		while (!left.isEmpty()) {
			final List<Integer> from = start(order.get(order.size() - 1));
			Integer next = left.stream().min(Comparator.comparingDouble(node -> search.getPathWeight(from, arrival(node)))).get();
			left.remove(next);
			order.add(next);
		}
		if (end != null) {
			order.add(end);
		}
		return result(tspPathParam.networkAnalystParam, Collections.singletonList(route(search, order)));
	}

	/**
	 * 各中心结点的服务区：自中心沿边在其权值（weights 中同序的一项，不足时用最后一项）内所能到达的结点与边上各点的凸包。
	 */
	public synchronized ServiceAreaResult serviceArea(ServiceAreaParam serviceAreaParam) {
		double[] given = serviceAreaParam.weights;
		if (given == null || given.length == 0) {
			throw new IllegalArgumentException("服务区分析必须给出权值");
		}
		NetworkAnalystParam param = serviceAreaParam.networkAnalystParam;
		List<Integer> centers = nodes(param);
		ShortestPathAlgorithm<List<Integer>, DefaultWeightedEdge> search = search(param);
		ServiceAreaResult result = new ServiceAreaResult();
		result.areaRegions = new Geometry[centers.size()];
		result.weights = new double[centers.size()];
		for (int i = 0; i < centers.size(); i++) {
			double w = given[Math.min(i, given.length - 1)];
			SingleSourcePaths<List<Integer>, DefaultWeightedEdge> paths = search.getPaths(start(centers.get(i)));
			List<Point2D> reached = new ArrayList<Point2D>();
			for (int e = 1; e < EDGES.length; e++) {
				for (int end = 0; end < 2; end++) {
					double left = w - paths.getWeight(arrival(EDGES[e][end]));
					if (left >= 0) {
						Point2D a = NODES[EDGES[e][end]];
						Point2D b = NODES[EDGES[e][1 - end]];
						double edgeWeight = weight(e, param.weightName);
						double t = edgeWeight <= left ? 1 : left / edgeWeight;
						reached.add(a);
						reached.add(new Point2D(a.x + (b.x - a.x) * t, a.y + (b.y - a.y) * t));
					}
				}
			}
			result.weights[i] = w;
			Geometry points = Shapes.geometry(FeatureType.POINT, reached.toArray(new Point2D[0]));
			result.areaRegions[i] = Shapes.geometry(Shapes.jts(points).convexHull());
		}
		return result;
	}

	/**
	 * 网络数据集是本服务所持的数据集时为 true。
	 */
	public boolean initializingNetworkAnalystModel(NetworkModelSetting networkModelSetting) {
		// Only checks that the names match the one dataset held here. No network model is loaded,
		// because each analysis builds its search graph afresh from the fixed nodes and edges.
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
		double old = weight(edgeId, weightName);
		weights.put(edgeId + "," + weightName, weight);
		return old;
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
		double old = turnWeight(nodeId, fromEdgeId, toEdgeId, weightName);
		weights.put(nodeId + "," + fromEdgeId + "," + toEdgeId + "," + weightName, weight);
		return old;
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
	 * 边以该权值字段改写过的权值，未改写过的为边长。
	 */
	private double weight(int edgeId, String weightName) {
		Double weight = weights.get(edgeId + "," + weightName);
		return weight != null ? weight : Shapes.distance(NODES[EDGES[edgeId][0]], NODES[EDGES[edgeId][1]]);
	}

	private double turnWeight(int nodeId, int fromEdgeId, int toEdgeId, String weightName) {
		return weights.getOrDefault(nodeId + "," + fromEdgeId + "," + toEdgeId + "," + weightName, 0.0);
	}

	/**
	 * 按分析参数的权值字段与转向权值字段建出的有向搜索图。顶点 [0, n] 为自结点 n 出发，[-1, n] 为到达结点 n（终点），
	 * [e, n] 为经边 e 到达结点 n；自 [e, n] 转入边 f 的弧的权值为 f 的权值加上该转向的权值。
	 */
	private synchronized ShortestPathAlgorithm<List<Integer>, DefaultWeightedEdge> search(NetworkAnalystParam param) {
		Graph<List<Integer>, DefaultWeightedEdge> graph = new DefaultDirectedWeightedGraph<List<Integer>, DefaultWeightedEdge>(
				DefaultWeightedEdge.class);
		for (int n = 1; n < NODES.length; n++) {
			Graphs.addEdgeWithVertices(graph, start(n), arrival(n), 0);
		}
		for (int e = 1; e < EDGES.length; e++) {
			for (int end = 0; end < 2; end++) {
				int node = EDGES[e][1 - end];
				List<Integer> via = Arrays.asList(e, node);
				Graphs.addEdgeWithVertices(graph, start(EDGES[e][end]), via, weight(e, param.weightName));
				Graphs.addEdgeWithVertices(graph, via, arrival(node), 0);
				for (int f = 1; f < EDGES.length; f++) {
					for (int side = 0; f != e && side < 2; side++) {
						if (EDGES[f][side] == node) {
							Graphs.addEdgeWithVertices(graph, via, Arrays.asList(f, EDGES[f][1 - side]),
									weight(f, param.weightName) + turnWeight(node, e, f, param.turnWeightField));
						}
					}
				}
			}
		}
		return new DijkstraShortestPath<List<Integer>, DefaultWeightedEdge>(graph);
	}

	private static List<Integer> start(int nodeId) {
		return Arrays.asList(0, nodeId);
	}

	private static List<Integer> arrival(int nodeId) {
		return Arrays.asList(-1, nodeId);
	}

	/**
	 * 依次经过各结点、每段权值最小的路径。
	 */
	private static Route route(ShortestPathAlgorithm<List<Integer>, DefaultWeightedEdge> search, List<Integer> stops) {
		Route route = new Route();
		route.nodes.add(stops.get(0));
		for (int i = 1; i < stops.size(); i++) {
			GraphPath<List<Integer>, DefaultWeightedEdge> leg = search.getPath(start(stops.get(i - 1)), arrival(stops.get(i)));
			if (leg == null) {
				throw new IllegalArgumentException("结点" + stops.get(i - 1) + "与结点" + stops.get(i) + "之间没有路径");
			}
			for (List<Integer> vertex : leg.getVertexList()) {
				if (vertex.get(0) > 0) {
					route.nodes.add(vertex.get(1));
				}
			}
			route.weight += leg.getWeight();
		}
		return route;
	}

	/**
	 * 分析参数中的结点：给出结点 ID 时为这些结点，否则为离 point2Ds 各点最近的结点。
	 */
	private static List<Integer> nodes(NetworkAnalystParam param) {
		List<Integer> nodes = new ArrayList<Integer>();
		if (param.nodeIDs != null && param.nodeIDs.length > 0) {
			for (int nodeId : param.nodeIDs) {
				node(nodeId);
				nodes.add(nodeId);
			}
		} else if (param.point2Ds != null) {
			for (Point2D point : param.point2Ds) {
				nodes.add(nearest(point));
			}
		}
		return nodes;
	}

	private static int nearest(Point2D point) {
		int nearest = 1;
		for (int n = 2; n < NODES.length; n++) {
			if (Shapes.distance(point, NODES[n]) < Shapes.distance(point, NODES[nearest])) {
				nearest = n;
			}
		}
		return nearest;
	}

	/**
	 * 各条路径的权值，isPathsReturn 时附上路径本身（依次经过各结点的折线）。
	 */
	private static NetworkAnalystResult result(NetworkAnalystParam param, List<Route> routes) {
		NetworkAnalystResult result = new NetworkAnalystResult();
		result.weights = new double[routes.size()];
		result.paths = param.isPathsReturn ? new Geometry[routes.size()] : null;
		for (int i = 0; i < routes.size(); i++) {
			result.weights[i] = routes.get(i).weight;
			if (result.paths != null) {
				Point2D[] points = routes.get(i).nodes.stream().map(n -> NODES[n]).toArray(Point2D[]::new);
				result.paths[i] = Shapes.geometry(FeatureType.LINE, points);
			}
		}
		return result;
	}

	/**
	 * 一条路径依次经过的结点与它的权值。
	 */
	private static final class Route {
		final List<Integer> nodes = new ArrayList<Integer>();
		double weight;
	}
}
