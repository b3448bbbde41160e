/*
 * Loads an XML map configuration into a DOM tree, keeps a text copy of it for serialization, and
 * turns its map and layer elements into MapInfo and Layer objects on request. parse builds the
 * Document with a parser that has external entities switched off, then calls store so that
 * strDocument mirrors it. The transient document and transformer are rebuilt after
 * deserialization, document by restore and transformer on first use. getAllMapInfos and getMapInfo
 * read from the configuration element on every call, so nothing is cached. getLayer chooses one of
 * three setting readers by the layerSettingType attribute, then fills the layer fields they share.
 */
package com.torrerio.server.components.utility;

import com.torrerio.services.commontypes.Layer;
import com.torrerio.services.commontypes.LayerSettingType;
import com.torrerio.services.commontypes.SuperMapCollectionLayerSetting;
import com.torrerio.services.commontypes.WfsLayerSetting;
import com.torrerio.services.commontypes.WmsLayerSetting;
import com.torrerio.services.utility.Tool;
import com.torrerio.services.utility.XMLTool;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * 
 *         SuperMap REST上下文环境下的地图配置信息。
 */
public class MapConfigInfo implements Serializable {
	/**
	 * Holds the layers of one map element in document order; a slot stays null when getLayer
	 * returns null for that element.
	 */
	public class LayersInfo {
		public Layer[] layers = null;
	}

	/**
	 * Values read from one map element; mapId and mapClass are package-private, so MapFactory in
	 * this package reads them directly.
	 */
	public class MapInfo {
		String mapId = null;
		String mapClass = null;
		public LayersInfo layersInfo = null;
	}

	/**
	 * Live DOM tree; it is transient, so after deserialization it exists only once readObject has
	 * called restore from strDocument.
	 */
	private transient Document document;
	/**
	 * Text form of document written by store; while it is empty, restore does nothing.
	 */
	private String strDocument = "";
	/**
	 * Created lazily by getTransformer and reused by later store calls; it is transient, so it is
	 * rebuilt on demand after deserialization.
	 */
	private transient Transformer transformer;

	/**
	 * Private, so instances come only from the parse methods, which set document before anything
	 * reads it.
	 */
	private MapConfigInfo() {

	}

	/**
	 * 创建不解析外部实体的解析器工厂。
	 */
	private static DocumentBuilderFactory newDocumentBuilderFactory() {
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		// Both features are set in one try, so if the first is unsupported the second is not
		// attempted and the factory is returned with its default settings.
		try {
			dbFactory.setFeature(
					"http://xml.org/sax/features/external-general-entities",
					false);
			dbFactory.setFeature(
					"http://xml.org/sax/features/external-parameter-entities",
					false);
		} catch (ParserConfigurationException e) {
		}
		return dbFactory;
	}

	/**
	 * Parses the file or URI at mcfPath. Any failure is printed and null is returned, so callers
	 * must check the result. Because it is static synchronized, this method and the stream
	 * overload never run at the same time.
	 */
	public static synchronized MapConfigInfo parse(String mcfPath) {
		MapConfigInfo mapConfigInfo = null;
		DocumentBuilderFactory dbFactory = newDocumentBuilderFactory();
		org.w3c.dom.Document docConfig = null;
		try {
			DocumentBuilder builder = dbFactory.newDocumentBuilder();
			// 找到配置文件
			docConfig = builder.parse(mcfPath);
			// The instance is created only after parsing succeeds, and store runs at once so
			// strDocument matches the new document.
			mapConfigInfo = new MapConfigInfo();
			mapConfigInfo.document = docConfig;
			mapConfigInfo.store();
		} catch (Exception e) {
			e.getMessage();
			System.out
					.println("MapConfigInfo.parse.exception:" + e.getMessage());
		}
		return mapConfigInfo;
	}
	/**
	 * 从输入流解析地图配置信息。
	 * @param mcfInputStream 地图配置信息的输入流。
	 * @return 返回当前的地图配置信息。
	 */
	public static synchronized MapConfigInfo parse(InputStream mcfInputStream) {
		// As in the path overload, a stream that cannot be parsed gives null rather than an
		// exception.
		MapConfigInfo mapConfigInfo = null;
		DocumentBuilderFactory dbFactory = newDocumentBuilderFactory();
		org.w3c.dom.Document docConfig = null;
		try {
			DocumentBuilder builder = dbFactory.newDocumentBuilder();
			// 找到配置文件
			docConfig = builder.parse(mcfInputStream);
			mapConfigInfo = new MapConfigInfo();
			mapConfigInfo.document = docConfig;
			mapConfigInfo.store();
		} catch (Exception e) {
			e.getMessage();
			System.out.println("\nSuperMap iServer提示" + ":" + "无法获取地图配置信息 "
					+ e.getMessage());
		}
		return mapConfigInfo;
	}

