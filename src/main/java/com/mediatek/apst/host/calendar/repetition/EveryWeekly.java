/*
 * Expands an event's weekly recurrence rule into the set of event beans to show in a day, week or
 * month view around a given date. The single method parses the event's stored RRULE with ical4j
 * and reads its frequency, week start, BYDAY list, interval and UNTIL value. It then picks one of
 * four branches, according to whether CalUtil.isAWeekNum accepts the BYDAY text and whether UNTIL
 * is set. Each branch works out a range of day offsets for the requested view using DateUtil and a
 * CalUtil taken from the Session, and asks CalUtil for one bean per offset. The bounded branches
 * stop adding beans at the UNTIL day, and the HashSet merges equal beans.
 */
package com.mediatek.apst.host.calendar.repetition;

import com.mediatek.apst.host.calendar.framework.Session;
import net.fortuna.ical4j.model.property.RRule;
import com.mediatek.apst.host.calendar.model.EventViewBean;
import com.mediatek.apst.host.calendar.util.CalUtil;
import com.mediatek.apst.host.calendar.util.DateInterval;
import com.mediatek.apst.host.calendar.util.DateUtil;
import com.mediatek.apst.host.util.log.MyLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.TimeZone;
import java.util.logging.Level;

/**
 * Has no fields: all working state lives in locals of getRepetitionList, and the CalUtil helper is
 * fetched from the Session on every call.
 */
public class EveryWeekly {

