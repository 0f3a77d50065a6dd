/*
 * Keeps the connected device's installed apps sorted into four groups (all, downloaded, system, on
 * SD card), plus a fifth group of APK files found on the PC. installCommHandler must run first,
 * because requests are sent through the stored handler on channel 4096, and replies on that
 * channel are queued by ReceiveCallback. A single Receiver thread, started by the first
 * startGetAllApplications call, takes each queued reply and passes it to onReceive, which fills
 * the groups and notifies the registered listeners. Install, uninstall and pull act through ADB or
 * TargetAdaptor on whatever device setConnectedDevice last named. The local APK search walks a
 * directory tree on its own thread while a progress dialog is shown.
 */
package com.mediatek.apst.host.application;

import com.mediatek.apst.host.application.data.ApplicationEntry;
import com.mediatek.apst.host.application.data.GroupAppEntry;
import com.mediatek.apst.host.application.event.LocalAppLookupEvent;
import com.mediatek.apst.host.application.listener.ApplicationChangeListener;
import com.mediatek.apst.host.application.listener.ApplicationCountListener;
import com.mediatek.apst.host.application.listener.ApplicationGetListener;
import com.mediatek.apst.host.datasync.media.TargetAdaptor;
import com.mediatek.apst.host.util.adb.ADBProcess;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.ui.JDialogParent;
import com.mediatek.apst.host.util.ui.JDialogProgressbar;
import com.mediatek.apst.util.command.BaseCommand;
import com.mediatek.apst.util.command.app.AsyncGetAllAppInfoReq;
import com.mediatek.apst.util.command.app.AsyncGetAllAppInfoRsp;
import com.mediatek.apst.util.command.app.NotiPackageInstalledReq;
import com.mediatek.apst.util.communication.common.CommHandler;
import com.mediatek.apst.util.communication.common.Dispatcher;
import com.mediatek.apst.util.communication.common.ICallback;
import com.mediatek.apst.util.communication.common.TransportEntity;
import com.mediatek.apst.util.entity.app.ApplicationInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

/**
 * Manages the applications of the connected device and the APK files found
 * on the PC.
 */
public class ApplicationManager {
    /**
     * Stays null until installCommHandler runs, and sendCommand silently sends nothing while it is
     * null.
     */
    private CommHandler commHandler;
    private Dispatcher commDispatcher;
    /**
     * Holds at most 100 replies, so once it is full ReceiveCallback blocks in put until the
     * Receiver thread takes one.
     */
    private BlockingQueue<BaseCommand> queue = new ArrayBlockingQueue<BaseCommand>(
            100);
    /**
     * Every package that setAppInfo has recorded. addNewAppDone uses it to skip apps it already
     * knows, and a successful uninstall removes the package from it.
     */
    private HashSet<String> appPackageNameSet = new HashSet<String>();
    private String connectedDevice;
    private GroupAppEntry groupAllApps;
    private GroupAppEntry groupDownloadApps;
    private GroupAppEntry groupSystemApps;
    private GroupAppEntry groupSDCardApps;
    private GroupAppEntry groupPCApps;
    /**
     * Listener lists are raw types and are filled only by the add methods, so each fire method
     * casts to the matching listener interface.
     */
    private List appChangeListeners = new ArrayList();
    private List appCountListeners = new ArrayList();
    private List appGetListeners = new ArrayList();
    /**
     * Volatile because the calling thread writes it in lookupLocalApk while the search thread
     * reads it.
     */
    private volatile boolean bInteruptThread = false;
    private boolean bReceiverStarted = false;
    private static final int ICON_HEIGHT = 32;
    private static final int ICON_WIDTH = 32;
    /**
     * Set to the cumulative progress during a full listing, raised once per newly seen package,
     * and lowered by one on each successful uninstall.
     */
    private int mAppCount = 0;
    /**
     * Lists asked for on a NotiPackageInstalledReq and not answered yet. The responses carry no
     * token, so the next ones that complete go to addNewAppDone.
     */
    private int mNewAppQueries = 0;

    public ApplicationManager() {
        initGroups();
    }

