/*
 * Part of the stand-in for the app's server (see Backend): accounts. login, userReg, SendMsg,
 * FindPassword and GetUserDetail type 21 (the "me" page).
 *
 * Table "users": one row per account. Teachers have UserType 2, students UserType 1. Fields:
 * UserID, UserType, LoginName, Mobile, PassWord (lower-case MD5 hex as the app sends it),
 * Recommended, NickName, UserName, PhoneLink, Sex (true = female), GraduateSchool, Degree,
 * SchoolAge, UserQQ, Country, Province, City, Area, Address, TeachFeature, Profile, GetHonor,
 * IdentityCard, IdentityCardLink, DegreeLink, TearcherCertificateLink, IsApprovalCard,
 * IsApprovalDegree, IsApprovalTC, IsApproval, IsApprovalOK, Balance, Commpercent, EMail,
 * PayPassWord, AddDate.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** 账号：登录、注册、验证码、找回密码、“我的”页面。 */
final class Accounts {

    private final Backend db;
    private final Random random = new Random();

    private Accounts(Backend db) {
        this.db = db;
    }

    static void register(Backend db) {
        Accounts a = new Accounts(db);
        db.on("login", a::login);
        db.on("userReg", a::userReg);
        db.on("SendMsg", a::sendMsg);
        db.on("FindPassword", a::findPassword);
        db.on("GetUserDetail:21", a::meInfo);
    }

    /** value = "UserID,LoginName,UserType,PhoneLink,NickName,IsApprovalOK,UserName,Mobile"，空字段写 null。 */
    private Object login(Req r) {
        JSONObject u = teacher(db, r.str("LoginName"));
        if (u == null) {
            return Reply.action(0, "该账号不存在");
        }
        if (!str(u, "PassWord").equalsIgnoreCase(r.str("PassWord"))) {
            return Reply.action(2, "密码错误");
        }
        String value = String.join(",", Reply.field(u.get("UserID")), Reply.field(u.get("LoginName")),
                Reply.field(u.get("UserType")), Reply.field(u.get("PhoneLink")), Reply.field(u.get("NickName")),
                Reply.field(u.get("IsApprovalOK")), Reply.field(u.get("UserName")), Reply.field(u.get("Mobile")));
        return Reply.action(1, value);
    }

    private Object userReg(Req r) {
        String phone = r.str("LoginName");
        String mobile = r.has("mobile") ? r.str("mobile") : phone;
        if (phone.isEmpty() || r.str("PassWord").isEmpty()) {
            return Reply.action(0, "手机号和密码不能为空");
        }
        if (registered(phone) || registered(mobile)) {
            return Reply.action(0, "该手机号已注册");
        }
        int id = db.nextId("users", "UserID");
        db.table("users").add(Reply.obj("UserID", id, "UserType", r.num("UserType", 2),
                "LoginName", phone, "Mobile", mobile, "PassWord", r.str("PassWord").toLowerCase(),
                "Recommended", r.str("Recommended"), "NickName", "", "UserName", "", "PhoneLink", "",
                "Sex", false, "GraduateSchool", "", "Degree", "", "SchoolAge", 0, "UserQQ", "",
                "Country", "", "Province", "", "City", "", "Area", "", "Address", "",
                "TeachFeature", "", "Profile", "", "GetHonor", "",
                "IdentityCard", "", "IdentityCardLink", "", "DegreeLink", "", "TearcherCertificateLink", "",
                "IsApprovalCard", 0, "IsApprovalDegree", 0, "IsApprovalTC", 0, "IsApproval", 0, "IsApprovalOK", 0,
                "Balance", 0.0, "Commpercent", 0.0, "EMail", "", "PayPassWord", "", "AddDate", Reply.now()));
        return Reply.action(1, id + "," + phone);
    }

