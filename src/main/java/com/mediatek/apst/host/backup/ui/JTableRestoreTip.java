/*
 * Swing table showing two fixed-width, centred, striped columns while keeping its own count of
 * checked rows. Callers mark rows through setRowChecked or selectAll, which write into model
 * column 0 and update countSelected and bSelectedAll. The table fires a "Selected" property change
 * when the count moves between zero and non-zero, and repaints the header when the all-selected
 * flag changes. setRestoreTipTableModel swaps in new data and calls paintRow, because the stripe
 * renderers live on the columns.
 */
package com.mediatek.apst.host.backup.ui;

import com.mediatek.apst.host.contact.data.ContactEntry;
import com.mediatek.apst.host.util.CommonConstant;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * This class hold contact tip table component
 */
public class JTableRestoreTip extends JTable {
	private static final int COL_NAME = 0;
	private static final int COL_NUM = 1;
	/**
	 * Number of rows currently checked; kept in step by setRowChecked, selectAll and the add, sub
	 * and reset methods, not derived from the model.
	 */
	private int countSelected = 0;   // count of selected item
	/**
	 * True once every row is checked; the header is repainted whenever it changes.
	 */
	private boolean bSelectedAll = false;      // identify if all items selected
	private static final int HEIGHT_HEADER = 25;             // header hight of a table 
	private static final int WIDTH_COL = 200;               // default width of each Colum
	
	//******************** Constructor
	public JTableRestoreTip()
	{
		super();
		// The model must be set before initTable, since setColumnWidth looks up columns 0 and 1 in
		// the column model built from the model's two columns.
		setModel(new JTableRestoreTipModel());
		initTable();
	}

	//------------------------------------------------ setCountSelected
	public void setCountSelected(int count)
	{
		this.countSelected = count;
	} //eod

	//------------------------------------------------ getCountSelected
	public int getCountSelected()
	{
		return countSelected;
	} //eod

	//------------------------------------------------ isbSelectedAll
	public boolean isbSelectedAll() {
		return bSelectedAll;
	}

	//------------------------------------------------ setbSelectedAll
	public void setbSelectedAll(boolean bSelectedAll) {
		this.bSelectedAll = bSelectedAll;
	}

	//------------------------------------------------ initTable
	private void initTable() {
		// Keeps the header's computed width and forces only its height to 25 pixels.
		getTableHeader().setPreferredSize(new Dimension(getTableHeader().getPreferredSize().width, HEIGHT_HEADER));
		// set the width of table colum's
		setColumnWidth(COL_NAME, WIDTH_COL);
		setColumnWidth(COL_NUM, WIDTH_COL);
		setRowHeight(30);

		// Centre the alignment of head items
		setHeaderCenterAlign();
		initRowSorter();

	} //eod
	
	//------------------------------------------------ getColumnWidth
	public int getColumnWidth()
	{
		return WIDTH_COL;
	}

	//------------------------------------------------ setRestoreTipTableModel(...)
	public void setRestoreTipTableModel(JTableRestoreTipModel model)
	{
		// Selection is cleared first so no old row index stays selected against the new data.
		getSelectionModel().clearSelection();
		setModel(model);
		// setModel rebuilds the table columns from the new model, dropping renderers attached to
		// the old ones, so the stripe renderer is installed again here.
		paintRow();
	}

	//------------------------------------------------ setColumnWidth
	private void setColumnWidth(int colIndex, int width) {
		// Giving preferred, minimum and maximum the same value pins the column so the user cannot
		// resize it; two 200-pixel columns make the 400-pixel width used by JPanelTipTable.
		getColumnModel().getColumn(colIndex).setPreferredWidth(width);
		getColumnModel().getColumn(colIndex).setMinWidth(width);
		getColumnModel().getColumn(colIndex).setMaxWidth(width);
	} //eod

    //------------------------------------------------ hideColumn
    private void hideColumn(int index) {
        TableColumn tc = getColumnModel().getColumn(index);
        tc.setPreferredWidth(0);
        tc.setWidth(0);
        tc.setMaxWidth(0);
        tc.setMinWidth(0);

        getTableHeader().getColumnModel().getColumn(index).setMaxWidth(0);
        getTableHeader().getColumnModel().getColumn(index).setMinWidth(0);
    } //eod

