package com.mediatek.apst.host.contact.ui;
import com.mediatek.apst.host.contact.data.ContactEntry;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.util.entity.contacts.Nickname;
import com.mediatek.apst.util.entity.contacts.Note;
import com.mediatek.apst.util.entity.contacts.Website;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

// Contact detail panel. Holds the nested panels for nickname, notes and website
// entries, covering their display, editing, saving and deletion.
public class JPanelContactDetail extends JPanel {
    
    /*=== Global Variables ===*/
    
    //Entry being edited
    private ContactEntry modifiedEntry;
    
    //Panel holding the detail data items
    private JPanel jPanelDetailData;
    
    /*=== Enumeration ===*/
    
    //Contact detail data type
    public static enum TYPE {
        /**
         * The constant passed to deleteItemDone identifies which kind of row was removed.
         */
        NONE,
            PHONE_NUMBER,
            EMAIL,
            ADDRESS,
            ORGANIZATION,
            IM,
            NICKNAME,
            NOTES,
            WEBSITE
        };
    
    /*===inner class nickname ===*/
    
    /*
     * Contact detail data nickname panel
     */
    class JPanelContactDataNickname extends JPanel{ 
        
        /*=== Global Variables ===*/
        
        //Defination
        public static final int CONTACT_DATA_WIDTH = 630;
        public static final int CONTACT_DATA_HEIGHT = 30;
        /**
         * The row height is the whole panel height, with no extra padding per item.
         */
        public static final int ITEM_HEIGHT = CONTACT_DATA_HEIGHT;
        
        private Nickname        name;
        
        //GUI Components
        private javax.swing.JTextField  jTextFieldContent;
        private javax.swing.JButton     jButtonDelete;
        
        /*=== Constructor ===*/
        
        /**
         * Create an instance and configure it.
        */
        public JPanelContactDataNickname(){
            super();
            
            //Configure instance
            initComponents();
            
            //Configure edit status for all components
            setEditable(false);
        }
        
        /*=== GUI ===*/
        
        /**
         * Configure the appearance of the panel and its components
        */
        private void initComponents() {
            
            jTextFieldContent = new javax.swing.JTextField();
            jButtonDelete = new javax.swing.JButton();

            setBackground(new java.awt.Color(255, 255, 255));
            setPreferredSize(new java.awt.Dimension(CONTACT_DATA_WIDTH, CONTACT_DATA_HEIGHT));
            setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

            jTextFieldContent.setBackground(new java.awt.Color(255, 255, 255));
            jTextFieldContent.setEditable(false);
            jTextFieldContent.setFont(new java.awt.Font(ConfigFile.getFont(), 0, 12)); // NOI18N
            jTextFieldContent.setBorder(new javax.swing.border.LineBorder(java.awt.Color.lightGray, 1, true));
            // White on a white background hides disabled text. Edit mode only toggles editable,
            // not enabled, so this applies only if the field is disabled elsewhere.
            jTextFieldContent.setDisabledTextColor(new java.awt.Color(255, 255, 255));
            jTextFieldContent.setMargin(new java.awt.Insets(1, 2, 1, 2));
            jTextFieldContent.setMaximumSize(new java.awt.Dimension(430, 30));
            jTextFieldContent.setMinimumSize(new java.awt.Dimension(430, 30));
            jTextFieldContent.setPreferredSize(new java.awt.Dimension(430, 30));
            jTextFieldContent.addFocusListener(new java.awt.event.FocusAdapter(){
                @Override
                public void focusGained(java.awt.event.FocusEvent evt){
                    // The field is a direct child of this row, so its bounds are in row
                    // coordinates, which is what scrollRectToVisible expects. The request goes up
                    // the parents to the enclosing viewport, so a row tabbed into off screen
                    // scrolls into view.
                    Component focusedComponent = evt.getComponent();
                    scrollRectToVisible(focusedComponent.getBounds());
                    jPanelDetailData.repaint();
                }
            });
            // Layout within the 630px row: the field spans x 30 to 460 and the delete button x 470
            // to 500. A -1 width or height means the component's preferred size.
            add(jTextFieldContent, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 0, -1, -1));

