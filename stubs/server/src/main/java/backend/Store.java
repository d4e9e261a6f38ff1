// Part of the stand-in for the app's backend: the in-memory state (seeded from seed.json on the class
// path) and the helpers every area uses (ids, login check, money, time, region names, uploads).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The server answers every call under {@code synchronized (store)}; tests that read it while the app runs do the same. */
public class Store {

    /** A refused call: answered as {errorCode: code, msg}. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(String msg) {
            this(1, msg);
        }

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Where uploaded and seeded images are served from; image names start with "/Upload/". */
    public final String prefix;

    public final Map<Integer, JSONObject> users = new LinkedHashMap<>();
    public final Map<Integer, JSONObject> products = new LinkedHashMap<>();
    public final Map<Integer, JSONObject> carts = new LinkedHashMap<>();
    public final Map<Integer, JSONObject> orders = new LinkedHashMap<>();
    public final Map<Integer, JSONObject> addresses = new LinkedHashMap<>();
    public final Map<Integer, JSONObject> contacts = new LinkedHashMap<>();
    public final Map<Integer, JSONObject> customs = new LinkedHashMap<>();
    public final Map<Integer, JSONObject> feedbacks = new LinkedHashMap<>();
    /** uid → bound withdrawal account (BindOutAccountInfo). */
    public final Map<Integer, JSONObject> outAccounts = new LinkedHashMap<>();
    /** Money movements: {uid, oid, ordernumber, type, desc, amount, balance, time, ...}. */
    public final List<JSONObject> moneyLog = new ArrayList<>();
    /** Lead forms sent through applyjoin. */
    public final List<JSONObject> joins = new ArrayList<>();
    /** "uid:pid" liked products and "uid:cid" followed companies. */
    public final Set<String> likes = new LinkedHashSet<>();
    public final Set<String> follows = new LinkedHashSet<>();
    public final List<JSONObject> ads = new ArrayList<>();
    public final List<JSONObject> hotwords = new ArrayList<>();
    public final List<JSONObject> areas = new ArrayList<>();
    public final List<JSONObject> brands = new ArrayList<>();
    public final List<JSONObject> paramGroups = new ArrayList<>();
    /** Uploaded files by path ("/Upload/..."). */
    public final Map<String, byte[]> uploads = new LinkedHashMap<>();
    /** The last code sent to each number (GetPhoneCode / getverifycode), and the one each captcha session's picture shows. */
    public final Map<String, String> codes = new LinkedHashMap<>();
    /** The app's current version and whether it must be taken ({version, is_must_update}). */
    public final JSONObject app;
    private final SecureRandom random = new SecureRandom();

    private int nextId = 1000;

    public Store() {
        JSONObject seed = JSON.parseObject(resource("/backend/seed.json"));
        prefix = seed.getString("prefix");
        app = seed.getJSONObject("app");
        for (Object o : seed.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            region(u, u);
            users.put(u.getIntValue("id"), u);
        }
        for (Object o : seed.getJSONArray("products")) {
            JSONObject p = (JSONObject) o;
            region(p, p);
            products.put(p.getIntValue("pid"), p);
        }
        for (Object o : seed.getJSONArray("orders")) {
            JSONObject d = (JSONObject) o;
            orders.put(d.getIntValue("oid"), d);
        }
        for (Object o : seed.getJSONArray("addresses")) {
            JSONObject a = (JSONObject) o;
            region(a, a);
            addresses.put(a.getIntValue("id"), a);
        }
        for (Object o : seed.getJSONArray("contacts")) {
            JSONObject c = (JSONObject) o;
            contacts.put(c.getIntValue("cpid"), c);
        }
        for (Object o : seed.getJSONArray("areas")) {
            JSONObject a = (JSONObject) o;
            region(a, a);
            areas.add(a);
        }
        addAll(seed.getJSONArray("ads"), ads);
        addAll(seed.getJSONArray("hotwords"), hotwords);
        addAll(seed.getJSONArray("brands"), brands);
        addAll(seed.getJSONArray("paramGroups"), paramGroups);
        for (Object o : seed.getJSONArray("likes")) {
            likes.add((String) o);
        }
        for (Object o : seed.getJSONArray("follows")) {
            follows.add((String) o);
        }
    }

    private static void addAll(JSONArray from, List<JSONObject> to) {
        for (Object o : from) {
            to.add((JSONObject) o);
        }
    }

