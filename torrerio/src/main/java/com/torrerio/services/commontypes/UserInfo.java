package com.torrerio.services.commontypes;

import java.io.Serializable;

/**
* 描述用户信息的类。
*/
public class UserInfo implements Serializable
{
	/**
	 * 用户信息对应的ID
	 */
	public String userID;

	/**
	 * UserInfo类构造函数。
	 */
	public UserInfo()
	{
		// userID starts as an empty string, not null, so equals can call this.userID.equals
		// directly.
		this.userID = "";
	}
	
	/**
	 * UserInfo类拷贝构造函数。
	 * 
	 * @param userInfo
	 *            UserInfo对象
	 */
	public UserInfo(UserInfo userInfo)
	{
		if(userInfo == null)
		{
			throw new IllegalArgumentException("不能用空对象构造UserInfo");
		}
		this.userID = userInfo.userID;

	}
	
	/**
	 * equals 判断UserInfo类是否相等。
	 * 
	 * @param o  Obejct对象
	 */
	public boolean equals(Object o)
	{
		if(o != null && o instanceof UserInfo)
		{
			UserInfo newUserInfo = (UserInfo)o;
			// Two users are equal only when the other ID is non-null and both IDs match by
			// String.equals.
			if(newUserInfo.userID != null && this.userID.equals(newUserInfo.userID))
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
		
	}

	/**
	 * Users with the same ID hash alike.
	 */
	public int hashCode()
	{
		return this.userID == null ? 0 : this.userID.hashCode();
	}
}
