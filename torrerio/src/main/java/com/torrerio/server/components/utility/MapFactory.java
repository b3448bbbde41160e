/*
 * Builds a Map for a named entry of a MapConfigInfo by reflection, and lists map names from remote
 * map services or map ids from a configuration. getMapFromMapConfigInfo picks the entry whose
 * mapId matches the name and creates its mapClass through a constructor taking a name, an address,
 * a port and a parameter map, all drawn from the first collection-type layer. It then replaces the
 * map's layers with its own first layer plus the other configured layers. getAllMapNames removes
 * duplicate names across services, and getAllMapIdsInMapConfigInfo skips empty ids.
 */
package com.torrerio.server.components.utility;

import com.torrerio.server.components.Map;
import com.torrerio.services.IMapService;
import com.torrerio.services.ServiceFactory;
import com.torrerio.services.commontypes.Layer;
import com.torrerio.services.commontypes.LayerCollection;
import com.torrerio.services.commontypes.ServiceType;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 *         获取构造 Map 对象工具类
 */
public class MapFactory {

	/**
	 * 从图配置信息mcf对象中通过mapName获取Map的实现
	 * 
	 * @param mcf
	 * @param mapName
	 * @param session
	 * @return 获取Map实例
	 * @throws Exception
	 */
	public static Map getMapFromMapConfigInfo(MapConfigInfo mcf,
			String mapName, ISession session) throws Exception {
		// Checked before anything else, so a null or empty name throws even when mcf is null.
		if (mapName == null || mapName.length() == 0) {
			throw new IllegalArgumentException(
					"Parameter mapId is illegal, must be a real name.");
		}
		Map map = null;
		// A null mcf, an empty configuration or no matching entry all give a null result rather
		// than an exception.
		if (mcf != null) {
			MapConfigInfo.MapInfo[] arrMapInfos = mcf.getAllMapInfos();
			if (arrMapInfos != null && arrMapInfos.length > 0) {

				// The outer loop does not stop at a match, so a later map entry with the same
				// mapId replaces the result. A map element without a mapId has a null entry.
				for (int i = 0; i < arrMapInfos.length; i++) {
					if (arrMapInfos[i] != null && mapName.equals(arrMapInfos[i].mapId)) {
						String mapClassName = arrMapInfos[i].mapClass;
						if (mapClassName == null || mapClassName.length() == 0) {
							mapClassName = "com.torrerio.server.components.Map";
						}
						// Class.forName and getConstructor throw if the class cannot be loaded or
						// lacks a public (String, String, int, HashMap) constructor, and these
						// exceptions reach the caller.
						Class mapClass = Class.forName(mapClassName);
						Class[] parameterTypes = new Class[] { String.class,
								String.class, int.class, HashMap.class };
						Constructor constructor = mapClass
								.getConstructor(parameterTypes);

						if (arrMapInfos[i].layersInfo != null
								&& arrMapInfos[i].layersInfo.layers != null) {
							int collectionLayerIndex = 0;
							String superMapName = null;
							// Only the first layer whose setting is a
							// SuperMapCollectionLayerSetting is used, because the break ends the
							// search. If there is none, no Map is built for this entry.
							for (int m = 0; m < arrMapInfos[i].layersInfo.layers.length; m++) {
								if (arrMapInfos[i].layersInfo.layers[m] != null) {
									if (arrMapInfos[i].layersInfo.layers[m].getLayerSetting() instanceof com.torrerio.services.commontypes.SuperMapCollectionLayerSetting) {
										com.torrerio.services.commontypes.SuperMapCollectionLayerSetting supermapCollectionLayerSetting = (com.torrerio.services.commontypes.SuperMapCollectionLayerSetting) arrMapInfos[i].layersInfo.layers[m]
												.getLayerSetting();
										superMapName = supermapCollectionLayerSetting.mapName;
										String serviceAddress = supermapCollectionLayerSetting.serviceAddress;
										int servicePort = supermapCollectionLayerSetting.servicePort;
										// The session reaches the new Map only through this
										// parameter map, under the key session.
										HashMap paramsMap = new HashMap();
										paramsMap.put("session", session);
										Object[] arguments = new Object[] {
												superMapName, serviceAddress,
												new Integer(servicePort),
												paramsMap };
										map = (com.torrerio.server.components.Map) constructor
												.newInstance(arguments);
										// Records which configured layer was consumed so that the
										// copy loop below skips it.
										collectionLayerIndex = m;
										break;
									}
								}
							}

							if (map != null) {
								LayerCollection layerCollection = new LayerCollection();
								// Layer 0 of the newly built map takes the place of the collection
								// layer and is renamed after the configured map name.
								Layer superMapLayer = map.getLayerCollection()
										.get(0);
								superMapLayer.name = superMapName;
								superMapLayer.caption = superMapName;
								layerCollection.addLayer(0, superMapLayer);
								// Each other layer is added at its original index x. For
								// configured layers A, C and D with the collection layer C at
								// index 1, the calls are addLayer(0, map layer), addLayer(0, A)
								// and addLayer(2, D).
								for (int x = 0; x < arrMapInfos[i].layersInfo.layers.length; x++) {
									if (x != collectionLayerIndex) {
										layerCollection
												.addLayer(
														x,
														arrMapInfos[i].layersInfo.layers[x]);
									}
								}
								// The new collection replaces the one the constructor set up,
								// through the map's parameter object.
								map.getMapParam().layerCollection = layerCollection;
							}

						}
					}
				}
			}
		}
		return map;
	}

	/**
	 * 获取超图云地图名称列表。地图名称可能在不同MapService中重复
	 * 
	 * @param hostAddress
	 * @param port
	 * @return 地图名称列表
	 * @throws Exception
	 */
	public static List getAllMapNames(String hostAddress, int port)
			throws Exception {
		List result = new ArrayList();
		List serviceList = ServiceFactory.getAllRemoteServices(hostAddress,
				port, ServiceType.MAPSERVICE);
		if (serviceList != null && serviceList.size() > 0) {
			for (int i = 0; i < serviceList.size(); i++) {
				IMapService mapService = (IMapService) serviceList.get(i);
				String[] mapNames = mapService.getMapNames();
				if (mapNames != null && mapNames.length > 0) {
					for (int j = 0; j < mapNames.length; j++) {
						// Names keep the order in which they are first seen, so a name offered by
						// several services appears only once.
						if (!result.contains(mapNames[j])) {
							result.add(mapNames[j]);
						}
					}
				}
			}
		}
		return result;
	}

	public static List getAllMapIdsInMapConfigInfo(MapConfigInfo mcf)
			throws Exception {
		List result = new ArrayList();
		if (mcf != null) {
			MapConfigInfo.MapInfo[] arrMapInfos = mcf.getAllMapInfos();
			if (arrMapInfos != null && arrMapInfos.length > 0) {
				for (int i = 0; i < arrMapInfos.length; i++) {
					// Entries that are null or have a null or empty mapId are skipped, while
					// duplicate mapIds are kept.
					if (arrMapInfos[i] != null && arrMapInfos[i].mapId != null
							&& arrMapInfos[i].mapId.length() > 0) {
						result.add(arrMapInfos[i].mapId);
					}
				}
			}
		}
		return result;
	}
}
