/*
 * Static helpers that read the device clock or parse date and time text with SimpleDateFormat and
 * write it back out in another pattern. The class has no fields, and every method builds its own
 * formatters on each call, so calls share no state and can run in any order. No formatter sets a
 * time zone, so every parse and format uses the device default zone. Most methods use Locale.US,
 * but a few take the default locale. Most turn a parse failure into a fixed result such as
 * "Error", "N / A", "N/A", "", null, 0 or false, while dateInWords, dateInWordsMonth and
 * timeInWords pass the ParseException up to the caller.
 */
package com.renbedor.android.util;

import android.util.Log;
import android.util.Pair;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

public class DateTimeUtils {

    /**
     * Formats the current instant as a 24-hour clock string, for example 14:05:09 for five past
     * two in the afternoon.
     */
    public static String getTime() {

        Calendar today = Calendar.getInstance(Locale.US);
        SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss", Locale.US);
        return time.format(today.getTimeInMillis());

    }

    public static String getDate() {
        Calendar today = Calendar.getInstance(Locale.US);
        SimpleDateFormat toDay = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return toDay.format(today.getTimeInMillis());
    }

    public static String getDay() {
        Calendar today = Calendar.getInstance(Locale.US);
        SimpleDateFormat toDay = new SimpleDateFormat("dd", Locale.US);
        return toDay.format(today.getTimeInMillis());
    }

    public static String getDateTime() {
        Calendar today = Calendar.getInstance(Locale.US);
        SimpleDateFormat toDay = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        return toDay.format(today.getTimeInMillis());
    }

    /**
     * Calendar.MONTH counts from 0, so adding one gives the usual 1 to 12 numbering.
     */
    public static int getMonthNumber() {
        Calendar calendar = Calendar.getInstance(Locale.US);
        return calendar.get(Calendar.MONTH) + 1;
    }

    /**
     * Returns 0 when the text is null or does not parse, because dateStringToDateObject gives null
     * in both cases.
     */
    public static int getMonthNumber(String currentDate) {
        Calendar calendar = Calendar.getInstance(Locale.US);
        Date date = dateStringToDateObject(currentDate);
        if (date == null) return 0;
        calendar.setTime(date);
        return calendar.get(Calendar.MONTH) + 1;
    }

    /**
     * Writes the full English month name with a zero-padded day, such as "March 05, yyyy". This
     * differs from formatDateToLongStyle, which drops the leading zero.
     */
    public static String getDateReadable() {

        Calendar today = Calendar.getInstance(Locale.US);
        SimpleDateFormat toDay = new SimpleDateFormat("MMMM dd, yyyy", Locale.US);
        return toDay.format(today.getTimeInMillis());
    }

    public static String parseDate(Date date) {
        SimpleDateFormat parseDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return parseDate.format(date);
    }

    public static String parseDateTime(Date date) {
        SimpleDateFormat parseDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        return parseDate.format(date);
    }

    public static String parseMonthAndYear(Date date) {
        SimpleDateFormat parseDate = new SimpleDateFormat("yyyy-MM", Locale.US);
        return parseDate.format(date);
    }

    public static String parseMonthAndYearReadable(Date date) {
        SimpleDateFormat parseDate = new SimpleDateFormat("MMMM yyyy", Locale.US);
        return parseDate.format(date);
    }

    /**
     * Every exception is caught, so a null or malformed input gives an empty string and never an
     * exception.
     */
    public static String formatDateToLongStyle(String date) {
        try {
            SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            SimpleDateFormat output = new SimpleDateFormat("MMMM d, yyyy", Locale.US);
            return output.format(input.parse(date));
        } catch (Exception pe) {
            return "";
        }
    }

    /**
     * Turns an ISO-style "yyyy-MM-ddTHH:mm:ss" prefix into "yyyy-MM-dd HH:mm:ss" and drops any
     * fraction or offset after the nineteenth character. Input shorter than 19 characters, or
     * null, gives "Error".
     */
    public static String removedTDateTime(String dateTime) {
        if (dateTime != null && dateTime.length() >= 19) {
            // Every 'T' is replaced, not just the separator, but only the first 19 characters are
            // kept, so only the separator position matters for a well-formed timestamp.
            return dateTime.replace('T', ' ').substring(0, 19);
        } else {
            return "Error";
        }
    }

    /**
     * Keeps only the first ten characters, the yyyy-MM-dd part, without checking their content.
     */
    public static String removedTDateTimeGetYmd(String dateTime) {
        if (dateTime != null && dateTime.length() >= 10) {
            return dateTime.substring(0, 10);
        } else {
            return "Error";
        }
    }

