/*
 * Declares the shared remote service contract of boolean start, stop and restart calls, status,
 * type, id and a string command hook; each method declares Exception, which RMI accepts as
 * RemoteException's supertype.
 */
package com.torrerio.services;

import com.torrerio.services.commontypes.ServiceStatus;
import com.torrerio.services.commontypes.ServiceType;

import java.io.Serializable;
import java.rmi.Remote;

public interface IService extends Remote, Serializable {
    boolean start() throws Exception;

    boolean stop() throws Exception;

    boolean restart() throws Exception;

    ServiceStatus getStatus() throws Exception;

    ServiceType getType() throws Exception;

    String customInvoke(String command) throws Exception;

    String getServiceID() throws Exception;
}
