/*
 * Tests CoordinateConvertor's mapping between viewer pixels and map coordinates, including round
 * trips, distances, null arrays and the zero-size cases that answer 0 or the origin.
 */
package com.torrerio.services.utility;

import static org.junit.Assert.assertEquals;

import com.torrerio.services.commontypes.MapParam;
import com.torrerio.services.commontypes.Point;
import com.torrerio.services.commontypes.Point2D;
import com.torrerio.services.commontypes.Rect;
import com.torrerio.services.commontypes.Rect2D;

import org.junit.Test;

public class CoordinateConvertorTest {
	private static MapParam param(int width, int height) {
		MapParam param = new MapParam();
		// A 100 by 50 map view shown in a 200 by 100 viewer gives 2 pixels per map unit on both
		// axes.
		param.viewBounds = new Rect2D(0, 0, 100, 50);
		param.viewer = new Rect(0, 0, width, height);
		return param;
	}

	@Test
	public void convertsPixelsToMapCoordinatesAndBack() {
		MapParam param = param(200, 100);
		Point2D point2D = CoordinateConvertor.pointToPoint2D(new Point(40, 20), param);
		// Pixel (40,20) maps to x = 40/2 = 20, and y is measured up from the bottom: 50 - 20/2 =
		// 40.
		assertEquals(new Point2D(20, 40), point2D);
		assertEquals(new Point(40, 20), CoordinateConvertor.point2DToPoint(point2D, param));
		assertEquals(new Point(40, 20), CoordinateConvertor.point2DsToPoints(CoordinateConvertor.pointsToPoint2Ds(new Point[] { new Point(40, 20) }, param), param)[0]);
		// A null array converts to an empty array.
		assertEquals(0, CoordinateConvertor.pointsToPoint2Ds(null, param).length);
	}

	@Test
	public void convertsDistancesAndAnswersZeroForEmptySizes() {
		MapParam param = param(200, 100);
		// 10 map units times 2 pixels per unit gives 20 pixels, and 10 pixels is 5 map units on
		// either axis.
		assertEquals(20, CoordinateConvertor.mapDistanceToPixelDistance(10, param));
		assertEquals(5.0, CoordinateConvertor.pixelDistanceToMapDistanceX(10, param), 1e-9);
		assertEquals(5.0, CoordinateConvertor.pixelDistanceToMapDistanceY(10, param), 1e-9);
		MapParam empty = param(0, 0);
		// A zero-size viewer answers 0 instead of dividing by zero.
		assertEquals(0.0, CoordinateConvertor.pixelDistanceToMapDistanceX(10, empty), 0);
		assertEquals(0.0, CoordinateConvertor.pixelDistanceToMapDistanceY(10, empty), 0);
		param.viewBounds = new Rect2D(0, 0, 0, 0);
		// Zero-size view bounds give a distance of 0 and map any point to the origin pixel.
		assertEquals(0, CoordinateConvertor.mapDistanceToPixelDistance(10, param));
		assertEquals(new Point(), CoordinateConvertor.point2DToPoint(new Point2D(1, 1), param));
	}
}
