/*
 * Drives one host-side connection to a device over adb and a CommHandler, and turns the commands
 * the device sends into updates of the static SystemInfo store plus listener notifications.
 * connect runs a SwingWorker that forwards ports, starts the device service and retries
 * createConnection for up to 6000 ms, while a watchdog thread may cancel it. On success,
 * connectSuccess starts one Receiver thread and keeps sending GreetingReq until a GreetingRsp
 * arrives. Incoming commands pass from ReceiveCallback through a bounded queue to onReceive, which
 * requests system info after a compatible greeting and reports a successful connection end only
 * once that info is stored. The volatile flags bConnected, bGetGreetings and bGetSystemInfo are
 * shared by the worker, watchdog, receiver and polling threads, and they gate which commands are
 * acted on.
 */
package com.mediatek.apst.host.connection;

import com.mediatek.apst.host.connection.listener.ConnectionListener;
import com.mediatek.apst.host.connection.listener.SDCardListener;
import com.mediatek.apst.host.connection.listener.SIMAttributeListener;
import com.mediatek.apst.host.connection.listener.SIMStateListener;
import com.mediatek.apst.host.connection.listener.SystemInfoListener;
import com.mediatek.apst.host.sysinfo.SystemInfo;
import com.mediatek.apst.host.util.Util;
import com.mediatek.apst.host.util.adb.ADBProcess;
import com.mediatek.apst.host.util.log.MyLogger;
import com.mediatek.apst.util.FeatureOptionControl;
import com.mediatek.apst.util.command.BaseCommand;
import com.mediatek.apst.util.command.sysinfo.GetStorageReq;
import com.mediatek.apst.util.command.sysinfo.GetStorageRsp;
import com.mediatek.apst.util.command.sysinfo.GetSysInfoReq;
import com.mediatek.apst.util.command.sysinfo.GetSysInfoRsp;
import com.mediatek.apst.util.command.sysinfo.GreetingReq;
import com.mediatek.apst.util.command.sysinfo.GreetingRsp;
import com.mediatek.apst.util.command.sysinfo.NotifyBatteryReq;
import com.mediatek.apst.util.command.sysinfo.NotifySDStateReq;
import com.mediatek.apst.util.command.sysinfo.NotifySimStateReq;
import com.mediatek.apst.util.command.sysinfo.SysInfoBatchRsp;
import com.mediatek.apst.util.communication.common.CommHandler;
import com.mediatek.apst.util.communication.common.Dispatcher;
import com.mediatek.apst.util.communication.common.ICallback;
import com.mediatek.apst.util.communication.common.TransportEntity;
import com.mediatek.apst.util.communication.connManager.ConnDisconnectExpt;
import com.mediatek.apst.util.communication.connManager.ConnManageEntity;
import com.renvozo.mobile.apst.ui.MainFrame;
import com.renvozo.mobile.apst.ui.command.GetAccountInfoRsp;
import com.renvozo.mobile.cloud.util.CloudHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingWorker;

/**
 * Connection manager service provider for host of APST.
 */
public class ConnectionManager {

    //only instance
    private static ConnectionManager onlyInstance = null;

    /**
     * Set only by installCommHandler, which must therefore run before connect; the connect worker
     * locks on this object while retrying createConnection, and every request is sent through it.
     */
    private CommHandler commHandler;
    /**
     * Receives the two callbacks installed in installCommHandler and is not used again by this
     * class.
     */
    private Dispatcher commDispatcher;

    // Blocking queue for receiving data
    private BlockingQueue<BaseCommand> queue;
    
    /**
     * Stored by connect when isReconnect is false, or by the setter; onReceive copies it into
     * SystemInfo when system info arrives.
     */
    private String deviceName ;
    /**
     * The stored adb serial; onReceive passes it to adbGetDeviceAndroidVersion and stores it as
     * the phone serial, so it should name the device the worker actually connected to.
     */
    private String deviceNumber ;
    /**
     * The worker is replaced on every connect. Each watchdog thread keeps its own reference to the
     * worker it was started with.
     */
    private SwingWorker connectThread;
    // Indicate whether connection timeout is reached.
    private volatile boolean bConnectTimeout = false;
    /**
     * Created once, on the first successful connect, and never replaced; later connects reuse this
     * thread and the same queue.
     */
    private Thread receiverThread;
    
    /**
     * True from connectSuccess until disconnect closes the handler or connectFail runs; onReceive
     * drops every command while it is false, and the greeting and storage loops end when it turns
     * false.
     */
    private volatile boolean bConnected = false;
    /**
     * Set by the first GreetingRsp of a session and cleared only by a connect with isReconnect
     * false; it ends the greeting loop in connectSuccess and makes onReceive ignore later
     * GreetingRsp replies.
     */
    private volatile boolean bGetGreetings = false;
    /**
     * Set once a GetSysInfoRsp has been processed; together with bGetGreetings it gates storage
     * and SIM state updates. Nothing in this class clears it, so it stays true for later
     * connections of this instance.
     */
    private volatile boolean bGetSystemInfo = false;
    //Listeners
    private List connectListeners = new ArrayList();
    /**
     * Listener lists are plain ArrayLists; each fire method iterates a copy, so a listener may add
     * or remove listeners during a callback without a ConcurrentModificationException.
     */
    private List sysInfoListeners = new ArrayList();
    private List sdCardListeners = new ArrayList();
    private List simStateListeners = new ArrayList();
    private List simAttributeListeners = new ArrayList();
    
    /**
     * Keeps the storage polling thread looping; cleared by stopLookupStorage, which every
     * disconnect calls.
     */
    private volatile boolean bLookingUpStorage = false;
    
