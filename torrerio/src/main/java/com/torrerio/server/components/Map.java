/*
 * The constructor walks the remote map services in the order ServiceFactory returns them and stops
 * at the first one whose published names include mapName. It keeps that service's default
 * MapParam, after giving it a new outer layer collection. The getters return that same MapParam
 * object, not a copy, so changes made through getMapParam or getLayerCollection change what the
 * map holds.
 */
package com.torrerio.server.components;

import com.torrerio.services.IMapService;
import com.torrerio.services.ServiceFactory;
import com.torrerio.services.commontypes.LayerCollection;
import com.torrerio.services.commontypes.MapParam;
import com.torrerio.services.commontypes.ServiceType;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 地图组件。由远程服务器上发布该地图的地图服务取得地图的默认参数；图层集合的第 0 个图层是一个
 * 图层集合，依次包含远程地图的全部图层。
 */
public class Map {
	/**
	 * Stored as passed in and returned unchanged by getParams; nothing else in this class reads
	 * it.
	 */
	private final HashMap params;
	private final MapParam mapParam;

	/**
	 * @param mapName 地图名称
	 * @param serviceAddress 远程服务地址
	 * @param servicePort 远程服务端口
	 * @param params 附加参数（MapFactory 在 "session" 下放入会话）
	 * @throws Exception 远程服务上没有发布该地图时
	 */
	public Map(String mapName, String serviceAddress, int servicePort, HashMap params) throws Exception {
		this.params = params;
		// The loop condition treats a null list like an empty one, so both end in the exception
		// below.
		List services = ServiceFactory.getAllRemoteServices(serviceAddress, servicePort, ServiceType.MAPSERVICE);
		for (int i = 0; services != null && i < services.size(); i++) {
			IMapService service = (IMapService) services.get(i);
			// List.contains compares with String.equals, so the name must match exactly, including
			// case.
			if (Arrays.asList(service.getMapNames()).contains(mapName)) {
				this.mapParam = service.getDefaultMapParam(mapName);
				// The service's own collection is saved before the next line replaces the field
				// that holds it; it is then placed at index 0 of the new collection.
				LayerCollection remoteLayers = mapParam.layerCollection;
				mapParam.layerCollection = new LayerCollection();
				mapParam.layerCollection.addLayer(0, remoteLayers);
				return;
			}
		}
		// Reached only when no listed service publishes the name; the message names the host and
		// port that were searched.
		throw new Exception("在" + serviceAddress + ":" + servicePort + "上没有发布地图" + mapName);
	}

	public HashMap getParams() {
		return params;
	}

	public MapParam getMapParam() {
		return mapParam;
	}

	public LayerCollection getLayerCollection() {
		return mapParam.layerCollection;
	}
}
