/*
 * Shows one shared, undecorated, application-modal waiting dialog with a tip line, an info line
 * and an animated image, centred on the screen. The instance is built when the class loads and
 * held in mInstance. startWaiting queues its work on the event thread, while
 * startWaitingInUiThread does the same work on the calling thread. Both fill in the texts and call
 * start with at least 10000 ms. start bumps a generation counter, queues the show and runs a
 * countdown thread. If the countdown runs out while the dialog still shows, with no stop and no
 * newer start, the dialog is hidden and an error message appears. stop, or either stopWaiting,
 * sets the stop flag and hides the dialog.
 */
package com.mediatek.apst.host.util.ui;

import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.log.MyLogger;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * The constructor is private, so the only dialogs are the ones this class creates for mInstance.
 */
public class JDialogWaiting extends JDialog {

    /**
     * 缺省WaitingDialog消失时间
     */
    private static final int DEFAULT_WAITING_TIME = 10000;

    /** 实例对象 */
    private static JDialogWaiting mInstance = new JDialogWaiting(JDialogParent
            .getDialogParent(), true);

    /** 设置等待超时时间 */
    private int mTimeout = 0;

    /** 是否停止 等待计时器 */
    private boolean mIsStopTimeout = false;

    /** Incremented by each start(); a countdown thread ends once it no longer matches. */
    private volatile int mGeneration = 0;

    /** 面板 */
    private AntiAliasedPanel mContentPanel = null;

