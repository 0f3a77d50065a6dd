/*
 * Shows an undecorated, draggable dialog that lists download-and-install tasks, one 75-pixel row
 * per task, and tracks how many rows are shown and how many have finished. A caller first builds a
 * row with initProcessCtrl, then feeds progress through SetProcess, and finally calls installApk,
 * which hides the progress widgets and hands off to installDownloadApp to install the file on a
 * worker thread. The worker posts each outcome back to the Swing event thread, where the counters,
 * the lists of successful rows and names, and the running megabyte total are updated. When the
 * finished count reaches the shown count, the total is written to ConfigFile and shown as the
 * view's tip. Resize grows the dialog with each added row until the list reaches its scroll
 * height, then lets the list scroll.
 */
package com.mediatek.apst.host.application.ui;

import com.mediatek.apst.host.application.ApplicationManager;
import com.mediatek.apst.host.application.ApplicationView;
import com.mediatek.apst.host.application.BrowserAsyinJpanel;
import com.mediatek.apst.host.sysinfo.SystemInfo;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.mozilla.interfaces.nsIWebBrowserPersist;
import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class JDialogDownloadList extends javax.swing.JDialog 
{
	/**
	 * Static, so each constructor overwrites it for every instance; holds the top-left corner that
	 * centers the dialog on the screen for the size it has at construction time.
	 */
	private static int  DEFAULT_LOCATEX = 0;	
    private static int  DEFAULT_LOCATEY = 0;
    //.................... variable definition ....................//
    JLabel      downloadStatusLabel;
    
    /**
     * Set through setBrowserPanel; the cancel handler of each row uses it to stop that row's
     * transfer.
     */
    private BrowserAsyinJpanel  browserJPanel;
    /**
     * Rows whose install succeeded, in success order; the clear button removes exactly these rows.
     * Index-aligned with mInstalledAppNameList, as both get an entry in the same success runnable.
     */
    private ArrayList           listDownloadPanels;
    private ApplicationManager  manager;
    private ApplicationView     view;
    /**
     * Rows currently listed; raised by initProcessCtrl, lowered by cancel and by clearing, and
     * passed to the view after each change.
     */
    public int                  showingTaskNum;
    /**
     * Listed rows whose install attempt has ended, successful or not; when it equals
     * showingTaskNum the running total is saved.
     */
    private int                 finishedTaskNum;
    /**
     * Running downloaded size in megabytes, loaded from ConfigFile in the full constructor and
     * raised by each successful install.
     */
    private double              hisTotalDownload;
     /**
      * Height of one task row; every row added or removed changes the list height by this amount
      * through Resize.
      */
     private final static int downloadPanelHeight = 75;
     private final static int downloadPanelWidth = 330;
    /**
     * Longest name shown in full in install status texts; longer names are cut by trimPackageName.
     */
    private final static int   mShowTipNameLimit   = 10;
    /**
     * Names of tasks added through initProcessCtrl, queried by isDownloaded; it may hold
     * duplicates, and ArrayList.remove drops only the first match.
     */
    private ArrayList mDownloadOrgAppNameList;
    /**
     * Names of successfully installed tasks, kept at the same indexes as listDownloadPanels so
     * clearing can remove both by index.
     */
    private ArrayList mInstalledAppNameList;
    private javax.swing.JButton jButtonClearFinishedTask;
    private javax.swing.JButton jButtonCloseDownloadPanel;
    private javax.swing.JButton jButtonOpenDlFolder;
    private javax.swing.JLabel  jLabelControlBg;
    private javax.swing.JPanel jPanelCenter;
    private javax.swing.JPanel jPanelControl;
    private javax.swing.JPanel  jPanelDownloadList;
    private javax.swing.JScrollPane jScrollPaneDownloadList;
    //-------------------- variable definition end -------------------//

    
    //-------------------- Constructor -------------------//
    public JDialogDownloadList(JDialog parent, boolean modal) {
        super(parent, modal);
        initComponents();
        this.getContentPane().setBackground(Color.white);
        // Centers using the size left by pack in initComponents.
        Dimension sysSize = Toolkit.getDefaultToolkit().getScreenSize(); 
        DEFAULT_LOCATEX = (sysSize.width - getWidth()) / 2;
        DEFAULT_LOCATEY = (sysSize.height - getHeight()) / 2;
        setLocation(DEFAULT_LOCATEX,DEFAULT_LOCATEY);

    }
    
    /**
     * The task methods below read view, manager, listDownloadPanels and hisTotalDownload, which
     * only this constructor sets.
     */
    public JDialogDownloadList(JDialog parent, ApplicationView ownView, boolean modal){
        super(parent, modal);
        initComponents();
        this.getContentPane().setBackground(Color.white);
        Dimension sysSize = Toolkit.getDefaultToolkit().getScreenSize(); 
        DEFAULT_LOCATEX = (sysSize.width - getWidth()) / 2;
        DEFAULT_LOCATEY = (sysSize.height - getHeight()) / 2;
        setLocation(DEFAULT_LOCATEX,DEFAULT_LOCATEY);

        // One listener instance serves both press/release and drag events so they share the same
        // press point.
        MouseAdapter mouseAdapter = new WindowDragListener();
        addMouseListener(mouseAdapter);
        addMouseMotionListener(mouseAdapter);
        
        // The empty-list height 68 equals the 60-pixel control strip plus the 8 pixels Resize
        // adds, so Resize(75) for the first row yields 75 + 60 + 8 = 143.
        setSize(new java.awt.Dimension(downloadPanelWidth, 68));
        setPreferredSize(new java.awt.Dimension(downloadPanelWidth, 68));
        // A null layout replaces the GroupLayout built in initComponents, so the positions set
        // just below hold as given and Resize can move the control strip by hand.
        jPanelCenter.setLayout(null);
        jPanelCenter.setSize(downloadPanelWidth, 68);
        jPanelCenter.setPreferredSize(new java.awt.Dimension(downloadPanelWidth, 68));
        jPanelCenter.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
        
        jScrollPaneDownloadList.setLocation(2, 4);
        jPanelDownloadList.setLocation(0, 0);
        jPanelControl.setLocation(2, 4);
        jPanelControl.setBorder(BorderFactory.createEmptyBorder());
        // The strip starts right below an empty list at y 4; Resize moves its y to the list height
        // plus 4, and its height of 60 is what Resize adds to the dialog height.
        jPanelControl.setBounds(new java.awt.Rectangle(2, 4, downloadPanelWidth-4, 60));

        
        listDownloadPanels = new ArrayList();
        mDownloadOrgAppNameList = new ArrayList();
        mInstalledAppNameList = new ArrayList();
        view = ownView;
        manager = ownView.getApplicationManager();
        showingTaskNum  = 0;
        finishedTaskNum = 0;
        // Running total carried over from earlier sessions.
        hisTotalDownload = ConfigFile.getDownloadTotalFlow();
    }
    
    /**
     * Owner-less variant; like the first constructor it only builds and centers the widgets.
     */
    public JDialogDownloadList(boolean modal) {
        super((JFrame) null, modal);
        initComponents();
        this.getContentPane().setBackground(Color.white);
        Dimension sysSize = Toolkit.getDefaultToolkit().getScreenSize(); 
        DEFAULT_LOCATEX = (sysSize.width - getWidth()) / 2;
        DEFAULT_LOCATEY = (sysSize.height - getHeight()) / 2;

        setLocation(DEFAULT_LOCATEX,DEFAULT_LOCATEY);
    }
    
    /**
     * Must be set before a row with a non-null persist is cancelled, since the cancel handler
     * calls cancelDownload on this panel.
     */
    public void setBrowserPanel(BrowserAsyinJpanel browserPanel)
    {
        browserJPanel = browserPanel;
    }
    //------------------ Constructor end -----------------//
    
    
    //-------------------- Event Listener Methods-------------------//
    private void initComponents() 
    {
        // Builds the widgets and the GroupLayouts; the full constructor later swaps jPanelCenter
        // to a null layout and sets sizes by hand.
        jPanelCenter = new javax.swing.JPanel();
        jScrollPaneDownloadList = new javax.swing.JScrollPane();
        jPanelDownloadList = new javax.swing.JPanel();
        jPanelControl = new javax.swing.JPanel();
        jButtonClearFinishedTask = new javax.swing.JButton();
        jButtonCloseDownloadPanel = new javax.swing.JButton();
        jButtonOpenDlFolder = new javax.swing.JButton();
        jLabelControlBg = new javax.swing.JLabel();
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        
        // Zero bounds and no window decoration; the full constructor adds WindowDragListener so
        // the dialog can still be moved.
        setBounds(new java.awt.Rectangle(0, 0, 0, 0));
        setUndecorated(true);
        
        jScrollPaneDownloadList.setBorder(null);
        jScrollPaneDownloadList.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPaneDownloadList.setMaximumSize(new java.awt.Dimension(280, 62255));
        jScrollPaneDownloadList.setMinimumSize(new java.awt.Dimension(280, 0));
        // One column with any number of rows; each row panel added by initProcessCtrl fills one
        // grid cell.
        jPanelDownloadList.setLayout(new java.awt.GridLayout(0,1));
        jScrollPaneDownloadList.setViewportView(jPanelDownloadList);

        // Absolute positions: the three buttons sit at x 10, 130 and 255, and the 330 by 60
        // background label is added last so it paints behind them.
        jPanelControl.setLayout(new AbsoluteLayout());
                
       jButtonClearFinishedTask.setForeground(new java.awt.Color(29, 29, 29));
        jButtonClearFinishedTask.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Application/Application_DownloadBtnN.png"))); // NOI18N
        jButtonClearFinishedTask.setText(LanguageBundle.getBundle().getString("Application_ClearCompletedTasks"));
        jButtonClearFinishedTask.setToolTipText(LanguageBundle.getBundle().getString("Application_ClearCompletedTasks"));
        jButtonClearFinishedTask.setContentAreaFilled(false);
        jButtonClearFinishedTask.setFocusable(false);
        jButtonClearFinishedTask.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonClearFinishedTask.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButtonClearFinishedTask.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Application/Application_DownloadBtnP.png"))); // NOI18N
        jButtonClearFinishedTask.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonClearFinishedTaskActionPerformed(evt);
            }
        });
        jPanelControl.add(jButtonClearFinishedTask, new AbsoluteConstraints(10, 15, 111, 26));
  
        jButtonCloseDownloadPanel.setForeground(new java.awt.Color(29, 29, 29));
        jButtonCloseDownloadPanel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Application/Application_CloseDownloadBtnN.png"))); // NOI18N
        jButtonCloseDownloadPanel.setText(LanguageBundle.getBundle().getString("Close"));
        jButtonCloseDownloadPanel.setContentAreaFilled(false);
        jButtonCloseDownloadPanel.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonCloseDownloadPanel.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButtonCloseDownloadPanel.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Application/Application_CloseDownloadBtnp.png"))); // NOI18N
        jButtonCloseDownloadPanel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseDownloadPanelActionPerformed(evt);
            }
        });
        jPanelControl.add(jButtonCloseDownloadPanel, new AbsoluteConstraints(255, 15, 56, 26)); 
        
        jButtonOpenDlFolder.setForeground(new java.awt.Color(29, 29, 29));
        jButtonOpenDlFolder.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Application/Application_DownloadBtnN.png"))); // NOI18N
        jButtonOpenDlFolder.setText(LanguageBundle.getBundle().getString("Application_OpenDownloadFolder"));
        jButtonOpenDlFolder.setToolTipText(LanguageBundle.getBundle().getString("Application_OpenDownloadFolder"));
        jButtonOpenDlFolder.setContentAreaFilled(false);
        jButtonOpenDlFolder.setFocusable(false);
        jButtonOpenDlFolder.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonOpenDlFolder.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButtonOpenDlFolder.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Application/Application_DownloadBtnP.png"))); // NOI18N
        jButtonOpenDlFolder.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOpenDlFolderActionPerformed(evt);
            }
        });
        jPanelControl.add(jButtonOpenDlFolder, new AbsoluteConstraints(130, 15, 111, 26));
        
        jLabelControlBg.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Application/Application_DownloadControlBG.png"))); // NOI18N
        jLabelControlBg.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jPanelControl.add(jLabelControlBg, new AbsoluteConstraints(0, 0, 330, 60));
        
        // This layout lasts only until the full constructor sets a null layout on jPanelCenter.
        javax.swing.GroupLayout jPanelCenterLayout = new javax.swing.GroupLayout(jPanelCenter);
        jPanelCenter.setLayout(jPanelCenterLayout);
        jPanelCenterLayout.setHorizontalGroup(
            jPanelCenterLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanelControl, javax.swing.GroupLayout.DEFAULT_SIZE, 331, Short.MAX_VALUE)
            .addGroup(jPanelCenterLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelCenterLayout.createSequentialGroup()
                .addGap(0, 165, Short.MAX_VALUE)
                .addComponent(jScrollPaneDownloadList, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 166, Short.MAX_VALUE)))
        );
        jPanelCenterLayout.setVerticalGroup(
            jPanelCenterLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanelControl, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(jPanelCenterLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelCenterLayout.createSequentialGroup()
                .addGap(0, 30, Short.MAX_VALUE)
                .addComponent(jScrollPaneDownloadList, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 30, Short.MAX_VALUE)))
        );
        
        // The content pane holds only jPanelCenter, which fills it in both directions.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanelCenter, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanelCenter, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        getAccessibleContext().setAccessibleParent(this);
        
        // Sizes the dialog to its preferred size, which the constructors then use for centering.
        pack();
    }

    /**
     * Opens the configured download folder with Windows Explorer; if the process can't be started
     * the IOException is ignored and nothing happens.
     */
    private void jButtonOpenDlFolderActionPerformed(java.awt.event.ActionEvent evt) 
    { 
        String pathName = ConfigFile.getDownloadPath();
        
        try {
            Runtime.getRuntime().exec("explorer.exe "+pathName);
        } catch(java.io.IOException e) {
        }
    }

    /**
     * Removes every row whose install succeeded, along with their names, then brings the counters
     * and the dialog size down by the number removed. Example: with 4 rows shown, 3 finished and 2
     * succeeded, size is 2, so showingTaskNum becomes 2, finishedTaskNum 1 and Resize(-150)
     * shrinks the list.
     */
    private void jButtonClearFinishedTaskActionPerformed(java.awt.event.ActionEvent evt) 
    {
        int size = listDownloadPanels.size();
        if (size > 0) {
            for (int i=0; i<size; i++) { 
                jPanelDownloadList.remove((JPanel)listDownloadPanels.get(i));
                // Reads the installed-name list by index, which matches the row only while both
                // lists stay aligned; removes one equal entry from the download-name list so
                // isDownloaded stops reporting it.
                mDownloadOrgAppNameList.remove(mInstalledAppNameList.get(i));
            }
            // Both lists are cleared after the loop so the indexes stay valid during it.
            listDownloadPanels.clear();
            mInstalledAppNameList.clear();
            
            showingTaskNum -= size;
            view.setShowingTaskNum(showingTaskNum);
            // With no rows left, the view's tip returns to the no-task text.
            if (showingTaskNum == 0) {
                view.setDownloadTip(LanguageBundle.getBundle().getString("Application_NoTaskTip"));
            }
            finishedTaskNum -= size;
            Resize(-downloadPanelHeight*size);
        }
    }

    /**
     * Only hides the dialog; rows, counters and lists stay as they are for the next showing.
     */
    private void jButtonCloseDownloadPanelActionPerformed(java.awt.event.ActionEvent evt) 
    {
        setVisible(false);
    }
    
    /**
     * Lets the user drag the undecorated dialog, which has no title bar to grab.
     */
    private class WindowDragListener extends MouseAdapter {
        private Point pressPoint = new Point();
        
        public void mousePressed(MouseEvent e) {
            // Press point in dialog coordinates; it stays under the cursor while dragging.
            pressPoint = e.getPoint();
        }
        
        public void mouseReleased(MouseEvent e) {
            // Resets to (0, 0) between presses.
            pressPoint = new Point();
        }
        
        public void mouseDragged(MouseEvent e) {
            if(! JDialogDownloadList.this.isMaximumSizeSet()) {
                Rectangle r = JDialogDownloadList.this.getBounds();
                // The event point is relative to the dialog, so its offset from the press point is
                // the cursor movement since the dialog was last placed; pressed at (20, 10) and
                // dragged to (25, 12) moves the dialog 5 right and 2 down.
                JDialogDownloadList.this.setLocation(r.x + (e.getX() - pressPoint.x), r.y + (e.getY() - pressPoint.y));
            }
        }
    } 
    //-------------------- Methods Definition-------------------//
    public void initProcessCtrl(final nsIWebBrowserPersist persist, 
                                final JPanel    downloadPanel,
                                final JLabel    appName, 
                                final String    orgAppName,
                                final JProgressBar progressBar, 
                                final JLabel    downloadStatusLabel, 
                                final JButton   cancelBtn, 
                                final JLabel    installStausLabel, 
                                final JLabel    seperatorImg)               
    {

        // Lays out one task row, records its name for isDownloaded, wires its cancel button,
        // appends it to the list and grows the dialog by one row height. The row is 326 by 75:
        // name at y 10, progress bar and cancel button at y 30, status text at y 50, separator at
        // y 70. The install status label shares the progress bar's spot and stays hidden until
        // installApk swaps them. The AbsoluteConstraints positions apply only if downloadPanel has
        // an AbsoluteLayout.
        downloadPanel.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
        downloadPanel.setPreferredSize(new java.awt.Dimension(downloadPanelWidth-4, downloadPanelHeight));
        downloadPanel.setSize(new java.awt.Dimension(downloadPanelWidth-4, downloadPanelHeight));
        downloadPanel.add(appName,  new AbsoluteConstraints(12, 10, -1, -1));
        downloadPanel.add(progressBar,  new AbsoluteConstraints(12, 30, 260, 15));
        downloadPanel.add(installStausLabel, new AbsoluteConstraints(12, 30, -1, -1));
        installStausLabel.setVisible(false);
        
        downloadPanel.add(downloadStatusLabel, new AbsoluteConstraints(12, 50, -1, -1));   
        downloadPanel.add(cancelBtn,    new AbsoluteConstraints(280, 30, 34, -1));
        downloadPanel.add(seperatorImg, new AbsoluteConstraints(0, 70, -1, -1));
        
        JDialogDownloadList.this.addOrgAppNameToList(orgAppName);

        cancelBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                // With a null persist only the row is removed; otherwise the browser panel also
                // cancels that transfer.
                if (persist != null) {
                    JDialogDownloadList.this.browserJPanel.cancelDownload(persist);
                }

                JDialogDownloadList.this.removeOrgAppNameFromList(orgAppName);
                JDialogDownloadList.this.removeInstalledAppNameFromList(orgAppName);
                JDialogDownloadList.this.jPanelDownloadList.remove(downloadPanel);
                
                // Finds the row by identity; it is present only if its install succeeded, so for
                // other rows the loop removes nothing.
                int size = JDialogDownloadList.this.listDownloadPanels.size();
                if (size > 0) {
                    for (int i=0; i<size; i++) { 
                        if (downloadPanel == JDialogDownloadList.this.listDownloadPanels.get(i)) {
                            JDialogDownloadList.this.listDownloadPanels.remove(i);
                            break;                
                        }    
                    }
                }

                // One row height less; Resize leaves the dialog size unchanged while the list is
                // still at or above its scroll height.
                JDialogDownloadList.this.Resize(-downloadPanelHeight);       
                JDialogDownloadList.this.showingTaskNum--;
                JDialogDownloadList.this.view.setShowingTaskNum(showingTaskNum);
                if (JDialogDownloadList.this.showingTaskNum == 0) {
                    JDialogDownloadList.this.view.setDownloadTip(LanguageBundle.getBundle().getString("Application_NoTaskTip"));
                }
                // A visible install label means installApk ran; cancel is disabled from then until
                // the outcome runnable has counted the row as finished, so a cancel here must take
                // that count back.
                if (installStausLabel.isVisible()) {
                    JDialogDownloadList.this.finishedTaskNum--;
                }
            }
        });

        // Append and count the new row; the tip switches to the download-and-install text whenever
        // a row is added.
        jPanelDownloadList.add(downloadPanel);
        Resize(downloadPanelHeight);
        showingTaskNum++;
        view.setShowingTaskNum(showingTaskNum);
        view.setDownloadTip(LanguageBundle.getBundle().getString("Application_DownloadAndInstallNow"));
    }
    
    /**
     * Creates the list if the constructor used did not.
     */
    public void addOrgAppNameToList(String orgAppName) {
        if (mDownloadOrgAppNameList == null) {
            mDownloadOrgAppNameList = new ArrayList();
        }
        mDownloadOrgAppNameList.add(orgAppName);
    }
    
    public void removeOrgAppNameFromList(String orgAppName) {
        if (mDownloadOrgAppNameList == null) {
            return;
        }
        mDownloadOrgAppNameList.remove(orgAppName);
    }
    
    /**
     * True while a row for this name was added through initProcessCtrl and not since removed by
     * cancel or clearing; with no list at all it reports false.
     */
    public boolean isDownloaded(String orgAppName) {
        if (mDownloadOrgAppNameList == null) {
            return false;
        }
        if (mDownloadOrgAppNameList.contains(orgAppName)) {
            return true;
        }
        return false;
    }

    /**
     * installDownloadApp calls this right after adding the row to listDownloadPanels, which keeps
     * the two lists aligned.
     */
    public void addInstalledAppNameToList(String orgAppName) {
        if (mInstalledAppNameList == null) {
            mInstalledAppNameList = new ArrayList();
        }
        mInstalledAppNameList.add(orgAppName);
    }
    
    /**
     * Removes the first equal name, if any; nothing happens when the name was never recorded as
     * installed.
     */
    public void removeInstalledAppNameFromList(String orgAppName) {
        if (mInstalledAppNameList == null) {
            return;
        }
        mInstalledAppNameList.remove(orgAppName);
    }
    
    /**
     * Updates one row's progress: the percent is truncated toward zero, so 512 of 2048 KB gives
     * 25, and sizes are shown in MB with two decimals, 2048 KB as 2.00. With totalKBytes 0 the
     * double division gives NaN or Infinity, which the int cast turns into 0 or Integer.MAX_VALUE.
     */
    public void SetProcess(long curKBtyes, long totalKBytes, final JProgressBar progressBar, final JLabel statuslable)          
    {
        final int percent = (int)((curKBtyes / (double)totalKBytes) * 100);
        
        final DecimalFormat format = new DecimalFormat("###,##0.00"); 
        String downloadFlow = format.format(curKBtyes/1024.0);
        String totalFlow = format.format(totalKBytes/1024.0);
        
        final StringBuffer downloadTip = new StringBuffer();
        downloadTip.append(LanguageBundle.getBundle().getString("Application_DownloadingApkTip1"));
        downloadTip.append(String.valueOf(percent));
        downloadTip.append("%, ");
        downloadTip.append(LanguageBundle.getBundle().getString("Application_DownloadingApkTip2"));
        downloadTip.append(downloadFlow);
        downloadTip.append("MB, ");
        downloadTip.append(LanguageBundle.getBundle().getString("Application_DownloadingApkTip3"));
        downloadTip.append(totalFlow);
        downloadTip.append("MB");
        // The label text is set on the calling thread, while the bar value is posted to the event
        // thread.
        statuslable.setText(downloadTip.toString());
        
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                progressBar.setValue(percent);
            }
        });
    }
    
   
       
    /**
     * Switches a finished download's row to install mode: hides the name, bar and progress text,
     * disables cancel until an outcome arrives, shows the install status label, then starts the
     * install.
     */
    public void installApk(String displayName,
            final String downloadName,
            String orgAppName,
            JPanel downloadPanel,
            JProgressBar progressBar,
            JLabel appName, 
            final JLabel downloadStatusLabel,
            final JButton cancelBtn, 
            JLabel installStausLabel)
    {

        appName.setVisible(false);
        progressBar.setVisible(false);
        downloadStatusLabel.setVisible(false);
        cancelBtn.setEnabled(false);
        installStausLabel.setVisible(true);
 
        installDownloadApp(displayName, downloadName, orgAppName, downloadPanel, installStausLabel, cancelBtn);        
    }

    /**
     * Applies a change of dis pixels to the list height and resizes the dialog to match while the
     * list is below scrollHeight; a list reaching exactly scrollHeight by growing still resizes
     * it. Example: rows of 75 give 75, 150, 225, so the dialog reaches 225 + 60 + 8 = 293; a
     * fourth row makes 300, the dialog stays 293 and the list scrolls. Shrinking back to 225 keeps
     * 293, and to 150 gives 218.
     */
    public void Resize(int dis)   
    {
        // list height from which on the list scrolls instead of the dialog growing
        int scrollHeight = 225;
        // Starts from the list's current size, so every added or removed row must pass through
        // Resize exactly once for later heights to stay right.
        int newDlListPanelHeight = jPanelDownloadList.getSize().height + dis;
        Rectangle bounds = jPanelControl.getBounds();

        if ((newDlListPanelHeight < scrollHeight) || 
           ((newDlListPanelHeight == scrollHeight) && (dis > 0))) {
            // The list starts at y 4 and the strip sits right below it at list height + 4, leaving
            // 4 pixels under the strip, hence the extra 8.
            int newDlgHeight = newDlListPanelHeight + bounds.height + 8;
            setPreferredSize(new java.awt.Dimension(getSize().width, newDlgHeight));
            setSize(new java.awt.Dimension(getSize().width, newDlgHeight));

            Point location = bounds.getLocation();
            location.y = newDlListPanelHeight + 4;
            bounds.setLocation(location);
            jPanelControl.setBounds(bounds);
        }
        // The list panel is resized in every case, so the next call starts from the new height.
        jPanelDownloadList.setSize(new java.awt.Dimension(jPanelDownloadList.getSize().width, newDlListPanelHeight));
        
        // Exactly the negation of the first condition: when the dialog kept its size only a
        // repaint is needed; otherwise the scroll pane gets the list's new height on the event
        // thread.
        if ((newDlListPanelHeight >= scrollHeight) && 
           ((newDlListPanelHeight != scrollHeight) || (dis <= 0))) {
            repaint();
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // newDlListPanelHeight is captured here, so it must stay effectively final for
                    // this inner class.
                    jScrollPaneDownloadList.setSize(new java.awt.Dimension(jPanelDownloadList.getSize().width, newDlListPanelHeight));
                    JDialogDownloadList.this.repaint();   
                }
            });
        }
        
     }

     
    /**
     * Cuts names longer than mShowTipNameLimit to their first 10 characters plus "...", so
     * com.example.app becomes com.exampl...; shorter names return unchanged, and a null name
     * throws.
     */
    private String trimPackageName(String packageName) {      
        if (packageName.length() > mShowTipNameLimit) {
            StringBuffer strBuffer = new StringBuffer();
            strBuffer.append(packageName.substring(0, mShowTipNameLimit));
            strBuffer.append("...");
            packageName = strBuffer.toString();
        }
        return packageName;
    }     
    
    /**
     * Each status text is the trimmed name, a space, then a localized phrase; the three setters
     * differ only in the phrase.
     */
    private void updateStatusInstalling(JLabel statusLabel, String packageName) { 
        final StringBuffer labelTip = new StringBuffer();
        labelTip.append(trimPackageName(packageName));
        labelTip.append(" ");
        labelTip.append(LanguageBundle.getBundle().getString("Application_Installing"));
        statusLabel.setText(labelTip.toString());
    }

    private void updateStatusInstallSucc(JLabel statusLabel, String packageName) { 
        final StringBuffer labelTip = new StringBuffer();
        labelTip.append(trimPackageName(packageName));
        labelTip.append(" ");
        labelTip.append(LanguageBundle.getBundle().getString("Application_SuccessInstall"));
        statusLabel.setText(labelTip.toString());
    }
    
    private void updateStatusInstallFail(JLabel statusLabel, String packageName) { 
        final StringBuffer labelTip = new StringBuffer();
        labelTip.append(trimPackageName(packageName));
        labelTip.append(" ");
        labelTip.append(LanguageBundle.getBundle().getString("Application_FailInstall"));
        statusLabel.setText(labelTip.toString());
    }
    
    /**
     * Puts the running total in the view's tip after the localized label and a colon, so 1234.5
     * shows as 1,234.50MB.
     */
    private void updateSaveDataTip() {
        DecimalFormat format = new DecimalFormat("###,##0.00"); 
        final StringBuffer downloadTip = new StringBuffer();
        downloadTip.append(LanguageBundle.getBundle().getString("Application_DownloadingApkTip4"));
        downloadTip.append(":");
        downloadTip.append(format.format(hisTotalDownload));
        downloadTip.append("MB");
        view.setDownloadTip(downloadTip.toString());
    }

    /**
     * Installs the downloaded file on a new thread and reports the outcome in the row. The first
     * attempt passes false as the third installApp argument; if it fails and an SD card is
     * mounted, it retries with true. Every outcome re-enables cancel, counts the row as finished,
     * saves the total once all shown rows are finished, and calls restoreInstallFile; only
     * successes add the row and name to the clearable lists and add the file size.
     */
    public void installDownloadApp(final String displayName,
                                   final String downloadName, 
                                   final String orgAppName,
                                   final JPanel downloadPanel,
                                   final JLabel statusLabel,
                                   final JButton cancelBtn)
    {
        // The view supplies the name to install from; the original name goes back to
        // restoreInstallFile with it after each outcome.
        final String newDownloadName = view.renameInstallFile(downloadName);
        final String newDownloadNameWithQuote = "\"" + newDownloadName + "\"";
            // installApp runs on its own thread so the dialog stays responsive. The status
            // texts, lists and counters are updated through invokeLater.
            new Thread(new Runnable() {
                public void run() {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            updateStatusInstalling(statusLabel, displayName);
                        }
                    });
                    int result = 0;
                    // result becomes 0 on success and -1 on failure; it is assigned inside the
                    // condition so the no-SD branch can read it.
                    if ((result = manager.installApp(newDownloadNameWithQuote, true, false) ? 0 : -1) == 0) {
                        SwingUtilities.invokeLater(new Runnable() { public void run() {
                        updateStatusInstallSucc(statusLabel, displayName);
                        cancelBtn.setEnabled(true);  //restore enable
                        
                          // Only successful rows join listDownloadPanels and
                          // mInstalledAppNameList, so the clear button removes them and leaves
                          // failed rows listed.
                          listDownloadPanels.add(downloadPanel);
                          addInstalledAppNameToList(orgAppName);
              
                        finishedTaskNum++;
                        // Each successful install adds its file size, in MB. Example: 3,145,728
                        // bytes adds 3.00. The total is saved once every shown task has finished.
                        File downloadApk = new File(newDownloadName);
                        hisTotalDownload += downloadApk.length() / 1024.0 / 1024.0;
                        if (finishedTaskNum == showingTaskNum) {
                            updateSaveDataTip();
                            ConfigFile.setDownloadTotalFlow(hisTotalDownload);
                        }
                        // Runs after the counters and the total are updated, on the event thread,
                        // as in each of the four outcomes.
                        view.restoreInstallFile(downloadName, newDownloadName);
                        }});
                    } else {
                        // A second attempt is made only when an SD card is mounted, passing true
                        // as the third argument.
                        if (SystemInfo.isSdMounted()) {
                            if ((result = manager.installApp(newDownloadNameWithQuote, true, true) ? 0 : -1) == 0) {
                                SwingUtilities.invokeLater(new Runnable() { public void run() {
                                updateStatusInstallSucc(statusLabel, displayName);
                                cancelBtn.setEnabled(true);  //restore enable
                           
                                  listDownloadPanels.add(downloadPanel);
                                  addInstalledAppNameToList(orgAppName);
                                
                                finishedTaskNum++;
                                File downloadApk = new File(newDownloadName);
                                hisTotalDownload += downloadApk.length() / 1024.0 / 1024.0;
                                if (finishedTaskNum == showingTaskNum) {
                                    updateSaveDataTip();
                                    ConfigFile.setDownloadTotalFlow(hisTotalDownload);
                                }
                                view.restoreInstallFile(downloadName, newDownloadName);
                                }});
                            } else {
                                // Failure after both attempts: the row stays listed with a fail
                                // text and counts as finished, but joins neither the clearable
                                // lists nor the total.
                                SwingUtilities.invokeLater(new Runnable() { public void run() {
                                updateStatusInstallFail(statusLabel, displayName);
                                cancelBtn.setEnabled(true);  //restore enable

                                finishedTaskNum++;                           
                                if (finishedTaskNum == showingTaskNum) {
                                    updateSaveDataTip();
                                    ConfigFile.setDownloadTotalFlow(hisTotalDownload);
                                }
                                view.restoreInstallFile(downloadName, newDownloadName);
                                }});
                            }
                        } else {
                            // Copied into a final local so the runnable can read it; it holds the
                            // first attempt's code.
                            final int installResult = result;
                            SwingUtilities.invokeLater(new Runnable() { public void run() {
                            if (installResult == 1) {
                                statusLabel.setText(LanguageBundle.getBundle().getString("Connection_INSUFFICIENT_STORAGE"));
                            } else {
                                updateStatusInstallFail(statusLabel, displayName);
                            }
                            cancelBtn.setEnabled(true);  //restore enable

                            // Counted as finished even without a success, so the total can still
                            // be saved when this is the last row to end.
                            finishedTaskNum++;                           
                            if (finishedTaskNum == showingTaskNum) {
                                updateSaveDataTip();
                                ConfigFile.setDownloadTotalFlow(hisTotalDownload);
                            }
                            view.restoreInstallFile(downloadName, newDownloadName);
                            }});
                        }
                    }
                }
            }).start();
        }      
    
    //-------------------- Methods  end-------------------//
}
