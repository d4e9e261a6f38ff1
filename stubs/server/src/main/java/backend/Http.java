// Part of the stand-in for the app's backend: a small threaded HTTP/1.1 server that also acts as the
// HTTP proxy the app's JVM is pointed at (absolute URIs in the request line, and CONNECT host:443,
// after which it speaks TLS with the build's keystore and serves HTTP inside the tunnel).
package backend;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class Http {

    interface Handler {
        Resp handle(Req r) throws Exception;
    }

    /** One request: where it went, its headers, and its form / query / multipart parameters. */
    static class Req {
        String method, host, path, query;
        final Map<String, String> headers = new LinkedHashMap<>();
        final Map<String, String> params = new LinkedHashMap<>();
        final List<Part> files = new ArrayList<>();

        String p(String name) {
            return params.get(name);
        }

        String p(String name, String def) {
            String v = params.get(name);
            return v == null ? def : v;
        }

        int i(String name) {
            String v = params.get(name);
            try {
                return v == null ? 0 : Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        boolean has(String name) {
            String v = params.get(name);
            return v != null && v.trim().length() > 0;
        }

        Part file(String name) {
            for (Part f : files) {
                if (f.name.equals(name)) {
                    return f;
                }
            }
            return null;
        }
    }

    static class Part {
        String name, filename;
        byte[] data;
    }

    static class Resp {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Resp(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }

        static Resp text(int status, String type, String text) {
            Resp r = new Resp(type, text.getBytes(StandardCharsets.UTF_8));
            r.status = status;
            return r;
        }
    }

    private final Handler handler;
    private final String keystore;
    private final String storePass;
    private ServerSocket server;
    private SSLContext ssl;
    private final List<Socket> open = new ArrayList<>();

    Http(Handler handler, String keystore, String storePass) {
        this.handler = handler;
        this.keystore = keystore;
        this.storePass = storePass;
    }

    int start(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try {
                        final Socket s = server.accept();
                        synchronized (open) {
                            open.add(s);
                        }
                        Thread c = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    serve(s, null);
                                } catch (Exception ignored) {
                                    // the client went away
                                } finally {
                                    close(s);
                                }
                            }
                        }, "stub-conn");
                        c.setDaemon(true);
                        c.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "stub-accept");
        t.setDaemon(true);
        t.start();
        return server.getLocalPort();
    }

    void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        List<Socket> all;
        synchronized (open) {
            all = new ArrayList<>(open);
        }
        for (Socket s : all) {
            close(s);
        }
    }

    private void close(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
        synchronized (open) {
            open.remove(s);
        }
    }

    /** Buffered input that can hand back what it read ahead (for the TLS switch after CONNECT). */
    static class In extends BufferedInputStream {
        In(InputStream in) {
            super(in, 8192);
        }

        byte[] leftover() {
            byte[] b = new byte[count - pos];
            System.arraycopy(buf, pos, b, 0, b.length);
            pos = count;
            return b;
        }

        String line() throws IOException {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            int c;
            while ((c = read()) != -1) {
                if (c == '\n') {
                    break;
                }
                if (c != '\r') {
                    b.write(c);
                }
            }
            if (c == -1 && b.size() == 0) {
                return null;
            }
            return new String(b.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private void serve(Socket s, String tunnelHost) throws Exception {
        In in = new In(s.getInputStream());
        OutputStream out = s.getOutputStream();
        while (true) {
            String first = in.line();
            if (first == null) {
                return;
            }
            if (first.isEmpty()) {
                continue;
            }
            String[] parts = first.split(" ");
            if (parts.length < 2) {
                return;
            }
            Req r = new Req();
            r.method = parts[0].toUpperCase(Locale.ROOT);
            String target = parts[1];
            String h;
            while ((h = in.line()) != null && !h.isEmpty()) {
                int c = h.indexOf(':');
                if (c > 0) {
                    r.headers.put(h.substring(0, c).trim().toLowerCase(Locale.ROOT), h.substring(c + 1).trim());
                }
            }
            if (r.method.equals("CONNECT")) {
                out.write("HTTP/1.1 200 Connection Established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                String host = target.contains(":") ? target.substring(0, target.indexOf(':')) : target;
                // nothing read ahead: the plain layered form, which the TLS provider the tests run with (Conscrypt) also has
                byte[] ahead = in.leftover();
                SSLSocket tls = (SSLSocket) (ahead.length == 0 ? sslContext().getSocketFactory().createSocket(s, host, s.getPort(), true)
                        : sslContext().getSocketFactory().createSocket(s, new ByteArrayInputStream(ahead), true));
                tls.setUseClientMode(false);
                serve(tls, host);
                return;
            }
            if ("100-continue".equalsIgnoreCase(r.headers.get("expect"))) {
                out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
            }
            byte[] body = readBody(in, r.headers);
            if (target.startsWith("http://") || target.startsWith("https://")) {
                String rest = target.substring(target.indexOf("//") + 2);
                int slash = rest.indexOf('/');
                r.host = slash < 0 ? rest : rest.substring(0, slash);
                target = slash < 0 ? "/" : rest.substring(slash);
            } else {
                r.host = tunnelHost != null ? tunnelHost : r.headers.get("host");
            }
            if (r.host != null && r.host.contains(":")) {
                r.host = r.host.substring(0, r.host.indexOf(':'));
            }
            int q = target.indexOf('?');
            r.path = q < 0 ? target : target.substring(0, q);
            r.query = q < 0 ? null : target.substring(q + 1);
            if (r.query != null) {
                parseForm(r.query, r.params);
            }
            parseBody(r, body);
            Resp resp;
            try {
                resp = handler.handle(r);
            } catch (Exception e) {
                e.printStackTrace();
                resp = Resp.text(500, "text/plain; charset=utf-8", String.valueOf(e));
            }
            StringBuilder head = new StringBuilder();
            head.append("HTTP/1.1 ").append(resp.status).append(resp.status == 200 ? " OK" : " Status").append("\r\n");
            head.append("Content-Type: ").append(resp.type).append("\r\n");
            head.append("Content-Length: ").append(resp.body.length).append("\r\n");
            for (Map.Entry<String, String> e : resp.headers.entrySet()) {
                head.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
            }
            boolean close = "close".equalsIgnoreCase(r.headers.get("connection"))
                    || "close".equalsIgnoreCase(r.headers.get("proxy-connection"));
            head.append(close ? "Connection: close\r\n" : "Connection: keep-alive\r\n");
            head.append("\r\n");
            out.write(head.toString().getBytes(StandardCharsets.UTF_8));
            if (!r.method.equals("HEAD")) {
                out.write(resp.body);
            }
            out.flush();
            if (close) {
                return;
            }
        }
    }

    private byte[] readBody(In in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            while (true) {
                String size = in.line();
                if (size == null) {
                    break;
                }
                int semi = size.indexOf(';');
                int n = Integer.parseInt((semi < 0 ? size : size.substring(0, semi)).trim(), 16);
                if (n == 0) {
                    String t;
                    while ((t = in.line()) != null && !t.isEmpty()) {
                        // trailers are not used
                    }
                    break;
                }
                copy(in, b, n);
                in.line();
            }
        } else if (headers.containsKey("content-length")) {
            copy(in, b, Integer.parseInt(headers.get("content-length").trim()));
        }
        return b.toByteArray();
    }

    private static void copy(InputStream in, ByteArrayOutputStream b, int n) throws IOException {
        byte[] buf = new byte[8192];
        while (n > 0) {
            int k = in.read(buf, 0, Math.min(buf.length, n));
            if (k < 0) {
                throw new IOException("body cut short");
            }
            b.write(buf, 0, k);
            n -= k;
        }
    }

    static void parseForm(String s, Map<String, String> into) throws UnsupportedEncodingException {
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) {
                continue;
            }
            int e = kv.indexOf('=');
            String k = URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), "UTF-8");
            String v = e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), "UTF-8");
            into.put(k, v);
        }
    }

    private void parseBody(Req r, byte[] body) throws IOException {
        String type = r.headers.get("content-type");
        if (body.length == 0 || type == null) {
            return;
        }
        String lower = type.toLowerCase(Locale.ROOT);
        if (lower.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), r.params);
        } else if (lower.startsWith("multipart/")) {
            int bi = lower.indexOf("boundary=");
            String boundary = type.substring(bi + 9).trim();
            if (boundary.startsWith("\"")) {
                boundary = boundary.substring(1, boundary.length() - 1);
            }
            parseMultipart(r, body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1));
        }
    }

    private static void parseMultipart(Req r, byte[] body, byte[] delim) {
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                return;
            }
            start += 2; // CRLF after the delimiter
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0) {
                return;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int next = indexOf(body, delim, headEnd + 4);
            if (next < 0) {
                return;
            }
            int dataEnd = next - 2; // CRLF before the next delimiter
            byte[] data = new byte[Math.max(0, dataEnd - (headEnd + 4))];
            System.arraycopy(body, headEnd + 4, data, 0, data.length);
            String name = attr(head, "name");
            String filename = attr(head, "filename");
            if (name != null) {
                if (filename != null) {
                    Part p = new Part();
                    p.name = name;
                    p.filename = filename;
                    p.data = data;
                    r.files.add(p);
                } else {
                    r.params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        String lower = head.toLowerCase(Locale.ROOT);
        int i = -1;
        while ((i = lower.indexOf(key + "=\"", i + 1)) >= 0) {
            if (i == 0 || !Character.isLetter(lower.charAt(i - 1))) {
                int e = head.indexOf('"', i + key.length() + 2);
                return head.substring(i + key.length() + 2, e);
            }
        }
        return null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private synchronized SSLContext sslContext() throws Exception {
        if (ssl == null) {
            KeyStore ks = KeyStore.getInstance("JKS");
            try (InputStream in = new FileInputStream(new File(keystore))) {
                ks.load(in, storePass.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, storePass.toCharArray());
            SSLContext c = SSLContext.getInstance("TLS");
            c.init(kmf.getKeyManagers(), null, null);
            ssl = c;
        }
        return ssl;
    }
}
