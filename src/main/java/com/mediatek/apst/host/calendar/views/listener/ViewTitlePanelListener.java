/*
 * Handles the header panel's add, import, export and refresh buttons, using the calendar panel,
 * manager, CalUtil, event list and views stored in the shared Session. Add shows the operator view
 * set up to create a new event and disables every navigation button that is not selected. Import
 * and export each pick an .ics file, then run a Callable on an executor while a CalendarWaiting
 * dialog is shown. Each callable closes that dialog when its work ends. Import adds each parsed
 * event that is not already present to the displayed calendar. Export writes events to the chosen
 * file, and its listener blocks on the task's result. Refresh shows a waiting panel and reloads
 * the calendar view on a new thread.
 */
package com.mediatek.apst.host.calendar.views.listener;

import com.mediatek.apst.host.calendar.CalendarManager;
import com.mediatek.apst.host.calendar.CalendarView;
import com.mediatek.apst.host.calendar.framework.Session;
import com.mediatek.apst.host.calendar.listeners.CalendarListenerImpl;
import com.mediatek.apst.host.calendar.model.EventDetailsBean;
import com.mediatek.apst.host.calendar.model.EventViewBean;
import com.mediatek.apst.host.calendar.port.AddCal;
import com.mediatek.apst.host.calendar.port.ParseCal;
import com.mediatek.apst.host.calendar.util.CalUtil;
import com.mediatek.apst.host.calendar.util.DateInterval;
import com.mediatek.apst.host.calendar.util.ObservableEventList;
import com.mediatek.apst.host.calendar.views.CalendarPanel;
import com.mediatek.apst.host.calendar.views.NaviView;
import com.mediatek.apst.host.calendar.views.OperatorView;
import com.mediatek.apst.host.calendar.widget.CalendarWaiting;
import com.mediatek.apst.host.connection.ConnectionManager;
import com.mediatek.apst.host.main.JFrameMain;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.ui.AntiAliasedFileChooser;
import com.mediatek.apst.host.util.ui.JDialogAPSTOption;
import com.mediatek.apst.host.util.ui.JPanelWaiting;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import javax.swing.JFileChooser;
import javax.swing.JToggleButton;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

/**
 * <code>ViewTitlePanelListener</code>. Listeners of header panel
 */
public class ViewTitlePanelListener{

    /** 
    * <strong>Summary</strong>:add button action performed  
    */
    public void AddButtonListener(ActionEvent e){
        // The calendar panel must already be stored in the Session, or the next call fails with a
        // NullPointerException.
        CalendarPanel calendarPanel = (CalendarPanel) Session.getAttribute("calendarPanel");

        calendarPanel.getOperatorView().getDeleteButton().setVisible(false);

        calendarPanel.getViewTMPPanel().setVisible(false);
        calendarPanel.getOperatorView().setVisible(true);
        // BorderLayout keeps one component per region, so the operator view takes the center slot
        // of the separator panel.
        calendarPanel.getSeparatorPanel().add(calendarPanel.getOperatorView(),
                BorderLayout.CENTER);

        // The shown date's label text gets " 00:00" added, so the new event starts at midnight of
        // the shown date.
        String dateStr = calendarPanel.getTimePanel().getTimeLabel();
        dateStr += " 00:00";
        calendarPanel.getOperatorView().setInitializeState(dateStr);
        calendarPanel.getOperatorView().getDeleteButton().setVisible(false);
        // In create mode only the plain save button is visible; the edit-save and delete buttons
        // stay hidden.
        calendarPanel.getOperatorView().getSaveEditButton().setVisible(false);
        calendarPanel.getOperatorView().getSaveButton().setVisible(true);
        calendarPanel.getOperatorView().getScrollPane().setPreferredSize(new Dimension(685, 280));
        calendarPanel.getOperatorView().setOccurenceEvent(false);
        // isThisForm is static, so this flag is shared by every OperatorView.
        OperatorView.isThisForm = true;

        // disable the navigation buttons that are not selected while editing
        List<JToggleButton> btnList = ((NaviView) Session
                .getAttribute("naviPanel")).getBtnList();
        // The selected button stays enabled so the current view remains, while switching to
        // another view is blocked during editing.
        for (int i = 0, j = btnList.size(); i < j; i++) {
            if (btnList.get(i).isSelected()) {
                continue;
            }
            btnList.get(i).setEnabled(false);
        }
        calendarPanel = null;
        btnList = null;
    }
    
