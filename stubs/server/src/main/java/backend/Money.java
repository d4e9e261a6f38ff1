// Part of the stand-in for the app's backend: balances (trade account and deposit), withdrawals,
// the withdrawal account binding, account binding requests, and the money logs (trade log, details).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Money {

    private final Store st;

    Money(Store st) {
        this.st = st;
    }

    void register(Map<String, StubServer.Api> routes) {
        routes.put("getbalance", this::balance);
        routes.put("Getrechargeinfo", this::rechargeInfo);
        routes.put("paycash", this::payCash);
        routes.put("AccountInfo", this::accountInfo);
        routes.put("applyUnfreezeDeposit", this::unfreeze);
        routes.put("getdetail", this::details);
        routes.put("tradelog", this::tradeLog);
        routes.put("seller/tradelog", this::tradeLog);
        routes.put("GetOutAccountInfo", this::outAccount);
        routes.put("BindOutAccountInfo", this::bindOut);
        routes.put("UnBindOutAccountInfo", this::unbindOut);
        routes.put("bindpersonaccount", r -> bind(r, "1"));
        routes.put("bindcompanyaccount", r -> bind(r, "2"));
        routes.put("businesslicenceupload", this::licence);
    }

    private static String subAccNo(JSONObject u, boolean deposit) {
        return (deposit ? "8120" : "8110") + String.format("%08d", u.getIntValue("id"));
    }

    private static String holder(JSONObject u) {
        return Json.s(u, "companyname").isEmpty() ? Json.s(u, "name") : u.getString("companyname");
    }

    private Object balance(Http.Req r) {
        JSONObject u = st.auth(r);
        boolean deposit = "1".equals(r.p("isdeposit"));
        String amount = Store.money(Store.money(u.getString(deposit ? "deposit" : "balance")));
        JSONObject o = new JSONObject(true);
        o.put("SJAMT", amount);
        o.put("KYAMT", amount);
        o.put("SubAccNm", holder(u));
        o.put("SUBACCNM", holder(u));
        o.put("SubAccNo", subAccNo(u, deposit));
        o.put("openbank", "中信银行");
        o.put("opentime", "2018-01-01");
        o.put("cardtype", Json.s(u, "cardtype"));
        o.put("cardnumber", Json.s(u, "cardnumber").isEmpty() ? "0000" : u.getString("cardnumber"));
        return Json.ok(o);
    }

    private Object rechargeInfo(Http.Req r) {
        JSONObject u = st.auth(r);
        JSONObject o = new JSONObject(true);
        o.put("SubAccNm", holder(u));
        o.put("SubAccNo", subAccNo(u, false));
        o.put("openbank", "中信银行");
        o.put("opentime", "2018-01-01");
        o.put("companynumber", subAccNo(u, false));
        return Json.ok(o);
    }

    private Object payCash(Http.Req r) {
        JSONObject u = st.auth(r);
        st.code(r, "code", u.getString("mobile"));
        BigDecimal amount;
        try {
            amount = new BigDecimal(r.p("tranamt", "").trim());
        } catch (NumberFormatException e) {
            throw new Store.Fail("请输入正确的金额");
        }
        if (amount.signum() <= 0 || amount.scale() > 2) {
            throw new Store.Fail("请输入正确的金额");
        }
        if (amount.compareTo(Store.money(u.getString("balance"))) > 0) {
            throw new Store.Fail("可用余额不足");
        }
        st.move(u, "balance", amount.negate(), 4, "提现", null);
        return Json.ok("", "提现成功");
    }

    private Object accountInfo(Http.Req r) {
        JSONObject u = st.auth(r);
        boolean deposit = "2".equals(r.p("type"));
        JSONObject o = new JSONObject(true);
        o.put("companyName", holder(u));
        o.put("subAccNo", subAccNo(u, deposit));
        o.put("KYAMT", Store.money(Store.money(u.getString(deposit ? "deposit" : "balance"))));
        o.put("openBank", "中信银行");
        o.put("openTime", "2018-01-01");
        return Json.ok(o);
    }

    private Object unfreeze(Http.Req r) {
        JSONObject u = st.auth(r);
        if (Store.money(u.getString("deposit")).signum() <= 0) {
            throw new Store.Fail("保证金余额为0");
        }
        if (u.getBooleanValue("unfreezeRequested")) {
            throw new Store.Fail("已提交过解冻申请，请等待审核");
        }
        u.put("unfreezeRequested", true);
        return Json.ok("", "解冻申请已提交");
    }

    private List<JSONObject> logs(JSONObject u, String account, boolean ordersOnly) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject l : st.moneyLog) {
            if (l.getIntValue("uid") == u.getIntValue("id") && l.getString("account").equals(account)
                    && (!ordersOnly || l.containsKey("oid"))) {
                out.add(0, l);
            }
        }
        return out;
    }

    private Object details(Http.Req r) {
        JSONObject u = st.auth(r);
        String account = "1".equals(r.p("isdeposit")) ? "deposit" : "balance";
        JSONArray list = new JSONArray();
        for (JSONObject l : Json.page(logs(u, account, false), r)) {
            BigDecimal amount = Store.money(l.getString("amount"));
            JSONObject o = new JSONObject(true);
            o.put("type", l.getIntValue("tradeType") == 4 ? "23" : "11");
            o.put("desc", l.getIntValue("tradeType") == 4 ? "2" : amount.signum() < 0 ? "3" : "1");
            o.put("amount", Store.money(amount.abs()));
            o.put("time", l.getString("time"));
            o.put("balance", l.getString("balance"));
            o.put("name", l.getString("desc"));
            o.put("accnumber", Json.s(l, "ordernumber"));
            list.add(o);
        }
        return Json.ok(list);
    }

    private Object tradeLog(Http.Req r) {
        JSONObject u = st.auth(r);
        String account = "2".equals(r.p("i_subAcc_type")) ? "deposit" : "balance";
        List<JSONObject> all = logs(u, account, true);
        BigDecimal total = BigDecimal.ZERO;
        for (JSONObject l : all) {
            total = total.add(Store.money(l.getString("amount")));
        }
        JSONArray list = new JSONArray();
        for (JSONObject l : Json.page(all, r)) {
            JSONObject o = new JSONObject(true);
            o.put("i_tl_identifier", l.getIntValue("id"));
            o.put("ordernumber", l.getString("ordernumber"));
            o.put("payType", "余额");
            o.put("buyerName", Json.s(st.user(l.getIntValue("buyerid")), "name"));
            o.put("sellerName", Json.s(st.user(l.getIntValue("sellerid")), "companyname"));
            o.put("totalMoney", Store.money(total));
            o.put("i_buy_identifier", l.getIntValue("buyerid"));
            o.put("i_seller_identifier", l.getIntValue("sellerid"));
            o.put("dt_add_time", l.getString("time"));
            o.put("i_o_identifier", l.getIntValue("oid"));
            o.put("i_trade_type", l.getIntValue("tradeType"));
            o.put("d_trade_amount", l.getString("amount"));
            o.put("amount", l.getString("amount"));
            list.add(o);
        }
        return Json.ok(list);
    }

    private Object outAccount(Http.Req r) {
        JSONObject u = st.auth(r);
        JSONObject a = st.outAccounts.get(u.getIntValue("id"));
        JSONObject o = new JSONObject(true);
        o.put("KYAMT", Store.money(Store.money(u.getString("balance"))));
        o.put("subAccName", holder(u));
        o.put("subAccNo", subAccNo(u, false));
        o.put("outSubAccName", a == null ? "" : a.getString("outAccName"));
        o.put("outSubAccNo", a == null ? "" : a.getString("outAccNum"));
        o.put("outSubAccId", a == null ? 0 : a.getIntValue("id"));
        return Json.ok(o);
    }

    private Object bindOut(Http.Req r) {
        JSONObject u = st.auth(r);
        if (!r.has("outAccName") || !r.has("outAccNum")) {
            throw new Store.Fail("请填写账户名称和账号");
        }
        if ("1".equals(r.p("iSameBank")) && !r.has("openBank")) {
            throw new Store.Fail("请填写开户行");
        }
        JSONObject a = new JSONObject(true);
        a.put("id", st.nextId());
        a.put("uid", u.getIntValue("id"));
        a.put("outAccName", r.p("outAccName").trim());
        a.put("outAccNum", r.p("outAccNum").trim());
        a.put("iSameBank", r.p("iSameBank", "0"));
        a.put("openBank", r.p("openBank", ""));
        a.put("payAllianceNumber", r.p("payAllianceNumber", ""));
        a.put("subaccType", r.p("subaccType", ""));
        st.outAccounts.put(u.getIntValue("id"), a);
        return Json.ok("", "绑定成功");
    }

    private Object unbindOut(Http.Req r) {
        for (Map.Entry<Integer, JSONObject> e : st.outAccounts.entrySet()) {
            if (e.getValue().getIntValue("id") == r.i("outSubAccId") && r.i("outSubAccId") != 0) {
                st.outAccounts.remove(e.getKey());
                return Json.ok("", "解绑成功");
            }
        }
        throw new Store.Fail("没有绑定的出金账户");
    }

    /** bindpersonaccount (acctype 1) / bindcompanyaccount (acctype 2): the request is kept and shown as in progress. */
    private Object bind(Http.Req r, String acctype) {
        JSONObject u = st.auth(r);
        String[] need = acctype.equals("1")
                ? new String[]{"cardnumber", "name", "certificatenumber", "mobile", "mail", "address", "bank"}
                : new String[]{"companyname", "legalrepresentative", "organizationcode", "companynumber", "openbank",
                "paynumber", "address", "mail"};
        JSONObject req = new JSONObject(true);
        for (String k : need) {
            if (!r.has(k)) {
                throw new Store.Fail("请填写完整的开户信息");
            }
        }
        req.putAll(r.params);
        req.remove("passwd");
        String licence = r.p("businesslicence");
        if (licence != null && licence.startsWith("{")) {
            req.put("businesslicence", JSON.parseObject(licence).getString("url"));
        }
        u.put("accountRequest", req);
        u.put("acctype", acctype);
        u.put("accstatus", "1");
        if (acctype.equals("1")) {
            u.put("cardnumber", r.p("cardnumber").trim());
            u.put("cardtype", r.p("cardtype", ""));
        }
        return Json.ok(Json.user(st, u), "提交成功，请等待审核");
    }

    private Object licence(Http.Req r) {
        st.auth(r);
        Http.Part f = r.file("filename");
        if (f == null) {
            throw new Store.Fail("请选择营业执照图片");
        }
        JSONObject o = new JSONObject(true);
        o.put("url", st.url(st.save("licence", f)));
        return Json.ok(o, "上传成功");
    }
}
