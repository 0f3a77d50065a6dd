/*
 * Finds and ends the Windows processes that hold local port 5037 by running netstat and tasklist
 * through cmd and parsing their text output. getPortProcess lists the matching netstat lines,
 * getLinePid pulls the owning PID from each, and the tasklist table from getAllTaskInfo maps those
 * PIDs to image names. The kill helpers then run taskkill by PID or by image name. checkProcess
 * drives this from the UI and does nothing while a connection is up. Between calls it keeps the
 * static preProcessNames and declinedProcessNames lists, so the first finding asks for
 * confirmation, the same declined list is not asked about again, and later findings are killed
 * with only a notice.
 */
package com.renvozo.mobile.apst.ui.util;

import com.mediatek.apst.host.connection.ConnectionManager;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.log.MyLogger;
import com.renvozo.mobile.apst.ui.JDialogAlert;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ProcessOptUtil {

    /**
     * Set to the names killed after the user accepted the confirm, and again by each later scan.
     * While it is non-empty, checkProcess takes the notice-and-kill path instead of asking.
     */
    public static ArrayList<String> preProcessNames;

    /**
     * Names whose kill the user declined in the first-time confirm, so the scan does not ask again
     * every second for the same programs.
     */
    private static ArrayList<String> declinedProcessNames;

    /**
     * Returns false only when netstat could not be run. Otherwise it returns true after trying to
     * kill each owning PID, and kill failures are only logged.
     */
    public static boolean killAllProcessIn5037Port() {
        boolean result = true;
        HashSet<Integer> arrPid = new HashSet<Integer>();
        String[] messages = getPortProcess(5037);
        if (messages == null) {
            return false;
        }

        // Blank or unparsable lines give PID 0, which lands in the set and is skipped below. The
        // set also merges a PID that appears on several connection lines.
        for (String s : messages) {
            int pid = getLinePid(s);
            arrPid.add(pid);
        }

        String[] alltaskinfo = getAllTaskInfo();
        int nameColumnEnd = 0;
        int pidColumnEnd = 0;

        // Column widths come from row 2 of the tasklist output: its first space ends the name
        // column and its next space ends the PID column. For example, "==== =====" gives 4 and 10.
        // Data rows are read from index 3.
        if (alltaskinfo.length > 3) {
            nameColumnEnd = alltaskinfo[2].indexOf(' ');
            pidColumnEnd = alltaskinfo[2].indexOf(' ', nameColumnEnd + 1);
        }

        Iterator it = arrPid.iterator();
        nextPid:
        while (it.hasNext()) {
            int pid = (Integer) it.next();
            if (pid != 0) {
                String linepidstr = "";
                // If a row has this PID and a name containing the skipped substring, the labelled
                // continue spares the PID. Rows too short to cut, or without a numeric PID, fall
                // into the empty catch.
                for (int i = 3; i < alltaskinfo.length; i++) {
                    try {
                        linepidstr = alltaskinfo[i].substring(nameColumnEnd, pidColumnEnd);
                        String processname = alltaskinfo[i].substring(0, nameColumnEnd);
                        int linepid = Integer.parseInt(linepidstr.trim());
                        if (linepid == pid) {
                            if (processname != null&&processname.contains("QQ")) {
                                continue nextPid;
                            }
                        }
                    } catch (Exception ex) {
                    }
                }

                killProcess(pid);
            }

        }
        return result;
    }

    /**
     * Runs netstat -ano filtered through findstr on the port text and reads the output to the end
     * before destroying the process. Lines are split on \n only, and empty output yields one empty
     * string. Null is returned only when exec or reading throws.
     */
    public static String[] getPortProcess(int port) {
        String command = "cmd /c netstat -ano | findstr /c \":" + port + " \"";
        try {
            Process process = Runtime.getRuntime().exec(command);
            InputStream inputStream = process.getInputStream();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            int len = 0;
            byte[] data = new byte[1024];
            while ((len = inputStream.read(data)) != -1) {
                byteArrayOutputStream.write(data, 0, len);
            }
            String message = new String(byteArrayOutputStream.toByteArray(), "utf-8");
            String strings[] = message.split("\n");
            process.destroy();
            return strings;
        } catch (Exception ex) {
            Logger.getLogger(ProcessOptUtil.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    public static int getLinePid(String line) {
        if (line == null || line.isEmpty()) {
            return 0;
        }
        int pidIndex = line.lastIndexOf(' ');
        String pidstr = line.substring(pidIndex + 1);
        try {
            return Integer.parseInt(pidstr.trim());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Force-kills one PID with taskkill and waits for it to finish. It returns true in every case,
     * since exceptions are only logged.
     */
    public static boolean killProcess(int pid) {

        String command = "taskkill /pid " + pid + " -f";
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);
            process.waitFor();
            process.destroy();
        } catch (Exception ex) {
            Logger.getLogger(ProcessOptUtil.class.getName()).log(Level.SEVERE, null, ex);
        }
        return true;
    }

    /**
     * Kills each listed image name except those containing the skipped substring. It stops and
     * returns false at the first kill that throws; an empty list gives true.
     */
    public static boolean killProcessByNames(ArrayList<String> pnamelist) {
        boolean result = true;
        Iterator<String> it = pnamelist.iterator();
        while (it.hasNext()) {

            String pname = it.next();
           
            if(!pname.contains("QQ"))
            {
                result = killProcessByName(pname);
                if (!result) {
                    return false;
                }
            }
 
        }
        return result;
    }

    /**
     * Force-kills every process with this image name. True means exec and waitFor finished without
     * an exception, not that a process was found.
     */
    public static boolean killProcessByName(String pname) {
        MyLogger.log(Level.WARNING, "kill processname:" + pname);
        String command = "taskkill /im " + pname + " -f";
        Process process;
        try {
            process = Runtime.getRuntime().exec(command);
            process.waitFor();
            process.destroy();
            return true;
        } catch (Exception ex) {
            Logger.getLogger(ProcessOptUtil.class.getName()).log(Level.SEVERE, null, ex);
        }
        return false;
    }

    /**
     * Maps the port's owning PIDs to trimmed, de-duplicated image names in tasklist order. Null
     * means netstat could not be run, and an empty list means no owner was matched.
     */
    public static ArrayList<String> getPidsProcessName(int port) {
        HashSet<Integer> arrPid = new HashSet<Integer>();
        String[] messages = getPortProcess(port);
        if (messages == null) {
            return null;
        }
        for (String s : messages) {
            int pid = getLinePid(s);
            arrPid.add(pid);
        }
        ArrayList<String> result = new ArrayList<String>();
        String[] alltaskinfo = getAllTaskInfo();
        int nameColumnEnd = 0;
        int pidColumnEnd = 0;

        if (alltaskinfo.length > 3) {
            nameColumnEnd = alltaskinfo[2].indexOf(' ');
            pidColumnEnd = alltaskinfo[2].indexOf(' ', nameColumnEnd + 1);
        }
        // Rows are cut with the same column template as in killAllProcessIn5037Port. Rows whose
        // PID is 0 or non-numeric add nothing.
        for (int i = 3; i < alltaskinfo.length; i++) {
            String linepidstr = alltaskinfo[i].substring(nameColumnEnd, pidColumnEnd);

            try {
                int linepid = Integer.parseInt(linepidstr.trim());
                if (linepid != 0) {
                    if (arrPid.contains(linepid)) {
                        String processname = alltaskinfo[i].substring(0, nameColumnEnd);
                        if (processname != null && !result.contains(processname) && !result.contains(processname.trim())) {
                            result.add(processname.trim());
                        }
                    }
                    // For port 5037 only, a running process whose name contains this substring is
                    // added even when it holds none of the port's PIDs.
                    String processname = alltaskinfo[i].substring(0, nameColumnEnd);
                    if (processname != null && processname.contains("360MobileMgr") && port == 5037 && !result.contains(processname.trim())) {
                        result.add(processname.trim());
                    }
                }

            } catch (Exception ex) {
            }
        }

        return result;
    }

    /**
     * Returns the tasklist output split on \n, decoded with the platform default charset, or null
     * when exec or reading throws.
     */
    public static String[] getAllTaskInfo() {
        String command = "tasklist";
        try {
            Process process = Runtime.getRuntime().exec(command);
            InputStream inputStream = process.getInputStream();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            int len = 0;
            byte[] data = new byte[1024];
            while ((len = inputStream.read(data)) != -1) {
                byteArrayOutputStream.write(data, 0, len);
            }
            String message = new String(byteArrayOutputStream.toByteArray());
            String strings[] = message.split("\n");
            process.destroy();
            return strings;
        } catch (Exception ex) {
            Logger.getLogger(ProcessOptUtil.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    /**
     * 杀掉5037端口的占用进程并弹窗提示
     *
     * 如果当前是已连接状态，则不杀进程，直接返回
     */
    public static boolean checkProcess() {
        // Returns true only when the confirm was accepted (first path) or a notice was shown
        // (later path). False also covers no port owner, a failed scan and the single-helper case.
        if (ConnectionManager.getInstance().isConnected()) {
            return false;
        }
        boolean isShowDialog = false;
        ArrayList<String> processNames = getPidsProcessName(5037);
        if (processNames != null && processNames.size() > 0) {
            // First path: nothing has been killed before, so the user is asked first.
            if (preProcessNames == null || preProcessNames.isEmpty()) {

                String pnames = "<html>" + LanguageBundle.getBundle().getString("Meitu_TheFollowProc") + "<br />";
                int count = 0;
                // Names at most two processes, and neither the two helper names nor names
                // containing the skipped substring are counted. A third countable name appends the
                // "any other" text and stops the loop. For example, a.exe, b.exe, c.exe gives
                // "a.exe<br />b.exe" followed by that text.
                for (String processname : processNames) {

                    if (processname.equals("meitu_adb.exe") || processname.equals("meituadb.exe")) {
                        continue;
                    }
                    if(processname.contains("QQ")){
                        continue;
                    }
                    count++;
                    if (count > 2) {
                        pnames += " " + LanguageBundle.getBundle().getString("Meitu_AnyotherApplication");
                        break;
                    }
                    if (count == 1) {
                        pnames += processname;
                    } else {
                        pnames += "<br />" + processname;
                    }

                }
                pnames += "</html>";
                // When the first helper name is the only owner, every owning PID is killed at once
                // without asking.
                if (processNames.contains("meitu_adb.exe") && processNames.size() == 1) {
                    killAllProcessIn5037Port();
                    return false;
                }
                // When every name was excluded, count stays 0, nothing is killed and false is
                // returned. Otherwise the kill runs only when the confirm dialog is accepted, and
                // the same names are not asked about again once declined.
                if (count > 0 && !processNames.equals(declinedProcessNames)) {
                    // declinedProcessNames is compared with List.equals, so the same names in
                    // another order, or with one added or removed, are asked about again.
                    isShowDialog = JDialogAlert.showConfirmMessage(pnames);
                    
                    if (isShowDialog) {
                        killProcessByNames(processNames);
                        preProcessNames = processNames;
                    } else {
                        declinedProcessNames = processNames;
                    }
                }
                return isShowDialog;
            } else {
                // Later path: earlier kills exist, so the current owners are killed without a
                // confirm. A notice is shown only when some earlier-killed name is back.
                ArrayList<String> newlist = preProcessNamesFoundAgain(processNames);
                if (newlist.size() > 0) {
                    String pnames = "<html>" + LanguageBundle.getBundle().getString("Meitu_TheFollowProcPlus") + "<br />";
                    int count = 0;
                    for (String processname : processNames) {
                        if (processname.equals("meitu_adb.exe") || processname.equals("meituadb.exe")) {
                            continue;
                        }
                        // Known image names are swapped for display labels in the notice only; the
                        // kill below still uses the image names.
                        if (processname.equalsIgnoreCase("AndroidInterface.exe")) {
                            processname = "91手机助手";
                        }
                        if (processname.equalsIgnoreCase("360MobileMgr.exe")) {
                            processname = "360手机助手";
                        }
                        if (processname.equalsIgnoreCase("tadb.exe")) {
                            processname = "腾讯电脑管家";
                        }
                        
                        count++;
                        if (count > 2) {

                            pnames += " " + LanguageBundle.getBundle().getString("Meitu_AnyotherApplication");
                            break;
                        }
                        if (count == 1) {
                            pnames += processname;
                        } else {
                            pnames += "<br />" + processname;
                        }

                    }
                    pnames += "</html>";
                    if (count > 0) {
                        JDialogAlert.showTipMessage(pnames);
                        isShowDialog = true;
                    }
                }
                 // Runs even when no earlier name reappeared, and replaces preProcessNames with
                 // the current owners.
                 killProcessByNames(processNames);
                 preProcessNames = processNames; 
                return isShowDialog;
            }
            
        }

        return isShowDialog;
    }

    /**
     * Keeps the entries of preProcessNames that also appear in processNames, in preProcessNames
     * order. It is only called when preProcessNames is non-empty.
     */
    private static ArrayList<String> preProcessNamesFoundAgain(ArrayList<String> processNames) {
        ArrayList<String> result = new ArrayList<String>();

        for (String prestr : preProcessNames) {
            if (processNames.contains(prestr)) {
                result.add(prestr);
            }
        }
        return result;
    }

}