    private void initGroups() {
        groupAllApps = new GroupAppEntry();
        groupDownloadApps = new GroupAppEntry();
        groupSystemApps = new GroupAppEntry();
        groupSDCardApps = new GroupAppEntry();
        groupPCApps = new GroupAppEntry();
    }

    public GroupAppEntry getGroupAll() {
        return groupAllApps;
    }

    public GroupAppEntry getGroupDownload() {
        return groupDownloadApps;
    }

    public GroupAppEntry getGroupSystem() {
        return groupSystemApps;
    }

    public GroupAppEntry getGroupSDCard() {
        return groupSDCardApps;
    }

    public GroupAppEntry getGroupPC() {
        return groupPCApps;
    }

    /**
     * Registers the reply callback under the same channel number, 4096, that sendCommand sends on,
     * so answers to this manager's requests reach its queue.
     */
    public void installCommHandler(CommHandler _commhandler,
            Dispatcher _dispatcher) {
        commHandler = _commhandler;
        commDispatcher = _dispatcher;
        commDispatcher
                .installCallback(4096, new ReceiveCallback());
    }

    public void setConnectedDevice(String device) {
        connectedDevice = device;
    }

    public void addAppChangeListener(ApplicationChangeListener listener) {
        appChangeListeners.add(listener);
    }

    public void removeAppChangeListener(ApplicationChangeListener listener) {
        appChangeListeners.remove(listener);
    }

    public void addAppCountListener(ApplicationCountListener listener) {
        appCountListeners.add(listener);
    }

    public void removeAppCountListener(ApplicationCountListener listener) {
        appCountListeners.remove(listener);
    }

    public void addAppGetListener(ApplicationGetListener listener) {
        appGetListeners.add(listener);
    }

    public void removeAppGetListener(ApplicationGetListener listener) {
        appGetListeners.remove(listener);
    }

    private void fireLookupLocalAppsDone(GroupAppEntry group) {
        LocalAppLookupEvent event = new LocalAppLookupEvent(group);
        // Iterates over a copy, so a listener can add or remove listeners from inside its callback
        // without breaking the loop.
        Iterator iter = new ArrayList(appChangeListeners).iterator();
        while (iter.hasNext()) {
            ApplicationChangeListener listener = (ApplicationChangeListener) iter
                    .next();
            listener.lookupLocalAppsDone(event);
        }
    }

    private void fireGetAllAppsStart() {
        Iterator iter = new ArrayList(appGetListeners).iterator();
        while (iter.hasNext()) {
            ApplicationGetListener listener = (ApplicationGetListener) iter
                    .next();
            listener.getAllAppsStart();
        }
    }

    /**
     * Change listeners are told before get listeners.
     */
    private void fireGetAllAppsDone() {
        Iterator iter = new ArrayList(appChangeListeners).iterator();
        while (iter.hasNext()) {
            ApplicationChangeListener listener = (ApplicationChangeListener) iter
                    .next();
            listener.getAllAppsDone();
        }
        iter = new ArrayList(appGetListeners).iterator();
        while (iter.hasNext()) {
            ApplicationGetListener listener = (ApplicationGetListener) iter
                    .next();
            listener.getAllAppsDone();
        }
    }

    private void fireInstallAppDone() {
        Iterator iter = new ArrayList(appChangeListeners).iterator();
        while (iter.hasNext()) {
            ApplicationChangeListener listener = (ApplicationChangeListener) iter
                    .next();
            listener.installAppDone();
        }
    }

    private void fireAppCountChange(int appCount) {
        Iterator iter = new ArrayList(appCountListeners).iterator();
        while (iter.hasNext()) {
            ApplicationCountListener listener = (ApplicationCountListener) iter
                    .next();
            listener.appCountChange(appCount);
        }

    }

    public void setWorkingThreadInterupt(boolean bInterupt) {
        bInteruptThread = bInterupt;
    }

    public boolean isWorkingThreadInterupt() {
        return bInteruptThread;
    }

