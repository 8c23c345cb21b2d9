// Stands in for the app's backend (local replacement, not part of the app): the sample data read
// from the data folder, the state kept for the run, and the JSON files computed from both (paged
// subject lists, article details, comment pages and counts, searches).
package com.raltetix.newsserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {
    static final int PAGE = 10, BLOCK = 16, TEMP_PAGES = 3;
    static final String BASE_MARK = "{{BASE}}";

    /** One comment of a comment stream (story, video, live chat/admin, tip-off). */
    static final class Comment {
        int id;
        String stream, userId, name, img, content, time;
        int anonLikes;
        final Set<String> likers = new HashSet<String>();
        Comment reply;
        JSONArray attach = new JSONArray();
    }

    /** A published tip-off (爆料); its id is also the content id its likes and comments use. */
    static final class Tipoff {
        String id, sourceId, userId, nick, content, contact, anonymous, location, time;
        int shStatus;
        JSONArray attach = new JSONArray();
        final List<JSONObject> answers = new ArrayList<JSONObject>();
        final Set<String> likers = new HashSet<String>();
    }

    /** A search whose results are paged by sid (page=N) or scrolled (sid/scroll without page). */
    static final class Session {
        List<JSONObject> hits;
        int rows, cursor;
    }

    final File dataDir;
    final String base;
    final JSONObject config;
    final List<JSONObject> articles = new ArrayList<JSONObject>();
    final Map<String, JSONObject> articleById = new HashMap<String, JSONObject>();
    final Map<String, JSONObject> articleBySource = new HashMap<String, JSONObject>();
    final List<JSONObject> docs, suoyinDocs;
    /** The subject codes of the subject index; each has a paged list under lists/<code>/. */
    final Set<String> subjectCodes = new HashSet<String>();

    final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
    final Map<String, String> tokens = new HashMap<String, String>();
    final Map<String, String> verifyCodes = new HashMap<String, String>();
    final Map<String, LinkedHashMap<String, String>> collections = new HashMap<String, LinkedHashMap<String, String>>();
    final Map<String, LinkedHashSet<String>> subscriptions = new HashMap<String, LinkedHashSet<String>>();
    final Map<String, Set<String>> storyLikers = new HashMap<String, Set<String>>();
    final Map<String, Integer> storyAnonLikes = new HashMap<String, Integer>();
    final Map<String, Map<String, Integer>> voteCounts = new HashMap<String, Map<String, Integer>>();
    final Map<String, Set<String>> voters = new HashMap<String, Set<String>>();
    final Map<String, List<Comment>> comments = new HashMap<String, List<Comment>>();
    final Map<String, Comment> commentById = new HashMap<String, Comment>();
    final List<Tipoff> tipoffs = new ArrayList<Tipoff>();
    final Map<String, JSONArray> records = new HashMap<String, JSONArray>();
    final Map<String, JSONObject> qrSessions = new HashMap<String, JSONObject>();
    final Map<String, String> liveStatus = new HashMap<String, String>();
    final Map<String, JSONObject> orders = new LinkedHashMap<String, JSONObject>();
    final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    final Map<String, Session> sessions = new LinkedHashMap<String, Session>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Session> e) {
            return size() > 500;
        }
    };
    int seq = 1000;

    Store(File dataDir, String base) throws IOException {
        this.dataDir = dataDir;
        this.base = base;
        if (file("config/index.json") == null) throw new java.io.FileNotFoundException("no sample data folder at " + dataDir);
        config = JSON.parseObject(text("config/index.json"), Feature.OrderedField);
        for (Object o : array("_server/articles.json")) {
            JSONObject a = (JSONObject) o;
            articles.add(a);
            articleById.put(a.getString("id"), a);
            articleBySource.put(a.getString("sourceId"), a);
            if ("0".equals(a.getString("videoType"))) liveStatus.put(a.getString("id"), a.getString("status") == null ? "1" : a.getString("status"));
        }
        for (Object o : JSON.parseObject(text("1273/index.json")).getJSONArray("list")) subjectCodes.add(((JSONObject) o).getString("code"));
        docs = objects(array("_server/q_articles.json"));
        suoyinDocs = objects(array("_server/q_suoyin.json"));
        for (Object o : array("_server/users.json")) {
            JSONObject u = (JSONObject) o;
            users.put(u.getString("userId"), u);
            seq = Math.max(seq, u.getIntValue("userId") + 1);
        }
        JSONObject seeds = JSON.parseObject(text("_server/comments.json"), Feature.OrderedField);
        Map<String, Comment> seedKeys = new HashMap<String, Comment>();
        for (String stream : seeds.keySet()) {
            for (Object o : seeds.getJSONArray(stream)) {
                JSONObject c = (JSONObject) o;
                Comment made = addComment(stream, null, c.getString("name"), c.getString("imgUrl"), c.getString("content"),
                        seedKeys.get(c.getString("replyTo")), attachments(c.getJSONArray("images")));
                if (c.getJSONArray("attachList") != null) made.attach.addAll(c.getJSONArray("attachList"));
                made.time = c.getString("createTime");
                made.anonLikes = c.getIntValue("goodCount");
                if (c.getString("key") != null) seedKeys.put(c.getString("key"), made);
            }
        }
        for (Object o : array("_server/baoliao.json")) {
            JSONObject b = (JSONObject) o;
            Tipoff t = newTipoff(null, b.getString("nickname"), b.getString("content"), "", b.getString("anonymous"),
                    b.getString("locationStr"), attachments(b.getJSONArray("images")));
            t.time = b.getString("createTime");
            t.shStatus = b.getIntValue("shStatus");
            for (Object a : b.getJSONArray("answers")) t.answers.add(answer(((JSONObject) a).getString("role"), ((JSONObject) a).getString("content")));
        }
    }

    // ---- data folder ------------------------------------------------------------------------

    /** A file inside the data folder, or null. */
    File file(String rel) {
        try {
            File f = new File(dataDir, rel).getCanonicalFile();
            return f.isFile() && f.getPath().startsWith(dataDir.getCanonicalPath() + File.separator) ? f : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** A text file of the data folder with the base-URL placeholder filled in, or null. */
    String text(String rel) throws IOException {
        File f = file(rel);
        if (f == null) return null;
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).replace(BASE_MARK, base);
    }

    /** A JSON array file of the data folder, its objects keeping their key order. */
    private JSONArray array(String rel) throws IOException {
        return (JSONArray) JSON.parse(text(rel), Feature.OrderedField);
    }

    private static List<JSONObject> objects(JSONArray a) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Object o : a) out.add((JSONObject) o);
        return out;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    synchronized void record(String kind, JSONObject entry) {
        JSONArray list = records.get(kind);
        if (list == null) records.put(kind, list = new JSONArray());
        entry.put("time", now());
        list.add(entry);
    }

    // ---- users ------------------------------------------------------------------------------

    static final String NO_TOKEN = "", BAD_TOKEN = "?";

    /** The user id of a token; NO_TOKEN when none was sent, BAD_TOKEN when it is not known. */
    String userOf(String token) {
        if (token == null || token.isEmpty() || "null".equals(token)) return NO_TOKEN;
        String id = tokens.get(token);
        return id == null ? BAD_TOKEN : id;
    }

    JSONObject findUser(String account) {
        for (JSONObject u : users.values()) {
            if (account != null && (account.equals(u.getString("code")) || account.equals(u.getString("mobile"))
                    || account.equals(u.getString("email")))) return u;
        }
        return null;
    }

    JSONObject userInfo(JSONObject u) {
        JSONObject info = new JSONObject(true);
        info.put("userId", u.getIntValue("userId"));
        for (String k : new String[]{"code", "name", "mobile", "email", "imgUrl", "readQuanwen"}) info.put(k, u.getString(k) == null ? "" : u.getString(k));
        return info;
    }

    // ---- comments ---------------------------------------------------------------------------

    /** stream = "<story|video|zhibo|bl>/<sourceId>/<new|admin|chat>". */
    Comment addComment(String stream, String userId, String name, String img, String content, Comment reply, JSONArray attach) {
        Comment c = new Comment();
        c.id = ++seq;
        c.stream = stream;
        c.userId = userId;
        c.name = name;
        c.img = img == null ? "" : img;
        c.content = content;
        c.time = now();
        c.reply = reply;
        if (attach != null) c.attach = attach;
        list(stream).add(c);
        commentById.put(String.valueOf(c.id), c);
        return c;
    }

    List<Comment> list(String stream) {
        List<Comment> l = comments.get(stream);
        if (l == null) comments.put(stream, l = new ArrayList<Comment>());
        return l;
    }

    static int goodCount(Comment c) {
        return c.likers.size() + c.anonLikes;
    }

    JSONObject json(Comment c) {
        JSONObject o = new JSONObject(true);
        o.put("id", String.valueOf(c.id));
        o.put("type", c.attach.isEmpty() ? "1" : "2");
        o.put("creator", creator(c));
        o.put("content", c.content);
        o.put("facevalue", 0);
        o.put("createTime", c.time);
        o.put("goodCount", String.valueOf(goodCount(c)));
        JSONObject rel = new JSONObject(true);
        if (c.reply != null) {
            rel.put("id", String.valueOf(c.reply.id));
            rel.put("content", c.reply.content);
            rel.put("createTime", c.reply.time);
            rel.put("creator", creator(c.reply));
            rel.put("attachList", c.reply.attach);
        }
        o.put("relJson", rel);
        o.put("attachList", c.attach);
        return o;
    }

    private static JSONObject creator(Comment c) {
        JSONObject o = new JSONObject(true);
        o.put("name", c.name);
        o.put("imgUrl", c.img);
        return o;
    }

    /**
     * A comment page file. The newest comments sit in the temp page index.json (newest first,
     * 1..10 of them); older ones in full fixed pages 000000001.json.. (oldest first, as the app
     * reverses them). hot/index.json holds the most liked; barrage/index.json the chat as danmaku.
     */
    synchronized String commentFile(String type, String sourceId, String kind, String file) {
        if (!type.matches("story|video|zhibo|bl") || !kind.matches("new|hot|admin|chat|barrage")) return null;
        if (kind.equals("hot")) {
            List<Comment> hot = new ArrayList<Comment>();
            for (Comment c : list(type + "/" + sourceId + "/new")) if (goodCount(c) > 0) hot.add(c);
            Collections.sort(hot, new Comparator<Comment>() {
                public int compare(Comment a, Comment b) {
                    return goodCount(b) - goodCount(a);
                }
            });
            return page(hot.subList(0, Math.min(PAGE, hot.size())), false);
        }
        if (kind.equals("barrage")) {
            JSONArray out = new JSONArray();
            List<Comment> chat = list(type + "/" + sourceId + "/chat");
            for (int i = chat.size() - 1; i >= 0 && out.size() < 20; i--) {
                JSONObject d = new JSONObject(true);
                d.put("id", String.valueOf(chat.get(i).id));
                d.put("c", chat.get(i).content);
                d.put("i", chat.get(i).img);
                out.add(d);
            }
            return pageData(out);
        }
        List<Comment> all = list(type + "/" + sourceId + "/" + kind);
        int n = all.size(), fixed = n == 0 ? 0 : (n - 1) / PAGE;
        if (file.equals("page_info.json")) {
            JSONObject o = new JSONObject(true);
            o.put("total_count", n);
            o.put("top_count", 0);
            o.put("count_per_page", PAGE);
            o.put("temp_page_count", 1); // index.json, the temp page, always exists (empty before the first comment)
            o.put("temp_count", n - fixed * PAGE);
            o.put("fixed_page_count", fixed);
            o.put("paged_count", fixed * PAGE);
            return o.toJSONString();
        }
        if (file.equals("del_list.json")) return "[]";
        if (file.equals("index.json")) return page(all.subList(fixed * PAGE, n), true);
        Integer k = number(file, 9);
        if (k == null || k < 1 || k > fixed) return null;
        return page(all.subList((k - 1) * PAGE, k * PAGE), false);
    }

    private String page(List<Comment> cs, boolean newestFirst) {
        JSONArray out = new JSONArray();
        for (Comment c : cs) out.add(json(c));
        if (newestFirst) Collections.reverse(out);
        return pageData(out);
    }

    static String pageData(JSONArray items) {
        JSONObject o = new JSONObject(true);
        o.put("page_data", items);
        return o.toJSONString();
    }

    /** The number of a "000000012.json" style name with the given digit count, else null. */
    static Integer number(String file, int digits) {
        if (!file.matches("\\d{" + digits + "}\\.json")) return null;
        return Integer.valueOf(file.substring(0, digits));
    }

    // ---- articles and counts ----------------------------------------------------------------

    /** The article JSON the detail screens read (NewsDetail / ZhiBoBean), or null. */
    JSONObject detail(String id) {
        JSONObject a = articleById.get(id);
        if (a == null || a.getString("itemUrl") != null) return null;
        JSONObject d = a.clone();
        d.remove("subjects");
        d.remove("deleted");
        return d;
    }

    /** The list entry of an article (TouTiaoListBean and ZhiBoBean fields). */
    static JSONObject item(JSONObject a) {
        JSONObject o = new JSONObject(true);
        for (String k : new String[]{"id", "sourceId", "listType", "title", "shortTitle", "description", "image", "images",
                "imageCount", "videoType", "videoUrl", "publishTime", "source", "subjectName"}) {
            if (a.get(k) != null) o.put(k, a.get(k));
        }
        o.put("url", a.getString("itemUrl") != null ? a.getString("itemUrl") : "news/" + a.getString("id") + ".json");
        return o;
    }

    synchronized int storyGoodCount(String storyId) {
        Set<String> s = storyLikers.get(storyId);
        Integer anon = storyAnonLikes.get(storyId);
        JSONObject a = articleById.get(storyId);
        return (s == null ? 0 : s.size()) + (anon == null ? 0 : anon) + (a == null ? 0 : a.getIntValue("goodCount"));
    }

    synchronized int collectionCount(String storyId) {
        int n = 0;
        for (LinkedHashMap<String, String> c : collections.values()) if (c.containsKey(storyId)) n++;
        return n;
    }

    /** articles/tj/<p>/<sourceId>/index.json: the counts shown under an article. */
    synchronized String counts(String sourceId) {
        JSONObject a = articleBySource.get(sourceId);
        String id = a == null ? sourceId : a.getString("id");
        JSONObject o = new JSONObject(true);
        o.put("commentCount", String.valueOf(list("story/" + sourceId + "/new").size()));
        o.put("goodCount", String.valueOf(storyGoodCount(id)));
        o.put("collectionCount", String.valueOf(collectionCount(id)));
        return o.toJSONString();
    }

    // ---- paged subject lists ------------------------------------------------------------------

    /** Newest first; the "baoliao" list holds the reviewed tip-offs. */
    synchronized List<JSONObject> subjectItems(String code) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        if (code.equals("baoliao")) {
            for (int i = tipoffs.size() - 1; i >= 0; i--) if (tipoffs.get(i).shStatus == 1) out.add(disclose(tipoffs.get(i)));
            return out;
        }
        for (JSONObject a : articles) {
            JSONArray subjects = a.getJSONArray("subjects");
            if (subjects != null && subjects.contains(code)) {
                JSONObject it = item(a);
                if (a.getBooleanValue("deleted")) it.put("deleted", true);
                out.add(it);
            }
        }
        return out;
    }

    /**
     * home/subject/story_list.json (the index's subject_story_list): for each subject code, its newest
     * live items (a page), as the other version's home list shows one story a subject from it.
     */
    synchronized String subjectStories() {
        JSONObject o = new JSONObject(true);
        for (String code : subjectCodes) {
            JSONArray items = new JSONArray();
            for (JSONObject it : subjectItems(code)) {
                if (!it.getBooleanValue("deleted") && items.size() < PAGE) items.add(clean(it));
            }
            o.put(code, items);
        }
        return o.toJSONString();
    }

    /**
     * lists/<code>/del_list.json and lists/<code>/list/{page_info.json, index.json, 0000000N.json
     * (temp pages of 10, newest first), 00000000B.json (16-item blocks by position, oldest first)}.
     * Positions count from the oldest item (1) to the newest (n); deleted items keep theirs.
     * Only full blocks are written (block B holds positions 16B-15..16B): the readers take a file
     * of fewer than 10 items as the end and drop the del_list positions 16B - i of a block read
     * newest first. The newest n % 16 items, in no block yet, are all in the temp pages (the
     * newest 30 live items). last_position is where the newest block ends, from which the readers
     * count the blocks down (ceil((last_position - 1) / 16), or ceil(last_position / 16)); while
     * there is no block it is 16, as 0 blocks or a last_position of 1 would end some lists at
     * their first page, and block 1 is then never asked for (blocks follow a full last temp page).
     */
    String listFile(String code, String file, boolean delList) {
        if (!subjectCodes.contains(code)) return null;
        List<JSONObject> all = subjectItems(code);
        int n = all.size(), blocks = n / BLOCK;
        if (delList) {
            JSONArray del = new JSONArray();
            for (int i = 0; i < n; i++) if (all.get(i).getBooleanValue("deleted")) del.add(n - i);
            return del.toJSONString();
        }
        List<JSONObject> live = new ArrayList<JSONObject>();
        for (JSONObject it : all) if (!it.getBooleanValue("deleted")) live.add(it);
        int temp = Math.min(live.size(), TEMP_PAGES * PAGE);
        if (file.equals("page_info.json")) {
            JSONObject o = new JSONObject(true);
            o.put("last_position", BLOCK * Math.max(1, blocks));
            o.put("total_count", live.size());
            o.put("count_per_page", PAGE);
            o.put("temp_count", temp);
            o.put("temp_page_count", Math.max(1, (temp + PAGE - 1) / PAGE));
            o.put("fixed_page_count", blocks);
            return o.toJSONString();
        }
        JSONArray out = new JSONArray();
        Integer pageNo = file.equals("index.json") ? Integer.valueOf(1) : number(file, 8);
        if (pageNo != null) {
            if (pageNo < 1 || (pageNo - 1) * PAGE >= Math.max(temp, 1)) return null;
            for (int i = (pageNo - 1) * PAGE; i < Math.min(temp, pageNo * PAGE); i++) out.add(clean(live.get(i)));
            return pageData(out);
        }
        Integer block = number(file, 9);
        if (block == null || block < 1 || block > blocks) return null;
        for (int pos = (block - 1) * BLOCK + 1; pos <= block * BLOCK; pos++) out.add(clean(all.get(n - pos)));
        return pageData(out);
    }

    private static JSONObject clean(JSONObject it) {
        JSONObject o = it.clone();
        o.remove("deleted");
        return o;
    }

    // ---- tip-offs -----------------------------------------------------------------------------

    Tipoff newTipoff(String userId, String nick, String content, String contact, String anonymous, String location, JSONArray attach) {
        Tipoff t = new Tipoff();
        t.id = String.valueOf(++seq);
        t.sourceId = "9" + t.id;
        t.userId = userId;
        t.nick = nick;
        t.content = content;
        t.contact = contact;
        t.anonymous = "1".equals(anonymous) ? "1" : "0";
        t.location = location == null ? "" : location;
        t.time = now();
        t.attach = attach;
        tipoffs.add(t);
        return t;
    }

    Tipoff tipoff(String id) {
        for (Tipoff t : tipoffs) if (t.id.equals(id)) return t;
        return null;
    }

    static JSONObject answer(String role, String content) {
        JSONObject a = new JSONObject(true);
        a.put("role", role);
        a.put("name", "editor".equals(role) ? "编辑" : "我");
        a.put("content", content);
        a.put("createTime", now());
        return a;
    }

    /** The entry of the latest tip-offs list (DiscloseBean). */
    JSONObject disclose(Tipoff t) {
        JSONObject o = new JSONObject(true);
        o.put("id", t.id);
        o.put("sourceId", t.sourceId);
        o.put("content", t.content);
        o.put("createTime", t.time);
        o.put("locationStr", t.location);
        o.put("anonymous", t.anonymous);
        o.put("nickname", "1".equals(t.anonymous) ? "匿名网友" : t.nick);
        o.put("goodCount", t.likers.size());
        o.put("commentCount", list("bl/" + t.sourceId + "/new").size());
        o.put("attachList", t.attach);
        return o;
    }

    /** The entry of "my tip-offs" (BaoliaoBean). */
    JSONObject mine(Tipoff t) {
        JSONObject o = disclose(t);
        o.put("contentId", t.id);
        o.put("shStatus", t.shStatus);
        int answered = 0;
        for (JSONObject a : t.answers) if ("editor".equals(a.getString("role"))) answered = 1;
        o.put("answerStatus", answered);
        return o;
    }

    // ---- uploads ------------------------------------------------------------------------------

    /** Keeps an uploaded file and returns its attachment entry (type 3 image, 5 video). */
    synchronized JSONObject upload(byte[] data, String suffix, boolean video) {
        String path = "upload/" + (++seq) + "." + (suffix == null || suffix.isEmpty() ? "bin" : suffix);
        uploads.put(path, data);
        JSONObject a = new JSONObject(true);
        a.put("type", video ? "5" : "3");
        a.put("url", path);
        a.put("fullUrl", path);
        a.put("previewUrl", path);
        a.put("thumbnailUrl", path);
        int w = 480, h = 320;
        if (!video) {
            try {
                java.awt.image.BufferedImage img = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(data));
                if (img != null) {
                    w = img.getWidth();
                    h = img.getHeight();
                }
            } catch (IOException | RuntimeException unreadable) {
                // keeps the default size
            }
        }
        a.put("width", String.valueOf(w));
        a.put("height", String.valueOf(h));
        return a;
    }

    /** Attachment entries for images already in the data folder (seed data). */
    private static JSONArray attachments(JSONArray images) {
        JSONArray out = new JSONArray();
        if (images == null) return out;
        for (Object o : images) {
            JSONObject a = new JSONObject(true);
            a.put("type", "3");
            for (String k : new String[]{"url", "fullUrl", "previewUrl", "thumbnailUrl"}) a.put(k, o);
            a.put("width", "48");
            a.put("height", "48");
            out.add(a);
        }
        return out;
    }

    // ---- searches -----------------------------------------------------------------------------

    private static final Set<String> CONTROL = new HashSet<String>(java.util.Arrays.asList(
            "text", "text_props", "sort", "rows", "rolls", "sid", "page", "scroll", "sidx", "sord", "_"));

    /** Search items of the app search: every listed article. */
    synchronized List<JSONObject> searchableArticles() {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject a : articles) {
            if (a.getBooleanValue("deleted") || a.getJSONArray("subjects") == null || a.getJSONArray("subjects").isEmpty()) continue;
            JSONObject it = item(a);
            for (String k : new String[]{"keyword", "flagWord", "className"}) if (a.get(k) != null) it.put(k, a.get(k));
            out.add(it);
        }
        return out;
    }

    /**
     * /apps/q_articles/, /apps/q_suoyin/ and apps/app_search/. A query without sid starts a
     * session (rows per page, default 10) and answers page `page` (default 1); later calls send
     * the sid with `page` (that page) or without it (the next page). Other non-empty parameters
     * filter on the field of that name ("a-b" is a numeric range); text matches the fields text_props
     * names (all, title, wym_author, keyWord or a field), "(xORy)" and "field:value" terms allowed.
     */
    synchronized String search(List<JSONObject> pool, Map<String, String> p) {
        String sid = p.get("sid");
        if (sid == null && p.get("scroll") != null && sessions.containsKey(p.get("scroll"))) sid = p.get("scroll");
        Session s = sid == null ? null : sessions.get(sid);
        int page;
        if (sid != null && s == null) {
            s = new Session();
            s.hits = new ArrayList<JSONObject>();
            s.rows = PAGE;
            page = 1;
        } else if (s == null) {
            s = new Session();
            s.hits = filter(pool, p);
            s.rows = Math.max(1, intOr(p.get("rows") != null ? p.get("rows") : p.get("rolls"), PAGE));
            sid = "s" + (++seq);
            sessions.put(sid, s);
            page = Math.max(1, intOr(p.get("page"), 1));
        } else {
            page = p.get("page") != null ? Math.max(1, intOr(p.get("page"), 1)) : s.cursor + 1;
        }
        s.cursor = page;
        JSONArray rows = new JSONArray();
        for (int i = (page - 1) * s.rows; i < Math.min(s.hits.size(), page * s.rows); i++) rows.add(s.hits.get(i));
        JSONObject result = new JSONObject(true);
        result.put("total_count", s.hits.size());
        result.put("page_data", rows);
        JSONObject condition = new JSONObject(true);
        for (Map.Entry<String, String> e : p.entrySet()) if (!CONTROL.contains(e.getKey())) condition.put(e.getKey(), e.getValue());
        JSONObject data = new JSONObject(true);
        data.put("sid", sid);
        data.put("condition", condition);
        data.put("result", result);
        JSONObject o = new JSONObject(true);
        o.put("code", "success");
        o.put("msg", "");
        o.put("data", data);
        return o.toJSONString();
    }

    static int intOr(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private List<JSONObject> filter(List<JSONObject> pool, Map<String, String> p) {
        List<String[]> terms = terms(p.get("text"));
        String props = p.get("text_props") == null ? "" : p.get("text_props");
        List<JSONObject> hits = new ArrayList<JSONObject>();
        for (JSONObject d : pool) {
            boolean ok = true;
            for (Map.Entry<String, String> e : p.entrySet()) {
                if (CONTROL.contains(e.getKey()) || e.getValue().isEmpty()) continue;
                if (!fieldMatches(d.getString(e.getKey()), e.getValue())) ok = false;
            }
            if (ok && !terms.isEmpty()) {
                boolean any = false;
                for (String[] t : terms) if (textMatches(d, t[0] == null ? props : t[0], t[1])) any = true;
                ok = any;
            }
            if (ok) hits.add(d);
        }
        final List<String[]> order = new ArrayList<String[]>();
        String sort = p.get("sort");
        if (sort != null && sort.trim().startsWith("[")) {
            try {
                for (Object o : JSON.parseArray(sort)) {
                    for (Map.Entry<String, Object> e : ((JSONObject) o).entrySet()) {
                        order.add(new String[]{e.getKey().replace(".sort", ""), String.valueOf(e.getValue())});
                    }
                }
            } catch (RuntimeException badSort) {
                // unsorted
            }
        }
        if (p.get("sidx") != null && !p.get("sidx").isEmpty()) order.add(new String[]{p.get("sidx"), p.get("sord") == null ? "asc" : p.get("sord")});
        if (!order.isEmpty()) {
            Collections.sort(hits, new Comparator<JSONObject>() {
                public int compare(JSONObject a, JSONObject b) {
                    for (String[] o : order) {
                        String x = a.getString(o[0]) == null ? "" : a.getString(o[0]);
                        String y = b.getString(o[0]) == null ? "" : b.getString(o[0]);
                        int c = x.compareTo(y);
                        if (c != 0) return "desc".equalsIgnoreCase(o[1]) ? -c : c;
                    }
                    return 0;
                }
            });
        }
        return hits;
    }

    private static boolean fieldMatches(String value, String wanted) {
        if (value == null) return false;
        if (value.equals(wanted)) return true;
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+)-(\\d+)").matcher(wanted);
        if (m.matches() && value.matches("\\d+")) {
            long v = Long.parseLong(value);
            return v >= Long.parseLong(m.group(1)) && v <= Long.parseLong(m.group(2));
        }
        return false;
    }

    /** {field or null, word} pairs of a text parameter such as "abc", (aORbORc) or (flagWord:x). */
    private static List<String[]> terms(String text) {
        List<String[]> out = new ArrayList<String[]>();
        if (text == null) return out;
        String t = text.trim();
        while (t.startsWith("(") && t.endsWith(")")) t = t.substring(1, t.length() - 1).trim();
        for (String term : t.split("OR")) {
            String field = null, word = term.trim();
            int colon = word.indexOf(':');
            if (colon > 0 && word.substring(0, colon).matches("[A-Za-z_]+")) {
                field = word.substring(0, colon);
                word = word.substring(colon + 1);
            }
            for (String w : word.replaceAll("[\"()]", " ").trim().split("[\\s,，]+")) {
                if (!w.isEmpty() && !w.equals("null")) out.add(new String[]{field, w});
            }
        }
        return out;
    }

    private static boolean textMatches(JSONObject d, String props, String word) {
        for (Map.Entry<String, Object> e : d.entrySet()) {
            if (!(e.getValue() instanceof String) || !((String) e.getValue()).contains(word)) continue;
            String k = e.getKey(), kl = k.toLowerCase();
            if (props.isEmpty() || props.equals("all")) {
                if (!kl.contains("url") && !kl.contains("image")) return true;
            } else if (props.equals("title")) {
                if (kl.equals("title") || kl.endsWith("titlename") || kl.endsWith("bookname") || kl.endsWith("_simplename")
                        || kl.equals("baike_word") || kl.equals("shorttitle")) return true;
            } else if (props.equals("wym_author") || props.equals("author")) {
                if (kl.contains("author")) return true;
            } else if (props.equalsIgnoreCase("keyword")) {
                if (kl.equals("keyword")) return true;
            } else if (k.equals(props)) {
                return true;
            }
        }
        return false;
    }

    /** /asset/home/baike_word_static.json: counts over the 百科 entries. */
    String baikeCounts() {
        int total = 0;
        Set<String> editors = new HashSet<String>();
        String newest = "";
        for (JSONObject d : docs) {
            if (!"baike".equals(d.getString("articleType"))) continue;
            total++;
            if (d.getString("editor") != null) editors.add(d.getString("editor"));
            String t = d.getString("publishTime") == null ? "" : d.getString("publishTime");
            if (t.compareTo(newest) > 0) newest = t;
        }
        int update = 0;
        String month = newest.length() >= 7 ? newest.substring(0, 7) : "";
        for (JSONObject d : docs) {
            if ("baike".equals(d.getString("articleType")) && d.getString("publishTime") != null && d.getString("publishTime").startsWith(month)) update++;
        }
        JSONObject o = new JSONObject(true);
        o.put("total", String.valueOf(total));
        o.put("update", String.valueOf(update));
        o.put("editor", String.valueOf(editors.size()));
        return o.toJSONString();
    }
}
