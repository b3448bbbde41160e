/*
 * Holds the parts of an SQL query: the where, group and sort clauses, the fields to return and the
 * object IDs. It also offers a copy constructor.
 */
package com.torrerio.services.commontypes;

import java.io.Serializable;

/**
 * 
 * SQL 查询参数类。
 * 
 */
public class SqlParam implements Serializable
{
	/**
	 * SQL 查询条件表达式子句。
	 */
	public String   whereClause;

	/**
	 * 需要返回的字段列表。
	 */
	public String[] returnFields;

	/**
	 * SQL 查询分组条件子句。
	 */
	public String groupClause;

	/**
	 * SQL 查询排序条件子句。
	 */
	public String sortClause;

	/**
	 * 要查询的对象ID列表。
	 */
	public int[] ids;

	

	/**
	 * SqlParam 类的构造器。
	 */
	public SqlParam()
	{

	}
	
	public SqlParam(SqlParam param)
	{
	    if(param == null)
	    {
	        throw new IllegalArgumentException("不能用空对象来构造SqlParam");
	    }
	    
	    // Both arrays are copied element by element, so later edits to the source's arrays do not
	    // reach this copy. A null array on the source stays null here.
	    if(param.ids != null)
	    {
	        this.ids = new int[param.ids.length];
	        for(int i=0;i<param.ids.length;i++)
	        {
	            ids[i] = param.ids[i];
	        }
	    }
	    
	    if(param.returnFields != null)
	    {
	        this.returnFields = new String[param.returnFields.length];
	    
	        for(int i=0;i<param.returnFields.length;i++)
	        {
	            returnFields[i] = param.returnFields[i];
	        }
	    }
        
	    // String clauses are immutable, so sharing their references is enough.
	    this.groupClause = param.groupClause;
	    this.sortClause  = param.sortClause;
	    this.whereClause = param.whereClause;
	}
	
	

}
