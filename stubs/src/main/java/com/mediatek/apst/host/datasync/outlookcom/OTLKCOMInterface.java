/*
 * Stand-in for OTLKCOMInterface, the Windows build's bridge to Microsoft Outlook's COM interface
 * for contacts. Here the Outlook contact store is a folder, user.dir/outlook/contacts, one file
 * per contact (see OutlookFolder); each method does to that folder what the COM call does to
 * Outlook. The last argument names the bridge library and is not needed here.
 * Photos travel as Outlook's do: on add and update the caller leaves the picture in
 * <path>TempPhoto.jpg (path as given to OL_BeginEx), and reads get it back in that file, or in
 * <path><oID>.jpg for OL_ReadMutipleItems.
 */
package com.mediatek.apst.host.datasync.outlookcom;

import com.mediatek.apst.util.entity.contacts.Photo;
import com.mediatek.apst.util.entity.contacts.RawContact;
import com.mediatek.apst.util.entity.contacts.StructuredName;

import java.io.File;
import java.io.IOException;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;

public class OTLKCOMInterface {

    private static final OutlookFolder folder = new OutlookFolder("contacts");
    private static String photoPath = System.getProperty("user.dir") + File.separator;
    private static volatile boolean quit;
    private static OutlookFolder.Cursor flagCursor;
    private static OutlookFolder.Cursor readCursor;

    /** Opens the store; path is where photos are handed over. */
    public static synchronized boolean OL_BeginEx(String path, String dll) {
        if (path != null) {
            photoPath = path;
        }
        quit = false;
        rewind();
        return true;
    }

    /** Starts new passes for OL_LoadFlag and OL_ReadRecord. */
    public static synchronized boolean OL_InitUpdate(String dll) {
        rewind();
        return !quit;
    }

    public static synchronized boolean OL_End(String dll) {
        flagCursor = null;
        readCursor = null;
        return true;
    }

    /** Makes the running and following calls fail until the next OL_BeginEx. */
    public static boolean OL_SetQuitFlag(String dll) {
        quit = true;
        return true;
    }

    public static synchronized int OL_CountAllItems(String dll) {
        return folder.count();
    }

    /** The next contact of the pass with its flag; false at the end. */
    public static synchronized boolean OL_ReadRecord(RawContact raw, FlagData flag, String dll) {
        if (quit || readCursor == null) {
            return false;
        }
        OutlookFolder.Item item = readCursor.next();
        if (item == null) {
            return false;
        }
        fill(raw, item, "TempPhoto.jpg");
        fill(flag, item.id, item.mTime, raw);
        return true;
    }

    /** Flag of the next contact of the pass: 0 loaded, 2 no more contacts, 1 failure. */
    public static synchronized int OL_LoadFlag(FlagData flag, String dll) {
        if (quit || flagCursor == null) {
            return 1;
        }
        OutlookFolder.Item item = flagCursor.next();
        if (item == null) {
            return 2;
        }
        RawContact raw = new RawContact();
        fill(raw, item, null);
        fill(flag, item.id, item.mTime, raw);
        return 0;
    }

    public static synchronized boolean OL_ReadItem(RawContact raw, String oID, String dll) {
        OutlookFolder.Item item = quit ? null : folder.read(oID);
        if (item == null) {
            return false;
        }
        fill(raw, item, "TempPhoto.jpg");
        return true;
    }

    /** Appends one contact per id, in the order of the ids; false if one is missing. */
    public static synchronized boolean OL_ReadMutipleItems(ArrayList<RawContact> raws,
            ArrayList<String> oIDs, String dll) {
        ArrayList<RawContact> read = new ArrayList<RawContact>();
        for (String oID : oIDs) {
            OutlookFolder.Item item = quit ? null : folder.read(oID);
            if (item == null) {
                return false;
            }
            RawContact raw = new RawContact();
            fill(raw, item, oID + ".jpg");
            read.add(raw);
        }
        raws.addAll(read);
        return true;
    }

