/*
 * Syncs one media category between a phone and the PC. SetMediaController registers this object
 * for connection and SD card events and requests the content directories; their response fills
 * rootDirMo. StartSync runs one or two copy legs, depending on the traits module's direction
 * choice. Each leg requests the file list and polls volatile flags that the response callbacks
 * set, matching each response to a request through current_token. Progress goes to the per-run
 * process dialog and to the shared three-row progress dialog. Cancel, USB loss and SD card state
 * end the copy loops, and the problem is reported after each leg.
 */
package com.mediatek.apst.host.datasync.media;

import com.mediatek.apst.host.connection.ConnectionManager;
import com.mediatek.apst.host.datasync.DataSyncSession;
import com.mediatek.apst.host.datasync.JDialogProgressEx;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.ui.JDialogParent;
import com.mediatek.apst.util.command.media.GetAllMediaFilesReq;
import com.mediatek.apst.util.command.media.GetContentDirectoriesReq;
import com.mediatek.apst.util.command.media.RenameFilesReq;
import com.mediatek.apst.util.entity.media.MediaInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class MsSyncModule extends MsConnectListener implements ProcessDlgCancelListener,CmdRespListener{


	/**
	 * Device identifier handed to TargetAdaptor for every pull and push.
	 */
	private String dev = null;
	private JPanelSetting mUI;
	/**
	 * Supplies the category string, file extensions, content-type mask, direction and replace
	 * choices, and the PC directory that every sync step reads.
	 */
	private InterfaceMsModuleSpecific traits_module;

	public static final String ID_IMAGE = "Datasync_ImageLabel";
	public static final String ID_MUSIC = "Datasync_MusicLabel";
	public static final String ICON_NOT_YET_SYNC = "/Resource/Contact/Contact_FavoriateStarU.png";
	public static final String ID_VIDEO = "Datasync_VideoLabel";
	/**
	 * Per-category latches: once a row reaches 100, setPrecentDialog keeps it at 100 until
	 * StartSync clears the latch.
	 */
	private boolean isImageSyncCompleteFlag=false;
	private boolean isMusicSyncCompleteFlag=false;
	private boolean isVideoSyncCompleteFlag=false;

	MsSyncModule( JPanelSetting settingPanel, String device, InterfaceMsModuleSpecific incoming ){
		mUI = settingPanel;
		dev = device;
		traits_module = incoming;
		isImageSyncCompleteFlag=false;
		isMusicSyncCompleteFlag=false;
		isVideoSyncCompleteFlag=false;
	}

	/**
	 * Must run before StartSync, because the sync methods return false while rootDirMo is still
	 * null. The token of the directory request is stored, but onGetContentDirectoriesRsp accepts
	 * any token.
	 */
	public void SetMediaController( MediaController mc ){
		mediaModule = mc;
		ConnectionManager.getInstance().addConnectionListener(this);
		ConnectionManager.getInstance().addSDCardListener(this);
		GetContentDirectoriesReq cmd = new GetContentDirectoriesReq();
		int current_token = mc.sendCommand( cmd );
		SetCurrentToken( current_token );
	}

	public void SetSettingPanel(){
		mUI.SetParam( traits_module );
	}

	/**
	 * Tells which leg is reporting progress, so that a dual sync puts the first leg in 0–50 and
	 * the second leg in 50–100.
	 */
	private enum E_PROCESS_TYPE {
		E_PROCESS_PC2MO,
		E_PROCESS_MO2PC
	}

	private class ProgressInfo {
		E_PROCESS_TYPE processType;
		int ItemPercent;
		String itemID;
		/**
		 * Compares the category string with the localized button texts, so the category must come
		 * from the same bundle; returns null when nothing matches.
		 */
		private String getItemID()
		{
			String s = traits_module.getCategoryString();
			if( s.equals(LanguageBundle.getBundle().getString( "SyncMedia_PhotoBtn" ) ) ){
				itemID = ID_IMAGE;
			} else if ( s.equals(LanguageBundle.getBundle().getString( "SyncMedia_MusicBtn" ) ) ){
				itemID = ID_MUSIC;
			} else if (s.equals(LanguageBundle.getBundle().getString("SyncMedia_VideoBtn"))) {
				itemID = ID_VIDEO;
			} else {
				itemID = null;
			}
			return itemID;
		}
	}

	/**
	 * Integer percentage from the direction in the setup parameters. A single direction gives
	 * 100*current/total. For a dual sync each leg gets half, and the leg that runs second adds 50.
	 * Example: dual_mo, PC2MO leg, total 4, current 2 gives 50*2/4 = 25, plus 50, so 75. Example:
	 * total 3, current 1 in one direction gives 33. Any other direction gives -1.
	 */
	private void getProgressInfo( ProgressInfo progressInfo, int total, int current ){
		System.out.println( "7 private void getProgressInfo");
		int res = 0;
		if ( traits_module.getSetupParam().direction == SetupParam.direction_mo2pc ){
			res = 100*current/total;
		} else if ( traits_module.getSetupParam().direction == SetupParam.direction_pc2mo ) {
			res = 100*current/total;
		} else if ( traits_module.getSetupParam().direction == SetupParam.direction_dual_mo ) {
			res = 50* current/total;
			if ( E_PROCESS_TYPE.E_PROCESS_PC2MO == progressInfo.processType ){
				res += 50;
			}
		} else if ( traits_module.getSetupParam().direction == SetupParam.direction_dual_pc ){
			res = 50*current/total;
			if ( E_PROCESS_TYPE.E_PROCESS_MO2PC == progressInfo.processType ){
				res += 50;
			}
		} else {
			/* should never happen */
			res = -1;
		}
		progressInfo.ItemPercent = res;
		progressInfo.getItemID();
	}

	public boolean StartSync(){
		isImageSyncCompleteFlag=false;
		isMusicSyncCompleteFlag=false;
		isVideoSyncCompleteFlag=false;
		System.out.println(" 3 、public void startSync()" );
		// The replace choice applies only to the first leg; the second leg of a dual sync passes
		// false, so files that already exist are kept.
		boolean replace = (traits_module.getChoice2() == SetupParam.tantic_replace);
		System.out.println(" 3 、public void startSync() replace is " + replace);
		System.out.println(" 3 、public void startSync() direction is " + traits_module.getSetupParam().direction);
		if( traits_module.getChoice() == SetupParam.direction_mo2pc ) {
			SyncMediaMo2Pc( replace );
		}
		else if( traits_module.getChoice() == SetupParam.direction_pc2mo ) {
			SyncMediaPc2Mo( replace );
		}
		else if( traits_module.getChoice() == SetupParam.direction_dual_mo ) {
			// Phone to PC first; stops before the second leg if the first was canceled or hit a
			// USB or SD card problem.
			SyncMediaMo2Pc( replace );
			if( IsConnectionException() ){
				return false;
			}
			SyncMediaPc2Mo( false );
		}
		else if( traits_module.getChoice() == SetupParam.direction_dual_pc ) {
			// Reverse order of the dual_mo case: PC to phone first, then phone to PC.
			SyncMediaPc2Mo( replace );
			if( IsConnectionException() ){
				return false;
			}
			SyncMediaMo2Pc( false );
		}
		else {
			// An unknown choice returns false without copying anything.
			return false;
		}

		// A final check that reports any USB or SD card problem from the last leg.
		if( IsConnectionException() ){
			return false;
		}
		return true;
	}

	/**
	 * The extension runs from the last dot and includes the dot, so "a/b.JPG" gives ".JPG", which
	 * matches ".jpg" because the match ignores case. A path with no dot is rejected.
	 */
	private boolean IsValidFile( String path ) {
		int pos = path.lastIndexOf( "." );
		if( pos == -1 ){
			return false;
		}
		String ext = path.substring( pos );
		String[] list = traits_module.getFileExtension();
		for( String s : list ){
			if( s.equalsIgnoreCase( ext ) ){
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns false without copying until the directory response has arrived.
	 */
	public boolean SyncMediaMo2Pc( boolean replace ){
		if ( rootDirMo == null ){
			return false;
		}
		System.out.println(" 4 、 public boolean SyncMediaMo2Pc" );
		process_dlg.SetInfoCatg(traits_module.getCategoryString());
		initMediaModuleDialog();
		System.out.println( " 4 、 public boolean SyncMediaMo2Pc caregory is " + traits_module.getCategoryString());
		process_dlg.SetInfoDirection(traits_module.getSyncDirectionString(true));

		CopyFiles2Pc( dev, replace );
		return true;
	}

	/**
	 * For each listed phone file, renames it to a temporary name in the phone root, pulls that
	 * name to the PC path, then renames it back. Breaks out on no space or protocol failure, and
	 * always marks the leg finished at the end.
	 */
	private void CopyFiles2Pc( String device, boolean replace ) {
		System.out.println( " 5 、 private void CopyFiles2Pc");
		InitSync();
		class SLEEP_CLASS {
			/**
			 * Waits up to maximumSleepingTime seconds in 200 slices; SLEEP(30) sleeps 150 ms per
			 * slice. Returns false on timeout, or at once when USB, SD card or cancel flags trip,
			 * which force x to -1.
			 */
			public boolean SLEEP( int maximumSleepingTime ) {
				int x = 200;
				/* spread maximumSleepingTime seconds over x circles */
				int sleep_time_per_circle = maximumSleepingTime * (1000) / x;
				while( !isFileReady && x > 0 ) {
					try {
						Thread.sleep( sleep_time_per_circle );
					} catch (InterruptedException ex) {}
					x--;
					if( !usb_connected | canceledMo2Pc | canceledPc2Mo | bSDCardAvailable == false) {
						x = -1;
						break;
					}
				}
				if( x <= 0 ){
					return false;
				}
				return true;
			}
			/**
			 * A variant of public boolean SLEEP( int ) that waits for the rename response
			 */
			public boolean SLEEP_RN( int maximumSleepingTime ) {
				// SLEEP_RN(12) polls in 60 ms slices.
				int x = 200;
				/* spread maximumSleepingTime seconds over x circles */
				int sleep_time_per_circle = maximumSleepingTime * (1000) / x;
				while( !isFileRenameReady && x > 0 ) {
					try {
						Thread.sleep( sleep_time_per_circle );
					} catch (InterruptedException ex) {}
					x--;
					if( !usb_connected | canceledMo2Pc | canceledPc2Mo | bSDCardAvailable == false) {
						x = -1;
						break;
					}
				}
				if( x <= 0 ){
					return false;
				}
				return true;
			}

		}
		SLEEP_CLASS slp = new SLEEP_CLASS();
		{
			GetAllMediaFilesReq cmd = new GetAllMediaFilesReq();
			cmd.setRequestedContentTypes( traits_module.getFileTypeMask() );
			// The stored token lets onGetAllMediaFilesRsp accept only the reply to this request.
			current_token = mediaModule.sendCommand( cmd );
			System.out.println( "wait for music " + "resp token " + current_token );
			// If no file list arrives, the leg is marked finished and nothing is copied.
			if( !slp.SLEEP( 30 ) ) {
				isFileReady = false;
				isMo2PcSyncFinished = true;
				return;
			}
			System.out.println( "receive music " + "run token " + current_token );
		}
		String moFileRoot = null;
		// The phone root is the first content directory whose type matches the category mask;
		// "mnt/sdcard" is used when none matches.
		for( MediaInfo n : rootDirMo ){
			if( (n.getContentType()&traits_module.getFileTypeMask()) != 0 ){
				moFileRoot = n.getPath();
				System.out.println( " 5 、 private void CopyFiles2Pc moFileRoot is " + n.getPath() + "" );
				break;
			}
		}
		if( moFileRoot == null ) {
			System.out.println( " 5 、 moFileRoot == null " );
			moFileRoot = "mnt/sdcard";
		}
		int sn = 0;
		ArrayList<String> wrongPos = new ArrayList<String>();
		ArrayList<String> rightPos = new ArrayList<String>();
		int file_num =0;
		// The denominator counts files by extension only; the copy loop below also filters by type
		// mask.
		for( MediaInfo n : mediaFiles ){
			if( IsValidFile( n.getPath() ) ){
				file_num++;
			}
		}
		// With nothing to copy, progressVirtual moves the bar straight to this leg's end value.
		if(0 == file_num) {
			System.out.println( " 5 、 0 == file_num " );
			progressVirtual(E_PROCESS_TYPE.E_PROCESS_MO2PC);
		}
		for( MediaInfo n : mediaFiles ) {
			// Checked before each file, so cancel or disconnect takes effect between files.
			if( !usb_connected | !bSDCardAvailable | canceledMo2Pc ) {
				System.out.println( "canceled MO 2 PC "  + "sn :" + sn );
				break;
			}
			if( !IsValidFile( n.getPath() ) ){
				continue;
			}
			String moPath = null;
			String pcPath = null;
			if( (n.getContentType()&traits_module.getFileTypeMask()) != 0 ) {
				moPath = moFileRoot + '/' + n.getPath();
				System.out.println( " 5 、 moPath is: " + moPath + "" );
				pcPath = traits_module.getSetupParam().GetPcDir() + '/' +  n.getPath();
				System.out.println( " 5 、 pcPath is: " + pcPath + "" );
				// sn also counts files skipped because they already exist, so they still advance
				// the "sn / file_num" display.
				sn++;
				System.out.println( "SN : " + sn + "");
				File f = new File( pcPath );
				if( f.exists() ){
					System.out.println( "5 new File(pcPath).exists()" );
					if( replace == false ) {
						//no more files to be copied to pc, mark my progress
						if(sn == file_num) {
							progressVirtual(E_PROCESS_TYPE.E_PROCESS_MO2PC);
						}
						continue;
					} else {
						/* delete the file on PC; */
						File new_obj = new File( pcPath );
						System.out.println( "delete " + pcPath + "" );
						new_obj.delete();
					}
				}
				// pcPath always contains '/', because it was built with one, so pos is never -1.
				int pos = pcPath.lastIndexOf( "/" );
				String path = pcPath.substring( 0, pos );
				new File( path ).mkdirs();
				// Each rename request carries exactly one old path and one new path.
				wrongPos.clear();rightPos.clear();
				wrongPos.add( moPath );
				String name = "Android_100821_RN_LsxOxLx";
				System.out.println( "5 name is " + name);
				String obfuscated_name = null;
				// The temporary name sits in the phone root, and the sn suffix keeps it distinct
				// for each file.
				obfuscated_name = moFileRoot + "/" + name+sn;
				System.out.println( "5 tname is " + obfuscated_name);
				rightPos.add(obfuscated_name );
				RenameFilesReq cmd =  new RenameFilesReq();
				cmd.setOldPaths( wrongPos.toArray(new String[0]) );
				cmd.setNewPaths( rightPos.toArray(new String[0]) );
				// The flag is cleared before sending, so SLEEP_RN waits for this reply;
				// onRenameFilesRsp does not check the token.
				isFileRenameReady = false;
				current_token = mediaModule.sendCommand(cmd);

				{
					// If the rename reply never arrives, the file is skipped without a pull.
					if( !slp.SLEEP_RN( 12 ) ) {
						isFileRenameReady = false;
						continue;
					}
				}
				int pos2 = pcPath.lastIndexOf( "/" );
				String pathD = pcPath.substring( pos2 + 1 );
				process_dlg.SetInfoSpeed( sn + " / " + file_num );
				process_dlg.SetInfoFile( pathD );
				ProgressInfo pInfo = new ProgressInfo();
				pInfo.processType = E_PROCESS_TYPE.E_PROCESS_MO2PC; // mo to pc
				// Progress is computed before the pull, so it already counts the file being
				// copied.
				getProgressInfo( pInfo, file_num, sn );
				process_dlg.SetInfoSpeed( pInfo.ItemPercent + "" );
				setPrecentDialog( pInfo.ItemPercent );
				int result = TargetAdaptor.TAPullFile( device, obfuscated_name, pcPath );
				// The lists are swapped to rename the temporary file back to its original path.
				// This is sent whatever the pull result, before any error breaks the loop.
				RenameFilesReq cmd2 =  new RenameFilesReq();
				cmd2.setOldPaths( rightPos.toArray(new String[0]) );
				cmd2.setNewPaths( wrongPos.toArray(new String[0]) );
				isFileRenameReady = false;
				current_token = mediaModule.sendCommand(cmd2);
				System.out.println( "send rename cmd token:" + current_token);
				// The result of this wait is not checked; the loop goes on either way.
				slp.SLEEP_RN( 12 );
				// Only no space and protocol failure stop the loop; any other pull error moves on
				// to the next file.
				if ( TargetAdaptor.err_ok != result ){
					if ( TargetAdaptor.err_no_space == result ) {
						isSDcardNoSpace = true;
						break;
					} else if ( TargetAdaptor.err_protocol_failure == result ){ /* target unreachable */
						usb_connected = false;
						break;
					}
				}
			}
		}
		// Cleared so the next leg waits for its own file list.
		isFileReady = false;
		isMo2PcSyncFinished = true;
	}

	public boolean SyncMediaPc2Mo( boolean replace ){
		System.out.println(" 6 、 private void SyncMediaPc2Mo");
		if ( rootDirMo == null ){
			return false;
		}
		process_dlg.SetInfoCatg(traits_module.getCategoryString());
		initMediaModuleDialog();
		System.out.println("SyncMediaPc2Mo getCategoryString:"+traits_module.getCategoryString());
		process_dlg.SetInfoDirection(traits_module.getSyncDirectionString(false));
		CopyFiles2Mo( dev, replace );
		return true;
	}

	/**
	 * Pushes each valid PC file to a temporary name in the parent of the phone root, then renames
	 * it to its final path under the phone root. Existing phone files are skipped unless replace
	 * is set.
	 */
	private void CopyFiles2Mo( String device, boolean replace ) {
		InitSync();
		{
			GetAllMediaFilesReq cmd = new GetAllMediaFilesReq();
			cmd.setRequestedContentTypes( traits_module.getFileTypeMask() );
			current_token = mediaModule.sendCommand( cmd );
			// Polls at most 100 × 300 ms, so 30 seconds, with the same abort conditions as SLEEP.
			int x = 100;
			while( !isFileReady && x > 0 ) {
				try {
					Thread.sleep( 300 );
				} catch (InterruptedException ex) {}
				x--;
				if( !usb_connected | canceledMo2Pc | canceledPc2Mo | bSDCardAvailable == false) {
					x = -1;
					break;
				}
			}
			if( x <= 0 ) {
				isFileReady = false;
				isPc2MoSyncFinished = true;
				return;
			}
		}

		// Keyed by the phone-relative path; only the keys are looked up below.
		HashMap<String, String> MoFileMap = new HashMap<String,String>();
		for( MediaInfo n : mediaFiles ) {
			MoFileMap.put( n.getPath(), String.format( "%d", n.getContentType() ) );
		}
		String name = "Android_100821_RN_LxxlvLxMu";
		// Starts at 1 and grows only after a file is attempted, so skipped files do not advance
		// it.
		int sn = 1;

		ArrayList<String> pcDirs = new ArrayList<String>();
		for( MediaInfo g : rootDirMo ){
			if( (g.getContentType()&traits_module.getFileTypeMask()) != 0 ) {
				pcDirs.add( traits_module.getSetupParam().GetPcDir() );
			}
		}
		FindFileRecursively ffr = new FindFileRecursively();
		// Absolute paths of the PC files under the category's PC directory.
		ArrayList<String> filePathPc = ffr.getAllFileAbsPathScatterPath(pcDirs.toArray(new String[0]));
		ArrayList<String> wrongPos = new ArrayList<String>();
		ArrayList<String> rightPos = new ArrayList<String>();
		int file_num =0;
		for( String n : filePathPc ) {
			if( IsValidFile(n) ){
				file_num++;
			}
		}
		// With no PC files, the leg's end percentage is shown at once.
		if(0 == file_num) {
			progressVirtual(E_PROCESS_TYPE.E_PROCESS_PC2MO);
			ProgressInfo pInfo = new ProgressInfo();
			pInfo.processType = E_PROCESS_TYPE.E_PROCESS_PC2MO;
			getProgressInfo( pInfo, 1, 1 );
			process_dlg.SetInfoSpeed( pInfo.ItemPercent + "" );
			setPrecentDialog( pInfo.ItemPercent );
		}
		for( String n : filePathPc ) {
			if( !usb_connected | !bSDCardAvailable | canceledPc2Mo ) {
				break;
			}
			wrongPos.clear(); rightPos.clear();
			if( !IsValidFile(n) ){
				continue;
			}

			{
				// Removes the PC directory and one separator. Example: PC dir "C:/Media" and file
				// "C:/Media/a/b.mp3" give "a/b.mp3", which is then compared with the phone's
				// relative paths.
				String left = n.substring( traits_module.getSetupParam().GetPcDir().length() + 1 );
				if( MoFileMap.containsKey(left) ) {
					if( replace == false ) {
						continue;
					}
				}
			}
			{
				//read mo root dir
				String moFileRoot = null;
				for( MediaInfo g : rootDirMo ){
					if( (g.getContentType()&traits_module.getFileTypeMask()) != 0 ) {
						moFileRoot = g.getPath();
						break;
					}
				}
				int pos = moFileRoot.lastIndexOf( '/' );
				// Example: root "/sdcard/Music" gives "/sdcard", so the temporary file is
				// "/sdcard/<name>1".
				String moSdcardRoot = moFileRoot.substring(0, pos);
				String pcLeft = n.substring( traits_module.getSetupParam().GetPcDir().length() + 1 );
				String MoTemp = moSdcardRoot + '/' + name + sn;
				String MoFullPath = moFileRoot + '/' + pcLeft;
				wrongPos.add(MoTemp);
				rightPos.add(MoFullPath);
				int pos2 = n.lastIndexOf( "/" );
				String pathD = n.substring( pos2 + 1 );
				//indicate progress
				process_dlg.SetInfoSpeed( sn + " / " + file_num );
				process_dlg.SetInfoFile( pathD );
				ProgressInfo pInfo = new ProgressInfo();
				pInfo.processType = E_PROCESS_TYPE.E_PROCESS_PC2MO; // pc to mo
				getProgressInfo( pInfo, file_num, sn );
				process_dlg.SetInfoSpeed( pInfo.ItemPercent + "" );
				setPrecentDialog( pInfo.ItemPercent );
				// No space or protocol failure breaks out before the rename is sent; any other
				// error still sends it.
				int result = TargetAdaptor.TAPushFile( device, n, MoTemp );
				if ( TargetAdaptor.err_ok != result ){
					if ( TargetAdaptor.err_no_space == result ) {
						isSDcardNoSpace = true;
						break;
					} else if ( TargetAdaptor.err_protocol_failure == result ){ /* target unreachable */
						usb_connected = false;
						break;
					}
				}
				RenameFilesReq cmdz =  new RenameFilesReq();
				cmdz.setOldPaths( wrongPos.toArray(new String[0]));
				cmdz.setNewPaths( rightPos.toArray(new String[0]));
				// The rename reply is not awaited; the next push starts at once.
				current_token = mediaModule.sendCommand( cmdz );
			}
			sn++;
		}
		isFileReady = false;
		isPc2MoSyncFinished = true;
	}


	/**
	 * Sets the process dialog
	 */
	public void SetProcessDlg( JDialogProgressSingleton dlg ){
		process_dlg = dlg;
	}

	/**
	 * Waits 500 ms, then disposes the dialog.
	 */
	public void CloseProcessDlg() {
		try {
			Thread.sleep( 500 );
		} catch (InterruptedException ex) {}
		process_dlg.dispose();
	}

	/**
	 * Checked in order, and only the first problem found is reported. Cancel returns true without
	 * showing any message.
	 */
	private boolean IsConnectionException( ) {
		if( IsCanceled() ) {
			return true;
		}
		if( IsUsbAborted() ){
			MsMessageBox.Show( "SyncMedia_SyncUsbFailed", JDialogParent.getDialogParent(), 1 );
			return true;
		}
		if( IsSDcardNoSpace() ){
			MsMessageBox.Show( "SyncMedia_MsgSdcardNospace", JDialogParent.getDialogParent(), 2 );
			return true;
		}
		if( IsSDcardRemoved() ) {
			MsMessageBox.Show( "SyncMedia_MsgSdcardRemoved", JDialogParent.getDialogParent(), 2 );
			return true;
		}
		return false;
	}

	@Override
	public void DoCancel() {
		CancelMo2PcSync();
		CancelPc2MoSync();
		isCanceled = true;
	}

	private void CancelMo2PcSync() {
		canceledMo2Pc = true;
	}

	private void CancelPc2MoSync() {
		canceledPc2Mo = true;
	}

	public boolean IsMo2PcSyncFinished() {
		return isMo2PcSyncFinished;
	}

	public boolean IsPc2MoSyncFinished() {
		return isPc2MoSyncFinished;
	}

	public void SetRootDirs( MediaInfo[] mi ){
		rootDirMo = mi;
	}

	public MediaInfo[] GetMoRootDir(){
		return rootDirMo;
	}

	/**
	 * Runs at the start of each leg. It clears the cancel flags and resets USB and no-space state,
	 * which is why StartSync checks between legs.
	 */
	private void InitSync(){
		isFileReady = false;
		isFileRenameReady = false;
		current_token = 0;
		canceledMo2Pc = canceledPc2Mo = false;
		isMo2PcSyncFinished = isPc2MoSyncFinished = false;
		usb_connected = true;
		isSDcardNoSpace = false;
		isCanceled = false;
	}

	/**
	 * Values of 100 or more are clamped and latch the category row at 100; later lower values
	 * still show 100. Values below 100, including -1, pass through unchanged. Does nothing if the
	 * shared dialog does not exist.
	 */
	public void setPrecentDialog( int value ) {
		String image=LanguageBundle.getBundle().getString( "SyncMedia_PhotoBtn" );
		String music=LanguageBundle.getBundle().getString("SyncMedia_MusicBtn" );
		String video=LanguageBundle.getBundle().getString("SyncMedia_VideoBtn" );
		if ( JDialogProgressEx.getInstance() == null ){
			return;
		}
		if( traits_module.getCategoryString().equals(image) ){
			if (value>=100) {
				value = 100;
				isImageSyncCompleteFlag = true;
			}
            if (isImageSyncCompleteFlag) {
                value =100;
            }
			JDialogProgressEx.getInstance().setDialog(JDialogProgressEx.IMAGE_INDEX, value);
		} else if (  traits_module.getCategoryString().equals(music) ) {
			if (value>=100) {
				value = 100;
				isMusicSyncCompleteFlag = true;
			}
            if (isMusicSyncCompleteFlag) {
                value =100;
            }
			JDialogProgressEx.getInstance().setDialog(JDialogProgressEx.MUSIC_INDEX, value);
		} else if ( traits_module.getCategoryString().equals(video) ) {
			if (value>=100) {
				value = 100;
				isVideoSyncCompleteFlag = true;
			}
            if (isVideoSyncCompleteFlag) {
                value = 100;
            }
			JDialogProgressEx.getInstance().setDialog(JDialogProgressEx.VIDEO_INDEX, value);
		}
		System.out.println("setPercentDialog:"+value);
	}

	/**
	 * Fills the rows that come before this category: music marks image done, and video marks image
	 * and music done. Image changes nothing.
	 */
	private void initMediaModuleDialog() {
		String image=LanguageBundle.getBundle().getString( "SyncMedia_PhotoBtn" );
		String music=LanguageBundle.getBundle().getString("SyncMedia_MusicBtn" );
		String video=LanguageBundle.getBundle().getString("SyncMedia_VideoBtn" );
		if (JDialogProgressEx.getInstance() == null) {
			return;
		}
		if(!traits_module.getCategoryString().equals(image)){
			if (traits_module.getCategoryString().equals(music)) {
				JDialogProgressEx.getInstance().setDialog(JDialogProgressEx.IMAGE_INDEX, 100);
			} else if (traits_module.getCategoryString().equals(video)) {
				JDialogProgressEx.getInstance().setDialog(JDialogProgressEx.IMAGE_INDEX, 100);
				JDialogProgressEx.getInstance().setDialog(JDialogProgressEx.MUSIC_INDEX, 100);
			}
		}
	}

	/**
	 * Each of the three session attributes must hold a Boolean, because each is unboxed here.
	 */
	public static void syncComplete(){
		if (JDialogProgressEx.getInstance() == null) {
			return;
		}
		boolean isImageSelected = (Boolean)DataSyncSession.getAttribute("IS_IMAGE_SELECTED");
		boolean isMusicSelected = (Boolean)DataSyncSession.getAttribute("IS_MUSIC_SELECTED");
		boolean isVideoSelected = (Boolean)DataSyncSession.getAttribute("IS_VIDEO_SELECTED");
		if (isImageSelected) {
			JDialogProgressEx.getInstance().setDialog(JDialogProgressEx.IMAGE_INDEX, 100);
		}
		if (isMusicSelected) {
			JDialogProgressEx.getInstance().setDialog(JDialogProgressEx.MUSIC_INDEX, 100);
		}
		if (isVideoSelected) {
			JDialogProgressEx.getInstance().setDialog(JDialogProgressEx.VIDEO_INDEX, 100);
		}

	}


	/**
	 * Same as syncComplete, and it also updates the dialog's warning content.
	 */
	public static void syncComplete2(){
		if ( JDialogProgressEx.getInstance() == null ){
			return;
		}
		boolean isImageSelected = (Boolean)DataSyncSession.getAttribute("IS_IMAGE_SELECTED");
		boolean isMusicSelected = (Boolean)DataSyncSession.getAttribute("IS_MUSIC_SELECTED");
		boolean isVideoSelected = (Boolean)DataSyncSession.getAttribute("IS_VIDEO_SELECTED");
		if( isImageSelected ){
			JDialogProgressEx.getInstance().setDialog(JDialogProgressEx.IMAGE_INDEX, 100);
		}
		if ( isMusicSelected ) {
			JDialogProgressEx.getInstance().setDialog(JDialogProgressEx.MUSIC_INDEX, 100);
		}
		if ( isVideoSelected ){
			JDialogProgressEx.getInstance().setDialog(JDialogProgressEx.VIDEO_INDEX, 100);
		}
		JDialogProgressEx.getInstance().setWarningContent("", true);
	}

	/**
	 * Uses current = total = 1 to give the leg's end value: 100 for a single direction, 50 or 100
	 * for a dual leg, depending on its order.
	 */
	private void progressVirtual( E_PROCESS_TYPE eProcessType ){
		ProgressInfo pInfo = new ProgressInfo();
		pInfo.processType = eProcessType;
		getProgressInfo( pInfo, 1, 1 );
		process_dlg.SetInfoSpeed( pInfo.ItemPercent + "" );
		setPrecentDialog( pInfo.ItemPercent );
		System.out.println( "pInfo.ItemPercent = " + pInfo.ItemPercent + "" );
	}

	/**
	 * Stays null until the directory response arrives.
	 */
	private MediaInfo[] rootDirMo = null;
	private MediaInfo[] mediaFiles = null;
	/**
	 * Volatile because the response callbacks set these flags while the sync loops poll them.
	 */
	private volatile boolean isFileReady = false;
	private volatile boolean isFileRenameReady = false;
	private MediaController mediaModule = null;
	/**
	 * Overwritten by every command sent, so only the reply to the most recent command can match.
	 */
	private volatile int current_token = 0;
	private JDialogProgressSingleton process_dlg = null;
	private volatile boolean canceledMo2Pc = false;
	private volatile boolean canceledPc2Mo = false;
	/**
	 * Start true, are set false by InitSync and true when a leg ends, including on timeout.
	 */
	private boolean isMo2PcSyncFinished = true;
	private boolean isPc2MoSyncFinished = true;



	@Override
	public void onGetAllMediaFilesRsp( int token, MediaInfo[] mi ) {
		// Replies carrying any other token are ignored.
		if( token == GetCurrentToken() ) { /* make sure command sync */
			SetFileArray( mi );
			SetFileReady();
		}
	}



	@Override
	public void onGetContentDirectoriesRsp( int token, MediaInfo[] mi ) {
		// Accepted without a token check.
		SetRootDirs( mi );
	}


	@Override
	public void onRenameFilesRsp( int token ) {
		// Any rename reply sets the flag, whatever its token.
		SetFileRenameReady();
	}


	public void SetFileArray( MediaInfo[] mi ){
		mediaFiles = mi;
	}

	public void SetFileReady(){
		isFileReady = true;
	}
	public void SetFileRenameReady(){
		isFileRenameReady = true;
	}

	public int GetCurrentToken(){
		return current_token;
	}

	public void SetCurrentToken( int tk ){
		current_token = tk;
	}
}
