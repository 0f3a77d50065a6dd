package com.mediatek.apst.host.message.ui;

import com.mediatek.apst.host.message.MessageView;
import com.mediatek.apst.host.sysinfo.SystemInfo;
import com.mediatek.apst.host.util.CommonConstant;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.log.MyLogger;
import com.mediatek.apst.util.FeatureOptionControl;
import com.mediatek.apst.util.entity.message.Message;
import com.mediatek.apst.util.entity.message.Mms;
import com.mediatek.apst.util.entity.message.Sms;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.logging.Level;
import java.util.regex.PatternSyntaxException;

import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.RowSorterEvent;
import javax.swing.event.RowSorterListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

/**
 * Override JTable class, Draw table.
 */
public class JTableMessage extends JTable implements InterfaceSelector {
    /** Parent view. */
    private MessageView parentView;

    /** Row height for JTable. */
    private final int ROW_HEIGHT = 32;

    /** Header height for JTable. */
    private final int HEADER_HEIGHT = 25;

    /** The index of checkbox column in JTable. */
    public static final int COLUMN_CHECKBOX = 0;

    /** The index of icon column in JTable. */
    public static final int COLUMN_LOCK = 1;

    /** The index of read state column in JTable. */
    public static final int COLUMN_READ = 2;

    /** The index of contact name column in JTable. */
    public static final int COLUMN_CONTACTNAME = 3;

    /** The index of content column in Jtable. */
    public static final int COLUMN_CONTENT = 4;

    /** The index of date column in Jtable. */
    public static final int COLUMN_DATE = 5;

    /** The index of sim column in Jtable. */
    public static final int COLUMN_SIM = 6;

    /** The index of operate column in Jtable. */
    public static final int COLUMN_OPERATE = 7;

    /** The id of message. */
    public static final int COLUMN_MESSAGEID = 8;

    /** The type of account(message box). */
    public static final int COLUMN_BOX = 9;

    /** The id of message of thread. */
    public static final int COLUMN_THREADID = 10;

    /** The type of message. */
    public static final int COLUMN_TYPE = 11;

    /** The staus of all selected. */
    private Boolean selectAll = false;

    /** The indexes of messageId selected. */
    private LinkedList<Long> indexesSelected = new LinkedList<Long>();

    /** The table model of message table. */
    private JTableMessageModel model;

    /** The sorter for model search. */
    private TableRowSorter sorter;

    /** The width of every column. */
    private int[] columnWidth = {
            25, 25, 0, 100, 230, 120, 55, 115, 0, 0, 0, 0
    };

    /** The mini width of every column. */
    private int[] columnMinWidth = {
            25, 25, 0, 10, 10, 10, 10, 115, 0, 0, 0, 0
    };

    /** Checkbox in table header. */
    private JCheckBox chk;

    /** The select row before do some operations. */
    private int rowSelectedBeforeSort = -1;

    /** The flag indicate lock one message after click lock icon. */
    private boolean lockOneFlag = false;

    /** The messageId of message which clicked lock icon. */
    private Long messageIdToLock;

    /** The flag indicate read one message after click read icon. */
    private boolean readOneFlag = false;

    /** The messageId of message which clicked read icon. */
    private Long messageIdToRead;

    /** The count of checked messages in the outbox or the queued box (boxes 4 and 6). */
    private int sendingMessageCount = 0;

    /** Editor pane of the operation column. */
    private JEditorPane pane;

    /** Font family. */
    private String fontFamily = ConfigFile.getFont();

    private int selectedIndex = -1;

    /** The index of sms checked. */
    private LinkedList<Long> selectedSmsIndexes = new LinkedList<Long>();

    /** The index of mms checked. */
    private LinkedList<Long> selectedMmsIndexes = new LinkedList<Long>();

    /** The index of sms checked and unlocked and then locked. */
    private LinkedList<Long> smsIndexesToLock = new LinkedList<Long>();

    /** The index of sms checked and locked and then unlocked. */
    private LinkedList<Long> smsIndexesToUnlock = new LinkedList<Long>();

    /** The index of mms checked and unlocked and then locked. */
    private LinkedList<Long> mmsIndexesToLock = new LinkedList<Long>();

    /** The index of mms checked and locked and then unlocked. */
    private LinkedList<Long> mmsIndexesToUnlock = new LinkedList<Long>();

    /** The index of sms checked and unread and then read. */
    private LinkedList<Long> smsIndexesToRead = new LinkedList<Long>();

    /** The index of sms checked and read and then unread. */
    private LinkedList<Long> smsIndexesToUnread = new LinkedList<Long>();

    /** The index of mms checked and unread and then read. */
    private LinkedList<Long> mmsIndexesToRead = new LinkedList<Long>();

    /** The index of mms checked and read and then unread. */
    private LinkedList<Long> mmsIndexesToUnread = new LinkedList<Long>();

    /**
     * @param messageView
     *            The parent view
     */
    public JTableMessage(MessageView messageView) {
        super();
        this.parentView = messageView;
        model = new JTableMessageModel();
        setModel(model);
    }

    /**
     * Enable buttons.
     * 
     * @param b
     *            True if buttons enabled.
     */
    private void setButtonsEnabled(boolean b) {
        resetCheckbox(b);
        parentView.setButtonsEnabled(b);
    }

    /**
     * Enable mul buttons.
     * 
     * @param b
     *            True if buttons enabled.
     */
    private void setMulButtonsEnabled(boolean b) {
        resetCheckbox(b);
        parentView.setMulButtonsEnabled(b);
    }

    /**
     * If there is anyone selected,all buttons enabled.
     */
    private void setButtonsEnabled() {
        // The header checkbox is ticked only when checked messages equal the visible row count.
        // For example, 3 SMS plus 2 MMS checked out of 5 visible rows ticks it; 4 of 5 clears it.
        if (selectedSmsIndexes.size() + selectedMmsIndexes.size() > 0) {
            if (selectedSmsIndexes.size() + selectedMmsIndexes.size() == getRowCount()) {
                resetCheckbox(true);
                selectAll = true;
            } else {
                resetCheckbox(false);
                selectAll = false;
            }
            parentView.setButtonsEnabled(true);
        } else {
            resetCheckbox(false);
            selectAll = false;
            parentView.setButtonsEnabled(false);
        }
    }

    /**
     * If there is anyone selected,all buttons enabled.
     */
    private void setMulButtonsEnabled() {
        if (selectedSmsIndexes.size() + selectedMmsIndexes.size() > 0) {
            if (selectedSmsIndexes.size() + selectedMmsIndexes.size() == getRowCount()) {
                resetCheckbox(true);
                selectAll = true;
            } else {
                resetCheckbox(false);
                selectAll = false;
            }
            parentView.setMulButtonsEnabled(true);
        } else {
            resetCheckbox(false);
            selectAll = false;
            parentView.setMulButtonsEnabled(false);
        }
    }

