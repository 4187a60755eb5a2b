package com.fendefen.formation.helpers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Date and time arithmetic for the grids' date/time calculation cells. Date cells hold
 * "dd/MM/yyyy" and time cells "H:mm"; a calculation cell shows the span between two of them.
 */
public class DateTimeCalcHelper {

    private static final String DATE_FORMAT = "dd/MM/yyyy";
    private static final String TIME_FORMAT = "H:mm";

    public DateTimeCalcHelper() {
    }

    /**
     * The span in milliseconds between two date cells; 0 while either is empty or unreadable.
     * The cells come in no fixed order, so the span is never negative.
     */
    public long calcDateDiff(String firstDate, String secondDate) {
        return calcDiff(DATE_FORMAT, firstDate, secondDate);
    }

    /**
     * The span in milliseconds between two time cells of the same day; 0 while either is empty
     * or unreadable.
     */
    public long calcTimeDiff(String firstTime, String secondTime) {
        return calcDiff(TIME_FORMAT, firstTime, secondTime);
    }

    /**
     * A date span as whole days, e.g. "1 day", "12 days".
     */
    public String convertToDateString(long millis) {
        // Truncates: 47 hours is "1 day".
        long days = TimeUnit.MILLISECONDS.toDays(millis);
        return days + (days == 1 ? " day" : " days");
    }

    /**
     * A time span in the time cells' own form, hours and minutes: 8h30 is "8:30"; hours go past 24.
     */
    public String convertToTimeString(long millis) {
        long hours = TimeUnit.MILLISECONDS.toHours(millis);
        // For example, 30,600,000 ms is 8 hours, and 510 − 480 gives 30 minutes, so the result is
        // "8:30".
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(hours);
        return String.format(Locale.getDefault(), "%d:%02d", hours, minutes);
    }

    /**
     * A date span in the column's output unit: "weeks", "months", "years", else days.
     */
    public int getDateValueInFormat(String format, long millis) {
        long days = TimeUnit.MILLISECONDS.toDays(millis);
        if (format == null) {
            return (int) days;
        }
        switch (format) {
            case "weeks":
                // Whole units, truncated: 13 days is 1 week.
                return (int) (days / 7);
            case "months":
                // 30.4375 is 365.25 / 12, the average month. So 61 days is 2 months, while 730
                // days is only 1 year (730 / 365.25 ≈ 1.9986).
                return (int) (days / 30.4375);
            case "years":
                return (int) (days / 365.25);
            default:
                return (int) days;
        }
    }

    /**
     * A time span in the column's output unit: "hours", "minutes" or "seconds" (GridRow.isTime),
     * else minutes.
     */
    public long getTimeValueInFormat(String format, long millis) {
        if (format == null) {
            return TimeUnit.MILLISECONDS.toMinutes(millis);
        }
        switch (format) {
            case "hours":
                return TimeUnit.MILLISECONDS.toHours(millis);
            case "seconds":
                return TimeUnit.MILLISECONDS.toSeconds(millis);
            default:
                return TimeUnit.MILLISECONDS.toMinutes(millis);
        }
    }

    private long calcDiff(String pattern, String first, String second) {
        Date firstValue = parse(pattern, first);
        Date secondValue = parse(pattern, second);
        if (firstValue == null || secondValue == null) {
            return 0;
        }
        // The absolute value, because either cell may hold the earlier value.
        return Math.abs(secondValue.getTime() - firstValue.getTime());
    }

    private Date parse(String pattern, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        // A new instance on each call, since SimpleDateFormat keeps mutable state.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        // UTC has no daylight-saving jumps, so a day is always 24 hours
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Strict parsing: "31/02/2020" or "25:00" gives null and a span of 0, instead of rolling
        // over. Times parse onto the same day, so 23:00 to 01:00 is 22 hours, not 2.
        format.setLenient(false);
        try {
            return format.parse(value);
        } catch (ParseException e) {
            return null;
        }
    }
}
