package com.mediatek.apst.host.util.adb;

/**
 * Receives what an external command started by CmdExecuteThread prints and how it ended.
 */
public interface CmdProcesser {

	/** A piece of the command's standard output. */
	void processInput(String input);

	/** A piece of the command's error output, or the message of a failure to run it. */
	void processError(String error);

	/**
	 * Called once when the command has ended.
	 *
	 * @param exitCode 0 on success, otherwise an error code
	 * @param cmdIndex the index the command was started with
	 * @param outStr all standard output
	 * @param outErr all error output
	 */
	void processEnded(int exitCode, CommandIndex cmdIndex, String outStr, String outErr);
}
