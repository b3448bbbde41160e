/*
 * Declares network analysis operations on top of IService. Path, TSP path and service area
 * requests each take one parameter object and return a result object. Model setup takes a
 * NetworkModelSetting, and the weight updates take primitive node and edge ids with a weight name
 * and value. The same data source and dataset listing methods as the data service are exposed here
 * too.
 */
package com.torrerio.services;

import com.torrerio.services.commontypes.DataSourceInfo;
import com.torrerio.services.commontypes.DatasetInfo;
import com.torrerio.services.commontypes.NetworkAnalystResult;
import com.torrerio.services.commontypes.NetworkModelSetting;
import com.torrerio.services.commontypes.PathParam;
import com.torrerio.services.commontypes.Point2D;
import com.torrerio.services.commontypes.ProximityParam;
import com.torrerio.services.commontypes.ServiceAreaParam;
import com.torrerio.services.commontypes.ServiceAreaResult;
import com.torrerio.services.commontypes.TSPPathParam;

public interface INetworkAnalystService extends IService {
    NetworkAnalystResult findPath(PathParam pathParam) throws Exception;

    /**
     * closestFacility is overloaded to start either from a Point2D location or from an integer
     * node id, with the same ProximityParam.
     */
    NetworkAnalystResult closestFacility(Point2D point, ProximityParam proximityParam) throws Exception;

    NetworkAnalystResult closestFacility(int nodeId, ProximityParam proximityParam) throws Exception;

    NetworkAnalystResult findTSPPath(TSPPathParam tspPathParam) throws Exception;

    ServiceAreaResult serviceArea(ServiceAreaParam serviceAreaParam) throws Exception;

    boolean initializingNetworkAnalystModel(NetworkModelSetting networkModelSetting) throws Exception;

    double updateTurnNodeWeight(int nodeId, int fromEdgeId, int toEdgeId, String weightName, double weight) throws Exception;

    double updateEdgeWeight(int edgeId, int fromNodeId, int toNodeId, String weightName, double weight) throws Exception;

    DataSourceInfo[] getDataSourceInfos() throws Exception;

    DatasetInfo[] getDatasetInfos(String dataSourceName) throws Exception;
}
