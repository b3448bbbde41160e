package com.torrerio.data;

/**
 * Stand-in for the GIS engine's workspace types: SXW is the stand-in's own workspace file,
 * DEFAULT any other file.
 */
public enum WorkspaceType {
	DEFAULT, SXW
}
