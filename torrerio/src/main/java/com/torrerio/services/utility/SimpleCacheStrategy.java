package com.torrerio.services.utility;

/**
 * 简单缓存策略。ICache.xml 以类名选用它，参数为 "width=..;height=..;maps=.."；
 * 选用它时 PreCacheController 按这组参数为地图生成鹰眼图。
 */
public class SimpleCacheStrategy
{
}
