package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The backend replacement for the company server (the real one can't be had): a small working
 * server for the app's delivery notes. It answers every endpoint of the app's network/URL_M under
 * /dd/m/app/rest/ with the parameter names the app sends, keeps real state in memory (users and
 * tokens, orders with their materials, trails and messages, signatures, SMS codes) seeded from
 * /backend/seed.json on the class path, and serves the uploaded signature images
 * (/dd/m/app/sign/USERID.jpg) and the app update file (/dd/m/app/download/app.apk).
 * Requests: form bodies (UTF-8) or query strings, multipart (field "file") for uploadSign; the caller
 * is known by the "token" header that login hands out. Answers: {code, message, data | dataList}.
 * Plain com.sun.net.httpserver + Gson; listens on 127.0.0.1 only.
 *
 * Run by itself (port argument, default 8080; 0 = any free port; runs until killed):
 *   mvn -q test-compile exec:java -Dexec.mainClass=backend.BackendServer -Dexec.classpathScope=test -Dexec.args=8080
 * then point the app at it with the login screen's server field: 127.0.0.1:8080.
 * Tests: BackendServer.start(0), port(), stop(); hooks lastCode(phone) and setAppVersionCode(int).
 */
public final class BackendServer {
    private static final String REST = "/dd/m/app/rest/";
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

    private final HttpServer http;
    private final Store store = new Store();
    private final byte[] apk = makeApk();

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        System.out.println("backend listening on 127.0.0.1:" + port());
    }

    /** Starts a server on port (0 = any free port) of 127.0.0.1. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Test hook: the last SMS code sendCode issued for phone (also printed), or null. */
    public String lastCode(String phone) {
        return store.lastCode(phone);
    }

    /** Test hook: raises (or sets) the version code getAppVersion answers. */
    public void setAppVersionCode(int code) {
        store.setAppVersionCode(code);
    }

    public static void main(String[] args) throws InterruptedException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null || host.isEmpty() ? "127.0.0.1:" + port() : host);
            if (path.startsWith(Store.SIGN) && path.endsWith(".jpg")) {
                byte[] img = null;
                try {
                    img = store.sign(Integer.parseInt(path.substring(Store.SIGN.length(), path.length() - 4)));
                } catch (NumberFormatException ignored) {
                    // not a user id
                }
                send(ex, img == null ? 404 : 200, "image/jpeg", img == null ? new byte[0] : img);
                return;
            }
            if (path.equals(Store.APK)) {
                send(ex, 200, "application/vnd.android.package-archive", apk);
                return;
            }
            Map<String, String> p = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] file = null;
            if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                file = multipart(body, type, p);
            } else {
                form(new String(body, StandardCharsets.UTF_8), p);
            }
            JsonObject out;
            if (path.startsWith(REST)) {
                out = store.call(path.substring(REST.length()), p, ex.getRequestHeaders().getFirst("token"), file, base);
            } else {
                out = new JsonObject();
                out.addProperty("code", 404);
                out.addProperty("message", "接口不存在");
            }
            int status = out.get("code").getAsInt() == 404 ? 404 : 200;
            send(ex, status, "application/json;charset=UTF-8", out.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            JsonObject out = new JsonObject();
            out.addProperty("code", 500);
            out.addProperty("message", "服务器错误：" + e);
            send(ex, 200, "application/json;charset=UTF-8", out.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) ex.getResponseBody().write(bytes);
    }

    /** Adds the pairs of an application/x-www-form-urlencoded string (or query string) to p. */
    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Puts the plain fields of a multipart body into p and returns the bytes of the file part (field "file" first). */
    private static byte[] multipart(byte[] body, String type, Map<String, String> p) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!m.find()) return null;
        byte[] delim = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        byte[] file = null;
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            int next = indexOf(body, delim, start);
            int head = indexOf(body, crlf2, start);
            if (next < 0 || head < 0 || head > next) break;
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
            Matcher n = NAME.matcher(headers);
            String name = n.find() ? n.group(1) : "";
            if (headers.contains("filename=")) {
                if (file == null || name.equals("file")) file = content;
            } else {
                p.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
        return file;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** A small zip made in memory: what the update link downloads. */
    private static byte[] makeApk() {
        try (ByteArrayOutputStream bytes = new ByteArrayOutputStream(); ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write("Update package served by the backend replacement.\n".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.finish();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
