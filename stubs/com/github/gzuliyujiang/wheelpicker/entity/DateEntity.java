// Stand-in for AndroidPicker WheelPicker's DateEntity (not served by Maven Central): only the members this app calls.
package com.github.gzuliyujiang.wheelpicker.entity;

import java.util.Calendar;
import java.util.Date;

public class DateEntity {
    private int year, month, day;

    public static DateEntity target(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        DateEntity e = new DateEntity();
        e.year = c.get(Calendar.YEAR);
        e.month = c.get(Calendar.MONTH) + 1;
        e.day = c.get(Calendar.DAY_OF_MONTH);
        return e;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
