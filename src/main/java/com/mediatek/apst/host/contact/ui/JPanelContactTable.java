/*
 * Wraps a JTableContact in a transparent scroll pane and routes user input on it to the owning
 * ContactView. The constructor builds the layout in initComponents first, then initContactTable
 * restyles the table and attaches listeners, so its settings win (row height 30 replaces 18). A
 * double left-click on a row outside column 0, or Enter, calls the view's editDetailContact. Space
 * flips the check mark of the selected row through the table's model-indexed isRowChecked and
 * setRowChecked. The table's "Selected" property changes are forwarded to the view's
 * setTableSelectAll.
 */
package com.mediatek.apst.host.contact.ui;

import com.mediatek.apst.host.contact.ContactView;
import com.mediatek.apst.host.util.config.ConfigFile;

import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;

public class JPanelContactTable extends javax.swing.JPanel {

    /**
     * View that receives edit and select-all requests; it is set once in the constructor and used
     * without a null check.
     */
    private ContactView parentView;

    public JPanelContactTable(ContactView parent) {
        parentView = parent;
        // initComponents must run first because initContactTable configures the components it
        // creates.
        initComponents();
        initContactTable();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPaneTableContacts = new javax.swing.JScrollPane();
        jTableContacts = new com.mediatek.apst.host.contact.ui.JTableContact();

        setOpaque(false);
        setPreferredSize(new java.awt.Dimension(698, 480));

        jScrollPaneTableContacts.setOpaque(false);
        jScrollPaneTableContacts.getViewport().setOpaque(false);

        jTableContacts.setRowHeight(18);
        jTableContacts.setOpaque(false);
        jTableContacts.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jScrollPaneTableContacts.setViewportView(jTableContacts);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPaneTableContacts, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 698, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPaneTableContacts, javax.swing.GroupLayout.DEFAULT_SIZE, 480, Short.MAX_VALUE)
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Runs after initComponents and overrides some of its table settings, then wires mouse, key
     * and property listeners to parentView.
     */
    private void initContactTable() {
        jScrollPaneTableContacts.setBorder(null);
        jScrollPaneTableContacts.setViewportBorder(
                BorderFactory.createEmptyBorder(1,1,1,1));
        jScrollPaneTableContacts.setWheelScrollingEnabled(true);

        // Replaces the height of 18 set in initComponents.
        jTableContacts.setRowHeight(30);
        jTableContacts.setFillsViewportHeight(true);
        jTableContacts.setFont(new java.awt.Font(ConfigFile.getFont(), Font.PLAIN, 14));
        jTableContacts.setFocusable(true);
        jTableContacts.setOpaque(false);
        jTableContacts.setRowSelectionAllowed(true);
        jTableContacts.setColumnSelectionAllowed(false);
        jTableContacts.setShowGrid(false);
        jTableContacts.setBorder(null);

        this.jTableContacts.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {

                // Only a left-button double-click opens the editor; single clicks and other
                // buttons fall through to normal selection.
                if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1) {
                    int indexRow = jTableContacts.rowAtPoint(e.getPoint());
                    // rowAtPoint gives -1 for a point outside any row, such as the empty area that
                    // fillsViewportHeight makes clickable below the last row.
                    if (indexRow < 0 || indexRow >= jTableContacts.getRowCount()) {
                        return;
                    }

                    // The column comes from the table's selection rather than the click point; -1
                    // (nothing selected) or 0 (the checkbox column) stops here, so double-clicking
                    // a checkbox never opens the editor.
                    int indexCol = jTableContacts.getSelectedColumn();
					if (indexCol <= 0) {
						return;
					} 
                    parentView.editDetailContact(); // double click to edit one contact
                }
            }
        });
        
        jTableContacts.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                // Consuming the event keeps JTable's own Enter binding from moving the selection,
                // because key bindings run only when listeners leave the event unconsumed.
                if ((KeyEvent.VK_ENTER == e.getKeyCode())) {    //Enter key pressed
                    if(jTableContacts.getRowCount() > 0) {
                        parentView.editDetailContact();
                        e.consume();
                    }
                }
                else if(KeyEvent.VK_SPACE == e.getKeyCode()) {    //Space key pressed
                    // The selected row is a view index, so it is converted before use; after a
                    // sort, view row 0 may be model row 3, and the check methods index the model.
                    if(jTableContacts.getRowCount() > 0 && jTableContacts.getSelectedRow() >= 0) {
                        int selectedRowIndex = jTableContacts.convertRowIndexToModel(jTableContacts.getSelectedRow());
                        Boolean bChecked = jTableContacts.isRowChecked(selectedRowIndex);
                        // setRowChecked also adjusts the table's checked count and may fire the
                        // "Selected" change handled below.
                        jTableContacts.setRowChecked(selectedRowIndex, !bChecked);
                    }
                    // Consumed even when nothing is selected, so Space never reaches the table's
                    // default bindings.
                    e.consume();
                }
                else if (e.isControlDown() && KeyEvent.VK_C == e.getKeyCode()) {
                	// do nothing for control + C
                	e.consume();
                } else if (KeyEvent.VK_TAB == e.getKeyCode()) {
                	// Consuming it keeps the table's Tab binding from moving
                	// the cell selection.
                	e.consume();
                } 
                else {
                    // Other keys stay unconsumed, so the table's normal key bindings still handle
                    // them.
                    super.keyPressed(e); 
                }            
            }
        });

       // JComponent fires many property changes; only "Selected" comes from JTableContact's
       // checked-count logic.
       jTableContacts.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                if (evt.getPropertyName().equals("Selected")) {
                    // The new value is the boolean passed to firePropertyChange, autoboxed, so the
                    // cast to Boolean holds.
                    parentView.setTableSelectAll((Boolean) evt.getNewValue());
                }
            }
        });
    }

    /**
     * Gives ContactView and the other panels access to the table and its check state.
     */
    public JTableContact getContactTable() {
        return jTableContacts;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JScrollPane jScrollPaneTableContacts;
    private JTableContact jTableContacts;
    // End of variables declaration//GEN-END:variables

}
