/*
 * A checkbox contact picker table. setContactTableModel installs a JTableSimpleContactModel, and
 * initTable then rebuilds the renderers, sorts by name, hides the contact-id column and resets all
 * selection state. Ticking a row through the check-column editor, the space key or setSelectAll
 * updates hashContact, which maps numbers to names and is returned by getSelectedContacts. The
 * same actions update mSelectedCount, which drives the header's select-all checkbox. After each
 * change, enabledOKButton counts the ticked rows to enable the dialog's OK button.
 * setContactTableModel must run before any other method, because hashContact and sorter are only
 * created in initTable.
 */
package com.mediatek.apst.host.message.ui;

import com.mediatek.apst.host.util.CommonConstant;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.log.MyLogger;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.Collator;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

public class JTableSimpleContact extends JTable implements InterfaceSelector {
    private final int ROW_HEIGHT = 30;

    private final int HEADER_HEIGHT = 25;

    public static final int COLUMN_CHECK = 0;

    public static final int COLUMN_NAME = 1;

    public static final int COLUMN_NUMBER = 2;

    public static final int COLUMN_CONTACTID = 3;

    /**
     * Raw-typed sorter, rebuilt by every initTable, so a model change drops any earlier row
     * filter.
     */
    private TableRowSorter sorter;

    /**
     * Selected contacts, keyed by phone number with the name as value; the first name stored for a
     * number is kept.
     */
    private Hashtable<String, String> hashContact;

    /**
     * Created once and reused across models, so its header mouse listener is attached only once.
     */
    private JCheckBox jCheckboxForTableHeader;

    private JTableSimpleContactModel contactModel;

    private JDialogContactChooser parent;

    /**
     * Ticked-row counter, kept up incrementally and compared with getRowCount(), which counts
     * visible rows only, to decide the header checkbox state.
     */
    private int mSelectedCount = 0;

    /**
     * Construct function.
     */
    public JTableSimpleContact(JDialogContactChooser dialog) {
        super();
        parent = dialog;
    }