	/**
	 * Refreshes strDocument from the live document before default serialization, because document
	 * is transient and would not be written itself.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		this.store();
		out.defaultWriteObject();
	}

	/**
	 * Default fields are read first so that strDocument is set before restore rebuilds document
	 * from it.
	 */
	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		in.defaultReadObject();
		this.restore();
	}

	/**
	 * Writes document to strDocument through a transformer with no stylesheet. With no document
	 * the old text is left unchanged, and on failure the message is printed and strDocument keeps
	 * its previous value.
	 */
	public void store() {
		if (document != null) {
			try {
				DOMSource source = new DOMSource(document);
				StringWriter sw = new StringWriter();
				StreamResult result = new StreamResult(sw);
				Transformer transformer = getTransformer();
				transformer.transform(source, result);
				strDocument = sw.toString();
			} catch (Exception e) {
				System.out.println("ConfigInfo.store.exception:" + e.getMessage());
			}
		}
	}

	/**
	 * Rebuilds document from strDocument using the same entity-disabled parser settings. On a
	 * parse error the message is printed and document keeps its earlier value, which after
	 * deserialization is null.
	 */
	public void restore() {
		if (strDocument != null && strDocument.length() > 0) {
			DocumentBuilderFactory dbFactory = newDocumentBuilderFactory();
			try {
				DocumentBuilder builder = dbFactory.newDocumentBuilder();
				StringReader sr = new StringReader(strDocument);
				document = builder.parse(new InputSource(sr));
			} catch (Exception e) {
				System.out.println("ConfigInfo.restore.exception:" + e.getMessage());
			}
		}
	}

	/**
	 * Returns null if the factory cannot create a transformer; store then fails inside its own try
	 * and prints the error.
	 */
	private Transformer getTransformer() {
		if (transformer == null) {
			try {
				TransformerFactory factory = TransformerFactory.newInstance();
				transformer = factory.newTransformer();
			} catch (Exception e) {
			}
		}
		return transformer;
	}

	/**
	 * Returns one entry per map child of the configuration element, or null when there is none.
	 * Each entry comes from a fresh getMapInfo lookup by mapId, so two map elements that share a
	 * mapId yield the same data twice.
	 */
	public synchronized MapInfo[] getAllMapInfos() {
		MapInfo[] arrMapInfos = null;
		Node nConf = getConfigurationNode();
		Node[] arrNodeMap = XMLTool.getChildNodes(nConf, "map");
		if (arrNodeMap != null && arrNodeMap.length > 0) {
			arrMapInfos = new MapInfo[arrNodeMap.length];
			for (int i = 0; i < arrNodeMap.length; i++) {
				String mapId = XMLTool.getAttribute(arrNodeMap[i], "mapId");
				arrMapInfos[i] = getMapInfo(mapId);
			}
		}
		return arrMapInfos;
	}

	public synchronized MapInfo getMapInfo(String mapId) {
		MapInfo mapInfo = null;
		Node nConf = getConfigurationNode();
		// Finds the map child whose mapId attribute matches the argument; when none matches, null
		// is returned.
		Node nNodeMap = XMLTool.getChildNode(nConf, "map", "mapId", mapId);
		if (nNodeMap != null) {
			mapInfo = new MapInfo();
			mapInfo.mapId = mapId;
			String mapClass = XMLTool.getAttribute(nNodeMap, "mapClass");
			// A missing or empty mapClass attribute falls back to the default Map class name, the
			// same default that MapFactory applies.
			if (mapClass != null && mapClass.length() > 0) {
				mapInfo.mapClass = mapClass;
			} else {
				mapInfo.mapClass = "com.torrerio.server.components.Map";
			}
			// layersInfo stays null when the map has no layers element or no layer children.
			mapInfo.layersInfo = getLayersInfo(nNodeMap);
		}
		return mapInfo;
	}

	/**
	 * 获取图层模型
	 * 
	 * @param nodeMap
	 * @return 获取Map节点图层模型
	 */
	private LayersInfo getLayersInfo(Node nodeMap) {
		LayersInfo layersInfo = null;
		Node nNodeLayers = XMLTool.getChildNode(nodeMap, "layers");

		if (nNodeLayers != null) {
			Node[] arrNodeLayer = XMLTool.getChildNodes(nNodeLayers, "layer");
			if (arrNodeLayer != null && arrNodeLayer.length > 0) {
				// The array length equals the number of layer elements, so an index here matches
				// the layer's position in the document; MapFactory relies on this when it rebuilds
				// the layer order.
				layersInfo = new LayersInfo();
				layersInfo.layers = new Layer[arrNodeLayer.length];
				for (int i = 0; i < arrNodeLayer.length; i++) {
					if (arrNodeLayer[i] != null) {
						layersInfo.layers[i] = getLayer(arrNodeLayer[i]);
					}
				}
			}
		}
		return layersInfo;
	}

	/**
	 * Returns null when there is no layerSetting child, when the layerSettingType attribute does
	 * not parse to a type, or when the type is none of the three handled below.
	 */
	private Layer getLayer(Node nodeLayer) {
		Layer layer = null;
		Node nNodeLayerSetting = XMLTool.getChildNode(nodeLayer,
				"layerSetting");
		if (nNodeLayerSetting != null) {
			String layerSettingTypeName = XMLTool.getAttribute(nNodeLayerSetting,
					"layerSettingType");
			LayerSettingType layerSettingType = (LayerSettingType) LayerSettingType
					.parse(LayerSettingType.class, layerSettingTypeName);
			if (layerSettingType == null) {
				return null;
			}
			if (LayerSettingType.SUPERMAPCOLLECTION.equals(layerSettingType)) {
				SuperMapCollectionLayerSetting setting = getSuperMapCollectionLayerSetting(nNodeLayerSetting);
				layer = new Layer(setting);
			} else if (LayerSettingType.WMS.equals(layerSettingType)) {
				WmsLayerSetting setting = getWmsLayerSetting(nNodeLayerSetting);
				layer = new Layer(setting);
			} else if (LayerSettingType.WFS.equals(layerSettingType)) {
				WfsLayerSetting setting = getWfsLayerSetting(nNodeLayerSetting);
				layer = new Layer(setting);
			}
			/**
			 * 获取layer其它节点内容
			 */
			if (layer != null) {
				// name, caption, description and displayFilter are assigned whether or not their
				// elements exist. The numeric and boolean fields below are set only when their
				// element is present, so otherwise the Layer keeps whatever value it was created
				// with.
				layer.name = XMLTool.getNodeText(XMLTool.getChildNode(
						nodeLayer, "name"));
				layer.caption = XMLTool.getNodeText(XMLTool.getChildNode(
						nodeLayer, "caption"));
				layer.description = XMLTool.getNodeText(XMLTool.getChildNode(
						nodeLayer, "description"));
				layer.displayFilter = XMLTool.getNodeText(XMLTool.getChildNode(
						nodeLayer, "displayFilter"));
				Node nodeIsSymbolScalable = XMLTool.getChildNode(nodeLayer,
						"isSymbolScalable");
				if (nodeIsSymbolScalable != null) {
					layer.isSymbolScalable = Tool.parseBoolean(XMLTool
							.getNodeText(nodeIsSymbolScalable));
				}
				Node nodeMaxScale = XMLTool.getChildNode(nodeLayer,
						"maxScale");
				if (nodeMaxScale != null) {
					layer.maxScale = Tool.parseDouble(XMLTool
							.getNodeText(nodeMaxScale));
				}
				Node nodeMinScale = XMLTool.getChildNode(nodeLayer,
						"minScale");
				if (nodeMinScale != null) {
					layer.minScale = Tool.parseDouble(XMLTool
							.getNodeText(nodeMinScale));
				}
				Node nodeMinVisibleGeometrySize = XMLTool.getChildNode(
						nodeLayer, "minVisibleGeometrySize");
				if (nodeMinVisibleGeometrySize != null) {
					layer.minVisibleGeometrySize = Tool.parseInt(XMLTool
							.getNodeText(nodeMinVisibleGeometrySize));
				}
				Node nodeOpaqueRate = XMLTool.getChildNode(nodeLayer,
						"opaqueRate");
				if (nodeOpaqueRate != null) {
					layer.opaqueRate = Tool.parseInt(XMLTool
							.getNodeText(nodeOpaqueRate));
				}
				Node nodeQueryable = XMLTool.getChildNode(nodeLayer,
						"queryable");
				if (nodeQueryable != null) {
					layer.queryable = Tool.parseBoolean(XMLTool
							.getNodeText(nodeQueryable));
				}
				Node nodeVisible = XMLTool.getChildNode(nodeLayer,
						"visible");
				if (nodeVisible != null) {
					layer.visible = Tool.parseBoolean(XMLTool
							.getNodeText(nodeVisible));
				}
			}
		}
		return layer;
	}

	/**
	 * 获取超图协作图层配置信息模型
	 * 
	 * @param nodeLayerSetting
	 * @return 超图协作图层配置信息模型
	 */
	private SuperMapCollectionLayerSetting getSuperMapCollectionLayerSetting(
			Node nodeLayerSetting) {
		// The text fields are read unconditionally, but servicePort is set only when its element
		// exists, so a missing port leaves the field's initial value.
		SuperMapCollectionLayerSetting supermapCollectionLayerSetting = new SuperMapCollectionLayerSetting();

		supermapCollectionLayerSetting.mapName = XMLTool
				.getNodeText(XMLTool.getChildNode(nodeLayerSetting,
						"mapName"));
		supermapCollectionLayerSetting.serviceAddress = XMLTool
				.getNodeText(XMLTool.getChildNode(nodeLayerSetting,
						"serviceAddress"));
		Node nodeServicePort = XMLTool
				.getChildNode(nodeLayerSetting,
						"servicePort");
		if (nodeServicePort != null) {
			supermapCollectionLayerSetting.servicePort = Tool
					.parseInt(XMLTool.getNodeText(nodeServicePort));
		}
		return supermapCollectionLayerSetting;
	}

	/**
	 * 获取超图wms图层配置信息模型
	 * 
	 * @param nodeLayerSetting
	 * @return 超图wms图层配置信息模型
	 */
	private WmsLayerSetting getWmsLayerSetting(Node nodeLayerSetting) {
		// Each of the seven fields is copied from the child element of the same name, with no
		// checks or defaults.
		WmsLayerSetting wmsLayerSetting = new WmsLayerSetting();
		wmsLayerSetting.exceptions = XMLTool.getNodeText(XMLTool
				.getChildNode(nodeLayerSetting,
						"exceptions"));
		wmsLayerSetting.format = XMLTool.getNodeText(XMLTool.getChildNode(
				nodeLayerSetting, "format"));
		wmsLayerSetting.request = XMLTool.getNodeText(XMLTool.getChildNode(
				nodeLayerSetting, "request"));
		wmsLayerSetting.service = XMLTool.getNodeText(XMLTool.getChildNode(
				nodeLayerSetting, "service"));
		wmsLayerSetting.styles = XMLTool.getNodeText(XMLTool.getChildNode(
				nodeLayerSetting, "styles"));
		wmsLayerSetting.url = XMLTool.getNodeText(XMLTool.getChildNode(
				nodeLayerSetting, "url"));
		wmsLayerSetting.version = XMLTool.getNodeText(XMLTool.getChildNode(
				nodeLayerSetting, "version"));
		return wmsLayerSetting;
	}

	/**
	 * 获取超图wfs图层配置信息模型
	 * 
	 * @param nodeLayerSetting
	 * @return 超图wfs图层配置信息模型
	 */
	private WfsLayerSetting getWfsLayerSetting(Node nodeLayerSetting) {
		// Follows the same pattern as the WMS reader, with five fields; the request, service, url
		// and version element names are shared with WMS.
		WfsLayerSetting wfsLayerSetting = new WfsLayerSetting();
		wfsLayerSetting.request = XMLTool.getNodeText(XMLTool.getChildNode(
				nodeLayerSetting, "request"));
		wfsLayerSetting.service = XMLTool.getNodeText(XMLTool.getChildNode(
				nodeLayerSetting, "service"));
		wfsLayerSetting.typeName = XMLTool.getNodeText(XMLTool.getChildNode(
				nodeLayerSetting, "typeName"));
		wfsLayerSetting.url = XMLTool.getNodeText(XMLTool.getChildNode(
				nodeLayerSetting, "url"));
		wfsLayerSetting.version = XMLTool.getNodeText(XMLTool.getChildNode(
				nodeLayerSetting, "version"));
		return wfsLayerSetting;
	}

	/**
	 * 获取地图配置节点
	 * 
	 * @return 地图配置节点
	 */
	private Node getConfigurationNode() {
		// Both public read methods start here, so they depend on document having been parsed or
		// restored first.
		return XMLTool.getChildNode(document, "configuration");
	}
}
