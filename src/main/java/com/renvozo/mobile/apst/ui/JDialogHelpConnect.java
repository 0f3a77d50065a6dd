/*
 * Shows an undecorated, fixed-size help dialog with a custom title strip, a centred block of help
 * text and one close button at the bottom. The constructor runs initComponents first, because its
 * later steps replace the help label's text, hook up the bottom button and may resize the window,
 * and all of these need the components to exist. Both the title-bar button and the bottom button
 * end in jButtonCloseActionPerformed, which disposes the dialog. The title strip passes press and
 * drag events to two handlers that share firstPoint, so the window can be moved by dragging the
 * strip.
 */
package com.renvozo.mobile.apst.ui;

import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.renvozo.mobile.apst.ui.util.JImagePanel;
import com.renvozo.mobile.apst.ui.util.JMeituButton;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Locale;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

public class JDialogHelpConnect extends JDialog {

    /**
     * Set on each press on the title panel, in that panel's coordinates; each drag event is
     * measured from it.
     */
    private Point firstPoint = null; // window drag initial point.

    /**
     * Creates new form JDialogHelpConnect
     * 
     * @param parent
     * @param modal
     */
    public JDialogHelpConnect(JDialog parent, boolean modal) {
        // With modal true, a caller's setVisible(true) returns only after one of the close paths
        // disposes the window.
        super(parent, modal);
        // Must come first: it creates every component used below and sets the help label from a
        // different bundle key, which the next statement overwrites, so the later text is the one
        // shown.
        initComponents();

        // Initialize some components.
        jLabelHelpText.setText(LanguageBundle.getBundle().getString("Meitu_HowToRepairText"));
        // Only the bottom button's text is set here, and its click goes to the same dispose
        // handler as the title-bar close icon.
        jMeituButton1.jLabel1.setText(LanguageBundle.getBundle().getString("Close"));
        jMeituButton1.jButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });
        
        // For the US locale the height becomes 600 while x, y and width keep their values from
        // pack; the window was already centred for its packed height, so its top-left stays where
        // it is and the extra height grows downward.
        if (ConfigFile.getLangLocale().equals(Locale.US)) {
            this.setBounds(this.getX(), this.getY(), this.getWidth(), 600);
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanelWhole = new JPanel();
        jImagePanel1 = new JImagePanel();
        jLabelTitleText = new JLabel();
        jButtonClose = new JButton();
        jLabelTitleIcon = new JLabel();
        jPanelButtom = new JPanel();
        jLabelHelpText = new JLabel();
        jMeituButton1 = new JMeituButton();

        // With no system title bar, the image panel below supplies the close button and the drag
        // handling.
        setUndecorated(true);
        setResizable(false);

        jPanelWhole.setBorder(new LineBorder(new Color(153, 153, 153), 1, true));

        jImagePanel1.setImageDisplayMode("Scaled");
        jImagePanel1.setBackgroundImage(new ImageIcon(getClass().getResource("/Resource/Meitu/maintopbg.png")).getImage());
        // Drag events move the window using firstPoint, which the press listener added next sets.
        jImagePanel1.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseDragged(MouseEvent evt) {
                jImagePanel1MouseDragged(evt);
            }
        });
        jImagePanel1.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent evt) {
                jImagePanel1MousePressed(evt);
            }
        });

        jLabelTitleText.setBackground(new Color(51, 51, 51));
        jLabelTitleText.setFont(new Font("微软雅黑", Font.BOLD, 14)); // NOI18N
        jLabelTitleText.setText(LanguageBundle.getBundle()
                .getString("Meitu_HowToRepair"));

        // Normal and pressed states share one image, so only hover changes the look; with border
        // and fill off, only the icon is painted.
        jButtonClose.setIcon(new ImageIcon(getClass().getResource("/Resource/Meitu/close_nomarl_btn.png"))); // NOI18N
        jButtonClose.setBorderPainted(false);
        jButtonClose.setContentAreaFilled(false);
        // Not focusable, so clicking close does not take keyboard focus.
        jButtonClose.setFocusable(false);
        jButtonClose.setPressedIcon(new ImageIcon(getClass().getResource("/Resource/Meitu/close_nomarl_btn.png"))); // NOI18N
        jButtonClose.setRolloverIcon(new ImageIcon(getClass().getResource("/Resource/Meitu/close_hover_btn.png"))); // NOI18N
        jButtonClose.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });

        jLabelTitleIcon.setIcon(new ImageIcon(getClass().getResource("/Resource/Meitu/topIcon.png"))); // NOI18N

        GroupLayout jImagePanel1Layout = new GroupLayout(jImagePanel1);
        jImagePanel1.setLayout(jImagePanel1Layout);
        // Title row, left to right: a 7 px margin, the icon, an unrelated gap, the title text
        // fixed at 262 px, a gap that takes all spare width, and the close button fixed at 35 px,
        // which keeps it flush right.
        jImagePanel1Layout.setHorizontalGroup(
            jImagePanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jImagePanel1Layout.createSequentialGroup()
                .addGap(7, 7, 7)
                .addComponent(jLabelTitleIcon)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabelTitleText, GroupLayout.PREFERRED_SIZE, 262, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jButtonClose, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
        );
        // All three title items stretch to the row height; the close button's 37 px preference
        // sets the strip's preferred height unless the icon or text is taller.
        jImagePanel1Layout.setVerticalGroup(
            jImagePanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jButtonClose, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 37, Short.MAX_VALUE)
            .addComponent(jLabelTitleText, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jLabelTitleIcon, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // This empty panel asks for no width and 385 px of height; it only reserves vertical space
        // beside the help text.
        GroupLayout jPanelButtomLayout = new GroupLayout(jPanelButtom);
        jPanelButtom.setLayout(jPanelButtomLayout);
        jPanelButtomLayout.setHorizontalGroup(
            jPanelButtomLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        jPanelButtomLayout.setVerticalGroup(
            jPanelButtomLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 385, Short.MAX_VALUE)
        );

        jLabelHelpText.setFont(new Font("微软雅黑", Font.PLAIN, 13)); // NOI18N
        jLabelHelpText.setForeground(new Color(80, 80, 80));
        // Centring keeps the text in the middle of the label's fixed 593 px column.
        jLabelHelpText.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelHelpText.setText(LanguageBundle.getBundle()
                .getString("Meitu_Copyright2"));

        GroupLayout jPanelWholeLayout = new GroupLayout(jPanelWhole);
        jPanelWhole.setLayout(jPanelWholeLayout);
        // Horizontally: the help label fixed at 593 px with the spacer taking any remaining width,
        // the title panel spanning the full width, and the bottom button pushed right with a 30 px
        // margin.
        jPanelWholeLayout.setHorizontalGroup(
            jPanelWholeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelWholeLayout.createSequentialGroup()
                .addComponent(jLabelHelpText, GroupLayout.PREFERRED_SIZE, 593, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanelButtom, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addComponent(jImagePanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanelWholeLayout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jMeituButton1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(30, 30, 30))
        );
        // Vertically: the title panel at its preferred height with no gap, then the help label
        // beside the spacer column (spacer plus up to 65 px of gap), then the bottom button with
        // 14 px below it, so the body's preferred height is the taller of the label and that
        // column.
        jPanelWholeLayout.setVerticalGroup(
            jPanelWholeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanelWholeLayout.createSequentialGroup()
                .addComponent(jImagePanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addGroup(jPanelWholeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelWholeLayout.createSequentialGroup()
                        .addComponent(jPanelButtom, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 65, Short.MAX_VALUE))
                    .addComponent(jLabelHelpText, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jMeituButton1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(14, 14, 14))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanelWhole, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanelWhole, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // pack sizes the window from the preferred sizes above; centring must follow it because
        // setLocationRelativeTo uses the current size.
        pack();
        this.setLocationRelativeTo(null);
    }// </editor-fold>//GEN-END:initComponents

    private void jButtonCloseActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jButtonCloseActionPerformed
        // Both close buttons end here; for a modal dialog, dispose also ends the caller's wait in
        // setVisible.
        this.dispose();
    }// GEN-LAST:event_jButtonCloseActionPerformed

    private void jImagePanel1MousePressed(MouseEvent evt) {// GEN-FIRST:event_jImagePanel1MousePressed
        // Stored in the title panel's coordinates, not the screen's.
        firstPoint = evt.getPoint();
    }// GEN-LAST:event_jImagePanel1MousePressed

    /**
     * Moves the window by the cursor's offset from the press point; because the panel moves with
     * the window, the cursor is back at the press point afterwards. Example: press at (10, 5),
     * drag event at (14, 8), the window shifts by (4, 3), and the next event is again measured
     * from (10, 5).
     */
    private void jImagePanel1MouseDragged(MouseEvent evt) {// GEN-FIRST:event_jImagePanel1MouseDragged
        // Return if same.
        if (evt.getX() == firstPoint.x && evt.getY() == firstPoint.y) {
            // Zero offset, so there is nothing to move.
            return;
        }

        Point p = this.getLocation();
        this.setLocation(p.x + (evt.getX() - firstPoint.x), p.y + (evt.getY() - firstPoint.y));
    }// GEN-LAST:event_jImagePanel1MouseDragged

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton jButtonClose;
    /**
     * Top strip holding the icon, title and close button; it is also the drag handle for the whole
     * window.
     */
    private JImagePanel jImagePanel1;
    private JLabel jLabelTitleIcon;
    private JLabel jLabelTitleText;
    private JLabel jLabelHelpText;
    /**
     * Bottom close button; its text and click handler are set in the constructor.
     */
    private JMeituButton jMeituButton1;
    /**
     * Empty spacer that only reserves height in the body.
     */
    private JPanel jPanelButtom;
    private JPanel jPanelWhole;
    // End of variables declaration//GEN-END:variables
}
