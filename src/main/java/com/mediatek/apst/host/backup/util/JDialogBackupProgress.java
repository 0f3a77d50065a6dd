package com.mediatek.apst.host.backup.util;

import com.mediatek.apst.host.backup.BackupView;
import com.mediatek.apst.host.datasync.IProgressHandler;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.ui.AntiAliasedPanel;
import com.mediatek.apst.host.util.ui.JDialogParent;
import com.mediatek.apst.host.util.ui.JPanelBigProgress;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Undecorated modal dialog showing the progress of up to five backup/restore items
 * and an overall progress bar.
 */
public final class JDialogBackupProgress extends JDialog {
    
    private static final int MAX_ITEM_NUM = 5;
    
    public static String sButtonState = "";
    
    private Model mModel;
    
    private static JDialogBackupProgress sInstance;
    
    private JLabel jLabelBg;
    private JLabel jLabelIcon;
    private JLabel jLabelTitle;
    private JPanelBigProgress jPanelBigProgress;
    private JLabel jLabelTip;
    private JBackupProgressItem jBackupProgressItem1;
    private JBackupProgressItem jBackupProgressItem2;
    private JBackupProgressItem jBackupProgressItem3;
    private JBackupProgressItem jBackupProgressItem4;
    private JBackupProgressItem jBackupProgressItem5;
    private JButton jButtonClose;
    private JLabel jLabelTitleBg;
    
    private JSeparator jSeparator;
    private JButton jButtonConfirm;
    private Map<String, JBackupProgressItem> mMapName2Item;
    private Map<String, Integer> mMapName2Order;
    private Map<Integer, String> mMapOrder2Name;
    private ArrayList<IProgressHandler> mHandlers;
    
    private Point mMousePosition;
    
    private int mNumItems;
    private JBackupProgressItem[] mItemArray;
    
    //for content panel
    private AntiAliasedPanel contentPanel = null;
    
