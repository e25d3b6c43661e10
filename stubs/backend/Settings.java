/*
 * Part of the stand-in for the app's server (see Backend): what the settings screens send:
 * AlterPassword, AlterMobile and AddComplain.
 *
 * Table "complaints" (one feedback each: PKID, UserID, ComplainContent, AddDate); passwords and
 * phones are fields of "users" (see Accounts).
 */
package backend;

import com.alibaba.fastjson.JSONObject;

/** 设置：改密码、改手机号、意见反馈。 */
final class Settings {

    private final Backend db;

    private Settings(Backend db) {
        this.db = db;
    }

    static void register(Backend db) {
        Settings s = new Settings(db);
        db.on("AlterPassword", s::alterPassword);
        db.on("AlterMobile", s::alterMobile);
        db.on("AddComplain", s::complain);
    }

    /** 旧密码对上才改；新密码不能为空，也不能与旧密码相同（都是 MD5）。 */
    private Object alterPassword(Req r) {
        JSONObject u = db.find("users", "UserID", r.str("teacherID"));
        if (u == null) {
            return Reply.action(0, "用户不存在");
        }
        if (!Accounts.str(u, "PassWord").equalsIgnoreCase(r.str("OldPwd"))) {
            return Reply.action(0, "原密码错误");
        }
        if (r.str("NewPwd").isEmpty()) {
            return Reply.action(0, "新密码不能为空");
        }
        if (r.str("NewPwd").equalsIgnoreCase(r.str("OldPwd"))) {
            return Reply.action(0, "新密码不能与原密码相同");
        }
        u.put("PassWord", r.str("NewPwd").toLowerCase());
        return Reply.action(1, "修改成功");
    }

    /** 按登录名找账号，换成新手机号（SentMessage）；别人已在用的号码不行。 */
    private Object alterMobile(Req r) {
        JSONObject u = db.find("users", "LoginName", r.str("loginName"));
        String mobile = r.str("newMobile");
        if (u == null) {
            return Reply.msg(0, "用户不存在");
        }
        if (!mobile.matches("1\\d{10}")) {
            return Reply.msg(0, "请输入正确的手机号");
        }
        for (JSONObject other : db.table("users")) {
            if (other != u && (Backend.same(other.get("LoginName"), mobile) || Backend.same(other.get("Mobile"), mobile))) {
                return Reply.msg(0, "该手机号已被使用");
            }
        }
        u.put("Mobile", mobile);
        return Reply.msg(1, "修改成功");
    }

    private Object complain(Req r) {
        if (r.str("ComplainContent").isEmpty()) {
            return Reply.action(0, "反馈内容不能为空");
        }
        db.table("complaints").add(Reply.obj("PKID", db.nextId("complaints", "PKID"),
                "UserID", r.num("teacherID", 0), "ComplainContent", r.str("ComplainContent"), "AddDate", Reply.now()));
        return Reply.action(1, "提交成功");
    }
}
