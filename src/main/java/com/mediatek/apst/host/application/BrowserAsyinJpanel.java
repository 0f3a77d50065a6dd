/*
 * Embeds an SWT Mozilla browser in a Swing panel and turns status-text messages that start with
 * "dlparam:" into APK downloads managed by a JDialogDownloadList. The constructor starts a
 * DisplayThread and adds an AWT Canvas. addNotify then builds a Shell on that canvas on the
 * display thread, creates the Browser and caches the XPCOM service and component managers. A
 * matching status text is split into a display name and a URL. checkIsDownloaded either hands an
 * existing file to the dialog for install, or downloadApk saves the URL with nsIWebBrowserPersist,
 * whose progress listener feeds the dialog. Browser and XPCOM calls are posted with asyncExec and
 * depend on fields that are set only inside addNotify's runnable.
 */
package com.mediatek.apst.host.application;

import com.mediatek.apst.host.application.ui.JDialogDownloadList;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.log.MyLogger;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import org.eclipse.swt.SWT;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.LocationEvent;
import org.eclipse.swt.browser.LocationListener;
import org.eclipse.swt.browser.OpenWindowListener;
import org.eclipse.swt.browser.StatusTextEvent;
import org.eclipse.swt.browser.StatusTextListener;
import org.eclipse.swt.browser.WindowEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.mozilla.interfaces.nsIComponentManager;
import org.mozilla.interfaces.nsIIOService;
import org.mozilla.interfaces.nsILocalFile;
import org.mozilla.interfaces.nsIRequest;
import org.mozilla.interfaces.nsIServiceManager;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.interfaces.nsIURI;
import org.mozilla.interfaces.nsIWebBrowserPersist;
import org.mozilla.interfaces.nsIWebProgress;
import org.mozilla.interfaces.nsIWebProgressListener;
import org.mozilla.xpcom.Mozilla;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Swing container whose only child is the canvas that hosts the SWT shell; the shell takes its
 * size from the canvas once, when it is opened.
 */
public class BrowserAsyinJpanel extends javax.swing.JPanel {

    /**
     * Assigned on the display thread inside addNotify, so it stays null until that queued runnable
     * has run.
     */
    public Browser browser = null;
    /**
     * Supplies the SWT Display; every browser and persist operation in this class is queued
     * through its asyncExec.
     */
    DisplayThread displayThread;
    private Canvas canvas;
    /**
     * Static, so every instance shares one pair; each addNotify overwrites them from the Mozilla
     * singleton, and downloadApk and createPersistAndDisplayCtrl read them.
     */
    static nsIServiceManager serviceManager;
    static nsIComponentManager componentManager;
    final javax.swing.JPanel downloadsPanel = null;
    /**
     * Written by the location listener and by changeUrl on the display thread; getUrl returns
     * whichever value was written last.
     */
    private String urlBrowsering = "";
    private final JDialogDownloadList downloadListDlg;
    private ApplicationView view;

    /**
     * Creates new form BrowserAsyinJpanel
     *
     * @param dlListDlg JDialogDownloadList instance.
     * @param ownView ApplicationView instance.
     */
    public BrowserAsyinJpanel(JDialogDownloadList dlListDlg, ApplicationView ownView) {
        downloadListDlg = dlListDlg;
        view = ownView;
        // Hands the dialog a reference to this panel before any download row can exist.
        downloadListDlg.setBrowserPanel(this);
        // The thread is started before anything else because addNotify and every navigation method
        // ask it for its Display.
        this.displayThread = new DisplayThread();
        this.displayThread.start();

        canvas = new Canvas();

        this.setLayout(new BorderLayout());
        this.add(canvas, BorderLayout.CENTER);
        init();
    }

