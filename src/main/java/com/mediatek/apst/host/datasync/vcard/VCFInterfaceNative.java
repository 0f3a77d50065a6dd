package com.mediatek.apst.host.datasync.vcard;

import au.com.bytecode.opencsv.CSVReader;
import au.com.bytecode.opencsv.CSVWriter;

import com.mediatek.apst.host.util.vcard.VCardComposer;
import com.mediatek.apst.host.util.vcard.VCardConfig;
import com.mediatek.apst.host.util.vcard.VCardReader;
import com.mediatek.apst.util.entity.contacts.RawContact;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The contacts CSV and single vCard files behind VCFInterfacevCard. The dllName of the Begin, One
 * Record and End calls names one open file, so several files may be open under different names.
 * <p>
 * A CSV file is read by its header row. The smart phone layout (csv_type 1) holds every entry in
 * numbered groups, "Phone 2 - Type", "Phone 2 - Value"...; the feature phone (0) and Outlook 2007
 * (2 English, 3 Chinese headers) layouts have fixed columns, each for one entry of a kind and
 * type ("Mobile Phone", "Business City"...). A reader knows the headers of all layouts. Files are
 * written in UTF-8 with a byte order mark; read as UTF-8, or as GB18030 when not valid UTF-8.
 */
public class VCFInterfaceNative {

	/** Each kind: VCFRawContact list, group title, then pairs of field and column suffix. */
	private static final String[][] KINDS = {
		{"names", "Name", "displayName", "Display", "prefix", "Prefix", "givenName", "Given",
			"middleName", "Middle", "familyName", "Family", "suffix", "Suffix",
			"phoneticGivenName", "Phonetic Given", "phoneticMiddleName", "Phonetic Middle",
			"phoneticFamilyName", "Phonetic Family"},
		{"nicknames", "Nickname", "type", "Type", "name", "Value"},
		{"phones", "Phone", "type", "Type", "number", "Value"},
		{"emails", "E-mail", "type", "Type", "data", "Value"},
		{"ims", "IM", "type", "Type", "protocol", "Service", "data", "Value"},
		{"postals", "Address", "type", "Type", "formattedAddress", "Formatted", "street", "Street",
			"pobox", "PO Box", "neighborhood", "Neighborhood", "city", "City", "region", "Region",
			"postcode", "Postal Code", "country", "Country"},
		{"organizations", "Organization", "type", "Type", "company", "Name", "title", "Title",
			"department", "Department", "jobDescription", "Job Description", "symbol", "Symbol",
			"phoneticName", "Phonetic Name", "officeLocation", "Location"},
		{"websites", "Website", "type", "Type", "url", "Value"},
		{"notes", "Note", "note", "Value"},
		{"photos", "Photo", "photo", "Base64"},
	};
	private static final Class<?>[] KIND_CLASSES = {VCFStructuredName.class, VCFNickname.class,
		VCFPhone.class, VCFEmail.class, VCFIm.class, VCFStructuredPostal.class,
		VCFOrganization.class, VCFWebsite.class, VCFNote.class, VCFPhoto.class};

	/** Type names of each kind (index = type number); protocol names from 0. */
	private static final Map<String, String[]> TYPE_NAMES = new HashMap<String, String[]>();
	static {
		TYPE_NAMES.put("phones", new String[] {null, "Home", "Mobile", "Work", "Work Fax",
			"Home Fax", "Pager", "Other", "Callback", "Car", "Company Main", "ISDN", "Main",
			"Other Fax", "Radio", "Telex", "TTY TDD", "Work Mobile", "Work Pager", "Assistant",
			"MMS"});
		TYPE_NAMES.put("emails", new String[] {null, "Home", "Work", "Other", "Mobile"});
		TYPE_NAMES.put("ims", new String[] {null, "Home", "Work", "Other"});
		TYPE_NAMES.put("postals", new String[] {null, "Home", "Work", "Other"});
		TYPE_NAMES.put("organizations", new String[] {null, "Work", "Other"});
		TYPE_NAMES.put("websites", new String[] {null, "Homepage", "Blog", "Profile", "Home",
			"Work", "FTP", "Other"});
		TYPE_NAMES.put("nicknames", new String[] {null, "Default", "Other Name", "Maiden Name",
			"Short Name", "Initials"});
		TYPE_NAMES.put("protocol", new String[] {"AIM", "MSN", "Yahoo", "Skype", "QQ",
			"Google Talk", "ICQ", "Jabber", "NetMeeting"});
	}