    /** 
    * <strong>Summary</strong>: import event button action performed      
    */
    public void ImportButtonListener(ActionEvent arg0) {
        // make the file chooser read only
        UIManager.put("FileChooser.readOnly", Boolean.TRUE);

        JFileChooser fileChooser = new AntiAliasedFileChooser();

        // Directories pass so the user can browse into them. Files pass only if the lower-cased
        // name ends in ".ics", so "Agenda.ICS" is accepted.
        fileChooser.addChoosableFileFilter(new FileFilter() {
            
            /*
             * (non-Javadoc)
             * 
             * @see javax.swing.filechooser.FileFilter#accept(java.io.File)
             */
            @Override
            public boolean accept(File file) {
                if (file.isDirectory()) {
                    return true;
                } else {
                    return file.getName().toLowerCase().endsWith(".ics");
                }
            }
            
            /*
             * (non-Javadoc)
             * 
             * @see javax.swing.filechooser.FileFilter#getDescription()
             */
            @Override
            public String getDescription() {
                return LanguageBundle.getBundle().getString("ImportEvent_File");
            }
        });

        // With a null parent the modal dialog is not tied to any window. Only a confirmed choice
        // returns APPROVE_OPTION.
        int returnValue = fileChooser.showOpenDialog(null);

        if (returnValue == JFileChooser.APPROVE_OPTION) {

            File selectedFile = fileChooser.getSelectedFile();

            // The file is checked before any thread starts. A broken file shows an error and the
            // import stops here.
            if (!ParseCal.isCorrect(selectedFile.getPath())) {
                JDialogAPSTOption.showErrorMessage(LanguageBundle.getBundle()
                        .getString("ImportEvent_FileBroken"));
                return;
            }

            // The pool is sized to the processor count, but only the one import task is submitted.
            ExecutorService exec = Executors.newFixedThreadPool(Runtime
                    .getRuntime().availableProcessors());
            final CalendarWaiting instance = new CalendarWaiting();

            Callable<Boolean> call = new ImportCallable(instance, selectedFile);

            FutureTask<Boolean> task = new FutureTask<Boolean>(call);

            exec.execute(task);

            // The waiting dialog is shown after the task is submitted. ImportCallable.call closes
            // it when the import ends.
            instance.setVisible(true);
            selectedFile = null;
            call = null;
            task = null;
            exec = null;
        }
        fileChooser = null;
    }

    /**
     * <code>ImportCallable</code>. import events to local
     */
    private class ImportCallable implements Callable<Boolean> {
        
        /**
         * instance
         */
        private CalendarWaiting instance;
        
        /**
         * the file to import
         */
        private File selectedFile;

        /**
         * default constructor
         * @param instance the instance of CalendarWaiting
         * @param file the file to import
         */
        public ImportCallable(CalendarWaiting instance,
                File file) {
            // Stores the dialog to update and close, and the file chosen by the user.
            this.instance = instance;
            this.selectedFile = file;
        }
        
