/*
 * Stand-in for CalendarView (com.haibin.calendarview, not served by any registry): one day, with
 * the mark (scheme) the app may put on it. Its text form, yyyyMMdd, is the key of a marks map.
 */
package com.haibin.calendarview;

import java.io.Serializable;

public class Calendar implements Serializable {
    private int year;
    private int month;
    private int day;
    private String scheme;
    private int schemeColor;
    private boolean currentDay;
    private boolean currentMonth;

    public int getYear() { return year; }
    public void setYear(int year) { this.year = year; }
    public int getMonth() { return month; }
    public void setMonth(int month) { this.month = month; }
    public int getDay() { return day; }
    public void setDay(int day) { this.day = day; }
    public String getScheme() { return scheme; }
    public void setScheme(String scheme) { this.scheme = scheme; }
    public int getSchemeColor() { return schemeColor; }
    public void setSchemeColor(int schemeColor) { this.schemeColor = schemeColor; }
    public boolean isCurrentDay() { return currentDay; }
    public void setCurrentDay(boolean currentDay) { this.currentDay = currentDay; }
    public boolean isCurrentMonth() { return currentMonth; }
    public void setCurrentMonth(boolean currentMonth) { this.currentMonth = currentMonth; }

    @Override
    public boolean equals(Object o) {
        return o instanceof Calendar && toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return year + (month < 10 ? "0" : "") + month + (day < 10 ? "0" : "") + day;
    }
}
