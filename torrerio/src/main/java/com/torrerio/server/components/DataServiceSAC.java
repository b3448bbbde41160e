/*
 * Forwards data-service operations to a remote IDataService that ServiceFactory provides for the
 * configured host and port, adding only lookup and error handling. Each forwarding method first
 * gets a remote proxy through one of the two getDataService overloads. If the proxy is null it
 * throws a generic Exception naming the current serviceID; otherwise it passes its arguments
 * through unchanged. Each forwarding method then copies the remote's reported ID into serviceID,
 * so an ID learned on one call steers the lookup of every later call. serviceID is the only field
 * that changes after construction.
 */
package com.torrerio.server.components;

import com.torrerio.services.IDataService;
import com.torrerio.services.ServiceFactory;
import com.torrerio.services.commontypes.DataSourceInfo;
import com.torrerio.services.commontypes.DatasetInfo;
import com.torrerio.services.commontypes.EditResult;
import com.torrerio.services.commontypes.Entity;
import com.torrerio.services.commontypes.Geometry;
import com.torrerio.services.commontypes.QueryParam;
import com.torrerio.services.commontypes.ResultSet;
import com.torrerio.services.commontypes.ServiceStatus;
import com.torrerio.services.commontypes.ServiceType;
import com.torrerio.services.commontypes.SpatialQueryMode;
import com.torrerio.services.commontypes.StatisticMode;

/**
 *  数据服务类。这个类中声明了应用服务组件需要使用的数据服务方法。
 * 这些方法都会去调用远程数据服务的同名方法并返回其结果。
*/
public class DataServiceSAC implements IDataService {
	// 远程服务地址
	protected String hostAddress = "localhost";
	// 远程服务端口
	protected int port = 8600;
	// 服务器部署的服务id
	protected String serviceID = null;
	
	/**
	 * Constructor of DataServiceSAC with hostAddress and port parameter.
	 * @param hostAddress 远程服务地址
	 * @param port 远程服务端口
	 */
	public DataServiceSAC(String hostAddress, int port) {
		// A null or zero-length hostAddress is rejected, but a whitespace-only string passes this
		// check.
		if(hostAddress == null || hostAddress.length() == 0) {
			throw new IllegalArgumentException("Argument hostAddress can not be empty.");
		}
		// Because the test is port <= 0, zero is rejected as well as negatives, and no upper bound
		// is checked, so 70000 passes here.
		if(port <= 0) {
			throw new IllegalArgumentException("Argument port can not be negative number.");
		}
		// Both constructors overwrite the field defaults, so an instance never keeps localhost and
		// 8600 from the declarations.
		this.hostAddress = hostAddress;
		this.port = port;
	}
	
	/**
	 * Constructor of DataServiceSAC with hostAddress, port and serviceID parameter.
	 * @param hostAddress 远程服务地址
	 * @param port 远程服务端口
	 * @param serviceID 服务器部署的服务id
	 */
	public DataServiceSAC(String hostAddress, int port, String serviceID) {
		if(hostAddress == null || hostAddress.length() == 0) {
			throw new IllegalArgumentException("Argument hostAddress can not be empty.");
		}
		if(port <= 0) {
			throw new IllegalArgumentException("Argument port can not be negative number.");
		}
		// Unlike the two-argument constructor, this one requires a serviceID, so getDataService()
		// starts with a concrete ID instead of null.
		if(serviceID == null || serviceID.length() == 0) {
			throw new IllegalArgumentException("Argument serviceID can not be null and length of serviceID can not be zero.");
		}
		this.hostAddress = hostAddress;
		this.port = port;
		this.serviceID = serviceID;
	}

	public ResultSet queryByGeometry(Geometry geometry,
			SpatialQueryMode spatialQueryMode, String datasetName,
			QueryParam queryParam) throws Exception {
		ResultSet result = null;
		// datasetName is used as the lookup name for the remote service; getDataService(String)
		// decides how it combines with serviceID.
		IDataService dataProcessService = getDataService(datasetName);
		if (dataProcessService != null) {
			result = dataProcessService.queryByGeometry(geometry,
					 spatialQueryMode,  datasetName,
					 queryParam);
			// The ID is copied only after the remote call returns, so if that call throws,
			// serviceID keeps its previous value.
			serviceID = dataProcessService.getServiceID();
			return result;
		} else {
			// A null proxy is the only failure handled here; exceptions from the remote call
			// itself propagate unchanged.
			throw new Exception("获取数据服务失败（serviceID为："+ serviceID+"，数据源名："+datasetName+"）,结果返回null");		
		}

	}

