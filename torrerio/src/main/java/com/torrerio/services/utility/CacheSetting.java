/*
 * Cache configuration read from an XML file: a strategy class name with a parameter string, a
 * default map setting, and map settings keyed by map name. parse loads the document through
 * XMLTool and reads each part from children of the root. It turns each map setting element into a
 * CacheMapSetting through parseCacheMapSetting. An empty attribute falls back to the field's
 * declared initial value through getAttribute, and text that does not parse becomes 0 through
 * Tool.
 */
package com.torrerio.services.utility;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * 缓存配置（ICache.xml）：缓存策略类与其参数、默认的地图缓存设置，以及按地图名称的缓存设置。
 */
public class CacheSetting implements Serializable
{
	/**
	 * 一幅地图的缓存设置。
	 */
	public static class CacheMapSetting implements Serializable
	{
		/** 瓦片的像素宽度与高度 */
		public int picCellWidth = 256;
		public int picCellHeight = 256;
		/** 默认比例尺，不大于 0 时取全幅显示的比例尺 */
		public double defaultScale;
		/** 由默认比例尺生成的比例尺级数 */
		public int defaultScaleLevels;
		/** 相邻两级生成比例尺之比 */
		public double defaultScaleProportion = 2;
		/** 自定义比例尺，从小到大排列 */
		public double[] customCacheScales = new double[0];
	}

	/**
	 * Both strategy fields stay null when the file has no cacheStrategy element.
	 */
	public String cacheStrategyClass;
	public String cacheStrategyParams;
	/**
	 * Set by each successful parse; when the element is absent it holds a CacheMapSetting with the
	 * declared defaults.
	 */
	public CacheMapSetting defaultCacheMapSetting;
	/** 地图名称到其 CacheMapSetting 的映射；为空时所有地图使用默认设置 */
	public HashMap cacheMapSettings = new HashMap();

	private CacheSetting()
	{
	}

	/**
	 * 解析缓存配置文件，文件无法读取或解析时返回 null。
	 */
	public static CacheSetting parse(String path)
	{
		// A null document yields null for the whole result, never a partly filled setting.
		Document document = XMLTool.parse(path);
		if (document == null)
		{
			return null;
		}
		Node root = document.getDocumentElement();
		CacheSetting setting = new CacheSetting();
		Node strategy = XMLTool.getChildNode(root, "cacheStrategy");
		if (strategy != null)
		{
			setting.cacheStrategyClass = XMLTool.getAttribute(strategy, "class");
			setting.cacheStrategyParams = XMLTool.getAttribute(strategy, "params");
		}
		// parseCacheMapSetting accepts a null node, so a file without this element still gets a
		// default setting.
		setting.defaultCacheMapSetting = parseCacheMapSetting(XMLTool.getChildNode(root, "defaultCacheMapSetting"));
		Node[] mapSettings = XMLTool.getChildNodes(root, "cacheMapSetting");
		for (int i = 0; i < mapSettings.length; i++)
		{
			// Keyed by the mapName attribute. When two elements share a name, put keeps the later
			// one.
			setting.cacheMapSettings.put(XMLTool.getAttribute(mapSettings[i], "mapName"),
					parseCacheMapSetting(mapSettings[i]));
		}
		return setting;
	}

	private static CacheMapSetting parseCacheMapSetting(Node node)
	{
		CacheMapSetting setting = new CacheMapSetting();
		// Absent node: 256 by 256 cells, scale 0, 0 levels, proportion 2 and no custom scales.
		if (node == null)
		{
			return setting;
		}
		// getAttribute turns an empty attribute into the declared value as text, for example
		// "256", which Tool parses back. Text that is present but not a number becomes 0, not the
		// default.
		setting.picCellWidth = Tool.parseInt(getAttribute(node, "picCellWidth", setting.picCellWidth));
		setting.picCellHeight = Tool.parseInt(getAttribute(node, "picCellHeight", setting.picCellHeight));
		setting.defaultScale = Tool.parseDouble(getAttribute(node, "defaultScale", setting.defaultScale));
		setting.defaultScaleLevels = Tool.parseInt(getAttribute(node, "defaultScaleLevels", setting.defaultScaleLevels));
		setting.defaultScaleProportion = Tool.parseDouble(getAttribute(node, "defaultScaleProportion", setting.defaultScaleProportion));
		// For "1000, 500,2000" the pieces are "1000", " 500" and "2000". Tool.parseDouble trims
		// each piece, and a piece that is not a number becomes 0.
		String scales = XMLTool.getAttribute(node, "customCacheScales").trim();
		// The empty case needs its own branch, because "".split(",") returns one empty piece and
		// would add a scale of 0.
		String[] items = scales.length() == 0 ? new String[0] : scales.split(",");
		setting.customCacheScales = new double[items.length];
		for (int i = 0; i < items.length; i++)
		{
			setting.customCacheScales[i] = Tool.parseDouble(items[i]);
		}
		// Stored ascending whatever the file order, so {1000, 500, 2000} becomes {500, 1000,
		// 2000}.
		Arrays.sort(setting.customCacheScales);
		return setting;
	}

	/**
	 * 节点的属性值；文件未给出该属性时为 CacheMapSetting 声明的值 declared。
	 */
	private static String getAttribute(Node node, String name, Object declared)
	{
		String value = XMLTool.getAttribute(node, name);
		// Whitespace-only text counts as absent. Otherwise the value is returned untrimmed; Tool's
		// parsers trim it later.
		return value.trim().length() == 0 ? String.valueOf(declared) : value;
	}
}
