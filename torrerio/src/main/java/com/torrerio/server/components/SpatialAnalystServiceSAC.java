/*
 * Forwards every spatial analyst call, except the type query, to a remote service obtained through
 * ServiceFactory for the configured host and port. Each forwarding method first rejects null
 * arguments, then looks the remote service up again, throws a general Exception carrying the
 * current serviceID when the lookup yields null, copies the remote's ID into serviceID, and
 * delegates. The serviceID field is the only changing state: it begins null with the two-argument
 * constructor, is filled from the first successful lookup, and is fed into every later lookup.
 * Overlay analysis and dataset listing use the data-source-aware lookup; the others use the plain
 * one.
 */
package com.torrerio.server.components;

import com.torrerio.services.ISpatialAnalystService;
import com.torrerio.services.ServiceFactory;
import com.torrerio.services.commontypes.BufferAnalystParam;
import com.torrerio.services.commontypes.DataSourceInfo;
import com.torrerio.services.commontypes.DatasetInfo;
import com.torrerio.services.commontypes.Geometry;
import com.torrerio.services.commontypes.OverlayParam;
import com.torrerio.services.commontypes.OverlayResult;
import com.torrerio.services.commontypes.ServiceStatus;
import com.torrerio.services.commontypes.ServiceType;
import com.torrerio.services.commontypes.SpatialOperationParam;

/**
 * 空间分析服务代理类
 * @see ISpatialAnalystService
 */

