/*
 * Shows a modal, undecorated progress dialog for backup and restore, with up to seven per-category
 * rows and one overall bar. Callers register rows with addListItem and set the title, button text
 * and percent, which are held in a private Model. They then call asyncRefresh, which has the
 * event-dispatch thread copy the model into the widgets. One shared dialog comes from getInstance,
 * and handlers added with addProgressHandler are told when stop hides it. The confirm button's
 * action depends on the static sButtonState, which this class only initialises to an empty string.
 */
package com.mediatek.apst.host.backup.util;

import com.mediatek.apst.host.backup.BackupManager;
import com.mediatek.apst.host.backup.BackupView;
import com.mediatek.apst.host.datasync.IProgressHandler;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.ui.AntiAliasedPanel;
import com.mediatek.apst.host.util.ui.JDialogParent;
import com.mediatek.apst.host.util.ui.JPanelBigProgress;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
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

public final class JDialogProgress extends javax.swing.JDialog {

    /**
     * Array capacity; only the first seven slots are filled with components, so at most seven rows
     * can be added.
     */
    private static final int MAX_ITEM_NUM = 9;
    
    /**
     * Row IDs are used only as map keys here; addListItem accepts any int, not just these values.
     */
    public static final int CONTANCT_ITEM_ID = 0;
    public static final int MESSAGE_ITEM_ID = 1;
    public static final int CALENDAR_ITEM_ID = 2;
    public static final int BOOKMARK_ITEM_ID = 3;
    public static final int IMAGE_ITEM_ID = 4;
    public static final int APP_ITEM_ID = 5;
    public static final int MUSIC_ITEM_ID = 6;
    
    public static final int ALLBACKUP_ITEM_ID = 8;
    public static final int ZIP_ITEM_ID = 7;

    /**
     * Chooses the branch in jButtonConfirmActionPerformed: "Backup", "Restore", or anything else,
     * which only prints a message.
     */
    public static String sButtonState = "";
    private AntiAliasedPanel contentPanel = new AntiAliasedPanel();
    private static JDialogProgress sInstance;

    /**
     * Maps a row ID to the component that addListItem bound it to.
     */
    private Map<Integer, JBackupProgressItem> mMapItemId2Item;
    /**
     * Row ID to its 1-based display order; the overall percent formulas depend on it being
     * 1-based.
     */
    private Map<Integer, Integer> mMapItemId2Order;
    /**
     * Inverse of mMapItemId2Order, keyed by the same 1-based order.
     */
    private Map<Integer, Integer> mMapOrder2ItemId;
    /**
     * Notified, in insertion order, each time stop runs.
     */
    private ArrayList<IProgressHandler> mHandlers;
    /**
     * Count of rows in use; it is also the next free slot index in mItemArray.
     */
    private int mNumItems;
    private JBackupProgressItem[] mItemArray;
    /**
     * Cursor point within the dialog at the last mouse press, used as the drag anchor; it stays
     * null until the first press.
     */
    private Point mMousePosition;
    /**
     * Holds the text and percent written by the setters until asyncRefresh pushes them to the
     * widgets.
     */
    private Model mModel;

