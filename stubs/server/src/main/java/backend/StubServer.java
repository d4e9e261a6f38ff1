// Part of the stand-in for the app's backend: the entry point. It routes /interface/<call> to the area
// handlers (Accounts, Catalog, Carts, Orders, SellerOrders, Products, Customs, Money, Misc), serves the
// /APPWeb pages, images and the courier lookup, and runs as the HTTP(S) proxy the app's JVM uses.
// Run: java backend.StubServer [port] (default 8899); keystore from -Dstub.keystore (target/stub-keystore.jks).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class StubServer {

    /** One backend call: returns a reply object (sent as JSON) or an Http.Resp (sent as is). */
    interface Api {
        Object call(Http.Req r) throws Exception;
    }

    private final Store store = new Store();
    private final Map<String, Api> routes = new HashMap<>();
    private final Misc misc;
    private final SellerOrders sellerOrders;
    private Http http;
    private int port;

    private StubServer() {
        new Accounts(store).register(routes);
        new Catalog(store).register(routes);
        new Carts(store).register(routes);
        new Orders(store).register(routes);
        sellerOrders = new SellerOrders(store);
        sellerOrders.register(routes);
        new Products(store).register(routes);
        new Customs(store).register(routes);
        new Money(store).register(routes);
        misc = new Misc(store);
        misc.register(routes);
    }

    /** Starts a server on the port (0 = a free one), keystore from -Dstub.keystore or target/stub-keystore.jks. */
    public static StubServer start(int port) throws IOException {
        return start(port, System.getProperty("stub.keystore", "target/stub-keystore.jks"));
    }

    public static StubServer start(int port, String keystore) throws IOException {
        final StubServer s = new StubServer();
        s.http = new Http(new Http.Handler() {
            @Override
            public Http.Resp handle(Http.Req r) throws Exception {
                return s.handle(r);
            }
        }, keystore, System.getProperty("stub.keystore.password", "changeit"));
        s.port = s.http.start(port);
        return s;
    }

    public int port() {
        return port;
    }

    public void stop() {
        http.stop();
    }

    /** The in-memory state, for tests to check. */
    public Store store() {
        return store;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8899;
        StubServer s = start(port);
        System.out.println("stub backend listening on 127.0.0.1:" + s.port());
        Thread.currentThread().join();
    }

    private Http.Resp handle(Http.Req r) throws Exception {
        if (Boolean.getBoolean("stub.log")) {
            System.out.println("stub: " + r.method + " " + r.host + r.path + " " + r.params.keySet());
        }
        String path = r.path;
        if (r.host != null && r.host.contains("jisuapi")) {
            return json(call(new Api() {
                @Override
                public Object call(Http.Req q) {
                    return sellerOrders.expressQuery(q);
                }
            }, r));
        }
        if (path.startsWith("/interface/")) {
            Api api = routes.get(path.substring("/interface/".length()));
            if (api == null) {
                Http.Resp resp = json(Json.fail(404, "没有这个接口"));
                resp.status = 404;
                return resp;
            }
            Object out = call(api, r);
            return out instanceof Http.Resp ? (Http.Resp) out : json(out);
        }
        if (path.startsWith("/APPWeb/")) {
            synchronized (store) {
                return misc.page(r);
            }
        }
        byte[] img;
        synchronized (store) {
            img = store.uploads.get(path);
        }
        if (img == null) {
            img = Json.png(0xd9823b, 16);
        }
        return new Http.Resp(path.endsWith(".mp3") ? "audio/mpeg" : "image/png", img);
    }

    private Object call(Api api, Http.Req r) throws Exception {
        synchronized (store) {
            try {
                return api.call(r);
            } catch (Store.Fail f) {
                return Json.fail(f.code, f.getMessage());
            }
        }
    }

    private static Http.Resp json(Object reply) {
        String text = JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect);
        return new Http.Resp("application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }
}
