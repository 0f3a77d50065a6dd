/*
 * Unpacks ten 32-bit option words into the shared features table, one boolean per bit, then copies
 * bits 0 to 3 of the first word into named static flags, which callers read after setFeatureOption
 * runs.
 */
package com.mediatek.apst.host.main;

/**
 * Control the feature item and feature control
 */
public class FeatureOptionControl {
        	
	private static FeatureOptionControl instance = null;
	
	/**
	 * Row i holds option word i; column j is bit j, counted from the least significant bit.
	 */
	public static boolean[][] features = new boolean[10][32];
	
	public static boolean BACKUP_N_BACKAPP = false;
	public static boolean CONTACT_N_USIMGROUP = false;
	public static boolean MESSAGE_C_DRAFTCONTACT = false;
	public static boolean BACKUP_N_SDSWAP = false;
	public static boolean USIM_CONTACT_GROUP_SUPPORT = false;
	
	/**
	 * Get the instance of FeatureOptionControl
	 * @return Instance of FeatureOptionControl
	 */
	public static FeatureOptionControl getInstance() {
		if (instance == null) {
			instance = new FeatureOptionControl();
		}
		return instance;
	}
	
	/**
	 * Set the feature option from feature option number
	 * @param number
	 */
	public static void setFeatureOption(int[] number) {
		// The number array must have at least ten elements, or indexing throws.
		for (int i = 0; i < 10 ; i++) {
			if (number[i] != 0) {
				int m = 0x01;
				for (int j = 0; j < 32; j++) {
					int res = m & number[i];
					// The masked bit shifted down always gives 0 or 1; the unsigned shift keeps
					// bit 31 at 1 instead of -1.
					res >>>= j;
					switch (res) {
					case 0:
						features[i][j] = false;
						break;
					case 1:
						features[i][j] = true;
						break;
					default:
						break;
					}
					m <<= 1;
				}
			} else {
				for (int j = 0; j < 32; j++) {
					features[i][j] = false;
				}
			}
		}
		
		// Only word 0 feeds the named flags; for example, number[0] = 5 (binary 101) makes
		// BACKUP_N_BACKAPP and MESSAGE_C_DRAFTCONTACT true.
		BACKUP_N_BACKAPP = features[0][0];
		CONTACT_N_USIMGROUP = features[0][1];
		MESSAGE_C_DRAFTCONTACT = features[0][2];
		BACKUP_N_SDSWAP = features[0][3];
	}
	
}
