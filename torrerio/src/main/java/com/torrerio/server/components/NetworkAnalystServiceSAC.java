package com.torrerio.server.components;

import com.torrerio.services.INetworkAnalystService;
import com.torrerio.services.ServiceFactory;
import com.torrerio.services.commontypes.DataSourceInfo;
import com.torrerio.services.commontypes.DatasetInfo;
import com.torrerio.services.commontypes.NetworkAnalystResult;
import com.torrerio.services.commontypes.NetworkModelSetting;
import com.torrerio.services.commontypes.PathParam;
import com.torrerio.services.commontypes.Point2D;
import com.torrerio.services.commontypes.ProximityParam;
import com.torrerio.services.commontypes.ServiceAreaParam;
import com.torrerio.services.commontypes.ServiceAreaResult;
import com.torrerio.services.commontypes.ServiceStatus;
import com.torrerio.services.commontypes.ServiceType;
import com.torrerio.services.commontypes.TSPPathParam;

public class NetworkAnalystServiceSAC implements INetworkAnalystService {
	/**
	 * 主机名称或IP地址
	 */
	protected String hostAddress = "localhost";

	/**
	 * 服务端口号
	 */
	protected int port = 8600;

	/**
	 * Null when built with the two-argument constructor. Every forwarding method overwrites it
	 * with the ID the remote service reports, and every lookup passes it to ServiceFactory.
	 */
	protected String serviceID;

	/**
	 * Leaves serviceID null, so the first lookup is made without an ID. The port must be at least
	 * 1, because zero is rejected as well as negative values.
	 */
	public NetworkAnalystServiceSAC(String hostAddress, int port) {
		if (null == hostAddress || hostAddress.length() == 0) {
			throw new IllegalArgumentException("Argument hostAddress can not be empty.");
		}
		if (port <= 0) {
			throw new IllegalArgumentException("Argument port can not be negative number.");
		}
		this.hostAddress = hostAddress;
		this.port = port;
	}

	/**
	 * Same checks as the two-argument form, plus a required non-empty serviceID so that lookups
	 * target that ID from the first call on.
	 */
	public NetworkAnalystServiceSAC(String hostAddress, int port, String serviceID) {
		if (null == hostAddress || hostAddress.length() == 0) {
			throw new IllegalArgumentException("Argument hostAddress can not be empty.");
		}
		if (port <= 0) {
			throw new IllegalArgumentException("Argument port can not be negative number.");
		}
		if (serviceID == null || serviceID.length() == 0) {
			throw new IllegalArgumentException("Argument serviceID can not be null" + " and length of serviceID can not be zero.");
		}
		this.hostAddress = hostAddress;
		this.port = port;
		this.serviceID = serviceID;
	}

	/**
	 * @see com.torrerio.services.INetworkAnalystService#findPath(com.torrerio.
	 *      services.commontypes.PathParam)
	 */
	public NetworkAnalystResult findPath(PathParam param) throws Exception {
		// 参数检查
		if (null == param) {
			throw new IllegalArgumentException("Argument pathParam can not be empty.");
		}

		// Lookup, null check, ID capture and then forwarding; every remote-backed method except
		// getDatasetInfos uses this same sequence.
		INetworkAnalystService networkService = getNetworkAnalystService();
		if (networkService == null) {
			throw new Exception("获取网络分析服务失败（serviceID为：" + this.serviceID + "）," + "结果返回null");
		}
		// The ID is recorded before forwarding, so it stays updated even if the remote call then
		// throws.
		this.serviceID = networkService.getServiceID();
		return networkService.findPath(param);
	}

	/**
	 * @see com.torrerio.services.INetworkAnalystService#closestFacility(com.
	 *      torrerio.services.commontypes.Point2D, com.torrerio.services.commontypes.ProximityParam)
	 */
	public NetworkAnalystResult closestFacility(Point2D eventPoint, ProximityParam param) throws Exception {
		// 参数检查
		if (null == eventPoint) {
			throw new IllegalArgumentException("Argument eventPoint can not be null" + ".");
		}
		if (param == null) {
			throw new IllegalArgumentException("Argument proximityParam can not be null.");
		}
		INetworkAnalystService networkService = getNetworkAnalystService();
		if (networkService == null) {
			throw new Exception("获取网络分析服务失败（serviceID为：" + this.serviceID + "）," + "结果返回null");
		}
		this.serviceID = networkService.getServiceID();

		return networkService.closestFacility(eventPoint, param);
	}