    /**
     * Reverses getDateReadable: it reads "MMMM dd, yyyy" text and writes yyyy-MM-dd. Any
     * exception, including one from null input, gives "Error".
     */
    public static String getDate(String dateTime) {
        SimpleDateFormat input = new SimpleDateFormat("MMMM dd, yyyy", Locale.US);
        SimpleDateFormat output = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            Date dob = input.parse(dateTime);
            return output.format(dob);
        } catch (Exception e) {
            e.printStackTrace();
            return "Error";
        }
    }

    public static String removedTDateTimeGetYmdV2(String dateTime) {
        // The pattern letter Z parses offsets written as +hhmm, so this regex removes the colon
        // from a trailing offset, turning "+05:30" into "+0530". Input with no trailing numeric
        // offset then fails to parse and gives "Error".
        dateTime = dateTime.replaceAll("([+-]\\d\\d):(\\d\\d)$", "$1$2");
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        // The parsed instant is written in the device zone, so the date can differ from the one in
        // the input. For example, 23:30 at +00:00 becomes the next day on a device eight hours
        // ahead.
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            Date date = inputFormat.parse(dateTime);
            if (date != null) {
                return outputFormat.format(date);
            } else {
                return "Error";
            }
        } catch (Exception e) {
            return "Error";
        }
    }

    /**
     * Only the 'T' form is accepted here. Seconds are required, and anything after them, such as a
     * fraction, is ignored by the parse.
     */
    public static String removedTDateTimeGetHms(String dateTime) {
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        SimpleDateFormat output = new SimpleDateFormat("HH:mm:ss", Locale.US);
        try {
            Date dob = input.parse(dateTime);
            return output.format(dob);
        } catch (ParseException e) {
            e.printStackTrace();
            return "Error";
        }
    }


    /**
     * Picks the parser by the presence of a 'T', so both "yyyy-MM-dd HH:mm:ss" and
     * "yyyy-MM-ddTHH:mm:ss" yield the HH:mm:ss part.
     */
    public static String removedDateTimeGetHms(String dateTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("HH:mm:ss", Locale.US);
        Date date;
        try {
            if (dateTime.contains("T")) {
                date = simpleDateFormat2.parse(dateTime);
            } else {
                date = simpleDateFormat.parse(dateTime);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return "Error";
        }
        return simpleDateFormat3.format(date);
    }

    /**
     * Performs the same conversion as getDate(String), but it catches only ParseException, so a
     * null argument is not turned into "Error".
     */
    public static String readableToyyyyMMdd(String readableDate) {
        SimpleDateFormat input = new SimpleDateFormat("MMMM dd, yyyy", Locale.US);
        SimpleDateFormat output = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date date;
        try {
            date = input.parse(readableDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return "Error";
        }
        return output.format(date);
    }

    public static String currentDateTimeFormat() {
        Date myDate = new Date(System.currentTimeMillis());
        SimpleDateFormat mFormat = new SimpleDateFormat("MMMM d, yyyy HH:mm:ss", Locale.US);
        return mFormat.format(myDate);
    }

    public static String currentDateFormat() {
        Date myDate = new Date(System.currentTimeMillis());
        SimpleDateFormat mFormat = new SimpleDateFormat("MMMM d, yyyy", Locale.US);
        return mFormat.format(myDate);
    }

    public static String currentDateForwardSlashFormat() {
        Date myDate = new Date(System.currentTimeMillis());
        SimpleDateFormat mFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        return mFormat.format(myDate);
    }

    /**
     * Produces a 17-digit sortable stamp with no separators, year first down to milliseconds.
     */
    public static String getDateTimeWithMilliSecondNoSpaceFormat() {
        Date myDate = new Date(System.currentTimeMillis());
        SimpleDateFormat mFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US);
        return mFormat.format(myDate);
    }

    public static String getDateTimeWithMilliSecondNoSpaceFormatNoSecond() {
        Date myDate = new Date(System.currentTimeMillis());
        SimpleDateFormat mFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US);
        String date = mFormat.format(myDate);
        // The first 12 characters are yyyyMMddHHmm and characters 12 and 13 are the seconds, so
        // cutting them out leaves yyyyMMddHHmm followed by SSS. A 17-character stamp becomes 15
        // characters.
        return date.substring(0, 12) + date.substring(14);
    }

    public static String getDateTimeNoSpaceFormat() {
        Date myDate = new Date(System.currentTimeMillis());
        SimpleDateFormat mFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        return mFormat.format(myDate);
    }

    public static String getDateNoSpaceFormat() {
        Date myDate = new Date(System.currentTimeMillis());
        SimpleDateFormat mFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
        return mFormat.format(myDate);
    }

    public static String getDateTimeWithUnderScoreMilliSecondFormat() {
        Date myDate = new Date(System.currentTimeMillis());
        SimpleDateFormat mFormat = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US);
        return mFormat.format(myDate);
    }

    /**
     * Converts 24-hour storage text to a 12-hour display. For example, 14:05:00 becomes "02:05 PM"
     * after the short month, day and year.
     */
    public static String dateStringToReadableForm(String dateInput) {
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        SimpleDateFormat output = new SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.US);
        Date date;
        try {
            date = input.parse(dateInput);
        } catch (ParseException e) {
            e.printStackTrace();
            return "Error";
        }
        return output.format(date);
    }

    public static String dateStringToReadableFormV4(String dateInput) {
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        SimpleDateFormat output = new SimpleDateFormat("MMMM dd, yyyy", Locale.US);
        Date date;
        try {
            date = input.parse(dateInput);
        } catch (ParseException e) {
            e.printStackTrace();
            return "Error";
        }
        return output.format(date);
    }

    /**
     * The input carries no time, so the output always ends in 00:00:00. When parsing,
     * SimpleDateFormat accepts both short and full month names for MMM.
     */
    public static String readableFormToDateString(String date) {
        SimpleDateFormat input = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
        SimpleDateFormat output = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date DateValue;
        try {
            DateValue = input.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "Error";
        }
        return output.format(DateValue);
    }

    /**
     * Returns null for null input and for text that does not start with a "yyyy-MM-dd HH:mm:ss"
     * value. DateFormat.parse may ignore trailing text after a match.
     */
    public static Date dateTimeStringToDateObject(String dateInput) {
        if (dateInput == null) return null;
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        try {
            return input.parse(dateInput);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A date parsed here is midnight at the start of that day in the device zone.
     * getMonthNumber(String) depends on the null result for bad input.
     */
    public static Date dateStringToDateObject(String dateInput) {
        if (dateInput == null) return null;
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            return input.parse(dateInput);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Adds the abbreviated English weekday in front of the short month, day and year. A parse
     * failure gives "N / A".
     */
    public static String dateStringToReadableFormV2(String dateInput) {
        Date date;
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat outputFormat = new SimpleDateFormat("EEE, MMM d, yyyy", Locale.US);
        try {
            date = inputFormat.parse(dateInput);
        } catch (ParseException e) {
            e.printStackTrace();
            return "N / A";
        }
        return outputFormat.format(date);
    }

    public static String dateStringToForwardSlashFormat(String dateInput) {
        Date date;
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat outputFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        try {
            date = inputFormat.parse(dateInput);
        } catch (ParseException e) {
            e.printStackTrace();
            return "N / A";
        }
        return outputFormat.format(date);
    }

    /**
     * The result is start minus end, so it is positive when startDate is later. For example, a
     * start two days after the end gives 2 and the reverse gives -2.
     */
    public static int dayBetweenTwoDate(String startDate, String endDate) {
        SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date d1;
        Date d2;
        try {
            // Null dates are routed into the same catch as parse failures, so every failure
            // returns 0. That 0 looks the same as two equal dates.
            if (endDate == null || startDate == null)
                throw new Exception("Ending date or beginning date is null");

            d1 = sdformat.parse(startDate);
            d2 = sdformat.parse(endDate);
            long diff = d1.getTime() - d2.getTime();
            // TimeUnit.DAYS.convert truncates toward zero, so a partial day is dropped. For
            // example, 36 hours of difference gives 1.
            long diffDays = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
            return (int) diffDays;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    public static String getDateTimeWithMilliSecondWithUnderscoreFormat() {
        Date myDate = new Date(System.currentTimeMillis());
        SimpleDateFormat mFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS", Locale.US);
        return mFormat.format(myDate);
    }

    public static String getDateTimeWithMilliSecond() {
        Date myDate = new Date(System.currentTimeMillis());
        SimpleDateFormat mFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US);
        return mFormat.format(myDate);
    }

    /**
     * Gives epoch milliseconds for local midnight of the date, or 0 for null or unparseable text.
     */
    public static long getDateAsLong(String dateString) {
        if (dateString == null) return 0;
        SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            Date d = mFormat.parse(dateString);
            assert d != null;
            return d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }

    }

    public static String getDateTimeUnderscoreOnDateTime() {
        Date myDate = new Date(System.currentTimeMillis());
        SimpleDateFormat mFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
        return mFormat.format(myDate);
    }

    /**
     * Both strings are formatted from one millisecond value, so index 0 ("yyyy-MM-dd HH:mm:ss")
     * and index 1 ("yyyyMMdd_HHmmss") always describe the same second.
     */
    public static String[] getDateTimeAndUnderscoreOnDateTime() {
        String[] dateTimes = new String[2];
        Calendar today = Calendar.getInstance(Locale.US);
        SimpleDateFormat toDay = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        String date;
        long time = today.getTimeInMillis();
        date = toDay.format(time);
        dateTimes[0] = date;
        Date myDate = new Date(time);
        SimpleDateFormat mFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
        dateTimes[1] = mFormat.format(myDate);
        return dateTimes;
    }

    /**
     * The formatter named output parses the full timestamp, and the one named input writes only
     * its yyyy-MM-dd part.
     */
    public static String timeStampToDate(String timeStamp) {
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat output = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date date = null;
        try {
            date = output.parse(timeStamp);
        } catch (ParseException e) {
            e.printStackTrace();
            return "Error";
        }
        return input.format(date);
    }

    /**
     * Keeps the HH:mm:ss part of a "yyyy-MM-dd HH:mm:ss" timestamp. The formatter names are
     * swapped in the same way as in timeStampToDate.
     */
    public static String timeStampToTime(String timeStamp) {
        SimpleDateFormat input = new SimpleDateFormat("HH:mm:ss", Locale.US);
        SimpleDateFormat output = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date date = null;
        try {
            date = output.parse(timeStamp);
        } catch (ParseException e) {
            e.printStackTrace();
            return "Error";
        }
        return input.format(date);
    }

    public static String timeStampWithTToDate(String timeStamp) {
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat output = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        Date date = null;
        try {
            date = output.parse(timeStamp);
        } catch (ParseException e) {
            e.printStackTrace();
            return "Error";
        }
        return input.format(date);
    }

    /**
     * Unlike removedTDateTimeGetHms, this keeps only hours and minutes, so the seconds are
     * dropped.
     */
    public static String timeStampWithTToTime(String timeStamp) {
        SimpleDateFormat input = new SimpleDateFormat("HH:mm", Locale.US);
        SimpleDateFormat output = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        Date date = null;
        try {
            date = output.parse(timeStamp);
        } catch (ParseException e) {
            e.printStackTrace();
            return "Error";
        }
        return input.format(date);
    }

    /**
     * Gives text like "Mar 5, yyyy at 02:05 PM", where aaa writes the AM/PM marker. Bad input
     * throws ParseException to the caller instead of giving a fixed string.
     */
    public static String dateInWords(String dateTime) throws ParseException {
        SimpleDateFormat inputFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        java.text.DateFormat outputFormatter = new SimpleDateFormat("MMM d, yyyy 'at' hh:mm aaa", Locale.US);
        Date date = inputFormat1.parse(dateTime);
        return outputFormatter.format(date);
    }

    /**
     * Both times are written with sourcePattern and compared as strings, so the result is
     * chronological only when that pattern is fixed-width and runs from the largest unit down. For
     * example, with "HH:mm", a time at 09:05 and a startTime of "9:00 AM" read by "h:mm a" compare
     * "09:05" to "09:00" and give true.
     */
    public static boolean checkTime(Date time, String startTime, String sourcePattern, String desPattern) {
        // These formatters use the default locale, unlike most of the class, so text fields such
        // as AM/PM markers follow the device language.
        SimpleDateFormat simpleFormatterTytle = new SimpleDateFormat(sourcePattern);
        SimpleDateFormat outSdformat = new SimpleDateFormat(desPattern);
        String _out = simpleFormatterTytle.format(time);
        Date t1 = null;
        try {
            t1 = outSdformat.parse(startTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        String _start = simpleFormatterTytle.format(t1);
        // Equal strings count as reaching the start, so the check is inclusive.
        return _out.compareTo(_start) >= 0;
    }

    /**
     * Despite the parameter order, inputTimeValue is parsed with sourcePattern and written with
     * desPattern. For example, "02:30 PM" with sourcePattern "hh:mm a" and desPattern "HH:mm"
     * gives "14:30".
     */
    public static String time12To24Format(String inputTimeValue, String desPattern, String sourcePattern) {
        SimpleDateFormat simpleFormatterTytle = new SimpleDateFormat(desPattern);
        SimpleDateFormat outSdformat = new SimpleDateFormat(sourcePattern);
        Date tInput = null;
        try {
            tInput = outSdformat.parse(inputTimeValue);
        } catch (ParseException e) {
            e.printStackTrace();
            return "Error";
        }
        return simpleFormatterTytle.format(tInput);
    }

    public static String convertTo(Date load_date, String formatString) {
        SimpleDateFormat sdf = new SimpleDateFormat(formatString, Locale.US);
        return sdf.format(load_date);
    }


    /**
     * Calendar.DAY_OF_WEEK runs from Sunday=1 to Saturday=7. With getAsMonDate true that raw value
     * is returned. With false, it is renumbered so that Monday=1 and Sunday=7, and getDayStandard
     * maps it back.
     */
    public static int currentDayOfWeek(boolean getAsMonDate) {
        Calendar c = Calendar.getInstance();
        int currentDayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        if (!getAsMonDate) {
            switch (currentDayOfWeek) {
                case 1:
                    currentDayOfWeek = 7;
                    break;
                case 2:
                    currentDayOfWeek = 1;
                    break;
                case 3:
                    currentDayOfWeek = 2;
                    break;
                case 4:
                    currentDayOfWeek = 3;
                    break;
                case 5:
                    currentDayOfWeek = 4;
                    break;
                case 6:
                    currentDayOfWeek = 5;
                    break;
                case 7:
                    currentDayOfWeek = 6;
                    break;
            }
        }
        return currentDayOfWeek;
    }

    public static String dateInWordsMonth(String dateTime) throws ParseException {

        // Every 'T' becomes a space, so both the ISO 'T' form and the space form parse with the
        // same pattern.
        dateTime = dateTime.replace("T", " ");
        SimpleDateFormat inputFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        java.text.DateFormat outputFormatter = new SimpleDateFormat("MMM d, yyyy", Locale.US);
        Date date = inputFormat1.parse(dateTime);
        return outputFormatter.format(date);
    }

    /**
     * Converts 24-hour text to 12-hour text. For example, "14:05:00" becomes "02:05 PM". Bad input
     * throws ParseException.
     */
    public static String timeInWords(String time) throws ParseException {
        SimpleDateFormat inputFormat1 = new SimpleDateFormat("HH:mm:ss", Locale.US);
        java.text.DateFormat outputFormatter = new SimpleDateFormat("hh:mm aaa", Locale.US);
        Date date = inputFormat1.parse(time);
        return outputFormatter.format(date);
    }

    /**
     * True when startFrom is at or after the current second. The current time is taken from
     * getDateTime, so milliseconds are not part of the comparison.
     */
    public static boolean compareDateTime(String startFrom) {
        String now = getDateTime();
        final String strFormat = "yyyy-MM-dd HH:mm:ss";
        boolean isAfterNow = false;
        try {
            SimpleDateFormat myFormat = new SimpleDateFormat(strFormat);
            // This parser uses the default locale. It only reads digits, so the locale does not
            // change the result for numeric input.
            isAfterNow = myFormat.parse(startFrom).compareTo(myFormat.parse(now)) >= 0;
        } catch (ParseException e) {
            isAfterNow = false;
            e.printStackTrace();
        }
        return isAfterNow;
    }

    public static String getDateTomorrow() {
        Calendar today = Calendar.getInstance(Locale.US);
        today.add(Calendar.DAY_OF_YEAR, 1);
        SimpleDateFormat toDay = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return toDay.format(today.getTimeInMillis());
    }


    /**
     * Adding a week of year moves exactly seven days and rolls into the next month or year as
     * needed.
     */
    public static String getDateNextWeek() {
        Calendar today = Calendar.getInstance(Locale.US);
        today.add(Calendar.WEEK_OF_YEAR, 1);
        SimpleDateFormat toDay = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return toDay.format(today.getTimeInMillis());
    }


    /**
     * Calendar clamps the day when the next month is shorter. For example, the 31st followed by a
     * 30-day month gives the 30th.
     */
    public static String getDateNextMonth() {
        Calendar today = Calendar.getInstance(Locale.US);
        today.add(Calendar.MONTH, 1);
        SimpleDateFormat toDay = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return toDay.format(today.getTimeInMillis());
    }

    /**
     * A negative modifyWeek moves back by that many weeks. Zero returns today.
     */
    public static String getDateModifyWeek(int modifyWeek) {
        Calendar today = Calendar.getInstance(Locale.US);
        today.add(Calendar.WEEK_OF_YEAR, modifyWeek);
        SimpleDateFormat toDay = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return toDay.format(today.getTimeInMillis());
    }

    /**
     * paramInt must be a Calendar field constant. For Calendar.DAY_OF_MONTH the pair is the first
     * and last date of the current month, and for Calendar.DAY_OF_YEAR it is the first and last
     * date of the current year.
     */
    public static Pair<String, String> getBetweenDates(int paramInt) {

        Calendar todayCal = Calendar.getInstance();
        Calendar lastCal = Calendar.getInstance();

        todayCal.set(paramInt, todayCal.getActualMinimum(paramInt));
        // The maximum is read from todayCal after it was moved to the field minimum. For
        // month-based fields that gives the same month, so the length matches the current month.
        lastCal.set(paramInt, todayCal.getActualMaximum(paramInt));


        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String _todayCal = simpleDateFormat.format(todayCal.getTimeInMillis());
        String _lastCal = simpleDateFormat.format(lastCal.getTimeInMillis());
        return new Pair<>(_todayCal, _lastCal);
    }

    public static Pair<String, String> getDatesOfTheCurrentWeek() {
        Calendar mon = Calendar.getInstance();
        // Setting DAY_OF_WEEK picks the Monday inside the current week as the default locale
        // defines it.
        mon.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Stepping back one day from that Monday gives the Sunday before it. That date is stored
        // in _month and becomes the first item of the pair.
        mon.add(Calendar.DATE, -1);
        String _month = simpleDateFormat.format(mon.getTimeInMillis());

        Log.v("ETETETET", _month);

        // SATURDAY - 1 is 6, so the second date is the Saturday six days after that Sunday. The
        // pair therefore spans Sunday to Saturday.
        mon.add(Calendar.DATE, Calendar.SATURDAY - 1);
        String _sunday = simpleDateFormat.format(mon.getTimeInMillis());
        return new Pair<>(_month, _sunday);
    }

    /**
     * Compares now with lastTouchedAt plus daysAdd days. The result is negative while now is
     * before that deadline, 0 when equal, and positive once it has passed.
     */
    public static int compareDateForAutoLogout(int daysAdd, String lastTouchedAt) {
        Calendar c1 = Calendar.getInstance(Locale.US);
        Calendar c2 = Calendar.getInstance(Locale.US);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        try {
            // If the text does not parse, c2 keeps the current time, so the deadline becomes now
            // plus daysAdd days.
            c2.setTime(dateFormat.parse(lastTouchedAt));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c2.add(Calendar.DATE, daysAdd);
        return c1.compareTo(c2);
    }

    /**
     * Input and output use the same pattern, so this parses and rewrites the date. Single-digit
     * months and days come back zero-padded, and because parsing is lenient by default, an
     * out-of-range value such as month 13 rolls into the next year.
     */
    public static String dateStringToReadableFormV3(String dateInput) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        Date date;
        try {
            date = inputFormat.parse(dateInput);
        } catch (ParseException e) {
            e.printStackTrace();
            return "N / A";
        }
        return outputFormat.format(date);
    }

    /**
     * All three values are read at month precision. A date equal to the start or end month text
     * counts as inside, and any other month must lie strictly between them. Null bounds, or any
     * parse failure, give false.
     */
    public static boolean isDateInBetweenDatesInMonths(String startDate, String endDate, String date) {
        SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM", Locale.US);

        Date d1;
        Date d2;
        Date d3;
        boolean valid = false;
        try {

            if (endDate == null || startDate == null)
                throw new Exception("Ending date or beginning date is null");

            d2 = sdformat.parse(endDate);
            d1 = sdformat.parse(startDate);
            d3 = sdformat.parse(date);

            String dateOne = new SimpleDateFormat("yyyy-MM", Locale.US).format(d1);
            String dateTwo = new SimpleDateFormat("yyyy-MM", Locale.US).format(d2);

            // This equality compares the raw date argument with the yyyy-MM text, so it matches
            // only when date is given exactly in that form.
            if (date.equals(dateOne) || date.equals(dateTwo)) {
                valid = true;
            } else {

                if (d3.after(d1) && d3.before(d2)) {
                    valid = true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return valid;
    }

    public static String dateTimeStringToReadableFormat(String strDate) {
        Date date;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("MMM d, yyyy hh:mm aaa", Locale.US);
        try {
            date = simpleDateFormat.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return "N / A";
        }
        return simpleDateFormat2.format(date);
    }

    /**
     * Accepts either the 'T' or the space separator and keeps the date part. Its failure value is
     * "N/A" without spaces, unlike the "N / A" used elsewhere.
     */
    public static String dateTimeStringToDateOnly(String strDateTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        Date date;
        try {
            if (strDateTime.contains("T")) {
                date = simpleDateFormat2.parse(strDateTime);
            } else {
                date = simpleDateFormat.parse(strDateTime);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return "N/A";
        }
        return simpleDateFormat3.format(date);
    }

    /**
     * Returns end minus start as days:hours:minutes:seconds with no zero-padding. Null, empty or
     * all-zero input on either side gives an empty string.
     */
    public static String dateDifference(String startDateTime, String endDateTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        if (startDateTime == null || startDateTime.isEmpty()) {
            startDateTime = "0000-00-00 00:00:00";
        }

        if (endDateTime == null || endDateTime.isEmpty()) {
            endDateTime = "0000-00-00 00:00:00";
        }

        if (startDateTime.equals("0000-00-00 00:00:00") || endDateTime.equals("0000-00-00 00:00:00")) {
            return "";
        } else {
            long diff = 0;
            try {
                // If parsing fails, diff stays 0 and the method returns "0:0:0:0".
                diff = Objects.requireNonNull(simpleDateFormat.parse(endDateTime)).getTime() - Objects.requireNonNull(simpleDateFormat.parse(startDateTime)).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The difference is divided into whole days, then hours, minutes and seconds from what
            // remains. For example, 90061000 ms gives 1 day, 1 hour, 1 minute and 1 second,
            // written "1:1:1:1". Integer division truncates toward zero, so an end before the
            // start gives negative parts.
            long diffDays = diff / (24 * 60 * 60 * 1000);
            diff -= diffDays * (24 * 60 * 60 * 1000);
            long diffHours = diff / (60 * 60 * 1000);
            diff -= diffHours * (60 * 60 * 1000);
            long diffMinutes = diff / (60 * 1000);
            diff -= diffMinutes * (60 * 1000);
            long diffSeconds = diff / 1000;

            return diffDays + ":" + diffHours + ":" + diffMinutes + ":" + diffSeconds;
        }
    }

    /**
     * Gives the whole days from start to end, truncated toward zero. A missing or all-zero value
     * on either side gives 0, and so does a parse failure.
     */
    public static int getRemainingDays(String startDateTime, String endDateTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        if (startDateTime == null || startDateTime.isEmpty()) {
            startDateTime = "0000-00-00";
        }

        if (endDateTime == null || endDateTime.isEmpty()) {
            endDateTime = "0000-00-00";
        }

        if (startDateTime.equals("0000-00-00") || endDateTime.equals("0000-00-00")) {
            return 0;
        } else {
            long diff = 0;
            try {
                diff = Objects.requireNonNull(simpleDateFormat.parse(endDateTime)).getTime() - Objects.requireNonNull(simpleDateFormat.parse(startDateTime)).getTime();

            } catch (ParseException e) {
                e.printStackTrace();
            }
            return (int) (diff / (24 * 60 * 60 * 1000));
        }
    }

    /**
     * Calendar.add rolls across month and year ends. For example, adding 3 days to the 30th of a
     * 31-day month gives the 2nd of the next month, and a negative addDays goes back.
     */
    public static String getDaysAddToDate(String date, int addDays) {
        Date myDate = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            myDate = simpleDateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(myDate);
        calendar.add(Calendar.DAY_OF_MONTH, addDays);
        Date newDate = calendar.getTime();
        return convertToV2(newDate, "yyyy-MM-dd");
    }

    public static String convertToV2(Date load_date, String formatString) {
        SimpleDateFormat sdf = new SimpleDateFormat(formatString, Locale.US);
        return sdf.format(load_date);
    }


    /**
     * True only when the current second is strictly after overDueDate. Equal times and unparseable
     * text both give false.
     */
    public static boolean isOverDue(String overDueDate) {
        try {
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date expDate = dateFormat.parse(overDueDate);
            Date currentDate = dateFormat.parse(getDateTime());
            if (currentDate.after(expDate)) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Adds months to today and removes the time of day by formatting and reparsing. It then
     * returns true when dateStr falls on or after that date. A parse failure gives false.
     */
    public static boolean isDateGreaterThan(String dateStr, int months) {
        try {

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date strDate = sdf.parse(dateStr);
            Calendar currentCal = Calendar.getInstance();
            Calendar modifyCal = Calendar.getInstance();
            modifyCal.setTime(strDate);

            currentCal.add(Calendar.MONTH, months);
            currentCal.setTime(sdf.parse(sdf.format(currentCal.getTime())));
            // Calendar.compareTo returns a negative value, 0 or a positive value, so "< 1" means
            // the shifted today is not after dateStr.
            return currentCal.compareTo(modifyCal) < 1;
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Adds 30 minutes to an "HH:mm" time but never goes past 23:59. For example, "10:15" gives
     * "10:45", while "23:45" would become 00:15 the next day and is clamped to "23:59". A parse
     * failure gives null.
     */
    @Nullable
    public static String addThirtyMinutes(String startTime) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        try {
            // An "HH:mm" parse lands on the epoch day, so the "23:59" parsed below falls on the
            // same day and the comparison detects a move into the next day.
            calendar.setTime(format.parse(startTime));
            calendar.add(Calendar.MINUTE, 30);

            Date endTime = calendar.getTime();
            if (endTime.after(format.parse("23:59"))) {
                // If the end time goes past midnight, set it to 23:59
                calendar.set(Calendar.HOUR_OF_DAY, 23);
                calendar.set(Calendar.MINUTE, 59);
            }

            return format.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getDayToday() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Locale.US);
        return sdf.format(date);
    }

    /**
     * Moves the reference's hour and minute onto today's date and checks that it lies strictly
     * between start and end today. Equal times give false, and so does a range whose start is
     * later than its end, such as one crossing midnight.
     */
    public static boolean isWithinTimeRange(String startTimeStr, String endTimeStr, String inputDateTimeStr) {
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        try {
            // Parse the input date and time string
            Date referenceDateTime = dateTimeFormat.parse(inputDateTimeStr);
            Calendar today = Calendar.getInstance();
            int year = today.get(Calendar.YEAR);
            int month = today.get(Calendar.MONTH);
            int dayOfMonth = today.get(Calendar.DAY_OF_MONTH);
            today.set(year, month, dayOfMonth);

            // Month and day are joined without zero-padding, which the yyyy-MM-dd parse still
            // accepts.
            Date startDateTime = dateTimeFormat.parse(today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.DAY_OF_MONTH) + " " + startTimeStr);
            Date endDateTime = dateTimeFormat.parse(today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.DAY_OF_MONTH) + " " + endTimeStr);

            Calendar referenceCal = Calendar.getInstance();
            referenceCal.setTime(referenceDateTime);
            // Only the year, month and day are replaced, so the reference keeps its own hour and
            // minute.
            referenceCal.set(year, month, dayOfMonth);

            Date referenceTime = referenceCal.getTime();
            // Check if the reference time falls between the start and end times
            return referenceTime.after(startDateTime) && referenceTime.before(endDateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false; // Default to false if parsing fails
    }

    public static String getYear() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy", Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * Returns just the year of a yyyy-MM-dd date, or null when it does not parse.
     */
    public static String getYear(String date) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
        try {
            Date d = inputFormat.parse(date);
            assert d != null;
            return outputFormat.format(d);
        } catch (ParseException e) {
            Log.d("DateTimeUtils", "Error parsing date");
        }
        return null;

    }

    /**
     * month is 1-based here. The result lists 1 to the month's length, for example 1 to 29 for
     * February in a leap year.
     */
    public static List<Integer> getAllNumberOfDaysInMonth(int year, int month) {
        List<Integer> daysInMonth = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);  // Month is 0-indexed
        // Setting the day to 1 keeps the current day from overflowing into the next month when it
        // is larger than the target month's length.
        calendar.set(Calendar.DAY_OF_MONTH, 1); // Set to the first day of the month

        int lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        for (int day = 1; day <= lastDay; day++) {
            daysInMonth.add(day);
        }
        return daysInMonth;
    }

    public static String dateTimeStringToForwardSlashFormat(String strDate) {
        Date date;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US);
        try {
            date = simpleDateFormat.parse(strDate);
        } catch (ParseException e) {
            Log.d("DateTimeUtils", "Error parsing date function dateTimeStringToForwardSlashFormat");
            return "N / A";
        }
        return simpleDateFormat2.format(date);
    }

    public static String convertDateFormatDayFirst(String strDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        Date date;
        try {
            date = simpleDateFormat.parse(strDate);
        } catch (ParseException e) {
            Log.d("DateTimeUtils", "Error parsing date in convertDateFormatDayFirst");
            return "";
        }
        return simpleDateFormat2.format(date);
    }

    /**
     * month is 1-based. Day 1 is set before the month so that a current day such as the 31st
     * cannot roll a shorter month forward.
     */
    public static int getLastDayOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, month - 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Counts seven-day blocks from the 1st rather than calendar weeks, so days 1 to 7 give 1 and
     * days 29 to 31 give 5.
     */
    public static int getCurrentWeekOfMonth() {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        if (day <= 7) {
            return 1;
        } else if (day <= 14) {
            return 2;
        } else if (day <= 21) {
            return 3;
        } else if (day <= 28) {
            return 4;
        } else {
            return 5;
        }

    }

    /**
     * Uses the default locale, so the month name follows the device language rather than English.
     */
    public static String getCurrentMonthName() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM", Locale.getDefault());
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Reverses the Monday=1 numbering from currentDayOfWeek back to Calendar constants, so 1 gives
     * Monday=2 and 7 gives Sunday=1. Any value outside 1 to 7 gives 0.
     */
    public static int getDayStandard(int calendarDay) {
        int day = 0;

        switch (calendarDay) {
            case 1:
                day = 2;
                break;
            case 2:
                day = 3;
                break;
            case 3:
                day = 4;
                break;
            case 4:
                day = 5;
                break;
            case 5:
                day = 6;
                break;
            case 6:
                day = 7;
                break;
            case 7:
                day = 1;
                break;
        }
        return day;
    }
}