	/** Fixed columns: English header, Chinese header, kind, type ("" any), field. */
	private static final String[][] FIXED = {
		{"Name", "姓名", "names", "", "displayName"},
		{"Title", "称谓", "names", "", "prefix"},
		{"First Name", "名", "names", "", "givenName"},
		{"Middle Name", "中间名", "names", "", "middleName"},
		{"Last Name", "姓", "names", "", "familyName"},
		{"Suffix", "后缀", "names", "", "suffix"},
		{"Company", "公司", "organizations", "", "company"},
		{"Department", "部门", "organizations", "", "department"},
		{"Job Title", "职务", "organizations", "", "title"},
		{"Business Street", "商务地址 街道", "postals", "2", "street"},
		{"Business City", "商务地址 市/县", "postals", "2", "city"},
		{"Business State", "商务地址 省/市/自治区", "postals", "2", "region"},
		{"Business Postal Code", "商务地址 邮政编码", "postals", "2", "postcode"},
		{"Business Country/Region", "商务地址 国家/地区", "postals", "2", "country"},
		{"Home Street", "住宅地址 街道", "postals", "1", "street"},
		{"Home City", "住宅地址 市/县", "postals", "1", "city"},
		{"Home State", "住宅地址 省/市/自治区", "postals", "1", "region"},
		{"Home Postal Code", "住宅地址 邮政编码", "postals", "1", "postcode"},
		{"Home Country/Region", "住宅地址 国家/地区", "postals", "1", "country"},
		{"Business Fax", "商务传真", "phones", "4", "number"},
		{"Business Phone", "商务电话", "phones", "3", "number"},
		{"Business Phone 2", "商务电话 2", "phones", "3", "number"},
		{"Home Fax", "住宅传真", "phones", "5", "number"},
		{"Home Phone", "住宅电话", "phones", "1", "number"},
		{"Home Phone 2", "住宅电话 2", "phones", "1", "number"},
		{"Mobile Phone", "移动电话", "phones", "2", "number"},
		{"Other Phone", "其他电话", "phones", "7", "number"},
		{"Pager", "寻呼机", "phones", "6", "number"},
		{"E-mail Address", "电子邮件地址", "emails", "", "data"},
		{"E-mail 2 Address", "电子邮件 2 地址", "emails", "", "data"},
		{"E-mail 3 Address", "电子邮件 3 地址", "emails", "", "data"},
		{"Notes", "附注", "notes", "", "note"},
		{"Web Page", "网页", "websites", "", "url"},
	};
	/** The feature phone layout; Outlook's has every row of FIXED but the first. */
	private static final String[] FEATURE_PHONE = {"Name", "Mobile Phone", "Home Phone",
		"Business Phone", "Other Phone", "E-mail Address", "Notes"};

	private static final Pattern GROUP_HEADER = Pattern.compile("(.+) (\\d+) - (.+)");

	private static final int TYPE_NONE = -255;

	/** One cell of a record: field of the index-th entry of the kind, of the type (null any). */
	private static class Column {
		String kind;
		Integer type;
		int index;
		String field;

		Column(String kind, Integer type, int index, String field) {
			this.kind = kind;
			this.type = type;
			this.index = index;
			this.field = field;
		}
	}

	/** An open CSV file: a reader with its columns, or a writer with its buffered records. */
	private static class CsvFile {
		CSVReader reader;
		List<Column> columns;
		Writer out;
		int csvType;
		List<VCFRawContact> records = new ArrayList<VCFRawContact>();
	}

	private static final Map<String, CsvFile> files = new HashMap<String, CsvFile>();

