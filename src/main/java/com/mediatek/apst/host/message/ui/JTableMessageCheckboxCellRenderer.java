/*
 * Renders a table cell as a new centred JCheckBox. The box is ticked when the value's text is
 * exactly "true", and it takes the table's selection background on selected rows and alternating
 * stripe colours on the others.
 */
package com.mediatek.apst.host.message.ui;

import com.mediatek.apst.host.util.CommonConstant;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class JTableMessageCheckboxCellRenderer extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        JCheckBox checkBox=new JCheckBox();
        if(value.toString().equals("true")){
            checkBox.setSelected(true);
        }else{
            checkBox.setSelected(false);
        }
        checkBox.setHorizontalAlignment(SwingConstants.CENTER);
        if (isSelected) {
            checkBox.setBackground(table.getSelectionBackground()); 
        }else{
            // Row indexes start at 0, so odd indexes such as 1 are the second, fourth and later
            // rows counted from 1, and these take EVEN_COLOR.
            if(row%2 == 1){
                checkBox.setBackground(CommonConstant.EVEN_COLOR);       
            }else{
                checkBox.setBackground(CommonConstant.ODD_COLOR);       
            }
        }
        return checkBox;
    }

}
