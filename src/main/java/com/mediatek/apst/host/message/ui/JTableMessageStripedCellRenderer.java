package com.mediatek.apst.host.message.ui;

import com.mediatek.apst.host.message.MessageManager;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.util.entity.message.Message;
import com.mediatek.apst.util.entity.message.Mms;
import com.mediatek.apst.util.entity.message.Sms;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Sets rows alternate color
 */
public class JTableMessageStripedCellRenderer implements TableCellRenderer{
	
	/**
	 * Per-call flags kept in fields and reset at the top of each call. One instance may serve
	 * several columns.
	 */
	private boolean boldFlag = false;
	private boolean colorFlag = false;
	/**
	 * Must be set before any JTableMessage is rendered; the lookups below call it without a null
	 * check.
	 */
	private static MessageManager manager;

	// Target TableCellRenderer
	private TableCellRenderer targetRenderer;
	// stripe color and selected foreground color
	private Color evenBack,evenFore;
	/**
	 * setColor leaves both foreground fields as given to the constructor; the status color of the
	 * current message row is kept in rowFore.
	 */
	private Color oddBack,oddFore;
	// foreground chosen by setColor for the row being rendered, or null
	private Color rowFore;

	/**
	 * Constructor
	 * 
	 * @param targetRenderer
	 *            TableCellRenderer that will be striped
	 * @param evenBack
	 * @param oddBack
	 */
	public JTableMessageStripedCellRenderer(TableCellRenderer targetRenderer, 
			Color evenBack, Color evenFore, 
			Color oddBack, Color oddFore) {
		this.targetRenderer = targetRenderer;
		this.evenBack = evenBack;
		this.evenFore = evenFore;
		this.oddBack = oddBack;
		this.oddFore = oddFore;
	}
	
