/*
 * Shows an undecorated, draggable confirmation dialog that lists, in a two-column table, what a
 * restore will clear and how much it will write, and records whether the user confirmed. The
 * constructor builds the widgets, centres the window, fills the table from comma-separated
 * entries, and then queues a resize of the table's scroll pane. The Confirm button sets isOK to
 * true, while Cancel and the close button set it to false, and each of them hides the window.
 * Callers read the choice through getConfirm or isOK once the dialog is hidden.
 */
package com.mediatek.apst.host.backup.util;

import com.mediatek.apst.host.backup.ui.JTableRestoreTip;
import com.mediatek.apst.host.backup.ui.JTableRestoreTipModel;
import com.mediatek.apst.host.util.lang.LanguageBundle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

public class JDialogRestoreConfirm extends JDialog {

	/** Creates new form JDialogRestoreConfirm */
	public JDialogRestoreConfirm(JDialog parent, boolean modal,
			Vector<String> vContents) {
		super(parent,modal);
		// This must run before the centring below, because pack() at its end gives the dialog the
		// size that getWidth and getHeight read.
		initComponents();
		Dimension sysSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Each offset is half of the space the screen leaves around the dialog; for example, a
		// packed width of 490 on a 1920-pixel screen gives x = 715.
		int DEFAULT_LOCATEX = (sysSize.width - getWidth()) / 2;
		int DEFAULT_LOCATEY = (sysSize.height - getHeight()) / 2;
		this.setLocation(DEFAULT_LOCATEX, DEFAULT_LOCATEY);
		// The field is set before the table is filled because adjustTable later reads its size to
		// compute the pane height.
		this.vecContents = vContents;
		setTableContent(vecContents);
		// The resize is queued on the event thread, so it runs only after the constructor has
		// returned and events queued before it have been handled.
		SwingUtilities.invokeLater(new Runnable() {   

            public void run() {  
            	adjustTable();  
            }  
               
        });
	}
	
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents(){
        jLabelIcon = new JLabel();
        jSeparator = new JSeparator();
        jLabelTitle = new JLabel();
        jButtonClose = new JButton();
        jLabelTitleBg = new JLabel();
        jButtonCancel = new JButton();
        jScrollPaneRestoreTip = new JScrollPane();
        jTableRestoreTip = new JTableRestoreTip();
        jButtonConfirm = new JButton();
        jLabelTip = new JLabel();
        jLabelBg = new JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // With no native title bar, the drawn title strip and the mouse handlers below supply
        // closing and moving.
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
        // Absolute layout places every child at fixed pixel bounds (x, y, width, height), so
        // moving one widget means editing its constraints here.
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabelIcon.setFont(new java.awt.Font("\u5fae\u8f6f\u96c5\u9ed1", java.awt.Font.PLAIN, 12));
        jLabelIcon.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelIcon.setIcon(new ImageIcon(getClass().getResource("/Resource/Common/MainIcon_24.png")));
        getContentPane().add(jLabelIcon, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 32, 32));
        getContentPane().add(jSeparator, new org.netbeans.lib.awtextra.AbsoluteConstraints(1, 32, 487, 2));

