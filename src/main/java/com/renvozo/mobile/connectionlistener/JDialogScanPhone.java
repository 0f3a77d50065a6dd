/*
 * Shows an undecorated, always-on-top notice in the lower-right corner of the screen, saying a
 * phone was detected and offering a button that starts the desktop manager executable. The
 * constructor first builds the widgets, then gives the title bar its background image, then
 * positions the window using the size set by pack(). The press and drag handlers share firstPoint
 * so that dragging the title bar moves the window. The go button launches the executable on a
 * background thread and disposes the dialog at once. The close button only disposes it.
 */
package com.renvozo.mobile.connectionlistener;

import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.log.MyLogger;
import com.renvozo.mobile.apst.ui.util.JImagePanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.IOException;
import java.util.logging.Level;

import javax.swing.ImageIcon;

/**
 * 连接成功后提示启动美图手机助手的对话框
 */
public class JDialogScanPhone extends javax.swing.JDialog {

	// 背景图
	private String projectPath = System.getProperty("user.dir");
	/**
	 * The leading slash makes getResource resolve these image names from the classpath root rather
	 * than relative to this class's package.
	 */
	private String imagePath = "/Resource/Meitu/";
	private Image backgroundImageTop;
	/**
	 * Set by the press handler and read by the drag handler, in title-bar panel coordinates.
	 */
	private Point firstPoint = null;

	// Variables declaration
	public javax.swing.JButton jButtonCloseWindow;
	private javax.swing.JButton jButtonGo;
	public JImagePanel jImagePanelTop;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel4;
	public javax.swing.JLabel jLabel5;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	public javax.swing.JPanel jPanelContent;
	public javax.swing.JPanel jPanelRightTop;
	// End of variables declaration

	/** Creates new form JDialogScanPhone */
	public JDialogScanPhone(java.awt.Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
		initComponentsCustom();
		// Must run after initComponents, because the pack() call there fixes the width and height
		// that the placement math reads.
		initOthers();
	}

	private void initOthers() {

		Dimension sysSize = Toolkit.getDefaultToolkit().getScreenSize();
		// For example, a 1920-pixel-wide screen and a 362-pixel dialog give x = 1920 - 362 - 5 =
		// 1553.
		int DEFAULT_LOCATEX = sysSize.width - getWidth() - 5;

		Insets screenInsets = Toolkit.getDefaultToolkit().getScreenInsets(getGraphicsConfiguration());
		// Subtracting the bottom inset keeps the window above the taskbar; with a 1080-pixel
		// screen, a 205-pixel dialog and a 40-pixel taskbar, y = 1080 - 205 - 40 - 4 = 831.
		int DEFAULT_LOCATEY = sysSize.height - getHeight() - screenInsets.bottom - 4;
		setLocation(DEFAULT_LOCATEX, DEFAULT_LOCATEY);
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {

		jPanel1 = new javax.swing.JPanel();
		jImagePanelTop = new JImagePanel();
		jPanelRightTop = new javax.swing.JPanel();
		jButtonCloseWindow = new javax.swing.JButton();
		jPanel2 = new javax.swing.JPanel();
		jLabel5 = new javax.swing.JLabel();
		jLabel6 = new javax.swing.JLabel();
		jPanelContent = new javax.swing.JPanel();
		jLabel2 = new javax.swing.JLabel();
		jLabel3 = new javax.swing.JLabel();
		jButtonGo = new javax.swing.JButton();
		jLabel4 = new javax.swing.JLabel();

		// The window is also undecorated, so it can only be closed by the custom close button or
		// by code calling dispose.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setAlwaysOnTop(true);
		setMinimumSize(new java.awt.Dimension(362, 205));
		setUndecorated(true);
		setPreferredSize(new java.awt.Dimension(362, 205));
		setResizable(false);

		jPanel1.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(153, 153, 153), 1, true));
		jPanel1.setLayout(new java.awt.BorderLayout());

