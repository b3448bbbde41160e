package com.torrerio.stubs.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.torrerio.server.components.DataServiceSAC;
import com.torrerio.server.components.Map;
import com.torrerio.server.components.NetworkAnalystServiceSAC;
import com.torrerio.server.components.SpatialAnalystServiceSAC;
import com.torrerio.server.components.TrafficTransferAnalystServiceSAC;
import com.torrerio.server.components.utility.MapConfigInfo;
import com.torrerio.server.components.utility.MapFactory;
import com.torrerio.services.ServiceFactory;
import com.torrerio.services.commontypes.DatasetInfo;
import com.torrerio.services.commontypes.EditResult;
import com.torrerio.services.commontypes.Entity;
import com.torrerio.services.commontypes.FeatureType;
import com.torrerio.services.commontypes.Geometry;
import com.torrerio.services.commontypes.LayerCollection;
import com.torrerio.services.commontypes.NetworkAnalystResult;
import com.torrerio.services.commontypes.PathParam;
import com.torrerio.services.commontypes.Point2D;
import com.torrerio.services.commontypes.QueryLayerParam;
import com.torrerio.services.commontypes.QueryParam;
import com.torrerio.services.commontypes.Rect2D;
import com.torrerio.services.commontypes.ResultSet;
import com.torrerio.services.commontypes.ServerConfigInfo;
import com.torrerio.services.commontypes.ServiceStatus;
import com.torrerio.services.commontypes.ServiceType;
import com.torrerio.services.commontypes.SqlParam;
import com.torrerio.services.commontypes.StatisticMode;
import com.torrerio.services.commontypes.TrafficTransferAnalystParam;
import com.torrerio.services.commontypes.TrafficTransferGuideItem;
import com.torrerio.services.commontypes.TrafficTransferResult;
import com.torrerio.services.commontypes.WmsLayerSetting;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ServiceHostTest {
	private static final String HOST = "127.0.0.1";
	private static final String CONFIG = "../../torrerio/config/SuperMapIServer.xml";
	private static ServiceHost host;
	private static int port;

	@BeforeClass
	public static void startHost() throws Exception {
		host = ServiceHost.start(0, CONFIG);
		port = host.getPort();
	}

	@AfterClass
	public static void stopHost() {
		host.stop();
	}

	@Test
	public void dataServiceAddsQueriesAndSums() throws Exception {
		DataServiceSAC data = new DataServiceSAC(HOST, port, "data");
		Entity city = new Entity();
		city.fieldNames = new String[] { "POP", "NAME" };
		city.fieldValues = new String[] { "400", "Delta" };
		city.shape = geometry(FeatureType.POINT, 5, 5);
		EditResult added = data.addEntities(new Entity[] { city }, "Capitals", "World");

		QueryParam param = new QueryParam();
		param.queryLayerParams = new QueryLayerParam[] { new QueryLayerParam("Capitals@World") };
		param.queryLayerParams[0].sqlParam = new SqlParam();
		param.queryLayerParams[0].sqlParam.ids = added.ids;
		ResultSet found = data.query("Capitals@World", param);
		assertEquals(1, found.totalCount);
		assertArrayEquals(new String[] { "Delta", "400" }, found.recordSets[0].records[0].fieldValues);
		assertEquals(1000, data.statistic("Capitals", "World", "POP", StatisticMode.SUM), 0);
	}

	@Test
	public void spatialAnalystMeasuresDistance() throws Exception {
		SpatialAnalystServiceSAC spatial = new SpatialAnalystServiceSAC(HOST, port, "spatialAnalyst");
		assertEquals(5, spatial.distance(geometry(FeatureType.POINT, 0, 0), geometry(FeatureType.LINE, 3, 4, 9, 9)), 1e-9);
	}

	@Test
	public void networkAnalystFindsPathThroughPoints() throws Exception {
		NetworkAnalystServiceSAC network = new NetworkAnalystServiceSAC(HOST, port, "networkAnalyst");
		assertEquals(ServiceType.NETWORKANALYSTSERVICE, network.getType());
		PathParam param = new PathParam();
		param.networkAnalystParam.point2Ds = geometry(FeatureType.POINT, 2, 97, -1, 1, 198, 3).points;
		NetworkAnalystResult path = network.findPath(param);
		assertArrayEquals(geometry(FeatureType.LINE, 0, 100, 0, 0, 100, 0, 200, 0).points, path.paths[0].points);
		assertEquals(300, path.weights[0], 1e-9);
	}

	@Test
	public void transitTransfersOnceBetweenTwoLines() throws Exception {
		TrafficTransferAnalystServiceSAC transit = new TrafficTransferAnalystServiceSAC(HOST, port, "trafficTransferAnalyst");
		TrafficTransferResult result = transit.trafficTransferAnalyst(1, 4, 1, transitParam("Transit"));
		assertEquals(1, result.guides.length);
		TrafficTransferGuideItem[] items = result.guides[0].items;
		assertEquals(Arrays.asList("Line 1: North-Centre", "Line 2: Centre-East"), Arrays.asList(leg(items[0]), leg(items[1])));
	}

	@Test
	public void mapFactoryBuildsMapFromCollectionLayer() throws Exception {
		String xml = new String(Files.readAllBytes(Paths.get("../../torrerio/config/MapConfig.xml")), StandardCharsets.UTF_8)
				.replace("<servicePort>8600</servicePort>", "<servicePort>" + port + "</servicePort>")
				.replace("<configuration>", "<configuration><map/>"); // a map without mapId is passed over
		MapConfigInfo config = MapConfigInfo.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		// A configuration travels as its XML text.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(config);
		}
		config = (MapConfigInfo) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		Map map = MapFactory.getMapFromMapConfigInfo(config, "World", null);
		assertEquals(new Rect2D(-180, -90, 180, 90), map.getMapParam().mapBounds);
		assertEquals(2, map.getLayerCollection().getCount());
		LayerCollection remoteMap = (LayerCollection) map.getLayerCollection().get(0);
		assertEquals("World", remoteMap.name);
		assertEquals(Arrays.asList("Capitals@World", "Countries@World"), Arrays.asList(remoteMap.get(0).name, remoteMap.get(1).name));
		assertEquals("http://127.0.0.1:8700/ogc", ((WmsLayerSetting) map.getLayerCollection().get(1).getLayerSetting()).url);
	}

	@Test
	public void proxyWithoutIdAdoptsTheReachedServicesId() throws Exception {
		DataServiceSAC data = new DataServiceSAC(HOST, port);
		assertNull(data.getServiceID());
		assertEquals(ServiceStatus.STARTED, data.getStatus());
		assertEquals("data", data.getServiceID());
		assertTrue(data.stop());
		assertEquals(ServiceStatus.STOPPED, data.getStatus());
		assertTrue(data.restart());
		assertEquals(ServiceStatus.STARTED, data.getStatus());
	}

	@Test
	public void lookupMatchesTheDataSourceOfALayerName() throws Exception {
		assertEquals("data", ServiceFactory.getRemoteDataService(HOST, port, null, "Capitals@World").getServiceID());
		assertNull(ServiceFactory.getRemoteNetworkAnalystService(HOST, port, null, "Capitals@World"));
	}

	@Test
	public void unknownIdOrDataSourceEndsInProxyFailure() throws Exception {
		assertFails("获取数据服务失败", () -> new DataServiceSAC(HOST, port, "nosuch").getStatus());
		assertFails("获取交通换乘分析服务失败",
				() -> new TrafficTransferAnalystServiceSAC(HOST, port).findTrafficStopsByLineID(1, transitParam("Nowhere")));
	}

	@Test
	public void allMapNamesListsEachNameOnce() throws Exception {
		ServerConfigInfo config = ServerConfigInfo.parse(CONFIG);
		ServerConfigInfo.ApplicationInfo app = config.getAllApplicationInfos()[0];
		host.publish(ServiceFactory.getLocalMapService(app.mapServiceInfo, config.getServerInfo(), app.workspaceInfo,
				app.outputSetting, "secondMap"));
		assertEquals(Arrays.asList("World", "Transit"), MapFactory.getAllMapNames(HOST, port));
	}

	private static Geometry geometry(FeatureType feature, double... xy) {
		Geometry geometry = new Geometry();
		geometry.feature = feature;
		geometry.points = new Point2D[xy.length / 2];
		for (int i = 0; i < geometry.points.length; i++) {
			geometry.points[i] = new Point2D(xy[2 * i], xy[2 * i + 1]);
		}
		return geometry;
	}

	private static TrafficTransferAnalystParam transitParam(String dataSourceName) {
		TrafficTransferAnalystParam param = new TrafficTransferAnalystParam();
		param.networkDatasetInfo = new DatasetInfo();
		param.networkDatasetInfo.datasourceName = dataSourceName;
		return param;
	}

	private static String leg(TrafficTransferGuideItem item) {
		return item.lineName + ": " + item.startStopName + "-" + item.endStopName;
	}

	private static void assertFails(String messageStart, Callable<?> call) {
		try {
			call.call();
			fail("expected " + messageStart);
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith(messageStart));
		}
	}
}
