/*
 * Holds a foreign table name and a join condition, copied and compared as a pair of strings.
 */
package com.torrerio.services.commontypes;

import java.io.Serializable;
import java.util.Objects;

/**
 * 连接信息：与外部表连接的表名与连接条件。
 */
public class JoinItem implements Serializable
{
	public String foreignTableName;
	public String joinFilter;

	public JoinItem()
	{
	}

	public JoinItem(JoinItem joinItem)
	{
		if (joinItem == null)
		{
			throw new IllegalArgumentException("不能用空对象构造JoinItem");
		}
		this.foreignTableName = joinItem.foreignTableName;
		this.joinFilter = joinItem.joinFilter;
	}

	public boolean equals(Object obj)
	{
		return obj instanceof JoinItem && Objects.equals(foreignTableName, ((JoinItem) obj).foreignTableName)
				&& Objects.equals(joinFilter, ((JoinItem) obj).joinFilter);
	}

	public int hashCode()
	{
		// The two strings are joined as "table,filter", with null fields written as "null". Equal
		// items give the same string and so the same hash.
		return (foreignTableName + "," + joinFilter).hashCode();
	}
}
