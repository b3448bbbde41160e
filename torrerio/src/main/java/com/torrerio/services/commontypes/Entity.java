/*
 * Holds a record to edit: its ID, the field name and value arrays, and its geometry.
 */
package com.torrerio.services.commontypes;

import java.io.Serializable;

/**
 * 要编辑的实体：记录 ID、字段名与字段值，以及几何对象。
 */
public class Entity implements Serializable
{
	public int id;
	public String[] fieldNames;
	public String[] fieldValues;
	public Geometry shape;
}
