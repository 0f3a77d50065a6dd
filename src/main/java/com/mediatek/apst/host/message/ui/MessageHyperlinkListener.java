package com.mediatek.apst.host.message.ui;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Runs the action that the map holds under a clicked link's href. The action gets the
 * HyperlinkEvent as the source of its ActionEvent, to read the link text from it. Links whose
 * href names no action do nothing.
 */
public class MessageHyperlinkListener implements HyperlinkListener {
	private ActionMap actionMap;

	public MessageHyperlinkListener(ActionMap actionMap) {
		this.actionMap = actionMap;
	}

	public void hyperlinkUpdate(HyperlinkEvent e) {
		if (e.getEventType() != HyperlinkEvent.EventType.ACTIVATED) {
			return;
		}
		String href = e.getDescription();
		if (href == null || href.length() == 0) {
			return;
		}
		Action action = actionMap.get(href);
		if (action != null && action.isEnabled()) {
			action.actionPerformed(new ActionEvent(e, ActionEvent.ACTION_PERFORMED, href));
		}
	}
}