		jImagePanelTop.setImageDisplayMode("Scaled");
		jImagePanelTop.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
			public void mouseDragged(java.awt.event.MouseEvent evt) {
				jImagePanelTopMouseDragged(evt);
			}
		});
		jImagePanelTop.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent evt) {
				jImagePanelTopMousePressed(evt);
			}
		});
		jImagePanelTop.setLayout(new java.awt.BorderLayout());

		jPanelRightTop.setOpaque(false);
		jPanelRightTop.setPreferredSize(new java.awt.Dimension(35, 35));
		jPanelRightTop.setLayout(new java.awt.BorderLayout());

		jButtonCloseWindow.setBackground(new java.awt.Color(255, 255, 255));
		jButtonCloseWindow.setIcon(new javax.swing.ImageIcon(getClass().getResource(imagePath + "close_nomarl_btn.png")));
		jButtonCloseWindow.setAlignmentY(0.0F);
		jButtonCloseWindow.setBorder(null);
		jButtonCloseWindow.setBorderPainted(false);
		jButtonCloseWindow.setContentAreaFilled(false);
		jButtonCloseWindow.setFocusPainted(false);
		jButtonCloseWindow.setFocusable(false);
		jButtonCloseWindow.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource(imagePath + "close_pressed_btn.png")));
		jButtonCloseWindow.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource(imagePath + "close_hover_btn.png")));
		jButtonCloseWindow.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonCloseWindowActionPerformed(evt);
			}
		});
		jPanelRightTop.add(jButtonCloseWindow, BorderLayout.CENTER);

		jImagePanelTop.add(jPanelRightTop, java.awt.BorderLayout.LINE_END);

		jPanel2.setMaximumSize(new java.awt.Dimension(150, 35));
		jPanel2.setMinimumSize(new java.awt.Dimension(150, 35));
		jPanel2.setOpaque(false);
		jPanel2.setPreferredSize(new java.awt.Dimension(150, 35));
		// With a null layout nothing is sized automatically, so every child needs the explicit
		// setBounds call that follows it.
		jPanel2.setLayout(null);

		jLabel5.setFont(new java.awt.Font("微软雅黑", java.awt.Font.BOLD, 14));
		jLabel5.setText(LanguageBundle.getBundle().getString("Meitu_MobileManager"));
		jLabel5.setPreferredSize(new java.awt.Dimension(200, 17));
		jPanel2.add(jLabel5);
		// Starts at x=35, just right of the 20-pixel icon placed at x=8.
		jLabel5.setBounds(35, 6, 200, 17);

		jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource(imagePath + "topIcon.png")));
		jPanel2.add(jLabel6);
		jLabel6.setBounds(8, 5, 20, 20);

		jImagePanelTop.add(jPanel2, java.awt.BorderLayout.WEST);

		jPanel1.add(jImagePanelTop, java.awt.BorderLayout.PAGE_START);

		// Absolute positions here too; jLabel3 is added before jButtonGo, and Swing paints
		// earlier-added children on top, so the white text appears over the button image.
		jPanelContent.setLayout(null);

		jLabel2.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 14));
		jLabel2.setText(LanguageBundle.getBundle().getString("Meitu_ConnectionScanedTip"));
		jPanelContent.add(jLabel2);
		jLabel2.setBounds(50, 40, 270, 19);

		jLabel3.setFont(new java.awt.Font("微软雅黑", java.awt.Font.BOLD, 14));
		jLabel3.setForeground(new java.awt.Color(255, 255, 255));
		jLabel3.setText(LanguageBundle.getBundle().getString("Meitu_OpenMobileManager"));
		jPanelContent.add(jLabel3);
		// The label spans x 125 to 245, inside the button's 90 to 272 range, so the text sits on
		// the button.
		jLabel3.setBounds(125, 95, 120, 19);

		jButtonGo.setIcon(new javax.swing.ImageIcon(getClass().getResource(imagePath + "enterhome_btn_normal.png")));
		jButtonGo.setBorder(null);
		jButtonGo.setBorderPainted(false);
		jButtonGo.setContentAreaFilled(false);
		jButtonGo.setFocusPainted(false);
		jButtonGo.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource(imagePath + "enterpchome_btn_pressed.png")));
		jButtonGo.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource(imagePath + "enterpchome_btn_hover.png")));
		jButtonGo.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonGoActionPerformed(evt);
			}
		});
		jPanelContent.add(jButtonGo);
		jButtonGo.setBounds(90, 80, 182, 49);

		jLabel4.setIcon(new javax.swing.ImageIcon(getClass().getResource(imagePath + "USB_ico.png")));
		jPanelContent.add(jLabel4);
		jLabel4.setBounds(250, 70, 107, 99);

		jPanel1.add(jPanelContent, java.awt.BorderLayout.CENTER);

		getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

		// Sizes the window to its 362x205 preferred size, which initOthers then uses for
		// placement.
		pack();
	}

	private void jButtonCloseWindowActionPerformed(
			java.awt.event.ActionEvent evt) {
		this.dispose();
	}

	private void jButtonGoActionPerformed(java.awt.event.ActionEvent evt) {
		// The exe is looked for in the parent of the working directory. For example,
		// "C:\A\Listener" gives "C:\A\MeituPhoneManager.exe". If the path contains no separator,
		// lastIndexOf returns -1 and substring throws.
		String mainPath = projectPath.substring(0, projectPath.lastIndexOf(java.io.File.separator));
		final String wholePath = mainPath + java.io.File.separator + "MeituPhoneManager.exe";
		// Launching off the event thread keeps the UI responsive; a launch failure is shown
		// through invokeLater because Swing components must be used on the event thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					invokeMain(wholePath);
				} catch (final IOException e) {
					e.printStackTrace();
					javax.swing.SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							javax.swing.JOptionPane.showMessageDialog(null, e.getMessage());
						}
					});
				}
			}
		}).start();
		// Runs immediately after start(), so the dialog closes without waiting for the launch to
		// succeed or fail.
		this.dispose();
	}
	
	private void initComponentsCustom() {
		// 初始化背景图像
		backgroundImageTop = (new ImageIcon(getClass().getResource(imagePath + "dialog_top_bg.png"))).getImage();
		jImagePanelTop.setBackgroundImage(backgroundImageTop);
	}
	
	public void invokeMain(String wholePath) throws IOException {
		// The path is wrapped in double quotes, logged, then turned into an argument array by
		// splitCommand before exec.
		String command = "\"" + wholePath + "\"";
		MyLogger.log(Level.INFO, command);
		Runtime.getRuntime().exec(com.mediatek.apst.host.util.adb.CmdExecuteThread.splitCommand(command));
	}
	
	//鼠标拖动对话框
	private void jImagePanelTopMousePressed(java.awt.event.MouseEvent evt) {
		firstPoint = evt.getPoint();	//记住鼠标第一次点击的点坐标
	}
	
	private void jImagePanelTopMouseDragged(java.awt.event.MouseEvent evt) {
		if (evt.getX() == firstPoint.x && evt.getY() == firstPoint.y)
			return;
		Point location = getLocation();
		// Event coordinates are relative to the panel, which moves with the window, so each drag
		// applies only the new offset; e.g. press at (10,5) and drag to (15,5) moves the window 5
		// pixels right, after which the pointer is back at (10,5) in panel terms.
		setLocation(location.x + (evt.getX() - firstPoint.x),
				location.y + (evt.getY() - firstPoint.y));
	}

	

}
