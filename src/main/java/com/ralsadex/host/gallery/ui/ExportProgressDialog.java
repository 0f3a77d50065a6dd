/*
 * Shows progress while files are fetched from the device through GalleryManager, either exported
 * to a PC folder or copied for playback. It registers itself as a GetFileListener on construction.
 * Each OnGetFileProgressChanged event updates the progress bar and either a percentage (play mode)
 * or a "done / total" count (export mode). When an event marks one file done, it notifies
 * GalleryFolderPanel's acyncGetFileInfo monitor. When an event marks the whole transfer done, the
 * dialog closes, unregisters, and then opens the played file or reports export success or failure.
 */
package com.ralsadex.host.gallery.ui;

import com.mediatek.apst.host.connection.ConnectionManager;
import com.ralsadex.host.gallery.GalleryManager;
import com.ralsadex.host.gallery.events.GetAllGalleryFileInfoFinishedEvent;
import com.ralsadex.host.gallery.events.GetFileProgressChangedEvent;
import com.ralsadex.host.gallery.events.GetFolderCoverFinishedEvent;
import com.ralsadex.host.gallery.events.GetPreviewFinishedEvent;
import com.ralsadex.host.gallery.listeners.GetFileListener;
import com.ralsadex.host.gui.noticePanel.NoticeProcessPanel;
import com.ralsadex.host.main.NewJFrameMain;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.ui.JDialogAPSTOption;

import java.awt.Desktop;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

public class ExportProgressDialog extends NoticeProcessPanel implements GetFileListener{

    /**
     * totalNum is the fixed denominator of the export count text; curNum counts only files that
     * finished without an exception, so it can end below totalNum.
     */
    int totalNum = 0;
    int curNum = 0;
    /**
     * Once any file fails this stays set, and at the final event it selects the error message over
     * the finished dialog.
     */
    boolean exportFailed = false;
    /**
     * In play mode the text shows a percentage and the finished file is opened; otherwise it shows
     * "done / total" and folderPath_PC is handed to ExportFinishedDialog.
     */
    boolean loadForPlay;
    String folderPath_PC;

    public ExportProgressDialog(Frame parent, boolean modal,int num,boolean isLoadForPlay,String mfolderPath_PC)
    {
        super(parent, modal);
        totalNum = num;
        loadForPlay = isLoadForPlay;
        folderPath_PC = mfolderPath_PC;
        // Registering here, before the caller starts the transfer, lets the dialog receive the
        // first progress event; each closing path unregisters again.
        GalleryManager.getInstance().addGetFileDataFinishedListener(this);
        String title;
        String text;
        String s1_text;
        if(loadForPlay)
        {
            title = LanguageBundle.getBundle().getString("Gallery_Play");
            text = LanguageBundle.getBundle().getString("Gallery_Tip7");
            s1_text="0%";
            setNoticeImage(new ImageIcon(getClass().getResource("/Resource/wave2/communal/ic_pop_play.png")));
        }else
        {
            title = LanguageBundle.getBundle().getString("Common_Export");
            text = LanguageBundle.getBundle().getString("Gallery_Tip1");
            s1_text = curNum+" / "+totalNum;
            setNoticeImage(new ImageIcon(getClass().getResource("/Resource/wave2/communal/ic_pop_export.png")));
        }

        setNoticeTitle(title);
        setNoticeText(text);
        setProcessText(s1_text);
        setProcess(0);
        setNoticeCancelText(LanguageBundle.getBundle().getString("Cancel"));
    }

    @Override
    public void onCancel()
    {
        // When disconnected, the dialog only unregisters and closes, without stopping the manager.
        // Otherwise both buttons are disabled before closing.
        if(!ConnectionManager.getInstance().isConnected())
        {
            GalleryManager.getInstance().removeGetFileDataFinishedListener(this);
            this.dispose();
            return;
        }
        // While connected, exporting is stopped and the manager closed before the panel itself is
        // closed.
        GalleryManager.getInstance().stopExporting();
        GalleryManager.getInstance().close();
        System.out.print("--GalleryManager--"+"取消"+"---");
        noticeClose.setEnabled(false);
        noticeCancel.setEnabled(false);
        super.onClose();
        this.dispose();
    }

