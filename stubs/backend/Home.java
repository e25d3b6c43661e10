/*
 * Part of the stand-in for the app's server (see Backend): what the home page and the version
 * check read, all written by an administrator and seeded: GetVersion_Android, GetIndexPic and
 * GetNews.
 *
 * Tables: "version" (one row: VersionCode, ApkPath, Message), "banners" (PKID, IndexType, Adddate,
 * ImageLinkAPP, PageLinkAPP), "news" (PKID, NewsTitle, NewsTypeName, NewsType, NewsUrl).
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** 首页：版本、轮播图、头条。 */
final class Home {

    private final Backend db;

    private Home(Backend db) {
        this.db = db;
    }

    static void register(Backend db) {
        Home h = new Home(db);
        db.on("GetVersion_Android", h::version);
        db.on("GetIndexPic", h::banners);
        db.on("GetNews", h::news);
    }

    /** value = "版本号,apk 路径,说明"，没有说明时末尾留空。 */
    private Object version(Req r) {
        List<JSONObject> rows = db.table("version");
        if (rows.isEmpty()) {
            return Reply.action(0, "没有版本信息");
        }
        JSONObject v = rows.get(0);
        String message = Accounts.str(v, "Message");
        return Reply.action(1, v.getIntValue("VersionCode") + "," + Reply.field(v.get("ApkPath")) + ","
                + (message.isEmpty() ? "" : Reply.field(message)));
    }

    /** HomeHeadBean；没有图时 value 为空表。 */
    private Object banners(Req r) {
        List<JSONObject> value = new ArrayList<>();
        for (JSONObject b : db.table("banners")) {
            value.add(Reply.pick(b, "PKID", "IndexType", "Adddate", "ImageLinkAPP", "PageLinkAPP"));
        }
        return Reply.list(value);
    }

    /** HeadlineInfoEntity，按 newsType 过滤，分页。 */
    private Object news(Req r) {
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject n : db.table("news")) {
            if (!r.has("newsType") || !n.containsKey("NewsType") || Backend.same(n.get("NewsType"), r.str("newsType"))) {
                all.add(Reply.pick(n, "PKID", "NewsTitle", "NewsTypeName", "NewsUrl"));
            }
        }
        return Reply.list(1, Reply.page(all, r.num("pageIndex", 1), r.num("pageSize", 0)), all.size());
    }
}
