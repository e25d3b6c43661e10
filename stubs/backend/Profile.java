/*
 * Part of the stand-in for the app's server (see Backend): the teacher's profile and certification:
 * GetUserDetail types 191, 192, 193, 194, 195 and 3, SaveUserInfo types 3
 * and 5, SaveWrokInfo, UpdateWorkInfo, GetWorkInfoByID, DeleteWorkInfo, GetCertIsApproval,
 * UpdateUserDetail, CheckIdentityCard, GetHonorInfo, AddHonor and DeleteHonor.
 *
 * The profile, the photo and the certificates live on the teacher's row of "users" (see Accounts).
 * Tables: "experiences" (one education or work entry: ID, TeacherID, TypeID 1 = education / 2 = work,
 * PlaceName, Subject, StartDate and EndDate "yyyy-M" with EndDate "-1" while ongoing, Desctiption,
 * AddDate), "honors" (HonorInfo: PKID, UserID, HonorName, HonorLink, IsApproval 0 under review /
 * 1 rejected / 2 approved, GetHonorDate, Isdelete, AddDate, Type).
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/** 个人资料、教育与工作经历、认证、荣誉。 */
final class Profile {

    private final Backend db;

    private Profile(Backend db) {
        this.db = db;
    }

    static void register(Backend db) {
        Profile p = new Profile(db);
        db.on("GetUserDetail:191", p::checkInfo);
        db.on("GetUserDetail:192", p::userInfo);
        db.on("GetUserDetail:193", p::featureInfo);
        db.on("GetUserDetail:194", r -> p.experiences(r, 1));
        db.on("GetUserDetail:195", r -> p.experiences(r, 2));
        db.on("GetUserDetail:3", p::telInfo);
        db.on("SaveUserInfo:3", p::savePhoto);
        db.on("SaveUserInfo:5", p::saveInfo);
        db.on("SaveWrokInfo", p::addExperience);
        db.on("UpdateWorkInfo", p::updateExperience);
        db.on("GetWorkInfoByID", p::experienceById);
        db.on("DeleteWorkInfo", p::deleteExperience);
        db.on("GetCertIsApproval", p::certificates);
        db.on("UpdateUserDetail", p::submitCertificate);
        db.on("CheckIdentityCard", p::checkIdentityCard);
        db.on("GetHonorInfo", p::honors);
        db.on("AddHonor", p::addHonor);
        db.on("DeleteHonor", p::deleteHonor);
    }

    // ---------------------------------------------------------------- GetUserDetail

    /** 191，CheckInfoEntity：头像和四项资料是否已填。 */
    private Object checkInfo(Req r) {
        return teacherRow(r, u -> Reply.obj("phonelink", str(u, "PhoneLink"),
                "detailsOK", Accounts.yes(Accounts.detailsOK(u)),
                "teachfeatureOK", Accounts.yes(!str(u, "TeachFeature").isEmpty()),
                "EducationExperienceOK", Accounts.yes(!experiences(u.getString("UserID"), 1).isEmpty()),
                "WorkExperienceOK", Accounts.yes(!experiences(u.getString("UserID"), 2).isEmpty())));
    }

    /** 192，UserInfoEntity：基本资料；省、市不能为 null。 */
    private Object userInfo(Req r) {
        return teacherRow(r, u -> Reply.obj("IsApproval", u.getIntValue("IsApproval"), "PhoneLink", str(u, "PhoneLink"),
                "UserName", str(u, "UserName"), "GraduateSchool", str(u, "GraduateSchool"),
                "Degree", str(u, "Degree"), "SchoolAge", u.getIntValue("SchoolAge"), "UserQQ", str(u, "UserQQ"),
                "Country", str(u, "Country"), "Province", str(u, "Province"), "City", str(u, "City"),
                "Area", str(u, "Area"), "Address", str(u, "Address"), "Sex", u.getBooleanValue("Sex")));
    }

    /** 193，FeatureInfoEntity：教学特点、简介、个性标签。 */
    private Object featureInfo(Req r) {
        return teacherRow(r, u -> Reply.obj("teachfeature", str(u, "TeachFeature"), "profile", str(u, "Profile"),
                "GetHonor", str(u, "GetHonor")));
    }

    /** 194 / 195，EducationInfoEntity：该老师的全部教育或工作经历。 */
    private Object experiences(Req r, int typeId) {
        List<JSONObject> value = new ArrayList<>();
        for (JSONObject e : experiences(r.str("teacherID"), typeId)) {
            value.add(experience(e));
        }
        return Reply.list(value);
    }

