/*
 * Checks bus-transfer model building in two ways. TrafficTransferModelBuilder is run in a child
 * JVM from the config folder with fractional tolerance arguments. TrafficTransferAnalystService is
 * also called directly with a data source or dataset name that does not exist.
 */
package com.torrerio.services;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torrerio.services.commontypes.ServerConfigInfo;

import java.io.File;

import org.junit.Test;

public class TrafficTransferModelBuilderTest {
	private static final File CONFIG = new File("config");

	@Test
	public void buildsTheModelFromTheCommandLineWithFractionalTolerances() throws Exception {
		String out = JavaProcess.run(CONFIG, TrafficTransferModelBuilder.class.getName(),
				"Transit", "BusLine", "BusStop", "BusModel", "2.5", "0.5");
		assertTrue(out, out.contains("公交站点的归并容限：2.5"));
		assertTrue(out, out.contains("公交数据建模成功，数据集名称为：BusModel"));
	}

	@Test
	public void answersFalseForAnUnknownDataSourceOrDataset() throws Exception {
		ServerConfigInfo.ApplicationInfo app = ServerConfigInfo.parse("config/SuperMapIServer.xml").getAllApplicationInfos()[0];
		TrafficTransferAnalystService service = new TrafficTransferAnalystService(app.trafficTransferAnalystServiceInfo, null, app.workspaceInfo);
		assertFalse(service.buildTrafficTransferModel("Nowhere", "BusLine", "BusStop", "M1", 1, 1));
		// The data source exists here, but the stop dataset does not.
		assertFalse(service.buildTrafficTransferModel("Transit", "BusLine", "NoStops", "M1", 1, 1));
	}
}
