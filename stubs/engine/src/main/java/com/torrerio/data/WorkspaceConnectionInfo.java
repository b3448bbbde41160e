package com.torrerio.data;

/**
 * Stand-in for the GIS engine's workspace connection: the file to open, its type and password.
 */
public class WorkspaceConnectionInfo {
	private String server;
	private WorkspaceType type = WorkspaceType.DEFAULT;
	private String password;

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public WorkspaceType getType() {
		return type;
	}

	public void setType(WorkspaceType type) {
		this.type = type;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
