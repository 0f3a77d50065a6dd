/*
 * Keeps the application's settings in one XML DOM loaded from a file and exposes static getters
 * and setters over it. initConfigFile must run first: it parses the file into the shared
 * docConfig, remembers the file path and fills the cached fields for font, logging, language and
 * the two timestamps. Most getters read the text of the first element with a given tag name
 * anywhere in the document and fall back to a default. Setters change that text node and then
 * rewrite the whole document to the same path through doc2XmlFile. Sync settings also move in bulk
 * to and from a WholeData object, and a restore_files element keeps a list of backup files.
 */
package com.mediatek.apst.host.util.config;

import com.mediatek.apst.host.backup.data.RestoreFileData;
import com.mediatek.apst.host.datasync.data.WholeData;
import com.mediatek.apst.host.util.Util;
import com.mediatek.apst.host.util.log.MyLogger;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.logging.Level;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * All state is static, so every caller shares one document and one set of cached values, and no
 * method other than initConfigFile may run before docConfig has been set.
 */
public class ConfigFile {

	/**
	 * Starts true and is overwritten by queryLoggable during initConfigFile, so isLoggable reports
	 * true only until the file has been read.
	 */
	private static boolean bLoggable = true;
	/**
	 * Path given to initConfigFile; every setter writes the whole document back to this same file.
	 */
	private static String configFilePath;
	/**
	 * Parsed document shared by all methods; it is null until initConfigFile succeeds, and most
	 * methods dereference it without a check.
	 */
	private static Document docConfig;
	/**
	 * Public and mutable: querySystemFont and setSystemFont assign it, and getFont returns it as
	 * is.
	 */
	public static String SYSTEM_FONT = "";

	/**
	 * Changed only by queryLang, and only for the three codes it recognizes; otherwise it keeps
	 * the JVM default locale.
	 */
	private static Locale locale = Locale.getDefault();
	/**
	 * Holds the JVM default country code, for example "US", until queryLang replaces it with the
	 * raw lang_selected text.
	 */
	private static String selectedlang = Locale.getDefault().getCountry();
	/**
	 * These cache fields hold the last value read from or written to their element; when the
	 * element is missing or has no text, a getter answers from the cache instead.
	 */
	private static String lastOpenPath;
	private static String backupPath;
	private static String lastBackupPath;
	/**
	 * Empty until queryLastConnectedTime runs during initConfigFile.
	 */
	private static String lastConnectedTime = "";
	private static String apkPath;
	private static String backupImagePath;
	private static String backupGB2ImagePath;
	private static String backupFileName;
	private static String lastBackupTime;
	private static String isPopMeituMoblieManager;
	private static String downloadPath;
	/**
	 * Defaults to 0.0 and keeps its previous value when the download_total_flow element is missing
	 * or empty.
	 */
	private static double downloadTotalFlow;

	/** Locales of the languages the settings dialog offers besides Chinese and English. */
	public static final Locale locale_indonesian = new Locale("in", "ID");
	public static final Locale locale_russian = new Locale("ru", "RU");
	public static final Locale locale_vietnamese = new Locale("vi", "VN");
	public static final Locale locale_malaysian = new Locale("ms", "MY");
	public static final Locale locale_french = Locale.FRANCE;
	public static final Locale locale_spanish = new Locale("es", "ES");
	public static final Locale locale_thai = new Locale("th", "TH");
	public static final Locale locale_romanian = new Locale("ro", "RO");
	public static final Locale locale_ukrainian = new Locale("uk", "UA");

	/**
	 * Media type codes taken by the path, direction, conflict and extension methods; TYPE_CONTACT
	 * is handled only by the conflict methods, and a code without a case yields null or no change.
	 */
	public static final int TYPE_UNK = 0;
	public static final int TYPE_IMAGE = 1;
	public static final int TYPE_MUSIC = 2;
	public static final int TYPE_VIDEO = 3;
	public static final int TYPE_CONTACT = 4;

	

	/**
	 * Parses the file, then reads five settings in a fixed order: font, logging, language, last
	 * connected time and last backup time. Each of these queries dereferences the first matching
	 * element's first child without checks, so the file must contain systemfont, log,
	 * lang_selected, lastconnected_time and lastbackup_time elements that each have text, or a
	 * NullPointerException escapes. A file that cannot be read or parsed ends the JVM with exit
	 * code 1, so the method never returns false.
	 */
	public static boolean initConfigFile(String filePath) {
		// Stored before parsing so that later setters know where to save.
		configFilePath = filePath;

		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		// do not resolve external entities or DTDs
		try {
			// A parser that does not support one of these features throws
			// ParserConfigurationException, which is ignored; the remaining features in this block
			// are then skipped and parsing goes ahead with the parser's own defaults.
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException ignored) {
		}
		dbFactory.setXIncludeAware(false);
		dbFactory.setExpandEntityReferences(false);
		DocumentBuilder dBuilder = null;
		try {
			dBuilder = dbFactory.newDocumentBuilder();
		} catch (ParserConfigurationException pce) {
			System.err.println(pce);
			System.exit(1);
		}
		try {
			docConfig = dBuilder.parse(new InputSource(new FileInputStream(
					filePath)));
		} catch (Exception e) {
			System.err.println(e);
			System.exit(1);
		}

		// normalize merges adjacent text nodes, so each element the getters read has its whole
		// value in its first child.
		docConfig.normalize();
		querySystemFont();
		queryLoggable();
		queryLang();
		queryLastConnectedTime();
		queryLastBackupTime();
		return true;
	}

	/**
	 * Serializes the given document to the named file in UTF-8 with the default Transformer, which
	 * adds no indentation, so the saved file has no extra whitespace text nodes between elements.
	 * Any failure, such as an unwritable path, is printed and turns into a false return. The
	 * callers in this class ignore that result, so a failed save leaves only the in-memory
	 * document changed.
	 */
	public static boolean doc2XmlFile(Document document, String filename) {
		boolean flag = true;
		try {
			/** 将Document类型转成xml类型 */
			TransformerFactory tFactory = TransformerFactory.newInstance();
			Transformer transformer = tFactory.newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			DOMSource source = new DOMSource(document);
			StreamResult result = new StreamResult(new File(filename));
			transformer.transform(source, result);
		} catch (Exception ex) {
			flag = false;
			ex.printStackTrace();
		}
		return flag;
	}

	/**
	 * Returns the cached font without rereading the document; it is empty until querySystemFont
	 * runs.
	 */
	public static String getFont() {
		return SYSTEM_FONT;
	}

	/**
	 * Writes "true" or "false" into the existing text of the ispopmeitumanager element and saves.
	 * When the element is missing or empty nothing changes, and no cached field is updated here,
	 * because the getter rereads the document on each call.
	 */
	public static void setPopMeituMobileManager(boolean isPop) {
		if (docConfig.getElementsByTagName("ispopmeitumanager") != null
				&& docConfig.getElementsByTagName("ispopmeitumanager").item(0) != null
				&& docConfig.getElementsByTagName("ispopmeitumanager").item(0).getFirstChild() != null
				) {
			docConfig.getElementsByTagName("ispopmeitumanager").item(0)
			.getFirstChild().setNodeValue(String.valueOf(isPop));
            doc2XmlFile(docConfig, configFilePath);
		}
		
	}

	/**
	 * Boolean.valueOf ignores case, so "TRUE" gives true, while any other non-blank text such as
	 * "yes" gives false; a null or blank value also gives false. When the element is missing, the
	 * value read on an earlier call is used.
	 */
	public static boolean getIsPopMeituMoblieManager() {
		if (docConfig.getElementsByTagName("ispopmeitumanager") != null
				&& docConfig.getElementsByTagName("ispopmeitumanager").item(0) != null
				&& docConfig.getElementsByTagName("ispopmeitumanager").item(0).getFirstChild() != null
				) {
			isPopMeituMoblieManager = docConfig.getElementsByTagName("ispopmeitumanager")
					.item(0).getFirstChild().getNodeValue();
		}
		if (isPopMeituMoblieManager == null || isPopMeituMoblieManager.trim().equals("")) {
			return false;
		}
		else {
			return Boolean.valueOf(isPopMeituMoblieManager);
		}
		
	}
	/**
	 * Changes the text of filechooser_path only when it already has a text child, then saves. The
	 * cache is updated in every case, so with an empty element getLastOpenPath still returns the
	 * new path for the rest of the run.
	 */
	public static void setLastOpenPath(String path) {
		if (docConfig.getElementsByTagName("filechooser_path") != null
				&& docConfig.getElementsByTagName("filechooser_path").item(0) != null
				&& docConfig.getElementsByTagName("filechooser_path").item(0).getFirstChild() != null) {
			docConfig.getElementsByTagName("filechooser_path").item(0)
					.getFirstChild().setNodeValue(path);
			doc2XmlFile(docConfig, configFilePath);
		}
		lastOpenPath = path;
	}