        /*
         * (non-Javadoc)
         * 
         * @see java.util.concurrent.Callable#call()
         */
        @Override
        public Boolean call() throws Exception {

            // get agenda info
            String displayID = ((CalendarManager) Session.getAttribute("manager")).getDisplayID();
            // The display name is later used as the key into displayMails to find the owner
            // address for each imported event.
            String displayName = ((CalendarManager) Session.getAttribute("manager")).getDisplayName();
            HashMap<String, String> displayMails = ((CalendarManager) Session.getAttribute("manager")).getDisplayMail();

            // Runs on the executor thread and updates the waiting dialog's text while parsing.
            this.instance.setTipText(LanguageBundle.getBundle().getString(
                    "ImportEvent_Waiting"));

            ArrayList<EventDetailsBean> eventList = null;

            try {
                eventList = new ArrayList<EventDetailsBean>();

                // The parsed list replaces the empty one. If parsing throws, the broken-file error
                // is shown.
                eventList = ParseCal.parse(this.selectedFile.getPath());
            } catch (Exception e) {
                e.printStackTrace();
                JDialogAPSTOption.showErrorMessage(LanguageBundle.getBundle()
                        .getString("ImportEvent_FileBroken"));
            }

            int successCount = 0;
            int occurrenceCount = 0;
            for(EventDetailsBean bean : eventList){
                // Each imported event gets the current time in milliseconds as its last-modify
                // stamp.
                bean.setLastModify(new Date().getTime());// change the last modify date
                // An event with a null or empty reminder keeps its reminders unchanged. Any other
                // value is converted by CalUtil into minutes for display.
                if(bean.getOriginReminder() == null || bean.getOriginReminder().equals("")){

                }else{
                    bean.setReminds(((CalUtil)Session.getAttribute("calUtil")).getReminderMinutesToDisplay(bean.getOriginReminder()));
                }
                // The repetition is converted from the event's start time in milliseconds, its
                // original repetition rule and the configured locale.
                bean.setRepetition(((CalUtil)Session.getAttribute("calUtil")).getRepetition2PC(bean.getTimeFrom().getTimeInMillis(),
                        bean.getOriginRepetition(), ConfigFile.getLangLocale()));
                // Every event is moved into the displayed calendar, whatever calendar it came
                // from. Long.parseLong throws NumberFormatException if displayID is not numeric.
                bean.setCalendarId(Long.parseLong(displayID));
                bean.setCalendarOwner(displayMails.get(displayName));
                // Events CalUtil reports as already present are only counted, never added again.
                boolean alreadyPresent = ((CalUtil)Session.getAttribute("calUtil")).containsEvent(bean);
                if(alreadyPresent){
                    occurrenceCount++;
                }else{

                    try {
                        // The interval spans the event's start and end times.
                        DateInterval di = new DateInterval(bean.getTimeFrom()
                                .getTime(),
                                bean.getTimeTo().getTime());

                        ((CalendarListenerImpl)Session.getAttribute("listenerImpl")).addEvent(displayID, di, bean);
                        // Counted only when addEvent returns without throwing. A failure shows its
                        // own error, and the loop goes on to the next event.
                        successCount++;
                        di = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                        JDialogAPSTOption.showErrorMessage(LanguageBundle
                                .getBundle().getString("ImportEvent_Error"));
                    }
                }
                bean = null;
            }

            // The dialog closes when every event was already present, or when every event was
            // added or already present and at least one was added; an empty list meets both
            // conditions, so both messages appear. When an event failed to be added it closes
            // with no further message, each failure having shown its error.
            if(occurrenceCount == eventList.size()){
                this.instance.undisplay();
                JDialogAPSTOption.showErrorMessage(LanguageBundle
                        .getBundle().getString("ImportEvent_OccurrenceEvent"));
            }
            
            // Example with three events: one present and two added gives 3 == 3 and successCount >
            // 0, so the success tip appears. All three present fails here because successCount is
            // 0 and occurrenceCount is not 0. One failure gives 2 < 3, so only the next check
            // closes the dialog.
            if (successCount + occurrenceCount == eventList.size() && (successCount > 0 || occurrenceCount == 0)) {
                this.instance.undisplay();
                JDialogAPSTOption.showTipMessage(LanguageBundle.getBundle()
                        .getString("ImportEvent_Success"));
            }
            if (successCount + occurrenceCount < eventList.size()) {
                this.instance.undisplay();
            }
            displayID = null;
            displayName = null;
            displayMails = null;
            eventList = null;
            // The import listener never reads the task's result, so null is returned.
            return null;
        }
    }

