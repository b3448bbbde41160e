/*
 * Integer rectangle given by left-top and right-bottom points, with size, center, validity and
 * value equality all derived from the four coordinates.
 */
package com.torrerio.services.commontypes;

import java.io.Serializable;

public class Rect implements Serializable {

	public Point leftTop;
	public Point rightBottom;
	
	public Rect () {
		this.leftTop = new Point ();
		this.rightBottom = new Point ();
	}

	/**
	 * Rejects a null source or one missing a corner, so the copy always has both corners.
	 */
	public Rect(Rect rect) {
		if (rect == null) {
			throw new IllegalArgumentException("Rect的构造函数不能接收空对象");
		}
		if (rect.leftTop == null || rect.rightBottom == null) {
			throw new IllegalArgumentException("Rect的构造函数接收到非法参数");
		}
		this.leftTop = new Point(rect.leftTop);
		this.rightBottom = new Point(rect.rightBottom);
	}

	public Rect(Point leftTop, Point rightBottom) {
		if (leftTop == null || rightBottom == null) {
			throw new IllegalArgumentException("Rect的构造函数不能接收空对象");
		}
		this.leftTop = new Point(leftTop);
		this.rightBottom = new Point(rightBottom);
	}
	
	public Rect(int leftTopX, int leftTopY, int rightBottomX, int rightBottomY) {
		this.leftTop = new Point(leftTopX, leftTopY);
		this.rightBottom = new Point(rightBottomX, rightBottomY);
	}
	
	/**
	 * Width is rightBottom.x minus leftTop.x and height is rightBottom.y minus leftTop.y, or 0
	 * when a corner is null, so Rect(10,20,110,70) has width 100 and height 50.
	 */
	public int getWidth() {
		int width = 0;
		if (this.rightBottom != null && this.leftTop != null) {
			width = this.rightBottom.x - this.leftTop.x;
		}
		return width;
	}
	
	public int getHeight() {
		int height = 0;
		if (this.rightBottom != null && this.leftTop != null) {
			height = this.rightBottom.y - this.leftTop.y;
		}
		return height;
	}
	
	/**
	 * Integer division truncates, so Rect(10,20,110,70) centers on (60,45) and Rect(0,0,5,5) on
	 * (2,2).
	 */
	public Point getCenter() {
		return new Point ((this.leftTop.x + this.rightBottom.x) / 2, (this.leftTop.y + this.rightBottom.y) / 2);
	}
	
	public boolean equals(Object rect) {
		if (rect == null || !(rect instanceof Rect)) {
			return false;
		}
		Rect rc = (Rect) rect;
		// The other rectangle must have both corners, then each corner is compared with
		// Point.equals.
		if (rc.leftTop == null || rc.rightBottom == null) {
			return false;
		}
		if (this.leftTop.equals(rc.leftTop) && this.rightBottom.equals(rc.rightBottom)) {
			return true;
		}
		return false;
	}
	
	public int hashCode() {
		String key = this.leftTop.x + "," + this.leftTop.y + "," + this.rightBottom.x + "," + this.rightBottom.y;
		return key.hashCode();
	}

	public String toString() {
		return "[" + this.leftTop + ", " + this.rightBottom + "]";
	}
	
	/**
	 * Valid only when width and height are both positive, which needs rightBottom.x above
	 * leftTop.x and rightBottom.y above leftTop.y; a zero-size rectangle is invalid.
	 */
	public boolean isValid() {
		boolean result = true;
		if (this.getWidth() <= 0 || this.getHeight() <= 0) {
			result = false;
		}
		return result;
	}
}