    @Override
    public void addNotify() {
        // Runs first so the canvas has its native peer; SWT_AWT.new_Shell needs a displayable
        // canvas to attach to.
        super.addNotify();

        Display display = displayThread.getDisplay();
        // asyncExec returns at once, so the shell and browser are built later on the display
        // thread, not during addNotify.
        display.asyncExec(new Runnable() {
            @Override
            public void run() {

                Shell shell = SWT_AWT.new_Shell(displayThread.getDisplay(),
                        canvas);
                shell.setLayout(new FillLayout());

                browser = new Browser(shell, SWT.MOZILLA);

                serviceManager = Mozilla.getInstance().getServiceManager();
                componentManager = Mozilla.getInstance().getComponentManager();

                browser.setLayoutData(BorderLayout.CENTER);

                browser.addOpenWindowListener(new OpenWindowListener() {

                    @Override
                    public void open(WindowEvent event) {
                        // Pointing the event at this same browser makes pages that ask for a new
                        // window load inside this panel instead.
                        event.browser = browser;
                    }
                });

                browser.addLocationListener(new LocationListener() {

                    @Override
                    public void changing(LocationEvent event) {
                    }

                    @Override
                    public void changed(LocationEvent event) {
                        // Records the address after each completed navigation, including ones
                        // started by links inside the page.
                        urlBrowsering = event.location;
                    }
                });

                browser.addStatusTextListener(new StatusTextListener() {

                    @Override
                    public void changed(StatusTextEvent event) {
                        String statusText = event.text;
                        MyLogger.log(Level.INFO,"--->contoso statusText:" + statusText);
                        // The prefix is 8 characters, so at least 9 are needed to carry a payload:
                        // "dlparam:" alone is ignored, "dlparam:a" passes; the comparison ignores
                        // case.
                        if (statusText.length()<9 || 
                        !statusText.substring(0,8).equalsIgnoreCase("dlparam:")) {
                            return;
                        }
                        // At 30 or more tasks shown in the dialog, the request is dropped and only
                        // a tip is shown.
                        if (downloadListDlg.showingTaskNum >= 30) {
                            view.setDownloadTip(LanguageBundle.getBundle().getString("Application_DownloadLimit"));
                            return;
                        }

                        statusText = statusText.substring(8);
                        final String [] params = statusText.split(",");
                        // Runs on a separate thread because checkIsDownloaded opens an HTTP
                        // connection, which would otherwise block the SWT display thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (checkIsDownloaded(params[0],params[1])) {
                                    downloadListDlg.setVisible(true);
                                } else {
                                    view.setDownloadTip(LanguageBundle.getBundle().getString("Application_DoDownload"));
                                    // downloadApk uses XPCOM objects, so it is posted back to the
                                    // display thread rather than run on this worker.
                                    displayThread.getDisplay().asyncExec(new Runnable() {
                                        @Override
                                        public void run() {
                                            downloadApk(params[0],params[1]);
                                        }
                                    });
                                }
                            }
                        }).start();
                    }
                });

                // Sized once from the canvas's current size; later canvas resizes do not pass
                // through here.
                shell.setSize(canvas.getWidth(), canvas.getHeight());

