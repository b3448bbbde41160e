/*
 * Describes how a feature is drawn: fill colours, gradient, opacity and symbol; line colour,
 * symbol and width; and marker angle, size and symbol. The copy constructor duplicates an instance
 * with its own Color objects. equals compares all fifteen fields, treating colours and the
 * gradient mode as null-aware. hashCode XORs together only a subset of those fields.
 */
package com.torrerio.services.commontypes;

import java.io.Serializable;

/**
 * 风格
 * 
 */
public class Style implements Serializable
{
	/**
	 * 填充 Style 的渐变角度。
	 */
	public double           fillGradientAngle;

	/**
	 *	填充Style的背景色。
	 */
	public Color            fillBackColor;

	/**
	 *	Style 的背景色透明与否。
	 */
	public boolean          fillBackOpaque;

	/**
	 * 填充渐变方向在X轴的分量。用于表示渐变方向，该值的绝对值在0和1之间。对于圆锥和径向渐变，该参数仅用正值。
	 */
	public double           fillGradientOffsetRatioX;

	/**
	 * 填充渐变方向在Y轴的分量。用于表示渐变方向，该值的绝对值在0和1之间。对于圆锥和径向渐变，该参数仅用正值。
	 */
	public double           fillGradientOffsetRatioY;

	/**
	 *	填充Style的前景色。
	 */
	public Color            fillForeColor;

	/**
	 *	填充 Style 的渐变方式。
	 */
	public FillGradientMode fillGradientMode;

	/**
	 *	填充 Style 的不透明程度。
	 */
	public int              fillOpaqueRate;

	/**
	 *	填充 Style 的符号编码。
	 */
	public int              fillSymbolID;

	/**
	 *	Line Style 的线段颜色。
	 */
	public Color            lineColor;

	/**
	 *	Line Style 的线段编码。
	 */
	public int              lineSymbolID;

	/**
	 *	Line Style 的线段宽度，当线段宽度为1时，表示0.1个地图单位长度。
	 */
	public double           lineWidth;

	/**
	 *	标注 Style 的角度。
	 */
	public double           markerAngle;

	/**
	 *	标注 Style 的大小。
	 */
	public double           markerSize;

	/**
	 *	标注 Style 的编码。
	 */
	public int              markerSymbolID;

	/**
	 * Style 类构造器。
	 */
	public Style()
	{
		// Defaults are a white background, red foreground and black line with opacity 100;
		// gradient mode stays null and the other numbers stay zero.
		fillBackColor = new Color(255, 255, 255);
		fillForeColor = new Color(255, 0, 0);

		lineColor = new Color(0, 0, 0);
		lineSymbolID = 0;
		// By the field comment a width of 1 is 0.1 map units, so 0.01 draws 0.001 map units.
		lineWidth = 0.01;

		markerSize = 1.0;
		markerSymbolID = -1;

		fillOpaqueRate  = 100;
	}

