/*
 * Stands in for the app's server (APP_Action.ashx, the upload service upLoadFiles.asmx and the file
 * host on port 9997), which does not exist here. A small HTTP server on the JDK's
 * com.sun.net.httpserver, listening on 127.0.0.1. The app reaches it as an HTTP proxy
 * (http.proxyHost/http.proxyPort), so every request is answered by its path and parameters,
 * whatever host its URL names. Data lives in memory, seeded from stubs/backend/seed.json.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 后台替身：服务器、action 登记表、内存数据。
 * action 按小写名登记；若请求带 type 参数，先找 "name:type"（如 "getuserdetail:21"），再找 "name"。
 * 处理器在本对象的锁内执行，读写数据不必另加锁。
 */
public final class Backend {

    /** 一个 action 的处理器：返回 JSONObject（按 JSON 输出）或 String（原样输出）。 */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static Backend running;

    private final HttpServer server;
    private final Map<String, Handler> actions = new HashMap<>();
    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Integer> counters = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final AtomicInteger inFlight = new AtomicInteger();

    /** 每个 JVM 只启动一次；以后的调用返回已在运行的实例。port 为 0 时用临时端口。 */
    public static synchronized Backend start(int port) {
        if (running == null) {
            try {
                running = new Backend(port);
            } catch (IOException e) {
                throw new IllegalStateException("backend cannot start (port " + port + "): " + e, e);
            }
        }
        return running;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8600;
        Backend b = start(port);
        System.out.println("backend listening on 127.0.0.1:" + b.port());
    }

    private Backend(int port) throws IOException {
        Seed.load(this);
        Areas.registerAll(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool(run -> {
            Thread t = new Thread(run, "backend-worker");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** 丢掉所有改动，重新载入种子数据、重新登记 action（测试之间用）。 */
    public synchronized void reset() {
        actions.clear();
        Areas.registerAll(this);
        tables.clear();
        files.clear();
        counters.clear();
        smsCodes.clear();
        try {
            Seed.load(this);
        } catch (IOException e) {
            throw new IllegalStateException("backend cannot load its seed: " + e, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** 正在处理的请求数（应答发完才减一）。 */
    public int inFlight() {
        return inFlight.get();
    }

    /** 最近一次发给该手机号的短信验证码，没有则为 null。 */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    synchronized void putSmsCode(String mobile, String code) {
        smsCodes.put(mobile, code);
    }

    // ---------------------------------------------------------------- 登记表

    /** 登记一个 action（名字不分大小写；"GetUserDetail:21" 这种写法只处理该 type）。 */
    public synchronized void on(String action, Handler h) {
        actions.put(action.toLowerCase(Locale.ROOT), h);
    }

    // ---------------------------------------------------------------- 数据

    /** 名为 name 的表（活的列表，不存在则建一个空表）。 */
    public synchronized List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** 表中 field 等于 value 的第一行（按文字比较，不分大小写，去掉首尾空白），没有则为 null。 */
    public synchronized JSONObject find(String table, String field, Object value) {
        for (JSONObject row : table(table)) {
            if (same(row.get(field), value)) {
                return row;
            }
        }
        return null;
    }

    /** 表中 field 等于 value 的所有行（新的列表）。 */
    public synchronized List<JSONObject> where(String table, String field, Object value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : table(table)) {
            if (same(row.get(field), value)) {
                out.add(row);
            }
        }
        return out;
    }

    /** 给 table 的 field 分配下一个编号：比计数器和表中已有的最大值都大 1。 */
    public synchronized int nextId(String table, String field) {
        int max = counters.getOrDefault(table + "." + field, 0);
        for (JSONObject row : table(table)) {
            max = Math.max(max, row.getIntValue(field));
        }
        counters.put(table + "." + field, max + 1);
        return max + 1;
    }

    /** 按路径取文件（不分大小写，忽略开头的 /），没有则为 null。 */
    public synchronized byte[] file(String path) {
        return files.get(fileKey(path));
    }

    public synchronized void putFile(String path, byte[] data) {
        files.put(fileKey(path), data);
    }

    static boolean same(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        return String.valueOf(a).trim().equalsIgnoreCase(String.valueOf(b).trim());
    }

    private static String fileKey(String path) {
        String p = path.replace('\\', '/');
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        return p.toLowerCase(Locale.ROOT);
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) {
        inFlight.incrementAndGet();
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.equalsIgnoreCase("/APP_Action.ashx")) {
                Req r = new Req(ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(),
                        body, ex.getRequestHeaders().getFirst("Content-Type"));
                answerAction(ex, r);
            } else if (path.equalsIgnoreCase("/upLoadFiles.asmx/upLoadOneChunkForIOS")) {
                Req r = new Req(ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(),
                        body, ex.getRequestHeaders().getFirst("Content-Type"));
                answerUpload(ex, r);
            } else {
                byte[] data = file(path);
                if (data == null) {
                    send(ex, 404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, contentType(path), data);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                sendJson(ex, 500, Reply.msg(0, "服务器错误：" + t));
            } catch (IOException ignored) {
                // 连接已断
            }
        } finally {
            ex.close();
            inFlight.decrementAndGet();
        }
    }

    private void answerAction(HttpExchange ex, Req r) throws Exception {
        String action = r.str("action").toLowerCase(Locale.ROOT);
        String text;
        synchronized (this) {
            Handler h = null;
            if (r.has("type")) {
                h = actions.get(action + ":" + r.str("type"));
            }
            if (h == null) {
                h = actions.get(action);
            }
            if (h == null) {
                System.err.println("[backend] unhandled action: " + r);
                text = null;
            } else {
                Object reply = h.handle(r);
                // 在锁内转成文字：应答里的行是活数据
                text = reply instanceof String ? (String) reply : JSON.toJSONString(reply);
            }
        }
        if (text == null) {
            sendJson(ex, 404, Reply.msg(0, "未知的接口：" + r.str("action")));
        } else {
            sendJson(ex, 200, text);
        }
    }

    private void answerUpload(HttpExchange ex, Req r) throws IOException {
        String fileName = r.str("fileName");
        String savepath = r.str("savepath");
        if (fileName.isEmpty()) {
            sendJson(ex, 400, Reply.msg(0, "缺少 fileName"));
            return;
        }
        String b64 = r.str("str_bytes").replace('-', '+').replace('_', '/');
        byte[] data = java.util.Base64.getMimeDecoder().decode(b64);
        String stored = "files/" + savepath + "/" + fileName;
        putFile(stored, data);
        sendJson(ex, 200, Reply.msg(1, stored));
    }

    private static void sendJson(HttpExchange ex, int status, Object reply) throws IOException {
        String text = reply instanceof String ? (String) reply : JSON.toJSONString(reply);
        send(ex, status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(status, head || data.length == 0 ? -1 : data.length);
        if (!head && data.length > 0) {
            ex.getResponseBody().write(data);
        }
    }

    private static String contentType(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".apk")) return "application/vnd.android.package-archive";
        if (p.endsWith(".json")) return "application/json; charset=utf-8";
        if (p.endsWith(".html") || p.endsWith(".htm")) return "text/html; charset=utf-8";
        return "application/octet-stream";
    }
}
