/*
 * Label theme: a Theme with the expression whose values become label text, plus an array of label
 * items. The copy constructor copies the expression and copies each item through ThemeLabelItem's
 * copy constructor. equals and hashCode extend Theme's with the expression and the items in order.
 */
package com.torrerio.services.commontypes;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

// @preserve
/**
 * @openpublic ThemeLabel
 * 标签专题图。以表达式的值标注要素，分段子项决定标签的文本风格。
 */
// @zh
// @language=java,classification=class
public class ThemeLabel extends Theme implements Serializable
{
    // region classDefine
    // @constructor
    public ThemeLabel()
    {
        this.themeType = ThemeType.LABEL;
    }
    // endregion

    // region classInterface
    // 专题图表达式
    // @property
    public String expression;

    // 标签专题图子项
    // @property
    public ThemeLabelItem[] items;

    // @constructor @argument=ThemeLabel themeLabel
    public ThemeLabel(ThemeLabel themeLabel)
    {
        if (themeLabel == null)
        {
            throw new IllegalArgumentException("不能用空对象构造ThemeLabel");
        }
        this.expression = themeLabel.expression;
        if (themeLabel.items != null)
        {
            // Same length and positions as the source. Each non-null item gets its own copy; a
            // null slot stays null, so a copy of {a, null} is {a', null}.
            this.items = new ThemeLabelItem[themeLabel.items.length];
            for (int i = 0; i < themeLabel.items.length; i++)
            {
                if (themeLabel.items[i] != null)
                {
                    this.items[i] = new ThemeLabelItem(themeLabel.items[i]);
                }
            }
        }
        // The type is copied only from a source tagged LABEL; otherwise this constructor leaves
        // themeType unassigned.
        if (ThemeType.LABEL.equals(themeLabel.themeType))
        {
            this.themeType = themeLabel.themeType;
        }
    }

    // @method
    public boolean equals(Object object)
    {
        if (!super.equals(object) || !(object instanceof ThemeLabel))
        {
            return false;
        }
        ThemeLabel themeLabel = (ThemeLabel)object;
        // Items are compared pairwise with their own equals and in order, so the same items listed
        // in another order make the themes unequal.
        return Objects.equals(this.expression, themeLabel.expression)
                && Arrays.equals(this.items, themeLabel.items);
    }

    // @method
    public int hashCode()
    {
        // Arrays.hashCode follows item order just as Arrays.equals does, keeping hashCode
        // consistent with equals.
        return super.hashCode() ^ (this.expression == null ? 0 : this.expression.hashCode()) ^ Arrays.hashCode(this.items);
    }
    // endregion
}
