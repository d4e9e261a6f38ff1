// Part of the stand-in for the app's backend: what buyers browse — ads, hot words, producing areas,
// product search and filters, parameter groups, companies, brands, favourites and followed companies.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Catalog {

    private final Store st;

    Catalog(Store st) {
        this.st = st;
    }

    void register(Map<String, StubServer.Api> routes) {
        routes.put("advertisementlist", r -> Json.ok(st.ads));
        routes.put("searchhotword", r -> Json.ok(st.hotwords));
        routes.put("producingarea", this::producingArea);
        routes.put("searchgoods", this::searchGoods);
        routes.put("HomeGood", this::homeGood);
        routes.put("getparameter", this::getParameter);
        routes.put("ProductScreening", this::productScreening);
        routes.put("searchcompany", this::searchCompany);
        routes.put("companyofgoods", this::companyOfGoods);
        routes.put("brandlist", r -> Json.ok(st.brands));
        routes.put("operatlikegoods", this::likeGoods);
        routes.put("likegoodslist", this::likeGoodsList);
        routes.put("operatcollectcompany", this::followCompany);
        routes.put("companycollectlist", this::followList);
    }

    private Object producingArea(Http.Req r) {
        JSONArray list = new JSONArray();
        for (JSONObject a : st.areas) {
            JSONObject o = new JSONObject(true);
            o.put("i_cpam_identifier", a.getIntValue("i_cpam_identifier"));
            o.put("nvc_ceramic_product_area", a.getString("nvc_ceramic_product_area"));
            o.put("i_p_identifier", a.getIntValue("provinceid"));
            o.put("i_c_identifier", a.getIntValue("cityid"));
            o.put("i_co_identifier", a.getIntValue("countyid"));
            o.put("i_rate", 0);
            o.put("is_stay_top", false);
            o.put("is_delete", false);
            o.put("dt_time", "2018-01-01 00:00:00");
            list.add(o);
        }
        return Json.ok(list);
    }

    /** The caller's id if it sent a valid login, else 0 (browsing works logged out). */
    private int viewer(Http.Req r) {
        try {
            return r.has("uid") ? st.auth(r).getIntValue("id") : 0;
        } catch (Store.Fail f) {
            return 0;
        }
    }

    /** A product as the lists read it (entity.SpecialGifts). */
    static JSONObject gift(Store st, JSONObject p, int viewer) {
        JSONObject c = st.user(p.getIntValue("cid"));
        JSONObject o = new JSONObject(true);
        o.put("pid", p.getString("pid"));
        o.put("cid", p.getString("cid"));
        o.put("name", Json.s(p, "name"));
        o.put("price", Json.s(p, "price"));
        o.put("oldprice", p.getString("oldprice") == null ? Json.s(p, "price") : p.getString("oldprice"));
        o.put("parameter", Json.s(p, "parameter"));
        o.put("img", Json.s(p, "images"));
        o.put("prefiximg", st.prefix);
        o.put("companyname", Json.s(c, "companyname"));
        o.put("companylogo", st.url(Json.s(c, "companylogo")));
        o.put("addres", st.regionText(p.getIntValue("provinceid"), p.getIntValue("cityid"), p.getIntValue("countyid")));
        o.put("customization", p.getBooleanValue("customization"));
        o.put("customizationnumber", String.valueOf(p.getIntValue("customizationnumber")));
        o.put("is_recommend", p.getBooleanValue("recommend"));
        o.put("is_choice", p.getBooleanValue("choice"));
        o.put("i_state", p.getIntValue("state"));
        o.put("i_stock_number", p.getIntValue("stock"));
        o.put("stocknumber", String.valueOf(p.getIntValue("stock")));
        o.put("stid", Json.s(p, "stid"));
        o.put("cycle", Json.s(p, "cycle"));
        o.put("i_product_type", p.getIntValue("type"));
        o.put("nvc_product_type", Json.productType(p.getIntValue("type")));
        o.put("status", st.likes.contains(viewer + ":" + p.getIntValue("pid")) ? "1" : "0");
        o.put("shengid", String.valueOf(p.getIntValue("provinceid")));
        o.put("shiid", String.valueOf(p.getIntValue("cityid")));
        o.put("price_activity", p.getJSONArray("price_activity") == null ? new JSONArray() : p.getJSONArray("price_activity"));
        return o;
    }

    /** On-shelf products matching the search form (searchgoods / HomeGood). */
    private List<JSONObject> find(Http.Req r) {
        List<JSONObject> out = new ArrayList<>();
        String name = r.p("name", "").trim();
        String type = r.p("i_product_type", "");
        List<String> wanted = new ArrayList<>();
        for (String kv : r.p("parameter", "").split("\\|")) {
            if (kv.contains(":") && !kv.endsWith(":")) {
                wanted.add(kv.trim());
            }
        }
        for (JSONObject p : st.products.values()) {
            if (p.getIntValue("state") != 1) {
                continue;
            }
            if ("true".equals(r.p("is_choice")) && !p.getBooleanValue("choice")) {
                continue;
            }
            if (!type.isEmpty() && !type.equals("0") && !type.equals(p.getString("type"))) {
                continue;
            }
            if (!matchRegion(r, p)) {
                continue;
            }
            if (r.has("pricemin") && Store.money(p.getString("price")).compareTo(Store.money(r.p("pricemin"))) < 0) {
                continue;
            }
            if (r.has("pricemax") && Store.money(p.getString("price")).compareTo(Store.money(r.p("pricemax"))) > 0) {
                continue;
            }
            String params = "|" + Json.s(p, "parameter") + "|";
            boolean all = true;
            for (String w : wanted) {
                all &= params.contains("|" + w + "|");
            }
            if (!all) {
                continue;
            }
            JSONObject c = st.user(p.getIntValue("cid"));
            if (!name.isEmpty() && !Json.s(p, "name").contains(name) && !Json.s(c, "companyname").contains(name)
                    && !params.contains(name)) {
                continue;
            }
            out.add(p);
        }
        final String sort = r.p("sort", "0");
        out.sort(new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                if (sort.equals("1")) {
                    return Store.money(a.getString("price")).compareTo(Store.money(b.getString("price")));
                }
                if (sort.equals("2")) {
                    return Store.money(b.getString("price")).compareTo(Store.money(a.getString("price")));
                }
                int t = Long.compare(b.getLongValue("top"), a.getLongValue("top"));
                return t != 0 ? t : Integer.compare(a.getIntValue("pid"), b.getIntValue("pid"));
            }
        });
        return out;
    }

    private static boolean matchRegion(Http.Req r, JSONObject o) {
        int p = r.i("i_p_identifier"), c = r.i("i_c_identifier"), k = r.i("i_co_identifier");
        return (p == 0 || p == o.getIntValue("provinceid")) && (c == 0 || c == o.getIntValue("cityid"))
                && (k == 0 || k == o.getIntValue("countyid"));
    }

    private Object searchGoods(Http.Req r) {
        int viewer = viewer(r);
        JSONArray list = new JSONArray();
        for (JSONObject p : Json.page(find(r), r)) {
            list.add(gift(st, p, viewer));
        }
        return Json.ok(list);
    }

    private Object homeGood(Http.Req r) {
        int viewer = viewer(r);
        Map<Integer, JSONObject> groups = new LinkedHashMap<>();
        for (JSONObject p : find(r)) {
            JSONObject g = groups.get(p.getIntValue("cid"));
            if (g == null) {
                JSONObject c = st.user(p.getIntValue("cid"));
                g = new JSONObject(true);
                g.put("companyID", p.getString("cid"));
                g.put("nvc_company_name", Json.s(c, "companyname"));
                g.put("companylogo", st.url(Json.s(c, "companylogo")));
                g.put("product", new JSONArray());
                groups.put(p.getIntValue("cid"), g);
            }
            g.getJSONArray("product").add(gift(st, p, viewer));
        }
        return Json.ok(Json.page(new ArrayList<>(groups.values()), r));
    }

    private List<JSONObject> groups(String type) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : st.paramGroups) {
            JSONArray types = g.getJSONArray("types");
            if (type == null || type.isEmpty() || type.equals("0") || types.isEmpty() || types.contains(Integer.parseInt(type))) {
                out.add(g);
            }
        }
        return out;
    }

    private Object getParameter(Http.Req r) {
        JSONArray first = new JSONArray();
        JSONArray second = new JSONArray();
        for (JSONObject g : groups(r.p("type"))) {
            JSONObject f = new JSONObject(true);
            f.put("i_pfp_identifier", g.getString("id"));
            f.put("nvc_parameter_name", g.getString("name"));
            f.put("i_sort", g.getString("sort"));
            first.add(f);
            int i = 0;
            for (Object o : g.getJSONArray("values")) {
                JSONObject v = (JSONObject) o;
                JSONObject s = new JSONObject(true);
                s.put("i_pfp_identifier", g.getString("id"));
                s.put("i_psp_identifier", v.getString("id"));
                s.put("nvc_parameter_name", v.getString("name"));
                s.put("i_sort", String.valueOf(++i));
                second.add(s);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("first", first);
        data.put("second", second);
        return Json.ok(data);
    }

    private Object productScreening(Http.Req r) {
        JSONArray list = new JSONArray();
        for (JSONObject g : groups(r.p("type"))) {
            JSONObject f = new JSONObject(true);
            f.put("firstName", g.getString("name"));
            JSONArray seconds = new JSONArray();
            int i = 0;
            for (Object o : g.getJSONArray("values")) {
                JSONObject v = (JSONObject) o;
                JSONObject s = new JSONObject(true);
                s.put("i_psp_identifier", v.getIntValue("id"));
                s.put("i_pfp_identifier", g.getIntValue("id"));
                s.put("nvc_parameter_name", v.getString("name"));
                s.put("i_sort", ++i);
                s.put("i_product_type", r.p("type", "0"));
                s.put("nvc_first_name", g.getString("name"));
                s.put("nvc_product_image", st.prefix + "/Upload/param/" + v.getString("id") + ".png");
                seconds.add(s);
            }
            f.put("secondParam", seconds);
            list.add(f);
        }
        return Json.ok(list);
    }

    /** A company as the company lists read it (entity.Enterprise). */
    static JSONObject enterprise(Store st, JSONObject c) {
        JSONObject o = new JSONObject(true);
        o.put("cid", c.getString("id"));
        o.put("imid", c.getString("id"));
        o.put("companyname", Json.s(c, "companyname"));
        o.put("companylogo", Json.s(c, "companylogo"));
        o.put("prefiximg", st.prefix);
        o.put("introduce", Json.s(c, "introduce"));
        o.put("image", Json.s(c, "introimages"));
        o.put("i_company_type", c.getIntValue("companytype"));
        o.put("nvc_company_type", Json.companyType(c.getString("companytype")));
        o.put("nvc_address", (st.regionText(c.getIntValue("provinceid"), c.getIntValue("cityid"),
                c.getIntValue("countyid")) + " " + Json.s(c, "address")).trim());
        o.put("nvc_phone", Json.s(c, "phone").isEmpty() ? Json.s(c, "mobile") : Json.s(c, "phone"));
        o.put("vipstatus", c.getBooleanValue("vip"));
        o.put("enterprisenumber", Json.s(c, "enterprisenumber"));
        return o;
    }

    private Object searchCompany(Http.Req r) {
        String type = r.p("i_company_type", "");
        String key = r.p("keyword", "").trim();
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject c : st.users.values()) {
            if (!"2".equals(c.getString("usertype"))) {
                continue;
            }
            if (!type.isEmpty() && !type.equals("0") && !type.equals(c.getString("companytype"))) {
                continue;
            }
            JSONObject e = enterprise(st, c);
            if (!matchRegion(r, c) || (!key.isEmpty() && !e.getString("nvc_address").contains(key)
                    && !Json.s(c, "companyname").contains(key) && !sells(c, key))) {
                continue;
            }
            found.add(e);
        }
        return Json.ok(Json.page(found, r));
    }

    /** Whether the company has a product on shelf whose name or parameters hold the word. */
    private boolean sells(JSONObject c, String key) {
        for (JSONObject p : st.products.values()) {
            if (p.getIntValue("cid") == c.getIntValue("id") && p.getIntValue("state") == 1
                    && (Json.s(p, "name").contains(key) || Json.s(p, "parameter").contains(key))) {
                return true;
            }
        }
        return false;
    }

    JSONObject company(int cid) {
        JSONObject c = st.user(cid);
        if (c == null || !"2".equals(c.getString("usertype"))) {
            throw new Store.Fail("企业不存在");
        }
        return c;
    }

    private Object companyOfGoods(Http.Req r) {
        int viewer = viewer(r);
        JSONObject c = company(r.i("cid"));
        int followers = 0;
        for (String f : st.follows) {
            followers += f.endsWith(":" + c.getIntValue("id")) ? 1 : 0;
        }
        JSONObject detail = new JSONObject(true);
        detail.put("company", Json.s(c, "companyname"));
        detail.put("companylogo", Json.s(c, "companylogo"));
        detail.put("prefiximg", st.prefix);
        detail.put("addres", enterprise(st, c).getString("nvc_address"));
        detail.put("collectnumber", followers);
        detail.put("collectstate", st.follows.contains(viewer + ":" + c.getIntValue("id")) ? 1 : 0);
        detail.put("vipstatus", c.getBooleanValue("vip"));
        detail.put("enterprisenumber", Json.s(c, "enterprisenumber"));
        detail.put("honest", "");
        detail.put("introimage", Json.s(c, "introimages"));
        detail.put("introdetail", Json.s(c, "introduce"));
        JSONArray goods = new JSONArray();
        for (JSONObject p : st.products.values()) {
            if (p.getIntValue("cid") == c.getIntValue("id") && p.getIntValue("state") == 1) {
                goods.add(gift(st, p, viewer));
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("detail", detail);
        data.put("goodslist", goods);
        return Json.ok(data);
    }

    private Object likeGoods(Http.Req r) {
        JSONObject u = st.auth(r);
        JSONObject p = st.products.get(r.i("pid"));
        if (p == null) {
            throw new Store.Fail("商品不存在");
        }
        String key = u.getIntValue("id") + ":" + p.getIntValue("pid");
        if (st.likes.remove(key)) {
            return Json.ok("", "取消收藏");
        }
        st.likes.add(key);
        return Json.ok("", "收藏成功");
    }

    private Object likeGoodsList(Http.Req r) {
        JSONObject u = st.auth(r);
        List<JSONObject> list = new ArrayList<>();
        for (String k : st.likes) {
            String[] ab = k.split(":");
            JSONObject p = st.products.get(Integer.parseInt(ab[1]));
            if (Integer.parseInt(ab[0]) == u.getIntValue("id") && p != null) {
                JSONObject g = gift(st, p, u.getIntValue("id"));
                String first = g.getString("img").split(",")[0];
                g.put("img", st.url(first)); // these screens load img as a full URL
                list.add(g);
            }
        }
        return Json.ok(Json.page(list, r));
    }

    private Object followCompany(Http.Req r) {
        JSONObject u = st.auth(r);
        JSONObject c = company(r.i("cid"));
        String key = u.getIntValue("id") + ":" + c.getIntValue("id");
        if (st.follows.remove(key)) {
            return Json.ok("", "取消关注");
        }
        st.follows.add(key);
        return Json.ok("", "关注成功");
    }

    private Object followList(Http.Req r) {
        JSONObject u = st.auth(r);
        List<JSONObject> list = new ArrayList<>();
        for (String k : st.follows) {
            String[] ab = k.split(":");
            JSONObject c = st.user(Integer.parseInt(ab[1]));
            if (Integer.parseInt(ab[0]) == u.getIntValue("id") && c != null) {
                JSONObject o = new JSONObject(true);
                o.put("cid", c.getString("id"));
                o.put("companyname", Json.s(c, "companyname"));
                o.put("companylogo", st.url(Json.s(c, "companylogo")));
                list.add(o);
            }
        }
        return Json.ok(Json.page(list, r));
    }
}
