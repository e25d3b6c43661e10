/*
 * Part of the stand-in for the app's server (see Backend): the teacher's orders as the order
 * screens read and change them: GetOrderItems, GetOrderItemDetail, GetClassBeginInfo, ClassBegin,
 * AddTeacherOrderComment, GetCancelCause, ConfirmOrderCancel, OrderCancel, ResetCancelOrder and
 * CallMe.
 *
 * Tables: "orders" and "appointments" as Schedule describes them; "cancels" (one refund request
 * per order: PKID, OrderID, UserID, CancelDate, CancelPrice, Status 0 open / 1 agreed, CancelCause
 * 1-15, CauseDesc), "cancelCauses" (PKID, CancelName, Isdelete, usertype), "comments" (the
 * teacher's comment on the student: PKID, OrderID, TeacherID, UserID, CommentLevel 1 good / 2
 * medium / 3 bad, CommentContent, AddDate), "calls" (UserID, ToUserID, CallTime).
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** 订单：列表、详情、上课、评价、退款、通话。 */
final class Orders {

    private final Backend db;

    private Orders(Backend db) {
        this.db = db;
    }

    static void register(Backend db) {
        Orders o = new Orders(db);
        db.on("GetOrderItems", o::items);
        db.on("GetOrderItemDetail", o::detail);
        db.on("GetClassBeginInfo", o::classBeginInfo);
        db.on("ClassBegin", o::classBegin);
        db.on("AddTeacherOrderComment", o::comment);
        db.on("GetCancelCause", o::cancelCauses);
        db.on("ConfirmOrderCancel", o::confirmCancel);
        db.on("OrderCancel", r -> o.changeCancel(r, 1, 2));
        db.on("ResetCancelOrder", r -> o.changeCancel(r, 8));
        db.on("CallMe", o::callMe);
    }

    /** MyOrders：一页订单（新的在前）和该老师各状态的订单数。orderStatus -1 全部，1 待上课，2 待确认（含 8），3 待评价（含 4）。 */
    private Object items(Req r) {
        List<JSONObject> mine = db.where("orders", "TeacherID", r.str("teacherID"));
        mine.sort(Comparator.comparing((JSONObject o) -> Accounts.str(o, "AddTime")).reversed());
        int group = r.num("orderStatus", -1);
        List<JSONObject> rows = new ArrayList<>();
        Map<Integer, Integer> counts = new TreeMap<>();
        for (JSONObject o : mine) {
            int status = o.getIntValue("OrderStatus");
            counts.merge(status, 1, Integer::sum);
            if (group == -1 || status == group || group == 2 && status == 8 || group == 3 && status == 4) {
                rows.add(Reply.pick(o, "Orderid", "UserID", "TeacherID", "Address", "AddTime", "OrderStatus",
                        "ClassStaus", "OrderCount", "CourseTitle", "PageImage", "StudentName", "TeacherName",
                        "CourseType", "ClassType", "PKID", "OrderHours", "HoursPrice", "Remarks", "stayclass",
                        "Mobile", "MarkType", "BriberyMoney", "PhotoLink"));
            }
        }
        List<JSONObject> status = new ArrayList<>();
        counts.forEach((s, n) -> status.add(Reply.obj("OrderStatus", s, "num", n)));
        return Reply.obj("sign", 1, "vercode", "", "totalCount", rows.size(),
                "jsonOrderItems", Reply.page(rows, r.num("PageIndex", 1), r.num("PageSize", 0)),
                "jsonOrderStatus", status);
    }

    /** MyOrderDetails：订单、学生、上过的课、退款申请。 */
    private Object detail(Req r) {
        JSONObject o = order(r.str("teacherID"), r.str("ordercode"));
        if (o == null) {
            return Reply.obj("sign", 0, "signIOS", 0);
        }
        JSONObject student = student(o);
        List<JSONObject> sessions = new ArrayList<>();
        for (JSONObject a : sessions(o)) {
            sessions.add(Reply.obj("PKID", a.getIntValue("PKID"), "OrderID", a.getString("OrderID"),
                    "UserID", a.getIntValue("UserID"), "AppointmentDate", Accounts.str(a, "AppointmentDate"),
                    "BeginHours", a.getIntValue("BeginHours"), "EndHours", a.getIntValue("EndHours"),
                    "ClassDate", Reply.day(a.getString("ClassDate")), "Frequency", a.getIntValue("Frequency"),
                    "UserName", Accounts.str(student, "UserName"), "LoginName", Accounts.str(student, "LoginName"),
                    "ClassAddress", Accounts.str(a, "ClassAddress"), "Remark", Accounts.str(a, "Remark")));
        }
        List<JSONObject> cancels = new ArrayList<>();
        JSONObject c = db.find("cancels", "OrderID", o.getString("Orderid"));
        if (c != null) {
            cancels.add(Reply.pick(c, "PKID", "OrderID", "CancelDate", "CancelPrice", "Status", "CancelCause",
                    "CauseDesc", "UserID"));
        }
        JSONObject info = Reply.pick(o, "PKID", "Orderid", "UserID", "TeacherID", "Address", "AddTime",
                "OrderStatus", "ClassStaus", "OrderCount", "BriberyMoney", "CourseTitle", "PageImage", "Remarks",
                "StudentName", "CourseType", "ClassType", "OrderHours", "HoursPrice", "ClassOfTteacherID");
        info.put("StayClass", o.getIntValue("stayclass"));
        JSONObject user = Reply.obj("UserID", o.getIntValue("UserID"), "Mobile", Accounts.str(student, "Mobile"),
                "LoginName", Accounts.str(student, "LoginName"), "UserName", Accounts.str(student, "UserName"),
                "addr", Accounts.str(student, "addr"), "PhoneLink", Accounts.str(student, "PhoneLink"));
        return Reply.obj("sign", 1, "signIOS", 1, "orderInfo", List.of(info), "appointInfo", sessions,
                "userInfo", List.of(user), "cancelInfo", cancels);
    }

