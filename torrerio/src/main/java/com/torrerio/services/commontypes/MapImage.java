/*
 * Holds the rendering result; MapService leaves url null when no image is written.
 */
package com.torrerio.services.commontypes;

import java.io.Serializable;

/**
 * 出图结果：图片的地址与出图所用的地图参数。
 */
public class MapImage implements Serializable
{
	public String url;
	public MapParam returnMapParam;
}
