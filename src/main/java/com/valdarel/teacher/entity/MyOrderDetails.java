/*
 * Groups four public lists describing one order view: order rows, appointment rows, user rows and
 * cancellation rows, alongside the int flags sign and signIOS. All fields are public and set
 * directly, with no accessors or checks. Each nested class only adds a toString, so printing the
 * outer object renders every list element in turn.
 */
package com.valdarel.teacher.entity;

import java.util.List;

public class MyOrderDetails {

  public int sign;

  public int signIOS;

  public List<OrderInfo> orderInfo;

  public List<AppointDeatailInfo> appointInfo;

  public List<UserInfo> userInfo;

  public List<CancelInfo> cancelInfo;

  @Override
  public String toString() {
    // A null list prints as "null"; a non-null one prints its elements through their own toString,
    // so this string grows with every row.
    return "MyOrderDetails [sign=" + sign + ", signIOS=" + signIOS + ", orderInfo=" + orderInfo + ", appointInfo=" + appointInfo + ", userInfo="
           + userInfo + ", cancelInfo=" + cancelInfo + "]";
  }

  /**
   * 订单相应的数据
   */
  public static class OrderInfo {
    public int PKID;
    public String Orderid;
    public int UserID;
    public int TeacherID;
    public String Address;
    public String AddTime;
    public int OrderStatus;
    public int ClassStaus;
    /**
     * OrderCount and BriberyMoney are doubles, as is HoursPrice below, while OrderHours and
     * StayClass are ints.
     */
    public double OrderCount;
    public double BriberyMoney;
    public String CourseTitle;
    public String PageImage;
    public String Remarks;
    public String StudentName;
    public int CourseType;
    public int ClassType;
    public int OrderHours;
    public double HoursPrice;
    public int ClassOfTteacherID;
    public int StayClass;

    @Override
    public String toString() {
      return "OrderInfo [Orderid=" + Orderid + ", UserID=" + UserID + ", TeacherID=" + TeacherID + ", AddTime=" + AddTime + ", Address=" + Address
             + ", OrderStatus=" + OrderStatus + ", ClassStaus=" + ClassStaus + ", OrderCount=" + OrderCount + ", Remarks=" + Remarks
             + ", CourseTitle=" + CourseTitle + ", PageImage=" + PageImage + ", StudentName=" + StudentName + ", CourseType=" + CourseType
             + ", ClassType=" + ClassType + ", PKID=" + PKID + ", OrderHours=" + OrderHours + ", HoursPrice=" + HoursPrice + ", BriberyMoney="
             + BriberyMoney + ", ClassOfTteacherID=" + ClassOfTteacherID + ", StayClass=" + StayClass + "]";
    }

  }

  public static class AppointDeatailInfo {
    public int PKID;
    public String OrderID;// 订单编号
    public int UserID;// 用户ID
    public String AppointmentDate;// 预约时间
    public int BeginHours;// 开始的课程
    public int EndHours;// 结束的课程
    public String ClassDate;// 上课日期
    public int Frequency;// 表示多少课时
    public String UserName;// 用户名
    public String LoginName;// 用户登录名
    public String ClassAddress;// 上课地点
    public String Remark;// 上课的班级

    @Override
    public String toString() {
      // The text begins with the label OrderCourse rather than the class name and leaves out
      // Remark, so search logs for that label and read Remark directly.
      return "OrderCourse [PKID=" + PKID + ", OrderID=" + OrderID + ", UserID=" + UserID + ", AppointmentDate=" + AppointmentDate + ", BeginHours="
             + BeginHours + ", EndHours=" + EndHours + ", ClassDate=" + ClassDate + ", Frequency=" + Frequency + ", UserName=" + UserName
             + ", LoginName=" + LoginName + ", ClassAddress=" + ClassAddress + "]";
    }

  }

  /**
   * Only toString is added here; UserID, Mobile and the other fields are read and written
   * directly.
   */
  public static class UserInfo {
    public int UserID;
    public String Mobile;
    public String LoginName;
    public String UserName;
    public String addr;
    public String PhoneLink;

    @Override
    public String toString() {
      return "UserInfo [UserID=" + UserID + ", Mobile=" + Mobile + ", LoginName=" + LoginName + ", UserName=" + UserName + ", addr=" + addr
             + ", PhoneLink=" + PhoneLink + "]";
    }

  }

  public static class CancelInfo {
    public int PKID;
    public String OrderID;// 订单编号
    public String CancelDate;// 取消时间
    public double CancelPrice;// 退的钱金额
    public int Status;// 退款状态
    /**
     * CancelCause holds an int code while CauseDesc holds text; nothing here keeps the two
     * consistent.
     */
    public int CancelCause;// 取消的原因
    public String CauseDesc;// 取消原因
    public int UserID;

    @Override
    public String toString() {
      // Unlike the appointment row, this string includes every field of the class.
      return "CancelInfo [PKID=" + PKID + ", OrderID=" + OrderID + ", CancelDate=" + CancelDate + ", CancelPrice=" + CancelPrice + ", Status=" + Status
             + ", CancelCause=" + CancelCause + ", CauseDesc=" + CauseDesc + ", UserID=" + UserID + "]";
    }

  }

}
