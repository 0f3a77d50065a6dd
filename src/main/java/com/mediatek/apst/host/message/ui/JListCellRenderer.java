/*
 * Renders each list entry with the default label, using a plain 12-point font from
 * ConfigFile.getFont(). The label gets a tooltip with the entry's full text only when that text is
 * wider than 180 pixels in this font.
 */
package com.mediatek.apst.host.message.ui;

import com.mediatek.apst.host.util.config.ConfigFile;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * A JList cell renderer defining cell layout to display list items.
 */
public class JListCellRenderer extends DefaultListCellRenderer {
    private int STR_WIDTH = 180;

    @Override
    public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected, boolean cellHasFocus) {
        JLabel comp = (JLabel) super.getListCellRendererComponent(list, value,
                index, isSelected, cellHasFocus);
        comp.setAlignmentY(0.3f);
        Font font = new Font(ConfigFile.getFont(), Font.PLAIN, 12);
        comp.setFont(font);
        String str = value.toString();
        FontMetrics fm = comp.getFontMetrics(font);
        int nameWidth = fm.stringWidth(str);
        if (nameWidth > STR_WIDTH) {
            comp.setToolTipText(value.toString());
        } else {
            // DefaultListCellRenderer returns the same label for every cell, so the tooltip must
            // be cleared here; otherwise a long entry's tooltip would carry over to short ones.
            comp.setToolTipText(null);
        }
        return comp;
    }
}
