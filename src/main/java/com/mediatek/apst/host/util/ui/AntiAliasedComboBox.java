/*
 * Routes this combo box's paint through AntiAliasedPanel.antiAlias; both constructors hand their
 * items to JComboBox unchanged.
 */
package com.mediatek.apst.host.util.ui;

import java.awt.Graphics;
import java.util.Vector;

import javax.swing.JComboBox;

/**
 * A JComboBox whose closed box is painted anti-aliased.
 */
public class AntiAliasedComboBox<E> extends JComboBox<E> {

    public AntiAliasedComboBox(E[] items) {
        super(items);
    }

    public AntiAliasedComboBox(Vector<E> items) {
        super(items);
    }

    /**
     * Only paint is overridden, so the rest of the combo box keeps JComboBox behaviour.
     */
    @Override
    public void paint(Graphics g) {
        super.paint(AntiAliasedPanel.antiAlias(g));
    }
}
