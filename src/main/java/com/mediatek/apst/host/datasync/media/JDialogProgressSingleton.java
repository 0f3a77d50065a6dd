/*
 * Shows a borderless, movable Swing progress dialog for a media sync and tells the listeners on
 * the shared cancel list when the user cancels. The Cancel button, the close button, Alt+F4 and
 * the window-closing event all run Broadcast, which calls DoCancel on each listener; none of them
 * hides the dialog. Callers fill its labels through the SetInfo methods while a sync runs. start
 * hides it, at once and again after an optional countdown. complete and stop hide it and notify
 * MsSyncModule.
 */
package com.mediatek.apst.host.datasync.media;

import com.mediatek.apst.host.util.Util;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;

import java.util.logging.Level;
import java.util.logging.Logger;

public class JDialogProgressSingleton extends javax.swing.JDialog
		implements JDialogProgressBroadcaster {

    public JDialogProgressSingleton(javax.swing.JDialog parent, boolean modal) {
        super(parent, modal);
        // initComponents ends with pack(), so getWidth and getHeight below already hold the real
        // dialog size.
        initComponents();
        getContentPane().setBackground(java.awt.Color.white);
        
        java.awt.Toolkit kit = java.awt.Toolkit.getDefaultToolkit();
        java.awt.Dimension screenSize = kit.getScreenSize();
        
        // The dialog is centred on the screen: for a 489 by 300 dialog on a 1920 by 1080 screen
        // this gives x = (1920 - 489) / 2 = 715 and y = (1080 - 300) / 2 = 390.
        final int DEFAULT_LOCATEX = 
        (screenSize.width - this.getWidth()) / 2;
        final int DEFAULT_LOCATEY = 
        (screenSize.height - this.getHeight()) / 2 ;
        this.setLocation(DEFAULT_LOCATEX, DEFAULT_LOCATEY);      
        
        // This action, passed to Util.registerKeyEvent with VK_F4 and ALT_DOWN_MASK, runs the
        // close handler. So Alt+F4 broadcasts a cancel instead of closing the dialog itself.
        javax.swing.AbstractAction action = new javax.swing.AbstractAction() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                jButtonCloseActionPerformed(null);
            }
        };
        Util.registerKeyEvent(this, action, "CloseAPSTMediaProgress",
                java.awt.event.KeyEvent.VK_F4, java.awt.event.KeyEvent.ALT_DOWN_MASK);
    }

    /**
     * Adds to the static lsnerList, which every dialog instance shares. Nothing removes entries,
     * and a listener registered twice is called twice.
     */
    public synchronized void registerCancelListerner(
			ProcessDlgCancelListener lsner) {
		lsnerList.add(lsner);

	}

	/**
	 * Calls DoCancel on each registered listener in the order they were added, on the caller's
	 * thread, holding this dialog's lock. The dialog stays visible; listeners must end the sync
	 * and hide it themselves.
	 */
	public synchronized void Broadcast() {
		for (ProcessDlgCancelListener lsn : lsnerList) {
			lsn.DoCancel();
		}
	}

    /**
     * Builds the fixed layout: the title bar row (icon, title, close button) across the top, a
     * separator at y 32, the content panel at (20, 70), the Cancel button at (210, 250), and a 489
     * by 300 background image added last.
     */
    private void initComponents() {

        BtnCancel = new javax.swing.JButton();
        jSeparator = new javax.swing.JSeparator();
        jPanelContent = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        Lbl_currentType = new javax.swing.JLabel();
        LblDirection = new javax.swing.JLabel();
        LblDisp_Speed = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jTextField1 = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jLabelIcon = new javax.swing.JLabel();
        jLabelTitle = new javax.swing.JLabel();
        jButtonClose = new javax.swing.JButton();
        jLabelBg = new javax.swing.JLabel();

        // DO_NOTHING_ON_CLOSE, together with the processWindowEvent override below, turns a close
        // request into a cancel broadcast instead of disposing the dialog.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        // Font sizes are in points.
        setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        // APPLICATION_MODAL blocks input to the application's other windows while the dialog is
        // visible.
        setModalityType(java.awt.Dialog.ModalityType.APPLICATION_MODAL);
        setResizable(false);
        // With no native title bar, the press and drag listeners below are what let the user move
        // the dialog.
        setUndecorated(true);
        addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                formMousePressed(evt);
            }
        });
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
        });
        addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseDragged(java.awt.event.MouseEvent evt) {
                formMouseDragged(evt);
            }
        });
        // AbsoluteLayout places each component at the pixel bounds in its AbsoluteConstraints; -1
        // for width or height means the component's preferred size.
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        BtnCancel.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        BtnCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/DlgCancelBtnN.png"))); // NOI18N
        BtnCancel.setToolTipText(LanguageBundle.getBundle().getString("SyncMedia_LabelCancel"));
        BtnCancel.setBorder(null);
        BtnCancel.setBorderPainted(false);
        BtnCancel.setContentAreaFilled(false);
        BtnCancel.setFocusable(false);
        BtnCancel.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        BtnCancel.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/DlgCancelBtnP.png"))); // NOI18N
        BtnCancel.setSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/DlgCancelBtnP.png"))); // NOI18N
        BtnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                BtnCancelActionPerformed(evt);
            }
        });
        getContentPane().add(BtnCancel, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 250, -1, -1));
        getContentPane().add(jSeparator, new org.netbeans.lib.awtextra.AbsoluteConstraints(1, 32, 487, 2));

        jPanelContent.setOpaque(false);

        jLabel4.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.BOLD, 14));
        jLabel4.setText(LanguageBundle.getBundle().getString("SyncMedia_LabelCurrentCat"));

        Lbl_currentType.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.BOLD, 14));
        // These two labels start with fixed text; SetInfoCatg and SetInfoDirection replace it
        // while a sync runs.
        Lbl_currentType.setText("当前类别");
        
        LblDirection.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.BOLD, 14));
        LblDirection.setText("方向");
        
        LblDisp_Speed.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        LblDisp_Speed.setText(LanguageBundle.getBundle().getString("SyncMedia_MsgHintScanning"));

        jLabel3.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        jLabel3.setText(LanguageBundle.getBundle().getString("SyncMedia_LabelCurrentSpeed"));

        jLabel2.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        jLabel2.setText(LanguageBundle.getBundle().getString("SyncMedia_LabelCurrentFile"));

        // The current-file field is read-only, borderless, transparent and not focusable, so it
        // shows a path like a label but can be scrolled through its caret.
        jTextField1.setEditable(false);
        jTextField1.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        jTextField1.setBorder(null);
        jTextField1.setDisabledTextColor(new java.awt.Color(204, 204, 204));
        jTextField1.setFocusable(false);
        jTextField1.setOpaque(false);

        jLabel1.setText(":");
        jLabel5.setText(":");

        javax.swing.GroupLayout jPanelContentLayout = new javax.swing.GroupLayout(jPanelContent);
        jPanelContent.setLayout(jPanelContentLayout);
        // The content panel has three rows, each a run of components across from a left gap:
        // category (80 px in), speed and current file (20 px in, with 328 px wide values).
        jPanelContentLayout.setHorizontalGroup(
            jPanelContentLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelContentLayout.createSequentialGroup()
                .addGap(80, 80, 80)
                .addComponent(jLabel4)
                .addGap(12, 12, 12)
                .addComponent(Lbl_currentType)
                .addGap(12, 12, 12)
                .addComponent(LblDirection))
            .addGroup(jPanelContentLayout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addComponent(jLabel3)
                .addGap(2, 2, 2)
                .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 10, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(LblDisp_Speed, javax.swing.GroupLayout.PREFERRED_SIZE, 328, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addGroup(jPanelContentLayout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addComponent(jLabel2)
                .addGap(2, 2, 2)
                .addComponent(jLabel5)
                .addGap(4, 4, 4)
                .addComponent(jTextField1, javax.swing.GroupLayout.PREFERRED_SIZE, 328, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
        jPanelContentLayout.setVerticalGroup(
            jPanelContentLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelContentLayout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(jPanelContentLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel4)
                    .addComponent(Lbl_currentType)
                    .addComponent(LblDirection))
                .addGap(3, 3, 3)
                .addGroup(jPanelContentLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelContentLayout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addComponent(jLabel3))
                    .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanelContentLayout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addComponent(LblDisp_Speed)))
                .addGroup(jPanelContentLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel2)
                    .addComponent(jLabel5)
                    .addComponent(jTextField1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                )
        );

        getContentPane().add(jPanelContent, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 70, 450, 140));

        jLabelIcon.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        jLabelIcon.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/DialogIcon.png"))); // NOI18N
        getContentPane().add(jLabelIcon, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 32, 32));

        jLabelTitle.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.BOLD, 14));
        jLabelTitle.setText(LanguageBundle.getBundle().getString("SyncMedia_SyncBtn"));
        getContentPane().add(jLabelTitle, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 0, 410, 32));

        jButtonClose.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/CloseWindowN.png"))); // NOI18N
        jButtonClose.setToolTipText(LanguageBundle.getBundle().getString("Close"));
        jButtonClose.setBorder(null);
        jButtonClose.setBorderPainted(false);
        jButtonClose.setContentAreaFilled(false);
        jButtonClose.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/CloseWindowD.png"))); // NOI18N
        jButtonClose.setFocusPainted(false);
        jButtonClose.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/CloseWindowP.png"))); // NOI18N
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonClose, new org.netbeans.lib.awtextra.AbsoluteConstraints(457, 0, 32, 32));

        jLabelBg.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        jLabelBg.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/DialogBg.png"))); // NOI18N
        jLabelBg.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(0, 0, 0), 1, true));
        // The background label is added after every other component, which puts it last in
        // z-order, so it paints behind the controls at the same spot.
        getContentPane().add(jLabelBg, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 489, 300));

        pack();
    }

    private void BtnCancelActionPerformed(java.awt.event.ActionEvent evt) {
		Broadcast();
    }

    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {
        Broadcast();
    }

    /**
     * The drag moves the dialog by how far the cursor has moved from the press point: pressed at
     * (10, 10) and dragged to (15, 12), it moves 5 right and 2 down. The press point is in dialog
     * coordinates and the dialog moves along with the cursor, so the offset stays the same during
     * the drag.
     */
    private void formMouseDragged(java.awt.event.MouseEvent evt) {
        // firstPoint is null until the first press, so a drag before any press is ignored.
        if(firstPoint != null) {
            java.awt.Point point = this.getLocation();
            this.setLocation(point.x + (evt.getX() - firstPoint.x), point.y + (evt.getY() - firstPoint.y));
        }
    }

    private void formMousePressed(java.awt.event.MouseEvent evt) {
        firstPoint = evt.getPoint();
    }

    /**
     * Each time the window opens it resets the file field to "..." and the speed label to the
     * scanning hint, clearing what was shown the last time.
     */
    private void formWindowOpened(java.awt.event.WindowEvent evt) {
        this.SetInfoFile("...");
        this.SetInfoSpeed(LanguageBundle.getBundle().getString("SyncMedia_MsgHintScanning"));
    }

    /**
     * WINDOW_CLOSING is not passed to super, so window listeners never see it; it only triggers
     * the cancel broadcast. All other window events are handled as usual.
     */
    protected void processWindowEvent(java.awt.event.WindowEvent e) {
        if (e.getID() == java.awt.event.WindowEvent.WINDOW_CLOSING) {
            Broadcast();
        } else {
            super.processWindowEvent(e);
        }
    }

	/**
	 * The caret moves to the end of the text so the end of a long path stays in view in the 328 px
	 * field. info must not be null, because its length is read.
	 */
	public void SetInfoFile(String info) {
		jTextField1.setText(info);
		jTextField1.setCaretPosition(info.length());
	}

	public void SetInfoSpeed(String info) {
		LblDisp_Speed.setText(info);
	}

	public String getInfoSpeed() {
		return LblDisp_Speed.getText();
	}

	public void SetInfoCatg(String info) {
		Lbl_currentType.setText(info);
	}

	public String getInfoCatg() {
		return Lbl_currentType.getText();
	}

	public void SetInfoDirection(String info) {
		LblDirection.setText(info);
	}

	public String getInfoDirection() {
		return LblDirection.getText();
	}

	public void setTipText(String text) {
	}
    
    /**
     * time is a count of seconds. The dialog is hidden at once on a new thread. If time is not 0,
     * a second thread decrements timeout once a second until it reaches 0 and then hides the
     * dialog again; time 5 gives about 5 seconds. An interrupt during a sleep is logged and the
     * countdown goes on.
     */
    public void start(int time) {
        this.timeout = time;
        
        // hide the dialog from a separate thread
        Thread runWaitingThread = new Thread(new Runnable(){
            public void run() {
                JDialogProgressSingleton.this.setVisible(false);
            }
        });
        runWaitingThread.start();
        
        if(this.timeout != 0) {
            Thread timeoutThread = new Thread(new Runnable(){
                public void run() {
                    while(timeout > 0) {
                        timeout--;
                        try {
                            Thread.sleep(1 * 1000);
                        } catch (InterruptedException ex) {
                            Logger.getLogger(JDialogProgressSingleton.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                    JDialogProgressSingleton.this.setVisible(false);
                }
            });
            
            timeoutThread.start();
        }        
    }

    /**
     * Shared by start and its countdown thread; that thread is the only code that lowers it.
     */
    private int timeout = 0;

    /**
     * complete and stop both hide the dialog; complete then calls MsSyncModule.syncComplete2, and
     * stop calls MsSyncModule.syncComplete.
     */
    public void complete() {
        setTipText("");
        setVisible(false);
        MsSyncModule.syncComplete2();
    }

    public void stop() {
        setTipText("");
        setVisible(false);
        MsSyncModule.syncComplete();
    }
    
    private javax.swing.JButton BtnCancel;
    private javax.swing.JLabel LblDirection;
    private javax.swing.JLabel LblDisp_Speed;
    private javax.swing.JLabel Lbl_currentType;
    private javax.swing.JButton jButtonClose;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabelBg;
    private javax.swing.JLabel jLabelIcon;
    private javax.swing.JLabel jLabelTitle;
    private javax.swing.JPanel jPanelContent;
    private javax.swing.JSeparator jSeparator;
    /**
     * Shows the current file; SetInfoFile writes it.
     */
    private javax.swing.JTextField jTextField1;

    /**
     * Point of the last mouse press in dialog coordinates; it is the anchor formMouseDragged moves
     * from.
     */
    private java.awt.Point firstPoint = null;
}
