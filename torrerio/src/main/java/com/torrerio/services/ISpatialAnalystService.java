/*
 * Contract of a spatial analyst service: buffer and spatialOperate return geometries computed from
 * given ones, distance measures between two geometries, and overlayAnalyst works on datasets
 * described by an OverlayParam and reports back through an OverlayResult.
 */
package com.torrerio.services;

import com.torrerio.services.commontypes.BufferAnalystParam;
import com.torrerio.services.commontypes.DataSourceInfo;
import com.torrerio.services.commontypes.DatasetInfo;
import com.torrerio.services.commontypes.Geometry;
import com.torrerio.services.commontypes.OverlayParam;
import com.torrerio.services.commontypes.OverlayResult;
import com.torrerio.services.commontypes.SpatialOperationParam;

/**
 * 空间分析服务：缓冲区、叠加、空间运算与距离量算。
 */
public interface ISpatialAnalystService extends IService {
    Geometry buffer(Geometry source, BufferAnalystParam bufferAnalystParam) throws Exception;

    OverlayResult overlayAnalyst(OverlayParam overlayParam) throws Exception;

    Geometry spatialOperate(Geometry source, Geometry operator, SpatialOperationParam spatialOperationParam) throws Exception;

    double distance(Geometry source, Geometry theOther) throws Exception;

    /**
     * This and getDatasetInfos list the data sources and datasets the service holds, which overlay
     * parameters refer to by name.
     */
    DataSourceInfo[] getDataSourceInfos() throws Exception;

    DatasetInfo[] getDatasetInfos(String dataSourceName) throws Exception;
}
