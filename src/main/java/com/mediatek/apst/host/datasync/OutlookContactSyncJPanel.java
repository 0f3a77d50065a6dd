/*
 * Builds a fixed-size panel where the user picks how contact sync conflicts are settled: latest
 * time, phone or Outlook. The choice is reported as a code string. initComponents places labels,
 * three radio buttons and three icon buttons at absolute coordinates. Each icon button forwards to
 * the handler of the radio next to it. Each radio handler selects its own radio and clears the
 * other two, which keeps the three exclusive without a ButtonGroup. Callers can preset the choice
 * through the public setters and read it back with getPriorityRadioButton.
 */
package com.mediatek.apst.host.datasync;

import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.ui.AntiAliasedPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class OutlookContactSyncJPanel extends AntiAliasedPanel {

    /** Creates new form OutlookContactSyncJPanel */
    public OutlookContactSyncJPanel() {
        // Only builds the widgets; the latest-time radio starts selected inside initComponents, so
        // a fresh panel reports "0".
        initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        // Every component is created before any is configured or added, because later steps such
        // as the listeners refer to fields that must already be non-null.
        jLabelContactTitle = new JLabel();
        jLabelConflictText = new JLabel();
        jRadioLatestTime = new JRadioButton();
        jButtonLatestTime = new JButton();
        jButtonPhone = new JButton();
        jRadioPhoneMain = new JRadioButton();
        jRadioOutlookMain = new JRadioButton();
        jButtonOutlook = new JButton();
        jLabelIntroduction = new JLabel();
        jLabelContactSyncBg = new JLabel();
        jLabelTitleBg = new JLabel();
        jLabelRightSideBackground = new JLabel();

        // Equal minimum and maximum sizes of 698x540 pin the panel so the absolute coordinates
        // below stay valid; setOpaque(false) lets the background labels and parent show through.
        setBackground(new Color(204, 204, 204));
        setMaximumSize(new Dimension(698, 540));
        setMinimumSize(new Dimension(698, 540));
        setOpaque(false);
        // With AbsoluteLayout each child gets AbsoluteConstraints(x, y, width, height), where -1
        // means use the component's preferred size.
        setLayout(new AbsoluteLayout());

        jLabelContactTitle.setFont(new Font("微软雅黑", Font.BOLD, 14)); // NOI18N
        // The text comes from the language bundle by key, so the panel follows the selected
        // language; the same pattern is used for every label, tooltip and button text below.
        jLabelContactTitle.setText(LanguageBundle.getBundle().getString("DataSync_ContactSyncSettingTitle")); // NOI18N
        add(jLabelContactTitle, new AbsoluteConstraints(20, 0, 550, 40));

        jLabelConflictText.setFont(new Font("微软雅黑", Font.BOLD, 12)); // NOI18N
        jLabelConflictText.setText(LanguageBundle.getBundle().getString("Sync_PriorityRadioTitle1")); // NOI18N
        add(jLabelConflictText, new AbsoluteConstraints(20, 90, -1, -1));

        jRadioLatestTime.setBackground(new Color(255, 255, 255));
        // Default choice; getPriorityRadioButton returns "0" until another option is picked.
        jRadioLatestTime.setSelected(true);
        jRadioLatestTime.setToolTipText(LanguageBundle.getBundle().getString("Sync_LatestTime")); // NOI18N
        jRadioLatestTime.setHorizontalAlignment(SwingConstants.RIGHT);
        jRadioLatestTime.setHorizontalTextPosition(SwingConstants.RIGHT);
        // The radios have no text, only a tooltip; the button placed beside each one carries the
        // visible caption, and the transparent radio lets the background image show.
        jRadioLatestTime.setOpaque(false);
        // Without a ButtonGroup, clicking an already selected radio would toggle it off; the
        // handler sets it back on and clears the others, so one option stays chosen.
        jRadioLatestTime.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRadioLatestTimeActionPerformed(evt);
            }
        });
        // Placed at x=30, just left of the matching button at x=50, and 10 pixels lower than the
        // 40-pixel-tall button, so the two read as one option row.
        add(jRadioLatestTime, new AbsoluteConstraints(30, 170, -1, -1));

        jButtonLatestTime.setFont(new Font("微软雅黑", Font.PLAIN, 12));
        // The icon is loaded from the classpath; getResource returns null for a missing resource,
        // and ImageIcon then fails with an exception, so the panel cannot be built.
        jButtonLatestTime.setIcon(new ImageIcon(getClass().getResource("/Resource/SyncOutlook/LatestTime.png"))); // NOI18N
        jButtonLatestTime.setText(LanguageBundle.getBundle().getString("Sync_LatestTime")); // NOI18N
        // No border, no content fill and no focus make the button look like an icon with a caption
        // while it still takes clicks.
        jButtonLatestTime.setBorderPainted(false);
        jButtonLatestTime.setContentAreaFilled(false);
        jButtonLatestTime.setFocusable(false);
        jButtonLatestTime.setHorizontalAlignment(SwingConstants.LEFT);
        jButtonLatestTime.setHorizontalTextPosition(SwingConstants.RIGHT);
        // Clicking the caption selects the radio beside it, so the caption works like a radio
        // label.
        jButtonLatestTime.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonLatestTimeActionPerformed(evt);
            }
        });
        add(jButtonLatestTime, new AbsoluteConstraints(50, 160, 140, 40));

        jButtonPhone.setFont(new Font("微软雅黑", Font.PLAIN, 12));
        jButtonPhone.setIcon(new ImageIcon(getClass().getResource("/Resource/SyncOutlook/phone.png"))); // NOI18N
        jButtonPhone.setText(LanguageBundle.getBundle().getString("Sync_TARGETMainRadioBtn")); // NOI18N
        jButtonPhone.setBorderPainted(false);
        jButtonPhone.setContentAreaFilled(false);
        jButtonPhone.setFocusable(false);
        jButtonPhone.setHorizontalAlignment(SwingConstants.LEFT);
        jButtonPhone.setHorizontalTextPosition(SwingConstants.RIGHT);
        // Adds a 16-pixel gap between the phone icon and its text.
        jButtonPhone.setIconTextGap(16);
        jButtonPhone.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonPhoneActionPerformed(evt);
            }
        });
        add(jButtonPhone, new AbsoluteConstraints(280, 160, 130, 40));

        jRadioPhoneMain.setBackground(new Color(255, 255, 255));
        jRadioPhoneMain.setToolTipText(LanguageBundle.getBundle().getString("Sync_TARGETMainRadioBtn")); // NOI18N
        jRadioPhoneMain.setHorizontalAlignment(SwingConstants.RIGHT);
        jRadioPhoneMain.setHorizontalTextPosition(SwingConstants.RIGHT);
        jRadioPhoneMain.setOpaque(false);
        jRadioPhoneMain.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRadioPhoneMainActionPerformed(evt);
            }
        });
        // At x=250 it sits just left of the phone button at x=280, mirroring the latest-time pair.
        add(jRadioPhoneMain, new AbsoluteConstraints(250, 170, -1, -1));

        jRadioOutlookMain.setBackground(new Color(255, 255, 255));
        jRadioOutlookMain.setToolTipText(LanguageBundle.getBundle().getString("Sync_PCMainRadioBtn")); // NOI18N
        // Keeps Swing's default alignment, unlike the other two radios, and pairs with the Outlook
        // button at x=490.
        jRadioOutlookMain.setOpaque(false);
        jRadioOutlookMain.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRadioOutlookMainActionPerformed(evt);
            }
        });
        add(jRadioOutlookMain, new AbsoluteConstraints(470, 170, -1, -1));

        jButtonOutlook.setFont(new Font("微软雅黑", Font.PLAIN, 12));
        jButtonOutlook.setIcon(new ImageIcon(getClass().getResource("/Resource/SyncOutlook/OutlookIcon.png"))); // NOI18N
        jButtonOutlook.setText(LanguageBundle.getBundle().getString("Sync_OutlookMainRadioBtn")); // NOI18N
        jButtonOutlook.setBorderPainted(false);
        jButtonOutlook.setContentAreaFilled(false);
        jButtonOutlook.setFocusPainted(false);
        jButtonOutlook.setFocusable(false);
        jButtonOutlook.setHorizontalAlignment(SwingConstants.LEFT);
        jButtonOutlook.setHorizontalTextPosition(SwingConstants.RIGHT);
        jButtonOutlook.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonOutlookActionPerformed(evt);
            }
        });
        add(jButtonOutlook, new AbsoluteConstraints(490, 160, 130, 40));

        jLabelIntroduction.setFont(new Font("微软雅黑", Font.PLAIN, 12)); // NOI18N
        jLabelIntroduction.setText(LanguageBundle.getBundle().getString("Sync_Introduction")); // NOI18N
        // A 470x140 area at y=370 leaves room for the decorative image placed at x=560.
        add(jLabelIntroduction, new AbsoluteConstraints(20, 370, 470, 140));

        jLabelContactSyncBg.setIcon(new ImageIcon(getClass().getResource("/Resource/DataSync/OutlookContactSyncBg.png"))); // NOI18N
        // Swing paints a container's children from last added to first, so the images added here
        // end up behind the controls added earlier.
        add(jLabelContactSyncBg, new AbsoluteConstraints(560, 400, 128, 128));

        jLabelTitleBg.setIcon(new ImageIcon(getClass().getResource("/Resource/Common/MenuBg.png"))); // NOI18N
        // The 700x40 bar covers the title area; the title label added first is painted on top of
        // it.
        add(jLabelTitleBg, new AbsoluteConstraints(0, 0, 700, 40));

        jLabelRightSideBackground.setIcon(new ImageIcon(getClass().getResource("/Resource/Main/PcTool_home_bg.png"))); // NOI18N
        // Added last, so it is painted underneath everything else as the full-width panel
        // background.
        add(jLabelRightSideBackground, new AbsoluteConstraints(0, 0, 700, -1));
    }// </editor-fold>

    /**
     * Action for selecting latest modified Record.
     * @param evt Action Event.
     */
    private void jRadioLatestTimeActionPerformed(ActionEvent evt) {
    	// Sets all three radios explicitly, so the result is the same whatever the previous state
    	// was.
    	jRadioLatestTime.setSelected(true);
		jRadioOutlookMain.setSelected(false);
		jRadioPhoneMain.setSelected(false);
    }

    /**
     * Action for selecting latest modified Record.
     * @param evt Action Event.
     */
    private void jButtonLatestTimeActionPerformed(ActionEvent evt) {
    	// Passes null because the radio handlers never read the event.
    	this.jRadioLatestTimeActionPerformed(null);
    }
    
    /**
     * Action for selecting phone record.
     * @param evt Action Event.
     */
    private void jButtonPhoneActionPerformed(ActionEvent evt) {
    	// Routes the phone caption click through the same handler as its radio, so the exclusivity
    	// rule lives in one place.
    	jRadioPhoneMainActionPerformed(null);
    }
    
    /**
     * Action for selecting mobile records.
     * @param evt Action Event.
     */
    private void jRadioPhoneMainActionPerformed(ActionEvent evt) {
    	// Clears the other two before selecting the phone radio; getPriorityRadioButton then
    	// returns "1".
    	jRadioLatestTime.setSelected(false);
		jRadioOutlookMain.setSelected(false);
		jRadioPhoneMain.setSelected(true);
    }

    /**
     * Action for selecting outlook records.
     * @param evt Action Event.
     */
    private void jRadioOutlookMainActionPerformed(ActionEvent evt) {
    	// After this, neither earlier check in getPriorityRadioButton passes, so it returns "2".
    	jRadioLatestTime.setSelected(false);
		jRadioPhoneMain.setSelected(false);
		jRadioOutlookMain.setSelected(true);
    }

    /**
     * Action for selecting outlook records.
     * @param evt Action Event.
     */
    private void jButtonOutlookActionPerformed(ActionEvent evt) {
        jRadioOutlookMainActionPerformed(null);
    }
    
    /**
     * Set Latest time radio button as selected.
     */
    public void setLatestTimeRadioButton() {
        // Lets callers restore a saved choice without a click event; the three setters map to "0",
        // "1" and "2" respectively.
        jRadioLatestTimeActionPerformed(null);
    }
    
    /**
     * Set phone radio button as selected.
     */
    public void setPhoneRaidoButton() {
        jRadioPhoneMainActionPerformed(null);
    }
    
    /**
     * Set outlook radio button as selected.
     */
    public void setOutlookRadioButton() {
        jRadioOutlookMainActionPerformed(null);
    }
    
    /**
     * Get selected priority radio button.
     * @return Selected priority radio button.
     */
    public String getPriorityRadioButton() {
    	// The checks run in order, so latest time wins over phone if both were ever selected. "2"
    	// is returned for Outlook, and also when no radio is selected.
    	if(jRadioLatestTime.isSelected()) {
    		return "0";
    	}
    	else if(jRadioPhoneMain.isSelected()){
    		return "1";
    	}
    	
    	return "2";
    }


    // Variables declaration - do not modify
    private JButton jButtonLatestTime;
    private JButton jButtonOutlook;
    private JButton jButtonPhone;
    private JLabel jLabelConflictText;
    private JLabel jLabelContactSyncBg;
    private JLabel jLabelContactTitle;
    private JLabel jLabelIntroduction;
    private JLabel jLabelRightSideBackground;
    private JLabel jLabelTitleBg;
    /**
     * These three radios are the only state getPriorityRadioButton reads; the labels and buttons
     * are display or click targets only.
     */
    private JRadioButton jRadioLatestTime;
    private JRadioButton jRadioOutlookMain;
    private JRadioButton jRadioPhoneMain;
    // End of variables declaration
}
