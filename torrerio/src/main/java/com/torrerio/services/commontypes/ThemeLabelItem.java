/*
 * Holds one label-theme item: a start and an end value, a caption, a text style and a visible
 * flag. The constructors copy any given TextStyle rather than keep it. equals uses all five
 * fields, and hashCode hashes a comma-joined string of them.
 */
package com.torrerio.services.commontypes;

import java.io.Serializable;

// @preserve
/**
 * @openpublic ThemeLabelItem 
 * 标签专题图子项类。该类记录了一个专题图标签子项的详细信息，
 * 包括所反映数据项的最小值和最大值，子项标题以及子项风格等。
 */
// @zh
// @language=java,classification=class
public class ThemeLabelItem implements Serializable
{
    // region classDefine
    public ThemeLabelItem()
    {
        this.visible = true;
    }
    // endregion

    // region classInterface
    // 所反映数据项的开始值，比如人口为1到10000等
    // @property
    public double start;

    // 所反映数据项的结束值。
    // @property
    public double end;

    // 子项标题。通常是这个子项反映的数据项的名称。比如数据取值范围为1到10000等。
    // @property
    public String caption;

    // 子项的文本样式
    // @property
    public TextStyle style;

    // 该子项是否可见
    // @property
    public boolean visible;

    // @constructor @argument=double start,double end,TextStyle style
    public ThemeLabelItem(double start, double end, TextStyle style)
    {
        // This constructor does not call the no-argument one, so visible stays false and caption
        // stays null. start and end are stored without checking their order.
        this.start = start;
        this.end = end;
        if (style != null)
        {
            // The style is copied, so later changes to the caller's TextStyle do not reach this
            // item.
            this.style = new TextStyle(style);
        }
    }

    // @constructor @argument=double start,double end,TextStyle style,String caption
    public ThemeLabelItem(double start, double end, TextStyle style, String caption)
    {
        // Same as the three-argument form plus a caption, and visible likewise stays false.
        this.start = start;
        this.end = end;
        this.caption = caption;
        if (style != null)
        {
            this.style = new TextStyle(style);
        }
    }

    // @constructor @argument=ThemeLabelItem labelItem
    public ThemeLabelItem(ThemeLabelItem labelItem)
    {
        // A null source is rejected. visible is copied from the source rather than reset to true.
        if (labelItem == null)
        {
            throw new IllegalArgumentException("不能用空对象构造ThemeLabelItem");
        }
        this.start = labelItem.start;
        this.end = labelItem.end;
        this.visible = labelItem.visible;
        this.caption = labelItem.caption;
        if (labelItem.style != null)
        {
            this.style = new TextStyle(labelItem.style);
        }
    }

    // @method
    public boolean equals(Object object)
    {
        ThemeLabelItem themeLabelItem = null;
        boolean result = true;
        if (object == null || !(object instanceof ThemeLabelItem))
        {
            result = false;
        }
        else
        {
            themeLabelItem = (ThemeLabelItem)object;
            // start and end are compared exactly, and visible must match as well.
            if (this.start != themeLabelItem.start
                    || this.end != themeLabelItem.end
                    || this.visible != themeLabelItem.visible)
            {
                result = false;
            }
            if (result)
            {
                // A null caption or style matches only null. A non-null one is compared with its
                // own equals against the other side's value.
                if (this.caption == null && themeLabelItem.caption != null)
                {
                    result = false;
                }
                if (this.caption != null && !this.caption.equals(themeLabelItem.caption))
                {
                    result = false;
                }
            }
            if (result)
            {
                if (this.style == null && themeLabelItem.style != null)
                {
                    result = false;
                }
                if (this.style != null && !this.style.equals(themeLabelItem.style))
                {
                    result = false;
                }
            }
        }
        return result;
    }

    // @method
    public int hashCode()
    {
        // Builds a string such as "1.0,10000.0,Town,true," followed by the style hash. A null
        // caption is written as "null", so it hashes like the caption text "null".
        StringBuffer hashCodeStr = new StringBuffer("");
        hashCodeStr.append(this.start);
        hashCodeStr.append(",");
        hashCodeStr.append(this.end);
        hashCodeStr.append(",");
        hashCodeStr.append(this.caption);
        hashCodeStr.append(",");
        hashCodeStr.append(this.visible);
        hashCodeStr.append(",");
        if (this.style != null)
        {
            hashCodeStr.append(this.style.hashCode());
        }
        return hashCodeStr.toString().hashCode();
    }
    // endregion  
}
