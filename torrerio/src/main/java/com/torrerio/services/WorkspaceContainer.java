/*
 * Keeps one opened Workspace per workspace file path for the whole process. Both methods are
 * static and synchronized on the class, so opening and clearing never interleave.
 * getWorkspaceInstance returns a cached non-DEFAULT workspace, or else opens the file, caches it
 * and checks its datasources. clearWorkspaceInstance disposes and removes an entry, and that
 * affects every caller that holds the same Workspace.
 */
package com.torrerio.services;

import com.torrerio.data.Datasource;
import com.torrerio.data.Datasources;
import com.torrerio.data.Workspace;
import com.torrerio.data.WorkspaceConnectionInfo;
import com.torrerio.data.WorkspaceType;
import com.torrerio.services.commontypes.ServerConfigInfo;
import com.torrerio.services.utility.logging.Logger;
import com.torrerio.services.utility.resources.ResourceManager;

import java.util.HashMap;

/**
 * 存放全局访问的Workspace对象<br>
 * 以一个静态的HashMap存放Workspace对象
 */
public class WorkspaceContainer {
	/**
	 * Maps a path string to a Workspace and is accessed only inside the synchronized methods.
	 */
	private static HashMap workspaces = new HashMap();

	private static ResourceManager resource = new ResourceManager(
			"com.torrerio.services.service");

	private WorkspaceContainer() {
		// 无实现
	}

	/**
	 * 打开、获取根据WorkspaceInfo设定的地图服务对应的工作空间
	 * 
	 * @param workspaceInfo
	 *            工作空间信息，包括"当前"地图服务所依赖的Workspace文件全路径及其可能存在的密码信息
	 * @return 工作空间对象,当工作空间信息或其路径为null时返回null
	 * @throws Exception
	 */
	public static synchronized Workspace getWorkspaceInstance(
			ServerConfigInfo.WorkspaceInfo workspaceInfo) throws Exception {
		Workspace workspace = null;
		if (workspaceInfo == null || workspaceInfo.path == null) {
			return workspace;
		}
		// A cached workspace of DEFAULT type is not returned: a new one is opened and replaces it
		// in the map.
		Object cachedWorkspace = workspaces.get(workspaceInfo.path);
		if (cachedWorkspace != null && cachedWorkspace instanceof Workspace
				&& !(((Workspace) cachedWorkspace).getType().equals(WorkspaceType.DEFAULT))) {
			// 已经打开则直接返回；类型为default则重新打开
			return (Workspace) cachedWorkspace;
		}

		// 目前只以文件作为入口打开Workspace
		int separatorIndex = 0;
		WorkspaceConnectionInfo workspaceConnectionInfo = new WorkspaceConnectionInfo();
		if (workspaceInfo.path == null) {
			String str = resource.getMessage(
					"WorkspaceContainer.getWorkspaceInstance.open.faild",
					workspaceInfo.path);
			Logger.severe(str);
			throw new Exception(str);
		}
		
		workspaceConnectionInfo.setServer(workspaceInfo.path);
		// The extension is the text after the last '.'. "world.sxw" gives SXW, while "world.SXW"
		// gives DEFAULT because the comparison is case-sensitive. A dot in a directory name counts
		// too: "d:/v1.0/world" yields "0/world" and DEFAULT. A path with no dot leaves the type
		// unset.
		if ((separatorIndex = workspaceInfo.path.lastIndexOf(".")) != -1) {
			String extension = workspaceInfo.path
					.substring(separatorIndex + 1);
			if (extension.equals("sxw")) {
				workspaceConnectionInfo.setType(WorkspaceType.SXW);
			} else {
				workspaceConnectionInfo.setType(WorkspaceType.DEFAULT);
				Logger
						.warning(resource
								.getMessage("WorkspaceContainer.getWorkspaceInstance.fileFormat.notSupports"));
			}
		}
		// An empty password is treated like no password.
		if (workspaceInfo.password != null && workspaceInfo.password.length() > 0) {
			workspaceConnectionInfo.setPassword(workspaceInfo.password);
		}
		Workspace tempWorkspace = new Workspace();
		// If open fails, nothing has been cached yet and the exception reaches the caller.
		if (!tempWorkspace.open(workspaceConnectionInfo)) {
			String str = resource
					.getMessage("WorkspaceContainer.getWorkspaceInstance.openworkspace.fail",workspaceInfo.path);
			Logger.severe(str);
			throw new Exception(str);
		}
		Logger
				.info(resource
						.getMessage("WorkspaceContainer.getWorkspaceInstance.openworkspace.success",workspaceInfo.path));
		workspace = tempWorkspace;
		// The workspace is cached before the datasource check; a workspace without datasources is
		// taken out again and closed.
		workspaces.put(workspaceInfo.path,workspace);

		Datasources datasources = tempWorkspace.getDatasources();

		// 此地图服务依赖于当前的Workspace对象，这里可以作出错误检查——其中必须定义了可靠的Datasource对象
		int datasourcesCount = datasources.getCount();

		// A workspace with no datasources is removed from the map and disposed before the
		// exception is thrown, so no unusable entry stays behind.
		if (datasourcesCount <= 0) {
			String str = resource.getMessage(
					"WorkspaceContainer.getWorkspaceInstance.countOfDatasources.zero",workspaceInfo.path);
			Logger.severe(str);
			workspaces.remove(workspaceInfo.path);
			tempWorkspace.dispose();
			throw new Exception(str);
		} else {// 列举所有的Datasource，并简单检测对应的Datasources中的Dataset是否存在
			// Null datasources and datasources without datasets only log warnings; they do not
			// fail the call.
			for (int i = 0; i < datasourcesCount; i++) {
				Datasource datasourceAt = datasources.get(i);
				if (datasourceAt != null) {
					if (datasourceAt.getDatasets().getCount() == 0) {// 如果没有Datasets
						Logger
								.warning(resource
										.getMessage(
												"WorkspaceContainer.getWorkspaceInstance.datasource.noDatasets",
												new String[] { datasourceAt.getAlias(),workspaceInfo.path }));
					}
				} else {
					Logger
							.warning(resource
									.getMessage(
											"WorkspaceContainer.getWorkspaceInstance.datasource.null",
											new String[] { i + "",workspaceInfo.path }));
				}
			}
		}

		return workspace;
	}

	/**
	 * 清除Workspace对象，同时释放Workspace对象所占用的资源
	 * 
	 * @param workspaceInfo
	 *            工作空间信息，包括"当前"地图服务所依赖的Workspace文件全路径及可能存在的密码信息
	 * @return 是否清除成功
	 */
	public static synchronized boolean clearWorkspaceInstance(
			ServerConfigInfo.WorkspaceInfo workspaceInfo) {
		// Returns false only for null info or a null path. It returns true even when nothing was
		// cached for that path.
		boolean cleared = true;
		if (workspaces != null) {
			if (workspaceInfo == null || workspaceInfo.path == null) {
				cleared = false;
				return cleared;
			}
			Object cachedWorkspace = workspaces.get(workspaceInfo.path);
			if (cachedWorkspace != null && cachedWorkspace instanceof Workspace) {
				((Workspace) cachedWorkspace).dispose();
				workspaces.remove(workspaceInfo.path);
			}
		}
		return cleared;
	}
}
