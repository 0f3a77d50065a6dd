/*
 * Shows an undecorated login dialog whose body holds a username field, a password field and OK and
 * Cancel buttons, under a title strip that can be dragged to move the window. The constructor
 * builds the form in initComponents and only then calls initComponentsCustom, which sets the
 * Cancel text and attaches the OK and Cancel handlers to buttons that exist only after the first
 * call. OK stores both field texts and closes the window only when neither is empty; Cancel
 * records a cancel result and closes it; the title-bar close button only disposes. Once the dialog
 * is gone, the caller reads getResult, getUserName and getPassword.
 */
package com.renvozo.mobile.apst.ui;

import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.renvozo.mobile.apst.ui.util.JImagePanel;
import com.renvozo.mobile.apst.ui.util.JMeituButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.border.LineBorder;

public class JDialogLogin extends JDialog {

    /**
     * Set on each press on the title panel, in that panel's coordinates; each drag is measured
     * from it.
     */
    private Point firstPoint = null; // window drag initial point.
    /**
     * Stays 0 until OK closes the dialog or Cancel is pressed. The title-bar close button leaves it unchanged.
     */
    private int mDialogResult;
    /**
     * Null until OK is first pressed; after that, the username text from the latest OK press.
     */
    private String mUsername;
    /**
     * Same lifecycle as mUsername, holding the password field's text.
     */
    private String mPassword;

    /**
     * Creates new form JDialogLogin
     * 
     * @param parent
     * @param modal
     */
    public JDialogLogin(JDialog parent, boolean modal) {
        // With modal true, a caller's setVisible(true) returns only after a close path disposes
        // the window, so the getters can be read right after it.
        super(parent, modal);
        // Must run before initComponentsCustom, which adds listeners to the buttons created here;
        // in the other order those button fields would still be null.
        initComponents();

        // Custom modification.
        initComponentsCustom();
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
        jLabelPassword = new JLabel();
        jLabelUserName = new JLabel();
        jMeituButtonOk = new JMeituButton();
        jMeituButtonCancle = new JMeituButton();
        txtPassword = new JPasswordField();
        txtUsername = new JTextField();

        // No system title bar, so the image panel below supplies closing and dragging.
        setUndecorated(true);
        setResizable(false);

        jPanelWhole.setBorder(new LineBorder(new Color(153, 153, 153), 1, true));
        // BorderLayout puts the title strip at the top and the form in the centre.
        jPanelWhole.setLayout(new BorderLayout());

        jImagePanel1.setImageDisplayMode("Scaled");
        jImagePanel1.setBackgroundImage(new ImageIcon(getClass().getResource("/Resource/Meitu/maintopbg.png")).getImage());
        // Drag moves the window using firstPoint from the press listener added next.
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
                .getString("Meitu_UserLogin"));

