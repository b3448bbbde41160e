/*
 * Base for int-valued enums whose constants are public static fields of the subclass. Constant
 * names are found by reflection over those fields, and equality depends on class and value.
 */
package com.torrerio.services.commontypes;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 枚举基类。每个枚举类以公共静态常量列出它的取值。
 * 两个枚举对象在类与取值都相同时相等，所以经 RMI 传回的副本仍等于对应的常量。
 */
public class Enum implements Serializable
{
	private int value;

	protected Enum()
	{
	}

	protected Enum(int value)
	{
		this.value = value;
	}

	/**
	 * 枚举的整数值。
	 */
	public int value()
	{
		return value;
	}

	/**
	 * 本类中持有该值的公共静态常量的名称；没有时返回 null。
	 */
	public String getName()
	{
		// getFields lists only public fields, so constants must be public to be named. Fields that
		// are not static, or that are typed differently, are skipped.
		Field[] fields = getClass().getFields();
		for (int i = 0; i < fields.length; i++)
		{
			if (Modifier.isStatic(fields[i].getModifiers()) && fields[i].getType() == getClass())
			{
				try
				{
					if (this.equals(fields[i].get(null)))
					{
						return fields[i].getName();
					}
				}
				catch (IllegalAccessException e)
				{
					// 公共字段总可读取
				}
			}
		}
		return null;
	}

	/**
	 * 由常量名称得到 type 类的枚举常量（不区分大小写）；名称未知时返回 null。
	 */
	public static Enum parse(Class type, String name)
	{
		if (type == null || name == null)
		{
			return null;
		}
		Field[] fields = type.getFields();
		for (int i = 0; i < fields.length; i++)
		{
			if (Modifier.isStatic(fields[i].getModifiers()) && fields[i].getType() == type
					&& fields[i].getName().equalsIgnoreCase(name.trim()))
			{
				try
				{
					return (Enum) fields[i].get(null);
				}
				catch (IllegalAccessException e)
				{
					return null;
				}
			}
		}
		return null;
	}

	public boolean equals(Object obj)
	{
		// The runtime classes must match, so equal ints in different enum classes are not equal.
		return obj != null && obj.getClass() == getClass() && ((Enum) obj).value == value;
	}

	public int hashCode()
	{
		// Equal enums share their value, so this hash is consistent with equals.
		return value;
	}

	public String toString()
	{
		// Returns null when no constant holds this value.
		return getName();
	}
}
