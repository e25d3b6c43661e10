/*
 * Holds int sign, signIOS and totalCount with a list of RedPacketInfo entries, each a pair of
 * String fields, all reached through plain getters and setters.
 */
package com.valdarel.teacher.entity;

import java.util.ArrayList;

public class RedPacketInfoEntity {
    private int sign;
    private int signIOS;
    private int totalCount;

    /**
     * Typed as ArrayList rather than List, so setValue accepts only an ArrayList; it stays null
     * until set, and getValue returns that same object.
     */
    private ArrayList<RedPacketInfo> value;


    public int getSignIOS() {
        return signIOS;
    }

    public void setSignIOS(int signIOS) {
        this.signIOS = signIOS;
    }

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public ArrayList<RedPacketInfo> getValue() {
        return value;
    }

    public void setValue(ArrayList<RedPacketInfo> value) {
        this.value = value;
    }

    /**
     * Non-static, so an instance needs an enclosing RedPacketInfoEntity; ReCounts is text, so any
     * arithmetic on it needs parsing first.
     */
    public class RedPacketInfo {
        private String reCode;
        private String ReCounts;

        public String getReCode() {
            return reCode;
        }

        public void setReCode(String reCode) {
            this.reCode = reCode;
        }

        public String getReCounts() {
            return ReCounts;
        }

        public void setReCounts(String reCounts) {
            ReCounts = reCounts;
        }

        @Override
        public String toString() {
            return "RedPacketInfo [reCode=" + reCode + ", ReCounts=" + ReCounts + "]";
        }


    }
}
