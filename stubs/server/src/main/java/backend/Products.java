// Part of the stand-in for the app's backend: the seller's products (shelves, pinning, adding and
// editing with images), who liked them, who follows the company, and the company introduction.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Products {

    private final Store st;

    Products(Store st) {
        this.st = st;
    }

    void register(Map<String, StubServer.Api> routes) {
        routes.put("sellergoodlist", this::list);
        routes.put("seller/productnumber", this::counts);
        routes.put("sticktop", this::stickTop);
        routes.put("downshelves", r -> shelve(r, 2));
        routes.put("upshelves", r -> shelve(r, 1));
        routes.put("deletegood", this::delete);
        routes.put("addgood", this::save);
        routes.put("likegoods", this::likedProducts);
        routes.put("likegoodsdetail", this::likedBy);
        routes.put("seller/companycellectlist", this::followers);
        routes.put("companysynopsisdetail", this::synopsis);
        routes.put("companysynopsis", this::saveSynopsis);
    }

    private JSONObject seller(Http.Req r) {
        JSONObject u = st.auth(r);
        if (!"2".equals(u.getString("usertype"))) {
            throw new Store.Fail("仅卖家可用");
        }
        return u;
    }

    private JSONObject own(Http.Req r, JSONObject u) {
        JSONObject p = st.products.get(r.i("pid"));
        if (p == null || p.getIntValue("cid") != u.getIntValue("id")) {
            throw new Store.Fail("商品不存在");
        }
        return p;
    }

    /** A product as the seller's screens read it (YGX.bean.SellergoodList). */
    private JSONObject view(JSONObject p, JSONObject u) {
        JSONObject o = new JSONObject(true);
        o.put("pid", p.getString("pid"));
        o.put("name", Json.s(p, "name"));
        o.put("image", Json.s(p, "images"));
        o.put("prefiximg", st.prefix);
        o.put("details", Json.s(p, "detail"));
        o.put("detailimage", Json.s(p, "detailimages"));
        o.put("parameter", Json.s(p, "parameter"));
        o.put("nvc_record_image", Json.s(p, "record"));
        o.put("customization", String.valueOf(p.getBooleanValue("customization")));
        o.put("iscustomization", p.getBooleanValue("customization"));
        o.put("i_customization_number", p.getIntValue("customizationnumber"));
        o.put("address", st.regionText(p.getIntValue("provinceid"), p.getIntValue("cityid"), p.getIntValue("countyid")));
        o.put("i_p_identifier", p.getIntValue("provinceid"));
        o.put("i_c_identifier", p.getIntValue("cityid"));
        o.put("i_co_identifier", p.getIntValue("countyid"));
        o.put("brand", Json.s(p, "brand"));
        o.put("cycle", Json.s(p, "cycle"));
        o.put("price", Json.s(p, "price"));
        o.put("stid", Json.s(p, "stid"));
        o.put("i_product_type", p.getIntValue("type"));
        o.put("nvc_product_type", Json.productType(p.getIntValue("type")));
        o.put("stock_number", p.getIntValue("stock"));
        o.put("nvc_company_logo", st.url(Json.s(u, "companylogo")));
        o.put("nvc_company_name", Json.s(u, "companyname"));
        JSONArray tiers = new JSONArray();
        if (p.getJSONArray("price_activity") != null) {
            for (Object t : p.getJSONArray("price_activity")) {
                JSONObject a = (JSONObject) t;
                JSONObject b = new JSONObject(true);
                b.put("i_pa_identifier", a.getIntValue("i_pa_identifier"));
                b.put("i_pi_identifier", p.getIntValue("pid"));
                b.put("d_count_start", a.getIntValue("d_count_start"));
                b.put("d_count_end", a.getIntValue("d_count_end"));
                b.put("d_price", Store.money(a.getString("d_price")).intValue());
                tiers.add(b);
            }
        }
        o.put("price_activity", tiers);
        return o;
    }

    private Object list(Http.Req r) {
        JSONObject u = seller(r);
        int shelves = r.i("shelves") == 2 ? 2 : 1;
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject p : st.products.values()) {
            if (p.getIntValue("cid") == u.getIntValue("id") && p.getIntValue("state") == shelves) {
                mine.add(p);
            }
        }
        mine.sort((a, b) -> Long.compare(b.getLongValue("top"), a.getLongValue("top")));
        JSONArray list = new JSONArray();
        for (JSONObject p : Json.page(mine, r)) {
            list.add(view(p, u));
        }
        return Json.ok(list);
    }

    private Object counts(Http.Req r) {
        JSONObject u = seller(r);
        int on = 0, off = 0, sold = 0;
        for (JSONObject p : st.products.values()) {
            if (p.getIntValue("cid") == u.getIntValue("id")) {
                on += p.getIntValue("state") == 1 ? 1 : 0;
                off += p.getIntValue("state") == 2 ? 1 : 0;
            }
        }
        for (JSONObject d : st.orders.values()) {
            sold += d.getIntValue("sellerid") == u.getIntValue("id") && "4".equals(d.getString("state")) ? 1 : 0;
        }
        JSONObject o = new JSONObject(true);
        o.put("shangjia", String.valueOf(on));
        o.put("xiajia", String.valueOf(off));
        o.put("jiyichenggong", String.valueOf(sold));
        return Json.ok(o);
    }

    private Object stickTop(Http.Req r) {
        JSONObject p = own(r, seller(r));
        p.put("top", System.nanoTime());
        return Json.ok("", "置顶成功");
    }

    private Object shelve(Http.Req r, int state) {
        JSONObject p = own(r, seller(r));
        if (p.getIntValue("state") == state) {
            throw new Store.Fail(state == 1 ? "商品已在架上" : "商品已下架");
        }
        p.put("state", state);
        return Json.ok("", state == 1 ? "上架成功" : "下架成功");
    }

    private Object delete(Http.Req r) {
        JSONObject p = own(r, seller(r));
        if (p.getIntValue("state") == 1) {
            throw new Store.Fail("请先下架商品");
        }
        st.products.remove(p.getIntValue("pid"));
        st.carts.values().removeIf(row -> row.getIntValue("pid") == p.getIntValue("pid"));
        return Json.ok("", "删除成功");
    }

    /** Kept images (csv) followed by the newly uploaded ones (parts named prefix+i or i+suffix). */
    private String images(Http.Req r, String kept, String folder, String partPrefix, String partSuffix) {
        StringBuilder b = new StringBuilder();
        if (kept != null) {
            for (String k : kept.split(",")) {
                if (!k.trim().isEmpty()) {
                    String path = k.trim().startsWith(st.prefix) ? k.trim().substring(st.prefix.length()) : k.trim();
                    b.append(b.length() == 0 ? "" : ",").append(path);
                }
            }
        }
        for (Http.Part f : r.files) {
            String n = f.name;
            if (n.length() > partPrefix.length() + partSuffix.length() && n.startsWith(partPrefix) && n.endsWith(partSuffix)
                    && n.substring(partPrefix.length(), n.length() - partSuffix.length()).matches("\\d+")) {
                b.append(b.length() == 0 ? "" : ",").append(st.save(folder, f));
            }
        }
        return b.toString();
    }

    /** addgood: a new product, or an edit of one when i_pi_identifier names it. Absent / 0 values keep what was there. */
    private Object save(Http.Req r) {
        JSONObject u = st.user(r.i("i_seller_identifier"));
        if (u == null && r.has("uid")) {
            u = st.auth(r);
        }
        if (u == null || (r.p("passwd") != null && !r.p("passwd").equalsIgnoreCase(u.getString("password")))
                || !"2".equals(u.getString("usertype"))) {
            throw new Store.Fail("请先以卖家身份登录");
        }
        JSONObject p;
        boolean edit = r.i("i_pi_identifier") > 0;
        if (edit) {
            p = st.products.get(r.i("i_pi_identifier"));
            if (p == null || p.getIntValue("cid") != u.getIntValue("id")) {
                throw new Store.Fail("商品不存在");
            }
        } else {
            if (!r.has("nvc_product_name")) {
                throw new Store.Fail("请输入产品名称");
            }
            p = new JSONObject(true);
            p.put("pid", st.nextId());
            p.put("cid", u.getIntValue("id"));
            p.put("state", 1);
            p.put("price", "0.00");
            p.put("images", "");
            p.put("detailimages", "");
        }
        if (r.has("nvc_product_name")) {
            p.put("name", r.p("nvc_product_name").trim());
        }
        if (r.has("i_production_cycle")) {
            p.put("cycle", r.p("i_production_cycle").trim());
        }
        if (r.has("i_customization_number")) {
            p.put("customizationnumber", r.i("i_customization_number"));
        }
        if (r.has("i_stock_number")) {
            p.put("stock", r.i("i_stock_number"));
        }
        if (r.has("nvc_parameter")) {
            p.put("parameter", r.p("nvc_parameter"));
        }
        if (r.has("nvc_st_identifiers") && !"0".equals(r.p("nvc_st_identifiers"))) {
            p.put("stid", r.p("nvc_st_identifiers"));
        }
        if (r.has("nvc_brand")) {
            p.put("brand", r.p("nvc_brand"));
        }
        if (r.params.containsKey("nvc_details")) {
            p.put("detail", r.p("nvc_details"));
        }
        if (r.has("is_customization")) {
            p.put("customization", "true".equals(r.p("is_customization")) || "1".equals(r.p("is_customization")));
        }
        if (r.i("i_product_type") > 0) {
            p.put("type", r.i("i_product_type"));
        }
        if (r.i("i_p_identifier") > 0) {
            p.put("provinceid", r.i("i_p_identifier"));
            p.put("cityid", r.i("i_c_identifier"));
            p.put("countyid", r.i("i_co_identifier"));
        }
        price(r, p);
        if (r.params.containsKey("product") || hasPart(r, "product")) {
            p.put("images", images(r, r.p("product"), "goods", "product", ""));
        }
        if (r.params.containsKey("details") || r.params.containsKey("filename") || hasPart(r, "details")) {
            p.put("detailimages", images(r, r.p("details", r.p("filename")), "goods", "", "details"));
        }
        Http.Part record = r.file("record");
        if (record != null) {
            p.put("record", st.save("record", record));
        }
        st.products.put(p.getIntValue("pid"), p);
        return Json.ok(view(p, u), edit ? "修改成功" : "添加成功");
    }

    private static boolean hasPart(Http.Req r, String s) {
        for (Http.Part f : r.files) {
            if (f.name.contains(s)) {
                return true;
            }
        }
        return false;
    }

    /** The price: "price", or price_activity as tiers [{d_count_start, d_count_end, d_price}] or as a number. */
    private void price(Http.Req r, JSONObject p) {
        String one = r.p("price", r.p("d_price"));
        String tiers = r.p("price_activity", "").trim();
        if (tiers.startsWith("[")) {
            JSONArray a = JSON.parseArray(tiers);
            p.put("price_activity", a);
            if (!a.isEmpty() && one == null) {
                one = a.getJSONObject(0).getString("d_price");
            }
        } else if (one == null && tiers.matches("\\d+(\\.\\d+)?")) {
            one = tiers;
        }
        if (one != null && one.trim().matches("\\d+(\\.\\d+)?")) {
            p.put("price", Store.money(Store.money(one)));
            if (p.getString("oldprice") == null) {
                p.put("oldprice", p.getString("price"));
            }
        }
    }

    private Object likedProducts(Http.Req r) {
        JSONObject u = seller(r);
        JSONArray list = new JSONArray();
        for (JSONObject p : st.products.values()) {
            if (p.getIntValue("cid") != u.getIntValue("id")) {
                continue;
            }
            int n = 0;
            for (String k : st.likes) {
                n += k.endsWith(":" + p.getIntValue("pid")) ? 1 : 0;
            }
            if (n > 0) {
                JSONObject o = new JSONObject(true);
                o.put("pid", p.getString("pid"));
                o.put("image", Json.s(p, "images"));
                o.put("name", Json.s(p, "name"));
                o.put("parameter", Json.s(p, "parameter"));
                o.put("price", Json.s(p, "price"));
                o.put("prefiximg", st.prefix);
                o.put("collectnumber", String.valueOf(n));
                list.add(o);
            }
        }
        return Json.ok(list);
    }

    private static JSONObject person(Store st, JSONObject b) {
        JSONObject o = new JSONObject(true);
        o.put("head_image", st.url(Json.s(b, "head")));
        o.put("user_name", Json.s(b, "name").isEmpty() ? Json.s(b, "mobile") : b.getString("name"));
        return o;
    }

    private Object likedBy(Http.Req r) {
        JSONObject u = seller(r);
        JSONObject p = own(r, u);
        JSONArray list = new JSONArray();
        for (String k : st.likes) {
            String[] ab = k.split(":");
            if (Integer.parseInt(ab[1]) == p.getIntValue("pid") && st.user(Integer.parseInt(ab[0])) != null) {
                list.add(person(st, st.user(Integer.parseInt(ab[0]))));
            }
        }
        return Json.ok(list);
    }

    private Object followers(Http.Req r) {
        JSONObject u = seller(r);
        JSONArray list = new JSONArray();
        for (String k : st.follows) {
            String[] ab = k.split(":");
            if (Integer.parseInt(ab[1]) == u.getIntValue("id") && st.user(Integer.parseInt(ab[0])) != null) {
                list.add(person(st, st.user(Integer.parseInt(ab[0]))));
            }
        }
        JSONObject reply = Json.ok(list);
        reply.put("totalCount", list.size());
        return reply;
    }

    private Object synopsis(Http.Req r) {
        JSONObject u = seller(r);
        JSONObject o = new JSONObject(true);
        o.put("imid", u.getString("id"));
        o.put("detail", Json.s(u, "introduce"));
        o.put("image", Json.s(u, "introimages"));
        JSONArray list = new JSONArray();
        list.add(o);
        return Json.ok(list);
    }

    private Object saveSynopsis(Http.Req r) {
        JSONObject u = seller(r);
        if (!r.has("detail")) {
            throw new Store.Fail("请输入企业简介");
        }
        u.put("introduce", r.p("detail").trim());
        u.put("introimages", images(r, r.p("filename"), "intro", "filename", ""));
        return Json.ok("", "保存成功");
    }
}
