/*
 * Declares data operations on top of IService's lifecycle contract. Callers can edit entities in a
 * dataset named within a data source, run geometry, distance and attribute queries against a named
 * layer, list data sources and datasets, and compute a numeric statistic over a field. Every
 * method declares Exception, a supertype of RemoteException, so RMI accepts these methods on a
 * Remote interface.
 */
package com.torrerio.services;

import com.torrerio.services.commontypes.DataSourceInfo;
import com.torrerio.services.commontypes.DatasetInfo;
import com.torrerio.services.commontypes.EditResult;
import com.torrerio.services.commontypes.Entity;
import com.torrerio.services.commontypes.Geometry;
import com.torrerio.services.commontypes.QueryParam;
import com.torrerio.services.commontypes.ResultSet;
import com.torrerio.services.commontypes.SpatialQueryMode;
import com.torrerio.services.commontypes.StatisticMode;

public interface IDataService extends IService {
    EditResult addEntities(Entity[] entities, String datasetName, String dataSourceName) throws Exception;

    EditResult updateEntities(Entity[] entities, String datasetName, String dataSourceName) throws Exception;

    /**
     * Deletion identifies entities by integer id, while add and update take whole Entity arrays;
     * all three return an EditResult.
     */
    EditResult deleteEntities(int[] ids, String datasetName, String dataSourceName) throws Exception;

    ResultSet findNearest(Geometry geometry, double distance, int count, String layerName, QueryParam queryParam) throws Exception;

    ResultSet queryByDistance(Geometry geometry, double distance, String layerName, QueryParam queryParam) throws Exception;

    ResultSet queryByGeometry(Geometry geometry, SpatialQueryMode spatialQueryMode, String layerName, QueryParam queryParam) throws Exception;

    ResultSet query(String layerName, QueryParam queryParam) throws Exception;

    DataSourceInfo[] getDataSourceInfos() throws Exception;

    DatasetInfo[] getDatasetInfos(String dataSourceName) throws Exception;

    double statistic(String datasetName, String dataSourceName, int fieldIndex, StatisticMode statisticMode) throws Exception;

    /**
     * Overload of statistic that picks the field by name instead of by index; both forms return a
     * single double.
     */
    double statistic(String datasetName, String dataSourceName, String fieldName, StatisticMode statisticMode) throws Exception;
}
