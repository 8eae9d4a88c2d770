/*
 * Static helpers for dates, durations, months, URLs, dialling numbers, age, bitmap scaling, MD5
 * hex and email checks. The helpers that read the current time use Calendar.getInstance(), so
 * "today" and "now" follow the device's default time zone and locale. The compareDay overloads for
 * millisecond times and for today all funnel into the Calendar form. No mutable state is shared,
 * so each method can be called on its own.
 */
package com.callerex;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Patterns;

import java.net.URI;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Utility
{
    static final double EARTH_RADIUS = 6371009.0;

    /**
     * Returns the year difference when years differ, otherwise the day-of-year difference, so the
     * sign shows which day is earlier (negative when cal1 is) and zero means the same calendar
     * day; day 300 of one year against day 40 of the next gives -1, not a day count.
     */
    public static int compareDay(Calendar cal1, Calendar cal2) {
        int year =  cal1.get(Calendar.YEAR) - cal2.get(Calendar.YEAR);
        if (year == 0) {
            return cal1.get(Calendar.DAY_OF_YEAR) - cal2.get(Calendar.DAY_OF_YEAR);
        }
        return year;
    }


    /**
     * Both times become default-zone Calendars, so the same pair can fall on different days in
     * another time zone.
     */
    public static int compareDay(long thisTimeInMillis, long otherTimeInMillis) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(thisTimeInMillis);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(otherTimeInMillis);
        return Utility.compareDay(cal1, cal2);
    }

    public static int compareDayWithToday(Calendar cal1) {
        Calendar today = Calendar.getInstance();
        return Utility.compareDay(cal1, today);
    }
    public static int compareDayWithToday(long thisTimeInMillis) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(thisTimeInMillis);
        return Utility.compareDayWithToday(cal1);
    }

    /**
     * Chooses the pattern by closeness to now: the same day gives only the time, the same year
     * adds day and short month, and any other year gives dd-MM-yyyy; the constructor pattern is
     * always replaced, and the flag adds :ss in each case.
     */
    public static String formatDateTime(Date date, boolean returnTimeWithSeconds) {
        Calendar dateCal = Calendar.getInstance();
        dateCal.setTime(date);

        Calendar nowCal = Calendar.getInstance();

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault());

        if (dateCal.get(Calendar.YEAR) == nowCal.get(Calendar.YEAR)) {
            if (dateCal.get(Calendar.DAY_OF_YEAR) == nowCal.get(Calendar.DAY_OF_YEAR)) {
                if (returnTimeWithSeconds) {
                    sdf.applyLocalizedPattern("HH:mm:ss");
                }
                else {
                    sdf.applyLocalizedPattern("HH:mm");
                }
            }
            else {
                if (returnTimeWithSeconds) {
                    sdf.applyLocalizedPattern("d MMM HH:mm:ss");
                }
                else {
                    sdf.applyLocalizedPattern("d MMM HH:mm");
                }
            }
        }
        else {
            if (returnTimeWithSeconds) {
                sdf.applyLocalizedPattern("dd-MM-yyyy HH:mm:ss");
            }
            else {
                sdf.applyLocalizedPattern("dd-MM-yyyy HH:mm");
            }
        }
        return sdf.format(date);
    }

    public static String formatDurationSeconds(int totalSeconds, boolean expand) {
        int seconds, minutes, hours;
        String durationString = "";

        // Negative input is clamped so it prints as 0s.
        totalSeconds = totalSeconds < 0 ? 0 : totalSeconds;

        // Time calculations for seconds, minutes, hours
        seconds = totalSeconds % 60;
        // 3725 seconds gives 5 seconds, 2 minutes and 1 hour; hours do not wrap at 24, so 90000
        // prints as 25h.
        minutes = (totalSeconds / 60) % 60;
        hours = (totalSeconds / 60) / 60;

        // Zero parts are dropped only from the right: 3605 prints as 1h 0m 5s, 3600 as 1h, and 0
        // as 0s.
        if (hours > 0) {
            if (seconds > 0) {
                durationString = expand ? String.format("%d Hours %d Minutes %d Seconds", hours, minutes, seconds) : String.format("%dh %dm %ds", hours, minutes, seconds);
            }
            else if (minutes > 0) {
                durationString = expand ? String.format("%d Hours %d Minutes", hours, minutes) : String.format("%dh %dm", hours, minutes);
            }
            else {
                durationString = expand ? String.format("%d Hours", hours) : String.format("%dh", hours);
            }
        }
        else if (minutes > 0) {
            if (seconds > 0) {
                durationString = expand ? String.format("%d Minutes %d Seconds", minutes, seconds) : String.format("%dm %ds", minutes, seconds);
            }
            else {
                durationString = expand ? String.format("%d Minutes", minutes) : String.format("%dm", minutes);
            }
        }
        else { //secs only
            durationString = expand ? String.format("%d Seconds", seconds) : String.format("%ds", seconds);
        }

        return(durationString);
    }

    public static String formatMonth(int year, int month) {
        String monthString;

        Calendar cal = Calendar.getInstance();
        // month is 1-based, hence the minus one; day 15 exists in every month.
        cal.set(year, month - 1, 15);

        Calendar nowCal = Calendar.getInstance();
        int thisYear = nowCal.get(Calendar.YEAR);
        int thisMonth = nowCal.get(Calendar.MONTH) + 1;
        if (year == thisYear && month == thisMonth) {
            monthString = "This Month";
        }
        else if (year == thisYear && month == thisMonth - 1 || year == thisYear-1 && month == 12 && thisMonth == 1) {
            monthString = "Last Month";
        }
        else {
            SimpleDateFormat sdf = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
            if (year == thisYear) {
                sdf.applyLocalizedPattern("MMMM");
            }

            monthString = sdf.format(cal.getTime());
        }

        return(monthString);
    }

    public static String formatUrl(String url) {
        // URL-encode the parts without encoding the slashes

        String formattedUrl = url;
        // The multi-argument URI constructor quotes characters illegal in each part, so a space in
        // the path becomes %20 while slashes stay; any exception returns the input unchanged.
        try {
            URL u = new URL(url);
            URI uri = new URI(u.getProtocol(), u.getUserInfo(), u.getHost(), u.getPort(), u.getPath(), u.getQuery(), u.getRef());
            formattedUrl = uri.toURL().toString();
        }
        catch (Exception uriex) {
        }

        return(formattedUrl);
    }

    /**
     * Drops one leading +, then one leading 0, then prefixes the country code unless already
     * present; with code 27, both 0821 and +27821 give 27821.
     */
    public static String formatMsisdn(String countryDiallingCode, String number) {
        if (number.startsWith("+")) {
            number = number.substring(1);
        }

        if (number.startsWith("0")) {
            number = number.substring(1);
        }

        if (!number.startsWith(countryDiallingCode)) {
            number = countryDiallingCode + number;
        }

        return(number);
    }

    /**
     * Year difference, less one if this year's birthday (month, then day of month) is still ahead,
     * so the birthday itself already counts.
     */
    public static int getAge(Calendar calDob) {
        Calendar calNow = Calendar.getInstance();

        int years = calNow.get(Calendar.YEAR) - calDob.get(Calendar.YEAR);

        if(calNow.get(Calendar.MONTH) < calDob.get(Calendar.MONTH) ||
                (calNow.get(Calendar.MONTH) == calDob.get(Calendar.MONTH) && calNow.get(Calendar.DAY_OF_MONTH) < calDob.get(Calendar.DAY_OF_MONTH))) {
            years--;
        }

        return(years);
    }

    /**
     * The longer side becomes maxSize and the other keeps the aspect ratio, truncated: 400x200
     * with maxSize 100 gives 100x50, and a square takes the else branch. Smaller images are scaled
     * up; false turns off filtering.
     */
    public static Bitmap scaleBitmap(Bitmap origBitmap, int maxSize) {
        int width = origBitmap.getWidth();
        int height = origBitmap.getHeight();

        int newWidth;
        int newHeight;
        if(width > height) {
            newWidth = maxSize;
            newHeight = (int) (maxSize * ((float)height / width));
        } else {
            newHeight = maxSize;
            newWidth = (int) (maxSize * ((float)width / height));
        }

        return Bitmap.createScaledBitmap(origBitmap, newWidth, newHeight, false);
    }

    public static final String md5(final String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input hashes by that
            // charset.
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF turns the signed byte into 0..255 and padding keeps two digits
                // per byte, giving 32 lowercase hex characters.
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();
        }
        catch(NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    public final static boolean validateEmail(final CharSequence target) {
        // Null or empty input is rejected before the email pattern must match the whole sequence.
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

}