    /** Adds the contact; flag gets its new oID, name and modification time. */
    public static synchronized boolean OL_AddItem(RawContact raw, FlagData flag, String dll) {
        if (quit) {
            return false;
        }
        return store(OutlookFolder.newId(), raw, flag);
    }

    /** Replaces the contact flag.oID names; flag gets its new name and modification time. */
    public static synchronized boolean OL_UpdateItem(RawContact raw, FlagData flag, String dll) {
        String oID = flag.oID.toString();
        if (quit || folder.read(oID) == null) {
            return false;
        }
        return store(oID, raw, flag);
    }

    /** Deletes the contacts; false if one of them was not there. */
    public static synchronized boolean OL_DeleteMutipleItems(ArrayList<String> oIDs, String dll) {
        boolean all = !quit;
        for (String oID : oIDs) {
            all &= !quit && folder.delete(oID);
        }
        return all;
    }

    private static void rewind() {
        flagCursor = folder.new Cursor();
        readCursor = folder.new Cursor();
    }

    private static boolean store(String oID, RawContact raw, FlagData flag) {
        RawContact copy;
        try {
            copy = raw.clone();
        } catch (CloneNotSupportedException e) {
            return false;
        }
        // Outlook keeps none of the phone's ids.
        RawContact blank = new RawContact();
        copy.setId(blank.getId());
        copy.setContactId(blank.getContactId());
        if (!copy.getPhotos().isEmpty()) {
            File f = new File(photoPath + "TempPhoto.jpg");
            try {
                copy.getPhotos().get(0).setPhotoBytes(Files.readAllBytes(f.toPath()));
            } catch (IOException e) {
                // no picture handed over: keep the bytes as given
            }
        }
        double mTime = folder.write(oID, toBytes(copy));
        if (mTime < 0) {
            return false;
        }
        fill(flag, oID, mTime, copy);
        return true;
    }

    private static byte[] toBytes(RawContact raw) {
        for (int size = 1 << 16;; size *= 2) {
            ByteBuffer bb = ByteBuffer.allocate(size);
            try {
                raw.writeRaw(bb);
            } catch (BufferOverflowException e) {
                continue;
            }
            byte[] data = new byte[bb.position()];
            bb.flip();
            bb.get(data);
            return data;
        }
    }

    /** Fills raw from the item; its photo is also written to photoFile under the photo path. */
    private static void fill(RawContact raw, OutlookFolder.Item item, String photoFile) {
        raw.readRaw(ByteBuffer.wrap(item.data));
        if (photoFile != null && !raw.getPhotos().isEmpty()) {
            Photo photo = raw.getPhotos().get(0);
            if (photo.getPhotoBytes() != null) {
                try {
                    Files.write(new File(photoPath + photoFile).toPath(), photo.getPhotoBytes());
                } catch (IOException e) {
                    // the caller then finds no picture
                }
            }
        }
    }

    private static void fill(FlagData flag, String oID, double mTime, RawContact raw) {
        flag.oID.setLength(0);
        flag.oID.append(oID);
        flag.name.setLength(0);
        flag.name.append(nameOf(raw));
        flag.mTime = mTime;
    }

    /** Outlook's full name: the display name, or the name parts joined. */
    private static String nameOf(RawContact raw) {
        if (raw.getDisplayName() != null && !raw.getDisplayName().isEmpty()) {
            return raw.getDisplayName();
        }
        if (raw.getNames().isEmpty()) {
            return "";
        }
        StructuredName n = raw.getNames().get(0);
        StringBuilder sb = new StringBuilder();
        for (String part : new String[] { n.getGivenName(), n.getMiddleName(), n.getFamilyName() }) {
            if (part != null && !part.isEmpty()) {
                sb.append(sb.length() > 0 ? " " : "").append(part);
            }
        }
        return sb.toString();
    }
}
