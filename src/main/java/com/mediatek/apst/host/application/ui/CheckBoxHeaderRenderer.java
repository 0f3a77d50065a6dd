package com.mediatek.apst.host.application.ui;

import javax.swing.JCheckBox;

/**
 * The shared header check box renderer, under the name this package's table uses.
 */
class CheckBoxHeaderRenderer extends com.mediatek.apst.host.util.ui.CheckBoxHeaderRenderer {

    CheckBoxHeaderRenderer(JCheckBox checkBox) {
        super(checkBox);
    }
}
