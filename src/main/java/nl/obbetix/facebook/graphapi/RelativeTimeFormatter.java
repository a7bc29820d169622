/*
 * Turns a post timestamp into a relative-time phrase, choosing among minutes, hours, today,
 * yesterday, days, weeks and 28-day months, with every text taken from string resources.
 * getInstance(Context) fills the static pattern fields on its first call only, so it has to run
 * before formatRelativeTime, whose String.format calls need those patterns loaded. All state is
 * static; the single instance only marks that loading has happened.
 */
package nl.obbetix.facebook.graphapi;

import android.content.Context;
import android.text.format.DateUtils;

import java.util.Calendar;

import nl.obbetix.res.StringIds;

public final class RelativeTimeFormatter extends DateUtils {
    /**
     * One hour is added to the timestamp before the hour and minute differences; e.g. a post 90
     * minutes old gives differenceHours 0 and differenceMinutes 30, and one 20 minutes old gives
     * -40 minutes and so the just-now text.
     */
    private static long toleranceMillis = DateUtils.HOUR_IN_MILLIS;
    private static String hourPattern, hoursPattern, minutesPattern,
            justNowText, todayText, yesterdayText, daysPattern,
            oneToTwoWeeksPattern, twoToThreeWeeksPattern,
            oneToTwoMonthsPattern, manyMonthsPattern;
    private static RelativeTimeFormatter instance;

    public static String formatRelativeTime(long millis) {
        /* Get current time */
        Calendar now = Calendar.getInstance();
        Calendar facebookTime = Calendar.getInstance();
        facebookTime.setTimeInMillis(millis);

        /*
         * Compare current time and time stamp, with the tolerance added to
         * the time stamp.
         */
        long differenceMillis = now.getTimeInMillis()
                - (facebookTime.getTimeInMillis() + toleranceMillis);
        // Division truncates toward zero, and minutes keep only the remainder past whole hours;
        // e.g. an adjusted difference of 150 minutes gives 2 hours and 30 minutes.
        long differenceHours = (differenceMillis / DateUtils.HOUR_IN_MILLIS);
        long differenceMinutes = (differenceMillis / DateUtils.MINUTE_IN_MILLIS)
                - 60 * differenceHours;

        // isToday is inherited from DateUtils and compares calendar days, not a 24-hour window.
        boolean isToday = isToday(millis);

        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(millis);
        Calendar cal = Calendar.getInstance();
        // cal is this moment moved back one calendar day, so isYesterday means the timestamp's
        // year and day of year match that day.
        cal.add(Calendar.DAY_OF_MONTH, -1);

        boolean isYesterday = false;
        if (cal.get(Calendar.YEAR) == date.get(Calendar.YEAR)
                && cal.get(Calendar.DAY_OF_YEAR) == date
                .get(Calendar.DAY_OF_YEAR)) {
            isYesterday = true;
        }

        String relativeTime;
        // Branch order matters: adjusted hours of 1 to 23 (a real age from 2 up to 25 hours) use
        // the hour patterns, zero or less goes to minutes, and only the later branches, which see
        // a real age of at least 25 hours, check today and yesterday before counting days.
        if (differenceHours > 0 && differenceHours < 24) {
            if (differenceHours == 1) {
                relativeTime = String.format(hourPattern, differenceHours);
            } else {
                relativeTime = String.format(hoursPattern, differenceHours);
            }
        } else if (differenceHours <= 0) {
            // Minutes appear for a real age from 61 minutes up to two hours; anything younger, or
            // in the future, gives justNowText.
            if (differenceMinutes > 0) {
                relativeTime = String
                        .format(minutesPattern, differenceMinutes);
            } else {
                relativeTime = justNowText;
            }
        } else if (isToday) {
            relativeTime = todayText;
        } else if (isYesterday) {
            relativeTime = yesterdayText;
        } else if (now.getTimeInMillis() - millis < DateUtils.WEEK_IN_MILLIS) {
            differenceMillis = (now.getTimeInMillis() - millis)
                    / DateUtils.DAY_IN_MILLIS;
            relativeTime = String.format(daysPattern, differenceMillis);
        } else if (now.getTimeInMillis() - millis < DateUtils.WEEK_IN_MILLIS * 2) {
            differenceMillis = (now.getTimeInMillis() - millis)
                    / DateUtils.WEEK_IN_MILLIS;
            relativeTime = String.format(oneToTwoWeeksPattern,
                    differenceMillis);
        } else if (now.getTimeInMillis() - millis < DateUtils.WEEK_IN_MILLIS * 4) {
            differenceMillis = (now.getTimeInMillis() - millis)
                    / DateUtils.WEEK_IN_MILLIS;
            relativeTime = String.format(twoToThreeWeeksPattern,
                    differenceMillis);
        } else if (now.getTimeInMillis() - millis < DateUtils.WEEK_IN_MILLIS * 8) {
            differenceMillis = (now.getTimeInMillis() - millis)
                    / (DateUtils.WEEK_IN_MILLIS * 4);
            relativeTime = String.format(oneToTwoMonthsPattern,
                    differenceMillis);
        } else {
            differenceMillis = (now.getTimeInMillis() - millis)
                    / (DateUtils.WEEK_IN_MILLIS * 4);
            relativeTime = String.format(manyMonthsPattern, differenceMillis);
        }

        return relativeTime;
    }

    /**
     * Only the first call reads resources; later calls, whatever context they pass, return the
     * same instance with the strings already loaded.
     */
    public static RelativeTimeFormatter getInstance(Context context) {
        if (instance == null) {
            instance = new RelativeTimeFormatter();
            oneToTwoMonthsPattern = context.getResources().getString(StringIds.timeOneToTwoMonths);
            manyMonthsPattern = context.getResources().getString(StringIds.timeManyMonths);
            oneToTwoWeeksPattern = context.getResources().getString(StringIds.timeOneToTwoWeeks);
            twoToThreeWeeksPattern = context.getResources().getString(StringIds.timeTwoToThreeWeeks);
            daysPattern = context.getResources().getString(StringIds.timeDays);
            yesterdayText = context.getResources().getString(StringIds.timeYesterday);
            todayText = context.getResources().getString(StringIds.timeToday);
            justNowText = context.getResources().getString(StringIds.timeJustNow);
            minutesPattern = context.getResources().getString(StringIds.timeMinutes);
            hoursPattern = context.getResources().getString(StringIds.timeHours);
            hourPattern = context.getResources().getString(StringIds.timeHour);
        }

        return instance;
    }

}