	/**
	 * Returns the stored path only if it is non-blank, not "unknown" and names an existing file or
	 * directory; otherwise it returns the working directory from user.dir. For example, a stored
	 * "/tmp/gone" that was deleted yields user.dir, while the cache still holds "/tmp/gone".
	 */
	public static String getLastOpenPath() {
		if (docConfig.getElementsByTagName("filechooser_path") != null
				&& docConfig.getElementsByTagName("filechooser_path").item(0) != null
				&& docConfig.getElementsByTagName("filechooser_path").item(0).getFirstChild() != null) {
			lastOpenPath = docConfig.getElementsByTagName("filechooser_path")
					.item(0).getFirstChild().getNodeValue();
		}
		if (lastOpenPath == null || lastOpenPath.trim().equals("")
				|| lastOpenPath.trim().equals("unknown")) {
			return System.getProperty("user.dir");
		} else {
			File openPathFile = new File(lastOpenPath);
			if (!openPathFile.exists()) {
				return System.getProperty("user.dir");
			}
			return lastOpenPath;
		}
	}

	/**
	 * Same checks as getLastOpenPath, but the fallback is the Backup folder under data in the
	 * working directory: with user.dir "/opt/app" on Unix the result is "/opt/app/data/Backup".
	 * That folder is not created here.
	 */
	public static String getLastBackupPath() {
		if (docConfig.getElementsByTagName("backup_path") != null
				&& docConfig.getElementsByTagName("backup_path").item(0) != null
				&& docConfig.getElementsByTagName("backup_path").item(0).getFirstChild() != null) {
			backupPath = docConfig.getElementsByTagName("backup_path")
					.item(0).getFirstChild().getNodeValue();
		}
		if (backupPath == null || backupPath.trim().equals("")
				|| backupPath.trim().equals("unknown")) {
			return System.getProperty("user.dir") + File.separator + "data"
					   + File.separator + "Backup";
		} else {
			File openPathFile = new File(backupPath);
			if (!openPathFile.exists()) {
				return System.getProperty("user.dir") + File.separator + "data"
				+File.separator + "Backup";
			}
			return backupPath;
		}
	}

	/**
	 * Unlike setLastOpenPath, an existing but empty backup_path element receives a new text node,
	 * so the value is saved either way; only when the element is missing does the change stay in
	 * the cache alone.
	 */
	public static void setLastBackupPath(String path) {
		if (docConfig.getElementsByTagName("backup_path") != null
				&& docConfig.getElementsByTagName("backup_path")
						.item(0) != null) {
			if (docConfig.getElementsByTagName("backup_path").item(0)
					.getFirstChild() != null) {
				docConfig.getElementsByTagName("backup_path").item(0)
						.getFirstChild().setNodeValue(path);
				doc2XmlFile(docConfig, configFilePath);
			} else {
				docConfig.getElementsByTagName("backup_path").item(0)
						.appendChild(docConfig.createTextNode(path));
				doc2XmlFile(docConfig, configFilePath);
			}
		}
		backupPath = path;
	}
	/**
	 * Only a null cache yields the default, a comma-separated list of six device folders. Text
	 * that is present, even blank, is returned unchanged with no trimming or path check.
	 */
	public static String getImageBackupPath() {
		if (docConfig.getElementsByTagName("backup_image_path") != null
				&& docConfig.getElementsByTagName("backup_image_path").item(0) != null
				&& docConfig.getElementsByTagName("backup_image_path").item(0).getFirstChild() != null) {
			backupImagePath = docConfig.getElementsByTagName("backup_image_path")
					.item(0).getFirstChild().getNodeValue();
		}
		if (backupImagePath == null) {
			return "/mnt/sdcard/Photo,/mnt/sdcard/Pictures," +
					"/mnt/sdcard/DCIM/Camera," +
					"/mnt/sdcard2/Photo,/mnt/sdcard2/Pictures,/mnt/sdcard2/DCIM/Camera";
		}
		
		return backupImagePath;
	}
	
	/**
	 * Same as getImageBackupPath with its own element; the default list differs by placing the
	 * folder sdcard2 inside /mnt/sdcard rather than beside it.
	 */
	public static String getGB2ImageBackupPath() {
		if (docConfig.getElementsByTagName("backup_gb2image_path") != null
				&& docConfig.getElementsByTagName("backup_gb2image_path").item(0) != null
				&& docConfig.getElementsByTagName("backup_gb2image_path").item(0).getFirstChild() != null) {
			backupGB2ImagePath = docConfig.getElementsByTagName("backup_gb2image_path")
					.item(0).getFirstChild().getNodeValue();
		}
		if (backupGB2ImagePath == null) {
			return "/mnt/sdcard/Photo,/mnt/sdcard/Pictures," +
					"/mnt/sdcard/DCIM/Camera," +
					"/mnt/sdcard/sdcard2/Photo,/mnt/sdcard/sdcard2/Pictures," +
					"/mnt/sdcard/sdcard2/DCIM/Camera";
		}	
		return backupGB2ImagePath;
	}

	/**
	 * Has no element checks: lastconnected_time must exist with a text child, which initConfigFile
	 * already requires. The cache is set only after the DOM update and save, so an exception from
	 * the DOM leaves it unchanged.
	 */
	public static void setLastConnectedTime(String time) {
		docConfig.getElementsByTagName("lastconnected_time").item(0)
				.getFirstChild().setNodeValue(time);
		doc2XmlFile(docConfig, configFilePath);
		lastConnectedTime = time;
	}

	/**
	 * Same pattern for systemfont: the document is saved first, then the public SYSTEM_FONT is
	 * updated, so getFont sees the new name at once.
	 */
	public static void setSystemFont(String systemFont) {
		docConfig.getElementsByTagName("systemfont").item(0).getFirstChild()
				.setNodeValue(systemFont);
		doc2XmlFile(docConfig, configFilePath);
		SYSTEM_FONT = systemFont;
	}

	/**
	 * Called by initConfigFile. A blank or "unknown" value is replaced by Util.getCurrentTime() in
	 * the cache only; the file keeps its old text until setLastConnectedTime saves a value.
	 */
	public static String queryLastConnectedTime() {
		lastConnectedTime = docConfig.getElementsByTagName("lastconnected_time")
				.item(0).getFirstChild().getNodeValue();
		if (lastConnectedTime == null || lastConnectedTime.trim().equals("")
				|| lastConnectedTime.trim().equals("unknown")) {
			return lastConnectedTime = Util.getCurrentTime();
		}
		return lastConnectedTime;
	}

	/**
	 * Returns the cache filled by queryLastConnectedTime or setLastConnectedTime, without touching
	 * the document.
	 */
	public static String getLastConnectedTime() {
		return lastConnectedTime;
	}

	/**
	 * A blank or "unknown" font name is replaced by a fixed default name, again only in memory,
	 * and the resulting value is both returned and stored in SYSTEM_FONT.
	 */
	public static String querySystemFont() {
		SYSTEM_FONT = docConfig.getElementsByTagName("systemfont").item(0)
				.getFirstChild().getNodeValue();
		if (SYSTEM_FONT == null || SYSTEM_FONT.trim().equals("")
				|| SYSTEM_FONT.trim().equals("unknown")) {
			return SYSTEM_FONT = "微软雅黑";
		}
		return SYSTEM_FONT;
	}

	/**
	 * Only the exact, case-sensitive text "enable" turns logging on; "Enable", "yes" or any other
	 * value turns it off.
	 */
	private static void queryLoggable() {
		String log = docConfig.getElementsByTagName("log").item(0)
				.getFirstChild().getNodeValue();
		if (log.equals("enable")) {
			bLoggable = true;
		} else {
			bLoggable = false;
		}
	}

	public static boolean isLoggable() {
		return bLoggable;
	}