    static String resource(String name) {
        try (InputStream in = Store.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new IllegalStateException("missing resource " + name);
            }
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                b.write(buf, 0, n);
            }
            return new String(b.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    synchronized int nextId() {
        return ++nextId;
    }

    // ---- accounts ----

    public JSONObject user(int id) {
        return users.get(id);
    }

    public JSONObject userByMobile(String mobile) {
        for (JSONObject u : users.values()) {
            if (mobile != null && mobile.equals(u.getString("mobile"))) {
                return u;
            }
        }
        return null;
    }

    /** The caller: uid (or uId), checked against passwd when the call sends one. */
    JSONObject auth(Http.Req r) {
        String id = r.p("uid", r.p("uId"));
        JSONObject u = null;
        try {
            u = id == null ? null : users.get(Integer.parseInt(id.trim()));
        } catch (NumberFormatException ignored) {
            // no such user
        }
        if (u == null || u.getString("password") == null) {
            throw new Fail("请先登录");
        }
        String pw = r.p("passwd");
        if (pw != null && !pw.equalsIgnoreCase(u.getString("password"))) {
            throw new Fail("登录已失效，请重新登录");
        }
        return u;
    }

    public static String md5(String s) {
        try {
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
            StringBuilder b = new StringBuilder();
            for (byte x : md.digest(s.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02x", x & 0xff));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A fresh numeric code. No SMS or picture can go out from here: the stand-in's output shows it. */
    String newCode(int digits, String what) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            b.append(random.nextInt(10));
        }
        System.out.println("stub " + what + ": " + b);
        return b.toString();
    }

    /** The SMS code the request carries under that name must be the last one sent to the number. */
    void code(Http.Req r, String name, String mobile) {
        if (!r.has(name)) {
            throw new Fail("请输入验证码");
        }
        if (!r.p(name).trim().equals(codes.get(mobile))) {
            throw new Fail("验证码错误");
        }
    }

    // ---- helpers ----

    String url(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) {
            return path == null ? "" : path;
        }
        return prefix + path;
    }

    String save(String folder, Http.Part f) {
        String ext = f.filename != null && f.filename.contains(".")
                ? f.filename.substring(f.filename.lastIndexOf('.')) : ".png";
        String path = "/Upload/" + folder + "/" + nextId() + ext;
        uploads.put(path, f.data);
        return path;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static BigDecimal money(String s) {
        if (s == null) {
            return BigDecimal.ZERO;
        }
        s = s.replace("¥", "").replace("￥", "").replace(",", "").trim();
        if (s.isEmpty()) {
            return BigDecimal.ZERO;
        }
        return new BigDecimal(s).setScale(2, RoundingMode.HALF_UP);
    }

    static String money(BigDecimal b) {
        return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Adds amount (may be negative) to a user's balance field and logs it. */
    void move(JSONObject u, String field, BigDecimal amount, int tradeType, String desc, JSONObject order) {
        BigDecimal after = money(u.getString(field)).add(amount);
        u.put(field, money(after));
        JSONObject log = new JSONObject(true);
        log.put("id", nextId());
        log.put("uid", u.getIntValue("id"));
        log.put("account", field);
        log.put("tradeType", tradeType);
        log.put("desc", desc);
        log.put("amount", money(amount));
        log.put("balance", money(after));
        log.put("time", now());
        if (order != null) {
            log.put("oid", order.getIntValue("oid"));
            log.put("ordernumber", order.getString("ordernumber"));
            log.put("buyerid", order.getIntValue("buyerid"));
            log.put("sellerid", order.getIntValue("sellerid"));
        }
        moneyLog.add(log);
    }

    // ---- regions, named as the app's own AddressData table names them ----

    private Object addressData(String field) {
        try {
            Class<?> c = Class.forName("com.solranex.ceramicgiftpurchasing.ZHF.select_address.AddressData");
            Field f = c.getField(field);
            return f.get(null);
        } catch (Throwable e) {
            return null;
        }
    }

    /** Fills provinceid/cityid/countyid of {@code to} from the names province/city/county of {@code from}. */
    void region(JSONObject from, JSONObject to) {
        String[] ps = (String[]) addressData("PROVINCES");
        String[][] cs = (String[][]) addressData("CITIES");
        String[][][] ks = (String[][][]) addressData("COUNTIES");
        int[][] cid = (int[][]) addressData("C_ID");
        int[][][] kid = (int[][][]) addressData("C_C_ID");
        int p = 0, c = 0, k = 0;
        if (ps != null && from.containsKey("province")) {
            int pi = find(ps, from.getString("province"));
            if (pi > 0) {
                p = pi;
                int ci = cs == null ? -1 : find(cs[pi], from.getString("city"));
                if (ci > 0 && cid != null) {
                    c = cid[pi][ci];
                    int ki = ks == null || ks[pi] == null ? -1 : find(ks[pi][ci], from.getString("county"));
                    if (ki > 0 && kid != null) {
                        k = kid[pi][ci][ki];
                    }
                }
            }
        }
        if (!to.containsKey("provinceid")) {
            to.put("provinceid", p);
            to.put("cityid", c);
            to.put("countyid", k);
        }
    }

    private static int find(String[] names, String name) {
        if (names == null || name == null) {
            return -1;
        }
        for (int i = 0; i < names.length; i++) {
            if (names[i] != null && (names[i].equals(name) || names[i].startsWith(name))) {
                return i;
            }
        }
        return -1;
    }

    /** "省 市 区" text for region ids, from the app's AddressData (ids as text when it is absent). */
    String regionText(int p, int c, int k) {
        String[] ps = (String[]) addressData("PROVINCES");
        if (ps == null || p <= 0 || p >= ps.length) {
            return p == 0 ? "" : p + " " + c + " " + k;
        }
        StringBuilder b = new StringBuilder(ps[p]);
        String[][] cs = (String[][]) addressData("CITIES");
        int[][] cid = (int[][]) addressData("C_ID");
        int ci = indexOf(cid == null ? null : cid[p], c);
        if (ci > 0 && cs != null && cs[p] != null) {
            b.append(" ").append(cs[p][ci]);
            String[][][] ks = (String[][][]) addressData("COUNTIES");
            int[][][] kid = (int[][][]) addressData("C_C_ID");
            int ki = indexOf(kid == null ? null : kid[p][ci], k);
            if (ki > 0 && ks != null && ks[p] != null && ks[p][ci] != null) {
                b.append(" ").append(ks[p][ci][ki]);
            }
        }
        return b.toString();
    }

    private static int indexOf(int[] ids, int id) {
        if (ids == null || id == 0) {
            return -1;
        }
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == id) {
                return i;
            }
        }
        return -1;
    }
}
