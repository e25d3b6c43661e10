/*
 * Part of the stand-in for the app's server (see Backend): the wallet. GetUserDetail types 20 (the
 * wallet page) and 3 (the phone for the bank-card SMS check), GetMyAccount, GetLuckyMoney,
 * GetBankType, GetMyBankByUserID, BindBankCard, UnbindBankCard and ApplyWithdrawal.
 *
 * Tables: "trades" (TradeInfoEntity.TradeInfo: PKID, UserID = the teacher, InOrOut, HappenDate,
 * Description, OrderCount, UseBalance, BriberyMoney, Amount (text), LastTimeAmount = the balance
 * after it, ClassOrderID, BankType, Myaccount, payeeName), "bankCards" (UserHasBindBank: PKID,
 * TeacherID, BankID, BankName, BankNO, BranchBank, Mobile, Province, city, Area; plus UserName and
 * IdentityCard of the holder), "bankTypes" (PKID, BankName, Isdelete), "redPackets" (TeacherID,
 * reCode, ReCounts). The balance is the Balance of the teacher's row in "users".
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** 钱包：余额、交易明细、红包、银行卡、提现。 */
final class Wallet {

    private final Backend db;

    private Wallet(Backend db) {
        this.db = db;
    }

    static void register(Backend db) {
        Wallet w = new Wallet(db);
        db.on("GetUserDetail:20", w::walletInfo);
        db.on("GetUserDetail:3", w::contact);
        db.on("GetMyAccount", w::trades);
        db.on("GetLuckyMoney", w::luckyMoney);
        db.on("GetBankType", w::bankTypes);
        db.on("GetMyBankByUserID", w::cards);
        db.on("BindBankCard", w::bind);
        db.on("UnbindBankCard", w::unbind);
        db.on("ApplyWithdrawal", w::withdraw);
    }

    /** WalletInfoEntity：value = [{balance, LuckyMoneyCount}]。 */
    private Object walletInfo(Req r) {
        JSONObject u = db.find("users", "UserID", r.str("teacherID"));
        List<JSONObject> value = new ArrayList<>();
        if (u == null) {
            return Reply.list(0, value, 0);
        }
        value.add(Reply.obj("balance", String.valueOf(u.getDoubleValue("Balance")),
                "LuckyMoneyCount", Accounts.luckyMoneyCount(db, u.getString("UserID"))));
        return Reply.list(value);
    }

    /** UserInfoTel：value = [{EMail, Mobile, PayPassWord}]。 */
    private Object contact(Req r) {
        JSONObject u = db.find("users", "UserID", r.str("teacherID"));
        List<JSONObject> value = new ArrayList<>();
        if (u == null) {
            return Reply.list(0, value, 0);
        }
        value.add(Reply.obj("EMail", Accounts.str(u, "EMail"), "Mobile", Accounts.str(u, "Mobile"),
                "PayPassWord", Accounts.str(u, "PayPassWord")));
        return Reply.list(value);
    }

