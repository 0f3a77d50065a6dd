package com.mediatek.apst.host.util.vcard;

import com.mediatek.apst.host.util.log.MyLogger;
import com.mediatek.apst.host.util.vcard.exception.VCardException;
import com.mediatek.apst.util.entity.contacts.RawContact;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;

public class VCardWriter {

    private static String CHARSET = "UTF-8";

    /**
     * Exports vCard to single file or multiple files.
     * 
     * @param contacts The contacts to export
     * @param vCardPath The target file, or the target directory if not single
     * @param version The vCard version
     * @param bSingle True if single file
     * @return Success or not.
     * @throws VCardException
     * @throws IOException
     */
    public static boolean writeVcard(ArrayList<RawContact> contacts,
            String vCardPath, int version, boolean bSingle)
            throws IOException, VCardException {
        // Check
        File f = new File(vCardPath);
        // The target must already exist, as a file in single mode or as a directory otherwise;
        // nothing is written when it does not.
        if (!f.exists()) {
            return false;
        }
        if (bSingle) {
            MyLogger.log(Level.INFO, "导出vCard联系人到单个文件，联系人共" + contacts.size() + "个。");
            // An existing file is required, and it is overwritten from the start.
            if (!f.isFile()) {
                MyLogger.log(Level.SEVERE, "File is not a file.");
                return false;
            }
            // write contact into file
            writeContact(vCardPath, contacts, version);
        } else {
            MyLogger.log(Level.INFO, "导出vCard联系人到多个文件，联系人共" + contacts.size() + "个。");
            if (!f.isDirectory()) {
                MyLogger.log(Level.SEVERE, "File is not a directory.");
                return false;
            }

            // For each contact, create a new vCard file
            String name = "";
            // One file per contact, named from its display name. For example, "Ann" gives
            // "<dir>/Ann.vcf".
            for (int i = 0; i < contacts.size(); i++) {
                name = toFileName(contacts.get(i).getDisplayName());
                name = vCardPath + "/" + name + ".vcf";
                // check if file already exists
                name = checkDuplicateName(vCardPath, name);
                writeContact(name, contacts.get(i), version);
                MyLogger.log(Level.INFO, "导出vCard" + i + " name:" + name);
            }
        }
        return true;
    }

    // keep the display name a single path element inside the target directory
    private static String toFileName(String displayName) {
        if (displayName == null) {
            return null;
        }
        // For example, "A/B" becomes "A_B", so the name cannot reach into a subdirectory.
        return displayName.replace('/', '_').replace('\\', '_')
                .replace(File.separatorChar, '_');
    }

    // save contacts into one file
    private static void writeContact(String fileName,
            ArrayList<RawContact> contacts, int version) throws VCardException,
            IOException {
        // FileOutputStream truncates an existing file. The text is written in UTF-8.
        OutputStreamWriter ow = new OutputStreamWriter(
                new FileOutputStream(fileName), CHARSET);
        try {
            VCardComposer composer = new VCardComposer(version);
            MyLogger.log(Level.INFO, "start to write vcard");
            RawContact contact = null;
            for (Iterator<RawContact> iterator = contacts.iterator(); iterator
                    .hasNext();) {
                contact = iterator.next();
                String v = composer.createVCard(contact, version);
                ow.write(v);
                // vCard 2.1 entries are separated by CRLF, others by LF
                if (version == VCardConfig.VCARD_TYPE_V21) {
                    ow.write("\r\n");
                } else {
                    ow.write("\n");
                }
            }
        } finally {
            MyLogger.log(Level.INFO, "close writer.");
            // Closing flushes the buffered text to the file.
            ow.close();
            MyLogger.log(Level.INFO, "close writer done.");
        }
    }

    // save only one contact into file
    private static void writeContact(String fileName, RawContact contact,
            int version) throws IOException, VCardException {
        ArrayList<RawContact> rawContacts = new ArrayList<RawContact>();
        rawContacts.add(contact);
        writeContact(fileName, rawContacts, version);
    }

    /**
     * Check if the vCard path already exits in the path directory, if so,
     * return a new path to avoid duplicate.
     * 
     * @param path
     *            The directory the vCard will produced
     * @param name
     *            The vCard path
     * @return Non-duplicate vCard path
     */
    private static String checkDuplicateName(String path, String name) {
        // Null input is returned unchanged, with only a warning.
        if (path == null || name == null) {
            MyLogger.log(Level.WARNING, "path or name is null!");
            return name;
        }
        String name_new = name;
        File f = new File(name);
        if (f.exists()) {
            int i = 0;
            String name_tmp = "";
            // Strip from the last dot and add a counter starting at 0. If "Ann.vcf" exists, try
            // "Ann(0).vcf", then "Ann(1).vcf", until a name is free.
            do {
                name_tmp = name.substring(0, name.lastIndexOf("."));
                name_tmp += "(" + i + ").vcf";
                f = new File(name_tmp);
                i++;
            } while (f.exists());

            name_new = name_tmp;
        }

        return name_new;
    }

}
