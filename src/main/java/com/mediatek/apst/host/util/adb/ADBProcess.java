/*
 * Runs a bundled adb executable through a process-wide singleton. Each adb* method builds a
 * command from adbExecutePath and runs it through CmdExecuteThread with this object as the
 * CmdProcesser. It then reads the outcome from the three output fields that processEnded fills.
 * Those fields are shared and cleared at the start of every run, so a caller must read
 * getLastOutput, getLastErrorString or getLastError before the next command starts. The
 * constructor picks the executable by checking which of three ports is free of other programs. The
 * static path fields stay unset until getInstance first runs it.
 */
package com.mediatek.apst.host.util.adb;

import com.mediatek.apst.host.backup.BackupManager;
import com.mediatek.apst.host.backup.util.BackupProcessBarUtil;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.log.MyLogger;
import com.renvozo.mobile.apst.ui.util.ProcessOptUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ADBProcess implements CmdProcesser {
	static final String HOST = "127.0.0.1";
	
	/**
	 * Matches a devices-list line ending in whitespace and "offline"; group 1 is the serial.
	 */
	private static final Pattern deviceOfflinePattern = Pattern.compile("(^.*)\\soffline$");//offline设备正则
	/**
	 * Matches a line whose status is "device"; the header "List of devices attached" and lines in
	 * any other state do not match.
	 */
	private static final Pattern devicePattern = Pattern.compile("(^.*)\\sdevice$");//设备正则
	/**
	 * Command output is cut into lines on this separator before matching.
	 */
	private static final String LINE_SEPARRATOR = System.getProperty("line.separator");
	private static final String FILE_SEPARATOR = System.getProperty("file.separator");
	private static final String USER_DIR = System.getProperty("user.dir");
	/**
	 * Path on the phone where the screenshot is written.
	 */
	public static final String SCREENCAP_FILE = "/storage/sdcard0/temp.png";//截屏保存文件
	/**
	 * Local path for the pulled screenshot, set in the constructor.
	 */
	public static String SCREEN_LOCAL_FILE;//截屏后pull到本地
	/**
	 * Full path wrapped in double quotes, so a command built by string concatenation keeps working
	 * when the folder name has spaces.
	 */
	public static String adbExecutePath;
	private String outputMessage;
	private String outputError;
	/**
	 * -1 means no result yet; clearOutput sets it before each run.
	 */
	private int outputExitCode;
	
	private static ADBProcess process;
	/**
	 * Replaced in the constructor by the name checkUseablePort returns.
	 */
	private String mExename = "meituadb.exe";

	/**
	 * Creating the instance queries the processes on three ports before any path exists. For
	 * example, with a working folder of C:\app the path becomes "C:\app\adb\<name>" including the
	 * quotes.
	 */
	private ADBProcess() {
		String adbExeName = checkUseablePort(); //获得可用端口对应的adb程序名
		mExename = adbExeName;
		adbExecutePath = "\"" + USER_DIR + FILE_SEPARATOR + "adb" + FILE_SEPARATOR + adbExeName + "\"";
		SCREEN_LOCAL_FILE = USER_DIR + FILE_SEPARATOR + "adb" + FILE_SEPARATOR + "temp.png";
	}

	/**
	 * 设置自定义adb工具路径
	 * @param adbPath 
	 * @return 成功是true, 失败是false
	 */
	public boolean setAdbPath(String adbPath) {
		// A null or empty path is rejected and the current path is kept.
		if (null == adbPath || adbPath.isEmpty()) {
			return false;
		}
		File f = new File(adbPath);
		// Only existence is checked; a path that does not exist leaves adbExecutePath unchanged.
		if (!f.exists()) {
			return false;
		}
		adbExecutePath ="\"" + adbPath + "\"";
		return true;
	}
	

	/**
	 * 取得adb实例
	 */
	public static synchronized ADBProcess getInstance() {
		// The lazy creation runs under the class lock, so concurrent first calls still run the
		// constructor only once.
		if (null == process) {
			process = new ADBProcess();
		}
		return process;
	}
	
	/**
	 * 清空adb输出的信息
	 */
	private void clearOutput() {
		// Clearing first means a run that reports nothing cannot leave an earlier command's
		// results in place.
		outputError = "";
		outputMessage = "";
		outputExitCode = -1;
	}
	
	/**
	 * 获得错误码信息
	 */
	public int getLastError() {
		return outputExitCode;
	}

	/**
	 * 获得错误信息
	 */
	public String getLastErrorString() {
		return outputError;
	}

	/**
	 * 获得输出信息
	 */
	public String getLastOutput() {
		return outputMessage;
	}

	// /////////////////////////////////////////////////////////////////////////
	// CmdProcesser实现
	// /////////////////////////////////////////////////////////////////////////
	/**
	 * adb命令输出
	 */
	@Override
	public void processInput(String input) {
		// Only the latest chunk is kept; processEnded later replaces it with the command's full
		// stdout.
		outputMessage = input;
		System.out.println("output:" + outputMessage);
	}

	/**
	 * adb命令错误输出
	 */
	@Override
	public void processError(String error) {
		outputError = error;
		MyLogger.log(Level.SEVERE+outputError);
	}

	/**
	 * adb命令执行结束，获得输出的信息
	 */
	@Override
	public void processEnded(int exitCode, CommandIndex cmdIndex,
			String outStr, String outErr) {
		//统一处理adb命令返回的数据信息
		if (0 == exitCode) {
			// Stdout is logged on success and stderr on failure. Both strings must be non-null,
			// because isEmpty is called on them.
			if (!outStr.isEmpty()) {
				MyLogger.log(Level.INFO, "Info:");
				MyLogger.log(Level.INFO, outStr);
			}
		} else {
			if (!outErr.isEmpty()) {
				MyLogger.log(Level.INFO, exitCode+"");
				MyLogger.log(Level.INFO, outErr);
			}
		}

		// Most cases only log. The wait and pull cases do extra work.
		switch (cmdIndex) {
		case indADBVersion:
			MyLogger.log(Level.INFO, "ADB version execute done!");
			break;
		case indADBListDevices:
			MyLogger.log(Level.INFO, "ADB list devices execute done!");
			break;
		case indADBWaitForDevice:
			getWaitForDevices(outStr, exitCode); //添加对等待设备的处理
			MyLogger.log(Level.INFO, "ADB wait for device execute done!");
			break;
		case indADBPushFile:
			MyLogger.log(Level.INFO, "ADB push file execute done!");
			break;
		case indADBPullFile:
			MyLogger.log(Level.INFO, "ADB pull file execute done!");
			// After a pull during a cancelled backup, the backup helper deletes the backup file.
			if(BackupManager.isCancel)
				BackupProcessBarUtil.deleteBackupFile();
			break;
		case indADBStartServer:
			MyLogger.log(Level.INFO, "ADB start server execute done!");
			break;
		case indADBStopServer:
			MyLogger.log(Level.INFO, "ADB stop server execute done!");
			break;
		case indADBForward:
			MyLogger.log(Level.INFO, "ADB forward execute done!");
			break;
		case indADBRemount:
			MyLogger.log(Level.INFO, "ADB remount execute done!");
			break;
		case indADBInstallApp:
			MyLogger.log(Level.INFO, "ADB install execute done!");
			break;
		case indADBUNinstallApp:
			MyLogger.log(Level.INFO, "ADB uninstall execute done!");
			break;
		case indADBShell:
			MyLogger.log(Level.INFO, "ADB shell execute done!");
			break;
		case indADBCreateScreencap://创建截屏
			MyLogger.log(Level.INFO, "ADB indADBCreateScreencap done!");
			break;
		default:
			break;
		}
		
		// The final results replace whatever processInput and processError stored while the
		// command ran.
		outputMessage = outStr;
		outputError = outErr;
		outputExitCode = exitCode;
	}

	/**
	 * 执行adb命令，传递一个命令字符串
	 */
	public void runCommandReturn(String cmd, CommandIndex cmdIndex)
			throws IOException {
		clearOutput();
		// Passes false as the wait flag, unlike both runCommandWait overloads.
		CmdExecuteThread.exec(this, cmd, cmdIndex, false);
	}

	/**
	 * 执行adb命令，传递一个命令字符串，该命令成功执行后返回0
	 */
	public int runCommandWait(String cmd, CommandIndex cmdIndex)
			throws IOException {
		clearOutput();
		return CmdExecuteThread.exec(this, cmd, cmdIndex, true);
	}

	/**
	 * 执行adb命令，传递加一个命令参数数组
	 */
	public void runCommandWait(String[] cmd, CommandIndex cmdIndex)
			throws IOException {
		clearOutput();
		CmdExecuteThread.exec(this, cmd, cmdIndex, true);
	}

	/**
	 * 执行adb命令，传递加一个命令字符串，并制定命令执行完毕时间
	 * @param cmd adb命令
	 * @param cmdIndex adb命令索引
	 * @param timeoutMillis 指定的时间
	 * @return 执行完毕，没超过指定时间返回true，否则为false
	 */
	public boolean runCommandWaitWithTimeout(String cmd,
			CommandIndex cmdIndex, int timeoutMillis) throws IOException {
		clearOutput();

		// Wall time is measured around the call. If it exceeds the limit, the result is false even
		// though exec returned; for example, a 1200 ms run against a 1000 ms limit gives false.
		long start = System.currentTimeMillis();
		CmdExecuteThread.exec(this, cmd, cmdIndex, true, timeoutMillis);
		long end = System.currentTimeMillis();
		//命令超时
		if (end - start > timeoutMillis) {
			return false;
		}
		
		return true;
	}

	/**
	 * 取得adb工具的版本号
	 */
	public boolean adbVersion() {
		if (null == ADBProcess.adbExecutePath) {
			return false;
		}

		String cmd = ADBProcess.adbExecutePath;
		cmd += " version";

		try {
			// The timeout result is not used here: the method returns true unless an IOException
			// is thrown, so callers must check getLastError.
			runCommandWaitWithTimeout(cmd,
					CommandIndex.indADBVersion, 1000);
		} catch (IOException e) {
			processError(e.getMessage());
			return false;
		}

		return true;
	}

	/**
	 * 打开adb服务器，确保adb服务处于正常状态
	 */
	public synchronized boolean startADBServer() {
		if (null == adbExecutePath) {
			return false;
		}

		String cmd = adbExecutePath;
		cmd += " start-server";
		try {
			// Fails either on a run longer than 1.5 s or on a non-zero exit code.
			if (!runCommandWaitWithTimeout(cmd, CommandIndex.indStartADBServer, 1500)
					|| outputExitCode != 0) {
				return false;
			}
		} catch (IOException e) {
			processError(e.getMessage());
			return false;
		}
		return true;
	}
	/**
	 * Drains stderr and stdout of an already started process into the two lists on separate
	 * threads, so neither pipe can fill up and stall the process. It then returns the process's
	 * exit code.
	 */
	public int grabProcessOutput(final Process process,
		    final ArrayList<String> errorOutput, final ArrayList<String> stdOutput,boolean wait)
		    throws InterruptedException {
		  // These asserts only check when assertions are enabled with -ea.
		  assert errorOutput != null;
		  assert stdOutput != null;
		  // Each reader runs until its stream reaches end of file; an IOException ends that reader
		  // after printing the stack trace.
		  Thread t1 = new Thread("") {
		    public void run() {
		      InputStreamReader is = new InputStreamReader(process.getErrorStream());
		      BufferedReader errReader = new BufferedReader(is);

		      try {
		        while (true) {
		          String line = errReader.readLine();
		          if (line != null) {
		            errorOutput.add(line);
		          }
		          else {
		            break;
		          }
		        }
		      }
		      catch (IOException ioe) {
		        ioe.printStackTrace();
		      }
		    }
		  };
		  Thread t2 = new Thread("") {
		    public void run() {
		      InputStreamReader is = new InputStreamReader(process.getInputStream());
		      BufferedReader outReader = new BufferedReader(is);

		      try {
		        while (true) {
		          String line = outReader.readLine();
		          if (line != null) {
		            stdOutput.add(line);
		          }
		          else {
		            break;
		          }
		        }
		      }
		      catch (IOException ioe) {
		        ioe.printStackTrace();
		      }
		    }
		  };
		  t1.start();
		  t2.start();

		  // With wait true, both readers are joined so the lists are complete on return; an
		  // interrupt during a join is swallowed and the next step goes ahead.
		  if (wait) {
		    try {
		      t1.join();
		    }
		    catch (InterruptedException ie) {
		    }

		    try {
		      t2.join();
		    }
		    catch (InterruptedException ie) {
		    }
		  }

		  // Always blocks until the process exits. With wait false, the readers may still be
		  // adding lines after this returns.
		  return process.waitFor();
		}
	/**
	 * 关闭adb服务器，确保adb服务处于正常状态
	 */
	public synchronized boolean stopADBServer() {
		if (null == adbExecutePath) {
			return false;
		}
		MyLogger.log(Level.INFO, "kill adb server ");
		
		String cmd = adbExecutePath;
		cmd += " kill-server";
		try {
			// As in adbVersion, the result is true unless an IOException is thrown.
			runCommandWaitWithTimeout(cmd, CommandIndex.indStopADBServer, 1000);
		} catch (IOException e) {
			processError(e.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * 重启adb服务器，关闭adb服务和启动adb服务的过程。
	 */
	public boolean restartADBServer() throws InterruptedException {
		if (null == adbExecutePath || adbExecutePath.isEmpty()) {
			return false;
		}
		
		//关闭了再开启
		synchronized (this) {
			// Stop and start run under one lock, so another thread cannot start or stop the server
			// between them. The two synchronized methods re-enter the same monitor.
			if (stopADBServer()) {
				return startADBServer();
			}
		}
		
		// Reached when stopping the server failed.
		return false;
	}
	
	/**
	 * 执行adb remount
	 * 
	 * @param device 
	 * @return 成功返回true，失败返回false
	 */
	public boolean adbRemount(String device) {
		String cmd = adbExecutePath;

		if (device != null) {
			cmd += (" -s \"" + device + "\"");
		}

		cmd += " remount";
		try {
			runCommandWaitWithTimeout(cmd,
					CommandIndex.indADBRemount, 1000);
		} catch (IOException e) {
			processError(e.getMessage());
			return false;
		}

		return true;
	}

	/**
	 * 执行shell命令，返回输出信息
	 *  
	 * @param device 
	 * @param shellcmd 命令
	 * @return 成功返回命令执行的结果，执行异常返回错误信息，命令为空返回null
	 */
	public String adbShell(String device, String shellcmd) {
		// A null or empty shell command returns null without running anything.
		if (null == shellcmd || "".equals(shellcmd)) {
			MyLogger.log("error parameter: shell 命令为空！");
			return null;
		}
		String cmd = adbExecutePath;

		if (device != null) {
			// A serial that already contains a quote is used as given. adbGetDeviceName passes it
			// pre-quoted, so it is not quoted twice.
			if (device.indexOf("\"") == -1) {
			cmd += (" -s \"" + device + "\"");
			}else{
				cmd += (" -s " + device);
			}
			
		}
		cmd += " shell ";
		cmd += shellcmd;
		try {
			// A timeout is ignored; the result is whatever stdout was stored.
			runCommandWaitWithTimeout(cmd, CommandIndex.indADBShell, 5000);
		} catch (IOException e) {
			processError(e.getMessage());
			// On an IOException the caller gets the error text instead of output.
			return outputError;
		}
		return outputMessage;
	}

	/**
	 * 往手机中安装一个APK应用
	 * 
	 * @param device 
	 * @param args   形参
	 * @param appPath 安装包路径
	 * @return 成功返回true
	 */
	public boolean adbInstallApp(String device, String args, String appPath) {
		String cmd = adbExecutePath;

		if (device != null) {
			cmd += (" -s \"" + device + "\"");
		}
		cmd += " install ";

		// Options go before the package path: args "-r" gives "install -r <path>".
		if (args != null && !args.isEmpty()) {
			cmd += args;
		}

		cmd += " " + appPath;
		try {
			runCommandWait(cmd, CommandIndex.indADBInstallApp);
		} catch (IOException e) {
			processError(e.getMessage());
			return false;
		}
		// adb can exit with 0 and still print "Failure", so both conditions are checked.
		if(outputExitCode == 0&&!outputMessage.contains("Failure")){
			return true;
		}else
			return false;
	}

	/**
	 * 卸载手机应用程序
	 * 
	 * @param device
	 * @param args
	 * @param appPackage 应用名称
	 */
	public boolean adbUninstallApp(String device, String args, String appPackage) {
		String cmd = adbExecutePath;

		if (device != null) {
			cmd += (" -s \"" + device + "\"");
		}
		cmd += " uninstall ";
		if (args != null && !args.isEmpty()) {
			cmd += args;
		}
		cmd += " " + appPackage;
		try {
			runCommandWait(cmd, CommandIndex.indADBUNinstallApp);
		} catch (IOException e) {
			processError(e.getMessage());
			return false;
		}

		return outputExitCode == 0 && !outputMessage.contains("Failure");
	}

	/**
	 * 转发PC上（指定）的TCP端口到手机的TCP端口
	 * 
	 * @param device
	 * @param hostPort
	 * @param clientPort
	 * @return 成功返回true
	 */
	public boolean adbForwardPorts(String device, int hostPort, int clientPort) {
		// Only a zero port is rejected; other values pass through unchanged.
		if (hostPort == 0 || clientPort == 0) {
			return false;
		}

		String cmd = adbExecutePath;

		if (device != null) {
			cmd += (" -s \"" + device + "\"");
		}
		cmd += " forward tcp:" + hostPort + " tcp:" + clientPort;
		try {
			// The exit code is not checked here: true means only that no IOException was thrown.
			runCommandWait(cmd, CommandIndex.indADBForward);
		} catch (IOException e) {
			processError(e.getMessage());
			return false;
		}

		return true;
	}

	/**
	 * 将PC上的文件或文件夹保存到手机中
	 * 
	 * @param device
	 * @param fromPath
	 * @param toPath
	 * @return 成功返回true
	 */
	public boolean adbPushFile(String device, String fromPath, String toPath) {
		if (null == fromPath || null == toPath) {
			System.out.println("form path or to path is null!");
			return false;
		}

		File fromFile = new File(fromPath);
		if (!fromFile.exists()) {
			return false;
		}
		String cmd = adbExecutePath;

		if (device != null) {
			cmd += (" -s \"" + device + "\"");
		}
		cmd += " push \"" + fromPath + "\" \"" + toPath + "\"";

		// Runs as an argument array, so each path reaches adb as one argument even with spaces.
		String[] cmds = (device != null)
				? new String[] {adbExecutePath, "-s" ,device, "push" , fromPath , toPath}
				: new String[] {adbExecutePath, "push" , fromPath , toPath};
		try {
			runCommandWait(cmds, CommandIndex.indADBPushFile);
		} catch (IOException e) {
			processError(e.getMessage());
			return false;
		}
		MyLogger.log(Level.INFO, outputMessage);
		MyLogger.log(Level.INFO, outputError);
		// Failure texts in stderr are checked before the exit code, because a failed copy is
		// reported there.
		if(outputError.contains("failed to copy") || outputError.contains("No such file or directory")){
			MyLogger.log(Level.INFO, "adb push exception");
			return false;
		}
		
		if(outputExitCode !=0)
			return false;
		return true;
	}

	/**
	 * 将手机中的文件或文件夹保存到PC上
	 * 
	 * @param device 设备的序列号
	 * @param fromPath 手机路径
	 * @param toPath，PC路径
	 * @return 成功返回true
	 */
	public boolean adbPullFile(String device, String fromPath, String toPath) {
		System.out.println("9 public boolean adbPullFile ");
		if (fromPath == null || toPath == null) {
			System.out.println("fromPath and toPath cannot be null!");
			return false;
		}

		String cmd = adbExecutePath;
		System.out.println("cmd is  : "+cmd);
		
		if (device != null) {
			cmd += (" -s \"" + device + "\"");
		}
		cmd += " pull \"" + fromPath + "\" \"" + toPath + "\"";
		String[] cmds = (device != null)
				? new String[] {adbExecutePath, "-s" ,device, "pull" , fromPath , toPath}
				: new String[] {adbExecutePath, "pull" , fromPath , toPath};
		try {
			runCommandWait(cmds, CommandIndex.indADBPullFile);
		} catch (Exception e) {
			processError(e.getMessage());
			return false;
		}
		MyLogger.log(Level.INFO, outputMessage);
		MyLogger.log(Level.INFO, outputError);
		// Fails on a non-zero exit code or on "not exist" in stderr.
		if(0 != this.outputExitCode )
		{
			return false;
		}
		if(this.outputError.contains("not exist"))
		{
			return false;
		}
		return true;
	}

	/**
	 * 返回当前可操作的安卓设备
	 * 
	 * @return Vector<String> 设备的序列号
	 */
	public Vector<String> adbListDevices() {
		String cmd = adbExecutePath + " devices";
		try {
			/*
			 *正常：List of devices attached\naf67d6a3	device\r\n "0"
			 *异常：* daemon not running. starting it now on port 5037 *\r\n* daemon started successfully *\r\nList of devices attached\r\nerror: no devices/emulators found\r\n "1"
			 */
			runCommandWaitWithTimeout(cmd, CommandIndex.indADBListDevices, 1000);
		} catch (IOException e) {
			processError(e.getMessage());
			return null;
		}

		// Null when adb failed or no line shows a device in the "device" state.
		if (0 == outputExitCode) {
			return adbDevices(outputMessage);
		} else {
			return null;
		}
	}
	
	/**
	 * 检查当前已连接的安卓设备是否有offline设备
	 * 
	 * @return 没有在线设备且找到 offline 的设备时返回true
	 */
	public boolean checkOfflineDevices() {
		String cmd = adbExecutePath + " devices";
		try {
			runCommandWait(cmd, CommandIndex.indADBListDevices);
		} catch (IOException e) {
			processError(e.getMessage());
			return false;
		}

		if (0 == outputExitCode) {
			// The helper returns the single marker "offline" only when no device is online and at
			// least one line is offline. Any online device makes it return serials instead. So
			// "abc offline" alone gives ["offline"] and true, while "abc offline" next to "def
			// device" gives false.
			Vector<String> checkRes = adbCheckOfflineDevices(outputMessage);
			if(checkRes == null){
				return false;
			}
			try{
				if(!checkRes.get(0).equals("offline")){
					return false;
				}else{
					return true;
				}
			}catch(Exception ex){
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * 处理offline设备
	 */
	private Vector<String> adbCheckOfflineDevices(String outputResult){
		Vector<String> deviceList = new Vector<String>();
		String[] lines = outputResult.split(LINE_SEPARRATOR);
		boolean hasOffline = false;
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i];
			
			// Each line is tested against both patterns; online serials are collected, and offline
			// lines only set the flag.
			Matcher  matcher = devicePattern.matcher(line);
			if (matcher.matches()) {
				deviceList.add(matcher.group(1));
			}
			Matcher  offlineMatcher = deviceOfflinePattern.matcher(line);
			if (offlineMatcher.matches()) {
				hasOffline = true;
			}
			
		}	
		if (0 == deviceList.size()) {
			if(hasOffline){
				Vector<String> offlineReturn = new Vector<String>();
				offlineReturn.add("offline");
				return offlineReturn;
			}
			return null;
		}
		return deviceList;
		
	}
	/**
	 * 处理device命名  02022231f11606ab device 
	 */
	private Vector<String> adbDevices(String outputResult) {
		Vector<String> deviceList = new Vector<String>();
		String[] lines = outputResult.split(LINE_SEPARRATOR);
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i];
			
			Matcher  matcher = devicePattern.matcher(line);
			// For example, "af67d6a3" followed by a tab and "device" yields "af67d6a3".
			if (matcher.matches()) {
				deviceList.add(matcher.group(1));
			}
		}	
		
		if (0 == deviceList.size()) {
			return null;
		}

		return deviceList;
	}

	/**
	 * 等待手机设备连接到PC上
	 * 
	 * @param device
	 * @return 成功reutrn true,否则 return false
	 */
	public boolean adbWaitForDevice(String device) {
		String cmd = adbExecutePath;

		if (device != null) {
			cmd += (" -s \"" + device + "\"");
		}
		// The command blocks until a device is present, then prints the device list that
		// processEnded passes to getWaitForDevices.
		cmd += " wait-for-device devices";

		try {
			runCommandWait(cmd, CommandIndex.indADBWaitForDevice);
		} catch (IOException e) {
			processError(e.getMessage());
			return false;
		}

		return true;
	}

	/**
	 *  等待设备，获得输出的信息
	 */
	public String getWaitForDevices(String outStr, int exitCode){
		// Returns the serial on the last line in the "device" state, or null on a non-zero exit
		// code or when no line matches.
		if (0 != exitCode) {
			return null;
		}
		String device = null;
		String[] lines = outStr.split(LINE_SEPARRATOR);		
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i];
			if (line == null) {
				break;
			}
			Matcher matcher = devicePattern.matcher(line);
			if (matcher.matches()) {
				device = matcher.group(1);
			}
		
		}
		return device;
	}
	
	/**
	 * 获得指定安卓设备的名称
	 * 
	 * @param deviceNum 安卓设备序列号
	 * @return 设备名称
	 */
	public String adbGetDeviceName(String deviceNum) {
		String cmd = " getprop ro.product.model";
		
		// The serial is quoted here, so adbShell sees the quote and does not add another.
		deviceNum = "\"" + deviceNum + "\"";
		adbShell(deviceNum,cmd);
		// The property text is accepted only when stdout is non-empty, neither stream contains
		// "Error" and the exit code is 0. Otherwise the localized unknown-name text is returned.
		if (!outputMessage.isEmpty()) {
			if ((-1 == outputMessage.indexOf("Error")) && (-1 == outputError.indexOf("Error")) && (outputExitCode == 0)) {
				return outputMessage;
			} else {
				return LanguageBundle.getBundle().getString(
						"Connection_DevUnknownName");
			}
		}
		return LanguageBundle.getBundle().getString("Connection_DevUnknownName");
	}

	/**
	 * 获得指定设备的Android版本号
	 * 
	 * @param deviceNum 安卓设备序列号
	 * @return 安卓版本号
	 */
	public String adbGetDeviceAndroidVersion(String deviceNum) {
		String cmd = " getprop ro.build.version.release";
		// Same acceptance rule as adbGetDeviceName; the unquoted serial is quoted by adbShell.
		adbShell(deviceNum,cmd);
		if (!outputMessage.isEmpty()) {
			if ((-1 == outputMessage.indexOf("Error")) && (-1 == outputError.indexOf("Error")) && (outputExitCode == 0)) {
				return outputMessage;
			} else {
				return LanguageBundle.getBundle().getString(
						"Connection_DevUnknownName");
			}
		}
		return LanguageBundle.getBundle().getString("Connection_DevUnknownName");
	}

	/**
	 * 获得指定设备的基带版本号
	 * 
	 * @param deviceNum 安卓设备序列号
	 */
	public String adbGetDeviceBasebandVersion(String deviceNum) {
		String cmd = " getprop gsm.version.baseband";
		// Same acceptance rule, with the same unknown-name fallback.
		adbShell(deviceNum,cmd);
		if (!outputMessage.isEmpty()) {
			if ((-1 == outputMessage.indexOf("Error")) && (-1 == outputError.indexOf("Error")) && (outputExitCode == 0)) {
				return outputMessage;
			} else {
				return LanguageBundle.getBundle().getString(
						"Connection_DevUnknownName");
			}
		}
		return LanguageBundle.getBundle().getString("Connection_DevUnknownName");
	}

	/**
	 * 获得指定设备的内核版本号
	 * 
	 * @param deviceNum 安卓设备序列号
	 */
	public String adbGetDeviceKernelVersion(String deviceNum) {
		String cmd = " cat /proc/version";
		// Same acceptance rule; the whole kernel version line is returned.
		adbShell(deviceNum,cmd);
		if (!outputMessage.isEmpty()) {
			if ((-1 == outputMessage.indexOf("Error")) && (-1 == outputError.indexOf("Error")) && (outputExitCode == 0)) {
				return outputMessage;
			} else {
				return LanguageBundle.getBundle().getString(
						"Connection_DevUnknownName");
			}
		}
		return LanguageBundle.getBundle().getString("Connection_DevUnknownName");
	}
	

	/**
	 * 创建截屏png文件
	 */
	public boolean adbCreateScreencap(String device) {
		String cmd = adbExecutePath;

		if (device != null) {
			cmd += (" -s \"" + device + "\"");
		}
		// This only creates the file on the phone; nothing is copied to SCREEN_LOCAL_FILE here.
		cmd += " shell screencap -p " + SCREENCAP_FILE;
		try {
			runCommandWait(cmd, CommandIndex.indADBCreateScreencap);
		} catch (IOException e) {
			processError(e.getMessage());
			return false;
		}

		return true;
	}
	
	/**
	 * 获得该设备的定制版本号
	 */
	public String adbGetSvnVersion(String deviceNum) {
		String cmd = " getprop ro.custom.build.version";
		// Same acceptance rule as the other property getters.
		adbShell(deviceNum,cmd);
		if (!outputMessage.isEmpty()) {
			if ((-1 == outputMessage.indexOf("Error")) && (-1 == outputError.indexOf("Error")) && (outputExitCode == 0)) {
				return outputMessage;
			} else {
				return LanguageBundle.getBundle().getString(
						"Connection_DevUnknownName");
			}
		}
		return LanguageBundle.getBundle().getString("Connection_DevUnknownName");
	}

	/**
	 * 获得当前MeiOS版本号
	 */
	public String adbGetMeiOSVersion(String deviceNum) {
		String cmd = " getprop ro.build.version.meios";
		// Same acceptance rule as the other property getters.
		adbShell(deviceNum,cmd);
		if (!outputMessage.isEmpty()) {
			if ((-1 == outputMessage.indexOf("Error")) && (-1 == outputError.indexOf("Error")) && (outputExitCode == 0)) {
				return outputMessage;
			} else {
				return LanguageBundle.getBundle().getString(
						"Connection_DevUnknownName");
			}
		}
		return LanguageBundle.getBundle().getString("Connection_DevUnknownName");
	}
	
	public boolean killmeituAdbProcess() {
		// The Windows taskkill force-ends every process whose image name starts with the bundled
		// executables' shared prefix. The method returns true even when this fails, in which case
		// the failure is only logged.
		String killCMD = "taskkill /im meituadb* /f";
		try {
			runCommandWait(killCMD, CommandIndex.indADBStopServer);
		} catch (Exception ex) {
			Logger.getLogger(ProcessOptUtil.class.getName()).log(Level.SEVERE, null, ex);
		}

		return true;
	}
	
	/**
	 * 检查可用的端口，返回对应的adb程序名
	 */
	private String checkUseablePort() {
		// Ports are tried in the order 6002, 63467 and 63488, and each maps to its own executable
		// name. For example, if another program holds 6002 but 63467 is free, the second name is
		// chosen. When all three are held, the first name is the fallback.
		ArrayList<String> strs = ProcessOptUtil.getPidsProcessName(6002);
		if (isUseablePort(strs)) {
			return "meituadb.exe";
		}
		strs = ProcessOptUtil.getPidsProcessName(63467);
		if (isUseablePort(strs)) {
			return "meituadb63467.exe";
		}
		strs = ProcessOptUtil.getPidsProcessName(63488);
		if (isUseablePort(strs)) {
			return "meituadb63488.exe";
		}

		return "meituadb.exe";
	}
	
	private boolean isUseablePort(ArrayList<String> strs) {
		// A null list counts as usable. A list counts only when every process name in it contains
		// the bundled prefix, so an empty list is usable too.
		if (strs == null) {
			return true;
		} else {
			for (String string : strs) {
				if (string.contains("meituadb")) {
					continue;
				} else {
					return false;
				}
			}
		}
		return true;
	}
}
