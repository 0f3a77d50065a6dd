package com.mediatek.apst.host.calendar.port;

import com.mediatek.apst.host.calendar.CalendarManager;
import com.mediatek.apst.host.calendar.framework.Session;
import net.fortuna.ical4j.data.CalendarOutputter;
import net.fortuna.ical4j.model.Calendar;
import net.fortuna.ical4j.model.DateTime;
import net.fortuna.ical4j.model.Dur;
import net.fortuna.ical4j.model.PropertyList;
import net.fortuna.ical4j.model.ValidationException;
import net.fortuna.ical4j.model.component.VAlarm;
import net.fortuna.ical4j.model.component.VEvent;
import net.fortuna.ical4j.model.parameter.Cn;
import net.fortuna.ical4j.model.parameter.Rsvp;
import net.fortuna.ical4j.model.parameter.Value;
import net.fortuna.ical4j.model.property.Action;
import net.fortuna.ical4j.model.property.Attendee;
import net.fortuna.ical4j.model.property.Clazz;
import net.fortuna.ical4j.model.property.Created;
import net.fortuna.ical4j.model.property.Description;
import net.fortuna.ical4j.model.property.DtEnd;
import net.fortuna.ical4j.model.property.DtStamp;
import net.fortuna.ical4j.model.property.DtStart;
import net.fortuna.ical4j.model.property.LastModified;
import net.fortuna.ical4j.model.property.Location;
import net.fortuna.ical4j.model.property.Method;
import net.fortuna.ical4j.model.property.Organizer;
import net.fortuna.ical4j.model.property.ProdId;
import net.fortuna.ical4j.model.property.RRule;
import net.fortuna.ical4j.model.property.Summary;
import net.fortuna.ical4j.model.property.Transp;
import net.fortuna.ical4j.model.property.Trigger;
import net.fortuna.ical4j.model.property.Uid;
import net.fortuna.ical4j.model.property.Version;
import com.mediatek.apst.host.calendar.model.EventDetailsBean;
import com.mediatek.apst.host.util.log.MyLogger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.logging.Level;

public class AddCal {

    private static String PRODUCT_ID = "-//Mediatek//Android PC Sync Tool v2//TW";

    /** Copies sourceFile to tempFile line by line, with the METHOD line rewritten to PUBLISH. */
    private static void copyWithPublishMethod(File sourceFile, File tempFile) throws IOException {
        BufferedReader br = null;
        BufferedWriter bw = null;
        try {
            br = new BufferedReader(new FileReader(sourceFile));
            if (tempFile.exists()) {
                tempFile.delete();
            }
            tempFile.createNewFile();
            bw = new BufferedWriter(new FileWriter(tempFile));
            String line = br.readLine();
            while (line != null) {
                if (line.startsWith("METHOD:")) {
                    line = line.split(":")[0] + ":PUBLISH";
                }
                bw.write(line);
                bw.newLine();
                line = br.readLine();
            }
        } finally {
            if (br != null) {
                br.close();
            }
            if (bw != null) {
                bw.close();
            }
        }
    }

