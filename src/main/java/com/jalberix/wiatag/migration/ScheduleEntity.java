/*
 * Holds one schedule: a time-range string, a week-day bit mask and a creation time. Gson reads
 * either the full field names or one-letter alternates and writes the full names. Equality and
 * hashing use time and weekDays only, so two schedules with the same range and days are equal even
 * if they were created at different moments.
 */
package com.jalberix.wiatag.migration;

import com.google.gson.annotations.SerializedName;

public class ScheduleEntity {
    @SerializedName(value = "time", alternate = "a")
    private String time;

    @SerializedName(value = "weekDays", alternate = "b")
    private int weekDays;

    @SerializedName(value = "createDate", alternate = "c")
    private long createDate;

    public ScheduleEntity(String time, int weekDays, long createDate) {
        this.time = time;
        this.weekDays = weekDays;
        this.createDate = createDate;
    }

    public String getTime() {
        return time;
    }

    public int getWeekDays() {
        return weekDays;
    }

    public long getCreateDate() {
        return createDate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ScheduleEntity that = (ScheduleEntity) o;

        if (weekDays != that.weekDays) return false;
        return time.equals(that.time);
    }

    @Override
    public int hashCode() {
        int result = time.hashCode();
        result = 31 * result + weekDays;
        return result;
    }
}
