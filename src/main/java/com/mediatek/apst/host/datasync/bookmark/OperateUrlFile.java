/*
 * Reads and edits INI-style text files, and writes bookmarks out as .url shortcut files in that
 * format. getValueFromKey and setValueToKey scan line by line, track whether the current line lies
 * under a header that contains the section name, and match keys without regard to case.
 * addSection, addKeyAndValue and addOthers append or insert text and rewrite files with CRLF line
 * ends. writeUrlFile picks a file name from the bookmark title, or a timestamp name when the title
 * resolves outside the folder or cannot be created. It then fills the file by calling addSection,
 * addKeyAndValue and addOthers in that order.
 */
package com.mediatek.apst.host.datasync.bookmark;

import com.mediatek.apst.host.util.log.MyLogger;
import com.mediatek.apst.util.entity.bookmark.BookmarkData;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class OperateUrlFile {

	/**
	 * Returns the value of the first matching key under a matching section, "" for a bare key line
	 * with no '=', and null when nothing matches or reading fails.
	 */
	public static String getValueFromKey(String filename, String section,
			String key) {
		String line;
		String strLine;
		String strValue = null;
		boolean isInSection = false;
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(filename));
			try {
				line = br.readLine();
				while (line != null) {
					// trim the space of line
					line = line.trim();
					// split the comment
					strLine = line.split("[;]", -1)[0];
					// check strLine whether is a [] section
					Pattern p = Pattern.compile("\\[\\s*.*\\s*\\]");
					Matcher m = p.matcher(strLine);
					if (m.matches()) {
						p = Pattern.compile("\\[\\s*.*" + section + ".*\\s*\\]");
						m = p.matcher(strLine);
						if (m.matches()) {
							isInSection = true;
						} else {
							isInSection = false;
						}
					}

					// A non-header line keeps the section state of the last header seen, so lines
					// before any header are never searched.
					if (isInSection) {
						strLine = strLine.trim();
						String[] strArray = strLine.split("=");
						if (strArray.length == 1) {
							strValue = strArray[0].trim();
							if (strValue.equalsIgnoreCase(key)) {
								strValue = "";
								return strValue;
							}
						} else if (strArray.length == 2) {
							strValue = strArray[0].trim();
							if (strValue.equalsIgnoreCase(key)) {
								strValue = strArray[1].trim();
								return strValue;
							}
						} else if (strArray.length > 2) {
							strValue = strArray[0].trim();
							if (strValue.equalsIgnoreCase(key)) {
								strValue = strLine.substring(
										strLine.indexOf("=") + 1).trim();
								return strValue;
							}
						}
					}
					line = br.readLine();
				}
				return null;
			} finally {
				// The finally block closes the reader on every path, including the early returns
				// inside the loop.
				br.close();
			}
		} catch (IOException ex) {
			MyLogger.log(Level.SEVERE, "getValueFromKey:IOException");
			return null;
		}
	}

	/**
	 * @param filename is the file name
	 * @param section is the section name
	 * @param key is key name
	 * @param value is the string of value
	 * @return true if the key was found and the file rewritten
	 */
	public static boolean setValueToKey(String filename, String section,
			String key, String value) {
		String strFileContent = "";
		String strRemarkStr;
		String strAllLine;
		String strLine;
		String strNewLine;
		boolean isInSection = false;
		BufferedReader br = null;
		BufferedWriter bw = null;
		try {
			br = new BufferedReader(new FileReader(filename));
			try {
				strAllLine = br.readLine();
				while (strAllLine != null) {
					strAllLine = strAllLine.trim();
					// Only the text between the first and second ';' is kept as the comment;
					// "a=b;c;d" keeps ";c".
					if (strAllLine.split("[;]").length > 1) {
						strRemarkStr = ";" + strAllLine.split(";")[1];
					} else {
						strRemarkStr = "";
					}
					strLine = strAllLine.split(";", -1)[0];

					// check line whether is a [] section
					Pattern p = Pattern.compile("\\[\\s*.*\\s*\\]");
					Matcher m = p.matcher(strLine);
					if (m.matches()) {
						p = Pattern.compile("\\[\\s*.*" + section + ".*\\s*\\]");
						m = p.matcher(strLine);
						if (m.matches()) {
							isInSection = true;
						} else {
							isInSection = false;
						}
					}

					if (isInSection) {
						strLine = strLine.trim();
						String[] strArray = strLine.split("=");
						String strGetValue = strArray[0].trim();
						if (strGetValue.equalsIgnoreCase(key)) {
							// An empty or null value is written as a single space; getValueFromKey
							// trims this and reads it back as "".
							if (value == null || value.equals("")) {
								value = " ";
							}

							// Keeps the key's spelling as found in the file, not the caller's
							// casing.
							strNewLine = strGetValue + "=" + value
									+ strRemarkStr;
							strFileContent += strNewLine + "\r\n";

							strAllLine = br.readLine();
							while (strAllLine != null) {
								strFileContent += strAllLine + "\r\n";
								strAllLine = br.readLine();
							}

							// write is OK
							bw = new BufferedWriter(new FileWriter(filename,
									false));
							bw.write(strFileContent);
							bw.flush();

							return true;
						}
					}
					strFileContent += strAllLine + "\r\n";
					strAllLine = br.readLine();
				}

				return false;
			} finally {
				br.close();
				if (bw != null) {
					bw.close();
				}
			}
		} catch (IOException ex) {
			MyLogger.log(Level.SEVERE, "setValueToKey:IOException");
			return false;
		}
	}

	/**
	 * @param filename
	 */
	public static boolean addNewFile(String filename) {
		try {
			File file = new File(filename);
			if (file.exists()) {
				return false;
			} else {
				file.createNewFile();
				return true;
			}
		} catch (IOException ex) {
			MyLogger.log(Level.SEVERE, "addNewFile:IOException");
			return false;
		}
	}

	/**
	 * @param filename
	 * @param section
	 */
	public static boolean addSection(String filename, String section) {
		String line;
		String strLine;
		BufferedReader br = null;
		BufferedWriter bw = null;
		try {
			br = new BufferedReader(new FileReader(filename));
			try {
				line = br.readLine();
				while (line != null) {
					line = line.trim();

					strLine = line.split("[;]")[0];

					// check line whether is a [] section
					Pattern p = Pattern.compile("\\[\\s*.*" + section + ".*\\s*\\]");
					Matcher m = p.matcher(strLine);
					if (m.matches()) {
						return false;
					}
					line = br.readLine();
				}

				// write is OK
				bw = new BufferedWriter(new FileWriter(filename, true));
				bw.write("[" + section + "]" + "\r\n");
				bw.flush();
				return true;
			} finally {
				br.close();
				if (bw != null) {
					bw.close();
				}
			}
		} catch (IOException ex) {
			MyLogger.log(Level.SEVERE, "addSection:IOException");
			return false;
		}
	}

	/**
	 * Splits the file at the last header that contains section and writes key=value directly after
	 * that header. For example, "[A]\r\nx=1\r\n" with section A and key k becomes
	 * "[A]\r\nk=v\r\nx=1\r\n". With no matching header, the new line goes at the very top.
	 * Existing keys are not checked, so repeated calls add repeated lines.
	 */
	public static boolean addKeyAndValue(String filename, String section,
			String key, String value) {
		String strFileContent1 = "";
		String strFileContent2 = "";
		String line;
		String strLine;
		BufferedReader br = null;
		BufferedWriter bw = null;
		try {
			br = new BufferedReader(new FileReader(filename));
			try {
				line = br.readLine();
				while (line != null) {
					strFileContent2 = strFileContent2 + line + "\r\n";
					strLine = line.split(";")[0];
					// check line whether is a []
					// section
					Pattern p = Pattern.compile("\\[\\s*.*" + section + ".*\\s*\\]");
					Matcher m = p.matcher(strLine);
					if (m.matches()) {
						// Reassigning on each match means the last matching header decides where
						// the split falls.
						strFileContent1 = strFileContent2;
						strFileContent2 = "";
					}
					line = br.readLine();
				}

				// write is OK
				bw = new BufferedWriter(new FileWriter(filename, false));
				bw.write(strFileContent1);
				bw.flush();
				if (value == null || value.equals("")) {
					value = " ";
				}
				bw.write(key + "=" + value + "\r\n");
				bw.write(strFileContent2);
				bw.flush();
				return true;
			} finally {
				br.close();
				if (bw != null) {
					bw.close();
				}
			}
		} catch (IOException ex) {
			MyLogger.log(Level.SEVERE, "addKeyAndValue:IOException");
			return false;
		}
	}

	// add others section
	public static boolean addOthers(String filename) {
		BufferedWriter bw = null;
		addKeyAndValue(filename, "InternetShortcut", "IDList", "");
		addKeyAndValue(filename, "InternetShortcut", "BEST", "0");
		try {
			bw = new BufferedWriter(new FileWriter(filename, true));
			try {
				bw.write("[{000214A0-0000-0000-C000-000000000046}]" + "\r\n");
				bw.flush();
				bw.write("Prop3=19,2" + "\r\n");
				bw.flush();
				return true;
			} finally {
				bw.close();
			}
		} catch (IOException ex) {
			MyLogger.log(Level.SEVERE, "addOthers:IOException");
			return false;
		}
	}

	// write .url format file
	public static void writeUrlFile(BookmarkData bookmark, String path) {
		// The bookmark title becomes the file name, so separators or ".." in the title can move
		// the target outside path; the check below guards against this.
		String filename = path.concat(File.separator).concat(
				bookmark.getTitle() + ".url");
		SimpleDateFormat format = new SimpleDateFormat(
		"yyyy_MM_dd HH.mm.ss.SSS");
		File f = new File(filename);
		// Falls back to a timestamp name when the built name is not already an absolute path, or
		// when its canonical parent is not path; for example, a title of "../x" puts the parent
		// one level above path.
		if (!f.getAbsolutePath().equals(filename) || !isInsideFolder(f, path)) {
			long l = new Date().getTime();
			String sTemp = format.format(l);
			filename = path.concat(File.separator).concat(sTemp + ".url");
			File file = new File(filename);
			Random r = new Random();
			// On a name collision the time moves forward by a random 0 to 1999 ms until a free
			// name is found.
			while (file.exists()) {
				l += r.nextInt(2000);
				sTemp = format.format(l);
				filename = path.concat(File.separator).concat(sTemp + ".url");
				file = new File(filename);
			}
			try {
				// Content is written only if this call created the file; if it already exists by
				// then, nothing is written.
				if (file.createNewFile()) {
					addSection(filename, "InternetShortcut");
					addKeyAndValue(filename, "InternetShortcut", "URL",
							singleLine(bookmark.getUrl()));
					addOthers(filename);
				}
			} catch (IOException ex) {
				MyLogger.log(Level.SEVERE, "writeUrlFile: IOException");
			}
		} else {
			// An existing file with this title is left as it is; the bookmark is not written
			// again.
			if (f.exists()) {
				return;
			} else if (OperateUrlFile.addNewFile(filename)) {
				OperateUrlFile.addSection(filename, "InternetShortcut");
				OperateUrlFile.addKeyAndValue(filename, "InternetShortcut",
						"URL", singleLine(bookmark.getUrl()));
				OperateUrlFile.addOthers(filename);
			} else {
				long l = new Date().getTime();
				String sTemp = format.format(l);
				filename = path.concat(File.separator).concat(sTemp + ".url");
				File file = new File(filename);
				Random r = new Random();
				while (file.exists()) {
					l += r.nextInt(2000);
					sTemp = format.format(l);
					filename = path.concat(File.separator).concat(
							sTemp + ".url");
					file = new File(filename);
				}
				try {
					if (file.createNewFile()) {
						addSection(filename, "InternetShortcut");
						addKeyAndValue(filename, "InternetShortcut", "URL",
								singleLine(bookmark.getUrl()));
						addOthers(filename);
					}
				} catch (IOException ex) {
					MyLogger.log(Level.SEVERE, "writeUrlFile: IOException");
				}
			}
		}
	}

	// the file must lie directly in the given folder
	private static boolean isInsideFolder(File file, String path) {
		// Compares canonical forms, so ".." and links are resolved. Only a direct child of path
		// counts, and an IOException counts as outside.
		try {
			File base = new File(path).getCanonicalFile();
			File parent = file.getCanonicalFile().getParentFile();
			return base.equals(parent);
		} catch (IOException ex) {
			return false;
		}
	}

	// keep a value on one line of the file
	private static String singleLine(String value) {
		// Removes CR and LF so a URL cannot spill onto extra lines of the file; "a\r\nb" becomes
		// "ab". null passes through, and addKeyAndValue then writes a space.
		return (value == null) ? null : value.replaceAll("[\\r\\n]", "");
	}
}