	public ResultSet queryByDistance(Geometry geometry, double distance,
			String datasetName, QueryParam queryParam) throws Exception {
		ResultSet result = null;
		IDataService dataProcessService = getDataService(datasetName);
		if (dataProcessService != null) {
			result = dataProcessService.queryByDistance(geometry,
					 distance,  datasetName,
					 queryParam);
			serviceID = dataProcessService.getServiceID();
			return result;
		} else {
			throw new Exception("获取数据服务失败（serviceID为："+ serviceID+"，数据源名："+datasetName+"）,结果返回null");		
		}

	}

	public ResultSet findNearest(Geometry geometry, double distance, int count,
			String datasetName, QueryParam queryParam) throws Exception {

		ResultSet result = null;
		// distance and count are passed through without any local checks.
		IDataService dataProcessService = getDataService(datasetName);
		if (dataProcessService != null) {
			result = dataProcessService.findNearest(geometry,
					 distance, count,  datasetName,
					 queryParam);
			serviceID = dataProcessService.getServiceID();
			return result;
		} else {
			throw new Exception("获取数据服务失败（serviceID为："+ serviceID+"，数据源名："+datasetName+"）,结果返回null");		
		}

	}

	public ResultSet query(String datasetName, QueryParam queryParam)
			throws Exception {

		ResultSet result = null;
		IDataService dataProcessService = getDataService(datasetName);
		if (dataProcessService != null) {
			result = dataProcessService.query( datasetName,
					 queryParam);
			serviceID = dataProcessService.getServiceID();
			return result;
		} else {
			throw new Exception("获取数据服务失败（serviceID为："+ serviceID+"，数据源名："+datasetName+"）,结果返回null");		
		}
	}

	public EditResult addEntities(Entity[] entities, String datasetName,
			String datasourceName) throws Exception {
		EditResult result = null;
		// The edit methods resolve the service by datasourceName, whereas the query methods pass
		// datasetName.
		IDataService dataProcessService = getDataService(datasourceName);
		if (dataProcessService != null) {
			result = dataProcessService.addEntities(entities,  datasetName,
					 datasourceName);
			serviceID = dataProcessService.getServiceID();
			return result;
		} else {
			throw new Exception("获取数据服务失败（serviceID为："+ serviceID+"，数据源名："+datasourceName+"）,结果返回null");		
		}
	}

	public EditResult updateEntities(Entity[] entities, String datasetName,
			String datasourceName) throws Exception {
		EditResult result = null;
		IDataService dataProcessService = getDataService(datasourceName);
		if (dataProcessService != null) {
			result = dataProcessService.updateEntities(entities,  datasetName,
					 datasourceName);
			serviceID = dataProcessService.getServiceID();
			return result;
		} else {
			throw new Exception("获取数据服务失败（serviceID为："+ serviceID+"，数据源名："+datasourceName+"）,结果返回null");		
		}
	}

	public EditResult deleteEntities(int[] ids, String datasetName,
			String datasourceName) throws Exception {
		EditResult result = null;
		// ids reach the remote call exactly as given, including an empty or null array.
		IDataService dataProcessService = getDataService(datasourceName);
		if (dataProcessService != null) {
			result = dataProcessService.deleteEntities(ids,  datasetName,
					 datasourceName);
			serviceID = dataProcessService.getServiceID();
			return result;
		} else {
			throw new Exception("获取数据服务失败（serviceID为："+ serviceID+"，数据源名："+datasourceName+"）,结果返回null");		
		}
	}

	/**
	 * 获取数据服务的远程映射对象，未指定远程服务名称
	 * @return 数据服务的远程映射对象
	 */
	public IDataService getDataService() {
		// serviceID is passed as is, so it is null when the two-argument constructor was used and
		// no forwarding call has yet copied an ID.
		return (IDataService) ServiceFactory
				.getRemoteService(hostAddress, port, serviceID,
						ServiceType.DATASERVICE);
	}

	/**
	 * 获取数据服务的远程映射对象
	 * @param datasourceName 发布的数据源名称
	 * @return 数据服务的远程映射对象
	 */
	public IDataService getDataService(String datasourceName) {
		IDataService dataService = null;
		// Either a non-empty serviceID or a non-empty name selects the named lookup. Example:
		// serviceID null and datasourceName "roads" takes this branch with a null ID; serviceID
		// "ds1" and datasourceName null takes it with a null name.
		if((serviceID != null && serviceID.length()!= 0) || (datasourceName != null && datasourceName.length() != 0)) {
			dataService = ServiceFactory
			.getRemoteDataService(hostAddress, port, serviceID,
					datasourceName);
		} else {
			// Only when both serviceID and the name are null or empty does the lookup fall back to
			// the generic service lookup with an empty ID string.
			dataService = (IDataService) ServiceFactory
			.getRemoteService(hostAddress, port, "",
					ServiceType.DATASERVICE);
		}
		return dataService;
	}

