/*
 * Holds String sign, signIOS and totalCount with a list of ReleaseCourseInfo entries. Each entry
 * carries identifiers, a category, several int prices, a text minimum price, two counts and an
 * image reference. Every member is reached through getters and setters that store and return
 * values unchanged, and toString prints each entry field for logging. No method checks ranges or
 * derives one price from another.
 */
package com.valdarel.teacher.entity;

import java.util.ArrayList;

public class ReleaseCourseEntity {
    /**
     * Here the flags and totalCount are Strings, unlike the int totalCount in the red packet
     * entity, so counting code must parse totalCount before using it as a number.
     */
    private String sign;
    private String signIOS;
    private String totalCount;

    /**
     * Stays null until setValue runs; getValue returns the stored ArrayList itself, so edits made
     * through it change this entity.
     */
    private ArrayList<ReleaseCourseInfo> value;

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

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public ArrayList<ReleaseCourseInfo> getValue() {
        return value;
    }

    public void setValue(ArrayList<ReleaseCourseInfo> value) {
        this.value = value;
    }

    /**
     * Non-static inner class, so each instance keeps a reference to an enclosing
     * ReleaseCourseEntity and is created through one, such as entity.new ReleaseCourseInfo().
     */
    public class ReleaseCourseInfo {
        private int PKID;
        private int TeacherID;
        private int CourseType;
        private int CourseCategoryID;
        /**
         * All four price fields are ints, so a value such as 99.5 cannot be held; only whole
         * numbers pass through the setters.
         */
        private int CourseNowPrice;
        private int CourseOldPrice;
        private int ConsensusAddPrice;
        private int Onlineprice;
        private String CourseTitle;
        /**
         * MinPrice is kept as text while the other prices are ints, so comparing it with
         * CourseNowPrice requires parsing it first.
         */
        private String MinPrice;
        private String Remark;
        private String CourseCategoryName;
        /**
         * ClassNumber and AppointmentCount are independent ints; neither setter rejects negative
         * values.
         */
        private int ClassNumber;
        private int AppointmentCount;
        private String PageImage;

        public int getPKID() {
            return PKID;
        }

        /**
         * The parameter pKID differs from the field only in case, so the plain assignment writes
         * the field.
         */
        public void setPKID(int pKID) {
            PKID = pKID;
        }

        public int getTeacherID() {
            return TeacherID;
        }

        public void setTeacherID(int teacherID) {
            TeacherID = teacherID;
        }

        public int getCourseType() {
            return CourseType;
        }

        public void setCourseType(int courseType) {
            CourseType = courseType;
        }

        public int getCourseCategoryID() {
            return CourseCategoryID;
        }

        public void setCourseCategoryID(int courseCategoryID) {
            CourseCategoryID = courseCategoryID;
        }

        public int getCourseNowPrice() {
            return CourseNowPrice;
        }

        public void setCourseNowPrice(int courseNowPrice) {
            CourseNowPrice = courseNowPrice;
        }

        public int getCourseOldPrice() {
            return CourseOldPrice;
        }

        public void setCourseOldPrice(int courseOldPrice) {
            CourseOldPrice = courseOldPrice;
        }

        public int getConsensusAddPrice() {
            return ConsensusAddPrice;
        }

        public void setConsensusAddPrice(int consensusAddPrice) {
            ConsensusAddPrice = consensusAddPrice;
        }

        public int getOnlineprice() {
            return Onlineprice;
        }

        public void setOnlineprice(int onlineprice) {
            Onlineprice = onlineprice;
        }

        public String getCourseTitle() {
            return CourseTitle;
        }

        public void setCourseTitle(String courseTitle) {
            CourseTitle = courseTitle;
        }

        public String getMinPrice() {
            return MinPrice;
        }

        public void setMinPrice(String minPrice) {
            MinPrice = minPrice;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String remark) {
            Remark = remark;
        }

        public String getCourseCategoryName() {
            return CourseCategoryName;
        }

        public void setCourseCategoryName(String courseCategoryName) {
            CourseCategoryName = courseCategoryName;
        }

        public int getClassNumber() {
            return ClassNumber;
        }

        public void setClassNumber(int classNumber) {
            ClassNumber = classNumber;
        }

        public int getAppointmentCount() {
            return AppointmentCount;
        }

        public void setAppointmentCount(int appointmentCount) {
            AppointmentCount = appointmentCount;
        }

        public String getPageImage() {
            return PageImage;
        }

        public void setPageImage(String pageImage) {
            PageImage = pageImage;
        }

        @Override
        public String toString() {
            // Prints all fifteen entry fields in declaration order, including MinPrice as its raw
            // text.
            return "ReleaseCourseInfo [PKID=" + PKID + ", TeacherID=" + TeacherID + ", CourseType=" + CourseType + ", CourseCategoryID="
                    + CourseCategoryID + ", CourseNowPrice=" + CourseNowPrice + ", CourseOldPrice=" + CourseOldPrice + ", ConsensusAddPrice="
                    + ConsensusAddPrice + ", Onlineprice=" + Onlineprice + ", CourseTitle=" + CourseTitle + ", MinPrice=" + MinPrice + ", Remark="
                    + Remark + ", CourseCategoryName=" + CourseCategoryName + ", ClassNumber=" + ClassNumber + ", AppointmentCount="
                    + AppointmentCount + ", PageImage=" + PageImage + "]";
        }

    }
}
