package com.mediatek.apst.host.application;

import java.util.concurrent.CountDownLatch;

import org.eclipse.swt.widgets.Display;

/**
 * Owns the SWT Display of the embedded browser and runs its event loop. Work for the browser is
 * posted to it with getDisplay().asyncExec.
 */
public class DisplayThread extends Thread {

    private Display display;
    private final CountDownLatch created = new CountDownLatch(1);

    public DisplayThread() {
        super("SWT-Display");
        // The SWT loop must not keep the program alive once the Swing windows are gone.
        setDaemon(true);
    }

    @Override
    public void run() {
        try {
            display = new Display();
        } finally {
            // Also released when SWT cannot open a display, so getDisplay() does not hang.
            created.countDown();
        }
        while (!display.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
    }

    /**
     * Waits until run() has created the Display, so callers may use it right after start().
     */
    public Display getDisplay() {
        try {
            created.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return display;
    }
}