    public JDialogBackupProgress(JDialog parent, boolean modal) {
        super(parent, modal);
        //anti-aliased
        contentPanel = new AntiAliasedPanel();
        initComponents();
        contentPanel.setBackground(Color.white);
        
        //center on screen
        Dimension sysSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Uses the size fixed by pack() inside initComponents, so this must come after that call.
        int DEFAULT_LOCATEX = (sysSize.width - getWidth()) / 2;
        int DEFAULT_LOCATEY = (sysSize.height - getHeight()) / 2;
        setLocation(DEFAULT_LOCATEX, DEFAULT_LOCATEY);
        
        // The big progress bar counts in percent, so its total is 100.
        jPanelBigProgress.setTotal(100);
        
        new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                jButtonCloseActionPerformed(null);
            }
        };
        
        //init models
        mItemArray = new JBackupProgressItem[MAX_ITEM_NUM];
        // Slot i holds the item placed at row i; rows are 30 pixels apart starting at y=40.
        // MAX_ITEM_NUM must match the five item components.
        mItemArray[0] = jBackupProgressItem1;
        mItemArray[1] = jBackupProgressItem2;
        mItemArray[2] = jBackupProgressItem3;
        mItemArray[3] = jBackupProgressItem4;
        mItemArray[4] = jBackupProgressItem5;
        
        mMapName2Item = new HashMap<String, JBackupProgressItem>();
        mMapName2Order = new HashMap<String, Integer>();
        mMapOrder2Name = new HashMap<Integer, String>();
        mHandlers = new ArrayList<IProgressHandler>();
        
        //clear
        clearAllItems();
        
        // Reads the placeholder texts set in initComponents, so it must run after that.
        initModel();
        clearAllHandlers();
    }
    
    /**
     * get the shared dialog instance, creating it when needed.
     * 
     * @return instance
     */
    public static synchronized JDialogBackupProgress getInstance() {
        // Built lazily, parented to the shared dialog parent. After setInstance(), the next call
        // builds a fresh dialog.
        if (null == sInstance) {
            sInstance = new JDialogBackupProgress(JDialogParent.getDialogParent(), true);
        }
        return sInstance;
    }
    
    /**
     * set the JDialogBackupProgress as null.
     */
    public static synchronized void setInstance() {
        // Drops the shared reference so that the next getInstance() creates a new dialog, for
        // example after this one is disposed.
        sInstance = null;
    }
    
    private void initModel() {
        mModel = new Model();
        mModel.setTitle(jLabelTitle.getText());
        mModel.setConfirmation(jButtonConfirm.getText());
        mModel.setPercent(0);
    }
    
    /**
     * removes all items and makes them invisible
     */
    public void clearAllItems() {
        // Only the count and the key maps are reset; the items keep their old icon, title and tip
        // until overwritten by addListItem.
        mNumItems = 0;
        mMapName2Item.clear();
        mMapName2Order.clear();
        mMapOrder2Name.clear();
        for (JBackupProgressItem progressItem:mItemArray) {
            progressItem.setVisible(false);
        }
    }
    
    /**
     * start the dialog.
     */
    public void start(){
        // A modal dialog's setVisible(true) blocks until the dialog is hidden, so it is queued on
        // the event thread and start() returns at once.
        SwingUtilities.invokeLater(new Runnable() {
           @Override
            public void run() {
                setVisible(true);
            }
        });
    }
    
    /**
     * stop the dialog.
     */
    public void stop() {
        // Handlers are told before the dialog is hidden, and both happen on the event thread.
        SwingUtilities.invokeLater(new Runnable(){
           @Override
            public void run() {
                for (IProgressHandler iProgressHandler : mHandlers) {
                    iProgressHandler.onStopProgressDialog(true);
                }
                setVisible(false);
            }
        });
    }
    
    /**
     * Sync dialog realtime refresh GUI, data is from model.
     */
    public void asyncRefresh() {
        // Model setters only store values. Nothing on screen changes until this runs on the event
        // thread. Only the first mNumItems slots are made visible here. Slots hidden by
        // clearAllItems stay hidden.
        SwingUtilities.invokeLater(new Runnable(){
           @Override
            public void run() {
                jLabelTitle.setText(mModel.getTitle());
                jButtonConfirm.setText(mModel.getConfirmation());
                jPanelBigProgress.setPercent(mModel.getPercent());
                for (int i=0; i<mNumItems; i++) {
                    JBackupProgressItem progressItem = mItemArray[i];
                    progressItem.setVisible(true);
                    progressItem.asyncRefresh();
                }
            }
        });
    }
    
    /**
     * add the progress handler.
     * @param handler to do operation.
     */
    public void addProgressHandler(IProgressHandler handler) {
        mHandlers.add(handler);
    }
    
    /**
     * remove the progress handler.
     * @param handler to do operation.
     */
    public void removeProgressHandler(IProgressHandler handler) {
        // The loop stops right after the removal because going on with an ArrayList iterator after
        // changing the list would throw ConcurrentModificationException. The handler is matched by
        // identity.
        for (IProgressHandler iProgressHandler : mHandlers) {
            if (handler == iProgressHandler) {
                mHandlers.remove(handler);
                break;
            }
        }
    }
    
    /**
     * clear all progress hanlder
     */
    public void clearAllHandlers() {
        mHandlers.clear();
    }
    
    /**
     * to set the percent on progress bar
     * @param percent is the value of percent
     */
    public void setProgressPercent(int percent) {
        // Stored only; shown on the next asyncRefresh.
        mModel.setPercent(percent);
    }
    
    /**
     * to get the value of percent
     * @return percent value
     */
    public int getProgressPercent() {
        return mModel.getPercent();
    }
    
    /**
     * set the confirm text on the confirm button
     * @param s to set it
     */
    public void setConfirmText(String s) {
        mModel.setConfirmation(s);
    }
    
    /**
     * get the confirm text
     * @return String back
     */
    public String getConfirmText() {
        return mModel.getConfirmation();
    }
    
    /**
     * set the text for title of dialog
     * @param s to set it.
     */
    public void setTitleText(String s) {
        mModel.setTitle(s);
    }
    
    /**
     * get the text in title of dialog
     * @return String back
     */
    public String getTitleText() {
        return mModel.getTitle();
    }
    
    /**
     * set the button of Close in enable or disable
     * @param b state to set
     */
    public void setCloseButton(Boolean b) {
        // Takes effect at once on the button, not through the model.
        jButtonClose.setEnabled(b);
    }
    
    /**
     * set the button of Confirm in enable or disable
     * @param b state to set
     */
    public void setConfirmButton(Boolean b) {
        jButtonConfirm.setEnabled(b);
    }
    
    /**
     * set the tip with stated label text
     * @param tip with text to set
     * @param bEnable for label state
     */
    public void setTipContent(final String tip, final boolean bEnable) {
        // Runs on the event thread, so it may be called from a worker thread.
        SwingUtilities.invokeLater(new Runnable(){
            @Override
            public void run() {
                jLabelTip.setText(tip);
                jLabelTip.setVisible(bEnable);
            }
        });
    }
    
    /**
     * add a list item to dialog
     * @param key is uniqur to get
     * @param icon to set
     * @param title to set
     * @param tip of the item
     * @return true is success, or not
     */
    public boolean addListItem(String key, String icon, String title, String tip) {
        // At most five items; extra ones are refused and nothing changes.
        if(mNumItems >= MAX_ITEM_NUM) {
            return false;
        }
        // Slots fill in call order, and the key gets order mNumItems+1. A repeated key takes a new
        // slot and is remapped to it. The earlier slot stays counted in mNumItems, and its order
        // still maps to that key.
        mMapName2Item.put(key, mItemArray[mNumItems]);
        mMapName2Order.put(key, mNumItems+1);
        mMapOrder2Name.put(mNumItems+1, key);
        mItemArray[mNumItems].setIcon(icon);
        mItemArray[mNumItems].setTitle(title);
        mItemArray[mNumItems].setTip(tip);
        
        mNumItems++;
        
        return true;
    }
    /**
     * get a list item by key
     * @param key is uniqur to get
     * @return the item, or null
     */
    public JBackupProgressItem getListItem(String key) {
        return mMapName2Item.get(key);
    }
    
    /**
     * get the item order in dialog
     * @param itemID to get
     * @return the value of order
     */
    public int getItemOrder(String itemID){
       // The result is unboxed, so itemID must have been added; an unknown key gives no order to
       // return.
       return mMapName2Order.get(itemID);
    }
    
    /**
     * get ItemID in dialog by order
     * @param order to get
     * @return the ItemID
     */
    public String getItemIDByOrder(int order){
        // Returns null for an order that has no item.
        return mMapOrder2Name.get(order);
    }
    
    /**
     * How much item in dialog
     * @return the number of items
     */
    public int getNumItems() {
        return mNumItems;
    }
    
    /**
     * update the total percent from the percent of one item
     * @param itemID of the item
     * @param itemPercent of the item
     */
    public void updateProgressBar(String itemID, int itemPercent) {
        int totalPercent;
        // With no items there is nothing to divide by, so the overall percent is 0.
        if(mNumItems ==0){
            totalPercent = 0;
        }
        else{
             // Orders are 1-based, so the items before this one count as finished at 100 each, and
             // the sum is spread over all items. For example, with 3 items, the item at order 2 at
             // 50% gives (1*100 + 50) / 3 = 50. itemID must be a key already passed to
             // addListItem.
             totalPercent = ((mMapName2Order.get(itemID)-1)*100+itemPercent)/mNumItems;
        }
        setProgressPercent(totalPercent);
    }
    
    /**
     * to init the percent of dialog
     * @param itemID to get
     * @param itemPercent of item
     */
    public void updateProgressBarInit(String itemID, int itemPercent) {
        // Always resets the overall percent to 0; both arguments are ignored.
        int totalPercent = 0;
        setProgressPercent(totalPercent);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        jLabelIcon = new JLabel();
        jSeparator = new JSeparator();
        jLabelTitle = new JLabel();
        jButtonClose = new JButton();
        jLabelTitleBg = new JLabel();
        jPanelBigProgress = new JPanelBigProgress();
        jButtonConfirm = new JButton();
        jBackupProgressItem1 = new JBackupProgressItem();
        jBackupProgressItem2 = new JBackupProgressItem();
        jBackupProgressItem3 = new JBackupProgressItem();
        jBackupProgressItem4 = new JBackupProgressItem();
        jBackupProgressItem5 = new JBackupProgressItem();
        jLabelTip = new JLabel();
        jLabelBg = new JLabel();

        // The dialog cannot be closed from the window system; only the close and confirm buttons
        // end it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle(LanguageBundle.getBundle().getString("Sync_MainWindow"));
        setBounds(new Rectangle(0, 0, 0, 0));
        setMinimumSize(new Dimension(490, 300));
        setModalityType(java.awt.Dialog.ModalityType.APPLICATION_MODAL);
        setName(""); // NOI18N
        setResizable(false);
        // Without decorations there is no title bar, so the mouse listeners below let the user
        // drag the dialog.
        setUndecorated(true);
        addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mousePressed(java.awt.event.MouseEvent evt) {
                formMousePressed(evt);
            }
        });
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });
        addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            @Override
            public void mouseDragged(java.awt.event.MouseEvent evt) {
                formMouseDragged(evt);
            }
        });

        getContentPane().setLayout(new AbsoluteLayout());

        jLabelIcon.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12)); // NOI18N
        jLabelIcon.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelIcon.setIcon(new ImageIcon(getClass().getResource("/Resource/Common/MainIcon_24.png"))); // NOI18N
        getContentPane().add(jLabelIcon, new AbsoluteConstraints(0, 0, 32, 32));
        getContentPane().add(jSeparator, new AbsoluteConstraints(1, 32, 487, 2));

        jLabelTitle.setFont(new java.awt.Font("微软雅黑", java.awt.Font.BOLD, 14)); // NOI18N
        jLabelTitle.setText("TitleText");
        getContentPane().add(jLabelTitle, new AbsoluteConstraints(40, 0, 410, 32));

        jButtonClose.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12)); // NOI18N
        jButtonClose.setIcon(new ImageIcon(getClass().getResource("/Resource/Common/CloseWindowN.png"))); // NOI18N
        jButtonClose.setToolTipText(LanguageBundle.getBundle().getString("Close"));
        jButtonClose.setBorder(null);
        jButtonClose.setBorderPainted(false);
        jButtonClose.setContentAreaFilled(false);
        jButtonClose.setDisabledIcon(new ImageIcon(getClass().getResource("/Resource/Common/CloseWindowD.png"))); // NOI18N
        jButtonClose.setFocusPainted(false);
        jButtonClose.setPressedIcon(new ImageIcon(getClass().getResource("/Resource/Common/CloseWindowP.png"))); // NOI18N
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonClose, new AbsoluteConstraints(457, 0, 32, 32));

        jLabelTitleBg.setIcon(new ImageIcon(getClass().getResource("/Resource/Common/titleBg.png"))); // NOI18N
        // Added after the icon, title and close button so the title strip is drawn beneath them.
        getContentPane().add(jLabelTitleBg, new AbsoluteConstraints(1, 1, 487, 31));
        // Width and height of -1 make AbsoluteLayout use the component's preferred size.
        getContentPane().add(jPanelBigProgress, new AbsoluteConstraints(20, 210, -1, -1));

        jButtonConfirm.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12)); // NOI18N
        jButtonConfirm.setIcon(new ImageIcon(getClass().getResource("/Resource/Common/Btn100N.png"))); // NOI18N
        jButtonConfirm.setText("ConfirmText");
        jButtonConfirm.setBorder(null);
        jButtonConfirm.setBorderPainted(false);
        jButtonConfirm.setDisabledIcon(new ImageIcon(getClass().getResource("/Resource/Common/Btn100D.png"))); // NOI18N
        jButtonConfirm.setFocusPainted(false);
        jButtonConfirm.setFocusable(false);
        jButtonConfirm.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonConfirm.setPressedIcon(new ImageIcon(getClass().getResource("/Resource/Common/Btn100P.png"))); // NOI18N
        jButtonConfirm.setRolloverIcon(new ImageIcon(getClass().getResource("/Resource/Common/Btn100H.png"))); // NOI18N
        jButtonConfirm.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonConfirmActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonConfirm, new AbsoluteConstraints(190, 250, -1, -1));
        getContentPane().add(jBackupProgressItem1, new AbsoluteConstraints(20, 40, 470, -1));
        getContentPane().add(jBackupProgressItem2, new AbsoluteConstraints(20, 70, 470, -1));
        getContentPane().add(jBackupProgressItem3, new AbsoluteConstraints(20, 100, 470, -1));
        getContentPane().add(jBackupProgressItem4, new AbsoluteConstraints(20, 130, 470, -1));
        getContentPane().add(jBackupProgressItem5, new AbsoluteConstraints(20, 160, 470, -1));

        jLabelTip.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12)); // NOI18N
        jLabelTip.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelTip.setText("Tip");
        jLabelTip.setVerticalAlignment(SwingConstants.TOP);
        jLabelTip.setHorizontalTextPosition(SwingConstants.CENTER);
        getContentPane().add(jLabelTip, new AbsoluteConstraints(10, 190, 470, -1));

        jLabelBg.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12)); // NOI18N
        jLabelBg.setIcon(new ImageIcon(getClass().getResource("/Resource/Common/DialogBg.png"))); // NOI18N
        jLabelBg.setBorder(new LineBorder(new java.awt.Color(0, 0, 0), 1, true));
        jLabelBg.setOpaque(true);
        // With AbsoluteLayout, components added earlier sit on top. The background label is added
        // last so it is painted behind everything else.
        getContentPane().add(jLabelBg, new AbsoluteConstraints(0, 0, 490, 300));

        pack();
    }

    private void jButtonCloseActionPerformed(ActionEvent evt) {
        stop();
    }

    private void formMouseDragged(MouseEvent evt) {
        // mMousePosition is the press point inside the dialog. Moving by the drag offset from it
        // keeps that point under the cursor. Before the first press there is nothing to move by.
        if (mMousePosition != null) {
            Point location = getLocation();
            setLocation(location.x + (evt.getX() - mMousePosition.x),
                            location.y + (evt.getY() - mMousePosition.y));
        }
    }

    private void formMousePressed(MouseEvent evt) {
        mMousePosition = evt.getPoint();
    }

    private void formWindowClosing(WindowEvent evt) {

    }

    private void jButtonConfirmActionPerformed(ActionEvent evt) {

        // sButtonState decides what the confirm button does: "Backup" or "Restore". Any other
        // value leaves the dialog as it is.
        if ( sButtonState.equals("Backup") ) {
            //a cancelled backup leaves an incomplete zip file behind
            if (jButtonConfirm.getText().equals(LanguageBundle.getBundle().getString("Backup_CancelButton"))) {
                if (BackupView.getLastBackupZipFile() != null ) {
                    BackupView.getLastBackupZipFile().delete();
                }
            }
            stop();
            dispose();
        } else if ( sButtonState.equals("Restore") ) {
            // A restore cancel only shows the tip and disables the button. The dialog stays open
            // until stop() is called elsewhere.
            if (jButtonConfirm.getText().equals(LanguageBundle.getBundle().getString("Backup_CancelButton"))) {
                getInstance().setTipContent(LanguageBundle.getBundle().getString("Backup_Restore_CancelTip"), true);
                jButtonConfirm.setEnabled(false);
            } else {
                stop();
                dispose();
            }
        } else {
            System.out.println("noting········");
        }
    }

    /**
     * Holds the title, confirm caption and overall percent. Setters are called from the caller's
     * thread, and asyncRefresh reads them on the event thread.
     */
    private class Model {
        private String mTitle;
        private String mConfirmation;
        private int mPercent;
        
        public String getTitle() {
            return mTitle;
        }
        
        public void setTitle(String mTitle) {
            this.mTitle = mTitle;
        }
        
        public String getConfirmation() {
            return mConfirmation;
        }
        
        public void setConfirmation(String mConfirmation) {
            this.mConfirmation = mConfirmation;
        }
        
        public int getPercent() {
            return mPercent;
        }
        
        public void setPercent(int mPercent) {
            this.mPercent = mPercent;
        }
        
    }
    
}
