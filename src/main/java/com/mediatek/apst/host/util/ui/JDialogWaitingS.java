package com.mediatek.apst.host.util.ui;

import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.log.MyLogger;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.SwingUtilities;

/**
 * Shows a waiting dialog, for the waiting time... Typically used while
 * importing file or importing data...
 */
public class JDialogWaitingS extends javax.swing.JDialog {
	
	/** 
	 * Override delivered constructor to hide it.
	 * @param parent The parent dialog.
	 * @param modal If this is a modal.
	 */
    private JDialogWaitingS(javax.swing.JDialog parent, boolean modal) {
        // Private so dialogs come only from the static field or getInstance(). Each one is an
        // application-modal child of JDialogParent.getDialogParent().
        super(parent, modal);
        contentPanel = new AntiAliasedPanel();
		// Must run first, because its pack() sets the size used for the centring below.
		initComponents();
		/*Set icon*/
        java.awt.Image img = java.awt.Toolkit.getDefaultToolkit().getImage(
        		getClass().getResource("/Resource/Main/android.png"));
        this.setIconImage(img);
        contentPanel.setBackground(java.awt.Color.white);
        java.awt.Dimension sysSize = java.awt.Toolkit.
        	getDefaultToolkit().getScreenSize();
        // Centres the packed dialog once. For example, a 1920x1080 screen and a 260x200 dialog
        // give (830, 440).
        final int DEFAULT_LOCATEX = (sysSize.width - getWidth()) / 2;
		final int DEFAULT_LOCATEY = (sysSize.height - getHeight()) / 2;
		setLocation(DEFAULT_LOCATEX, DEFAULT_LOCATEY);
	}
    
	/**
	 * Initialize all components for the waiting dialog.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {
        jPanelDialog = new javax.swing.JPanel();
        jLabelTipText = new javax.swing.JLabel();
        jLabelImage = new javax.swing.JLabel();
        jLabelBg = new javax.swing.JLabel();

        // Close requests are ignored. Only stop(), stopWaiting() or the countdown in start() hide
        // the dialog.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

        setModalityType(java.awt.Dialog.ModalityType.APPLICATION_MODAL);
        setResizable(false);
        // Must stay before pack(), as decoration cannot change once the dialog is displayable.
        setUndecorated(true);

        jPanelDialog.setName("jPanelDialog"); // NOI18N
        jPanelDialog.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabelTipText.setFont(new java.awt.Font(ConfigFile.
        	SYSTEM_FONT, java.awt.Font.BOLD, 12));
        jLabelTipText.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelTipText.setName("jLabelTipText"); // NOI18N
        jLabelTipText.setPreferredSize(new java.awt.Dimension(430, 40));
        // The explicit 240x25 constraint, not the 430x40 preferred size, sets the label's bounds.
        jPanelDialog.add(jLabelTipText, new org.netbeans.lib.awtextra.
        		AbsoluteConstraints(10, 10, 240, 25));

        jLabelImage.setBackground(new java.awt.Color(255, 255, 255));
        jLabelImage.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelImage.setIcon(new javax.swing.ImageIcon(
        		getClass().getResource("/Resource/Util/circle.gif")));
        jLabelImage.setName("jLabelImage"); // NOI18N
        // An x of 90 with a width of 80 centres the animation in the 260 px background: 90 + 40 =
        // 130.
        jPanelDialog.add(jLabelImage,
        		new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 70, 80, 80));

        jLabelBg.setFont(new java.awt.Font(ConfigFile.
        	SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        jLabelBg.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelBg.setIcon(new javax.swing.ImageIcon(
        	getClass().getResource("/Resource/Common/WaitingDlgBgS.png")));
        jLabelBg.setBorder( new javax.swing.border.LineBorder( 
            	new java.awt.Color( 0, 0, 0 ), 1, true ) );
        jLabelBg.setHorizontalTextPosition(
        		javax.swing.SwingConstants.CENTER);
        jLabelBg.setName("jLabelBg"); // NOI18N
        // Added last so it paints beneath the label and the animation. Its 260x200 bounds set the
        // dialog's size.
        jPanelDialog.add(jLabelBg,
        		new org.netbeans.lib.awtextra.AbsoluteConstraints(
        	0, 0, 260, 200));

        // Here jPanelDialog goes straight into the content pane. PREFERRED_SIZE as minimum and
        // maximum pins it at its preferred size.
        GroupLayout layout = new 
        		GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING).
            	addComponent(jPanelDialog, GroupLayout.PREFERRED_SIZE, 
                    GroupLayout.DEFAULT_SIZE, 
                    GroupLayout.PREFERRED_SIZE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING).
            	addComponent(jPanelDialog, 
            		GroupLayout.PREFERRED_SIZE, 
            			GroupLayout.DEFAULT_SIZE, 
            				GroupLayout.PREFERRED_SIZE)
            );

        pack();
    }

	/**
	 * Get the instance of waiting dialog, creating it if needed.
	 * @return An instance of waiting dialog.
	 */
	public synchronized static JDialogWaitingS getInstance(){
		if(instance==null){
			instance = new JDialogWaitingS(
				JDialogParent.getDialogParent(), true);
		}
		return instance;
	}
	