    /** 构造函数 */
    private JDialogWaiting(JDialog parent, boolean modal) {
        super(parent, modal);

        // The content panel must exist before initComponents runs, because that method lays out
        // jPanelDialog inside it and adds it to the content pane.
        mContentPanel = new AntiAliasedPanel();

        initComponents();

        // 窗口图标
        Image img = Toolkit.getDefaultToolkit().getImage(
                getClass().getResource("/Resource/Main/android.png"));
        setIconImage(img);
        mContentPanel.setBackground(Color.white);

        // 设置Dialog的位置
        Dimension sysSize = Toolkit.getDefaultToolkit().getScreenSize();
        // The size used here comes from pack() in initComponents. For example, a 1920-pixel-wide
        // screen and a 450-pixel-wide dialog give x = (1920 - 450) / 2 = 735.
        int DEFAULT_LOCATEX = (sysSize.width - getWidth()) / 2;
        int DEFAULT_LOCATEY = (sysSize.height - getHeight()) / 2;
        setLocation(DEFAULT_LOCATEX, DEFAULT_LOCATEY);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        jPanelDialog = new javax.swing.JPanel();
        jLabelTipText = new javax.swing.JLabel();
        jLabelImage = new javax.swing.JLabel();
        jLabelInfo = new javax.swing.JLabel();
        jLabelBg = new javax.swing.JLabel();

        // The dialog has no title bar and ignores the close request, so the user cannot dismiss
        // it. Only stop or the timeout path hides it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setModalityType(java.awt.Dialog.ModalityType.APPLICATION_MODAL);
        setResizable(false);
        setUndecorated(true);

        jPanelDialog.setName("jPanelDialog");
        jPanelDialog.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabelTipText.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.BOLD, 14));
        jLabelTipText.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelTipText.setName("jLabelTipText");
        jLabelTipText.setPreferredSize(new java.awt.Dimension(430, 40));
        // In AbsoluteConstraints, -1 for width or height means the component's preferred size,
        // here 430x40.
        jPanelDialog.add(jLabelTipText, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10,
                -1, -1));

        jLabelImage.setBackground(new java.awt.Color(255, 255, 255));
        jLabelImage.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelImage.setIcon(new javax.swing.ImageIcon(
                getClass().getResource("/Resource/Util/circle.gif"))); // NOI18N
        jLabelImage.setName("jLabelImage");
        jPanelDialog
                .add(jLabelImage, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 150, 80,
                        80));

        jLabelInfo.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        jLabelInfo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelInfo.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jLabelInfo.setName("jLabelInfo");
        jPanelDialog.add(jLabelInfo, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 75,
                430, 30));

        jLabelBg.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        jLabelBg.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelBg.setIcon(new javax.swing.ImageIcon(
                getClass().getResource("/Resource/Common/WaitingDlgBg.png"))); // NOI18N
        jLabelBg.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(0, 0, 0), 1, true));
        jLabelBg.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jLabelBg.setName("jLabelBg");
        // The background label is added last, so Swing paints it beneath the labels added before
        // it.
        jPanelDialog.add(jLabelBg, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, -1, -1));

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(mContentPanel);
        mContentPanel.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(
                javax.swing.GroupLayout.Alignment.LEADING).addComponent(jPanelDialog,
                javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
                javax.swing.GroupLayout.PREFERRED_SIZE));
        layout.setVerticalGroup(layout.createParallelGroup(
                javax.swing.GroupLayout.Alignment.LEADING).addComponent(jPanelDialog,
                javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
                javax.swing.GroupLayout.PREFERRED_SIZE));
        getContentPane().add(mContentPanel);
        // pack() fixes the dialog size that the constructor then uses for centring.
        pack();
    }// </editor-fold>

    // Variables declaration - do not modify
    private javax.swing.JLabel jLabelBg;
    private javax.swing.JLabel jLabelImage;
    private javax.swing.JLabel jLabelInfo;
    private javax.swing.JLabel jLabelTipText;
    private javax.swing.JPanel jPanelDialog;

    // End of variables declaration

    /**
     * 获取实例
     *
     * @return JDialogWaiting
     */
    public static synchronized JDialogWaiting getInstance() {
        if (mInstance == null) {
            mInstance = new JDialogWaiting(JDialogParent.getDialogParent(), true);
        }
        return mInstance;
    }

    /**
     * 开始等待
     *
     * @param time
     *            int
     */
    public static void startWaiting(int time, final String text, final String info) {
        // Every change is queued on the event thread, so this may be called from any thread and
        // returns at once.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                mInstance.setTipText(text);
                // A null info falls back to the localized "Message_importingInfo" string.
                if (info != null) {
                    mInstance.setInfoText(info);
                } else {
                    mInstance.setInfoText(LanguageBundle.getBundle().getString("Message_importingInfo"));
                }
                // Times up to 10000 are raised to 10000. For example, 3000 becomes 10000 and 25000
                // stays 25000. This means start always gets a value that passes its countdown
                // threshold.
                if (time <= DEFAULT_WAITING_TIME) {
                    mInstance.start(DEFAULT_WAITING_TIME);
                } else {
                    mInstance.start(time);
                }
            }
        });
    }

    /**
     * Does the same work as startWaiting, but calls the Swing components directly on the calling
     * thread.
     */
    public static void startWaitingInUiThread(int time, final String text, final String info) {
        mInstance.setTipText(text);
        if (info != null) {
            mInstance.setInfoText(info);
        } else {
            mInstance.setInfoText(LanguageBundle.getBundle().getString("Message_importingInfo"));
        }
        if (time <= DEFAULT_WAITING_TIME) {
            mInstance.start(DEFAULT_WAITING_TIME);
        } else {
            mInstance.start(time);
        }
    }

    /**
     * 停止等待
     */
    public static void stopWaiting() {
        if (mInstance != null) {
            // The stop is queued behind any show that start queued earlier, so the two run in the
            // order they were called.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    mInstance.stop();
                }
            });
        }
    }

    /**
     * Calls stop directly on the calling thread instead of queuing it.
     */
    public static void stopWaitingInUiThread() {
        if (mInstance != null) {
            mInstance.stop();
        }
    }

    /**
     * 设置Tip文本内容
     *
     * @param text
     *            String
     */
    public void setTipText(String text) {
        jLabelTipText.setText(text);
        // Every tip change is logged at INFO with the new text.
        MyLogger.log(Level.INFO, "WaitingDialog show:" + jLabelTipText.getText());
    }

    /**
     * 设置Info文本内容
     *
     * @param info
     *            String
     */
    public void setInfoText(String info) {
        jLabelInfo.setText(info);
    }

    /**
     * 开始对话框计时任务
     *
     * @param time
     *            int
     */
    public void start(int time) {
         // The new generation makes the countdown thread from any earlier start, and the timeout
         // action it queues, do nothing.
         final int generation = ++mGeneration;
         mTimeout = time;
         // The stop flag is cleared so that the queued show and the new countdown go ahead. A stop
         // arriving before the queued show runs sets it again and cancels the show.
         mIsStopTimeout = false;

        // setVisible(true) on a modal dialog blocks until the dialog is hidden. Posting it to the
        // event thread lets start() return at once; a stop() that comes before it keeps the
        // dialog from showing.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (!mIsStopTimeout) {
                    setVisible(true);
                }
            }
        });

         // Only times of at least 10000 get a countdown. A direct start(5000) shows the dialog
         // with no timeout, so it stays up until stop is called.
         if (mTimeout >= DEFAULT_WAITING_TIME) {
             Thread timeoutThread = new Thread(new Runnable() {
                 @Override
                 public void run() {
                     // Counts down in one-second sleeps. For example, 10500 goes 9500, 8500, ...
                     // 500, -500, which is 11 sleeps. A stop or a newer start is only noticed at
                     // the next check, up to a second later.
                     int remaining = time;
                     while((remaining > 0) && !mIsStopTimeout && generation == mGeneration) {
                         remaining -= 1000;
                         try {
                             Thread.sleep(1000);
                         } catch (InterruptedException ex) {
                             // An interrupt only ends the current sleep early. The loop carries on
                             // with the next step.
                             Logger.getLogger(JDialogWaiting.class.getName()).log(Level.SEVERE,
                                     null, ex);
                         }
                     }
    
                     // Only when not successful then show error dialog
                     SwingUtilities.invokeLater(new Runnable() {
                         // This is queued whether the loop ended by timing out or by a stop or
                         // newer start; the check inside decides whether anything happens.
                         @Override
                         public void run() {
                             // Acts only if no newer start has happened, no stop was made, and the
                             // dialog is still showing.
                             if (generation == mGeneration && !mIsStopTimeout
                                     && mInstance.isVisible()) {
                                 MyLogger.log(Level.INFO, "WaitingDialog stop:" + jLabelTipText.getText());
                                 setVisible(false);
                                 // The message is the tip text followed by the localized
                                 // "Dialog_Waiting_Timeout" suffix, shown after the dialog is
                                 // hidden.
                                 JDialogAPSTOption.showErrorMessage(jLabelTipText.getText()
                                         + " " + LanguageBundle.getBundle().getString("Dialog_Waiting_Timeout"));
                             }
                         }
                     });
                 }
             });
             timeoutThread.start();
        }
    }

    public void stop() {
        MyLogger.log(Level.INFO, "WaitingDialog stop:" + jLabelTipText.getText());
        // The flag is set before hiding, so a show still queued by start skips setVisible and the
        // countdown loop exits at its next check.
        mIsStopTimeout = true;
        setVisible(false);
    }
}
