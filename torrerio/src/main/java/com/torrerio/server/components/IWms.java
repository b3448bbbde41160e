package com.torrerio.server.components;

import com.torrerio.services.commontypes.Rect2D;
import com.torrerio.services.commontypes.ogc.WmsFeatureInfo;
import com.torrerio.services.commontypes.ogc.WmsMapParam;
import com.torrerio.services.commontypes.ogc.WmsQueryParam;

import java.util.List;

/**
 * 地图服务组件接口
 * 
 */
public interface IWms {

    /** 根据平移的像素数生成地图，返回图片名 */
    public String pan(double dx, double dy) throws Exception;

    /** 根据缩放比例生成地图，返回图片名 */
    public String zoom(double zoom) throws Exception;

    /** 根据全图显示生成地图 */
    public String viewEntire() throws Exception;

    /** 根据指定的地图范围生成地图 */
    public String viewByBounds(Rect2D bounds) throws Exception;

    /** 获取默认地图服务的相关信息 */
    public WmsMapParam getDefaultWmsMapParam() throws Exception;

    /** 获取开启地图中的图层名 */
    public List getLayers() throws Exception;

    /** 根据查询参数获取要素 */
    public WmsFeatureInfo[] query(WmsQueryParam queryParam) throws Exception;

    /** 获取当前地图服务参数 */
    public WmsMapParam getWmsMapParam();

    /** 获取地图 */
    public String getMap() throws Exception;
}
