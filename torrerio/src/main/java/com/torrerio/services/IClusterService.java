/*
 * Declares a Java RMI remote contract in which one method takes a ServiceInfo together with a
 * double load. The other methods return a ServiceInfo chosen by service type, service name,
 * resource name or a pair of these, or return a raw List. Every method declares RemoteException,
 * as RMI requires of Remote interfaces.
 */
package com.torrerio.services;

import com.torrerio.services.commontypes.ServiceInfo;
import com.torrerio.services.commontypes.ServiceType;

import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

public interface IClusterService extends Remote, Serializable {
    void report(ServiceInfo serviceInfo, double load) throws RemoteException;

    ServiceInfo getMinLoadService(ServiceType serviceType) throws RemoteException;

    ServiceInfo getMinLoadService(String serviceName, ServiceType serviceType) throws RemoteException;

    ServiceInfo getMinLoadMapService(String serviceName, String resourceName) throws RemoteException;

    ServiceInfo getMinLoadDataService(String serviceName, String resourceName) throws RemoteException;

    ServiceInfo getMinLoadSpatialAnalystService(String serviceName, String resourceName) throws RemoteException;

    ServiceInfo getMinLoadNetworkAnalystService(String serviceName, String resourceName) throws RemoteException;

    ServiceInfo getMinLoadTrafficTransferAnalystService(String serviceName, String resourceName) throws RemoteException;

    ServiceInfo getMinLoadMapService(String serviceName) throws RemoteException;

    /**
     * Returns a raw List, so the signature gives callers no element type and each element must be
     * cast.
     */
    List getAllServiceInfos() throws RemoteException;
}