	/**
	 * Keeps the raw lang_selected text in selectedlang and sets locale for zh_cn, zh_tw and en_us
	 * in any letter case, so "ZH_TW" gives Locale.TAIWAN. Any other value, including the codes of
	 * the extra locale constants above, leaves locale as it was.
	 */
	public static void queryLang() {
		selectedlang = docConfig.getElementsByTagName("lang_selected").item(0)
				.getFirstChild().getNodeValue();
		if (selectedlang.equalsIgnoreCase("zh_cn")) {
			locale = Locale.CHINA;
		} else if (selectedlang.equalsIgnoreCase("zh_tw")) {
			locale = Locale.TAIWAN;
		} else if (selectedlang.equalsIgnoreCase("en_us")) {
			locale = Locale.US;
		}
	}

	/**
	 * Same three-way mapping as queryLang, but an unknown code returns the JVM default locale
	 * instead of leaving a field unchanged.
	 */
	private static Locale mapStringToLocale(String item) {
		if (item.equalsIgnoreCase("zh_cn")) {
			return Locale.CHINA;
		} else if (item.equalsIgnoreCase("zh_tw")) {
			return Locale.TAIWAN;
		} else if (item.equalsIgnoreCase("en_us")) {
			return Locale.US;
		}

		return Locale.getDefault();
	}

	/**
	 * Only rewrites the file; selectedlang and locale stay as they are, so getLangLocale reflects
	 * the new language only after queryLang runs again, for instance at the next initConfigFile.
	 */
	public static void setLangLocale(String lang) {
		docConfig.getElementsByTagName("lang_selected").item(0).getFirstChild()
				.setNodeValue(lang);
		doc2XmlFile(docConfig, configFilePath);
	}

	public static Locale getLangLocale() {
		return locale;
	}

	public static String getSelectedLang() {
		return selectedlang;
	}

	/**
	 * Collects the text of every lang element in document order, each of which needs a text child.
	 * With no lang elements the result is an empty array.
	 */
	public static String[] getSupportedLang() {
		NodeList langs = docConfig.getElementsByTagName("lang");
		String[] supportedLangs = new String[langs.getLength()];
		for (int i = 0; i < langs.getLength(); i++) {
			supportedLangs[i] = langs.item(i).getFirstChild().getNodeValue();
		}
		return supportedLangs;

	}

	/**
	 * The mediasync and path lookups only gate the call: the image, music and video elements are
	 * then searched for in the whole document, and the first of each name wins. An element that
	 * exists but is empty gives null, while the element itself must exist. TYPE_UNK, TYPE_CONTACT
	 * and any other code return null.
	 */
	public static String getMediaPath(int type) {
		String result = null;

		Node root = docConfig.getElementsByTagName("mediasync").item(0);
		if (root == null) {
			return null;
		}
		// getOwnerDocument returns docConfig itself, so this and the later searches are not
		// limited to the mediasync subtree.
		Node path = root.getOwnerDocument()
				.getElementsByTagName("path").item(0);
		if (path == null) {
			return null;
		}
		Node n = null;
		switch (type) {
		case TYPE_UNK:
			break;
		case TYPE_IMAGE:
			n = path.getOwnerDocument().getElementsByTagName("image")
					.item(0).getFirstChild();
			if (n != null) {
				result = path.getOwnerDocument().getElementsByTagName("image")
						.item(0).getFirstChild().getNodeValue();
			}
			break;
		case TYPE_MUSIC:
			n = path.getOwnerDocument().getElementsByTagName("music")
					.item(0).getFirstChild();
			if (n != null) {
				result = path.getOwnerDocument().getElementsByTagName("music")
						.item(0).getFirstChild().getNodeValue();
			}
			break;
		case TYPE_VIDEO:
			n = path.getOwnerDocument().getElementsByTagName("video")
					.item(0).getFirstChild();
			if (n != null) {
				result = path.getOwnerDocument().getElementsByTagName("video")
						.item(0).getFirstChild().getNodeValue();
			}
			break;
		}

		return result;
	}

	/**
	 * Reads the selected_choice element for the media type in the same way as getMediaPath, after
	 * checking that mediasync and a tactic element exist; an empty choice element gives null.
	 */
	public static String getSyncDirection(int type) {
		String result = null;

		Node root = docConfig.getElementsByTagName("mediasync").item(0);
		if (root == null) {
			return null;
		}
		Node tactic = root.getOwnerDocument()
				.getElementsByTagName("tactic").item(0);
		if (tactic == null) {
			return null;
		}
		Node n = null;
		switch (type) {
		case TYPE_UNK:
			break;
		case TYPE_IMAGE:
			n = tactic.getOwnerDocument()
					.getElementsByTagName("selected_choice_image").item(0)
					.getFirstChild();
			if (n == null) {
			} else {
				result = tactic.getOwnerDocument()
						.getElementsByTagName("selected_choice_image").item(0)
						.getFirstChild().getNodeValue();
			}
			break;
		case TYPE_MUSIC:
			n = tactic.getOwnerDocument()
					.getElementsByTagName("selected_choice_music").item(0)
					.getFirstChild();
			if (n == null) {
			} else {
				result = tactic.getOwnerDocument()
						.getElementsByTagName("selected_choice_music").item(0)
						.getFirstChild().getNodeValue();
			}
			break;
		case TYPE_VIDEO:
			n = tactic.getOwnerDocument()
					.getElementsByTagName("selected_choice_video").item(0)
					.getFirstChild();
			if (n == null) {
			} else {
				result = tactic.getOwnerDocument()
						.getElementsByTagName("selected_choice_video").item(0)
						.getFirstChild().getNodeValue();
			}
			break;
		}

		return result;
	}

