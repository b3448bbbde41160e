/*
 * Graduated symbol theme: a Theme holding one expression and one symbol Style. The no-argument
 * constructor sets the theme type. The copy constructor copies the expression and gives the copy
 * its own Style. equals and hashCode build on those of Theme and add these two fields.
 */
package com.torrerio.services.commontypes;

import java.io.Serializable;
import java.util.Objects;

// @preserve
/**
 * @openpublic ThemeGraduatedSymbol
 * 等级符号专题图。以符号大小表现各要素的表达式的值。
 */
// @zh
// @language=java,classification=class
public class ThemeGraduatedSymbol extends Theme implements Serializable
{
    // region classDefine
    // @constructor
    public ThemeGraduatedSymbol()
    {
        this.themeType = ThemeType.GRADUATEDSYMBOL;
    }
    // endregion

    // region classInterface
    // 专题图表达式
    // @property
    public String expression;

    // 符号风格
    // @property
    public Style style;

    // @constructor @argument=ThemeGraduatedSymbol themeGraduatedSymbol
    public ThemeGraduatedSymbol(ThemeGraduatedSymbol themeGraduatedSymbol)
    {
        if (themeGraduatedSymbol == null)
        {
            throw new IllegalArgumentException("不能用空对象构造ThemeGraduatedSymbol");
        }
        this.expression = themeGraduatedSymbol.expression;
        if (themeGraduatedSymbol.style != null)
        {
            // A null style stays null. A non-null one goes through Style's copy constructor, so
            // the two themes do not hold the same Style object.
            this.style = new Style(themeGraduatedSymbol.style);
        }
        // The type is taken over only when the source is tagged GRADUATEDSYMBOL; otherwise this
        // constructor leaves themeType unassigned.
        if (ThemeType.GRADUATEDSYMBOL.equals(themeGraduatedSymbol.themeType))
        {
            this.themeType = themeGraduatedSymbol.themeType;
        }
    }

    // @method
    public boolean equals(Object object)
    {
        // Theme.equals runs first, so any difference in the inherited fields decides the result
        // before expression and style are compared.
        if (!super.equals(object) || !(object instanceof ThemeGraduatedSymbol))
        {
            return false;
        }
        ThemeGraduatedSymbol themeGraduatedSymbol = (ThemeGraduatedSymbol)object;
        return Objects.equals(this.expression, themeGraduatedSymbol.expression)
                && Objects.equals(this.style, themeGraduatedSymbol.style);
    }

    // @method
    public int hashCode()
    {
        // XOR of the Theme hash with the expression and style hashes, a null field adding 0, so
        // exactly the fields that equals compares are hashed.
        return super.hashCode() ^ (this.expression == null ? 0 : this.expression.hashCode()) ^ (this.style == null ? 0 : this.style.hashCode());
    }
    // endregion
}