            jButtonDelete.setBackground(new java.awt.Color(255, 255, 255));
            jButtonDelete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Contact/Contact_DeleteDataN.png"))); // NOI18N
            jButtonDelete.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Contact/Contact_DeleteDataP.png"))); // NOI18N
            jButtonDelete.setBorder(null);
            jButtonDelete.setBorderPainted(false);
            jButtonDelete.setContentAreaFilled(false);
            jButtonDelete.setFocusPainted(false);
            // Not focusable, so Tab moves between data fields only, skipping the hidden or shown
            // delete buttons.
            jButtonDelete.setFocusable(false);
            jButtonDelete.setToolTipText(LanguageBundle.getBundle().getString("Contact_DeleteData"));
            jButtonDelete.setPreferredSize(new java.awt.Dimension(30, 30));
            jButtonDelete.addActionListener(new java.awt.event.ActionListener(){
                @Override
                public void actionPerformed(java.awt.event.ActionEvent evt){
                    jButtonDeleteActionPerformed(evt);
                }
            });
            add(jButtonDelete, new org.netbeans.lib.awtextra.AbsoluteConstraints(470, 0, -1, -1));

        }
        
        /*=== Appearance ===*/
        
        public void setAllOpaque(boolean bOpaque) {
            super.setOpaque(bOpaque);
            jTextFieldContent.setOpaque(bOpaque);
        }
        
        /*=== Public functions ===*/
        
        /**
         * Set the specified nickname entity to display
         * @param name The nickname entity to be displayed in this panel
        */
        public void setNicknameData(Nickname name){
            // A null entity is ignored and the previous entity stays. cancel() and save() need a
            // non-null entity set here first.
            if (name == null){
                return;
            }
            this.name = name;
            
            jTextFieldContent.setText(name.getName());
            // Puts the caret at the start so a long value shows its beginning rather than its end.
            jTextFieldContent.select(0, 0);
        }
        
        /**
         * Change to edit mode
        */
        public void edit(){
            setEditable(true);
        }
        
        /**
         * Cancel any modifications for this panel and quit from edit mode
        */
        public void cancel(){
            // Restore displayed value from data entity
            jTextFieldContent.setText(name.getName());
            setEditable(false);
        }
        
        /**
         * Save any modifications for this panel and quit from edit mode
         * @return TRUE if saved success, otherwise FALSE
        */
        public boolean save(){
            boolean ret = true;
            String text = jTextFieldContent.getText();
            // An empty result returns false and leaves the entity unchanged, but the panel still
            // leaves edit mode with the empty text shown. Whitespace-only text is accepted.
            if(text.isEmpty()){
                // Empty nickname is not allowed
                ret = false;
            } else {
                // Change data entity
                name.setName(text);
            }
            setEditable(false);
            return ret;
        }
        
        /**
         * Get the entity represented by this panel
         * @return The entity represented by this panel
        */
        public Nickname getData(){
            return name;
        }
        
        /*=== Private functions ===*/
        
        /**
         * Change the editable status for all components in this panel
         * @param bEdit If set to TRUE, then these components will be set to editable,
         * otherwise not editable
        */
        private void setEditable(boolean bEdit){
            // Edit mode shows the delete button and a 2px orange border. View mode hides the
            // button and uses the 1px light gray border set at creation.
            if (bEdit) {
                // Set components to enabled status
                jButtonDelete.setVisible(true);
                jTextFieldContent.setBorder(new javax.swing.border.LineBorder(java.awt.Color.ORANGE, 2, true));
                jTextFieldContent.setEditable(true);
            } else {
                // Set components to disabled status
                jButtonDelete.setVisible(false);
                jTextFieldContent.setBorder(new javax.swing.border.LineBorder(java.awt.Color.lightGray, 1, true));
                jTextFieldContent.setEditable(false);
            }
        }
        private void delete(){
            // The parent is captured before removal because Container.remove clears this panel's
            // parent, so getParent() would return null afterwards.
            Container parent = this.getParent();
            parent.remove(this);
            // Shrinks the list by this row plus a 4px gap, e.g. a 30px nickname row takes 34px off
            // the parent's preferred height. getHeight() is read after removal, which still gives
            // the bounds this panel was last laid out with.
            parent.setPreferredSize(new Dimension(
                    parent.getWidth(),
                    parent.getHeight() - getHeight() - 4
                ));
            // The parent's preferred size changed, so the container above it must re-lay out and
            // repaint for the shorter list to show.
            parent.getParent().validate();
            parent.getParent().repaint();
        
            //Notify the outer panel of the deletion
            deleteItemDone(TYPE.NICKNAME);
        }
        /*=== Event Handlers ===*/
        
