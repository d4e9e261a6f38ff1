// Part of the stand-in for the app's backend: lead forms (applyjoin), user feedback (text or voice),
// and the /APPWeb pages the app's WebViews load (plain HTML; the product and company pages call the
// app's JavaScript bridge "tclg").
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

class Misc {

    private final Store st;

    Misc(Store st) {
        this.st = st;
    }

    void register(Map<String, StubServer.Api> routes) {
        routes.put("applyjoin", this::applyJoin);
        routes.put("getfeedbacklist", this::feedbackList);
        routes.put("uploadfeedback", this::uploadFeedback);
    }

    /** i_type: 1 join, 2 suggest a company, 3 recommend a company (member), 4 product, 5 company, 6 hot word, 7 brand. */
    private Object applyJoin(Http.Req r) {
        int type = r.i("i_type");
        if (type < 1 || type > 7) {
            throw new Store.Fail("申请类型有误");
        }
        if (type == 2 && !r.has("nvc_content")) {
            throw new Store.Fail("请输入建议内容");
        }
        if (!r.has("nvc_company_name") || !r.has("nvc_name") || !r.has("nvc_mobil_phone")) {
            throw new Store.Fail("请填写公司名称、姓名和电话");
        }
        JSONObject j = new JSONObject(true);
        j.put("id", st.nextId());
        j.put("i_type", type);
        j.put("nvc_company_name", r.p("nvc_company_name").trim());
        j.put("nvc_name", r.p("nvc_name").trim());
        j.put("nvc_mobil_phone", r.p("nvc_mobil_phone").trim());
        j.put("nvc_content", r.p("nvc_content", ""));
        j.put("time", Store.now());
        st.joins.add(j);
        return Json.ok("", "提交成功");
    }

    private Object feedbackList(Http.Req r) {
        JSONObject u = st.auth(r);
        JSONArray list = new JSONArray();
        for (JSONObject f : Json.page(Accounts.of(st.feedbacks.values(), "uid", u.getIntValue("id")), r)) {
            JSONObject o = new JSONObject(true);
            o.put("type", f.getString("type"));
            o.put("desc", f.getString("desc"));
            o.put("duration", f.getString("duration"));
            o.put("submittime", f.getString("submittime"));
            o.put("reply", Json.s(f, "reply"));
            o.put("replytime", Json.s(f, "replytime"));
            list.add(o);
        }
        return Json.ok(list);
    }

    private Object uploadFeedback(Http.Req r) {
        JSONObject u = st.auth(r);
        JSONObject f = new JSONObject(true);
        f.put("id", st.nextId());
        f.put("uid", u.getIntValue("id"));
        if ("2".equals(r.p("type"))) {
            Http.Part voice = r.file("desc");
            if (voice == null) {
                throw new Store.Fail("请录制语音");
            }
            f.put("type", "2");
            f.put("desc", st.url(st.save("voice", voice)));
            f.put("duration", String.valueOf(Math.max(1, r.i("duration"))));
        } else {
            if (!r.has("desc")) {
                throw new Store.Fail("请输入反馈内容");
            }
            f.put("type", "1");
            f.put("desc", r.p("desc").trim());
            f.put("duration", "0");
        }
        f.put("submittime", Store.now());
        st.feedbacks.put(f.getIntValue("id"), f);
        return Json.ok("", "提交成功");
    }

    // ---- /APPWeb pages ----

