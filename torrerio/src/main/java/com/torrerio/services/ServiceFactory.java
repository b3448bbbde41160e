/*
 * Finds services through the RMI registry at a given host and port, and creates local map
 * services. findRemoteServices looks up either one bound name or every registry name, keeping
 * objects that are IService of the requested type. findRemoteService further filters those by data
 * source name, through a reflective getDataSourceInfos call. The public getters cast the first
 * match, and failures are logged and reported as null rather than thrown.
 */
package com.torrerio.services;

import com.torrerio.services.commontypes.DataSourceInfo;
import com.torrerio.services.commontypes.ServerConfigInfo;
import com.torrerio.services.commontypes.ServiceInfo;
import com.torrerio.services.commontypes.ServiceType;
import com.torrerio.services.utility.Tool;
import com.torrerio.services.utility.logging.Logger;

import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取服务对象。远程服务器的各个服务以服务标识为名绑定在 (地址, 端口) 上的 RMI 注册表中；
 * 找不到符合条件的服务或无法连接注册表时返回 null。
 */
public class ServiceFactory {

	/**
	 * The class has only static methods, so it has no instances.
	 */
	private ServiceFactory() {
	}

	/**
	 * 给出 serviceID 时返回以它绑定的服务，否则返回第一个该类型的服务；服务必须是 type 类型。
	 */
	public static IService getRemoteService(String hostAddress, int port, String serviceID, ServiceType type) {
		List services = findRemoteServices(hostAddress, port, serviceID, type);
		// The result is null both when the registry cannot be reached and when nothing matches.
		return services == null || services.isEmpty() ? null : (IService) services.get(0);
	}

	public static IDataService getRemoteDataService(String hostAddress, int port, String serviceID, String name) {
		// name may be a datasource name or a layer name of the form "dataset@datasource". A null
		// or empty name takes the first service of the type.
		return (IDataService) findRemoteService(hostAddress, port, serviceID, ServiceType.DATASERVICE, name);
	}

	public static ISpatialAnalystService getRemoteSpatialAnalystService(String hostAddress, int port, String serviceID, String name) {
		return (ISpatialAnalystService) findRemoteService(hostAddress, port, serviceID, ServiceType.SPATIALANALYSTSERVICE, name);
	}

	public static INetworkAnalystService getRemoteNetworkAnalystService(String hostAddress, int port, String serviceID, String name) {
		return (INetworkAnalystService) findRemoteService(hostAddress, port, serviceID, ServiceType.NETWORKANALYSTSERVICE, name);
	}

	public static ITrafficTransferAnalystService getRemoteTrafficTransferAnalystService(String hostAddress, int port, String serviceID, String name) {
		return (ITrafficTransferAnalystService) findRemoteService(hostAddress, port, serviceID, ServiceType.TRAFFICTRANSFERANALYSTSERVICE, name);
	}

	/**
	 * 注册表中所有该类型的服务。
	 */
	public static List getAllRemoteServices(String hostAddress, int port, ServiceType type) {
		List services = findRemoteServices(hostAddress, port, null, type);
		// An empty result becomes null, so callers need test only for null.
		return services == null || services.isEmpty() ? null : services;
	}

	/**
	 * 创建本地地图服务，它打开工作空间并把图片输出到出图设置的目录中。创建失败时返回 null。
	 */
	public static IMapService getLocalMapService(ServiceInfo mapServiceInfo, ServerConfigInfo.ServerInfo serverInfo,
			ServerConfigInfo.WorkspaceInfo workspaceInfo, ServerConfigInfo.OutputSetting outputSetting, String name) {
		try {
			// Any constructor exception is logged as severe, and null is returned in place of the
			// service.
			return new MapService(mapServiceInfo, serverInfo, workspaceInfo, outputSetting, name);
		} catch (Exception e) {
			Logger.severe(Tool.getExceptionMsg("创建地图服务" + name + "失败。", e));
			return null;
		}
	}

	/**
	 * 该类型的服务中，标识为 serviceID（给出时）且包含名为 name（给出时）的数据源的第一个服务。
	 * name 为数据源名，或 "数据集@数据源" 形式的图层名。
	 */
	private static IService findRemoteService(String hostAddress, int port, String serviceID, ServiceType type, String name) {
		List services = findRemoteServices(hostAddress, port, serviceID, type);
		if (services == null) {
			return null;
		}
		// "Roads@City" gives "City". A name without '@' has indexOf -1, so substring(0) keeps the
		// whole name. A null name gives the empty string, which accepts the first service.
		String dataSourceName = name == null ? "" : name.substring(name.indexOf('@') + 1);
		for (int i = 0; i < services.size(); i++) {
			IService service = (IService) services.get(i);
			if (dataSourceName.length() == 0) {
				return service;
			}
			try {
				// getDataSourceInfos is found by reflection on the runtime class, so any service
				// with such a public method can be filtered. A service without it throws, and the
				// exception is logged and the service skipped.
				DataSourceInfo[] infos = (DataSourceInfo[]) service.getClass().getMethod("getDataSourceInfos").invoke(service);
				for (int j = 0; infos != null && j < infos.length; j++) {
					// The comparison ignores case, so "city" matches "City".
					if (dataSourceName.equalsIgnoreCase(infos[j].name)) {
						return service;
					}
				}
			} catch (Exception e) {
				Logger.warning(Tool.getExceptionMsg("获取服务的数据源信息失败。", e));
			}
		}
		return null;
	}

	/**
	 * serviceID 非空时为以它绑定的该类型服务（至多一个），否则为注册表中所有该类型的服务；
	 * 无法连接注册表时返回 null。
	 */
	private static List findRemoteServices(String hostAddress, int port, String serviceID, ServiceType type) {
		List result = new ArrayList();
		try {
			Registry registry = LocateRegistry.getRegistry(hostAddress, port);
			// A non-empty serviceID is looked up directly; a null or empty one lists all bound
			// names.
			String[] names = serviceID != null && serviceID.length() > 0 ? new String[] { serviceID } : registry.list();
			for (int i = 0; i < names.length; i++) {
				Object service = registry.lookup(names[i]);
				// Objects that are not IService, or are of another type, are skipped without
				// logging.
				if (service instanceof IService && type.equals(((IService) service).getType())) {
					result.add(service);
				}
			}
		} catch (java.rmi.NotBoundException e) {
			// An unbound name ends the search with what has been found so far. A missing ID
			// therefore yields an empty list, not null, which keeps "not found" apart from
			// "unreachable".
			return result;
		} catch (Exception e) {
			// Other failures, such as a failed connection or a remote error, are logged and give
			// null.
			Logger.warning(Tool.getExceptionMsg("无法从" + hostAddress + ":" + port + "获取服务。", e));
			return null;
		}
		return result;
	}
}