	public static void setManager(MessageManager messageManager) {
		manager = messageManager;
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		/*
		 * everything is default per row and column except, when not selected,
		 * use stripe color.
		 */
		JLabel label = new JLabel(); 
		colorFlag = false;
		boldFlag = false;
		rowFore = null;
		TableCellRenderer renderer = targetRenderer;
		// A null target is the shared instance from installInTable. It takes the table's default
		// renderer for the column class.
		if (renderer == null)
			renderer = table.getDefaultRenderer(table.getColumnClass(column));
		
		Component comp = renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// If the component is not a JLabel, the tooltip below goes to a detached label and is
		// never shown.
		if (comp instanceof JLabel) {
			label = (JLabel) comp;
		}
		String colorTip = null;
		if( table instanceof JTableMessage ){
			// COLUMN_MESSAGEID holds the message id, COLUMN_TYPE the message type (1 = SMS, 2 = MMS)
			long mid = (Long) table.getValueAt(row, JTableMessage.COLUMN_MESSAGEID);
			// The id column must hold a Long and the type column an Integer, as the model builds them.
			int messageType = (Integer) table.getValueAt(row, JTableMessage.COLUMN_TYPE);
			if(1 == messageType){
				Sms message=manager.getMessage(mid);
				if(message!=null)
				{
				 if(message.getId()==mid )
	                {
	                    // Box 5 is drawn dark red and boxes 4 and 6 purple, each with a tip. Other
	                    // boxes get white when selected, black otherwise.
	                    if (message.getBox() == Message.BOX_FAILED)// is fail SMS
	                    {
	                        setColor(new Color(0xbb0000));
	                        colorFlag = true;
	                        colorTip = LanguageBundle.getBundle().getString(
	    					"Message_colorTipRed");
	                    }
	                    else if (message.getBox() == Message.BOX_OUTBOX
							|| message.getBox() == Message.BOX_QUEUED)
	                    {
	                        setColor(new Color(0x800080));
	                        colorFlag = true;
	                        colorTip = LanguageBundle.getBundle().getString(
								"Message_colorTipPurple");
	                    } else {
	                    	if(isSelected ){
								setColor(Color.WHITE);
							} else {
								setColor(Color.BLACK);
							}
	                    }
	                }
	                // Bold only for unread messages that are not outgoing.
	                if (!Message.isOutGoing(message.getBox()))
	                {
	                    if (!message.isRead())
	                    {
	                        boldFlag = true;
	                    }
	                    else
	                    {
	                        boldFlag = false;
	                    }
	                }else{
	                	boldFlag = false;
	                }
	                // Check box and lock columns keep their own tips. A null tip clears any
	                // earlier one.
	                if(column > JTableMessage.COLUMN_LOCK){
		                label.setToolTipText(colorTip);
	                }
	                if (boldFlag)
	                {
	    				comp.setFont(new Font(comp.getFont().getName(), Font.BOLD,
	    						comp.getFont().getSize()));
	                }
	                // Keeps the red or purple status color on a selected row. The stripe block
	                // below is skipped for selected rows.
	                if (isSelected && colorFlag)
	                {
	    				comp.setForeground(rowFore);
	                }
				}
			}else if(2 == messageType){
				Mms message=manager.getMulMessage(mid);
				if(message!=null)
				{
	                if(message.getId()==mid)
	                {
	                    if (message.getBox() == Message.BOX_FAILED)// is fail Mms
	                    {
	                        setColor(new Color(0xbb0000));
	                        colorFlag = true;
	                        colorTip = LanguageBundle.getBundle().getString(
	    					"Message_colorTipRed");
	                    }
	                    else if (message.getBox() == Message.BOX_OUTBOX
							|| message.getBox() == Message.BOX_QUEUED)
	                    {
	                        setColor(new Color(0x800080));
	                        colorFlag = true;
	                        colorTip = LanguageBundle.getBundle().getString(
								"Message_colorTipPurple");
	                    } else {
	                    	if(isSelected ){
								setColor(Color.WHITE);
							} else {
								setColor(Color.BLACK);
							}
	                    }
	                }
	                if (!Message.isOutGoing(message.getBox()))
	                {
	                    if (!message.isRead())
	                    {
	                        boldFlag = true;
	                    }
	                    else
	                    {
	                        boldFlag = false;
	                    }
	                }else{
	                	boldFlag = false;
	                }
	                if(column > JTableMessage.COLUMN_LOCK){
		                // add message tip info 
		                label.setToolTipText(colorTip);
	                }
	                // reset message text format
	                if (boldFlag)
	                {
	    				comp.setFont(new Font(comp.getFont().getName(), Font.BOLD,
	    						comp.getFont().getSize()));
	                }
	                // reset selected color
	                if (isSelected && colorFlag)
	                {
	    				comp.setForeground(rowFore);
	                }
				}
			}
		}
		
		if (!isSelected) {
			// Even rows, counted from 0, take the even colors.
			if ((row & 1) == 0) {
				comp.setBackground(evenBack != null ? evenBack : table
						.getBackground());
				// Uses the color setColor stored for this message row, else the configured color,
				// or the table color when that is null.
				comp.setForeground(rowFore != null ? rowFore : evenFore != null ? evenFore : table
						.getForeground());
			} else {
				comp.setBackground(oddBack != null ? oddBack : table
						.getBackground());
				comp.setForeground(rowFore != null ? rowFore : oddFore != null ? oddFore : table
						.getForeground());
			}
		}

		return comp;
	}
	
	private void setColor(Color color){
		rowFore = color;
	}

	/**
	 * Installs a striped renderer for all columns in "table".
	 * 
	 * @param table
	 * @param evenBack
	 * @param oddBack
	 */
	public static void installInTable(JTable table,
			Color evenBack, Color evenFore,
			Color oddBack, Color oddFore) {
		// Columns with their own renderer are wrapped one by one. The rest share a single instance
		// that resolves the default renderer per column class.
		JTableMessageStripedCellRenderer sharedInstance = null;

		// Only columns present now are wrapped; columns added later keep their plain renderers.
		int columns = table.getColumnCount();
		for (int i = 0; i < columns; ++i) {
			TableColumn col = table.getColumnModel().getColumn(i);
			TableCellRenderer targetRenderer = col.getCellRenderer();
			if (targetRenderer != null) {
				col.setCellRenderer(new JTableMessageStripedCellRenderer(targetRenderer,
						evenBack, evenFore , oddBack, oddFore));
			} else {
				// no explicit renderer set
				if (sharedInstance == null) {
					sharedInstance = new JTableMessageStripedCellRenderer(null, evenBack, evenFore , oddBack, oddFore);
				}
				col.setCellRenderer(sharedInstance);
			}
		}
	}
	
}
