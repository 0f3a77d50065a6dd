/*
 * Shows a log of contact sync operations as a read-only, sortable five-column table of source
 * contact, target contact, direction, time and result, under a header strip with a title label and
 * a clear button. write2Log stamps each entry with the local time, turns the direction and result
 * keys into localized text, and passes the row to addTable. addTable appends the row, updates
 * syncCount and the empty-table label, and refreshes the title with the count. clear and the clear
 * button discard all rows by swapping in a fresh model and sorter and resetting the count and
 * labels.
 */
package com.mediatek.apst.host.datasync.contact;

import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.log.MyLogger;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.Collator;
import java.util.Calendar;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableRowSorter;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Panel laid out with absolute pixel positions on a fixed 698 by 540 area; tabModel, syncCount and
 * jLabelTableInfo must be kept in step whenever rows are added or cleared.
 */
public class JPanelOLSyncLog extends JPanel  {
	/**
	 * Member: model for tab model
	 */
	DefaultTableModel tabModel = null;
		
	/**
	 * Member: header for tab
	 */	
	JTableHeader tableHeader;
	
	/**
	 * Filled with five null entries in the constructor, one per table column.
	 */
	Vector<String> rowArray;	
	
	/**
	 * Member: title for tab
	 */	
	private String[] title;	
	
	/**
	 * Member: item sync count
	 */
	private int syncCount = 0;	
    /**
     * Row shading colours passed to the striped renderer in addTable; being public static and
     * non-final, a change here affects every instance.
     */
    public static Color EVEN_COLOR = new Color(228,228,228);
    public static Color ODD_COLOR = new Color(249, 249, 249);
	/**
	 * The table cols
	 */	
	private static final int COL_NAME = 1;
	private static final int COL_PHONE = 2;
	private static final int COL_EMAIL = 3;
	private static final int COL_ENTRY = 4;
		
	/**
	 * initComponents must run first because every widget used below is created there.
	 */
	public JPanelOLSyncLog() {
		initComponents();
		
		// With the table also non-opaque, the panel background shows through the empty viewport
		// area.
		jScrollPane1.getViewport().setOpaque(false);
		syncCount = 0;
		
		jLabelTableInfo.setVisible(true);
		
		// The order of these headers fixes the column order, so write2Log must add its values in
		// this same order.
		title=new String[] { LanguageBundle.getBundle().getString("Sync_LogOutlookContacts"),
								LanguageBundle.getBundle().getString("Sync_LogTargetContacts"),
								LanguageBundle.getBundle().getString("Sync_LogSyncDirection"),
								LanguageBundle.getBundle().getString("Sync_LogSyncTime"),
								LanguageBundle.getBundle().getString("Sync_LogSyncResult"),
								};			
				
		// If creating the model fails, the failure is only logged and construction goes on.
		try {
			tabModel = new DefaultTableModel((Object [][])null , title);
			
			rowArray=new Vector<String>();			
				rowArray.add(null);
				rowArray.add(null);
				rowArray.add(null);
				rowArray.add(null);
				rowArray.add(null);
				
			jTableLog.setModel(tabModel);		
		 
		 
		} catch (Exception e) {
			MyLogger.log(Level.INFO,"777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777777");
			
		} 
		
		

		// These fonts override the SYSTEM_FONT ones set in initComponents, so this must stay after
		// that call.
		jButtonClear.setFont(new java.awt.Font(ConfigFile.getFont(), java.awt.Font.PLAIN, 12));
		jLabelTitle.setFont(new java.awt.Font(ConfigFile.getFont(), java.awt.Font.PLAIN, 12));		
		jTableLog.setFont(new java.awt.Font(ConfigFile.getFont(), java.awt.Font.PLAIN, 12));			
		jLabelLogTitle.setFont(new java.awt.Font(ConfigFile.getFont(), java.awt.Font.PLAIN, 12));		
				
		jTableLog.setRowHeight(32);	
		
		// Sets only the header height to 25 pixels; the width is whatever the header reports at
		// this point.
		jTableLog.getTableHeader().setPreferredSize(new Dimension(jTableLog.getTableHeader().getWidth(), 25));
		
		// clear() swaps in a new model, and with autoCreateRowSorter on, the table then makes a
		// default sorter, so clear() attaches an equivalent sorter again after each swap.
		TableRowSorter sorter = new TableRowSorter(tabModel);
		
		// Column 1, the target contacts column, is ordered by locale-aware collation instead of
		// plain string comparison.
		Comparator comparatorName = Collator.getInstance(java.util.Locale.CHINA);
		sorter.setComparator(COL_NAME, comparatorName);
		
		jTableLog.setRowSorter(sorter);
		// Clicking the header of column 4, the result column, does not sort the rows.
		sorter.setSortable(COL_ENTRY, false);;
		
		this.setBackground(Color.white);
		
	}

