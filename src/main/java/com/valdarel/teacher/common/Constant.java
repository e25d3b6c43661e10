/*
 * Holds the server addresses and request URL prefixes that the app's network calls start from.
 * Each endpoint constant is built by appending an "action=..." query part to IP, and IP joins a
 * handler address, "?" and the string returned by VerSafeUtils.getVersafe(). Nothing is inserted
 * between that string and "action=", so any separator the query needs comes from the returned
 * text. Constants ending in "=" expect the caller to append one value. For example, LOGIN_CHECK
 * plus a login name gives the handler address, "?", the getVersafe text, "action=login&LoginName="
 * and then the name. Constants that end in a bare action name take further parameters only as
 * appended "&key=value" pairs.
 */
package com.valdarel.teacher.common;

import com.valdarel.teacher.utils.VerSafeUtils;

/**
 * 配置信息
 */
public class Constant {

    // IMG_URL
    public static final String IMG_URL = "http://203.0.113.1:9997/";

    /**
     * Like IMG_URL and UPLOAD, this is a compile-time constant made only of literals. Java copies
     * such values into every class that reads them, so changing one means recompiling those
     * readers. IP and the constants built from it call a method, so they are not compile-time
     * constants. They are computed once, when Constant is first initialized, and keep that value
     * for the life of the process.
     */
    public static final String SYSTEM_INIT_NAME = "xuefu_taeacher_data";

    // 文件上传地址
    public static final String UPLOAD = "http://203.0.113.1:9997/upLoadFiles.asmx/upLoadOneChunkForIOS?";

    // IP
    public static final String IP = "http://203.0.113.1:9600/APP_Action.ashx?"
            + VerSafeUtils.getVersafe();

    // LOGIN_CHECK
    public static final String LOGIN_CHECK = IP + "action=login&LoginName=";

    // USER_REG
    public static final String userReg = IP + "action=userReg&LoginName=";

    // 获取验证码
    public static final String MESSSAGE_REGISTER_GET = IP + "action=SendMsg";

    // 获取预约
    public static final String GetStudent = IP
            + "action=GetStudent&type=-1&teacherID=";

    // 添加老师授课地址
    public static final String TEACHERCLASSADDRESS = IP
            + "action=AddTeacherClassAddress&teacherID=";

    // 获取认证是否通过
    public static final String ISAPPROVAL = IP
            + "action=GetCertIsApproval&teacherID=";

    // 填写个人信息,老师认证
    public static final String Certification = IP + "action=UpdateUserDetail";

    // 设置老师可约时间
    public static final String UpdTeacherClassTime = IP
            + "action=UpdTeacherClassTime";

    // 修改密码
    public static final String AlterPassword = IP
            + "action=AlterPassword&teacherID=";

    // 找回密码
    public static final String FindPassword = IP
            + "action=FindPassword&Mobile=";

    // 更换手机号
    public static final String AlterMobile = IP
            + "action=AlterMobile&newMobile=";

    // 意见反馈
    public static final String AddComplain = IP
            + "action=AddComplain&teacherID=";

    // 版本
    public static final String GetVersion = IP + "action=GetVersion_Android";

    // 获取授课地址
    public static final String FINDCOURSEADDRESS = IP
            + "action=GetTeacherClassAddress";

    // 删除已授课地址
    public static final String DELETECLASSADDRESS = IP
            + "action=DeleteClassAddress";

    // 添加老师授课课程
    public static final String ADDTEACHERCLASSCOURSE = IP
            + "action=AddTeacherClassCourse";

    // 获取老师可约时间
    public static final String GetTeacherClassTime = IP
            + "action=GetTeacherClassTime&teacherID=";

    // 删除已授课程
    public static final String DELETETEACHERCLASSCOURSE = IP
            + "action=DeleteTeacherClassCourse";

    // 获取老师课
    public static final String GETTEACHERCLASSCOURSE = IP
            + "action=GetTeacherClassCourse";

    // 获取预約信息
    public static final String GETCLASSOFTEACHERINFO = IP
            + "action=GetClassOfTeacherInfo";

    // 获取订单预约信息，个人信息
    public static final String GETCLASSORDERAPPOINTMENT = IP
            + "action=GetClassOrderAppointment";

    // 获取课程信息列表
    public static final String GETCOURSE = IP + "action=GetCourse";

