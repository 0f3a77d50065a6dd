/*
 * Wraps one java.util.logging logger with static switches: a debug flag that drops every message,
 * and an optional file handler writing to data/Main/APST.log under the working directory. For each
 * record, log finds the first stack frame outside this class and passes its class and method to
 * logp, so records name the real caller. setDebug and the level setters change the levels used by
 * later calls. setLogFileOpen adds or removes the file handler, and close also removes it.
 */
package com.mediatek.apst.host.util.log;

import java.io.File;
import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

public class MyLogger {

    private static FileHandler fileHandler;
    private static Logger logger = Logger.getLogger("com.mediatek.log");
    /**
     * Copied to the FileHandler only when the handler is created, so a later setFileLevel or
     * setDebug call does not change a handler that is already open.
     */
    private static Level fileLevel = Level.ALL;
    private static Level logLevel = Level.ALL;
    /**
     * Scratch fields filled by findCaller and read right after in log; because log is
     * synchronized, concurrent calls do not mix up their callers.
     */
    private static String sourceClassName,  sourceMethodName,  fileName;
    private static boolean isDebug = true;
    private static boolean isFileOpen = false;
    private final static String FILE_SEPARATOR = System.getProperty("file.separator");
    private final static String LOG_PATH = System.getProperty("user.dir") + FILE_SEPARATOR +
            "data" + FILE_SEPARATOR + "Main" + FILE_SEPARATOR + "APST.log";

    public static boolean isDebug() {
        return isDebug;
    }

    public static void setDebug(boolean bDebug) {
        if (bDebug) {
            fileLevel = Level.ALL;
            logLevel = Level.ALL;
        } else {
            fileLevel = Level.OFF;
            logLevel = Level.OFF;
        }

        isDebug = bDebug;
    }

    /**
     * Opening creates the file if needed, then a FileHandler with append false, so earlier content
     * in the log file is replaced. If creation fails, fileHandler stays null and the next call
     * with true tries again.
     */
    public static void setLogFileOpen(boolean bOpen) {
    	isFileOpen = bOpen;
        if ( isFileOpen) {
        	// Later calls with true reuse the handler until it is closed.
        	if (fileHandler == null) {
                
            	File file = new File(LOG_PATH);
                // createNewFile does not create the data and Main folders; if they are missing,
                // the error is logged and FileHandler creation is still tried.
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException ex) {
                        log(Level.SEVERE, "创建默认日志文件失败！");
                    }
                }
                
                try {
                    fileHandler = new FileHandler(
                            file.getAbsolutePath(), false);
                } catch (IOException ex) {
                    log(Level.SEVERE, "创建默认日志文件失败！");
                } catch (SecurityException ex) {
                    log(Level.SEVERE, "创建默认日志文件失败！");
                }

                if (fileHandler != null) {
                    fileHandler.setFormatter(new SimpleFormatter());
                    fileHandler.setLevel(fileLevel);

                    logger.addHandler(fileHandler);
                }
                
            }            
        } else if (fileHandler != null) {
           fileHandler.close();
           logger.removeHandler(fileHandler);
           fileHandler = null;
        }

    }

    public static void setLogFile(String filePath) {
    }

    public static void setFileLevel(Level fileLevel) {
        MyLogger.fileLevel = fileLevel;
    }

    public static Level getFileLevel() {
        return fileLevel;
    }

    public static void setLogLevel(Level logLevel) {
        MyLogger.logLevel = logLevel;
    }

    public static Level getLogLevel() {
        return logLevel;
    }

    public static void log(String msg) {
        log(logLevel, msg);
    }

    /**
     * Setting the logger level to the message's own level lets every message pass the logger's
     * check, so filtering is left to the handler levels; a null level uses logLevel.
     */
    public static synchronized void log(Level level, String msg) {
        if (!isDebug) {
            return;
        }

        logger.setLevel(level == null ? MyLogger.logLevel : level);

        findCaller();

        logger.logp(level, getSourceClassName(), getMethodName(), msg);
    }

    private static String getMethodName() {
        return MyLogger.sourceMethodName;
    }

    private static String getSourceClassName() {
        return MyLogger.sourceClassName;
    }

    /**
     * Trace for Foo.bar calling log(String): the stack is findCaller, log, log, Foo.bar. The first
     * loop stops at the first frame of this class, and the second skips the rest and records Foo
     * and bar. If no frame qualifies, the previous caller's names stay.
     */
    private static void findCaller() {
        StackTraceElement[] stack = (new Throwable()).getStackTrace();

        int ix = 0;
        for (; ix < stack.length; ix++) {
            StackTraceElement frame = stack[ix];
            String cname = frame.getClassName();
            if ( cname.equals("com.mediatek.apst.host.util.log.MyLogger") ) {
                break;
            }
        }

        for (; ix < stack.length; ix++) {
            StackTraceElement frame = stack[ix];
            String cname = frame.getClassName();
            if (!cname.equals("com.mediatek.apst.host.util.log.MyLogger")) {
                setSourceClassName(cname);
                setSourceMethodName(frame.getMethodName());
                return;
            }
        }
    }

    private static void setSourceClassName(String cname) {
        MyLogger.sourceClassName = cname;
    }

    private static void setSourceMethodName(String methodName) {
        MyLogger.sourceMethodName = methodName;
    }
    
    /**
     * Same as setLogFileOpen(false), except that isFileOpen keeps its value.
     */
    public static void close() {
    	if (fileHandler != null) {
    		fileHandler.close();
    		logger.removeHandler(fileHandler);
    		fileHandler = null;
    	}
    }

    /**
     * Each element is followed by one space, so msg "Cmd: " with {"a","b"} logs "Cmd: a b ".
     */
    public static void log(Level logLevel, String msg, String[] msgs) {
        String cmds = "";
        for (String s : msgs) {
            cmds += (s + " ");
        }

        log(logLevel, msg + cmds);
    }
}