	/** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jLabelTableInfo = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();

        // Sets a global look-and-feel default, so this table's header and any header created later
        // in the application use this font.
        UIManager.put("TableHeader.font", new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
	    // Overriding isCellEditable here blocks editing in every cell, whatever model is
	    // installed.
	    jTableLog = new javax.swing.JTable(){
		     @Override
		     public boolean isCellEditable(int row, int column) {
		         return false;
		     }
		};
		jButtonClear = new javax.swing.JButton();
		jLabelTitle = new javax.swing.JLabel();
		jLabelLogTitle = new JLabel();
		jLabel1 = new JLabel();

		setBackground(new java.awt.Color(255, 255, 255));
		setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12)); 
		setMaximumSize(new java.awt.Dimension(698, 540));
		setMinimumSize(new java.awt.Dimension(698, 540));
		setOpaque(false);
		setPreferredSize(new java.awt.Dimension(698, 540));
		setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		jLabelTableInfo.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 14)); 
		jLabelTableInfo.setForeground(new java.awt.Color(0, 102, 102));
		jLabelTableInfo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabelTableInfo.setText(LanguageBundle.getBundle().getString("EmptyTable"));
	
		// Added before the scroll pane, so it has a lower index and is painted on top of the table
		// area while visible.
		add(jLabelTableInfo, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 70, 200, 24));

		jScrollPane1.setBorder(null);
		jScrollPane1.setViewportBorder(javax.swing.BorderFactory.createEmptyBorder(1,1,1,1));
	 
		
		jScrollPane1.setOpaque(false);
		jTableLog.setAutoCreateRowSorter(true);
		jTableLog.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12)); 
		// The constructor replaces this model with one that uses localized headers, so these
		// column classes and edit flags apply only until then.
		jTableLog.setModel(new javax.swing.table.DefaultTableModel(
			new Object [][] {

			},
			new String [] {
				"Outlook", "Target", "Direction", "Time", "Result"
			}
		) {
			Class[] types = new Class [] {
				java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.Object.class
			};
			boolean[] canEdit = new boolean [] {
				false, false, false, false, false
			};
			
			public Class getColumnClass(int columnIndex) {
				return types [columnIndex];
			}

			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return canEdit [columnIndex];
			}
		});
		jTableLog.setAlignmentY(0.1F);
		jTableLog.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
		jTableLog.setOpaque(false);
		jTableLog.getTableHeader().setReorderingAllowed(false);
		jScrollPane1.setViewportView(jTableLog);
		jTableLog.getColumnModel().getColumn(0).setResizable(false);
		jTableLog.getColumnModel().getColumn(1).setResizable(false);
		jTableLog.getColumnModel().getColumn(2).setResizable(false);
		jTableLog.getColumnModel().getColumn(3).setResizable(false);
		jTableLog.getColumnModel().getColumn(4).setResizable(false);

		// Starts at y 42, just under the 40-pixel header background strip.
		add(jScrollPane1, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 42, 698, 498));


		jButtonClear.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12)); 
		// Each icon path must exist on the classpath; a missing resource gives a null URL, which
		// the ImageIcon constructor rejects.
		jButtonClear.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/SyncOutlook/DeleteN.png")));
		jButtonClear.setToolTipText(LanguageBundle.getBundle().getString("Sync_LogClear"));
		jButtonClear.setBorder(null);
		jButtonClear.setBorderPainted(false);
		jButtonClear.setContentAreaFilled(false);
		jButtonClear.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/SyncOutlook/DeleteD.png")));
		jButtonClear.setFocusPainted(false);
		jButtonClear.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		jButtonClear.setMaximumSize(new java.awt.Dimension(65, 41));
		jButtonClear.setMinimumSize(new java.awt.Dimension(65, 41));
		jButtonClear.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/SyncOutlook/DeleteP.png")));
		jButtonClear.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/SyncOutlook/DeleteH.png")));
		jButtonClear.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonClearActionPerformed(evt);
			}
		});

		// Positioned at the right end of the header strip, to the right of the title label.
		add(jButtonClear, new org.netbeans.lib.awtextra.AbsoluteConstraints(655, 3, 35, 35));

		jLabelTitle.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
		jLabelTitle.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabelTitle.setText(LanguageBundle.getBundle().getString("Sync_LogTextNoSync"));
		jLabelTitle.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);

		add(jLabelTitle, new org.netbeans.lib.awtextra.AbsoluteConstraints(105, 10, 490, 21));
		
		jLabelLogTitle.setText(LanguageBundle.getBundle().getString("Sync_LogWindow"));
		add(jLabelLogTitle, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 90, -1));
		
		jLabel1.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12)); 
		jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/MenuBg.png"))); 
		// Added last, so the background image lies beneath the title label and the button that
		// overlap it.
		add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 698, 40));
		
    }       
                          	
	/**
	 * Drops every row by installing a new empty model with the same localized headers, then
	 * rebuilds the sorter, since a sorter is bound to the model it was built with.
	 */
	public void clear(){
		setLogTitle("Sync_PressSyncBtnToStart");
		syncCount = 0;
		jLabelTableInfo.setVisible(true);
		tabModel = new DefaultTableModel((Object [][])null , title);
		jTableLog.setModel(tabModel);
		TableRowSorter sorter = new TableRowSorter(tabModel);
		sorter.setComparator(COL_NAME, Collator.getInstance(java.util.Locale.CHINA));
		jTableLog.setRowSorter(sorter);
		sorter.setSortable(COL_ENTRY, false);
	}
	private void jButtonClearActionPerformed(java.awt.event.ActionEvent evt) {
		clear();
	}
	
