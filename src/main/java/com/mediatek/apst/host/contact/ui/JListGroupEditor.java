/*
 * Provides the in-place editor for renaming a group in the group list: an icon beside a text
 * field, drawn over a stretched background image. The caller runs init for each edit, which resets
 * the flags and fills and selects the text. Enter commits through stopCellEditing and Escape
 * cancels. Losing focus commits or cancels unless a key has already ended the edit.
 * stopCellEditing checks the new name and reports to the single registered CellEditorListener:
 * editingCanceled if the name is unchanged, editingStopped if it changed, while the boolean flags
 * coordinate the key, focus and dialog paths.
 */
package com.mediatek.apst.host.contact.ui;

import com.mediatek.apst.host.contact.ContactParameter;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.log.MyLogger;
import com.mediatek.apst.host.util.ui.JDialogAPSTOption;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.UnsupportedEncodingException;
import java.util.EventObject;
import java.util.logging.Level;

import javax.swing.CellEditor;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/***
 * Description: JListGroupEditor is used for editing a group name in the group
 * list.
 */

public class JListGroupEditor extends JPanel implements CellEditor {
    /**
     * Icon at the left of the field; it is the same image the group renderer uses for a normal
     * group, so the row keeps its look while being edited.
     */
    private final Icon itemSelectedIcon = new ImageIcon(getClass().getResource(
            "/Resource/Contact/Contact_GroupListItemS.png"));
    /**
     * Background image that paintComponent stretches over the whole panel.
     */
    private final Image bgImage = new ImageIcon(getClass().getResource(
            "/Resource/Contact/Contact_GroupListItemBg.png")).getImage();
    /**
     * Pixel width limit that GroupNameDocument checks, using the field's own font metrics.
     */
    private static final int ITEM_LENGTH = 125;
    private JLabel jLabelIcon;
    private JTextField jTextFieldName;

    /**
     * Set by Escape; the focus listener reads it so that a later focus loss cancels instead of
     * committing.
     */
    private boolean bCanceled;
    /**
     * Set whenever Enter or Escape is handled, so the focus listener ignores any focus loss
     * afterwards; only init clears it, so after a rejected Enter, later focus losses do nothing
     * either.
     */
    private boolean bKeyDown;
    /**
     * True only while GroupNameDocument's warning dialog is open; stopCellEditing returns false
     * during that time, so a commit attempt made while the dialog is up does nothing.
     */
    private boolean bTipping = false;
    private boolean bEditing = false; // suppress unwanted lost focus event if
                                      // one editing is done already

    private CellEditorListener listener;
    /**
     * List row being edited, stored by init and handed back by getIndex.
     */
    private int index;
    /**
     * Original name from init, compared with the field by isChanged and stopCellEditing; init must
     * run before either is called.
     */
    private String text;

