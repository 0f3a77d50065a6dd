/*
 * Wraps a HashSet of EventViewBean in the Set interface and sends an Observable notification with
 * a null argument after mutating calls, whether or not the set actually changed. Every method
 * except getList and setList is synchronized on this object, so observers run while its monitor is
 * held. The notifyEnabled flag suppresses notification only in addAll, clear and remove. add,
 * removeAll and retainAll always notify. trigger lets a caller send one notification after a batch
 * done with notification switched off.
 */
package com.mediatek.apst.host.calendar.util;

import com.mediatek.apst.host.calendar.model.EventViewBean;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Observable;
import java.util.Set;

/**
 * Observable set of events that notifies its observers when it changes.
 */
public class ObservableEventList extends Observable implements
        Set<EventViewBean> {

    private HashSet<EventViewBean> list;
    /**
     * When false, addAll, clear and remove skip notification. Setting it back to true does not
     * replay the skipped notifications, so call trigger afterwards.
     */
    private boolean notifyEnabled;

    public ObservableEventList() {
        super();
        list = new HashSet<EventViewBean>();
        notifyEnabled = true;
    }

    public synchronized void trigger() {
        setChanged();
        notifyObservers();
    }

    public synchronized void setEnableNotify(boolean b) {
        notifyEnabled = b;
    }

    public synchronized boolean add(EventViewBean o) {
        boolean success = false;
        success = list.add(o);
        setChanged();
        notifyObservers();
        return success;
    }

    public synchronized boolean addAll(Collection<? extends EventViewBean> c) {
        boolean success = false;
        success = list.addAll(c);
        if (notifyEnabled) {
            setChanged();
            notifyObservers();
        }
        return success;
    }

    public synchronized void clear() {
        list.clear();
        if (notifyEnabled) {
            setChanged();
            notifyObservers();
        }
    }

    public synchronized boolean contains(Object o) {
        return list.contains(o);
    }

    public synchronized boolean containsAll(Collection<?> c) {
        return list.containsAll(c);
    }

    public synchronized boolean isEmpty() {
        return list.isEmpty();
    }

    /**
     * Returns the backing set's own iterator, so iterating happens outside this object's lock, and
     * removing through the iterator sends no notification.
     */
    public synchronized Iterator<EventViewBean> iterator() {
        return list.iterator();
    }

    public synchronized boolean remove(Object o) {
        boolean success = list.remove(o);
        if (notifyEnabled) {
            setChanged();
            notifyObservers();
        }
        return success;
    }

    public synchronized boolean removeAll(Collection<?> c) {
        boolean success = list.removeAll(c);
        setChanged();
        notifyObservers();
        return success;
    }

    public synchronized boolean retainAll(Collection<?> c) {
        boolean success = list.retainAll(c);
        setChanged();
        notifyObservers();
        return success;
    }

    public synchronized int size() {
        return list.size();
    }

    public synchronized Object[] toArray() {
        return list.toArray();
    }

    public synchronized <T> T[] toArray(T[] a) {
        return list.toArray(a);
    }

    /**
     * This directly returns the set of EventViewBeans that backs this
     * ObservableEventList.
     */
    public HashSet<EventViewBean> getList() {
        return list;
    }

    /**
     * Swaps the backing set without notifying observers; every later call acts on the new set.
     */
    public void setList(HashSet<EventViewBean> list) {
        this.list = list;
    }

}