    //------------------------------------------------ setHeaderCenterAlign
    private void setHeaderCenterAlign() {
        // The cast requires the header's default renderer to be a DefaultTableCellRenderer; any
        // other renderer type throws ClassCastException here.
        DefaultTableCellRenderer defaultRenderer = (DefaultTableCellRenderer) getTableHeader().getDefaultRenderer();
        defaultRenderer.setHorizontalAlignment(SwingConstants.CENTER);
    } //eod

    //------------------------------------------------ initRowSorter
    private void initRowSorter() {
    } //eod

	//------------------------------------------------ getValueByIndex
	public Object getValueByIndex(int rowIndex, int colIndex)
	{
		return getModel().getValueAt(rowIndex, colIndex);
	}
	
	//------------------------------------------------ resetSelectedCount
	public void resetSelectedCount()
	{
		countSelected = 0;
		// Always fires true to false, even when the count was already zero.
		firePropertyChange("Selected", true, false);
	} //eod

	//------------------------------------------------ addSelectedCount
	public void addSelectedCount()
	{
		// Fires only on the move from zero to one checked row, so listeners hear about the first
		// check rather than every one.
		if (0 == countSelected) firePropertyChange("Selected", false, true);
		countSelected++;
		// For example, with 3 rows the third add makes countSelected 3, equal to getRowCount, so
		// the table is marked all-selected.
		if (countSelected==getRowCount())
		{
			bSelectedAll=true;
			tableHeader.repaint();
		}
			
	} //eod

	//------------------------------------------------ subSelectedCount
	public void subSelectedCount()
	{
		countSelected--;
		// Fires when the last checked row is cleared; any removal also ends the all-selected
		// state.
		if (0 == countSelected) firePropertyChange("Selected", true, false);
			
		if (bSelectedAll)
		{
			bSelectedAll = false;
			tableHeader.repaint();
		}
	} //eod

	//------------------------------------------------ isRowChecked
	public Boolean isRowChecked(int index) {
		return (Boolean)getModel().getValueAt(index, 0);  // 0 is the first colum
	} //eod

	//------------------------------------------------ setRowChecked
	public void setRowChecked(int index, Boolean bChecked)
	{
		getModel().setValueAt(bChecked, index, 0);
		// The count changes by one per call whatever the row held before, so checking an
		// already-checked row counts it again.
		if (bChecked) addSelectedCount();
		else subSelectedCount();

	}

	//------------------------------------------------ selectAll
	public void selectAll(boolean bSelected) {
		// synchronize the private attribute that indicate the items checked all or not
		bSelectedAll = bSelected;
		tableHeader.repaint();
		// Loops over view rows and converts each to its model index, so with sorting or filtering
		// only visible rows are written; countSelected then takes the view row count.
		for(int i=0; i<getRowCount(); i++)
			getModel().setValueAt(bSelected, convertRowIndexToModel(i), 0);
		if (bSelected)
		{
			countSelected = getRowCount();
			firePropertyChange("Selected", false, true);
		}
		else
		{
			countSelected = 0;
			firePropertyChange("Selected", true, false);
		}
	} //eod

	//------------------------------------------------ getSelectedContactEntry
	public ContactEntry getSelectedContactEntry()
	{
		return (ContactEntry)getModel().getValueAt(convertRowIndexToModel(getSelectedRow()),4);
	} //eod

	//------------------------------------------------ getContactEntryByRowIndex
	public ContactEntry getContactEntryByRowIndex(int rowIndex)
	{
		return (ContactEntry)getModel().getValueAt(rowIndex,4);
	} //eod

    //------------------------------------------------ paintRow
    public void paintRow() {
        TableColumnModel tcm = this.getColumnModel();
        int n = tcm.getColumnCount();
        for (int i = 0; i < n; i++) {
            TableColumn tc = tcm.getColumn(i);
            tc.setCellRenderer(new RowRenderer());
        }
    } //eod

    //------------------------------------------------ RowRenderer inner class
    private class RowRenderer extends DefaultTableCellRenderer {
        public Component getTableCellRendererComponent(JTable t, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

            // Stripes by view row index, even rows EVEN_COLOR and odd rows ODD_COLOR;
            // DefaultTableCellRenderer.setBackground records the colour for unselected cells, so
            // selected rows still show the selection colour.
            if (row % 2 == 0) {
                setBackground(CommonConstant.EVEN_COLOR);
            } else {
                setBackground(CommonConstant.ODD_COLOR);
            }
            setHorizontalAlignment(SwingConstants.CENTER);

            return super.getTableCellRendererComponent(t, value, isSelected,
                hasFocus, row, column);
        }
    } //eo inner class

} // end of "JTableRestoreTip
