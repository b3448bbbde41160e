package com.torrerio.services.commontypes;

import java.io.Serializable;

/**
 * 
 * 2D地图上的矩形类
 */
public class Rect2D implements Serializable
{
	/**
	 * Both corners are public and assignable. Only the constructors reject null; getWidth,
	 * getHeight and isValid tolerate a null corner, the other methods do not.
	 */
	public Point2D leftBottom; 
	public Point2D rightTop; 
	/**
	 * 构造一个矩形
	 */
	public Rect2D()
	{
		leftBottom = new Point2D();
		rightTop   = new Point2D();
	}
	
	/**
	 * 利用给定的矩形来构造一个矩形类的实例
	 * 该矩形的边线平行于坐标轴
	 * @param rect 给定的矩形
	 * @exception 当传入非法参数时抛出IllegalArgumentException异常
	 */
	public Rect2D(Rect2D rect)
	{
		if(rect == null)
		{
			throw new IllegalArgumentException("Rect2D的构造函数不能接收空对象");
		}
		if(rect.leftBottom == null || rect.rightTop == null)
		{
			throw new IllegalArgumentException("rect2D的构造函数接收到非法参数");
		}
		
		// New point objects are made, so later writes to this rectangle's corners leave the
		// argument's point objects untouched. union relies on this when it widens its result.
		leftBottom = new Point2D(rect.leftBottom); 
		rightTop   = new Point2D(rect.rightTop);
	}
	
	/**
	 * 利用给定的坐标点构造一个矩形对象
	 * @param leftBottomPoint 左下角坐标
	 * @param rightTopPoint 右上角坐标点
	 * @exception 当传入非法参数时抛出IllegalArgumentException异常
	 */
	public Rect2D(Point2D leftBottomPoint,Point2D rightTopPoint)
	{
		if(leftBottomPoint == null || rightTopPoint == null)
		{
			throw new IllegalArgumentException("MapRect的构造函数不能接收空对象");
		}
		
		leftBottom = new Point2D(leftBottomPoint);
		rightTop   = new Point2D(rightTopPoint);
	}
	
	/**
	 * 利用左下角坐标(x1,y1)和右上角的坐标(x2,y2)构造一个矩形
	 * @param x1 左下角坐标的 x 值
	 * @param y1 左下角坐标的 y 值
	 * @param x2 右上角坐标的 x 值
	 * @param y2 右上角坐标的 y 值
	 * 
	 */
	public Rect2D(double x1,double y1,double x2,double y2)
	{
		// Corner order is not checked. With x1 > x2 the width is negative and isValid returns
		// false.
		leftBottom = new Point2D(x1,y1);
		rightTop   = new Point2D(x2,y2);
	}
	
	/**
	 * 获得矩形宽度
	 * @return 返回矩形宽度
	 */
	public double getWidth()
	{
		double w = 0.0;
		
		if((rightTop != null) && (leftBottom != null))
		{
			// Negative when the corners are swapped, and 0 when either corner is null.
			w = rightTop.x - leftBottom.x;
		}	
		
		return w;
	}
	
	/**
	 * 获得矩形高度
	 * @return 返回矩形高度
	 */
	public double getHeight()
	{
		double h = 0.0;
		
		if((rightTop != null) && (leftBottom != null))
		{
			h = rightTop.y - leftBottom.y;
		}	
		
		return h;
	}
	
	/**
	 * 获取矩形中心点坐标
	 * @return 返回中心点坐标
	 */
	public Point2D getCenter()
	{
		// Unlike getWidth, this dereferences both corners directly.
		return new Point2D((leftBottom.x+rightTop.x)/2.0,(leftBottom.y+rightTop.y)/2.0);
	}
	