    /** 3，UserInfoTel：绑定的手机号。 */
    private Object telInfo(Req r) {
        return teacherRow(r, u -> Reply.obj("EMail", str(u, "EMail"), "Mobile", str(u, "Mobile")));
    }

    /** 由 teacherID 那位老师做出一行的列表实体；没有这位老师时 sign 为 0，列表为空。 */
    private Object teacherRow(Req r, Function<JSONObject, JSONObject> row) {
        JSONObject u = teacher(r.str("teacherID"));
        List<JSONObject> value = new ArrayList<>();
        if (u == null) {
            return Reply.list(0, value, 0);
        }
        value.add(row.apply(u));
        return Reply.list(value);
    }

    // ---------------------------------------------------------------- SaveUserInfo

    /** type 3：头像，PhotoLink 是刚上传的文件。 */
    private Object savePhoto(Req r) {
        JSONObject u = teacher(r.str("teacherID"));
        if (u == null) {
            return Reply.action(0, "用户不存在");
        }
        String link = r.str("PhotoLink");
        if (link.isEmpty() || db.file(link) == null) {
            return Reply.action(0, "头像图片不存在，请重新上传");
        }
        u.put("PhoneLink", link);
        return Reply.action(1, "保存成功");
    }

    /**
     * type 5：两个界面各送一组字段（基本资料；教学特点、简介、个性标签），只改送来的字段。
     * 省、市、区为空时保留原值。
     */
    private Object saveInfo(Req r) {
        JSONObject u = teacher(r.str("teacherID"));
        if (u == null) {
            return Reply.action(0, "用户不存在");
        }
        if (r.has("SchoolAge") && !r.str("SchoolAge").matches("\\d{1,2}")) {
            return Reply.action(0, "教龄请填写数字");
        }
        if (r.has("UserQQ") && !r.str("UserQQ").matches("\\d+")) {
            return Reply.action(0, "QQ号码格式不正确");
        }
        if (r.has("GetHonor")) {
            String[] tags = r.str("GetHonor").split(",|，|\\s+");
            if (tags.length > 3) {
                return Reply.action(0, "个性标签最多3个");
            }
            for (String t : tags) {
                if (t.isEmpty() || t.length() > 5) {
                    return Reply.action(0, "个性标签最多3个且每个不超过5个字");
                }
            }
        }
        copy(r, u, "UserName", "UserName");
        if (r.has("Sex")) {
            u.put("Sex", r.str("Sex").equals("1"));
        }
        if (r.has("SchoolAge")) {
            u.put("SchoolAge", Integer.parseInt(r.str("SchoolAge")));
        }
        copy(r, u, "GraduateSchool", "GraduateSchool");
        copy(r, u, "Degree", "Degree");
        copy(r, u, "UserQQ", "UserQQ");
        copy(r, u, "country", "Country");
        copy(r, u, "address", "Address");
        copy(r, u, "TeachFeature", "TeachFeature");
        copy(r, u, "Profile", "Profile");
        copy(r, u, "GetHonor", "GetHonor");
        for (String[] f : new String[][] {{"province", "Province"}, {"city", "City"}, {"area", "Area"}}) {
            if (!r.str(f[0]).isEmpty()) {
                u.put(f[1], r.str(f[0]));
            }
        }
        if (!r.str("PhototLink").isEmpty() && db.file(r.str("PhototLink")) != null) {
            u.put("PhoneLink", r.str("PhototLink"));
        }
        return Reply.action(1, "保存成功");
    }

    // ---------------------------------------------------------------- 教育、工作经历

    private Object addExperience(Req r) {
        JSONObject u = teacher(r.str("teacherID"));
        if (u == null) {
            return Reply.action(0, "用户不存在");
        }
        int typeId = r.num("typeid", 0);
        if (typeId != 1 && typeId != 2) {
            return Reply.action(0, "经历类型不正确");
        }
        JSONObject e = Reply.obj("ID", db.nextId("experiences", "ID"), "TeacherID", u.getIntValue("UserID"),
                "TypeID", typeId, "PlaceName", "", "Subject", "", "StartDate", "", "EndDate", "",
                "Desctiption", "", "AddDate", Reply.now());
        String refused = fill(r, e);
        if (refused != null) {
            return Reply.action(0, refused);
        }
        db.table("experiences").add(e);
        return Reply.action(1, String.valueOf(e.getIntValue("ID")));
    }

