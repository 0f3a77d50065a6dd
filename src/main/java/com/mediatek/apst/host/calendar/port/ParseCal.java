/*
 * Reads an iCalendar file with ical4j and turns each VEVENT into an EventDetailsBean, normalising
 * start, end and creation times to UTC through Convert. parse and isCorrect first open the file
 * read-write and overwrite any bytes before "BEGIN" on the first line with zero bytes, changing
 * the file on disk before ical4j reads it; backupParse skips that step. Both parsers take the zone
 * for non-UTC times from the last VTIMEZONE in the file. backupParse also fills the id, a display
 * repetition and reminder text through CalUtil. Failures are logged and reported as null or false.
 */
package com.mediatek.apst.host.calendar.port;

import net.fortuna.ical4j.data.CalendarBuilder;
import net.fortuna.ical4j.data.ParserException;
import net.fortuna.ical4j.model.Calendar;
import net.fortuna.ical4j.model.ComponentList;
import net.fortuna.ical4j.model.DateTime;
import net.fortuna.ical4j.model.Dur;
import net.fortuna.ical4j.model.Parameter;
import net.fortuna.ical4j.model.Property;
import net.fortuna.ical4j.model.PropertyList;
import net.fortuna.ical4j.model.TimeZone;
import net.fortuna.ical4j.model.component.VAlarm;
import net.fortuna.ical4j.model.component.VEvent;
import net.fortuna.ical4j.model.component.VTimeZone;
import net.fortuna.ical4j.model.parameter.Cn;
import com.mediatek.apst.host.calendar.model.EventDetailsBean;
import com.mediatek.apst.host.calendar.util.CalUtil;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.log.MyLogger;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.logging.Level;

/**
 * Stateless holder of static methods; nothing is shared between calls apart from the file on disk.
 */
public class ParseCal {

