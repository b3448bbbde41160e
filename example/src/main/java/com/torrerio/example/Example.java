package com.torrerio.example;

import com.torrerio.data.Workspace;
import com.torrerio.server.components.DataServiceSAC;
import com.torrerio.server.components.Map;
import com.torrerio.server.components.NetworkAnalystServiceSAC;
import com.torrerio.server.components.SpatialAnalystServiceSAC;
import com.torrerio.server.components.TrafficTransferAnalystServiceSAC;
import com.torrerio.server.components.utility.MapConfigInfo;
import com.torrerio.server.components.utility.MapFactory;
import com.torrerio.services.commontypes.DatasetInfo;
import com.torrerio.services.commontypes.EditResult;
import com.torrerio.services.commontypes.Entity;
import com.torrerio.services.commontypes.FeatureType;
import com.torrerio.services.commontypes.Geometry;
import com.torrerio.services.commontypes.PathParam;
import com.torrerio.services.commontypes.QueryLayerParam;
import com.torrerio.services.commontypes.QueryParam;
import com.torrerio.services.commontypes.SqlParam;
import com.torrerio.services.commontypes.TrafficTransferAnalystParam;
import com.torrerio.services.commontypes.TrafficTransferGuideItem;
import com.torrerio.server.components.ResultList;
import com.torrerio.server.components.WFSSAC;
import com.torrerio.server.components.WMSSAC;
import com.torrerio.server.components.utility.Encoder;
import com.torrerio.server.components.utility.JsonEncoder;
import com.torrerio.services.WorkspaceContainer;
import com.torrerio.services.commontypes.Layer;
import com.torrerio.services.commontypes.LayerCollection;
import com.torrerio.services.commontypes.MapParam;
import com.torrerio.services.commontypes.Point;
import com.torrerio.services.commontypes.Point2D;
import com.torrerio.services.commontypes.Rect;
import com.torrerio.services.commontypes.Rect2D;
import com.torrerio.services.commontypes.ServerConfigInfo;
import com.torrerio.services.commontypes.ogc.Field;
import com.torrerio.services.commontypes.ogc.Record;
import com.torrerio.services.commontypes.ogc.WfsFeatureType;
import com.torrerio.services.commontypes.ogc.WfsQueryParam;
import com.torrerio.services.commontypes.ogc.WmsCapabilities;
import com.torrerio.services.commontypes.ogc.WmsFeatureInfo;
import com.torrerio.services.commontypes.ogc.WmsLayer;
import com.torrerio.services.commontypes.ogc.WmsQueryParam;
import com.torrerio.services.utility.CoordinateConvertor;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Arrays;

import javax.imageio.ImageIO;

/**
 * The library's example, run from the repository root after the build (see README):
 * Example [servicePort] [ogcUrl]
 * It uses the library on its own, then the remote services at 127.0.0.1:servicePort (default
 * 8600) and the OGC server at ogcUrl (default http://127.0.0.1:8700/ogc), both stand-ins that the
 * README starts.
 */
