/*
 * Builds a Swing panel whose only child is an inner panel holding one placeholder button,
 * positioned by GroupLayout.
 */
package com.mediatek.apst.host.application.ui;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

public class JPanelDownloadList extends JPanel {
    private JPanel ListContentjPanel;
    private JButton jButton1;

    public JPanelDownloadList() {
	initComponents();
    }

    private void initComponents() {
	ListContentjPanel = new JPanel();
	jButton1 = new JButton();
	setLayout(new GridLayout());
	ListContentjPanel.setPreferredSize(new Dimension(401,30));
	jButton1.setText("jButton1");
	GroupLayout ListContentjPanelLayout = new GroupLayout(ListContentjPanel);
	ListContentjPanel.setLayout(ListContentjPanelLayout);
	// The button sits at the left, followed by a gap that prefers 313 pixels and can grow without
	// limit, so extra width goes to its right.
	ListContentjPanelLayout.setHorizontalGroup(ListContentjPanelLayout
		.createParallelGroup(GroupLayout.Alignment.LEADING)
		.addGroup(
			ListContentjPanelLayout.createSequentialGroup()
				.addComponent(jButton1).addContainerGap(313,
					Short.MAX_VALUE)));
	// A stretchable gap preferring 23 pixels comes before the button, pushing it toward the bottom
	// edge.
	ListContentjPanelLayout.setVerticalGroup(ListContentjPanelLayout
		.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
			GroupLayout.Alignment.TRAILING,
			ListContentjPanelLayout.createSequentialGroup()
				.addContainerGap(23, Short.MAX_VALUE).addComponent(
					jButton1).addContainerGap()));
	// The default GridLayout gives each child one cell in a single row, so this sole child fills
	// the outer panel.
	add(ListContentjPanel);
    }

}
