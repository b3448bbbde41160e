package com.torrerio.stubs.services;

import com.torrerio.services.commontypes.FeatureType;
import com.torrerio.services.commontypes.Geometry;
import com.torrerio.services.commontypes.Point2D;
import com.torrerio.services.commontypes.Rect2D;

/**
 * 服务替身所用的平面几何计算：外接矩形、点间距离、折线长度，以及由点或矩形构造几何对象。
 */
final class Shapes {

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
	 * 两几何对象的坐标点之间的最短距离。
	 */
	static double distance(Geometry a, Geometry b) {
		bounds(a);
		bounds(b);
		double distance = Double.POSITIVE_INFINITY;
		for (Point2D p : a.points) {
			for (Point2D q : b.points) {
				distance = Math.min(distance, distance(p, q));
			}
		}
		return distance;
	}

	/**
	 * 依次连接各点的折线长度。
	 */
	static double length(Point2D[] points) {
		double length = 0;
		for (int i = 1; i < points.length; i++) {
			length += distance(points[i - 1], points[i]);
		}
		return length;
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