    // 添加课程
    public static final String ADDCOURSE = IP + "action=AddCourse";

    // 删除课程
    public static final String DELETECOURSE = IP + "action=DeleteCourse";

    // 获取课程信息
    public static final String GETCOURSEBYID = IP + "action=GetCourseByID";

    // 更新课程信息
    public static final String UPDATECOURSE = IP + "action=UpdateCourse";

    // 获取个人信息
    public static final String GETUSERDETAIL = IP + "action=GetUserDetail";

    // 保存个人信息
    public static final String SAVEUSERINFO = IP + "action=SaveUserInfo";

    // 获取绑定的银行卡列表
    public static final String GETMYBANKBYUSERID = IP
            + "action=GetMyBankByUserID";

    // 删除绑定银行卡
    public static final String UNBINDBANKCARD = IP + "action=UnbindBankCard";

    // 获取订单消息列表
    public static final String GetOrderItems = IP + "action=GetOrderItems";

    // 获取订单消息详情接口
    public static final String GetOrderItemDetail = IP
            + "action=GetOrderItemDetail";

    // 半个钟提前提示
    public static final String CallMe = IP + "Action=CallMe&UserID=";

    // 获取银行卡类型
    public static final String GetBankType = IP + "action=GetBankType";

    // 绑定银行卡
    public static final String BindBankCard = IP + "action=BindBankCard";

    // 获取已绑定的银行卡列表
    public static final String GetMyBankByUserID = IP
            + "action=GetMyBankByUserID";

    // 申请提现
    public static final String ApplyWithdrawal = IP + "action=ApplyWithdrawal";

    // 获取我的账户
    public static final String GetMyAccount = IP + "action=GetMyAccount";

    // 保存工作信息
    public static final String SaveWrokInfo = IP + "action=SaveWrokInfo";

    // 根据id获取工作信息
    public static final String GetWorkInfoByID = IP + "action=GetWorkInfoByID";

    // 删除工作信息
    public static final String DeleteWorkInfo = IP + "action=DeleteWorkInfo";

    // 更新工作信息
    public static final String UpdateWorkInfo = IP + "action=UpdateWorkInfo";

    // 发表评价
    public static final String AddTeacherOrderComment = IP
            + "action=AddTeacherOrderComment";

    // 修改预约
    public static final String EditCourseAppointment = IP
            + "action=EditCourseAppointment";

    // 更新预约
    public static final String UpdateCourseAppointment = IP
            + "action=UpdateCourseAppointment";

    // 根据orderID获取资料
    public static final String GetCourseDataByOrderID = IP
            + "action=GetCourseDataByOrderID";

    // 获取报名红包
    public static final String GetLuckyMoney = IP + "action=GetLuckyMoney";

    // 获取取消原因
    public static final String GetCancelCause = IP + "action=GetCancelCause";

    // 确认取消订单
    public static final String ConfirmOrderCancel = IP
            + "action=ConfirmOrderCancel";

    // 取消订单
    public static final String OrderCancel = IP + "action=OrderCancel";

    /**
     * Static fields are initialized in the order they are written. Every IP-based constant sits
     * below IP, so each one sees IP already set. Moving one above IP would be an illegal forward
     * reference and would not compile. This one works out to the handler address, "?", the
     * getVersafe text and "action=ResetCancelOrder". Any parameters must be appended after it
     * starting with "&".
     */
    public static final String ResetCancelOrder = IP
            + "action=ResetCancelOrder";

    // 获取轮播图片
    public static final String GetIndexPic = IP + "action=GetIndexPic";

    // 获取荣誉信息
    public static final String GetHonorInfo = IP + "action=GetHonorInfo";

    // 删除荣誉信息
    public static final String DeleteHonor = IP + "action=DeleteHonor";

    // 添加荣誉信息
    public static final String AddHonor = IP + "action=AddHonor";

    // 检查身份证号是否重复
    public static final String CheckIdentityCard = IP
            + "action=CheckIdentityCard";

    // 获取新闻信息
    public static final String GetNews = IP + "action=GetNews";

    // 确认上课
    public static final String ClassBegin = IP + "action=ClassBegin";
    //确认上课时的提示信息
    public static final String GetClassBeginInfo = IP + "action=GetClassBeginInfo";


}
