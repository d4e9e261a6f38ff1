// Part of the stand-in for the app's backend: accounts (captcha, SMS codes, register, login, reset,
// profile, avatar), shipping addresses and contact persons, and the update check.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Accounts {

    private final Store st;

    Accounts(Store st) {
        this.st = st;
    }

    void register(Map<String, StubServer.Api> routes) {
        routes.put("DigitalVerification", this::captcha);
        routes.put("GetPhoneCode", this::phoneCode);
        routes.put("getverifycode", this::phoneCode);
        routes.put("RegisterNew", this::registerNew);
        routes.put("LoginNew", this::loginNew);
        routes.put("login", this::login);
        routes.put("perfectinfo", this::perfectInfo);
        routes.put("resetpassword", this::resetPassword);
        routes.put("updatemobile", this::updateMobile);
        routes.put("updateuserinfo", this::updateUserInfo);
        routes.put("avatarupload", this::avatarUpload);
        routes.put("update", this::update);
        routes.put("rceiveaddresslist", this::addressList);
        routes.put("addreceiveaddress", r -> saveAddress(r, false));
        routes.put("updateceiveaddress", r -> saveAddress(r, true));
        routes.put("detelerceiveaddress", this::deleteAddress);
        routes.put("defaultrceiveaddress", this::defaultAddress);
        routes.put("getcontactperson", this::contactList);
        routes.put("addcontact", r -> saveContact(r, false));
        routes.put("updatecontact", r -> saveContact(r, true));
        routes.put("setdefaultcontact", this::defaultContact);
        routes.put("removecontact", this::removeContact);
    }

    /** The captcha image; its session cookie comes back with the SMS-code request, to check the code typed. */
    private Object captcha(Http.Req r) {
        String session = "JSESSIONID=S" + st.nextId();
        st.codes.put(session, st.newCode(4, "captcha for " + session));
        Http.Resp resp = new Http.Resp("image/png", Json.png(0x9e9e9e, 24));
        resp.headers.put("Set-Cookie", session + "; Path=/");
        return resp;
    }

    /** GetPhoneCode / getverifycode: the captcha and the number are checked (registered or not, as the screen needs), then a code is sent. */
    private Object phoneCode(Http.Req r) {
        if (r.params.containsKey("digitalVerificationCode")) {
            String shown = null;
            for (String c : r.headers.getOrDefault("cookie", "").split(";")) {
                shown = shown != null ? shown : st.codes.get(c.trim());
            }
            if (!r.p("digitalVerificationCode").trim().equals(shown)) {
                throw new Store.Fail("图形验证码错误");
            }
        }
        String to;
        if (r.has("phone")) {
            to = r.p("phone").trim();
            if (st.userByMobile(to) != null) {
                throw new Store.Fail("该手机号已注册");
            }
        } else if (r.has("userName")) {
            to = r.p("userName").trim();
            if (st.userByMobile(to) == null) {
                throw new Store.Fail("该账号不存在");
            }
        } else if (r.has("mobile")) {
            to = r.p("mobile").trim();
        } else if (r.has("uid")) {
            to = st.auth(r).getString("mobile");
        } else {
            throw new Store.Fail("请输入手机号");
        }
        st.codes.put(to, st.newCode(6, "SMS to " + to));
        return Json.ok("", "验证码已发送");
    }

    /** update: a version older than the current one is offered the new one (must it be taken, as the seed says). */
    private Object update(Http.Req r) {
        String[] sent = r.p("version", "").trim().split("\\.");
        String[] current = st.app.getString("version").split("\\.");
        for (int i = 0; i < Math.max(sent.length, current.length); i++) {
            int a = i < sent.length && sent[i].matches("\\d+") ? Integer.parseInt(sent[i]) : 0;
            int b = i < current.length ? Integer.parseInt(current[i]) : 0;
            if (a != b) {
                return a < b ? Json.ok(st.app, "发现新版本") : Json.fail(1, "已是最新版本");
            }
        }
        return Json.fail(1, "已是最新版本");
    }

    private Object registerNew(Http.Req r) {
        String phone = r.p("phone", "").trim();
        if (phone.length() != 11) {
            throw new Store.Fail("请输入正确的手机号");
        }
        if (st.userByMobile(phone) != null) {
            throw new Store.Fail("该手机号已注册");
        }
        st.code(r, "phoneCode", phone);
        if (!r.has("passWord") || !r.p("passWord").equals(r.p("passWordConfirm"))) {
            throw new Store.Fail("两次密码不一致");
        }
        JSONObject u = new JSONObject(true);
        u.put("id", st.nextId());
        u.put("mobile", phone);
        u.put("password", Store.md5(r.p("passWord")));
        u.put("usertype", r.p("usertype", "1"));
        u.put("name", r.p("userName", ""));
        u.put("companyname", r.p("companyName", ""));
        u.put("companytype", "1");
        u.put("provinceid", 0);
        u.put("cityid", 0);
        u.put("countyid", 0);
        u.put("balance", "0.00");
        u.put("deposit", "0.00");
        u.put("acctype", "0");
        u.put("accstatus", "0");
        st.users.put(u.getIntValue("id"), u);
        return Json.ok(Json.user(st, u), "注册成功");
    }

    private JSONObject checkLogin(String account, String md5) {
        JSONObject u = st.userByMobile(account == null ? null : account.trim());
        if (u == null) {
            for (JSONObject x : st.users.values()) {
                if (account != null && account.trim().equals(x.getString("name")) && x.getString("password") != null) {
                    u = x;
                }
            }
        }
        if (u == null || u.getString("password") == null) {
            throw new Store.Fail("账号不存在");
        }
        if (md5 == null || !md5.equalsIgnoreCase(u.getString("password"))) {
            throw new Store.Fail("密码错误");
        }
        return u;
    }

    private Object loginNew(Http.Req r) {
        JSONObject u = checkLogin(r.p("userName"), r.p("passWord"));
        JSONObject data = Json.user(st, u);
        if (Json.s(u, "usertype").isEmpty()) {
            data.put("id", 0); // the app then asks for buyer or seller (perfectinfo)
        }
        return Json.ok(data, "登录成功");
    }

    private Object login(Http.Req r) {
        return Json.ok(Json.user(st, checkLogin(r.p("mobile"), r.p("passwd"))), "登录成功");
    }

    private Object perfectInfo(Http.Req r) {
        JSONObject u = st.user(r.i("i_bu_identifier"));
        if (u == null) {
            throw new Store.Fail("用户不存在");
        }
        String type = r.p("i_user_type", "");
        if (!type.equals("1") && !type.equals("2")) {
            throw new Store.Fail("请选择用户类型");
        }
        u.put("usertype", type);
        return Json.ok(Json.user(st, u), "设置成功");
    }

    private Object resetPassword(Http.Req r) {
        JSONObject u = st.userByMobile(r.p("mobile", "").trim());
        if (u == null || u.getString("password") == null) {
            throw new Store.Fail("该手机号未注册");
        }
        st.code(r, "code", u.getString("mobile"));
        if (!r.has("passwd")) {
            throw new Store.Fail("请输入新密码");
        }
        u.put("password", Store.md5(r.p("passwd").trim()));
        return Json.ok(Json.user(st, u), "密码已重置");
    }

    private Object updateMobile(Http.Req r) {
        JSONObject u = st.auth(r);
        String mobile = r.p("mobile", "").trim();
        if (mobile.length() != 11) {
            throw new Store.Fail("请输入正确的手机号");
        }
        JSONObject other = st.userByMobile(mobile);
        if (other != null && other != u) {
            throw new Store.Fail("该手机号已注册");
        }
        st.code(r, "code", mobile);
        u.put("mobile", mobile);
        return Json.ok(Json.user(st, u), "修改成功");
    }

    private Object updateUserInfo(Http.Req r) {
        JSONObject u = st.auth(r);
        for (String[] k : new String[][]{{"name", "name"}, {"companyname", "companyname"},
                {"address", "address"}, {"companytype", "companytype"}}) {
            if (r.has(k[0])) {
                u.put(k[1], r.p(k[0]).trim());
            }
        }
        if (r.has("province")) {
            u.put("provinceid", r.i("province"));
            u.put("cityid", r.i("city"));
            u.put("countyid", r.i("county"));
        }
        return Json.ok(Json.user(st, u), "保存成功");
    }

    private Object avatarUpload(Http.Req r) {
        JSONObject u = st.auth(r);
        Http.Part f = r.file("filename");
        if (f == null) {
            throw new Store.Fail("请选择图片");
        }
        String path = st.save("avatar", f);
        if ("1".equals(r.p("iscompany")) || ("2".equals(u.getString("usertype")) && !"0".equals(r.p("iscompany")))) {
            u.put("companylogo", path);
        } else {
            u.put("head", path);
        }
        return Json.ok(Json.user(st, u), "上传成功");
    }

    // ---- shipping addresses ----

    JSONObject addressView(JSONObject a) {
        JSONObject o = new JSONObject(true);
        o.put("id", a.getIntValue("id"));
        o.put("consignee", Json.s(a, "consignee"));
        o.put("companyname", Json.s(a, "companyname"));
        o.put("phone", Json.s(a, "phone"));
        o.put("address", Json.s(a, "address"));
        o.put("i_p_identifier", a.getIntValue("provinceid"));
        o.put("i_c_identifier", a.getIntValue("cityid"));
        o.put("i_co_identifier", a.getIntValue("countyid"));
        o.put("prefecture", st.regionText(a.getIntValue("provinceid"), a.getIntValue("cityid"), a.getIntValue("countyid")));
        o.put("isdefault", a.getBooleanValue("isdefault"));
        return o;
    }

    private Object addressList(Http.Req r) {
        JSONObject u = st.auth(r);
        JSONArray list = new JSONArray();
        for (JSONObject a : st.addresses.values()) {
            if (a.getIntValue("uid") == u.getIntValue("id")) {
                if (a.getBooleanValue("isdefault")) {
                    list.add(0, addressView(a));
                } else {
                    list.add(addressView(a));
                }
            }
        }
        return Json.ok(list);
    }

    private JSONObject ownAddress(Http.Req r, JSONObject u) {
        JSONObject a = st.addresses.get(r.i("raid"));
        if (a == null || a.getIntValue("uid") != u.getIntValue("id")) {
            throw new Store.Fail("地址不存在");
        }
        return a;
    }

    /** A new record of the user's in the table under the id key; the default when it is the user's first. */
    private JSONObject created(Map<Integer, JSONObject> table, String idKey, JSONObject u) {
        JSONObject row = new JSONObject(true);
        row.put(idKey, st.nextId());
        row.put("uid", u.getIntValue("id"));
        boolean first = true;
        for (JSONObject x : table.values()) {
            first &= x.getIntValue("uid") != u.getIntValue("id");
        }
        row.put("isdefault", first);
        table.put(row.getIntValue(idKey), row);
        return row;
    }

    private Object saveAddress(Http.Req r, boolean update) {
        JSONObject u = st.auth(r);
        if (!r.has("consignee") || !r.has("phone") || !r.has("address")) {
            throw new Store.Fail("请填写完整的收货信息");
        }
        JSONObject a;
        if (update) {
            a = ownAddress(r, u);
        } else {
            a = created(st.addresses, "id", u);
        }
        a.put("consignee", r.p("consignee").trim());
        a.put("companyname", r.p("companyname", "").trim());
        a.put("phone", r.p("phone").trim());
        a.put("address", r.p("address").trim());
        a.put("provinceid", r.i("proid"));
        a.put("cityid", r.i("coid"));
        a.put("countyid", r.i("couid"));
        return Json.ok(addressView(a), "保存成功");
    }

    private Object deleteAddress(Http.Req r) {
        JSONObject u = st.auth(r);
        JSONObject a = ownAddress(r, u);
        st.addresses.remove(a.getIntValue("id"));
        if (a.getBooleanValue("isdefault")) {
            for (JSONObject x : st.addresses.values()) {
                if (x.getIntValue("uid") == u.getIntValue("id")) {
                    x.put("isdefault", true);
                    break;
                }
            }
        }
        return Json.ok("", "删除成功");
    }

    private Object defaultAddress(Http.Req r) {
        JSONObject u = st.auth(r);
        JSONObject a = ownAddress(r, u);
        for (JSONObject x : st.addresses.values()) {
            if (x.getIntValue("uid") == u.getIntValue("id")) {
                x.put("isdefault", x == a);
            }
        }
        return Json.ok("", "设置成功");
    }

    // ---- contact persons ----

    private Object contactList(Http.Req r) {
        JSONObject u = st.auth(r);
        JSONArray list = new JSONArray();
        for (JSONObject c : st.contacts.values()) {
            if (c.getIntValue("uid") == u.getIntValue("id")) {
                JSONObject o = new JSONObject(true);
                o.put("cpid", c.getString("cpid"));
                o.put("name", Json.s(c, "name"));
                o.put("mobile", Json.s(c, "mobile"));
                o.put("phone", Json.s(c, "phone"));
                o.put("post", Json.s(c, "post"));
                o.put("show", Json.s(c, "show"));
                o.put("isdefault", c.getBooleanValue("isdefault"));
                o.put("companyName", Json.s(u, "companyname"));
                o.put("logo", st.url(Json.s(u, "companylogo").isEmpty() ? Json.s(u, "head") : Json.s(u, "companylogo")));
                list.add(o);
            }
        }
        return Json.ok(list);
    }

    private JSONObject ownContact(Http.Req r, JSONObject u) {
        JSONObject c = st.contacts.get(r.i("contactid"));
        if (c == null || c.getIntValue("uid") != u.getIntValue("id")) {
            throw new Store.Fail("联系人不存在");
        }
        return c;
    }

    private Object saveContact(Http.Req r, boolean update) {
        JSONObject u = st.auth(r);
        if (!r.has("name") || !r.has("nvc_phone")) {
            throw new Store.Fail("请填写联系人和手机号");
        }
        JSONObject c;
        if (update) {
            c = ownContact(r, u);
        } else {
            c = created(st.contacts, "cpid", u);
        }
        c.put("name", r.p("name").trim());
        c.put("mobile", r.p("mobile", "").trim());
        c.put("phone", r.p("nvc_phone").trim());
        c.put("post", r.p("nvc_post", "").trim());
        c.put("show", "0".equals(r.p("is_show")) || "false".equals(r.p("is_show")) ? "0" : "1");
        return Json.ok(Json.user(st, u), "保存成功");
    }

    private Object defaultContact(Http.Req r) {
        JSONObject u = st.auth(r);
        JSONObject c = ownContact(r, u);
        for (JSONObject x : st.contacts.values()) {
            if (x.getIntValue("uid") == u.getIntValue("id")) {
                x.put("isdefault", x == c);
            }
        }
        return Json.ok("", "设置成功");
    }

    private Object removeContact(Http.Req r) {
        JSONObject u = st.auth(r);
        JSONObject c = ownContact(r, u);
        st.contacts.remove(c.getIntValue("cpid"));
        return Json.ok("", "删除成功");
    }

    static List<JSONObject> of(Iterable<JSONObject> all, String key, int id) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : all) {
            if (o.getIntValue(key) == id) {
                out.add(o);
            }
        }
        return out;
    }
}
