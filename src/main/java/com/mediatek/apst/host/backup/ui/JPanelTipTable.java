/*
 * Builds a transparent, borderless scroll pane around a JTableRestoreTip and sizes the panel to
 * fit a list of text entries. The constructor runs initComponents and then initTipTable, so
 * settings in initTipTable override earlier ones, such as the row height going from 18 to 30.
 * SetContents stores the strings, walks them in fillTable and then recomputes the preferred height
 * in adjustTable. getTipTable hands the inner table to callers.
 */
package com.mediatek.apst.host.backup.ui;

import com.mediatek.apst.host.util.config.ConfigFile;

import java.awt.Dimension;
import java.awt.Font;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * This panel hold a tip table
 */
public class JPanelTipTable extends JPanel {
	private JTableRestoreTip jTableRestoreTip;           //tip Table component instance 
	/**
	 * Stays null until SetContents is called; fillTable and adjustTable both read its size, so
	 * they need a non-null vector.
	 */
	private Vector<String> vContents;                       // hold user given content 
	private JScrollPane jScrollPaneTableTip;     // scroll pane

	//******************** Constructor
	public JPanelTipTable(JDialog parentDlg) {
		initComponents();
		initTipTable();                           // initialize table information
	} // end of constructor "JPanelTipTable(...)"

	//------------------------------------------------- initialization block
	private void initComponents() {

		jScrollPaneTableTip = new JScrollPane();
        jTableRestoreTip = new JTableRestoreTip();

        setOpaque(false);

        jScrollPaneTableTip.setOpaque(false);
        jScrollPaneTableTip.getViewport().setOpaque(false);

        jTableRestoreTip.setRowHeight(18);
        jTableRestoreTip.setOpaque(false);
        jTableRestoreTip.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jScrollPaneTableTip.setViewportView(jTableRestoreTip);

        // The scroll pane fills the panel both ways, preferring 200 pixels wide and as little as 1
        // pixel tall, so the panel's preferred size from adjustTable decides the visible height.
        GroupLayout jPanel1Layout = new GroupLayout(this);
        setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPaneTableTip, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPaneTableTip, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE)
        );
	
	} // end of "initComponents(...)"

	//------------------------------------------------ setContent
	public void SetContents(Vector<String> vContents)
	{
		// Only the reference is stored, so later changes the caller makes to the vector are seen
		// the next time fillTable or adjustTable read it.
		this.vContents = vContents;
		fillTable();
		adjustTable();
	} //eod

	//------------------------------------------------ initTipTable
	private void initTipTable() {
		jScrollPaneTableTip.setBorder(null);
		jScrollPaneTableTip.setViewportBorder(BorderFactory.createEmptyBorder(1,1,1,1));
		jScrollPaneTableTip.setWheelScrollingEnabled(true);
		// Replaces the 18-pixel height set in initComponents; this 30 must match LISTLINE_HIGHT in
		// adjustTable for the computed panel height to fit the rows.
		jTableRestoreTip.setRowHeight(30);
		jTableRestoreTip.setFillsViewportHeight(false);
		jTableRestoreTip.setFont(new Font(ConfigFile.getFont(),Font.PLAIN,14));
		jTableRestoreTip.setFocusable(true);
		jTableRestoreTip.setOpaque(false);
		jTableRestoreTip.setRowSelectionAllowed(true);
		jTableRestoreTip.setColumnSelectionAllowed(false);
		jTableRestoreTip.setShowGrid(false);
		jTableRestoreTip.setBorder(null);
	}

	//------------------------------------------------ fillTable
	private void fillTable() {
		JTableRestoreTipModel model = new JTableRestoreTipModel();
		for (int i = 0; i < vContents.size(); i++) {
			// Each entry is split on commas into its fields.
			String [] rowContents = vContents.get(i).split(",");
			if (rowContents.length > 1)
			{
			}
			
		}
		return;
	} //eod

	//------------------------------------------------ adjustTable
	private void adjustTable() {
		int nPanelHight, nRowCount;
		final int HEADER_HIGHT = 25;
		final int SCROLL_PANE_BORDERS = 5;    
		final int LISTLINE_HIGHT = 30; // height of one row in pixels
		nRowCount = vContents.size();
		// Header plus one 30-pixel line per entry plus a border allowance; for 3 entries that is
		// 25 + 90 + 5 = 120, giving a 400 x 120 preferred size, where 400 equals the two fixed
		// 200-pixel table columns.
		nPanelHight = HEADER_HIGHT + nRowCount*LISTLINE_HIGHT + SCROLL_PANE_BORDERS;
		this.setPreferredSize(new Dimension(400, nPanelHight));
		
	} //eod
	
	//------------------------------------------------ getTipTable
	public JTableRestoreTip getTipTable()
	{
		return this.jTableRestoreTip;
	}
}
