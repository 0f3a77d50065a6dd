package com.renvozo.mobile.apst.ui;

import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.renvozo.mobile.apst.ui.util.JImagePanel;

import java.awt.Point;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class JDialogAbout extends JDialog {
    
    private JButton jButtonClose;
    private JLabel jLabelAboutTitleIcon;
    private JLabel jLabelAboutTitleText;
    private JLabel jLabelCopyRight;
    private JLabel jLabelCopyRight1;
    private JLabel jLabelMeituIcon;
    private JLabel jLabelMeituMM;
    private JLabel jLabelVersionInfo;
    private JPanel jPanelButtom;
    private JPanel jPanelWhole;
    private JImagePanel jImagePanel1;
    /**
     * The pointer position inside jImagePanel1 at the last mouse press, in that panel's own
     * coordinates. It is null until the first press, and the drag handler measures every move
     * against it.
     */
    private Point firstPoint = null;

    /**
     * The parent becomes the owner and modal is passed straight to JDialog. The whole layout is
     * built and packed here, so the dialog already has its final size before any caller shows it.
     */
    public JDialogAbout(JDialog parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        jPanelWhole = new javax.swing.JPanel();
        jImagePanel1 = new com.renvozo.mobile.apst.ui.util.JImagePanel();
        jLabelAboutTitleText = new javax.swing.JLabel();
        jButtonClose = new javax.swing.JButton();
        jLabelAboutTitleIcon = new javax.swing.JLabel();
        jPanelButtom = new javax.swing.JPanel();
        jLabelMeituIcon = new javax.swing.JLabel();
        jLabelMeituMM = new javax.swing.JLabel();
        jLabelVersionInfo = new javax.swing.JLabel();
        jLabelCopyRight = new javax.swing.JLabel();
        jLabelCopyRight1 = new javax.swing.JLabel();

        // With no window decorations there is no native title bar, so the image panel's drag
        // handlers are the only way to move the dialog. Turning off resizing keeps the size that
        // pack computes.
        setUndecorated(true);
        setResizable(false);

        // The 1-pixel gray LineBorder, with rounded corners, outlines the window because the
        // native frame is gone.
        jPanelWhole.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(153, 153, 153), 1, true));

        jImagePanel1.setImageDisplayMode("Scaled");
        // getResource returns null when a path is missing from the classpath, and the ImageIcon
        // then fails. Every image used here must therefore ship under /Resource/Meitu.
        jImagePanel1.setBackgroundImage(new javax.swing.ImageIcon(getClass().getResource("/Resource/Meitu/maintopbg.png")).getImage());
        // The drag listener and the press listener are on the same panel, so the stored press
        // point and the drag coordinates share one coordinate space.
        jImagePanel1.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            @Override
            public void mouseDragged(java.awt.event.MouseEvent evt) {
                jImagePanel1MouseDragged(evt);
            }
        });
        jImagePanel1.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mousePressed(java.awt.event.MouseEvent evt) {
                jImagePanel1MousePressed(evt);
            }
        });

        jLabelAboutTitleText.setBackground(new java.awt.Color(51, 51, 51));
        // If the named font is not installed, Java substitutes a default font.
        jLabelAboutTitleText.setFont(new java.awt.Font("微软雅黑", java.awt.Font.BOLD, 14));  // NOI18N
        // Every label text is looked up once, at construction, so the open dialog does not follow
        // a later change of bundle.
        jLabelAboutTitleText.setText(LanguageBundle.getBundle().getString("Main_AboutDlg"));

        jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Meitu/close_nomarl_btn.png"))); // NOI18N
        // The button draws only its icons, with no border or fill. The pressed icon equals the
        // normal one, so only hovering changes the look. Making it unfocusable keeps a click from
        // taking keyboard focus.
        jButtonClose.setBorderPainted(false);
        jButtonClose.setContentAreaFilled(false);
        jButtonClose.setFocusable(false);
        jButtonClose.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Meitu/close_nomarl_btn.png"))); // NOI18N
        jButtonClose.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Meitu/close_hover_btn.png"))); // NOI18N
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });

        jLabelAboutTitleIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Meitu/topIcon.png"))); // NOI18N

        GroupLayout jImagePanel1Layout = new GroupLayout(jImagePanel1);
        jImagePanel1.setLayout(jImagePanel1Layout);
        // From left to right: a 7px margin, the icon, a standard unrelated gap, the title fixed at
        // 127px wide, a gap that prefers 272px and can grow, and the close button fixed at 35px.
        // Any extra width goes to that gap, which keeps the close button against the right edge.
        jImagePanel1Layout.setHorizontalGroup(
            jImagePanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jImagePanel1Layout.createSequentialGroup()
                .addGap(7, 7, 7)
                .addComponent(jLabelAboutTitleIcon)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabelAboutTitleText, GroupLayout.PREFERRED_SIZE, 127, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 272, Short.MAX_VALUE)
                .addComponent(jButtonClose, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
        );
        // All three components stretch to the panel's height. The button prefers 35px, so the
        // title bar is at least that tall unless another component prefers more. The button and
        // the title text align to the bottom.
        jImagePanel1Layout.setVerticalGroup(
            jImagePanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jButtonClose, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
            .addComponent(jLabelAboutTitleText, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jLabelAboutTitleIcon, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        jLabelMeituIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Meitu/about_manager_icon.png"))); // NOI18N

        jLabelMeituMM.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 30));  // NOI18N
        jLabelMeituMM.setForeground(new java.awt.Color(76, 76, 76));
        jLabelMeituMM.setText(LanguageBundle.getBundle().getString("Meitu_MobileManager"));

        jLabelVersionInfo.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12));  // NOI18N
        jLabelVersionInfo.setForeground(new java.awt.Color(153, 153, 153));
        jLabelVersionInfo.setText(LanguageBundle.getBundle().getString("Meitu_VersionInfo"));

        jLabelCopyRight.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12));  // NOI18N
        jLabelCopyRight.setForeground(new java.awt.Color(153, 153, 153));
        jLabelCopyRight.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelCopyRight.setText(LanguageBundle.getBundle().getString("Meitu_Copyright2"));

        jLabelCopyRight1.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12));  // NOI18N
        jLabelCopyRight1.setForeground(new java.awt.Color(153, 153, 153));
        jLabelCopyRight1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelCopyRight1.setText(LanguageBundle.getBundle().getString("Meitu_Copyright1"));

        GroupLayout jPanelButtomLayout = new GroupLayout(jPanelButtom);
        jPanelButtom.setLayout(jPanelButtomLayout);
        jPanelButtomLayout.setHorizontalGroup(
            jPanelButtomLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelButtomLayout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jPanelButtomLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabelCopyRight, GroupLayout.DEFAULT_SIZE, 365, Short.MAX_VALUE)
                    .addComponent(jLabelCopyRight1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addGroup(jPanelButtomLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanelButtomLayout.createSequentialGroup()
                    .addGap(56, 56, 56)
                    .addComponent(jLabelMeituIcon)
                    .addGap(59, 59, 59)
                    .addGroup(jPanelButtomLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jLabelMeituMM)
                        .addComponent(jLabelVersionInfo))
                    .addContainerGap(76, Short.MAX_VALUE))
            )
        );
        jPanelButtomLayout.setVerticalGroup(
            jPanelButtomLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanelButtomLayout.createSequentialGroup()
                .addContainerGap(176, Short.MAX_VALUE)
                .addComponent(jLabelCopyRight1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabelCopyRight)
                .addContainerGap())
            .addGroup(jPanelButtomLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanelButtomLayout.createSequentialGroup()
                    .addGap(45, 45, 45)
                    .addGroup(jPanelButtomLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jLabelMeituIcon)
                        .addGroup(jPanelButtomLayout.createSequentialGroup()
                            .addGap(23, 23, 23)
                            .addComponent(jLabelMeituMM)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                            .addComponent(jLabelVersionInfo)))
                    .addContainerGap(65, Short.MAX_VALUE))
            )
        );

        GroupLayout jPanelWholeLayout = new GroupLayout(jPanelWhole);
        jPanelWhole.setLayout(jPanelWholeLayout);
        // Both panels span the full width of the outer panel.
        jPanelWholeLayout.setHorizontalGroup(
            jPanelWholeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jImagePanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jPanelButtom, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // The title bar keeps its preferred height at the top, a gap that can grow separates it
        // from the bottom panel, and a fixed 13px margin follows the bottom panel.
        jPanelWholeLayout.setVerticalGroup(
            jPanelWholeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanelWholeLayout.createSequentialGroup()
                .addComponent(jImagePanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(jPanelButtom, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(13, 13, 13))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanelWhole, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // The bordered panel fills the width and, through the leading gap that can grow, is pinned
        // to the bottom of the content pane.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(jPanelWhole, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        // pack sizes the dialog to the preferred sizes the layouts above compute, and it must
        // follow all of the layout setup to do so.
        pack();
    }

    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {
        // dispose releases the window's native resources. Showing the dialog again needs a call to
        // setVisible(true) on the same object or a new instance.
        this.dispose();
    }

    private void jImagePanel1MousePressed(java.awt.event.MouseEvent evt) {
        // getPoint is relative to jImagePanel1, not to the screen.
        firstPoint = evt.getPoint();
    }

    // Moves the undecorated dialog by dragging its title panel
    private void jImagePanel1MouseDragged(java.awt.event.MouseEvent evt) {
        // Returns early when the pointer has not moved relative to the press point, so the dialog
        // is not moved by zero.
        if(evt.getX() == firstPoint.x && evt.getY() == firstPoint.y)
            return ;
        Point point = this.getLocation();
        // The panel moves with the dialog, so after each move the pointer is back at firstPoint
        // within the panel, and firstPoint needs no update. For example, with a press at (100,10),
        // a drag to (110,14) and the dialog at (300,200), the dialog moves to (310,204).
        this.setLocation(point.x + (evt.getX() - firstPoint.x), point.y + (evt.getY() - firstPoint.y));
    }
}
