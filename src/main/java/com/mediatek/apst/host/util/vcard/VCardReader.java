/*
 * Reads contacts from .vcf files into RawContact lists, parsing each file twice. The first pass
 * feeds a VCardEntryCounter and a VCardSourceDetector to estimate the vCard type. The second pass
 * builds entries with a VCardEntryConstructor that hands them to a VCardEntryCommitter. Each parse
 * tries the 2.1 parser first and falls back to the 3.0 parser on a VCardVersionException. The
 * static fields are shared by every call: the cancel flag, the charset and the last parser built.
 */
package com.mediatek.apst.host.util.vcard;

import com.mediatek.apst.host.util.log.MyLogger;
import com.mediatek.apst.host.util.vcard.exception.VCardException;
import com.mediatek.apst.host.util.vcard.exception.VCardNestedException;
import com.mediatek.apst.host.util.vcard.exception.VCardVersionException;
import com.mediatek.apst.host.util.vcard.util.Log;
import com.mediatek.apst.util.entity.contacts.RawContact;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;

/**
 * A class which deals with reading contacts from vCard files.
 * <p>
 * Each file is first parsed with a {@link VCardSourceDetector} to estimate the
 * vCard type, then parsed again to build the contacts.
 * </p>
 */
public class VCardReader {

    /**
     * Passed as the cancel flag to every parse call.
     */
    private static boolean mCanceled;

    /**
     * Charset used for both the detection pass and the contact-building pass.
     */
    private static String CHARSET = "UTF-8";

    /**
     * Holds the parser of the latest read; it is replaced on each readOneVCardFile call and again
     * when falling back to 3.0.
     */
    private static VCardParser_V21 parser;

    /**
     * <p>
     * Read multiple vCard files given in the files array.
     * </p>
     * 
     * <p>
     * Entries which are not files ending with ".vcf" are ignored.
     * </p>
     * 
     * @param files
     *            Files which will be parsed.
     * @throws VCardException
     * @throws IOException
     */
    public static ArrayList<RawContact> readMultiFile(File[] files)
            throws IOException, VCardException {
        ArrayList<RawContact> allItems = new ArrayList<RawContact>();
        for (File file : files) {
            String fileName = file.getName();
            // Only regular files pass, and the name must be longer than four characters: "a.vcf"
            // and "A.VCF" are accepted, while a file named just ".vcf" or a directory is skipped.
            if (file.isFile()
                    && fileName.length() > 4
                    && fileName
                            .substring(fileName.length() - 4, fileName.length())
                            .equalsIgnoreCase(".vcf")) {
                ArrayList<RawContact> contacts = new ArrayList<RawContact>();
                ArrayList<RawContact> fileContacts = readOneFile(file);
                // A null result comes from a failed contact-building read; it adds nothing, so the
                // other files still contribute.
                if (fileContacts != null) {
                    contacts.addAll(fileContacts);
                }
                allItems.addAll(contacts);
            }
        }
        return allItems;
    }

    // Read all the contacts from one file
    private static ArrayList<RawContact> readOneFile(File file)
            throws IOException, VCardException {
        ArrayList<RawContact> result = new ArrayList<RawContact>();
        VCardEntryCounter counter = new VCardEntryCounter();
        VCardSourceDetector detector = new VCardSourceDetector();

        // Wrapping both interpreters in one collection lets a single pass over the file feed the
        // counter and the detector together.
        VCardInterpreterCollection builderCollection = new VCardInterpreterCollection(
                Arrays.asList((VCardInterpreter) counter, detector));
        boolean parsed = false;
        try {
            parsed = readOneVCardFile(file, CHARSET, builderCollection, null,
                    true, null);
        } catch (VCardNestedException e) {
            try {
                parsed = readOneVCardFile(file, CHARSET, counter, detector,
                        false, null);
            } catch (VCardNestedException e2) {
                parsed = false;
                Log.e("error!", "Must not reach here. " + e2);
            }
        }
        // A failed detection pass is only logged; the contact-building read below still runs,
        // using whatever the detector gathered.
        if (!parsed) {
            MyLogger.log(Level.SEVERE, "read vcard fail!");
        }
        String charset = CHARSET;
        // The detector's estimated type configures how the constructor interprets the entries.
        result = doActuallyReadOneVCard(file, charset, true, detector);
        return result;
    }

    private static ArrayList<RawContact> doActuallyReadOneVCard(File file,
            String inputCharsetString, boolean showEntryParseProgress,
            final VCardSourceDetector detector) {
        int estimatedVCardType = detector.getEstimatedType();
        VCardEntryConstructor builder = null;
        // readOneFile always passes CHARSET, so this branch is the one taken. The else branch
        // gives the constructor null charsets but parses the stream as iso-8859-1.
        if (inputCharsetString != null) {
            builder = new VCardEntryConstructor(inputCharsetString,
                    inputCharsetString, false, estimatedVCardType);
        } else {
            inputCharsetString = "iso-8859-1";
            builder = new VCardEntryConstructor(null, null, false,
                    estimatedVCardType);
        }
        // The committer collects each finished entry; its list becomes the result.
        VCardEntryCommitter committer = new VCardEntryCommitter();
        builder.addEntryHandler(committer);
        try {
            // A read failure yields null rather than an empty list, and readMultiFile relies on
            // that to skip the file.
            if (!readOneVCardFile(file, inputCharsetString, builder, detector,
                    false, null)) {
                return null;
            }
        } catch (VCardNestedException e) {
            // VCardNestedException here must be an insanity.
            Log.e("", "Never reach here.");
            return null;
        }
        return committer.getContacts();
    }

    /** @return true when successful, false when reading failed. */
    private static boolean readOneVCardFile(File file, String inputCharsetString,
            VCardInterpreter builder, VCardSourceDetector detector,
            boolean throwNestedException, List<String> errorFileNameList)
            throws VCardNestedException {
        try {
            final InputStream is = new FileInputStream(file);
            // The 2.1 parser gets the detector, which is null during the detection pass.
            parser = new VCardParser_V21(detector);
            try {
                parser.parse(is, inputCharsetString, builder, mCanceled);
            } catch (final VCardVersionException e1) {
                try {
                    is.close();
                    final InputStream is2 = new FileInputStream(file);
                    if (builder instanceof VCardEntryConstructor) {
                        // Let the object clean up internal temporary objects,
                        ((VCardEntryConstructor) builder).clear();
                    }
                    try {
                        // The 3.0 parser is built without the detector.
                        parser = new VCardParser_V30();
                        parser.parse(is2, inputCharsetString, builder, mCanceled);
                    } catch (final VCardException e2) {
                        e2.printStackTrace();
                        // Any 3.0 failure is rethrown as a plain VCardException, which the outer
                        // catch turns into false.
                        throw new VCardException("vCard with unspported version.");
                    } finally {
                        if (is2 != null) {
                            try {
                                is2.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    }
                }
            } finally {
                // On the fallback path the first stream can be closed up to three times; closing a
                // FileInputStream again has no effect.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (VCardException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
