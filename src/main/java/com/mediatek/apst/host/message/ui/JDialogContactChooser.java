/*
 * A modal, undecorated dialog that lists the address entries held by the message view's manager in
 * a contact table, filters them as the user types, and hands the chosen entries back to the
 * message editor. The constructor runs initComponents to build the absolutely placed widgets, then
 * initOthers to fill and attach the table, then init to wire the search field; init and setVisible
 * both use contactTable, so that order must stay. OK delivers the table's selection to the editor
 * and disposes. Cancel, the close button and Alt+F4 dispose without delivering. Because there is
 * no native title bar, pressing and dragging on the dialog surface moves the window.
 */
package com.mediatek.apst.host.message.ui;

import com.mediatek.apst.host.message.MessageView;
import com.mediatek.apst.host.util.Util;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.ui.JDialogParent;
import com.mediatek.apst.util.entity.message.TargetAddress;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class JDialogContactChooser extends JDialog {

    /** Mouse position where a drag of the undecorated dialog started */
    private Point firstPoint = null;

    /**
     * Pixel height applied to every contact table row in initOthers.
     */
    private int ROW_HEIGHT = 18;

    /**
     * The editor and view are stored before initOthers runs, because initOthers calls getContacts,
     * which reads parentView; moving these assignments lower would make that call fail.
     */
    public JDialogContactChooser(JDialogMessageEditor jDialogMessageEditor,
            MessageView parent) {
        super(JDialogParent.getDialogParent(), true);
        this.jDialogMessageEditor = jDialogMessageEditor;
        this.parentView = parent;
        setTitle(LanguageBundle.getBundle().getString(
                "Message_contactsChooser"));
        Dimension sysSize = Toolkit.getDefaultToolkit().getScreenSize();
        int DEFAULT_LOCATEX = (sysSize.width - getWidth()) / 2;
        int DEFAULT_LOCATEY = (sysSize.height - getHeight()) / 2;
        setLocation(DEFAULT_LOCATEX, DEFAULT_LOCATEY);
        Image img = Toolkit.getDefaultToolkit().getImage(
                getClass().getResource("/Resource/Main/android.png"));
        setIconImage(img);
        initComponents();
        initOthers();
        init();

        // Alt+F4 is routed to the close-button handler with a null event, which that handler never
        // reads, so the shortcut and the close button behave the same.
        Action closeAction = new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
                jButtonCloseActionPerformed(null);
            }
        };
        Util.registerKeyEvent(JDialogContactChooser.this, closeAction,
                "CloseAPSTContactChooser", KeyEvent.VK_F4, KeyEvent.ALT_DOWN_MASK);
    }

    private void initComponents() {
        jButtonOK = new JButton();
        jButtonReturn = new JButton();
        jLabelSearch = new JLabel();
        jTextFieldSearch = new JTextField();
        jButtonClose = new JButton();
        jLabelIcon = new JLabel();
        jLabelTitle = new JLabel();
        jLabelTitleBg = new JLabel();
        jScrollPaneTable = new JScrollPane();
        jLabel1 = new JLabel();

        // Window-close requests from the system are ignored, so the dialog closes only through its
        // own buttons and the Alt+F4 action.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setModal(true);
        setResizable(false);
        // With no native frame, the icon, title and title background labels drawn at the top stand
        // in for the title bar, and the two mouse listeners below provide window dragging.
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

        // Every component gets an explicit x, y, width and height in AbsoluteConstraints; a -1
        // width or height means the component's preferred size is used.
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jButtonOK.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
        jButtonOK.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                "/Resource/Common/DlgOKBtnN.png")));
        jButtonOK.setToolTipText(LanguageBundle.getBundle().getString("OK"));
        jButtonOK.setBorder(null);
        jButtonOK.setDisabledIcon(new ImageIcon(getClass().getResource(
                "/Resource/Common/DlgOKBtnD.png")));
        // OK starts disabled, so nothing can be delivered until setOKButtonEnabled(true) is
        // called.
        jButtonOK.setEnabled(false);
        jButtonOK.setFocusable(false);
        jButtonOK.setMaximumSize(new java.awt.Dimension(80, 32));
        jButtonOK.setMinimumSize(new java.awt.Dimension(80, 32));
        jButtonOK.setOpaque(false);
        jButtonOK.setPreferredSize(new java.awt.Dimension(80, 32));
        jButtonOK.setPressedIcon(new javax.swing.ImageIcon(getClass()
                .getResource("/Resource/Common/DlgOKBtnP.png")));
        jButtonOK.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOKActionPerformed(evt);
            }
        });
        // OK sits at x 230 and Cancel at x 320, so the two 80-pixel buttons leave a 10-pixel gap
        // between them.
        getContentPane().add(jButtonOK,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 470, -1,
                        -1));

        jButtonReturn.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
        jButtonReturn.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                "/Resource/Common/DlgCancelBtnN.png")));
        jButtonReturn.setToolTipText(LanguageBundle.getBundle().getString(
                "Cancel"));
        jButtonReturn.setFocusable(false);
        jButtonReturn.setMaximumSize(new java.awt.Dimension(80, 32));
        jButtonReturn.setMinimumSize(new java.awt.Dimension(80, 32));
        jButtonReturn.setPreferredSize(new java.awt.Dimension(80, 32));
        jButtonReturn.setPressedIcon(new javax.swing.ImageIcon(getClass()
                .getResource("/Resource/Common/DlgCancelBtnP.png")));
        jButtonReturn.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonReturnActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonReturn,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 470, -1,
                        -1));

        jLabelSearch.setBackground(new java.awt.Color(255, 255, 255));
        jLabelSearch.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                "/Resource/Common/SearchN.png")));
        getContentPane().add(jLabelSearch,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 40, -1,
                        -1));

        jTextFieldSearch.setMaximumSize(new java.awt.Dimension(150, 30));
        jTextFieldSearch.setMinimumSize(new java.awt.Dimension(150, 30));
        jTextFieldSearch.setPreferredSize(new java.awt.Dimension(150, 30));
        getContentPane().add(jTextFieldSearch,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 40, 177,
                        30));

        jButtonClose.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
        jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                "/Resource/Common/CloseWindowN.png")));
        jButtonClose.setToolTipText(LanguageBundle.getBundle().getString(
                "Close"));
        jButtonClose.setBorder(null);
        jButtonClose.setBorderPainted(false);
        jButtonClose.setContentAreaFilled(false);
        jButtonClose.setDisabledIcon(new ImageIcon(getClass().getResource(
                "/Resource/Common/CloseWindowD.png")));
        jButtonClose.setFocusPainted(false);
        jButtonClose.setPressedIcon(new javax.swing.ImageIcon(getClass()
                .getResource("/Resource/Common/CloseWindowP.png")));
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonClose,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(388, 0, 32,
                        32));

        jLabelIcon.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
        jLabelIcon.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                "/Resource/Common/DialogIcon.png")));
        getContentPane().add(jLabelIcon,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 32, 32));

        jLabelTitle.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.BOLD, 14));
        jLabelTitle.setText(LanguageBundle.getBundle().getString(
                "Message_contactsChooser"));
        getContentPane().add(jLabelTitle,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(32, 0, 356,
                        32));

        // Added after the title, icon and close button, so Swing paints this background beneath
        // them; components added earlier are drawn on top.
        jLabelTitleBg.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                "/Resource/Common/titleBg.png")));
        getContentPane().add(jLabelTitleBg,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(1, 1, 418, 32));

        jScrollPaneTable.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jScrollPaneTable.setOpaque(false);
        getContentPane().add(jScrollPaneTable,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(7, 75, 405,
                        390));

        // Added last and covering the full 420 by 520 area, this label is painted beneath every
        // other component and serves as the dialog's bordered background.
        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                "/Resource/Common/DialogRectBg.png")));
        jLabel1.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0,
                0, 0)));
        getContentPane().add(jLabel1,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 420,
                        520));

        // pack sizes the dialog from the absolute bounds; the background label at 0,0 with size
        // 420 by 520 makes the dialog at least that large.
        pack();
    }

    /**
     * Builds the table, fills a new model once with the manager's address list, and puts the table
     * into the scroll pane created in initComponents.
     */
    private void initOthers() {
        contactTable = new JTableSimpleContact(this);
        contactTable.setRowHeight(ROW_HEIGHT);
        contactTable.setOpaque(false);
        contactTable.setBorder(BorderFactory.createEtchedBorder());
        contactTable.setShowGrid(false);
        contactTable.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
        JTableSimpleContactModel model = new JTableSimpleContactModel();
        model.addContacts(getContacts());
        contactTable.setContactTableModel(model);
        jScrollPaneTable.setViewportView(contactTable);
        // After setViewportView the table's parent is the viewport; the table is non-opaque, so
        // painting the viewport white gives the list a white background, including below the last
        // row.
        contactTable.getParent().setBackground(Color.white);
    }

    /**
     * The selection is read before dispose, while the table still holds it.
     */
    private void jButtonOKActionPerformed(java.awt.event.ActionEvent evt) {
        deliverSelectedContacts();
        setVisible(false);
        dispose();
    }

    /**
     * Cancel leaves the editor's contact list untouched.
     */
    private void jButtonReturnActionPerformed(java.awt.event.ActionEvent evt) {
        setVisible(false);
        dispose();
    }

    /**
     * Disposes without going through the overridden setVisible, so no selection is cleared or
     * delivered.
     */
    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
    }

    /**
     * The event point is relative to the dialog, so its offset from the press point is added to
     * the window location. For example, pressing at (50, 10) and dragging to (70, 15) moves the
     * dialog 20 right and 5 down. Because the window follows the pointer, the pointer returns to
     * the press point relative to the dialog. The null check covers a drag that starts without a
     * press on the dialog.
     */
    private void formMouseDragged(java.awt.event.MouseEvent evt) {
        if (firstPoint != null) {
            Point location = getLocation();
            setLocation(location.x + (evt.getX() - firstPoint.x), location.y
                    + (evt.getY() - firstPoint.y));
        }
    }

    /**
     * Records the anchor in dialog coordinates for formMouseDragged.
     */
    private void formMousePressed(java.awt.event.MouseEvent evt) {
        firstPoint = evt.getPoint();
    }

    /**
     * Hands whatever the table reports as selected to the editor, which replaces its contact list
     * with it.
     */
    private void deliverSelectedContacts() {
        jDialogMessageEditor.setContactsList(contactTable.getSelectedContacts());
    }

    /**
     * Requires parentView to be set; the table model is filled from this list only once, in
     * initOthers.
     */
    public ArrayList<TargetAddress> getContacts() {
        return this.parentView.getManager().getAddressList();
    }

    /**
     * All three document callbacks run the same search over the name and number columns, so
     * typing, deleting and attribute changes all refilter the table. Clearing the field also
     * passes the now-empty text to the search.
     */
    private void init() {
        // search the name and number columns whenever the search text changes
        jTextFieldSearch.getDocument().addDocumentListener(
                new DocumentListener() {

                    public void insertUpdate(DocumentEvent e) {
                        contactTable.search(jTextFieldSearch.getText(),
                                new int[] { JTableSimpleContact.COLUMN_NAME,
                                        JTableSimpleContact.COLUMN_NUMBER });
                    }

                    public void removeUpdate(DocumentEvent e) {
                        contactTable.search(jTextFieldSearch.getText(),
                                new int[] { JTableSimpleContact.COLUMN_NAME,
                                        JTableSimpleContact.COLUMN_NUMBER });
                    }

                    public void changedUpdate(DocumentEvent e) {
                        contactTable.search(jTextFieldSearch.getText(),
                                new int[] { JTableSimpleContact.COLUMN_NAME,
                                        JTableSimpleContact.COLUMN_NUMBER });
                    }
                });
    }

    /**
     * The selection is cleared before calling super, because for a modal dialog
     * super.setVisible(true) blocks until the dialog is hidden; each opening therefore starts with
     * nothing selected. Hiding skips the clear.
     */
    public void setVisible(boolean b) {
        if (b)
            clearSelect();
        super.setVisible(b);
    }

    /**
     * Deselects every row through the table's own select-all switch.
     */
    private void clearSelect() {
        contactTable.setSelectAll(false);
    }

    /**
     * Editor that receives the chosen contacts when OK is pressed.
     */
    private JDialogMessageEditor jDialogMessageEditor;
    /**
     * View whose manager supplies the address list shown in the table.
     */
    private MessageView parentView;

    // Variables declaration - do not modify
    private JButton jButtonClose;
    private JButton jButtonOK;
    private JButton jButtonReturn;
    private JLabel jLabel1;
    private JLabel jLabelIcon;
    private JLabel jLabelSearch;
    private JLabel jLabelTitle;
    private JLabel jLabelTitleBg;
    private JScrollPane jScrollPaneTable;
    private JTextField jTextFieldSearch;
    /**
     * Created in initOthers rather than initComponents, and used by init, clearSelect and
     * deliverSelectedContacts.
     */
    private JTableSimpleContact contactTable;

    // End of variables declaration

    public void setOKButtonEnabled(boolean b) {
        // Public switch for the OK button, which initComponents leaves disabled; nothing else in
        // this class enables it.
        this.jButtonOK.setEnabled(b);
    }
}
