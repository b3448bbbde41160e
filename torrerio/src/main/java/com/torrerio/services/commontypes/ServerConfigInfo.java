/*
 * Loads the server configuration from XML. parse reads address and port from the root element,
 * then builds one ApplicationInfo per "application" child. Each application may have mapService,
 * trafficTransferAnalystService, workspace and output children, and a missing child leaves its
 * field null. Service entries inherit the server's address and port, while workspace and output
 * paths are resolved against the config file's folder.
 */
package com.torrerio.services.commontypes;

import com.torrerio.services.utility.Tool;
import com.torrerio.services.utility.XMLTool;

import java.io.File;
import java.io.Serializable;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * 服务器配置信息：服务器本身，以及其下的各个应用（地图服务、交通换乘分析服务、工作空间与出图设置）。
 * 配置文件中的相对路径以配置文件所在目录为基准。
 */
public class ServerConfigInfo implements Serializable
{
	/**
	 * 服务器信息。
	 */
	public static class ServerInfo implements Serializable
	{
		/**
		 * Defaults to empty; parse replaces it with the attribute value.
		 */
		public String address = "";
		public int port;
	}

	/**
	 * 工作空间信息：工作空间文件的路径与密码。
	 */
	public static class WorkspaceInfo implements Serializable
	{
		public String path;
		public String password;
	}

	/**
	 * 出图设置：图片输出目录（以分隔符结尾）与对外访问该目录的地址。
	 */
	public static class OutputSetting implements Serializable
	{
		/**
		 * parse appends File.separator here, so output can append a file name directly.
		 */
		public String outputDir;
		public String outputSite;
	}

	/**
	 * 应用信息。
	 */
	public static class ApplicationInfo implements Serializable
	{
		public String name;
		public ServiceInfo mapServiceInfo;
		public ServiceInfo trafficTransferAnalystServiceInfo;
		public WorkspaceInfo workspaceInfo;
		public OutputSetting outputSetting;
	}

	private ServerInfo serverInfo;
	private ApplicationInfo[] applicationInfos;

	/**
	 * Instances come only from parse.
	 */
	private ServerConfigInfo()
	{
	}

	/**
	 * 解析服务器配置文件，文件无法读取或解析时返回 null。
	 */
	public static ServerConfigInfo parse(String path)
	{
		Document document = XMLTool.parse(path);
		if (document == null)
		{
			return null;
		}
		// The path is made absolute first, so a bare file name still has a parent folder.
		File folder = new File(path).getAbsoluteFile().getParentFile();
		Node server = document.getDocumentElement();
		ServerConfigInfo config = new ServerConfigInfo();
		config.serverInfo = new ServerInfo();
		config.serverInfo.address = XMLTool.getAttribute(server, "address");
		// The port is read from its attribute through Tool.parseInt; services parsed later copy
		// it.
		config.serverInfo.port = Tool.parseInt(XMLTool.getAttribute(server, "port"));

		Node[] applications = XMLTool.getChildNodes(server, "application");
		// The array is sized to the number of application elements and filled in document order.
		config.applicationInfos = new ApplicationInfo[applications.length];
		for (int i = 0; i < applications.length; i++)
		{
			ApplicationInfo application = new ApplicationInfo();
			application.name = XMLTool.getAttribute(applications[i], "name");
			application.mapServiceInfo = parseServiceInfo(config.serverInfo,
					XMLTool.getChildNode(applications[i], "mapService"), ServiceType.MAPSERVICE);
			application.trafficTransferAnalystServiceInfo = parseServiceInfo(config.serverInfo,
					XMLTool.getChildNode(applications[i], "trafficTransferAnalystService"),
					ServiceType.TRAFFICTRANSFERANALYSTSERVICE);
			Node workspace = XMLTool.getChildNode(applications[i], "workspace");
			if (workspace != null)
			{
				application.workspaceInfo = new WorkspaceInfo();
				application.workspaceInfo.path = resolve(folder, XMLTool.getAttribute(workspace, "path"));
				application.workspaceInfo.password = XMLTool.getAttribute(workspace, "password");
			}
			Node output = XMLTool.getChildNode(applications[i], "output");
			if (output != null)
			{
				application.outputSetting = new OutputSetting();
				// With folder /srv/conf, the value "out" becomes /srv/conf/out plus a trailing
				// separator.
				application.outputSetting.outputDir = resolve(folder, XMLTool.getAttribute(output, "dir")) + File.separator;
				application.outputSetting.outputSite = XMLTool.getAttribute(output, "site");
			}
			config.applicationInfos[i] = application;
		}
		return config;
	}

	private static ServiceInfo parseServiceInfo(ServerInfo serverInfo, Node node, ServiceType serviceType)
	{
		if (node == null)
		{
			return null;
		}
		ServiceInfo serviceInfo = new ServiceInfo();
		// Each service takes the server's address and port; only its name comes from its own
		// element.
		serviceInfo.address = serverInfo.address;
		serviceInfo.port = serverInfo.port;
		serviceInfo.name = XMLTool.getAttribute(node, "name");
		serviceInfo.serviceType = serviceType;
		return serviceInfo;
	}

	private static String resolve(File folder, String path)
	{
		File file = new File(path);
		// A relative path is joined to the config folder, so "data/world" under /srv/conf gives
		// /srv/conf/data/world. Absolute paths are returned unchanged.
		return (file.isAbsolute() ? file : new File(folder, path)).getPath();
	}

	public ServerInfo getServerInfo()
	{
		return serverInfo;
	}

	public ApplicationInfo[] getAllApplicationInfos()
	{
		return applicationInfos;
	}

	/**
	 * 按名称查找应用，不存在时返回 null。
	 */
	public ApplicationInfo getApplicationInfo(String name)
	{
		// The search is linear and uses case-sensitive equals, so with duplicate names the first
		// match wins.
		for (int i = 0; i < applicationInfos.length; i++)
		{
			if (applicationInfos[i].name.equals(name))
			{
				return applicationInfos[i];
			}
		}
		return null;
	}
}
