// Stand-in for AndroidPicker WheelPicker's TimeEntity (not served by Maven Central): only the members this app calls.
package com.github.gzuliyujiang.wheelpicker.entity;

import java.util.Calendar;
import java.util.Date;

public class TimeEntity {
    private int hour, minute, second;

    public static TimeEntity target(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        TimeEntity e = new TimeEntity();
        e.hour = c.get(Calendar.HOUR_OF_DAY);
        e.minute = c.get(Calendar.MINUTE);
        e.second = c.get(Calendar.SECOND);
        return e;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getSecond() {
        return second;
    }
}
