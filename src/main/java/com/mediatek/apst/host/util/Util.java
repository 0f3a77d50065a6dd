package com.mediatek.apst.host.util;

import com.mediatek.apst.util.FeatureOptionControl;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.regex.Pattern;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;

/**
 * Small helpers shared by the host views.
 */
public class Util {

	/**
	 * A phone number inside a text: an optional "+country" part, an optional "(area)" part, then
	 * at least five digits or hyphens starting and ending with a digit. Inline flags only, because
	 * callers use toString() to combine it with other patterns.
	 */
	public static final Pattern PHONE_PATTERN = Pattern.compile(
			"(?:\\+[0-9]+[\\- .]*)?(?:\\([0-9]+\\)[\\- .]*)?[0-9][0-9\\-]{3,}[0-9]");

	/**
	 * A web address inside a text: with an http, https or rtsp scheme, or starting with "www.",
	 * or a bare host ending in a common top level domain; then an optional port and path.
	 */
	public static final Pattern WEB_URL_PATTERN = Pattern.compile(
			"(?:(?:(?i:https?|rtsp)://|(?i:www\\.))(?:[a-zA-Z0-9][a-zA-Z0-9\\-]*\\.)*[a-zA-Z0-9\\-]+"
			+ "|(?:[a-zA-Z0-9][a-zA-Z0-9\\-]*\\.)+(?i:com|net|org|edu|gov|info|biz|mobi|cn|hk|tw))"
			+ "(?::[0-9]{1,5})?(?:/[a-zA-Z0-9;/?:@&=#~\\-.+!*(),_%$]*)?");

	/** Characters Windows does not allow in a file name. */
	private static final String INVALID_FILE_NAME_CHARS = "\\/:*?\"<>|";

	private static final Random RANDOM = new Random();

	/**
	 * Binds a key stroke, wherever the focus is inside the window, to the action.
	 *
	 * @param window the dialog or frame
	 * @param action what the key does
	 * @param name the key of the action in the action map
	 * @param keyCode a KeyEvent.VK_ code
	 * @param modifiers KeyEvent modifier masks, e.g. ALT_DOWN_MASK
	 */
	public static void registerKeyEvent(RootPaneContainer window, Action action, String name,
			int keyCode, int modifiers) {
		JRootPane root = window.getRootPane();
		root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
				.put(KeyStroke.getKeyStroke(keyCode, modifiers), name);
		root.getActionMap().put(name, action);
	}

	/** The current local time as "yyyy-MM-dd HH:mm:ss". */
	public static String getCurrentTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** A random number from 0 to 99999, for temporary file names. */
	public static int getRandomNumber() {
		return RANDOM.nextInt(100000);
	}

	/**
	 * Whether name can be used as a file name: not blank, at most 255 characters, without control
	 * characters or any of \ / : * ? " < > |, and not ending in a dot or blank.
	 */
	public static boolean isValidFileName(String name) {
		if (name == null || name.trim().isEmpty() || name.length() > 255
				|| name.endsWith(".") || name.endsWith(" ")) {
			return false;
		}
		for (char c : name.toCharArray()) {
			if (c < 32 || INVALID_FILE_NAME_CHARS.indexOf(c) != -1) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Takes the feature option words the target sends. Word i, bit j goes to
	 * FeatureOptionControl.featureArray[i][j]. Word 0 carries the flags in the order they are
	 * declared: bit 0 BACKUP_N_BACKAPP, bit 1 CONTACT_N_USIMGROUP, bit 2 MESSAGE_C_DRAFTMSGDISPLAY,
	 * bit 3 BACKUP_N_SDSWAP. Each flag keeps its bit value (0 when off), so
	 * FeatureOptionControl.getFeatureList() gives word 0 back.
	 */
	public static void setFeatureOptionlist(int[] list) {
		for (int i = 0; i < FeatureOptionControl.FEATURE_ARRAY_LENGTH; i++) {
			int word = (list != null && i < list.length) ? list[i] : 0;
			for (int j = 0; j < 32; j++) {
				FeatureOptionControl.featureArray[i][j] = (word >>> j) & 1;
			}
		}
		int word0 = (list != null && list.length > 0) ? list[0] : 0;
		FeatureOptionControl.BACKUP_N_BACKAPP = word0 & 1;
		FeatureOptionControl.CONTACT_N_USIMGROUP = word0 & (1 << 1);
		FeatureOptionControl.MESSAGE_C_DRAFTMSGDISPLAY = word0 & (1 << 2);
		FeatureOptionControl.BACKUP_N_SDSWAP = word0 & (1 << 3);
	}
}
