/*
 * Contract of a map service: getMapNames lists the published maps, getDefaultMapParam gives the
 * starting parameters for one of them, and the view methods render images from given parameters.
 */
package com.torrerio.services;

import com.torrerio.services.commontypes.MapImage;
import com.torrerio.services.commontypes.MapParam;
import com.torrerio.services.commontypes.Overview;
import com.torrerio.services.commontypes.Rect2D;

/**
 * 地图服务：列出所发布的地图，按地图参数出图。
 */
public interface IMapService extends IService {
    String[] getMapNames() throws Exception;

    /**
     * Map calls this on the first service that lists the name and takes its layer collection from
     * the result.
     */
    MapParam getDefaultMapParam(String mapName) throws Exception;

    MapImage viewEntire(MapParam mapParam) throws Exception;

    MapImage viewByBounds(Rect2D bounds, MapParam mapParam) throws Exception;

    MapImage getOverview(Overview overview) throws Exception;
}