    public static boolean add(HashSet<EventDetailsBean> eventDetailsList, String filePath) {

        Calendar calendar = null;
        boolean isSuccess = false;

        try {
            calendar = new Calendar();
            // Create the calendar header properties
            calendar.getProperties().add(new ProdId(PRODUCT_ID));
            calendar.getProperties().add(Version.VERSION_2_0);
            calendar.getProperties().add(Method.REQUEST);

            Iterator<EventDetailsBean> iter = eventDetailsList.iterator();
            while (iter.hasNext()) {

                EventDetailsBean eventDetails = iter.next();
                String calendarId = ((CalendarManager) Session.getAttribute("manager"))
                .getDisplayID();

                if (calendarId.equals("0")) {

                    Summary summary = new Summary(eventDetails.getWhat());
                    Location location = new Location(eventDetails.getWhere());
                    DateTime dt = new DateTime(eventDetails.getCreateTime());
                    dt.setUtc(true);
                    Created created = new Created(dt);
                    DtStart dtStart = null;
                    DtEnd dtEnd = null;
                    if (eventDetails.isAllDay()) {
                        dtStart = new DtStart();
                        dtStart.getParameters().add(Value.DATE);
                        dtStart
                            .setValue(Convert.convertLongToStringAllDay(
                                        eventDetails.getTimeFrom().getTimeInMillis())
                                    .substring(0, 8));
                        dtEnd = new DtEnd();
                        dtEnd.getParameters().add(Value.DATE);
                        dtEnd
                            .setValue(Convert.convertLongToStringAllDay(
                                        eventDetails.getTimeTo().getTimeInMillis())
                                    .substring(0, 8));

                    } else {
                        dtStart = new DtStart(
                                Convert.convertCalendarToString(
                                    eventDetails.getTimeFrom()).concat("Z"));
                        dtEnd = new DtEnd(
                                Convert.convertCalendarToString(eventDetails.getTimeTo())
                                    .concat("Z"));
                    }

                    LastModified lastModified = new LastModified(
                            Convert.convertLongToString(
                                    eventDetails.getLastModify()) + "Z");
                    DtStamp dtStamp = new DtStamp(new DateTime(true));
                    Uid uid = new Uid(eventDetails.getId().toString());
                    // add the owner
                    Organizer organizer = null;
                    String owner = eventDetails.getCalendarOwner();
                    owner = owner.replace(" ", "\u0000");
                    String[] sArray = getNameAndMail(owner);
                    organizer = new Organizer(sArray[1]);
                    if (!"".equals(sArray[0])) {
                        organizer.getParameters().add(new Cn(sArray[0]));
                    }

                    // add Attendee
                    Attendee attend = null;
                    ArrayList<Attendee> al = new ArrayList<Attendee>();
                    if ((eventDetails.getGuests() != null)
                            && (!eventDetails.getGuests().equals(""))) {
                        String[] str = eventDetails.getGuests().split(",");
                        for (String stemp : str) {
                            try {
                                stemp = stemp.trim();
                                if (stemp != null && !stemp.equals("")) {
                                    stemp = stemp.replace(" ", "\u0000");
                                    sArray = getNameAndMail(stemp);
                                    if (sArray[1].startsWith("mailto:")) {
                                        attend = new Attendee(sArray[1]);
                                    } else {
                                        attend = new Attendee("mailto:" + sArray[1]);
                                    }
                                    attend.getParameters().add(new Rsvp(Boolean.valueOf(true)));
                                    if (!"".endsWith(sArray[0])) {
                                        attend.getParameters().add(new Cn(sArray[0]));
                                    }
                                    al.add(attend);
                                } else {
                                    attend = new Attendee("");
                                    al.add(attend);
                                }
                            } catch (URISyntaxException ex) {
                                MyLogger.log(Level.SEVERE, "AddCal URISyntaxException:"
                                        + ex.getMessage());
                                attend = new Attendee("");
                                al.add(attend);
                            }
                        }
                    } else {
                        attend = new Attendee("");
                        al.add(attend);
                    }
                    if (al.isEmpty()) {
                        al.add(new Attendee(""));
                    }
                    attend = new Attendee("");

                    // add the RRule
                    RRule rule = null;
                    if ((eventDetails.getOriginRepetition() == null)
                            || eventDetails.getOriginRepetition().isEmpty()) {
                        rule = null;
                    } else {
                        rule = new RRule(eventDetails.getOriginRepetition());
                    }

                    // add TRANSP
                    Transp tran = Transp.OPAQUE;
                    // add Class
                    Clazz clazz = Clazz.PUBLIC;

                    // add Description
                    Description descrip = new Description(eventDetails.getDescription());

                    PropertyList proList = new PropertyList();
                    proList.add(summary);
                    proList.add(location);
                    proList.add(created);
                    proList.add(dtStart);
                    proList.add(dtEnd);
                    proList.add(lastModified);
                    proList.add(dtStamp);
                    proList.add(uid);
                    proList.add(descrip);
                    proList.add(organizer);
                    for (Attendee a : al) {
                        proList.add(a);
                    }
                    if (rule != null) {
                        proList.add(rule);
                    }
                    proList.add(tran);
                    proList.add(clazz);

                    VEvent event = new VEvent(proList);

                    if (eventDetails.getOriginReminder() != null) {
                        Trigger trigger = new Trigger(new Dur("-P"
                                    + eventDetails.getOriginReminder() + "M"));
                        Action action = Action.DISPLAY;
                        descrip = new Description("Reminder");

                        proList = new PropertyList();
                        proList.add(trigger);
                        proList.add(action);
                        proList.add(descrip);
                        VAlarm alarm = new VAlarm(proList);
                        event.getAlarms().add(alarm);
                    }
                    calendar.getComponents().add(event);
                } else {
                    if (eventDetails.getCalendarId().equals(Long.parseLong(calendarId))) {

                        Summary summary = new Summary(eventDetails.getWhat());
                        Location location = new Location(eventDetails.getWhere());
                        DateTime dt = new DateTime(eventDetails.getCreateTime());
                        dt.setUtc(true);
                        Created created = new Created(dt);
                        DtStart dtStart = null;
                        DtEnd dtEnd = null;
                        if (eventDetails.isAllDay()) {
                            dtStart = new DtStart();
                            dtStart.getParameters().add(Value.DATE);
                            dtStart
                                .setValue(Convert.convertLongToStringAllDay(
                                            eventDetails.getTimeFrom().getTimeInMillis())
                                        .substring(0, 8));
                            dtEnd = new DtEnd();
                            dtEnd.getParameters().add(Value.DATE);
                            dtEnd
                                .setValue(Convert.convertLongToStringAllDay(
                                            eventDetails.getTimeTo().getTimeInMillis())
                                        .substring(0, 8));

                        } else {
                            dtStart = new DtStart(
                                    Convert.convertCalendarToString(
                                        eventDetails.getTimeFrom()).concat("Z"));
                            dtEnd = new DtEnd(
                                    Convert.convertCalendarToString(eventDetails.getTimeTo())
                                        .concat("Z"));
                        }

                        LastModified lastModified = new LastModified(
                                Convert.convertLongToString(
                                        eventDetails.getLastModify()).concat("Z"));
                        DtStamp dtStamp = new DtStamp(new DateTime(true));
                        Uid uid = new Uid(eventDetails.getId().toString());
                        // add the owner
                        Organizer organizer = null;
                        String owner = eventDetails.getCalendarOwner();
                        owner = owner.replace(" ", "\u0000");
                        String[] sArray = getNameAndMail(owner);
                        organizer = new Organizer(sArray[1]);
                        if (!"".equals(sArray[0])) {
                            organizer.getParameters().add(new Cn(sArray[0]));
                        }

                        // add the attendee
                        Attendee attend = null;
                        ArrayList<Attendee> al = new ArrayList<Attendee>();
                        if ((eventDetails.getGuests() != null)
                                && (!eventDetails.getGuests().equals(""))) {
                            try {
                                String[] str = eventDetails.getGuests().split(",");
                                for (String stemp : str) {
                                    stemp = stemp.trim();
                                    if (stemp != null && !stemp.equals("")) {
                                        stemp = stemp.replace(" ", "\u0000");
                                        sArray = getNameAndMail(stemp);
                                        if (sArray[1].startsWith("mailto:")) {
                                            attend = new Attendee(sArray[1]);
                                        } else {
                                            attend = new Attendee("mailto:" + sArray[1]);
                                        }
                                        attend.getParameters().add(new Rsvp(Boolean.valueOf(true)));
                                        if (!"".equals(sArray[0])) {
                                            attend.getParameters().add(new Cn(sArray[0]));
                                        }
                                        al.add(attend);
                                    } else {
                                        attend = new Attendee("");
                                        al.add(attend);
                                    }
                                }
                            } catch (URISyntaxException ex) {
                                MyLogger.log(Level.SEVERE, "AddCal URISyntaxException:"
                                        + ex.getMessage());
                                attend = new Attendee("");
                                al.add(attend);
                            }
                        } else {
                            attend = new Attendee("");
                            al.add(attend);
                        }
                        if (al.isEmpty()) {
                            al.add(new Attendee(""));
                        }
                        attend = new Attendee("");

                        // add the RRule
                        RRule rule = null;
                        if ((eventDetails.getOriginRepetition() == null)
                                || eventDetails.getOriginRepetition().isEmpty()) {
                            rule = null;
                        } else {
                            rule = new RRule(eventDetails.getOriginRepetition());
                        }

                        // add TRANSP
                        Transp tran = Transp.OPAQUE;
                        // add Class
                        Clazz clazz = Clazz.PUBLIC;

                        // add Description
                        Description descrip = new Description(eventDetails.getDescription());

                        PropertyList proList = new PropertyList();
                        proList.add(summary);
                        proList.add(location);
                        proList.add(created);
                        proList.add(dtStart);
                        proList.add(dtEnd);
                        proList.add(lastModified);
                        proList.add(dtStamp);
                        proList.add(uid);
                        proList.add(descrip);
                        proList.add(organizer);
                        for (Attendee a : al) {
                            proList.add(a);
                        }
                        if (rule != null) {
                            proList.add(rule);
                        }
                        proList.add(tran);
                        proList.add(clazz);

                        VEvent event = new VEvent(proList);

                        if (eventDetails.getOriginReminder() != null) {
                            Trigger trigger = new Trigger(new Dur("-P"
                                        + eventDetails.getOriginReminder() + "M"));
                            Action action = Action.DISPLAY;
                            descrip = new Description("Reminder");

                            proList = new PropertyList();
                            proList.add(trigger);
                            proList.add(action);
                            proList.add(descrip);
                            VAlarm alarm = new VAlarm(proList);
                            event.getAlarms().add(alarm);
                        }
                        calendar.getComponents().add(event);
                    }
                }

            }
            calendar.validate();
            FileWriter fw = new FileWriter(filePath);
            try {
                CalendarOutputter outputter = new CalendarOutputter();
                outputter.output(calendar, fw);
            } finally {
                fw.close();
            }

            // Rewrite the METHOD line to PUBLISH via a temporary copy
            File sourceFile = new File(filePath);
            File tempFile = new File(filePath + ".temp");
            copyWithPublishMethod(sourceFile, tempFile);
            if (sourceFile.delete()) {
                if (!tempFile.renameTo(sourceFile)) {
                    throw new IOException("Rename of temp file failed");
                }
            } else {
                tempFile.delete();
            }
            isSuccess = true;
        } catch (ParseException e) {
            MyLogger.log(Level.SEVERE, "[AddCal:add] Parse event error");
            isSuccess = false;
        } catch (URISyntaxException e) {
            MyLogger.log(Level.SEVERE, "[AddCal:add] URI syntax error");
            isSuccess = false;
        } catch (ValidationException e) {
            MyLogger.log(Level.SEVERE, "[AddCal:add] Validation calendar error");
            isSuccess = false;
        } catch (IOException e) {
            MyLogger.log(Level.SEVERE, "[AddCal:add] IO Exception");
            isSuccess = false;
        }

        return isSuccess;
    }

