/*
 * Pairs a dataset name with the list of fields in one record.
 */
package com.torrerio.services.commontypes.ogc;

import java.util.List;

public class Record{
	public String datasetName;
	public List  fieldList;
	
}