	/**
	 * 利用Style实例来初始化一个新的Style实例
	 * @param style 对象所要利用的对象的实例
	 */
	public Style(Style style)
	{
		if(style == null)
		{
			throw new IllegalArgumentException("不能用空对象构造Style");
		}

		this.fillGradientAngle = style.fillGradientAngle;
		// Each non-null colour is rebuilt through Color's copy constructor, so the two styles hold
		// separate Color instances. A null colour stays null rather than taking a default.
		if(style.fillBackColor != null)
		{
			this.fillBackColor = new Color(style.fillBackColor);
		}
		this.fillBackOpaque = style.fillBackOpaque;
		this.fillGradientOffsetRatioX = style.fillGradientOffsetRatioX;
		this.fillGradientOffsetRatioY = style.fillGradientOffsetRatioY;
		if(style.fillForeColor != null)
		{
			this.fillForeColor    = new Color(style.fillForeColor);
		}
		// The gradient mode reference is shared, not copied.
		this.fillGradientMode = style.fillGradientMode;
		this.fillOpaqueRate   = style.fillOpaqueRate;
		this.fillSymbolID     = style.fillSymbolID;
		if(style.lineColor != null)
		{
			this.lineColor        = new Color(style.lineColor);
		}
		this.lineSymbolID     = style.lineSymbolID;
		this.lineWidth        = style.lineWidth;
		this.markerAngle      = style.markerAngle;
		this.markerSize       = style.markerSize;
		this.markerSymbolID   = style.markerSymbolID;

	}
	 /**
     * 判断两个对象是否相等
     */
    @Override
    public boolean equals(Object obj)
    {
        // Starts false, so a non-Style argument, any numeric mismatch, or a gradient mode that is
        // null on only one side returns false.
        boolean equal = false;
        if(obj != null && obj instanceof Style)
        {
            Style other = (Style)obj;
            // Numeric fields are compared exactly with ==, with no tolerance.
            if(this.fillGradientAngle == other.fillGradientAngle
                    && this.fillBackOpaque == other.fillBackOpaque
                    && this.fillGradientOffsetRatioX == other.fillGradientOffsetRatioX
                    && this.fillGradientOffsetRatioY == other.fillGradientOffsetRatioY
                    && this.fillOpaqueRate == other.fillOpaqueRate
                    && this.fillSymbolID == other.fillSymbolID
                    && this.lineSymbolID == other.lineSymbolID
                    && this.lineWidth == other.lineWidth
                    && this.markerAngle == other.markerAngle
                    && this.markerSize == other.markerSize
                    && this.markerSymbolID == other.markerSymbolID)
            {
                // Both null counts as equal. If only one is null, equal stays false.
                if(this.fillGradientMode == null &&other.fillGradientMode == null)
                {
                	equal = true;
                }
                else if(this.fillGradientMode != null && other.fillGradientMode != null )
                {
                	equal = this.fillGradientMode.equals(other.fillGradientMode);
                }
                // The three colours are checked in turn, each only while equal is still true; null
                // matches only null.
                if(equal)
                {
                    if(this.fillBackColor == null)
                    {
                        if(other.fillBackColor != null)
                        {
                            equal = false;
                        }
                    }
                    else if(!this.fillBackColor.equals(other.fillBackColor))
                    {
                        equal = false;
                    }
                }
                if(equal)
                {
                    if(this.fillForeColor == null)
                    {
                        if(other.fillForeColor != null)
                        {
                            equal = false;
                        }
                    }
                    else if(!this.fillForeColor.equals(other.fillForeColor))
                    {
                        equal = false;
                    }
                }
                if(equal)
                {
                    if(this.lineColor == null)
                    {
                        if(other.lineColor != null)
                        {
                            equal = false;
                        }
                    }
                    else if(!this.lineColor.equals(other.lineColor))
                    {
                        equal = false;
                    }
                }
            }
        }
        return equal;
    }
    @Override
    public int hashCode()
    {
        // Starts from the opaque flag (1 or 0) and XORs in the hash of each non-null colour.
        int colorHash = fillBackOpaque?1:0;
        // Parsing the double's string form gives back the same double, so this hash equals hashing
        // the double directly.
        int markerAngleHash = Double.valueOf(this.markerAngle + "").hashCode();
        if(this.fillBackColor != null)
        {
        	colorHash = fillBackColor.hashCode()^colorHash;
        }
        if(this.fillForeColor != null)
        {
        	colorHash = fillForeColor.hashCode()^colorHash;
        }
        if(this.lineColor != null)
        {
        	colorHash = lineColor.hashCode()^colorHash;
        }
        // Gradient angle, offsets, mode and fill opacity rate are left out of the hash. XOR also
        // lets equal IDs cancel: fillSymbolID 5 and lineSymbolID 5 contribute 0, the same as both
        // being 0.
        return colorHash ^ this.fillSymbolID ^ this.lineSymbolID
                ^ Double.valueOf(this.lineWidth + "").hashCode() ^ markerAngleHash
                ^ Double.valueOf(this.markerSize + "").hashCode()
                ^ this.markerSymbolID;
    }

}
