/*
 * Holds one unique-value theme item: the value it matches, a caption, a Style and a visible flag.
 * Both value constructors set visible to true and copy the Style. They reject input only when
 * every argument given is null. equals compares visible, caption, unique and style in turn, and
 * hashCode hashes a comma-joined string of the same four fields.
 */
package com.torrerio.services.commontypes;

import java.io.Serializable;

// @preserve
/**
 * @openpublic ThemeUniqueItem 
 * 单值子项。该类记录了一个单值专题图子项的详细信息，
 * 包括所反映数据项的值，子项标题以及子项风格等。
 */
// @zh
// @language=java,classification=class
public class ThemeUniqueItem implements Serializable
{
    // region classDefine
    public ThemeUniqueItem()
    {
        // A new item is visible, whichever constructor makes it.
        this.visible = true;
    }
    // endregion

    // region classInterface
    // 唯一值
    // @property
    public String unique;

    // 子项标题。通常是这个子项反映的数据项的名称。
    // @property
    public String caption;

    // 该子项的显示风格。
    // @property
    public Style style;

    // 该子项是否可见
    // @property
    public boolean visible;

    // @constructor @argument=String unique,Style style
    public ThemeUniqueItem(String unique, Style style)
    {
        // Either a unique value or a style is enough. (null, style) and ("A", null) are accepted,
        // and only (null, null) throws.
        if (unique == null && style == null)
        {
            throw new IllegalArgumentException("不能用空对象构造ThemeUniqueItem！");
        }
        this.unique = unique;
        // Set here because this constructor does not run the no-argument one.
        this.visible = true;
        if (style != null)
        {
            this.style = new Style(style);
        }
    }

    // @constructor @argument=String unique,Style style,String caption
    public ThemeUniqueItem(String unique, Style style, String caption)
    {
        // Any one non-null argument is enough, so a caption alone creates an item with no unique
        // value or style.
        if (unique == null && style == null && caption == null)
        {
            throw new IllegalArgumentException("不能用空对象构造ThemeUniqueItem！");
        }
        this.unique = unique;
        this.caption = caption;
        this.visible = true;
        if (style != null)
        {
            this.style = new Style(style);
        }
    }

    // @constructor @argument=ThemeUniqueItem uniqueItem
    public ThemeUniqueItem(ThemeUniqueItem uniqueItem)
    {
        // visible is copied from the source, so a hidden item stays hidden in the copy, and the
        // style is rebuilt.
        if (uniqueItem == null)
        {
            throw new IllegalArgumentException("不能用空对象构造ThemeUniqueItem");
        }
        this.caption = uniqueItem.caption;
        this.unique = uniqueItem.unique;
        this.visible = uniqueItem.visible;
        if (uniqueItem.style != null)
        {
            this.style = new Style(uniqueItem.style);
        }
    }

    // @method
    public boolean equals(Object object)
    {
        // result turns true only for a ThemeUniqueItem argument, and from then on each check runs
        // only while result still holds.
        boolean result = false;
        if (object != null && object instanceof ThemeUniqueItem)
        {
            ThemeUniqueItem uniqueItem = (ThemeUniqueItem)object;
            {
                result = true;
                if (this.visible != uniqueItem.visible)
                {
                    result = false;
                }
                if (result)
                {
                    // Each string or style field matches when both sides are null, or when this
                    // side's equals accepts the other side's value.
                    if (this.caption == null)
                    {
                        if (uniqueItem.caption != null)
                        {
                            result = false;
                        }
                    }
                    else
                    {
                        if (!this.caption.equals(uniqueItem.caption))
                        {
                            result = false;
                        }
                    }
                }
                if (result)
                {
                    // unique is compared as exact text, so "A" and "a" make the items unequal.
                    if (this.unique == null)
                    {
                        if (uniqueItem.unique != null)
                        {
                            result = false;
                        }
                    }
                    else
                    {
                        if (!this.unique.equals(uniqueItem.unique))
                        {
                            result = false;
                        }
                    }
                }
                if (result)
                {
                    if (this.style == null)
                    {
                        if (uniqueItem.style != null)
                        {
                            result = false;
                        }
                    }
                    else
                    {
                        if (!this.style.equals(uniqueItem.style))
                        {
                            result = false;
                        }
                    }
                }
            }
        }
        return result;
    }

    // @method
    public int hashCode()
    {
        // Builds, for example, "true,City,A," plus the style hash. A null caption or unique is
        // written as "null".
        StringBuffer hashCodeStr = new StringBuffer("");
        hashCodeStr.append(this.visible);
        hashCodeStr.append(",");
        hashCodeStr.append(this.caption);
        hashCodeStr.append(",");
        hashCodeStr.append(this.unique);
        hashCodeStr.append(",");
        if (this.style != null)
        {
            hashCodeStr.append(this.style.hashCode());
        }
        return hashCodeStr.toString().hashCode();
    }
    // endregion  
}
