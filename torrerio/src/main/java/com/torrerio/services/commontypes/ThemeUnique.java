/*
 * Unique-value theme: a Theme whose expression value is matched to an item that gives the style
 * for that value. The copy constructor copies the expression and gives each item its own copy.
 * equals and hashCode extend Theme's with the expression and the item array in order.
 */
package com.torrerio.services.commontypes;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

// @preserve
/**
 * @openpublic ThemeUnique
 * 单值专题图。按表达式的每个值，用对应子项的风格显示要素。
 */
// @zh
// @language=java,classification=class
public class ThemeUnique extends Theme implements Serializable
{
    // region classDefine
    // @constructor
    public ThemeUnique()
    {
        this.themeType = ThemeType.UNIQUE;
    }
    // endregion

    // region classInterface
    // 专题图表达式
    // @property
    public String expression;

    // 单值专题图子项
    // @property
    public ThemeUniqueItem[] items;

    // @constructor @argument=ThemeUnique themeUnique
    public ThemeUnique(ThemeUnique themeUnique)
    {
        if (themeUnique == null)
        {
            throw new IllegalArgumentException("不能用空对象构造ThemeUnique");
        }
        this.expression = themeUnique.expression;
        if (themeUnique.items != null)
        {
            // The new array keeps the source's length. Each non-null ThemeUniqueItem is copied
            // through its copy constructor, and null entries stay null at the same position.
            this.items = new ThemeUniqueItem[themeUnique.items.length];
            for (int i = 0; i < themeUnique.items.length; i++)
            {
                if (themeUnique.items[i] != null)
                {
                    this.items[i] = new ThemeUniqueItem(themeUnique.items[i]);
                }
            }
        }
        // The type is copied only when the source is tagged UNIQUE; otherwise themeType is not set
        // by this constructor.
        if (ThemeType.UNIQUE.equals(themeUnique.themeType))
        {
            this.themeType = themeUnique.themeType;
        }
    }

    // @method
    public boolean equals(Object object)
    {
        if (!super.equals(object) || !(object instanceof ThemeUnique))
        {
            return false;
        }
        ThemeUnique themeUnique = (ThemeUnique)object;
        // Expressions compare as equal when both are null. Items compare in order, so the same
        // values listed in a different order are unequal.
        return Objects.equals(this.expression, themeUnique.expression)
                && Arrays.equals(this.items, themeUnique.items);
    }

    // @method
    public int hashCode()
    {
        // Combines the Theme, expression and item hashes by XOR, with a null expression adding 0,
        // in step with equals.
        return super.hashCode() ^ (this.expression == null ? 0 : this.expression.hashCode()) ^ Arrays.hashCode(this.items);
    }
    // endregion
}
