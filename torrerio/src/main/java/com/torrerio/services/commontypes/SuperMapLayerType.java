/*
 * Defines the fixed SuperMap layer kinds as shared constants. Each constant is built once with an
 * int code through the private constructor. Declaration order differs from code order: IMAGE holds
 * 2 and GRID holds 1.
 */
package com.torrerio.services.commontypes;

// @preserve
/**
 * @openpublic SuperMapLayerType
 * SuperMap 图层类型。
 */
// @language=java,classification=class
public class SuperMapLayerType extends Enum
{
    // region classDefine
    public SuperMapLayerType()
    {
    }

    private SuperMapLayerType(int value)
    {
        super(value);
    }
    // endregion

    // region classInterface
    // @enumfield=value
    public static final SuperMapLayerType VECTOR = new SuperMapLayerType(0);

    public static final SuperMapLayerType IMAGE = new SuperMapLayerType(2);

    public static final SuperMapLayerType GRID = new SuperMapLayerType(1);

    public static final SuperMapLayerType WMS = new SuperMapLayerType(3);

    public static final SuperMapLayerType WFS = new SuperMapLayerType(4);
    // endregion
}
