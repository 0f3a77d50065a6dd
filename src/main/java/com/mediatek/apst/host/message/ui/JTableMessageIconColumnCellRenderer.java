package com.mediatek.apst.host.message.ui;

import com.mediatek.apst.host.util.CommonConstant;
import com.mediatek.apst.host.util.lang.LanguageBundle;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Renders the lock column. The value is the lock ImageIcon or null, and a new label is built on
 * every call, so no state carries between cells.
 */
public class JTableMessageIconColumnCellRenderer implements TableCellRenderer {
	/** 
	 *Get specific property Component
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		ImageIcon icon = (ImageIcon) value;
		JLabel lbl=new  JLabel();
		lbl.setIcon(icon);
    	lbl.setHorizontalAlignment(SwingConstants.CENTER);
    	lbl.setOpaque(true);
    	if(isSelected){
    		lbl.setBackground(table.getSelectionBackground());
    	}else if (row % 2 == 1) {// odd row, table background
			lbl.setBackground(table.getBackground());
		} else {// even row
			lbl.setBackground(CommonConstant.EVEN_COLOR);
		}
    	// No tooltip is set when the operation column's text contains this exact markup. The match
    	// is literal, including the empty FONT-FAMILY value and the word Edit.
    	if(!table.getValueAt(row, JTableMessage.COLUMN_OPERATE).toString().contains("&nbsp;&nbsp;<a href='messageEditor'><font style='FONT-SIZE: 12pt; COLOR: #00dd00; FONT-FAMILY:;'>Edit</font></a>")){
    	String tip;
    	// A non-null icon means the message is locked, so the tip offers unlocking.
    	if (null != icon) {
			tip = LanguageBundle.getBundle().getString(
					"Message_unlockTip");
		} else {
			tip = LanguageBundle.getBundle()
					.getString("Message_lockTip");
		}
    	lbl.setToolTipText(tip);
    	}
        return lbl;
	}

}
