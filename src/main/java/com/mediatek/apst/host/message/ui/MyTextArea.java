package com.mediatek.apst.host.message.ui;

import com.mediatek.apst.host.util.ui.AntiAliasedTextArea;

/**
 * The anti-aliased text area of the message editor, for the recipients and the message body.
 */
public class MyTextArea extends AntiAliasedTextArea {
}