    private Object updateExperience(Req r) {
        JSONObject e = db.find("experiences", "ID", r.str("pkid"));
        if (e == null) {
            return Reply.action(0, "该经历不存在");
        }
        JSONObject changed = new JSONObject(true);
        changed.putAll(e);
        String refused = fill(r, changed);
        if (refused != null) {
            return Reply.action(0, refused);
        }
        e.putAll(changed);
        return Reply.action(1, "保存成功");
    }

    private Object experienceById(Req r) {
        JSONObject e = db.find("experiences", "ID", r.str("pkid"));
        List<JSONObject> value = new ArrayList<>();
        if (e == null) {
            return Reply.list(0, value, 0);
        }
        value.add(experience(e));
        return Reply.list(value);
    }

    private Object deleteExperience(Req r) {
        JSONObject e = db.find("experiences", "ID", r.str("PKID"));
        if (e == null) {
            return Reply.action(0, "该经历不存在");
        }
        db.table("experiences").remove(e);
        return Reply.action(1, "删除成功");
    }

    /**
     * 把请求里的名称、专业、起止年月、描述写进 e；有错时返回提示，e 可能已改了一部分。
     * 结束年月是本月或以后的算作至今，存为 "-1"。
     */
    private static String fill(Req r, JSONObject e) {
        copy(r, e, "placename", "PlaceName");
        copy(r, e, "subject", "Subject");
        copy(r, e, "desctiption", "Desctiption");
        if (r.has("startdate")) {
            e.put("StartDate", r.str("startdate"));
        }
        if (r.has("enddate")) {
            e.put("EndDate", r.str("enddate"));
        }
        if (str(e, "PlaceName").isEmpty()) {
            return "请输入学校或公司名称";
        }
        YearMonth start = month(str(e, "StartDate"));
        if (start == null) {
            return "请选择开始时间";
        }
        e.put("StartDate", start.getYear() + "-" + start.getMonthValue());
        String endText = str(e, "EndDate");
        YearMonth end = endText.equals("-1") ? YearMonth.now() : month(endText);
        if (end == null) {
            return "请选择结束时间";
        }
        if (!start.isBefore(end)) {
            return "开始时间不能大于等于结束时间";
        }
        e.put("EndDate", end.isBefore(YearMonth.now()) ? end.getYear() + "-" + end.getMonthValue() : "-1");
        return null;
    }

    /** "2015-9"、"2015-09-01" 的年月；认不出时为 null。 */
    private static YearMonth month(String text) {
        String[] p = text.split("-");
        try {
            return YearMonth.of(Integer.parseInt(p[0].trim()), Integer.parseInt(p[1].trim()));
        } catch (RuntimeException ex) {
            return null;
        }
    }

    private static JSONObject experience(JSONObject e) {
        return Reply.pick(e, "ID", "PlaceName", "Subject", "StartDate", "EndDate", "Desctiption");
    }

