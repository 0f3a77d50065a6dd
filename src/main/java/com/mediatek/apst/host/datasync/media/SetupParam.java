/*
 * Holds one category's sync settings. The media classes fill and read its public fields, and the
 * folder comes either from ConfigFile via SetPcDir or from the session's WholeData via
 * setGetPcDir. The integer constants are the values those classes write to and read from
 * direction, tatic and mediatype.
 */
package com.mediatek.apst.host.datasync.media;

import com.mediatek.apst.host.datasync.DataSyncSession;
import com.mediatek.apst.host.datasync.data.WholeData;

import java.io.File;

/*set up param*/
public class SetupParam{

	public static final int direction_pc2mo = 1;
	public static final int direction_mo2pc = 2;
	public static final int direction_dual_mo = 3;
	public static final int direction_dual_pc = 4;
	
	public static final int tantic_replace = 1;
	public static final int tantic_skip = 2;

	/**
	 * Bits inside ConfigFile's sync type integer, one per category.
	 */
	public static final int mediatype_image=0x0004;
	public static final int mediatype_music=0x0008;
	public static final int mediatype_video=0x0010;

	private String PcPathMedia;
	public int direction;
	public int tatic;
	public int mediatype;
	public boolean bSync;

	/**
	 * Category selector for setGetPcDir.
	 */
	public static final int IMAGE = 0;
	public static final int MUSIC = 1;
	public static final int VIDEO = 2;

	/**
	 * A non-null path is stored with forward slashes. With null, the old path is kept and
	 * File.mkdir creates that folder, a single level only.
	 */
	public void SetPcDir(String pcdir){
		if(null != pcdir){
			PcPathMedia = pcdir;
			PcPathMedia = PcPathMedia.replace("\\", "/");
		}
		else if(null != PcPathMedia){
			new File(PcPathMedia).mkdir();
		}
	}
	
	public String GetPcDir(){
		return PcPathMedia;
	}

	/**
	 * If WholeData or its media data is missing, the path becomes an empty string. A category
	 * outside 0 to 2, or a null getter result, keeps the old path and creates it.
	 */
	public void setGetPcDir(int category){
		String PathMediaString = null;
		WholeData wholeData = (WholeData) DataSyncSession
		.getAttribute("WholeData");
		if (null != wholeData) {
			try {
				if (category==IMAGE) {
					PathMediaString = wholeData.getMediaData().getImagePath();
				} else if (category==MUSIC) {
					PathMediaString = wholeData.getMediaData().getMusicPath();
				} else if (category==VIDEO){
					PathMediaString = wholeData.getMediaData().getVideoPath();
				}
			} catch (NullPointerException e) {
				PathMediaString = "";
			}
		} else {
			PathMediaString = "";
		}
		
		if(null != PathMediaString){
			PcPathMedia = PathMediaString;
			PcPathMedia = PcPathMedia.replace("\\", "/");
		}
		else if(null != PcPathMedia){
			new File(PcPathMedia).mkdir();
		}
	}
}
