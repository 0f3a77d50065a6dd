/*
 * Draws each entry of the group list. A GroupEntry becomes a 32-pixel row with an icon and
 * "name(count)", and a String becomes a 20-pixel section title followed by a gradient separator
 * line. The same panel is returned for every cell, so each call rebuilds its children with
 * removeAll and resets colours, opacity and the bValidBg flag. That flag tells paintComponent
 * whether to draw the highlight image for a selected group row. Each group row also replaces the
 * list's tooltip with the group name and its member count.
 */
package com.mediatek.apst.host.contact.ui;

import com.mediatek.apst.host.contact.data.GroupEntry;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.util.FeatureOptionControl;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/***
 * Description: JListGroupRenderer for group list is used for showing group in
 * group list, group can be normal one or special one like Groups on SIM.
 */

public class JListGroupRenderer extends JPanel implements ListCellRenderer {

    private static final long serialVersionUID = 1L;

    /**
     * Background colour applied to a selected group row and its text label.
     */
    public final Color selectedBackground = new Color(188, 252, 242);

    private final Icon itemIcon = new ImageIcon(getClass().getResource(
            "/Resource/Contact/Contact_GroupListItemS.png"));
    private final Icon itemSIMIcon = new ImageIcon(getClass().getResource(
            "/Resource/Contact/Contact_GroupListSimS.png"));
    private final Image bgImage = new ImageIcon(getClass().getResource(
            "/Resource/Contact/Contact_GroupListItemBg.png")).getImage();
    private JLabel jLabelText;
    private JLabel jLabelIcon;
    private JSeparator jLine;
    private GroupEntry group;
    /**
     * Chosen again on every render; paintComponent draws the stretched background image only when
     * it is true, which happens only for selected group rows.
     */
    private boolean bValidBg = false;

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (bValidBg) {
            Graphics2D g2 = (Graphics2D) g;
            if (bgImage != null) {
                g2.drawImage(bgImage, 0, 0, getWidth(), getHeight(), 0, 0,
                        bgImage.getWidth(null), bgImage.getHeight(null), null);
            }
        }
    }

    private void setBackgroundValid(boolean valid) {
        bValidBg = valid;
    }

    /**
     * Values that are neither GroupEntry nor String leave the panel exactly as the previous call
     * set it up.
     */
    public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected, boolean hasFoucs) {
        if (value instanceof GroupEntry) {
            // The children are rebuilt before any text is set, because a title row may have
            // replaced them on the previous call.
            initGroupsComponents();
            group = (GroupEntry) value;
            String name = group.getGroupName();
            int number = group.getMembersNumber();

            // A group with a null name shows a localized placeholder instead.
            if (null == name) {
                name = LanguageBundle.getBundle().getString("Contact_Unamed");
            }
            String space = " ";
            if (LanguageBundle.getToolLocal() == Locale.US) {
                space = " ";
            }

            String toolTip = "";
            // For name "Family" with 3 members, the tooltip is "Family", a space, the prefix text,
            // "3", a space and the suffix text. The list holds only one tooltip, so each group row
            // rendered overwrites it.
            toolTip = name
                    + space
                    + LanguageBundle.getBundle().getString(
                            "Contact_GroupContainNumberPre")
                    + Integer.valueOf(number).toString()
                    + space
                    + LanguageBundle.getBundle().getString(
                            "Contact_GroupContainNumberSub");

            list.setToolTipText(toolTip);
            // The label shows the count in parentheses, for example "Family(3)".
            jLabelText.setText(name + "(" + Integer.valueOf(number).toString()
                    + ")");

            // A selected row is opaque and gets the highlight image; an unselected row is
            // transparent so the list background shows through.
            if (isSelected) {
                adjustColors(selectedBackground, list.getForeground(), this,
                        jLabelText);
                setBackgroundValid(true);
                setOpaque(true);
            } else {
                adjustColors(list.getBackground(), list.getForeground(), this,
                        jLabelText);
                setBackgroundValid(false);
                setOpaque(false);
            }

            // When the feature option is non-zero, only accounts named exactly "Phone" or "Tablet"
            // get the normal icon and every other account gets the SIM icon; when it is zero,
            // every group gets the normal icon.
            if (FeatureOptionControl.CONTACT_N_USIMGROUP != 0) {
                if (group.getAccountName().equals("Phone")
                        || group.getAccountName().equals(
                                "Tablet"))
                    jLabelIcon.setIcon(itemIcon);
                else
                    jLabelIcon.setIcon(itemSIMIcon);
            } else
                jLabelIcon.setIcon(itemIcon);
        } else if (value instanceof String) {
            // A String value is drawn as a section title, and the tooltip is cleared so the title
            // shows none.
            initLabelComponents(String.valueOf(value));
            list.setToolTipText(null);
            adjustColors(list.getBackground(), list.getForeground(), this,
                    jLabelText);
            setBackgroundValid(false);
            setOpaque(false);
        }
        return this;
    }

    /**
     * Gives every component passed in the same foreground and background.
     */
    private void adjustColors(Color bg, Color fg, Component... components) {
        for (Component c : components) {
            c.setForeground(fg);
            c.setBackground(bg);
        }
    }

    /**
     * Fixed 170x32 layout: the icon takes x 0 to 32, and the text starts at x 33 with a width of
     * 120.
     */
    private void initGroupsComponents() {
        removeAll();
        jLabelIcon = new JLabel();
        jLabelText = new JLabel();
        setLayout(new AbsoluteLayout());
        setBackground(new Color(255, 255, 255));
        setPreferredSize(new Dimension(170, 32));
        this.setSize(new Dimension(170, 32));

        jLabelIcon.setPreferredSize(new Dimension(32, 32));
        jLabelIcon.setSize(new Dimension(32, 32));
        jLabelIcon.setBackground(new Color(255, 255, 255));
        jLabelIcon.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelIcon.setVerticalAlignment(SwingConstants.CENTER);
        jLabelIcon.setBorder(null);

        jLabelText.setPreferredSize(new Dimension(120, 32));
        jLabelText.setSize(new Dimension(120, 32));
        jLabelText.setFont(new Font(ConfigFile.getFont(), Font.PLAIN, 12));

        add(jLabelIcon, new AbsoluteConstraints(0, 0, 32, 32));
        add(jLabelText, new AbsoluteConstraints(33, 0, 120, 32));
    }

    /**
     * Title rows are only 20 pixels high and reuse jLabelText, so jLabelIcon is left holding the
     * label from an earlier group row.
     */
    private void initLabelComponents(String title) {
        removeAll();

        setBackground(new Color(255, 255, 255));
        setPreferredSize(new Dimension(170, 20));
        setSize(new Dimension(170, 20));

        jLabelText = new JLabel();
        jLabelText.setText(title);
        jLine = new GradientSeparator();

        makeTitlePanel(jLabelText, jLine);
    }

    /**
     * The title sits in column 0 at its natural width. The separator starts at column 1 and, being
     * the only cell with weightx, fills all remaining width; every cell has a 2-pixel margin.
     */
    private void makeTitlePanel(JLabel title, JSeparator separator) {
        setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 2, 2, 2);
        c.gridheight = 1;
        c.gridy = 0;

        c.gridwidth = 1;
        c.gridx = 0;
        add(title, c);

        c.gridwidth = 2;
        c.gridx = 1;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        add(separator, c);
    }
}