	/**
	 * Expects a vector whose values follow the header order; a shorter vector is padded by
	 * DefaultTableModel and a longer one is cut to the column count.
	 */
	public void addTable(Vector<String> vector)
	{
		try {
			tabModel.addRow(vector);
			
			// After a successful addRow the count is at least 1, so the empty-table label is
			// hidden; the zero branch would only matter if the row count could drop to zero here.
			syncCount = tabModel.getRowCount();
			if (syncCount == 0) {
				jLabelTableInfo.setVisible(true);
			}else {
				jLabelTableInfo.setVisible(false);
			}

		} catch (Exception ex) {
			Logger.getLogger(JPanelOLSyncLog.class.getName()).log(Level.SEVERE, null, ex);
		}
		
		// The striped renderer is installed again after each row, using the two class colours with
		// black text.
		JTableContactStripedCellRendererOLKSync.installInTable(jTableLog,  
				EVEN_COLOR, Color.BLACK,
				ODD_COLOR, Color.BLACK
		);		
		
		// The title becomes the localized items-count text, a space and the row count, for example
		// "<text> 3" after three rows.
		setLogTitleCount("Sync_ItemsCount");
	}
	
	/**
	 * olName and tarName go into the table as given, while direction and result are bundle keys
	 * replaced by their localized text.
	 */
	public void write2Log(String olName, String tarName, String direction, String result) {				
		long nowTime=System.currentTimeMillis();
		Calendar todaysDate =new GregorianCalendar();
		 int year=todaysDate.get(Calendar.YEAR);
		int month=todaysDate.get(Calendar.MONTH)+1;//note that January is zero
		int day=todaysDate.get(Calendar.DAY_OF_MONTH);
		int hourOfDay=todaysDate.get(Calendar.HOUR_OF_DAY);
		int hour=todaysDate.get(Calendar.HOUR);
		int minute=todaysDate.get(Calendar.MINUTE);
		int second=todaysDate.get(Calendar.SECOND);
		
		nowTime=System.currentTimeMillis();		
		String time = new String();
		String strMonth = new String();
		String strDay = new String();
		String strHourOfDay = new String();
		String strMinute = new String();
		String strSecond = new String();
		
		// Each field below 10 gets a leading zero, so month 3 becomes "03" and minute 7 becomes
		// "07", while 14 stays "14".
		if(month < 10){
			strMonth = "0"+month;
		}else{
			strMonth = ""+month;

		}
		
		if(day < 10){
			strDay = "0"+day;
		}else{
			strDay = ""+day;

		}
		
		if(hourOfDay < 10){
			strHourOfDay = "0"+hourOfDay;
		}else{
			strHourOfDay = ""+hourOfDay;

		}
		
		if(minute < 10){
			strMinute = "0"+minute;
		}else{
			strMinute = ""+minute;

		}
		
		if(second < 10){
			strSecond = "0"+second;
		}else{
			strSecond = ""+second;

		}
		
		// Produces year-month-day, two spaces, then 24-hour hours:minutes:seconds; the year is not
		// padded.
		time =	year+"-"+strMonth+"-"+strDay
				+"  "+strHourOfDay+":"+strMinute+":"+strSecond;
		
		Vector<String> vectorLog = new Vector<String>();
		vectorLog.add(olName);
		vectorLog.add(tarName);
	
		vectorLog.add(LanguageBundle.getBundle().getString(direction));
		vectorLog.add(time);		
		
		vectorLog.add(LanguageBundle.getBundle().getString(result));
	
		addTable(vectorLog);

	}

	/**
	 * The argument is a bundle key, not display text.
	 */
	void setLogTitle(String title) {
		jLabelTitle.setText(LanguageBundle.getBundle().getString(title));
	}

	/**
	 * Uses the current syncCount, so it shows the right count only after syncCount has been
	 * updated.
	 */
	void setLogTitleCount(String title) {
		jLabelTitle.setText(LanguageBundle.getBundle().getString(title)+" "+syncCount);
	}

	private javax.swing.JScrollPane jScrollPane1;

	private javax.swing.JLabel jLabelTableInfo;
	
	private javax.swing.JButton jButtonClear;
	
	private javax.swing.JTable jTableLog;	

	private JLabel jLabelTitle;
	private javax.swing.JLabel jLabelLogTitle;
	private javax.swing.JLabel jLabel1;


}
