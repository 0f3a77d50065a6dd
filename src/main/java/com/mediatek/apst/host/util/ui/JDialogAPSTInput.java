/*
 * Modal, undecorated dialog that asks for one line of text and hands it back through the static
 * showInputDialog. The constructor lays out a fixed 400x200 panel and wires OK and Enter to
 * confirm(), and Cancel, the close button and Alt+F4 to dispose(). Escape is mapped to the same
 * action name. Because the dialog is modal, setVisible(true) blocks the caller until one of these
 * disposes it. Only confirm() fills the input field, so every other way out returns null. Dragging
 * anywhere on the dialog moves it.
 */
package com.mediatek.apst.host.util.ui;

import com.mediatek.apst.host.util.Util;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Undecorated modal dialog, in the look of JDialogAPSTOption, that asks for one line of text.
 */
public class JDialogAPSTInput extends JDialog {

    /**
     * Read by confirm(); its Enter action is also wired to confirm().
     */
    private final JTextField jTextFieldInput = new JTextField();

    /** The text entered, or null while nothing was confirmed. */
    private String input;

    /**
     * Where the last mouse press landed, relative to the dialog; drags move the window by the
     * offset from it. It stays null until the first press, so a drag without one is ignored.
     */
    private Point firstPoint;

    /**
     * Shows the dialog and blocks until it closes.
     *
     * @return the text entered when OK or Enter was pressed, null when cancelled or closed
     */
    public static String showInputDialog(String message) {
        JDialogAPSTInput dialog = new JDialogAPSTInput(JDialogParent.getDialogParent(), message);
        // Blocks here because the dialog is modal, and returns once dispose() hides it.
        dialog.setVisible(true);
        // An empty field that is confirmed gives an empty string, not null.
        return dialog.input;
    }

    private JDialogAPSTInput(JDialog parent, String message) {
        super(parent, true);
        // Window close requests do nothing; closing goes only through the buttons and keys wired
        // below.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setModalityType(java.awt.Dialog.ModalityType.APPLICATION_MODAL);
        setResizable(false);
        // Must come before pack() makes the dialog displayable, because setUndecorated throws once
        // it is.
        setUndecorated(true);
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                firstPoint = evt.getPoint();
            }
        });
        addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseDragged(MouseEvent evt) {
                if (firstPoint != null) {
                    Point location = getLocation();
                    // Moves the window by the pointer's offset from the press point. At location
                    // (100, 100), pressed at (10, 5) and dragged to (30, 15), it moves to (120,
                    // 110). The next event is relative to the new location, so the offset stays
                    // correct.
                    setLocation(location.x + evt.getX() - firstPoint.x,
                            location.y + evt.getY() - firstPoint.y);
                }
            }
        });

        AntiAliasedPanel contentPanel = new AntiAliasedPanel();
        // Children are placed by the x, y, width and height given in each AbsoluteConstraints,
        // within a 400x200 area.
        contentPanel.setLayout(new AbsoluteLayout());

        JLabel jLabelTitle = new JLabel(LanguageBundle.getBundle().getString("Message"));
        jLabelTitle.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.BOLD, 14));
        contentPanel.add(jLabelTitle, new AbsoluteConstraints(40, 0, 320, 32));

        // A null text makes an icon-only button.
        JButton jButtonClose = imageButton(null, "/Resource/Common/CloseWindow");
        jButtonClose.setToolTipText(LanguageBundle.getBundle().getString("Close"));
        // Closing disposes without setting input, so showInputDialog returns null.
        jButtonClose.addActionListener(e -> dispose());
        contentPanel.add(jButtonClose, new AbsoluteConstraints(368, 0, 32, 32));

        JLabel jLabelTitleIcon = new JLabel(icon("/Resource/Common/DialogIcon.png"));
        contentPanel.add(jLabelTitleIcon, new AbsoluteConstraints(0, 0, 32, 32));
        // Separator just under the 32 px title strip.
        contentPanel.add(new JSeparator(), new AbsoluteConstraints(1, 32, 398, 2));

        JLabel jLabelMessage = new JLabel(message);
        jLabelMessage.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 14));
        contentPanel.add(jLabelMessage, new AbsoluteConstraints(30, 56, 340, 24));

        jTextFieldInput.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 14));
        // Enter confirms, like OK.
        jTextFieldInput.addActionListener(e -> confirm());
        contentPanel.add(jTextFieldInput, new AbsoluteConstraints(30, 90, 340, 28));

        JPanel jPanelButtons = new JPanel();
        jPanelButtons.setOpaque(false);
        JButton jButtonOK = imageButton(LanguageBundle.getBundle().getString("OK"),
                "/Resource/Common/Btn80_28");
        jButtonOK.addActionListener(e -> confirm());
        jPanelButtons.add(jButtonOK);
        JButton jButtonCancel = imageButton(LanguageBundle.getBundle().getString("Cancel"),
                "/Resource/Common/Btn80_28");
        jButtonCancel.addActionListener(e -> dispose());
        jPanelButtons.add(jButtonCancel);
        // The transparent panel lets the background image show behind the two buttons.
        contentPanel.add(jPanelButtons, new AbsoluteConstraints(30, 150, 350, 36));

        // Added last, so painted under the controls.
        contentPanel.add(new JLabel(icon("/Resource/Common/titleBg.png")),
                new AbsoluteConstraints(1, 1, 398, 31));
        JLabel jLabelBg = new JLabel(icon("/Resource/Common/DialogBg.png"));
        jLabelBg.setBorder(new LineBorder(java.awt.Color.BLACK, 1, true));
        // Added after the title strip, so it is the bottom layer. It spans the whole 400x200 area.
        contentPanel.add(jLabelBg, new AbsoluteConstraints(0, 0, 400, 200));

        getContentPane().add(contentPanel);
        // Sizes the dialog from the panel's preferred size; the centering below needs this, as
        // width and height are 0 before.
        pack();
        Dimension sysSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres on screen, e.g. a 1920x1080 screen and a 400x200 dialog give (760, 440).
        setLocation((sysSize.width - getWidth()) / 2, (sysSize.height - getHeight()) / 2);

        Action close = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        };
        // Alt+F4 disposes, like Cancel, through the action registered under "CloseAPSTInput".
        Util.registerKeyEvent(this, close, "CloseAPSTInput", KeyEvent.VK_F4, KeyEvent.ALT_DOWN_MASK);
        // Only a key binding is added here. Escape works as long as this name matches the one
        // passed to registerKeyEvent above.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "CloseAPSTInput");
    }

    private void confirm() {
        // Stored before dispose(), so showInputDialog reads it after setVisible returns.
        input = jTextFieldInput.getText();
        dispose();
    }

    private ImageIcon icon(String path) {
        // Paths start with "/", so they resolve from the classpath root.
        return new ImageIcon(getClass().getResource(path));
    }

    /** A borderless button drawn with the images path + "N.png", "P.png" and "H.png". */
    private JButton imageButton(String text, String path) {
        // The N image is the normal look and the P image the pressed look.
        JButton button = new JButton(text, icon(path + "N.png"));
        button.setPressedIcon(icon(path + "P.png"));
        button.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
        // With the border, content fill and focus ring off, only the image is drawn. The text is
        // centred over it.
        button.setBorder(null);
        button.setBorderPainted(false);
        button.setContentAreaFilled(false);
        button.setFocusPainted(false);
        button.setHorizontalTextPosition(SwingConstants.CENTER);
        return button;
    }
}
