package com.torrerio.stubs.services;

import com.torrerio.services.Service;
import com.torrerio.services.commontypes.DataSourceInfo;
import com.torrerio.services.commontypes.DatasetInfo;
import com.torrerio.services.commontypes.FeatureType;
import com.torrerio.services.commontypes.ServiceType;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 四个远程服务替身（数据、空间分析、网络分析、交通换乘分析）的共同部分，本身不替代任何服务：
 * 服务标识与类型、自定义命令，以及替身所持数据集的数据源与数据集信息。
 */
abstract class StandInService extends Service {

	private final String serviceID;
	private final ServiceType type;
	private final List<DatasetInfo> datasets = new ArrayList<DatasetInfo>();

	StandInService(String serviceID, ServiceType type) throws Exception {
		this.serviceID = serviceID;
		this.type = type;
	}

	/**
	 * 替身没有要打开的资源。
	 */
	protected boolean initialize(Object extraInfo) {
		return true;
	}

	public ServiceType getType() {
		return type;
	}

	public String getServiceID() {
		return serviceID;
	}

	public String customInvoke(String command) {
		return "服务" + serviceID + "不支持自定义命令：" + command;
	}

	/**
	 * 替身所持数据集的数据源，按登记顺序，各列一次。
	 */
	public synchronized DataSourceInfo[] getDataSourceInfos() {
		Set<String> names = new LinkedHashSet<String>();
		for (DatasetInfo dataset : datasets) {
			names.add(dataset.datasourceName);
		}
		List<DataSourceInfo> infos = new ArrayList<DataSourceInfo>();
		for (String name : names) {
			DataSourceInfo info = new DataSourceInfo();
			info.name = name;
			infos.add(info);
		}
		return infos.toArray(new DataSourceInfo[0]);
	}

	/**
	 * 数据源（名称不区分大小写）中的数据集；没有该数据源时为空数组。
	 */
	public synchronized DatasetInfo[] getDatasetInfos(String dataSourceName) {
		List<DatasetInfo> infos = new ArrayList<DatasetInfo>();
		for (DatasetInfo dataset : datasets) {
			if (dataset.datasourceName.equalsIgnoreCase(dataSourceName)) {
				infos.add(new DatasetInfo(dataset));
			}
		}
		return infos.toArray(new DatasetInfo[0]);
	}

	/**
	 * 数据源中名为 datasetName 的数据集（名称不区分大小写）；没有时为 null。
	 */
	protected synchronized DatasetInfo findDataset(String dataSourceName, String datasetName) {
		for (DatasetInfo dataset : datasets) {
			if (dataset.datasourceName.equalsIgnoreCase(dataSourceName) && dataset.datasetName.equalsIgnoreCase(datasetName)) {
				return dataset;
			}
		}
		return null;
	}

	protected synchronized void addDataset(String dataSourceName, String datasetName, FeatureType datasetType) {
		DatasetInfo dataset = new DatasetInfo();
		dataset.datasourceName = dataSourceName;
		dataset.datasetName = datasetName;
		dataset.datasetType = datasetType;
		datasets.add(dataset);
	}
}
