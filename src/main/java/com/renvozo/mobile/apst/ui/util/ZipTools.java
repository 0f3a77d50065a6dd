package com.renvozo.mobile.apst.ui.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.apache.tools.zip.ZipOutputStream;

/**
 * Zips a backup folder and unzips it again, with UTF-8 entry names so Chinese file names survive.
 */
public class ZipTools {

    private static final String ENCODING = "UTF-8";

    /**
     * Zips the file or folder inputFileName. A folder's contents are stored under base ("" puts
     * them at the top of the zip), keeping their subfolders. A null zipFileName writes
     * "inputFileName.zip" beside the input.
     */
    public static void zip(String zipFileName, String base, String inputFileName)
            throws IOException {
        File input = new File(inputFileName);
        if (zipFileName == null) {
            zipFileName = input.getAbsolutePath() + ".zip";
        }
        ZipOutputStream out = new ZipOutputStream(new File(zipFileName));
        out.setEncoding(ENCODING);
        try {
            zip(out, input, base == null ? "" : base);
        } finally {
            out.close();
        }
    }

    private static void zip(ZipOutputStream out, File file, String base) throws IOException {
        if (file.isDirectory()) {
            String prefix = base.length() == 0 ? "" : base + "/";
            if (prefix.length() > 0) {
                out.putNextEntry(new ZipEntry(prefix));
                out.closeEntry();
            }
            File[] children = file.listFiles();
            for (File child : children) {
                zip(out, child, prefix + child.getName());
            }
        } else {
            out.putNextEntry(new ZipEntry(base.length() == 0 ? file.getName() : base));
            InputStream in = new FileInputStream(file);
            try {
                copy(in, out);
            } finally {
                in.close();
            }
            out.closeEntry();
        }
    }

    /**
     * Unzips every entry into outputDirectory. A null outputDirectory unzips into the folder named
     * like the zip without its ".zip". An entry that would land outside that folder throws an
     * IOException.
     */
    public static void unzip(String zipFileName, String outputDirectory) throws IOException {
        if (outputDirectory == null) {
            outputDirectory = zipFileName.toLowerCase().endsWith(".zip")
                    ? zipFileName.substring(0, zipFileName.length() - 4) : zipFileName + "_files";
        }
        File outDir = new File(outputDirectory).getCanonicalFile();
        outDir.mkdirs();
        ZipFile zipFile = new ZipFile(new File(zipFileName), ENCODING);
        try {
            for (Enumeration<ZipEntry> entries = zipFile.getEntries(); entries.hasMoreElements();) {
                ZipEntry entry = entries.nextElement();
                File target = new File(outDir, entry.getName()).getCanonicalFile();
                if (!target.toPath().startsWith(outDir.toPath())) {
                    throw new IOException("Zip entry outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                InputStream in = zipFile.getInputStream(entry);
                OutputStream out = new FileOutputStream(target);
                try {
                    copy(in, out);
                } finally {
                    out.close();
                    in.close();
                }
            }
        } finally {
            zipFile.close();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
