/*
 * Implements a JTable for contact lists with a checkbox in column 0, a hidden column 4 holding
 * each row's ContactEntry, and a header checkbox that acts as select-all. countSelected and
 * bSelectedAll track the check state; addSelectedCount, subSelectedCount, setRowChecked and
 * selectAll keep them updated and fire a "Selected" property change that JPanelContactTable
 * listens to. setContactTableModel installs each model and then initTable reapplies column hiding,
 * widths, alignment, sorter, renderers and the checkbox editor. This is needed because setModel
 * rebuilds the columns. isRowChecked, setRowChecked, getContactEntryByRowIndex and getValueByIndex
 * take model indices, while getSelectedContactEntry converts the view selection itself.
 */
package com.mediatek.apst.host.contact.ui;

import com.mediatek.apst.host.contact.data.ContactEntry;
import com.mediatek.apst.host.util.CommonConstant;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

public class JTableContact extends JTable {
    
    private static final int COL_CHECKBOX = 0;
    private static final int COL_NAME = 1;
    private static final int COL_PHONE = 2;
    private static final int COL_EMAIL = 3;

    /**
     * Column holding the ContactEntry object behind each row; hideColumn gives it zero width, but
     * it stays readable through the model.
     */
    private static final int COL_ENTRY = 4;
    
    /**
     * Number of checked rows; addSelectedCount compares it with getRowCount, the number of rows
     * visible through the sorter.
     */
    private int countSelected = 0;
    /**
     * Mirrors the header checkbox; set when every visible row is checked, cleared by any uncheck.
     */
    private boolean bSelectedAll = false;
    /**
     * Shared with JTableContactHeaderListener and CheckBoxHeaderRenderer, which receive this
     * instance when they are created, so replacing it later through setHeaderCheckBox does not
     * reach them.
     */
    private JCheckBox checkBoxInHeader;
    /**
     * Editor component for column 0; its action listener turns each click into a count change of
     * plus or minus one.
     */
    private JCheckBox checkBoxInTable;
    
    private static final int WIDTH_COL_CHECKBOX = 25;
    private static final int HEIGHT_HEADER = 25;
    
    public void setCountSelected(int count) {
        this.countSelected = count;
    }
    public int getCountSelected() {
        return this.countSelected;
    }

    public boolean isbSelectedAll() {
        return bSelectedAll;
    }

    public void setbSelectedAll(boolean bSelectedAll) {
        this.bSelectedAll = bSelectedAll;
    }
    
    public JCheckBox getHeaderCheckBox(){
        return checkBoxInHeader;
    }
    
    public void setHeaderCheckBox(JCheckBox checkBox){
        this.checkBoxInHeader = checkBox;
    }
    
    public JCheckBox getTableCheckBox() {
        return this.checkBoxInTable;
    }
    

    public void setTableCheckBox(JCheckBox checkBox) {
        this.checkBoxInTable = checkBox;
    }

