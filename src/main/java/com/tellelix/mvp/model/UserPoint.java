/*
 * Plain holder for four String fields with getters and setters. Each stays null until set,
 * including the values that look numeric, so callers must handle null and parse before doing
 * arithmetic.
 */
package com.tellelix.mvp.model;

public class UserPoint {
    private String totalpoint;
    private String checkin;
    private String checkinday;
    private String userid;

    public String getCheckin() {
        return checkin;
    }

    public void setCheckin(String checkin) {
        this.checkin = checkin;
    }

    public String getCheckinday() {
        return checkinday;
    }

    public void setCheckinday(String checkinday) {
        this.checkinday = checkinday;
    }

    public String getTotalpoint() {
        return totalpoint;
    }

    public void setTotalpoint(String totalpoint) {
        this.totalpoint = totalpoint;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