    @Override
    public void onClose()
    {
        // Follows the same steps as onCancel, so closing ends the transfer the same way cancelling
        // does; only the printed label differs.
        if(!ConnectionManager.getInstance().isConnected())
        {
            GalleryManager.getInstance().removeGetFileDataFinishedListener(this);
            this.dispose();
            return;
        }
       
        GalleryManager.getInstance().stopExporting();
        GalleryManager.getInstance().close();
        System.out.print("--GalleryManager--"+"关闭"+"---");
        noticeClose.setEnabled(false);
        noticeCancel.setEnabled(false);
        super.onClose();
        this.dispose();
    }

    /**
     * Preview, file-info and cover events are not used here; the empty bodies satisfy
     * GetFileListener.
     */
    @Override
    public void OnGetPreviewFinished(final GetPreviewFinishedEvent evt)
    {

    }

    @Override
    public void OnGetFileProgressChanged(final GetFileProgressChangedEvent evt)
    {

        // Per-file completion: a file with an exception marks the whole export failed, and in play
        // mode the percentage text is refreshed instead of the count.
        if(evt.isFinishedGetOneFile())
        {
            if(evt.isException())
            {
                exportFailed = true;
            }
            String s1_text;
            if(loadForPlay)
            {
                s1_text = evt.getCurProgress()+"%";
                setProcessText(s1_text);
            }else
            {
                // curNum rises once per file exported without an exception, e.g. the third file
                // shows "3 / 10" when totalNum is 10 and none failed.
                if(!evt.isException())
                {
                    curNum++;
                }
                s1_text = curNum+" / "+totalNum;
                setProcessText(s1_text);
            }

            if(evt.isStop())
            {
                GalleryManager.getInstance().bStopExporting = true;
            }

            // notify must run while holding the monitor of acyncGetFileInfo, or Java throws
            // IllegalMonitorStateException; it wakes at most one thread waiting on that object.
            synchronized(GalleryFolderPanel.getInstance().acyncGetFileInfo)
            {
                GalleryFolderPanel.getInstance().acyncGetFileInfo.notify();
            }
            
        }

        // Intermediate progress: a stop closes and unregisters the dialog, yet the bar is still
        // set to this event's getCurProgress.
        if(!evt.isFinished())
        {
            if(evt.isStop())
            {
                dispose();
                GalleryManager.getInstance().removeGetFileDataFinishedListener(this);
            }

            String s1_text="";
            if(loadForPlay)
            {
                s1_text = evt.getCurProgress()+"%";
                setProcessText(s1_text);
            }

            setProcess(evt.getCurProgress());
            
        }else//进入该分支就代表,统一下载完毕
        {
          // Playback opens the file only at 100% when not stopped. Export instead shows
          // ExportFinishedDialog for folderPath_PC, or an error when a file failed.
          dispose();

          if(loadForPlay)
          {
                if(evt.getCurProgress()>=100&&!evt.isStop())
                {
                    try
                    {
                        // Desktop.open hands the local copy to the system's default application;
                        // an invalid path or an IO error is only logged.
                        Desktop.getDesktop().open(new File(evt.getFilePath_PC()));
                    } catch (IllegalArgumentException ex) {
                        Logger.getLogger(ExportProgressDialog.class.getName()).log(Level.SEVERE, null, ex);
                    }catch (IOException ex)
                    {
                        Logger.getLogger(ExportProgressDialog.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }else if(exportFailed)
            {
                // Failure takes precedence over success: with totalNum 10 and one file reporting
                // an exception, the count ends at "9 / 10" and this message replaces
                // ExportFinishedDialog.
                JDialogAPSTOption.showErrorMessage(LanguageBundle.getBundle().getString("ExportEvent_FileError"));
            }else
            {
                ExportFinishedDialog export = new ExportFinishedDialog(NewJFrameMain.getInstance(), true,folderPath_PC);
                export.setVisible(true);
            }
          // Runs after every outcome of the final event, so later events no longer reach this
          // disposed dialog.
          GalleryManager.getInstance().removeGetFileDataFinishedListener(this);
        }

    }

    @Override
    public void OnGetAllGalleryFileInfoFinished(GetAllGalleryFileInfoFinishedEvent evt)
    {

    }

    @Override
    public void onGetFolderCoverFinished(GetFolderCoverFinishedEvent evt)
    {
        
    }
    

}
