package com.mediatek.apst.host.datasync.media;

/**
 * What differs between the image, music and video categories of media sync.
 */
public interface InterfaceMsModuleSpecific {

	/** File extensions of the category, each with its leading dot. */
	public String[] getFileExtension();

	/** Content type bit of the category as the phone reports it. */
	public int getFileTypeMask();

	public SetupParam getSetupParam();

	/** Stores the current SetupParam in the config file. */
	public int setSetupParam();

	public String getCategoryString();

	public String getSyncDirectionString(boolean bmo2pc);

	/** Chosen direction: SetupParam direction code, -1 if none. */
	public int getChoice();

	/** Chosen conflict tactic: SetupParam tactic code, -1 if none. */
	public int getChoice2();
}
