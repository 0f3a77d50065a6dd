/*
 * Manages the music category's sync settings, keyed by ConfigFile.TYPE_MUSIC and bit 0x0008 of the
 * shared sync type. The constructor fills one SetupParam from ConfigFile, storing defaults for
 * missing entries. setSetupParam writes it back after taking the folder from the session's
 * WholeData. getChoice and getChoice2 turn the session's music direction and conflict strings into
 * SetupParam constants, with -1 for anything else.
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
 * Music category of media sync. ConfigFile.TYPE_MUSIC and the session's music fields select
 * its settings.
 */
public class MsModuleSpecificMusic implements InterfaceMsModuleSpecific{

	/**
	 * Fallback extensions for targets below version 1140. The field is replaced whenever a config
	 * list is read, so an exception or a null string later returns that last list.
	 */
	private String[] filterExt = { ".mp3", ".wav", ".mp4", ".wma", ".ape", ".aac", ".mid", ".ra",".ogg", ".aiff", ".au", ".vqf", ".m4a",
			".flac", ".md" };
	SetupParam setup_param = null;

	@Override
	public String[] getFileExtension() {
		if(SystemInfo.getCurrentTargetVersion() < 1140){
			return filterExt;
		}
		String extStr = "";
		try{
			extStr = ConfigFile.getMediaFileExtensionName(ConfigFile.TYPE_MUSIC);
		}catch(Exception e){
			MyLogger.log(Level.INFO, "[Media Sync] getMediaFileExtensionName exception!");
			return filterExt;
		}
		
		if(extStr == null){
			return filterExt;
		}
		// Each comma-separated name gets a leading dot, so "mp3,ogg" becomes {".mp3", ".ogg"}.
		filterExt = extStr.split(",");
		for(int i=0; i<filterExt.length; i++){
			filterExt[i]="."+filterExt[i];
		}
		return filterExt;
	}

	@Override
	public int getFileTypeMask() {
		return MediaInfo.CONTENT_TYPE_AUDIO;
	}
	/**
	 * Construction reads ConfigFile and can write defaults into it.
	 */
	MsModuleSpecificMusic(){
		setup_param = new SetupParam();
		InitSetupParam();
	}
	private void InitSetupParam(){
		/*set music path*/
		String pcdir = ConfigFile.getMediaPath(ConfigFile.TYPE_MUSIC);
		// A null or "unknown" path falls back to MediaLibrary\Music under user.dir, which is
		// saved; SetPcDir stores it with forward slashes.
		if(null == pcdir || pcdir.equalsIgnoreCase("unknown")){
			String dir = System.getProperty("user.dir");
			pcdir = dir+"\\"+"MediaLibrary\\Music";
			ConfigFile.setMediaPath(pcdir, ConfigFile.TYPE_MUSIC);
		}
		setup_param.SetPcDir(pcdir);

		/*set sync tantic*/
		String stantic = ConfigFile.getSyncConflict(ConfigFile.TYPE_MUSIC);
		if(null == stantic){
			stantic = "replace";
			ConfigFile.setSyncConflict(stantic, ConfigFile.TYPE_MUSIC);
		}
		// Null is saved as replace; every value other than replace, ignoring case, ends as
		// tantic_skip.
		setup_param.tatic = (stantic.equalsIgnoreCase("replace")==true)
						?SetupParam.tantic_replace
						:((stantic.equalsIgnoreCase("skip")==true)
							?SetupParam.tantic_skip
							:SetupParam.tantic_skip);

		/*set sync direction*/
		String sdire = ConfigFile.getSyncDirection(ConfigFile.TYPE_MUSIC);
		if(null == sdire){
			sdire = "import_to_mo";
			ConfigFile.setSyncDirection(sdire, ConfigFile.TYPE_MUSIC);
		}
		// Null is saved as import_to_mo, giving direction_pc2mo; text matching none of the four
		// names gives direction_dual_pc.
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
		// With the default 7, 7 & 0x0008 = 0, so music starts with bSync false. A non-numeric
		// value throws NumberFormatException.
		int iattr = Integer.parseInt(syncattr);
		setup_param.bSync = ((iattr&SetupParam.mediatype_music)!=0)?true:false;
		setup_param.mediatype = SetupParam.mediatype_music;
	}
	@Override
	public SetupParam getSetupParam() {
		return setup_param;
	}

	/**
	 * Saves the session's music path, or an empty string if the session has no WholeData. The
	 * tatic is written as replace or skip, and any direction other than 1, 2 or 3 as
	 * dual_master_pc. Always returns 0.
	 */
	@Override
	public int setSetupParam() {

		setup_param.setGetPcDir(SetupParam.MUSIC);
		
		/*set music path*/
		ConfigFile.setMediaPath(setup_param.GetPcDir(), ConfigFile.TYPE_MUSIC);

		/*set sync tantic*/
		String stantic = (setup_param.tatic==SetupParam.tantic_replace)
						 ?"replace"
						 :"skip";
		ConfigFile.setSyncConflict(stantic, ConfigFile.TYPE_MUSIC);

		/*set sync direction*/
		String sdire = (setup_param.direction==SetupParam.direction_mo2pc)
					   ?"export_to_pc"
					   :((setup_param.direction==SetupParam.direction_pc2mo)
						  ?"import_to_mo"
						  :((setup_param.direction==SetupParam.direction_dual_mo)
							 ?"dual_master_mo"
							 :"dual_master_pc"));
		ConfigFile.setSyncDirection(sdire, ConfigFile.TYPE_MUSIC);

        /*set "Sync type"*/
		String syncattr = ConfigFile.getSyncType();
		// The music bit follows bSync. The other stored bits are kept as they
		// were.
		int ibit = 0;
		if(null == syncattr){
			ibit |= (setup_param.bSync)?SetupParam.mediatype_music:0;
		}else{
			// Example: stored 7 with bSync true gives (7 & ~8) | 8 = 15. When nothing is stored,
			// only the music bit is written, as 8 or 0.
			ibit = Integer.parseInt(syncattr) & ~SetupParam.mediatype_music;
			ibit |= (setup_param.bSync)?SetupParam.mediatype_music:0;
		}
		syncattr = String.format("%d", ibit);
		ConfigFile.setSyncType(syncattr);

		return 0;
	}

	@Override
	public String getCategoryString() {
		return LanguageBundle.getBundle().getString("SyncMedia_MusicBtn");
	}

	@Override
	public String getSyncDirectionString(boolean bmo2pc) {
		if(bmo2pc)
			return LanguageBundle.getBundle().getString("SyncMedia_SyncDirectionMoToPc");
		else
			return LanguageBundle.getBundle().getString("SyncMedia_SyncDirectionPcToMo");
	}

	/**
	 * Takes the folder from the session first. The direction constant comes from an exact match on
	 * the music choice; -1 covers a missing session, missing media data, null and unknown text.
	 */
	@Override
	public int getChoice() {

		setup_param.setGetPcDir(SetupParam.MUSIC);

		getChoice2();
		
		WholeData wholeData = (WholeData) DataSyncSession
		.getAttribute("WholeData");
		
		if (null == wholeData)
			return -1;

		String choice1 = null;
		try {
			choice1 = wholeData.getMediaData().getChoice1Music();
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
	 * Matches the music conflict string exactly against replace and skip, returning -1 for missing
	 * data or other text.
	 */
	@Override
	public int getChoice2() {
		
		WholeData wholeData = (WholeData) DataSyncSession
		.getAttribute("WholeData");
		
		if (null == wholeData)
			return -1;

		String choice2 = null;
		try {
			choice2 = wholeData.getMediaData().getChoice2Music();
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
