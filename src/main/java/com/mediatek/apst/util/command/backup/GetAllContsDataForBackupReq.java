package com.mediatek.apst.util.command.backup;

import com.mediatek.apst.util.command.RequestCommand;

import java.util.ArrayList;

/**
 * Request data that need to backup.
 */
public class GetAllContsDataForBackupReq extends RequestCommand {
	
	private static final long serialVersionUID = 0x2L;
	
	/**
	 * Null means all types; otherwise it holds each requested type once, in append order.
	 */
	private ArrayList<Integer> requestingDataTypes;
	
	/**
	 * Construct go get all contacts requesting.
	 */
	public GetAllContsDataForBackupReq() {
		super(17891328);
	}
	
	/**
	 * Get requesting data types.
	 * 
	 * @return requesting data types, return {@code null} when requesting all.
	 */
	public ArrayList<Integer> getRequestingDataTypes() {
		return requestingDataTypes;
	}
	
	/**
	 * Append data type for requesting. Ignored when already exists.
	 * 
	 * @param dataType the data type to request
	 * @return current object for more operation
	 */
	public GetAllContsDataForBackupReq appendRequestingDataType(int dataType) {
		// The list is created lazily, so the first append turns an all-types request into one for
		// the listed types only.
		if (null == requestingDataTypes) {
			requestingDataTypes = new ArrayList<Integer>(0);
		}
		if (!requestingDataTypes.contains(dataType)) {
			requestingDataTypes.add(dataType);
		}
		return this;
	}
	
	/**
	 * Set requesting data type as all, and clear previous settings.
	 * 
	 * @return current object for more operation
	 * @see #appendRequestingDataType(int)
	 */
	public GetAllContsDataForBackupReq setRequestingAllTypes() {
		requestingDataTypes = null;
		return this;
	}
	
}
