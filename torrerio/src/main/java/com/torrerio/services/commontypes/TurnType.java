/*
 * Named turn kinds, each a shared constant built once with an int code that is handed to the Enum
 * base constructor. NONE uses 255 and the others use 0 to 4.
 */
package com.torrerio.services.commontypes;

/**
* 拐点类型。
*/

public class TurnType extends Enum
{
	/**
	 * 不经过，表示弧段之间不连通，无需经过拐点
	 */
	public static final TurnType NONE = new TurnType(255);

	/**
	 * 终点，表示到达目的地
	 */
	public static final TurnType END = new TurnType(0);
	
	/**
	 * 左转
	 */
	public static final TurnType LEFT = new TurnType(1);
	
	/**
	 * 右转
	 */
	public static final TurnType RIGHT = new TurnType(2);

	/**
	 * 直行
	 */
	public static final TurnType AHEAD = new TurnType(3);

	/**
	 * 掉头，即原路返回
	 */
	public static final TurnType BACK = new TurnType(4);
	
	
	/**
	* TurnType类构造函数。
	*/
	public TurnType()
	{
		
	}
	
	/**
	 * Private, so code outside this class cannot create a turn kind with a new code; the public
	 * no-argument constructor takes no code.
	 */
	private TurnType(int t)
	{
		super(t);
	}
}