    /**
     * Parses the events of an iCalendar file; returns null on failure.
     */
    public static ArrayList<EventDetailsBean> parse(final String ics) {
    	
		// A missing path or a directory yields null, the same result as a parse failure, before
		// the file is touched.
		File f = new File(ics);
		if (!(f.exists() && f.isFile())) {
			return null;
		}        


		ArrayList<EventDetailsBean> alEvent = new ArrayList<EventDetailsBean>();

        EventDetailsBean bean = null;
        PropertyList proList = new PropertyList();

        Property pro;
        Parameter par;
        Cn cn;
        try {
        	  		
    		
            // Opened read-write because the header repair below writes into the file itself; a
            // file that cannot be opened this way throws IOException and parse returns null.
            final RandomAccessFile rf = new RandomAccessFile(ics, "rw");
            // Blank out any bytes in front of "BEGIN" on the first line
            String firstLine=rf.readLine();
            // An empty file makes firstLine null; the exception from startsWith lands in the
            // generic catch and parse returns null.
            if(!firstLine.startsWith("BEGIN")){
            	// readLine maps each byte to one char, so this index is the byte offset: three
            	// leading bytes give offset 3 and zeros at positions 0 to 2. When "BEGIN" is
            	// absent, indexOf gives -1 and nothing is written.
            	int offset=firstLine.indexOf("BEGIN");
            	rf.seek(0);
            	for(int i=0;i<offset;i++){
            		rf.writeByte(0x00);
            	}
            }
            // The repair is finished and the handle closed before ical4j opens its own reader on
            // the same file.
            rf.close();
            
            
            
            final CalendarBuilder builder = new CalendarBuilder();
            FileReader fin = new FileReader(ics);
			
            Calendar calendar = builder.build(fin);
			
            TimeZone tz = null;
            // Each VTIMEZONE replaces the previous one, so only the last one in the file is used,
            // and it applies to every non-UTC time of every event.
            Iterator timeZoneIter = calendar.getComponents("VTIMEZONE").iterator();
            while (timeZoneIter.hasNext()) {
                final VTimeZone vTimeZone = (VTimeZone) timeZoneIter.next();
                tz = new TimeZone(vTimeZone);
            }
            // Without any VTIMEZONE, the zone reported by a freshly created ical4j DateTime is
            // used instead.
            if (null == tz) {
                DateTime dt = new DateTime();
                tz = dt.getTimeZone();

            }

            Iterator it = calendar.getComponents("VEVENT").iterator();
            while (it.hasNext()) {
                // proList is the event component's own property list, so removals made from it
                // below also change the parsed component.
                bean = new EventDetailsBean();
                VEvent component = (VEvent) it.next();
                proList = component.getProperties();
                if ((pro = proList.getProperty("SUMMARY")) != null) {
                    bean.setWhat(pro.getValue());
                }
                if ((pro = proList.getProperty("LOCATION")) != null) {
                    bean.setWhere(pro.getValue());
                }
                // Three cases: VALUE=DATE keeps the text before any T, which Convert pads to
                // midnight UTC, and marks the event all-day; a value ending in Z is already UTC
                // and only loses the Z; any other value is read as local time in tz. A VALUE
                // parameter other than DATE or DATE-TIME leaves the start unset.
                if ((pro = proList.getProperty("DTSTART")) != null) {
                    if ((par = pro.getParameter("VALUE")) != null) {
                        if (par.getValue().equals("DATE")) {
                            bean.setTimeFrom(Convert.convertStringToCalendar(pro.getValue().split("T")[0]));
                            bean.setAllDay(true);
                        } else if (par.getValue().equals("DATE-TIME")) {
                            if (pro.getValue().endsWith("Z")) {
                                bean.setTimeFrom(Convert.convertStringToCalendar(pro.getValue().split("Z")[0]));
                                bean.setAllDay(false);
                            } else {
                                // setUtc(true) switches the DateTime to UTC representation, so
                                // toString yields the UTC wall time with a trailing Z that split
                                // removes; for example 10:00 local in a zone two hours ahead of
                                // UTC becomes T080000.
                                DateTime dt = new DateTime(pro.getValue(), tz);
                                dt.setUtc(true);
                                bean.setTimeFrom(Convert.convertStringToCalendar(dt.toString().split("Z")[0]));
                                bean.setAllDay(false);
                            }
                        }
                    } else {
                        if (pro.getValue().endsWith("Z")) {
                            bean.setTimeFrom(Convert.convertStringToCalendar(pro.getValue().split("Z")[0]));
                            bean.setAllDay(false);
                        } else {
                            DateTime dt = new DateTime(pro.getValue(), tz);
                            dt.setUtc(true);
                            bean.setTimeFrom(Convert.convertStringToCalendar(dt.toString().split("Z")[0]));
                            bean.setAllDay(false);
                        }

                    }
                }
                
                // Same cases as DTSTART; setAllDay runs again, so when DTEND is present its form
                // decides the all-day flag.
                if((pro = proList.getProperty("DTEND")) != null){
                    if ((par = pro.getParameter("VALUE")) != null) {
                        if (par.getValue().equals("DATE")) {
                            bean.setTimeTo(Convert.convertStringToCalendar(pro.getValue().split("T")[0]));
                            bean.setAllDay(true);
                        } else if (par.getValue().equals("DATE-TIME")) {
                            if (pro.getValue().endsWith("Z")) {
                                bean.setTimeTo(Convert.convertStringToCalendar(pro.getValue().split("Z")[0]));
                                bean.setAllDay(false);
                            } else {
                                DateTime dt = new DateTime(pro.getValue(), tz);
                                dt.setUtc(true);
                                bean.setTimeTo(Convert.convertStringToCalendar(dt.toString().split("Z")[0]));
                                bean.setAllDay(false);
                            }
                        }
                    } else {
                        if (pro.getValue().endsWith("Z")) {
                            bean.setTimeTo(Convert.convertStringToCalendar(pro.getValue().split("Z")[0]));
                            bean.setAllDay(false);
                        } else {
                            DateTime dt = new DateTime(pro.getValue(), tz);
                            dt.setUtc(true);
                            bean.setTimeTo(Convert.convertStringToCalendar(dt.toString().split("Z")[0]));
                            bean.setAllDay(false);
                        }
                    }                	
                }

                // Each pass takes the first remaining ATTENDEE and removes it before inspecting
                // it, which is what ends the loop, including for skipped empty values. A mailto
                // attendee with a CN adds "A"<p>, and two such give "A"<p>, "B"<q> once the final
                // separator is trimmed below. A CN without a mailto value adds only the quoted
                // name, with no separator.
                String attend = "";
                while ((pro = proList.getProperty("ATTENDEE")) != null) {
                    proList.remove(pro);
                    if ((pro.getValue() == null) || (pro.getValue().equals(""))) {
                        continue;
                    } else {
                        cn = (Cn) pro.getParameter("CN");
                        if (cn != null) {
                            attend = attend.concat("\"" + cn.getValue() + "\"");
                        }
                        if (pro.getValue().startsWith("mailto:")) {
                            attend = attend.concat(("<" + pro.getValue().substring(7) + ">") + ", ");
                        }
                    }
                }
                // lastIndexOf removes just the final ", " so inner separators stay.
                if (attend.endsWith(", ")) {
                    attend = attend.substring(0, attend.lastIndexOf(", "));
                }
                bean.setGuests(attend);
                // The RRULE text is kept raw; parse does not build a display form of it.
                if ((pro = proList.getProperty("RRULE")) != null) {
                    bean.setOriginRepetition(pro.getValue());
                }

                // Same UTC normalisation as DTSTART, but to milliseconds; a value Convert cannot
                // parse throws IllegalArgumentException, which the generic catch turns into a null
                // result for the whole file.
                if ((pro = proList.getProperty("CREATED")) != null) {
                	if (pro.getValue().endsWith("Z")) {
                		bean.setCreateTime(Convert.convertStringToLong(pro.getValue().split("Z")[0]));
                	}
                	else
                	{
                        DateTime dt = new DateTime(pro.getValue(), tz);
                        dt.setUtc(true);
                        bean.setCreateTime(Convert.convertStringToLong(dt.toString().split("Z")[0]));
                	}
                	
                }
                // Only the presence of LAST-MODIFIED is checked; the stored value is the current
                // time at parsing, not the property's value.
                if ((pro = proList.getProperty("LAST-MODIFIED")) != null) {
                    bean.setLastModify((new Date()).getTime());
                }
                if ((pro = proList.getProperty("DESCRIPTION")) != null) {
                    bean.setDescription(pro.getValue());
                }
                // With a CN the owner becomes "name"<value>, where value keeps any mailto: prefix,
                // unlike attendees; without a CN it is the bare value.
                if ((pro = proList.getProperty("ORGANIZER")) != null) {
                    cn = (Cn) pro.getParameter("CN");
                    if (cn != null) {
                        bean.setCalendarOwner("\"" + cn.getValue() + "\"<"
                                + pro.getValue() + ">");
                    }
                    else {
                        bean.setCalendarOwner(pro.getValue());
                    }
                }

                // With no alarms the reminder defaults to "10"; otherwise each alarm that has a
                // trigger overwrites the previous one, so the last wins.
                ComponentList comlist = component.getAlarms();
                
                if(comlist.size()==0){
                    bean.setOriginReminder("10");
                }                
                
                java.util.Iterator iterator = comlist.iterator();
                while (iterator.hasNext()) {
                    VAlarm vAlarm = (VAlarm) iterator.next();
                    if ((pro = vAlarm.getTrigger()) != null) {
                        // Drop the leading sign of the trigger duration
                        Dur dur = new Dur(pro.getValue().substring(1));
                        // Total minutes, seconds not counted: a trigger of -PT1H30M becomes
                        // PT1H30M, giving 30 + 1 × 60 = 90; -P1D gives 1440 and -P1W gives 10080.
                        bean.setOriginReminder((dur.getMinutes() + dur.getHours() * 60 + dur.getDays() * 60 * 24 + dur.getWeeks() * 7 * 24 * 60) + "");
                        
                    }
                }

                alEvent.add(bean);
                bean = null;
            }
            fin.close();

            // The list is empty, not null, when the file has no VEVENT.
            return alEvent;
        } catch (IOException ex) {
            MyLogger.log(Level.SEVERE, "ParseCal.java: parse() IOException:" + ex.getMessage());
        } catch (ParserException ex) {
            MyLogger.log(Level.SEVERE, "ParseCal.java: parse() ParserException:" + ex.getMessage());
        } catch (ParseException ex) {
            MyLogger.log(Level.SEVERE, "ParseCal.java: parse() ParseException:" + ex.getMessage());
        } catch (Exception ex) {
            MyLogger.log(Level.SEVERE, "ParseCal.java: parse() Exception:" + ex.getMessage());
        }
        return null;
    }
    
