/*
 * Shows the restore files as a single-choice radio list inside a panel and tracks which one the
 * user picked. One RadioButtonCellRenderer instance both paints every row and listens to the
 * list's mouse events. Press, drag, move and exit update its pressed and hover rows for painting,
 * while release and click pick a row. A pick replaces model elements with new RestoreFileData
 * objects whose selected flag is true for the picked row and false for the previous one. The row
 * is also stored in mSelectedIndex, which getSelectedIndex reports instead of the JList's own
 * selection.
 */
package com.mediatek.apst.host.backup.ui;

import com.mediatek.apst.host.backup.data.RestoreFileData;
import com.mediatek.apst.host.util.config.ConfigFile;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.ListCellRenderer;

public class JListRestoreFile extends JPanel {
    
    private static final long serialVersionUID = 1L;
    
    private JList mFileList;
    /**
     * Stays -1 until the user picks a row; only the renderer's mouse handlers or setSelectedIndex
     * change it.
     */
    private int mSelectedIndex = -1;
    
    /**
     * Initialize with list data.
     * 
     * @param listData the restore files to show
     */
    @SuppressWarnings("unchecked")
    public JListRestoreFile(ArrayList<RestoreFileData> listData) {
        super(new GridLayout(1, 1));
        DefaultListModel listModel = new DefaultListModel();
        mFileList = new JList(listModel) {
            private static final long serialVersionUID = 1L;
            @Override
            public void updateUI() {
                // Clearing the colors before super.updateUI lets the look and feel install its
                // defaults, since it replaces only colors that are null or UIResource.
                setForeground(null);
                setBackground(null);
                setSelectionForeground(null);
                setSelectionBackground(null);
                super.updateUI();
            }
        };
        Font font = new Font(ConfigFile.getFont(), Font.PLAIN, 12);
        // a rendererer that is both JRadioButton and ListCellRenderer
        RadioButtonCellRenderer renderer = new RadioButtonCellRenderer();
        renderer.setFont(font);
        // Set after construction, so it overrides the background installed by updateUI.
        mFileList.setBackground(Color.white);
        mFileList.setCellRenderer(renderer);
        // add the renderer as a mouse listener
        mFileList.addMouseListener(renderer);
        mFileList.addMouseMotionListener(renderer);
        // Fixed height: every row is 40 pixels, whatever the renderer's preferred size.
        mFileList.setFixedCellHeight(40);
        // Rows keep the order of listData, and each row's radio state comes from that element's
        // selected flag.
        for (RestoreFileData data : listData) {
            listModel.addElement(data);
        }
        add(mFileList);
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.mSelectedIndex = selectedIndex;
    }
    
