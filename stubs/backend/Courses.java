/*
 * Part of the stand-in for the app's server (see Backend): what a teacher sets up to teach:
 * released courses (GetCourse, GetCourseByID, AddCourse,
 * UpdateCourse, DeleteCourse), subjects (GetTeacherClassCourse, AddTeacherClassCourse,
 * DeleteTeacherClassCourse), teaching addresses (GetTeacherClassAddress, AddTeacherClassAddress,
 * DeleteClassAddress) and the weekly teaching time (GetTeacherClassTime, UpdTeacherClassTime).
 * GetUserDetail type 21 (Accounts) reads these tables by TeacherID.
 *
 * Tables: "courses" (the fields of ReleaseCourseEntity.ReleaseCourseInfo: PKID, TeacherID,
 * CourseType, CourseCategoryID, CourseNowPrice, CourseOldPrice, ConsensusAddPrice, Onlineprice,
 * CourseTitle, MinPrice, Remark, CourseCategoryName "学龄/年级,…/科目,…", ClassNumber (-1 = no
 * limit), AppointmentCount, PageImage; a price of -1 is not offered), "subjects" (CourseNameEntity:
 * PKID, CourseID, TeacherID, AddDate, IsOftenAddress, Isdelete, CourseTypeName), "addresses"
 * (CourseAddressEntity: PKID, TeacherID, IsOftenAddress, Province, City, Area, Address, Isdelete),
 * "times" (one row per slot: TeacherID, Week 1-7 (Mon = 1), OrderPrimeTime 1-3, timeStr, Remark,
 * Isdelete).
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** 授课设置：发布课程、授课科目、授课地址、授课时间。 */
final class Courses {

    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    private static final String[] SLOT = {"上午", "下午", "晚上"};

    private final Backend db;

    private Courses(Backend db) {
        this.db = db;
    }

    static void register(Backend db) {
        Courses c = new Courses(db);
        db.on("GetCourse", c::courses);
        db.on("GetCourseByID", c::course);
        db.on("AddCourse", c::addCourse);
        db.on("UpdateCourse", c::updateCourse);
        db.on("DeleteCourse", c::deleteCourse);
        db.on("GetTeacherClassCourse", c::subjects);
        db.on("AddTeacherClassCourse", c::addSubject);
        db.on("DeleteTeacherClassCourse", c::deleteSubject);
        db.on("GetTeacherClassAddress", c::addresses);
        db.on("AddTeacherClassAddress", c::addAddress);
        db.on("DeleteClassAddress", c::deleteAddress);
        db.on("GetTeacherClassTime", c::times);
        db.on("UpdTeacherClassTime", c::updateTimes);
    }

    // ---------------------------------------------------------------- 发布课程

    /** ReleaseCourseEntity：该老师的课程。 */
    private Object courses(Req r) {
        return Reply.list(db.where("courses", "TeacherID", r.str("teacherID")));
    }

    /** ReleaseCourseEntity：按 pkid 取一门课，没有则 sign 0、value 为空。 */
    private Object course(Req r) {
        JSONObject c = db.find("courses", "PKID", r.str("pkid"));
        List<JSONObject> value = new ArrayList<>();
        if (c == null) {
            return Reply.list(0, value, 0);
        }
        value.add(c);
        return Reply.list(value);
    }

    private Object addCourse(Req r) {
        JSONObject t = teacherById(r.str("teacherID"));
        if (t == null) {
            return Reply.action(0, "老师不存在");
        }
        JSONObject c = Reply.obj("PKID", db.nextId("courses", "PKID"), "TeacherID", t.getIntValue("UserID"),
                "CourseType", 1, "CourseCategoryID", 0, "Onlineprice", -1, "AppointmentCount", 0);
        String refused = fill(c, r);
        if (refused != null) {
            return Reply.action(0, refused);
        }
        db.table("courses").add(c);
        return Reply.action(1, "发布成功");
    }

    private Object updateCourse(Req r) {
        JSONObject old = db.find("courses", "PKID", r.str("pkid"));
        if (old == null) {
            return Reply.action(0, "课程不存在");
        }
        JSONObject c = (JSONObject) old.clone();
        String refused = fill(c, r);
        if (refused != null) {
            return Reply.action(0, refused);
        }
        old.putAll(c);
        return Reply.action(1, "修改成功");
    }

    /** 把请求里的课程字段写进 c；不合规则时返回拒绝的理由，c 可能已改了一半。 */
    private static String fill(JSONObject c, Req r) {
        String category = r.str("CourseCategoryName");
        String title = r.str("CourseTitle");
        if (category.split("/").length != 3) {
            return "请选择学龄、年级和科目";
        }
        if (title.isEmpty()) {
            return "课程标题不能为空";
        }
        int now = r.num("CourseNowPrice", -1);
        int old = r.num("CourseOldPrice", -1);
        int consensus = r.num("ConsensusAddPrice", -1);
        if (now <= 0 && old <= 0 && consensus <= 0) {
            return "请输入上课费用";
        }
        int min = Integer.MAX_VALUE;
        for (int p : new int[] {now, old, consensus}) {
            if (p > 0) {
                min = Math.min(min, p);
            }
        }
        int hours = r.num("ClassNumber", -1);
        c.put("CourseCategoryName", category);
        c.put("CourseTitle", title);
        c.put("Remark", r.str("Remark"));
        c.put("ClassNumber", hours > 0 ? hours : -1);
        c.put("PageImage", r.str("PageImage"));
        c.put("CourseNowPrice", now > 0 ? now : -1);
        c.put("CourseOldPrice", old > 0 ? old : -1);
        c.put("ConsensusAddPrice", consensus > 0 ? consensus : -1);
        c.put("MinPrice", String.valueOf(min));
        return null;
    }

