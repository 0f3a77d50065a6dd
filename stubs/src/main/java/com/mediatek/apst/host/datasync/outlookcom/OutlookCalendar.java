/*
 * Stand-in for Microsoft Outlook's calendar, which the Windows build reaches through olapp.dll.
 * The stand-in olapp library (stubs/native/olapp.c) hands every native method of CalendarJni on
 * to the static method of the same name and signature here. The appointments are kept in a
 * folder, user.dir/outlook/calendar, one file per appointment (see OutlookFolder).
 */
package com.mediatek.apst.host.datasync.outlookcom;

import com.mediatek.apst.host.datasync.calendar.data.layer.VCFAttendee;
import com.mediatek.apst.host.datasync.calendar.data.layer.VCFRawAppointment;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class OutlookCalendar {

    private static final OutlookFolder folder = new OutlookFolder("calendar");
    private static volatile boolean quit;
    private static OutlookFolder.Cursor readCursor;
    private static OutlookFolder.Cursor flagCursor;

    public static synchronized boolean begin() {
        quit = false;
        readCursor = folder.new Cursor();
        flagCursor = folder.new Cursor();
        return true;
    }

    /** metaPath is where the Windows bridge keeps its temporary files; nothing needs it here. */
    public static boolean beginEx(String metaPath) {
        return begin();
    }

    public static synchronized boolean end() {
        readCursor = null;
        flagCursor = null;
        return true;
    }

    /** Makes the calls fail until the next begin. */
    public static boolean setQuitFlag() {
        quit = true;
        return true;
    }

    /** Starts a new pass for readNextItem. */
    public static synchronized boolean initUpdateCalendar() {
        readCursor = folder.new Cursor();
        return !quit;
    }

    /** Starts a new pass for loadFlag. */
    public static synchronized int initLoadFlag() {
        flagCursor = folder.new Cursor();
        return quit ? -1 : 0;
    }

    public static synchronized int countItems() {
        return folder.count();
    }

    /** The next appointment of the pass with its flag; false at the end. */
    public static synchronized boolean readNextItem(VCFRawAppointment evt, FlagData flag) {
        OutlookFolder.Item item = (quit || readCursor == null) ? null : readCursor.next();
        if (item == null) {
            return false;
        }
        decode(item.data, evt);
        fill(flag, item.id, item.mTime, evt);
        return true;
    }

    /** Flag of the next appointment of the pass: 0 loaded, 2 no more, 1 failure. */
    public static synchronized int loadFlag(FlagData flag) {
        if (quit || flagCursor == null) {
            return 1;
        }
        OutlookFolder.Item item = flagCursor.next();
        if (item == null) {
            return 2;
        }
        VCFRawAppointment evt = new VCFRawAppointment();
        decode(item.data, evt);
        fill(flag, item.id, item.mTime, evt);
        return 0;
    }

    /** Adds the appointment; flag gets its new oID, subject, start and modification time. */
    public static synchronized boolean addItem(VCFRawAppointment evt, FlagData flag) {
        return !quit && store(OutlookFolder.newId(), evt, flag);
    }

    /** Replaces the appointment flag.oID names. */
    public static synchronized boolean updateItem(VCFRawAppointment evt, FlagData flag) {
        String oID = flag.oID.toString();
        return !quit && folder.read(oID) != null && store(oID, evt, flag);
    }

    public static synchronized boolean deleteItem(String oID) {
        return !quit && folder.delete(oID);
    }

    /** Deletes the appointments; false if one of them was not there. */
    public static synchronized boolean deleteMutipleItems(ArrayList<String> oIDs) {
        boolean all = !quit;
        for (String oID : oIDs) {
            all &= !quit && folder.delete(oID);
        }
        return all;
    }

    public static synchronized boolean readItem(VCFRawAppointment evt, String oID) {
        OutlookFolder.Item item = quit ? null : folder.read(oID);
        if (item == null) {
            return false;
        }
        decode(item.data, evt);
        return true;
    }

    /** Appends one appointment per id, in the order of the ids; false if one is missing. */
    public static synchronized boolean readMutipleItems(ArrayList<VCFRawAppointment> evts,
            ArrayList<String> oIDs) {
        ArrayList<VCFRawAppointment> read = new ArrayList<VCFRawAppointment>();
        for (String oID : oIDs) {
            VCFRawAppointment evt = new VCFRawAppointment();
            if (!readItem(evt, oID)) {
                return false;
            }
            read.add(evt);
        }
        evts.addAll(read);
        return true;
    }

    private static boolean store(String oID, VCFRawAppointment evt, FlagData flag) {
        double mTime = folder.write(oID, encode(evt));
        if (mTime < 0) {
            return false;
        }
        fill(flag, oID, mTime, evt);
        return true;
    }

    private static void fill(FlagData flag, String oID, double mTime, VCFRawAppointment evt) {
        flag.oID.setLength(0);
        flag.oID.append(oID);
        flag.name.setLength(0);
        flag.name.append(evt.getSubject());
        flag.mTime = mTime;
        flag.startTime = evt.getStartTime();
    }

    /** Everything Outlook keeps of an appointment; the phone's id is not among it. */
    private static byte[] encode(VCFRawAppointment e) {
        return OutlookFolder.bytes(out -> {
            putString(out, e.getOrganizer());
            putString(out, e.getSubject());
            putString(out, e.getLocation());
            putString(out, e.getBody());
            out.writeDouble(e.getStartTime());
            out.writeDouble(e.getEndTime());
            out.writeDouble(e.getCreationTime());
            out.writeDouble(e.getReplyTime());
            out.writeBoolean(e.getIsAlldayEvent());
            out.writeBoolean(e.isBusy());
            out.writeBoolean(e.isPrivacy());
            out.writeLong(e.getReminderMinutes());
            out.writeInt(e.getType());
            out.writeInt(e.getDayOfWeekMask());
            out.writeInt(e.getInstance());
            out.writeInt(e.getDayOfMonth());
            out.writeInt(e.getMonthOfYear());
            List<VCFAttendee> attendees = e.getmAttendeeArrayList();
            out.writeInt(attendees == null ? 0 : attendees.size());
            for (int i = 0; attendees != null && i < attendees.size(); i++) {
                VCFAttendee a = attendees.get(i);
                putString(out, a.name);
                putString(out, a.email);
                out.writeInt(a.relationship);
                out.writeInt(a.status);
                out.writeInt(a.type);
            }
        });
    }

    private static void decode(byte[] data, VCFRawAppointment e) {
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(data))) {
            e.setOrganizer(getString(in));
            e.setSubject(getString(in));
            e.setLocation(getString(in));
            e.setBody(getString(in));
            e.setStartTime(in.readDouble());
            e.setEndTime(in.readDouble());
            e.setCreationTime(in.readDouble());
            e.setReplyTime(in.readDouble());
            e.setIsAlldayEvent(in.readBoolean());
            e.setBusy(in.readBoolean());
            e.setPrivacy(in.readBoolean());
            e.setReminderMinutes(in.readLong());
            e.setType(in.readInt());
            e.setDayOfWeekMask(in.readInt());
            e.setInstance(in.readInt());
            e.setDayOfMonth(in.readInt());
            e.setMonthOfYear(in.readInt());
            List<VCFAttendee> attendees = new ArrayList<VCFAttendee>();
            for (int n = in.readInt(); n > 0; n--) {
                VCFAttendee a = new VCFAttendee();
                a.name = getString(in);
                a.email = getString(in);
                a.relationship = in.readInt();
                a.status = in.readInt();
                a.type = in.readInt();
                attendees.add(a);
            }
            e.setmAttendeeArrayList(attendees);
        } catch (IOException ex) {
            throw new IllegalStateException("broken appointment file", ex);
        }
    }

    private static void putString(DataOutputStream out, CharSequence s) throws IOException {
        byte[] b = (s == null ? "" : s.toString()).getBytes(StandardCharsets.UTF_8);
        out.writeInt(b.length);
        out.write(b);
    }

    private static StringBuffer getString(DataInputStream in) throws IOException {
        byte[] b = new byte[in.readInt()];
        in.readFully(b);
        return new StringBuffer(new String(b, StandardCharsets.UTF_8));
    }
}
