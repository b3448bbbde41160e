/*
 * Abstract base for services exported over RMI that keeps a lifecycle status. Subclasses implement
 * initialize, and initializeExported runs it inside a guard. start, stop and restart only change
 * serviceStatus and always return true. InternalLicense forwards each call to License.
 */
package com.torrerio.services;

import com.torrerio.data.License;
import com.torrerio.data.ProductType;
import com.torrerio.services.commontypes.ServiceStatus;

import java.rmi.server.UnicastRemoteObject;

/**
 * Facade pattern 基类，定义了Service包的公共部分.
 *
 */
public abstract class Service extends UnicastRemoteObject implements IService {

	protected abstract boolean initialize(Object extraInfo) throws Exception;

	protected Object lockTarget = new Object();

	protected ServiceStatus serviceStatus = ServiceStatus.STARTING;
	protected InternalLicense license;

	/**
	 * Sets STARTED before any initialize runs, so getStatus reports STARTED even for a service
	 * that is not initialized yet.
	 */
	public Service() throws Exception {
		serviceStatus = ServiceStatus.STARTED;
	}

	/**
	 * Runs initialize. The constructor has already exported this object, so when initialize fails
	 * the object is unexported again and does not keep the process alive.
	 */
	protected void initializeExported(Object extraInfo) throws Exception {
		try {
			initialize(extraInfo);
		} catch (Exception e) {
			UnicastRemoteObject.unexportObject(this, true);
			throw e;
		}
	}

	public ServiceStatus getStatus() {
		return serviceStatus;
	}

	public boolean start() {
		serviceStatus = ServiceStatus.STARTED;
		return true;
	}

	public boolean stop() {
		serviceStatus = ServiceStatus.STOPPED;
		return true;
	}

	/**
	 * Both calls return true, so restart always returns true and leaves the status at STARTED.
	 */
	public boolean restart() {
		return stop() && start();
	}

	class InternalLicense extends License {
		public InternalLicense() {
		}

		public int verify() {
			return super.verify();
		}

		public int connect(ProductType productType) {
			return super.connect(productType);
		}
		
		public void disconnect() {
			super.disconnect();
		}

		public void dispose() {
			super.dispose();
		}

		/**
		 * Uses the static License lookup, so the message does not depend on this instance's state.
		 */
		public String getCodeMessage(int errorCode) {
			return License.getErrorMessage(errorCode);
		}
	}

}