    /** 
    * <strong>Summary</strong>:export events to a file  
    */
    public void ExportButtonListener(ActionEvent arg0) {
        ObservableEventList eventList = ((ObservableEventList) Session
                .getAttribute("eventDataList"));
        // An empty list shows the empty-event tip, and no file chooser opens.
        if (eventList.size() == 0) {
            JDialogAPSTOption.showTipMessage(LanguageBundle.getBundle()
                    .getString("Emtry_Event"));
            return;
        }else if(eventList.size()>0){
            // Counts the events whose calendar id matches the displayed calendar. If there are
            // none, the same tip is shown and export stops.
            String displayID = ((CalendarManager) Session.getAttribute("manager")).getDisplayID();
            int count = 0;
            for(EventViewBean bean : eventList.getList()){
                if(bean.getDetails().getCalendarId().equals(Long.parseLong(displayID))){
                    count++;
                }
            }
            if(count == 0){
                JDialogAPSTOption.showTipMessage(LanguageBundle.getBundle()
                        .getString("Emtry_Event"));
                return;
            }

        }

        JFileChooser fileChooser = new AntiAliasedFileChooser();

        fileChooser.addChoosableFileFilter(new FileFilter() {
            
            /*
             * (non-Javadoc)
             * 
             * @see javax.swing.filechooser.FileFilter#accept(java.io.File)
             */
            @Override
            public boolean accept(File file) {
                if (file.isDirectory()) {
                    return true;
                } else {
                    return file.getName().toLowerCase().endsWith(".ics");
                }
            }
            
            /*
             * (non-Javadoc)
             * 
             * @see javax.swing.filechooser.FileFilter#getDescription()
             */
            @Override
            public String getDescription() {
                return LanguageBundle.getBundle().getString("ImportEvent_File");
            }
        });

        // The save dialog uses the same .ics filter as import.
        int returnValue = fileChooser.showSaveDialog(null);

        if (returnValue == JFileChooser.APPROVE_OPTION) {
           
            String name = fileChooser.getSelectedFile().getName();

            // ".ics" is searched anywhere in the name and case-sensitively. "cal" becomes
            // "cal.ics", "a.ics.bak" stays as typed, and "cal.ICS" becomes "cal.ICS.ics".
            int index = name.indexOf(".ics");
            
            if (index == -1) {
                name += ".ics";
            }

            // The chooser's current directory gives the folder part of the target path.
            String path = fileChooser.getCurrentDirectory().getPath();

            // saveFile is used only for the existence check. ExportCallable joins the path and
            // name the same way.
            File saveFile = new File(path + File.separator + name);

            // export unless the overwrite prompt returns another answer than 1 or 2
            int i = 1;

            if (saveFile.exists()) {
                // Only an existing file triggers the prompt; the answer replaces the default of 1.
                i = JDialogAPSTOption.showYesNoMessage(LanguageBundle
                        .getBundle().getString("ExportEvent_FileExisted"));
            }

            if (i == 1 | i == 2) {

                try {
                    ExecutorService exec = Executors.newFixedThreadPool(Runtime
                            .getRuntime().availableProcessors());
                    // The HashSet drops details that are equal under EventDetailsBean's equals and
                    // hashCode, so each distinct detail is written once.
                    HashSet<EventDetailsBean> details = new HashSet<EventDetailsBean>();
                    
                    for (EventViewBean eventViewBean : eventList.getList()) {
                        details.add(eventViewBean.getDetails());
                    }
                    CalendarWaiting instance = new CalendarWaiting();
                    Callable<Boolean> call = new ExportCallable(details,
                            path, name, instance);
                    FutureTask<Boolean> task = new FutureTask<Boolean>(
                            call);
                    
                    exec.execute(task);
                    // The waiting dialog is shown while the export runs on the executor thread.
                    instance.setVisible(true);
                    // The success tip appears only if the export wrote the file; a failed one
                    // shows the error.
                    if (task.get()) {
                        exec = null;
                        instance = null;
                        call = null;
                        task = null;
                        details = null;
                        saveFile = null;
                        eventList = null;
                        fileChooser = null;

                        JDialogAPSTOption.showTipMessage(LanguageBundle
                                .getBundle().getString(
                                        "ExportEvent_FileSuccess"));
                    } else {
                        JDialogAPSTOption.showErrorMessage(LanguageBundle
                                .getBundle().getString("ExportEvent_FileError"));
                    }

                } catch (Exception e) {
                    // task.get wraps an exception thrown inside ExportCallable.call in an
                    // ExecutionException, which lands here and shows the file error.
                    JDialogAPSTOption.showErrorMessage(LanguageBundle
                            .getBundle().getString("ExportEvent_FileError"));
                }
            }
        }
    }