    /**
     * Like parse, but without the existence check or the BEGIN repair, so the file is only read,
     * and it also fills the numeric id, a display repetition and reminder text. A missing file
     * surfaces as FileNotFoundException and returns null. Only IOException, ParserException and
     * ParseException are caught, so unchecked exceptions from this method reach the caller.
     */
    public static ArrayList<EventDetailsBean> backupParse(final String ics) {
		ArrayList<EventDetailsBean> alEvent = new ArrayList<EventDetailsBean>();
	    EventDetailsBean bean = null;
	    PropertyList proList = new PropertyList();
	    Property pro;
	    Parameter par;
	    Cn cn;
	    // One CalUtil serves every event for the display strings of repetition and reminders.
	    CalUtil cutil = new CalUtil();
	    
	    try {
	    	FileReader fin = new FileReader(ics);
	    	
	        final CalendarBuilder builder = new CalendarBuilder();
	        
			Calendar calendar =builder.build(fin);
			
	        TimeZone tz = null;
	        Iterator timeZoneIter = calendar.getComponents("VTIMEZONE").iterator();
	        while (timeZoneIter.hasNext()) {
	            final VTimeZone vTimeZone = (VTimeZone) timeZoneIter.next();
	            tz = new TimeZone(vTimeZone);
	        }
	        if (null == tz) {
	            DateTime dt = new DateTime();
	            tz = dt.getTimeZone();

	        }

	        Iterator it = calendar.getComponents("VEVENT").iterator();
	        while (it.hasNext()) {
	            bean = new EventDetailsBean();
	            VEvent component = (VEvent) it.next();
	            proList = component.getProperties();
				if ((pro = proList.getProperty("UID")) != null) {
					// UID must be a decimal long; any other value throws NumberFormatException,
					// which is not caught here and propagates.
					bean.setCalendarId(Long.parseLong(pro.getValue()));
				}
	            if ((pro = proList.getProperty("SUMMARY")) != null) {
	                bean.setWhat(pro.getValue());
	            }
	            if ((pro = proList.getProperty("LOCATION")) != null) {
	                bean.setWhere(pro.getValue());
	            }
	            // DTSTART and DTEND follow the same three cases as in parse.
	            if ((pro = proList.getProperty("DTSTART")) != null) {
	                if ((par = pro.getParameter("VALUE")) != null) {
	                    if (par.getValue().equals("DATE")) {
	                        bean.setTimeFrom(Convert.convertStringToCalendar(pro.getValue().split("T")[0]));
	                        bean.setAllDay(true);
	                    } else if (par.getValue().equals("DATE-TIME")) {
	                        if (pro.getValue().endsWith("Z")) {
								bean.setTimeFrom(Convert.convertStringToCalendar(pro.getValue().split("Z")[0]));
	                            bean.setAllDay(false);
	                        } else {
	                            DateTime dt = new DateTime(pro.getValue(), tz);
	                            dt.setUtc(true);
	                            bean.setTimeFrom(Convert.convertStringToCalendar(dt.toString().split("Z")[0]));
	                            bean.setAllDay(false);
	                        }
	                    }
	                } else {
	                    if (pro.getValue().endsWith("Z")) {
							bean.setTimeFrom(Convert.convertStringToCalendar(pro.getValue().split("Z")[0]));
	                        bean.setAllDay(false);
	                    } else {
	                        DateTime dt = new DateTime(pro.getValue(), tz);
	                        dt.setUtc(true);
	                        bean.setTimeFrom(Convert.convertStringToCalendar(dt.toString().split("Z")[0]));
	                        bean.setAllDay(false);
	                    }

	                }
	            }
				
				if((pro = proList.getProperty("DTEND")) != null){
	                if ((par = pro.getParameter("VALUE")) != null) {
	                    if (par.getValue().equals("DATE")) {
	                        bean.setTimeTo(Convert.convertStringToCalendar(pro.getValue().split("T")[0]));
	                        bean.setAllDay(true);
	                    } else if (par.getValue().equals("DATE-TIME")) {
	                        if (pro.getValue().endsWith("Z")) {
	                            bean.setTimeTo(Convert.convertStringToCalendar(pro.getValue().split("Z")[0]));
	                            bean.setAllDay(false);
	                        } else {
	                            DateTime dt = new DateTime(pro.getValue(), tz);
	                            dt.setUtc(true);
	                            bean.setTimeTo(Convert.convertStringToCalendar(dt.toString().split("Z")[0]));
	                            bean.setAllDay(false);
	                        }
	                    }
	                } else {
	                    if (pro.getValue().endsWith("Z")) {
	                        bean.setTimeTo(Convert.convertStringToCalendar(pro.getValue().split("Z")[0]));
	                        bean.setAllDay(false);
	                    } else {
	                        DateTime dt = new DateTime(pro.getValue(), tz);
	                        dt.setUtc(true);
	                        bean.setTimeTo(Convert.convertStringToCalendar(dt.toString().split("Z")[0]));
	                        bean.setAllDay(false);
	                    }
	                }                	
	            }

	            String attend = "";
	            while ((pro = proList.getProperty("ATTENDEE")) != null) {
	                proList.remove(pro);
	                if ((pro.getValue() == null) || (pro.getValue().equals(""))) {
	                    continue;
	                } else {
	                    cn = (Cn) pro.getParameter("CN");
	                    if (cn != null) {
	                        attend = attend.concat("\"" + cn.getValue() + "\"");
	                    }
	                    if (pro.getValue().startsWith("mailto:")) {
	                        attend = attend.concat(("<" + pro.getValue().substring(7) + ">") + ", ");
	                    }
	                }
	            }
	            if (attend.endsWith(", ")) {
	                attend = attend.substring(0, attend.lastIndexOf(", "));
	            }
	            bean.setGuests(attend);
	            // getRepetition2PC reads the start time set by the DTSTART branch, so this step
	            // has to stay after it; the raw rule and its rendering in the configured language
	            // locale are both stored.
	            if ((pro = proList.getProperty("RRULE")) != null) {
					String str = cutil.getRepetition2PC(
								bean.getTimeFrom().getTimeInMillis(),
								pro.getValue(),
								ConfigFile.getLangLocale());
					
		            bean.setOriginRepetition(pro.getValue());
					bean.setRepetition(str);
	            }

	            if ((pro = proList.getProperty("CREATED")) != null) {
	                if (pro.getValue().endsWith("Z")) {
	                    bean.setCreateTime(Convert.convertStringToLong(pro.getValue().split("Z")[0]));
	                } else {
	                    DateTime dt = new DateTime(pro.getValue(), tz);
	                    dt.setUtc(true);
	                    bean.setCreateTime(Convert.convertStringToLong(dt.toString().split("Z")[0]));
	                }
	                
	            }
	            // Unlike parse, the property's own time is stored, normalised to UTC milliseconds
	            // the same way as CREATED.
	            if ((pro = proList.getProperty("LAST-MODIFIED")) != null) {
	                if (pro.getValue().endsWith("Z")) {
	                    bean.setLastModify(Convert.convertStringToLong(pro.getValue().split("Z")[0]));
	                } else {
	                    DateTime dt = new DateTime(pro.getValue(), tz);
	                    dt.setUtc(true);
	                    bean.setLastModify(Convert.convertStringToLong(dt.toString().split("Z")[0]));
	                }
	            }
	            if ((pro = proList.getProperty("DESCRIPTION")) != null) {
	                bean.setDescription(pro.getValue());
	            }
	            if ((pro = proList.getProperty("ORGANIZER")) != null) {
	                cn = (Cn) pro.getParameter("CN");
	                if (cn != null) {
	                    bean.setCalendarOwner("\"" + cn.getValue() + "\"<"
	                            + pro.getValue() + ">");
	                }
	                else {
	                    bean.setCalendarOwner(pro.getValue());
	                }
	            }

	            ComponentList comlist = component.getAlarms();
	            
	            if(comlist.size()==0){
	                bean.setOriginReminder("10");
	            }                

	            java.util.Iterator iterator = comlist.iterator();
	            while (iterator.hasNext()) {
	                VAlarm vAlarm = (VAlarm) iterator.next();
	                if ((pro = vAlarm.getTrigger()) != null) {
	                    // Cutting at the first P drops any sign or other prefix: -PT30M becomes
	                    // PT30M, 30 minutes.
	                    Dur dur = new Dur(pro.getValue().substring(pro.getValue().indexOf("P")));
						String remin= dur.getMinutes() + dur.getHours() * 60 + dur.getDays() * 60 * 24 + dur.getWeeks() * 7 * 24 * 60+"";
	                    bean.setOriginReminder(remin);
						// The same minute string is kept raw and also turned into display text by
						// CalUtil; the last alarm with a trigger wins.
						bean.setReminds(cutil.getReminderMinutesToDisplay(remin));
	                }
	            }

	            alEvent.add(bean);
	            bean = null;
	        }
	        fin.close();

	        return alEvent;	    	
	    } catch (IOException ex) {
	        MyLogger.log(Level.SEVERE, "ParseCal.java: backupParse() IOException:" + ex.getMessage());
	    } catch (ParserException ex) {
	        MyLogger.log(Level.SEVERE, "ParseCal.java: backupParse() ParserException:" + ex.getMessage());
	    } catch (ParseException ex) {
	        MyLogger.log(Level.SEVERE, "ParseCal.java: backupParse() ParseException:" + ex.getMessage());
	    }
        return null;
    }
    
