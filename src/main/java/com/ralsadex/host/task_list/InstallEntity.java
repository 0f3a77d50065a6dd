/*
 * Runs one install task with adb. It either downloads the apk described by an Apk record to
 * data/tmp under the working directory and installs it, or installs an apk file already on disk.
 * start() does all the work on the calling thread and reports each stage through TaskListManager's
 * fire methods. cancelDownload, stopDownload and resumeDownload act on the same downloadEntity and
 * on the bCancel and downloadState flags that start() checks around the download.
 */
package com.ralsadex.host.task_list;

import com.mediatek.apst.host.connection.ConnectionManager;
import com.mediatek.apst.host.util.adb.ADBProcess;
import com.ralsadex.host.store.interface4widget.data.Apk;
import com.ralsadex.host.store.interface4widget.operation.Operator;
import com.ralsadex.host.store.util.DownloadFromURL;
import com.ralsadex.host.task_list.events.DownloadExceptionEvent;
import com.ralsadex.host.task_list.events.DownloadStartEvent;
import com.ralsadex.host.task_list.events.InstallEndEvent;
import com.ralsadex.host.task_list.events.InstallStartEvent;
import com.mediatek.apst.host.util.log.MyLogger;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

public class InstallEntity {

    /**
     * Values of downloadState. start() sets DOWNLOAD before the transfer and INSTALL before the
     * install, and nothing sets it back, so cancelDownload reaches the transfer only while it is
     * DOWNLOAD.
     */
    public static final int STANDBY = 0;        //0 - standby
    public static final int DOWNLOAD = 1;       //1 - downloading
    public static final int INSTALL = 2;        //2 - installing

    /**
     * Set only by the first constructor; when it is non-null, start() takes the download branch.
     */
    Apk apkInfo;
    /**
     * Must carry one extra character at each end, normally quotes: start() drops the first and
     * last characters, so a quoted "/home/u/a.apk" becomes /home/u/a.apk.
     */
    String localApkPath;
    
    /**
     * Null until start() reaches the download branch, which builds a new one on each call; until
     * then stop, resume and cancel leave the transfer alone.
     */
    DownloadFromURL downloadEntity;     //maintain a DownloadFromURL object
    
    int downloadState = STANDBY;
    
    /**
     * Cancel request set by cancelDownload. start() reads it before the download and again after
     * it, and clears it whenever it acts on it.
     */
    boolean bCancel = false;
    public Object waitCancelFinished = new Object();
    
    String packageName;
    byte[] icon;
        
    /**
     * Creates an entity that downloads the given apk before installing it
     * @param apkInfo 
     */
    public InstallEntity(Apk apkInfo){
        this.apkInfo = apkInfo;
        packageName = apkInfo.getPackageName();
    }
    
    /**
     * Builds a task for an apk already on disk. apkInfo stays null, so start() installs
     * localApkPath directly; icon is only read back through getIcon for the main panel.
     */
    public InstallEntity(String localApkPath, String packageName, byte[] icon){
        this.localApkPath = localApkPath;
        this.packageName = packageName;
        this.icon = icon;
    }
    
