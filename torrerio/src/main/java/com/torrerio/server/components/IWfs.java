package com.torrerio.server.components;

import com.torrerio.services.commontypes.ogc.WfsCapabilities;
import com.torrerio.services.commontypes.ogc.WfsFeatureType;
import com.torrerio.services.commontypes.ogc.WfsQueryParam;

import java.util.List;

/**
 * WFS（Web Feature Service）服务组件接口
 */
public interface IWfs {
    /**
     * 获取 Capabilities 文档实例
     */
    public WfsCapabilities getCapabilities();

    /**
     * 获取指定的要素类型结构描述信息
     *
     * @param typeName 指定的要素类型名称
     * @return 指定的要素类型结构描述信息
     * @throws Exception
     */
    public WfsFeatureType[] describeFeatureType(String typeName) throws Exception;

    /**
     * 根据查询参数获取要素
     *
     * @param queryParam 查询参数实例。
     * @return 描述要素集合的字符串列表，通常为 XML 文档
     * @throws Exception
     */
    public List getFeature(WfsQueryParam queryParam) throws Exception;
}
