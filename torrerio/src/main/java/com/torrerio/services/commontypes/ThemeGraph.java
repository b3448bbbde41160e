/*
 * Statistical chart theme: a Theme holding several expressions, one per charted value. The copy
 * constructor clones the expression array. equals and hashCode extend Theme's with an
 * element-by-element comparison of that array.
 */
package com.torrerio.services.commontypes;

import java.io.Serializable;
import java.util.Arrays;

// @preserve
/**
 * @openpublic ThemeGraph
 * 统计专题图。以统计图表现各要素的多个表达式的值。
 */
// @zh
// @language=java,classification=class
public class ThemeGraph extends Theme implements Serializable
{
    // region classDefine
    // @constructor
    public ThemeGraph()
    {
        this.themeType = ThemeType.GRAPH;
    }
    // endregion

    // region classInterface
    // 统计专题图的各个表达式
    // @property
    public String[] expressions;

    // @constructor @argument=ThemeGraph themeGraph
    public ThemeGraph(ThemeGraph themeGraph)
    {
        if (themeGraph == null)
        {
            throw new IllegalArgumentException("不能用空对象构造ThemeGraph");
        }
        if (themeGraph.expressions != null)
        {
            // clone gives a new array with the same strings, so changing an element in one theme's
            // array does not change the other's.
            this.expressions = themeGraph.expressions.clone();
        }
        // The type is copied only from a source tagged GRAPH; otherwise themeType is not assigned
        // here.
        if (ThemeType.GRAPH.equals(themeGraph.themeType))
        {
            this.themeType = themeGraph.themeType;
        }
    }

    // @method
    public boolean equals(Object object)
    {
        if (!super.equals(object) || !(object instanceof ThemeGraph))
        {
            return false;
        }
        ThemeGraph themeGraph = (ThemeGraph)object;
        // Arrays.equals needs the same strings in the same order; two null arrays are equal, while
        // null and an empty array are not.
        return Arrays.equals(this.expressions, themeGraph.expressions);
    }

    // @method
    public int hashCode()
    {
        return super.hashCode() ^ Arrays.hashCode(this.expressions);
    }
    // endregion
}
