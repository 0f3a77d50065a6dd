/*
 * Converts a line-oriented bookmark file, where each useful line is a quoted key, a colon and
 * usually a quoted value, into an indented XML file written beside it with ".xml" added to the
 * path. generateXml reads the input one line at a time and maps each recognised key to an opening
 * tag, a leaf element or one or more closing tags. A stack of pending closing tags and a depth
 * counter move together, so each push raises the indent by one level and each pop lowers it.
 * enterBlank supplies the indent, and convertString escapes name and url values.
 */
package com.mediatek.apst.host.datasync.bookmark;

import com.mediatek.apst.host.util.log.MyLogger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.LinkedList;
import java.util.logging.Level;

public class OperateXml {
	public static final String BOOKMARK_S = "<bookmark>";
	public static final String BOOKMARK_E = "</bookmark>";
	public static final String BOOKMARK_BAR_S = "<bookmark_bar>";
	public static final String BOOKMARK_BAR_E = "</bookmark_bar>";
	public static final String BOOKMARK_OTHERS_S = "<other>";
	public static final String BOOKMARK_OTHERS_E = "</other>";
	public static final String BOOKMARK_FOLDER_S = "<folder>";
	public static final String BOOKMARK_FOLDER_E = "</folder>";
	public static final String BOOKMARK_BODY_S = "<body>";
	public static final String BOOKMARK_BODY_E = "</body>";
	public static final String BOOKMARK_DATE_ADDED_S = "<date_added>";
	public static final String BOOKMARK_DATE_ADDED_E = "</date_added>";
	public static final String BOOKMARK_ID_S = "<id>";
	public static final String BOOKMARK_ID_E = "</id>";
	public static final String BOOKMARK_NAME_S = "<name>";
	public static final String BOOKMARK_NAME_E = "</name>";
	public static final String BOOKMARK_TYPE_S = "<type>";
	public static final String BOOKMARK_TYPE_E = "</type>";
	public static final String BOOKMARK_URL_S = "<url>";
	public static final String BOOKMARK_URL_E = "</url>";
	public static final String BOOKMARK_DATE_MODI_S = "<date_modified>";
	public static final String BOOKMARK_DATE_MODI_E = "</date_modified>";
	public static final String BOOKMARK_VERSION_S = "<version>";
	public static final String BOOKMARK_VERSION_E = "</version>";
	/**
	 * Returns true once the whole input is converted and flushed. Returns false on any
	 * IOException, including one thrown while closing either stream in the finally block, which
	 * overrides an earlier true.
	 */
	public static boolean generateXml(String filePath) {
		BufferedWriter bw = null;
		BufferedReader br = null;
		// Current nesting depth, kept equal to the number of closing tags on the list so each
		// close is written at the indent of its opening tag.
		int num = 0;
		String strRd = null;
		String strWt = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
		// Used as a stack: push and pop both work at the head, so the most recently opened element
		// is closed first.
		LinkedList<String> list = new LinkedList<String>();
		try {
			File file = new File(filePath.concat(".xml"));
			// The output is deleted and recreated so nothing from an earlier run survives in it.
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			br = new BufferedReader(new FileReader(filePath));
			bw = new BufferedWriter(new FileWriter(filePath + ".xml", false));
			bw.write(strWt);
			bw.newLine();
			strRd = br.readLine();
			while (strRd != null) {
				strRd = strRd.trim();
				// Only the first piece is used as the key, so colons inside a value such as a url
				// do not matter. Lines with no colon, such as bare braces, give one piece and are
				// skipped.
				String[] element = strRd.split(":");
				if (element.length > 1) {
					if (element[0].equals("\"date_added\"")) {
						// A date_added line starts a new body element, which stays open until a
						// url line or a folder type line closes it.
						bw.write(enterBlank(num) + BOOKMARK_BODY_S);
						list.push(BOOKMARK_BODY_E);
						bw.newLine();
						num = num + 1;
						// Skips the key, the colon, one space and the opening quote, then takes
						// text up to the last quote. For the trimmed line "id": "5", the key is 4
						// characters long, so the value runs from index 7 to the closing quote at
						// 8, giving 5. The line must have exactly one space after the colon.
						String value = strRd.substring(element[0].length() + 3,
								strRd.lastIndexOf("\""));
						if (value.trim().equals("")) {
							value = "0";
						}
						bw.write(enterBlank(num) + BOOKMARK_DATE_ADDED_S
								+ value + BOOKMARK_DATE_ADDED_E);
						bw.newLine();
					} else if (element[0].equals("\"id\"")) {
						String value = strRd.substring(element[0].length() + 3,
								strRd.lastIndexOf("\""));
						if (value.trim().equals("")) {
							// An empty id becomes a random whole number from 500 to 599.
							value = (int) (Math.random() * 100 + 500) + "";
						}
						bw.write(enterBlank(num) + BOOKMARK_ID_S + value
								+ BOOKMARK_ID_E);
						bw.newLine();
					} else if (element[0].equals("\"name\"")) {
						String value = strRd.substring(element[0].length() + 3,
								strRd.lastIndexOf("\""));
						value = convertString(value);
						if (value.trim().equals("")) {
							int random = (int) (Math.random() * 1000);
							// The long addition happens before the string conversion, so the name
							// is the current millisecond time plus 0 to 999 as one number, not the
							// two joined together.
							value = System.currentTimeMillis() + random + "";
							System.out.println(value);
						}
						bw.write(enterBlank(num) + BOOKMARK_NAME_S + value
								+ BOOKMARK_NAME_E);
						bw.newLine();
					} else if (element[0].equals("\"type\"")) {
						String value = strRd.substring(element[0].length() + 3,
								strRd.lastIndexOf("\""));
						bw.write(enterBlank(num) + BOOKMARK_TYPE_S + value
								+ BOOKMARK_TYPE_E);
						bw.newLine();
						// The check uses the raw text after the colon, so only a value that begins
						// with the quoted word folder matches.
						String type = element[1].trim();
						if (type.startsWith("\"folder\"")) {
							// A folder type line closes two levels: the body opened by its
							// date_added, and the element beneath it on the stack, normally the
							// folder opened by a children line.
							num = num - 1;
							bw.write(enterBlank(num) + list.pop());
							bw.newLine();
							num = num - 1;
							bw.write(enterBlank(num) + list.pop());
							bw.newLine();
						}
					} else if (element[0].equals("\"url\"")) {
						String value = strRd.substring(element[0].length() + 3,
								strRd.lastIndexOf("\""));
						value = convertString(value);
						if (value.trim().equals("")) {
							value = "http://www.default.example";
						}
						bw.write(enterBlank(num) + BOOKMARK_URL_S + value
								+ BOOKMARK_URL_E);
						bw.newLine();
						// A url line ends a bookmark entry, so it closes the body opened by its
						// date_added.
						num = num - 1;
						bw.write(enterBlank(num) + list.pop());
						bw.newLine();
					} else if (element[0].equals("\"date_modified\"")) {
						String value = strRd.substring(element[0].length() + 3,
								strRd.lastIndexOf("\""));
						if (value.trim().equals("")) {
							value = "0";
						}
						bw.write(enterBlank(num) + BOOKMARK_DATE_MODI_S
								+ value + BOOKMARK_DATE_MODI_E);
						bw.newLine();
					} else if (element[0].equals("\"roots\"")) {
						bw.write(enterBlank(num) + "<bookmark>");
						list.push("</bookmark>");
						bw.newLine();
						num = num + 1;
					} else if (element[0].equals("\"bookmark_bar\"")) {
						bw.write(enterBlank(num) + BOOKMARK_BAR_S);
						list.push(BOOKMARK_BAR_E);
						bw.newLine();
						num = num + 1;
					} else if (element[0].equals("\"children\"")) {
						bw.write(enterBlank(num) + BOOKMARK_FOLDER_S);
						list.push(BOOKMARK_FOLDER_E);
						bw.newLine();
						num = num + 1;
					} else if (element[0].equals("\"other\"")) {
						// Pops every pending close except the bottom one, the first pushed, which
						// is normally the bookmark root. This makes other a sibling of
						// bookmark_bar inside it; with a stack of size 3, two closes are written
						// and depth drops by two.
						int size = list.size();
						while (size > 1) {
							num = num - 1;
							bw.write(enterBlank(num) + list.pop());
							bw.newLine();
							size--;
						}

						bw.write(enterBlank(num) + BOOKMARK_OTHERS_S);
						list.push(BOOKMARK_OTHERS_E);
						bw.newLine();
						num = num + 1;
					}
					strRd = br.readLine();
				} else {
					strRd = br.readLine();
				}
			}
			// Closes whatever is still open at the end of input, innermost first, so the output is
			// balanced even when the input ends early.
			while (!list.isEmpty()) {
				num = num - 1;
				bw.write(enterBlank(num) + list.pop());
				bw.newLine();
			}
			bw.flush();
			return true;
		} catch (IOException e) {
			MyLogger.log(Level.SEVERE, "generateXml: IOException");

			return false;
		} finally {
			try {
				if (br != null) {
					br.close();
				}
				if (bw != null) {
					bw.close();
				}
			} catch (IOException e) {
				MyLogger.log(Level.SEVERE, "generateXml: IOException");
				return false;
			}
		}
	}

	private static String enterBlank(int size) {
		String value = "";
		// Builds 3 spaces per depth level: depth 2 gives 6 spaces, and a depth of zero or less
		// gives an empty string.
		int num = 3 * size;
		while (num > 0) {
			value += ' ';
			--num;
		}
		return value;
	}

	public static String convertString(String value) {
		// The ampersand is escaped first, because a later step would also turn the ampersands of
		// the entities added by the other steps into &amp;. None of these characters is special in
		// a regular expression, so replaceAll replaces them literally; for example a<b becomes
		// a&lt;b.
		if (value.contains("&")) {
			value = value.replaceAll("&", "&amp;");
		}
		if (value.contains("<")) {
			value = value.replaceAll("<", "&lt;");
		}
		if (value.contains(">")) {
			value = value.replaceAll(">", "&gt;");
		}
		if (value.contains("\"")) {
			value = value.replaceAll("\"", "&quot;");
		}
		if (value.contains("'")) {
			value = value.replaceAll("'", "&apos;");
		}
		return value;
	}
}