	/**
	 * @see com.torrerio.services.INetworkAnalystService#closestFacility(int,
	 *      com.torrerio.services.commontypes.ProximityParam)
	 */
	public NetworkAnalystResult closestFacility(int eventNodeID, ProximityParam param) throws Exception {
		// 参数检查
		if (eventNodeID <= 0) {
			// Node IDs must be positive; zero and negative IDs fail here before any remote lookup
			// is attempted.
			throw new IllegalArgumentException("传入参数eventNodeID不能小于等于0.");
		}
		if (param == null) {
			throw new IllegalArgumentException("Argument proximityParam can not be null.");
		}
		INetworkAnalystService networkService = getNetworkAnalystService();
		if (networkService == null) {
			throw new Exception("获取网络分析服务失败（serviceID为：" + this.serviceID + "）," + "结果返回null");
		}
		this.serviceID = networkService.getServiceID();
		return networkService.closestFacility(eventNodeID, param);
	}

	/**
	 * @see com.torrerio.services.INetworkAnalystService#initializingNetworkAnalystModel
	 *      (com.torrerio.services.commontypes.NetworkModelSetting)
	 */
	public boolean initializingNetworkAnalystModel(NetworkModelSetting networkModelSetting) throws Exception {
		// 参数检查
		if (null == networkModelSetting) {
			throw new IllegalArgumentException("Argument networkModelSetting can not be null.");
		}
		// Uses the data-source-aware lookup, so a model can be initialized against a named data
		// source even while serviceID is still null.
		INetworkAnalystService networkService = getNetworkAnalystService(networkModelSetting.networkDataSourceName);
		if (networkService == null) {
			throw new Exception("获取网络分析服务失败（serviceID为：" + this.serviceID + "，数据源名(networkModelSetting.networkDataSourceName)：" + networkModelSetting.networkDataSourceName + "）,"
					+ "结果返回null");
		}
		this.serviceID = networkService.getServiceID();
		return networkService.initializingNetworkAnalystModel(networkModelSetting);
	}

	/**
	 * @see com.torrerio.services.INetworkAnalystService#findTSPPath(com.torrerio
	 *      .services.commontypes.TSPPathParam)
	 */
	public NetworkAnalystResult findTSPPath(TSPPathParam tspPathParam) throws Exception {
		// 参数检查
		if (null == tspPathParam) {
			throw new IllegalArgumentException("Argument tspPathParam can not be null.");
		}
		INetworkAnalystService networkService = getNetworkAnalystService();
		if (networkService == null) {
			throw new Exception("获取网络分析服务失败（serviceID为：" + this.serviceID + "）," + "结果返回null");
		}
		this.serviceID = networkService.getServiceID();
		return networkService.findTSPPath(tspPathParam);
	}

	/**
	 * @see com.torrerio.services.INetworkAnalystService#serviceArea(com.torrerio
	 *      .services.commontypes.ServiceAreaParam)
	 */
	public ServiceAreaResult serviceArea(ServiceAreaParam areaParam) throws Exception {
		//参数检查
		if(null == areaParam) {
			throw new IllegalArgumentException("Argument serviceAreaParam can not be null.");
		}
		INetworkAnalystService networkService = getNetworkAnalystService();
		if (networkService == null) {
			throw new Exception("获取网络分析服务失败（serviceID为：" + this.serviceID + "）," + "结果返回null");
		}
		this.serviceID = networkService.getServiceID();
		return networkService.serviceArea(areaParam);
	}

	/**
	 * 获取网络分析服务
	 * 
	 * @return 网络分析服务
	 */
	public INetworkAnalystService getNetworkAnalystService() {
		// The ID may be null here; how ServiceFactory treats a null ID is left to it.
		return (INetworkAnalystService) ServiceFactory.getRemoteService(this.hostAddress, this.port, this.serviceID, ServiceType.NETWORKANALYSTSERVICE);
	}

	/**
	 * 获取网络分析服务
	 * 
	 * @param networkDataSourceName
	 *            网络数据源名
	 * @return 网络分析服务
	 */
	public INetworkAnalystService getNetworkAnalystService(String networkDataSourceName) {
		INetworkAnalystService service = null;
		// Either a non-empty serviceID or a non-empty data source name is enough to use the
		// network-specific factory method, which receives both values (one may be null). For
		// example, a null serviceID with the name "roads" takes this branch.
		if ((this.serviceID != null && this.serviceID.length() != 0) || (networkDataSourceName != null && networkDataSourceName.length() != 0)) {
			service = ServiceFactory.getRemoteNetworkAnalystService(this.hostAddress, this.port, this.serviceID, networkDataSourceName);
		} else {
			// When both values are null or empty, a generic lookup by type is made with an empty
			// ID instead of null.
			service = (INetworkAnalystService) ServiceFactory.getRemoteService(this.hostAddress, this.port, "", ServiceType.NETWORKANALYSTSERVICE);
		}
		return service;
	}