        /**
         * Responses when delete button is clicked
        */
        private void jButtonDeleteActionPerformed(java.awt.event.ActionEvent evt) {
            // The parent is taken before removal because remove() clears this panel's parent.
            // Unlike delete(), this path leaves the parent's preferred height unchanged.
            Container parent = this.getParent();
            parent.remove(this);
            // Removes the displayed entity from the edited entry's nickname list, so the entry no
            // longer carries it. Requires modifiedEntry to be set and its nickname list to be
            // non-null.
            modifiedEntry.getNicknames().remove(name);
        
            //Notify the outer panel of the deletion
            deleteItemDone(TYPE.NICKNAME);
        }

    }
        
    /*===inner class notes ===*/
    class JPanelContactDataNotes extends JPanel{ 
        
        /*=== Global Variables ===*/
        //Defination
        public static final int CONTACT_DATA_WIDTH = 630;
        /**
         * A note row is four 30px single-line rows tall. The parent's height arithmetic in
         * delete() depends on each row's actual height.
         */
        public static final int CONTACT_DATA_HEIGHT = 120;
        public static final int ITEM_HEIGHT = CONTACT_DATA_HEIGHT;
        
        private Note        note;
        
        //GUI Components
        private javax.swing.JButton             jButtonDelete;
        private javax.swing.JScrollPane jScrollPaneNote;
        private javax.swing.JTextArea           jTextAreaNote;
        
        /*=== Constructor ===*/
        
        /**
         * Create an instance and configure it.
        */
        public JPanelContactDataNotes(){
            super();
            
            //Configure instance
            initComponents();
            
            //Configure edit status for all components
            setEditable(false);
        }
        
        /*=== GUI ===*/
        
        /**
         * Configure the appearance of the panel and its components
        */
        private void initComponents() {
            jScrollPaneNote = new javax.swing.JScrollPane();
            jTextAreaNote = new javax.swing.JTextArea();
            jButtonDelete = new javax.swing.JButton();

            setBackground(new java.awt.Color(255, 255, 255));
            setPreferredSize(new java.awt.Dimension(CONTACT_DATA_WIDTH, CONTACT_DATA_HEIGHT));
            setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

            jScrollPaneNote.setMaximumSize(new java.awt.Dimension(430, 120));
            jScrollPaneNote.setMinimumSize(new java.awt.Dimension(430, 120));
            jScrollPaneNote.setPreferredSize(new java.awt.Dimension(430, 120));

            jTextAreaNote.setColumns(20);
            jTextAreaNote.setRows(5);
            jTextAreaNote.setLineWrap(true);
            // Combined with the key listener below, a Tab key press never inserts a tab into the
            // note.
            jTextAreaNote.setTabSize(0);
            jTextAreaNote.setFont(new java.awt.Font(ConfigFile.getFont(), 0, 12)); // NOI18N
            jTextAreaNote.setBorder(new javax.swing.border.LineBorder(java.awt.Color.lightGray, 1, true));
            jTextAreaNote.addKeyListener(new java.awt.event.KeyAdapter() {
                @Override
                public void keyTyped(KeyEvent e){
                    // Tab moves focus instead of being typed into the note
                    if(e.getKeyChar() == '\t'){
                        e.consume();
                        e.getComponent().transferFocus();
                    }
                }
            });
            jTextAreaNote.addFocusListener(new java.awt.event.FocusAdapter(){
                @Override
                public void focusGained(java.awt.event.FocusEvent evt){
                    // Scrolls the enclosing view toward the focused note when focus arrives, e.g.
                    // through Tab traversal.
                    Component focusedComponent = evt.getComponent();
                    scrollRectToVisible(focusedComponent.getBounds());
                    jPanelDetailData.repaint();
                }
            });
            jScrollPaneNote.setViewportView(jTextAreaNote);
            jScrollPaneNote.setBorder(null);
            jScrollPaneNote.setViewportBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
            
            // The 430x120 scroll pane sits at x 30, leaving x 470 to 500 for the delete button.
            add(jScrollPaneNote, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 0, -1, -1));

            jButtonDelete.setBackground(new java.awt.Color(255, 255, 255));
            jButtonDelete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Contact/Contact_DeleteDataN.png"))); // NOI18N
            jButtonDelete.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Contact/Contact_DeleteDataP.png"))); // NOI18N
            jButtonDelete.setBorder(null);
            jButtonDelete.setBorderPainted(false);
            jButtonDelete.setContentAreaFilled(false);
            jButtonDelete.setFocusPainted(false);
            // Not focusable, so Tab leaves the note area for the next data field instead of
            // stopping on the button.
            jButtonDelete.setFocusable(false);
            jButtonDelete.setToolTipText(LanguageBundle.getBundle().getString("Contact_DeleteData"));
            jButtonDelete.setPreferredSize(new java.awt.Dimension(30, 30));
            jButtonDelete.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    jButtonDeleteActionPerformed(evt);
                }
            });
            add(jButtonDelete, new org.netbeans.lib.awtextra.AbsoluteConstraints(470, 0, -1, -1));

        }
        
        /*=== Appearance ===*/
        
        public void setAllOpaque(boolean bOpaque) {
            super.setOpaque(bOpaque);
            jTextAreaNote.setOpaque(bOpaque);
            jScrollPaneNote.setOpaque(bOpaque);
            // The viewport paints its own background, so it must change with the scroll pane for
            // transparency to take effect.
            jScrollPaneNote.getViewport().setOpaque(bOpaque);
        }
        
        /*=== Public functions ===*/
        
        /**
         * Set the specified note entity to display
         * @param note The note entity to be displayed in this panel
        */
        public void setNoteData(Note note){
            // A null note is ignored and the previous note stays. cancel() and save() need a
            // non-null note set here first.
            if (note == null){
                return;
            }
            this.note = note;
            
            jTextAreaNote.setText(note.getNote());
            // Puts the caret at the start so the top of a long note is shown.
            jTextAreaNote.select(0, 0);
        }
        
        /**
         * Change to edit mode
        */
        public void edit(){
            setEditable(true);
        }
        
        /**
         * Cancel any modifications for this panel and quit from edit mode
        */
        public void cancel(){
            // Restore displayed value from data entity
            jTextAreaNote.setText(note.getNote());
            setEditable(false);
        }
        
        /**
         * Save any modifications for this panel and quit from edit mode
         * @return TRUE if saved success, otherwise FALSE
        */
        public boolean save(){
            boolean ret = true;
            String text = jTextAreaNote.getText();
            // An empty note returns false and leaves the entity unchanged, yet edit mode still
            // ends with the empty text shown. Whitespace-only text is accepted.
            if(text.isEmpty()){
                // Empty note is not allowed
                ret = false;
            } else {
                // Change data entity
                note.setNote(text);
            }
            setEditable(false);
            return ret;
        }
        
        /**
         * Get the entity represented by this panel
         * @return the entity represented by this panel
        */
        public Note getData(){
            return note;
        }
        
        /**
         * Change the editable status for all components in this panel
         * 
         * @param bEdit If set to TRUE, then these components will be set to editable,
         * otherwise not editable
         */
        private void setEditable(boolean bEdit){
            if (bEdit) {
                // Set components to enabled status
                jButtonDelete.setVisible(true);
                jTextAreaNote.setBorder(new javax.swing.border.LineBorder(java.awt.Color.ORANGE, 2, true));
                jTextAreaNote.setEditable(true);
            } else {
                // Set components to disabled status
                jButtonDelete.setVisible(false);
                jTextAreaNote.setBorder(new javax.swing.border.LineBorder(java.awt.Color.lightGray, 1, true));
                jTextAreaNote.setEditable(false);
            }
        }
        private void delete(){
            // Same order as the nickname row: the parent is captured first, because remove()
            // clears it.
            Container parent = this.getParent();
            parent.remove(this);
            // A 120px note row takes 124px off the parent's preferred height, since the 4px gap
            // between rows goes with it.
            parent.setPreferredSize(new Dimension(
                    parent.getWidth(),
                    parent.getHeight() - getHeight() - 4
                ));
            parent.getParent().validate();
            parent.getParent().repaint();
        
            //Notify the outer panel of the deletion
            deleteItemDone(TYPE.NOTES);
        }
        
        /**
         * Responses when delete button is clicked
         */
        private void jButtonDeleteActionPerformed(java.awt.event.ActionEvent evt) {
            // The parent is captured before removal, since remove() clears it.
            Container parent = this.getParent();
            parent.remove(this);
            // The entry may have no notes list; then only the panel is removed.
            if (modifiedEntry.getNotes() != null) {
                modifiedEntry.getNotes().remove(note);
            }

            //Notify the outer panel of the deletion
            deleteItemDone(TYPE.NOTES);
        }
   
    }
        
    /*===inner class website ===*/
    class JPanelContactDataWebsite extends JPanel {
        
        /*=== Global Variables ===*/
        
        //Defination
        public static final int CONTACT_DATA_WIDTH = 630;
        public static final int CONTACT_DATA_HEIGHT = 30;
        public static final int ITEM_HEIGHT = CONTACT_DATA_HEIGHT;
        
        private Website web;
        
        //GUI Components
        private javax.swing.JButton jButtonDelete;
        private javax.swing.JTextField jTextFieldWebsite;
        
        /*=== Constructor ===*/
        
        /**
         * Create an instance and configure it.
         */
        public JPanelContactDataWebsite() {
            super();
            
            //Configure instance
            initComponents();
            
            //Configure edit status for all components
            setEditable(false);
        }
        
        /*=== GUI ===*/
        
        /**
         * Configure the appearance of the panel and its components
         */
        private void initComponents() {
            
            jTextFieldWebsite = new javax.swing.JTextField();
            jButtonDelete = new javax.swing.JButton();
            
            setBackground(new java.awt.Color(255, 255, 255));
            setPreferredSize(new java.awt.Dimension(CONTACT_DATA_WIDTH, CONTACT_DATA_HEIGHT));
            setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
            
            jTextFieldWebsite.setBackground(new java.awt.Color(255, 255, 255));
            jTextFieldWebsite.setEditable(false);
            jTextFieldWebsite.setFont(new java.awt.Font(ConfigFile.getFont(), 0, 12)); // NOI18N
            jTextFieldWebsite.setBorder(new javax.swing.border.LineBorder(java.awt.Color.lightGray, 1, true));
            // White on a white background hides disabled text. Edit mode toggles editable, not
            // enabled.
            jTextFieldWebsite.setDisabledTextColor(new java.awt.Color(255, 255, 255));
            jTextFieldWebsite.setMargin(new java.awt.Insets(1, 2, 1, 2));
            jTextFieldWebsite.setMaximumSize(new java.awt.Dimension(430, 30));
            jTextFieldWebsite.setMinimumSize(new java.awt.Dimension(430, 30));
            jTextFieldWebsite.setPreferredSize(new java.awt.Dimension(430, 30));
            jTextFieldWebsite.addFocusListener(new java.awt.event.FocusAdapter(){
                @Override
                public void focusGained(java.awt.event.FocusEvent evt) {
                    // The field's bounds are in this row's coordinates, so scrollRectToVisible
                    // brings the focused row into the enclosing viewport.
                    Component focusedComponent = evt.getComponent();
                    scrollRectToVisible(focusedComponent.getBounds());
                    jPanelDetailData.repaint();
                }
            });
            add(jTextFieldWebsite, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 0, -1, -1));
            
            jButtonDelete.setBackground(new java.awt.Color(255, 255, 255));
            jButtonDelete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Contact/Contact_DeleteDataN.png"))); // NOI18N
            jButtonDelete.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Contact/Contact_DeleteDataP.png"))); // NOI18N
            jButtonDelete.setBorder(null);
            jButtonDelete.setBorderPainted(false);
            jButtonDelete.setContentAreaFilled(false);
            jButtonDelete.setFocusPainted(false);
            jButtonDelete.setFocusable(false);
            jButtonDelete.setToolTipText(LanguageBundle.getBundle().getString("Contact_DeleteData"));
            jButtonDelete.setPreferredSize(new java.awt.Dimension(30, 30));
            jButtonDelete.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    jButtonDeleteActionPerformed(evt);
                }
            });
            add(jButtonDelete, new org.netbeans.lib.awtextra.AbsoluteConstraints(470, 0, -1, -1));
            
        }
        
        /*=== Appearance ===*/
        
        /**
         * Set the opaque value of the panel and its components.
         * 
         * @param bOpaque The opaque value of visible components
         */
        public void setAllOpaque(boolean bOpaque) {
            super.setOpaque(bOpaque);
            jTextFieldWebsite.setOpaque(bOpaque);
            jButtonDelete.setOpaque(bOpaque);
        }
        
        /*=== Public functions ===*/
        
        /**
         * Set the specified website entity to display.
         * 
         * @param web The website entity to be displayed in this panel
         */
        public void setWebsiteData(Website web) {
            // A null website is ignored and the previous one stays. cancel() and save() need a
            // non-null website set here first.
            if (web == null) {
                return;
            }
            this.web = web;
            
            jTextFieldWebsite.setText(web.getUrl());
            // Puts the caret at the start so a long URL shows its beginning.
            jTextFieldWebsite.select(0, 0);
        }
        
        /**
         * Change to edit mode.
         */
        public void edit() {
            setEditable(true);
        }
        
        /**
         * Cancel any modifications for this panel and quit from edit mode.
         */
        public void cancel() {
            // Restore displayed value from data entity
            jTextFieldWebsite.setText(web.getUrl());
            setEditable(false);
        }
        
        /**
         * Save any modifications for this panel and quit from edit mode.
         * 
         * @return TRUE if saved success,FALSE if save failed
         */
        public boolean save() {
            boolean ret = true;
            String url = jTextFieldWebsite.getText();
            // An empty URL returns false and leaves the entity unchanged, yet edit mode still ends
            // with the empty text shown. No URL format is checked.
            if (url == null || url.isEmpty()) {
                ret = false;
            } else {
                // Change data entity
                web.setUrl(url);
            }
            setEditable(false);
            return ret;
        }
        
        /**
         * Get the entity represented by this panel.
         * 
         * @return The entity represented by this panel
         */
        public Website getData() {
            return web;
        }
        
        /*=== Private functions ===*/
        
        /**
         * Change the editable status for all components in this panel.
         * 
         * @param bEdit If set to TRUE, then these components will be set to
         *            editable, otherwise not editable
         */
        private void setEditable(boolean bEdit) {
            if (bEdit) {
                // Set components to enabled status
                jButtonDelete.setVisible(true);
                jTextFieldWebsite
                        .setBorder(new javax.swing.border.LineBorder(java.awt.Color.ORANGE, 2, true));
                jTextFieldWebsite.setEditable(true);
            } else {
                // Set components to disabled status
                jButtonDelete.setVisible(false);
                jTextFieldWebsite.setBorder(new javax.swing.border.LineBorder(java.awt.Color.lightGray, 1, true));
                jTextFieldWebsite.setEditable(false);
            }
        }
        
        /*=== Event Handlers ===*/
        
        /**
         * Responses when delete button is clicked.
         */
        private void jButtonDeleteActionPerformed(java.awt.event.ActionEvent evt) {
            // The parent is captured before removal, since remove() clears it.
            Container parent = this.getParent();
            parent.remove(this);
            // The entry may have no websites list; then only the panel is removed.
            if (modifiedEntry.getWebsites() != null) {
                modifiedEntry.getWebsites().remove(web);
            }
            
            // Notify the outer panel of the deletion
            deleteItemDone(TYPE.WEBSITE);
        }
    }    
}