public class Example {
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8600;
		String ogcUrl = args.length > 1 ? args[1] : "http://127.0.0.1:8700/ogc";
		ResultList results = new ResultList();
		library(results);
		services(port, results);
		ogc(ogcUrl, results);
		for (int i = 0; i < results.getCount(); i++) {
			System.out.println("result " + i + ": " + results.getCommand(i) + " -> " + results.getCommandResult(i));
		}
	}

	/** JSON, coordinates and workspaces: no server needed. */
	static void library(ResultList results) throws Exception {
		LayerCollection collection = new LayerCollection();
		collection.name = "roads";
		Layer highway = new Layer();
		highway.name = "Highway@World";
		collection.addLayer(0, highway);
		System.out.println("Encoder:     " + Encoder.encode(collection));
		System.out.println("JsonEncoder: " + new JsonEncoder().write(new Rect2D(0, 0, 100, 50)));

		MapParam param = new MapParam();
		param.viewBounds = new Rect2D(0, 0, 100, 50);
		param.viewer = new Rect(0, 0, 200, 100);
		Point2D point2D = CoordinateConvertor.pointToPoint2D(new Point(40, 20), param);
		System.out.println("pixel (40, 20) -> map " + point2D + " -> pixel " + CoordinateConvertor.point2DToPoint(point2D, param));
		results.put("pointToPoint2D", point2D);

		ServerConfigInfo.WorkspaceInfo workspaceInfo = new ServerConfigInfo.WorkspaceInfo();
		workspaceInfo.path = "stubs/engine/sample/sample.sxw";
		Workspace workspace = WorkspaceContainer.getWorkspaceInstance(workspaceInfo);
		for (int i = 0; i < workspace.getDatasources().getCount(); i++) {
			System.out.println("data source " + workspace.getDatasources().get(i).getAlias() + ": "
					+ workspace.getDatasources().get(i).getDatasets().getCount() + " datasets");
		}
		results.put("clearWorkspaceInstance", WorkspaceContainer.clearWorkspaceInstance(workspaceInfo));
	}

	/** The four service proxies and MapFactory against the remote services at 127.0.0.1:port. */
	static void services(int port, ResultList results) throws Exception {
		String host = "127.0.0.1";
		// 数据服务：新增一条记录，再按它的 ID 查回
		DataServiceSAC data = new DataServiceSAC(host, port);
		Entity city = new Entity();
		city.fieldNames = new String[] { "NAME", "POP" };
		city.fieldValues = new String[] { "Delta", "400" };
		city.shape = point(5, 5);
		EditResult added = data.addEntities(new Entity[] { city }, "Capitals", "World");
		QueryParam query = new QueryParam();
		query.queryLayerParams = new QueryLayerParam[] { new QueryLayerParam("Capitals@World") };
		query.queryLayerParams[0].sqlParam = new SqlParam();
		query.queryLayerParams[0].sqlParam.ids = added.ids;
		for (com.torrerio.services.commontypes.Record record : data.query("Capitals@World", query).recordSets[0].records) {
			System.out.println("added " + Arrays.toString(added.ids) + ": " + Arrays.toString(record.fieldValues));
		}
		// 空间分析服务：两几何对象间的距离
		results.put("distance", new SpatialAnalystServiceSAC(host, port).distance(point(0, 0), point(3, 4)));
		// 网络分析服务：依次经过给出各点的路径
		PathParam path = new PathParam();
		path.networkAnalystParam.point2Ds = new Point2D[] { new Point2D(0, 0), new Point2D(100, 0), new Point2D(100, 100) };
		System.out.println("path: " + Arrays.toString(new NetworkAnalystServiceSAC(host, port).findPath(path).paths[0].points));
		// 交通换乘分析服务：站点 1 到站点 4，至多换乘一次
		TrafficTransferAnalystParam transit = new TrafficTransferAnalystParam();
		transit.networkDatasetInfo = new DatasetInfo();
		transit.networkDatasetInfo.datasourceName = "Transit";
		for (TrafficTransferGuideItem item : new TrafficTransferAnalystServiceSAC(host, port).trafficTransferAnalyst(1, 4, 1, transit).guides[0].items) {
			System.out.println("transfer " + item.lineName + ": " + item.startStopName + " -> " + item.endStopName);
		}
		// 由地图配置构造地图，列出其图层
		Map map = MapFactory.getMapFromMapConfigInfo(MapConfigInfo.parse("torrerio/config/MapConfig.xml"), "World", null);
		for (int i = 0; i < map.getLayerCollection().getCount(); i++) {
			Layer layer = map.getLayerCollection().get(i);
			System.out.println("map layer " + i + ": " + layer.name + " (" + layer.caption + ")");
			for (int j = 0; layer instanceof LayerCollection && j < ((LayerCollection) layer).getCount(); j++) {
				System.out.println("  remote layer " + j + ": " + ((LayerCollection) layer).get(j).name);
			}
		}
	}

	private static Geometry point(double x, double y) {
		Geometry geometry = new Geometry();
		geometry.feature = FeatureType.POINT;
		geometry.points = new Point2D[] { new Point2D(x, y) };
		return geometry;
	}

	/** WMS and WFS clients against the OGC server at url. */
	static void ogc(String url, ResultList results) throws Exception {
		WMSSAC wms = new WMSSAC(url, null);
		WmsCapabilities caps = wms.getCapabilities();
		System.out.println("WMS map " + caps.mapTitle + " (" + caps.srs + "), formats " + Arrays.toString(caps.mapFormats));
		for (Object o : wms.getLayers()) {
			WmsLayer layer = (WmsLayer) o;
			System.out.println("  layer " + layer.name + (layer.queryable ? " (queryable) " : " ") + layer.mapBounds);
		}
		String mapUrl = wms.getMap();
		BufferedImage image = ImageIO.read(new URL(mapUrl));
		System.out.println("map:    " + mapUrl + " (" + image.getWidth() + "x" + image.getHeight() + " image)");
		System.out.println("panned: " + wms.pan(2, -1));
		results.put("zoom", wms.zoom(0.5));
		WmsQueryParam query = new WmsQueryParam();
		query.viewBounds = new Rect2D(0, 0, 20, 20);
		query.imageWidth = query.imageHeight = 200;
		query.x = 70; // pixel (70, 130) is the map point (7, 7)
		query.y = 130;
		query.info_format = caps.featureInfoFormats[0];
		for (WmsFeatureInfo info : wms.query(query)) {
			System.out.println("  at (7,7): " + Arrays.toString(info.fields) + " = " + Arrays.toString(info.fieldValues));
		}

		WFSSAC wfs = new WFSSAC(url, null);
		for (Object o : wfs.getCapabilities().featureTypeList) {
			WfsFeatureType type = (WfsFeatureType) o;
			System.out.println("WFS type " + type.name + " " + type.srs + " " + type.bbox);
		}
		for (Object o : wfs.describeFeatureType("Countries")[0].fieldList) {
			System.out.println("  field " + ((Field) o).fieldName + " : " + ((Field) o).fieldType);
		}
		WfsQueryParam featureQuery = new WfsQueryParam();
		featureQuery.typeName = "Countries";
		featureQuery.bbox = new Rect2D(-1, -1, 21, 11);
		for (Object o : wfs.getFeature(featureQuery)) {
			StringBuilder line = new StringBuilder(((Record) o).datasetName);
			for (Object f : ((Record) o).fieldList) {
				line.append(' ').append(((Field) f).fieldName).append('=').append(((Field) f).fieldValue);
			}
			System.out.println("  in box: " + line);
		}
	}
}
