package com.torrerio.services.commontypes;

import java.io.Serializable;

/**
 * 空间操作参数
 * 
 */
public class SpatialOperationParam implements Serializable
{
    /**
     * 空间分析操作类型，包括裁剪分析、擦除分析、识别分析、相交分析、异或分析和合并分析6种。
     */			
	public SpatialOperationType spatialOperationType ;

}