    public JTableContact() {
       
        // A default model lets the header and listeners be built here; column setup waits until
        // setContactTableModel.
        setModel(new JTableContactModel());
        
        this.checkBoxInHeader = new JCheckBox();
        this.checkBoxInTable = new JCheckBox();
        
        this.checkBoxInTable.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JCheckBox chkBox = (JCheckBox)e.getSource();
                // The state read here is the state after the click, so a box that just became
                // checked adds one.
                if (chkBox.isSelected()) {
                    addSelectedCount();
                } else {
                    subSelectedCount();
                }
            }
        });
        
        // Keeps the header's computed width and fixes only its height at 25.
        this.getTableHeader().setPreferredSize(new Dimension(
                this.getTableHeader().getPreferredSize().width, HEIGHT_HEADER));

        this.getTableHeader().addMouseListener(new JTableContactHeaderListener(checkBoxInHeader));

        getTableHeader().setReorderingAllowed(false);
        this.getTableHeader().setFont(new Font(ConfigFile.getFont(), Font.PLAIN, 12));
        
        countSelected = 0;
    }

    /**
     * Called after every setModel, since JTable recreates columns from a new model and drops any
     * custom width, renderer or editor.
     */
    private void initTable() {

        // Must run on the fresh columns each time, or the ContactEntry column would show up again.
        hideColumn(COL_ENTRY);
        setColumnWidth(COL_CHECKBOX, WIDTH_COL_CHECKBOX);
        setCenterAlign();
        initRowSorter();

        JTableContactStripedCellRenderer.installInTable(this,
                CommonConstant.EVEN_COLOR, Color.BLACK, CommonConstant.ODD_COLOR, Color.BLACK);
        // The checkbox column gets its own header renderer after setCenterAlign, which only covers
        // columns 1 and up.
        getColumnModel().getColumn(COL_CHECKBOX).setHeaderRenderer(new CheckBoxHeaderRenderer(checkBoxInHeader));
        getColumnModel().getColumn(COL_CHECKBOX).setCellEditor(new JTableContactColumnCellEditor(this,checkBoxInTable));
    }

    public void setContactTableModel(JTableContactModel model, boolean bPhoneTable) {
        this.checkBoxInHeader.setSelected(false);
        this.getSelectionModel().clearSelection();
        this.setModel(model);
        if (!bPhoneTable) {
            this.getTableHeader().setToolTipText(LanguageBundle.getBundle().getString("Contact_TableHeaderSIMTip"));
            // SIM tables also hide the email column, on the columns that setModel has just
            // rebuilt.
            hideColumn(COL_EMAIL);
        } else {
            this.getTableHeader().setToolTipText(LanguageBundle.getBundle().getString("Contact_TableHeaderTip"));
        }
        initTable();

        // Starts the new model with no checked rows and tells listeners nothing is selected.
        resetSelectedCount();
        // A disabled header checkbox makes JTableContactHeaderListener ignore header clicks, so an
        // empty table cannot be marked select-all.
        if(this.getModel().getRowCount() == 0){
            this.checkBoxInHeader.setEnabled(false);
        }
        else {
            this.checkBoxInHeader.setEnabled(true);
        }
    }

    private void setColumnWidth(int colIndex, int width) {
        this.getColumnModel().getColumn(COL_CHECKBOX).setPreferredWidth(WIDTH_COL_CHECKBOX);
        this.getColumnModel().getColumn(COL_CHECKBOX).setMinWidth(WIDTH_COL_CHECKBOX);
        this.getColumnModel().getColumn(COL_CHECKBOX).setMaxWidth(WIDTH_COL_CHECKBOX);
    }

    /**
     * Setting min and max to 0 keeps resizing from widening the column again, while its data stays
     * in the model.
     */
    private void hideColumn(int index) {
        TableColumn tc = getColumnModel().getColumn(index);
        tc.setPreferredWidth(0);
        tc.setWidth(0);
        tc.setMaxWidth(0);
        tc.setMinWidth(0);
        getTableHeader().getColumnModel().getColumn(index).setMaxWidth(0);
        getTableHeader().getColumnModel().getColumn(index).setMinWidth(0);
    }

    private void setCenterAlign() {
        // One default header renderer instance is shared, so centering it affects every header
        // that uses it.
        DefaultTableCellRenderer defaultRenderer = (DefaultTableCellRenderer) this.getTableHeader().getDefaultRenderer();
        defaultRenderer.setHorizontalAlignment(SwingConstants.CENTER);

        // Starts at 1 so the checkbox column keeps its own renderer and header.
        for (int i = 1; i < this.getColumnCount(); i++) {
            TableColumn column = this.getColumnModel().getColumn(i);
            DefaultTableCellRenderer render = new DefaultTableCellRenderer();
            render.setHorizontalAlignment(SwingConstants.CENTER);
            column.setCellRenderer(render);
            column.setHeaderRenderer(defaultRenderer);
        }
    }

    private void initRowSorter() {
        // A new sorter per model; the name column uses a locale Collator so names sort by language
        // rules rather than raw character codes.
        TableRowSorter sorter = new TableRowSorter(getModel());
        Locale locale = LanguageBundle.getToolLocal();
        // use Collator to compare string
        Comparator<?> comparatorName = Collator.getInstance(locale);
        sorter.setComparator(COL_NAME, comparatorName);
        sorter.setSortable(COL_CHECKBOX, false);
        sorter.setSortable(COL_ENTRY, false);
        setRowSorter(sorter);
    }

    /**
     * Reads the model directly, so callers must pass model indices.
     */
    public Object getValueByIndex(int rowIndex, int colIndex) {
        return getModel().getValueAt(rowIndex, colIndex);
    }

    public void resetSelectedCount() {
        countSelected = 0;
        // Old and new values differ, so this change always fires, even if the count was already
        // zero.
        firePropertyChange("Selected", true, false);
    }

    /**
     * Fires only on the 0 to 1 transition; reaching the visible row count (for example the 3rd of
     * 3 rows) checks the header box.
     */
    public void addSelectedCount() {
        if(countSelected == 0) {
            firePropertyChange("Selected", false, true);
        }
        countSelected++;
        if (countSelected == this.getRowCount()) {
            this.checkBoxInHeader.setSelected(true);
            this.bSelectedAll = true;
            this.tableHeader.repaint();
        }
    }

    /**
     * Fires only when the count falls to zero; any uncheck clears select-all and the header box.
     */
    public void subSelectedCount() {
        countSelected--;
        if(countSelected == 0) {
            firePropertyChange("Selected", true, false);
        }
        if (bSelectedAll) {
            this.bSelectedAll = false;
            this.checkBoxInHeader.setSelected(false);
            this.tableHeader.repaint();
        }
    }
    
    public Boolean isRowChecked(int index){
        return (Boolean)this.getModel().getValueAt(index, COL_CHECKBOX);
    }
    
    /**
     * Writes the model, then counts the change; the Space handler passes the negation of the
     * current value.
     */
    public void setRowChecked(int index, Boolean bChecked){
        this.getModel().setValueAt(bChecked, index, COL_CHECKBOX);
        if(bChecked){
            addSelectedCount();
        }
        else {
            subSelectedCount();
        }
    }
    
    /**
     * Writes only rows visible through the sorter, converting each view row to its model row, then
     * sets the count to match in one step.
     */
    public void selectAll(boolean bSelected){
        this.bSelectedAll = bSelected;
        this.checkBoxInHeader.setSelected(bSelected);
        this.tableHeader.repaint();
        for(int i=0; i<this.getRowCount(); i++){
            this.getModel().setValueAt(bSelected, this.convertRowIndexToModel(i), COL_CHECKBOX);
        }
        
        if(bSelected){
            countSelected = getRowCount();
            firePropertyChange("Selected", false, true);
        } else {
            countSelected = 0;
            firePropertyChange("Selected", true, false);
        }
    }
    
    public ContactEntry getSelectedContactEntry(){
        // The selected view row is converted to a model row before the ContactEntry column is
        // read.
        return (ContactEntry)this.getModel().getValueAt(convertRowIndexToModel(this.getSelectedRow()), COL_ENTRY);
    }
    
    /**
     * Expects a model index; JPanelContactTrashBoxMenu converts view indices before calling.
     */
    public ContactEntry getContactEntryByRowIndex(int rowIndex){
        return (ContactEntry)this.getModel().getValueAt(rowIndex, COL_ENTRY);
    }
}
