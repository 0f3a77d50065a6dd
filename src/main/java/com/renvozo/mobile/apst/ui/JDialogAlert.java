/*
 * Shows a borderless, always-on-top modal message box with a wrapped text tip and up to three
 * custom buttons, through static helpers that return the user's choice. Each helper builds or
 * reuses a dialog, converts the message into HTML lines that fit the tip label, sets which buttons
 * show and their texts, then calls setVisible(true); for a modal dialog that call returns only
 * after a button handler has stored mDialogResult and disposed the window, so the helper can read
 * the result afterwards. The static preDialog keeps the last dialog opened by showTipMessage or
 * showConfirmMessage so that the next such call disposes it first, while showTipMessageSingle
 * reuses its own separate instance in mJdialog. The title strip can be dragged to move the window.
 */
package com.renvozo.mobile.apst.ui;

import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.log.MyLogger;
import com.mediatek.apst.host.util.ui.JDialogParent;
import com.renvozo.mobile.apst.ui.util.JImagePanel;
import com.renvozo.mobile.apst.ui.util.JMeituButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

public class JDialogAlert extends JDialog {
    private Image backgroundImageTop; //背景图片
    /**
     * Holds one of the RESULT_ values set by a button handler; it stays 0 unless a handler or
     * showRestoreMessage sets it, so closing with the title-bar button leaves it unchanged.
     */
    private int mDialogResult; //返回值

    public static int RESULT_OK = 1;
    public static int RESULT_CANCLE = 2;
    public static int RESULT_MORE = 3;

    private Point firstPoint;
    private static JDialogAlert preDialog;
    private static JDialogAlert mJdialog;

    /**
     * 消息弹窗
     */
    public JDialogAlert(JDialog parent, boolean modal) {
        super(parent, modal);
        initComponents();
        initComponentsCustom();
        initOthers();
    }
    
    //由于Label换行太长，只能分割显示
    public static String getHtmlString(JDialogAlert jdialog, String longString) {
        if (longString == null || longString.trim().equals("")) {
            return "";
        }

        if (longString.contains("<html>")) {
            return longString;
        }

        StringBuilder sb = new StringBuilder();

        sb.append("<html>");

        char[] cs = longString.toCharArray();

        // The label's font must already be final here, which is why the font-size variant sets the
        // font before calling this method.
        FontMetrics fm = jdialog.jLabelTip
                .getFontMetrics(jdialog.jLabelTip.getFont());

        int autoIncrementIndex = 0;

        // i counts characters in the current candidate line starting at autoIncrementIndex.
        int i = 1;

        while (true) {
            //截取一段字符来试用，i是字符的个数
            if (fm.charsWidth(cs, autoIncrementIndex, i) < jdialog.jLabelTip.getWidth()) {
                if (autoIncrementIndex + i >= cs.length) {
                    sb.append(cs, autoIncrementIndex, i);
                    break;
                }
            } else {
                // Emits the i-1 characters that still fit and restarts measuring at the first
                // character that overflowed.
                sb.append(cs, autoIncrementIndex, i - 1).append("<br/>");

                autoIncrementIndex += i - 1;//最后一个字符超出宽度，留到下一行

                i = 1;

                //只剩最后一个字符时直接补上，避免越界
                if (autoIncrementIndex + i >= cs.length) {
                    sb.append(cs, autoIncrementIndex, cs.length - autoIncrementIndex);
                    break;
                }
            }
            i++;
        }

        sb.append("</html>");

        return sb.toString();
    }

    /**
     * 显示消息
     */
    public static void showTipMessage(String message) {
        MyLogger.log(Level.WARNING, "showTipMessage:" + message);

        // Closes any dialog left from an earlier tip or confirm call so that only one of them
        // stays open.
        if (preDialog != null) preDialog.dispose();
        JDialogAlert jdialog = new JDialogAlert(JDialogParent.getDialogParent(), true);
        String tip = getHtmlString(jdialog, message);
        jdialog.jLabelTip.setText(tip);
        jdialog.jMeituButtonCancle.setVisible(false);
        jdialog.invalidate();
        JDialogParent.getDialogParent().invalidate();

        preDialog = jdialog;
        // Blocks here until the dialog is closed, because the dialog is modal.
        jdialog.setVisible(true);
    }

