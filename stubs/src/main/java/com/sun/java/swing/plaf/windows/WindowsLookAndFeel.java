/*
 * Stand-in for the Windows look and feel, which only the Windows JDK ships (in java.desktop on
 * Windows). Here it is Swing's own cross-platform Metal look and feel under the Windows name, so
 * the programs that ask for it run on any platform.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.metal.MetalLookAndFeel;

public class WindowsLookAndFeel extends MetalLookAndFeel {

    @Override
    public String getName() {
        return "Windows";
    }

    @Override
    public String getID() {
        return "Windows";
    }

    @Override
    public String getDescription() {
        return "Stand-in for the Windows look and feel, based on Metal";
    }
}
