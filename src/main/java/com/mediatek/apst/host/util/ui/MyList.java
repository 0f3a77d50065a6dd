/*
 * Provides a JList that refuses a selection whose lead is the last visible row and clears the
 * selection instead, unless the doSelectedLastIndex flag is set. The list registers itself as its
 * own mouse listener. A press inside the last visible cell raises the flag, selects that row,
 * refreshes the UI and lowers the flag again. All other mouse events are ignored.
 */
package com.mediatek.apst.host.util.ui;

import com.mediatek.apst.host.util.log.MyLogger;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.logging.Level;

import javax.swing.JList;

public class MyList extends JList implements MouseListener{
    /**
     * Set to true only during mousePressed, to let a selection of the last visible row through
     * setSelectionInterval.
     */
    private boolean doSelectedLastIndex = false;

    public MyList() {
        super();
        this.addMouseListener(this);
    }

    @Override
    public void setSelectionInterval(int anchor, int lead) {

        // With the flag down, any interval ending on the last visible row, for example from the
        // keyboard, is replaced by -1, -1.
        if(lead == getLastVisibleIndex() && !doSelectedLastIndex) {
            MyLogger.log(Level.INFO, "选中空白处，不进行处理");
            super.setSelectionInterval(-1, -1);
        }
        else {
            MyLogger.log(Level.INFO, "选中最后一项");
            super.setSelectionInterval(anchor, lead);
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {

    }

    @Override
    public void mousePressed(MouseEvent e) {
        Point clickPoint = e.getPoint();
        // getLastVisibleIndex is -1 for an empty list, and getCellBounds then returns null, which
        // the null check handles.
        Rectangle rec = this.getCellBounds(getLastVisibleIndex(), getLastVisibleIndex());
        if(rec != null && rec.contains(clickPoint)) {
            // The flag is raised only around this selection, so a setSelectionInterval call made
            // meanwhile selects the last row. It is lowered right after.
            doSelectedLastIndex = true;
            this.setSelectedIndex(getLastVisibleIndex());
            updateUI();
            doSelectedLastIndex = false;
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        
    }

    @Override
    public void mouseExited(MouseEvent e) {
        
    }
}
