/*
 * Spot-checks the value types in this package: hashCode with null fields and on copies, equals
 * that compares type, join items and highlight id lists, Rect2D union and intersection within a
 * precision, and MapParam.rectify raising the scale to minScale.
 */
package com.torrerio.services.commontypes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

public class CommonTypesTest {
	@Test
	public void equalObjectsHashAlikeAndObjectsThatDifferAreUnequal() {
		Overview bare = new Overview();
		// Hashing must not throw when viewBounds and viewer are null, and a copy must hash alike.
		bare.viewBounds = null;
		bare.viewer = null;
		assertEquals(bare.hashCode(), new Overview(bare).hashCode());

		TurnTableSetting turns = new TurnTableSetting();
		turns.turnWeightFields = new String[] { "Cost" };
		assertEquals(turns.hashCode(), new TurnTableSetting(turns).hashCode());

		UserInfo user = new UserInfo(), sameUser = new UserInfo();
		user.userID = "tom";
		sameUser.userID = "tom";
		assertEquals(user.hashCode(), sameUser.hashCode());

		SuperMapLayerSetting plain = new SuperMapLayerSetting(), typed = new SuperMapLayerSetting(), joined = new SuperMapLayerSetting();
		typed.superMapLayerType = SuperMapLayerType.GRID;
		joined.joinItems = new JoinItem[] { new JoinItem() };
		// Equality must take superMapLayerType and joinItems into account.
		assertNotEquals(plain, typed);
		assertNotEquals(plain, joined);

		TrackingLayer layer = new TrackingLayer();
		// These targets differ only in the "roads" entry: two ids, one id, or a null list.
		TrackingLayer.HighlightTarget two = target(layer, 1, 2), one = target(layer, 1), noList = target(layer, (Integer[]) null);
		TrackingLayer.HighlightTarget noIds = layer.new HighlightTarget();
		assertNotEquals(two, one);
		assertNotEquals(noList, two);
		// A target with no geometryIds map must not equal one that has ids.
		assertNotEquals(two, noIds);
	}

	/** A target whose ids under "roads" are the given ones, or null. */
	private static TrackingLayer.HighlightTarget target(TrackingLayer layer, Integer... ids) {
		TrackingLayer.HighlightTarget target = layer.new HighlightTarget();
		target.geometryIds = new HashMap();
		// A null id list is stored as a null value under "roads", not as an empty list.
		target.geometryIds.put("roads", ids == null ? null : new ArrayList(Arrays.asList(ids)));
		return target;
	}

	@Test
	public void unionOfOneNullRectIsNullAndRectsWithinThePrecisionIntersect() {
		assertNull(Rect2D.union(new Rect2D[] { null }));
		// With precision 3, a gap of 0.0005 still counts as intersecting, but a gap of 0.01 does
		// not.
		assertTrue(Rect2D.isIntersected(new Rect2D(0, 0, 1, 1), new Rect2D(1.0005, 0, 2, 1), 3));
		assertFalse(Rect2D.isIntersected(new Rect2D(0, 0, 1, 1), new Rect2D(1.01, 0, 2, 1), 3));
	}

	@Test
	public void rectifyRaisesTheScaleToMinScaleWhenMaxScaleIsOpen() {
		MapParam source = new MapParam();
		source.viewer = new Rect(0, 0, 100, 100);
		source.viewBounds = new Rect2D(0, 0, 100, 100);
		source.mapScale = 1;
		MapParam param = new MapParam(source);
		param.minScale = 2;
		param.center = new Point2D(50, 50);
		param.rectify(source);
		assertEquals(2, param.mapScale, 0);
		// The scale rises from 1 to minScale 2, so the 100-unit view halves to 50 units around the
		// center (50,50), giving 25 to 75.
		assertEquals(new Rect2D(25, 25, 75, 75), param.viewBounds);
	}
}
