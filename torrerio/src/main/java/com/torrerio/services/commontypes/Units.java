/*
 * Thirteen map unit constants, each an instance of this class created once with a fixed int code
 * that is passed to the Enum base constructor. Every name refers to one shared object, so callers
 * pick a unit by naming its constant.
 */
package com.torrerio.services.commontypes;

/**
* 地图单位。
* 提供地图的十三种单位,属性有米，千米，英里，码，度，毫米，厘米，英寸，分米，英尺，秒，分，弧度。
*/

public class Units extends Enum
{
	/**
	 * 米
	 */
	public static final Units METER = new Units(10000); 

	/**
	 * 千米
	 */
	public static final Units KILOMETER = new Units(10000000);

	/**
	 * 英里
	 */
	public static final Units MILE = new Units(16090000);

	/**
	 * 码
	 */
	public static final Units YARD = new Units(9144);

	/**
	 * 度
	 */
	public static final Units DEGREE = new Units(1001745329);
	
	/**
	 * 毫米
	 */
	public static final Units MILLIMETER = new Units(10);

	/**
	 * 厘米
	 */
	public static final Units CENTIMETER = new Units(100);

	/**
	 * 英寸
	 */
	public static final Units INCH = new Units(254);

	/**
	 * 分米
	 */
	public static final Units DECIMETER = new Units(1000);

	/**
	 * 英尺
	 */
	public static final Units FOOT = new Units(3048);

	/**
	 * 秒
	 */
	public static final Units SECOND = new Units(1000000485);

	/**
	 * 分
	 */
	public static final Units MINUTE = new Units(1000029089);

	/**
	 * 弧度
	 */
	public static final Units RADIAN= new Units(1100000000);
	
	/**
	* Units类的构造函数。
	*/
	public Units()
	{
		
	}
	
	/**
	 * Private, so a unit with a new code can only be added as a constant inside this class; the
	 * public no-argument constructor passes no code at all.
	 */
	private Units(int t)
	{
		super(t);
	}
}
