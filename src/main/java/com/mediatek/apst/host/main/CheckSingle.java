/*
 * Tests whether this process can take an exclusive lock on the flag file data/Main/instance under
 * the working directory. isRunning creates that file if it is absent, tries a non-blocking lock
 * and keeps any lock it gets in the static field; getInstance returns a shared object that holds
 * no state.
 */
package com.mediatek.apst.host.main;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.channels.FileLock;

public class CheckSingle {
	
	
	private static CheckSingle sInstance = new CheckSingle();

	private static FileLock lock = null;

    
    private static final String FILE_SEPARATOR = System.getProperty("file.separator");
    private static final String USER_DIR = System.getProperty("user.dir");
    private static final String INSTANCE_PATH = USER_DIR + FILE_SEPARATOR + "data"
                                        + FILE_SEPARATOR + "Main" + FILE_SEPARATOR + "instance";
    
	public static synchronized CheckSingle getInstance() {
        if ( null == sInstance ) {
            sInstance = new CheckSingle();
        }
        return sInstance;
    }
    
    /**
     * Returns true when the lock is obtained or when any step throws. Returns false only when
     * tryLock returns null because another process holds the lock. A second call in the same JVM
     * makes tryLock throw, so it also returns true.
     */
    public static boolean isRunning() {
        FileOutputStream out = null;
        try {     	 	
        	File flagFile = new File(INSTANCE_PATH);
            if (!flagFile.exists()) {
            	// createNewFile does not create directories, so a missing data/Main folder makes
            	// it throw, and the catch returns true.
            	flagFile.createNewFile();
            }
            out = new FileOutputStream(INSTANCE_PATH);
            // On success the stream is left open and the lock stays referenced by the static
            // field, so the lock is not released when the method returns.
            lock = out.getChannel().tryLock();
            if (lock != null) {
                return true;
            }
            out.close();
        } catch(Exception ex) {
        	ex.printStackTrace();
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
    	return false;
    }
}