	/**
	 * 获取输入所有范围的合图，输入数组内的元素可以为null
	 * @param rects 矩形数组
	 * @return 返回合并结果
	 */
	public static Rect2D union(Rect2D[] rects)
	{
		// Returns null for a null or empty array.
		if(rects == null || rects.length == 0)
		{
			return null;
		}
		if(rects.length == 1)
		{
			return rects[0] == null ? null : new Rect2D(rects[0]);
		}
		
		// Stays null when every element is null, so null is returned.
		Rect2D result = null;
		for(int i=0;i<rects.length;i++)
		{
			Rect2D rect = rects[i];
			if(rect == null)
			{
				continue;
			}
			if(result == null)
			{
				// The first non-null rectangle is copied so no input is changed. Comparing the
				// copy with itself below changes nothing.
				result = new Rect2D(rect);
			}
			// Takes the smallest left-bottom and largest right-top. For example, [0,0,2,2] and
			// [1,-1,3,1] give [0,-1,3,2].
			if(result.leftBottom.x>rect.leftBottom.x)
			{
				result.leftBottom.x = rect.leftBottom.x;
			}
			if(result.leftBottom.y>rect.leftBottom.y)
			{
				result.leftBottom.y = rect.leftBottom.y;
			}
			if(result.rightTop.x<rect.rightTop.x)
			{
				result.rightTop.x = rect.rightTop.x;
			}
			if(result.rightTop.y<rect.rightTop.y)
			{
				result.rightTop.y = rect.rightTop.y;
			}
			
		}
		
		return result;
	}
	
	/**
	 * 判断两个矩形是否相交
	 * @param rect1 第一个矩形
	 * @param rect2 第二个矩形
	 * @return 如果相交返回 true，否则返回 false
	 */
	public static boolean isIntersected(Rect2D rect1, Rect2D rect2)
	{
		if(rect1 == null || rect2 == null)
		{
			throw new IllegalArgumentException("不应该传入空值");
		}
		
		// Strict comparison, so rectangles that only share an edge do not intersect. For example,
		// [0,0,1,1] and [1,0,2,1] give false.
		return rect1.leftBottom.x < rect2.rightTop.x &&
		       rect2.leftBottom.x < rect1.rightTop.x &&
		       rect1.leftBottom.y < rect2.rightTop.y &&
		       rect2.leftBottom.y < rect1.rightTop.y;
	}
	
	/**
	* 判断两个矩形是否相交，边界相接也算相交，
	* 并按给定精度做容差比较。
	* @param rect1 第一个矩形
	* @param rect2 第二个矩形
	* @param precision 精度（小数位数），容差为 10 的 -precision 次方
	* @return 如果相交返回 true，否则返回 false
	*/
	public static boolean isIntersected(Rect2D rect1,Rect2D rect2,int precision)
	{
		if(rect1 == null)
		{
			throw new IllegalArgumentException("Rect2D is null");
		}
		if(rect2 == null)
		{
			throw new IllegalArgumentException("anotherRect2D is null");	
		}
	
		//包含边界的相交判断
		if(rect1.leftBottom.x <= rect2.rightTop.x && rect1.leftBottom.y <= rect2.rightTop.y &&
			rect1.rightTop.x >= rect2.leftBottom.x && rect1.rightTop.y >= rect2.leftBottom.y )
		{
			return true;
		}
	   
		
		// The tolerance is 10 to the power -precision, so precision 3 gives 0.001.
		double tolerance = Math.pow(10, -precision);
		// Holds when the gap between the rectangles, on each axis, is less than tolerance.
		if( rect1.leftBottom.x - rect2.rightTop.x < tolerance && rect1.leftBottom.y - rect2.rightTop.y < tolerance && rect2.leftBottom.x - rect1.rightTop.x < tolerance && rect2.leftBottom.y - rect1.rightTop.y < tolerance)
		{
			return true;
		}
		else 
		{
			return false;
		}
	
	}
	
	@Override
	public boolean equals(Object obj)
	{
		// Each coordinate may differ by up to 1e-5 and still count as equal.
		final double DOUBLE_EPSILON = 1e-5;
		if(obj == null || !(obj instanceof Rect2D))
		{
			return false;
		}
		Rect2D rect2D = (Rect2D)obj;
		
		if(Math.abs(this.leftBottom.x - rect2D.leftBottom.x) > DOUBLE_EPSILON)
		{
			return false;
		}
		if(Math.abs(this.leftBottom.y - rect2D.leftBottom.y) > DOUBLE_EPSILON)
		{
			return false;
		}
		if(Math.abs(this.rightTop.x - rect2D.rightTop.x) > DOUBLE_EPSILON)
		{
			return false;
		}
		if(Math.abs(this.rightTop.y - rect2D.rightTop.y) > DOUBLE_EPSILON)
		{
			return false;
		}
		
		return true;
	}
	
