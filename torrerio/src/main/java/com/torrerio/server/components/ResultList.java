/*
 * Records command names and their results in two parallel lists that put and clear change
 * together, so an entry at a given index in one list belongs with the same index in the other.
 * Readers fetch by index and return null on an empty list without checking the index.
 */
package com.torrerio.server.components;

import java.util.ArrayList;

public class ResultList {
	//结果数组列表
	private ArrayList results = null;
	//调用方法名称数组列表
	private ArrayList commands = null;

	//构造函数
	public ResultList() {
		results = new ArrayList();
		commands = new ArrayList();
	}

	/*
	 * 功能：向数组列表中添加要执行的动作
	 * 输入参数：command(动作名称)，result(返回结果)
	 */
	public void put(String command,Object result) {
		// Results may be null, so a null from getCommandResult does not by itself mean the index
		// was empty.
		if (command == null) {
			throw new IllegalArgumentException("command can not be null");
		}
		commands.add(command);
		results.add(result);
	}

	/*
	 * 功能：获取动作列表长度
	 * 输入参数：无
	 * 返回值类型：int (数组长度)
	 */
	public int getCount() {
		return commands.size();
	}

	/*
	 * 功能：根据索引号取对应动作名称
	 * 输入参数：index(动作列表中的索引号)
	 * 返回值类型：Object(动作列表中指定索引的动作名称)
	 */
	public Object getCommand(int index) {
		String curCommand = null;
		// On an empty list, any index (even a negative one) yields null. Otherwise an index
		// outside 0..size-1 throws; for example, with 3 entries, index 3 reports bounds 0 and 2.
		if (commands.size() != 0) {
			rangeCheck(index, 0, commands.size() - 1);
			Object commName = commands.get(index);
			if (commName != null) {
				curCommand = commName.toString();
			}
		}
		return curCommand;
	}

	/*
	 * 功能：根据索引号取对应返回结果
	 * 输入参数index：结果列表中索引
	 * 返回值类型：Object
	 */
	public Object getCommandResult(int index) {
		Object result = null;
		if (results.size() != 0) {
			rangeCheck(index, 0, results.size() - 1);
			result = results.get(index);
		}
		return result;
	}

	/*
	 * 功能：清空动作列表中及相关返回结果列表中的数据
	 * 输入参数：无
	 * 返回值类型：void
	 */
	public void clear() {
		commands.clear();
		results.clear();
	}

	/*
	 * 功能：判断给定索引是否在指定范围内
	 * 输入参数：index：要判断索引值
	 * lBound：下限值
	 * rBound：上限值
	 */
	private void rangeCheck(int index, int lBound, int rBound) {
		if ((index < lBound) || (index > rBound)) {
			throw new IndexOutOfBoundsException("Index:" + index + " is out of the bounds between " + lBound + " and " + rBound);
		}
	}

} //end ResultList