    /** MyOrderClassBegin：总课时和已约的课时（剩余为两者之差）。 */
    private Object classBeginInfo(Req r) {
        JSONObject o = order(r.str("teacherID"), r.str("ordercode"));
        if (o == null) {
            return Reply.obj("sign", 0, "signIOS", 0);
        }
        List<JSONObject> sessions = new ArrayList<>();
        for (JSONObject a : sessions(o)) {
            sessions.add(Reply.obj("Remark", Accounts.str(a, "Remark"), "ClassDate", Reply.day(a.getString("ClassDate")),
                    "EndHours", a.getIntValue("EndHours")));
        }
        JSONObject info = Reply.obj("OrderHours", o.getIntValue("OrderHours"), "appointmentHours", bookedHours(o),
                "ClassAddress", Accounts.str(o, "Address"));
        return Reply.obj("sign", 1, "signIOS", 1, "orderInfo", List.of(info), "appointInfo", sessions);
    }

    /** 开始上课：记下今天、现在钟点开始的一节课，EndHour 小时（1 到剩余课时）。 */
    private Object classBegin(Req r) {
        JSONObject o = order(r.str("teacherID"), r.str("orderCode"));
        if (o == null) {
            return Reply.msg(0, "订单不存在");
        }
        if (o.getIntValue("OrderStatus") != 1) {
            return Reply.msg(0, "该订单现在不能上课");
        }
        int left = o.getIntValue("OrderHours") - bookedHours(o);
        int hours = r.num("EndHour", 0);
        if (left < 1) {
            return Reply.msg(0, "课程已约满");
        }
        if (hours < 1 || hours > left) {
            return Reply.msg(0, "上课课时应在1到" + left + "小时之间");
        }
        String address = r.str("classAdress").isEmpty() ? Accounts.str(o, "Address") : r.str("classAdress");
        db.table("appointments").add(Reply.obj("PKID", db.nextId("appointments", "PKID"),
                "OrderID", o.getString("Orderid"), "UserID", o.getIntValue("UserID"),
                "TeacherID", o.getIntValue("TeacherID"), "AppointmentDate", Reply.now(), "ClassDate", Reply.today(),
                "BeginHours", LocalTime.now().getHour(), "EndHours", hours, "Frequency", sessions(o).size() + 1,
                "ClassAddress", address, "Remark", r.str("remark")));
        o.put("stayclass", 1);
        return Reply.msg(1, "开始上课");
    }

    /** 老师评价学生：3 → 5，4 → 6。 */
    private Object comment(Req r) {
        JSONObject o = order(r.str("teacherID"), r.str("orderCode"));
        if (o == null) {
            return Reply.msg(0, "订单不存在");
        }
        int status = o.getIntValue("OrderStatus");
        int level = r.num("CommentLevel", 0);
        if (status != 3 && status != 4) {
            return Reply.msg(0, "该订单现在不能评价");
        }
        if (level < 1 || level > 3) {
            return Reply.msg(0, "请选择评价等级");
        }
        if (r.str("CommentContent").isEmpty()) {
            return Reply.msg(0, "请输入评论内容");
        }
        db.table("comments").add(Reply.obj("PKID", db.nextId("comments", "PKID"), "OrderID", o.getString("Orderid"),
                "TeacherID", o.getIntValue("TeacherID"), "UserID", o.getIntValue("UserID"), "CommentLevel", level,
                "CommentContent", r.str("CommentContent"), "AddDate", Reply.now()));
        o.put("OrderStatus", status == 3 ? 5 : 6);
        return Reply.msg(1, "评价成功");
    }