    /**
     * 显示消息，使用指定字号
     */
    public static void showTipMessage(String message, int fontsize) {
        MyLogger.log(Level.WARNING, "showTipMessage:" + message);

        if (preDialog != null) preDialog.dispose();
        JDialogAlert jdialog = new JDialogAlert(JDialogParent.getDialogParent(), true);
        jdialog.jLabelTip.setFont(new Font("微软雅黑", Font.PLAIN, fontsize));
        String tip = getHtmlString(jdialog, message);
        jdialog.jLabelTip.setText(tip);
        jdialog.jMeituButtonCancle.setVisible(false);
        jdialog.invalidate();
        JDialogParent.getDialogParent().invalidate();

        preDialog = jdialog;
        jdialog.setVisible(true);
    }

    /**
     * 复用同一个弹窗显示消息
     */
    public static void showTipMessageSingle(final String message) {
        // Posts the work to the event thread and returns at once, so the caller does not wait for
        // the user and gets no result.
        MyLogger.log(Level.WARNING, "showTipMessageSingle:" + message);
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                // The instance is created once and shown again on later calls; each call replaces
                // its text with the newly wrapped message.
                if (mJdialog == null)
                    mJdialog = new JDialogAlert(JDialogParent.getDialogParent(), true);
                String tip = getHtmlString(mJdialog, message);
                mJdialog.jLabelTip.setText(tip);
                mJdialog.jMeituButtonCancle.setVisible(false);
                mJdialog.setVisible(true);
            }
        });
    }

    /**
     * 显示确认消息，返回是否点击了确认
     */
    public static boolean showConfirmMessage(String message) {
        MyLogger.log(Level.WARNING, "showConfirmMessage:" + message);

        // Both the OK and Cancel buttons stay visible here, unlike the tip variants.
        if (preDialog != null) preDialog.dispose();
        JDialogAlert jdialog = new JDialogAlert(JDialogParent.getDialogParent(), true);
        String tip = getHtmlString(jdialog, message);
        jdialog.jLabelTip.setText(tip);
        jdialog.invalidate();
        JDialogParent.getDialogParent().invalidate();

        jdialog.invalidate();
        JDialogParent.getDialogParent().invalidate();

        preDialog = jdialog;
        jdialog.setVisible(true);
        // False for Cancel and also for the close button, since the close button leaves
        // mDialogResult at 0.
        return jdialog.mDialogResult == RESULT_OK;
    }

    /**
     * 显示恢复信息
     */
    public static int showRestoreMessage(String message) {
        MyLogger.log(Level.WARNING, "showRestoreMessage:" + message);

        JDialogAlert jdialog = new JDialogAlert(JDialogParent.getDialogParent(), true);
        String tip = getHtmlString(jdialog, message);
        jdialog.jLabelTip.setText(tip);
        jdialog.setOKButtonText(LanguageBundle.getBundle().getString("Cancel"));
        jdialog.setCancleButtonText(LanguageBundle.getBundle().getString("Message_delete"));
        jdialog.setMoreButtonText(LanguageBundle.getBundle().getString("Meitu_Keep"));
        jdialog.jMeituButtonMore.setVisible(true);
        // Preset so that closing with the title-bar button, which stores no result, reports the
        // same value as the Cancel-labelled button.
        jdialog.mDialogResult = RESULT_OK;

        jdialog.setVisible(true);
        return jdialog.mDialogResult;
    }

    /**
     * Centres the dialog on the primary screen; for a 1920x1080 screen and a 412x206 dialog the
     * location is ((1920-412)/2, (1080-206)/2) = (754, 437).
     */
    private void initOthers() {
        //获取屏幕尺寸
        Dimension sysSize = Toolkit.getDefaultToolkit().getScreenSize();
        int DEFAULT_LOCATEX = (sysSize.width - this.getWidth()) / 2;
        int DEFAULT_LOCATEY = (sysSize.height - this.getHeight()) / 2;
        this.setLocation(DEFAULT_LOCATEX, DEFAULT_LOCATEY);
    }

    private void initComponents() {

        jPanel1 = new JPanel();
        jImagePanelTop = new JImagePanel();
        jPanelRightTop = new JPanel();
        jButtonCloseWindow = new JButton();
        jPanel2 = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jPanelContent = new JPanel();
        jPanel3 = new JPanel();
        jMeituButtonOk = new JMeituButton();
        jMeituButtonCancle = new JMeituButton();
        jMeituButtonMore = new JMeituButton();
        jLabelTip = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();

        // Undecorated and set to ignore the window-close request, so the dialog can be closed only
        // through its own buttons.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setAlwaysOnTop(true);
        setMinimumSize(new Dimension(412, 206));
        setUndecorated(true);
        setResizable(false);

        jPanel1.setBorder(new LineBorder(new Color(153, 153, 153), 1, true));
        jPanel1.setMinimumSize(new Dimension(412, 206));
        jPanel1.setPreferredSize(new Dimension(412, 206));
        jPanel1.setLayout(new BorderLayout());

        jImagePanelTop.setImageDisplayMode("Scaled");
        // Press and drag on the top image panel together move the undecorated window.
        jImagePanelTop.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                jImagePanelTopMousePressed(evt);
            }
        });
        jImagePanelTop.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseDragged(MouseEvent evt) {
                jImagePanelTopMouseDragged(evt);
            }
        });
        jImagePanelTop.setLayout(new BorderLayout());

        jPanelRightTop.setOpaque(false);
        jPanelRightTop.setPreferredSize(new Dimension(35, 35));
        jPanelRightTop.setLayout(new BorderLayout());

        jButtonCloseWindow.setBackground(new Color(255, 255, 255));
        jButtonCloseWindow.setIcon(new ImageIcon(getClass().getResource("/Resource/Meitu/close_nomarl_btn.png")));
        jButtonCloseWindow.setAlignmentY(0.0F);
        jButtonCloseWindow.setBorder(null);
        jButtonCloseWindow.setBorderPainted(false);
        jButtonCloseWindow.setContentAreaFilled(false);
        jButtonCloseWindow.setFocusPainted(false);
        jButtonCloseWindow.setFocusable(false);
        jButtonCloseWindow.setPressedIcon(new ImageIcon(getClass().getResource("/Resource/Meitu/close_pressed_btn.png")));
        jButtonCloseWindow.setRolloverIcon(new ImageIcon(getClass().getResource("/Resource/Meitu/close_hover_btn.png")));
        jButtonCloseWindow.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonCloseWindowActionPerformed(evt);
            }
        });
        jPanelRightTop.add(jButtonCloseWindow, BorderLayout.CENTER);

        jImagePanelTop.add(jPanelRightTop, BorderLayout.LINE_END);

        jPanel2.setMaximumSize(new Dimension(100, 35));
        jPanel2.setMinimumSize(new Dimension(100, 35));
        jPanel2.setOpaque(false);
        jPanel2.setPreferredSize(new Dimension(100, 35));
        // Null layouts here and in jPanelContent place children by the setBounds calls that
        // follow.
        jPanel2.setLayout(null);

        jLabel1.setFont(new Font("微软雅黑", Font.BOLD, 14)); // NOI18N
        jLabel1.setText(LanguageBundle.getBundle().getString("Meitu_Tip"));
        jLabel1.setPreferredSize(new Dimension(200, 17));
        jPanel2.add(jLabel1);
        jLabel1.setBounds(35, 6, 100, 17);

        jLabel2.setIcon(new ImageIcon(getClass().getResource("/Resource/Meitu/topIcon.png")));
        jPanel2.add(jLabel2);
        jLabel2.setBounds(8, 5, 20, 20);

        jImagePanelTop.add(jPanel2, BorderLayout.WEST);

        jPanel1.add(jImagePanelTop, BorderLayout.PAGE_START);

        jPanelContent.setLayout(null);

        jPanel3.setOpaque(false);
        jPanel3.add(jMeituButtonOk);
        jPanel3.add(jMeituButtonCancle);
        jPanel3.add(jMeituButtonMore);

        jPanelContent.add(jPanel3);
        jPanel3.setBounds(0, 90, 410, 50);

        jLabelTip.setFont(new Font("微软雅黑", Font.PLAIN, 14));
        jLabelTip.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelTip.setText(LanguageBundle.getBundle().getString("Meitu_TipInformation"));
        jPanelContent.add(jLabelTip);
        // This fixed 350-pixel width is the line width getHtmlString wraps against.
        jLabelTip.setBounds(30, 0, 350, 100);

        jLabel3.setFont(new Font("微软雅黑", Font.BOLD, 14));
        jLabel3.setForeground(new Color(255, 255, 255));
        jPanelContent.add(jLabel3);
        jLabel3.setBounds(125, 95, 120, 0);

        jLabel4.setIcon(new ImageIcon(getClass().getResource("/Resource/Meitu/USB_ico.png")));
        jPanelContent.add(jLabel4);
        jLabel4.setBounds(290, 70, 107, 99);

        jPanel1.add(jPanelContent, BorderLayout.CENTER);

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        pack();
    }

    /**
     * Marks the main window as cancelled by the user and closes without storing a result, so
     * callers see the value mDialogResult held before.
     */
    private void jButtonCloseWindowActionPerformed(ActionEvent evt) {
        MainFrame.mainWindow.setUserCancle(true);
        dispose();
    }

    /**
     * The event point is relative to the title panel, which moves with the window, so adding the
     * offset from the pressed point moves the window by the mouse's travel; it relies on a prior
     * press having set firstPoint.
     */
    private void jImagePanelTopMouseDragged(MouseEvent evt) { //拖动当前控件
        if ((evt.getX() == firstPoint.x) && (evt.getY() == firstPoint.y))
            return;
        Point location = this.getLocation();
        this.setLocation(location.x + (evt.getX() - firstPoint.x), location.y + (evt.getY() - firstPoint.y));
    }

    private void jImagePanelTopMousePressed(MouseEvent evt) {
        firstPoint = evt.getPoint();
    }

    /**
     * Hooks the inner buttons of the custom button components to the result handlers and sets
     * default labels; the third button starts hidden and only showRestoreMessage shows it.
     */
    private void initComponentsCustom() {
        //设置顶部背景图
        backgroundImageTop = new ImageIcon(getClass().getResource("/Resource/Meitu/dialog_top_bg.png")).getImage();
        jImagePanelTop.setBackgroundImage(backgroundImageTop);
        jMeituButtonOk.jButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonOkActionPerformed(evt);
            }
        });
        jMeituButtonCancle.jButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonCancleActionPerformed(evt);
            }
        });
        jMeituButtonMore.jButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonMoreActionPerformed(evt);
            }
        });
        setOKButtonText(LanguageBundle.getBundle().getString("OK"));
        setCancleButtonText(LanguageBundle.getBundle().getString("Cancel"));
        setMoreButtonText(LanguageBundle.getBundle().getString("Message_delete"));
        jMeituButtonMore.setVisible(false);

    }

    /**
     * Each handler stores its result before dispose, which ends a modal setVisible call so the
     * waiting helper reads the stored value.
     */
    private void jButtonOkActionPerformed(ActionEvent evt) {

        mDialogResult = RESULT_OK;
        dispose();
    }

    private void jButtonCancleActionPerformed(ActionEvent evt) {
        mDialogResult = RESULT_CANCLE;
        dispose();
    }

    private void jButtonMoreActionPerformed(ActionEvent evt) {
        mDialogResult = RESULT_MORE;
        dispose();
    }

    /**
     * Sets the caption on the custom button's inner label rather than on the button itself.
     */
    public void setOKButtonText(String text) {

        jMeituButtonOk.jLabel1.setText(text);
    }

    public void setCancleButtonText(String text) {

        jMeituButtonCancle.jLabel1.setText(text);
    }

    public void setMoreButtonText(String text) {

        jMeituButtonMore.jLabel1.setText(text);
    }

    public JButton jButtonCloseWindow;
    public JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabelTip;
    private JLabel jLabel3;
    private JLabel jLabel4;
    public JImagePanel jImagePanelTop;
    private JMeituButton jMeituButtonCancle;
    private JMeituButton jMeituButtonMore;
    private JMeituButton jMeituButtonOk;

    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    public JPanel jPanelContent;
    public JPanel jPanelRightTop;
}
