/*
 * Shows a modal, undecorated Swing dialog that lets the user pick one of four SIM cards and passes
 * the choice to a MessageOperationAction. The private constructor builds the form in
 * initComponents. When the target version is 2 or higher, it relabels each radio button with the
 * SIM name from SystemInfo, or disables the button when that SIM is not accessible. It then
 * centres the dialog and preselects the first enabled button. OK stores the card index and true,
 * Cancel stores false, and the close button and Alt+F4 only dispose; every path ends in dispose,
 * which ends the modal show. The mouse press and drag handlers share firstPoint so the user can
 * move the window without a native title bar.
 */
package com.mediatek.apst.host.message.ui;

import com.mediatek.apst.host.sysinfo.SystemInfo;
import com.mediatek.apst.host.util.Util;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.ui.JDialogParent;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JDialog;

/**
 * Dialog for choosing one of the SIM cards
 * 
 */
public class JDialogChooseSIM extends JDialog {
    /**
     * Receives the result. It is assigned only after the chained private constructor returns, so
     * nothing during construction may read it; only the button handlers use it.
     */
    private MessageOperationAction action;
    /**
     * Pointer position inside the dialog at the last mouse press. It stays null until the first
     * press, and the drag handler ignores drags while it is null.
     */
    private Point firstPoint = null;
    /**
     * Pixel width above which a SIM name gets a tooltip. It is smaller than the 125 px slot each
     * radio button gets in the panel layout, which also holds the radio icon.
     */
    private final int jRadioTextWidth = 100;

    /**
     * Constructor of JDialogChooseSIM
     * 
     * @param action
     *            receives the chosen card and the dialog result
     */
    public JDialogChooseSIM(MessageOperationAction action) {
        // The owner comes from JDialogParent.getDialogParent(), and the dialog is always modal.
        this(JDialogParent.getDialogParent(), true);
        this.action = action;
    }

