/*
 * Stand-in for the Windows combo box UI, which only the Windows JDK ships (in java.desktop on
 * Windows). Here it is Swing's own Metal combo box UI under the Windows name.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalComboBoxUI;

public class WindowsComboBoxUI extends MetalComboBoxUI {

    public static ComponentUI createUI(JComponent c) {
        return new WindowsComboBoxUI();
    }
}