    private static String[] getNameAndMail(String str) {
        String[] nameMail = {
            "",""
        };
        if (str == null || "".equals(str)) {
            return nameMail;
        }
        try {
            String mach = "\"\\w+\\s*\\w+\"<\\w+(.\\w+)@(\\w+.)+[a-z]{2,3}>";
            if (str.matches(mach)) {
                String[] sArray = str.split("[\"<>]");
                if (sArray.length == 4) {
                    nameMail[0] = sArray[1];
                    nameMail[1] = sArray[3];
                }
            } else {
                if (str.contains("\"")) {
                    if (str.contains("<") && str.contains(">")) {
                        String[] sArray = str.split("\"\\s*<");
                        if (sArray.length == 2) {
                            nameMail[0] = sArray[0].substring(1);
                            nameMail[1] = sArray[1].substring(0, sArray[1].length() - 1);
                        }
                    } else {
                        nameMail[0] = str.substring(str.indexOf("\"") + 1, str.lastIndexOf("\""));
                        nameMail[1] = "";
                    }
                } else {
                    nameMail[0] = "";
                    // An imported guest without a name comes as "<mail>".
                    nameMail[1] = str.replaceAll("^<(.*)>$", "$1");
                }
            }
        } catch (Exception ex) {
            MyLogger.log(Level.SEVERE, "AddCal Exception:" + ex.getMessage());
        }
        return nameMail;
    }

