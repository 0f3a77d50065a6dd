/*
 * Builds the image category's sync settings from ConfigFile under TYPE_IMAGE and saves them back.
 * The constructor loads the PC folder, conflict rule, direction and the image bit of the shared
 * sync type into one SetupParam, and writes a default to ConfigFile for each missing value.
 * Callers edit that object through getSetupParam and persist it with setSetupParam, which first
 * replaces the folder with the session's image path. getChoice and getChoice2 map the session's
 * stored strings to SetupParam constants, or -1.
 */
package com.mediatek.apst.host.datasync.media;

import com.mediatek.apst.host.datasync.DataSyncSession;
import com.mediatek.apst.host.datasync.data.WholeData;
import com.mediatek.apst.host.sysinfo.SystemInfo;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.log.MyLogger;
import com.mediatek.apst.util.entity.media.MediaInfo;

import java.util.logging.Level;

/**
 * Image category of media sync. ConfigFile.TYPE_IMAGE and the session's image fields select
 * its settings.
 */
public class MsModuleSpecificImage implements InterfaceMsModuleSpecific {

	/**
	 * Built-in list, returned while the target version is below 1140. A successful config read
	 * overwrites it, so later fallbacks return the last list read.
	 */
	private String[] filterExt = { ".jpg", ".jpeg", ".png", ".bmp", ".pcx",".tiff", ".gif", ".tga", ".exif", ".fpx", ".svg", ".psd",
			".crd", ".pcd", ".dxf", ".ufo", ".eps", ".ico", ".wpg" };
	SetupParam setup_param = null;
	@Override
	public String[] getFileExtension() {
		if(SystemInfo.getCurrentTargetVersion() < 1140){
			return filterExt;
		}
		String extStr = "";
		try{
			extStr = ConfigFile.getMediaFileExtensionName(ConfigFile.TYPE_IMAGE);
		}catch(Exception e){
			MyLogger.log(Level.INFO, "[Media Sync] getMediaFileExtensionName exception!");
			return filterExt;
		}
		
		if(extStr == null){
			return filterExt;
		}
		System.out.println("extStr:"+extStr);
		// Splitting on commas and adding a dot turns "jpg,png" into {".jpg", ".png"}; an empty
		// string gives the single entry ".".
		filterExt = extStr.split(",");
		for(int i=0; i<filterExt.length; i++){
			filterExt[i]="."+filterExt[i];
		}
		return filterExt;
	}

	@Override
	public int getFileTypeMask() {
		return MediaInfo.CONTENT_TYPE_IMAGE;
	}
	/**
	 * Building the object may write defaults to ConfigFile.
	 */
	MsModuleSpecificImage(){
		setup_param = new SetupParam();
		InitSetupParam();
	}
	private void InitSetupParam(){
		/*set image path*/
		String pcdir = ConfigFile.getMediaPath(ConfigFile.TYPE_IMAGE);
		// A missing path, or "unknown" in any case, becomes MediaLibrary\Image under the working
		// directory and is stored; SetPcDir then turns C:\app\MediaLibrary\Image into
		// C:/app/MediaLibrary/Image.
		if(null == pcdir || pcdir.equalsIgnoreCase("unknown")){
			String dir = System.getProperty("user.dir");
			pcdir = dir+"\\"+"MediaLibrary\\Image";
			ConfigFile.setMediaPath(pcdir, ConfigFile.TYPE_IMAGE);
		}
		setup_param.SetPcDir(pcdir);

		/*set sync tantic*/
		String stantic = ConfigFile.getSyncConflict(ConfigFile.TYPE_IMAGE);
		if(null == stantic){
			stantic = "replace";
			ConfigFile.setSyncConflict(stantic, ConfigFile.TYPE_IMAGE);
		}
		// A missing rule is stored as replace; skip and any unrecognized text both give
		// tantic_skip.
		setup_param.tatic = (stantic.equalsIgnoreCase("replace")==true)
							?SetupParam.tantic_replace
							:((stantic.equalsIgnoreCase("skip")==true)
								?SetupParam.tantic_skip
								:SetupParam.tantic_skip);

		/*set sync direction*/
		String sdire = ConfigFile.getSyncDirection(ConfigFile.TYPE_IMAGE);
		if(null == sdire){
			sdire = "import_to_mo";
			ConfigFile.setSyncDirection(sdire, ConfigFile.TYPE_IMAGE);
		}
		// A missing value is stored as import_to_mo, but an unrecognized stored value gives
		// direction_dual_pc.
		setup_param.direction = (sdire.equalsIgnoreCase("export_to_pc")==true)
								?SetupParam.direction_mo2pc
								:((sdire.equalsIgnoreCase("import_to_mo")==true)
									?SetupParam.direction_pc2mo
									:((sdire.equalsIgnoreCase("dual_master_mo")==true)
										?SetupParam.direction_dual_mo
										:((sdire.equalsIgnoreCase("dual_master_pc")==true)
											?SetupParam.direction_dual_pc
											:SetupParam.direction_dual_pc)));

        /*set "Sync type"*/
		String syncattr = ConfigFile.getSyncType();
		if(null == syncattr){
			syncattr = "7";
			ConfigFile.setSyncType(syncattr);
		}
		// The default 7 has bit 0x4 set, so 7 & 0x0004 = 4 and bSync is true. Non-numeric stored
		// text makes parseInt throw NumberFormatException out of the constructor.
		int iattr = Integer.parseInt(syncattr);
		setup_param.bSync = ((iattr&SetupParam.mediatype_image)!=0)?true:false;
		
		setup_param.mediatype=SetupParam.mediatype_image;
	}
	