    private class RadioButtonCellRenderer extends JRadioButton implements
            ListCellRenderer, MouseListener, MouseMotionListener {
        private static final long serialVersionUID = 1L;

        /**
         * Row under the pointer for the hover look; -1 when there is none.
         */
        private int               rollOverRowIndex = -1;
        /**
         * The pressed row for painting; -3 matches no row and is not -1.
         */
        private int               pressedRowIndex  = -3;
        
        /*
         * (non-Javadoc)
         * 
         * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent
         * )
         */
        @Override
        public void mouseExited(MouseEvent e) {
            // Leaving the list clears the hover highlight.
            rollOverRowIndex = -1;
            JList c = (JList) e.getSource();
            c.repaint();
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            System.out.println("mouseClicked");
            // Only the left button picks a row.
            if (e.getButton() == MouseEvent.BUTTON1) {
                JList t = (JList) e.getComponent();
                DefaultListModel modelList = (DefaultListModel) t
                        .getModel();
                Point p = e.getPoint();
                // locationToIndex returns the nearest row, so a click in the empty area below the
                // last row would map to that row; the bounds check turns it into -1.
                int index = t.locationToIndex(p);
                if (index == t.getLastVisibleIndex()) {
                    if (t.getLastVisibleIndex() == -1) {
                        index = -1;
                    } else {
                        Rectangle rec = t.getCellBounds(
                                t.getLastVisibleIndex(),
                                t.getLastVisibleIndex());
                        if (!rec.contains(p)) {
                        	index = -1;
                        }
                    }
                }    
                System.out.println("mouseClicked SelectedIndex is "
                        + index);
                // A click to the right of the drawn radio and text also counts as no row.
                index = withinDrawnWidth(t, index, p);
                if(index !=-1)
                {
                    JListRestoreFile.this.setSelectedIndex(index);
                }
                RestoreFileData fileData = null ;
                if(index !=-1) {
                    fileData = (RestoreFileData)modelList.get(index);
                }
                // The previous pick is cleared only when a different valid row is picked, by
                // replacing its element with an unselected copy.
                if (preSelectedIndex!=-1
                        && preSelectedIndex!=index
                        && index !=-1) {
                    RestoreFileData preFileData = (RestoreFileData)modelList.get(preSelectedIndex);
                    System.out.println("mouseClicked preSelectedIndex is "
                            + preSelectedIndex);
                    modelList.set(preSelectedIndex, new RestoreFileData(preFileData.fileName, preFileData.fileTime,false));      
                }
                if (fileData != null) {
                    Component c = t.getCellRenderer()
                            .getListCellRendererComponent(t, fileData, index, false,
                                    false);
                    Dimension d = c.getPreferredSize();
                    if (d.width >= p.x) {
                        // The new selected element replaces the old one; DefaultListModel.set
                        // fires a change, so the row repaints with its radio checked.
                        modelList.set(index, new RestoreFileData(fileData.fileName, fileData.fileTime,true));
                        t.repaint();
                        t.repaint(t.getCellBounds(index, index));
                    }
                    // Remembered so the next pick can clear this row.
                    preSelectedIndex = index;
                }
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
         */
        @Override
        public void mouseEntered(MouseEvent e) {
        }

        /**
         * Row where the left button went down; during a drag, the pressed look holds only over
         * this row.
         */
        private int pressStartIndex = -1;

        @Override
        public void mousePressed(MouseEvent e) {
            System.out.println("mousePressed");
            if (e.getButton() == MouseEvent.BUTTON1) {
                JList c = (JList) e.getSource();
                // Repaints only when the pressed row changes.
                int row = c.locationToIndex(e.getPoint());
                pressStartIndex = row;
                if (row != pressedRowIndex) {
                    pressedRowIndex = row;
                    c.repaint();
                }
            }
        }

        /** Returns index, or -1 when p lies right of the drawn radio and text of that row. */
        private int withinDrawnWidth(JList t, int index, Point p) {
            // Measures the row's drawn width by rendering its element. Example: a width of 180
            // with a click at x 250 gives -1, and a click at x 120 keeps the index.
            if (index != -1 && t.getCellRenderer().getListCellRendererComponent(t,
                    t.getModel().getElementAt(index), index, false, false)
                    .getPreferredSize().width < p.x) {
                return -1;
            }
            return index;
        }

        /**
         * Last row picked by a release or click; -1 before the first pick.
         */
        private int preSelectedIndex  = -1 ;
        /*
         * (non-Javadoc)
         * 
         * @see
         * java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
         */
        @Override
        public void mouseReleased(MouseEvent e) {
            System.out.println("mouseReleased");
            // Release ends any press, so the pressed look is gone on the next repaint.
            pressedRowIndex = -1;
            pressStartIndex = -1;
            // Same picking steps as mouseClicked. A plain click runs them twice, on release and
            // then on click; the second pass finds preSelectedIndex already equal to the row, so
            // nothing else is cleared.
            if (e.getButton() == MouseEvent.BUTTON1) {
                JList t = (JList) e.getComponent();
                DefaultListModel modelList = (DefaultListModel) t
                        .getModel();
                Point p = e.getPoint();
                int index = t.locationToIndex(p);
                if (index == t.getLastVisibleIndex()) {
                    if (t.getLastVisibleIndex() == -1) {
                        index = -1;
                    } else {
                        Rectangle rec = t.getCellBounds(
                                t.getLastVisibleIndex(),
                                t.getLastVisibleIndex());
                        if (!rec.contains(p)) {
                        	index = -1;
                        }
                    }
                }  
                System.out.println("mouseReleased SelectedIndex is "
                        + index);
                index = withinDrawnWidth(t, index, p);
                if(index !=-1)
                {
                    JListRestoreFile.this.setSelectedIndex(index);
                }
                RestoreFileData fileData = null ;
                if(index !=-1) {
                    fileData = (RestoreFileData)modelList.get(index);
                }
                if (preSelectedIndex!=-1
                        && preSelectedIndex!=index
                        && index !=-1) {
                    RestoreFileData preFileData = (RestoreFileData)modelList.get(preSelectedIndex);
                    System.out.println("mouseReleased preSelectedIndex is "
                            + preSelectedIndex);
                    modelList.set(preSelectedIndex, new RestoreFileData(preFileData.fileName, preFileData.fileTime,false));    
                }
                if (fileData != null) {
                    Component c = t.getCellRenderer()
                            .getListCellRendererComponent(t, fileData, index, false,
                                    false);
                    Dimension d = c.getPreferredSize();
                    if (d.width >= p.x) {
                        modelList.set(index, new RestoreFileData(fileData.fileName, fileData.fileTime,true));
                        t.repaint();
                        t.repaint(t.getCellBounds(index, index));
                    }
                    preSelectedIndex = index;
                }
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.
         * MouseEvent)
         */
        @Override
        public void mouseDragged(MouseEvent e) {
            System.out.println("mouseDragged");
            JList c = (JList) e.getSource();
            int row = c.locationToIndex(e.getPoint());
            // Moving off the hovered row drops the hover look. The pressed look holds only while
            // the pointer is over the row where the press began.
            if (row != rollOverRowIndex) {
                rollOverRowIndex = -1;
            }
            if (row != pressedRowIndex) {
                pressedRowIndex = -1;
            }
            if (row == pressStartIndex) {
                pressedRowIndex = row;
            }
            c.repaint();
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.
         * MouseEvent)
         */
        @Override
        public void mouseMoved(MouseEvent e) {
            JList c = (JList) e.getSource();
            int row = c.locationToIndex(e.getPoint());
            // Repaints only when the hovered row changes.
            if (row != rollOverRowIndex) {
                rollOverRowIndex = row;
                c.repaint();
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing
         * .JList, java.lang.Object, int, boolean, boolean)
         */
        @Override
        public Component getListCellRendererComponent(JList list, Object value,
                int index, boolean isSelected, boolean cellHasFocus) {
            // Opaque, so the chosen background fills the whole row.
            setOpaque(true);
            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }
            if (value instanceof RestoreFileData) {
                // The checked state comes from the element's flag, not from the JList selection.
                setSelected(((RestoreFileData) value).selected);
                // The pressed row is drawn armed and pressed; every other row is drawn plain, with
                // a hover look only under the pointer.
                if (index == pressedRowIndex) {
                    getModel().setArmed(true);
                    getModel().setPressed(true);
                } else {
                    getModel().setRollover(index == rollOverRowIndex);
                    getModel().setArmed(false);
                    getModel().setPressed(false);
                }
            }
            // The row text is the element's toString.
            setText(value.toString());
            return this;
        }
    }

    public JList getFileList() {
        return mFileList;
    }

    public void setFileList(JList mFileList) {
        this.mFileList = mFileList;
    }
}