    /** CancelCause：全部退款原因，按编号排（第 i 个是编号 i+1）。 */
    private Object cancelCauses(Req r) {
        List<JSONObject> value = new ArrayList<>(db.table("cancelCauses"));
        value.sort(Comparator.comparingInt(c -> c.getIntValue("PKID")));
        return Reply.list(value);
    }

    /** 老师同意学生的退款申请：8 → 10。 */
    private Object confirmCancel(Req r) {
        JSONObject o = order(r.str("teacherID"), r.str("ordercode"));
        if (o == null) {
            return Reply.msg(0, "订单不存在");
        }
        if (o.getIntValue("OrderStatus") != 8) {
            return Reply.msg(0, "该订单没有待处理的退款申请");
        }
        JSONObject c = db.find("cancels", "OrderID", o.getString("Orderid"));
        if (c != null) {
            c.put("Status", 1);
        }
        o.put("OrderStatus", 10);
        return Reply.msg(1, "已同意退款");
    }

    /**
     * OrderCancel（订单状态 1、2）和 ResetCancelOrder（状态 8）：写下老师给的退款金额和原因，
     * 订单转为 9 等学生处理。金额大于 0 且不超过实付（订单金额减红包）。
     */
    private Object changeCancel(Req r, int... from) {
        JSONObject o = order(r.str("teacherID"), r.str("OrderCode"));
        if (o == null) {
            return Reply.msg(0, "订单不存在");
        }
        int status = o.getIntValue("OrderStatus");
        boolean allowed = false;
        for (int s : from) {
            allowed |= s == status;
        }
        double paid = o.getDoubleValue("OrderCount") - o.getDoubleValue("BriberyMoney");
        double price = r.dbl("cancelPrice", -1);
        int cause = r.num("cancelCause", 0);
        if (!allowed) {
            return Reply.msg(0, "该订单现在不能申请退款");
        }
        if (price <= 0 || price > paid) {
            return Reply.msg(0, "退款金额不能大于可退金额");
        }
        if (cause < 1 || cause > 15) {
            return Reply.msg(0, "请选择退款原因");
        }
        if (r.str("causeDesc").isEmpty()) {
            return Reply.msg(0, "请输入具体原由");
        }
        JSONObject c = db.find("cancels", "OrderID", o.getString("Orderid"));
        if (c == null) {
            c = Reply.obj("PKID", db.nextId("cancels", "PKID"), "OrderID", o.getString("Orderid"),
                    "UserID", o.getIntValue("UserID"));
            db.table("cancels").add(c);
        }
        c.put("CancelDate", Reply.now());
        c.put("CancelPrice", price);
        c.put("Status", 0);
        c.put("CancelCause", cause);
        c.put("CauseDesc", r.str("causeDesc"));
        o.put("OrderStatus", 9);
        return Reply.msg(1, "提交成功");
    }

    /** CallTeacher：给该老师的学生接通免费电话（只记下这次呼叫）。 */
    private Object callMe(Req r) {
        boolean myStudent = false;
        for (JSONObject o : db.where("orders", "TeacherID", r.str("UserID"))) {
            myStudent |= Backend.same(o.get("UserID"), r.str("ToUserID"));
        }
        if (!myStudent) {
            return Reply.msg(0, "只能拨打自己学生的电话");
        }
        db.table("calls").add(Reply.obj("UserID", r.num("UserID", 0), "ToUserID", r.num("ToUserID", 0),
                "CallTime", Reply.now()));
        return Reply.msg(1, "正在为您接通");
    }

    // ---------------------------------------------------------------- 小工具

    /** 该老师编号为 code 的订单，没有则为 null。 */
    private JSONObject order(String teacherId, String code) {
        JSONObject o = db.find("orders", "Orderid", code);
        return o != null && Backend.same(o.get("TeacherID"), teacherId) ? o : null;
    }

    /** 订单上过或约好的课，按日期和开始钟点排。 */
    private List<JSONObject> sessions(JSONObject o) {
        List<JSONObject> list = db.where("appointments", "OrderID", o.getString("Orderid"));
        list.sort(Comparator.comparing((JSONObject a) -> Reply.day(a.getString("ClassDate")))
                .thenComparingInt(a -> a.getIntValue("BeginHours")));
        return list;
    }

    private int bookedHours(JSONObject o) {
        int sum = 0;
        for (JSONObject a : sessions(o)) {
            sum += a.getIntValue("EndHours");
        }
        return sum;
    }

    /** 订单的学生账号；没有账号时用订单上的名字和手机号。 */
    private JSONObject student(JSONObject o) {
        JSONObject u = db.find("users", "UserID", o.getString("UserID"));
        return u != null ? u : Reply.obj("UserName", o.getString("StudentName"), "Mobile", o.getString("Mobile"),
                "PhoneLink", o.getString("PhotoLink"));
    }
}
