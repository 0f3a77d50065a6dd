package com.mediatek.apst.host.contact.data;

import java.beans.PropertyChangeSupport;

/**
 * Base of the contact and group entries: reports changes of their properties as bean property
 * change events.
 */
public class BeanBase {

	private final transient PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		changeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}

	protected void firePropertyChange(String propertyName, int oldValue, int newValue) {
		changeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}
}
