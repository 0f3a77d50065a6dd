/*
 * Runs the aapt tool's "dump badging" command on an APK and parses the captured output into
 * package name, versionCode, versionName and application label. One lazily created instance is the
 * CmdProcesser callback for CmdExecuteThread: runCommandWait resets the output fields,
 * processEnded stores stdout, stderr and exit code, aaptDumpBadging checks that exit code, and
 * getApkInfo parses the stored stdout, so it should be called only after a dump has finished.
 */
package com.mediatek.apst.host.util.adb;

import java.io.IOException;

/**
 * 
 * AAPT - Android Asset Packaging Tool,用于dump Android APK的必要信息
 * 例如：D:\Android\android-sdk-windows\build-tools\17.0.0>aapt dump  badging
 * D:\data\QQ_V4.2.2_android.apk
 * 
 */
public class AaptProcess implements CmdProcesser {
	/**
	 * USER_DIR is static, so it is already set when this instance initializer runs, even though it
	 * is declared below.
	 */
	private String aaptPath = USER_DIR + "/aapt/aapt.exe";//aapt 工具路径
	
	private static final String USER_DIR = System.getProperty("user.dir");
	
	private static AaptProcess process;
	
	// 命令执行后输出
	private String outputMessage;
	private String outputError;
	private int outputExitCode;

	private AaptProcess() {
	}

	public static AaptProcess getInstance() {
		// Created on the first call and reused after that, so output fields from the previous
		// command persist until the next reset.
		if (null == process) {
			process = new AaptProcess();
		}

		return process;
	}

	// /////////////////////////////////////////////////////////////////////////
	// CmdProcesser实现
	// /////////////////////////////////////////////////////////////////////////
	@Override
	public void processInput(String input) {
		outputMessage = input;
		System.out.println("output:" + outputMessage);
	}

	@Override
	public void processError(String error) {
		outputError = error;
		System.out.println("error:" + outputError);
	}

	@Override
	public void processEnded(int exitCode, CommandIndex cmdIndex,
			String outStr, String outErr) {
		if (0 == exitCode) {
			if (!outStr.isEmpty()) {
				System.out.println("Info:");
				System.out.print(outStr);
			}
		} else {
			if (!outErr.isEmpty()) {
				System.out.println("Error:" + exitCode);
				System.out.print(outErr);
			}
		}

		switch (cmdIndex) {
		case indAaptDumpBadging:
			System.out.println("Aapt dump execute done!");
			break;
		default:
			break;
		}

		// Replaces whatever processInput stored with the full stdout and stderr that getApkInfo
		// and aaptDumpBadging read.
		outputMessage = outStr;
		outputError = outErr;
		outputExitCode = exitCode;
	}

	public void runCommandReturn(String cmd, CommandIndex cmdIndex)
			throws IOException {
		CmdExecuteThread.exec(this, cmd, cmdIndex, false);
	}

	public void runCommandWait(String cmd, CommandIndex cmdIndex)
			throws IOException {
		outputError = "";
		outputMessage = "";
		// -1 means no result yet; aaptDumpBadging treats it as a failure if processEnded never
		// replaced it.
		outputExitCode = -1;
		CmdExecuteThread.exec(this, cmd, cmdIndex, true);
	}

	/**
	 * 执行命令后，返回apk的相关信息
	 */
	public String[] getApkInfo() {
		/*
		 * 0:包名
		 * 1:versionCode
		 * 2:versionName
		 * 3:Apk 安装的名称
		 */
		String[] results = { "", "", "", "" };
		String[] lines = outputMessage.split("\r\n");

		for (int j = 0; j < lines.length; j++) {

			if (lines[j].indexOf("package") != -1) {

				String[] names = lines[j].split(" ");
				for (int i = 0; i < names.length; i++) {
					if (names[i].startsWith("name")) {
						// For a token like versionCode='42', skipping past "='" and dropping the
						// final quote leaves "42".
						results[0] = names[i].substring(
								names[i].indexOf("=") + 2,
								names[i].length() - 1);
					} else if (names[i].startsWith("versionCode")) {
						results[1] = names[i].substring(
								names[i].indexOf("=") + 2,
								names[i].length() - 1);
					} else if (names[i].startsWith("versionName")) {
						results[2] = names[i].substring(
								names[i].indexOf("=") + 2,
								names[i].length() - 1);
					}
				}
			} else if (lines[j].indexOf("application") != -1) {
				// application label：application:
				// label='获取apk名称',icon='get apk icon'
				String[] names = lines[j].split("'");
				if (names.length > 1) {
					// Splitting "application: label='Demo' icon='x'" on quotes gives "Demo" at
					// index 1.
					results[3] = names[1];
				}
			}

		}
		return results;
	}

	/**
	 * 获得apk相关信息
	 * 
	 * @param apkFile apk路径
	 */
	public boolean aaptDumpBadging(String apkFile) {
		String cmd = aaptPath;
		// The quotes keep an APK path containing spaces as a single argument.
		cmd += " dump badging " + "\"" + apkFile + "\"";

		try {
			runCommandWait(cmd, CommandIndex.indAaptDumpBadging);
			if (-1 == outputExitCode) {
				return false;
			}
		} catch (IOException e) {
			processError(e.getMessage());
			return false;
		}

		return true;
	}

}
