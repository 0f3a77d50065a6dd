/*
 * Wraps ADBProcess push, pull and shell calls and turns the result into the err_ codes. After a
 * true result from the transfer, the text from getLastErrorString is checked for a skipped-file
 * count. After a false result it is searched for a disk-full or protocol message.
 */
package com.mediatek.apst.host.datasync.media;

import com.mediatek.apst.host.util.adb.ADBProcess;
import com.mediatek.apst.host.util.log.MyLogger;

import java.io.File;
import java.util.logging.Level;

public class TargetAdaptor{

	public static final int err_ok = 0;
	public static final int err_no_space = 1;
	public static final int err_protocol_failure = 2;
	public static final int err_unknown = 3;
	public static final int err_fileexit = 4;	

	/**
	 * Returns err_fileexit when the local source is absent, before any ADB call.
	 */
	static public int TAPushFile(String dev, String from, String to){
        File file = new File(from); 
	    
	    if (file.exists()==false) {
	    	return err_fileexit;
        }
        
		boolean ret = ADBProcess.getInstance().adbPushFile(dev, from, to);
		if(ret == true){
			String raw_err_string = ADBProcess.getInstance().getLastErrorString();
			// The count is the text between the last period before "files skipped." and that
			// phrase, so "3 files pushed. 0 files skipped." yields 0 and err_ok, while 2 yields
			// err_unknown; text that does not parse counts as err_ok.
			int indexend = raw_err_string.lastIndexOf("files skipped.");
			if(indexend != -1){
				int indexstart = raw_err_string.lastIndexOf(".", indexend);
				String num = raw_err_string.substring(indexstart+1 ,indexend);				
				int skipnumber = 0;
				try{
					skipnumber = Integer.parseInt(num.trim());
					if(skipnumber == 0){
						return err_ok;
					}else{
						return err_unknown;
					}					
				}
				catch(Exception e){
					return err_ok;
				}
			}else{
				return err_ok;
			}
			
		}
		
		// Failure text is matched by substring, and the disk-full check comes first; a message
		// with neither phrase gives err_unknown.
		String raw_err_string = ADBProcess.getInstance().getLastErrorString();
		if(raw_err_string.contains("No space left on device")){
			MyLogger.log(Level.INFO, "No space left on device");			
			return err_no_space;
		} 
		else if(raw_err_string.contains("protocol failure")){
			MyLogger.log(Level.INFO, "protocol failure");
			return err_protocol_failure;
		}else{
			return err_unknown;
		}
	}
	
	/**
	 * Same checks as TAPushFile, but with no local existence check and no logging.
	 */
	static public int TAPullFile(String dev, String from, String to){
		System.out.println("8 static public int TAPullFile ");
		boolean ret = ADBProcess.getInstance().adbPullFile(dev, from, to);
		if(ret == true){
			String raw_err_string = ADBProcess.getInstance().getLastErrorString();
			int indexend = raw_err_string.lastIndexOf("files skipped.");
			if(indexend != -1){
				int indexstart = raw_err_string.lastIndexOf(".", indexend);
				String num = raw_err_string.substring(indexstart+1 ,indexend);				
				int skipnumber = 0;
				try{
					skipnumber = Integer.parseInt(num.trim());
					if(skipnumber == 0){
						return err_ok;
					}else{
						return err_unknown;
					}					
				}
				catch(Exception e){
					return err_ok;
				}
			}else{
				return err_ok;
			}
		
		}
		
		String raw_err_string = ADBProcess.getInstance().getLastErrorString();
		if(raw_err_string.contains("No space left on device")){
			return err_no_space;
		} else if(raw_err_string.contains("protocol failure")){
			return err_protocol_failure;
		}else{
			return err_unknown;
		}
		
	}
	
	static public String TAShell(String dev, String shellcmd){
		return ADBProcess.getInstance().adbShell(dev, shellcmd);
	}
}
