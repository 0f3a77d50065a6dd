package com.mediatek.apst.host.util.ui;

import java.awt.Dimension;

import javax.swing.JLabel;

/**
 * The small type of progressBar for general use.
 */
public class JPanelSmallProgress extends AntiAliasedPanel {
	/** 
	 * Initialize the progressBar.
	 */
	public JPanelSmallProgress() {
		initComponents();
		//Transparent
		setOpaque(false);
	}
	private final static int HEIGHT = 30;
	private final static int LENGTH = 200;
	private int percent = 0;
	private int total = 100;

	/**
	 * Get progress.
	 * @return The progress.
	 */
	public int getPercent() {
		return percent;
	}

	/**
	 * Set progress.
	 * @param value The progress value to set.
	 */
	public void setPercent(int value) {
		// Same integer scaling to a percentage of total: 30 of 60 gives 50. A total of 0 throws
		// ArithmeticException.
		this.percent = value * 100 / total;
		if (0 == value) {
			jLabelFg.setVisible(false);
		} else {
			jLabelFg.setVisible(true);
		}
		// Float arithmetic here: 25 percent gives 200 * 0.25 = 50 px.
		int length = (int)(LENGTH * (this.percent/100.0f));
		jLabelFg.setPreferredSize(new Dimension(length, HEIGHT));
		jLabelFg.setSize(new Dimension(length, HEIGHT));
		((java.awt.LayoutManager2) getLayout()).addLayoutComponent(jLabelFg,
				new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, length, -1));
		jLabelFg.repaint();
	}

	/**
	 * Get total value of the progress.
	 * @return Total value of the progress.
	 */
	public int getTotal() {
		return total;
	}
	/**
	 * Set total value of the progress.
	 * @param total The total value to set.
	 */
	public void setTotal(int total) {
		// Collapses the bar to zero width but keeps percent and visibility until the next
		// setPercent().
		jLabelFg.setPreferredSize(new Dimension(0, HEIGHT));
		jLabelFg.setSize(new Dimension(0, HEIGHT));
		this.total = total;
	}

	// Variables declaration - do not modify
	/*Foreground background*/
	private JLabel jLabelFg;
    private JLabel jLabelBg;
    // End of variables declaration
    
    /**
     * Initialize all the components for the small progress bar.
     */
	private void initComponents() {
        jLabelFg = new javax.swing.JLabel();
        jLabelBg = new javax.swing.JLabel();

        // The panel is 450 px wide, but both labels get LENGTH (200) px through their constraints,
        // so a full bar is 200 px.
        setMaximumSize(new java.awt.Dimension(450, HEIGHT));
        setMinimumSize(new java.awt.Dimension(450, HEIGHT));
        setPreferredSize(new java.awt.Dimension(450, HEIGHT));
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		jLabelFg.setIcon(new javax.swing.ImageIcon(
				getClass().getResource("/Resource/Util/PrgbarFg_Small.png")));//NOI18N
		jLabelFg.setMaximumSize(new java.awt.Dimension(450, HEIGHT));
		jLabelFg.setMinimumSize(new java.awt.Dimension(450, HEIGHT));
		jLabelFg.setPreferredSize(new java.awt.Dimension(450, HEIGHT));
		// Added before the background so it paints on top of it.
		add(jLabelFg, new org.netbeans.lib.awtextra.AbsoluteConstraints(0,0, +LENGTH, -1));
        
        jLabelBg.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabelBg.setIcon(new javax.swing.ImageIcon(
			getClass().getResource("/Resource/Util/PrgbarBg_Small.png")));//NOI18N
        jLabelBg.setMaximumSize(new java.awt.Dimension(450, HEIGHT));
        jLabelBg.setMinimumSize(new java.awt.Dimension(450, HEIGHT));
		jLabelBg.setPreferredSize(new java.awt.Dimension(450, HEIGHT));
		add(jLabelBg, new org.netbeans.lib.awtextra.AbsoluteConstraints(0,0, +LENGTH, -1));
    }
}
