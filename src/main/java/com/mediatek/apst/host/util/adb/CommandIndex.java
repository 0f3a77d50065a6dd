/*
 * Tags which command a CmdExecuteThread run belongs to; the tag is handed unchanged to
 * CmdProcesser.processEnded along with the exit code and the captured output.
 */
package com.mediatek.apst.host.util.adb;

/**
 *
 * @see CmdExecuteThread#exec(CmdProcesser, String, CommandIndex, boolean)
 * @see CmdExecuteThread#exec(CmdProcesser, String[], CommandIndex, boolean)
 */
public enum CommandIndex {

    indADBVersion, indStartADBServer, indStopADBServer, indADBListDevices,
    indADBWaitForDevice, indADBPushFile, indADBPullFile, indADBStartServer,
    indADBStopServer, indADBForward, indADBRemount, indADBInstallApp,
    indADBUNinstallApp, indADBShell, indAaptDumpBadging,
    indADBCreateScreencap,
    initEnvVar;

}
