/*
 * Displays the same kind of undecorated, draggable progress dialog as JDialogProgressbar, but with
 * no text area and a shorter 489x231 window. It shows a title, an info line, either a
 * JPanelBigProgress bar or an animated loading image, and Cancel and close buttons. A caller sets
 * the texts and calls setProgressTotal before start(). Progress then comes through
 * setProgressValue or incProgressValue, both of which update the bar and check for completion in
 * tasks queued on the event thread. Reaching the total hides the dialog and clears the cancel
 * flag, while Cancel, the close button and the Alt+F4 action hide it and set the flag read by
 * isCanceled.
 */
package com.mediatek.apst.host.util.ui;

import com.mediatek.apst.host.util.Util;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.SwingUtilities;

/**
 * 
 * JDialogProgressbarNoTextArea is the dialog which display the progress bar without text area.
 * 
 */
public class JDialogProgressbarNoTextArea extends javax.swing.JDialog {

    public JDialogProgressbarNoTextArea(javax.swing.JDialog pParent,
            boolean bModal) {
        // With bModal true, start() blocks its caller until the dialog is hidden, so progress must
        // then be fed from another thread.
        super(pParent, bModal);

        // The field initializer's null has already run by now; the panel must exist before
        // initComponents, which sets its layout and adds every child to it.
        contentPanel = new AntiAliasedPanel();
        initComponents();

        // Re-centres using the size from setBounds; on a 1920x1080 screen the 489x231 dialog lands
        // at (715, 424).
        java.awt.Dimension sysSize = java.awt.Toolkit.getDefaultToolkit()
                .getScreenSize();
        int DEFAULT_LOCATEX = (sysSize.width - getWidth()) / 2;
        int DEFAULT_LOCATEY = (sysSize.height - getHeight()) / 2;
        setLocation(DEFAULT_LOCATEX, DEFAULT_LOCATEY);

        // Hidden here and never shown by this class; its bounds overlap the area where the Cancel
        // button sits at (190, 160).
        jLabelContent.setVisible(false);

        // The close handler never reads its event argument, so null is passed.
        Action action = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                jButtonCloseActionPerformed(null);
            }
        };

        // Registered with Util.registerKeyEvent for Alt+F4, so that key reaches the close handler,
        // which sets the cancel flag.
        Util.registerKeyEvent(this, action, "CloseAPSTProgressbar",
                KeyEvent.VK_F4, KeyEvent.ALT_DOWN_MASK);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jLabelTitle = new javax.swing.JLabel();
        jLabelIcon = new javax.swing.JLabel();
        jButtonClose = new javax.swing.JButton();
        jSeparator = new javax.swing.JSeparator();
        jPanelProgressBar = new com.mediatek.apst.host.util.ui.JPanelBigProgress();
        jLabelInfo = new javax.swing.JLabel();
        jLabelContent = new javax.swing.JLabel();
        jLabelProgress = new javax.swing.JLabel();
        jButtonCancel = new javax.swing.JButton();
        jLabelTitleBg = new javax.swing.JLabel();
        jLabelBg = new javax.swing.JLabel();

        // Window-system close requests are ignored, so hiding goes through stop(), either from the
        // button and key handlers, which set the cancel flag, or on reaching the total.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setResizable(false);
        // With no system title bar, the title label, the close button and the drag handlers give
        // the dialog its caption, close and move.
        setUndecorated(true);
        addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                formMousePressed(evt);
            }
        });
        addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseDragged(java.awt.event.MouseEvent evt) {
                formMouseDragged(evt);
            }
        });

        // Each child is placed at the pixel x, y, width and height of its AbsoluteConstraints; -1
        // keeps the child's preferred size.
        contentPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabelTitle.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT,
                java.awt.Font.BOLD, 14));
        contentPanel.add(jLabelTitle, new org.netbeans.lib.awtextra.AbsoluteConstraints(40,
                0, 410, 32));

        jLabelIcon.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT,
                java.awt.Font.PLAIN, 12));
        jLabelIcon.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelIcon.setIcon(new javax.swing.ImageIcon(
                getClass().getResource("/Resource/Common/DialogIcon.png"))); // NOI18N
        contentPanel.add(jLabelIcon, new org.netbeans.lib.awtextra.AbsoluteConstraints(0,
                0, 32, 32));

        jButtonClose.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT,
                java.awt.Font.PLAIN, 12));
        jButtonClose.setIcon(new javax.swing.ImageIcon(
                getClass().getResource("/Resource/Common/CloseWindowN.png"))); // NOI18N
        jButtonClose.setToolTipText(
                LanguageBundle.getBundle().getString("Close"));
        jButtonClose.setBorder(null);
        jButtonClose.setBorderPainted(false);
        jButtonClose.setContentAreaFilled(false);
        jButtonClose.setDisabledIcon(new javax.swing.ImageIcon(
                getClass().getResource("/Resource/Common/CloseWindowD.png"))); // NOI18N
        jButtonClose.setFocusPainted(false);
        jButtonClose.setPressedIcon(new javax.swing.ImageIcon(
                getClass().getResource("/Resource/Common/CloseWindowP.png"))); // NOI18N
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });
        contentPanel.add(jButtonClose, new org.netbeans.lib.awtextra.AbsoluteConstraints(457,
                0, 32, 32));
        contentPanel.add(jSeparator, new org.netbeans.lib.awtextra.AbsoluteConstraints(1,
                32, 487, 2));
        // Shares (20, 100) with jLabelProgress; enableProgressBar shows only one of the two.
        contentPanel.add(jPanelProgressBar, new org.netbeans.lib.awtextra.AbsoluteConstraints(20,
                100, -1, -1));

        jLabelInfo.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT,
                java.awt.Font.PLAIN, 12));
        jLabelInfo.setPreferredSize(new java.awt.Dimension(380, 25));
        contentPanel.add(jLabelInfo, new org.netbeans.lib.awtextra.AbsoluteConstraints(20,
                50, 450, 25));

        jLabelContent.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT,
                java.awt.Font.PLAIN, 12));
        jLabelContent.setMaximumSize(new java.awt.Dimension(430, 70));
        jLabelContent.setMinimumSize(new java.awt.Dimension(430, 70));
        jLabelContent.setPreferredSize(new java.awt.Dimension(430, 70));
        contentPanel.add(jLabelContent, new org.netbeans.lib.awtextra.AbsoluteConstraints(30,
                140, 430, 90));

        jLabelProgress.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelProgress.setIcon(new javax.swing.ImageIcon(
                getClass().getResource("/Resource/Util/loading.gif"))); // NOI18N
        contentPanel.add(jLabelProgress, new org.netbeans.lib.awtextra.AbsoluteConstraints(20,
                100, 450, 25));

        jButtonCancel.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT,
                java.awt.Font.PLAIN, 12));
        jButtonCancel.setIcon(new javax.swing.ImageIcon(
                getClass().getResource("/Resource/Common/Btn80_28N.png"))); // NOI18N
        jButtonCancel.setText(LanguageBundle.getBundle().getString("Cancel"));
        jButtonCancel.setBorder(null);
        jButtonCancel.setBorderPainted(false);
        jButtonCancel.setContentAreaFilled(false);
        jButtonCancel.setFocusPainted(false);
        jButtonCancel.setFocusable(false);
        jButtonCancel.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonCancel.setPressedIcon(new javax.swing.ImageIcon(
                getClass().getResource("/Resource/Common/Btn80_28P.png"))); // NOI18N
        jButtonCancel.setRolloverIcon(new javax.swing.ImageIcon(
                getClass().getResource("/Resource/Common/Btn80_28H.png"))); // NOI18N
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });
        // y 160 places the button directly under the progress row, since this dialog has no text
        // area above it.
        contentPanel.add(jButtonCancel, new org.netbeans.lib.awtextra.AbsoluteConstraints(190,
                160, 80, 28));

        jLabelTitleBg.setIcon(new javax.swing.ImageIcon(
                getClass().getResource("/Resource/Common/titleBg.png"))); // NOI18N
        // Spans 1 to 487 so the one-pixel border drawn by jLabelBg stays visible around the title
        // strip.
        contentPanel.add(jLabelTitleBg, new org.netbeans.lib.awtextra.AbsoluteConstraints(1,
                1, 487, 31));

        jLabelBg.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        jLabelBg.setIcon(new javax.swing.ImageIcon(
                getClass().getResource("/Resource/Common/DialogBg.png"))); // NOI18N
        jLabelBg.setBorder(new javax.swing.border.LineBorder(
                new java.awt.Color(0, 0, 0), 1, true));
        // Added last, so it has the lowest Swing z-order and is painted beneath all earlier
        // children.
        contentPanel.add(jLabelBg, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 489, 230));

        getContentPane().add(contentPanel);

        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a 489x231 window; the constructor's re-centring reads this size back through
        // getWidth and getHeight.
        setBounds((screenSize.width-489)/2, (screenSize.height-231)/2, 489, 231);
    }//GEN-END:initComponents

    /**
     * Press cancel button to stop the progress dialog.
     */
    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) { //GEN-FIRST:event_jButtonCancelActionPerformed
        // Set before hiding so that a caller returning from a modal start() already sees
        // isCanceled() as true.
        bCanceled = true;
        stop();
}//GEN-LAST:event_jButtonCancelActionPerformed

    /**
     * Drag the dialog to other location by mouse operation.
     */
    private void formMouseDragged(java.awt.event.MouseEvent evt) { //GEN-FIRST:event_formMouseDragged
        // firstPoint stays null until a press, so a drag before any press is ignored.
        if (null != firstPoint) {
            java.awt.Point location = this.getLocation();
            // Coordinates are relative to the dialog, so moving it by the delta keeps the press
            // point under the cursor; pressed at (10, 5) and dragged to (25, 8), it moves by (15,
            // 3).
            this.setLocation(location.x + (evt.getX()-firstPoint.x), location.y + (evt.getY()-firstPoint.y));
        }
    }//GEN-LAST:event_formMouseDragged

    /**
     * Catch the first mouse click point by mouse operation.
     */
    private void formMousePressed(java.awt.event.MouseEvent evt) { //GEN-FIRST:event_formMousePressed
        // Stored in dialog coordinates and reused by each drag until the next press.
        firstPoint = evt.getPoint();
    }//GEN-LAST:event_formMousePressed

    /**
     * Press close button to stop the progress dialog.
     */
    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) { //GEN-FIRST:event_jButtonCloseActionPerformed
        // Reached from the close button and the Alt+F4 action, with the same effect as Cancel.
        bCanceled = true;
        stop();

}//GEN-LAST:event_jButtonCloseActionPerformed

    /**
     * Enable the progress to display with large progress bar or bubble.
     * 
     * @param bEnabled
     *            True to display large progress bar, or false to display with bubble.
     */
    public void enableProgressBar(boolean bEnabled) {
        jPanelProgressBar.setVisible(bEnabled);
        jLabelProgress.setVisible(!bEnabled);
    }

    /**
     * Set the title string of the progress dialog.
     * 
     * @param title
     *            Title to display
     */
    public void setTitleString(String title) {
        jLabelTitle.setText(title);
    }

    /**
     * Set the information string of the progress dialog.
     * 
     * @param info
     *            Information to display
     */
    public void setInfo(String info) {
        jLabelInfo.setText(info);
    }

    /**
     * Set the total progress number of the progress bar.
     * 
     * @param total
     *            Total progress number of the progress bar.
     */
    public void setProgressTotal(int total) {
        // Resets the counter used by incProgressValue; a total left at 0 makes the first progress
        // update hide the dialog.
        this.total = total;
        this.value = 0;

        jPanelProgressBar.setTotal(total);
    }

    /**
     * Update the value of progress bar by a constant number.
     * 
     * @param pValue
     *            Progress value to update
     */
    public void setProgressValue(final int pValue) {
        // Update the bar on the event dispatch thread
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Runs on the event thread and reads total when the task runs, not when it was
                // queued.
                jPanelProgressBar.setPercent(pValue);
                // With total 10, a value of 9 keeps the dialog up and 10 or more hides it.
                if (pValue >= total) {
                    stop();
                    // Completion clears any earlier cancel, so isCanceled() is false after a run
                    // that reached its total.
                    bCanceled = false;
                }
            }
        });
    }

    /**
     * Update the value of progress bar by 1 each time.
     * Note: This method should be invoked continuously.
     */
    public void incProgressValue() {
        // The count rises at once on the calling thread, while the bar update and completion check
        // are queued.
        value++;
        // Update the bar on the event dispatch thread
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // value is read when the task runs, so several quick calls can each show the
                // latest count; with total 3 and three calls, more than one task may see 3 and
                // call stop() again on a dialog already hidden.
                jPanelProgressBar.setPercent(value);
                if (value >= total) {
                    // Written to standard output each time a queued check finds the total reached.
                    System.out.println("stop progress dialog.");
                    stop();
                    bCanceled = false;
                }
            }
        });
    }

    /**
     * Start to display the progress dialog.
     */
    public void start() {
        // For a modal dialog this returns only after the dialog is hidden.
        this.setVisible(true);
    }

    /**
     * Stop to display the progress dialog.
     */
    public void stop() {
        // Hides without disposing, so setProgressTotal and start() can reuse the same dialog.
        setVisible(false);
    }

    /**
     * Whether cancel operation is catched by the progress dialog.
     * 
     * @return True if catched, or false if not catche yet.
     */
    public boolean isCanceled() {
        // Set by Cancel, close and Alt+F4, and cleared only when progress reaches the total;
        // start() and setProgressTotal leave it unchanged.
        return bCanceled;
    }

    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonClose;
    private javax.swing.JLabel jLabelBg;
    /**
     * Hidden by the constructor.
     */
    private javax.swing.JLabel jLabelContent;
    private javax.swing.JLabel jLabelIcon;
    private javax.swing.JLabel jLabelInfo;
    private javax.swing.JLabel jLabelProgress;
    private javax.swing.JLabel jLabelTitle;
    private javax.swing.JLabel jLabelTitleBg;
    /**
     * Shown or hidden opposite jLabelProgress by enableProgressBar.
     */
    private com.mediatek.apst.host.util.ui.JPanelBigProgress jPanelProgressBar;
    private javax.swing.JSeparator jSeparator;
    // End of variables declaration//GEN-END:variables

    private boolean bCanceled = false;
    /**
     * Progress count at which the dialog hides itself.
     */
    private int total = 0;
    /**
     * Running count for incProgressValue, reset by setProgressTotal and read again inside each
     * queued task.
     */
    private int value = 0;
    /**
     * Drag anchor from the last press, in dialog coordinates.
     */
    private java.awt.Point firstPoint = null;
    /**
     * Created before initComponents; holds every child and is the only component added to the
     * content pane.
     */
    private AntiAliasedPanel contentPanel = null;

}