    /**
     * Milliseconds the storage poller sleeps before each GetStorageReq.
     */
    private static final int LOOP_INTERVAL = 5000;
    /**
     * Shell command run through adb by the connect worker; its output is only checked for the adb
     * failure marker.
     */
    private static final String START_DAEMON =
            "am broadcast -a com.mediatek.apst.target.action.START_MAIN_SERVICE";

    /*
     * Constructor of this class.
     */
    private ConnectionManager() {
        super();
        // Capacity 10: ReceiveCallback blocks in put while ten commands are waiting, so the
        // dispatcher thread stalls until the Receiver takes one.
        queue = new ArrayBlockingQueue<BaseCommand>(10);
    }
    
    public static synchronized void destroyManager() {
        // Drops the singleton, so the next getInstance builds a fresh manager with empty listener
        // lists and queue; the old connection is not closed and threads it started keep running.
        onlyInstance = null;
    }

    /**
     * Get the only instance.
     * 
     * @return ConnectionManager
     */
    public static synchronized ConnectionManager getInstance() {
        // Creation happens under the class lock, so concurrent first calls still share one
        // instance.
        if (onlyInstance == null) {
            onlyInstance = new ConnectionManager();
        }

        return onlyInstance;
    }

    /**
     * Install a communication handler.
     * 
     * @param handler
     *            communication handler.
     * @param dispatcher
     *            dispatcher.
     * 
     */
    public void installCommHandler(CommHandler handler, Dispatcher dispatcher) {
        commHandler = handler;
        commDispatcher = dispatcher;

        // Entities dispatched under id 1 go to the receive queue; those under id 0 are
        // connection-status events handled by ConnectCallback.
        commDispatcher.installCallback(1,
                new ReceiveCallback());
        commDispatcher.installCallback(0,
                new ConnectCallback());
    }

    /**
     * Add listener to get connect information.
     * 
     * @param listener
     */
    public void addConnectionListener(ConnectionListener listener) {
        // Duplicates are not checked, so a listener added twice is notified twice per event;
        // remove drops only one occurrence.
        connectListeners.add(listener);
    }

    /**
     * Remove listener.
     * 
     * @param listener
     */
    public void removeConnectionListener(ConnectionListener listener) {
        connectListeners.remove(listener);
    }

    /**
     * Add listener to get devices system information.
     * 
     * @param listener
     */
    public void addSystemInfoListener(SystemInfoListener listener) {
        sysInfoListeners.add(listener);
    }

    /**
     * Remove listener.
     * 
     * @param listener
     */
    public void removeSystemInfoListener(SystemInfoListener listener) {
        sysInfoListeners.remove(listener);
    }

    /**
     * Add listener to get the SD card information.
     * 
     * @param listener
     */
    public void addSDCardListener(SDCardListener listener) {
        sdCardListeners.add(listener);

    }

    /**
     * Remove listener.
     * 
     * @param listener
     */
    public void removeSDCardListener(SDCardListener listener) {
        sdCardListeners.remove(listener);
    }

    /**
     * Add listener to get the SIM card information.
     * 
     * @param listener
     */
    public void addSIMStateListener(SIMStateListener listener) {
        simStateListeners.add(listener);

    }

    /**
     * Remove listener.
     * 
     * @param listener
     */
    public void removeSIMStateListener(SIMStateListener listener) {
        simStateListeners.remove(listener);
    }

    /**
     * Add listener to get the SIM card information except for SIM card state
     * (plug out etc.).
     * 
     * @param listener
     */
    public void addSIMAttributeListener(SIMAttributeListener listener) {
        simAttributeListeners.add(listener);
    }

    /**
     * Remove listener.
     * 
     * @param listener
     */
    public void removeSIMAttributeListener(SIMAttributeListener listener) {
        simAttributeListeners.remove(listener);
    }

    /**
     * Notify listeners that connecting is beginning.
     */
    private void fireConnectStart() {
        // Runs on the thread that called connect, before the worker is started.
        Iterator iter = new ArrayList(connectListeners).iterator();
        while (iter.hasNext()) {
            ConnectionListener listener = (ConnectionListener) iter.next();
            listener.connectStart();
        }
    }

    /**
     * Notity listeners that the connection status of connecting is ended.
     * 
     * @param bStatus Whether connected successfully or not.
     */
    private void fireConnectEnd(boolean bStatus) {
        Iterator iter = new ArrayList(connectListeners).iterator();
        while (iter.hasNext()) {
            ConnectionListener listener = (ConnectionListener) iter.next();
            listener.connectEnd(bStatus);
        }
    }

    /**
     * Notity listeners that the connection is failed.
     */
    private void fireUncompatibleVersion() {
        // A version mismatch is reported as a failed connection end, the same call
        // fireConnectEnd(false) makes; the connection itself stays open and bConnected stays true.
        Iterator iter = new ArrayList(connectListeners).iterator();
        while (iter.hasNext()) {
            ConnectionListener listener = (ConnectionListener) iter.next();
            listener.connectEnd(false);
        }
    }
    
    /**
     * Notify listeners that the device is disconnected.
     */
    private void fireDisconnect() {
        Iterator iter = new ArrayList(connectListeners).iterator();
        while (iter.hasNext()) {
            ConnectionListener listener = (ConnectionListener) iter.next();
            listener.disconnect();
        }
    }

    /**
     * Notity listeners that the operation of getting the system info has been
     * done.
     */
    private void fireGetSystemInfoCompleted() {
        Iterator iter = new ArrayList(sysInfoListeners).iterator();
        while (iter.hasNext()) {
            SystemInfoListener listener = (SystemInfoListener) iter.next();
            listener.getSystemInfoDone();
        }
    }