    /**
     * Init table.
     */
    private void init() {
        Font font = new Font(ConfigFile.getFont(), getFont().getStyle(), 12);

        setRowHeight(ROW_HEIGHT);
        setFont(font);
        setShowGrid(false);

        tableHeader.setFont(new Font(ConfigFile.getFont(), tableHeader.getFont().getStyle(), 12));
        tableHeader.setPreferredSize(new Dimension(tableHeader.getPreferredSize().width,
                HEADER_HEIGHT));
        // Column order is fixed. This keeps every COLUMN_ constant equal to its view column index,
        // which getValueAt calls and the lock-click listener rely on.
        tableHeader.setReorderingAllowed(false);
        tableHeader.setToolTipText(LanguageBundle.getBundle().getString("Message_headerTip"));

        DefaultTableCellRenderer headerRender =
                (DefaultTableCellRenderer) tableHeader.getDefaultRenderer();
        headerRender.setHorizontalAlignment(SwingConstants.CENTER);

        if (chk == null) {
            chk = new JCheckBox();
        }

        // init runs on every setMessageModel call. This count check adds the select-all listener
        // only once, not once per model.
        if (tableHeader.getMouseListeners().length == 2) {// there are two
            // listeners,one is
            // from superclass.
            tableHeader.addMouseListener(new JTableMessageSelectAllListener(chk));
        }

        final JCheckBox checkBox = new JCheckBox();
        checkBox.setOpaque(true);
        checkBox.setBackground(Color.red);
        // The checkbox editor acts on getSelectedRow(), so the clicked row must already be
        // selected when this fires.
        checkBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (checkBox.isSelected()) {
                    setSelected();
                } else {
                    removeSelected();
                }
            }
        });

        // One renderer instance is shared by the contact, content, date and SIM columns, all
        // centred.
        DefaultTableCellRenderer render = new DefaultTableCellRenderer();
        for (int i = 0; i < getColumnCount(); i++) {
            switch (i) {
            // Checkbox and lock columns get max width equal to preferred width, so they stay fixed
            // at 25 pixels.
            case COLUMN_CHECKBOX:
                TableColumn checkColumn = getColumnModel().getColumn(i);
                checkColumn.setHeaderRenderer(new JTableMessageHeaderCheckboxCellRenderer(chk));
                checkColumn.setCellEditor(new JTableMessageCheckboxCellEditor(this, checkBox));
                checkColumn.setResizable(false);

                checkColumn.setPreferredWidth(columnWidth[i]);
                checkColumn.setMinWidth(columnMinWidth[i]);
                checkColumn.setMaxWidth(columnWidth[i]);
                break;

            case COLUMN_LOCK:
                TableColumn lockColumn = getColumnModel().getColumn(i);
                lockColumn.setHeaderRenderer(new JTableMessageHeaderLockCellRenderer());
                lockColumn.setCellRenderer(new JTableMessageIconColumnCellRenderer());
                lockColumn.setResizable(false);

                lockColumn.setPreferredWidth(columnWidth[i]);
                lockColumn.setMinWidth(columnMinWidth[i]);
                lockColumn.setMaxWidth(columnWidth[i]);
                break;

            case COLUMN_READ:
                break;

            case COLUMN_CONTACTNAME:
            case COLUMN_CONTENT:
            case COLUMN_DATE:
            case COLUMN_SIM:
                TableColumn column = getColumnModel().getColumn(i);

                column.setPreferredWidth(columnWidth[i]);
                column.setMinWidth(columnMinWidth[i]);

                render.setHorizontalAlignment(SwingConstants.CENTER);
                column.setCellRenderer(render);
                break;

            case COLUMN_OPERATE:
                TableColumn operate = getColumnModel().getColumn(i);

                operate.setPreferredWidth(columnWidth[i]);
                operate.setMinWidth(columnMinWidth[i]);

                operate.setCellRenderer(new JTableMessageOperationColumnCellRenderer());
                ActionMap map = new ActionMap();
                // The key "messageEditor" matches the href written into the operation links by
                // changeMessage. Clicking a link looks up this action.
                map.put("messageEditor", new MessageOperationAction(this, parentView));
                pane = new JEditorPane();
                pane.addHyperlinkListener(new MessageHyperlinkListener(map));
                pane.setEditable(false);
                pane.setContentType("text/html");
                pane.setFont(new Font(ConfigFile.getFont(), Font.PLAIN, 12));
                operate.setCellEditor(new JTableMessageOperationColumnCellEditor(this, pane));

                pane.addMouseListener(new MouseAdapter() {
                    public void mouseClicked(MouseEvent e) {
                        // Clicking inside the operation editor moves focus to the component at
                        // column 1 of the selected row.
                        if (getSelectedRow() > -1) {
                            Point p = getCellRect(getSelectedRow(), 1, true).getLocation();
                            getComponentAt(p).requestFocus();
                        }
                    }
                });

                break;

            default:
                break;
            }
        }

        // sorter and chk are created only here. search, addMessage and clear need setMessageModel
        // to have run first.
        sorter = new TableRowSorter<JTableMessageModel>(model);
        sorter.addRowSorterListener(new RowSorterListener() {
            public void sorterChanged(RowSorterEvent e) {
                messageSort(e.getType());
            }
        });
        setRowSorter(sorter);

        for (int i = 0; i < model.getColumnCount(); i++) {
            if ((i == COLUMN_CONTACTNAME) || (i == COLUMN_DATE) || (i == COLUMN_SIM)) {
                sorter.setSortable(i, true);
            } else {
                sorter.setSortable(i, false);
            }
        }
        // The first toggle sorts ascending and the second sorts descending. The table therefore
        // opens with the date column descending.
        sorter.toggleSortOrder(COLUMN_DATE);
        sorter.toggleSortOrder(COLUMN_DATE);

        // Compare by pin yin.
        Comparator comparator = Collator.getInstance(Locale.CHINA);
        sorter.setComparator(COLUMN_CONTACTNAME, comparator);

        JTableMessageStripedCellRenderer.setManager(parentView.getManager());
        JTableMessageStripedCellRenderer.installInTable(this, CommonConstant.EVEN_COLOR,
                Color.BLACK, CommonConstant.ODD_COLOR, Color.BLACK);

        // Hidden columns are narrowed to zero width but stay in the model. getValueAt still reads
        // ids, types, boxes and read states from them by constant index.
        hideColumn(COLUMN_MESSAGEID);
        hideColumn(COLUMN_READ);
        hideColumn(COLUMN_BOX);
        hideColumn(COLUMN_THREADID);
        // The SIM column stays visible only when SystemInfo.isbSimGemini() returns true.
        if (!SystemInfo.isbSimGemini()) {
            hideColumn(COLUMN_SIM);
        }
        hideColumn(COLUMN_TYPE);

        // Same guard as the header listener: repeated init calls must not stack more lock-click
        // listeners.
        if (getMouseListeners().length == 2) {
            addMouseListener(new MessageTableOpMouseListener(this));
        }

        clear();

        setAutoscrolls(false);

        // Add the space-key listener only on the first init, so one key press toggles a row once.
        if (getKeyListeners().length == 0) {
            addKeyListener(new KeyListener() {
                public void keyTyped(KeyEvent e) {

                }

                public void keyReleased(KeyEvent e) {

                }

                public void keyPressed(KeyEvent e) {
                    // Space toggles the checked state of the selected row and updates the lists to
                    // match.
                    if (e.getKeyCode() == KeyEvent.VK_SPACE) {
                        int selectedRowIndex = getSelectedRow();
                        if (selectedRowIndex > -1) {
                            // The checkbox cell holds a Boolean. Any other value leaves the row
                            // unchanged.
                            if (getValueAt(selectedRowIndex, COLUMN_CHECKBOX).equals(Boolean.TRUE)) {
                                setValueAt(Boolean.FALSE, selectedRowIndex, COLUMN_CHECKBOX);
                                removeSelected();
                            } else if (getValueAt(selectedRowIndex, COLUMN_CHECKBOX).equals(Boolean.FALSE)) {
                                setValueAt(Boolean.TRUE, selectedRowIndex, COLUMN_CHECKBOX);
                                setSelected();
                            }
                        }
                        // Consumed so the table's own key handling does not also act on the space.
                        e.consume();
                    }
                }

            });
        }

    }

    /**
     * JTable resize method
     */
    protected void resizeAndRepaint() {
        super.resizeAndRepaint();
        if (this != null) {
            // After a resize, reopen the operation editor on the selected row so its links remain
            // active.
            if (getSelectedColumn() > -1) {
                editCellAt(getSelectedRow(), COLUMN_OPERATE);
            }
        }
    }

    /**
     * Record selected row before sort operation and adjust to new row.
     * 
     * @param type
     *            Sort type.
     */
    private void messageSort(RowSorterEvent.Type type) {
        // SORT_ORDER_CHANGED fires before rows are reordered and SORTED fires after. The view row
        // index is saved in between and reapplied afterwards. It restores the same position, not
        // the same message.
        if (getSelectedRow() != -1) {
            if (type == RowSorterEvent.Type.SORT_ORDER_CHANGED) {
                rowSelectedBeforeSort = getSelectedRow();
            } else if (type == RowSorterEvent.Type.SORTED) {
                if (rowSelectedBeforeSort > -1) {
                    getSelectionModel().setLeadSelectionIndex(rowSelectedBeforeSort);
                    editCellAt(rowSelectedBeforeSort, COLUMN_OPERATE);
                }
                rowSelectedBeforeSort = -1;
            }
        }
    }

    /**
     * Select a row and focus on cell of content.
     */
    public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend) {
        // Opens the operation editor on the newly selected row unless another cell is already
        // being edited, then focuses the content cell.
        super.changeSelection(rowIndex, columnIndex, toggle, extend);
        if (getSelectedRow() > -1) {
            if (editingColumn < 0) {
                editCellAt(getSelectedRow(), COLUMN_OPERATE);
            }
            Point p = getCellRect(getSelectedRow(), COLUMN_CONTENT, true).getLocation();
            getComponentAt(p).requestFocus();
        }
    }

    /**
     * Override method in JTable, If editing of the checkbox cell stopped,
     * edit the operation cell of that row.
     */
    public void editingStopped(ChangeEvent e) {
        // Save the column and row before super.editingStopped, because that call ends editing and
        // resets editingColumn and editingRow.
        int col = editingColumn;
        int row = editingRow;
        super.editingStopped(e);
        if (editingRow >= getRowCount()) {
            MyLogger.log(Level.WARNING, "[JTableMessage]:editing row is not normal:" + editingRow);
            return;
        }
        // After the checkbox editor closes, the operation editor reopens on the same row, so the
        // row's links stay clickable.
        if (col == COLUMN_CHECKBOX) {
            editCellAt(row, COLUMN_OPERATE);
        }
    }

    /**
     * Set table model.
     * 
     * @param model
     *            Table model.
     */
    public void setMessageModel(JTableMessageModel model, boolean bDraftbox) {
        this.model = model;
        setModel(model);
        init();
        if (chk != null) {
            // An empty model disables the header checkbox, since there is nothing to select.
            if (model.getRowCount() <= 0) {
                chk.setEnabled(false);
            } else {
                chk.setEnabled(true);
            }
        }
        // Draft-box view hides the lock and SIM columns. Contact names are also hidden when
        // MESSAGE_C_DRAFTMSGDISPLAY is 0.
        if (bDraftbox) {
            hideColumn(COLUMN_LOCK);
            if (FeatureOptionControl.MESSAGE_C_DRAFTMSGDISPLAY == 0) {
                hideColumn(COLUMN_CONTACTNAME);
            }
            hideColumn(COLUMN_SIM);
        }
        requestFocus();
    }

    /**
     * Message search.
     * 
     * @param text
     *            Text to search for.
     * 
     * @param searchColumn
     *            Search base on this column.
     */
    public void search(String text, int[] searchColumn) {

        // Escaping makes the search literal: "a.b" becomes "a\.b" and matches only a real dot. An
        // empty text matches every row.
        text = changeRegexString(text);

        RowFilter<JTableMessageModel, Object> rf = null;
        try {
            rf = RowFilter.regexFilter(text, searchColumn);
        } catch (PatternSyntaxException e) {
            return;
        }
        sorter.setRowFilter(rf);

        // Selection is reset after filtering, because checked rows may no longer be visible.
        clear();
    }

    /**
     * Change special regex string.
     * 
     * @param searchText
     *            Text to escape.
     * @return escaped text.
     */
    private String changeRegexString(String searchText) {
        // Each single character is matched against this character class. Matching characters are
        // prefixed with a backslash.
        String special = "[\\\\|\\||\\.|\\[|\\]\\+|\\*|\\?|\\{|\\}|\\-|\\^|\\,|\\(|\\)|\\$]";
        String result = "";

        for (int i = 0; i < searchText.length(); i++) {
            String charStr = searchText.substring(i, i + 1);
            if (charStr.matches(special)) {
                result = result + "\\" + charStr;
            } else {
                result = result + charStr;
            }
        }
        return result;
    }


    /**
     * Get table model.
     */
    public JTableMessageModel getModel() {
        return model;
    }

    /**
     * Hide column.
     * 
     * @param index
     *            Index of column to hide.
     */
    private void hideColumn(int index) {
        // Max and min widths are both set to 0 so the user cannot drag a hidden column open again.
        TableColumn tc = getColumnModel().getColumn(index);
        tc.setPreferredWidth(0);
        tc.setWidth(0);
        tc.setMaxWidth(0);
        tc.setMinWidth(0);
        getTableHeader().getColumnModel().getColumn(index).setMaxWidth(0);
        getTableHeader().getColumnModel().getColumn(index).setMinWidth(0);
    }

    /**
     * get the select all flag.
     * 
     * @return selectAll
     */
    public Boolean isSelectAll() {
        return selectAll;
    }

    /**
     * Clear indexes.
     */
    private void clearIndexes() {
        indexesSelected.clear();

        selectedSmsIndexes.clear();
        selectedMmsIndexes.clear();

        smsIndexesToLock.clear();
        smsIndexesToUnlock.clear();

        mmsIndexesToLock.clear();
        mmsIndexesToUnlock.clear();

        smsIndexesToRead.clear();
        smsIndexesToUnread.clear();

        mmsIndexesToRead.clear();
        mmsIndexesToUnread.clear();

        sendingMessageCount = 0;
    }

    /**
     * Set all selected.
     * 
     * @param b
     *            True if all will be selected.
     */
    public void setSelectAll(boolean b) {
        for (int i = 0; i < getRowCount(); i++) {
            if (isRowSelected(i)) {
                editCellAt(i, COLUMN_LOCK);
            }
            // i is a view row and the model is written by model row. Sorting or filtering makes
            // the two differ. Only rows visible under the current filter get checked.
            model.setValueAt(b, convertRowIndexToModel(i), COLUMN_CHECKBOX);
        }

        int smsCount = 0;

        if (b) {
            // when select all, clear previous indexes.
            clearIndexes();
            for (int i = 0; i < getRowCount(); i++) {
                indexesSelected.add((Long) getValueAt(i, COLUMN_MESSAGEID));

                Long messageId = (Long) getValueAt(i, COLUMN_MESSAGEID);
                Integer messageType = (Integer) getValueAt(i, COLUMN_TYPE);

                // -3 is kept when the type is neither 1 nor 2. Such a row is added to no list and
                // not counted as bad.
                int box = -3;
                if (messageType == 1) {
                    Sms message = parentView.getManager().getMessage(messageId);
                    box = message.getBox();

                    smsCount++;
                    selectedSmsIndexes.add(messageId);
                } else if (messageType == 2) {
                    Mms message = parentView.getManager().getMulMessage(messageId);
                    box = message.getBox();

                    selectedMmsIndexes.add(messageId);
                }

                // Boxes 4 and 6 count toward sendingMessageCount. removeSelected and the delete
                // methods decrement it for the same boxes.
                if (box == Message.BOX_OUTBOX || box == Message.BOX_QUEUED) {
                    sendingMessageCount++;
                }

                // messages in box 3 aren't changeable.
                if (box != Message.BOX_DRAFT) {
                    // A non-null lock cell means the message is locked, so it goes to the
                    // to-unlock list. A null cell means it goes to the to-lock list.
                    if (getValueAt(i, COLUMN_LOCK) != null) {
                        if (messageType == 1) {
                            smsIndexesToUnlock.add(messageId);
                        } else if (messageType == 2) {
                            mmsIndexesToUnlock.add(messageId);
                        }
                    } else {
                        if (messageType == 1) {
                            smsIndexesToLock.add(messageId);
                        } else if (messageType == 2) {
                            mmsIndexesToLock.add(messageId);
                        }
                    }

                    // The read cell is compared by its string form, so only "true" or "false" land
                    // in a list. Any other value lands in neither.
                    if (getValueAt(i, COLUMN_READ).toString().equals("true")) {
                        if (messageType == 1) {
                            smsIndexesToUnread.add(messageId);
                        } else if (messageType == 2) {
                            mmsIndexesToUnread.add(messageId);
                        }
                    }
                    if (getValueAt(i, COLUMN_READ).toString().equals("false")) {
                        if (messageType == 1) {
                            smsIndexesToRead.add(messageId);
                        } else if (messageType == 2) {
                            mmsIndexesToRead.add(messageId);
                        }
                    }
                }
            }
        } else {
            clearIndexes();
        }
        selectAll = b;

        // If any SMS was among the rows, the general buttons are updated. Otherwise only the
        // multimedia buttons are.
        if (smsCount != 0) {
            setButtonsEnabled(b);
        } else {
            setMulButtonsEnabled(b);
        }
    }

    /**
     * Set one row selected.
     */
    public void setSelected() {
        MyLogger.log(Level.INFO, "[JTableMessage]setSelected()!");
        int index = getSelectedRow();
        if (index < 0) {
            MyLogger.log(Level.WARNING, "index < 0 when set selected.");
            return;
        }
        Long messageId = (Long) getValueAt(index, COLUMN_MESSAGEID);
        Integer messageType = (Integer) getValueAt(index, COLUMN_TYPE);
        if (messageType == 1) {
            Sms message = parentView.getManager().getMessage(messageId);
            if (message == null) {
                MyLogger.log(Level.SEVERE, "message is not exist!");
                return;
            }
            int box = message.getBox();
            selectedSmsIndexes.add(messageId);
            indexesSelected.add(messageId);

            // Unlike setSelectAll, box 3 is excluded here only from the lock lists. It still
            // enters the read lists.
            if (box != Message.BOX_DRAFT) {
                if (getValueAt(index, COLUMN_LOCK) != null) {
                    smsIndexesToUnlock.add(messageId);
                } else {
                    smsIndexesToLock.add(messageId);
                }
            }

            if (getValueAt(index, COLUMN_READ).toString().equals("true")) {
                smsIndexesToUnread.add(messageId);
            }
            if (getValueAt(index, COLUMN_READ).toString().equals("false")) {
                smsIndexesToRead.add(messageId);
            }

            if (box == Message.BOX_OUTBOX || box == Message.BOX_QUEUED) {
                sendingMessageCount++;
            }
            setButtonsEnabled();
        }
        if (messageType == 2) {
            Mms message = parentView.getManager().getMulMessage(messageId);
            if (message == null) {
                MyLogger.log(Level.SEVERE, "message is not exist!");
                return;
            }
            int box = message.getBox();
            selectedMmsIndexes.add(messageId);
            indexesSelected.add(messageId);

            if (box != Message.BOX_DRAFT) {
                if (getValueAt(index, COLUMN_LOCK) != null) {
                    mmsIndexesToUnlock.add(messageId);
                } else {
                    mmsIndexesToLock.add(messageId);
                }
            }
            if (getValueAt(index, COLUMN_READ).toString().equals("true")) {
                mmsIndexesToUnread.add(messageId);
            }
            if (getValueAt(index, COLUMN_READ).toString().equals("false")) {
                mmsIndexesToRead.add(messageId);
            }

            if (box == Message.BOX_OUTBOX || box == Message.BOX_QUEUED) {
                sendingMessageCount++;
            }
            setMulButtonsEnabled();
        }

    }

    /**
     * Set one row unselected.
     */
    public void removeSelected() {
        int index = getSelectedRow();
        if (index < 0) {
            MyLogger.log(Level.WARNING, "index < 0 when remove selected.");
            return;
        }
        Long messageId = (Long) getValueAt(index, COLUMN_MESSAGEID);
        Integer messageType = (Integer) getValueAt(index, COLUMN_TYPE);
        Message message = null;
        // Any type other than 1 is looked up as a multimedia message.
        if (messageType == 1) {
            message = parentView.getManager().getMessage(messageId);
        } else {
            message = parentView.getManager().getMulMessage(messageId);
        }

        if (message == null) {
            MyLogger.log(Level.SEVERE, "message is null!");
            return;
        }
        int box = message.getBox();
        // Mirrors the increment in setSelected for boxes 4 and 6, so the count falls back when a
        // sending message is unchecked.
        if (box == Message.BOX_OUTBOX || box == Message.BOX_QUEUED) {
            sendingMessageCount--;
        }
        removeIndexes(messageId, messageType);
    }

    private void printIndexes() {
        System.out.println("indexes selected:" + indexesSelected);
        System.out.println("bad messages count:" + sendingMessageCount);
    }

    /**
     * Remove message id from indexes.
     * 
     * @param id
     *            Message id.
     * @param messageType
     *            Message type.
     */
    private void removeIndexes(Long id, Integer messageType) {
        // id is a Long, so this calls remove(Object) and removes by value. An int argument here
        // would instead remove by list position.
        indexesSelected.remove(id);
        if (messageType == 1) {
            selectedSmsIndexes.remove(id);
            if (smsIndexesToLock.contains(id)) {
                smsIndexesToLock.remove(id);
            }
            if (smsIndexesToUnlock.contains(id)) {
                smsIndexesToUnlock.remove(id);
            }

            if (smsIndexesToRead.contains(id)) {
                smsIndexesToRead.remove(id);
            }
            if (smsIndexesToUnread.contains(id)) {
                smsIndexesToUnread.remove(id);
            }
        }
        if (messageType == 2) {
            selectedMmsIndexes.remove(id);
            if (mmsIndexesToLock.contains(id)) {
                mmsIndexesToLock.remove(id);
            }
            if (mmsIndexesToUnlock.contains(id)) {
                mmsIndexesToUnlock.remove(id);
            }

            if (mmsIndexesToRead.contains(id)) {
                mmsIndexesToRead.remove(id);
            }
            if (mmsIndexesToUnread.contains(id)) {
                mmsIndexesToUnread.remove(id);
            }
        }

        // Both button groups are refreshed because the removed id may have been either kind.
        setButtonsEnabled();
        setMulButtonsEnabled();
    }

    /**
     * Get the count of checked messages in the outbox or the queued box.
     * 
     * @return Count of checked messages in boxes 4 and 6.
     */
    public int getSendingMessageCount() {
        return sendingMessageCount;
    }

    /**
     * Get indexes selected.
     * 
     * @return Indexes selected.
     */
    public LinkedList<Long> getIndexesSelected() {
        // Returns the live list. Changes made by callers change this table's selection state.
        return indexesSelected;
    }

    /**
     * Get the index of sms selected.
     * 
     * @return The index of sms selected.
     */
    public LinkedList<Long> getSmsSelectedIndexes() {
        return selectedSmsIndexes;
    }

    /**
     * Get the index of mms selected.
     * 
     * @return The index of mms selected.
     */
    public LinkedList<Long> getMmsSelectedIndexes() {
        return selectedMmsIndexes;
    }

    /**
     * Get the index of sms to be read.
     * 
     * @return The index of sms to be read
     */
    public LinkedList<Long> getSmsIndexesToRead() {
        return smsIndexesToRead;
    }

    /**
     * Get the index of sms to be unread.
     * 
     * @return The index of sms to be unread
     */
    public LinkedList<Long> getSmsIndexesToUnread() {
        return smsIndexesToUnread;
    }

    /**
     * Get the index of mms to be read.
     * 
     * @return The index of mms to be read
     */
    public LinkedList<Long> getMmsIndexesToRead() {
        return mmsIndexesToRead;
    }

    /**
     * Get the index of mms to be unread.
     * 
     * @return The index of mms to be unread
     */
    public LinkedList<Long> getMmsIndexesToUnread() {
        return mmsIndexesToUnread;
    }

    /**
     * Get the index of sms to be locked.
     * 
     * @return The index of sms to be locked
     */
    public LinkedList<Long> getSmsIndexesToLock() {
        return smsIndexesToLock;
    }

    /**
     * Get the index of sms to be unlocked.
     * 
     * @return The index of sms to be unlocked
     */
    public LinkedList<Long> getSmsIndexesToUnlock() {
        return smsIndexesToUnlock;
    }

    /**
     * Get the index of mms to be locked.
     * 
     * @return The index of mms to be locked
     */
    public LinkedList<Long> getMmsIndexesToLock() {
        return mmsIndexesToLock;
    }

    /**
     * Get the indexes of mms to be unlocked.
     * 
     * @return The indexes of mms to be unlocked
     */
    public LinkedList<Long> getMmsIndexesToUnlock() {
        return mmsIndexesToUnlock;
    }

    /**
     * Get the type of message.
     * 
     * @param messageId
     *            Message id
     * @return Message type, 0 is not exists.
     */
    public Integer getMessageType(Long messageId) {
        for (int i = 0; i < getRowCount(); i++) {
            // The cast result and messageId are both Long objects, so this == compares references,
            // not numeric values.
            if ((Long) getValueAt(i, COLUMN_MESSAGEID) == messageId) {
                return (Integer) getValueAt(i, COLUMN_TYPE);
            }
        }
        return 0;
    }

    /**
     * If message is locked before delete,return true.
     * 
     * @return True if message is locked
     */
    public boolean isDeleteLocked() {
        // A checked message that is locked sits in an unlock list. So any entry there means the
        // selection includes a locked message.
        if (smsIndexesToUnlock.size() + mmsIndexesToUnlock.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Delete messages.
     * 
     * @param list
     *            Message list which has been deleted.
     */
    public void deleteMessages(LinkedList<Sms> list) {
        // null means nothing was deleted. The selection and the bad count are then left as they
        // are.
        if (list == null) {// not deleted
            return;
        }

        if (list.size() > 0) {
            model.removeMessages(list);
        }

        for (Sms message : list) {
            Long messageId = message.getId();

            int box = message.getBox();
            if (box == Message.BOX_OUTBOX || box == Message.BOX_QUEUED) {
                sendingMessageCount--;
            }
            removeIndexes(messageId, 1);
        }
        // clear() resets all lists and the bad count anyway, so the adjustments above do not
        // survive this call.
        clear();
    }

    /**
     * Delete mul messages.
     * 
     * @param list
     *            Message list which has been deleted.
     */
    public void deleteMulMessages(LinkedList<Mms> list) {
        if (list == null) {// not deleted
            return;
        }

        if (list.size() > 0) {
            model.removeMulMessages(list);
        }

        for (Mms message : list) {
            Long messageId = message.getId();

            int box = message.getBox();
            if (box == Message.BOX_OUTBOX || box == Message.BOX_QUEUED) {
                sendingMessageCount--;
            }
            removeIndexes(messageId, 2);
        }
        clear();
    }

    /**
     * Clear indexes selected, enable certain buttons.
     */
    private void clear() {
        clearIndexes();
        if (chk != null) {
            // The empty tip also shows when rows exist but the filter hides them all.
            if ((getRowCount() == 0) || (getRowSorter().getViewRowCount() == 0)) {
                chk.setSelected(false);
                chk.setEnabled(false);

                parentView.setEmptyTip(true);
            } else {
                parentView.setEmptyTip(false);
                chk.setEnabled(true);
            }
            parentView.updateUI();
            updateUI();
        }
        // The model's checked states are cleared too, so the checkboxes match the emptied lists.
        model.clearSelected();
        setButtonsEnabled();// after clearIndexes(),set buttons status.
        setMulButtonsEnabled();
        clearSelection();
        // editCellAt(-1, -1) drops the open operation editor, so it does not stay on a row that is
        // no longer selected.
        if (pane != null && pane.isVisible()) {
            editCellAt(-1, -1);
        }
    }

    /**
     * Reset checkbox in head.
     * 
     * @param b
     *            Checkbox will be selected if true.
     */
    private void resetCheckbox(boolean b) {
        // The header renderer draws chk, so the header is repainted only when its state actually
        // changes.
        if (chk.isSelected() != b) {
            chk.setSelected(b);
            tableHeader.repaint();
        }
    }


    /**
     * If clicked lock icon for one row lock state changed,add it to sms to
     * lock.
     * 
     * @param messageId
     *            The sms id of message to lock.
     */
    public void addIndexToSmsLock(Long messageId) {
        if (!smsIndexesToLock.contains(messageId)) {
            smsIndexesToLock.add(messageId);
        }
    }

    /**
     * If clicked lock icon for one row lock state changed,add it to mms to
     * lock.
     * 
     * @param messageId
     *            The mms id of message to lock.
     */
    public void addIndexToMmsLock(Long messageId) {
        if (!mmsIndexesToLock.contains(messageId)) {
            mmsIndexesToLock.add(messageId);
        }
    }

    /**
     * If clicked lock icon for one row lock state changed,add it to sms to
     * unlock.
     * 
     * @param messageId
     *            The sms id of message to unlock.
     */
    public void addIndexToSmsUnLock(Long messageId) {
        if (!smsIndexesToUnlock.contains(messageId)) {
            smsIndexesToUnlock.add(messageId);
        }
    }

    /**
     * If clicked lock icon for one row lock state changed,add it to mms to
     * unlock.
     * 
     * @param messageId
     *            The mms id of message to unlock.
     */
    public void addIndexToMmsUnLock(Long messageId) {
        if (!mmsIndexesToUnlock.contains(messageId)) {
            mmsIndexesToUnlock.add(messageId);
        }
    }

    /**
     * Add one message to the messages to be read and remember it as the
     * single message to mark read.
     * 
     * @param messageId
     *            The id of message to read.
     * @param messageType
     *            Message type.
     */
    public void addIndexesToRead(Long messageId, Integer messageType) {
        if (messageType == 1) {
            if (!smsIndexesToRead.contains(messageId)) {
                smsIndexesToRead.add(messageId);
            }
        } else if (messageType == 2) {
            if (!mmsIndexesToRead.contains(messageId)) {
                mmsIndexesToRead.add(messageId);
            }
        }
        // Marks this id as the single target of the next setSelectedRead call. That call clears
        // the flag again.
        readOneFlag = true;
        messageIdToRead = messageId;
    }

    /**
     * Set selected messages to lock.
     * 
     * @param b
     *            States of lock
     */
    public void lockMessages(boolean b) {
        // Iterates model rows, not view rows, so each model.setValueAt here uses the model index
        // directly.
        for (int i = 0; i < model.getRowCount(); i++) {
            Long messageId = (Long) model.getValueAt(i, COLUMN_MESSAGEID);
            int messageType = ((Integer) model.getValueAt(i, COLUMN_TYPE)).intValue();
            // Single-message path: set by a double click on a lock icon. Only that one row
            // changes, then the flag is cleared.
            if (lockOneFlag) {
                // messageId and messageIdToLock are both Long objects, so this == compares
                // references, not numeric values.
                if (messageId == messageIdToLock) {
                    if (messageType == 1) {
                        if (b) {
                            if (smsIndexesToLock.contains(messageId)) {
                                model.setValueAt(b, i, COLUMN_LOCK);
                                // in case of state changed by changing
                                // checkbox,
                                // give it a check first.
                                if (model.getValueAt(i, COLUMN_CHECKBOX).equals(Boolean.TRUE)) {
                                    smsIndexesToLock.remove(messageId);
                                    smsIndexesToUnlock.add(messageId);
                                } else {
                                    smsIndexesToLock.remove(messageId);
                                }
                            }
                        } else {
                            if (smsIndexesToUnlock.contains(messageId)) {
                                model.setValueAt(b, i, COLUMN_LOCK);
                                if (model.getValueAt(i, COLUMN_CHECKBOX).equals(Boolean.TRUE)) {
                                    smsIndexesToUnlock.remove(messageId);
                                    smsIndexesToLock.add(messageId);
                                } else {
                                    smsIndexesToUnlock.remove(messageId);
                                }
                            }
                        }
                    } else if (messageType == 2) {
                        if (b) {
                            if (mmsIndexesToLock.contains(messageId)) {
                                model.setValueAt(b, i, COLUMN_LOCK);
                                if (model.getValueAt(i, COLUMN_CHECKBOX).equals(Boolean.TRUE)) {
                                    mmsIndexesToLock.remove(messageId);
                                    mmsIndexesToUnlock.add(messageId);
                                } else {
                                    mmsIndexesToLock.remove(messageId);
                                }
                            }
                        } else {
                            if (mmsIndexesToUnlock.contains(messageId)) {
                                model.setValueAt(b, i, COLUMN_LOCK);
                                if (model.getValueAt(i, COLUMN_CHECKBOX).equals(Boolean.TRUE)) {
                                    mmsIndexesToUnlock.remove(messageId);
                                    mmsIndexesToLock.add(messageId);
                                } else {
                                    mmsIndexesToUnlock.remove(messageId);
                                }
                            }
                        }
                    }
                    lockOneFlag = false;
                    break;
                }
            } else {
                // Bulk path: only rows whose id is in the matching list change. A checked row then
                // moves to the opposite list.
                if (b && messageType == 1) {
                    if (smsIndexesToLock.contains(messageId)) {
                        model.setValueAt(b, i, COLUMN_LOCK);
                        if (model.getValueAt(i, COLUMN_CHECKBOX).equals(Boolean.TRUE)) {
                            smsIndexesToLock.remove(messageId);
                            smsIndexesToUnlock.add(messageId);
                        }
                    }
                } else if (b && messageType == 2) {
                    if (mmsIndexesToLock.contains(messageId)) {
                        model.setValueAt(b, i, COLUMN_LOCK);
                        if (model.getValueAt(i, COLUMN_CHECKBOX).equals(Boolean.TRUE)) {
                            mmsIndexesToLock.remove(messageId);
                            mmsIndexesToUnlock.add(messageId);
                        }
                    }
                } else if (!b && messageType == 1) {
                    if (smsIndexesToUnlock.contains(messageId)) {
                        model.setValueAt(b, i, COLUMN_LOCK);
                        if (model.getValueAt(i, COLUMN_CHECKBOX).equals(Boolean.TRUE)) {
                            smsIndexesToLock.add(messageId);
                            smsIndexesToUnlock.remove(messageId);
                        }
                    }
                } else if (!b && messageType == 2) {
                    if (mmsIndexesToUnlock.contains(messageId)) {
                        model.setValueAt(b, i, COLUMN_LOCK);
                        if (model.getValueAt(i, COLUMN_CHECKBOX).equals(Boolean.TRUE)) {
                            mmsIndexesToLock.add(messageId);
                            mmsIndexesToUnlock.remove(messageId);
                        }
                    }
                }
            }
        }
        setButtonsEnabled();
        setMulButtonsEnabled();
        repaint();
    }


    /**
     * Set selected messages to read states.
     * 
     * @param b
     *            States of read
     */
    public void setSelectedRead(boolean b) {
        for (int i = 0; i < model.getRowCount(); i++) {
            Long messageId = (Long) model.getValueAt(i, COLUMN_MESSAGEID);
            int messageType = ((Integer) model.getValueAt(i, COLUMN_TYPE)).intValue();
            if (readOneFlag) {
                // messageId and messageIdToRead are both Long objects, so this == compares
                // references, not numeric values.
                if (messageId == messageIdToRead) {
                    if (messageType == 1) {
                        // The single-message read path handles marking read only. With b false,
                        // nothing changes apart from clearing the flag.
                        if (b) {
                            if (smsIndexesToRead.contains(messageId)) {
                                model.setValueAt(b, i, COLUMN_READ);
                                if (model.getValueAt(i, COLUMN_CHECKBOX).equals(Boolean.TRUE)) {
                                    smsIndexesToRead.remove(messageId);
                                    smsIndexesToUnread.add(messageId);
                                } else {
                                    smsIndexesToRead.remove(messageId);
                                }
                            }
                        }
                    } else if (messageType == 2) {
                        if (b) {
                            if (mmsIndexesToRead.contains(messageId)) {
                                model.setValueAt(b, i, COLUMN_READ);
                                if (model.getValueAt(i, COLUMN_CHECKBOX).equals(Boolean.TRUE)) {
                                    mmsIndexesToRead.remove(messageId);
                                    mmsIndexesToUnread.add(messageId);
                                } else {
                                    mmsIndexesToRead.remove(messageId);
                                }
                            }
                        }
                    }
                    readOneFlag = false;
                    break;
                }
            } else {
                // Bulk read path: same list swapping as lockMessages, applied to the read column.
                if (messageType == 1) {
                    if (b) {
                        if (smsIndexesToRead.contains(messageId)) {
                            model.setValueAt(b, i, COLUMN_READ);
                            if (model.getValueAt(i, COLUMN_CHECKBOX).equals(Boolean.TRUE)) {
                                smsIndexesToRead.remove(messageId);
                                smsIndexesToUnread.add(messageId);
                            }
                        }
                    } else {
                        if (smsIndexesToUnread.contains(messageId)) {
                            model.setValueAt(b, i, COLUMN_READ);
                            if (model.getValueAt(i, COLUMN_CHECKBOX).equals(Boolean.TRUE)) {
                                smsIndexesToRead.add(messageId);
                                smsIndexesToUnread.remove(messageId);
                            }
                        }
                    }
                } else if (messageType == 2) {
                    if (b) {
                        if (mmsIndexesToRead.contains(messageId)) {
                            model.setValueAt(b, i, COLUMN_READ);
                            if (model.getValueAt(i, COLUMN_CHECKBOX).equals(Boolean.TRUE)) {
                                mmsIndexesToRead.remove(messageId);
                                mmsIndexesToUnread.add(messageId);
                            }
                        }
                    } else {
                        if (mmsIndexesToUnread.contains(messageId)) {
                            model.setValueAt(b, i, COLUMN_READ);
                            if (model.getValueAt(i, COLUMN_CHECKBOX).equals(Boolean.TRUE)) {
                                mmsIndexesToRead.add(messageId);
                                mmsIndexesToUnread.remove(messageId);
                            }
                        }
                    }
                }
            }
        }
        setButtonsEnabled();
        setMulButtonsEnabled();
        repaint();
    }

    /**
     * When sms messages arriving , invoke this method to add message to table.
     * 
     * @param message
     *            Sms Message.
     */
    public synchronized void addMessage(Sms message) {
        // synchronized so two arriving messages do not interleave the model insert and the header
        // checkbox update.
        boolean b = model.insertRow(message);
        if (!b) {
            MyLogger.log(Level.SEVERE, "add message failed!");
            return;
        }

        // The first visible row re-enables the header checkbox and removes the empty tip.
        // Otherwise a ticked header is cleared, because the new row is unchecked.
        if (((sorter.getViewRowCount() > 0) && !chk.isEnabled())) {
            chk.setEnabled(true);
            tableHeader.repaint();
            parentView.setEmptyTip(false);
        } else {
            if (chk.isSelected() == true) {
                resetCheckbox(false);
            }
        }
    }

    /**
     * When mms messages arriving , invoke this method to add message to table.
     * 
     * @param message
     *            Mms Message.
     */
    public synchronized void addMessage(Mms message) {
        // Same rules as the SMS overload: the first visible row enables the header, otherwise the
        // ticked header is cleared.
        boolean b = model.insertRow(message);
        if (!b) {
            MyLogger.log(Level.SEVERE, "add mul message failed!");
            return;
        }

        if (((sorter.getViewRowCount() > 0) && !chk.isEnabled())) {
            chk.setEnabled(true);
            tableHeader.repaint();
            parentView.setEmptyTip(false);
        } else {
            if (chk.isSelected() == true) {
                resetCheckbox(false);
            }
        }
    }

    /**
     * When messages sending or forwarding , invoke this method to change
     * message info.
     * 
     * @param message
     *            Message to be changed.
     */
    public void changeMessage(Sms message) {
        // Only visible rows are searched. A message hidden by the filter is not updated here.
        for (int i = 0; i < getRowCount(); i++) {
            Long messageid = (Long) getValueAt(i, COLUMN_MESSAGEID);
            if (messageid.longValue() == message.getId()) {
                // The date text uses the pattern shown, such as "2013-05-01 09:30:00".
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                setValueAt(sdf.format(message.getDate()), i, COLUMN_DATE);
                setValueAt(message.getBox(), i, COLUMN_BOX);
                setValueAt(message.getSimName(), i, COLUMN_SIM);
                String opString = "";

                // Messages in box 5 get a resend link before the forward link.
                if (message.getBox() == Message.BOX_FAILED) {
                    opString =
                            "&nbsp;&nbsp;<a href='messageEditor'><font style='FONT-SIZE: 12pt; COLOR: #00dd00; FONT-FAMILY:"
                                    + fontFamily
                                    + ";'>"
                                    + LanguageBundle.getBundle().getString("Message_resend")
                                    + "</font></a>";
                }

                opString =
                        opString
                                + "&nbsp;&nbsp;<a href='messageEditor'><font style='FONT-SIZE: 12pt; COLOR: #00dd00; FONT-FAMILY:"
                                + fontFamily + ";'>"
                                + LanguageBundle.getBundle().getString("Message_forward")
                                + "</font></a>";

                // The operation cell holds a TableCell whose text is the HTML shown in the editor
                // pane.
                TableCell cell = (TableCell) getValueAt(i, COLUMN_OPERATE);
                cell.setText(opString);

                // The open editor shows its own copy of the text, so the selected row's pane is
                // refreshed directly.
                if (getSelectedRow() == i) {
                    pane.setText(cell.toString());
                    pane.setBackground(getSelectionBackground());
                }
                break;
            }
        }

        updateUI();
    }

    /**
     * When messages sending or forwarding , invoke this method to change
     * message info.
     * 
     * @param message
     *            Message to be changed.
     */
    public void changeMessage(Mms message) {
        // Same rules as the SMS overload: visible rows only, with box 5 adding a resend link.
        for (int i = 0; i < getRowCount(); i++) {
            Long messageid = (Long) getValueAt(i, COLUMN_MESSAGEID);
            if (messageid.longValue() == message.getId()) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                setValueAt(sdf.format(message.getDate()), i, COLUMN_DATE);
                setValueAt(message.getBox(), i, COLUMN_BOX);
                setValueAt(message.getSimName(), i, COLUMN_SIM);
                String opString = "";

                // Messages in box 5 get a resend link before the forward link.
                if (message.getBox() == Message.BOX_FAILED) {
                    opString =
                            "&nbsp;&nbsp;<a href='messageEditor'><font style='FONT-SIZE: 12pt; COLOR: #00dd00; FONT-FAMILY:"
                                    + fontFamily
                                    + ";'>"
                                    + LanguageBundle.getBundle().getString("Message_resend")
                                    + "</font></a>";
                }

                opString =
                        opString
                                + "&nbsp;&nbsp;<a href='messageEditor'><font style='FONT-SIZE: 12pt; COLOR: #00dd00; FONT-FAMILY:"
                                + fontFamily + ";'>"
                                + LanguageBundle.getBundle().getString("Message_forward")
                                + "</font></a>";

                TableCell cell = (TableCell) getValueAt(i, COLUMN_OPERATE);
                cell.setText(opString);

                if (getSelectedRow() == i) {
                    pane.setText(cell.toString());
                    pane.setBackground(getSelectionBackground());
                }
                break;
            }
        }

        updateUI();
    }


    /**
     * Double click on the lock icon toggles the lock state.
     */
    class MessageTableOpMouseListener extends MouseAdapter {

        /**
         * Owner table.
         */
        private final JTableMessage table;

        /**
         * Create listener for table.
         * 
         * @param table
         *            JTable
         */
        public MessageTableOpMouseListener(JTableMessage table) {
            this.table = table;
        }

        /**
         * Mouse click action listener.
         * 
         * @param e
         *            Mouse event
         */
        public void mouseClicked(MouseEvent e) {
            int rowIndex = table.rowAtPoint(e.getPoint());
            int colIndex = table.columnAtPoint(e.getPoint());

            // only the lock column reacts
            if (colIndex != COLUMN_LOCK) {
                return;
            }

            Object value = table.getValueAt(rowIndex, colIndex);

            if (e.getClickCount() == 2) {
                // Box 3 messages cannot be locked or unlocked from here.
                if (Integer.parseInt(getValueAt(rowIndex, COLUMN_BOX).toString()) == Message.BOX_DRAFT) {
                    return;
                }
                boolean b;
                ImageIcon icon = (ImageIcon) value;
                // No icon means unlocked, so the click requests a lock. An icon means it requests
                // an unlock.
                if (icon == null) {
                    b = true;
                } else {
                    b = false;
                }
                Long messageId = (Long) getValueAt(rowIndex, COLUMN_MESSAGEID);
                Integer messageType = (Integer) getValueAt(rowIndex, COLUMN_TYPE);

                if (messageType == 1) {
                    // setLock takes separate SMS and MMS id arrays. The other kind's array is
                    // passed empty.
                    parentView.getManager().setLock(new long[] {messageId}, new long[] {}, b);
                } else {
                    parentView.getManager().setLock(new long[] {}, new long[] {messageId}, b);
                }
                // lockMessages then updates only this row instead of every listed row.
                lockOneFlag = true;
                messageIdToLock = messageId;
                LinkedList<Long> list = new LinkedList<Long>();
                list.add(messageId);

                // set indexes lock or unlock.
                if (b) {
                    if (messageType == 1) {
                        addIndexToSmsLock(messageId);
                    } else {
                        addIndexToMmsLock(messageId);
                    }
                } else {
                    if (messageType == 1) {
                        addIndexToSmsUnLock(messageId);
                    } else {
                        addIndexToMmsUnLock(messageId);
                    }
                }
            }
        }
    }

    public void clearForBackup() {
        // Clears only the model rows. The selection lists and header state are left unchanged.
        model.clear();
    }

}