	/**
	 * First reads the selected_choice2 element for a media type, with the same rules as
	 * getSyncDirection. Then, if an outlooksync element exists, TYPE_CONTACT sets the result to
	 * the text of the first tactic element in document order. Any exception in that second part is
	 * swallowed and the earlier result, null for contacts, is returned. A missing mediasync or
	 * tactic element returns null before the contact part is reached.
	 */
	public static String getSyncConflict(int type) {
		String result = null;

		Node root = docConfig.getElementsByTagName("mediasync").item(0);
		if (root == null) {
			return null;
		}
		Node tactic = root.getOwnerDocument()
				.getElementsByTagName("tactic").item(0);
		if (tactic == null) {
			return null;
		}
		Node n = null;
		switch (type) {
		case TYPE_UNK:
			break;
		case TYPE_IMAGE:
			n = tactic.getOwnerDocument()
					.getElementsByTagName("selected_choice2_image").item(0)
					.getFirstChild();
			if (n == null) {
			} else {
				result = tactic.getOwnerDocument()
						.getElementsByTagName("selected_choice2_image").item(0)
						.getFirstChild().getNodeValue();
			}
			break;
		case TYPE_MUSIC:
			n = tactic.getOwnerDocument()
					.getElementsByTagName("selected_choice2_music").item(0)
					.getFirstChild();
			if (n == null) {
			} else {
				result = tactic.getOwnerDocument()
						.getElementsByTagName("selected_choice2_music").item(0)
						.getFirstChild().getNodeValue();
			}
			break;
		case TYPE_VIDEO:
			n = tactic.getOwnerDocument()
					.getElementsByTagName("selected_choice2_video").item(0)
					.getFirstChild();
			if (n == null) {
			} else {
				result = tactic.getOwnerDocument()
						.getElementsByTagName("selected_choice2_video").item(0)
						.getFirstChild().getNodeValue();
			}
			break;
		}

		// Reuses root for the outlooksync section; for media types the second switch has no case,
		// so the first result passes through unchanged.
		root = docConfig.getElementsByTagName("outlooksync").item(0);
		if (root == null) {
			return result;
		}
		try {
			switch (type) {
			case TYPE_UNK:
				break;
			case TYPE_CONTACT:
				Node contact = root.getOwnerDocument()
						.getElementsByTagName("contact").item(0);
				result = contact.getOwnerDocument()
						.getElementsByTagName("tactic").item(0).getFirstChild()
						.getNodeValue();
				break;
			}
		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * Returns the text of the first selected_sync_type element, or null when mediasync, tactic or
	 * that element's text is missing.
	 */
	public static String getSyncType() {
		String result = null;

		Node root = docConfig.getElementsByTagName("mediasync").item(0);
		if (root == null) {
			return null;
		}
		Node tactic = root.getOwnerDocument()
				.getElementsByTagName("tactic").item(0);
		if (tactic == null) {
			return null;
		}
		Node n = null;
		n = tactic.getOwnerDocument()
				.getElementsByTagName("selected_sync_type").item(0)
				.getFirstChild();
		if (n == null) {
			result = null;
		} else {
			result = tactic.getOwnerDocument()
					.getElementsByTagName("selected_sync_type").item(0)
					.getFirstChild().getNodeValue();
		}

		return result;
	}

	/**
	 * When mediasync is missing, builds an empty mediasync/path/image,music,video skeleton under
	 * the first config element and returns without storing new_path or saving; the skeleton
	 * reaches the file with the next save. Otherwise it sets the text of the first element named
	 * for the type and saves. An exception, such as from an element without text, is swallowed and
	 * the file is not saved.
	 */
	public static void setMediaPath(String new_path, int type) {

		Node root = docConfig.getElementsByTagName("mediasync").item(0);
		if (root == null) {
			// config file may be error.we have to re-create the element.
			Node configNode = docConfig.getElementsByTagName("config")
					.item(0);
			Node mediaSyncNode = (Node) docConfig.createElement("mediasync");
			Node imageNode = (Node) docConfig.createElement("image");
			Node musicNode = (Node) docConfig.createElement("music");
			Node videoNode = (Node) docConfig.createElement("video");
			Node pathNode = (Node) docConfig.createElement("path");
			pathNode.appendChild(imageNode);
			pathNode.appendChild(musicNode);
			pathNode.appendChild(videoNode);
			mediaSyncNode.appendChild(pathNode);
			// The config element must exist, or this appendChild throws a NullPointerException.
			configNode.appendChild(mediaSyncNode);
			root = mediaSyncNode;
			return;
		}
		try {
			Node path = docConfig.getElementsByTagName("path").item(0);
			switch (type) {
			case TYPE_UNK:
				break;
			case TYPE_IMAGE:
				path.getOwnerDocument().getElementsByTagName("image").item(0)
						.getFirstChild().setNodeValue(new_path);
				break;
			case TYPE_MUSIC:
				path.getOwnerDocument().getElementsByTagName("music").item(0)
						.getFirstChild().setNodeValue(new_path);
				break;
			case TYPE_VIDEO:
				path.getOwnerDocument().getElementsByTagName("video").item(0)
						.getFirstChild().setNodeValue(new_path);
				break;
			}
			doc2XmlFile(docConfig, configFilePath);
		} catch (Exception e) {
		}

	}

	/**
	 * Writes the selected_choice element for a media type and saves. A missing mediasync returns
	 * quietly, any exception skips the save without reporting it, and TYPE_UNK or another code
	 * without a case still rewrites the file unchanged.
	 */
	public static void setSyncDirection(String direction, int type) {
		Node root = docConfig.getElementsByTagName("mediasync").item(0);
		if (root == null) {
			return;
		}
		try {
			Node tactic = root.getOwnerDocument()
					.getElementsByTagName("tactic").item(0);
			switch (type) {
			case TYPE_UNK:
				break;
			case TYPE_IMAGE:
				tactic.getOwnerDocument()
						.getElementsByTagName("selected_choice_image").item(0)
						.getFirstChild().setNodeValue(direction);
				break;
			case TYPE_MUSIC:
				tactic.getOwnerDocument()
						.getElementsByTagName("selected_choice_music").item(0)
						.getFirstChild().setNodeValue(direction);
				break;
			case TYPE_VIDEO:
				tactic.getOwnerDocument()
						.getElementsByTagName("selected_choice_video").item(0)
						.getFirstChild().setNodeValue(direction);
				break;
			}
			doc2XmlFile(docConfig, configFilePath);
		} catch (Exception e) {
		}
	}

	/**
	 * Works in two independent blocks, each with its own save, so one call can write the file
	 * twice. The media block writes selected_choice2 for a media type; the second block runs
	 * whenever an outlooksync element exists and, for TYPE_CONTACT, sets the text of the first
	 * tactic element in the document. A missing mediasync returns before the contact block is
	 * tried.
	 */
	public static void setSyncConflict(String method, int type) {
		Node root = docConfig.getElementsByTagName("mediasync").item(0);
		if (root == null) {
			return;
		}
		try {

			Node tactic = root.getOwnerDocument()
					.getElementsByTagName("tactic").item(0);
			switch (type) {
			case TYPE_UNK:
				break;
			case TYPE_IMAGE:
				tactic.getOwnerDocument()
						.getElementsByTagName("selected_choice2_image").item(0)
						.getFirstChild().setNodeValue(method);
				break;
			case TYPE_MUSIC:
				tactic.getOwnerDocument()
						.getElementsByTagName("selected_choice2_music").item(0)
						.getFirstChild().setNodeValue(method);
				break;
			case TYPE_VIDEO:
				tactic.getOwnerDocument()
						.getElementsByTagName("selected_choice2_video").item(0)
						.getFirstChild().setNodeValue(method);
				break;
			}
			doc2XmlFile(docConfig, configFilePath);
		} catch (Exception e) {

		}

		root = docConfig.getElementsByTagName("outlooksync").item(0);
		if (root == null) {
			return;
		}
		try {
			switch (type) {
			case TYPE_UNK:
				break;
			case TYPE_CONTACT:
				Node contact = root.getOwnerDocument()
						.getElementsByTagName("contact").item(0);
				contact.getOwnerDocument().getElementsByTagName("tactic").item(0)
						.getFirstChild().setNodeValue(method);
				break;
			}
			doc2XmlFile(docConfig, configFilePath);
		} catch (Exception e) {

		}

	}

	/**
	 * Sets selected_sync_type and saves. Both mediasync and a tactic element must exist; a missing
	 * tactic ends in the swallowed exception, so nothing is saved.
	 */
	public static void setSyncType(String type) {

		Node root = docConfig.getElementsByTagName("mediasync").item(0);
		if (root == null) {
			return;
		}
		try {

			Node tactic = root.getOwnerDocument()
					.getElementsByTagName("tactic").item(0);
			tactic.getOwnerDocument()
					.getElementsByTagName("selected_sync_type").item(0)
					.getFirstChild().setNodeValue(type);
			doc2XmlFile(docConfig, configFilePath);
		} catch (Exception e) {

		}

	}

	/**
	 * Stores tagread as "true" or "false" and saves. The two checks only log at SEVERE level; the
	 * update below still needs a tagread element with a text child.
	 */
	public static void setTagRead(boolean tagRead) {
		String tagReadString = "";
		if (tagRead) {
			tagReadString = "true";
		} else {
			tagReadString = "false";
		}

		if (docConfig == null) {
			MyLogger
					.log(Level.SEVERE,
							"cannot get tag read state from config file.docConfig is null.");
		}

		if (docConfig.getElementsByTagName("tagread") == null) {
			MyLogger
					.log(Level.SEVERE,
							"cannot get tag read state from config file.'tagread' node is not exist.");
		}
		docConfig.getElementsByTagName("tagread").item(0).getFirstChild()
				.setNodeValue(tagReadString);
		doc2XmlFile(docConfig, configFilePath);
	}

	/**
	 * Only the exact text "true" gives true; unlike getIsMinToTraySetting this is case-sensitive,
	 * so "TRUE" gives false. A null document gives false, and otherwise a tagread element with a
	 * text child must exist.
	 */
	public static boolean getTagRead() {
		if (docConfig == null) {
			return false;
		}

		if (docConfig.getElementsByTagName("tagread") == null) {
			return false;
		}

		String tagRead = docConfig.getElementsByTagName("tagread")
				.item(0).getFirstChild().getNodeValue();
		if (tagRead == null) {
			return false;
		}

		if (tagRead.equals("true")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Tag names for the datasync tree, used by getMediaFileExtensionName and the two WholeData
	 * methods; the earlier methods spell the same names out inline.
	 */
	private final static String NODENAME_DATA_SYNC = "datasync";
	private final static String SELECTED_SYNC_TYPE = "selected_sync_type";

	private final static String NODENAME_OUTLOOK_SYNC = "outlooksync";
	private final static String NODENAME_OUTLOOK_SYNC_CONTACT = "contact";
	private final static String NODENAME_OUTLOOK_SYNC_CALENDAR = "calendar";
	private final static String NODENAME_SYNC_TACTIC = "tactic";

	private final static String NODENAME_SYNC_EXTENSION = "extension";

	private final static String NODENAME_OUTLOOK_SYNC_CALENDAR_TYPEDATAFROM = "typedatefrom";
	private final static String NODENAME_OUTLOOK_SYNC_CALENDAR_CUSTOMEDATESTART = "customdatestart";
	private final static String NODENAME_OUTLOOK_SYNC_CALENDAR_CUSTOMEDATEEND = "customdateend";

	private final static String NODENAME_MEDIA_SYNC = "mediasync";
	private final static String NODENAME_MEDIA_SYNC_PATH = "path";
	private final static String NODENAME_MEDIA_SYNC_PATH_MEDIA = "media";
	private final static String NODENAME_MEDIA_SYNC_PATH_IMAGE = "image";
	private final static String NODENAME_MEDIA_SYNC_PATH_MUSIC = "music";
	private final static String NODENAME_MEDIA_SYNC_PATH_VIDEO = "video";

	private final static String NODENAME_MEDIA_SYNC_CHOICE1_IMAGE = "selected_choice_image";
	private final static String NODENAME_MEDIA_SYNC_CHOICE2_IMAGE = "selected_choice2_image";
	private final static String NODENAME_MEDIA_SYNC_CHOICE1_MUSIC = "selected_choice_music";
	private final static String NODENAME_MEDIA_SYNC_CHOICE2_MUSIC = "selected_choice2_music";
	private final static String NODENAME_MEDIA_SYNC_CHOICE1_VIDEO = "selected_choice_video";
	private final static String NODENAME_MEDIA_SYNC_CHOICE2_VIDEO = "selected_choice2_video";

	private final static String NODENAME_MEDIA_SYNC_IMAGE_NAME = "imagename";
	private final static String NODENAME_MEDIA_SYNC_MUSIC_NAME = "musicname";
	private final static String NODENAME_MEDIA_SYNC_VIDEO_NAME = "videoname";

	private final static String NODENAME_OTHER_SYNC = "othersync";
	private final static String NODENAME_OTHER_SYNC_BOOKMARK = "bookmarksync";
	private final static String NODENAME_OTHER_SYNC_EXPLORER_TYPE = "explorertype";
	private final static String NODENAME_OTHER_SYNC_CONFLICT = "conflict";

	/**
	 * Returns the text of an imagename, musicname or videoname element inside extension children
	 * of mediasync. The result variable is overwritten by each recognized element, so when the
	 * requested one is absent the last one seen is returned: with imagename and musicname present,
	 * TYPE_VIDEO yields the musicname text. Returns null when datasync or mediasync is missing or
	 * no recognized element exists.
	 */
	public static String getMediaFileExtensionName(int type) {
		String result = null;

		Node dataSyncNode = docConfig.getElementsByTagName(
				NODENAME_DATA_SYNC).item(0);
		if (dataSyncNode == null) {
			return null;
		}

		// mediasync is looked up in the whole document; datasync only has to exist.
		Node mediaSyncNode = dataSyncNode.getOwnerDocument()
				.getElementsByTagName(NODENAME_MEDIA_SYNC).item(0);
		if (mediaSyncNode == null) {
			return null;
		}
		NodeList mediaList = mediaSyncNode.getChildNodes();
		for (int i = 0; i < mediaList.getLength(); i++) {
			Node mediaNode = mediaList.item(i);
			if (mediaNode.getNodeName().equals(NODENAME_MEDIA_SYNC_PATH)) {
				continue;
			} else if (mediaNode.getNodeName().equals(
					NODENAME_SYNC_TACTIC)) {
				continue;
			} else if (mediaNode.getNodeName()
					.equals(NODENAME_SYNC_EXTENSION)) {
				NodeList typeList = mediaNode.getChildNodes();
				for (int j = 0; j < typeList.getLength(); j++) {
					Node typeNode = typeList.item(j);
					if (typeNode.getNodeName().equals(
							NODENAME_MEDIA_SYNC_IMAGE_NAME)) {
						result = typeNode.getTextContent();
						if (type == TYPE_IMAGE) {
							return result;
						}
					} else if (typeNode.getNodeName().equals(
							NODENAME_MEDIA_SYNC_MUSIC_NAME)) {
						result = typeNode.getTextContent();
						if (type == TYPE_MUSIC) {
							return result;
						}
					} else if (typeNode.getNodeName().equals(
							NODENAME_MEDIA_SYNC_VIDEO_NAME)) {
						result = typeNode.getTextContent();
						if (type == TYPE_VIDEO) {
							return result;
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Returns the stored apk_path only when it names an existing directory; a null or empty value,
	 * a plain file or a missing folder gives user.dir. Text made of spaces is not trimmed and is
	 * simply rejected by the directory check.
	 */
	public static String getApkPath() {
		if (docConfig.getElementsByTagName("apk_path") != null
				&& docConfig.getElementsByTagName("apk_path").item(0) != null
				&& docConfig.getElementsByTagName("apk_path").item(0)
						.getFirstChild() != null) {
			apkPath = docConfig.getElementsByTagName("apk_path").item(0)
					.getFirstChild().getNodeValue();
		}

		if (apkPath == null || apkPath.isEmpty()) {
			return System.getProperty("user.dir");
		} else {
			File openPath = new File(apkPath);
			if (openPath.exists() && openPath.isDirectory()) {
				return apkPath;
			} else {
				return System.getProperty("user.dir");
			}

		}
	}

	/**
	 * Same as setLastOpenPath: an empty apk_path element is not filled, and only the cache
	 * changes.
	 */
	public static void setApkPath(String path) {
		if (docConfig.getElementsByTagName("apk_path") != null
				&& docConfig.getElementsByTagName("apk_path").item(0) != null
				&& docConfig.getElementsByTagName("apk_path").item(0)
						.getFirstChild() != null) {
			docConfig.getElementsByTagName("apk_path").item(0).getFirstChild()
					.setNodeValue(path);
			doc2XmlFile(docConfig, configFilePath);
		}
		apkPath = path;
	}

	/**
	 * Folder that downloaded apps are saved in. Falls back to user.dir/data/Download, created if
	 * needed, unless the stored path exists and is a directory.
	 */
	public static String getDownloadPath() {
		if (docConfig.getElementsByTagName("download_path") != null
				&& docConfig.getElementsByTagName("download_path").item(0) != null
				&& docConfig.getElementsByTagName("download_path").item(0)
						.getFirstChild() != null) {
			downloadPath = docConfig.getElementsByTagName("download_path").item(0)
					.getFirstChild().getNodeValue();
		}
		// trim().isEmpty() rejects text made of spaces before the file system is consulted.
		if (downloadPath != null && !downloadPath.trim().isEmpty()
				&& new File(downloadPath).isDirectory()) {
			return downloadPath;
		}
		File defaultPath = new File(System.getProperty("user.dir") + File.separator + "data"
				+ File.separator + "Download");
		// The result of mkdirs is ignored, so the default path is returned even when the folder
		// could not be created.
		defaultPath.mkdirs();
		return defaultPath.getPath();
	}

	/**
	 * Like setLastBackupPath, an empty download_path element gets a new text node.
	 */
	public static void setDownloadPath(String path) {
		if (docConfig.getElementsByTagName("download_path") != null
				&& docConfig.getElementsByTagName("download_path").item(0) != null) {
			if (docConfig.getElementsByTagName("download_path").item(0)
					.getFirstChild() != null) {
				docConfig.getElementsByTagName("download_path").item(0)
						.getFirstChild().setNodeValue(path);
			} else {
				docConfig.getElementsByTagName("download_path").item(0)
						.appendChild(docConfig.createTextNode(path));
			}
			doc2XmlFile(docConfig, configFilePath);
		}
		// The cache is updated even when no download_path element exists, so the getter returns
		// this path for the rest of the run.
		downloadPath = path;
	}

	/**
	 * Megabytes downloaded so far, over all sessions. A missing or unreadable value counts as 0.
	 */
	public static double getDownloadTotalFlow() {
		if (docConfig.getElementsByTagName("download_total_flow") != null
				&& docConfig.getElementsByTagName("download_total_flow").item(0) != null
				&& docConfig.getElementsByTagName("download_total_flow").item(0)
						.getFirstChild() != null) {
			// For example, stored text " 12.5 " is trimmed and parsed to 12.5, while text "abc"
			// resets the cache to 0.
			try {
				downloadTotalFlow = Double.parseDouble(docConfig
						.getElementsByTagName("download_total_flow").item(0)
						.getFirstChild().getNodeValue().trim());
			} catch (NumberFormatException e) {
				downloadTotalFlow = 0;
			}
		}
		return downloadTotalFlow;
	}

	/**
	 * String.valueOf writes 12.5 as "12.5" and 1e7 as "1.0E7", both of which Double.parseDouble in
	 * the getter reads back. An empty element receives a new text node, and the cache changes even
	 * without an element.
	 */
	public static void setDownloadTotalFlow(double flow) {
		if (docConfig.getElementsByTagName("download_total_flow") != null
				&& docConfig.getElementsByTagName("download_total_flow").item(0) != null) {
			if (docConfig.getElementsByTagName("download_total_flow").item(0)
					.getFirstChild() != null) {
				docConfig.getElementsByTagName("download_total_flow").item(0)
						.getFirstChild().setNodeValue(String.valueOf(flow));
			} else {
				docConfig.getElementsByTagName("download_total_flow").item(0)
						.appendChild(docConfig.createTextNode(String.valueOf(flow)));
			}
			doc2XmlFile(docConfig, configFilePath);
		}
		downloadTotalFlow = flow;
	}

	/**
	 * Copies the datasync settings into a new WholeData. Each section is found by the first
	 * element of its name anywhere in the document, and its children are matched by exact tag
	 * name, so whitespace text nodes and unknown elements are passed over. If datasync,
	 * outlooksync, mediasync, othersync or selected_sync_type is missing the method returns null
	 * and drops what it has already filled, so callers never receive partial data.
	 */
	public static WholeData getAllDatasAboutDataSync() {
		WholeData data = new WholeData();
		Node dataSyncNode = docConfig.getElementsByTagName(
				NODENAME_DATA_SYNC).item(0);
		if (dataSyncNode == null) {
			return null;
		}

		// ---OutlookSync
		Node outlookSyncNode = dataSyncNode.getOwnerDocument()
				.getElementsByTagName(NODENAME_OUTLOOK_SYNC).item(0);
		if (outlookSyncNode == null) {
			return null;
		}
		NodeList olkList = outlookSyncNode.getChildNodes();
		for (int i = 0; i < olkList.getLength(); i++) {
			Node node = olkList.item(i);
			// ---contact
			if (node.getNodeName().equals(NODENAME_OUTLOOK_SYNC_CONTACT)) {
				NodeList listContact = node.getChildNodes();
				for (int j = 0; j < listContact.getLength(); j++) {
					Node nodeContact = listContact.item(j);
					if (nodeContact.getNodeName()
							.equals(NODENAME_SYNC_TACTIC)) {
						String contactTactic = nodeContact.getTextContent();
						data.getOutlookData().setContactTactic(contactTactic);
					}
				}

			}
			// ----calendar
			else if (node.getNodeName().equals(NODENAME_OUTLOOK_SYNC_CALENDAR)) {
				NodeList listCalendar = node.getChildNodes();
				for (int j = 0; j < listCalendar.getLength(); j++) {
					Node nodeCalendar = listCalendar.item(j);
					if (nodeCalendar.getNodeName().equals(
							NODENAME_OUTLOOK_SYNC_CALENDAR_TYPEDATAFROM)) {
						String calendarDataFrom = nodeCalendar
								.getTextContent();
						data.getOutlookData().setCalendarTypeDateFrom(
								calendarDataFrom);
					} else if (nodeCalendar
							.getNodeName()
							.equals(NODENAME_OUTLOOK_SYNC_CALENDAR_CUSTOMEDATESTART)) {
						String calendarDateStart = nodeCalendar
								.getTextContent();
						data.getOutlookData().setmCalendarCustomDateStart(
								calendarDateStart);
					} else if (nodeCalendar.getNodeName().equals(
							NODENAME_OUTLOOK_SYNC_CALENDAR_CUSTOMEDATEEND)) {
						String calendarDateEnd = nodeCalendar.getTextContent();
						data.getOutlookData().setmCalendarCustomDateEnd(
								calendarDateEnd);
					} else if (nodeCalendar.getNodeName()
							.equals(NODENAME_SYNC_TACTIC)) {
						String calendarTactic = nodeCalendar.getTextContent();
						data.getOutlookData().setCalendarTactic(calendarTactic);
					}
				}
			}
		}

		// ---MediaSync
		Node mediaSyncNode = dataSyncNode.getOwnerDocument()
				.getElementsByTagName(NODENAME_MEDIA_SYNC).item(0);
		if (mediaSyncNode == null) {
			return null;
		}
		NodeList mediaList = mediaSyncNode.getChildNodes();
		for (int i = 0; i < mediaList.getLength(); i++) {
			Node mediaNode = mediaList.item(i);
			// ---path
			if (mediaNode.getNodeName().equals(NODENAME_MEDIA_SYNC_PATH)) {
				NodeList typeList = mediaNode.getChildNodes();
				for (int j = 0; j < typeList.getLength(); j++) {
					Node typeNode = typeList.item(j);
					if (typeNode.getNodeName().equals(
							NODENAME_MEDIA_SYNC_PATH_MEDIA)) {
						String mediaPath = typeNode.getTextContent();
					} else if (typeNode.getNodeName().equals(
							NODENAME_MEDIA_SYNC_PATH_IMAGE)) {
						String imagePath = typeNode.getTextContent();
						data.getMediaData().setImagePath(imagePath);
					} else if (typeNode.getNodeName().equals(
							NODENAME_MEDIA_SYNC_PATH_VIDEO)) {
						String videoPath = typeNode.getTextContent();
						data.getMediaData().setVideoPath(videoPath);
					} else if (typeNode.getNodeName().equals(
							NODENAME_MEDIA_SYNC_PATH_MUSIC)) {
						String musicPath = typeNode.getTextContent();
						data.getMediaData().setMusicPath(musicPath);
					}
				}
			}
			// ---tactic
			else if (mediaNode.getNodeName().equals(NODENAME_SYNC_TACTIC)) {
				NodeList typeList = mediaNode.getChildNodes();
				for (int j = 0; j < typeList.getLength(); j++) {
					Node typeNode = typeList.item(j);
					if (typeNode.getNodeName().equals(
							NODENAME_MEDIA_SYNC_CHOICE1_IMAGE)) {
						String choice1Image = typeNode.getTextContent();
						data.getMediaData().setChoice1Image(choice1Image);
					} else if (typeNode.getNodeName().equals(
							NODENAME_MEDIA_SYNC_CHOICE2_IMAGE)) {
						String choice2Image = typeNode.getTextContent();
						data.getMediaData().setChoice2Image(choice2Image);
					} else if (typeNode.getNodeName().equals(
							NODENAME_MEDIA_SYNC_CHOICE1_VIDEO)) {
						String choice1Video = typeNode.getTextContent();
						data.getMediaData().setChoice1Video(choice1Video);
					} else if (typeNode.getNodeName().equals(
							NODENAME_MEDIA_SYNC_CHOICE2_VIDEO)) {
						String choice2Video = typeNode.getTextContent();
						data.getMediaData().setChoice2Video(choice2Video);
					} else if (typeNode.getNodeName().equals(
							NODENAME_MEDIA_SYNC_CHOICE1_MUSIC)) {
						String choice1Music = typeNode.getTextContent();
						data.getMediaData().setChoice1Music(choice1Music);
					} else if (typeNode.getNodeName().equals(
							NODENAME_MEDIA_SYNC_CHOICE2_MUSIC)) {
						String choice2Music = typeNode.getTextContent();
						data.getMediaData().setChoice2Music(choice2Music);
					}
				}
			}
		}

		// ---OtherSync
		Node otherSyncNode = dataSyncNode.getOwnerDocument()
				.getElementsByTagName(NODENAME_OTHER_SYNC).item(0);
		if (otherSyncNode == null) {
			return null;
		}
		NodeList otherList = otherSyncNode.getChildNodes();
		for (int i = 0; i < otherList.getLength(); i++) {
			Node otherNode = otherList.item(i);
			if (otherNode.getNodeName().equals(NODENAME_OTHER_SYNC_BOOKMARK)) {
				NodeList typeList = otherNode.getChildNodes();
				for (int j = 0; j < typeList.getLength(); j++) {
					Node typeNode = typeList.item(j);
					if (typeNode.getNodeName().equals(
							NODENAME_OTHER_SYNC_EXPLORER_TYPE)) {
						String explorerType = typeNode.getTextContent();
						// explorertype goes to setBookmarkIEType and conflict to setBookmarkPhone
						// of the other data.
						data.getOtherData().setBookmarkIEType(explorerType);
					} else if (typeNode.getNodeName().equals(
							NODENAME_OTHER_SYNC_CONFLICT)) {
						String conflict = typeNode.getTextContent();
						data.getOtherData().setBookmarkPhone(conflict);
					}
				}
			}

		}

		// ---selected_sync_type
		Node selectedSyncTypeNode = dataSyncNode.getOwnerDocument()
				.getElementsByTagName(SELECTED_SYNC_TYPE).item(0);
		if (selectedSyncTypeNode == null) {
			return null;
		}
		// getTextContent joins all descendant text, so the value is the element's whole text,
		// whitespace included.
		String selectedSyncedType = selectedSyncTypeNode.getTextContent();
		data.setSelectedSyncType(selectedSyncedType);

		return data;
	}

	/**
	 * Mirror of getAllDatasAboutDataSync: writes each WholeData value into the matching existing
	 * element, section by section in the same order, then saves and returns true. Elements are
	 * never created. If a later section such as othersync is missing the method returns false
	 * without saving, but the sections already written stay changed in memory and reach the file
	 * with the next save by any setter.
	 */
	public static boolean setAllDatasToConfigFile(WholeData data) {
		Node dataSyncNode = docConfig.getElementsByTagName(
				NODENAME_DATA_SYNC).item(0);
		if (dataSyncNode == null) {
			return false;
		}

		// ---OutlookSync
		Node outlookSyncNode = dataSyncNode.getOwnerDocument()
				.getElementsByTagName(NODENAME_OUTLOOK_SYNC).item(0);
		if (outlookSyncNode == null) {
			return false;
		}
		NodeList olkList = outlookSyncNode.getChildNodes();
		for (int i = 0; i < olkList.getLength(); i++) {
			Node node = olkList.item(i);
			// ---contact
			if (node.getNodeName().equals(NODENAME_OUTLOOK_SYNC_CONTACT)) {
				NodeList listContact = node.getChildNodes();
				for (int j = 0; j < listContact.getLength(); j++) {
					Node nodeContact = listContact.item(j);
					if (nodeContact.getNodeName()
							.equals(NODENAME_SYNC_TACTIC)) {
						String contactTactic = data.getOutlookData()
								.getContactTactic();
						// setTextContent replaces all children of the element with one text node
						// holding the new value.
						nodeContact.setTextContent(contactTactic);
					}
				}

			}
			// ----calendar
			else if (node.getNodeName().equals(NODENAME_OUTLOOK_SYNC_CALENDAR)) {
				NodeList listCalendar = node.getChildNodes();
				for (int j = 0; j < listCalendar.getLength(); j++) {
					Node nodeCalendar = listCalendar.item(j);
					if (nodeCalendar.getNodeName().equals(
							NODENAME_OUTLOOK_SYNC_CALENDAR_TYPEDATAFROM)) {
						String calendarDataFrom = data.getOutlookData()
								.getCalendarTypeDateFrom();
						nodeCalendar.setTextContent(calendarDataFrom);
					} else if (nodeCalendar
							.getNodeName()
							.equals(NODENAME_OUTLOOK_SYNC_CALENDAR_CUSTOMEDATESTART)) {
						String calendarDateStart = data.getOutlookData()
								.getmCalendarCustomDateStart();
						nodeCalendar.setTextContent(calendarDateStart);
					} else if (nodeCalendar.getNodeName().equals(
							NODENAME_OUTLOOK_SYNC_CALENDAR_CUSTOMEDATEEND)) {
						String calendarDateEnd = data.getOutlookData()
								.getmCalendarCustomDateEnd();
						nodeCalendar.setTextContent(calendarDateEnd);
					} else if (nodeCalendar.getNodeName()
							.equals(NODENAME_SYNC_TACTIC)) {
						String calendarTactic = data.getOutlookData()
								.getCalendarTactic();
						nodeCalendar.setTextContent(calendarTactic);
					}
				}
			}
		}

		// ---MediaSync
		Node mediaSyncNode = dataSyncNode.getOwnerDocument()
				.getElementsByTagName(NODENAME_MEDIA_SYNC).item(0);
		if (mediaSyncNode == null) {
			return false;
		}
		NodeList mediaList = mediaSyncNode.getChildNodes();
		for (int i = 0; i < mediaList.getLength(); i++) {
			Node mediaNode = mediaList.item(i);
			// ---path
			if (mediaNode.getNodeName().equals(NODENAME_MEDIA_SYNC_PATH)) {
				NodeList typeList = mediaNode.getChildNodes();
				for (int j = 0; j < typeList.getLength(); j++) {
					Node typeNode = typeList.item(j);
					if (typeNode.getNodeName().equals(
							NODENAME_MEDIA_SYNC_PATH_MEDIA)) {
						String mediaPath = typeNode.getTextContent();
					} else if (typeNode.getNodeName().equals(
							NODENAME_MEDIA_SYNC_PATH_IMAGE)) {
						String imagePath;
						imagePath = data.getMediaData().getImagePath();
						typeNode.setTextContent(imagePath);
					} else if (typeNode.getNodeName().equals(
							NODENAME_MEDIA_SYNC_PATH_VIDEO)) {
						String videoPath = data.getMediaData().getVideoPath();
						typeNode.setTextContent(videoPath);
					} else if (typeNode.getNodeName().equals(
							NODENAME_MEDIA_SYNC_PATH_MUSIC)) {
						String musicPath = data.getMediaData().getMusicPath();
						typeNode.setTextContent(musicPath);
					}
				}
			}
			// ---tactic
			else if (mediaNode.getNodeName().equals(NODENAME_SYNC_TACTIC)) {
				NodeList typeList = mediaNode.getChildNodes();
				for (int j = 0; j < typeList.getLength(); j++) {
					Node typeNode = typeList.item(j);
					if (typeNode.getNodeName().equals(
							NODENAME_MEDIA_SYNC_CHOICE1_IMAGE)) {
						String choice1Image = data.getMediaData()
								.getChoice1Image();
						typeNode.setTextContent(choice1Image);
					} else if (typeNode.getNodeName().equals(
							NODENAME_MEDIA_SYNC_CHOICE2_IMAGE)) {
						String choice2Image = data.getMediaData()
								.getChoice2Image();
						typeNode.setTextContent(choice2Image);
					} else if (typeNode.getNodeName().equals(
							NODENAME_MEDIA_SYNC_CHOICE1_VIDEO)) {
						String choice1Video = data.getMediaData()
								.getChoice1Video();
						typeNode.setTextContent(choice1Video);
					} else if (typeNode.getNodeName().equals(
							NODENAME_MEDIA_SYNC_CHOICE2_VIDEO)) {
						String choice2Video = data.getMediaData()
								.getChoice2Video();
						typeNode.setTextContent(choice2Video);
					} else if (typeNode.getNodeName().equals(
							NODENAME_MEDIA_SYNC_CHOICE1_MUSIC)) {
						String choice1Music = data.getMediaData()
								.getChoice1Music();
						typeNode.setTextContent(choice1Music);
					} else if (typeNode.getNodeName().equals(
							NODENAME_MEDIA_SYNC_CHOICE2_MUSIC)) {
						String choice2Music = data.getMediaData()
								.getChoice2Music();
						typeNode.setTextContent(choice2Music);
					}
				}
			}
		}

		Node otherSyncNode = dataSyncNode.getOwnerDocument()
				.getElementsByTagName(NODENAME_OTHER_SYNC).item(0);
		if (otherSyncNode == null) {
			return false;
		}
		NodeList otherList = otherSyncNode.getChildNodes();
		for (int i = 0; i < otherList.getLength(); i++) {
			Node otherNode = otherList.item(i);
			if (otherNode.getNodeName().equals(NODENAME_OTHER_SYNC_BOOKMARK)) {
				NodeList typeList = otherNode.getChildNodes();
				for (int j = 0; j < typeList.getLength(); j++) {
					Node typeNode = typeList.item(j);
					if (typeNode.getNodeName().equals(
							NODENAME_OTHER_SYNC_EXPLORER_TYPE)) {
						String explorerType = data.getOtherData()
								.getBookmarkIEType();
						typeNode.setTextContent(explorerType);
					} else if (typeNode.getNodeName().equals(
							NODENAME_OTHER_SYNC_CONFLICT)) {
						String conflict = data.getOtherData()
								.getBookmarkPhone();
						typeNode.setTextContent(conflict);
					}
				}
			}

		}

		Node selectedSyncTypeNode = dataSyncNode.getOwnerDocument()
				.getElementsByTagName(SELECTED_SYNC_TYPE).item(0);
		if (selectedSyncTypeNode == null) {
			return false;
		}
		String selectedSyncedType = data.getSelectedSyncType();
		selectedSyncTypeNode.setTextContent(selectedSyncedType);

		// Saved only once, after every section has been written.
		doc2XmlFile(docConfig, configFilePath);
		return true;

	}

	/**
	 * A missing or empty backup_filename gives a fixed default name; text is returned untrimmed.
	 */
	public static String getLastBackupFileName() {
		if (docConfig.getElementsByTagName("backup_filename") != null
				&& docConfig.getElementsByTagName("backup_filename").item(0) != null
				&& docConfig.getElementsByTagName("backup_filename").item(0)
						.getFirstChild() != null) {
			backupFileName = docConfig.getElementsByTagName("backup_filename")
					.item(0).getFirstChild().getNodeValue();
		}

		if (backupFileName == null || backupFileName.isEmpty()) {
			return "backupContoso";
		} else {
			return backupFileName;

		}
	}

	/**
	 * Like setLastOpenPath, an empty backup_filename element is left empty and only the cache
	 * changes.
	 */
	public static void setLastBackupFileName(String filename) {
		if (docConfig.getElementsByTagName("backup_filename") != null
				&& docConfig.getElementsByTagName("backup_filename").item(0) != null
				&& docConfig.getElementsByTagName("backup_filename").item(0)
						.getFirstChild() != null) {
			docConfig.getElementsByTagName("backup_filename").item(0)
					.getFirstChild().setNodeValue(filename);
			doc2XmlFile(docConfig, configFilePath);
		}
		backupFileName = filename;
	}

	/**
	 * Builds the list from the children of the first restore_files element, walking from last to
	 * first so that the entries appended last by addFileNode come first. Each child must be a file
	 * element whose first, second and last children hold the file name, path and back info as
	 * text, with no whitespace nodes between them. Of two equal entries, as judged by
	 * RestoreFileData.equals, the later one is kept and the earlier one is removed from the
	 * document. The file is saved on every call, even when nothing changed.
	 */
	public static ArrayList<RestoreFileData> getRestoreFileList() {
		ArrayList<RestoreFileData> list = new ArrayList<RestoreFileData>();
		if (docConfig.getElementsByTagName("restore_files") != null
				&& docConfig.getElementsByTagName("restore_files").item(0) != null) {
			NodeList nodelist = docConfig.getElementsByTagName("restore_files")
					.item(0).getChildNodes();
			RestoreFileData rfd;
			// getChildNodes returns a live list; walking backward means removing item i does not
			// shift the indexes still to be visited.
			for (int i = nodelist.getLength() - 1; i >= 0; i--) {
				// The second constructor argument is always false here; the three strings come
				// from the filename, filepath and backinfo children in that order.
				rfd = new RestoreFileData(nodelist.item(i).getFirstChild()
						.getFirstChild().getNodeValue(), false, nodelist
						.item(i).getChildNodes().item(1).getFirstChild()
						.getNodeValue(), nodelist.item(i).getLastChild()
						.getFirstChild().getNodeValue());
				if (list.contains(rfd)) {
					docConfig.getElementsByTagName("restore_files").item(0)
							.removeChild(nodelist.item(i));
				} else {
					list.add(rfd);
				}
			}
		}
		/** 将Document类型转成xml类型 */
		doc2XmlFile(docConfig, configFilePath);
		return list;
	}

	/**
	 * Finds the first file element anywhere in the document whose filename and filepath texts
	 * equal those of filedata, removes it from the first restore_files element, saves and stops.
	 * With no match nothing is saved. The match uses the same child positions as
	 * getRestoreFileList, so the same layout is required.
	 */
	public static void removeFileNode(RestoreFileData filedata) {
		NodeList list = docConfig.getElementsByTagName("file");
		for (int i = 0; i < list.getLength(); i++) {
			if (list.item(i).getFirstChild().getFirstChild().getNodeValue()
					.equals(filedata.fileName)
					&& list.item(i).getChildNodes().item(1).getFirstChild()
							.getNodeValue().equals(filedata.filePath)) {
				docConfig.getElementsByTagName("restore_files").item(0)
						.removeChild(list.item(i));
				doc2XmlFile(docConfig, configFilePath);
				break;
			}

		}
	}

	/**
	 * Appends a file element with filename, filepath and backinfo children in the order
	 * getRestoreFileList reads them, then saves. Duplicates are not checked here;
	 * getRestoreFileList removes them on its next call. Without a restore_files element the call
	 * does nothing.
	 */
	public static void addFileNode(String filename, String filepath,
			String backinfo) {
		if (docConfig.getElementsByTagName("restore_files") != null
				&& docConfig.getElementsByTagName("restore_files").item(0) != null) {
			Node node = (Node) docConfig.createElement("file");
			Node filenamenode = (Node) docConfig.createElement("filename");
			filenamenode.appendChild(docConfig.createTextNode(filename));
			node.appendChild(filenamenode);
			Node filepathnode = (Node) docConfig.createElement("filepath");
			filepathnode.appendChild(docConfig.createTextNode(filepath));
			node.appendChild(filepathnode);
			Node backinfonode = (Node) docConfig.createElement("backinfo");
			backinfonode.appendChild(docConfig.createTextNode(backinfo));
			node.appendChild(backinfonode);
			docConfig.getElementsByTagName("restore_files").item(0)
					.appendChild(node);
			doc2XmlFile(docConfig, configFilePath);
		}
	}

	/**
	 * Unlike queryLastConnectedTime, a blank or "unknown" value becomes null, so getLastBackupTime
	 * returns null until a backup time is stored.
	 */
	public static String queryLastBackupTime() {
		lastBackupTime = docConfig.getElementsByTagName("lastbackup_time")
				.item(0).getFirstChild().getNodeValue();
		if (lastBackupTime == null || lastBackupTime.trim().equals("")
				|| lastBackupTime.trim().equals("unknown")) {
			return lastBackupTime = null;
		}
		return lastBackupTime;
	}

	public static String getLastBackupTime() {
		return lastBackupTime;
	}

	/**
	 * Requires lastbackup_time with a text child; the document is saved before the cache is
	 * updated.
	 */
	public static void setLastBackupTime(String time) {
		docConfig.getElementsByTagName("lastbackup_time").item(0)
				.getFirstChild().setNodeValue(time);
		doc2XmlFile(docConfig, configFilePath);
		lastBackupTime = time;
	}

	/**
	 * Boolean.parseBoolean ignores case, so "True" gives true and any other text gives false; a
	 * missing or empty element also gives false.
	 */
	public static boolean getIsMinToTraySetting() {
		boolean result = false;
		String value = null;

		if (docConfig.getElementsByTagName("ismintotray") != null
				&& docConfig.getElementsByTagName("ismintotray").item(0) != null
				&& docConfig.getElementsByTagName("ismintotray").item(0)
						.getFirstChild() != null) {
			value = docConfig.getElementsByTagName("ismintotray").item(0)
					.getFirstChild().getNodeValue();
		}
		if (value != null) {
			result = Boolean.parseBoolean(value);
		}

		return result;
	}

	/**
	 * Needs an ismintotray element with a text child, and a null argument throws when toString is
	 * called.
	 */
	public static void setIsMinToTray(Boolean b) {
		docConfig.getElementsByTagName("ismintotray").item(0).getFirstChild()
				.setNodeValue(b.toString());
		doc2XmlFile(docConfig, configFilePath);
	}

	/**
	 * Returns null when the version element is missing or empty; the text is returned untrimmed
	 * and nothing is cached.
	 */
	public static String getCurrentVersion() {
		String value = null;
		if (docConfig.getElementsByTagName("version") != null
				&& docConfig.getElementsByTagName("version").item(0) != null
				&& docConfig.getElementsByTagName("version").item(0)
						.getFirstChild() != null) {

			value = docConfig.getElementsByTagName("version").item(0)
					.getFirstChild().getNodeValue();
		}
		return value;
	}

}
