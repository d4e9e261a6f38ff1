// Part of the stand-in for the app's backend: the reply envelope {errorCode, msg, data}, paging,
// the logged-in user object the app stores (UserInfo), and the placeholder PNG images.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Json {

    private Json() {
    }

    static JSONObject ok(Object data) {
        return ok(data, "成功");
    }

    static JSONObject ok(Object data, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("errorCode", 0);
        o.put("msg", msg);
        o.put("data", data == null ? "" : data);
        return o;
    }

    static JSONObject fail(int code, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("errorCode", code);
        o.put("msg", msg);
        o.put("data", "");
        return o;
    }

    /** One page of a list; page and pagesize absent mean the whole list. */
    static <T> List<T> page(List<T> all, Http.Req r) {
        int page = r.i("page");
        int size = r.i("pagesize");
        if (page <= 0 || size <= 0) {
            return all;
        }
        int from = (page - 1) * size;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** The whole user as the app stores it after login (entity.UserInfo), never with null strings it reads. */
    static JSONObject user(Store st, JSONObject u) {
        JSONObject o = new JSONObject(true);
        o.put("id", u.getIntValue("id"));
        o.put("i_bu_identifier", u.getIntValue("id"));
        o.put("mobile", s(u, "mobile"));
        o.put("loginUserMobile", s(u, "mobile"));
        o.put("password", s(u, "password"));
        o.put("usertype", s(u, "usertype"));
        o.put("name", s(u, "name"));
        o.put("head", st.url(s(u, "head")));
        o.put("companyname", s(u, "companyname"));
        o.put("companylogo", st.url(s(u, "companylogo")));
        o.put("companytype", u.getString("companytype") == null ? "0" : u.getString("companytype"));
        o.put("linkid", s(u, "linkid"));
        o.put("provinceid", u.getIntValue("provinceid"));
        o.put("cityid", u.getIntValue("cityid"));
        o.put("countyid", u.getIntValue("countyid"));
        o.put("address", s(u, "address"));
        o.put("addr", st.regionText(u.getIntValue("provinceid"), u.getIntValue("cityid"), u.getIntValue("countyid")));
        o.put("contacts", s(u, "contacts"));
        o.put("acctype", s(u, "acctype"));
        o.put("accstatus", s(u, "accstatus"));
        return o;
    }

    static String s(JSONObject o, String key) {
        String v = o.getString(key);
        return v == null ? "" : v;
    }

    static String companyType(String t) {
        return "1".equals(t) ? "日用陶瓷" : "2".equals(t) ? "艺术陶瓷" : "";
    }

    static final String[] PRODUCT_TYPES = {"全部", "餐具", "茶具", "咖啡具", "酒具", "工艺类", "陈设类", "装饰类"};

    static String productType(int t) {
        return t > 0 && t < PRODUCT_TYPES.length ? PRODUCT_TYPES[t] : "";
    }

    // ---- placeholder images: one solid square each ----

    static byte[] png(int rgb, int size) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < size; y++) {
                raw.write(0);
                for (int x = 0; x < size; x++) {
                    raw.write((rgb >> 16) & 0xff);
                    raw.write((rgb >> 8) & 0xff);
                    raw.write(rgb & 0xff);
                }
            }
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
                d.write(raw.toByteArray());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(ihdr);
            h.writeInt(size);
            h.writeInt(size);
            h.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