public class SpatialAnalystServiceSAC implements ISpatialAnalystService {
	/**
	 * Both constructors assign this field, so lookups never run with the initializer value.
	 */
	protected String hostAddress = "localhost";
	protected int port = 8600;
	/**
	 * Remote instance identifier. It stays null after the two-argument constructor until a
	 * forwarded call copies the remote's ID here, and is then passed into each later lookup.
	 */
	protected String serviceID;
	/**
	 * 创建空间分析服务代理类的实例
	 * @param hostAddress String 地址
	 * @param port int 端口号
	 */
	public SpatialAnalystServiceSAC(String hostAddress, int port) {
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
	 * 创建空间分析服务代理类的实例
	 * @param hostAddress String 地址
	 * @param port int 端口号
	 * @param serviceID String 服务标识
	 */
	public SpatialAnalystServiceSAC(String hostAddress, int port, String serviceID) {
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
	 * @see ISpatialAnalystService#buffer(Geometry, BufferAnalystParam)
	 */
	@Override
	public Geometry buffer(Geometry source, BufferAnalystParam bufferAnalystParam) throws Exception {
		if (source == null) {
			throw new IllegalArgumentException("Argument source can not be null.");
		}
		if (bufferAnalystParam == null) {
			throw new IllegalArgumentException("Argument bufferAnalystParam can not be null.");
		}
		ISpatialAnalystService service = getSpatialAnalystService();
		if (service == null) {
			throw new Exception("获取空间分析服务失败（serviceID为：" + this.serviceID + "）,结果返回null");
		}
		this.serviceID = service.getServiceID();
		return service.buffer(source, bufferAnalystParam);
	}
	/**
	 * @see ISpatialAnalystService#overlayAnalyst(OverlayParam)
	 */
	@Override
	public OverlayResult overlayAnalyst(OverlayParam overlayParam) throws Exception {

		if (overlayParam == null) {
			throw new IllegalArgumentException("Argument overlayParam can not be null.");
		}
		// Routes through the data-source-aware lookup using the overlay's source data source name;
		// overlayParam was null-checked first, so this field read cannot throw.
		ISpatialAnalystService service = getSpatialAnalystService(overlayParam.sourceDataSourceName);
		if (service == null) {
			throw new Exception("获取空间分析服务失败（serviceID为：" + this.serviceID + "，" + "数据源名(overlayParam.sourceDataSourceName)：" +
				overlayParam.sourceDataSourceName + "）,结果返回null");
		}
		this.serviceID = service.getServiceID();
		return service.overlayAnalyst(overlayParam);
	}
	/**
	 * @see ISpatialAnalystService#spatialOperate(Geometry, Geometry, SpatialOperationParam)
	 */
	@Override

	public Geometry spatialOperate(Geometry source, Geometry operator, SpatialOperationParam spatialOperationParam) throws
		Exception {
		if (source == null) {
			throw new IllegalArgumentException("Argument source can not be null.");
		}
		if (operator == null) {
			throw new IllegalArgumentException("Argument operator can not be null.");
		}
		if (spatialOperationParam == null) {
			throw new IllegalArgumentException("Argument spatialOperationParam can not be null.");
		}
		ISpatialAnalystService service = getSpatialAnalystService();
		if (service == null) {
			throw new Exception("获取空间分析服务失败（serviceID为：" + this.serviceID + "）,结果返回null");
		}
		this.serviceID = service.getServiceID();
		return service.spatialOperate(source, operator, spatialOperationParam);
	}
	/**
	 * @see ISpatialAnalystService#distance(Geometry, Geometry)
	 */
	@Override
	public double distance(Geometry source, Geometry theOther) throws Exception {
		if (source == null) {
			throw new IllegalArgumentException("Argument source can not be null.");
		}
		if (theOther == null) {
			throw new IllegalArgumentException("Argument theOther can not be null.");
		}
		ISpatialAnalystService service = getSpatialAnalystService();
		if (service == null) {
			throw new Exception("获取空间分析服务失败（serviceID为：" + this.serviceID + "）,结果返回null");
		}
		this.serviceID = service.getServiceID();
		return service.distance(source, theOther);
	}
	/**
	 * @see ISpatialAnalystService#getType()
	 */
	@Override
	public ServiceType getType() {
		// Answered locally without any lookup, so it works even when the remote cannot be reached.
		return ServiceType.SPATIALANALYSTSERVICE;
	}
	/**
	 * @see ISpatialAnalystService#getStatus()
	 */
	@Override
	public ServiceStatus getStatus() throws Exception {
		ISpatialAnalystService service = getSpatialAnalystService();
		if (service == null) {
			throw new Exception("获取空间分析服务失败（serviceID为：" + this.serviceID + "）,结果返回null");
		}
		this.serviceID = service.getServiceID();
		return service.getStatus();
	}
	/**
	 * @see ISpatialAnalystService#restart()
	 */
	@Override
	public boolean restart() throws Exception {
		// Lifecycle calls follow the same lookup, null check and ID refresh as the analysis
		// methods.
		ISpatialAnalystService service = getSpatialAnalystService();
		if (service == null) {
			throw new Exception("获取空间分析服务失败（serviceID为：" + this.serviceID + "）,结果返回null");
		}
		this.serviceID = service.getServiceID();
		return service.restart();
	}
	/**
	 * @see ISpatialAnalystService#stop()
	 */
	@Override
	public boolean stop() throws Exception {
		ISpatialAnalystService service = getSpatialAnalystService();
		if (service == null) {
			throw new Exception("获取空间分析服务失败（serviceID为：" + this.serviceID + "）,结果返回null");
		}
		this.serviceID = service.getServiceID();
		return service.stop();
	}
	/**
	 * @see ISpatialAnalystService#start()
	 */
	@Override
	public boolean start() throws Exception {
		ISpatialAnalystService service = getSpatialAnalystService();
		if (service == null) {
			throw new Exception("获取空间分析服务失败（serviceID为：" + this.serviceID + "）,结果返回null");
		}
		this.serviceID = service.getServiceID();
		return service.start();
	}
	/**
	 * @see ISpatialAnalystService#customInvoke(String)
	 */
	@Override
	public String customInvoke(String serviceParam) throws Exception {
		ISpatialAnalystService service = getSpatialAnalystService();
		if (service == null) {
			throw new Exception("获取空间分析服务失败（serviceID为：" + this.serviceID + "）,结果返回null");
		}
		this.serviceID = service.getServiceID();
		return service.customInvoke(serviceParam);
	}
	/**
	 * 获取空间分析服务
	 * @return ISpatialAnalystService 空间分析服务
	 */
	public ISpatialAnalystService getSpatialAnalystService() {
		// Passes the current serviceID, which may still be null; the cast expects the factory to
		// return a spatial analyst service for this type.
		return (ISpatialAnalystService) ServiceFactory.getRemoteService(hostAddress, port, this.serviceID,
			ServiceType.SPATIALANALYSTSERVICE);
	}
	/**
	 * 获取空间分析服务
	 * @param dataSourceName String 数据源名
	 * @return ISpatialAnalystService 空间分析服务
	 */
	public ISpatialAnalystService getSpatialAnalystService(String dataSourceName) {
		ISpatialAnalystService result = null;
		// The generic lookup with an empty ID runs only when both the cached ID and the data
		// source name are null or empty. For example, serviceID null with dataSourceName "World"
		// takes the else branch with a null ID.
		if ((this.serviceID == null || this.serviceID.length() == 0) && (dataSourceName == null || dataSourceName.length() == 0)) {
			result = (ISpatialAnalystService) ServiceFactory.getRemoteService(hostAddress, port, "",
				ServiceType.SPATIALANALYSTSERVICE);
		}
		else {
			result = ServiceFactory.getRemoteSpatialAnalystService(hostAddress, port, this.serviceID, dataSourceName);

		}
		return result;
	}
	/**
	 * 获取数据源信息
	 * @return DataSourceInfo[] 数据源信息
	 * @throws Exception
	 * @see ISpatialAnalystService#getDataSourceInfos()
	 */
	@Override
	public DataSourceInfo[] getDataSourceInfos() throws Exception {
		ISpatialAnalystService service = getSpatialAnalystService();
		if (service == null) {
			throw new Exception("获取空间分析服务失败（serviceID为：" + this.serviceID + "）,结果返回null");
		}
		this.serviceID = service.getServiceID();
		return service.getDataSourceInfos();

	}
	/**
	 * 获取数据集信息
	 * @param dataSourceName String 数据源名
	 * @return DatasetInfo[] 数据集信息
	 * @throws Exception
	 * @see ISpatialAnalystService#getDatasetInfos(String)
	 */
	@Override
	public DatasetInfo[] getDatasetInfos(String dataSourceName) throws Exception {

		DatasetInfo[] results = null;
		// The data source name selects the remote service here, and the same name is then passed
		// to the remote call.
		ISpatialAnalystService service = getSpatialAnalystService(dataSourceName);
		if (service != null) {
			results = service.getDatasetInfos(dataSourceName);
			// Here the ID is copied only after the remote call returns, so a throwing
			// getDatasetInfos leaves serviceID unchanged.
			this.serviceID = service.getServiceID();
			return results;
		}
		else {
			throw new Exception("获取数据服务失败（serviceID为：" + this.serviceID + "，数据源名：" + dataSourceName + "）,结果返回null");
		}
	}
	/**
	 * 获取服务标识
	 * @return String
	 * @see ISpatialAnalystService#getServiceID()
	 */
	@Override
	public String getServiceID() {
		// Returns the locally cached ID without a lookup; for a two-argument instance it is null
		// until a forwarded call has succeeded.
		return this.serviceID;
	}
}
