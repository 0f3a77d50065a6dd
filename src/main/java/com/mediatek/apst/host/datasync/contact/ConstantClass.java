package com.mediatek.apst.host.datasync.contact;

abstract public class ConstantClass {

	// latest/target/pc /main
	static final int LatestTime_Main = 0;

	static final int TARGET_MAIN = 1;

	static final int PC_MAIN = 2;

	static final String NAME_DLL = "olapp";

	// log_1
	static final int OUTLOOK_LOG = 0;

	static final int TARGET_LOG = 1;

	// log_2
	static final int DIRECTION_LOG = 2;

	// log_3
	static final int RESULT_LOG = 3;

	/**
	 * Ends with a separator because HashMapClass appends the device name and file suffix directly,
	 * with no separator of its own.
	 */
	static final String PATH_MAPFILE = "/Data/Sync/SyncMap/Contact/";

	public static final String PATH_TEMPOHOTO = "/Data/Sync/TempPhoto/";
	
	static final String PATH_TEMPOHOTO_JPG = "TempPhoto.jpg";
	
	public static final String JFrameMain = "JFrameMain";


}
