/*
 * Shows application entries in an eight-column Swing table: a checkbox first, and the
 * ApplicationEntry itself last and hidden. setApplicationTableModel swaps in a
 * JTableApplicationModel, hides columns by a type code and calls initTable to rebuild widths,
 * renderers, the sorter and the checkbox editor. The editor's checkbox, the header checkbox,
 * setRowChecked and selectAll keep countSelected and bSelectedAll in step. "Selected" property
 * changes report when checks appear or all go away.
 */
package com.mediatek.apst.host.application.ui;

import com.mediatek.apst.host.application.data.ApplicationEntry;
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
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class JTableApplication extends JTable {
    /**
     * Model column indices; they equal view indices only because the constructor turns off header
     * reordering.
     */
    private static final int COL_CHECKBOX = 0;
    private static final int COL_ICON = 1;
    private static final int COL_NAME = 2;
    private static final int COL_VERSION = 3;
    private static final int COL_SIZE = 4;
    private static final int COL_PACKAGE = 5;
    private static final int COL_PATH = 6;
    private static final int COL_ENTRY = 7;

    private static final int TABLE_HEDER_HEIGHT = 25;
    private static final int CHECKBOX_WIDTH = 25;
    private static final int ICON_WIDTH = 32;
    private static final int ROW_HEIGHT = 32;

    /**
     * Checked rows, compared with getRowCount(), which counts rows in the view.
     */
    private int countSelected = 0;
    private boolean bSelectedAll = false;
    private JCheckBox checkBoxInHeader; 
    /**
     * Replaced on each initTable call; its action listener turns user clicks into count changes.
     */
    private JCheckBox checkBoxInTable;

    public JTableApplication(){
        setModel(new JTableApplicationModel());
        
        checkBoxInHeader = new JCheckBox();
        getTableHeader().setPreferredSize(new Dimension(getTableHeader().getPreferredSize().width,TABLE_HEDER_HEIGHT));
        getTableHeader().addMouseListener(new JTableApplicationHeaderListener(checkBoxInHeader));
        // Keeps view column indices equal to the COL_ constants used by initTable, hideColumn and
        // the header listener.
        getTableHeader().setReorderingAllowed(false);
        getTableHeader().setFont(new Font(ConfigFile.getFont(), Font.PLAIN, 12));
        
        setRowHeight(ROW_HEIGHT);
        

    }
    
    public boolean isbSelectedAll() {
        return bSelectedAll;
    }

    public void setbSelectedAll(boolean bSelectedAll) {
        this.bSelectedAll = bSelectedAll;
    }

    public JCheckBox getCheckBoxInHeader() {
        return checkBoxInHeader;
    }

    public void setCheckBoxInHeader(JCheckBox checkBoxInHeader) {
        this.checkBoxInHeader = checkBoxInHeader;
    }

    public int getCountSelected() {
        return countSelected;
    }

    public void setCountSelected(int countSelected) {
        this.countSelected = countSelected;
    }

    /**
     * Must run after setModel: JTable recreates its columns from a new model, dropping widths,
     * renderers and editors set earlier.
     */
    private void initTable(){        

        setColumnWidth(COL_CHECKBOX, CHECKBOX_WIDTH);
        setColumnWidth(COL_ICON, ICON_WIDTH);
        // hide entry column
        hideColumn(COL_ENTRY);
        
        getColumnModel().getColumn(COL_CHECKBOX).setHeaderRenderer(new CheckBoxHeaderRenderer(checkBoxInHeader));
        
        // Changing the shared default header renderer affects every header given it in the loop
        // below.
        DefaultTableCellRenderer defRenderer = (DefaultTableCellRenderer)tableHeader.getDefaultRenderer();
        defRenderer.setHorizontalAlignment(SwingConstants.CENTER);
        defRenderer.setBackground(Color.WHITE);
        
        // Starts at 1 so the checkbox column keeps the Boolean renderer JTable picks from the
        // model's column class; column 1's text renderer is then replaced by the image renderer
        // below.
        for(int i = 1 ; i < this.getColumnCount() ; ++i){
            TableColumn column = getColumnModel().getColumn(i);            
            DefaultTableCellRenderer render = new DefaultTableCellRenderer();
            render.setHorizontalAlignment(SwingConstants.CENTER);
            column.setCellRenderer(render);
            column.setHeaderRenderer(defRenderer);
        }
        
        TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(getModel());
        sorter.setComparator(COL_SIZE, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareSizeString((String) o1, (String) o2);
            }
        });
        // Names sort with a Chinese-locale Collator instead of by character code; only name and
        // size remain sortable.
        Comparator comparatorName = Collator.getInstance(Locale.CHINA);
        sorter.setComparator(COL_NAME, comparatorName);
        
        sorter.setSortable(COL_CHECKBOX, false);
        sorter.setSortable(COL_ICON, false);
        sorter.setSortable(COL_VERSION, false);
        sorter.setSortable(COL_PACKAGE, false);
        sorter.setSortable(COL_PATH, false);
        sorter.setSortable(COL_ENTRY, false);
        setRowSorter(sorter);
        
        getColumnModel().getColumn(COL_ICON).setCellRenderer(
                new JTableApplicationImageCellRenderer());
        
        JTableApplicationStripedCellRenderer.installInTable(this, 
                CommonConstant.EVEN_COLOR, Color.BLACK, 
                CommonConstant.ODD_COLOR, Color.BLACK);  
        
        checkBoxInTable = new JCheckBox();
        checkBoxInTable.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                JCheckBox chkBox = (JCheckBox)e.getSource();
                // The box's state after the click decides whether the count goes up or down.
                if(chkBox.isSelected()){
                    addSelectedCount();
                }else{
                    subSelectedCount();
                }
            }
        });
        
        getColumnModel().getColumn(COL_CHECKBOX).setCellEditor(new JTableApplicationColumnCellEditor(this, checkBoxInTable));

    }

    /**
     * Takes the last two characters as the unit and the text before them as a float; GB, MB and KB
     * also drop a separator, so "1.5 MB" parses "1.5", while any other suffix drops two, so "512
     * B" parses "512". Units rank GB > MB > KB > the rest, and numbers compare only within a unit,
     * so "2 GB" vs "900 MB" gives 1 without scaling. Strings under two characters, or whose number
     * fails to parse, throw.
     */
    private int compareSizeString(String str1,String str2){
        String extStr1 = str1.substring(str1.length()-2, str1.length());
        String extStr2 = str2.substring(str2.length()-2, str2.length());
        float size1,size2;
        if(extStr1.equals("GB")||extStr1.equals("MB")||extStr1.equals("KB"))
            size1 = Float.parseFloat(str1.substring(0, str1.length()-3));
        else
            size1 = Float.parseFloat(str1.substring(0, str1.length()-2));
        if(extStr2.equals("GB")||extStr2.equals("MB")||extStr2.equals("KB"))
            size2 = Float.parseFloat(str2.substring(0, str2.length()-3));
        else
            size2 = Float.parseFloat(str2.substring(0, str2.length()-2));    
        
        if(extStr1.equals("GB")){
            if(extStr2.equals("GB")){
                if(size1 > size2)
                    return 1;
                else if(size1 == size2)
                    return 0;
                else
                    return -1;
            }else
                return 1;
        }else if(extStr1.equals("MB")){
            if(extStr2.equals("GB"))
                return -1;
            else if(extStr2.equals("MB")){
                if(size1 > size2)
                    return 1;
                else if(size1 == size2)
                    return 0;
                else
                    return -1;
            }else
                return 1;
            
        }else if(extStr1.equals("KB")){
            if(extStr2.equals("GB")||extStr2.equals("MB"))
                return -1;
            else if(extStr2.equals("KB")){
                if(size1 > size2)
                    return 1;
                else if(size1 == size2)
                    return 0;
                else
                    return -1;
            }else
                return 1;
        }else{
            // Neither of the known units: numbers are compared only against a " B" suffix, and any
            // other suffix ranks str1 lower.
            if(extStr2.equals(" B")){
                if(size1 > size2)
                    return 1;
                else if(size1 == size2)
                    return 0;
                else
                    return -1;
            }else
                return -1;
        }        
    }
    
    /**
     * Header check, selection and count are reset because they described the old model's rows.
     */
    public void setApplicationTableModel(JTableApplicationModel model, int type){
        checkBoxInHeader.setSelected(false);
        getSelectionModel().clearSelection();
        setModel(model);         

        switch(type){
        case 4:
            getTableHeader().setToolTipText(LanguageBundle.getBundle().getString("Application_TableHeaderLocalTip"));
            break;
        default:
            getTableHeader().setToolTipText(LanguageBundle.getBundle().getString("Application_TableHeaderTip"));
            break;
        }
        // Columns are hidden after setModel since the new model brings fresh columns; initTable
        // also hides the entry column for every type.
        switch (type) {
            case 0:
            case 1:
            case 3:
                hideColumn(COL_CHECKBOX);
                hideColumn(COL_PATH);
                break;
            case 2:
                hideColumn(COL_PATH);
                break;
            case 4:
                hideColumn(COL_ICON);
                hideColumn(COL_SIZE);
                hideColumn(COL_VERSION);
                hideColumn(COL_PACKAGE);
                break;
            default:
                break;
        }
        
        initTable();
        resetSelectedCount();
        // An empty model disables the header box, which makes the header listener ignore clicks.
        if(getModel().getRowCount() == 0){
            checkBoxInHeader.setEnabled(false);
        }else{
            checkBoxInHeader.setEnabled(true);
        }
    }
    
    private void setColumnWidth(int index,int width){
        getColumnModel().getColumn(index).setPreferredWidth(width);
        getColumnModel().getColumn(index).setMinWidth(width);
        getColumnModel().getColumn(index).setMaxWidth(width);
    }
    
    /**
     * TableColumn clamps preferred width between min and max, so the first setPreferredWidth(0) is
     * raised to the default minimum; the calls through the header's column model, the same one the
     * table uses, repeat it once the minimum is zero.
     */
    private void hideColumn(int index){
        TableColumn tc = getColumnModel().getColumn(index);
        tc.setPreferredWidth(0);
        tc.setWidth(0);
        tc.setMaxWidth(0);
        tc.setMinWidth(0);
        tc.setResizable(false);
        
        getTableHeader().getColumnModel().getColumn(index).setPreferredWidth(0);
        getTableHeader().getColumnModel().getColumn(index).setMaxWidth(0);
        getTableHeader().getColumnModel().getColumn(index).setMinWidth(0);
    }
    
    /**
     * Indices are model rows, not view rows; this also holds for isRowChecked, setRowChecked and
     * getAppEntryByRowIndex.
     */
    public Object getValueByIndex(int row, int col){
        return getModel().getValueAt(row, col);
    }
    
    /**
     * Old and new values differ, so the event is sent even when nothing was checked.
     */
    private void resetSelectedCount(){
        countSelected = 0;
        firePropertyChange("Selected", true, false);
    }
    
    /**
     * Fires only on the step from zero to one. With 3 rows in view and 2 checked, the third check
     * reaches getRowCount(), sets the header box and bSelectedAll and repaints the header.
     */
    private void addSelectedCount(){        
        if(countSelected == 0)
            firePropertyChange("Selected", false, true);        
        countSelected ++;
        if(countSelected == getRowCount()){
            checkBoxInHeader.setSelected(true);                    
            bSelectedAll = true;
            tableHeader.repaint();
        }  
    }
    
    private void subSelectedCount(){
        countSelected --;
        if(countSelected == 0)
            firePropertyChange("Selected", true, false);
        // Any uncheck while all were checked clears the header box.
        if(bSelectedAll == true){
            bSelectedAll = false;
            checkBoxInHeader.setSelected(false);
            tableHeader.repaint();
        }
    }

    public Boolean isRowChecked(int index){
        return (Boolean)getModel().getValueAt(index, COL_CHECKBOX);
    }
    
    public void setRowChecked(int index,Boolean bChecked){
        // Writing the model directly bypasses the editor's listener, so the count is adjusted
        // here, on every call whatever the cell held.
        getModel().setValueAt(bChecked, index, COL_CHECKBOX);
        if(bChecked)
            addSelectedCount();
        else
            subSelectedCount();
    }
    
    /**
     * Changes only rows in the view, mapped to model rows, and sets the count to the view row
     * count so addSelectedCount's all-checked test agrees.
     */
    public void selectAll(boolean bSelected){
        bSelectedAll = bSelected;
        checkBoxInHeader.setSelected(bSelected);
        tableHeader.repaint();
        for(int i = 0 ; i < getRowCount() ; ++i){
            getModel().setValueAt(bSelected, convertRowIndexToModel(i), COL_CHECKBOX);
        }
        if(bSelected){
            countSelected = getRowCount(); 
            firePropertyChange("Selected", false, true); 
        }else{
            countSelected = 0; 
            firePropertyChange("Selected", true, false); 
        }
    }
    
    public ApplicationEntry getAppEntryByRowIndex(int rowIndex){
        // Reads the hidden last column, where addRow stored the entry the row was built from.
        return (ApplicationEntry)getModel().getValueAt(rowIndex, COL_ENTRY);
    }
}
