/*
 * Tests the JSON encoders. Encoder.encode is given a layer collection holding a themed dataset
 * layer and a nested collection with a WMS layer. JsonEncoder.write is given a plain bean with a
 * map, an array, text that needs escapes, and a list containing the bean itself. Each result is
 * read back with org.json to check structure and values.
 */
package com.torrerio.server.components.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torrerio.services.commontypes.DatasetInfo;
import com.torrerio.services.commontypes.FeatureType;
import com.torrerio.services.commontypes.Layer;
import com.torrerio.services.commontypes.LayerCollection;
import com.torrerio.services.commontypes.SuperMapLayerSetting;
import com.torrerio.services.commontypes.Style;
import com.torrerio.services.commontypes.ThemeUnique;
import com.torrerio.services.commontypes.ThemeUniqueItem;
import com.torrerio.services.commontypes.WmsLayerSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class EncoderTest {
	@Test
	public void encodesALayerCollectionWithItsChildrenUnderSubLayers() {
		ThemeUnique theme = new ThemeUnique();
		theme.items = new ThemeUniqueItem[] { new ThemeUniqueItem("Asia", new Style()) };
		// A dataset layer setting with a unique-value theme of one item; its second argument is
		// left null.
		SuperMapLayerSetting setting = new SuperMapLayerSetting(theme, null);
		setting.datasetInfo = new DatasetInfo();
		setting.datasetInfo.datasetName = "Countries";
		setting.datasetInfo.datasetType = FeatureType.LINE;
		Layer countries = new Layer(setting);
		countries.name = "Countries@World";
		// Quotes and a newline must be escaped for the output to parse and read back unchanged.
		countries.caption = "say \"hi\"\n";
		WmsLayerSetting wms = new WmsLayerSetting();
		wms.url = "http://127.0.0.1/wms";
		LayerCollection inner = new LayerCollection();
		inner.name = "inner";
		// The nested collection holds one WMS layer, so the output nests subLayers two deep.
		inner.addLayer(0, new Layer(wms));
		LayerCollection outer = new LayerCollection();
		outer.addLayer(0, countries);
		outer.addLayer(1, inner);

		// Children appear under subLayers in the order they were added, countries first.
		JSONObject json = new JSONObject(Encoder.encode(outer));
		JSONArray sub = json.getJSONArray("subLayers");
		assertEquals(2, sub.length());
		assertEquals("say \"hi\"\n", sub.getJSONObject(0).getString("caption"));
		JSONObject layerSetting = sub.getJSONObject(0).getJSONObject("layerSetting");
		// Layer settings carry a numeric type code: 0 for this dataset setting, 1 for the WMS one.
		assertEquals(0, layerSetting.getInt("layerSettingType"));
		// The theme is written with ThemeUnique's code, 1.
		assertEquals(1, layerSetting.getJSONObject("theme").getInt("themeType"));
		// The item's visible flag comes out true although the test never sets it.
		assertTrue(layerSetting.getJSONObject("theme").getJSONArray("items").getJSONObject(0).getBoolean("visible"));
		// FeatureType.LINE is written as its code, 3.
		assertEquals(3, layerSetting.getJSONObject("datasetInfo").getInt("datasetType"));
		assertEquals("inner", sub.getJSONObject(1).getString("name"));
		JSONObject wmsLayer = sub.getJSONObject(1).getJSONArray("subLayers").getJSONObject(0);
		assertEquals("http://127.0.0.1/wms", wmsLayer.getJSONObject("layerSetting").getString("url"));
		assertEquals(1, wmsLayer.getJSONObject("layerSetting").getInt("layerSettingType"));
	}

	public static class Bean {
		public HashMap map = new HashMap();
		public int[] numbers = { 1, 2 };
		public String text = "say \"hi\"\n";
		public List items = new ArrayList();
	}

	@Test
	public void writesBeansMapsArraysEscapesAndCyclesAsNull() {
		Bean bean = new Bean();
		bean.map.put("k", Boolean.TRUE);
		// An Integer key must still become a JSON name, so 7 is written as the string "7".
		bean.map.put(Integer.valueOf(7), "seven");
		// The list holds the bean itself, a cycle the writer must stop.
		bean.items.add(bean);
		String text = new JsonEncoder().write(bean);
		// Checked on the raw text, because parsing would hide whether the key was written as a
		// string.
		assertTrue(text, text.contains("\"7\":\"seven\""));
		JSONObject json = new JSONObject(text);
		assertTrue(json.getJSONObject("map").getBoolean("k"));
		assertEquals(2, json.getJSONArray("numbers").getInt(1));
		assertEquals("say \"hi\"\n", json.getString("text"));
		// The self-reference is written as null instead of being encoded again.
		assertTrue(json.getJSONArray("items").isNull(0));
	}
}
