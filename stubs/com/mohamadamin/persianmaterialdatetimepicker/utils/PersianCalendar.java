// Stand-in for PersianMaterialDateTimePicker's PersianCalendar: a GregorianCalendar that also reads and sets the Jalali (Persian) date.
package com.mohamadamin.persianmaterialdatetimepicker.utils;

import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class PersianCalendar extends GregorianCalendar {
    private static final long DAY = 86400000L;
    // epoch day of 1 Farvardin of year 1
    private static final long EPOCH = -492268;
    private static final String[] MONTHS = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};

    // days from 1 Farvardin of year 1 to 1 Farvardin of year y (leap years by the 33-year cycle)
    private static long yearStart(int y) {
        return EPOCH + 365L * (y - 1) + Math.floorDiv(8 * y + 21, 33);
    }

    private long epochDay() {
        return Math.floorDiv(getTimeInMillis() + get(ZONE_OFFSET) + get(DST_OFFSET), DAY);
    }

    // {year, month (0-based), day}
    private int[] persian() {
        long d = epochDay();
        int y = (int) Math.floorDiv((d - EPOCH) * 33, 12053) + 1;
        while (yearStart(y + 1) <= d) y++;
        while (yearStart(y) > d) y--;
        int doy = (int) (d - yearStart(y));
        return doy < 186 ? new int[]{y, doy / 31, doy % 31 + 1} : new int[]{y, 6 + (doy - 186) / 30, (doy - 186) % 30 + 1};
    }

    public int getPersianYear() {
        return persian()[0];
    }

    /** Month of year, 0-based like Calendar.MONTH. */
    public int getPersianMonth() {
        return persian()[1];
    }

    public int getPersianDay() {
        return persian()[2];
    }

    public String getPersianMonthName() {
        return MONTHS[getPersianMonth()];
    }

    public void setPersianDate(int year, int month, int day) {
        long d = yearStart(year) + (month < 6 ? 31 * month : 186 + 30 * (month - 6)) + day - 1;
        GregorianCalendar g = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        g.setTimeInMillis(d * DAY);
        set(g.get(YEAR), g.get(MONTH), g.get(DAY_OF_MONTH));
    }

    public String getPersianShortDate() {
        int[] p = persian();
        return String.format(Locale.US, "%04d/%02d/%02d", p[0], p[1] + 1, p[2]);
    }
}