	/**
	 * Answers locally without contacting the remote service.
	 */
	public ServiceType getType() {
		return ServiceType.NETWORKANALYSTSERVICE;
	}

	/**
	 * Status and lifecycle calls follow the same lookup-and-forward sequence as the analysis
	 * methods.
	 */
	public ServiceStatus getStatus() throws Exception {
		INetworkAnalystService networkService = getNetworkAnalystService();
		if (networkService == null) {
			throw new Exception("获取网络分析服务失败（serviceID为：" + this.serviceID + "）," + "结果返回null");
		}
		this.serviceID = networkService.getServiceID();
		return networkService.getStatus();
	}

	public boolean restart() throws Exception {
		INetworkAnalystService networkService = getNetworkAnalystService();
		if (networkService == null) {
			throw new Exception("获取网络分析服务失败（serviceID为：" + this.serviceID + "）," + "结果返回null");
		}
		this.serviceID = networkService.getServiceID();
		return networkService.restart();
	}

	public boolean stop() throws Exception {
		INetworkAnalystService networkService = getNetworkAnalystService();
		if (networkService == null) {
			throw new Exception("获取网络分析服务失败（serviceID为：" + this.serviceID + "）," + "结果返回null");
		}
		this.serviceID = networkService.getServiceID();
		return networkService.stop();
	}

	public boolean start() throws Exception {
		INetworkAnalystService networkService = getNetworkAnalystService();
		if (networkService == null) {
			throw new Exception("获取网络分析服务失败（serviceID为：" + this.serviceID + "）," + "结果返回null");
		}
		this.serviceID = networkService.getServiceID();
		return networkService.start();
	}

	/**
	 * The command string is forwarded unchecked; any validation is left to the remote side.
	 */
	public String customInvoke(String command) throws Exception {
		INetworkAnalystService networkService = getNetworkAnalystService();
		if (networkService == null) {
			throw new Exception("获取网络分析服务失败（serviceID为：" + this.serviceID + "）," + "结果返回null");
		}
		this.serviceID = networkService.getServiceID();
		return networkService.customInvoke(command);
	}

	public DataSourceInfo[] getDataSourceInfos() throws Exception {
		INetworkAnalystService networkService = getNetworkAnalystService();
		if (networkService == null) {
			throw new Exception("获取网络分析服务失败（serviceID为：" + this.serviceID + "）," + "结果返回null");
		}
		this.serviceID = networkService.getServiceID();
		return networkService.getDataSourceInfos();
	}

	/**
	 * Uses the data-source-aware lookup. Unlike the other methods, serviceID is updated only after
	 * the remote call returns, and a failed lookup raises a "data service" message.
	 */
	public DatasetInfo[] getDatasetInfos(String datasourceName) throws Exception {
		DatasetInfo[] retVal = null;
		INetworkAnalystService networkService = getNetworkAnalystService(datasourceName);
		if (networkService != null) {
			retVal = networkService.getDatasetInfos(datasourceName);
			this.serviceID = networkService.getServiceID();
		} else {
			throw new Exception("获取数据服务失败（serviceID为：" + this.serviceID + "，数据源名：" + datasourceName + "）," + "结果返回null");
		}
		return retVal;
	}

	/**
	 * Edge and weight values are passed through unvalidated, and the remote service's returned
	 * double is returned unchanged.
	 */
	public double updateEdgeWeight(int edgeId, int fromNodeId, int toNodeId, String weightName, double weight) throws Exception {
		INetworkAnalystService networkService = getNetworkAnalystService();
		if (networkService == null) {
			throw new Exception("获取网络分析服务失败（serviceID为：" + this.serviceID + "）," + "结果返回null");
		}
		this.serviceID = networkService.getServiceID();
		return networkService.updateEdgeWeight(edgeId, fromNodeId, toNodeId, weightName, weight);
	}

	public double updateTurnNodeWeight(int nodeId, int fromEdgeId, int toEdgeId, String weightName, double weight) throws Exception {
		INetworkAnalystService networkService = getNetworkAnalystService();
		if (networkService == null) {
			throw new Exception("获取网络分析服务失败（serviceID为：" + this.serviceID + "）," + "结果返回null");
		}
		this.serviceID = networkService.getServiceID();
		return networkService.updateTurnNodeWeight(nodeId, fromEdgeId, toEdgeId, weightName, weight);
	}

	/**
	 * Returns the last recorded ID without a remote call; it reflects the remote service only
	 * after some forwarding method has run.
	 */
	public String getServiceID() {
		return this.serviceID;
	}

}
