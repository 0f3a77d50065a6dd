/*
 * Event marking a finished download; it carries only its sender, read through getSource().
 */
package com.ralsadex.host.task_list.events;

import java.util.EventObject;

/**
 * @Function: Downloading Completed
 */
public class DownloadEndEvent extends EventObject{
    
    Object source;

    public DownloadEndEvent(Object source) {
        super(source);
    }
    
}