    public JListGroupEditor() {
        jLabelIcon = new JLabel(itemSelectedIcon);
        jTextFieldName = new JTextField();

        setBackground(new Color(255, 255, 255));
        setPreferredSize(new Dimension(170, 32));

        jLabelIcon.setPreferredSize(new Dimension(32, 32));
        jLabelIcon.setBackground(new Color(255, 255, 255));
        jLabelIcon.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelIcon.setVerticalAlignment(SwingConstants.CENTER);
        jLabelIcon.setBorder(null);

        jTextFieldName.setPreferredSize(new Dimension(130, 28));
        jTextFieldName.setFont(new Font(ConfigFile.getFont(), Font.PLAIN, 12));

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Horizontally, the icon comes first, then a related gap, then the text field, which may
        // stretch up to Short.MAX_VALUE to take the remaining width.
        layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING)
                .addGroup(
                        layout.createSequentialGroup()
                                .addComponent(jLabelIcon)
                                .addPreferredGap(
                                        LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jTextFieldName,
                                        GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.DEFAULT_SIZE,
                                        Short.MAX_VALUE)));
        // Vertically both components share one top-aligned band, and the field may grow to the
        // panel height.
        layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING)
                .addComponent(jLabelIcon)
                .addComponent(jTextFieldName, GroupLayout.DEFAULT_SIZE,
                        GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        initListener();
    }

    @Override
    protected void paintComponent(Graphics g) {
        // The super call clears the panel first; the whole source image is then scaled into the
        // panel's current width and height.
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;
        if (bgImage != null) {
            g2.drawImage(bgImage, 0, 0, getWidth(), getHeight(), 0, 0,
                    bgImage.getWidth(null), bgImage.getHeight(null), null);
        }
    }

    private void initListener() {
        jTextFieldName.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                // bKeyDown is set before stopping or cancelling so the focus loss that may follow
                // does not run the same path a second time.
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    bKeyDown = true;
                    stopCellEditing();
                } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    bKeyDown = true;
                    bCanceled = true;
                    cancelCellEditing();
                }
            }
        });

        jTextFieldName.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                super.focusLost(e);
                // suppress unwanted lost focus event if pressing enter or ESC
                // in the text field to validate & close the editing
                if (!bKeyDown && bEditing) {
                    MyLogger.log(Level.INFO, "The list group item lost focus");
                    assert (jTextFieldName == (JTextField) e.getSource());
                    if (bCanceled) {
                        cancelCellEditing();
                    } else {
                        stopCellEditing();
                    }
                } else {
                    return;
                }
            }
        });
    }

    /**
     * Must be called at the start of each edit: it clears every flag, marks editing active and
     * keeps the index and original text for later comparison.
     */
    public void init(JList list, String text, int index) {
        bTipping = false;
        bKeyDown = false;
        bCanceled = false;
        bEditing = true;
        this.index = index;
        this.text = text;
        jTextFieldName.setText(text);
        jTextFieldName.requestFocusInWindow();
        jTextFieldName.requestFocus();
        // Selecting everything means the first keystroke replaces the whole old name.
        jTextFieldName.selectAll();
    }

    public int getIndex() {
        return index;
    }

    /**
     * True whenever the field text differs from the text given to init, for example "Work" edited
     * to "Work2".
     */
    public boolean isChanged() {
        if (text.equals(jTextFieldName.getText())) {
            return false;
        }
        return true;
    }

    @Override
    public void addCellEditorListener(CellEditorListener l) {
        // Only one listener is kept; a second call replaces the first.
        listener = l;
    }

    @Override
    public Object getCellEditorValue() {

        return jTextFieldName.getText();
    }

    @Override
    public boolean isCellEditable(EventObject anEvent) {
        return false;
    }

    @Override
    public void removeCellEditorListener(CellEditorListener l) {
        listener = null;
    }

    @Override
    public boolean shouldSelectCell(EventObject anEvent) {
        return false;
    }

    @Override
    public void cancelCellEditing() {
        // bEditing is cleared before notifying, so a focus loss caused by the listener's reaction
        // is ignored.
        bEditing = false;
        if (null != listener) {
            listener.editingCanceled(new ChangeEvent(this));
        }
    }

    public void setIsEditing(boolean isEditing) {
        bEditing = isEditing;
    }

    @Override
    public boolean stopCellEditing() {
        // Returning false keeps the editor open. With no listener registered, the method returns
        // true without checking the text.
        String newText;
        if (bTipping) {
            return false;
        }

        if (null != listener) {
            newText = jTextFieldName.getText();
            // An empty name is rejected with a warning, and editing continues.
            if (newText.isEmpty()) {
                JDialogAPSTOption
                        .showWarningMessage(LanguageBundle.getBundle()
                                .getString("Contact_ErrorRenameGroup"));
                return false;
            }
            if (newText.isEmpty()) {
                JDialogAPSTOption
                        .showWarningMessage(LanguageBundle.getBundle()
                                .getString("Contact_ErrorRenameGroup"));
                return false;
            }
            // Names containing '/' or '%' are rejected.
            if (newText.contains("/") || newText.contains("%")) {
                JDialogAPSTOption.showWarningMessage(LanguageBundle.getBundle().getString("Contact_SaveGroupFail"));
                return false;
            }
            // Length is counted in GBK bytes, not characters: "ab" counts 2, and one Chinese
            // character plus "A" counts 3. If GBK is unavailable, the character count is used
            // instead.
            int nameLength = 0;
            try {
                nameLength = newText.getBytes("GBK").length;
            } catch (UnsupportedEncodingException e) {
                nameLength = newText.length();
            }

            // Too many bytes gives the same width warning that GroupNameDocument shows.
            if (nameLength > ContactParameter.GROUP_NAME_LENGTH) {
                JDialogAPSTOption
                        .showWarningMessage(LanguageBundle.getBundle()
                                .getString("Contact_ExceedGroupNameWidth"));
                return false;
            }
            jTextFieldName.setText(newText);
            // An unchanged name, for example "Friends" left as "Friends", is reported as a cancel
            // but still returns true, so the edit ends.
            if (text.equals(newText)) {
                listener.editingCanceled(new ChangeEvent(this));
                return true;
            }
            listener.editingStopped(new ChangeEvent(this));

        }
        return true;
    }

    /**
     * Document that refuses any insertion that would make the displayed name wider than
     * ITEM_LENGTH pixels, showing a warning instead with bTipping raised while the dialog is open.
     */
    class GroupNameDocument extends PlainDocument {
        @Override
        public void insertString(int offs, String str, AttributeSet a)
                throws BadLocationException {
            if (str == null) {
                return;
            }
            // Builds the text as it would look after the insertion by splicing str in at offs, so
            // the whole result is measured, not just the new piece.
            String oldString = getText(0, getLength());
            String newString = oldString.substring(0, offs) + str
                    + oldString.substring(offs);
            FontMetrics nameMetrics = jTextFieldName
                    .getFontMetrics(jTextFieldName.getFont());
            // If the result measures, say, 130 pixels against the limit of 125, the whole
            // insertion is dropped; a paste is not cut down to fit.
            if (nameMetrics.stringWidth(newString) > ITEM_LENGTH) {
                bTipping = true;
                JDialogAPSTOption
                        .showWarningMessage(LanguageBundle.getBundle()
                                .getString("Contact_ExceedGroupNameWidth"));
                bTipping = false;
            } else {
                super.insertString(offs, str, a);
            }
        }
    }
}