    /**
     * <code>ExportCallable</code>. export selected events to a file which 
     * user choose
     */
    private class ExportCallable implements Callable<Boolean> {
        
        /** export file name */
        private String saveName;

        /** export file's path */
        private String savePath;

        /** instance */
        private CalendarWaiting instance;

        /** export events */
        private HashSet<EventDetailsBean> detailsList;

        /**
         * default constructor
         * @param detailsList events to export
         * @param savePath export file's path
         * @param saveName export file name
         * @param instance the instance of calendarWaiting
         */
        public ExportCallable(HashSet<EventDetailsBean> detailsList,
                String savePath, String saveName, CalendarWaiting instance) {
            // Stores the events to write, the target folder and file name, and the waiting dialog.
            this.detailsList = detailsList;
            this.savePath = savePath;
            this.saveName = saveName;
            this.instance = instance;
        }

        /* (non-Javadoc)
         * @see java.util.concurrent.Callable#call()
         */
        @Override
        public Boolean call() throws Exception {
            // update the status of waiting panel
            instance.setTipText(LanguageBundle.getBundle().getString("ExportEvent_Waiting"));

            // The returned flag tells the export listener whether the file was written.
            boolean flag = AddCal.add(this.detailsList, this.savePath
                    + File.separator + this.saveName);

            // Closes the waiting dialog once AddCal.add has returned, before the flag goes back
            // through task.get.
            instance.undisplay();

            return flag;
        }

    }

    /** 
     * <strong>Summary</strong>:refresh button action performed  
     * <p>
     * <strong>Detail</strong>: this method is to handle the refresh event
     */
    public void refreshButtonListener(ActionEvent e) {
        // Both are final so the anonymous thread below can use them.
        final CalendarView calView = (CalendarView) 
                Session.getAttribute("calendarView");
        final JFrameMain frame = (JFrameMain) calView.getParentFrame();
        // The content panel is emptied and given a waiting panel without a progress bar. validate
        // and repaint make the swap appear at once.
        frame.getPanelContent().removeAll();
        JPanelWaiting jPanelWaiting = new JPanelWaiting();
        jPanelWaiting.setProgressbarVisible(false);
        jPanelWaiting.setText(LanguageBundle.getBundle().getString(
                "Refresh_Waiting"));
        frame.getPanelContent().add(jPanelWaiting, BorderLayout.CENTER);
        frame.getPanelContent().validate();
        frame.getPanelContent().repaint();

        // The reload runs on its own thread, so this method returns right after start and the
        // waiting panel stays visible.
        Thread thread = new Thread(){

            @Override
            public void run() {
                ((CalendarView) Session.getAttribute("calendarView"))
                        .refreshCalendar();

                // After refreshCalendar returns, the waiting panel is replaced by the calendar
                // view.
                frame.getPanelContent().removeAll();
                frame.getPanelContent().add(calView, BorderLayout.CENTER);
                frame.getPanelContent().validate();
                frame.getPanelContent().repaint();
                // Storage lookup is stopped only after the refreshed view is back in place.
                ConnectionManager.getInstance().stopLookupStorage();
            }
        };
        
        thread.start();
    }
}