    /** TradeInfoEntity：该老师的交易，新的在前，分页；RowNumber 为总的序号。 */
    private Object trades(Req r) {
        List<JSONObject> all = db.where("trades", "UserID", r.str("teacherID"));
        all.sort(Comparator.comparing((JSONObject t) -> Accounts.str(t, "HappenDate"))
                .thenComparingInt(t -> t.getIntValue("PKID")).reversed());
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            JSONObject t = Reply.pick(all.get(i), "PKID", "UserID", "InOrOut", "HappenDate", "Description",
                    "OrderCount", "UseBalance", "BriberyMoney", "Amount", "LastTimeAmount", "ClassOrderID",
                    "BankType", "Myaccount", "payeeName");
            t.put("RowNumber", i + 1);
            rows.add(t);
        }
        return Reply.list(1, Reply.page(rows, r.num("PageIndex", 1), r.num("PageSize", 0)), rows.size());
    }

    /** RedPacketInfoEntity：value = [{reCode, ReCounts}]；没有红包行时 sign 0。 */
    private Object luckyMoney(Req r) {
        JSONObject p = db.find("redPackets", "TeacherID", r.str("teacherID"));
        List<JSONObject> value = new ArrayList<>();
        if (p == null) {
            return Reply.list(0, value, 0);
        }
        value.add(Reply.obj("reCode", p.getString("reCode"), "ReCounts", p.getString("ReCounts")));
        return Reply.list(value);
    }

    /** Banks：可绑定的银行。 */
    private Object bankTypes(Req r) {
        List<JSONObject> value = new ArrayList<>();
        for (JSONObject b : db.table("bankTypes")) {
            value.add(Reply.pick(b, "PKID", "BankName", "Isdelete"));
        }
        return Reply.list(value);
    }

    /** UserBindBankInfo：只有 value（没有 sign），没有卡时是 []。 */
    private Object cards(Req r) {
        List<JSONObject> value = new ArrayList<>();
        for (JSONObject c : db.where("bankCards", "TeacherID", r.str("teacherID"))) {
            value.add(Reply.pick(c, "PKID", "BankID", "BankNO", "Mobile", "Province", "city", "Area",
                    "BranchBank", "BankName"));
        }
        return Reply.obj("value", value);
    }

    private Object bind(Req r) {
        JSONObject u = db.find("users", "UserID", r.str("teacherID"));
        JSONObject type = db.find("bankTypes", "PKID", r.str("BankID"));
        String no = r.str("BankNO");
        if (u == null) {
            return Reply.action(0, "用户不存在");
        }
        if (r.str("UserName").isEmpty() || r.str("IdentityCard").isEmpty() || no.isEmpty()
                || r.str("BranchBank").isEmpty()) {
            return Reply.action(0, "请填写完整的银行卡信息");
        }
        if (type == null || type.getBooleanValue("Isdelete")) {
            return Reply.action(0, "请选择银行");
        }
        for (JSONObject c : db.where("bankCards", "TeacherID", u.getString("UserID"))) {
            if (Backend.same(c.get("BankNO"), no)) {
                return Reply.action(0, "该卡已绑定");
            }
        }
        db.table("bankCards").add(Reply.obj("PKID", db.nextId("bankCards", "PKID"),
                "TeacherID", u.getIntValue("UserID"), "BankID", type.getIntValue("PKID"),
                "BankName", type.getString("BankName"), "BankNO", no, "BranchBank", r.str("BranchBank"),
                "Mobile", Accounts.str(u, "Mobile"), "Province", "", "city", "", "Area", "",
                "UserName", r.str("UserName"), "IdentityCard", r.str("IdentityCard")));
        return Reply.action(1, "绑定成功");
    }

    private Object unbind(Req r) {
        JSONObject c = card(r.str("teacherID"), r.str("PKID"));
        if (c == null) {
            return Reply.action(0, "该银行卡不存在");
        }
        db.table("bankCards").remove(c);
        return Reply.action(1, "解绑成功");
    }

    /** 提现：金额 > 0 且不超过余额，到该老师自己的一张卡；余额减少，记一笔 InOrOut 3 的交易。 */
    private Object withdraw(Req r) {
        JSONObject u = db.find("users", "UserID", r.str("teacherID"));
        JSONObject c = card(r.str("teacherID"), r.str("UserBankID"));
        BigDecimal amount;
        try {
            amount = new BigDecimal(r.str("Balance"));
        } catch (NumberFormatException e) {
            return Reply.action(0, "请输入正确的金额");
        }
        if (u == null || c == null) {
            return Reply.action(0, "请选择提现的银行卡");
        }
        BigDecimal balance = BigDecimal.valueOf(u.getDoubleValue("Balance"));
        if (amount.signum() <= 0 || amount.scale() > 2) {
            return Reply.action(0, "请输入正确的金额");
        }
        if (amount.compareTo(balance) > 0) {
            return Reply.action(0, "余额不足");
        }
        double left = balance.subtract(amount).setScale(2, RoundingMode.HALF_UP).doubleValue();
        u.put("Balance", left);
        String no = Accounts.str(c, "BankNO");
        db.table("trades").add(Reply.obj("PKID", db.nextId("trades", "PKID"), "UserID", u.getIntValue("UserID"),
                "InOrOut", 3, "HappenDate", Reply.now(),
                "Description", "提现到" + c.getString("BankName") + "（尾号" + no.substring(Math.max(0, no.length() - 4)) + "）",
                "OrderCount", 0.0, "UseBalance", 0.0, "BriberyMoney", 0.0,
                "Amount", amount.stripTrailingZeros().toPlainString(), "LastTimeAmount", left,
                "BankType", c.getString("BankName"), "Myaccount", no, "payeeName", Accounts.str(c, "UserName")));
        return Reply.action(1, "提现申请成功");
    }

    /** 该老师名下编号为 pkid 的卡，没有则为 null。 */
    private JSONObject card(String teacherId, String pkid) {
        for (JSONObject c : db.where("bankCards", "PKID", pkid)) {
            if (Backend.same(c.get("TeacherID"), teacherId)) {
                return c;
            }
        }
        return null;
    }
}