	/**
	 * viewName must be exactly "Day View", "Week View" or "Month View"; any other name leaves the
	 * set empty. An unparsable RRULE is logged and gives an empty set, but an unparsable UNTIL
	 * value escapes as a ParseException through the throws clause.
	 */
	public HashSet<EventViewBean> getRepetitionList(EventViewBean event,
			String viewName, DateInterval newDate) throws Exception {
		HashSet<EventViewBean> repetitionList = new HashSet<EventViewBean>();
		// Expects the session to hold a CalUtil under "calUtil". Every branch condition consults
		// it once the rule is weekly.
		CalUtil util = (CalUtil) Session.getAttribute("calUtil");

		RRule rrule = null;
		try {
			// The event's stored repetition text is taken as the RRULE value. A ParseException
			// here is the only failure this method catches.
			rrule = new RRule(event.getDetails().getOriginRepetition());
		} catch (ParseException e1) {
			MyLogger
					.log(
							Level.SEVERE,
							"[EveryWeekly:getRepetitionList] Parse rrule string error. RRule string : "
									+ event.getDetails().getOriginRepetition());
			return repetitionList;
		}

		String FREQ = rrule.getRecur().getFrequency();
		String WKST = rrule.getRecur().getWeekStartDay();
		// A missing week start becomes the empty string so the equals checks need no null guard.
		// With no WKST, only a positive interval lets a branch run.
		WKST = WKST == null ? "" : WKST;
		StringBuffer BYDAY = new StringBuffer();

		// With no day list, BYDAY stays empty, and that empty text is what isAWeekNum and the
		// comma split below receive.
		if (rrule.getRecur().getDayList() != null) {
			BYDAY.append(rrule.getRecur().getDayList().toString());
		}
		StringBuffer BYMONTHDAY = new StringBuffer();
		if (rrule.getRecur().getMonthDayList() != null) {
			BYMONTHDAY.append(rrule.getRecur().getMonthDayList().toString());
		}
		StringBuffer UNTIL = new StringBuffer();
		if (rrule.getRecur().getUntil() != null) {
			// UNTIL holds ical4j's text form of the end date. Whether it is empty is what
			// separates the open-ended branches from the bounded ones.
			UNTIL.append(rrule.getRecur().getUntil());
		}

		int interval = rrule.getRecur().getInterval();
		// Whole days the event spans, measured from its start day to its end day with times
		// dropped, so a same-day event gives 0. A multi-day event adds this many extra offsets to
		// the loops and moves the UNTIL bound.
		int crossDayNum = DateUtil.getDateDiff(DateUtil.round2Day(event
				.getEnd()), DateUtil.round2Day(event.getStart()));
		// A rule that is not WEEKLY, or that has neither WKST=SU nor a positive interval, matches
		// none of the four branches and gets an empty set.
		if (FREQ.equals("WEEKLY") && (WKST.equals("SU") | interval > 0)
				&& !util.isAWeekNum(BYDAY.toString()) && UNTIL.toString().equals("")) {
			String[] strList = null;
			// A list such as MO,WE,FR becomes three entries. A single day, or an empty list,
			// becomes a one-element array.
			if (BYDAY.toString().indexOf(",") != -1) {
				strList = BYDAY.toString().split(",");
			} else {
				strList = new String[1];
				strList[0] = BYDAY.toString();
			}
			if (viewName.equals("Day View")) {
				// diffNum is CalUtil's day offset from the event start to the viewed day. For a
				// one-day event it is the only offset used.
				int diffNum = util.computerEndDate(event.getStart(), viewName,
						newDate);
				if (crossDayNum > 0) {
					// A multi-day event can cover the viewed day from an earlier start, so every
					// offset from 1 through diffNum+crossDayNum is tried. For example, diffNum 4
					// and crossDayNum 2 give offsets 1 to 6.
					for (int i = 1, j = diffNum + crossDayNum; i <= j; i++) {
						repetitionList.add(util.changeWorkDayEvent(event, i,
								strList));
					}
				} else {
					repetitionList.add(util.changeWorkDayEvent(event, diffNum,
							strList));
				}

			} else if (viewName.equals("Week View")) {
				DateInterval nowDate = new DateInterval(event.getStart(), event
						.getEnd());
				// The view range runs from the start of the week containing newDate to that week's
				// last day.
				Date newStart = DateUtil.getStartOfWeek(newDate.getStartDate());
				Date newEnd = DateUtil.getLastDayOfWeek(DateUtil
						.round2Day(newDate.getStartDate()));
				DateInterval newTmpDate = new DateInterval(newStart, newEnd);

				Calendar cal = Calendar.getInstance();
				cal.setTime(event.getStart());
				// If the event itself does not touch the viewed week, counting starts from the
				// week start instead of the event start.
				if (!newTmpDate.overlap(nowDate)) {
					cal.setTime(newTmpDate.getStartDate());
				}
				int oldNum = DateUtil.getDateDiff(cal.getTime(),
						event.getEnd());
				// oldNum is the first offset tried: the day gap from the counting base to the
				// event end, raised to 1 when zero or negative.
				oldNum = oldNum > 0 ? oldNum : 1;
				int diffNum = util.computerEndDate(cal.getTime(), viewName,
						newDate);
				diffNum += crossDayNum;
				// The bound is inclusive, so diffNum+1 offsets are tried. For example, oldNum 1
				// and diffNum 6 give offsets 1 through 7.
				for (int i = oldNum; i <= diffNum + oldNum; i++) {

					repetitionList.add(util.changeWorkDayEvent(event, i,
							strList));
				}
				// Clearing these locals does not change the returned set.
				nowDate = null;
				newStart = null;
				newEnd = null;
				newTmpDate = null;
				cal = null;
			} else if (viewName.equals("Month View")) {
				DateInterval nowDate = new DateInterval(event.getStart(), event
						.getEnd());
				// Same scheme as the week case, with the range widened to the month containing
				// newDate.
				Date newStart = DateUtil.getFirstOfMonth(newDate.getStartDate());
				Date newEnd = DateUtil.getLastDayOfMonth(DateUtil
						.round2Day(newDate.getStartDate()));
				DateInterval newTmpDate = new DateInterval(newStart, newEnd);

				Calendar cal = Calendar.getInstance();
				cal.setTime(event.getStart());
				if (!newTmpDate.overlap(nowDate)) {
					cal.setTime(newTmpDate.getStartDate());
				}
				int oldNum = DateUtil.getDateDiff(cal.getTime(),
						event.getEnd());
				oldNum = oldNum > 0 ? oldNum : 1;
				int diffNum = util.computerEndDate(cal.getTime(), viewName,
						newDate);
				diffNum += crossDayNum;
				for (int i = oldNum; i <= diffNum + oldNum; i++) {

					repetitionList.add(util.changeWorkDayEvent(event, i,
							strList));
				}
				nowDate = null;
				newStart = null;
				newEnd = null;
				newTmpDate = null;
				cal = null;
			}
			strList = null;
		} else if (FREQ.equals("WEEKLY") && (WKST.equals("SU") | interval > 0)
				&& !util.isAWeekNum(BYDAY.toString()) && !UNTIL.toString().equals("")) {
			String[] strList = null;
			if (BYDAY.toString().indexOf(",") != -1) {
				strList = BYDAY.toString().split(",");
			} else {
				strList = new String[1];
				strList[0] = BYDAY.toString();
			}
			// UNTIL is read as UTC, as a date-time or, without the 'T' time part, as a plain date.
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					UNTIL.indexOf("T") < 0 ? "yyyyMMdd" : "yyyyMMdd'T'HHmmss");
			dateFormat.setTimeZone(TimeZone.getTimeZone("GMT0"));
			// A value matching neither pattern makes parse throw, and the exception leaves this
			// method uncaught.
			Date end = dateFormat.parse(UNTIL.toString());

			if (crossDayNum > 0) {
				// For a multi-day event the bound moves crossDayNum days through getDiffDay. The
				// Day View comparison below offsets by the same amount in the other direction.
				end = DateUtil.getDiffDay(end, crossDayNum);
			}
			if (viewName.equals("Day View")) {

				int allDays = DateUtil.getDateDiff(end, DateUtil
						.round2Day(newDate.getStartDate()));
				// The Day View adds anything only when getDateDiff reports a positive gap between
				// the bound and the viewed day.
				if (allDays > 0) {
					int diffNum = util.computerEndDate(event.getStart(),
							viewName, newDate);
					if (crossDayNum > 0) {
						for (int i = 1, j = diffNum + crossDayNum; i <= j; i++) {
							EventViewBean eventBean = util.changeWorkDayEvent(
									event, i, strList);
							if (eventBean != null) {
								// Offsetting by -crossDayNum takes back the shift applied to end.
								// The loop therefore stops at the first bean starting on the UNTIL
								// day itself, which is not added, and null beans are skipped.
								if (DateUtil.round2Day(eventBean.getStart())
										.getTime() == DateUtil.getDiffDay(
										DateUtil.round2Day(end), -crossDayNum)
										.getTime()) {
									eventBean = null;
									break;
								}

								repetitionList.add(eventBean);
							}
							eventBean = null;
						}
					} else {
						repetitionList.add(util.changeWorkDayEvent(event,
								diffNum, strList));
					}
				}
			} else if (viewName.equals("Week View")) {
				DateInterval nowDate = new DateInterval(event.getStart(), event
						.getEnd());
				Date newStart = DateUtil.getStartOfWeek(newDate.getStartDate());
				Date newEnd = DateUtil.getLastDayOfWeek(DateUtil
						.round2Day(newDate.getStartDate()));
				DateInterval newTmpDate = new DateInterval(newStart, newEnd);

				Calendar cal = Calendar.getInstance();
				cal.setTime(event.getStart());
				if (!newTmpDate.overlap(nowDate)) {
					cal.setTime(newTmpDate.getStartDate());
				}
				int oldNum = DateUtil.getDateDiff(cal.getTime(),
						event.getEnd());
				oldNum = oldNum > 0 ? oldNum : 1;
				int diffNum = util.computerEndDate(cal.getTime(), viewName,
						newDate);
				diffNum += crossDayNum;
				for (int i = oldNum; i <= diffNum + oldNum; i++) {

					// changeDailyEvent serves as a probe for offset i. The workday bean for that
					// offset is added only when the probe ends strictly before the bound.
					EventViewBean viewBean = util.changeDailyEvent(event, i);
					// Reaching the bound's day, or passing it, ends the loop, so no later offset
					// is examined.
					if (DateUtil.isSameDay(viewBean.getEnd(), end)) {
						viewBean = null;
						break;
					} else {
						if (viewBean.getEnd().getTime() < end.getTime()) {
							repetitionList.add(util.changeWorkDayEvent(event,
									i, strList));
						} else {
							viewBean = null;
							break;
						}
					}
					viewBean = null;
				}
				nowDate = null;
				newStart = null;
				newEnd = null;
				newTmpDate = null;
				cal = null;
			} else if (viewName.equals("Month View")) {
				DateInterval nowDate = new DateInterval(event.getStart(), event
						.getEnd());
				Date newStart = DateUtil.getFirstOfMonth(newDate.getStartDate());
				Date newEnd = DateUtil.getLastDayOfMonth(DateUtil
						.round2Day(newDate.getStartDate()));
				DateInterval newTmpDate = new DateInterval(newStart, newEnd);

				Calendar cal = Calendar.getInstance();
				cal.setTime(event.getStart());
				if (!newTmpDate.overlap(nowDate)) {
					cal.setTime(newTmpDate.getStartDate());
				}
				int oldNum = DateUtil.getDateDiff(cal.getTime(),
						event.getEnd());
				oldNum = oldNum > 0 ? oldNum : 1;
				// Here crossDayNum is added inline. The loop applies the same UNTIL cut-off as the
				// week case.
				int diffNum = util.computerEndDate(cal.getTime(), viewName,
						newDate)
						+ crossDayNum;
				for (int i = oldNum; i <= diffNum + oldNum; i++) {

					EventViewBean viewBean = util.changeDailyEvent(event, i);
					if (DateUtil.isSameDay(viewBean.getEnd(), end)) {
						viewBean = null;
						break;
					} else {
						if (viewBean.getEnd().getTime() < end.getTime()) {
							repetitionList.add(util.changeWorkDayEvent(event,
									i, strList));
						} else {
							viewBean = null;
							break;
						}
					}
					viewBean = null;
				}
				nowDate = null;
				newStart = null;
				newEnd = null;
				newTmpDate = null;
				cal = null;
			}
			strList = null;
			dateFormat = null;
			end = null;
		} else if (FREQ.equals("WEEKLY") && (WKST.equals("SU") | interval > 0)
				&& util.isAWeekNum(BYDAY.toString())
				&& UNTIL.toString().equals("")) {
			// In this branch isAWeekNum accepted BYDAY, so the whole BYDAY text goes to
			// changeWeekDayEvent instead of a split day list.
			if (viewName.equals("Day View")) {
				int diffNum = util.computerEndDate(event.getStart(), viewName,
						newDate);
				if (crossDayNum > 0) {
					for (int i = 1, j = diffNum + crossDayNum; i <= j; i++) {
						EventViewBean eventBean = util.changeWeekDayEvent(
								event, i, BYDAY.toString());

						// A null bean is not added.
						if (eventBean != null) {

							repetitionList.add(eventBean);
						}
						eventBean = null;
					}

				} else {
					repetitionList.add(util.changeWeekDayEvent(event, diffNum,
							BYDAY.toString()));
				}

			} else if (viewName.equals("Week View")) {
				DateInterval nowDate = new DateInterval(event.getStart(), event
						.getEnd());
				Date newStart = DateUtil.getStartOfWeek(newDate.getStartDate());
				Date newEnd = DateUtil.getLastDayOfWeek(DateUtil
						.round2Day(newDate.getStartDate()));
				DateInterval newTmpDate = new DateInterval(newStart, newEnd);

				Calendar cal = Calendar.getInstance();
				cal.setTime(event.getStart());
				if (!newTmpDate.overlap(nowDate)) {
					cal.setTime(newTmpDate.getStartDate());
				}
				int oldNum = DateUtil.getDateDiff(cal.getTime(),
						event.getEnd());
				oldNum = oldNum > 0 ? oldNum : 1;
				int diffNum = util.computerEndDate(cal.getTime(), viewName,
						newDate);
				diffNum += crossDayNum;

				// Same inclusive offset range as the day-list week case, oldNum through
				// diffNum+oldNum.
				for (int i = oldNum; i <= diffNum + oldNum; i++) {

					repetitionList.add(util.changeWeekDayEvent(event, i,
							BYDAY.toString()));
				}
				nowDate = null;
				newStart = null;
				newEnd = null;
				newTmpDate = null;
				cal = null;
			} else if (viewName.equals("Month View")) {
				DateInterval nowDate = new DateInterval(event.getStart(), event
						.getEnd());
				Date newStart = DateUtil.getFirstOfMonth(newDate.getStartDate());
				Date newEnd = DateUtil.getLastDayOfMonth(DateUtil
						.round2Day(newDate.getStartDate()));
				DateInterval newTmpDate = new DateInterval(newStart, newEnd);

				Calendar cal = Calendar.getInstance();
				cal.setTime(event.getStart());
				if (!newTmpDate.overlap(nowDate)) {
					cal.setTime(newTmpDate.getStartDate());
				}
				int oldNum = DateUtil.getDateDiff(cal.getTime(),
						event.getEnd());
				oldNum = oldNum > 0 ? oldNum : 1;
				int diffNum = util.computerEndDate(cal.getTime(), viewName,
						newDate)
						+ crossDayNum;
				for (int i = oldNum; i <= diffNum + oldNum; i++) {

					repetitionList.add(util.changeWeekDayEvent(event, i,
							BYDAY.toString()));
				}
				nowDate = null;
				newStart = null;
				newEnd = null;
				newTmpDate = null;
				cal = null;
			}
		} else if (FREQ.equals("WEEKLY") && (WKST.equals("SU") | interval > 0)
				&& util.isAWeekNum(BYDAY.toString())
				&& !UNTIL.toString().equals("")) {
			// Bounded counterpart of the previous branch: UNTIL is parsed and shifted exactly as
			// in the day-list bounded branch.
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					UNTIL.indexOf("T") < 0 ? "yyyyMMdd" : "yyyyMMdd'T'HHmmss");
			dateFormat.setTimeZone(TimeZone.getTimeZone("GMT0"));
			// UNTIL is parsed as UTC with the same patterns as the BYDAY-list branch.
			Date end = dateFormat.parse(UNTIL.toString());
			if (crossDayNum > 0) {
				end = DateUtil.getDiffDay(end, crossDayNum);
			}

