// Part of the stand-in for the app's backend: the buyer's cart and order submission.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class Carts {

    private final Store st;

    Carts(Store st) {
        this.st = st;
    }

    void register(Map<String, StubServer.Api> routes) {
        routes.put("shoppingcart", this::list);
        routes.put("addshoppingcart", this::add);
        routes.put("numberoperating", this::operate);
        routes.put("submitorder", this::submit);
    }

    /** A cart row as the cart screens read it (entity.ShoppingCart). */
    private JSONObject view(JSONObject row) {
        JSONObject p = st.products.get(row.getIntValue("pid"));
        JSONObject c = st.user(p.getIntValue("cid"));
        JSONObject o = new JSONObject(true);
        o.put("sc_id", row.getString("sc_id"));
        o.put("pid", p.getString("pid"));
        o.put("cid", p.getString("cid"));
        o.put("sellerid", p.getString("cid"));
        o.put("companyname", Json.s(c, "companyname"));
        o.put("logo", Json.s(c, "companylogo"));
        o.put("companylogo", st.url(Json.s(c, "companylogo")));
        o.put("prefiximg", st.prefix);
        o.put("name", Json.s(p, "name"));
        o.put("image", Json.s(p, "images"));
        o.put("img", Json.s(p, "images"));
        o.put("price", Json.s(p, "price"));
        o.put("number", row.getString("number"));
        o.put("parameter", Json.s(p, "parameter"));
        o.put("state", p.getIntValue("state"));
        o.put("numberstatus", row.getIntValue("number") > p.getIntValue("stock") ? 1 : 0);
        o.put("stocknumber", p.getIntValue("stock"));
        o.put("stid", Json.s(p, "stid"));
        o.put("customization", p.getBooleanValue("customization"));
        o.put("customizationnumber", p.getIntValue("customizationnumber"));
        o.put("cycle", p.getIntValue("cycle"));
        o.put("shengid", p.getIntValue("provinceid"));
        o.put("shiid", p.getIntValue("cityid"));
        o.put("is_bill", "0");
        o.put("nvc_bill_title", "");
        o.put("nvc_buyer_words", "");
        o.put("price_activity", new JSONArray());
        return o;
    }

    private Object list(Http.Req r) {
        final JSONObject u = st.auth(r);
        List<JSONObject> rows = Accounts.of(st.carts.values(), "uid", u.getIntValue("id"));
        rows.sort(new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Integer.compare(st.products.get(a.getIntValue("pid")).getIntValue("cid"),
                        st.products.get(b.getIntValue("pid")).getIntValue("cid"));
            }
        });
        JSONArray list = new JSONArray();
        for (JSONObject row : rows) {
            list.add(view(row));
        }
        return Json.ok(list);
    }

    private Object add(Http.Req r) {
        JSONObject u = st.auth(r);
        JSONObject p = st.products.get(r.i("pid"));
        if (p == null || p.getIntValue("state") != 1) {
            throw new Store.Fail("此商品已下架");
        }
        int n = Math.max(1, r.i("number"));
        for (JSONObject row : st.carts.values()) {
            if (row.getIntValue("uid") == u.getIntValue("id") && row.getIntValue("pid") == p.getIntValue("pid")) {
                row.put("number", row.getIntValue("number") + n);
                return Json.ok("", "成功加入购物车");
            }
        }
        JSONObject row = new JSONObject(true);
        row.put("sc_id", st.nextId());
        row.put("uid", u.getIntValue("id"));
        row.put("pid", p.getIntValue("pid"));
        row.put("number", n);
        st.carts.put(row.getIntValue("sc_id"), row);
        return Json.ok("", "成功加入购物车");
    }

    private Object operate(Http.Req r) {
        JSONObject u = st.auth(r);
        String op = r.p("operat", "");
        List<JSONObject> rows = new ArrayList<>();
        for (String id : r.p("csid", "").split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            JSONObject row = st.carts.get(Integer.parseInt(id.trim()));
            if (row == null || row.getIntValue("uid") != u.getIntValue("id")) {
                throw new Store.Fail("购物车里没有这件商品");
            }
            rows.add(row);
        }
        if (rows.isEmpty()) {
            throw new Store.Fail("请选择商品");
        }
        for (JSONObject row : rows) {
            int n = row.getIntValue("number");
            if (op.equals("1")) {
                if (n >= st.products.get(row.getIntValue("pid")).getIntValue("stock")) {
                    throw new Store.Fail("库存不足");
                }
                row.put("number", n + 1);
            } else if (op.equals("2")) {
                if (n <= 1) {
                    throw new Store.Fail("数量不能再少了");
                }
                row.put("number", n - 1);
            } else if (op.equals("3")) {
                st.carts.remove(row.getIntValue("sc_id"));
            } else {
                throw new Store.Fail("未知操作");
            }
        }
        return Json.ok("", "操作成功");
    }

    private Object submit(Http.Req r) {
        JSONObject u = st.auth(r);
        JSONArray lines = JSON.parseArray(r.p("data", "[]"));
        if (lines.isEmpty()) {
            throw new Store.Fail("请选择商品");
        }
        // check every line first, so a refused order changes nothing
        for (Object o : lines) {
            JSONObject l = (JSONObject) o;
            JSONObject p = st.products.get(l.getIntValue("i_pi_identifier"));
            if (p == null || p.getIntValue("state") != 1) {
                throw new Store.Fail("商品已下架");
            }
            int n = l.getIntValue("i_buy_number");
            if (n <= 0 || n > p.getIntValue("stock")) {
                throw new Store.Fail("“" + p.getString("name") + "”库存不足");
            }
            if (Json.s(l, "nvc_receiver").isEmpty()) {
                throw new Store.Fail("请选择收货地址");
            }
        }
        JSONArray ids = new JSONArray();
        String stamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        for (Object o : lines) {
            JSONObject l = (JSONObject) o;
            JSONObject p = st.products.get(l.getIntValue("i_pi_identifier"));
            int n = l.getIntValue("i_buy_number");
            p.put("stock", p.getIntValue("stock") - n);
            JSONObject d = new JSONObject(true);
            int oid = st.nextId();
            d.put("oid", oid);
            d.put("ordernumber", stamp + oid);
            d.put("buyerid", u.getIntValue("id"));
            d.put("sellerid", p.getIntValue("cid"));
            d.put("pid", p.getIntValue("pid"));
            d.put("productname", p.getString("name"));
            d.put("productimage", p.getString("images"));
            d.put("price", p.getString("price"));
            d.put("pricechange", "0.00");
            d.put("number", String.valueOf(n));
            d.put("parameter", Json.s(l, "nvc_parameter").isEmpty() ? Json.s(p, "parameter") : l.getString("nvc_parameter"));
            d.put("state", "1");
            d.put("errstate", "0");
            String send = Json.s(l, "i_st_identifier");
            if (!send.equals("1") && !send.equals("2")) {
                send = Json.s(p, "stid").startsWith("2") ? "2" : "1";
            }
            d.put("sendtype", send);
            d.put("stid", Json.s(p, "stid"));
            String bill = Json.s(l, "is_bill");
            d.put("bill", bill.equals("true") || bill.equals("1") ? "true" : "false");
            d.put("billtitle", Json.s(l, "nvc_bill_title"));
            d.put("message", Json.s(l, "nvc_buyer_words"));
            d.put("receiver", Json.s(l, "nvc_receiver"));
            d.put("phone", Json.s(l, "nvc_phone"));
            d.put("address", Json.s(l, "nvc_address"));
            d.put("receivercompany", Json.s(l, "nvc_company_name"));
            d.put("submint", Store.now());
            d.put("paid", "0.00");
            st.orders.put(oid, d);
            ids.add(oid);
            // the ordered product leaves the buyer's cart
            Iterator<JSONObject> it = st.carts.values().iterator();
            while (it.hasNext()) {
                JSONObject row = it.next();
                if (row.getIntValue("uid") == u.getIntValue("id") && row.getIntValue("pid") == p.getIntValue("pid")) {
                    it.remove();
                }
            }
        }
        return Json.ok(ids, "提交成功");
    }

    /** What the buyer owes for an order: (adjusted or list) unit price times quantity. */
    static BigDecimal due(JSONObject d) {
        BigDecimal unit = "0.00".equals(d.getString("pricechange")) ? Store.money(d.getString("price"))
                : Store.money(d.getString("pricechange"));
        return unit.multiply(new BigDecimal(d.getIntValue("number")));
    }
}