    /**
     * Init the simple contact table.
     */
    private void initTable() {
        // A fresh map on every model change, so a map returned earlier by getSelectedContacts no
        // longer receives updates.
        hashContact = new Hashtable<String, String>();

        this.getTableHeader().setPreferredSize(
                new Dimension(this.getTableHeader().getPreferredSize().width,
                        HEADER_HEIGHT));

        mSelectedCount = 0;
        if (jCheckboxForTableHeader == null) {
            jCheckboxForTableHeader = new JCheckBox();
            tableHeader
                    .addMouseListener(new JTableMessageSelectAllListener(
                            jCheckboxForTableHeader));
        }
        jCheckboxForTableHeader.setSelected(false);
        this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        tableHeader.setAlignmentX(Component.CENTER_ALIGNMENT);

        this.setRowHeight(ROW_HEIGHT);
        this.setFont(new java.awt.Font(ConfigFile.getFont(), this.getFont()
                .getStyle(), this.getFont().getSize()));

        tableHeader.setFont(new java.awt.Font(ConfigFile.getFont(), tableHeader
                .getFont().getStyle(), tableHeader.getFont().getSize()));
        tableHeader.setBorder(BorderFactory.createEtchedBorder());
        tableHeader.setPreferredSize(new Dimension(tableHeader
                .getPreferredSize().width, HEADER_HEIGHT));

        tableHeader.setReorderingAllowed(false);
        // Editor component for the check column; setSelected and removeSelected act on the
        // selected row, so a click is expected to also select that row.
        final JCheckBox checkBox = new JCheckBox();
        checkBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (checkBox.isSelected()) {
                    setSelected();
                } else {
                    removeSelected();
                }
            }
        });

        TableColumn firstColumn = this.getColumnModel().getColumn(COLUMN_CHECK);
        firstColumn.setPreferredWidth(25);
        firstColumn.setMinWidth(25);
        firstColumn.setMaxWidth(50);
        firstColumn
                .setHeaderRenderer(new JTableMessageHeaderCheckboxCellRenderer(
                        jCheckboxForTableHeader));
        firstColumn.setCellRenderer(new JTableMessageCheckboxCellRenderer());
        firstColumn.setCellEditor(new JTableMessageCheckboxCellEditor(this,
                checkBox));

        DefaultTableCellRenderer headerRender = (DefaultTableCellRenderer) tableHeader
                .getDefaultRenderer();
        headerRender.setHorizontalAlignment(SwingConstants.CENTER);

        // Starts at 1 to skip the check column, which has its own checkbox renderers set above.
        for (int i = 1; i < this.getColumnCount(); i++) {
            TableColumn column = this.getColumnModel().getColumn(i);
            DefaultTableCellRenderer render = new DefaultTableCellRenderer();
            render.setHorizontalAlignment(SwingConstants.CENTER);
            column.setCellRenderer(render);
            column.setHeaderRenderer(headerRender);
        }
        sorter = new TableRowSorter(this.getModel());
        this.setRowSorter(sorter);
        sorter.setSortable(COLUMN_CHECK, false);
        // Names compare by the collation rules of Locale.CHINA rather than by String.compareTo.
        Comparator comparator = Collator.getInstance(Locale.CHINA);

        sorter.setComparator(COLUMN_NAME, comparator);
        // A single toggle sorts the name column ascending when the table opens.
        sorter.toggleSortOrder(COLUMN_NAME);
        this.setBackground(java.awt.Color.white);
        JTableMessageStripedCellRenderer.installInTable(this,
                CommonConstant.EVEN_COLOR, java.awt.Color.BLACK,
                CommonConstant.ODD_COLOR, java.awt.Color.BLACK);
        // The contact id stays in the model but gets zero width, so no one can drag it open.
        hideColumn(COLUMN_CONTACTID);
        // initTable runs on every model change; this guard keeps a second space-key listener from
        // stacking up.
        if (this.getKeyListeners().length == 0) {
            this.addKeyListener(new KeyListener() {
                public void keyTyped(KeyEvent e) {
                }

                public void keyPressed(KeyEvent e) {
                    if (e.getKeyCode() == KeyEvent.VK_SPACE) {
                        // View index, matching the view-based getValueAt and setValueAt calls
                        // below.
                        int selectedRowIndex = getSelectedRow();
                        if (selectedRowIndex > -1) {
                            // This assumes the check column always holds a non-null Boolean, as
                            // addRow guarantees.
                            if (getValueAt(selectedRowIndex, COLUMN_CHECK).equals(
                                    Boolean.TRUE)) {
                                setValueAt(Boolean.FALSE, selectedRowIndex, COLUMN_CHECK);

                                removeSelected();
                            } else if (getValueAt(selectedRowIndex, COLUMN_CHECK).equals(
                                    Boolean.FALSE)) {
                                setValueAt(Boolean.TRUE, selectedRowIndex, COLUMN_CHECK);

                                setSelected();
                            }
                            updateUI();// update the selected status
                        }
                        // Consumed so the table's own key bindings do not also act on the space
                        // key.
                        e.consume();// consume the space key
                    }
                }

                public void keyReleased(KeyEvent e) {
                }
            });
        }

        hashContact.clear();// clear the contact
    }

    /**
     * Add one contact to hashtable.
     * @param name the name of the contact
     * @param phoneNumber the phone number of the contact
     */
    public void addContact(String name, String phoneNumber) {
        // Hashtable rejects null values, so a missing name is stored as empty; a null phoneNumber
        // would throw a NullPointerException from get.
        if (name == null) {
            name = "";
        }

        // A duplicate number keeps its first name and adds no second entry.
        if (hashContact.get(phoneNumber) == null) {
            hashContact.put(phoneNumber, name);
        }
        // The OK state comes from the check column, not from the map size.
        enabledOKButton();
    }

    /**
     * Remove one contact from hashtable.
     * @param phoneNumber the phone number of the contact
     */
    public void removeContact(String phoneNumber) {
        hashContact.remove(phoneNumber);
        enabledOKButton();
    }

    /**
     * Set the selection status to Selected.
     */
    public void setSelected() {
        // Name and number are read through the view, so they come from the same displayed row the
        // user ticked.
        int sIndex = this.getSelectedRow();
        if (sIndex < 0) {
            return;
        }
        mSelectedCount++;
        addContact((String) getValueAt(sIndex, JTableSimpleContact.COLUMN_NAME),
                (String) getValueAt(sIndex, JTableSimpleContact.COLUMN_NUMBER));
        // With 3 visible rows, the third tick makes the count 3 and checks the header; the repaint
        // is deferred until the current event finishes.
        if (mSelectedCount == getRowCount()) {
            jCheckboxForTableHeader.setSelected(true);

            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    JTableSimpleContact.this.updateUI();
                }
            });
        }
    }

    /**
     * Set the selection status to Removed.
     */
    public void removeSelected() {
        int sIndex = this.getSelectedRow();
        if (sIndex < 0) {
            return;
        }
        mSelectedCount--;
        removeContact((String) getValueAt(sIndex,
                JTableSimpleContact.COLUMN_NUMBER));
        // Any untick leaves the count below the row count, so the header checkbox is always
        // cleared.
        if (mSelectedCount < getRowCount()) {
            jCheckboxForTableHeader.setSelected(false);
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    JTableSimpleContact.this.updateUI();
                }
            });
        }
    }

    /**
     * Add all the contacts to hashtable.
     */
    public void addAllContacts() {
        // getRowCount and getValueAt work on view rows, so a search filter limits this to the
        // visible contacts.
        int rowCount = getRowCount();
        String number = "";
        String name = "";
        for (int i = 0; i < rowCount; i++) {
            // A row without a number is logged and skipped, since Hashtable keys cannot be null.
            if (this.getValueAt(i, JTableSimpleContact.COLUMN_NUMBER) == null) {
                MyLogger.log(i + " row: " + "number is null");
            } else {
                number = (String) this.getValueAt(i,
                        JTableSimpleContact.COLUMN_NUMBER);
                if (this.getValueAt(i, JTableSimpleContact.COLUMN_NAME) == null) {
                    MyLogger.log(i + " row: " + "name is null");
                    name = "";
                } else {
                    name = (String) this.getValueAt(i,
                            JTableSimpleContact.COLUMN_NAME);
                }

                if (hashContact.get(number) == null) {
                    hashContact.put(number, name);
                }
            }
        }
        enabledOKButton();
    }

    /**
     * Remove all the contacts from hashtable.
     */
    public void removeAllContacts() {
        hashContact.clear();
        enabledOKButton();
    }

    /**
     * Counts visible rows whose check value is TRUE; OK is enabled if at least one is. A null
     * check value would throw here.
     */
    private void enabledOKButton() {
        int selectedCount = 0;
        for (int i = 0; i < this.getRowCount(); i++) {
            if (this.getValueAt(i, COLUMN_CHECK).equals(Boolean.TRUE)) {
                selectedCount++;
            }
        }
        parent.setOKButtonEnabled(selectedCount > 0);
    }

    /**
     * Get the selected contacts.
     * @return
     */
    public Hashtable<String, String> getSelectedContacts() {
        // Returns the live map itself, so the caller sees later selection changes.
        return hashContact;
    }

    /**
     * Set the contact table model.
     * @param model
     */
    public void setContactTableModel(JTableSimpleContactModel model) {
        contactModel = model;

        this.getSelectionModel().clearSelection();

        this.setModel(model);

        initTable();

        if (jCheckboxForTableHeader != null) {
            // An empty model leaves nothing to select, so the select-all header is disabled.
            if (model.getRowCount() <= 0) {
                this.jCheckboxForTableHeader.setEnabled(false);
            } else {
                this.jCheckboxForTableHeader.setEnabled(true);
            }
        }
    }

    /**
     * Hide a column.
     * @param index the column index
     */
    private void hideColumn(int index) {
        // Zeroing preferred, actual, min and max width hides the column and stops resizing.
        TableColumn tc = this.getColumnModel().getColumn(index);
        tc.setPreferredWidth(0);
        tc.setWidth(0);
        tc.setMaxWidth(0);
        tc.setMinWidth(0);
        this.getTableHeader().getColumnModel().getColumn(index).setMaxWidth(0);
        this.getTableHeader().getColumnModel().getColumn(index).setMinWidth(0);
    }

    /**
     * Get the obeject value of row and column.
     * @param row the row index
     * @param col the column index
     * @return
     */
    public Object getValueByIndex(int row, int col) {
        return this.getModel().getValueAt(row, col);
    }

    /**
     * Set the all select status.
     * @param bSelected boolean value of selecting all
     */
    public void setSelectAll(boolean bSelected) {
        // Only visible rows are written, each mapped to its model row, so rows hidden by a filter
        // keep their check state.
        for (int i = 0; i < this.getRowCount(); i++) {
            if (this.isRowSelected(i)) {
                this.editCellAt(i, 1);
            }
            this.getModel().setValueAt(bSelected,
                    this.convertRowIndexToModel(i), COLUMN_CHECK);
        }

        // The count and the map are set in one step instead of through setSelected for each row.
        if (bSelected) {
            mSelectedCount = this.getRowCount();
            this.addAllContacts();
        } else {
            mSelectedCount = 0;
            this.removeAllContacts();
        }
    }

    /**
     * Search the contacts based on the search text and the search mode.
     * @param text the search text
     * @param searchColumn search in the specify column
     */
    public void search(String text, int[] searchColumn) {
        // Escaping makes the typed text match literally, not as a pattern.
        text = changeRegexString(text);

        RowFilter<JTableSimpleContactModel, Object> rf = null;
        // If current expression doesn't parse, don't update.
        try {
            // regexFilter finds the pattern anywhere in the value of the given columns; if the
            // array is empty, it checks every column.
            rf = RowFilter.regexFilter(text, searchColumn);
        } catch (java.util.regex.PatternSyntaxException e) {
            return;
        }
        // Each search starts with nothing ticked, in the whole model as well as in the map and
        // counter.
        if (contactModel != null) {
            contactModel.clearSelected();
            hashContact.clear();
            mSelectedCount = 0;
            jCheckboxForTableHeader.setSelected(false);
        }
        sorter.setRowFilter(rf);
        // The header checkbox is disabled when the filter leaves no visible rows.
        if (sorter.getViewRowCount() == 0) {
            this.jCheckboxForTableHeader.setEnabled(false);
        } else {
            this.jCheckboxForTableHeader.setEnabled(true);
        }

        tableHeader.repaint();
        enabledOKButton();
    }

    /**
     * Convert the search text to a regex String.
     * @param searchText the search text
     * @return the regex text
     */
    private String changeRegexString(String searchText) {
        // A single-character class covering backslash, |, ., brackets, +, *, ?, braces, -, ^, $,
        // comma and parentheses. searchText must be non-null.
        String special = "[\\\\|\\||\\.|\\[|\\]\\+|\\*|\\?|\\{|\\}|\\-|\\^|\\$|\\,|\\(|\\)]";
        String result = "";
        String charStr = "";
        // Each character in the class gets a backslash prefix, for example "a.b(1)" becomes
        // "a\.b\(1\)"; other characters are copied unchanged.
        for (int i = 0; i < searchText.length(); i++) {
            charStr = searchText.substring(i, i + 1);
            if (charStr.matches(special)) {
                result += ("\\" + charStr);
                continue;
            }
            result += charStr;
        }
        return result;
    }
}
