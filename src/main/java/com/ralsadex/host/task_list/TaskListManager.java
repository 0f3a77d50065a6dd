/*
 * Singleton that queues InstallEntity tasks and passes their progress events on to listeners.
 * addInstallEntity shows a task in the MainPanel, if one is set, and appends it to
 * installEntityList. The InstallEntityProcessor thread started by the constructor removes tasks
 * from the front one at a time and runs each start(), which calls back into the fire methods. The
 * list is guarded by its own lock, and stopProcess tells the processor to stop taking tasks.
 */
package com.ralsadex.host.task_list;

import com.ralsadex.host.task_list.events.DownloadExceptionEvent;
import com.ralsadex.host.task_list.events.DownloadStartEvent;
import com.ralsadex.host.task_list.events.InstallEndEvent;
import com.ralsadex.host.task_list.events.InstallStartEvent;
import com.ralsadex.host.task_list.listeners.InstallApkStatusListener;
import com.ralsadex.host.task_list.ui.MainPanel;

import java.util.ArrayList;

/**
 * 
 * @Function: Manager Task successively for Class InstallEntityProcessor
 * 
 */
public class TaskListManager {
    
    /**
     * Created lazily in getInstance(). Each new instance, including one created after
     * destroyInstance(), starts its own processor thread.
     */
    private static TaskListManager instance = null;
       
    /**
     * Raw list of InstallApkStatusListener, not synchronized; the fire methods walk it on the
     * caller's thread.
     */
    ArrayList listeners = new ArrayList();
    
    //when new tasks are added, the InstallEntity objects are added in installEntity, and wait for InstallEntityProcessor to install
    public ArrayList installEntityList = new ArrayList();
    /**
     * Set by the processor while a task's start() runs, and reset to null afterwards.
     */
    public InstallEntity curInstallEntity = null;
    
    MainPanel mainPanel;
    
    /**
     * Volatile because destroyInstance writes it from another thread while the processor loop
     * reads it; once it is true, queued tasks are no longer taken.
     */
    public volatile boolean stopProcess = false;
    
    /**
     * Synchronized so that two first callers cannot each build a manager and start two processor
     * threads.
     */
    public static synchronized TaskListManager getInstance() {
        if (instance == null) {
                instance = new TaskListManager();
        }
        return instance;
    }
    
    /**
     * A later getInstance builds a fresh manager with an empty queue and no listeners; tasks still
     * queued in the old one are not carried over.
     */
    public static synchronized void destroyInstance() {
        if (instance != null) {
            instance.stopProcess = true;
        }
        instance = null;
    }

    public TaskListManager(){
        InstallEntityProcessor installEntityProcessor = new InstallEntityProcessor(this);
        installEntityProcessor.start();
    }

    public void setMainPanel(MainPanel m_MainPanel){
        this.mainPanel = m_MainPanel;

    }
    
    public MainPanel getMainPanel(){
        return this.mainPanel;
    }

    public ArrayList getInstallEntityList(){
        return this.installEntityList;
    }
    
    public InstallEntity getCurrentInstallEntity(){
        return this.curInstallEntity;
    }
    
    /**
     * The panel is updated before queuing. A task with neither apkInfo nor a local path is still
     * queued but not displayed.
     */
    public void addInstallEntity(InstallEntity installEntity){
        if(mainPanel != null){
            if(installEntity.getApkInfo() != null) {
                mainPanel.addApkToList(installEntity.getApkInfo());
            } else if(installEntity.getLocalApkPath() != null) {
                System.out.println("************add to list" + installEntity.getPackageName());
                mainPanel.addApkToList(installEntity.getLocalApkPath(), installEntity.getPackageName(), installEntity.getIcon());
                System.out.println("==========add to list" + installEntity.getPackageName());
            }
        }
        synchronized(this.installEntityList){
            this.installEntityList.add(installEntity);
            
        }
    }
    
    public void addInstallApkStatusListener(InstallApkStatusListener listener){
        this.listeners.add(listener);
    }
    
    public void removeInstallApkStatusListener(InstallApkStatusListener listener){
        this.listeners.remove(listener);
    }
    
    /**
     * Listeners are called in the order they were added; an exception from one stops the loop and
     * reaches the caller.
     */
    public void fireDownloadException(DownloadExceptionEvent ev){
        for(int i = 0; i < listeners.size();i++){
            ((InstallApkStatusListener)listeners.get(i)).OnDownloadException(ev);
        }
    }
    
    public void fireDownloadStart(DownloadStartEvent ev){
        for(int i = 0; i < listeners.size(); i++){
            ((InstallApkStatusListener)listeners.get(i)).OnDownloadStart(ev);
        }
    }
    
    public void fireInstallEnd(InstallEndEvent ev){
        for(int i = 0; i < listeners.size();i++){
            ((InstallApkStatusListener)listeners.get(i)).OnInstallEnd(ev);
        }
    }
    
    public void fireInstallStart(InstallStartEvent ev){
        for(int i = 0; i < listeners.size();i++){
            ((InstallApkStatusListener)listeners.get(i)).OnInstallStart(ev);
        }
    }

    public ArrayList getListeners(){
            return this.listeners;
    }
}