    public static boolean backupCalendar(HashSet<EventDetailsBean> eventDetailsList,
            String filePath) {

        Calendar calendar = null;
        boolean isSuccess = false;

        try {
            calendar = new Calendar();
            // Create the calendar header properties
            calendar.getProperties().add(new ProdId(PRODUCT_ID));
            calendar.getProperties().add(Version.VERSION_2_0);
            calendar.getProperties().add(Method.REQUEST);

            Iterator<EventDetailsBean> iter = eventDetailsList.iterator();
            while (iter.hasNext()) {

                EventDetailsBean eventDetails = iter.next();
                String calendarId = new CalendarManager().getDisplayID();

                if (calendarId.equals("0")) {

                    Summary summary = new Summary(eventDetails.getWhat());
                    Location location = new Location(eventDetails.getWhere());
                    DateTime dt = new DateTime(eventDetails.getCreateTime());
                    dt.setUtc(true);
                    Created created = new Created(dt);
                    DtStart dtStart = null;
                    DtEnd dtEnd = null;
                    if (eventDetails.isAllDay()) {
                        dtStart = new DtStart();
                        dtStart.getParameters().add(Value.DATE);
                        dtStart
                            .setValue(Convert.convertLongToStringAllDay(
                                        eventDetails.getTimeFrom().getTimeInMillis())
                                    .substring(0, 8));
                        dtEnd = new DtEnd();
                        dtEnd.getParameters().add(Value.DATE);
                        dtEnd
                            .setValue(Convert.convertLongToStringAllDay(
                                        eventDetails.getTimeTo().getTimeInMillis())
                                    .substring(0, 8));

                    } else {
                        dtStart = new DtStart(
                                Convert.convertCalendarToString(
                                    eventDetails.getTimeFrom()).concat("Z"));
                        dtEnd = new DtEnd(
                                Convert.convertCalendarToString(eventDetails.getTimeTo())
                                    .concat("Z"));
                    }

                    LastModified lastModified = new LastModified(
                            Convert.convertLongToString(
                                    eventDetails.getLastModify()) + "Z");
                    DtStamp dtStamp = new DtStamp(new DateTime(true));
                    Uid uid = new Uid(eventDetails.getCalendarId().toString());
                    // add the owner
                    Organizer organizer = null;
                    String owner = eventDetails.getCalendarOwner();
                    owner = owner.replace(" ", "\u0000");
                    String[] sArray = getNameAndMail(owner);
                    organizer = new Organizer(sArray[1]);
                    if (!"".equals(sArray[0])) {
                        organizer.getParameters().add(new Cn(sArray[0]));
                    }

                    // add Attendee
                    Attendee attend = null;
                    ArrayList<Attendee> al = new ArrayList<Attendee>();
                    if ((eventDetails.getGuests() != null)
                            && (!eventDetails.getGuests().equals(""))) {
                        try {
                            String[] str = eventDetails.getGuests().split(",");
                            for (String stemp : str) {
                                stemp = stemp.trim();
                                if (stemp != null && !stemp.equals("")) {
                                    stemp = stemp.replace(" ", "\u0000");
                                    sArray = getNameAndMail(stemp);
                                    if (sArray[1].startsWith("mailto:")) {
                                        attend = new Attendee(sArray[1]);
                                    } else {
                                        attend = new Attendee("mailto:" + sArray[1]);
                                    }
                                    attend.getParameters().add(new Rsvp(Boolean.valueOf(true)));
                                    if (!"".endsWith(sArray[0])) {
                                        attend.getParameters().add(new Cn(sArray[0]));
                                    }
                                    al.add(attend);
                                } else {
                                    attend = new Attendee("");
                                    al.add(attend);
                                }
                            }
                        } catch (URISyntaxException ex) {
                            MyLogger.log(Level.SEVERE, "AddCal URISyntaxException:"
                                    + ex.getMessage());
                            attend = new Attendee("");
                            al.add(attend);
                        }
                    } else {
                        attend = new Attendee("");
                        al.add(attend);
                    }
                    if (al.isEmpty()) {
                        al.add(new Attendee(""));
                    }
                    attend = new Attendee("");

                    // add the RRule
                    RRule rule = null;
                    if ((eventDetails.getOriginRepetition() == null)
                            || eventDetails.getOriginRepetition().isEmpty()) {
                        rule = null;
                    } else {
                        rule = new RRule(eventDetails.getOriginRepetition());
                    }

                    // add TRANSP
                    Transp tran = Transp.OPAQUE;
                    // add Class
                    Clazz clazz = Clazz.PUBLIC;

                    // add Description
                    Description descrip = new Description(eventDetails.getDescription());

                    PropertyList proList = new PropertyList();
                    proList.add(summary);
                    proList.add(location);
                    proList.add(created);
                    proList.add(dtStart);
                    proList.add(dtEnd);
                    proList.add(lastModified);
                    proList.add(dtStamp);
                    proList.add(uid);
                    proList.add(descrip);
                    proList.add(organizer);
                    for (Attendee a : al) {
                        proList.add(a);
                    }
                    if (rule != null) {
                        proList.add(rule);
                    }
                    proList.add(tran);
                    proList.add(clazz);

                    VEvent event = new VEvent(proList);

                    if (eventDetails.getOriginReminder() != null) {
                        Trigger trigger = new Trigger(new Dur("-P"
                                    + eventDetails.getOriginReminder() + "M"));
                        Action action = Action.DISPLAY;
                        descrip = new Description("Reminder");

                        proList = new PropertyList();
                        proList.add(trigger);
                        proList.add(action);
                        proList.add(descrip);
                        VAlarm alarm = new VAlarm(proList);
                        event.getAlarms().add(alarm);
                    }
                    calendar.getComponents().add(event);
                } else {
                    Summary summary = new Summary(eventDetails.getWhat());
                    Location location = new Location(eventDetails.getWhere());
                    DateTime dt = new DateTime(eventDetails.getCreateTime());
                    dt.setUtc(true);
                    Created created = new Created(dt);
                    DtStart dtStart = null;
                    DtEnd dtEnd = null;
                    if (eventDetails.isAllDay()) {
                        dtStart = new DtStart();
                        dtStart.getParameters().add(Value.DATE);
                        dtStart
                            .setValue(Convert.convertLongToStringAllDay(
                                        eventDetails.getTimeFrom().getTimeInMillis())
                                    .substring(0, 8));
                        dtEnd = new DtEnd();
                        dtEnd.getParameters().add(Value.DATE);
                        dtEnd
                            .setValue(Convert.convertLongToStringAllDay(
                                        eventDetails.getTimeTo().getTimeInMillis())
                                    .substring(0, 8));

                    } else {
                        dtStart = new DtStart(
                                Convert.convertCalendarToString(
                                    eventDetails.getTimeFrom()).concat("Z"));
                        dtEnd = new DtEnd(
                                Convert.convertCalendarToString(eventDetails.getTimeTo())
                                    .concat("Z"));
                    }

                    LastModified lastModified = new LastModified(
                            Convert.convertLongToString(
                                    eventDetails.getLastModify()).concat("Z"));
                    DtStamp dtStamp = new DtStamp(new DateTime(true));
                    Uid uid = new Uid(eventDetails.getCalendarId().toString());
                    // add the owner
                    Organizer organizer = null;
                    String owner = eventDetails.getCalendarOwner();
                    owner = owner.replace(" ", "\u0000");
                    String[] sArray = getNameAndMail(owner);
                    organizer = new Organizer(sArray[1]);
                    if (!"".equals(sArray[0])) {
                        organizer.getParameters().add(new Cn(sArray[0]));
                    }

                    // add the attendee
                    Attendee attend = null;
                    ArrayList<Attendee> al = new ArrayList<Attendee>();
                    if ((eventDetails.getGuests() != null)
                            && (!eventDetails.getGuests().equals(""))) {
                        try {
                            String[] str = eventDetails.getGuests().split(",");
                            for (String stemp : str) {
                                stemp = stemp.trim();
                                if (stemp != null && !stemp.equals("")) {
                                    stemp = stemp.replace(" ", "\u0000");
                                    sArray = getNameAndMail(stemp);
                                    if (sArray[1].startsWith("mailto:")) {
                                        attend = new Attendee(sArray[1]);
                                    } else {
                                        attend = new Attendee("mailto:" + sArray[1]);
                                    }
                                    attend.getParameters().add(new Rsvp(Boolean.valueOf(true)));
                                    if (!"".equals(sArray[0])) {
                                        attend.getParameters().add(new Cn(sArray[0]));
                                    }
                                    al.add(attend);
                                } else {
                                    attend = new Attendee("");
                                    al.add(attend);
                                }
                            }
                        } catch (URISyntaxException ex) {
                            MyLogger.log(Level.SEVERE, "AddCal URISyntaxException:"
                                    + ex.getMessage());
                            attend = new Attendee("");
                            al.add(attend);
                        }
                    } else {
                        attend = new Attendee("");
                        al.add(attend);
                    }
                    if (al.isEmpty()) {
                        al.add(new Attendee(""));
                    }
                    attend = new Attendee("");

                    // add the RRule
                    RRule rule = null;
                    if ((eventDetails.getOriginRepetition() == null)
                            || eventDetails.getOriginRepetition().isEmpty()) {
                        rule = null;
                    } else {
                        rule = new RRule(eventDetails.getOriginRepetition());
                    }

                    // add TRANSP
                    Transp tran = Transp.OPAQUE;
                    // add Class
                    Clazz clazz = Clazz.PUBLIC;

                    // add Description
                    Description descrip = new Description(eventDetails.getDescription());

                    PropertyList proList = new PropertyList();
                    proList.add(summary);
                    proList.add(location);
                    proList.add(created);
                    proList.add(dtStart);
                    proList.add(dtEnd);
                    proList.add(lastModified);
                    proList.add(dtStamp);
                    proList.add(uid);
                    proList.add(descrip);
                    proList.add(organizer);
                    for (Attendee a : al) {
                        proList.add(a);
                    }
                    if (rule != null) {
                        proList.add(rule);
                    }
                    proList.add(tran);
                    proList.add(clazz);

                    VEvent event = new VEvent(proList);

                    if (eventDetails.getOriginReminder() != null) {
                        Trigger trigger = new Trigger(new Dur("-P"
                                    + eventDetails.getOriginReminder() + "M"));
                        Action action = Action.DISPLAY;
                        descrip = new Description("Reminder");

                        proList = new PropertyList();
                        proList.add(trigger);
                        proList.add(action);
                        proList.add(descrip);
                        VAlarm alarm = new VAlarm(proList);
                        event.getAlarms().add(alarm);
                    }
                    calendar.getComponents().add(event);
                }

            }
            calendar.validate();
            FileWriter fw = new FileWriter(filePath);

            CalendarOutputter outputter = new CalendarOutputter();
            outputter.output(calendar, fw);
            fw.close();

            // Rewrite the METHOD line to PUBLISH via a temporary copy
            File sourceFile = new File(filePath);
            File tempFile = new File(filePath + ".temp");
            copyWithPublishMethod(sourceFile, tempFile);
            if (sourceFile.delete()) {
                tempFile.renameTo(sourceFile);
            } else {
                tempFile.delete();
            }
            isSuccess = true;
        } catch (ParseException e) {
            MyLogger.log(Level.SEVERE, "[AddCal:add] Parse event error");
            isSuccess = false;
        } catch (URISyntaxException e) {
            MyLogger.log(Level.SEVERE, "[AddCal:add] URI syntax error");
            isSuccess = false;
        } catch (ValidationException e) {
            MyLogger.log(Level.SEVERE, "[AddCal:add] Validation calendar error");
            isSuccess = false;
        } catch (IOException e) {
            MyLogger.log(Level.SEVERE, "[AddCal:add] IO Exception");
            isSuccess = false;
        }

        return isSuccess;
    }
}