    private Object deleteCourse(Req r) {
        return remove("courses", r.str("PKID"), null) ? Reply.action(1, "删除成功") : Reply.action(0, "课程不存在");
    }

    // ---------------------------------------------------------------- 授课科目

    /** CourseNameEntity：该老师的授课科目。 */
    private Object subjects(Req r) {
        return Reply.list(db.where("subjects", "TeacherID", r.str("teacherID")));
    }

    /** CourseTypeName 为 "学龄/年级,…/科目,…"。 */
    private Object addSubject(Req r) {
        JSONObject t = teacherById(r.str("teacherID"));
        String name = r.str("CourseTypeName");
        if (t == null) {
            return Reply.action(0, "老师不存在");
        }
        if (name.split("/").length != 3) {
            return Reply.action(0, "请选择学龄、年级和科目");
        }
        db.table("subjects").add(Reply.obj("PKID", db.nextId("subjects", "PKID"), "CourseID", 0,
                "TeacherID", t.getIntValue("UserID"), "AddDate", Reply.now(), "IsOftenAddress", false,
                "Isdelete", false, "CourseTypeName", name));
        return Reply.action(1, "保存成功");
    }

    private Object deleteSubject(Req r) {
        return remove("subjects", r.str("PKID"), r.str("teacherID"))
                ? Reply.action(1, "删除成功") : Reply.action(0, "授课科目不存在");
    }

    // ---------------------------------------------------------------- 授课地址

    /** CourseAddressEntity：该老师的授课地址，value 总是数组。 */
    private Object addresses(Req r) {
        return Reply.list(db.where("addresses", "TeacherID", r.str("teacherID")));
    }

    private Object addAddress(Req r) {
        JSONObject t = teacherById(r.str("teacherID"));
        if (t == null) {
            return Reply.action(0, "老师不存在");
        }
        if (r.str("province").isEmpty() || r.str("address").isEmpty()) {
            return Reply.action(0, "请填写授课区域和详细地址");
        }
        db.table("addresses").add(Reply.obj("PKID", db.nextId("addresses", "PKID"),
                "TeacherID", t.getIntValue("UserID"), "IsOftenAddress", r.num("isOfenAddress", 0) == 1,
                "Province", r.str("province"), "City", r.str("city"), "Area", r.str("area"),
                "Address", r.str("address"), "Isdelete", false));
        return Reply.action(1, "保存成功");
    }

    private Object deleteAddress(Req r) {
        return remove("addresses", r.str("PKID"), null) ? Reply.action(1, "删除成功") : Reply.action(0, "授课地址不存在");
    }

    // ---------------------------------------------------------------- 授课时间

    /** TeachingTimeBean：jsontime 每个可授课的时段一条，总是数组。 */
    private Object times(Req r) {
        List<JSONObject> slots = db.where("times", "TeacherID", r.str("teacherID"));
        return Reply.obj("signIOS", 1, "sign", 1, "jsontime", slots, "jsonappointtime", new ArrayList<>());
    }

    /** timeInfo = "周,时段@周,时段…"（周 1-7，时段 1-3）：整个换掉该老师的时段。应答是 SentMessage。 */
    private Object updateTimes(Req r) {
        JSONObject t = teacherById(r.str("teacherID"));
        if (t == null) {
            return Reply.msg(0, "老师不存在");
        }
        List<JSONObject> slots = new ArrayList<>();
        for (String pair : r.str("timeInfo").split("@")) {
            String[] ws = pair.split(",");
            int week;
            int slot;
            try {
                week = Integer.parseInt(ws[0].trim());
                slot = ws.length == 2 ? Integer.parseInt(ws[1].trim()) : 0;
            } catch (NumberFormatException e) {
                week = 0;
                slot = 0;
            }
            if (week < 1 || week > 7 || slot < 1 || slot > 3) {
                return Reply.msg(0, "授课时间格式不对：" + pair);
            }
            slots.add(Reply.obj("TeacherID", t.getIntValue("UserID"), "Week", week, "OrderPrimeTime", slot,
                    "timeStr", WEEK[week - 1] + SLOT[slot - 1], "Remark", r.str("remark"), "Isdelete", false));
        }
        db.table("times").removeAll(db.where("times", "TeacherID", t.getString("UserID")));
        db.table("times").addAll(slots);
        return Reply.msg(1, "保存成功");
    }

    // ---------------------------------------------------------------- 小工具

    /** UserID 为 id 的老师账号，没有则为 null。 */
    private JSONObject teacherById(String id) {
        JSONObject u = db.find("users", "UserID", id);
        return u != null && u.getIntValue("UserType") == 2 ? u : null;
    }

    /** 删掉 table 中 PKID 为 pkid 的一行（teacherId 不为 null 时还要是该老师的）；删了返回 true。 */
    private boolean remove(String table, String pkid, String teacherId) {
        JSONObject row = db.find(table, "PKID", pkid);
        if (row == null || pkid.isEmpty() || (teacherId != null && !Backend.same(row.get("TeacherID"), teacherId))) {
            return false;
        }
        return db.table(table).remove(row);
    }
}
