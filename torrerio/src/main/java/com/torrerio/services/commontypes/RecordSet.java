/*
 * Records returned for one layer, with the returned field names, captions and field types kept
 * alongside them.
 */
package com.torrerio.services.commontypes;

import java.io.Serializable;

public class RecordSet implements Serializable {

	public Record[] records;
	public String[] returnFields;
	public String[] returnFieldCaptions;
	public FieldType[] returnFieldTypes;
	public String layerName;

}