                shell.open();
            }
        });

    }

   /**
    * Returns the Content-Length reported by the server; getContentLength gives -1 when the length
    * is unknown, and an IOException is printed and leaves 0.
    */
   public static int getFileSize(String urlString) throws MalformedURLException {
        HttpURLConnection connection = null;
        int filesize = 0;
        DecimalFormat dcmFmt = new DecimalFormat("#0.000");
        URL url = new URL(urlString);
        try {
            connection = (HttpURLConnection) url.openConnection();
            filesize = connection.getContentLength();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            connection.disconnect();
        }
        return filesize;
    }

    public String getAppNameFromUrl(String urlString) {
        if (urlString == null) {
            return null;
        }

        URL url = null;
        try {
            url = new URL(urlString);
        } catch (MalformedURLException ex) {
            Logger.getLogger(BrowserAsyinJpanel.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }

        String path = url.getPath();
        int index = path.lastIndexOf("/");
        String fileName = path.substring(index + 1);
        return fileName;
    }


    /**
     * Returns true when the dialog already knows the file, or when a local file of exactly the
     * remote size exists, which it then queues for install; false tells the caller to download.
     */
    public boolean checkIsDownloaded(String displayName, String urlString) {
        displayName = htmlTagFilter(displayName);
        String downloadName  = getDownloadApkName(displayName);

        String orgAppName =  getAppNameFromUrl(urlString);

        // The dialog is queried with the file name taken from the URL, not with the display name.
        if (downloadListDlg.isDownloaded(orgAppName)) {
            return true;
        }

        int fileSize = 0;
        try {
            fileSize = getFileSize(urlString);
        } catch (MalformedURLException ex) {
            Logger.getLogger(BrowserAsyinJpanel.class.getName()).log(Level.SEVERE, null, ex);
        }

        File file = new File(downloadName);

        // The local length must equal the server length exactly; when the size lookup gives 0 or
        // -1, only a file of that length matches.
        if (!file.exists() || (file.length() != fileSize)) {
           return false;
        }

        // Builds the same row widgets as createPersistAndDisplayCtrl so an existing file shows up
        // in the dialog like a finished download.
        JPanel downloadPanel = new JPanel(new AbsoluteLayout());
            downloadPanel.setBackground(Color.white);
            JLabel appName = new JLabel();
            appName.setText(displayName);
            JProgressBar progressBar = new JProgressBar(0, 100);
            progressBar.setSize(200, 24);
            progressBar.setBackground(Color.WHITE);
            progressBar.setForeground(Color.GREEN);
            JLabel downloadStatusLabel = new JLabel();
            JButton cancelBtn = new JButton();
            cancelBtn.setSize(17, 17);
            cancelBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource
                    ("/Resource/Application/Application_DownlaodCancel.png")));
            cancelBtn.setBorder(null);
            cancelBtn.setBorderPainted(false);
            cancelBtn.setContentAreaFilled(false);
            cancelBtn.setFocusable(false);
            JLabel installStatusLabel = new JLabel();
            JLabel seperatorImg = new JLabel();
            seperatorImg.setSize(280, 2);
            seperatorImg.setIcon(new ImageIcon(getClass().getResource(
                "/Resource/Application/Application_DownloadLine.png")));

        // Passes a null persist because no transfer runs for a file that is already on disk.
        downloadListDlg.initProcessCtrl(null,
                    downloadPanel,
                    appName,
                    orgAppName,
                    progressBar,
                    downloadStatusLabel,
                    cancelBtn,
                    installStatusLabel,
                    seperatorImg);

        downloadListDlg.setVisible(true);

        // Installs the existing local file straight away, skipping the download step.
        downloadListDlg.installApk(displayName,downloadName,orgAppName,
                downloadPanel,progressBar,appName,downloadStatusLabel,cancelBtn,
                installStatusLabel);

        String tip = displayName + " " +
                LanguageBundle.getBundle().getString("Application_DownloadingApkTip2");
        view.setDownloadTip(tip);
        return true;

    }

    public void changeUrl(final String url) {
        Display display = displayThread.getDisplay();
        display.asyncExec(new Runnable() {

            @Override
            public void run() {
                // The field is updated after setUrl, on the display thread; the location listener
                // writes it again once navigation completes.
                browser.setUrl(url);
                urlBrowsering = url;
            }
        });
    }

    public void refresh() {
        Display display = displayThread.getDisplay();
        display.asyncExec(new Runnable() {

            @Override
            public void run() {
                browser.refresh();
            }
        });
    }

    public void back() {
        Display display = displayThread.getDisplay();
        display.asyncExec(new Runnable() {

            @Override
            public void run() {
                browser.back();
            }
        });
    }

    public void forward() {
        Display display = displayThread.getDisplay();
        display.asyncExec(new Runnable() {

            @Override
            public void run() {
                browser.forward();
            }
        });
    }

    public String getUrl() {
        return this.urlBrowsering;
    }

    public void cancelDownload(final nsIWebBrowserPersist persist){
        Display display = displayThread.getDisplay();
        display.asyncExec(new Runnable() {

            @Override
            public void run() {
                // Queued on the display thread, where the persist object was created and started.
                persist.cancelSave();
            }
        });
    }

    /**
     * Removes named entities and simple tags without decoding them: "<b>Foo&amp;Bar</b>" becomes
     * "FooBar"; null or blank input gives "".
     */
    public String htmlTagFilter(String inputStr) {
        String outStr;

        if (inputStr == null || "".equals(inputStr.trim())) {
            return "";
        }

        // Filter &****;
        outStr = inputStr.replaceAll("\\&[a-zA-Z]{1,10};", "");

        //Filter <*****>
        outStr = outStr.replaceAll("<[a-zA-Z]+[1-9]?[^><]*>", "");

        //Filter </*****>
        outStr = outStr.replaceAll("</[a-zA-Z]+[1-9]?>", "");

        return outStr;
    }

    /**
     * Creates the target file, resolves the source URI and starts a persist save; requires
     * componentManager and serviceManager from addNotify and must run on the display thread.
     */
    public void downloadApk(String displayName, String url) {

        // Create a new file with the target filename

        try {
            String contractID = "@mozilla.org/file/local;1";
            String idlIID = "{aa610f20-a889-11d3-8c81-000064657374}";
        
            nsILocalFile localfile = (nsILocalFile) componentManager.createInstanceByContractID(
            contractID,
            null,
            idlIID);

            MyLogger.log(Level.INFO,"--->contoso download displayName:" + displayName);
            MyLogger.log(Level.INFO,"--->contoso download url:" + url);
            displayName = htmlTagFilter(displayName);
            MyLogger.log(Level.INFO,"--->contoso download filter html displayName:" + displayName);

            String downloadName = getDownloadApkName(displayName);
            // The target path comes from the filtered display name, the same path
            // checkIsDownloaded compares against.
            localfile.initWithPath(downloadName);
        // Create a new file, set default permissions
            if (!localfile.exists()) {
                localfile.create(0,0644);
            }

        // Get an nsIURI for the source from nsIIOService
             contractID = "@mozilla.org/network/io-service;1";
            idlIID = "{bddeda3f-9020-4d12-8c70-984ee9f7935e}";
            
            nsIIOService ios = (nsIIOService) serviceManager.getServiceByContractID(
            contractID,
            idlIID);
            nsIURI uri = ios.newURI(url, null, null);

            // The persist and its dialog row are created before saveURI, so the first progress
            // callback already has a row to update.
            nsIWebBrowserPersist persist = createPersistAndDisplayCtrl(displayName,
                    downloadName,
                    url);

        // Save source URL to target file.
            persist.saveURI(uri, null, null, null, null, localfile);
        } catch (Exception e) {
            // Any failure, including a null persist from createPersistAndDisplayCtrl, is caught
            // here and only logged; the caller receives no signal.
            e.printStackTrace();
            MyLogger.log(Level.INFO,"--->contoso download excption:" + e);
        }



    }

    /**
     * Creates the persist object and, when creation succeeds, registers a dialog row and a
     * progress listener bound to that row; the possibly null persist is returned either way.
     */
    public nsIWebBrowserPersist createPersistAndDisplayCtrl(final String displayName,
    final String downloadName, final String url) {

        String contractID = "@mozilla.org/embedding/browser/nsWebBrowserPersist;1";
        String idlIID = "{dd4e0a6a-210f-419a-ad85-40e8543b9465}";
        nsIWebBrowserPersist persist = (nsIWebBrowserPersist)
        componentManager.createInstanceByContractID(
        contractID,
        null,
        idlIID
        );

        if (persist != null) {
            JPanel downloadPanel = new JPanel(new AbsoluteLayout());
            downloadPanel.setBackground(Color.white);
            JLabel appName = new JLabel();
            appName.setText(displayName);
            JProgressBar progressBar = new JProgressBar(0, 100);
            progressBar.setSize(200, 24);
            progressBar.setBackground(Color.WHITE);
            progressBar.setForeground(Color.GREEN);
            final JLabel downloadStatusLabel = new JLabel();
            final JButton cancelBtn = new JButton();
            cancelBtn.setSize(17, 17);
            cancelBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource
                    ("/Resource/Application/Application_DownlaodCancel.png")));
            cancelBtn.setBorder(null);
            cancelBtn.setBorderPainted(false);
            cancelBtn.setContentAreaFilled(false);
            cancelBtn.setFocusable(false);
            final JLabel installStatusLabel = new JLabel();
            JLabel seperatorImg = new JLabel();
            seperatorImg.setSize(280, 2);
            seperatorImg.setIcon(new ImageIcon(getClass().getResource(
                "/Resource/Application/Application_DownloadLine.png")));

            downloadListDlg.initProcessCtrl(persist,
                    downloadPanel,
                    appName,
                    getAppNameFromUrl(url),
                    progressBar,
                    downloadStatusLabel,
                    cancelBtn,
                    installStatusLabel,
                    seperatorImg);
            downloadListDlg.setVisible(true);
            
            persist.setPersistFlags(34L);

            persist.setProgressListener(new nsIWebProgressListener() {

            @Override
            public void onProgressChange(nsIWebProgress webProgress,
                    nsIRequest request, int selfCurProgress, int selfMaxProgress,
                    int curTotalProgress,int maxTotalProgress) {
                // Update a progress bar here
                long currentKBytes = (curTotalProgress)/(1024);
                long totalKBytes = maxTotalProgress/(1024);
                downloadListDlg.SetProcess(currentKBytes,totalKBytes,progressBar,downloadStatusLabel);
            }

            @Override
            public void onStateChange(nsIWebProgress webProgress, nsIRequest request,long stateFlags, long status) {
                // Download finished: install the saved package
                if (stateFlags == 327696L) {
                    // The whole flag word must equal the constant exactly; every other state
                    // combination passes through without action.
                    downloadListDlg.installApk(displayName,
                        downloadName,
                        getAppNameFromUrl(url),
                        downloadPanel,
                        progressBar,
                        appName,
                        downloadStatusLabel,
                        cancelBtn,
                        installStatusLabel);

                }
            }

            @Override
            public void onLocationChange(nsIWebProgress nsiwebprogress,
                                nsIRequest nsirequest, nsIURI nsiuri) {

            }

            @Override
            public void onStatusChange(nsIWebProgress nsiwebprogress, nsIRequest nsirequest,
                                        long l, String string) {

            }

            @Override
            public void onSecurityChange(nsIWebProgress nsiwebprogress,
                                    nsIRequest nsirequest, long l) {

            }

            @Override
            public nsISupports queryInterface(String string) {
                throw new UnsupportedOperationException("Not supported yet.");
            }
            });

           
        }

        return persist;
    }

    /**
     * Builds the local target with a hard-coded backslash: download path "C:\dl" and name
     * "a/b/Game" give "C:\dl\Game.apk"; an empty name gives "C:\dl\.apk".
     */
    public String getDownloadApkName(String displayName) {
        String path = ConfigFile.getDownloadPath();
        return (path + "\\" + lastNameComponent(displayName) + ".apk");
    }

    private static String lastNameComponent(String name) {
        if (name == null) {
            return null;
        }
        // Takes the later of the last '/' or '\\'; with neither present the index is -1, so the
        // whole name is kept.
        int index = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        return name.substring(index + 1);
    }



    private void init() {
        // Any wheel movement over the panel gives focus to the embedded browser.
        addMouseWheelListener(new MouseWheelListener() {

            @Override
            public void mouseWheelMoved(MouseWheelEvent evt) {
                webBrowserPanelMouseWheelMoved(evt);
            }
        });
    }

    private void webBrowserPanelMouseWheelMoved(MouseWheelEvent evt) {
        System.out.println("webBrowserPanel--> store webview-->mouse wheel moved!");
        setBrowserFocus();
    }

    // Requests focus for the embedded SWT browser on the display thread.
    public void setBrowserFocus() {
        Display display = displayThread.getDisplay();
        display.asyncExec(new Runnable() {

            @Override
            public void run() {
                browser.setFocus();
            }
        });
    }

}
