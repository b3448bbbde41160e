/*
 * Declares transit operations on top of IService: listing stop ids for a line id, listing line ids
 * for a stop id, and a transfer analysis between two stop ids with a transfer count. All three
 * take the same parameter object, and data source and dataset listing is exposed as well.
 */
package com.torrerio.services;

import com.torrerio.services.commontypes.DataSourceInfo;
import com.torrerio.services.commontypes.DatasetInfo;
import com.torrerio.services.commontypes.TrafficTransferAnalystParam;
import com.torrerio.services.commontypes.TrafficTransferResult;

public interface ITrafficTransferAnalystService extends IService {
    int[] findTrafficStopsByLineID(int lineId, TrafficTransferAnalystParam trafficTransferAnalystParam) throws Exception;

    int[] findTrafficLinesByStopID(int stopId, TrafficTransferAnalystParam trafficTransferAnalystParam) throws Exception;

    TrafficTransferResult trafficTransferAnalyst(int fromStopId, int toStopId, int transferCount, TrafficTransferAnalystParam trafficTransferAnalystParam) throws Exception;

    DataSourceInfo[] getDataSourceInfos() throws Exception;

    DatasetInfo[] getDatasetInfos(String dataSourceName) throws Exception;
}
