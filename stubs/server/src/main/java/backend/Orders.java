// Part of the stand-in for the app's backend: the buyer's orders — lists and counts, promised payment
// from the balance, confirming receipt (pays the seller), cancelling, delaying, reviews, disputes, returns.
// States: 1 待付款, 2 待发货, 3 待收货, 4 交易成功, 5 异议, 6 待评价, 7 已取消; errstate (in 5): 0 异议处理中,
// 1 退货中, 2 退货成功, 3 平台介入中, 4 待退货; (in 7): 5 buyer cancelled, 6 seller cancelled.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Orders {

    private final Store st;

    Orders(Store st) {
        this.st = st;
    }

    void register(Map<String, StubServer.Api> routes) {
        routes.put("goods/orderlist", r -> list(r, false));
        routes.put("ordernumber", r -> counts(r, false));
        routes.put("cancelorderlist", this::cancelledList);
        routes.put("payment", this::payment);
        routes.put("pay", this::pay);
        routes.put("cancelorder", this::cancel);
        routes.put("Deleteorder", r -> delete(r, false));
        routes.put("delayreceipt", this::delay);
        routes.put("cancelobjection", this::cancelObjection);
        routes.put("ordertime", this::orderTime);
        routes.put("appraisal", this::appraisal);
        routes.put("commintcomment", this::comment);
        routes.put("commintobjection", this::objection);
        routes.put("returngoods", this::returnGoods);
        routes.put("abnormaldetail", this::abnormalDetail);
        routes.put("cancelorderdetail", this::cancelDetail);
        routes.put("paycancelorder", this::payCancel);
        routes.put("intervene", this::intervene);
    }

    // ---- shared by the seller side ----

    /** An order as the order screens read it (YGX.bean.OrderListmai); "name"/"headimg" are the other party. */
    static JSONObject view(Store st, JSONObject d, boolean forSeller) {
        JSONObject buyer = st.user(d.getIntValue("buyerid"));
        JSONObject seller = st.user(d.getIntValue("sellerid"));
        JSONObject o = new JSONObject(true);
        o.put("oid", d.getIntValue("oid"));
        o.put("order", d.getString("ordernumber"));
        o.put("ordernumber", d.getString("ordernumber"));
        o.put("cid", d.getString("sellerid"));
        o.put("buyerid", d.getString("buyerid"));
        o.put("productname", Json.s(d, "productname"));
        o.put("productimage", Json.s(d, "productimage"));
        o.put("prefiximg", st.prefix);
        o.put("price", Json.s(d, "price"));
        o.put("pricechange", d.getString("pricechange") == null ? "0.00" : d.getString("pricechange"));
        o.put("number", Json.s(d, "number"));
        o.put("parameter", Json.s(d, "parameter"));
        o.put("state", d.getString("state"));
        o.put("errstate", d.getString("errstate"));
        o.put("bill", Json.s(d, "bill").isEmpty() ? "false" : d.getString("bill"));
        o.put("billtitle", Json.s(d, "billtitle"));
        o.put("message", Json.s(d, "message"));
        o.put("receiver", Json.s(d, "receiver"));
        o.put("phone", Json.s(d, "phone"));
        o.put("address", Json.s(d, "address"));
        o.put("companyname", Json.s(d, "receivercompany"));
        o.put("goodcompanyname", Json.s(seller, "companyname"));
        o.put("companylogo", Json.s(seller, "companylogo"));
        o.put("stid", Json.s(d, "stid"));
        o.put("sendtype", Json.s(d, "sendtype"));
        o.put("sendnumber", Json.s(d, "sendnumber"));
        o.put("senddetail", Json.s(d, "senddetail").isEmpty() ? Json.s(d, "logisticscompany") : d.getString("senddetail"));
        o.put("submint", Json.s(d, "submint"));
        o.put("promisepaytime", Json.s(d, "promisepaytime"));
        o.put("sendtime", Json.s(d, "sendtime"));
        o.put("delaytime", Json.s(d, "delaytime"));
        o.put("delaystate", d.getBooleanValue("delaystate"));
        o.put("ordertime", Json.s(d, "ordertime"));
        o.put("cancelordertime", Json.s(d, "cancelordertime"));
        o.put("appraisalstate", d.containsKey("appraisal") ? "1" : "0");
        o.put("username", Json.s(buyer, "name"));
        if (forSeller) {
            o.put("name", Json.s(buyer, "name").isEmpty() ? Json.s(buyer, "mobile") : buyer.getString("name"));
            o.put("headimg", Json.s(buyer, "head"));
        } else {
            o.put("name", Json.s(seller, "companyname"));
            o.put("headimg", Json.s(seller, "companylogo"));
        }
        return o;
    }

    static JSONObject order(Store st, Http.Req r, JSONObject u, boolean asSeller) {
        JSONObject d = st.orders.get(r.i("oid"));
        String key = asSeller ? "sellerid" : "buyerid";
        if (d == null || d.getIntValue(key) != u.getIntValue("id")) {
            throw new Store.Fail("订单不存在");
        }
        return d;
    }

    /** The order for either party of it (calls both buyer and seller screens make). */
    static JSONObject eitherOrder(Store st, Http.Req r, JSONObject u) {
        JSONObject d = st.orders.get(r.i("oid"));
        if (d == null || (d.getIntValue("buyerid") != u.getIntValue("id") && d.getIntValue("sellerid") != u.getIntValue("id"))) {
            throw new Store.Fail("订单不存在");
        }
        return d;
    }

    static void state(JSONObject d, String... allowed) {
        String now = d.getString("state") + "/" + d.getString("errstate");
        for (String a : allowed) {
            if (a.equals(d.getString("state")) || a.equals(now)) {
                return;
            }
        }
        throw new Store.Fail("订单状态已变化，请刷新");
    }

    static Object list(Store st, Http.Req r, boolean seller) {
        JSONObject u = st.auth(r);
        String type = r.p("ordertype", "");
        String party = seller ? "sellerid" : "buyerid";
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject d : st.orders.values()) {
            if (d.getIntValue(party) != u.getIntValue("id") || d.getBooleanValue(seller ? "sellerDeleted" : "buyerDeleted")) {
                continue;
            }
            if (!type.isEmpty() && !type.equals(d.getString("state"))) {
                continue;
            }
            found.add(0, view(st, d, seller));
        }
        JSONObject reply = Json.ok(new JSONArray(new ArrayList<Object>(Json.page(found, r))));
        reply.put("totalCount", found.size());
        return reply;
    }

    static Object counts(Store st, Http.Req r, boolean seller) {
        JSONObject u = st.auth(r);
        int[] n = new int[8];
        int all = 0;
        for (JSONObject d : st.orders.values()) {
            if (d.getIntValue(seller ? "sellerid" : "buyerid") == u.getIntValue("id")
                    && !d.getBooleanValue(seller ? "sellerDeleted" : "buyerDeleted")) {
                n[d.getIntValue("state")]++;
                all++;
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("souyou", String.valueOf(all));
        o.put("daifukuan", String.valueOf(n[1]));
        o.put("daifahuo", String.valueOf(n[2]));
        o.put("daishouhuo", String.valueOf(n[3]));
        o.put("jiyichenggong", String.valueOf(n[4]));
        o.put("yiyi", String.valueOf(n[5]));
        o.put("daipingjia", String.valueOf(n[6]));
        o.put("quxiao", String.valueOf(n[7]));
        o.put("uid", u.getIntValue("id"));
        return Json.ok(o);
    }

    /** Cancels an order: money held for it goes back to the buyer, the stock back to the product. */
    static void cancelOrder(Store st, JSONObject d, boolean bySeller, String reason, String detail) {
        BigDecimal paid = Store.money(d.getString("paid"));
        if (paid.signum() > 0) {
            st.move(st.user(d.getIntValue("buyerid")), "balance", paid, 3, "退款", d);
            d.put("paid", "0.00");
        }
        JSONObject p = st.products.get(d.getIntValue("pid"));
        if (p != null) {
            p.put("stock", p.getIntValue("stock") + d.getIntValue("number"));
        }
        d.put("state", "7");
        d.put("errstate", bySeller ? "6" : "5");
        d.put("cancelordertime", Store.now());
        d.put("ordertime", Store.now());
        JSONObject c = new JSONObject(true);
        c.put("abnormaltype", bySeller ? "2" : "1");
        c.put("reason", reason == null ? "" : reason);
        c.put("handledetail", detail == null ? "" : detail);
        c.put("createtime", Store.now());
        d.put("cancel", c);
    }

    /** Releases what the buyer owes to the seller; anything held beyond that goes back to the buyer. */
    static void settle(Store st, JSONObject d) {
        BigDecimal paid = Store.money(d.getString("paid"));
        BigDecimal due = Carts.due(d).min(paid);
        if (due.signum() > 0) {
            st.move(st.user(d.getIntValue("sellerid")), "balance", due, 2, "收款", d);
        }
        if (paid.subtract(due).signum() > 0) {
            st.move(st.user(d.getIntValue("buyerid")), "balance", paid.subtract(due), 3, "退款", d);
        }
        d.put("paid", "0.00");
        d.put("state", "6");
        d.put("errstate", "0");
        d.put("ordertime", Store.now());
    }

    // ---- buyer calls ----

    private Object list(Http.Req r, boolean seller) {
        return list(st, r, seller);
    }

    private Object counts(Http.Req r, boolean seller) {
        return counts(st, r, seller);
    }

    private Object cancelledList(Http.Req r) {
        JSONObject u = st.auth(r);
        JSONArray list = new JSONArray();
        for (JSONObject d : st.orders.values()) {
            if (d.getIntValue("buyerid") == u.getIntValue("id") && "7".equals(d.getString("state"))
                    && !d.getBooleanValue("buyerDeleted")) {
                list.add(0, view(st, d, false));
            }
        }
        return Json.ok(list);
    }

    private Object payment(Http.Req r) {
        JSONObject u = st.auth(r);
        st.code(r, "code", u.getString("mobile"));
        List<JSONObject> ds = new ArrayList<>();
        String ids = r.p("oid", "").trim();
        JSONArray arr = ids.startsWith("[") ? JSON.parseArray(ids) : JSON.parseArray("[" + ids + "]");
        BigDecimal total = BigDecimal.ZERO;
        for (Object id : arr) {
            JSONObject d = st.orders.get(Integer.parseInt(String.valueOf(id)));
            if (d == null || d.getIntValue("buyerid") != u.getIntValue("id")) {
                throw new Store.Fail("订单不存在");
            }
            state(d, "1/0");
            ds.add(d);
            total = total.add(Carts.due(d));
        }
        if (ds.isEmpty()) {
            throw new Store.Fail("请选择订单");
        }
        if (Store.money(u.getString("balance")).compareTo(total) < 0) {
            throw new Store.Fail(233, "您的账户余额不足，请充值！");
        }
        JSONArray payments = new JSONArray();
        for (JSONObject d : ds) {
            BigDecimal due = Carts.due(d);
            st.move(u, "balance", due.negate(), 1, "承诺付款", d);
            d.put("paid", Store.money(due));
            d.put("state", "2");
            d.put("promisepaytime", Store.now());
            JSONObject p = new JSONObject(true);
            p.put("ordernumber", d.getString("ordernumber"));
            p.put("name", d.getString("productname"));
            p.put("time", d.getString("promisepaytime"));
            p.put("price", d.getString("price"));
            p.put("pricechange", d.getString("pricechange"));
            p.put("buynumber", d.getString("number"));
            payments.add(p);
        }
        return Json.ok(payments, "付款成功");
    }

    private Object pay(Http.Req r) {
        JSONObject u = st.auth(r);
        JSONObject d = order(st, r, u, false);
        state(d, "3", "5/0", "5/1", "5/3", "5/4");
        st.code(r, "code", u.getString("mobile"));
        settle(st, d);
        return Json.ok("", "确认收货成功");
    }

    private Object cancel(Http.Req r) {
        JSONObject u = st.auth(r);
        JSONObject d = order(st, r, u, false);
        state(d, "1");
        cancelOrder(st, d, false, "买家取消订单", "");
        return Json.ok("", "取消成功");
    }

    static Object delete(Store st, Http.Req r, boolean seller) {
        JSONObject u = st.auth(r);
        JSONObject d = order(st, r, u, seller);
        state(d, "7");
        d.put(seller ? "sellerDeleted" : "buyerDeleted", true);
        return Json.ok("", "删除成功");
    }

    private Object delete(Http.Req r, boolean seller) {
        return delete(st, r, seller);
    }

    private Object delay(Http.Req r) {
        JSONObject u = st.auth(r);
        JSONObject d = order(st, r, u, false);
        state(d, "3");
        if (d.getBooleanValue("delaystate")) {
            throw new Store.Fail("已延时收货过一次");
        }
        d.put("delaystate", true);
        d.put("delaytime", Store.now());
        JSONObject reply = Json.ok(left(d, 3), "提交成功");
        reply.put("totalCount", 0);
        return reply;
    }

    /** Some callers read "status" instead of errorCode here, so both are sent, also on refusal. */
    private Object cancelObjection(Http.Req r) {
        JSONObject reply;
        try {
            JSONObject u = st.auth(r);
            JSONObject d = order(st, r, u, false);
            state(d, "5/0", "5/3");
            d.put("state", "3");
            d.put("errstate", "0");
            reply = Json.ok("", "取消成功");
        } catch (Store.Fail f) {
            reply = Json.fail(f.code, f.getMessage());
        }
        reply.put("status", reply.getIntValue("errorCode"));
        return reply;
    }

    /** Time left before the order closes (type 1: a day after submitting) or pays itself (type 3: 10 days after shipping). */
    private static String left(JSONObject d, int type) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long end;
            if (type == 1) {
                end = f.parse(d.getString("submint")).getTime() + 24L * 3600 * 1000;
            } else {
                end = f.parse(d.getString("sendtime")).getTime() + (d.getBooleanValue("delaystate") ? 13L : 10L) * 24 * 3600 * 1000;
            }
            long ms = Math.max(0, end - System.currentTimeMillis());
            return (ms / 86400000L) + "天" + (ms % 86400000L / 3600000L) + "小时";
        } catch (ParseException | NullPointerException e) {
            return "0天0小时";
        }
    }

    private Object orderTime(Http.Req r) {
        JSONObject u = st.auth(r);
        JSONObject d = eitherOrder(st, r, u);
        return Json.ok(left(d, r.i("type") == 1 ? 1 : 3));
    }

    private Object appraisal(Http.Req r) {
        JSONObject u = st.auth(r);
        JSONObject d = eitherOrder(st, r, u);
        JSONObject a = d.getJSONObject("appraisal");
        if (a == null) {
            return Json.ok("", "暂无评价");
        }
        JSONObject buyer = st.user(d.getIntValue("buyerid"));
        JSONObject o = new JSONObject(true);
        o.put("oeid", a.getString("oeid"));
        o.put("prefiximg", st.prefix);
        o.put("headimge", "1".equals(a.getString("anonymous")) ? "" : Json.s(buyer, "head"));
        o.put("username", "1".equals(a.getString("anonymous")) ? "匿名用户" : Json.s(buyer, "name"));
        o.put("time", a.getString("time"));
        o.put("detail", a.getString("detail"));
        o.put("score", a.getString("score"));
        o.put("appraisalimage", a.getString("images"));
        o.put("cxzhi", "");
        o.put("replyevaluate", Json.s(a, "replyevaluate"));
        o.put("replycontent", Json.s(a, "replycontent"));
        return Json.ok(o);
    }

    private String images(Http.Req r, String folder) {
        StringBuilder b = new StringBuilder();
        for (Http.Part f : r.files) {
            b.append(b.length() == 0 ? "" : ",").append(st.save(folder, f));
        }
        return b.toString();
    }

    private Object comment(Http.Req r) {
        JSONObject u = st.auth(r);
        JSONObject d = order(st, r, u, false);
        state(d, "6");
        if (!r.has("evaluate")) {
            throw new Store.Fail("请输入评价内容");
        }
        JSONObject a = new JSONObject(true);
        a.put("oeid", String.valueOf(st.nextId()));
        a.put("detail", r.p("evaluate").trim());
        a.put("score", r.p("score", "20"));
        a.put("anonymous", r.p("anonymous", "2"));
        a.put("images", images(r, "appraisal"));
        a.put("time", Store.now());
        d.put("appraisal", a);
        d.put("state", "4");
        return Json.ok("", "评价成功");
    }

    private Object objection(Http.Req r) {
        JSONObject u = st.auth(r);
        JSONObject d = order(st, r, u, false);
        state(d, "3");
        if (!r.has("reason")) {
            throw new Store.Fail("请输入异议原因");
        }
        JSONObject a = new JSONObject(true);
        a.put("reason", r.p("reason").trim());
        a.put("vouvher", images(r, "objection"));
        a.put("createtime", Store.now());
        d.put("abnormal", a);
        d.put("state", "5");
        d.put("errstate", "0");
        return Json.ok("", "已提交异议处理");
    }

    private Object returnGoods(Http.Req r) {
        JSONObject u = st.auth(r);
        JSONObject d = order(st, r, u, false);
        state(d, "5/4");
        JSONObject a = d.getJSONObject("abnormal");
        if ("2".equals(r.p("sendtype"))) {
            if (!r.has("othernumber")) {
                throw new Store.Fail("请填写退货方式");
            }
            a.put("sendtype", "2");
            a.put("senddetail", r.p("othernumber").trim());
        } else {
            if (!r.has("logisticscompany") || !r.has("sendnumber")) {
                throw new Store.Fail("请填写快递公司和运单号");
            }
            a.put("sendtype", "1");
            a.put("logisticscompany", r.p("logisticscompany").trim());
            a.put("sendnumber", r.p("sendnumber").trim());
        }
        a.put("returntime", Store.now());
        d.put("errstate", "1");
        return Json.ok("", "提交成功");
    }

    private Object abnormalDetail(Http.Req r) {
        JSONObject u = st.auth(r);
        JSONObject d = eitherOrder(st, r, u);
        JSONObject a = d.getJSONObject("abnormal");
        if (a == null) {
            throw new Store.Fail("该订单没有异议");
        }
        JSONObject o = new JSONObject(true);
        for (String k : new String[]{"abnormaltype", "reason", "handledetail", "vouvher", "createtime", "name", "moblie",
                "agreeretruntime", "refundtime", "address", "policy", "sendtype", "logisticscompany", "sendnumber", "senddetail"}) {
            o.put(k, Json.s(a, k));
        }
        return Json.ok(o);
    }

    private Object cancelDetail(Http.Req r) {
        JSONObject u = st.auth(r);
        JSONObject d = eitherOrder(st, r, u);
        JSONObject c = d.getJSONObject("cancel");
        if (c == null) {
            throw new Store.Fail("该订单未取消");
        }
        return Json.ok(c);
    }

    /** Cancelling a paid, unshipped order (buyer: reason + type "6"; seller: the reason comes as type). */
    private Object payCancel(Http.Req r) {
        JSONObject u = st.auth(r);
        JSONObject d = eitherOrder(st, r, u);
        state(d, "2");
        boolean bySeller = d.getIntValue("sellerid") == u.getIntValue("id");
        String reason = bySeller ? r.p("type", "") : r.p("reason", "");
        cancelOrder(st, d, bySeller, reason, r.p("handledetail", ""));
        return Json.ok("", "取消成功");
    }

    private Object intervene(Http.Req r) {
        JSONObject u = st.auth(r);
        JSONObject d = eitherOrder(st, r, u);
        state(d, "5/0");
        d.put("errstate", "3");
        d.getJSONObject("abnormal").put("handledetail", "平台已介入");
        return Json.ok("", "已申请平台介入");
    }
}
