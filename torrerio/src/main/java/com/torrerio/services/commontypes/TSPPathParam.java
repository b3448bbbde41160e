package com.torrerio.services.commontypes;

import java.io.Serializable;

// @preserve
/**
 * @openpublic TSPPathParam 
 * 旅行商路径分析参数类
 */
// @zh
// @language=java,classification=class
public class TSPPathParam implements Serializable
{
    // region classDefine
    public TSPPathParam()
    {
    }
    // endregion

    // region classInterface
    // 网络分析参数信息
    // @property=require
    public NetworkAnalystParam networkAnalystParam = new NetworkAnalystParam();

    // 是否指定终点
    // @property=require
    public boolean isEndNodeAssigned = false;
    // endregion
}