    private List<JSONObject> experiences(String teacherId, int typeId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject e : db.where("experiences", "TeacherID", teacherId)) {
            if (e.getIntValue("TypeID") == typeId) {
                out.add(e);
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- 认证

    /** IsIdentityEntity：三种证书的图片和审核状态；荣誉没有时 honorOK 为 3。 */
    private Object certificates(Req r) {
        return teacherRow(r, u -> Reply.obj("IsApprovalCard", u.getIntValue("IsApprovalCard"),
                "IsApprovalTC", u.getIntValue("IsApprovalTC"),
                "IsApprovalDegree", u.getIntValue("IsApprovalDegree"),
                "honorOK", honorOK(u.getString("UserID")), "professionalOK", 3,
                "IdentityCardLink", str(u, "IdentityCardLink"),
                "TearcherCertificateLink", str(u, "TearcherCertificateLink"),
                "DegreeLink", str(u, "DegreeLink"), "UserName", str(u, "UserName"),
                "IdentityCard", str(u, "IdentityCard")));
    }

    /** 有一项已通过即为 2，否则有审核中的为 0，全被驳回为 1，没有荣誉为 3。 */
    private int honorOK(String teacherId) {
        List<JSONObject> honors = db.where("honors", "UserID", teacherId);
        if (honors.isEmpty()) {
            return 3;
        }
        int best = 1;
        for (JSONObject h : honors) {
            int a = h.getIntValue("IsApproval");
            if (a == 2) {
                return 2;
            }
            if (a == 0) {
                best = 0;
            }
        }
        return best;
    }

    /** 提交一种证书的图片，该证书回到审核中；身份证还带姓名和号码（学历、教师证送来的是空的，不覆盖）。 */
    private Object submitCertificate(Req r) {
        JSONObject u = teacher(r.str("UserID"));
        if (u == null) {
            return Reply.action(0, "用户不存在");
        }
        String[][] kinds = {{"IdentityCardLink", "IsApprovalCard"}, {"DegreeLink", "IsApprovalDegree"},
                {"TearcherCertificateLink", "IsApprovalTC"}};
        String[] kind = null;
        for (String[] k : kinds) {
            if (r.has(k[0])) {
                kind = k;
            }
        }
        if (kind == null || db.file(r.str(kind[0])) == null) {
            return Reply.action(0, "请上传证书图片");
        }
        String card = r.str("IdentityCard");
        if (kind[0].equals("IdentityCardLink")) {
            if (card.isEmpty() || r.str("UserName").isEmpty()) {
                return Reply.action(0, "请填写姓名和证件号码");
            }
            if (cardOwner(card, u) != null) {
                return Reply.action(0, "该证件号码已被其他账号认证");
            }
            u.put("UserName", r.str("UserName"));
            u.put("IdentityCard", card);
        }
        u.put(kind[0], r.str(kind[0]));
        u.put(kind[1], 0);
        return Reply.action(1, "提交成功");
    }

    /** 注意含义是反的：1 = 号码已被别的账号用了（value 是提示），2 = 可以用。 */
    private Object checkIdentityCard(Req r) {
        JSONObject u = teacher(r.str("teacherID"));
        if (u == null) {
            return Reply.action(1, "用户不存在");
        }
        if (cardOwner(r.str("identityCard"), u) != null) {
            return Reply.action(1, "该证件号码已被其他账号认证");
        }
        return Reply.action(2, "");
    }

    /** 除 self 以外证件号码为 card 的账号，没有则为 null。 */
    private JSONObject cardOwner(String card, JSONObject self) {
        for (JSONObject o : db.table("users")) {
            if (o != self && !card.isEmpty() && Backend.same(o.get("IdentityCard"), card)) {
                return o;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- 荣誉

    /** HonorInfoEntity：该老师 type 类的荣誉，isApproval 为 -1 时全部。 */
    private Object honors(Req r) {
        List<JSONObject> all = new ArrayList<>();
        int approval = r.num("isApproval", -1);
        for (JSONObject h : db.where("honors", "UserID", r.str("teacherID"))) {
            if (h.getIntValue("Type") == r.num("type", 1) && (approval == -1 || h.getIntValue("IsApproval") == approval)) {
                all.add(h);
            }
        }
        JSONObject reply = Reply.list(1, Reply.page(all, r.num("pageIndex", 1), r.num("pageSize", 0)), all.size());
        reply.put("vercode", "");
        return reply;
    }

    /** value 是新荣誉的 PKID（app 用 Integer.parseInt 读）。 */
    private Object addHonor(Req r) {
        JSONObject u = teacher(r.str("teacherID"));
        if (u == null) {
            return Reply.action(0, "用户不存在");
        }
        String link = r.str("HonorLink");
        if (link.isEmpty() || db.file(link) == null) {
            return Reply.action(0, "荣誉图片不存在，请重新上传");
        }
        int id = db.nextId("honors", "PKID");
        db.table("honors").add(Reply.obj("PKID", id, "UserID", u.getIntValue("UserID"), "HonorName", "",
                "HonorLink", link, "IsApproval", 0, "GetHonorDate", Reply.today(), "Isdelete", false,
                "AddDate", Reply.now(), "Type", r.num("type", 1)));
        return Reply.action(1, String.valueOf(id));
    }

    /** 已通过审核的荣誉不能删（app 也不显示删除键）。 */
    private Object deleteHonor(Req r) {
        JSONObject h = db.find("honors", "PKID", r.str("PKID"));
        if (h == null || !Backend.same(h.get("UserID"), r.str("teacherID"))) {
            return Reply.action(0, "该荣誉不存在");
        }
        if (h.getIntValue("IsApproval") == 2) {
            return Reply.action(0, "已认证的荣誉不能删除");
        }
        db.table("honors").remove(h);
        return Reply.action(1, "删除成功");
    }

    // ---------------------------------------------------------------- 小工具

    /** UserID 为 id 的老师账号，没有则为 null。 */
    private JSONObject teacher(String id) {
        JSONObject u = db.find("users", "UserID", id);
        return u != null && u.getIntValue("UserType") == 2 ? u : null;
    }

    /** 请求带了 param 时，把它的值写到 row 的 field。 */
    private static void copy(Req r, JSONObject row, String param, String field) {
        if (r.has(param)) {
            row.put(field, r.str(param));
        }
    }

    private static String str(JSONObject row, String field) {
        return Accounts.str(row, field);
    }
}