    /**
     * Notify listeners that the contacts count has been changed.
     */
    private void fireContactCountsChange() {
        Iterator iter = new ArrayList(sysInfoListeners).iterator();
        while (iter.hasNext()) {
            SystemInfoListener listener = (SystemInfoListener) iter.next();
            listener.notifyContactCountChange();
        }
    }
    /**
     * Fired after a NotifyBatteryReq has stored the new battery level in SystemInfo.
     */
    private void fireNotifyBatteryInfo(){
        Iterator iter = new ArrayList(sysInfoListeners).iterator();
        while (iter.hasNext()) {
            SystemInfoListener listener = (SystemInfoListener) iter.next();
            listener.notifyBatteryInfo();
        }
     
    }

    /**
     * Notify listeners that the sdcard state has been changed.
     */
    private void fireSDStateChange() {
        Iterator iter = new ArrayList(sdCardListeners).iterator();
        while (iter.hasNext()) {
            SDCardListener listener = (SDCardListener) iter.next();
            listener.SDCardStateChange();
        }
    }

    /**
     * Notify listeners that the sdcard storage has been changed.
     */
    private void fireSDStorageChange() {
        Iterator iter = new ArrayList(sdCardListeners).iterator();
        while (iter.hasNext()) {
            SDCardListener listener = (SDCardListener) iter.next();
            listener.SDCardStorageChange();
        }
    }
    
    /**
     * Notify listeners that the phone storage has been changed.
     */
    private void firePhoneStorageChange() {
        Iterator iter = new ArrayList(sdCardListeners).iterator();
        while (iter.hasNext()) {
            SDCardListener listener = (SDCardListener) iter.next();
            listener.phoneStorageChange();
        }
    }

    /**
     * Notify listeners that the sim card attribute has been changed.
     */
    private void fireSIMAttributeChange() {
        Iterator iter = new ArrayList(simAttributeListeners).iterator();
        while (iter.hasNext()) {
            SIMAttributeListener listener = (SIMAttributeListener) iter.next();
            listener.SIMAttributeChange();
        }
    }

    /**
     * Notify listeners that the sim card state has been changed.
     */
    private void fireSIMStateChange() {
        Iterator iter = new ArrayList(simStateListeners).iterator();
        while (iter.hasNext()) {
            SIMStateListener listener = (SIMStateListener) iter.next();
            listener.SIMStateChange();
        }
    }
    
