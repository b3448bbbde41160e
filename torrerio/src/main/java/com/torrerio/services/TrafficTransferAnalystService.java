/*
 * Builds a public-transport transfer model from a line dataset and a stop dataset in one
 * workspace. The constructor records the service name and workspace info, and initialize gets the
 * workspace from WorkspaceContainer. buildTrafficTransferModel resolves the datasource and both
 * datasets from that workspace before calling TrafficTransferAnalyst.buildModel. Each failure is
 * logged and reported as false rather than thrown.
 */
package com.torrerio.services;

import com.torrerio.data.Dataset;
import com.torrerio.data.Datasource;
import com.torrerio.data.TrafficTransferAnalyst;
import com.torrerio.data.Workspace;
import com.torrerio.services.commontypes.ServerConfigInfo;
import com.torrerio.services.commontypes.ServiceInfo;
import com.torrerio.services.commontypes.ServiceType;
import com.torrerio.services.utility.logging.Logger;

/**
 * 交通换乘分析服务。由公交线路与站点数据集建立公交模型数据集。
 */
public class TrafficTransferAnalystService extends Service {

	private final String serviceID;
	private final ServerConfigInfo.WorkspaceInfo workspaceInfo;
	private Workspace workspace;

	public TrafficTransferAnalystService(ServiceInfo trafficTransferAnalystServiceInfo,
			ServerConfigInfo.ServerInfo serverInfo, ServerConfigInfo.WorkspaceInfo workspaceInfo) throws Exception {
		// The ID is the name from the service info, or null when no info is given.
		this.serviceID = trafficTransferAnalystServiceInfo == null ? null : trafficTransferAnalystServiceInfo.name;
		this.workspaceInfo = workspaceInfo;
		initializeExported(null);
	}

	/**
	 * 打开（或取得已打开的）工作空间。
	 */
	protected boolean initialize(Object extraInfo) throws Exception {
		workspace = WorkspaceContainer.getWorkspaceInstance(workspaceInfo);
		if (workspace == null) {
			throw new Exception("交通换乘分析服务" + serviceID + "没有可用的工作空间");
		}
		return true;
	}

	/**
	 * 在数据源中由线路数据集与站点数据集建立名为 modelName 的公交模型数据集。
	 * 数据源或数据集不存在、或建模失败时记录原因并返回 false。
	 */
	public boolean buildTrafficTransferModel(String datasourceAlias, String lineDatasetName, String stopDatasetName,
			String modelName, double mergeTolerance, double captureTolerance) {
		// Each failed lookup stops before the engine call, so buildModel only ever receives
		// datasets that exist.
		Datasource datasource = workspace.getDatasources().get(datasourceAlias);
		if (datasource == null) {
			Logger.severe("公交建模失败：数据源" + datasourceAlias + "不存在");
			return false;
		}
		Dataset lineDataset = datasource.getDatasets().get(lineDatasetName);
		Dataset stopDataset = datasource.getDatasets().get(stopDatasetName);
		if (lineDataset == null || stopDataset == null) {
			Logger.severe("公交建模失败：数据源" + datasourceAlias + "中不存在数据集"
					+ (lineDataset == null ? lineDatasetName : stopDatasetName));
			return false;
		}
		// The two tolerances are passed unchanged to the engine, with no range check here.
		if (!TrafficTransferAnalyst.buildModel(lineDataset, stopDataset, modelName, mergeTolerance, captureTolerance)) {
			Logger.severe("公交建模失败：引擎未能由" + lineDatasetName + "与" + stopDatasetName + "建立数据集" + modelName);
			return false;
		}
		Logger.info("公交建模成功：" + modelName + "@" + datasourceAlias);
		return true;
	}

	public ServiceType getType() {
		return ServiceType.TRAFFICTRANSFERANALYSTSERVICE;
	}

	/**
	 * 没有自定义命令，返回说明不支持该命令的文本。
	 */
	public String customInvoke(String command) {
		return "交通换乘分析服务" + serviceID + "不支持自定义命令：" + command;
	}

	public String getServiceID() {
		return serviceID;
	}
}