    /** Creates new form JDialogChooseSIM */
    private JDialogChooseSIM(JDialog parent, boolean modal) {
        // The order matters: initComponents must create the radio buttons before they are
        // relabelled, and it calls pack, which gives the size used for centring below.
        super(parent, modal);
        initComponents();
        // Below version 2, all four buttons keep their bundle labels and stay enabled, so the
        // preselection picks SIM1.
        if (SystemInfo.getCurrentTargetVersion() >= 2) {
            if (SystemInfo.isSim1Accessible()) {
                String sim1Name = SystemInfo.getSim1Name();
                // A null or empty name keeps the bundle label set in initComponents, and the
                // tooltip stays unset.
                if (sim1Name != null && !sim1Name.equals("")) {
                    jRadioButtonSIM1.setText(sim1Name);
                    FontMetrics fm = jRadioButtonSIM1
                            .getFontMetrics(jRadioButtonSIM1.getFont());
                    int nameWidth = fm.stringWidth(sim1Name);
                    // The name is measured with the button's own font. For example, a name
                    // measuring 130 px exceeds 100 and gets a tooltip showing the full text, while
                    // one measuring 80 px clears any tooltip.
                    if (nameWidth > jRadioTextWidth) {
                        jRadioButtonSIM1.setToolTipText(sim1Name);
                    } else {
                        jRadioButtonSIM1.setToolTipText(null);
                    }
                }
            } else {
                // A disabled button keeps its bundle label and cannot be clicked; the preselection
                // chain below skips it.
                jRadioButtonSIM1.setEnabled(false);
            }
            if (SystemInfo.isSim2Accessible()) {
                String sim2Name = SystemInfo.getSim2Name();
                if (sim2Name != null && !sim2Name.equals("")) {
                    jRadioButtonSIM2.setText(sim2Name);
                    FontMetrics fm = jRadioButtonSIM2
                            .getFontMetrics(jRadioButtonSIM2.getFont());
                    int nameWidth = fm.stringWidth(sim2Name);
                    if (nameWidth > jRadioTextWidth) {
                        jRadioButtonSIM2.setToolTipText(sim2Name);
                    } else {
                        jRadioButtonSIM2.setToolTipText(null);
                    }
                }
            } else {
                jRadioButtonSIM2.setEnabled(false);
            }
            if (SystemInfo.isSim3Accessible()) {
                String sim3Name = SystemInfo.getSim3Name();
                if (sim3Name != null && !sim3Name.equals("")) {
                    jRadioButtonSIM3.setText(sim3Name);
                    FontMetrics fm = jRadioButtonSIM3
                            .getFontMetrics(jRadioButtonSIM3.getFont());
                    int nameWidth = fm.stringWidth(sim3Name);
                    if (nameWidth > jRadioTextWidth) {
                        jRadioButtonSIM3.setToolTipText(sim3Name);
                    } else {
                        jRadioButtonSIM3.setToolTipText(null);
                    }
                }
            } else {
                jRadioButtonSIM3.setEnabled(false);
            }
            if (SystemInfo.isSim4Accessible()) {
                String sim4Name = SystemInfo.getSim4Name();
                if (sim4Name != null && !sim4Name.equals("")) {
                    jRadioButtonSIM4.setText(sim4Name);
                    FontMetrics fm = jRadioButtonSIM4
                            .getFontMetrics(jRadioButtonSIM4.getFont());
                    int nameWidth = fm.stringWidth(sim4Name);
                    if (nameWidth > jRadioTextWidth) {
                        jRadioButtonSIM4.setToolTipText(sim4Name);
                    } else {
                        jRadioButtonSIM4.setToolTipText(null);
                    }
                }
            } else {
                jRadioButtonSIM4.setEnabled(false);
            }
        }
        // The content pane is painted white behind the components.
        getContentPane().setBackground(Color.WHITE);
        // 获取屏幕尺寸
        Dimension SYS_SIZE = Toolkit.getDefaultToolkit().getScreenSize();
        // 让对话框显示在屏幕中央的位置
        int DEFAULT_LOCATEX = (SYS_SIZE.width - this.getWidth()) / 2;
        // The dialog has already been packed, so its width and height are final. For a 280 by 250
        // dialog on a 1920 by 1080 screen, the location is (1920-280)/2 = 820 and (1080-250)/2 =
        // 415.
        int DEFAULT_LOCATEY = (SYS_SIZE.height - this.getHeight()) / 2;
        this.setLocation(DEFAULT_LOCATEX, DEFAULT_LOCATEY);
        // set icon images
        Image img = Toolkit.getDefaultToolkit().getImage(
                getClass().getResource("/Resource/Main/android.png"));
        this.setIconImage(img);

        // The first enabled SIM is preselected, or SIM1 when none is enabled. Because a button
        // group keeps one button selected once any is, OK always reaches one of its branches.
        if (jRadioButtonSIM1.isEnabled()) {
            jRadioButtonSIM1.setSelected(true);
        } else if (jRadioButtonSIM2.isEnabled()) {
            jRadioButtonSIM2.setSelected(true);
        } else if (jRadioButtonSIM3.isEnabled()) {
            jRadioButtonSIM3.setSelected(true);
        } else if (jRadioButtonSIM4.isEnabled()) {
            jRadioButtonSIM4.setSelected(true);
        } else {
            jRadioButtonSIM1.setSelected(true);
        }
        // Alt+F4 runs the same handler as the close button. It passes null because that handler
        // never reads its event.
        Action closeAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                jButtonCloseActionPerformed(null);
            }
        };
        // Unlike Cancel, this close path does not call setReturnValue on the action.
        Util.registerKeyEvent(this, closeAction, "CloseAPSTChooseSIM",
                KeyEvent.VK_F4, InputEvent.ALT_DOWN_MASK);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
        // Every component is created before any is configured, because the layouts and listeners
        // below refer to several of them.
        buttonGroup1 = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        jRadioButtonSIM1 = new javax.swing.JRadioButton();
        jRadioButtonSIM2 = new javax.swing.JRadioButton();
        jRadioButtonSIM3 = new javax.swing.JRadioButton();
        jRadioButtonSIM4 = new javax.swing.JRadioButton();
        jButtonOK = new javax.swing.JButton();
        jButtonReturn = new javax.swing.JButton();
        jButtonClose = new javax.swing.JButton();
        jLabelIcon = new javax.swing.JLabel();
        jLabelTitle = new javax.swing.JLabel();
        jLabelTitleBg = new javax.swing.JLabel();
        jLabelBg = new javax.swing.JLabel();

        // Window-close requests are ignored. Closing happens only through the custom close button,
        // Alt+F4, OK or Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        // The dialog is undecorated, so this title is not drawn; jLabelTitle shows the same bundle
        // text instead.
        setTitle(LanguageBundle.getBundle().getString("Message_chooseSim"));
        setModal(true);
        setResizable(false);
        // With no native title bar, the mouse listeners below provide dragging. Presses on the
        // buttons and radio buttons go to those components instead of the dialog.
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
        // Each component is placed at a fixed x, y, width and height in dialog pixels, matching
        // the 280 by 250 background label.
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(null,
                LanguageBundle.getBundle().getString("Message_GroupSIM"),
                javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
                javax.swing.border.TitledBorder.DEFAULT_POSITION,
                new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11),
                new java.awt.Color(0, 0, 0))); // NOI18N
        // The panel and the radio buttons are non-opaque so the background image shows through
        // them.
        jPanel1.setOpaque(false);

        jRadioButtonSIM1.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup1.add(jRadioButtonSIM1);
        jRadioButtonSIM1.setText(LanguageBundle.getBundle().getString("Message_GroupSIM1"));
        jRadioButtonSIM1.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jRadioButtonSIM1.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jRadioButtonSIM1.setOpaque(false);

        jRadioButtonSIM2.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup1.add(jRadioButtonSIM2);
        jRadioButtonSIM2.setText(LanguageBundle.getBundle().getString("Message_GroupSIM2"));
        jRadioButtonSIM2.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jRadioButtonSIM2.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jRadioButtonSIM2.setMaximumSize(new java.awt.Dimension(125, 23));
        jRadioButtonSIM2.setOpaque(false);

        jRadioButtonSIM3.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup1.add(jRadioButtonSIM3);
        jRadioButtonSIM3.setText(LanguageBundle.getBundle().getString("Message_GroupSIM3"));
        jRadioButtonSIM3.setActionCommand("SIM卡3");
        jRadioButtonSIM3.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jRadioButtonSIM3.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jRadioButtonSIM3.setOpaque(false);

        jRadioButtonSIM4.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup1.add(jRadioButtonSIM4);
        jRadioButtonSIM4.setText(LanguageBundle.getBundle().getString("Message_GroupSIM4"));
        jRadioButtonSIM4.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jRadioButtonSIM4.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jRadioButtonSIM4.setMaximumSize(new java.awt.Dimension(125, 23));
        jRadioButtonSIM4.setOpaque(false);

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The four buttons form two rows, SIM1 beside SIM2 and SIM3 beside SIM4, each button fixed
        // at 125 px wide with an unrelated-size gap between the pair.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jRadioButtonSIM1, javax.swing.GroupLayout.PREFERRED_SIZE, 125, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jRadioButtonSIM2, javax.swing.GroupLayout.PREFERRED_SIZE, 125, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jRadioButtonSIM3, javax.swing.GroupLayout.PREFERRED_SIZE, 125, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jRadioButtonSIM4, javax.swing.GroupLayout.PREFERRED_SIZE, 125, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertically there is a 14 px top gap, two 23 px rows aligned on baseline, and at least 9
        // px below.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(14, 14, 14)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jRadioButtonSIM1, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jRadioButtonSIM2, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jRadioButtonSIM3, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jRadioButtonSIM4, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(9, Short.MAX_VALUE))
        );

        // The SIM group sits below the 32 px title strip at (5, 60), sized 270 by 100.
        getContentPane().add(jPanel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(5, 60, 270, 100));

        jButtonOK.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        jButtonOK.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/DlgOKBtnN.png"))); // NOI18N
        jButtonOK.setToolTipText(LanguageBundle.getBundle().getString("OK"));
        // OK and Cancel cannot take keyboard focus, so they react only to the mouse.
        jButtonOK.setFocusable(false);
        jButtonOK.setMaximumSize(new java.awt.Dimension(80, 32));
        jButtonOK.setMinimumSize(new java.awt.Dimension(80, 32));
        jButtonOK.setPreferredSize(new java.awt.Dimension(80, 32));
        jButtonOK.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/DlgOKBtnP.png"))); // NOI18N
        jButtonOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOKActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonOK, new org.netbeans.lib.awtextra.AbsoluteConstraints(50, 180, -1, -1));

        jButtonReturn.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        jButtonReturn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/DlgCancelBtnN.png"))); // NOI18N
        jButtonReturn.setToolTipText(LanguageBundle.getBundle().getString("Cancel"));
        jButtonReturn.setFocusable(false);
        jButtonReturn.setMaximumSize(new java.awt.Dimension(80, 32));
        jButtonReturn.setMinimumSize(new java.awt.Dimension(80, 32));
        jButtonReturn.setPreferredSize(new java.awt.Dimension(80, 32));
        jButtonReturn.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/DlgCancelBtnP.png"))); // NOI18N
        jButtonReturn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonReturnActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonReturn, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 180, -1, -1));

        jButtonClose.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/CloseWindowN.png"))); // NOI18N
        jButtonClose.setToolTipText(LanguageBundle.getBundle().getString("Close"));
        jButtonClose.setBorder(null);
        jButtonClose.setBorderPainted(false);
        jButtonClose.setContentAreaFilled(false);
        jButtonClose.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/CloseWindowD.png"))); // NOI18N
        jButtonClose.setFocusPainted(false);
        jButtonClose.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/CloseWindowP.png"))); // NOI18N
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });
        // The close button fills the top-right 32 px square; x 248 plus 32 reaches the 280 px
        // dialog edge.
        getContentPane().add(jButtonClose, new org.netbeans.lib.awtextra.AbsoluteConstraints(248, 0, 32, 32));

        jLabelIcon.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        jLabelIcon.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/DialogIcon.png"))); // NOI18N
        getContentPane().add(jLabelIcon, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 32, 32));

        jLabelTitle.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.BOLD, 14));
        jLabelTitle.setText(LanguageBundle.getBundle().getString("Message_chooseSim"));
        // The title fills the strip between the icon (x 0 to 32) and the close button (x 248).
        getContentPane().add(jLabelTitle, new org.netbeans.lib.awtextra.AbsoluteConstraints(32, 0, 216, 32));

        jLabelTitleBg.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/titleBg.png"))); // NOI18N
        // The strip image is inset by 1 px so the line border of the background stays visible.
        getContentPane().add(jLabelTitleBg, new org.netbeans.lib.awtextra.AbsoluteConstraints(1, 1, 278, 32));

        jLabelBg.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/DialogSmallBg.png"))); // NOI18N
        jLabelBg.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        // Added last, this label sits lowest in Swing's z-order, so every other component is
        // painted over it.
        getContentPane().add(jLabelBg, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 280, 250));

        // pack sets the dialog to the layout's preferred size, which the constructor uses for
        // centring.
        pack();
    }

    /**
     * Maps the selected button to a zero-based card index (SIM1 is 0, SIM4 is 3) and then reports
     * acceptance. Hiding the modal dialog lets the code that showed it continue and read the
     * action.
     */
    private void jButtonOKActionPerformed(java.awt.event.ActionEvent evt) {
        if (jRadioButtonSIM1.isSelected()) {
            action.setSelectedCard(0);
        } else if (jRadioButtonSIM2.isSelected()) {
            action.setSelectedCard(1);
        } else if (jRadioButtonSIM3.isSelected()) {
            action.setSelectedCard(2);
        } else if (jRadioButtonSIM4.isSelected()) {
            action.setSelectedCard(3);
        }
        action.setReturnValue(true);
        setVisible(false);
        dispose();
    }

    /**
     * Cancel records false and sets no card index.
     */
    private void jButtonReturnActionPerformed(java.awt.event.ActionEvent evt) {
        action.setReturnValue(false);
        setVisible(false);
        dispose();
    }

    /**
     * Only dispose is needed here: disposing also hides the dialog and ends the modal show.
     */
    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
    }

    /**
     * Moves the window by the pointer's offset from the press point, so the grabbed spot stays
     * under the cursor. For example, with a press at (40,10), a drag event at (55,14) and the
     * window at (800,400), the window moves to (815,404).
     */
    private void formMouseDragged(java.awt.event.MouseEvent evt) {
        if (firstPoint != null) {
            Point location = getLocation();
            setLocation(location.x + (evt.getX() - firstPoint.x), location.y
                    + (evt.getY() - firstPoint.y));
        }
    }

    /**
     * The point is in dialog coordinates, the same space as the drag events.
     */
    private void formMousePressed(java.awt.event.MouseEvent evt) {
        firstPoint = evt.getPoint();
    }

    // Variables declaration - do not modify
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonOK;
    private javax.swing.JButton jButtonReturn;
    private javax.swing.JLabel jLabelBg;
    private javax.swing.JLabel jLabelIcon;
    private javax.swing.JLabel jLabelTitle;
    private javax.swing.JLabel jLabelTitleBg;
    private javax.swing.JPanel jPanel1;
    /**
     * The enabled and selected states of these four buttons drive the constructor's preselection
     * and the index mapping in the OK handler.
     */
    private javax.swing.JRadioButton jRadioButtonSIM1;
    private javax.swing.JRadioButton jRadioButtonSIM2;
    private javax.swing.JRadioButton jRadioButtonSIM3;
    private javax.swing.JRadioButton jRadioButtonSIM4;
    // End of variables declaration
}
