/*
 * Draws one application entry per list row: a check box, an icon and two text lines placed inside
 * a fixed-position panel. The single panel built in the constructor is refilled and returned for
 * every cell, so Swing stamps the same component at each row.
 */
package com.renvozo.mobile.apst.ui.util;

import com.mediatek.apst.host.application.data.ApplicationEntry;

import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;

public class ApplicationListCellRenderer extends javax.swing.JPanel implements
		javax.swing.ListCellRenderer<ApplicationEntry>, java.io.Serializable {

	public JCheckBox jCheckBox1;
	public javax.swing.JLabel jLabelIcon;
	public JLabel jLabelApkname;
	public JLabel jLabelApkInfo;
	private javax.swing.JPanel jPanel1;

	/** Creates new form ApplicationListCellRenderer */
	public ApplicationListCellRenderer() {
		initComponents();
	}

	private void initComponents() {
		// GEN-BEGIN:initComponents
		setPreferredSize(new java.awt.Dimension(400, 54));
		setMinimumSize(new java.awt.Dimension(224, 54));
		// Left-aligned flow with 18-pixel horizontal gaps and no vertical gap; together with the
		// 54-pixel heights, every row is 54 pixels tall.
		setLayout(new FlowLayout(FlowLayout.LEFT, 18, 0));

		jCheckBox1 = new javax.swing.JCheckBox();
		jCheckBox1.setOpaque(false);
		jCheckBox1
				.setPreferredSize(new java.awt.Dimension(21,
						54));

		add(jCheckBox1);

		jLabelIcon = new javax.swing.JLabel();
		jLabelIcon.setMaximumSize(new java.awt.Dimension(31,
				54));
		jLabelIcon.setMinimumSize(new java.awt.Dimension(31,
				54));
		jLabelIcon.setPreferredSize(new java.awt.Dimension(31,
				54));

		add(jLabelIcon);

		jPanel1 = new javax.swing.JPanel();
		jPanel1.setOpaque(false);
		jPanel1.setPreferredSize(new java.awt.Dimension(250,
				54));
		// Null layout, so the two labels keep the bounds given below, 10 and 30 pixels from the
		// top.
		jPanel1.setLayout(null);

		jLabelApkname = new JLabel();
		jLabelApkname.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12));
		jLabelApkname.setForeground(new java.awt.Color(33, 33,
				33));
		// Placeholder text; each render call overwrites both labels.
		jLabelApkname.setText("jLabel1");

		jPanel1.add(jLabelApkname);
		jLabelApkname.setBounds(0, 10, 230, 17);

		jLabelApkInfo = new JLabel();
		jLabelApkInfo.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12));
		jLabelApkInfo.setForeground(new java.awt.Color(99, 99, 99));
		jLabelApkInfo.setText("jLabel2");

		jPanel1.add(jLabelApkInfo);
		jLabelApkInfo.setBounds(0, 30, 240, 17);

		add(jPanel1);

		// GEN-END:initComponents
	}

	public java.awt.Component getListCellRendererComponent(
			javax.swing.JList<? extends ApplicationEntry> list,
			ApplicationEntry value, int index, boolean isSelected,
			boolean cellHasFocus) {
		setComponentOrientation(list.getComponentOrientation());
		JList.DropLocation dropLocation = list.getDropLocation();
		if (dropLocation != null && !dropLocation.isInsert()
				&& dropLocation.getIndex() == index) {

			isSelected = true;
		}

		// Alternating backgrounds: even indices such as 0 and 2 get the lighter gray, and odd ones
		// get the darker gray.
		if (index % 2 == 0) {
			setBackground(new Color(230, 230, 230));
		} else {
			setBackground(new Color(222, 222, 222));
		}

		// The check box mirrors the entry's own selected flag, not the JList selection.
		jCheckBox1.setSelected(value.isSelected());
		jLabelApkname.setText(value.getName());
		jLabelIcon.setIcon(value.getIcon());
		// The info line joins the entry's version and size with a fixed run of spaces.
		jLabelApkInfo.setText("版本:" + value.getVersion() + "     大小："
				+ value.getSize());
		setEnabled(list.isEnabled());
		return this;
	}
}