    /**
     * Recursively adds each file whose name ends in ".apk", ignoring case, and needs at least one
     * character before the dot. "a.apk" has length 5, so extIndex is 1 and it matches, while a
     * file named just ".apk" gives 0 and is skipped. The interrupt flag is checked on every entry,
     * so a cancel stops the walk at the next file or directory.
     */
    private void listAllApkFiles(final GroupAppEntry group, final File file,
            final JDialogProgressbar dlg) {
        if (!file.exists()) {
            return;
        }

        if (bInteruptThread) {
            return;
        }

        dlg.setProgressText(file.getAbsolutePath());

        if (file.isFile()) {
            String fileName = file.getName();
            int extIndex = fileName.length() - 4;
            if (extIndex > 0
                    && fileName.substring(extIndex).equalsIgnoreCase(".apk")) {
                ApplicationEntry entry = new ApplicationEntry();
                entry.setName(fileName);
                entry.setPath(file.getAbsolutePath());
                group.addAppEntry(entry);
            }
        } else {
            // listFiles returns null when the path cannot be listed as a directory, so such a
            // branch is skipped, just like an empty one.
            File[] list = file.listFiles();
            if (null == list) {
                return;
            }
            if (list.length == 0) {
                return;
            }
            for (int i = 0; i < list.length; i++) {
                listAllApkFiles(group, list[i], dlg);
            }
        }
    }

