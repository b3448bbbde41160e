package com.torrerio.stubs.services;

import com.torrerio.services.IMapService;
import com.torrerio.services.IService;
import com.torrerio.services.ServiceFactory;
import com.torrerio.services.commontypes.ServerConfigInfo;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMISocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.List;

/**
 * 远程服务器的替身程序。在本机回环地址上建立 RMI 注册表，以各自的服务标识绑定数据服务（data）、
 * 空间分析服务（spatialAnalyst）、网络分析服务（networkAnalyst）与交通换乘分析服务
 * （trafficTransferAnalyst）的替身，以及项目自己的本地地图服务（由服务器配置文件的第一个应用创建）。
 * <p>
 * 用法：{@code ServiceHost 端口 [服务器配置文件]}，配置文件默认为 torrerio/config/SuperMapIServer.xml
 * （自仓库根目录运行）。测试用 {@link #start(int, String)} 启动（端口 0 取一个空闲端口），用 {@link #stop()} 停止。
 * <p>
 * 服务在构造时即按默认方式导出，所以启动时若虚拟机还没有全局的 RMI 套接字工厂，就设一个只在回环地址上
 * 监听的工厂，使服务也只在回环地址上监听。
 */
public final class ServiceHost {

	private static final String LOOPBACK = "127.0.0.1";

	private final LoopbackSockets sockets = new LoopbackSockets();
	private final List<IService> published = new ArrayList<IService>();
	private final Registry registry;
	private final int port;

	private ServiceHost(int port) throws Exception {
		registry = LocateRegistry.createRegistry(port, null, sockets);
		this.port = sockets.lastPort;
	}

	public static void main(String[] args) {
		if (args.length < 1) {
			System.err.println("用法：ServiceHost 端口 [服务器配置文件]");
			System.exit(2);
		}
		try {
			ServiceHost host = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "torrerio/config/SuperMapIServer.xml");
			System.out.println("服务已发布在 " + LOOPBACK + ":" + host.getPort() + "：" + String.join(", ", host.registry.list()));
		} catch (Exception e) {
			e.printStackTrace();
			// 构造失败的服务可能已导出，它会让虚拟机一直运行
			System.exit(1);
		}
	}

	/**
	 * 在 port（0 时取空闲端口）上建立注册表并发布各服务；失败时撤下已发布的部分。
	 */
	public static ServiceHost start(int port, String configPath) throws Exception {
		System.setProperty("java.rmi.server.hostname", LOOPBACK);
		synchronized (ServiceHost.class) {
			if (RMISocketFactory.getSocketFactory() == null) {
				RMISocketFactory.setSocketFactory(new LoopbackSockets());
			}
		}
		ServerConfigInfo config = ServerConfigInfo.parse(configPath);
		if (config == null || config.getAllApplicationInfos().length == 0) {
			throw new IllegalArgumentException("无法从服务器配置文件读取应用：" + configPath);
		}
		ServerConfigInfo.ApplicationInfo app = config.getAllApplicationInfos()[0];
		ServiceHost host = new ServiceHost(port);
		try {
			IMapService map = ServiceFactory.getLocalMapService(app.mapServiceInfo, config.getServerInfo(), app.workspaceInfo,
					app.outputSetting, app.mapServiceInfo.name);
			if (map == null) {
				throw new IllegalStateException("无法创建地图服务" + app.mapServiceInfo.name);
			}
			host.publish(map);
			host.publish(new DataStandIn("data"));
			host.publish(new SpatialAnalystStandIn("spatialAnalyst"));
			host.publish(new NetworkAnalystStandIn("networkAnalyst"));
			host.publish(new TransitStandIn("trafficTransferAnalyst"));
		} catch (Exception e) {
			host.stop();
			throw e;
		}
		return host;
	}

	/**
	 * 注册表所在的端口。
	 */
	public int getPort() {
		return port;
	}

	/**
	 * 以服务标识把（构造时已导出的）服务绑定到注册表。
	 */
	public void publish(IService service) throws Exception {
		published.add(service);
		registry.bind(service.getServiceID(), service);
	}

	/**
	 * 撤下所有已发布的服务与注册表。
	 */
	public void stop() {
		List<Remote> remotes = new ArrayList<Remote>(published);
		remotes.add(registry);
		for (Remote remote : remotes) {
			try {
				UnicastRemoteObject.unexportObject(remote, true);
			} catch (NoSuchObjectException e) {
				// 已撤下
			}
		}
		published.clear();
	}

	/**
	 * 只在回环地址上监听的套接字工厂；记下最近所开的端口，以得知注册表实际所用的端口。
	 */
	private static final class LoopbackSockets extends RMISocketFactory {
		int lastPort;

		public Socket createSocket(String host, int port) throws IOException {
			return new Socket(host, port);
		}

		public ServerSocket createServerSocket(int port) throws IOException {
			ServerSocket socket = new ServerSocket(port, 0, InetAddress.getByName(LOOPBACK));
			lastPort = socket.getLocalPort();
			return socket;
		}
	}
}
