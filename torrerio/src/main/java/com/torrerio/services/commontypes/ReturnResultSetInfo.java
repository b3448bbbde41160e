/*
 * Defines the three choices for what a query result carries: attributes only (0), geometry only
 * (1), or both (2). Each constant passes its code to the superclass constructor.
 */
package com.torrerio.services.commontypes;

/**
 * 返回结果集信息
 */
public class ReturnResultSetInfo extends Enum {
    public ReturnResultSetInfo() {}

    private ReturnResultSetInfo(int value) {
        super(value);
    }

    /**
     * 只返回属性
     */
    public static final ReturnResultSetInfo RETURNATTRIBUTE = new ReturnResultSetInfo(0);
    /**
     * 只返回空间信息
     */
    public static final ReturnResultSetInfo RETURNGEOMETRY = new ReturnResultSetInfo(1);
 
    /**
     * 返回属性信息和空间信息
     */
    public static final ReturnResultSetInfo RETURNATTRIBUTEANDGEOMETRY = new ReturnResultSetInfo(2);
}
