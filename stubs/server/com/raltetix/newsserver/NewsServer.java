// Stands in for the app's backend (local replacement, not part of the app): one small HTTP server
// on 127.0.0.1 that serves the config, the static JSON/HTML/image files of a sample data folder,
// the computed list/comment/count/search files, the mobile/api calls, and socket.io for the live
// rooms. socket.io (netty-socketio, polling transport) runs on a second local port; the app reaches
// it through this server's /socket.io/ path, since it builds the socket URL from staticUrl. The
// port the app reaches is Front's, which passes each request on to the HTTP server's inner port.
package com.raltetix.newsserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIONamespace;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.Transport;
import com.corundumstudio.socketio.listener.DataListener;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class NewsServer {
    /** The socket.io namespace the live rooms join: staticUrl + "socket/connect/zb". */
    public static final String SOCKET_NAMESPACE = "/socket/connect/zb";
    /** The prefix a web login page puts before a QR-login key. */
    public static final String QR_PREFIX = "http://scan.backend.example:3280/x/";

    private final HttpServer http;
    private final Front front;
    private final ExecutorService pool;
    private final String base;
    private final Store st;
    private final Api api;
    private SocketIOServer io;
    private SocketIONamespace rooms;
    private int ioPort;

    private NewsServer(int port, File dataDir) throws IOException {
        // Answers go out at once: no wait between the header and body writes for the client's delayed ACK.
        System.setProperty("sun.net.httpserver.nodelay", "true");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        try {
            front = new Front(port, http.getAddress().getPort());
        } catch (IOException e) {
            http.stop(0);
            throw e;
        }
        base = "http://127.0.0.1:" + front.getPort() + "/";
        try {
            st = new Store(dataDir.getAbsoluteFile(), base);
        } catch (IOException | RuntimeException e) {
            http.stop(0);
            front.close();
            throw e;
        }
        api = new Api(st, this);
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "news-server");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(pool);
        http.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) {
                serve(ex);
            }
        });
    }

    /** Starts the server on 127.0.0.1 (port 0 = any free one) with the given data folder. */
    public static NewsServer start(int port, File dataDir) throws IOException {
        NewsServer s = new NewsServer(port, dataDir);
        s.startSocket();
        s.http.start();
        s.front.start(s.pool);
        return s;
    }

    public void stop() {
        front.close();
        http.stop(0);
        if (io != null) io.stop();
        pool.shutdownNow();
    }

    /** "http://127.0.0.1:PORT/": apiUrl, staticUrl and resStaticUrl of the served config. */
    public String getBaseUrl() {
        return base;
    }

    public int getPort() {
        return front.getPort();
    }

    /** Where the app's config comes from. */
    public String getConfigUrl() {
        return base + "config/index.json";
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File data = new File(args.length > 1 ? args[1] : "stubs/server/data");
        NewsServer s = start(port, data);
        System.out.println("News backend stand-in listening at " + s.getBaseUrl() + " (config " + s.getConfigUrl() + ", data " + data.getAbsolutePath() + ")");
    }

    // ---- hooks for tests and runs --------------------------------------------------------------

    /** The live config (mutable; the next config/index.json reflects changes). */
    public JSONObject config() {
        return st.config;
    }

    /** The verify code last sent to a phone number or e-mail address (no SMS/e-mail gateway). */
    public String getVerifyCode(String account) {
        synchronized (st) {
            return st.verifyCodes.get(account);
        }
    }

    /** A copy of the user with this phone, e-mail or account code, or null. */
    public JSONObject findUser(String account) {
        synchronized (st) {
            JSONObject u = st.findUser(account);
            return u == null ? null : (JSONObject) JSON.parse(u.toJSONString());
        }
    }

    public boolean isTokenValid(String token) {
        synchronized (st) {
            return token != null && st.tokens.containsKey(token);
        }
    }

    /** What the app reported: kind "collect" (collect/submit), "register", "feedback" or "question". */
    public JSONArray records(String kind) {
        synchronized (st) {
            JSONArray r = st.records.get(kind);
            return r == null ? new JSONArray() : (JSONArray) JSON.parse(r.toJSONString());
        }
    }

    /** All tip-offs, oldest first, as "my tip-offs" lists them (id, shStatus, answerStatus, ...). */
    public JSONArray tipoffs() {
        synchronized (st) {
            JSONArray out = new JSONArray();
            for (Store.Tipoff t : st.tipoffs) out.add(st.mine(t));
            return out;
        }
    }

    /** Marks a tip-off reviewed: it then shows in the latest tip-offs list. */
    public void markTipoffReviewed(String tipoffId) {
        synchronized (st) {
            tipoff(tipoffId).shStatus = 1;
        }
    }

    public void addEditorAnswer(String tipoffId, String content) {
        synchronized (st) {
            tipoff(tipoffId).answers.add(Store.answer("editor", content));
        }
    }

    private Store.Tipoff tipoff(String id) {
        Store.Tipoff t = st.tipoff(id);
        if (t == null) throw new IllegalArgumentException("no tip-off " + id);
        return t;
    }

    /** Creates a QR-login session (as a web login page would) valid for 5 minutes; returns its key. */
    public String createQrSession(String action) {
        synchronized (st) {
            String key = Api.md5("qr" + (++st.seq) + System.nanoTime()).substring(0, 12);
            JSONObject s = new JSONObject(true);
            s.put("key", key);
            s.put("action", action);
            s.put("scanStatus", "0");
            s.put("version", "1");
            s.put("app", QR_PREFIX);
            s.put("createTime", Store.now());
            s.put("expireTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(System.currentTimeMillis() + 300000)));
            s.put("userId", "");
            s.put("scanTime", "");
            st.qrSessions.put(key, s);
            return key;
        }
    }

    /** The text of the QR code a web page shows for a session. */
    public String qrText(String key) {
        return QR_PREFIX + key;
    }

    /** The session's state: scanStatus "0" new, "1" scanned, "2" logged in (userId set), "3" expired. */
    public JSONObject qrSession(String key) {
        synchronized (st) {
            JSONObject s = st.qrSessions.get(key);
            return s == null ? null : s.clone();
        }
    }

    /** Sets a live's status ("1" live, "2" ended) and tells its room: zb {status}, and end when "2". */
    public void setLiveStatus(String liveId, String status) {
        synchronized (st) {
            st.liveStatus.put(liveId, status);
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("status", status);
        emit(liveId, "zb", data);
        if ("2".equals(status)) emit(liveId, "end", data);
    }

    /** Posts to a live room as the host ("admin") or a viewer ("chat") and tells the room. */
    public JSONObject addLiveComment(String liveId, String kind, String name, String content) {
        JSONObject out;
        synchronized (st) {
            JSONObject a = st.articleById.get(liveId);
            if (a == null) throw new IllegalArgumentException("no live " + liveId);
            out = st.json(st.addComment("zhibo/" + a.getString("sourceId") + "/" + kind, null, name, "img/avatar.png", content, null, null));
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("commentType", kind);
        data.put("id", out.getString("id"));
        emit(liveId, "comment", data);
        return out;
    }

    /** Creates an order a shop page would make; it is served to the pay screens and never paid. */
    public String createOrder(String title, String amount) {
        synchronized (st) {
            String code = "D" + (++st.seq);
            JSONObject o = new JSONObject(true);
            o.put("orderCode", code);
            o.put("title", title);
            o.put("amount", amount);
            o.put("status", "unpaid");
            st.orders.put(code, o);
            return code;
        }
    }

    /** How many socket.io clients are registered in a room (a live's id). */
    public int roomClients(String room) {
        return rooms == null ? 0 : rooms.getRoomOperations(room).getClients().size();
    }

    /** Sends a socket.io event to the clients registered in a room (a live's id). */
    public void emit(String room, String event, Map<String, Object> data) {
        if (rooms != null) rooms.getRoomOperations(room).sendEvent(event, data);
    }

    // ---- socket.io -----------------------------------------------------------------------------

    private void startSocket() throws IOException {
        ServerSocket probe = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        ioPort = probe.getLocalPort();
        probe.close();
        Configuration cfg = new Configuration();
        cfg.setHostname("127.0.0.1");
        cfg.setPort(ioPort);
        cfg.setTransports(Transport.POLLING);
        cfg.setBossThreads(1);
        cfg.setWorkerThreads(2);
        io = new SocketIOServer(cfg);
        rooms = io.addNamespace(SOCKET_NAMESPACE);
        rooms.addEventListener("register", Object.class, new DataListener<Object>() {
            public void onData(SocketIOClient client, Object data, AckRequest ack) {
                String id = roomOf(data);
                if (id != null) client.joinRoom(id);
            }
        });
        rooms.addEventListener("unregister", Object.class, new DataListener<Object>() {
            public void onData(SocketIOClient client, Object data, AckRequest ack) {
                String id = roomOf(data);
                if (id != null) client.leaveRoom(id);
            }
        });
        io.start();
    }

    /** The room of a register payload: the JSON text {"id":..} (or an object). */
    private static String roomOf(Object data) {
        try {
            Object id = data instanceof Map ? ((Map<?, ?>) data).get("id") : JSON.parseObject(String.valueOf(data)).get("id");
            return id == null ? null : String.valueOf(id);
        } catch (RuntimeException notJson) {
            return null;
        }
    }

    /** Passes /socket.io/ requests to netty-socketio (long polling, so plain HTTP suffices). */
    private void proxy(HttpExchange ex) throws IOException {
        String q = Req.target(ex)[1];
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + ioPort + "/socket.io/" + (q == null ? "" : "?" + q)).openConnection();
        c.setRequestMethod(ex.getRequestMethod());
        c.setConnectTimeout(5000);
        c.setReadTimeout(120000);
        for (String h : new String[]{"Content-Type", "Cookie", "Origin"}) {
            String v = ex.getRequestHeaders().getFirst(h);
            if (v != null) c.setRequestProperty(h, v);
        }
        byte[] body = Req.readAll(ex.getRequestBody());
        if ("POST".equals(ex.getRequestMethod())) {
            c.setDoOutput(true);
            OutputStream os = c.getOutputStream();
            os.write(body);
            os.close();
        }
        int code = c.getResponseCode();
        InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
        byte[] out = in == null ? new byte[0] : Req.readAll(in);
        for (String h : new String[]{"Set-Cookie", "Access-Control-Allow-Origin", "Access-Control-Allow-Credentials"}) {
            String v = c.getHeaderField(h);
            if (v != null) ex.getResponseHeaders().set(h, v);
        }
        String type = c.getContentType();
        send(ex, code, type == null ? "text/plain; charset=UTF-8" : type, out, 0);
    }

    // ---- HTTP ------------------------------------------------------------------------------------

    private static final String JSON_TYPE = "application/json; charset=UTF-8";

    private void serve(HttpExchange ex) {
        try {
            if (Req.normalise(Req.target(ex)[0]).startsWith("socket.io")) {
                proxy(ex);
                return;
            }
            Req r = Req.read(ex);
            String p = r.path;
            if (p.startsWith("mobile/api/") || p.startsWith("user_center/") || p.startsWith("pay/")) {
                String body = api.handle(r);
                if (body != null) {
                    send(ex, 200, JSON_TYPE, body.getBytes(StandardCharsets.UTF_8), 0);
                } else {
                    send(ex, 404, JSON_TYPE, Api.fail("接口不存在").getBytes(StandardCharsets.UTF_8), 0);
                }
                return;
            }
            if (p.equals("config/index.json")) {
                String cfg;
                synchronized (st) {
                    cfg = st.config.toJSONString();
                }
                send(ex, 200, JSON_TYPE, cfg.getBytes(StandardCharsets.UTF_8), System.currentTimeMillis());
                return;
            }
            File f = p.startsWith("_server") ? null : st.file(p);
            if (f != null) {
                String type = type(p);
                byte[] bytes = Files.readAllBytes(f.toPath());
                if (type.contains("charset")) {
                    bytes = new String(bytes, StandardCharsets.UTF_8).replace(Store.BASE_MARK, base).getBytes(StandardCharsets.UTF_8);
                }
                send(ex, 200, type, bytes, f.lastModified());
                return;
            }
            byte[] upload;
            synchronized (st) {
                upload = st.uploads.get(p);
            }
            if (upload != null) {
                send(ex, 200, type(p), upload, System.currentTimeMillis());
                return;
            }
            String out = computed(p, r);
            if (out == null) {
                send(ex, 404, "text/plain; charset=UTF-8", ("not found: " + p).getBytes(StandardCharsets.UTF_8), 0);
            } else {
                send(ex, 200, p.endsWith(".html") || p.startsWith("mobile/view") ? "text/html; charset=UTF-8" : JSON_TYPE,
                        out.getBytes(StandardCharsets.UTF_8), System.currentTimeMillis());
            }
        } catch (Throwable t) {
            try {
                send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(t).getBytes(StandardCharsets.UTF_8), 0);
            } catch (IOException ignored) {
                // the client is gone
            }
        }
    }

    /** Files computed from the data and the state; null when the path names none. */
    private String computed(String p, Req r) {
        String[] seg = p.split("/");
        String last = seg[seg.length - 1];
        if (p.equals("apps/q_articles")) return st.search(st.docs, r.params);
        if (p.equals("apps/q_suoyin")) return st.search(st.suoyinDocs, r.params);
        if (p.equals("apps/app_search")) return st.search(st.searchableArticles(), r.params);
        if (p.equals("asset/home/baike_word_static.json")) return st.baikeCounts();
        if (p.equals("home/subject/story_list.json")) return st.subjectStories();
        if (seg.length == 2 && seg[0].equals("news") && last.endsWith(".json")) {
            JSONObject d;
            synchronized (st) {
                d = st.detail(last.substring(0, last.length() - 5));
            }
            return d == null ? null : d.toJSONString();
        }
        if (seg[0].equals("lists") && seg.length == 3 && last.equals("del_list.json")) return st.listFile(seg[1], last, true);
        if (seg[0].equals("lists") && seg.length == 4 && seg[2].equals("list")) return st.listFile(seg[1], last, false);
        // comment/<type>/<path from the source id>/<sourceId>/<kind>/<file>: the path part is not read.
        if (seg[0].equals("comment") && seg.length >= 5) return st.commentFile(seg[1], seg[seg.length - 3], seg[seg.length - 2], last);
        if (seg[0].equals("articles") && seg.length >= 4 && seg[1].equals("tj") && last.equals("index.json")) return st.counts(seg[seg.length - 2]);
        if (p.equals("mobile/view/share_show")) return sharePage(r.getOrEmpty("source_type"), r.getOrEmpty("source_id"));
        return null;
    }

    private String sharePage(String type, String id) {
        String title = "数字王阳明";
        synchronized (st) {
            JSONObject a = st.articleById.get(id);
            if (a != null) title = a.getString("title");
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>分享类型：" + type + "</p><p><a href=\"" + base + "download/app.apk\">下载数字王阳明App</a></p></body></html>";
    }

    private static String type(String p) {
        String l = p.toLowerCase();
        if (l.endsWith(".json")) return JSON_TYPE;
        if (l.endsWith(".html") || l.endsWith(".htm")) return "text/html; charset=UTF-8";
        if (l.endsWith(".css")) return "text/css; charset=UTF-8";
        if (l.endsWith(".js")) return "application/javascript; charset=UTF-8";
        if (l.endsWith(".png")) return "image/png";
        if (l.endsWith(".jpg") || l.endsWith(".jpeg")) return "image/jpeg";
        if (l.endsWith(".gif")) return "image/gif";
        if (l.endsWith(".mp4")) return "video/mp4";
        if (l.endsWith(".mp3")) return "audio/mpeg";
        if (l.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    private static final DateTimeFormatter HTTP_DATE = DateTimeFormatter.RFC_1123_DATE_TIME.withZone(ZoneOffset.UTC);

    private static void send(HttpExchange ex, int code, String type, byte[] body, long lastModified) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (lastModified > 0) ex.getResponseHeaders().set("Last-Modified", HTTP_DATE.format(Instant.ofEpochMilli(lastModified)));
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(body);
            os.close();
        }
        ex.close();
    }
}
