/*
 * Describes a dot-density theme: the value each dot stands for, a dot expression, and a dot style.
 * The no-argument constructor sets themeType to DOTDENSITY, and the copy constructor rebuilds the
 * style. equals and hashCode build on Theme's versions by adding value, dotExpression and style.
 */
package com.torrerio.services.commontypes;

import java.io.Serializable;

// @preserve
/**
 * @openpublic ThemeDotDensity 
 * 点密度专题图。
 * 点密度专题图即利用点要素的疏密程度来表现要素的密度差异。
 * 它的制作原理是在面状区域内随机地标绘一定数量的规则或不规则排列的点，
 * 以示意指标的地理分布的一种方法。
 */
// @zh
// @language=java,classification=class
public class ThemeDotDensity extends Theme implements Serializable
{
    // region classDefine
    // @constructor
    public ThemeDotDensity()
    {
        this.themeType = ThemeType.DOTDENSITY;
    }
    // endregion

    // region classInterface
    // 点密度专题图中每个点代表的值
    // @property
    public double value;

    // 点密度表达式
    // @property
    public String dotExpression;

    // 风格
    // @property
    public Style style;

    // @constructor @argument=ThemeDotDensity themeDotDensity
    public ThemeDotDensity(ThemeDotDensity themeDotDensity)
    {
        // A null source is rejected before any field is read.
        if (themeDotDensity == null)
        {
            throw new IllegalArgumentException("不能用空对象构造ThemeDotDensity");
        }
        this.value = themeDotDensity.value;
        this.dotExpression = themeDotDensity.dotExpression;
        if (themeDotDensity.style != null)
        {
            // The style is rebuilt through Style's copy constructor, and a null style stays null.
            this.style = new Style(themeDotDensity.style);
        }
        // This constructor does not run the no-argument one, so themeType stays null unless the
        // source's type is DOTDENSITY. A source whose type was changed therefore gives a copy with
        // no type.
        if (ThemeType.DOTDENSITY.equals(themeDotDensity.themeType))
        {
            this.themeType = themeDotDensity.themeType;
        }
    }

    // @method
    public boolean equals(Object object)
    {
        // Theme.equals first checks that the argument is a Theme with the same themeType. Only
        // then must the argument be a ThemeDotDensity, and its expression, value and style are
        // compared in that order.
        boolean result = super.equals(object);
        ThemeDotDensity themeDotDensity = null;
        if (result)
        {
            if (object != null && object instanceof ThemeDotDensity)
            {
                themeDotDensity = (ThemeDotDensity)object;
                if ((this.dotExpression == null && themeDotDensity.dotExpression != null)
                        || (this.dotExpression != null && !this.dotExpression.equals(themeDotDensity.dotExpression)))
                {
                    result = false;
                }
                if (result)
                {
                    // value is compared exactly, so 0.5 and 0.50001 make the themes unequal.
                    if (this.value != themeDotDensity.value)
                    {
                        result = false;
                    }
                }
                if (result)
                {
                    if (this.style == null)
                    {
                        if (themeDotDensity.style != null)
                        {
                            result = false;
                        }
                    }
                    else
                    {
                        if (!this.style.equals(themeDotDensity.style))
                        {
                            result = false;
                        }
                    }
                }
            }
            else
            {
                result = false;
            }
        }
        return result;
    }

    // @method
    public int hashCode()
    {
        // Starts from Theme's hash of the type name, then XORs in the style hash, the Double hash
        // of value, and the expression hash. A null style or expression adds nothing.
        int hashCodeInt = super.hashCode();
        if (this.style != null)
        {
            hashCodeInt = hashCodeInt ^ this.style.hashCode();
        }
        hashCodeInt = hashCodeInt ^ (new Double(this.value)).hashCode();
        if (this.dotExpression != null)
        {
            hashCodeInt = hashCodeInt ^ this.dotExpression.hashCode();
        }
        return hashCodeInt;
    }
    // endregion
}