    public JDialogProgress(JDialog parent, boolean modal) {
        super(parent, modal);
        // Must run first, because it creates the row components that are copied into mItemArray
        // below.
        this.initComponents();

        contentPanel.setBackground(Color.white);
        // center the dialog on screen
        final Dimension tSysSize = Toolkit.getDefaultToolkit().getScreenSize();
        final int DEFAULT_LOCATEX = (tSysSize.width - this.getWidth()) / 2;
        final int DEFAULT_LOCATEY = (tSysSize.height - this.getHeight()) / 2;
        this.setLocation(DEFAULT_LOCATEX, DEFAULT_LOCATEY);

        // Sets the bar's total to 100, the same scale that updateProgressBar produces.
        this.jPanelBigProgress.setTotal(100);
        new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                jButtonCloseActionPerformed(null);
            }
        };
        // initial progress item array
        mItemArray = new JBackupProgressItem[MAX_ITEM_NUM];
        mItemArray[0] = jBackupProgressItem1;
        mItemArray[1] = jBackupProgressItem2;
        mItemArray[2] = jBackupProgressItem3;
        mItemArray[3] = jBackupProgressItem4;
        mItemArray[4] = jBackupProgressItem5;
        mItemArray[5] = jBackupProgressItem6;
        mItemArray[6] = jBackupProgressItem7;
        // The maps must exist before clearAllItems runs, because it calls clear on each of them.
        mMapItemId2Item = new HashMap<Integer, JBackupProgressItem>();
        mMapItemId2Order = new HashMap<Integer, Integer>();
        mMapOrder2ItemId = new HashMap<Integer, Integer>();
        mHandlers = new ArrayList<IProgressHandler>();

        clearAllItems();
        // Reads the placeholder texts set in initComponents, so the model starts in step with the
        // widgets.
        initModel();
        clearAllHandlers();
    }

    /**
     * Lazily builds a single modal dialog owned by JDialogParent.getDialogParent(); synchronized
     * so concurrent first calls create only one.
     */
    public static synchronized JDialogProgress getInstance() {
        if (null == sInstance) {
            sInstance = new JDialogProgress(JDialogParent.getDialogParent(),
                    true);
        }
        return sInstance;
    }

    /**
     * Drops the shared reference so that the next getInstance call builds a fresh dialog; the old
     * dialog itself is not disposed here.
     */
    public static synchronized void setInstance() {
        sInstance = null;
    }

    private void initModel() {
        // initial the model
        mModel = new Model();
        mModel.setTitle(jLabelTitle.getText());
        mModel.setConfirmation(jButtonConfirm.getText());
        mModel.setPercent(0);
    }

    /**
     * Resets row bookkeeping and hides every row component; the rows become visible again only
     * through asyncRefresh after new addListItem calls.
     */
    public void clearAllItems() {
        mNumItems = 0;
        mMapItemId2Item.clear();
        mMapItemId2Order.clear();
        mMapOrder2ItemId.clear();
        for (JBackupProgressItem progressItem : mItemArray) {
            if (progressItem != null) {
                progressItem.setVisible(false);
            }
        }
    }

    public void start() {
        // insure set visible in event-dispatching thread
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                setVisible(true);
            }
        });
    }

    public void stop() {
        // insure set visible in event-dispatching thread
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // notify the cancel event for each handler
                for (IProgressHandler iProgressHandler : mHandlers) {
                    // Every handler is told with true before the dialog is hidden, whether stop
                    // came from the close button or from the confirm button.
                    iProgressHandler.onStopProgressDialog(true);
                }
                setVisible(false);
            }
        });
    }

    /**
     * Model setters do not touch the widgets; this copies title, button text and percent onto the
     * event-dispatch thread and shows rows 0 to mNumItems-1. Rows beyond that keep the hidden
     * state that clearAllItems gave them.
     */
    public void asyncRefresh() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                jLabelTitle.setText(mModel.getTitle());
                jButtonConfirm.setText(mModel.getConfirmation());
                jPanelBigProgress.setPercent(mModel.getPercent());
                for (int i = 0; i < mNumItems; i++) {
                    JBackupProgressItem progressItem = mItemArray[i];
                    progressItem.setVisible(true);
                    progressItem.asyncRefresh();
                }
            }
        });
    }

    /**
     * Duplicates are allowed, and a handler added twice is notified twice.
     */
    public void addProgressHandler(IProgressHandler handler) {
        mHandlers.add(handler);
    }

    public void removeProgressHandler(IProgressHandler handler) {
        for (IProgressHandler iProgressHandler : mHandlers) {
            if (handler == iProgressHandler) {
                // Removing during the for-each is only safe because the loop breaks right after,
                // before the iterator advances; at most one matching entry is removed.
                mHandlers.remove(handler);
                break;
            }
        }
    }

    public void clearAllHandlers() {
        mHandlers.clear();
    }

    /**
     * Stored in the model only, with no range check; it appears on the bar after the next
     * asyncRefresh.
     */
    public void setProgressPercent(int percent) {
        this.mModel.setPercent(percent);
    }

    public int getProgressPercent() {
        return this.mModel.getPercent();
    }

    public void setConfirmText(String s) {
        this.mModel.setConfirmation(s);
    }

    public String getConfirmText() {
        return this.mModel.getConfirmation();
    }

    public void setTitleText(String s) {
        this.mModel.setTitle(s);
    }

    public String getTitleText() {
        return this.mModel.getTitle();
    }

    /**
     * Unlike the model setters, this changes the button at once; a null argument fails when it is
     * auto-unboxed.
     */
    public void setCloseButton(Boolean b) {
        jButtonClose.setEnabled(b);
    }
    
    public void setConfirmButton(Boolean b) {
        jButtonConfirm.setEnabled(b);
    }
    
    /**
     * Runs on the event-dispatch thread; bEnable shows or hides the tip label, and the text is set
     * either way.
     */
    public void setTipContent(final String tip, final boolean bEnable) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                jLabelTip.setText(tip);
                jLabelTip.setVisible(bEnable);
            }
        });
    }
    
    /**
     * Binds the key to the next free slot, with order mNumItems+1, and returns false once the
     * seven backed slots are used. Reusing a key points its item and order at the new slot, while
     * the old order still maps back to that key.
     */
    public boolean addListItem(int key, String icon, String title, String tip) {
        // only slots backed by a progress item component can be used
        if (mNumItems >= MAX_ITEM_NUM || mItemArray[mNumItems] == null) {
            return false;
        }
        mMapItemId2Item.put(key, mItemArray[mNumItems]);
        mMapItemId2Order.put(key, mNumItems + 1);
        mMapOrder2ItemId.put(mNumItems + 1, key);
        mItemArray[mNumItems].setIcon(icon);
        mItemArray[mNumItems].setTitle(title);
        mItemArray[mNumItems].setTip(tip);
        mNumItems++;
        return true;
    }

    public JBackupProgressItem getListItem(int key) {
        return mMapItemId2Item.get(key);
    }

    /**
     * itemID must have been added with addListItem; an unknown ID gives null, and unboxing it
     * throws NullPointerException.
     */
    public int getItemOrder(int itemID) {
        return mMapItemId2Order.get(itemID);
    }

    /**
     * order is 1-based, from 1 to getNumItems(); other values fail the same way as an unknown ID
     * in getItemOrder.
     */
    public int getItemIDByOrder(int order) {
        return mMapOrder2ItemId.get(order);
    }

    public int getNumItems() {
        return mNumItems;
    }

    /**
     * Treats rows before itemID as finished and adds itemPercent for the current row, then
     * averages over all rows using integer division.
     */
    public void updateProgressBar(int itemID, int itemPercent) {
        int totalPercent = 0;
        if (mNumItems == 0) {
            totalPercent = 0;
        } else {
            // Example: with 3 rows, the row at order 2 at 50 percent gives 100*(2-1) = 100, plus
            // 50 = 150, and 150/3 = 50.
            totalPercent = 100 * (mMapItemId2Order.get(itemID) - 1);
            //add itemPercent percent
            totalPercent += itemPercent;
            totalPercent = totalPercent / mNumItems;
        }
        setProgressPercent(totalPercent);
    }

    /**
     * Same idea as updateProgressBar, but it divides each part separately, so truncation can lower
     * the result. With 3 rows, order 2 and 50 percent it gives 100/3 = 33, plus 50/3 = 16, for 49
     * instead of 50.
     */
    public void updateProgressBarInit(int itemID, int itemPercent) {
        //update item percent
        int totalPercent = 0;
        //add complete Ids percent
        totalPercent = 100 * (mMapItemId2Order.get(itemID) - 1);
        totalPercent = totalPercent / mNumItems;
        //add itemPercent percent
        totalPercent += itemPercent/mNumItems;
        setProgressPercent(totalPercent);
    }

    @SuppressWarnings("unchecked")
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
        jBackupProgressItem6 = new JBackupProgressItem();
        jBackupProgressItem7 = new JBackupProgressItem();
        jLabelTip = new JLabel();
        jLabelBg = new JLabel();

        // The window close control does nothing, so the dialog is closed only through the close or
        // confirm buttons.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle(LanguageBundle.getBundle().getString("Sync_MainWindow"));
        setBounds(new Rectangle(0, 0, 0, 0));
        setMinimumSize(new Dimension(490, 300));
        setModalityType(java.awt.Dialog.ModalityType.APPLICATION_MODAL);
        setName("");
        setResizable(false);
        // Without native decorations the dialog has no system title bar; the mouse listeners above
        // let the user drag it by its body instead.
        setUndecorated(true);
        addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                formMousePressed(evt);
            }
        });
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });
        addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseDragged(java.awt.event.MouseEvent evt) {
                formMouseDragged(evt);
            }
        });
        // Every child is placed with fixed pixel bounds, which fit the fixed, non-resizable
        // 490x300 size.
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabelIcon.setFont(new Font("微软雅黑", Font.PLAIN, 12));
        jLabelIcon.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelIcon.setIcon(new ImageIcon(getClass().getResource("/Resource/Common/MainIcon_24.png")));
        getContentPane().add(jLabelIcon, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 32, 32));
        getContentPane().add(jSeparator, new org.netbeans.lib.awtextra.AbsoluteConstraints(1, 32, 487, 2));

        jLabelTitle.setFont(new Font("微软雅黑", Font.BOLD, 14));
        jLabelTitle.setText("TitleText");
        getContentPane().add(jLabelTitle, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 0, 410, 32));

        jButtonClose.setFont(new Font("微软雅黑", Font.PLAIN, 12));
        jButtonClose.setIcon(new ImageIcon(getClass().getResource("/Resource/Common/CloseWindowN.png")));
        jButtonClose.setToolTipText(LanguageBundle.getBundle().getString("Close"));
        jButtonClose.setBorder(null);
        jButtonClose.setBorderPainted(false);
        jButtonClose.setContentAreaFilled(false);
        jButtonClose.setDisabledIcon(new ImageIcon(getClass().getResource("/Resource/Common/CloseWindowD.png")));
        jButtonClose.setFocusPainted(false);
        jButtonClose.setPressedIcon(new ImageIcon(getClass().getResource("/Resource/Common/CloseWindowP.png")));
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonClose, new org.netbeans.lib.awtextra.AbsoluteConstraints(457, 0, 32, 32));

        jLabelTitleBg.setIcon(new ImageIcon(getClass().getResource("/Resource/Common/titleBg.png")));
        getContentPane().add(jLabelTitleBg, new org.netbeans.lib.awtextra.AbsoluteConstraints(1, 1, 487, 31));

        getContentPane().add(jPanelBigProgress, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 230, -1, -1));

        jButtonConfirm.setFont(new Font("微软雅黑", Font.PLAIN, 12));
        jButtonConfirm.setIcon(new ImageIcon(getClass().getResource("/Resource/Common/Btn100N.png")));
        jButtonConfirm.setText("ConfirmText");
        jButtonConfirm.setBorder(null);
        jButtonConfirm.setBorderPainted(false);
        jButtonConfirm.setDisabledIcon(new ImageIcon(getClass().getResource("/Resource/Common/Btn100D.png")));
        jButtonConfirm.setFocusPainted(false);
        jButtonConfirm.setFocusable(false);
        jButtonConfirm.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonConfirm.setPressedIcon(new ImageIcon(getClass().getResource("/Resource/Common/Btn100P.png")));
        jButtonConfirm.setRolloverIcon(new ImageIcon(getClass().getResource("/Resource/Common/Btn100H.png")));
        jButtonConfirm.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonConfirmActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonConfirm, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 260, 100, -1));
        // Rows are stacked 25 pixels apart from y=40 to y=190, above the tip at 215 and the bar at
        // 230.
        getContentPane().add(jBackupProgressItem1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 40, 470, -1));
        getContentPane().add(jBackupProgressItem2, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 65, 470, -1));
        getContentPane().add(jBackupProgressItem3, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 90, 470, -1));
        getContentPane().add(jBackupProgressItem4, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 115, 470, -1));
        getContentPane().add(jBackupProgressItem5, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 140, 470, -1));
        getContentPane().add(jBackupProgressItem6, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 165, 470, -1));
        getContentPane().add(jBackupProgressItem7, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 190, 470, -1));

        jLabelTip.setFont(new Font("微软雅黑", Font.PLAIN, 12));
        jLabelTip.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelTip.setText("Tip");
        jLabelTip.setVerticalAlignment(SwingConstants.TOP);
        jLabelTip.setHorizontalTextPosition(SwingConstants.CENTER);
        getContentPane().add(jLabelTip, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 215, 470, -1));

        jLabelBg.setFont(new Font("微软雅黑", Font.PLAIN, 12));
        jLabelBg.setIcon(new ImageIcon(getClass().getResource("/Resource/Common/DialogBg.png")));
        jLabelBg.setBorder(new LineBorder(new Color(0, 0, 0), 1, true));
        jLabelBg.setOpaque(true);
        // Added last because Swing paints earlier children on top, so this full-size background
        // sits behind every other component.
        getContentPane().add(jLabelBg, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 490, 300));

        // Sizes the dialog so that the constructor's centering can use getWidth and getHeight.
        pack();
    }

    private void jButtonCloseActionPerformed(ActionEvent evt) {
        // stop both notifies the handlers and hides the dialog; dispose then releases the window's
        // native resources.
        stop();
        dispose();
    }

    /**
     * Mouse event points are relative to the dialog, so moving by their change from the press
     * point keeps the grabbed spot under the cursor. For example, press at (10,5), then drag at
     * (15,5), moves the dialog 5 pixels right.
     */
    private void formMouseDragged(java.awt.event.MouseEvent evt) {
        if (mMousePosition != null) {
            Point location = this.getLocation();
            this.setLocation(location.x + (evt.getX() - mMousePosition.x),
                    location.y + (evt.getY() - mMousePosition.y));

        }
    }

    private void formMousePressed(java.awt.event.MouseEvent evt) {
        mMousePosition = evt.getPoint();
    }

    private void formWindowClosing(java.awt.event.WindowEvent evt) {
    }

    /**
     * Cancelling is recognised by comparing the button's current text with the localised cancel
     * label, so the text set through setConfirmText decides which path runs.
     */
    private void jButtonConfirmActionPerformed(ActionEvent evt) {
        if (sButtonState.equals("Backup")) {
            if (jButtonConfirm.getText().equals(LanguageBundle.getBundle().getString("Backup_CancelButton"))) {
                // Sets the public cancel flag in BackupManager, then deletes the last backup zip
                // file if BackupView reports one.
                BackupManager.isCancel = true;
                if(BackupView.getLastBackupZipFile() != null){
                    BackupView.getLastBackupZipFile().delete();
                }
            }
            // In backup mode the dialog closes whether or not the button showed the cancel label.
            stop();
            dispose();
        } else if (sButtonState.equals("Restore")) {
            if (jButtonConfirm.getText().equals(LanguageBundle.getBundle().getString("Backup_CancelButton"))) {
                // In restore mode cancelling does not close the dialog; it shows the cancel tip
                // and disables the button, so only a later text change or the close button can end
                // it.
                JDialogProgress.getInstance().setTipContent(LanguageBundle.getBundle().getString("Backup_Restore_CancelTip"), true);
                jButtonConfirm.setEnabled(false);
            } else {
                stop();
                dispose();
            }
        } else {
            System.out.println("noting\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7");
        }
    }

    private JBackupProgressItem jBackupProgressItem1;
    private JBackupProgressItem jBackupProgressItem2;
    private JBackupProgressItem jBackupProgressItem3;
    private JBackupProgressItem jBackupProgressItem4;
    private JBackupProgressItem jBackupProgressItem5;
    private JBackupProgressItem jBackupProgressItem6;
    private JBackupProgressItem jBackupProgressItem7;

    private JButton jButtonClose;

    private JButton jButtonConfirm;
    private JLabel jLabelBg;
    private JLabel jLabelIcon;
    private JLabel jLabelTip;
    private JLabel jLabelTitle;
    private JLabel jLabelTitleBg;
    private JPanelBigProgress jPanelBigProgress;
    private JSeparator jSeparator;

    /**
     * Plain holder for the values that asyncRefresh copies to the widgets; it does no validation
     * and no locking.
     */
    private class Model {

        private String mTitle;
        private String mConfirmation;
        private int mPercent;

        public Model() {
        }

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