    /**
     * True only when the file exists, has a readable first line, parses as iCalendar and contains
     * at least one VEVENT. It performs the same in-place BEGIN repair as parse, so checking a file
     * also modifies it. IO and parser errors give false; other exceptions reach the caller.
     */
    public static boolean isCorrect(final String ics){
    	FileReader fin = null;
    	RandomAccessFile rf = null;
    	try {
    		File f = new File(ics);
    		if (!(f.exists() && f.isFile())) {
    			return false;
    		}
    		
    		rf = new RandomAccessFile(ics, "rw");
    		// Blank out any bytes in front of "BEGIN" on the first line
    		String tempStr=rf.readLine();
    		// readLine returns null at end of file, so an empty file is rejected here.
    		if(tempStr==null){
    			return false;
    		}
    		if(!tempStr.startsWith("BEGIN")){
    			int offset=tempStr.indexOf("BEGIN");
    			rf.seek(0);
            	for(int i=0;i<offset;i++){
            		rf.writeByte(0x00);
            	}    			
    		}
    		
    		// rf stays open while ical4j reads; both handles are closed in the finally block.
    		fin = new FileReader(ics);
    		
    		final CalendarBuilder builder = new CalendarBuilder();
    		
			Calendar calendar =builder.build(fin);
    		
    		ComponentList list = calendar.getComponents("VEVENT");
    		// A calendar that parses but has no VEVENT is rejected.
    		if(null == list ||list.size() == 0){
    			return false;
    		}
    		
    		return true;
    		
    		
    	} catch (IOException ex) {
    		MyLogger.log(Level.INFO, "ParseCal.java: isCorrect IOException:" + ex.getMessage());
    	} catch (ParserException ex) {
    		MyLogger.log(Level.INFO, "ParseCal.java: isCorrect ParserException:" + ex.getMessage());
    	}finally{
    		try {
				if(fin!=null)
					fin.close();
				if(rf!=null)
					rf.close();
			} catch (IOException e) {
				MyLogger.log(Level.INFO, "ParseCal.java: isCorrect IOException:" + e.getMessage());
			}
    	}
    	
    	
    	return false;
    	}

}