	@Override
	public SetupParam getSetupParam() {
		return setup_param;
	}

	/**
	 * The saved path is the session's image path, or an empty string when no WholeData is stored.
	 * Any tatic but tantic_replace is saved as skip, and any direction outside the first three as
	 * dual_master_pc. Returns 0.
	 */
	@Override
	public int setSetupParam() {

		setup_param.setGetPcDir(SetupParam.IMAGE);
		
		/*set image path*/
		ConfigFile.setMediaPath(setup_param.GetPcDir(), ConfigFile.TYPE_IMAGE);

		/*set sync tantic*/
		String stantic = (setup_param.tatic==SetupParam.tantic_replace)
						 ?"replace"
						 :"skip";
		ConfigFile.setSyncConflict(stantic, ConfigFile.TYPE_IMAGE);

		/*set sync direction*/
		String sdire = (setup_param.direction==SetupParam.direction_mo2pc)
					   ?"export_to_pc"
					   :((setup_param.direction==SetupParam.direction_pc2mo)
						  ?"import_to_mo"
						  :((setup_param.direction==SetupParam.direction_dual_mo)
							 ?"dual_master_mo"
							 :"dual_master_pc"));
		ConfigFile.setSyncDirection(sdire, ConfigFile.TYPE_IMAGE);

        /*set "Sync enable"*/
		String syncattr = ConfigFile.getSyncType();
		// The image bit is set or cleared from bSync. Other stored bits are kept as they
		// were.
		int ibit = 0;
		if(null == syncattr){
			ibit |= (setup_param.bSync)?SetupParam.mediatype_image:0;
		}else{
			ibit = Integer.parseInt(syncattr);
			// Example: stored 7 with bSync false gives 7 & ~4 = 3; with nothing stored, bSync true
			// writes just 4.
			ibit = (setup_param.bSync)?(ibit|SetupParam.mediatype_image):(ibit&~SetupParam.mediatype_image);
		}
		syncattr = String.format("%d", ibit);
		ConfigFile.setSyncType(syncattr);
		
		return 0;
	}
	@Override
	public String getCategoryString() {
		return LanguageBundle.getBundle().getString("SyncMedia_PhotoBtn");
	}

	@Override
	public String getSyncDirectionString(boolean bmo2pc) {
		if(bmo2pc)
			return LanguageBundle.getBundle().getString("SyncMedia_SyncDirectionMoToPc");
		else
			return LanguageBundle.getBundle().getString("SyncMedia_SyncDirectionPcToMo");
	}

	/**
	 * Refreshes the held folder from the session, then maps the image direction string. Returns -1
	 * when WholeData or its media data is missing, or the string is null or unknown.
	 */
	@Override
	public int getChoice() {

		setup_param.setGetPcDir(SetupParam.IMAGE);

		getChoice2();

		WholeData wholeData = (WholeData) DataSyncSession
		.getAttribute("WholeData");
		
		if (null == wholeData)
			return -1;

		String choice1 = null;
		try {
			choice1 = wholeData.getMediaData().getChoice1Image();
		} catch (NullPointerException e) {
			return -1;
		}
		// Matching is case-sensitive, unlike InitSetupParam.
		if (null == choice1) {
			return -1;
		} else if (choice1.equals("import_to_mo")) {
			return SetupParam.direction_pc2mo;
		} else if (choice1.equals("export_to_pc")) {
			return SetupParam.direction_mo2pc;
		} else if (choice1.equals("dual_master_mo")) {
			return SetupParam.direction_dual_mo;
		} else if (choice1.equals("dual_master_pc")) {
			return SetupParam.direction_dual_pc;
		} else {
			return -1;
		}

	}

	/**
	 * Gives -1 when WholeData, its media data or the string is missing, and for any text other
	 * than exact replace or skip.
	 */
	@Override
	public int getChoice2() {
		WholeData wholeData = (WholeData) DataSyncSession
		.getAttribute("WholeData");
		
		if (null == wholeData)
			return -1;

		String choice2 = null;
		try {
			choice2 = wholeData.getMediaData().getChoice2Image();
		} catch (NullPointerException e) {
			return -1;
		}
		if (null == choice2) {
			return -1;
		} else if (choice2.equals("replace")) {
			return SetupParam.tantic_replace;
		} else if (choice2.equals("skip")) {
			return SetupParam.tantic_skip;
		} else {
			return -1;
		}

	}
}
