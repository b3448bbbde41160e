/*
 * Range theme: a Theme whose expression value picks the item, and so the style, a feature is drawn
 * with. The copy constructor copies the expression and copies each range item separately. equals
 * and hashCode extend Theme's with the expression and the ordered items.
 */
package com.torrerio.services.commontypes;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

// @preserve
/**
 * @openpublic ThemeRange
 * 分段专题图。按表达式的值所落入的分段，用对应子项的风格显示要素。
 */
// @zh
// @language=java,classification=class
public class ThemeRange extends Theme implements Serializable
{
    // region classDefine
    // @constructor
    public ThemeRange()
    {
        this.themeType = ThemeType.RANGE;
    }
    // endregion

    // region classInterface
    // 专题图表达式
    // @property
    public String expression;

    // 分段专题图子项
    // @property
    public ThemeRangeItem[] items;

    // @constructor @argument=ThemeRange themeRange
    public ThemeRange(ThemeRange themeRange)
    {
        if (themeRange == null)
        {
            throw new IllegalArgumentException("不能用空对象构造ThemeRange");
        }
        this.expression = themeRange.expression;
        if (themeRange.items != null)
        {
            // The copy has the source's length. Each non-null ThemeRangeItem is copied through its
            // copy constructor; null slots stay null at the same index.
            this.items = new ThemeRangeItem[themeRange.items.length];
            for (int i = 0; i < themeRange.items.length; i++)
            {
                if (themeRange.items[i] != null)
                {
                    this.items[i] = new ThemeRangeItem(themeRange.items[i]);
                }
            }
        }
        // themeType is taken from the source only when it is RANGE; any other tag leaves the field
        // unassigned by this constructor.
        if (ThemeType.RANGE.equals(themeRange.themeType))
        {
            this.themeType = themeRange.themeType;
        }
    }

    // @method
    public boolean equals(Object object)
    {
        if (!super.equals(object) || !(object instanceof ThemeRange))
        {
            return false;
        }
        ThemeRange themeRange = (ThemeRange)object;
        // Items are matched index by index with their own equals, so the order of the ranges
        // matters as well as their content.
        return Objects.equals(this.expression, themeRange.expression)
                && Arrays.equals(this.items, themeRange.items);
    }

    // @method
    public int hashCode()
    {
        // XOR of Theme's hash, the expression hash (0 when null) and Arrays.hashCode of the items,
        // which is 0 for a null array.
        return super.hashCode() ^ (this.expression == null ? 0 : this.expression.hashCode()) ^ Arrays.hashCode(this.items);
    }
    // endregion
}
