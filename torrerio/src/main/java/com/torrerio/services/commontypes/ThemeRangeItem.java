/*
 * Holds one range-theme item: start and end values bounding a segment, a visible flag, a caption
 * and a Style. The constructors copy any given Style, and the three-argument one also requires
 * start to be below end. equals and hashCode use all five fields.
 */
package com.torrerio.services.commontypes;

import java.io.Serializable;

// @preserve
/**
 * @openpublic ThemeRangeItem 
 * 分段专题图子项。该类记录了一个分段专题图子项的详细信息，
 * 包括所反映数据项的最小值和最大值，子项标题以及子项风格等。
 * 分段专题图标记的过程是：将要制作的分段专题图数据集字段的取值划分为若干个段，
 * 每一个段由其表示数据的开始值和结束值。
 */
// @zh
// @language=java,classification=class
public class ThemeRangeItem implements Serializable
{
    // region classDefine
    public ThemeRangeItem()
    {
        this.visible = true;
    }    
    // endregion

    // region classInterface
    // 所反映数据项的开始值，比如人口为1到5000等
    // @property
    public double start;

    // 所反映数据项的结束值。
    // @property
    public double end;

    // 该子项是否可见
    // @property
    public boolean visible;

    // 子项标题。通常是这个子项反映的数据项的名称。比如数据取值范围为1到5000等。
    // @property
    public String caption;

    // 该子项的显示风格。
    // @property
    public Style style;

    // @constructor @argument=double start,double end,Style style
    public ThemeRangeItem(double start, double end, Style style) throws Exception
    {
        // Rejects start >= end with a checked Exception: start 5 and end 5 fail, while 1 and 5000
        // pass. This constructor does not run the no-argument one, so visible stays false.
        if (start >= end)
        {
            throw new Exception("ThemeRangeItem构造发生异常：start小于等于end");
        }
        this.start = start;
        this.end = end;
        if (style != null)
        {
            this.style = new Style(style);
        }
    }

    // @constructor @argument=double start,double end,Style style,String caption
    public ThemeRangeItem(double start, double end, Style style, String caption)
    {
        // This form performs no start/end check and, like the one above, leaves visible false.
        this.start = start;
        this.end = end;
        this.caption = caption;
        if (style != null)
        {
            this.style = new Style(style);
        }
    }

    // @constructor @argument=ThemeRangeItem rangeItem
    public ThemeRangeItem(ThemeRangeItem rangeItem)
    {
        // A null source is rejected. Fields are copied as they are, so an item whose start is not
        // below its end can still be copied.
        if (rangeItem == null)
        {
            throw new IllegalArgumentException("不能用空对象构造ThemeRangeItem");
        }
        this.start = rangeItem.start;
        this.end = rangeItem.end;
        this.visible = rangeItem.visible;
        this.caption = rangeItem.caption;
        if (rangeItem.style != null)
        {
            this.style = new Style(rangeItem.style);
        }
    }

    // @method
    public boolean equals(Object object)
    {
        // result becomes true only when start, end and visible all match exactly. style is then
        // checked before caption, and caption is checked only if style matched.
        boolean result = false;
        if (object != null && object instanceof ThemeRangeItem)
        {
            ThemeRangeItem themeRangeItem = (ThemeRangeItem)object;
            if (this.start == themeRangeItem.start && this.end == themeRangeItem.end && this.visible == themeRangeItem.visible)
            {
                result = true;
                // A null style matches only null; otherwise Style.equals decides.
                if (this.style == null && themeRangeItem.style != null)
                {
                    result = false;
                }
                if (this.style != null && !this.style.equals(themeRangeItem.style))
                {
                    result = false;
                }
                if (result)
                {
                    if (this.caption == null && themeRangeItem.caption != null)
                    {
                        result = false;
                    }
                    if (this.caption != null && !this.caption.equals(themeRangeItem.caption))
                    {
                        result = false;
                    }
                }
            }
        }
        return result;
    }

    // @method
    public int hashCode()
    {
        // Hashes a string like "1.0,5000.0,Pop,true," plus the style hash, where a null caption is
        // written as "null".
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
