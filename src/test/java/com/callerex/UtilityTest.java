/*
 * Checks the shared formatters that screens, the debug log and notifications use: durations, month
 * labels, date-times, email validation and pound amounts. Month and date expectations are built
 * from the current clock, so the tests hold on any day of the year.
 */
package com.callerex;

import com.lanvidor.sms4cash.data.Rewards;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Month;
import java.time.YearMonth;
import java.time.format.TextStyle;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The formats the screens, debug log and notifications show, and the email check of the dialogs. */
@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

    /** SendManager logs and notifies the time to the next send with these. */
    @Test
    public void durationsNameOnlyTheUnitsThatCount() {
        // Zero and negative durations both give "0s", so a negative duration never shows a minus
        // sign.
        assertEquals("0s", Utility.formatDurationSeconds(0, false));
        assertEquals("0s", Utility.formatDurationSeconds(-5, false));
        assertEquals("59s", Utility.formatDurationSeconds(59, false));
        // Zero units after the largest non-zero unit are dropped: 60 gives "1m", not "1m 0s".
        assertEquals("1m", Utility.formatDurationSeconds(60, false));
        assertEquals("1m 1s", Utility.formatDurationSeconds(61, false));
        assertEquals("1h", Utility.formatDurationSeconds(3600, false));
        assertEquals("1h 1m", Utility.formatDurationSeconds(3660, false));
        // A zero unit between two non-zero ones is kept: 3605 is 1 h, 0 m and 5 s, so it gives "1h
        // 0m 5s".
        assertEquals("1h 0m 5s", Utility.formatDurationSeconds(3605, false));
        // Hours never roll over into days: 90125 = 25·3600 + 2·60 + 5.
        assertEquals("25h 2m 5s", Utility.formatDurationSeconds(90125, false));
        // The long form spells the units out and keeps the plural even for 1: 3725 = 3600 + 120 +
        // 5.
        assertEquals("1 Hours 2 Minutes 5 Seconds", Utility.formatDurationSeconds(3725, true));
        assertEquals("2 Minutes", Utility.formatDurationSeconds(120, true));
        assertEquals("7 Seconds", Utility.formatDurationSeconds(7, true));
    }

    /** The month column of the rewards and withdrawal details. */
    @Test
    public void monthsAreNamedFromTodayAndCarryTheYearOnlyWhenItDiffers() {
        // Building on YearMonth means minusMonths turns January into December of the previous
        // year, which is the case the next assertion depends on.
        YearMonth now = YearMonth.now(), last = now.minusMonths(1);
        assertEquals("This Month", Utility.formatMonth(now.getYear(), now.getMonthValue()));
        assertEquals("Last Month", Utility.formatMonth(last.getYear(), last.getMonthValue()));
        // December of last year is "Last Month" only when the current month is January; in any
        // other month it is a different year, so the year is added.
        assertEquals(now.getMonthValue() == 1 ? "Last Month" : "December " + (now.getYear() - 1),
                Utility.formatMonth(now.getYear() - 1, 12));
        // From March on, January is neither this month nor last month. In January or February,
        // December of this year is neither.
        int other = now.getMonthValue() >= 3 ? 1 : 12;     // neither this month nor last, this year
        // A month of the current year gets only its full name, taken from the default locale.
        assertEquals(Month.of(other).getDisplayName(TextStyle.FULL, Locale.getDefault()),
                Utility.formatMonth(now.getYear(), other));
        // A month from an earlier year always carries its year.
        assertEquals("March 2020", Utility.formatMonth(2020, 3));
        assertEquals("December " + (now.getYear() - 2), Utility.formatMonth(now.getYear() - 2, 12));
    }

    /** Contact message times and the debug log's next send: time today, day and month this year, else the date. */
    @Test
    public void dateTimesShortenForTodayAndThisYear() {
        // The date stays today and only the time is fixed, so the output is the time alone.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 9);
        today.set(Calendar.MINUTE, 5);
        today.set(Calendar.SECOND, 7);
        assertEquals("09:05", Utility.formatDateTime(today.getTime(), false));
        // The second argument adds seconds.
        assertEquals("09:05:07", Utility.formatDateTime(today.getTime(), true));

        // January 1 at 21:30:15 of this year. If today is January 1, the day moves to the 2nd so
        // the value is not today and takes the day-and-month form.
        Calendar thisYear = new GregorianCalendar(today.get(Calendar.YEAR), Calendar.JANUARY, 1, 21, 30, 15);
        if (today.get(Calendar.DAY_OF_YEAR) == 1)
            thisYear.set(Calendar.DAY_OF_MONTH, 2);
        // The day has no zero padding in this form, unlike the full date below.
        String day = thisYear.get(Calendar.DAY_OF_MONTH) + " Jan ";
        assertEquals(day + "21:30", Utility.formatDateTime(thisYear.getTime(), false));
        assertEquals(day + "21:30:15", Utility.formatDateTime(thisYear.getTime(), true));

        // A date in an earlier year gives the padded day-month-year form with a numeric month.
        Calendar before = new GregorianCalendar(2020, Calendar.MARCH, 5, 7, 8, 9);
        assertEquals("05-03-2020 07:08", Utility.formatDateTime(before.getTime(), false));
        assertEquals("05-03-2020 07:08:09", Utility.formatDateTime(before.getTime(), true));
    }

    /** The PayPal and referral email dialogs accept only what this accepts. */
    @Test
    public void emailsNeedANameAnAtAndADottedDomain() {
        // Plus signs, dots in the name and several domain labels are accepted.
        assertTrue(Utility.validateEmail("ann@example.com"));
        assertTrue(Utility.validateEmail("ann.pay+cash@mail.example.co.uk"));
        // Null gives false rather than an exception.
        assertFalse(Utility.validateEmail(null));
        assertFalse(Utility.validateEmail(""));
        assertFalse(Utility.validateEmail("ann"));
        assertFalse(Utility.validateEmail("ann@"));
        assertFalse(Utility.validateEmail("@example.com"));
        // A domain without a dot is refused.
        assertFalse(Utility.validateEmail("ann@example"));
        assertFalse(Utility.validateEmail("ann at example.com"));
        // A leading space is refused, so the input is not trimmed before the check.
        assertFalse(Utility.validateEmail(" ann@example.com"));
    }

    /** Every amount on the rewards, withdraw and details screens. */
    @Test
    public void amountsArePoundsWithTwoDecimals() {
        assertEquals("£0.00", Rewards.formatCurrency(0));
        assertEquals("£12.00", Rewards.formatCurrency(12));
        // In double arithmetic, 0.1 + 0.2 is 0.30000000000000004; rounding to two decimals shows
        // £0.30.
        assertEquals("£0.30", Rewards.formatCurrency(0.1 + 0.2));
        // 1234.567 shows as £1234.57, rounded to two places, with no thousands separator.
        assertEquals("£1234.57", Rewards.formatCurrency(1234.567));
    }
}
