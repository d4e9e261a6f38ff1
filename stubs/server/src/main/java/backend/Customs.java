// Part of the stand-in for the app's backend: customisation requests — the buyer asks a seller for a
// custom piece (text, quantity, contact, images), lists, edits and deletes them; the seller lists and replies.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

class Customs {

    private final Store st;

    Customs(Store st) {
        this.st = st;
    }

    void register(Map<String, StubServer.Api> routes) {
        routes.put("addcustom", this::save);
        routes.put("customlist", r -> list(r, "buyer"));
        routes.put("sellercustomlist", r -> list(r, "seller"));
        routes.put("customdelete", this::delete);
        routes.put("customdetail", this::detail);
        routes.put("customreply", this::reply);
    }

    private JSONObject caller(Http.Req r) {
        JSONObject u = st.auth(r);
        String pw = r.p("用户pw");
        if (pw != null && !pw.equalsIgnoreCase(u.getString("password"))) {
            throw new Store.Fail("登录已失效，请重新登录");
        }
        return u;
    }

    /** A request as the customisation screens read it (entity.CustomList). */
    private JSONObject view(JSONObject c) {
        JSONObject buyer = st.user(c.getIntValue("buyer"));
        JSONObject seller = st.user(c.getIntValue("seller"));
        JSONObject o = new JSONObject(true);
        o.put("i_cd_identifier", c.getIntValue("id"));
        o.put("i_buyer_identifier", c.getIntValue("buyer"));
        o.put("i_seller_identifier", c.getIntValue("seller"));
        o.put("i_copy", c.getIntValue("copy"));
        o.put("nvc_description", Json.s(c, "description"));
        o.put("description_images", Json.s(c, "images"));
        o.put("nvc_reply", Json.s(c, "reply"));
        o.put("dt_reply_time", Json.s(c, "replytime"));
        o.put("dt_create_time", Json.s(c, "created"));
        o.put("i_source", "41");
        o.put("nvc_buyer", Json.s(c, "name"));
        o.put("nvc_name", Json.s(c, "name"));
        o.put("nvc_mobil_phone", Json.s(c, "phone"));
        o.put("nvc_seller", Json.s(seller, "name"));
        o.put("nvc_head_image", st.url(Json.s(buyer, "head")));
        o.put("nvc_company_logo", st.url(Json.s(seller, "companylogo")));
        o.put("nvc_company_name", Json.s(seller, "companyname"));
        return o;
    }

    private Object save(Http.Req r) {
        JSONObject u = st.user(r.i("i_buyer_identifier"));
        if (u == null || u.getString("password") == null
                || (r.p("passwd") != null && !r.p("passwd").equalsIgnoreCase(u.getString("password")))) {
            throw new Store.Fail("请先登录");
        }
        JSONObject seller = st.user(r.i("i_seller_identifier"));
        if (seller == null || !"2".equals(seller.getString("usertype"))) {
            throw new Store.Fail("商家不存在");
        }
        if (!r.has("nvc_description") || r.i("i_copy") <= 0 || !r.has("nvc_name") || !r.has("nvc_mobil_phone")) {
            throw new Store.Fail("请填写完整的定制信息");
        }
        JSONObject c;
        int id = r.i("i_cd_identifier");
        if (id > 0) {
            c = st.customs.get(id);
            if (c == null || c.getIntValue("buyer") != u.getIntValue("id")) {
                throw new Store.Fail("定制不存在");
            }
        } else {
            c = new JSONObject(true);
            c.put("id", st.nextId());
            c.put("buyer", u.getIntValue("id"));
            c.put("created", Store.now());
            st.customs.put(c.getIntValue("id"), c);
        }
        c.put("seller", seller.getIntValue("id"));
        c.put("description", r.p("nvc_description").trim());
        c.put("copy", r.i("i_copy"));
        c.put("name", r.p("nvc_name").trim());
        c.put("phone", r.p("nvc_mobil_phone").trim());
        StringBuilder images = new StringBuilder();
        for (String k : r.p("filename", "").split(",")) {
            if (!k.trim().isEmpty()) {
                images.append(images.length() == 0 ? "" : ",").append(st.url(k.trim()));
            }
        }
        for (Http.Part f : r.files) {
            images.append(images.length() == 0 ? "" : ",").append(st.url(st.save("custom", f)));
        }
        c.put("images", images.toString());
        return Json.ok(view(c), "提交成功");
    }

    private Object list(Http.Req r, String side) {
        JSONObject u = caller(r);
        JSONArray list = new JSONArray();
        for (JSONObject c : st.customs.values()) {
            if (c.getIntValue(side) == u.getIntValue("id")) {
                list.add(0, view(c));
            }
        }
        return Json.ok(list);
    }

    private JSONObject mine(Http.Req r, JSONObject u) {
        JSONObject c = st.customs.get(r.i("cdid"));
        if (c == null || (c.getIntValue("buyer") != u.getIntValue("id") && c.getIntValue("seller") != u.getIntValue("id"))) {
            throw new Store.Fail("定制不存在");
        }
        return c;
    }

    private Object delete(Http.Req r) {
        JSONObject u = caller(r);
        JSONObject c = mine(r, u);
        if (c.getIntValue("buyer") != u.getIntValue("id")) {
            throw new Store.Fail("只能删除自己的定制");
        }
        st.customs.remove(c.getIntValue("id"));
        return Json.ok("", "删除成功");
    }

    private Object detail(Http.Req r) {
        JSONArray list = new JSONArray();
        list.add(view(mine(r, caller(r))));
        return Json.ok(list);
    }

    private Object reply(Http.Req r) {
        JSONObject u = caller(r);
        JSONObject c = mine(r, u);
        if (c.getIntValue("seller") != u.getIntValue("id")) {
            throw new Store.Fail("只有商家可以回复");
        }
        if (!r.has("reply")) {
            throw new Store.Fail("请输入回复内容");
        }
        c.put("reply", r.p("reply").trim());
        c.put("replytime", Store.now());
        return Json.ok("", "回复成功");
    }
}
