/*
 * Forwards traffic transfer analysis calls to a remote service obtained through ServiceFactory for
 * the configured host and port. The three analysis methods require the parameter object and its
 * networkDatasetInfo, and resolve the remote through the data-source-aware lookup keyed by
 * networkDatasetInfo.datasourceName. Lifecycle, custom and data-source queries use the plain
 * lookup with the cached serviceID. Only findTrafficStopsByLineID and getDatasetInfos copy the
 * remote's ID back into serviceID; every other method leaves it untouched. A null lookup result
 * becomes a general Exception naming the current serviceID.
 */
package com.torrerio.server.components;

import com.torrerio.services.ITrafficTransferAnalystService;
import com.torrerio.services.ServiceFactory;
import com.torrerio.services.commontypes.DataSourceInfo;
import com.torrerio.services.commontypes.DatasetInfo;
import com.torrerio.services.commontypes.ServiceStatus;
import com.torrerio.services.commontypes.ServiceType;
import com.torrerio.services.commontypes.TrafficTransferAnalystParam;
import com.torrerio.services.commontypes.TrafficTransferResult;

/**
 * 交通换乘分析服务代理类
 * @see ITrafficTransferAnalystService
 */
public class TrafficTransferAnalystServiceSAC implements ITrafficTransferAnalystService {
	/**
	 * Both constructors assign this field, so lookups never run with the initializer value.
	 */
	protected String hostAddress = "localhost";
	protected int port = 8600;
	/**
	 * Remote instance identifier. It stays null after the two-argument constructor until
	 * findTrafficStopsByLineID or getDatasetInfos succeeds, and is passed into every lookup.
	 */
	protected String serviceID;
	/**
	 * 创建交通换乘分析服务代理类的实例
	 * @param hostAddress String 地址
	 * @param port int 端口号
	 */
	public TrafficTransferAnalystServiceSAC(String hostAddress, int port) {
		if (hostAddress == null || hostAddress.length() == 0) {
			throw new IllegalArgumentException("Argument hostAddress can not be empty.");
		}
		if (port <= 0) {
			throw new IllegalArgumentException("Argument port can not be negative number.");
		}
		this.hostAddress = hostAddress;
		this.port = port;
	}
	/**
	 * 创建交通换乘分析服务代理类的实例
	 * @param hostAddress String 地址
	 * @param port int 端口号
	 * @param serviceID String 服务标识
	 */
	public TrafficTransferAnalystServiceSAC(String hostAddress, int port, String serviceID) {
		if (hostAddress == null || hostAddress.length() == 0) {
			throw new IllegalArgumentException("Argument hostAddress can not be empty.");
		}
		if (port <= 0) {
			throw new IllegalArgumentException("Argument port can not be negative number.");
		}
		if (serviceID == null || serviceID.length() == 0) {
			throw new IllegalArgumentException("Argument serviceID can not be null and length of serviceID can not be zero.");
		}
		this.hostAddress = hostAddress;
		this.port = port;
		this.serviceID = serviceID;
	}
	/**
	 * 获取交通换乘分析服务
	 * @return ITrafficTransferAnalystService 交通换乘分析服务
	 */
	public ITrafficTransferAnalystService getTrafficTransferAnalystService() {
		// Passes the cached serviceID, which may be null; the cast expects the factory to return a
		// traffic transfer service for this type.
		return (ITrafficTransferAnalystService) ServiceFactory.getRemoteService(hostAddress, port, this.serviceID,
			ServiceType.TRAFFICTRANSFERANALYSTSERVICE);
	}
	/**
	 * 获取交通换乘分析服务
	 * @param dataSourceName String 数据源名
	 * @return ITrafficTransferAnalystService 交通换乘分析服务
	 */
	public ITrafficTransferAnalystService getTrafficTransferAnalystService(String dataSourceName) {
		ITrafficTransferAnalystService result = null;
		// The generic lookup with an empty ID runs only when both the cached ID and the data
		// source name are null or empty. For example, serviceID "t1" with a null name takes the
		// else branch, which passes "t1" and null.
		if ((this.serviceID == null || this.serviceID.length() == 0) && (dataSourceName == null || dataSourceName.length() == 0)) {
			result = (ITrafficTransferAnalystService) ServiceFactory.getRemoteService(hostAddress, port, "",
				ServiceType.TRAFFICTRANSFERANALYSTSERVICE);
		}
		else {
			result = ServiceFactory.getRemoteTrafficTransferAnalystService(hostAddress, port, this.serviceID, dataSourceName);
		}
		return result;
	}
	/**
	 * @see ITrafficTransferAnalystService#findTrafficStopsByLineID(int, TrafficTransferAnalystParam)
	 */
	@Override
	public int[] findTrafficStopsByLineID(int lineID, TrafficTransferAnalystParam trafficTransferAnalystParam) throws Exception {
		// Assigned only from a successful remote call and returned afterwards.
		int[] queryResult = null;

		if (trafficTransferAnalystParam == null) {
			throw new IllegalArgumentException("Argument trafficTransferAnalystParam can not be null.");
		}
		// networkDatasetInfo is required because its datasourceName selects the remote service;
		// without this check the next lookup would throw NullPointerException.
		if (trafficTransferAnalystParam.networkDatasetInfo == null) {
			throw new IllegalArgumentException("Argument trafficTransferAnalystParam.networkDatasetInfo can not be null.");
		}
		// datasourceName itself is not checked, so a null name still reaches the lookup and picks
		// a branch by the rule there.
		ITrafficTransferAnalystService service = getTrafficTransferAnalystService(trafficTransferAnalystParam.networkDatasetInfo.datasourceName);
		if (service == null) {
			throw new Exception("获取交通换乘分析服务失败（serviceID为：" + this.serviceID + "，数据源名(trafficTransferAnalystParam.networkDatasetInfo.datasourceName)："
				+ trafficTransferAnalystParam.networkDatasetInfo.datasourceName + "）,结果返回null");
		}

		queryResult = service.findTrafficStopsByLineID(lineID, trafficTransferAnalystParam);
		// Copied after the call returns, so a remote call that throws leaves serviceID as it was.
		this.serviceID = service.getServiceID();
		return queryResult;
	}
	/**
	 * @see ITrafficTransferAnalystService#findTrafficLinesByStopID(int, TrafficTransferAnalystParam)
	 */
	@Override
	public int[] findTrafficLinesByStopID(int stopID, TrafficTransferAnalystParam trafficTransferAnalystParam) throws Exception {
		if (trafficTransferAnalystParam == null) {
			throw new IllegalArgumentException("Argument trafficTransferAnalystParam can not be null.");
		}
		if (trafficTransferAnalystParam.networkDatasetInfo == null) {
			throw new IllegalArgumentException("Argument trafficTransferAnalystParam.networkDatasetInfo can not be null.");
		}
		// Uses the same validation and lookup as findTrafficStopsByLineID.
		ITrafficTransferAnalystService service = getTrafficTransferAnalystService(trafficTransferAnalystParam.networkDatasetInfo.datasourceName);
		if (service == null) {
			throw new Exception("获取交通换乘分析服务失败（serviceID为：" + this.serviceID + "，数据源名(trafficTransferAnalystParam.networkDatasetInfo.datasourceName)："
				+ trafficTransferAnalystParam.networkDatasetInfo.datasourceName + "）,结果返回null");
		}

		// The remote's ID is not copied back here, so a two-argument instance keeps a null
		// serviceID after this call.
		return service.findTrafficLinesByStopID(stopID, trafficTransferAnalystParam);
	}
	/**
	 * @see ITrafficTransferAnalystService#trafficTransferAnalyst(int, int, int, TrafficTransferAnalystParam)
	 */
	@Override
	public TrafficTransferResult trafficTransferAnalyst(int startStopID, int endStopID, int stopIDLimit,
		TrafficTransferAnalystParam trafficTransferAnalystParam) throws Exception {
		if (trafficTransferAnalystParam == null) {
			throw new IllegalArgumentException("Argument trafficTransferAnalystParam can not be null.");
		}
		if (trafficTransferAnalystParam.networkDatasetInfo == null) {
			throw new IllegalArgumentException("Argument trafficTransferAnalystParam.networkDatasetInfo can not be null.");
		}
		// The stop limit and both stop IDs go to the remote unchecked; only the parameter object
		// is validated.
		ITrafficTransferAnalystService service = getTrafficTransferAnalystService(trafficTransferAnalystParam.networkDatasetInfo.datasourceName);
		if (service == null) {
			throw new Exception("获取交通换乘分析服务失败（serviceID为：" + this.serviceID + "，数据源名(trafficTransferAnalystParam.networkDatasetInfo.datasourceName)："
				+ trafficTransferAnalystParam.networkDatasetInfo.datasourceName + "）,结果返回null");
		}

		// As with findTrafficLinesByStopID, serviceID is not refreshed after this call.
		return service.trafficTransferAnalyst(startStopID, endStopID, stopIDLimit, trafficTransferAnalystParam);
	}
	/**
	 * @see ITrafficTransferAnalystService#getType()
	 */
	@Override
	public ServiceType getType() {
		// Answered locally without any lookup, so it works even when the remote cannot be reached.
		return ServiceType.TRAFFICTRANSFERANALYSTSERVICE;
	}
	/**
	 * @see ITrafficTransferAnalystService#getStatus()
	 */
	@Override
	public ServiceStatus getStatus() throws Exception {
		// Uses the plain lookup with the cached serviceID and never refreshes it; restart, stop,
		// start, customInvoke and getDataSourceInfos behave the same way.
		ITrafficTransferAnalystService service = getTrafficTransferAnalystService();
		if (service == null) {
			throw new Exception("获取交通换乘分析服务失败（serviceID为：" + this.serviceID + "）,结果返回null");
		}
		return service.getStatus();
	}
	/**
	 * @see ITrafficTransferAnalystService#restart()
	 */
	@Override
	public boolean restart() throws Exception {
		ITrafficTransferAnalystService service = getTrafficTransferAnalystService();
		if (service == null) {
			throw new Exception("获取交通换乘分析服务失败（serviceID为：" + this.serviceID + "）,结果返回null");
		}
		return service.restart();
	}
	/**
	 * @see ITrafficTransferAnalystService#stop()
	 */
	@Override
	public boolean stop() throws Exception {
		ITrafficTransferAnalystService service = getTrafficTransferAnalystService();
		if (service == null) {
			throw new Exception("获取交通换乘分析服务失败（serviceID为：" + this.serviceID + "）,结果返回null");
		}
		return service.stop();
	}
	/**
	 * @see ITrafficTransferAnalystService#start()
	 */
	@Override
	public boolean start() throws Exception {
		ITrafficTransferAnalystService service = getTrafficTransferAnalystService();
		if (service == null) {
			throw new Exception("获取交通换乘分析服务失败（serviceID为：" + this.serviceID + "）,结果返回null");
		}
		return service.start();
	}
	/**
	 * @see ITrafficTransferAnalystService#customInvoke(String)
	 */
	@Override
	public String customInvoke(String serviceParam) throws Exception {
		ITrafficTransferAnalystService service = getTrafficTransferAnalystService();
		if (service == null) {
			throw new Exception("获取交通换乘分析服务失败（serviceID为：" + this.serviceID + "）,结果返回null");
		}
		return service.customInvoke(serviceParam);
	}
	/**
	 * 获取数据源信息
	 * @see ITrafficTransferAnalystService#getDataSourceInfos()
	 */
	@Override
	public DataSourceInfo[] getDataSourceInfos() throws Exception {
		ITrafficTransferAnalystService service = getTrafficTransferAnalystService();
		if (service == null) {
			throw new Exception("获取交通换乘分析服务失败（serviceID为：" + this.serviceID + "）,结果返回null");
		}
		return service.getDataSourceInfos();
	}
	/**
	 * 获取数据集信息
	 * @see ITrafficTransferAnalystService#getDatasetInfos(String)
	 */
	@Override
	public DatasetInfo[] getDatasetInfos(String dataSourceName) throws Exception {
		DatasetInfo[] queryResult = null;
		// The data source name both selects the remote service and is passed on to the remote
		// query.
		ITrafficTransferAnalystService service = getTrafficTransferAnalystService(dataSourceName);
		if (service != null) {
			queryResult = service.getDatasetInfos(dataSourceName);
			// Copied only after the remote call returns, so a failing query leaves serviceID
			// unchanged.
			this.serviceID = service.getServiceID();
			return queryResult;
		} else {
			throw new Exception("获取数据服务失败（serviceID为：" + this.serviceID + "，数据源名：" + dataSourceName + "）,结果返回null");
		}
	}
	/**
	 * 获取服务标识
	 * @see ITrafficTransferAnalystService#getServiceID()
	 */
	@Override
	public String getServiceID() throws Exception {
		// Declared to throw, but it only reads the cached field and makes no remote call.
		return this.serviceID;
	}
}
