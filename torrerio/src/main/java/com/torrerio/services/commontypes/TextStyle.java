/*
 * Describes how a label's text is drawn: colours, font name and size, weight, alignment, rotation,
 * and on/off effects such as shadow or underline. Instances are plain mutable holders. The copy
 * constructor rebuilds both colours and copies every other field as is. equals and hashCode both
 * cover all seventeen fields, so styles compare by value.
 */
package com.torrerio.services.commontypes;

import java.io.Serializable;

// @preserve
/**
 * @openpublic TextStyle 
 * 文本样式类。该类详细描述了矢量要素标签的样式。
 * 该类记录了文本的前景色，背景色，字体，字高字宽，对齐方式等属性，
 * 并具有阴影，描边，轮廓，斜体，透明，下划线等显示特效。
 */
// @zh
// @language=java,classification=class
public class TextStyle implements Serializable
{
    // region classDefine
    public TextStyle()
    {
    }
    // endregion

    // region classInterface
    // 文本背景色
    // @property
    public Color bgColor;

    // 文本前景色
    // @property
    public Color color;

    // 文本是否粗体。
    // @property
    public boolean bold;

    // 文本对齐方式
    // @property
    public TextAlignment align;

    // 限制标签是否缩放，默认false(允许缩放)
    // @property
    public boolean fixedSize;

    // 固定文本显示大小。
    // @property
    public int fixedTextSize;

    // 文本高度，单位为点。
    // @property
    public double fontHeight;

    // 文本字体名称。
    // @property
    public String fontName;

    // 文本字宽，单位为点。
    // @property
    public double fontWidth;

    // 文本字体粗细。
    // @property
    public int fontWeight;

    // 表示是否要在文本下加下划线
    // @property
    public boolean underline;

    // 文本是否倾斜显示
    // @property
    public boolean italic;

    // 文本是是否显示轮廓线
    // @property
    public boolean outline;

    // 文本旋转角度
    // @property
    public double rotation;

    // 文本是否显示阴影
    // @property
    public boolean shadow;

    // 文本是否显示描边
    // @property
    public boolean stroke;

    // 文本是否为透明文本
    // @property
    public boolean transparent;

    // @constructor @argument=TextStyle textStyle
    public TextStyle(TextStyle textStyle)
    {
        // A null source is rejected before any field is read.
        if (textStyle == null)
        {
            throw new IllegalArgumentException("不能用空对象构造TextStyle");
        }
        // Both colours are rebuilt through Color's copy constructor rather than shared, and a null
        // colour stays null. align and fontName are copied by reference.
        if (textStyle.bgColor != null)
        {
            this.bgColor = new Color(textStyle.bgColor);
        }
        if (textStyle.color != null)
        {
            this.color = new Color(textStyle.color);
        }
        this.bold = textStyle.bold;
        this.align = textStyle.align;
        this.fixedSize = textStyle.fixedSize;
        this.fixedTextSize = textStyle.fixedTextSize;
        this.fontHeight = textStyle.fontHeight;
        this.fontName = textStyle.fontName;
        this.fontWidth = textStyle.fontWidth;
        this.fontWeight = textStyle.fontWeight;
        this.italic = textStyle.italic;
        this.outline = textStyle.outline;
        this.rotation = textStyle.rotation;
        this.shadow = textStyle.shadow;
        this.stroke = textStyle.stroke;
        this.transparent = textStyle.transparent;
        this.underline = textStyle.underline;
    }