	public DataSourceInfo[] getDataSourceInfos() throws Exception {
		DataSourceInfo[] result = null;
		// Listing data sources uses the overload without a name, so the lookup depends only on the
		// current serviceID.
		IDataService dataService = getDataService();
		if (dataService != null) {
			result = dataService.getDataSourceInfos();
			serviceID = dataService.getServiceID();
			return result;
		}	else {
			throw new Exception("获取数据服务失败（serviceID为："+ serviceID+"）,结果返回null");		
		}
	}

	public DatasetInfo[] getDatasetInfos(String datasourceName) throws Exception {
		DatasetInfo[] result = null;
		// The same name is used both to resolve the service and as the argument of the remote
		// call.
		IDataService dataService = getDataService(datasourceName);
		if (dataService != null) {
			result = dataService.getDatasetInfos(datasourceName);
			serviceID = dataService.getServiceID();
			return result;
		}	else {
			throw new Exception("获取数据服务失败（serviceID为："+ serviceID+"，数据源名："+datasourceName+"）,结果返回null");		
		}
	}

	public ServiceType getType() {
		// Answers locally without contacting any remote service.
		return ServiceType.DATASERVICE;
	}
	
	public ServiceStatus getStatus() throws Exception {
		IDataService dataService = getDataService();
		if(dataService == null) {
			throw new Exception("获取数据服务失败（serviceID为："+ serviceID+"）,结果返回null");
		}
		// Here the ID is copied before the remote call, so it is updated even if getStatus throws;
		// restart, stop, start and customInvoke follow the same order.
		serviceID = dataService.getServiceID();
		return dataService.getStatus();
	}

	public boolean restart() throws Exception {
		IDataService dataService = getDataService();
		if(dataService == null) {
			throw new Exception("获取数据服务失败（serviceID为："+ serviceID+"）,结果返回null");
		}
		serviceID = dataService.getServiceID();
		return dataService.restart();
	}

	public boolean stop() throws Exception {
		IDataService dataService = getDataService();
		if(dataService == null) {
			throw new Exception("获取数据服务失败（serviceID为："+ serviceID+"）,结果返回null");
		}
		serviceID = dataService.getServiceID();
		return dataService.stop();
	}

	public boolean start() throws Exception {
		IDataService dataService = getDataService();
		if(dataService == null) {
			throw new Exception("获取数据服务失败（serviceID为："+ serviceID+"）,结果返回null");
		}
		serviceID = dataService.getServiceID();
		return dataService.start();
	}

	public String customInvoke(String param) throws Exception {
		IDataService dataService = getDataService();
		if(dataService == null) {
			throw new Exception("获取数据服务失败（serviceID为："+ serviceID+"）,结果返回null");
		}
		// param is forwarded without inspection.
		serviceID = dataService.getServiceID();
		return dataService.customInvoke(param);
	}

	/**
	 * Returns the ID most recently copied from a remote service, or the constructor value (null
	 * for the two-argument constructor) until a forwarding call has copied one.
	 */
	public String getServiceID() {
		return  serviceID;
	}

	
	public double statistic(String datasetName, String datasourceName,
			int fieldIndex, StatisticMode statisticMode) throws Exception {
		double result = -1.0;
		// This overload names the field by index, and the next one names it by attribute name;
		// both resolve the service by datasourceName.
		IDataService dataService = getDataService(datasourceName);
		if (dataService != null) {
			result = dataService.statistic(datasetName, datasourceName,
					fieldIndex, statisticMode);
			serviceID = dataService.getServiceID();
			return result;
		} else {
			throw new Exception("获取数据服务失败（serviceID为："+ serviceID+"，数据源名："+datasourceName+"）,结果返回null");		
		}
	}

	public double statistic(String datasetName, String datasourceName,
			String attributeFieldName, StatisticMode statisticMode)
			throws Exception {
		double result = -1.0;
		IDataService dataService = getDataService(datasourceName);
		if (dataService != null) {
			result = dataService.statistic(datasetName, datasourceName,
					attributeFieldName, statisticMode);
			serviceID = dataService.getServiceID();
			return result;
		} else {
			throw new Exception("获取数据服务失败（serviceID为："+ serviceID+"，数据源名："+datasourceName+"）,结果返回null");		
		}
	}
}
