/*
 * Holds String sign and signIOS, an int totalCount and a list of MyClassDate entries, each
 * wrapping one class date kept as text, with plain getters and setters around every field.
 */
package com.valdarel.teacher.entity;

import java.util.ArrayList;

public class ScheduleDate {
    private String sign;
    private String signIOS;
    private int totalCount;

    private ArrayList<MyClassDate> value;

    public String getSignIOS() {
        return signIOS;
    }

    public void setSignIOS(String signIOS) {
        this.signIOS = signIOS;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public ArrayList<MyClassDate> getValue() {
        return value;
    }

    public void setValue(ArrayList<MyClassDate> value) {
        this.value = value;
    }

    /**
     * Non-static, so each entry is made through an enclosing ScheduleDate; ClassDate is stored as
     * given, with no date parsing or format check.
     */
    public class MyClassDate {
        private String ClassDate;

        @Override
        public String toString() {
            return "MyClassDate [ClassDate=" + ClassDate + "]";
        }

        public String getClassDate() {
            return ClassDate;
        }

        public void setClassDate(String classDate) {
            ClassDate = classDate;
        }


    }
}