	@Override
	public int hashCode()
	{
		// Built from the four coordinates as text in the order left-bottom x, y, then right-top x,
		// y.
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append(this.leftBottom.x).append(',');
		sBuilder.append(this.leftBottom.y).append(',');
		sBuilder.append(this.rightTop.x).append(',');
		sBuilder.append(this.rightTop.y);
		
		return sBuilder.toString().hashCode();
	}
	
	@Override
	public String toString()
	{
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append('[');
		sBuffer.append(this.leftBottom);
		sBuffer.append(", ");
		sBuffer.append(this.rightTop);
		sBuffer.append(']');
		
		return sBuffer.toString();
	}
	
	
	/**
	 * 判断矩形是否包含该点
	 * @param point 是否包含该点
	 * @return 如果包含返回true，否则返回false
	 */
	public boolean contains(Point2D point)
	{
		if(point == null)
		{
			throw new IllegalArgumentException("point");
		}
		return contains(point.x, point.y);
	}
	
	/**
	 * 判断该矩形是否包含另外一个矩形
	 * @param rect 指定矩形
	 * @return 如果包含返回true，否则返回false
	 */
	public boolean contains(Rect2D rect)
	{
		if(rect == null)
		{
			throw new IllegalArgumentException("rect");
		}
		// Inclusive, so a rectangle contains itself and any rectangle sharing its edges from
		// inside.
		return (leftBottom.x <= rect.leftBottom.x && leftBottom.y <= rect.leftBottom.y && rightTop.x >= rect.rightTop.x && rightTop.y >= rect.rightTop.y);
	}
	
	/**
	 * 判断该矩形是否包含该点
	 * @param x 点的x坐标
	 * @param y 点的y坐标
	 * @return 如果包含返回true，否则返回false
	 */
	public boolean contains(double x, double y)
	{
		// Boundary points count as contained, unlike the strict isIntersected.
		return leftBottom.x <= x && leftBottom.y <= y && rightTop.x >= x && rightTop.y >= y;
	}
	
	
	/**
	 * 移动矩形中心点到指定中心位置
	 * @param point 指定中心点的新位置
	 */
	public void moveToCenter(Point2D point)
	{
		Point2D oldCenter = getCenter();		
		// For example, moving [0,0,2,2] to (5,5) shifts it by (4,4), giving [4,4,6,6].
		offset(point.x - oldCenter.x, point.y - oldCenter.y);
	}
	
	/**
	 * 移动矩形中心点到指定中心点位置
	 * @param x 指定中心点的 x 坐标
	 * @param y 指定中心点的 y 坐标
	 */
	public void moveToCenter(double x, double y)
	{
		Point2D oldCenter = getCenter();		
		offset(x - oldCenter.x, y - oldCenter.y);
	}
	
	/**
	 * 设置矩形的偏移量
	 * @param offsetX 矩形左下角与右上角的偏移量
	 * @param offsetY 矩形左下角与右上角的偏移量
	 */
	public void offset(double offsetX, double offsetY)
	{
		// Both corners move by the same amount, so width and height are kept.
		leftBottom.offset(offsetX, offsetY);
		rightTop.offset(offsetX, offsetY);
	}
	
	/**
	 * 以矩形中心点进行缩放
	 * @param factor 缩放因子
	 */
	public void zoom(double factor)
	{
		// Zero and negative factors are ignored.
		if (factor <= 0)
		{
			return;
		}
		// Width and height are read before rightTop moves. For example, [0,0,2,2] with factor 2
		// grows to [0,0,4,4], then shifts by -1 to [-1,-1,3,3], keeping center (1,1).
		double offsetX = getWidth() * (factor - 1);
		double offsetY = getHeight() * (factor - 1);
		rightTop.offset(offsetX, offsetY);
		offset(-offsetX / 2, -offsetY / 2);
	}
	
	/**
	 * 判断矩形是否有效
	 * @return 是否有效
	 */
	public boolean isValid()
	{
		boolean valid = true;
		// Zero-area and inverted rectangles are invalid.
		if (getWidth() <= 0 || getHeight() <= 0)
			valid = false;
		
		return valid;
	}
}
