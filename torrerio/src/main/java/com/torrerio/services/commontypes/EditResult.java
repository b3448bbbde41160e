/*
 * Holds a success flag plus the IDs of the records an edit touched.
 */
package com.torrerio.services.commontypes;

import java.io.Serializable;

/**
 * 编辑结果：是否成功，以及被添加、修改或删除的记录的 ID。
 */
public class EditResult implements Serializable
{
	public boolean succeed;
	public int[] ids;
}