    /**
     * Establish connection
     * @param isReconnect true to reuse the stored device without notifying a connect start.
    */
    public void connect(final String deviceName, final String deviceNumber, boolean isReconnect) {
        MyLogger.log(Level.INFO, "------->开始连接");
        
        // An existing connection is closed first, with a 300 ms pause before the new attempt; this
        // also fires disconnect listeners, even on a reconnect.
        if (bConnected) {
            disconnect(false);
            try {
                Thread.sleep(300);
            } catch (InterruptedException ex) {
                Logger.getLogger(ConnectionManager.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        // On a reconnect no start event fires and bGetGreetings keeps its value, so if the earlier
        // session already got a greeting, connectSuccess sends none and onReceive ignores new
        // greetings.
        if (!isReconnect) {
            fireConnectStart();
            bGetGreetings = false;
            this.deviceName = deviceName;
            this.deviceNumber = deviceNumber;
        }

        connectThread = new SwingWorker() {
                @Override
            protected Object doInBackground() {
                // deviceNumber here is the final parameter, not the field, so on a reconnect the
                // argument decides which device is forwarded and started. The two port numbers are
                // passed as they stand.
                ADBProcess.getInstance().adbForwardPorts(deviceNumber, 34238, 43708);
                String result = ADBProcess.getInstance().adbShell(deviceNumber, START_DAEMON);
                // A failed adb shell call ends the attempt at once with false, which done() turns
                // into connectFail.
                if (result.contains("adb execute exception!")) {
                    bConnectTimeout = true;
                    return false;
                }
                
                // createConnection is retried until 6000 ms have passed. The flag stays true for
                // the whole retry loop, so the watchdog, which also waits 6000 ms, cancels a
                // worker that is still retrying.
                long endTime = System.currentTimeMillis() + 6000L;
                // Holding the handler lock keeps two connect workers from retrying
                // createConnection on the same handler at once.
                synchronized (commHandler) {
                    bConnectTimeout = true;
                    do {
                        if (commHandler.createConnection()) {
                            bConnectTimeout = false;
                            return true;
                        }
                    } while (System.currentTimeMillis() < endTime);
                }

                return false;
            }

            @Override
            protected void done() {
                try {
                    // A worker cancelled by the watchdog ends here as a failure; get() is skipped
                    // on this path because it would throw CancellationException.
                    if (this.isCancelled()) {
                        connectFail();
                    } else {
                        // get() returns the Boolean from doInBackground. A true result runs
                        // connectSuccess on a new thread, because it sleeps between greetings and
                        // must not block the event dispatch thread that runs done().
                        if ((Boolean) get()) {
                            new Thread(new Runnable() {
                                public void run() {
                                    connectSuccess();
                                }
                            }).start();
                        } else {
                            connectFail();
                        }
                    }
                } catch (InterruptedException ex) {
                    // An exception thrown inside doInBackground surfaces as ExecutionException and
                    // is only logged; listeners then receive no connectEnd.
                    Logger.getLogger(ConnectionManager.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ExecutionException ex) {
                    Logger.getLogger(ConnectionManager.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
        connectThread.execute();
        // The watchdog keeps this worker rather than reading the field, because a later connect
        // may replace connectThread before this watchdog wakes.
        final SwingWorker worker = connectThread;

        // Cancel the connect worker if it has not connected within the timeout.
        new Thread(new Runnable() {

            public void run() {
                try {
                    Thread.sleep(6000L);
                } catch (InterruptedException ex) {
                    Logger.getLogger(ConnectionManager.class.getName()).log(Level.SEVERE, null, ex);
                }
                // Example: a worker that connected after 2 s has cleared the flag and is not
                // cancelled; one still retrying at 6 s is cancelled, and its done() calls
                // connectFail.
                if (bConnectTimeout) {
                    worker.cancel(true);
                }
            }
        }).start();
        // Logged once the worker and watchdog have started, not when the link is made; connect
        // returns without waiting for either.
        MyLogger.log(Level.INFO, "------->完成连接");
        return;
    }
    
    /**
     * Close connection
    */
    public void disconnect(boolean isNeedReconnect) {
        MyLogger.log(Level.INFO, "------->断开连接");
        // Stopping the poller first keeps it from sending more GetStorageReq; it exits at its next
        // loop test.
        stopLookupStorage();
        try {
            // closeConnection is tried only while connected; if it returns false, bConnected stays
            // true. An IOException from it still marks the manager disconnected.
            if (bConnected && null != commHandler && commHandler.closeConnection()) {
                bConnected = false;
            }

        } catch (IOException ex) {
            bConnected = false;
            Logger.getLogger(ConnectionManager.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Disconnect listeners are told in every case, including when nothing was connected or the
        // close failed.
        fireDisconnect();
    }
    
     /**
     * Establish connection success
    */
    private void connectSuccess() {
        MyLogger.log(Level.INFO, "------->连接成功");
        try {
            // Set before the receiver starts, since onReceive drops every command while this flag
            // is false.
            bConnected = true;
            // A Receiver thread is started on the first successful connect. It loops forever over
            // the shared queue.
            synchronized (queue) {
                // The null check under the queue lock gives one Receiver for the instance's
                // lifetime, even if two successful connects race.
                if (receiverThread == null) {
                    receiverThread = new Thread(new Receiver(queue));
                    receiverThread.start();
                }
            }
            
            // Example: with no reply, a greeting goes out every 500 ms until the Receiver handles
            // a GreetingRsp or a disconnect clears bConnected; a send result of -1 has already
            // disconnected inside getGreetings, so the loop just returns.
            while (!bGetGreetings && bConnected) {
                int result = getGreetings();
                if (-1 == result) {
                    return;
                }
                Thread.sleep(500);
            }
            
        } catch (InterruptedException ex) {
            Logger.getLogger(ConnectionManager.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    private void connectFail() {
        MyLogger.log(Level.INFO, "------->连接失败");
        // Failure is reported only through connectEnd(false); disconnect listeners are not called
        // here.
        bConnected = false;
        fireConnectEnd(false);
    }
    
    
    /*
     * Start periodically requesting the phone and SD card storage data.
     */
    public void startLookupStorage() {
        // Each call starts a new polling thread. The loop needs both flags, so a call made while
        // not connected ends its thread at once.
        bLookingUpStorage = true;
        new Thread(new Runnable() {

            public void run()  {
                while (bConnected && bLookingUpStorage) {
                    try {
                        MyLogger.log(Level.WARNING, "loop in startLookupStorage");
                        // The sleep comes before the request, so the first GetStorageReq goes out
                        // 5000 ms after start, and a stop during the sleep still lets one more
                        // request go out.
                        Thread.sleep(LOOP_INTERVAL);
                    } catch (InterruptedException ex) {
                        Logger.getLogger(ConnectionManager.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    GetStorageReq req = new GetStorageReq();
                    // The GetStorageRsp reply is applied by onReceive only after both the greeting
                    // and the system info have been handled.
                    commHandler.sendPrimitive(req, 1);
                    MyLogger.log(Level.INFO, "获取手机及SD卡容量");
                }
            }
        }).start();
    }
    
    /**
     * Stop getting storage data.
    */
    public void stopLookupStorage() {
        // Only clears the flag; a running poller notices it after its current sleep and request.
        bLookingUpStorage = false;
    }
    
    /**
     * Get the device's greeting
     */
    private int getGreetings() {
        MyLogger.log(Level.INFO, "发送Greetings信息");
        GreetingReq request = new GreetingReq();
        // A result of -1 is treated as a failed send and closes the connection through
        // disconnect(true), which also fires disconnect listeners; connectSuccess then ends its
        // greeting loop.
        int result = commHandler.sendPrimitive(request, 1);
        if (-1 == result) {
            disconnect(true);
        }
        return result;
    }

    /**
     * Get the device's system information.
     */
    private void getTargetInfo() {
        MyLogger.log(Level.INFO, "获取系统信息");
        GetSysInfoReq request = new GetSysInfoReq();
        // Sent only after a compatible GreetingRsp; handling the reply in onReceive is what
        // finally reports a successful connection.
        commHandler.sendPrimitive(request, 1);
        return;
    }

    /**
     * Callback functions for connection status
     */
    private class ConnectCallback implements ICallback {

        /**
         * Returns false for entities this callback cannot handle, and true once an event was
         * handled or its info id was not recognised.
         */
        public boolean execute(TransportEntity entity) {
            // Validate entity object.
            if (!(entity instanceof ConnManageEntity)) {
                return false;
            }

            // Handle each info id.
            switch (((ConnManageEntity) entity).getInfoID()) {
                // Info id 0 closes through disconnect(false); id 1 must also be a
                // ConnDisconnectExpt before it triggers disconnect(true). Both paths fire
                // disconnect listeners.
                case 0:
                    disconnect(false);
                    break;

                case 1:
                    if (!(entity instanceof ConnDisconnectExpt)) {
                        return false;
                    }
                    disconnect(true);
                    break;

                default:
                    break;
            }

            return true;
        }
    }

    /**
     * Callback functions for grouping the receiving primitives into queue
     */
    private class ReceiveCallback implements ICallback {

        /**
         * Only BaseCommand entities are queued; anything else is dropped, yet the callback still
         * reports true.
         */
        public boolean execute(TransportEntity entity) {
            if (entity instanceof BaseCommand) {
                try {
                    // put blocks while ten commands are waiting, holding up the dispatcher thread;
                    // an interrupt during that wait drops the command after logging it.
                    queue.put((BaseCommand) entity);
                } catch (InterruptedException ex) {
                    Logger.getLogger(ConnectionManager.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            return true;
        }
    }
    
    /**
     * Handle the receiving primitives
     */
    private class Receiver implements Runnable {

        /**
         * The same queue the manager's ReceiveCallback fills, handed over by connectSuccess.
         */
        private BlockingQueue<BaseCommand> queue;

        public Receiver(
                BlockingQueue<BaseCommand> queue) {
            this.queue = queue;
        }

        public void run()  {
            // The loop has no exit condition: an interrupt is logged and the thread goes on to
            // take the next command.
            while (true) {
                try {
                    onReceive(queue.take());
                } catch (InterruptedException ex) {
                    Logger.getLogger(ConnectionManager.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }
    
    /**
     * Handle the receiving primitives
     */
    private void onReceive(BaseCommand receiveData) {
        // Commands arriving while disconnected are discarded, including ones still waiting in the
        // queue when the connection dropped.
        if (!bConnected) {
            return;
        }
        if (receiveData instanceof GreetingRsp) {
            // Only the first GreetingRsp of a session is processed; repeats caused by the 500 ms
            // resend loop in connectSuccess are ignored.
            if (bGetGreetings) {
                return;
            } else {
                bGetGreetings = true;
            }

            GreetingRsp greeting = (GreetingRsp) receiveData;
            // The version code is stored before the compatibility check, so the version tests in
            // the system-info branch below read this value.
            SystemInfo.setCurrentTargetVersion(greeting.getVersionCode());

            MyLogger.log(Level.INFO, "获得Greetings信息，当前版本是" + greeting.getVersionCode());

            // On an incompatible version, system info is never requested, so no success end is
            // fired; listeners get connectEnd(false) while the connection stays open.
            if (!SystemInfo.isCompatibleVersion()) {
                MyLogger.log(Level.INFO,
                    "*******************The version of PC Sync Tool in PC side is lower than target side!***************");
                
                fireUncompatibleVersion();
                
                return;
            }
            getTargetInfo();                    //接收完greeting后，向target请求系统信息
 
        } else if (receiveData instanceof GetSysInfoRsp) {  //获得系统信息
            // Set first, so storage and SIM notices that arrive afterwards are applied.
            bGetSystemInfo = true;
            MyLogger.log(Level.INFO, "获得系统信息");
            GetSysInfoRsp sysInfo = (GetSysInfoRsp) receiveData;
            // Version thresholds here are compared as given: the feature option list is read only
            // for targets at 1221 or above, and the SD/eMMC state only at 1208 or above.
            if (SystemInfo.getCurrentTargetVersion() >= 1221) {
                // Set the feature option of target.
                Util.setFeatureOptionlist(sysInfo.getFeatureOptionList());
            }
            SystemInfo.setContactCount(sysInfo.getContactsCount());
            SystemInfo.setMessageCount(sysInfo.getMessagesCount());
            SystemInfo.setApplicationCount(sysInfo.getApplicationsCount());
            // Any exception from the SIM contact count falls back to 0. The warning then logs the
            // exception.
            try{
                SystemInfo.setSimContactsCount(sysInfo.getSimContactsCount());
            }
            catch (Exception e){
                SystemInfo.setSimContactsCount(0);
                MyLogger.log(Level.WARNING, "SimContactsCount 获取失败:" + e);
            }
            SystemInfo.setSdWritable(sysInfo.isSdWriteable());
            if (SystemInfo.getCurrentTargetVersion() >= 1208) {
                SystemInfo.setSDCardAndEmmcState(sysInfo.getSDCardAndEmmcState());
            }
            SystemInfo.setSdMounted(sysInfo.isSdMounted());

            SystemInfo.setPhoneTotalStorage(sysInfo.getInternalTotalSpace());
            SystemInfo.setPhoneAvailableStorage(sysInfo.getInternalAvailableSpace());

            SystemInfo.setSDTotalStorage(sysInfo.getSdCardTotalSpace());
            SystemInfo.setSDAvailableStorage(sysInfo.getSdCardAvailableSpace());

            SystemInfo.setBatteryLevelPercent(sysInfo.getBatteryLevel());

            // The Android version comes from an adb query on the stored deviceNumber, not from the
            // response.
            SystemInfo.setAndroidVersion(
                    ADBProcess.getInstance().adbGetDeviceAndroidVersion(deviceNumber));
            SystemInfo.setPhoneSerialNumber(deviceNumber);
            SystemInfo.setPhoneName(deviceName);
            SystemInfo.setFirmwareVersion(sysInfo.getFirmwareVersion());
            // Version 1 targets report only SIM accessibility; version 2 and above also send
            // per-SIM details. A version below 1 leaves every SIM field in SystemInfo unchanged.
            if (SystemInfo.getCurrentTargetVersion() == 1) {
                // For version 1
                boolean bGemini = sysInfo.isGemini();
                SystemInfo.setbSimGemini(bGemini);
                if (bGemini) {
                    SystemInfo.setSimCount(2);
                    SystemInfo.setSim1Accessible(sysInfo.isSim1Accessible());
                    SystemInfo.setSim2Accessible(sysInfo.isSim2Accessible());
                } else {
                    SystemInfo.setSimCount(1);
                    SystemInfo.setSim1Accessible(sysInfo.isSimAccessible());
                }
            } else if (SystemInfo.getCurrentTargetVersion() >= 2) {
                // For version 2 or higher
                boolean bGemini = sysInfo.isGemini();
                SystemInfo.setbSimGemini(bGemini);
                // In the multi-SIM case the count starts at 2 and later checks overwrite it.
                // Example: on a 1306+ target where isGemini3Sim is false and isGemini4Sim is true,
                // the count ends at 4.
                if (bGemini) {
                    SystemInfo.setSimCount(2);
                    SystemInfo.setSim1Accessible(sysInfo.isSim1Accessible());
                    SystemInfo.setSim2Accessible(sysInfo.isSim2Accessible());
                    
                    // 3/4 SIM support.
                    if (SystemInfo.getCurrentTargetVersion() >= 1306) {
                        SystemInfo.setSim3Accessible(sysInfo.isSim3Accessible());
                        SystemInfo.setSim4Accessible(sysInfo.isSim4Accessible());
                    }
                    
                    // Accessibility is read back from SystemInfo right after being set, so details
                    // are copied only for SIMs the response marks accessible, and the network type
                    // only when CONTACT_N_USIMGROUP is not 0.
                    if (SystemInfo.isSim1Accessible()) {
                        SystemInfo.setSim1ID(sysInfo.getSim1Info().getSimId());
                        SystemInfo.setSim1Name(sysInfo.getSim1Info().getDisplayName());
                        SystemInfo.setSim1Number(sysInfo.getSim1Info().getNumber());
                        SystemInfo.setSim1Color(sysInfo.getSim1Info().getColor());
                        SystemInfo.setSim1ICCID(sysInfo.getSim1Info().getICCId());
                        if (0 != FeatureOptionControl.CONTACT_N_USIMGROUP) {
                            SystemInfo.setSim1Network(sysInfo.getSim1Info().getSIMType());
                        }
                    }
                    
                    if (SystemInfo.isSim2Accessible()) {
                        SystemInfo.setSim2ID(sysInfo.getSim2Info().getSimId());
                        SystemInfo.setSim2Name(sysInfo.getSim2Info().getDisplayName());
                        SystemInfo.setSim2Number(sysInfo.getSim2Info().getNumber());
                        SystemInfo.setSim2Color(sysInfo.getSim2Info().getColor());
                        SystemInfo.setSim2ICCID(sysInfo.getSim2Info().getICCId());
                        if (0 != FeatureOptionControl.CONTACT_N_USIMGROUP) {
                            SystemInfo.setSim2Network(sysInfo.getSim2Info().getSIMType());
                        } 
                    }
                    
                    if (SystemInfo.getCurrentTargetVersion() >= 1306) {
                        // Slots 3 and 4 are handled only on 1306+ targets; their accessibility was
                        // set above under the same version condition.
                        if (sysInfo.isGemini3Sim()) {
                            SystemInfo.setSimCount(3);
                            if (SystemInfo.isSim3Accessible()) {
                                SystemInfo.setSim3ID(sysInfo.getSim3Info().getSimId());
                                SystemInfo.setSim3Name(sysInfo.getSim3Info().getDisplayName());
                                SystemInfo.setSim3Number(sysInfo.getSim3Info().getNumber());
                                SystemInfo.setSim3Color(sysInfo.getSim3Info().getColor());
                                SystemInfo.setSim3ICCID(sysInfo.getSim3Info().getICCId());     
                                if (0 != FeatureOptionControl.CONTACT_N_USIMGROUP) {
                                    SystemInfo.setSim3Network(sysInfo.getSim3Info().getSIMType()); 
                                }
                            } 
                        }
                        
                        if (sysInfo.isGemini4Sim()) {
                            SystemInfo.setSimCount(4);
                            if (SystemInfo.isSim4Accessible()) {
                                SystemInfo.setSim4ID(sysInfo.getSim4Info().getSimId());
                                SystemInfo.setSim4Name(sysInfo.getSim4Info().getDisplayName());
                                SystemInfo.setSim4Number(sysInfo.getSim4Info().getNumber());
                                SystemInfo.setSim4Color(sysInfo.getSim4Info().getColor());
                                SystemInfo.setSim4ICCID(sysInfo.getSim4Info().getICCId());    
                                if (0 != FeatureOptionControl.CONTACT_N_USIMGROUP) {
                                    SystemInfo.setSim4Network(sysInfo.getSim4Info().getSIMType()); 
                                }
                            } 
                        }
                    }
                } else {
                    // A single-SIM target's one SIM is stored as SIM 1, taken from the getSimInfo
                    // details.
                    SystemInfo.setSimCount(1);
                    SystemInfo.setSim1Accessible(sysInfo.isSimAccessible());
                    if (SystemInfo.isSim1Accessible()) {
                        SystemInfo.setSim1ID(sysInfo.getSimInfo().getSimId());
                        SystemInfo.setSim1Name(sysInfo.getSimInfo().getDisplayName());
                        SystemInfo.setSim1Number(sysInfo.getSimInfo().getNumber());
                        SystemInfo.setSim1Color(sysInfo.getSimInfo().getColor());
                        SystemInfo.setSim1ICCID(sysInfo.getSimInfo().getICCId());
                        if (0 != FeatureOptionControl.CONTACT_N_USIMGROUP) {
                            SystemInfo.setSim1Network(sysInfo.getSimInfo().getSIMType());
                        }  
                    }
                }
                // The full SIM info list is stored for every version 2+ target; the per-slot list
                // only from 1306.
                SystemInfo.setSimInfoList(sysInfo.getSimInfoList());
                if (SystemInfo.getCurrentTargetVersion() >= 1306) {
                    SystemInfo.setSlotSimInfoList(sysInfo.getSlotInfoList());
                }
            }
            
            // Notify listeners
            fireSIMStateChange();
            // SIM state, SD state and completion are fired before connectEnd(true), so a listener
            // reacting to the connection end finds SystemInfo already filled.
            fireSDStateChange();
            fireGetSystemInfoCompleted();

            // Connection done. 
            fireConnectEnd(true);                   //获取到了所需要的所有系统信息。
            MyLogger.log(Level.INFO, "已获取全部信息");
        } else if (receiveData instanceof NotifyBatteryReq) {   
            // Battery updates are applied as soon as the connection is up, without waiting for the
            // greeting or system info.
            SystemInfo.setBatteryLevelPercent(((NotifyBatteryReq) receiveData).getBatteryLevel());
            fireNotifyBatteryInfo();
        } else if (receiveData instanceof NotifySDStateReq) {   //Receive SD card State information, insert, eject, full, writable, unwritable
            MyLogger.log(Level.INFO, "获得SD卡状态信息");
            // SD notices replace size, writability, mount state and path, and are also not gated
            // on the greeting; phone storage is left as it was.
            SystemInfo.setSDTotalStorage(((NotifySDStateReq) receiveData).getSdCardTotalSpace());
            SystemInfo.setSDAvailableStorage(((NotifySDStateReq) receiveData).getSdCardAvailableSpace());
            SystemInfo.setSdWritable(((NotifySDStateReq) receiveData).isSdWriteable());
            SystemInfo.setSdMounted(((NotifySDStateReq) receiveData).isSdMounted());
            SystemInfo.setSDPath(((NotifySDStateReq) receiveData).getSdCardPath());
            fireSDStateChange();
        } else if (receiveData instanceof GetStorageRsp) {//Receive sd_total_storage,sd_available_storage,...
                // Storage replies are ignored until both the greeting and the system info have
                // been handled, so they cannot land before the full snapshot is stored.
                if (!bGetGreetings || !bGetSystemInfo) {
                    return;
                }
                MyLogger.log(Level.INFO, "获得存储信息变化");
                // Only a reply with the SD card mounted is applied; when it is unmounted, neither
                // SD nor phone storage changes and no listener fires.
                if (((GetStorageRsp) receiveData).isSdMounted()) {
                    GetStorageRsp storageInfo = (GetStorageRsp)receiveData;
                    SystemInfo.setSDTotalStorage(storageInfo.getSdCardTotalSpace());
                    SystemInfo.setSDAvailableStorage(storageInfo.getSdCardAvailableSpace());
                    SystemInfo.setSdWritable(storageInfo.isSdWriteable());
                    SystemInfo.setSdMounted(storageInfo.isSdMounted());
                    SystemInfo.setSDPath(storageInfo.getSdCardPath());
                    
                    SystemInfo.setPhoneTotalStorage(storageInfo.getInternalTotalSpace());
                    SystemInfo.setPhoneAvailableStorage(storageInfo.getInternalAvailableSpace());
                    fireSDStorageChange();
                    firePhoneStorageChange();
                }
        } else if (receiveData instanceof NotifySimStateReq) {
                // The same gate as for storage replies: SIM notices before the greeting and system
                // info are dropped.
                if (!bGetGreetings || !bGetSystemInfo) {
                    return;
                }
                MyLogger.log(Level.INFO, "获得SIM卡状态变化");
                NotifySimStateReq simInfo = (NotifySimStateReq) receiveData;
                // isInfoChanged splits the notice: true carries new SIM details and fires
                // attribute listeners; false carries a state change plus a contact count and fires
                // state and contact listeners.
                if (simInfo.isInfoChanged()) {
                    System.out.println("SIM卡信息发生变化");
                    // SIM info has changed, need to refresh SIM card menu.
                    if (simInfo.isSimAccessible()) {
                        SystemInfo.setSim1ID(simInfo.getSimDetailInfo().getSimId());
                        SystemInfo.setSim1Name(simInfo.getSimDetailInfo().getDisplayName());
                        SystemInfo.setSim1Number(simInfo.getSimDetailInfo().getNumber());
                        SystemInfo.setSim1Color(simInfo.getSimDetailInfo().getColor());
                        SystemInfo.setSim1ICCID(simInfo.getSimDetailInfo().getICCId());
                        if (0 != FeatureOptionControl.CONTACT_N_USIMGROUP) {
                            SystemInfo.setSim1Network(simInfo.getSimDetailInfo().getSIMType());
                        }
                    }
                    if (simInfo.isSim1Accessible()) {                    
                        SystemInfo.setSim1ID(simInfo.getSim1DetailInfo().getSimId());
                        SystemInfo.setSim1Name(simInfo.getSim1DetailInfo().getDisplayName());
                        SystemInfo.setSim1Number(simInfo.getSim1DetailInfo().getNumber());
                        SystemInfo.setSim1Color(simInfo.getSim1DetailInfo().getColor());
                        SystemInfo.setSim1ICCID(simInfo.getSim1DetailInfo().getICCId());
                        if (0 != FeatureOptionControl.CONTACT_N_USIMGROUP) {
                            SystemInfo.setSim1Network(simInfo.getSim1DetailInfo().getSIMType());
                        }
                    }
                    if (simInfo.isSim2Accessible()) {
                        SystemInfo.setSim2ID(simInfo.getSim2DetailInfo().getSimId());
                        SystemInfo.setSim2Name(simInfo.getSim2DetailInfo().getDisplayName());
                        SystemInfo.setSim2Number(simInfo.getSim2DetailInfo().getNumber());
                        SystemInfo.setSim2Color(simInfo.getSim2DetailInfo().getColor());
                        SystemInfo.setSim2ICCID(simInfo.getSim2DetailInfo().getICCId());
                        if (0 != FeatureOptionControl.CONTACT_N_USIMGROUP) {
                            SystemInfo.setSim2Network(simInfo.getSim2DetailInfo().getSIMType());
                        } 
                    }
                    
                    // The slot list is refreshed only for 1306+ targets.
                    if (SystemInfo.getCurrentTargetVersion() >= 1306) {
                        SystemInfo.setSlotSimInfoList(simInfo.getSlotInfoList());
                    }
                    // Notify all registered listeners that SIM attribute has
                    // changed.
                    fireSIMAttributeChange();

                } else {
                    // SIM state has changed.
                    if (SystemInfo.getCurrentTargetVersion() == 1) {
                        // For version 1 targets, the SIM count stored from the system info decides
                        // which accessibility flags are read.
                        if (SystemInfo.getSimCount() == 1) {
                            SystemInfo.setSim1Accessible(simInfo.isSimAccessible());
                        } else {
                            SystemInfo.setSim1Accessible(simInfo.isSim1Accessible());
                            SystemInfo.setSim2Accessible(simInfo.isSim2Accessible());
                        }
                    } else if (SystemInfo.getCurrentTargetVersion() >= 2) {
                        // For multi-SIM targets, both SIMs' details are copied whatever their
                        // accessibility, so the notice has to carry both detail objects.
                        if (SystemInfo.isbSimGemini()) {
                            SystemInfo.setSim1Accessible(simInfo.isSim1Accessible());                                
                            SystemInfo.setSim1ID(simInfo.getSim1DetailInfo().getSimId());
                            SystemInfo.setSim1Name(simInfo.getSim1DetailInfo().getDisplayName());
                            SystemInfo.setSim1Number(simInfo.getSim1DetailInfo().getNumber());
                            SystemInfo.setSim1Color(simInfo.getSim1DetailInfo().getColor());
                            SystemInfo.setSim1ICCID(simInfo.getSim1DetailInfo().getICCId());
                            if (0 != FeatureOptionControl.CONTACT_N_USIMGROUP) {
                                SystemInfo.setSim1Network(simInfo.getSim1DetailInfo().getSIMType());
                            }                           
                            SystemInfo.setSim2Accessible(simInfo.isSim2Accessible());   
                            SystemInfo.setSim2ID(simInfo.getSim2DetailInfo().getSimId());
                            SystemInfo.setSim2Name(simInfo.getSim2DetailInfo().getDisplayName());
                            SystemInfo.setSim2Number(simInfo.getSim2DetailInfo().getNumber());
                            SystemInfo.setSim2Color(simInfo.getSim2DetailInfo().getColor());
                            SystemInfo.setSim2ICCID(simInfo.getSim2DetailInfo().getICCId());
                            if (0 != FeatureOptionControl.CONTACT_N_USIMGROUP) {
                                SystemInfo.setSim2Network(simInfo.getSim2DetailInfo().getSIMType());
                            }
                        } else {
                            SystemInfo.setSim1Accessible(simInfo.isSimAccessible());
                            SystemInfo.setSim1ID(simInfo.getSimDetailInfo().getSimId());
                            SystemInfo.setSim1Name(simInfo.getSimDetailInfo().getDisplayName());
                            SystemInfo.setSim1Number(simInfo.getSimDetailInfo().getNumber());
                            SystemInfo.setSim1Color(simInfo.getSimDetailInfo().getColor());
                            SystemInfo.setSim1ICCID(simInfo.getSimDetailInfo().getICCId());
                            if (0 != FeatureOptionControl.CONTACT_N_USIMGROUP) {
                                SystemInfo.setSim1Network(simInfo.getSimDetailInfo().getSIMType());
                            }
                        }
                    }

                    // The contact count changes only on this state-change path, which is why
                    // contact listeners fire only here.
                    SystemInfo.setContactCount(simInfo.getContactsCount());
                    
                    // Notify all registered listeners that SIM state has
                    // changed.
                    fireSIMStateChange();
                    // Contact count also changed.
                    fireContactCountsChange();

                }
        } else
        {
            if (receiveData instanceof SysInfoBatchRsp) {
                // Each bundled command goes back through onReceive in list order, so a batch may
                // mix greeting, system info and notices, and each keeps its own gating.
                for (int i = 0; i < ((SysInfoBatchRsp) receiveData).getCommands().size(); ++i) {
                    this.onReceive(((SysInfoBatchRsp) receiveData).getCommands().get(i));
                }
            }else if (receiveData instanceof GetAccountInfoRsp) {
                GetAccountInfoRsp rsp = (GetAccountInfoRsp) receiveData;
                // The account info is stored even when null; the IMEI is copied only from a
                // non-null one.
                SystemInfo.setAccountInfo(rsp.getAccountInfo());
                if (rsp.getAccountInfo() != null) {
                    SystemInfo.setImei(rsp.getAccountInfo().getImei());
                }
                // A cloud login is tried only when a user id is present, using the stored
                // password, IMEI and main window; the full contact sync flag is then set to false.
                if(   SystemInfo.getAccountInfo() != null &&SystemInfo.getAccountInfo().getUserId() != null) {
                    CloudHelper.attemptLogin(SystemInfo.getAccountInfo().getUserId(), SystemInfo.getAccountInfo().getPassword(),SystemInfo.getImei(),
                            MainFrame.mainWindow);
                    SystemInfo.setIsFullSyncContact(false);
                }
           
            }
        }
    }

    /**
     * Get device name.
     * 
     * @return device name.
     */
    public String getDeviceName() {
            return deviceName;
    }

    /**
     * Set device name.
     * 
     * @param deviceName
     *            device name.
     */
    public void setDeviceName(String deviceName) {
        // Changes only the stored value; the next system-info reply copies it into SystemInfo.
        this.deviceName = deviceName;
    }

    /**
     * Get device number.
     * 
     * @return device number.
     */
    public String getDeviceNumber() {
        return deviceNumber;
    }

    /**
     * Set device number.
     * 
     * @param deviceNumber
     *            device number.
     */
    public void setDeviceNumber(String deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    /**
     * Get connection status.
     * 
     * @return true if connected, otherwise false.
     */
    public boolean isConnected() {
        // Reads the volatile flag, so any thread sees the latest connect or disconnect result.
        return bConnected;
    }
}