        jButtonClose.setIcon(new ImageIcon(getClass().getResource("/Resource/Meitu/close_nomarl_btn.png"))); // NOI18N
        jButtonClose.setBorderPainted(false);
        jButtonClose.setContentAreaFilled(false);
        // With border and fill off only the icon shows; hover swaps to a second image, press keeps
        // the normal one, and the button never takes focus.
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
        // Title row: a 7 px margin, the icon, an unrelated gap, the title text fixed at 34 px, a
        // gap preferring 330 px that absorbs spare width, then the 35 px close button at the right
        // edge.
        jImagePanel1Layout.setHorizontalGroup(jImagePanel1Layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(
                        jImagePanel1Layout
                                .createSequentialGroup()
                                .addGap(7, 7, 7)
                                .addComponent(jLabelTitleIcon)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jLabelTitleText, GroupLayout.PREFERRED_SIZE, 34,
                                        GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 330, Short.MAX_VALUE)
                                .addComponent(jButtonClose, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)));
        // The strip's height follows the close button's 35 px preference unless the icon or text
        // is taller; all three stretch to the row.
        jImagePanel1Layout.setVerticalGroup(jImagePanel1Layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jButtonClose, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
                .addComponent(jLabelTitleText, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE,
                        GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabelTitleIcon, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));

        jPanelWhole.add(jImagePanel1, BorderLayout.PAGE_START);

        jLabelPassword.setFont(new Font("微软雅黑", Font.PLAIN, 18)); // NOI18N
        jLabelPassword.setForeground(new Color(76, 76, 76));
        jLabelPassword.setText(LanguageBundle.getBundle()
                .getString("Meitu_Password"));

        jLabelUserName.setFont(new Font("微软雅黑", Font.PLAIN, 18)); // NOI18N
        jLabelUserName.setForeground(new Color(76, 76, 76));
        jLabelUserName.setText(LanguageBundle.getBundle()
                .getString("Meitu_UserName"));

        // Both fields start filled in, so pressing OK at once passes the emptiness check.
        txtPassword.setText("PASSWORD_PLACEHOLDER");

        txtUsername.setText("10000000000");

        GroupLayout jPanelButtomLayout = new GroupLayout(jPanelButtom);
        jPanelButtom.setLayout(jPanelButtomLayout);
        // Horizontally, one row holds OK and Cancel with a 66 px left margin, a stretchable 40 px
        // gap and a 74 px right margin; the other holds a 42 px margin, a right-aligned label
        // column, 18 px, and a non-resizable field column kept at its preferred width, the larger
        // of the username field's 230 px and the password field's own preference.
        jPanelButtomLayout.setHorizontalGroup(jPanelButtomLayout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(
                        GroupLayout.Alignment.TRAILING,
                        jPanelButtomLayout
                                .createSequentialGroup()
                                .addGap(66, 66, 66)
                                .addComponent(jMeituButtonOk, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 40, Short.MAX_VALUE)
                                .addComponent(jMeituButtonCancle, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.PREFERRED_SIZE)
                                .addGap(74, 74, 74))
                .addGroup(
                        GroupLayout.Alignment.TRAILING,
                        jPanelButtomLayout
                                .createSequentialGroup()
                                .addGap(42, 42, 42)
                                .addGroup(
                                        jPanelButtomLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                .addComponent(jLabelUserName).addComponent(jLabelPassword)).addGap(18, 18, 18)
                                .addGroup(jPanelButtomLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(txtUsername, GroupLayout.DEFAULT_SIZE, 230, Short.MAX_VALUE)
                                        .addComponent(txtPassword))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        // Vertically: 39 px at the top, the username row aligned on baseline with a 24 px field,
        // 26 px, then the password row, 18 px and OK; Cancel is bottom-aligned against that block
        // so it lines up with OK, and at least 26 px stays below.
        jPanelButtomLayout.setVerticalGroup(jPanelButtomLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                jPanelButtomLayout
                        .createSequentialGroup()
                        .addGap(39, 39, 39)
                        .addGroup(
                                jPanelButtomLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabelUserName)
                                        .addComponent(txtUsername, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                        .addGap(26, 26, 26)
                        .addGroup(
                                jPanelButtomLayout
                                        .createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addComponent(jMeituButtonCancle, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addGroup(
                                                jPanelButtomLayout
                                                        .createSequentialGroup()
                                                        .addGroup(
                                                                jPanelButtomLayout
                                                                        .createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                                        .addComponent(jLabelPassword)
                                                                        .addComponent(txtPassword, GroupLayout.PREFERRED_SIZE, 24,
                                                                                GroupLayout.PREFERRED_SIZE))
                                                        .addGap(18, 18, 18)
                                                        .addComponent(jMeituButtonOk, GroupLayout.PREFERRED_SIZE,
                                                                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                        .addContainerGap(26, Short.MAX_VALUE)));

        jPanelWhole.add(jPanelButtom, BorderLayout.CENTER);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jPanelWhole,
                GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        // The form panel keeps its preferred height and sits at the bottom of the content pane,
        // with any extra height going to the gap above it.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                GroupLayout.Alignment.TRAILING,
                layout.createSequentialGroup().addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(jPanelWhole, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));
        // Centring needs the packed size, so it follows pack.
        pack();
        this.setLocationRelativeTo(null);
    }// </editor-fold>//GEN-END:initComponents

    private void jButtonCloseActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jButtonCloseActionPerformed
        // The title-bar close only disposes: mDialogResult keeps its value and the two strings
        // stay as the last OK press left them.
        this.dispose();
    }// GEN-LAST:event_jButtonCloseActionPerformed

    private void jImagePanel1MousePressed(MouseEvent evt) {// GEN-FIRST:event_jImagePanel1MousePressed
        // Stored in the title panel's coordinates, not the screen's.
        firstPoint = evt.getPoint();
    }// GEN-LAST:event_jImagePanel1MousePressed

    /**
     * Shifts the window by the cursor's offset from the press point; since the panel moves with
     * the window, the next event is again measured from that point. Example: press at (20, 10),
     * drag event at (25, 12), and the window moves by (5, 2).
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

    private void initComponentsCustom() {
        // Internationalization.
        jMeituButtonCancle.jLabel1.setText(LanguageBundle.getBundle().getString("Cancel"));

        // OK button click event.
        jMeituButtonOk.jButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonOkActionPerformed(evt);
            }
        });

        // Cancel button click event.
        jMeituButtonCancle.jButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonCancleActionPerformed(evt);
            }
        });
    }

    /**
     * Both strings are stored before the check. If either field is empty, the dialog stays open
     * and the result is left as it was; the getters return the entered values, including "".
     */
    private void jButtonOkActionPerformed(ActionEvent evt) {
        mUsername = txtUsername.getText();
        mPassword = txtPassword.getText();
        if (mUsername.isEmpty() || mPassword.isEmpty()) {
            return;
        }
        // Reached only with both fields non-empty, so a caller that sees RESULT_OK gets non-empty
        // strings from getUserName and getPassword.
        mDialogResult = JDialogAlert.RESULT_OK;

        // Close the dialog.
        this.dispose();
    }

    private void jButtonCancleActionPerformed(ActionEvent evt) {
        // Set before dispose so the value is in place when a modal caller's setVisible returns.
        mDialogResult = JDialogAlert.RESULT_CANCLE;

        // Close the dialog.
        this.dispose();
    }

    /*******************************************************************************************************************
     * 
     * Public method
     * 
     ******************************************************************************************************************/

    /**
     * Get mUsername
     * 
     * @return
     */
    public String getUserName() {
        // Read this together with getResult: a dialog that was cancelled or closed from the title
        // bar can still return text from an earlier OK press that was rejected.
        return mUsername;
    }

    /**
     * Get mPassword
     * 
     * @return
     */
    public String getPassword() {
        // Returns the password as a plain String, and null under the same conditions as
        // getUserName.
        return mPassword;
    }

    /**
     * Get dialog result: OK or CANCEL.
     * 
     * @return
     */
    public int getResult() {
        // 0 before the dialog closes by a button, then RESULT_OK or RESULT_CANCLE for the button
        // that closed it.
        return mDialogResult;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton jButtonClose;
    private JImagePanel jImagePanel1;
    private JLabel jLabelTitleIcon;
    private JLabel jLabelTitleText;
    private JLabel jLabelPassword;
    private JLabel jLabelUserName;
    private JMeituButton jMeituButtonCancle;
    private JMeituButton jMeituButtonOk;
    private JPanel jPanelButtom;
    private JPanel jPanelWhole;
    /**
     * Declared as JTextField but built as a JPasswordField, so its text is masked on screen while
     * getText still returns the entered characters.
     */
    private JTextField txtPassword;
    private JTextField txtUsername;
    // End of variables declaration//GEN-END:variables

}