    /** value 就是验证码；验证码也打印在标准输出上。注册（type 1）要求手机号未注册，找回密码（type 3）要求已注册。 */
    private Object sendMsg(Req r) {
        String mobile = r.str("mobile");
        if (mobile.isEmpty() || mobile.equals("null")) {
            return Reply.msg(0, "手机号不能为空");
        }
        if (r.num("type", 0) == 1 && registered(mobile)) {
            return Reply.msg(0, "该手机号已注册");
        }
        if (r.num("type", 0) == 3 && teacher(db, mobile) == null) {
            return Reply.msg(0, "该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        db.putSmsCode(mobile, code);
        System.out.println("[backend] SendMsg type " + r.str("type") + " to " + mobile + ": code " + code);
        return Reply.msg(1, code);
    }

    private Object findPassword(Req r) {
        JSONObject u = teacher(db, r.str("Mobile"));
        if (u == null) {
            return Reply.action(0, "该手机号未注册");
        }
        if (r.str("PassWord").isEmpty()) {
            return Reply.action(0, "密码不能为空");
        }
        u.put("PassWord", r.str("PassWord").toLowerCase());
        return Reply.action(1, "修改成功");
    }

    /** 登录名或手机号为 phone 的账号（老师或学生）已存在。 */
    private boolean registered(String phone) {
        for (JSONObject u : db.table("users")) {
            if (Backend.same(u.get("LoginName"), phone) || Backend.same(u.get("Mobile"), phone)) {
                return true;
            }
        }
        return false;
    }

    /** GetUserDetail type=21：MeCheckInfoEntity。 */
    private Object meInfo(Req r) {
        JSONObject u = db.find("users", "UserID", r.str("teacherID"));
        List<JSONObject> value = new ArrayList<>();
        if (u == null) {
            return Reply.list(0, value, 0);
        }
        String id = u.getString("UserID");
        int orders1 = 0;
        for (JSONObject o : db.where("orders", "TeacherID", id)) {
            if (o.getIntValue("OrderStatus") == 1) {
                orders1++;
            }
        }
        value.add(Reply.obj("UserID", u.getIntValue("UserID"), "LoginName", u.getString("LoginName"),
                "UserName", u.getString("UserName"), "PhoneLink", u.getString("PhoneLink"),
                "degree", u.getString("Degree"),
                "addressDetails", str(u, "Province") + (str(u, "City").equals(str(u, "Province")) ? "" : str(u, "City"))
                        + str(u, "Area") + str(u, "Address"),
                "StayClassCount", orders1,
                "CourseCount", db.where("courses", "TeacherID", id).size(),
                "StuCount", Schedule.students(db, id).size(),
                "CourseAddress", yes(!db.where("addresses", "TeacherID", id).isEmpty()),
                "IdentityOK", yes(!str(u, "IdentityCardLink").isEmpty()),
                "DegreeOK", yes(!str(u, "DegreeLink").isEmpty()),
                "detailsOK", yes(detailsOK(u)),
                "ClassTimeOK", yes(!db.where("times", "TeacherID", id).isEmpty()),
                "ClassCourseOK", yes(!db.where("subjects", "TeacherID", id).isEmpty()),
                "ClassOfTeacherOK", yes(!db.where("courses", "TeacherID", id).isEmpty()),
                "luckyLink", "",
                "LuckyMoneyCount", luckyMoneyCount(db, id),
                "Balance", u.getDoubleValue("Balance"),
                "Commpercent", u.getDoubleValue("Commpercent"),
                "IsApprovalOK", u.getIntValue("IsApprovalOK"),
                "materialOK", yes(materialOK(u))));
        return Reply.list(value);
    }

    // ---------------------------------------------------------------- 其他领域也用的规则

    /** 登录名或手机号为 name 的老师账号，没有则为 null。 */
    static JSONObject teacher(Backend db, String name) {
        if (name == null || name.trim().isEmpty()) {
            return null;
        }
        for (JSONObject u : db.table("users")) {
            if (u.getIntValue("UserType") == 2
                    && (Backend.same(u.get("LoginName"), name) || Backend.same(u.get("Mobile"), name))) {
                return u;
            }
        }
        return null;
    }

    /** 基本资料已填：姓名、毕业学校、学历都有。 */
    static boolean detailsOK(JSONObject u) {
        return !str(u, "UserName").isEmpty() && !str(u, "GraduateSchool").isEmpty() && !str(u, "Degree").isEmpty();
    }

    /** 认证材料已交：身份证、学历、教师证的图片有一张以上。 */
    static boolean materialOK(JSONObject u) {
        return !str(u, "IdentityCardLink").isEmpty() || !str(u, "DegreeLink").isEmpty()
                || !str(u, "TearcherCertificateLink").isEmpty();
    }

    /** 红包个数：表 redPackets 中该老师一行的 ReCounts。 */
    static int luckyMoneyCount(Backend db, String teacherId) {
        JSONObject p = db.find("redPackets", "TeacherID", teacherId);
        return p == null ? 0 : p.getIntValue("ReCounts");
    }

    static String yes(boolean b) {
        return b ? "yes" : "no";
    }

    static String str(JSONObject row, String field) {
        String s = row.getString(field);
        return s == null ? "" : s.trim();
    }
}
