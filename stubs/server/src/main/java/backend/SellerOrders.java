// Part of the stand-in for the app's backend: the seller's orders — lists and counts, price changes,
// cancelling, shipping, agreeing to and settling returns, replying to reviews — and the courier lookup
// the app asks of api.jisuapi.com/express/query, answered from the shipments held here.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.Map;

class SellerOrders {

    private final Store st;

    SellerOrders(Store st) {
        this.st = st;
    }

    void register(Map<String, StubServer.Api> routes) {
        routes.put("seller/orderlist", r -> Orders.list(st, r, true));
        routes.put("seller/ordernumber", r -> Orders.counts(st, r, true));
        routes.put("modifymomeny", this::modifyMoney);
        routes.put("seller/cancelorder", this::cancel);
        routes.put("sendgoods", this::send);
        routes.put("seller/returngoods", this::agreeReturn);
        routes.put("returngoodpay", this::returnReceived);
        routes.put("seller/Deleteorder", r -> Orders.delete(st, r, true));
        routes.put("reply", this::reply);
    }

    /** status "1": lower the price of an unpaid order; "2" (or none, in a dispute): correct the amount to pay. */
    private Object modifyMoney(Http.Req r) {
        JSONObject u = st.auth(r);
        JSONObject d = Orders.order(st, r, u, true);
        if ("1".equals(r.p("status"))) {
            Orders.state(d, "1/0");
        } else {
            Orders.state(d, "5/0", "5/1", "5/3");
        }
        BigDecimal much;
        try {
            much = Store.money(r.p("much"));
        } catch (NumberFormatException e) {
            throw new Store.Fail("请输入正确的金额");
        }
        if (much.signum() <= 0 || much.compareTo(Store.money(d.getString("price"))) > 0) {
            throw new Store.Fail("金额须大于0且不高于原价");
        }
        d.put("pricechange", Store.money(much));
        return Json.ok("", "修改成功");
    }

    private Object cancel(Http.Req r) {
        JSONObject u = st.auth(r);
        JSONObject d = Orders.order(st, r, u, true);
        Orders.state(d, "1");
        Orders.cancelOrder(st, d, true, "卖家取消订单", "");
        return Json.ok("", "取消成功");
    }

    private Object send(Http.Req r) {
        JSONObject u = st.auth(r);
        JSONObject d = Orders.order(st, r, u, true);
        Orders.state(d, "2");
        if (r.has("otherdetail")) {
            d.put("sendtype", "2");
            d.put("senddetail", r.p("otherdetail").trim());
        } else if (r.has("logisticscompany") && r.has("sendnumber")) {
            d.put("sendtype", "1");
            d.put("logisticscompany", r.p("logisticscompany").trim());
            d.put("senddetail", r.p("logisticscompany").trim());
            d.put("sendnumber", r.p("sendnumber").trim());
        } else {
            throw new Store.Fail("请填写物流信息");
        }
        d.put("state", "3");
        d.put("sendtime", Store.now());
        return Json.ok("", "发货成功");
    }

    private Object agreeReturn(Http.Req r) {
        JSONObject u = st.auth(r);
        JSONObject d = Orders.order(st, r, u, true);
        Orders.state(d, "5/0", "5/3");
        if (!r.has("contactname") || !r.has("contactmobli") || !r.has("contactaddress")) {
            throw new Store.Fail("请填写退货联系人、电话和地址");
        }
        JSONObject a = d.getJSONObject("abnormal");
        a.put("name", r.p("contactname").trim());
        a.put("moblie", r.p("contactmobli").trim());
        a.put("address", r.p("contactaddress").trim());
        a.put("policy", r.p("contactpolicy", "").trim());
        a.put("agreeretruntime", Store.now());
        d.put("errstate", "4");
        return Json.ok("", "已同意退货");
    }

    /** The seller has the goods back: the buyer gets the money held for the order, the stock returns. */
    private Object returnReceived(Http.Req r) {
        JSONObject u = st.auth(r);
        JSONObject d = Orders.order(st, r, u, true);
        Orders.state(d, "5/1", "5/4");
        BigDecimal paid = Store.money(d.getString("paid"));
        if (paid.signum() > 0) {
            st.move(st.user(d.getIntValue("buyerid")), "balance", paid, 3, "退款", d);
            d.put("paid", "0.00");
        }
        JSONObject p = st.products.get(d.getIntValue("pid"));
        if (p != null) {
            p.put("stock", p.getIntValue("stock") + d.getIntValue("number"));
        }
        d.getJSONObject("abnormal").put("refundtime", Store.now());
        d.put("errstate", "2");
        return Json.ok("", "退款成功");
    }

    private Object reply(Http.Req r) {
        JSONObject u = st.auth(r);
        for (JSONObject d : st.orders.values()) {
            JSONObject a = d.getJSONObject("appraisal");
            if (a != null && a.getString("oeid").equals(r.p("oeid")) && d.getIntValue("sellerid") == u.getIntValue("id")) {
                if (!r.has("content")) {
                    throw new Store.Fail("请输入回复内容");
                }
                a.put("replyevaluate", r.p("evaluate", ""));
                a.put("replycontent", r.p("content").trim());
                return Json.ok("", "提交成功");
            }
        }
        throw new Store.Fail("评价不存在");
    }

    /** The courier lookup (stand-in for api.jisuapi.com/express/query) from the shipments held here. */
    Object expressQuery(Http.Req r) {
        String number = r.p("number", "").trim();
        for (JSONObject d : st.orders.values()) {
            String company = null;
            String time = null;
            boolean signed = false;
            if (number.equals(d.getString("sendnumber"))) {
                company = d.getString("logisticscompany");
                time = d.getString("sendtime");
                String s = d.getString("state");
                signed = s.equals("4") || s.equals("6") || s.equals("5");
            } else if (d.getJSONObject("abnormal") != null && number.equals(d.getJSONObject("abnormal").getString("sendnumber"))) {
                company = d.getJSONObject("abnormal").getString("logisticscompany");
                time = d.getJSONObject("abnormal").getString("returntime");
                signed = "2".equals(d.getString("errstate"));
            }
            if (company == null || number.isEmpty()) {
                continue;
            }
            JSONArray list = new JSONArray();
            if (signed) {
                list.add(step(Json.s(d, "ordertime").isEmpty() ? Store.now() : d.getString("ordertime"), "已签收"));
            }
            list.add(step(time, "【" + company + "】已揽收，运单号 " + number));
            JSONObject result = new JSONObject(true);
            result.put("number", number);
            result.put("type", company);
            result.put("deliverystatus", signed ? "3" : "1");
            result.put("issign", signed ? "1" : "0");
            result.put("list", list);
            JSONObject o = new JSONObject(true);
            o.put("status", "0");
            o.put("msg", "ok");
            o.put("result", result);
            return o;
        }
        JSONObject o = new JSONObject(true);
        o.put("status", "205");
        o.put("msg", "没有信息");
        o.put("result", "");
        return o;
    }

    private static JSONObject step(String time, String status) {
        JSONObject s = new JSONObject(true);
        s.put("time", time == null ? "" : time);
        s.put("status", status);
        return s;
    }
}