	/**
	 * Show the waiting dialog with the given text.
	 * @param time Time to wait.
	 * @param text The text information to show.
	 */
	public static void startWaiting(final int time, final String text) {
		// Runs on the event thread. The modal setVisible(true) returns only once the dialog is
		// hidden, but events still dispatch, so a later stopWaiting() can hide it.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				instance.setTipText(text);
				instance.setVisible(true);
			}
		});
	}
	
	/**
	 * Stop waiting and hide the waiting dialog.
	 */
	public static void stopWaiting(){
		// Queued behind any pending startWaiting() task, so a start then a stop from one thread
		// keep that order.
		if(instance!=null){
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					instance.stop();
				}
			});
		}
	}
	
	/**
	 * Set the information text.
	 * @param text The text information to show.
	 */
    public void setTipText(String text){
    	jLabelTipText.setText(text);
    	MyLogger.log(Level.INFO, "WaitingDialog show:"
    			+jLabelTipText.getText());//NOI18N
    }
    
	/**
	 * Start to show the waiting dialog for the given time.
	 * If the given time is 0, it won't stop automatically,
	 * until stopWaiting() is invoked.
	 * @param time Time to wait, in seconds.
	 */
	public void start(int time){
		// A non-zero time starts a countdown, and a negative one hides at once. The field is
		// shared, so a second start() resets the seconds left.
		this.timeout = time;
		final int gen = generation.incrementAndGet();
		// Runs on its own thread, since showing a modal dialog blocks the caller until it is
		// hidden.
		Thread runWaitingThread = new Thread(new Runnable(){
			public void run() {
				JDialogWaitingS.this.setVisible(true);
			}});
		runWaitingThread.start();
		if(timeout==0){
			return;
		}
		Thread timeoutThread = new Thread(new Runnable(){
			public void run() {
				// One decrement per second, so a time of 5 hides the dialog after about 5 s.
				while(timeout>0 && gen==generation.get()){
					timeout--;
					try {
						Thread.sleep(1000);
					} catch (InterruptedException ex) {
						Logger.getLogger(JDialogWaitingS.class.getName()).
						log(Level.SEVERE, null, ex);
					}
				}
				if(gen==generation.get()){
					JDialogWaitingS.this.setVisible(false);
				}
			}});
		timeoutThread.start();
	}
	
	/**
	 * Stop to show the waiting dialog.
	 */
	public void stop() {
		// A running countdown is cancelled, so it no longer hides the dialog when it ends.
		generation.incrementAndGet();
		MyLogger.log(Level.INFO, "WaitingDialog stop:"
				+ jLabelTipText.getText()); // NOI18N
		this.setVisible(false);
	}

    // Variables declaration - do not modify
    private javax.swing.JLabel jLabelBg;
    private javax.swing.JLabel jLabelImage;
    private javax.swing.JLabel jLabelTipText;
    private javax.swing.JPanel jPanelDialog;
    // End of variables declaration
    private static JDialogWaitingS instance = new JDialogWaitingS(
    	JDialogParent.getDialogParent(), true);
    private volatile int timeout = 0;
    private final AtomicInteger generation = new AtomicInteger();
    private AntiAliasedPanel contentPanel = null;
}
