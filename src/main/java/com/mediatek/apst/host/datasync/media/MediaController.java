/*
 * Connects the media sync panel to the device link. installCommHandler registers a callback under
 * the value 1048576, which sendCommand also uses, and every received BaseCommand is queued to a
 * ThreadUpdateTable worker. InitPanel starts that worker and creates the panel. startSync,
 * setSyncPaused, getSyncMediaView, setCmdRespListener and incoming commands all depend on
 * InitPanel having run first, because jp and thread are null until then.
 */
package com.mediatek.apst.host.datasync.media;

import com.mediatek.apst.util.command.BaseCommand;
import com.mediatek.apst.util.communication.common.CommHandler;
import com.mediatek.apst.util.communication.common.Dispatcher;
import com.mediatek.apst.util.communication.common.ICallback;
import com.mediatek.apst.util.communication.common.TransportEntity;
import com.mediatek.apst.util.entity.contacts.RawContact;

import javax.swing.JFrame;

/**
 * Controller of the media sync module */

public class MediaController {

    private String dev = null;

    private CommHandler commHandler = null;

    private Dispatcher commDispatcher = null;

    private ThreadUpdateTable thread = null;

    private JFrame parentFrame = null;

    private JPanelMediaSync jp;

    public MediaController(String dev,JFrame parentFrame) {
        this.dev = dev;
        this.parentFrame = parentFrame;

    }

    public JPanelMediaSync getSyncMediaView() {
        return jp;
    }

    public void installCommHandler(CommHandler commHandler,
            Dispatcher commDispatcher) {
        this.commHandler = commHandler;
        this.commDispatcher = commDispatcher;

        // Uses the same value that sendCommand passes to sendPrimitive.
        this.commDispatcher.installCallback(
                1048576,
                new ReceiveCallback());
        System.out.println("in installCommHandler!");
    }

    public void InitPanel() {
        thread = new ThreadUpdateTable();
        thread.start();
        jp = new JPanelMediaSync(parentFrame);
        jp.Init(dev, this);
    }

    public void startSync() {
        System.out.println(" 1、public void startSync()");
        // The panel is initialised again before each sync, so it uses the current device and
        // controller.
        jp.Init(dev, this);
        jp.startSync();
    }

    public void setSyncPaused(boolean b) {
        jp.setSyncPaused(b);
    }

    public int sendCommand(TransportEntity entity) {
        // If no handler is installed, nothing is sent and 0 is returned.
        if (null != commHandler) {
            return commHandler.sendPrimitive(entity,
                    1048576);
        }
        return 0;
    }

    /**
     * Passes received commands to the update thread.
     */
    class ReceiveCallback implements ICallback {
        public boolean execute(TransportEntity entity) {
            if (entity instanceof BaseCommand) {
                try {
                    onReceive((BaseCommand) entity);
                } catch (RawContact.UnknownContactDataTypeException e) {
                    System.out.println("OnReceive error.");
                }
            } else {
                System.out
                        .println("The receive data is not the type of BaseCommand");
            }
            // Returns true for every entity, including ones that are not a BaseCommand.
            return true;
        }
    }

    private void onReceive(BaseCommand receiveData)
            throws RawContact.UnknownContactDataTypeException {

        // The command is handed to the worker thread's queue instead of being processed on the
        // callback's thread.
        thread.enqueue(receiveData);
    }

    public void setCmdRespListener(CmdRespListener listener) {
        thread.registerCmdRespListener(listener);
    }
}
