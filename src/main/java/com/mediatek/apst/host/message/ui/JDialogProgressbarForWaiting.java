package com.mediatek.apst.host.message.ui;

import com.mediatek.apst.host.util.Util;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.log.MyLogger;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * A dialog showing a progress bar while waiting for an operation.
 */
public class JDialogProgressbarForWaiting extends JDialog {

	private boolean bCanceled = false;
	/**
	 * total is the item count from setProgressTotal. value counts incProgressValue calls and is
	 * reset by setProgressTotal and start.
	 */
	private int total = 0;
	private int value = 0;
	private Point	firstPoint = null;
	public JDialogProgressbarForWaiting(JDialog parent, boolean modal) 
	{
		super(parent, modal);
		initComponents();

        /*
         *set the position of frame when it start up
         */
        Dimension sysSize = Toolkit.getDefaultToolkit().getScreenSize();
        // initComponents has already fixed the size at 489x181. On a 1920x1080 screen this gives
        // (715, 449).
        int DEFAULT_LOCATEX = (sysSize.width - this.getWidth()) /2;
        int DEFAULT_LOCATEY = (sysSize.height - this.getHeight()) /2;
        this.setLocation(DEFAULT_LOCATEX, DEFAULT_LOCATEY);
        
        jLabelContent.setVisible(true);
        
        // Alt+F4 does nothing while waiting
        Action action = new AbstractAction() { 
            @Override 
            public void actionPerformed(ActionEvent e) {
            }
        };
        Util.registerKeyEvent(this, action, "CloseAPSTProgressbar",
                KeyEvent.VK_F4, KeyEvent.ALT_DOWN_MASK);
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated
	// Code">//GEN-BEGIN:initComponents
	private void initComponents() {
        jLabelTitle = new javax.swing.JLabel();
        jLabelIcon = new javax.swing.JLabel();
        jSeparator = new javax.swing.JSeparator();
        jPanelProgressBar = new com.mediatek.apst.host.util.ui.JPanelBigProgress();
        jLabelInfo = new javax.swing.JLabel();
        jLabelContent = new javax.swing.JLabel();
        jLabelTitleBg = new javax.swing.JLabel();
        jLabelBg = new javax.swing.JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setResizable(false);
        setUndecorated(true);
        addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                formMousePressed(evt);
            }
        });
        addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseDragged(java.awt.event.MouseEvent evt) {
                formMouseDragged(evt);
            }
        });
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabelTitle.setFont(new Font(ConfigFile.SYSTEM_FONT, java.awt.Font.BOLD, 14));
        getContentPane().add(jLabelTitle, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 0, 410, 32));

        jLabelIcon.setFont(new Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        jLabelIcon.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/DialogIcon.png")));
        getContentPane().add(jLabelIcon, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 32, 32));
        getContentPane().add(jSeparator, new org.netbeans.lib.awtextra.AbsoluteConstraints(1, 32, 487, 2));
        getContentPane().add(jPanelProgressBar, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 80, -1, -1));

        jLabelInfo.setFont(new Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12)); // NOI18N
        jLabelInfo.setPreferredSize(new java.awt.Dimension(380, 25));
        getContentPane().add(jLabelInfo, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 50, 450, 25));

        jLabelContent.setFont(new Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        jLabelContent.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelContent.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jLabelContent.setMaximumSize(new java.awt.Dimension(430, 70));
        jLabelContent.setMinimumSize(new java.awt.Dimension(430, 70));
        jLabelContent.setPreferredSize(new java.awt.Dimension(430, 70));
        // The explicit 230x30 constraint is what gets laid out, not the 430x70 preferred size.
        // AbsoluteLayout uses the preferred size only for -1 dimensions.
        getContentPane().add(jLabelContent, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 120, 230, 30));

        jLabelTitleBg.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/titleBg.png")));
        getContentPane().add(jLabelTitleBg, new org.netbeans.lib.awtextra.AbsoluteConstraints(1, 1, 487, 31));

        jLabelBg.setFont(new Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        jLabelBg.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/DialogBg.png")));
        jLabelBg.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(0, 0, 0), 1, true));
        getContentPane().add(jLabelBg, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 489, 180));

        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // The size is set directly instead of using pack(): 489x181, one pixel taller than the
        // 180-high background, centred on the screen.
        this.setBounds((screenSize.width-489)/2, (screenSize.height-181)/2, 489, 181);
	}// </editor-fold>//GEN-END:initComponents

    private void formMouseDragged(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_formMouseDragged
        if (firstPoint != null) {
            Point location = this.getLocation();
            this.setLocation(location.x + (evt.getX() - firstPoint.x),
                    location.y + (evt.getY() - firstPoint.y));
        }
    }//GEN-LAST:event_formMouseDragged

    private void formMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_formMousePressed
        firstPoint = evt.getPoint();
    }//GEN-LAST:event_formMousePressed

	/**
	 * Set the progress bar enabled
	 * 
	 * @param bEnabled
	 *            Indicate whether to enable the progress bar.
	 */
	public void enableProgressBar(boolean bEnabled) {
		jPanelProgressBar.setVisible(bEnabled);
	}

	/**
	 * Set the title string for the dialog
	 * 
	 * @param title
	 */
	public void setTitleString(String title) {
		jLabelTitle.setText(title);
	}

	/**
	 * Set information to display
	 * 
	 * @param info
	 */
	public void setInfo(String info) {
		jLabelInfo.setText(info);
	}

	/**
	 * Set progress content from the current count; the given text is not used.
	 * 
	 * @param text
	 *            Ignored.
	 */
	public void setProgressText(String text) {
		// The label always shows value/total, whatever text is passed.
		jLabelContent.setText(value+"/"+total);
	}

	/**
	 * Set the total progress value
	 * 
	 * @param total
	 *            The total number of to be processed items.
	 */
	public void setProgressTotal(int total) {
		this.total = total;
		// A new total also restarts the count.
		this.value = 0;
		jPanelProgressBar.setTotal(total);
	}

	/**
	 * Set the current progress value
	 * 
	 * @param pValue
	 *            The number of processed items.
	 */
	public void setProgressValue(final int pValue) {
		// The update is posted to the event dispatch thread, so a worker thread may call this.
		// Once pValue reaches total, stop() runs there too.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				jPanelProgressBar.setPercent(pValue);
				if (pValue >= total) {
					stop();
					bCanceled = false;
				}
			}
		});
	}

    /**
     * The label stops changing once value reaches total-1. With total 5, calls 1 to 3 show "1/5"
     * to "3/5", and later calls only raise value. With total of 1 or less, nothing is shown. This
     * runs on the event dispatch thread.
     */
    public void incProgressValue() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                value++;
                if (value >= total-1) return;
                jLabelContent.setText(value+"/"+total);
                jPanelProgressBar.setPercent(value);
            }
        });
    }

	/**
	 * Start and show the progress dialog.
	 */
	public void start() {
		// If the dialog is modal, setVisible(true) does not return until stop() hides it. The work
		// must therefore run on another thread.
		value = 0;
		jPanelProgressBar.setPercent(value);
		setVisible(true);
	}

	/**
	 * Stop the progress dialog.
	 */
	public void stop() {
		// This shows the full count, so total 10 ends as "10/10".
		// That text stays up for one second before the dialog hides. An interrupt is only logged,
		// and the dialog still hides.
		jLabelContent.setText(total+"/"+total);
		jPanelProgressBar.setPercent(total);
		if (SwingUtilities.isEventDispatchThread()) {
			javax.swing.Timer timer = new javax.swing.Timer(1*1000, new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setVisible(false);
				}
			});
			timer.setRepeats(false);
			timer.start();
			return;
		}
        try {
            Thread.sleep(1*1000);
        } catch (InterruptedException ex) {
            MyLogger.log(java.util.logging.Level.SEVERE, "interrupt:"
                    + ex.toString());
        }
		setVisible(false);
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel jLabelBg;
    private javax.swing.JLabel jLabelContent;
    private javax.swing.JLabel jLabelIcon;
    private javax.swing.JLabel jLabelInfo;
    private javax.swing.JLabel jLabelTitle;
    private javax.swing.JLabel jLabelTitleBg;
    private com.mediatek.apst.host.util.ui.JPanelBigProgress jPanelProgressBar;
    private javax.swing.JSeparator jSeparator;
    // End of variables declaration//GEN-END:variables

}
