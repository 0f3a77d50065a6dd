package com.mediatek.apst.host.contact;

/**
 * Account names, types and group indexes shared by the contact code. USIM1_ACCOUNT_NAME ends in 0
 * and USIM2_ACCOUNT_NAME in 1, the same zero-based numbering as SIM1_GROUP_INDEX and
 * SIM2_GROUP_INDEX.
 */
public class ContactParameter {
	
	public static final String PHONE_ACCOUNT_NAME = "Phone";
	public static final String TABLET_ACCOUNT_NAME = "Tablet";
	public static final String PHONE_ACCOUNT_TYPE = "Local Phone Account";
	public static final String USIM_ACCOUNT_NAME = "USIM";
	public static final String USIM1_ACCOUNT_NAME = "USIM0";
	public static final String USIM2_ACCOUNT_NAME = "USIM1";
	public static final String USIM_ACCOUNT_TYPE = "USIM Account";
	
	/** Account info of the PhoneAccount Group **/
	public static final int PHONE_GROUP_INDEX = -1;
	
	/** Account info of the Trash Group **/
	public static final int TRASHBOX_GROUP_INDEX = -2;

	/** Account info of the SIM1 Group **/
	public static final int SIM1_GROUP_INDEX = 0;

	/** Account info of the SIM2 Group **/
	public static final int SIM2_GROUP_INDEX = SIM1_GROUP_INDEX + 1;

	/** The maximum length of group name **/
	public static final int GROUP_NAME_LENGTH = 24;
	
	/**
	 * Holds the same value, -1, as PHONE_GROUP_INDEX.
	 */
	public static final int PHONE_CONTACTS_INDEX = -1;

}