        jLabelTitle.setFont(new java.awt.Font("\u5fae\u8f6f\u96c5\u9ed1", java.awt.Font.BOLD, 14));
        jLabelTitle.setText(LanguageBundle.getBundle().getString("Backup_RestorePre_TipTitle"));
        getContentPane().add(jLabelTitle, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 0, 410, 32));

        jButtonClose.setFont(new java.awt.Font("\u5fae\u8f6f\u96c5\u9ed1", java.awt.Font.PLAIN, 12));
        jButtonClose.setIcon(new ImageIcon(getClass().getResource("/Resource/Common/CloseWindowN.png")));
        jButtonClose.setToolTipText(LanguageBundle.getBundle().getString("Close"));
        jButtonClose.setBorder(null);
        jButtonClose.setBorderPainted(false);
        jButtonClose.setContentAreaFilled(false);
        jButtonClose.setDisabledIcon(new ImageIcon(getClass().getResource("/Resource/Common/CloseWindowD.png")));
        jButtonClose.setFocusPainted(false);
        jButtonClose.setPressedIcon(new ImageIcon(getClass().getResource("/Resource/Common/CloseWindowP.png")));
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				jButtonCloseActionPerformed(evt);
			}
        });
        getContentPane().add(jButtonClose, new org.netbeans.lib.awtextra.AbsoluteConstraints(457, 0, 32, 32));

        // Swing paints components added earlier on top, so this strip, added after the title and
        // close button, shows behind them.
        jLabelTitleBg.setIcon(new ImageIcon(getClass().getResource("/Resource/Common/titleBg.png")));
        getContentPane().add(jLabelTitleBg, new org.netbeans.lib.awtextra.AbsoluteConstraints(1, 1, 487, 31));

        jButtonCancel.setDisabledIcon(new ImageIcon(getClass().getResource("/Resource/Common/Btn100D.png")));
        jButtonCancel.setPressedIcon(new ImageIcon(getClass().getResource("/Resource/Common/Btn100P.png")));
        jButtonCancel.setRolloverIcon(new ImageIcon(getClass().getResource("/Resource/Common/Btn100H.png")));
        jButtonCancel.setFont(new java.awt.Font("\u5fae\u8f6f\u96c5\u9ed1", java.awt.Font.PLAIN, 12));
        jButtonCancel.setText(LanguageBundle.getBundle().getString("Cancel"));
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonCancel, new org.netbeans.lib.awtextra.AbsoluteConstraints(290, 250, 100, 40));

        jScrollPaneRestoreTip.setViewportView(jTableRestoreTip);
        getContentPane().add(jScrollPaneRestoreTip, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 80, 380, 40));

        jButtonConfirm.setFont(new java.awt.Font("\u5fae\u8f6f\u96c5\u9ed1", java.awt.Font.PLAIN, 12));
        jButtonConfirm.setText(LanguageBundle.getBundle().getString("Confirm"));
        jButtonConfirm.setDisabledIcon(new ImageIcon(getClass().getResource("/Resource/Common/Btn100D.png")));
        jButtonConfirm.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonConfirm.setPressedIcon(new ImageIcon(getClass().getResource("/Resource/Common/Btn100P.png")));
        jButtonConfirm.setRolloverIcon(new ImageIcon(getClass().getResource("/Resource/Common/Btn100H.png")));
        jButtonConfirm.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonConfirmActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonConfirm, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 250, 102, 40));

        jLabelTip.setFont(new java.awt.Font("\u5fae\u8f6f\u96c5\u9ed1", java.awt.Font.PLAIN, 12));
        jLabelTip.setHorizontalAlignment(SwingConstants.LEFT);
        jLabelTip.setText(LanguageBundle.getBundle().getString("Backup_RestorePre_Tip"));
        jLabelTip.setVerticalAlignment(SwingConstants.TOP);
        jLabelTip.setHorizontalTextPosition(SwingConstants.CENTER);
        getContentPane().add(jLabelTip, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, 470, 30));

        // The full-size background is added last so that it lies beneath every other widget.
        jLabelBg.setFont(new java.awt.Font("\u5fae\u8f6f\u96c5\u9ed1", java.awt.Font.PLAIN, 12));
        jLabelBg.setIcon(new ImageIcon(getClass().getResource("/Resource/Common/DialogBg.png")));
        jLabelBg.setBorder(new LineBorder(new Color(0,0,0),1,true));
        jLabelBg.setOpaque(true);
        getContentPane().add(jLabelBg, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 490, 300));

        pack();
    }
	
	/**
	 * Closing through the title-bar button counts as a refusal, the same as Cancel.
	 */
	private void jButtonCloseActionPerformed(ActionEvent evt){
		isOK = false;
		hide();
	}
	
    /**
     * Hiding a modal dialog lets its blocking show call return, after which isOK holds true.
     */
    private void jButtonConfirmActionPerformed(java.awt.event.ActionEvent evt) {                                           
    	isOK = true;
    	hide();
    }                                          
                                             
    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {
    	isOK = false;
    	hide();
    }
    
    /**
     * The stored point is relative to the dialog and serves as the anchor for each following drag.
     */
    private void formMousePressed(java.awt.event.MouseEvent evt) {
        mMousePosition = evt.getPoint();
    }

    private void formMouseDragged(java.awt.event.MouseEvent evt) {
        // The null check skips drags until a press has stored an anchor; after that, the window
        // moves by the pointer's offset from the anchor, so a press at (100,10) and a drag
        // reported at (120,15) move it by (20,5).
        if (mMousePosition != null){
            Point location = this.getLocation();
            this.setLocation(location.x + (evt.getX() - mMousePosition.x),location.y + (evt.getY() - mMousePosition.y));
        } // end if
    }

	/**
	 * Every entry must contain a comma: the text before it fills the first column, the text after
	 * it fills the second, and any further fields are ignored, so "Contacts,12" becomes the row
	 * ("Contacts", "12").
	 */
	private void setTableContent(Vector<String> vContents){
		JTableRestoreTipModel mod = new JTableRestoreTipModel();
		String[] colNames = { LanguageBundle.getBundle().getString("Backup_DataToClear"),LanguageBundle.getBundle().getString("Backup_NumToWrite")};
		mod.setColumnName(colNames);
		for(int i = 0;i < vContents.size();i++){
			String[] rowData = vContents.get(i).split(",");
			mod.addRow(rowData[0],rowData[1]);
		}
		// The model is complete before it is handed to the table, so the table receives all rows
		// at once.
		jTableRestoreTip.setRestoreTipTableModel(mod);
	}
	
	/**
	 * The pane keeps the table's current width and grows in height with the row count, replacing
	 * the 40-pixel height set in initComponents.
	 */
	private void adjustTable(){
		int width = jTableRestoreTip.getWidth();
		// header height, 30 pixels per row, plus border
		int height = 25+30*vecContents.size()+2;
		jScrollPaneRestoreTip.setSize(new Dimension(width,height));
	}
	
	/**
	 * Returns false until Confirm is pressed, because isOK starts false.
	 */
	public boolean getConfirm(){
		return isOK;
	}
    
    /**
     * The constructor replaces this empty vector, and its size then sets the pane height in
     * adjustTable.
     */
    private Vector<String> vecContents = new Vector<String>();
    /**
     * Null until the first mouse press on the dialog.
     */
    private Point mMousePosition;
    private JButton jButtonCancel;
    private JButton jButtonClose;
    private JButton jButtonConfirm;
    private JLabel jLabelBg;
    private JLabel jLabelIcon;
    private JLabel jLabelTip;
    private JLabel jLabelTitle;
    private JLabel jLabelTitleBg;
    private JScrollPane jScrollPaneRestoreTip;
    private JSeparator jSeparator;
    private JTableRestoreTip jTableRestoreTip;
    
    /**
     * store the option user choose
     */
    public boolean isOK = false;
}