    // @method
    public boolean equals(Object object)
    {
        // result starts true, and each later block runs only while it still holds. A null or
        // non-TextStyle argument makes it false and skips every field access.
        boolean result = true;
        TextStyle textStyle = null;
        if (object != null && object instanceof TextStyle)
        {
            textStyle = (TextStyle)object;
        }
        else
        {
            result = false;
        }
        if (result)
        {
            // All primitive fields are tested in one expression, so the doubles must match
            // exactly. For example, a fontHeight of 12.0 and one of 12.000001 make the styles
            // unequal.
            if (this.bold != textStyle.bold
                    || this.fixedSize != textStyle.fixedSize
                    || this.fixedTextSize != textStyle.fixedTextSize
                    || this.fontHeight != textStyle.fontHeight
                    || this.fontWeight != textStyle.fontWeight
                    || this.fontWidth != textStyle.fontWidth
                    || this.italic != textStyle.italic
                    || this.outline != textStyle.outline
                    || this.rotation != textStyle.rotation
                    || this.shadow != textStyle.shadow
                    || this.stroke != textStyle.stroke
                    || this.transparent != textStyle.transparent
                    || this.underline != textStyle.underline)
            {
                result = false;
            }
        }
        if (result)
        {
            // This rule holds for align here and for bgColor, color and fontName below. Two nulls
            // match, a non-null value never matches a null one, and otherwise this side's equals
            // decides.
            if ((this.align == null && textStyle.align != null)
                    || (this.align != null && !this.align.equals(textStyle.align)))
            {
                result = false;
            }
        }
        if (result)
        {
            // Colours are compared with Color.equals, while hashCode hashes their toString form
            // instead.
            if ((this.bgColor == null && textStyle.bgColor != null)
                    || (this.bgColor != null && !this.bgColor.equals(textStyle.bgColor)))
            {
                result = false;
            }
        }
        if (result)
        {
            if ((this.color == null && textStyle.color != null) || (this.color != null && !this.color.equals(textStyle.color)))
            {
                result = false;
            }
        }
        if (result)
        {
            if ((this.fontName == null && textStyle.fontName != null)
                    || (this.fontName != null && !this.fontName.equals(textStyle.fontName)))
            {
                result = false;
            }
        }
        return result;
    }

    // @method
    public int hashCode()
    {
        // A null object field leaves its hash at 0, which leaves the XOR below unchanged.
        int fontNameHash = 0;
        int alignHash = 0;
        int bgColorHash = 0;
        int colorHash = 0;
        if (this.fontName != null)
        {
            fontNameHash = this.fontName.hashCode();
        }
        if (this.align != null)
        {
            alignHash = this.align.hashCode();
        }
        if (this.bgColor != null)
        {
            bgColorHash = this.bgColor.toString().hashCode();
        }
        if (this.color != null)
        {
            colorHash = this.color.toString().hashCode();
        }
        // Field hashes are combined with XOR, so equal contributions cancel. bold and italic both
        // true give 1231 ^ 1231 = 0, the same as both false, 1237 ^ 1237. The valueOf(x + "")
        // round-trips yield the plain value's hash: fontWeight 400 gives 400. Adding 0.0 turns
        // -0.0, which equals compares equal to 0.0, into 0.0.
        return alignHash
                ^ bgColorHash
                ^ Boolean.valueOf(this.bold).hashCode()
                ^ colorHash
                ^ Boolean.valueOf(this.fixedSize).hashCode()
                ^ Integer.valueOf(this.fixedTextSize + "").hashCode()
                ^ Double.valueOf(this.fontHeight + 0.0 + "").hashCode()
                ^ fontNameHash
                ^ Double.valueOf(this.fontWidth + 0.0 + "").hashCode()
                ^ Boolean.valueOf(this.italic).hashCode()
                ^ Boolean.valueOf(this.outline).hashCode()
                ^ Double.valueOf(this.rotation + 0.0 + "").hashCode()
                ^ Boolean.valueOf(this.shadow).hashCode()
                ^ Boolean.valueOf(this.stroke).hashCode()
                ^ Boolean.valueOf(this.transparent).hashCode()
                ^ Boolean.valueOf(this.underline).hashCode()
                ^ Integer.valueOf(this.fontWeight + "").hashCode();
    }

    /**
     * Null-aware string comparison that returns true when both strings are null or
     * str1.equals(str2). equals performs the same checks inline.
     */
    private boolean compareString(String str1,  String str2)
    {
        boolean result = true;
        if (str1 != null)
        {
            if (!str1.equals(str2))
            {
                result = false;
            }
        }
        else
        {
            if (str2 != null)
            {
                result = false;
            }
        }
        return result;
    }

    // endregion  
}
