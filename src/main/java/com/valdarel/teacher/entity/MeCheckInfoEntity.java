/*
 * MeCheckInfoEntity is a plain data holder made of two int flags, sign and signIOS, and a list of
 * MeCheckInfo records, all reached through getters and setters. Each MeCheckInfo carries one
 * user's profile text, counters, money amounts and a set of text and int check fields, and its
 * toString renders most of them for logging. Nothing here validates or derives a value. Each
 * getter returns exactly what the matching setter last stored, or the Java default (0, 0.0 or
 * null) if it was never set.
 */
package com.valdarel.teacher.entity;

import java.util.List;

public class MeCheckInfoEntity {
    /**
     * Neither flag is read or interpreted inside this class; both stay 0 until setSign or
     * setSignIOS is called.
     */
    private int sign;
    private int signIOS;
    /**
     * Stays null until setValue runs; getValue hands back the same list object, so changes made
     * through either reference are seen by the other.
     */
    private List<MeCheckInfo> value;

    public List<MeCheckInfo> getValue() {
        return value;
    }

    public void setValue(List<MeCheckInfo> value) {
        this.value = value;
    }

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

    /**
     * Declared without static, so each MeCheckInfo belongs to an enclosing MeCheckInfoEntity and
     * must be created through one, for example entity.new MeCheckInfo().
     */
    public class MeCheckInfo {
        /**
         * Field names keep their capitalised spelling while the accessors follow the getX/setX
         * form, so setters assign without this when the parameter differs only in case, as in
         * UserID = userID.
         */
        private int UserID;
        private String LoginName;
        private String UserName;
        private String PhoneLink;
        private String degree;
        private String addressDetails;
        private int StayClassCount;
        private int CourseCount;
        private int StuCount;
        private String CourseAddress;
        /**
         * These check fields are free-text Strings, not booleans, whereas IsApprovalOK below is an
         * int, so code comparing them must use the type each one actually has.
         */
        private String IdentityOK;
        private String DegreeOK;
        private String detailsOK;
        private String ClassTimeOK;
        private String ClassCourseOK;
        private String ClassOfTeacherOK;
        private String luckyLink;
        /**
         * LuckyMoneyCount is a plain int counter; neither its setter nor the one for luckyLink
         * rejects negative values or null.
         */
        private int LuckyMoneyCount;
        /**
         * Balance and Commpercent are doubles, so adding 0.1 and 0.2 gives 0.30000000000000004
         * rather than an exact decimal.
         */
        private double Balance;
        private double Commpercent;
        private int IsApprovalOK;
        private String materialOK;


        public String getMaterialOK() {
            return materialOK;
        }

        public void setMaterialOK(String materialOK) {
            this.materialOK = materialOK;
        }

        public int getIsApprovalOK() {
            return IsApprovalOK;
        }

        /**
         * Any int is stored as given, including negative values; there is no range check.
         */
        public void setIsApprovalOK(int isApprovalOK) {
            IsApprovalOK = isApprovalOK;
        }

        public String getLuckyLink() {
            return luckyLink;
        }

        public void setLuckyLink(String luckyLink) {
            this.luckyLink = luckyLink;
        }

        public int getLuckyMoneyCount() {
            return LuckyMoneyCount;
        }

        public void setLuckyMoneyCount(int luckyMoneyCount) {
            LuckyMoneyCount = luckyMoneyCount;
        }

        public int getUserID() {
            return UserID;
        }

        public void setUserID(int userID) {
            UserID = userID;
        }

        public String getLoginName() {
            return LoginName;
        }

        public void setLoginName(String loginName) {
            LoginName = loginName;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String userName) {
            UserName = userName;
        }

        public String getPhoneLink() {
            return PhoneLink;
        }

        public void setPhoneLink(String phoneLink) {
            PhoneLink = phoneLink;
        }

        public String getDegree() {
            return degree;
        }

        public void setDegree(String degree) {
            this.degree = degree;
        }

        public String getAddressDetails() {
            return addressDetails;
        }

        public void setAddressDetails(String addressDetails) {
            this.addressDetails = addressDetails;
        }

        public int getStayClassCount() {
            return StayClassCount;
        }

        public void setStayClassCount(int stayClassCount) {
            StayClassCount = stayClassCount;
        }

        public int getCourseCount() {
            return CourseCount;
        }

        public void setCourseCount(int courseCount) {
            CourseCount = courseCount;
        }

        public int getStuCount() {
            return StuCount;
        }

        public void setStuCount(int stuCount) {
            StuCount = stuCount;
        }

        public String getCourseAddress() {
            return CourseAddress;
        }

        public void setCourseAddress(String courseAddress) {
            CourseAddress = courseAddress;
        }

        public String getIdentityOK() {
            return IdentityOK;
        }

        public void setIdentityOK(String identityOK) {
            IdentityOK = identityOK;
        }

        public String getDegreeOK() {
            return DegreeOK;
        }

        public void setDegreeOK(String degreeOK) {
            DegreeOK = degreeOK;
        }

        public String getDetailsOK() {
            return detailsOK;
        }

        public void setDetailsOK(String detailsOK) {
            this.detailsOK = detailsOK;
        }

        public String getClassTimeOK() {
            return ClassTimeOK;
        }

        public void setClassTimeOK(String classTimeOK) {
            ClassTimeOK = classTimeOK;
        }

        public String getClassCourseOK() {
            return ClassCourseOK;
        }

        public void setClassCourseOK(String classCourseOK) {
            ClassCourseOK = classCourseOK;
        }

        public String getClassOfTeacherOK() {
            return ClassOfTeacherOK;
        }

        public void setClassOfTeacherOK(String classOfTeacherOK) {
            ClassOfTeacherOK = classOfTeacherOK;
        }

        public double getBalance() {
            return Balance;
        }

        public void setBalance(double balance) {
            Balance = balance;
        }

        public double getCommpercent() {
            return Commpercent;
        }

        public void setCommpercent(double commpercent) {
            Commpercent = commpercent;
        }

        @Override
        public String toString() {
            // The string lists every field except IsApprovalOK and materialOK, and prints
            // LuckyMoneyCount last even though it is declared before Balance.
            return "MeCheckInfo [UserID=" + UserID + ", LoginName=" + LoginName + ", UserName=" + UserName + ", PhoneLink=" + PhoneLink
                    + ", degree=" + degree + ", addressDetails=" + addressDetails + ", StayClassCount=" + StayClassCount
                    + ", CourseCount=" + CourseCount + ", StuCount=" + StuCount + ", CourseAddress=" + CourseAddress + ", IdentityOK="
                    + IdentityOK + ", DegreeOK=" + DegreeOK + ", detailsOK=" + detailsOK + ", ClassTimeOK=" + ClassTimeOK
                    + ", ClassCourseOK=" + ClassCourseOK + ", ClassOfTeacherOK=" + ClassOfTeacherOK + ", luckyLink=" + luckyLink
                    + ", Balance=" + Balance + ", Commpercent=" + Commpercent + ", LuckyMoneyCount=" + LuckyMoneyCount + "]";
        }
    }

}