	public static synchronized boolean BeginReadCSVFile(String fullPath, String dllName)
			throws IOException {
		byte[] bytes = Files.readAllBytes(new File(fullPath).toPath());
		String text;
		try {
			text = StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes)).toString();
		} catch (CharacterCodingException ex) {
			text = new String(bytes, Charset.forName("GB18030"));
		}
		if (text.startsWith("\uFEFF")) {
			text = text.substring(1);
		}
		CsvFile f = new CsvFile();
		f.reader = new CSVReader(new StringReader(text));
		String[] header = f.reader.readNext();
		if (header == null) {
			return false;
		}
		f.columns = new ArrayList<Column>();
		for (String h : header) {
			f.columns.add(parseHeader(h.trim(), f.columns));
		}
		files.put(dllName, f);
		return true;
	}

	/**
	 * Fills the record from the next non-blank line. False at the end of the file.
	 */
	public static synchronized boolean ReadOneRecord(VCFRawContact contact, String dllName)
			throws Exception {
		CsvFile f = files.get(dllName);
		if (f == null || f.reader == null) {
			return false;
		}
		String[] line;
		do {
			line = f.reader.readNext();
			if (line == null) {
				return false;
			}
		} while (String.join("", line).trim().isEmpty());
		// A CSV record carries no ringtone.
		contact.customRingtone.setLength(0);
		Map<String, List<Object>> made = new HashMap<String, List<Object>>();
		for (int i = 0; i < line.length && i < f.columns.size(); i++) {
			Column c = f.columns.get(i);
			String value = line[i].trim();
			if (c == null || value.isEmpty()) {
				continue;
			}
			String key = c.kind + ":" + c.type;
			List<Object> entries = made.get(key);
			if (entries == null) {
				entries = new ArrayList<Object>();
				made.put(key, entries);
			}
			while (entries.size() <= c.index) {
				Object e = KIND_CLASSES[kindIndex(c.kind)].getDeclaredConstructor().newInstance();
				if (c.type != null) {
					e.getClass().getField("type").setInt(e, c.type);
				}
				entries.add(e);
				list(contact, c.kind).add(e);
			}
			setField(entries.get(c.index), c, value);
		}
		return true;
	}

	public static synchronized boolean EndReadCSVFile(String dllName) throws IOException {
		CsvFile f = files.remove(dllName);
		if (f == null || f.reader == null) {
			return false;
		}
		f.reader.close();
		return true;
	}

	public static synchronized boolean BeginWriteCSVFile(String fullPath, String dllName,
			int csv_type) throws IOException {
		if (csv_type < 0 || csv_type > 3) {
			return false;
		}
		CsvFile f = new CsvFile();
		f.csvType = csv_type;
		f.out = new OutputStreamWriter(new FileOutputStream(fullPath), StandardCharsets.UTF_8);
		f.out.write('\uFEFF');
		files.put(dllName, f);
		return true;
	}

	/**
	 * Records are kept until EndWriteCSVFile, which knows then how many groups each kind needs.
	 */
	public static synchronized boolean WriteOneRecord(VCFRawContact contact, String dllName) {
		CsvFile f = files.get(dllName);
		if (f == null || f.out == null) {
			return false;
		}
		f.records.add(contact);
		return true;
	}

	public static synchronized boolean EndWriteCSVFile(String dllName) throws Exception {
		CsvFile f = files.remove(dllName);
		if (f == null || f.out == null) {
			return false;
		}
		List<String> header = new ArrayList<String>();
		List<Column> columns = new ArrayList<Column>();
		if (f.csvType == VCFInterfacevCard.csv_type_smart_phone) {
			for (int k = 0; k < KINDS.length; k++) {
				int count = 0;
				for (VCFRawContact r : f.records) {
					count = Math.max(count, list(r, KINDS[k][0]).size());
				}
				for (int n = 0; n < count; n++) {
					for (int p = 2; p < KINDS[k].length; p += 2) {
						header.add(KINDS[k][1] + " " + (n + 1) + " - " + KINDS[k][p + 1]);
						columns.add(new Column(KINDS[k][0], null, n, KINDS[k][p]));
					}
				}
			}
		} else if (f.csvType == VCFInterfacevCard.csv_type_feature_phone) {
			for (String h : FEATURE_PHONE) {
				header.add(h);
				columns.add(parseHeader(h, columns));
			}
		} else {
			for (int row = 1; row < FIXED.length; row++) {
				header.add(FIXED[row][f.csvType == 3 ? 1 : 0]);
				columns.add(fixedColumn(FIXED[row], columns));
			}
		}
		CSVWriter writer = new CSVWriter(f.out);
		try {
			writer.writeNext(header.toArray(new String[0]));
			for (VCFRawContact r : f.records) {
				String[] line = new String[columns.size()];
				for (int i = 0; i < line.length; i++) {
					line[i] = getField(r, columns.get(i));
				}
				writer.writeNext(line);
			}
		} finally {
			writer.close();
		}
		return true;
	}

	/**
	 * Writes the contact as a vCard 3.0 file.
	 */
	public static boolean WriteVFile(String fullPath, VCFRawContact contact) throws IOException {
		RawContact raw = new RawContact();
		VCFInterfacevCard.VCFRawContact2RawContact(raw, contact);
		Writer out = new OutputStreamWriter(new FileOutputStream(fullPath), StandardCharsets.UTF_8);
		try {
			out.write(new VCardComposer(VCardConfig.VCARD_TYPE_V30).createVCard(raw,
					VCardConfig.VCARD_TYPE_V30));
		} finally {
			out.close();
		}
		return true;
	}

	/**
	 * Adds the entries of the first contact of a ".vcf" file to the record; of its other fields
	 * only the ringtone is cleared, as a vCard carries none. False when the file holds no contact.
	 */
	public static boolean ReadVFile(String fullPath, VCFRawContact contact) throws Exception {
		List<RawContact> read = VCardReader.readMultiFile(new File[] {new File(fullPath)});
		if (read.isEmpty()) {
			return false;
		}
		contact.customRingtone.setLength(0);
		VCFRawContact entries = new VCFRawContact();
		VCFInterfacevCard.RawContact2VCFRawContact(entries, read.get(0));
		for (String[] kind : KINDS) {
			list(contact, kind[0]).addAll(list(entries, kind[0]));
		}
		return true;
	}

	// A known header's column, or null. A fixed column takes the entry after the one an earlier
	// column with the same kind, type and field took ("Home Phone", "Home Phone 2").
	private static Column parseHeader(String header, List<Column> before) {
		Matcher m = GROUP_HEADER.matcher(header);
		if (m.matches()) {
			for (String[] kind : KINDS) {
				for (int p = 2; p < kind.length && kind[1].equalsIgnoreCase(m.group(1)); p += 2) {
					if (kind[p + 1].equalsIgnoreCase(m.group(3))) {
						return new Column(kind[0], null, Integer.parseInt(m.group(2)) - 1, kind[p]);
					}
				}
			}
		}
		for (String[] row : FIXED) {
			if (row[0].equalsIgnoreCase(header) || row[1].equals(header)) {
				return fixedColumn(row, before);
			}
		}
		return null;
	}

	private static Column fixedColumn(String[] row, List<Column> before) {
		Integer type = row[3].isEmpty() ? null : Integer.valueOf(row[3]);
		int index = 0;
		for (Column c : before) {
			if (c != null && c.kind.equals(row[2]) && c.field.equals(row[4])
					&& (type == null ? c.type == null : type.equals(c.type))) {
				index++;
			}
		}
		return new Column(row[2], type, index, row[4]);
	}

	private static int kindIndex(String kind) {
		for (int k = 0; k < KINDS.length; k++) {
			if (KINDS[k][0].equals(kind)) {
				return k;
			}
		}
		throw new IllegalArgumentException(kind);
	}

	@SuppressWarnings("unchecked")
	private static List<Object> list(VCFRawContact contact, String kind) throws Exception {
		return (List<Object>) VCFRawContact.class.getField(kind).get(contact);
	}

	// The text of the column's cell; "" when the record has no such entry.
	private static String getField(VCFRawContact contact, Column c) throws Exception {
		List<Object> entries = new ArrayList<Object>();
		for (Object e : list(contact, c.kind)) {
			if (c.type == null || e.getClass().getField("type").getInt(e) == c.type) {
				entries.add(e);
			}
		}
		if (c.index >= entries.size()) {
			return "";
		}
		Object e = entries.get(c.index);
		if (e instanceof VCFPhoto) {
			return Base64.getEncoder().encodeToString(((VCFPhoto) e).getPhotoBytes());
		} else if (c.field.equals("type")) {
			return typeText(TYPE_NAMES.get(c.kind), 0, e.getClass().getField("type").getInt(e),
					e.getClass().getField("label").get(e).toString());
		} else if (c.field.equals("protocol")) {
			VCFIm im = (VCFIm) e;
			return typeText(TYPE_NAMES.get("protocol"), -1, im.protocol, im.customProtocol.toString());
		}
		String text = e.getClass().getField(c.field).get(e).toString();
		if (text.isEmpty() && e instanceof VCFStructuredName && c.field.equals("displayName")) {
			VCFStructuredName n = (VCFStructuredName) e;
			text = (n.prefix + " " + n.givenName + " " + n.middleName + " " + n.familyName + " "
					+ n.suffix).trim().replaceAll(" +", " ");
		}
		return text;
	}

	private static void setField(Object e, Column c, String value) throws Exception {
		if (e instanceof VCFPhoto) {
			((VCFPhoto) e).setPhotoBytes(Base64.getMimeDecoder().decode(value));
		} else if (c.field.equals("type")) {
			StringBuffer label = (StringBuffer) e.getClass().getField("label").get(e);
			e.getClass().getField("type").setInt(e, parseType(TYPE_NAMES.get(c.kind), 0, value, label));
		} else if (c.field.equals("protocol")) {
			VCFIm im = (VCFIm) e;
			im.protocol = parseType(TYPE_NAMES.get("protocol"), -1, value, im.customProtocol);
		} else {
			((StringBuffer) e.getClass().getField(c.field).get(e)).append(value);
		}
	}

	// A type as text: its name, the custom label for the custom type, or its number if neither.
	private static String typeText(String[] names, int custom, int type, String label) {
		if (type == custom && !label.isEmpty()) {
			return label;
		} else if (type >= 0 && type < names.length && names[type] != null) {
			return names[type];
		}
		return type == TYPE_NONE ? "" : String.valueOf(type);
	}

	// The reverse of typeText: other text is a custom type named by the label.
	private static int parseType(String[] names, int custom, String text, StringBuffer label) {
		for (int i = 0; i < names.length; i++) {
			if (text.equalsIgnoreCase(names[i])) {
				return i;
			}
		}
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException ex) {
			label.setLength(0);
			label.append(text);
			return custom;
		}
	}
}
