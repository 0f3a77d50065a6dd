/*
 * Table model with two read-only String columns whose header names default to "first" and
 * "second". Column class, name and editability come from fixed arrays indexed by column, so any
 * index other than 0 or 1 throws ArrayIndexOutOfBoundsException. Rows are added as name and number
 * pairs through addRow(String, String).
 */
package com.mediatek.apst.host.backup.ui;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * This class hold table data 
 */
public class JTableRestoreTipModel extends DefaultTableModel{
	private static final int NUM_COLUME = 2;
	private String[] columnNames;
	Class[] types = new Class[] {
			String.class, String.class
	};
	boolean[] canEdit = new boolean[] {
			false, false
	};
	
	//******************** Constructor 
	public JTableRestoreTipModel()
	{
		super();
		columnNames = new String[NUM_COLUME];
		columnNames[0] = "first";
		columnNames[1] = "second";
	}

	//------------------------------------------------ getColumnClass
	public Class getColumnClass(int columnIndex) {
		return types[columnIndex];
	}
	
	//------------------------------------------------ getColumnName
	public String getColumnName(int col) {
		return columnNames[col];
	}

	//------------------------------------------------ isCelleEditable
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return canEdit[columnIndex];
	}

	//------------------------------------------------ setColumnName
	public void setColumnName(String []names) {
		// Names are replaced only when exactly two are given; any other length leaves the current
		// names unchanged.
		if (names.length == NUM_COLUME)
		{
			columnNames[0] = names[0];
			columnNames[1] = names[1];
		}
			
	} //eod

	//------------------------------------------------ getRow
	private Vector getRow(int index) {
		Vector vRow = new Vector();
		for (int i=0; i<NUM_COLUME; i++)
			vRow.add(getValueAt(index, i));
		return vRow;
	} //eod

	//------------------------------------------------ addRow
	public void addRow(String name, String num)
	{
		Vector vRow = new Vector();
		vRow.add(name);
		vRow.add(num);
		// DefaultTableModel.addRow already tells listeners about the insert; the extra
		// fireTableDataChanged tells them all data may have changed.
		addRow(vRow);
		fireTableDataChanged();
	} //eod

	//------------------------------------------------ getRowCount
	public int getRowCount() { return dataVector.size();}
	
	//------------------------------------------------ getColumnCount
	public int getColumnCount() {return columnNames.length;}

	//------------------------------------------------ selectAll
	public void selectAll(Object value) {
		// Writes the same value into column 0 of every model row, in model order, ignoring any
		// view sorting.
		for(int i=0; i<getRowCount(); i++)
			setValueAt(value, i, 0);
	} //eod

} // end of "JTableRestoreTipModel"
