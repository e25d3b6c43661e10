/*
 * Part of the stand-in for the app's server (see Backend): the teacher's students and class
 * sessions as the contact list and the schedule read them: GetStudent, GetClassOfTeacherInfo and
 * GetClassOrderAppointment.
 *
 * Tables: "orders" (the fields of MyOrders.Order: Orderid, UserID = the student, TeacherID,
 * Address, AddTime, OrderStatus, ClassStaus, OrderCount, CourseTitle, PageImage, StudentName,
 * TeacherName, CourseType, ClassType, PKID, OrderHours, HoursPrice, Remarks, stayclass, Mobile =
 * the student's, MarkType, BriberyMoney, PhotoLink; plus ClassOfTteacherID, CourseCategoryName,
 * ClassTypeName), "appointments" (one class session: PKID, OrderID, UserID, TeacherID,
 * AppointmentDate, ClassDate yyyy-MM-dd, BeginHours, EndHours = its length in hours, Frequency,
 * ClassAddress, Remark).
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/** 学生与课表。 */
final class Schedule {

    private final Backend db;

    private Schedule(Backend db) {
        this.db = db;
    }

    static void register(Backend db) {
        Schedule s = new Schedule(db);
        db.on("GetStudent", s::students);
        db.on("GetClassOfTeacherInfo", s::classDates);
        db.on("GetClassOrderAppointment", s::sessionsOfDay);
    }

    /** MyStudentList.Student 的列表，放在 value 里。 */
    private Object students(Req r) {
        List<JSONObject> all = students(db, r.str("teacherID"));
        return Reply.list(1, Reply.page(all, r.num("PageIndex", 1), r.num("PageSize", 0)), all.size());
    }

    /** ScheduleDate：有课的日期（去重，yyyy-MM-dd）。 */
    private Object classDates(Req r) {
        TreeSet<String> days = new TreeSet<>();
        for (JSONObject a : db.where("appointments", "TeacherID", r.str("teacherID"))) {
            days.add(Reply.day(a.getString("ClassDate")));
        }
        List<JSONObject> value = new ArrayList<>();
        for (String d : days) {
            value.add(Reply.obj("ClassDate", d));
        }
        return Reply.list(value);
    }

    /** CourseDetialsInfo：这一天的课（按开始钟点排），每节课带上它的订单。MainActivity 只读 totalCount。 */
    private Object sessionsOfDay(Req r) {
        String day = r.str("ClassDate").isEmpty() ? Reply.today() : Reply.day(r.str("ClassDate"));
        List<JSONObject> sessions = new ArrayList<>();
        for (JSONObject a : db.where("appointments", "TeacherID", r.str("teacherID"))) {
            if (Reply.day(a.getString("ClassDate")).equals(day)) {
                sessions.add(a);
            }
        }
        sessions.sort(Comparator.comparingInt(a -> a.getIntValue("BeginHours")));
        JSONObject teacher = db.find("users", "UserID", r.str("teacherID"));
        List<JSONObject> value = new ArrayList<>();
        for (JSONObject a : sessions) {
            JSONObject o = db.find("orders", "Orderid", a.getString("OrderID"));
            if (o == null) {
                o = new JSONObject();
            }
            String address = Accounts.str(a, "ClassAddress").isEmpty() ? Accounts.str(o, "Address")
                    : Accounts.str(a, "ClassAddress");
            value.add(Reply.obj("OrderID", a.getString("OrderID"), "ClassDate", day,
                    "AppointmentID", a.getIntValue("PKID"), "BeginHours", a.getIntValue("BeginHours"),
                    "EndHours", a.getIntValue("EndHours"), "ClassOfTeacherID", o.getIntValue("ClassOfTteacherID"),
                    "ClassNumber", 1, "CourseType", o.getIntValue("CourseType"), "ClassType", o.getIntValue("ClassType"),
                    "TeacherID", o.getIntValue("TeacherID"), "OrderStatus", o.getIntValue("OrderStatus"),
                    "ClassStaus", o.getIntValue("ClassStaus"), "OrderHours", o.getIntValue("OrderHours"),
                    "CourseCategoryName", Accounts.str(o, "CourseCategoryName"),
                    "CourseTitle", Accounts.str(o, "CourseTitle"), "ClassTypeName", Accounts.str(o, "ClassTypeName"),
                    "OffLineAddree", address, "Remark", Accounts.str(a, "Remark"),
                    "CourseTypeName", Accounts.str(o, "CourseCategoryName"),
                    "TeacherName", Accounts.str(o, "TeacherName"),
                    "Mobile", teacher == null ? "" : Accounts.str(teacher, "Mobile"),
                    "StudentName", Accounts.str(o, "StudentName"), "StudentMobile", Accounts.str(o, "Mobile"),
                    "PageImage", Accounts.str(o, "PageImage"), "AddTime", Accounts.str(o, "AddTime"),
                    "PhotoLink", Accounts.str(o, "PhotoLink"),
                    "HoursPrice", o.getDoubleValue("HoursPrice"), "OrderCount", o.getDoubleValue("OrderCount")));
        }
        return Reply.list(value);
    }

    /** 在该老师那里下过订单的学生（去重，按订单先后），字段同 MyStudentList.Student。 */
    static List<JSONObject> students(Backend db, String teacherId) {
        Map<String, JSONObject> byId = new LinkedHashMap<>();
        for (JSONObject o : db.where("orders", "TeacherID", teacherId)) {
            String sid = o.getString("UserID");
            if (sid == null || byId.containsKey(sid)) {
                continue;
            }
            JSONObject u = db.find("users", "UserID", sid);
            if (u == null) {
                u = Reply.obj("UserName", o.getString("StudentName"), "Mobile", o.getString("Mobile"),
                        "PhoneLink", o.getString("PhotoLink"));
            }
            String name = Accounts.str(u, "UserName");
            byId.put(sid, Reply.obj("PhoneLink", Accounts.str(u, "PhoneLink"), "Sex", u.getBooleanValue("Sex"),
                    "UserName", name, "StudentName", name, "Mobile", Accounts.str(u, "Mobile"),
                    "Profile", Accounts.str(u, "Profile"), "UserID", o.getIntValue("UserID"),
                    "TeacherID", o.getIntValue("TeacherID")));
        }
        return new ArrayList<>(byId.values());
    }
}
