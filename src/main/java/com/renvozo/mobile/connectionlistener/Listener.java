/*
 * Runs forever as a background watcher. Once per second it checks whether the manager executable
 * is running. If it is, it kills the related adb process. If it is not, it refreshes the device
 * list and, when a phone with a matching OS version appears after a period with no devices, shows
 * the shared JDialogScanPhone.
 */
package com.renvozo.mobile.connectionlistener;

import com.mediatek.apst.host.util.adb.ADBProcess;
import com.renvozo.mobile.apst.ui.MainFrame;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.swing.JDialog;

public class Listener {

	/* 信号量，没刷新出设备，置为true，刷新出设备后置为false */
	static boolean signal = false;
	/**
	 * Used only to refresh and read its device list.
	 */
	static MainFrame mainFrame = new MainFrame();
	static JDialog jDialog = new JDialog();
	static String projectPath = System.getProperty("user.dir");

	static boolean isPop = false;
	static boolean isMainFrameInvoked = false;
	/**
	 * One dialog instance is reused for the whole run: dispose hides it, and a later
	 * setVisible(true) shows it again.
	 */
	static JDialogScanPhone jDialogScanPhone = new JDialogScanPhone(null, false);
	static InputStream inputStream;
	static ByteArrayOutputStream outputStream;

	public static void main(String[] args) throws InterruptedException {
		while (true) {
			try {
				// 检测美图手机助手是否启动
				isMainFrameInvoked = isMainFrameInvoked();
			} catch (Exception e1) {
				// A failed check counts as "running", so that round skips device detection and
				// takes the adb-kill branch instead.
				isMainFrameInvoked = true;
				e1.printStackTrace();
			}

			Thread.sleep(1000);

			if (isMainFrameInvoked == false) {// 美图手机助手未启动

				try {
					mainFrame.initDeviceList();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// 通过ADB检测设备,没检测到设备,增加信号量
				if (mainFrame.deviceList.isEmpty() == false) {
					String version = ADBProcess.getInstance().adbGetMeiOSVersion(
							mainFrame.deviceList.get(0).getDeviceNumber());
					// Only the first listed device is checked, and only versions beginning with
					// 1.4, 1.5 or 2.0 qualify.
					if (version != null && (version.startsWith("1.4") || version.startsWith("1.5") || version.startsWith("2.0"))) {
						// signal starts false, so a device already attached at startup never
						// triggers the dialog; one only appears after a round with no devices.
						if (signal) {// 检测到设备,弹出对话框，信号量置为false
							jDialogScanPhone.setVisible(true);
							signal = false;
						}
					}
				} else {// 没检测到设备,信号量置为true
					signal = true;
					jDialogScanPhone.dispose();
				}
			} else {// 美图手机助手已启动
				ADBProcess.getInstance().killmeituAdbProcess();
			}

		}

	}
	
	/**
	 * Runs a registry query for the meitulistener Run value, waits for it to finish, collects its
	 * whole output, and sets isPop when that output contains the listener's name.
	 */
	private static void checkPopState() throws Exception {
		Process process = Runtime.getRuntime().exec(
				"reg query \"HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Run\" /v meitulistener"); // 该键值存在时，isPop置true,否则置false
		process.waitFor();
		inputStream = process.getInputStream();
		outputStream = new ByteArrayOutputStream();
		int len = 0;
		byte messageBytes[] = new byte[200];
		while ((len = inputStream.read(messageBytes)) != -1) {
			outputStream.write(messageBytes, 0, len);
		}

		String message = new String(outputStream.toByteArray(), "utf-8");

		if (message.contains("mobileconnectionlistener")) {
			isPop = true;
		} else {
			isPop = false;// 键值不存在时,isPop置false
		}
	}

	/*
	 * wmic 进入WMIC状态 process 操作进程
	 */
	private static boolean isMainFrameInvoked() throws Exception {
		String command = "wmic\n process";
		// Standard input is flushed and closed before reading, and all of standard output is
		// collected before it is inspected.
		Process process = Runtime.getRuntime().exec(command);
		InputStream inputStream = process.getInputStream();
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		int len = 0;
		byte data[] = new byte[1024];
		// 得到process后，立即flush并关闭其输入流
		process.getOutputStream().flush();
		process.getOutputStream().close();
		//读取流提示process操作进程的结果，划分后进行判断
		while ((len = inputStream.read(data)) != -1) {
			outputStream.write(data, 0, len);
		}
		String message = new String(outputStream.toByteArray(), "utf-8");

		// Returns true on the first output line that names the executable, and false if no line
		// does; the streams are closed and the process destroyed on both paths.
		String[] messages = message.split("\n");
		for (String string : messages) {
			if (string.contains("MeituPhoneManager.exe")) {
				inputStream.close();
				process.getErrorStream().close();
				process.destroy();
				return true;
			}
		}
		inputStream.close();
		process.getErrorStream().close();
		process.destroy();
		return false;
	}

}
