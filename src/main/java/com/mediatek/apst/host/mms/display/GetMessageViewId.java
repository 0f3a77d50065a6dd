/*
 * Decides how to show one multimedia message from the files in the shared resource folder, doing
 * all of its work in the constructor. When the message has a name, it finds the message's file by
 * an id-plus-name prefix and parses it into a list of pars through SmilToDom. It then shows a tip,
 * plays the first par's video with NativePlayer, rejects the message with NotSupportFormat, or
 * opens MmsDisplay once every par passes the extension checks. Without a name, it plays the single
 * file whose name starts with the id, or warns that the file is damaged. No result is returned;
 * the outcome is whichever dialog or window the constructor creates.
 */
package com.mediatek.apst.host.mms.display;

import com.mediatek.apst.host.message.MessageManager;
import com.mediatek.apst.host.message.MessageView;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.log.MyLogger;
import com.mediatek.apst.host.util.ui.JDialogAPSTOption;

import java.io.File;
import java.util.logging.Level;

public class GetMessageViewId{
	
	/**
	 * Full path of the last listed file whose name starts with the id followed by the name; it
	 * stays null when nothing matches, and then no parsing happens.
	 */
	private String mPath;

	public GetMessageViewId(MessageView messageView) {
		
		// An empty id ends the constructor at once, so no dialog or window is created.
		if (!messageView.getMmsIdForParsing().isEmpty()) {

			MyLogger.log(Level.INFO,
					"[GetMessageViewId]:" + "!messageView.getMmsIdForParsing().isEmpty()  ");
			if(messageView.getMmsNameForParsing() != null){
				MyLogger.log(Level.INFO,
						"[GetMessageViewId]:" + " messageView.getMmsNameForParsing() != null  ");
				File sfiles = new File(MessageManager.MMS_RESOURCE_PATH);
				File[] sfilelist = null;
				if (sfiles.isDirectory()) {
					sfilelist = sfiles.listFiles();
				}
				// Counts files whose name begins with the id alone, so with id "7" the files "7A",
				// "7B" and "70" all count; it is used only to choose the tip when the first par is
				// empty.
				int fileNumber = 0;
				if (sfilelist.length != 0) {
					for (File filep : sfilelist) {
						String fileName = filep.getName();
						// Both tests run on every file, so the matched file also counts toward
						// fileNumber; if several names fit, the last one in listing order wins,
						// and listFiles promises no fixed order.
						if (fileName.startsWith(messageView.getMmsIdForParsing()+messageView.getMmsNameForParsing())) {
							mPath = MessageManager.MMS_RESOURCE_PATH
									+ fileName;
						}
						if (fileName.startsWith(messageView.getMmsIdForParsing())) {
							fileNumber++;
						}
					}
				}
				File file = mPath == null ? null : new File(mPath);
				if (file != null && file.exists()) {
					// SmilToDom is given the message view, not mPath, so mPath only decides
					// whether parsing happens.
					SmilToDom smilToDom = new SmilToDom(
							messageView);
					
					if (!smilToDom.getSourceParList().isEmpty()) {
						MyLogger.log(Level.INFO,
								"[GetMessageViewId]: "+"!smilToDom.getSourceParList().isEmpty()  ");
						// Only the first par decides the empty case and the video case; the later
						// pars are checked only in the loop below.
						if (smilToDom.getSourceParList().get(0)
								.getAudiopath().isEmpty()
								&& smilToDom.getSourceParList().get(0)
								.getImagepath().isEmpty()
								&& smilToDom.getSourceParList().get(0)
								.getTextpath().isEmpty()
								&& smilToDom.getSourceParList().get(0)
								.getVideopath().isEmpty()) {

							MyLogger.log(Level.INFO,	"[GetMessageViewId]:  fileNumber "+fileNumber);
							// With two or more files for the id but an empty first par, the
							// no-audio-support tip is shown; otherwise the empty-message tip is
							// shown, so fileNumber 3 gives NoAudioSupport and fileNumber 1 gives
							// Null_Mms_Message.
							if(fileNumber >= 2){
								JDialogAPSTOption.showTipMessage(LanguageBundle.getBundle()
										.getString("NoAudioSupport"));
							}
							else{
								JDialogAPSTOption.showTipMessage(LanguageBundle.getBundle()
										.getString("Null_Mms_Message"));
							}
							
						} else if (!smilToDom.getSourceParList().get(0)
								.getVideopath().isEmpty()) {
							// Only the first video path of the first par is played, and the other
							// pars are not examined.
							new NativePlayer(smilToDom.getSourceParList().get(0)
									.getVideopath().get(0));

						} else {
							int parSize = smilToDom.getSourceParList().size();	
							boolean cantDisplay =false;
							// Each par is tested in order: video, then audio with image, then
							// audio alone, then image alone. A par with only text passes
							// untouched. The first failure opens NotSupportFormat, sets
							// cantDisplay and breaks, so at most one such window appears.
							for (int i = 0; i < parSize; i++) {
								
								if (!smilToDom.getSourceParList().get(i)
										.getVideopath().isEmpty()) {
									 new NotSupportFormat(messageView);
									 cantDisplay =true;
									 break;
								} else if (!smilToDom.getSourceParList()
										.get(i).getAudiopath()
										.isEmpty()
										&& !smilToDom.getSourceParList()
												.get(i).getImagepath()
												.isEmpty()) {

									String imagepath = null;
									String audioPath = null;

									String image = smilToDom.getSourceParList()
											.get(i).getImagepath().get(0);
									String audio = smilToDom.getSourceParList()
											.get(i).getAudiopath().get(0);

									// The folder is listed again for every par that has both audio
									// and image.
									File files = new File(
											MessageManager.MMS_RESOURCE_PATH);
									File[] filelist = null;

									if (files.isDirectory()) {
										filelist = files.listFiles();
									}
									if (filelist.length != 0) {
										for (File filep : filelist) {
											String fileName = filep.getName();

											// The stored paths are compared with the full file
											// path as prefixes, so if image is the resource path
											// plus "7pic", the file "7pic.png" matches. Because of
											// the else-if, a file that matches the image is never
											// taken as the audio. For each kind, the last match in
											// listing order wins.
											if ((MessageManager.MMS_RESOURCE_PATH + fileName)
													.startsWith(image)) {
												imagepath = fileName;
											} else if ((MessageManager.MMS_RESOURCE_PATH + fileName)
													.startsWith(audio)) {
												audioPath = fileName;
											}
										}
									}

									// The pair passes if no audio file matches, or if either the
									// audio or the image extension is listed. The test is
									// case-sensitive: ".Png" passes neither spelling.
									if (audioPath == null || audioPath.endsWith(".midi")
											|| audioPath.endsWith(".MIDI")
											|| audioPath.endsWith(".mid")
											|| audioPath.endsWith(".MID")
											|| audioPath.endsWith(".wav")
											|| audioPath.endsWith(".WAV")
											|| audioPath.endsWith(".aiff")
											|| audioPath.endsWith(".aif")
											|| audioPath.endsWith(".AIF")
											|| audioPath.endsWith(".AIFF")
											|| audioPath.endsWith(".au")
											|| audioPath.endsWith(".AU")
											|| imagepath.endsWith(".gif")
											|| imagepath.endsWith(".GIF")
											|| imagepath.endsWith(".png")
											|| imagepath.endsWith(".PNG")
											|| imagepath.endsWith(".jpg")
											|| imagepath.endsWith(".JPG")
											|| imagepath.endsWith(".jpeg")
											|| imagepath.endsWith(".JPEG")
											|| imagepath.endsWith(".bmp")
											|| imagepath.endsWith(".BMP")) {
										// supported audio or image format, or no matching audio file
									} else {
										new NotSupportFormat(messageView);
										cantDisplay =true;
										break;
									}
									

								} else if(!smilToDom.getSourceParList()
										.get(i).getAudiopath()
										.isEmpty()) {
									String audioPath = null;
									String audio = smilToDom.getSourceParList().get(i).getAudiopath().get(0);
	
									File files = new File(
											MessageManager.MMS_RESOURCE_PATH);
									File[] filelist = null;
	
									if (files.isDirectory()) {
										filelist = files.listFiles();
									}
									if (filelist.length != 0) {
										for (File filep : filelist) {
											String fileName = filep.getName();
											if ((MessageManager.MMS_RESOURCE_PATH
													+ fileName)
													.startsWith(audio)	) {
												audioPath = fileName;
											}
										}
									}
									
	
									// Only the listed spellings pass, so "x.Wav" rejects the
									// message, while an audio path with no matching file lets the
									// par pass.
									if (audioPath == null || audioPath.endsWith(".midi")
											|| audioPath.endsWith(".MIDI")
											|| audioPath.endsWith(".mid")
											|| audioPath.endsWith(".MID")
											|| audioPath.endsWith(".WAV")
											|| audioPath.endsWith(".wav")
											|| audioPath.endsWith(".aif")
											|| audioPath.endsWith(".AIF")
											|| audioPath.endsWith(".AIFF")
											|| audioPath.endsWith(".aiff")
											|| audioPath.endsWith(".AU")
											|| audioPath.endsWith(".au")) {
										// supported audio format, or no matching file
									} else {
										new NotSupportFormat(messageView);
										cantDisplay =true;
										break;
									}
									
	
								}else if (!smilToDom.getSourceParList()
										.get(i).getImagepath()
										.isEmpty()) {
	
									String image = smilToDom.getSourceParList().get(i).getImagepath().get(0);
									String imagepath = null;
	
									File files = new File(
											MessageManager.MMS_RESOURCE_PATH);
									File[] filelist = null;
	
									if (files.isDirectory()) {
										filelist = files.listFiles();
									}
									if (filelist.length != 0) {
										for (File filep : filelist) {
											String fileName = filep.getName();
											if ((MessageManager.MMS_RESOURCE_PATH + fileName).startsWith(image)) {
												imagepath = fileName;
											} 
										}
									}
									
									// Goes to standard output, not to MyLogger like the other
									// traces.
									System.out.println( "ImagePath" + imagepath);
	
									// A missing image file passes, just as a missing audio file
									// does above.
									if (imagepath==null || (imagepath.endsWith(".bmp")
											|| imagepath.endsWith(".BMP")
											|| imagepath.endsWith(".gif")
											|| imagepath.endsWith(".GIF")
											|| imagepath.endsWith(".png")
											|| imagepath.endsWith(".PNG")
											|| imagepath.endsWith(".jpg")
											|| imagepath.endsWith(".JPG")
											|| imagepath.endsWith(".JPEG")
											|| imagepath.endsWith(".jpeg"))) {
										// supported image format, or no matching file
									} else {
										new NotSupportFormat(messageView);
										cantDisplay =true;
										break;
										
									}
								
								}
							
							}
							// MmsDisplay opens only when no par failed, which also covers a loop
							// over pars that held only text.
							if(cantDisplay==false){
								new MmsDisplay(messageView);
							}
							
						}
					}
				}
			}
			// Without a name the message is expected to have exactly one resource file starting with its id
			else{
				// Without a name, any file whose name merely starts with the id counts as the
				// message.
				String preName =String.valueOf(messageView.getMmsIdForParsing());
				File files = new File(MessageManager.MMS_RESOURCE_PATH);
				File[] fileList = null;
				if (files.isDirectory()) {
					fileList = files.listFiles();
				}
				// i counts the matching files, and fileName keeps the last match seen.
				int i = 0;
				String fileName = null;	
				
				if (fileList.length != 0) {
					for (File file : fileList) {
						 String name = file.getName();
						 String filePath = null;
						if(name.startsWith(preName)){
							i++;
							fileName = name;
						}
					 }
				}
				// Exactly one match is played directly. Zero matches or several matches show the
				// FileDamage tip, so files "7" and "70" with id "7" give i = 2 and the tip.
				if(i==1){
					MyLogger.log(Level.INFO,
							"[GetMessageViewId]:  "+"mmsVideoPlay ");
					new NativePlayer(MessageManager.MMS_RESOURCE_PATH+fileName);
				}
				else
					JDialogAPSTOption.showTipMessage(LanguageBundle.getBundle()
							.getString("FileDamage"));					
				
			}
			
		}
	}
	
}
