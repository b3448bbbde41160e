package com.torrerio.stubs.services;

import com.torrerio.services.commontypes.FeatureType;
import com.torrerio.services.commontypes.Geometry;
import com.torrerio.services.commontypes.Point2D;
import com.torrerio.services.commontypes.Rect2D;

import java.util.ArrayList;
import java.util.List;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.GeometryFactory;

/**
 * 服务替身所用的平面几何计算：外接矩形、点间距离，由点或矩形构造几何对象，以及项目的几何对象与
 * JTS 几何对象之间的转换（几何对象间的距离由 JTS 计算）。
 */
final class Shapes {

	private static final GeometryFactory FACTORY = new GeometryFactory();

	private Shapes() {
	}

	/**
	 * 几何对象各点的外接矩形。
	 */
	static Rect2D bounds(Geometry geometry) {
		if (geometry == null || geometry.points == null || geometry.points.length == 0) {
			throw new IllegalArgumentException("几何对象没有坐标点");
		}
		Point2D first = geometry.points[0];
		Rect2D bounds = new Rect2D(first, first);
		for (Point2D point : geometry.points) {
			bounds.leftBottom.x = Math.min(bounds.leftBottom.x, point.x);
			bounds.leftBottom.y = Math.min(bounds.leftBottom.y, point.y);
			bounds.rightTop.x = Math.max(bounds.rightTop.x, point.x);
			bounds.rightTop.y = Math.max(bounds.rightTop.y, point.y);
		}
		return bounds;
	}

	static double distance(Point2D a, Point2D b) {
		return Math.hypot(a.x - b.x, a.y - b.y);
	}

	/**
	 * 两几何对象（按 JTS 几何对象）之间的最短距离。
	 */
	static double distance(Geometry a, Geometry b) {
		return jts(a).distance(jts(b));
	}

	/**
	 * 转为 JTS 几何对象：线为折线，面的各点依次组成若干闭合环（首尾相同；末尾未闭合的点自动闭合为一环），
	 * 各环按奇偶规则叠成面，所以外环之后的环成为岛或洞；其他类型为点或多点。
	 */
	static org.locationtech.jts.geom.Geometry jts(Geometry geometry) {
		bounds(geometry);
		Coordinate[] coordinates = new Coordinate[geometry.points.length];
		for (int i = 0; i < coordinates.length; i++) {
			coordinates[i] = new Coordinate(geometry.points[i].x, geometry.points[i].y);
		}
		if (FeatureType.LINE.equals(geometry.feature)) {
			return FACTORY.createLineString(coordinates);
		}
		if (!FeatureType.REGION.equals(geometry.feature)) {
			return FACTORY.createMultiPointFromCoords(coordinates);
		}
		org.locationtech.jts.geom.Geometry region = FACTORY.createPolygon();
		List<Coordinate> ring = new ArrayList<Coordinate>();
		for (int i = 0; i < coordinates.length; i++) {
			ring.add(coordinates[i]);
			boolean closed = ring.size() > 3 && coordinates[i].equals2D(ring.get(0));
			if (closed || i == coordinates.length - 1) {
				if (!closed) {
					ring.add(ring.get(0));
				}
				region = region.symDifference(FACTORY.createPolygon(ring.toArray(new Coordinate[0])));
				ring.clear();
			}
		}
		return region;
	}

	/**
	 * 由 JTS 几何对象取回几何对象，只取其中维数最高的部分：各面的环（外环与洞，都首尾闭合）依次排成一个面，
	 * 多条线依次接成一条线，多个点为一个点对象；空几何对象为 null。
	 */
	static Geometry geometry(org.locationtech.jts.geom.Geometry jts) {
		if (jts.isEmpty()) {
			return null;
		}
		int dimension = jts.getDimension();
		List<Point2D> points = new ArrayList<Point2D>();
		for (int i = 0; i < jts.getNumGeometries(); i++) {
			if (jts.getGeometryN(i).getDimension() == dimension) {
				for (Coordinate c : jts.getGeometryN(i).getCoordinates()) {
					points.add(new Point2D(c.x, c.y));
				}
			}
		}
		FeatureType[] features = { FeatureType.POINT, FeatureType.LINE, FeatureType.REGION };
		return geometry(features[dimension], points.toArray(new Point2D[0]));
	}

	/**
	 * 把若干 JTS 几何对象合为一个（集合）。
	 */
	static org.locationtech.jts.geom.Geometry collect(List<org.locationtech.jts.geom.Geometry> parts) {
		return FACTORY.buildGeometry(parts);
	}

	static Geometry geometry(FeatureType feature, Point2D... points) {
		Geometry geometry = new Geometry();
		geometry.feature = feature;
		geometry.points = new Point2D[points.length];
		for (int i = 0; i < points.length; i++) {
			geometry.points[i] = new Point2D(points[i]);
		}
		return geometry;
	}

	/**
	 * 矩形面，四个角点自左下角起逆时针排列。
	 */
	static Geometry region(Rect2D rect) {
		Point2D lb = rect.leftBottom;
		Point2D rt = rect.rightTop;
		return geometry(FeatureType.REGION, lb, new Point2D(rt.x, lb.y), rt, new Point2D(lb.x, rt.y));
	}
}