    /**
     * Downloads the apk (if created from apk info) and installs it,
     * or directly installs the local apk
     */
    public void start(){
        // If neither apkInfo nor localApkPath is set, start() returns without firing any event.
        if(apkInfo != null) {
            double size = Operator.convertStringToDouble(apkInfo.getSize());
            // The download goes to user.dir/data/tmp/<package>.apk, the same path both install
            // branches read. Change them together.
            downloadEntity = new DownloadFromURL(apkInfo.getUrl(), size, System.getProperty("user.dir") + File.separator + "data" + File.separator + "tmp" + File.separator + apkInfo.getPackageName() + ".apk", apkInfo.getId(), apkInfo.getName(), apkInfo.getPackageName());
            System.out.print("**InstallEntity**" + downloadEntity + "," + apkInfo.getPackageName());
        
            try {
                // A cancel requested before the download began ends the task here with no event,
                // and the flag is cleared so it does not carry over.
                if(bCancel){
                    bCancel = false;
                    return;
                }else {
                    // DOWNLOAD is set before the start event and the transfer, so a cancel
                    // arriving during either one reaches downloadEntity.Cancel().
                    downloadState = DOWNLOAD;
                    DownloadStartEvent event = new DownloadStartEvent(this, apkInfo, null,apkInfo.getPackageName(), null);
                    TaskListManager.getInstance().fireDownloadStart(event);
                    // The install steps run as soon as this returns and read the downloaded file,
                    // so they rely on it returning only once the transfer has ended.
                    downloadEntity.start();
                }

                // A cancel during the download skips the install and fires no install event; the
                // else branch clears the flag.
                if(!bCancel){
                    downloadState = INSTALL;
                    //fire install start event and install the apk
                    InstallStartEvent event = new InstallStartEvent(this, apkInfo.getPackageName());
                    TaskListManager.getInstance().fireInstallStart(event);
                    
                    //install process
                    boolean ret = true;

                    // USB: rename the file to tcltemp.apk in the same folder, install it, then
                    // rename it back. Rename failures are only logged and the install is still
                    // attempted.
                        //usb install under a temporary file name.
                        //1. Rename apk
                        String apkname = System.getProperty("user.dir") + File.separator + "data" + File.separator + "tmp" + File.separator + apkInfo.getPackageName() + ".apk";
                        System.out.print("**InstallEntity**" + apkname + "," + apkInfo.getPackageName());
                        File sapk = new File(apkname);
                        // The apk is installed from the same folder under a fixed temporary name.
                        // Any file already holding that name is deleted first, since File.renameTo
                        // can fail when the target exists.
                        File dapk = new File(apkname.substring(0, apkname.lastIndexOf(File.separator)), "tcltemp.apk");
                        if (dapk.exists()) {
                            if (!dapk.delete()) {
                                MyLogger.log(Level.WARNING, "Delete apk file failed");
                            }
                        }
                        // If this rename fails, the install is still attempted on the temporary
                        // path.
                        if (!sapk.renameTo(dapk)) {
                            MyLogger.log(Level.WARNING, "Rename apk failed");
                        }
                        //2.install
                        ret = ADBProcess.getInstance().adbInstallApp(ConnectionManager.getInstance().getDeviceNumber(), " -r", "\"" + dapk.getAbsolutePath() + "\"");
                        //3.restore
                        if (!dapk.renameTo(sapk)) {
                            MyLogger.log(Level.WARNING, "Restore apk name failed");
                        }
        
                    // Success comes from the adb install result; the last flag is false in both
                    // branches.
                    InstallEndEvent event_install = new InstallEndEvent(this, apkInfo.getPackageName(), ret, false);
                    TaskListManager.getInstance().fireInstallEnd(event_install);
                } else {
                    bCancel = false;
                }
            } catch (Exception ex) {
                // Any exception after downloadEntity is built, including one raised during install
                // or by a listener, lands here and is reported only as a download exception, with
                // no InstallEndEvent.
                Logger.getLogger(InstallEntity.class.getName()).log(Level.SEVERE, null, ex);
                DownloadExceptionEvent download_exception_event = new DownloadExceptionEvent(this, apkInfo.getPackageName());
                TaskListManager.getInstance().fireDownloadException(download_exception_event);
            }
        } else if(localApkPath != null) {
            //directly install apk
            InstallStartEvent event = new InstallStartEvent(this, packageName);
            TaskListManager.getInstance().fireInstallStart(event);
            
            //install process
            boolean ret = true;
            
                //usb install under a temporary file name.
                //1. Rename apk (the local path is surrounded by quotes)
                String apkname = localApkPath.substring(1, localApkPath.length()-1);
                File sapk = new File(apkname);
                // The path must contain File.separator; with none, lastIndexOf returns -1 and
                // substring throws.
                File dapk = new File(apkname.substring(0, apkname.lastIndexOf(File.separator)), "tcltemp.apk");
                if(dapk.exists()) {
                    if(!dapk.delete()) MyLogger.log(Level.WARNING, "Delete apk file failed");
                }
                if(!sapk.renameTo(dapk)) {
                    MyLogger.log(Level.WARNING, "Rename apk failed");
                }
                //2.install
                ret = ADBProcess.getInstance().adbInstallApp(ConnectionManager.getInstance().getDeviceNumber(), " -r", "\"" + dapk.getAbsolutePath() + "\"");
                //3.restore
                if(!dapk.renameTo(sapk)) {
                    MyLogger.log(Level.WARNING, "Restore apk name failed");
                }
            
            InstallEndEvent event_install = new InstallEndEvent(this, packageName, ret, false);
            TaskListManager.getInstance().fireInstallEnd(event_install);
        }
    }
    
    public Apk getApkInfo(){
        return apkInfo;
    }
    
    public DownloadFromURL getDownloadEntity(){
        return downloadEntity;
    }
    
    public String getLocalApkPath() {
        return localApkPath;
    }
    
    public String getPackageName() {
        return packageName;
    }
    
    public byte[] getIcon() {
        return icon;
    }
    
    /**
     * Sets the flag in every state. Only during DOWNLOAD does it also cancel the running transfer;
     * a cancel in STANDBY takes effect at start()'s first check.
     */
    public void cancelDownload(){
        
        bCancel = true;
        
        if(downloadState == DOWNLOAD){
            if(downloadEntity != null){
                downloadEntity.Cancel();
            }
        }else if(downloadState == INSTALL){
        }
    }
    
    /**
     * Stop and resume only forward to the current transfer; they change no state and fire no
     * events.
     */
    public void stopDownload() {
        if(downloadEntity != null){
            downloadEntity.Stop();
        }
    }
    
    public void resumeDownload(){
        if(downloadEntity != null){
            downloadEntity.Resume();
        }
    }
}