			if (viewName.equals("Day View")) {

				int allDays = DateUtil.getDateDiff(end, DateUtil
						.round2Day(newDate.getStartDate()));
				if (allDays > 0) {
					int diffNum = util.computerEndDate(event.getStart(),
							viewName, newDate);

					if (crossDayNum > 0) {
						for (int i = 1, j = diffNum + crossDayNum; i <= j; i++) {
							EventViewBean eventBean = util.changeWeekDayEvent(
									event, i, BYDAY.toString());
							if (eventBean != null) {
								// As above, the loop ends at the first bean starting on the
								// unshifted UNTIL day.
								if (DateUtil.round2Day(eventBean.getStart())
										.getTime() == DateUtil.getDiffDay(
										DateUtil.round2Day(end), -crossDayNum)
										.getTime()) {
									eventBean = null;
									break;
								}

								repetitionList.add(eventBean);
							}
							eventBean = null;
						}
					}
					// This call sits outside the crossDayNum test, so the diffNum bean is also
					// added after the loop, including when the loop stopped at the UNTIL day.
					repetitionList.add(util.changeWeekDayEvent(event, diffNum,
							BYDAY.toString()));
				}
			} else if (viewName.equals("Week View")) {
				DateInterval nowDate = new DateInterval(event.getStart(), event
						.getEnd());
				Date newStart = DateUtil.getStartOfWeek(newDate.getStartDate());
				Date newEnd = DateUtil.getLastDayOfWeek(DateUtil
						.round2Day(newDate.getStartDate()));
				DateInterval newTmpDate = new DateInterval(newStart, newEnd);

				Calendar cal = Calendar.getInstance();
				cal.setTime(event.getStart());
				if (!newTmpDate.overlap(nowDate)) {
					cal.setTime(newTmpDate.getStartDate());
				}
				int oldNum = DateUtil.getDateDiff(cal.getTime(),
						event.getEnd());
				oldNum = oldNum > 0 ? oldNum : 1;
				int diffNum = util.computerEndDate(cal.getTime(), viewName,
						newDate);
				diffNum += crossDayNum;

				for (int i = oldNum; i <= diffNum + oldNum; i++) {

					// Same probe-and-cut-off as the day-list bounded week case, with beans built
					// by changeWeekDayEvent.
					EventViewBean viewBean = util.changeDailyEvent(event, i);
					if (DateUtil.isSameDay(viewBean.getEnd(), end)) {
						viewBean = null;
						break;
					} else {
						if (viewBean.getEnd().getTime() < end.getTime()) {
							repetitionList.add(util.changeWeekDayEvent(event,
									i, BYDAY.toString()));
						} else {
							break;
						}
					}
					viewBean = null;
				}
				nowDate = null;
				newStart = null;
				newEnd = null;
				newTmpDate = null;
				cal = null;

			} else if (viewName.equals("Month View")) {
				DateInterval nowDate = new DateInterval(event.getStart(), event
						.getEnd());
				Date newStart = DateUtil.getFirstOfMonth(newDate.getStartDate());
				Date newEnd = DateUtil.getLastDayOfMonth(DateUtil
						.round2Day(newDate.getStartDate()));
				DateInterval newTmpDate = new DateInterval(newStart, newEnd);

				Calendar cal = Calendar.getInstance();
				cal.setTime(event.getStart());
				if (!newTmpDate.overlap(nowDate)) {
					cal.setTime(newTmpDate.getStartDate());
				}
				int oldNum = DateUtil.getDateDiff(cal.getTime(),
						event.getEnd());
				oldNum = oldNum > 0 ? oldNum : 1;
				int diffNum = util.computerEndDate(cal.getTime(), viewName,
						newDate)
						+ crossDayNum;
				for (int i = oldNum; i <= diffNum + oldNum; i++) {

					// Month counterpart of the probe loop above, using the month-wide offset
					// range.
					EventViewBean viewBean = util.changeDailyEvent(event, i);
					if (DateUtil.isSameDay(viewBean.getEnd(), end)) {
						viewBean = null;
						break;
					} else {
						if (viewBean.getEnd().getTime() < end.getTime()) {
							repetitionList.add(util.changeWeekDayEvent(event,
									i, BYDAY.toString()));
						} else {
							viewBean = null;
							break;
						}
					}
					viewBean = null;
				}
				nowDate = null;
				newStart = null;
				newEnd = null;
				newTmpDate = null;
				cal = null;
			}
			// Clearing the formatter and the bound has no effect on the result.
			dateFormat = null;
			end = null;
		}

		/* {@link CalUtil} object. */
		util = null;
		/* {@link RRule} object. */
		rrule = null;
		/* Frequency. */
		FREQ = null;
		/* Week start day. */
		WKST = null;
		/* The until date of repetition. */
		UNTIL = null;
		/* Day of week. */
		BYDAY = null;
		/* Month day of month. */
		BYMONTHDAY = null;
		// Empty when the RRULE failed to parse, no branch matched or the view name was not
		// recognised. Otherwise it holds the beans from the chosen branch, with equal ones merged.
		return repetitionList;

	}
}
