/*
 * Runs an external command on a daemon thread, collects its standard output and error text, and
 * reports the exit code to a CmdProcesser handler. A static exec overload starts the process and
 * builds an instance. Its constructor wraps the instance in a new daemon Thread and starts it, and
 * run then executes on that thread. run reads both streams, either through two StreamGobbler
 * threads when mWait is set or through its own loop plus a helper reader thread. It then waits for
 * exit, closes the streams and calls processEnded with the exit code, the CommandIndex, the output
 * and the error text. Callers that pass bWait join that thread, optionally with a timeout, while
 * the others return at once.
 */
package com.mediatek.apst.host.util.adb;

import com.mediatek.apst.host.util.log.MyLogger;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CmdExecuteThread extends Thread {

    private InputStream pInputStream;
    private InputStream pErrorStream;
    private OutputStream pOutputStream;
    private PrintWriter outputWriter;
    /**
     * Fixed 1024-byte chunks for the raw reading loops; inBuffer is used only by processThread and
     * errBuffer only by the stderr reader thread.
     */
    private byte[] inBuffer = new byte[1024];
    private byte[] errBuffer = new byte[1024];
    private Process process;
    private Thread processThread;
    private CmdProcesser handler;
    private CommandIndex cmdIndex;
    /**
     * Chooses how run reads output: true uses StreamGobbler threads, which keep lines without
     * their line ends, while false copies raw bytes, so line ends are kept.
     */
    private boolean mWait;
    /**
     * Reset to empty at the start of run and appended to by the gobbler threads; run copies them
     * only after joining both gobblers.
     */
    private String mErrorString,mOutputString;

    /**
     * Leaves mWait false, and it is the only constructor that creates outputWriter, so print and
     * println work only on instances made here. With autoflush on, println reaches the process's
     * stdin at once, but print waits for a later flush.
     */
    private CmdExecuteThread(CmdProcesser handler, Process p, CommandIndex index) {
        this.handler = handler;
        cmdIndex = index;
        process = p;
        pErrorStream = process.getErrorStream();
        pInputStream = process.getInputStream();
        pOutputStream = process.getOutputStream();
        outputWriter = new PrintWriter(pOutputStream, true);

        // As a daemon, the thread does not keep the JVM alive while a command still runs; starting
        // it here means the output is already being read before exec returns.
        processThread = new Thread(this);
        processThread.setDaemon(true);
        try {
            processThread.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Used by the String[] exec, which passes bWait through as mWait.
     */
    private CmdExecuteThread(CmdProcesser handler, Process p, CommandIndex index, boolean wait) {
        this.handler = handler;
        cmdIndex = index;
        process = p;
        mWait = wait;
        pErrorStream = process.getErrorStream();
        pInputStream = process.getInputStream();
        pOutputStream = process.getOutputStream();

        processThread = new Thread(this);
        processThread.setDaemon(true);
        try {
            processThread.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Joining the returned thread waits until run has called processEnded or has failed.
     */
    public Thread returnProcessThread() {
        if (null != processThread) {
            return processThread;
        }

        return null;
    }

    private void processEnded(int exitValue, String out, String err) {
        handler.processEnded(exitValue, cmdIndex, out, err);
    }

    private void processInput(String input) {
        handler.processInput(input);
    }

    private void processError(String error) {
        handler.processError(error);
    }

    /**
     * Returns 0 once the command has run, or -1 when starting or joining fails in the bWait
     * branch; the exit code itself reaches only the handler.
     */
    public static int exec(CmdProcesser handler, String command, CommandIndex cmdIndex, boolean bWait) throws IOException {
        int result = 0;

        MyLogger.log(Level.INFO, "10 public static void exec ");
        if (bWait) {
            MyLogger.log(Level.INFO, " 10  bWait ");
            try {
                MyLogger.log(Level.INFO, "10 try ");
                MyLogger.log(Level.INFO, "Command -----------> " + command);

                // This constructor leaves mWait false, so run() reads stderr and stdout together to
                // the end, and join returns only after processEnded. Any exception here gives -1.
                // In the no-wait branch, an exec failure propagates as IOException.
                new CmdExecuteThread(handler, start(command), cmdIndex).returnProcessThread().join();
            } catch (Exception ex) {
                result = -1;
                MyLogger.log(Level.SEVERE, ex.getMessage());
                Logger.getLogger(CmdExecuteThread.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else {
            MyLogger.log(Level.INFO, " 10  !bWait ");
            MyLogger.log(Level.INFO, "ADB Start CMD------------>" + command);


            new CmdExecuteThread(handler, start(command), cmdIndex);
        }

        return result;
    }

    /**
     * With bWait, the thread runs with mWait true, so output also goes to System.out line by line,
     * and failures are only logged. Without bWait, an exec failure is thrown.
     */
    public static void exec(CmdProcesser handler, String[] command, CommandIndex cmdIndex, boolean bWait) throws IOException {

        MyLogger.log(Level.INFO, "10 public static void exec ");
        if (bWait) {
            MyLogger.log(Level.INFO, " 10  bWait ");
            try {
                MyLogger.log(Level.INFO, "10 try ");
                MyLogger.log(Level.INFO, "Command -----------> ", command);


                new CmdExecuteThread(handler, start(command), cmdIndex, bWait).returnProcessThread().join();
            } catch (Exception ex) {
                MyLogger.log(Level.SEVERE, ex.getMessage());
                Logger.getLogger(CmdExecuteThread.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else {
            MyLogger.log(Level.INFO, " 10  !bWait ");
            MyLogger.log(Level.INFO, "ADB Start CMD------------>" + command);
            new CmdExecuteThread(handler, start(command), cmdIndex);
        }
    }

    /**
     * Unlike the first overload this returns nothing, so a failure or a timeout is visible only in
     * the log.
     */
    public static void exec(CmdProcesser handler, String command, CommandIndex cmdIndex, boolean bWait, int timeoutMillis) throws IOException {
        MyLogger.log(Level.INFO, "10 public static void exec ");
        if (bWait) {
            MyLogger.log(Level.INFO, " 10  bWait ");
            try {
                MyLogger.log(Level.INFO, "10 try ");
                MyLogger.log(Level.INFO, "Command -----------> " + command);
                // Thread.join counts milliseconds, so timeoutMillis is a timeout in milliseconds, and 0
                // waits without limit. On timeout this method returns while the thread keeps
                // running and still reports later.
                new CmdExecuteThread(handler, start(command), cmdIndex).returnProcessThread().join(timeoutMillis);
            } catch (Exception ex) {
                MyLogger.log(Level.SEVERE, ex.getMessage());
                Logger.getLogger(CmdExecuteThread.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else {
            MyLogger.log(Level.INFO, " 10  !bWait ");
            MyLogger.log(Level.INFO, "ADB Start CMD------------>" + command);
            new CmdExecuteThread(handler, start(command), cmdIndex);
        }
    }

    /**
     * Starts a command line written with Windows quoting ("\"path\" -s \"serial\" ..."). The line is
     * split into arguments at blanks outside double quotes and the quotes are dropped, as the Windows
     * C runtime does, so the same line runs on every platform.
     */
    private static Process start(String command) throws IOException {
        return Runtime.getRuntime().exec(splitCommand(command));
    }

    /** Starts an argument list whose elements may still carry enclosing quotes (adbExecutePath does). */
    private static Process start(String[] command) throws IOException {
        // The clone leaves the caller's array unchanged. Only one pair of outer quotes is removed,
        // so "\"a b\"" becomes a b, while a lone "\"" stays as it is because it is shorter than
        // two characters.
        String[] args = command.clone();
        for (int i = 0; i < args.length; i++) {
            if (args[i] != null && args[i].length() >= 2 && args[i].startsWith("\"") && args[i].endsWith("\"")) {
                args[i] = args[i].substring(1, args[i].length() - 1);
            }
        }
        return Runtime.getRuntime().exec(args);
    }

    /** Splits a command line into arguments at whitespace outside double quotes, dropping the quotes. */
    public static String[] splitCommand(String command) {
        java.util.List<String> args = new java.util.ArrayList<String>();
        StringBuilder arg = new StringBuilder();
        boolean quoted = false;
        boolean inArg = false;
        // Trace: "C:\a b\x" -s  "y" gives [C:\a b\x, -s, y]. Quotes inside a word join its pieces,
        // so ab"c d"e gives the single argument abc de. Because a quote sets inArg, "" yields an
        // empty argument. A backslash is an ordinary character, and blank input gives an empty
        // array.
        for (char c : command.toCharArray()) {
            if (c == '"') {
                quoted = !quoted;
                inArg = true;
            } else if (!quoted && Character.isWhitespace(c)) {
                if (inArg) {
                    args.add(arg.toString());
                    arg.setLength(0);
                    inArg = false;
                }
            } else {
                arg.append(c);
                inArg = true;
            }
        }
        // Adds the last argument, which has no blank after it; an unclosed quote still counts, so
        // a "b c gives [a, b c].
        if (inArg) {
            args.add(arg.toString());
        }
        return args.toArray(new String[0]);
    }

    public void print(String output) {
        outputWriter.print(output);
    }

    public void println(String output) {
        outputWriter.println(output);
    }
    
    /**
     * Reads one stream line by line until it ends, copies each line to redirect if one is given
     * and to System.out prefixed by type, and appends it to mErrorString for type ERROR or to
     * mOutputString otherwise. Line ends are dropped, so a\nb is stored as ab.
     */
    class StreamGobbler extends Thread {

        InputStream inputStream;
        String type;
        OutputStream redirect;

        public StreamGobbler(InputStream inputStream, String type) {
            this(inputStream, type, null);
        }

        public StreamGobbler(InputStream inputStream, String type, OutputStream redirect) {
            this.inputStream = inputStream;
            this.type = type;
            this.redirect = redirect;
        }

        public void run() {
            InputStreamReader isr = null;
            BufferedReader br = null;
            PrintWriter pw = null;
            try {
                if (redirect != null) {
                    pw = new PrintWriter(redirect);
                }
                 isr = new InputStreamReader(inputStream);
                 br = new BufferedReader(isr);
                String line = null;
                while ((line = br.readLine()) != null) {
                    if (pw != null) {
                        pw.println(line);
                    }

                    System.out.println(type + ">" + line);
                    
                    if (type.equals("ERROR")) {
                        mErrorString += line;
                    } else {
                        mOutputString += line;
                    }
                }

                if (pw != null) {
                    pw.flush();
                    pw.close();
                }
                
                br.close();
                isr.close();

            } catch (IOException ioe) {
                ioe.printStackTrace();
            } 
        }
    }

    public void run() {
        String killCMD = "TASKKILL /im meituadb.exe /f";
        // Limits the body to processThread; calling run directly on any other thread does nothing.
        if (processThread == Thread.currentThread()) {
            int i;
            try {
                int exitCode =0;
                mErrorString = "";
                mOutputString = "";
                String outputString = "";
                String errString = "";
                boolean bServiceBreak = false;
                if(mWait) {
                    //开启子线程分别读取错误输出和标准输出
                    StreamGobbler errorGobbler = new StreamGobbler(pErrorStream, "ERROR");
                    errorGobbler.start();

                    StreamGobbler outGobbler = new StreamGobbler(pInputStream, "STDOUT");
                    outGobbler.start();
                    
                    //主函数线程等待命令线程执行完成
                    exitCode = process.waitFor();
                    // Joining both gobblers after waitFor makes sure every line has been appended
                    // before the shared strings are copied.
                    errorGobbler.join();
                    outGobbler.join();
                    outputString = mOutputString;
                    errString = mErrorString;
                } else {
                    // Starts at i = 0, so the first pass appends nothing. The loop ends when
                    // read returns -1 at end of stream. stderr is read on its own thread while
                    // stdout is read here.
                    final ByteArrayOutputStream errBytes = new ByteArrayOutputStream();
                    // Reading stderr here while stdout is drained on processThread keeps either
                    // pipe from filling up while the other is being read.
                    Thread errReader = new Thread() {
                        public void run() {
                            try {
                                for (int n = 0; n > -1; n = pErrorStream.read(errBuffer)) {
                                    errBytes.write(errBuffer, 0, n);
                                }
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                        }
                    };
                    errReader.setDaemon(true);
                    errReader.start();

                    ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
                    try {
                        for (i = 0; i > -1; i = pInputStream.read(inBuffer)) {
                            outBytes.write(inBuffer, 0, i);
                        }
                    } catch(IOException ex) {
                        exitCode = -1;
                        ex.printStackTrace();
                    }
                    // toString decodes the bytes with the platform default charset.
                    outputString = outBytes.toString();
                    errReader.join();
                    errString = errBytes.toString();
                    int status = process.waitFor();
                    // The process status replaces exitCode only when reading succeeded; a read
                    // failure followed by status 0 still reports -1.
                    if (exitCode == 0) {
                        exitCode = status;
                    }
                }
                // The streams are closed only after all reading is done.
                pOutputStream.close();
                pInputStream.close();
                pErrorStream.close();
                System.out.println("run run run 3");
                // Either text anywhere in stdout forces exitCode to -1 below, even after a zero
                // exit; stderr is not checked.
                if (outputString.indexOf("starting it now") != -1) {
                    MyLogger.log(Level.INFO, "ADB start server error! adb.exe kill! system need restart!");
                    bServiceBreak = true;
                }
                if (outputString.indexOf("ACK") != -1) {
                    MyLogger.log(Level.INFO, "ADB start server error! adb.exe kill! system need restart!");
                    bServiceBreak = true;
                }


                if (bServiceBreak) {
                    exitCode = -1;
                }

                // The handler is called on processThread, not on the caller's thread, and any
                // exception thrown before this line skips the report, leaving only a printed stack
                // trace.
                processEnded(exitCode, outputString, errString);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }
}
