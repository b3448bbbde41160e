package com.torrerio.stubs.services;

import com.torrerio.services.ITrafficTransferAnalystService;
import com.torrerio.services.commontypes.FeatureType;
import com.torrerio.services.commontypes.Point2D;
import com.torrerio.services.commontypes.ServiceType;
import com.torrerio.services.commontypes.TrafficTransferAnalystParam;
import com.torrerio.services.commontypes.TrafficTransferGuide;
import com.torrerio.services.commontypes.TrafficTransferGuideItem;
import com.torrerio.services.commontypes.TrafficTransferResult;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 远程交通换乘分析服务的替身。公交网（数据源 Transit 的 BusLine、BusStop）只有六个站点与三条线路：
 * 站点 1 North (500,700)、2 Centre (500,400)、3 South (500,100)、4 East (800,400)、5 West (200,400)、
 * 6 Harbour (800,100)；线路 1 Line 1: 1-2-3、2 Line 2: 5-2-4、3 Line 3: 4-6，双向可乘。
 * 换乘方案由起点出发逐条乘未乘过的线路到线路上的其他站点，直到到达终点或用完换乘次数；
 * 一段的里程为沿线各站间直线距离之和，权值为所经站数。
 */
final class TransitStandIn extends StandInService implements ITrafficTransferAnalystService {

	private static final String[] STOP_NAMES = { null, "North", "Centre", "South", "East", "West", "Harbour" };
	private static final Point2D[] STOPS = { null, new Point2D(500, 700), new Point2D(500, 400), new Point2D(500, 100),
			new Point2D(800, 400), new Point2D(200, 400), new Point2D(800, 100) };
	/** 线路 i 依次经过的站点 */
	private static final int[][] LINES = { null, { 1, 2, 3 }, { 5, 2, 4 }, { 4, 6 } };

	TransitStandIn(String serviceID) throws Exception {
		super(serviceID, ServiceType.TRAFFICTRANSFERANALYSTSERVICE);
		addDataset("Transit", "BusLine", FeatureType.LINE);
		addDataset("Transit", "BusStop", FeatureType.POINT);
	}

	/**
	 * 线路依次经过的站点；没有该线路时为空数组。
	 */
	public int[] findTrafficStopsByLineID(int lineId, TrafficTransferAnalystParam trafficTransferAnalystParam) {
		return lineId > 0 && lineId < LINES.length ? LINES[lineId].clone() : new int[0];
	}

	public int[] findTrafficLinesByStopID(int stopId, TrafficTransferAnalystParam trafficTransferAnalystParam) {
		List<Integer> lines = new ArrayList<Integer>();
		for (int line = 1; line < LINES.length; line++) {
			if (indexOf(line, stopId) >= 0) {
				lines.add(line);
			}
		}
		int[] ids = new int[lines.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = lines.get(i);
		}
		return ids;
	}

	/**
	 * 至多换乘 transferCount 次的方案，换乘少的在前，同样换乘次数时里程短的在前。
	 */
	public TrafficTransferResult trafficTransferAnalyst(int fromStopId, int toStopId, int transferCount,
			TrafficTransferAnalystParam trafficTransferAnalystParam) {
		for (int stop : new int[] { fromStopId, toStopId }) {
			if (stop <= 0 || stop >= STOPS.length) {
				throw new IllegalArgumentException("公交网中没有站点" + stop);
			}
		}
		List<TrafficTransferGuide> guides = new ArrayList<TrafficTransferGuide>();
		walk(fromStopId, toStopId, Math.max(0, transferCount) + 1, new ArrayList<TrafficTransferGuideItem>(), guides);
		guides.sort(Comparator.comparingInt((TrafficTransferGuide guide) -> guide.items.length)
				.thenComparingDouble(guide -> guide.totalDistance));
		TrafficTransferResult result = new TrafficTransferResult();
		result.guides = guides.toArray(new TrafficTransferGuide[0]);
		if (guides.isEmpty()) {
			result.message = "站点" + fromStopId + "到站点" + toStopId + "之间没有换乘" + Math.max(0, transferCount) + "次以内的方案";
		}
		return result;
	}

	/**
	 * 自 stop 起乘一段尚未乘过的线路；到达终点时记下方案，否则在还可乘 legsLeft 段时继续。
	 */
	private static void walk(int stop, int toStopId, int legsLeft, List<TrafficTransferGuideItem> items,
			List<TrafficTransferGuide> guides) {
		for (int line = 1; line < LINES.length && legsLeft > 0; line++) {
			if (indexOf(line, stop) < 0 || ridden(line, items)) {
				continue;
			}
			for (int next : LINES[line]) {
				if (next == stop) {
					continue;
				}
				items.add(item(line, stop, next));
				if (next == toStopId) {
					guides.add(guide(items));
				} else {
					walk(next, toStopId, legsLeft - 1, items, guides);
				}
				items.remove(items.size() - 1);
			}
		}
	}

	private static boolean ridden(int line, List<TrafficTransferGuideItem> items) {
		for (TrafficTransferGuideItem item : items) {
			if (item.lineID == line) {
				return true;
			}
		}
		return false;
	}

	private static int indexOf(int line, int stop) {
		for (int i = 0; i < LINES[line].length; i++) {
			if (LINES[line][i] == stop) {
				return i;
			}
		}
		return -1;
	}

	private static TrafficTransferGuideItem item(int line, int from, int to) {
		TrafficTransferGuideItem item = new TrafficTransferGuideItem();
		item.lineID = line;
		item.lineName = "Line " + line;
		item.startStopID = from;
		item.endStopID = to;
		item.startStopName = STOP_NAMES[from];
		item.endStopName = STOP_NAMES[to];
		int a = indexOf(line, from);
		int b = indexOf(line, to);
		for (int i = Math.min(a, b); i < Math.max(a, b); i++) {
			item.distance += Shapes.distance(STOPS[LINES[line][i]], STOPS[LINES[line][i + 1]]);
		}
		item.weight = Math.abs(b - a);
		return item;
	}

	private static TrafficTransferGuide guide(List<TrafficTransferGuideItem> items) {
		TrafficTransferGuide guide = new TrafficTransferGuide();
		guide.items = items.toArray(new TrafficTransferGuideItem[0]);
		for (TrafficTransferGuideItem item : guide.items) {
			guide.totalDistance += item.distance;
			guide.totalWeight += item.weight;
		}
		return guide;
	}
}