    /**
     * Searches the tree under path for APK files and reports the PC group to change listeners once
     * dlg.start() has returned. If the dialog was cancelled, the flag is raised so the search
     * thread stops early, and the group holds whatever had been found by then.
     */
    public void lookupLocalApk(String path) {
        final File file = new File(path);
        final JDialogProgressbar dlg = new JDialogProgressbar(
                JDialogParent.getDialogParent(), true);
        dlg.setTitleString(LanguageBundle.getBundle().getString(
                "Application_SearchApkTitle"));
        dlg.setInfo(LanguageBundle.getBundle().getString(
                "Application_SearchApkInfo"));
        dlg.enableProgressBar(false);
        // The group is cleared and the flag reset before the thread starts, so an earlier cancel
        // cannot cut the new search short.
        groupPCApps.clear();
        bInteruptThread = false;
        new Thread(new Runnable() {
            public void run() {
                listAllApkFiles(groupPCApps, file, dlg);
                // Queued on the event thread, so a quick search cannot hide the dialog before the
                // caller's dlg.start() shows it (the dialog would then wait for a cancel).
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        dlg.stop();
                    }
                });
            }

        }).start();
        dlg.start();

        if (dlg.isCanceled()) {
            bInteruptThread = true;
        }

        fireLookupLocalAppsDone(groupPCApps);
    }

    /**
     * Copies every field from the device's record into the entry and records the package name,
     * which is how each listed app becomes known to addNewAppDone.
     */
    private void setAppInfo(ApplicationEntry entry, ApplicationInfo appInfo) {
        entry.setUID(appInfo.getUid());
        entry.setName(appInfo.getLabel());
        entry.setPackageName(appInfo.getPackageName());
        entry.setType(appInfo.getType());
        entry.setIcon(appInfo.getIconBytes());
        entry.setSize(appInfo.getApkSize());
        entry.setVersion(appInfo.getVersionName());
        entry.setSDKVersion(appInfo.getSdkVersion());
        entry.setSourceDirectory(appInfo.getSourceDirectory());
        entry.setDataDirectory(appInfo.getDataDirectory());
        entry.setDescription(appInfo.getDescription());
        entry.setPermissions(appInfo.getRequestedPermissions());
        appPackageNameSet.add(appInfo.getPackageName());
    }

    /**
     * Empties only the four device groups. The PC group, the known package names and mAppCount are
     * kept.
     */
    public void clearData() {
        groupAllApps.clear();
        groupDownloadApps.clear();
        groupSystemApps.clear();
        groupSDCardApps.clear();
    }

    public void startGetAllApplications() {
        fireGetAllAppsStart();
        mAppCount = 0;
        // Only this method starts a Receiver. refreshAllApplications relies on one already
        // running, and later calls here reuse the one thread taking from the queue.
        if (!bReceiverStarted) {
            bReceiverStarted = true;
            new Thread(new Receiver(queue)).start();
        }
        // Icons are requested at 32 by 32, and the same size is used by refreshAllApplications and
        // by the re-request for new packages.
        AsyncGetAllAppInfoReq req = new AsyncGetAllAppInfoReq();
        req.setDestIconHeight(ICON_HEIGHT);
        req.setDestIconWidth(ICON_WIDTH);
        sendCommand(req);
    }

    /**
     * Sends the same request as startGetAllApplications without starting a Receiver, and without
     * clearing any group, so callers wanting a fresh list call clearData themselves.
     */
    public void refreshAllApplications() {
        fireGetAllAppsStart();
        mAppCount = 0;
        AsyncGetAllAppInfoReq req = new AsyncGetAllAppInfoReq();
        req.setDestIconHeight(ICON_HEIGHT);
        req.setDestIconWidth(ICON_WIDTH);
        sendCommand(req);
    }

    /**
     * Each response carries one batch of apps plus the running progress and the total. With two
     * responses, 10 of 25 then 25 of 25, listeners see counts 10 and 25, and done fires after the
     * second. A total of 0 fires done at once with no count change.
     */
    private void getAllAppDone(ArrayList<ApplicationInfo> appInfoList,
            int total, int progress) {
        if(total == 0) {
            fireGetAllAppsDone();
            return;
        }
        // Every entry joins the all group and at most one of system or download, and joins the SD
        // card group independently of its type.
        for (ApplicationInfo appInfo : appInfoList) {
            ApplicationEntry entry = new ApplicationEntry();
            entry.setPostion(ApplicationEntry.IN_PHONE);
            setAppInfo(entry, appInfo);
            groupAllApps.addAppEntry(entry);
            if (entry.getType() == ApplicationEntry.TYPE_SYSTEM) {
                groupSystemApps.addAppEntry(entry);
            } else if (entry.getType() == ApplicationEntry.TYPE_DOWNLOAD) {
                groupDownloadApps.addAppEntry(entry);
            }

            if (entry.isInSDCard()) {
                groupSDCardApps.addAppEntry(entry);
            }
        }
        mAppCount = progress;
        fireAppCountChange(mAppCount);
        // Done fires only when a response's progress equals its total. The progress is
        // cumulative, so mAppCount takes the latest value.
        if (total == progress) {
            fireGetAllAppsDone();
        }
    }

    /**
     * Builds the ADB install options: reinstall adds " -r" and SD card adds " -s ", so both give "
     * -r -s ". The groups change here only indirectly, through a later NotiPackageInstalledReq
     * whose re-request is answered.
     */
    public boolean installApp(String path, boolean bReinstall,
            boolean bOnSDCard) {
        String params = "";
        if (bReinstall) {
            params += " -r";
        }
        if (bOnSDCard) {
            params += " -s ";
        }

        return ADBProcess.getInstance().adbInstallApp(connectedDevice,
                params, path);
    }

    /**
     * " -k " asks ADB to keep the app's data. On success the package is forgotten and the count is
     * lowered, but its entry stays in the groups until they are cleared.
     */
    public boolean uninstallApp(String packageName, boolean bKeep) {
        String params = "";
        if (bKeep) {
            params += " -k ";
        }

        boolean ret = ADBProcess.getInstance().adbUninstallApp(connectedDevice,
                params, packageName);

        if (ret) {
            appPackageNameSet.remove(packageName);
            fireAppCountChange(--mAppCount);
        }

        return ret;
    }
    
    public boolean pullApp(String sourceDir, String path, String packageName){
        // A colon gains a separator after it. On Windows, "C:apps" becomes "C:\apps". The apk is
        // named after its package. A result of 0 counts as success.
        int result = TargetAdaptor.TAPullFile(connectedDevice,sourceDir,path.replace(":",":"+File.separator)+File.separator+packageName+".apk");
        return (result==0?true:false);
    }

    /**
     * Adds only the packages not in appPackageNameSet, so a repeat listing of known apps adds
     * nothing. The count change and the install-done event fire for every batch, even one that
     * adds no new app.
     */
    private void addNewAppDone(ArrayList<ApplicationInfo> appInfoList) {
        for (ApplicationInfo appInfo : appInfoList) {
            if (!appPackageNameSet.contains(appInfo.getPackageName())) {
                mAppCount++;
                ApplicationEntry entry = new ApplicationEntry();
                entry.setPostion(ApplicationEntry.IN_PHONE);
                setAppInfo(entry, appInfo);
                groupAllApps.addAppEntry(entry);
                if (entry.getType() == ApplicationEntry.TYPE_DOWNLOAD) {
                    groupDownloadApps.addAppEntry(entry);
                } else if (entry.getType() == ApplicationEntry.TYPE_SYSTEM) {
                    groupSystemApps.addAppEntry(entry);
                }

                if (entry.isInSDCard()) {
                    groupSDCardApps.addAppEntry(entry);
                }
            }
        }
        fireAppCountChange(mAppCount);
        fireInstallAppDone();
    }
    
    /**
     * Commands are sent only after installCommHandler, always on channel 4096.
     */
    private void sendCommand(TransportEntity command) {
        if (null!=commHandler) {
            commHandler.sendPrimitive(command, 4096);
        }
    }

    /**
     * Runs on the dispatcher's thread and only queues the command, so the work in onReceive
     * happens on the Receiver thread. It returns true for every command, including ones that are
     * not BaseCommands and so are not queued.
     */
    private class ReceiveCallback implements ICallback {

        public boolean execute(TransportEntity command) {

            if (command instanceof BaseCommand) {
                try {
                    queue.put((BaseCommand) command);
                } catch (InterruptedException ex) {
                    Logger.getLogger(ApplicationManager.class.getName()).log(
                            Level.SEVERE, null, ex);
                }
            }
            return true;
        }
    }

    /**
     * Loops forever, taking one reply at a time, so replies are handled strictly in the order they
     * were queued. An interrupt while waiting is logged and the loop goes on.
     */
    private class Receiver implements Runnable {

        private BlockingQueue<BaseCommand> queue = null;

        public Receiver(BlockingQueue<BaseCommand> queue) {
            this.queue = queue;
        }

        public void run() {
            while (true) {
                try {
                    onReceive(queue.take());
                } catch (InterruptedException ex) {
                    Logger.getLogger(ApplicationManager.class.getName()).log(
                            Level.SEVERE, null, ex);
                }
            }
        }
    }

    private void onReceive(BaseCommand receiveData) {
        // Only AsyncGetAllAppInfoRsp and NotiPackageInstalledReq are acted on. Any other command
        // is taken from the queue and dropped.
        if (receiveData instanceof AsyncGetAllAppInfoRsp) {
            AsyncGetAllAppInfoRsp rsp = (AsyncGetAllAppInfoRsp) receiveData;
            boolean bNewApps;
            // The counter is locked on the manager because notices and replies both pass through
            // here. It drops only on the final batch, where progress equals total, so every batch
            // of one re-request goes to addNewAppDone. Two notices give 2, and replies go there
            // until two complete lists have arrived. Any full listing whose batches arrive while
            // the counter is above zero is routed there as well.
            synchronized (this) {
                bNewApps = mNewAppQueries > 0;
                if (bNewApps && rsp.getProgress() == rsp.getTotal()) {
                    mNewAppQueries--;
                }
            }
            if (bNewApps) {
                addNewAppDone(rsp.getResults());
            } else {
                getAllAppDone(rsp.getResults(), rsp.getTotal(), rsp.getProgress());
            }
        } else if (receiveData instanceof NotiPackageInstalledReq) {
            // The notice names only the package, so the list is asked for again and addNewAppDone
            // keeps the packages not listed yet.
            AsyncGetAllAppInfoReq req = new AsyncGetAllAppInfoReq();
            req.setDestIconHeight(ICON_HEIGHT);
            req.setDestIconWidth(ICON_WIDTH);
            synchronized (this) {
                mNewAppQueries++;
            }
            sendCommand(req);
        }
    }

    /**
     * Removes only the callback. The Receiver thread keeps waiting on the queue, and commHandler
     * stays set, so sendCommand still sends.
     */
    public void unInstallCommHandler() {
        if (commDispatcher != null) {
            commDispatcher.uninstallCallback(4096);
        }
    }
}
