package com.ralsadex.host.task_list;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * @Function: Process the queued install entities one by one
 */
class InstallEntityProcessor extends Thread{
    
    final TaskListManager manager;
    
    InstallEntityProcessor(TaskListManager listManager){
        this.manager = listManager;
    }
    
    /**
     * Runs forever, one task at a time. start() blocks until download and install finish, so tasks
     * never overlap. When the queue is idle or stopped it polls once a second.
     */
    @Override
    public void run(){
        while(true){
            //Install process checkout installEntityList
            boolean hasTask;
            synchronized (this.manager.installEntityList){
                hasTask = !this.manager.installEntityList.isEmpty() && this.manager.stopProcess == false;
            }
            if(hasTask){      //take the next task when the queue has one and processing isn't stopped
                synchronized (this.manager.installEntityList){
                    // Takes the oldest task first, so tasks run in the order they were added.
                    this.manager.curInstallEntity = (InstallEntity)this.manager.installEntityList.remove(0);
                }
                
                if(this.manager.curInstallEntity != null){
                    this.manager.curInstallEntity.start();      //start downloading and installing
                    this.manager.curInstallEntity = null;
                }
            }else{       //nothing to process, wait
                try{
                    Thread.sleep(1000);
                }catch(InterruptedException ex){
                    Logger.getLogger(TaskListManager.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }
}