    Http.Resp page(Http.Req r) {
        String name = r.path.substring("/APPWeb/".length());
        String body;
        switch (name) {
            case "WorksDetail":
                body = works(r);
                break;
            case "ExpCompany":
                body = company(r);
                break;
            case "FollowCompany":
                body = follow(r);
                break;
            case "LatestActivity":
                body = "<h3>最新活动</h3>" + list(st.ads, "nvc_name");
                break;
            case "VersionRecord":
                body = "<h3>版本记录</h3><p>1.0 首个版本：礼品浏览、企业展厅、购物车与订单。</p>";
                break;
            case "DownLoad":
                body = "<h3>下载陶瓷礼品采购</h3><p>请联系客服获取安装包。</p>";
                break;
            case "AboutUs":
                body = "<h3>关于我们</h3><p>陶瓷礼品采购平台，连接陶瓷产区企业与礼品采购商。</p>";
                break;
            default:
                return Http.Resp.text(404, "text/html; charset=utf-8", html("未找到", "<p>页面不存在</p>"));
        }
        return Http.Resp.text(200, "text/html; charset=utf-8", html(name, body));
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>"
                + body + "</body></html>";
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private String list(Iterable<JSONObject> items, String key) {
        StringBuilder b = new StringBuilder("<ul>");
        for (JSONObject o : items) {
            b.append("<li>").append(esc(o.getString(key))).append("</li>");
        }
        return b.append("</ul>").toString();
    }

    private boolean loggedIn(Http.Req r, String pwKey) {
        JSONObject u = st.user(r.i("uid"));
        return u != null && u.getString("password") != null && u.getString("password").equalsIgnoreCase(r.p(pwKey));
    }

    private String images(String csv) {
        StringBuilder b = new StringBuilder();
        for (String i : csv == null ? new String[0] : csv.split(",")) {
            if (!i.trim().isEmpty()) {
                b.append("<img src=\"").append(esc(st.url(i.trim()))).append("\" width=\"120\">");
            }
        }
        return b.toString();
    }

    private String works(Http.Req r) {
        JSONObject p = st.products.get(r.i("pid"));
        if (p == null) {
            return "<p>商品不存在</p>";
        }
        JSONObject c = st.user(p.getIntValue("cid"));
        StringBuilder b = new StringBuilder();
        b.append("<h3>").append(esc(p.getString("name"))).append("</h3>");
        b.append(images(p.getString("images")));
        b.append("<p>价格：¥").append(esc(p.getString("price"))).append("</p>");
        b.append("<p>库存：").append(p.getIntValue("stock")).append(p.getIntValue("state") == 1 ? "" : "（已下架）").append("</p>");
        b.append("<p>参数：").append(esc(Json.s(p, "parameter").replace("|", " / "))).append("</p>");
        b.append("<p>").append(esc(Json.s(p, "detail"))).append("</p>").append(images(p.getString("detailimages")));
        b.append("<p>企业：").append(esc(Json.s(c, "companyname")))
                .append(" <a id=\"company\" href=\"javascript:tclg.companyInfo()\">进入企业展厅</a></p>");
        b.append("<p><a id=\"share\" href=\"javascript:tclg.shareClick()\">分享</a></p>");
        if (!loggedIn(r, "passwd")) {
            b.append("<p><a id=\"login\" href=\"javascript:tclg.gotoLogin()\">登录后购买</a></p>");
        }
        return b.toString();
    }

    private String company(Http.Req r) {
        JSONObject c = st.user(r.i("id"));
        if (c == null || !"2".equals(c.getString("usertype"))) {
            return "<p>企业不存在</p>";
        }
        JSONObject e = Catalog.enterprise(st, c);
        boolean in = loggedIn(r, "passWordMd5");
        StringBuilder b = new StringBuilder();
        b.append("<h3>").append(esc(e.getString("companyname"))).append("</h3>");
        b.append(images(c.getString("companylogo")));
        b.append("<p>").append(esc(e.getString("nvc_company_type"))).append(" · ").append(esc(e.getString("nvc_address"))).append("</p>");
        if (in) {
            b.append("<p>电话：<a href=\"tel:").append(esc(e.getString("nvc_phone"))).append("\">")
                    .append(esc(e.getString("nvc_phone"))).append("</a></p>");
            boolean followed = st.follows.contains(r.i("uid") + ":" + c.getIntValue("id"));
            b.append("<p><a id=\"follow\" href=\"/APPWeb/FollowCompany?").append(esc(r.query)).append("\">")
                    .append(followed ? "取消关注" : "关注企业").append("</a></p>");
        } else {
            b.append("<p><a id=\"login\" href=\"javascript:tclg.gotoLogin()\">登录后查看电话</a></p>");
        }
        b.append("<p>").append(esc(e.getString("introduce"))).append("</p>").append(images(c.getString("introimages")));
        b.append("<p><a id=\"share\" href=\"javascript:tclg.shareClick('").append(esc(st.url(c.getString("companylogo"))))
                .append("','").append(esc(e.getString("companyname"))).append("','").append(esc(e.getString("introduce")))
                .append("')\">分享</a></p>");
        JSONArray goods = new JSONArray();
        StringBuilder items = new StringBuilder("<ul>");
        for (JSONObject p : st.products.values()) {
            if (p.getIntValue("cid") == c.getIntValue("id") && p.getIntValue("state") == 1) {
                items.append("<li><a id=\"goods").append(p.getIntValue("pid")).append("\" href=\"javascript:openGoods(")
                        .append(goods.size()).append(")\">").append(esc(p.getString("name"))).append(" ¥")
                        .append(esc(p.getString("price"))).append("</a></li>");
                goods.add(Catalog.gift(st, p, in ? r.i("uid") : 0));
            }
        }
        b.append(items).append("</ul>");
        b.append("<script>var goods = ").append(JSON.toJSONString(goods).replace("</", "<\\/")).append(";")
                .append("function openGoods(i){tclg.goToDetail(goods[i].cid, goods[i].pid, JSON.stringify(goods[i]));}")
                .append("</script>");
        return b.toString();
    }

    /** The follow link on the company page: toggles the follow, then shows the page again. */
    private String follow(Http.Req r) {
        if (loggedIn(r, "passWordMd5") && st.user(r.i("id")) != null && "2".equals(st.user(r.i("id")).getString("usertype"))) {
            String key = r.i("uid") + ":" + r.i("id");
            if (!st.follows.remove(key)) {
                st.follows.add(key);
            }
        }
        return company(r);
    }
}
