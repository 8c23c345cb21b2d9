// Stands in for the app's backend (local replacement, not part of the app): the mobile/api,
// user_center and pay calls, answered in the {code,msg,data} envelope from the state in Store.
// The SMS and e-mail gateways are not rebuilt: verify codes are kept for the run to read.
// Billing: orders and pay parameters are served, but an order is never paid.
package com.raltetix.newsserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * handle locks the shared Store for the whole call and routes the path, trying the order getByCode
 * prefix before the exact matches. It returns null for a path it does not know. Helpers such as
 * need, me, maybeMe, checkCode and base64Files end a call by throwing Fail with a finished reply
 * body, which handle returns in place of the route's result. A token resolves through
 * Store.userOf: BAD_TOKEN answers access_denied, and an empty id means no caller. me therefore
 * demands a login, while maybeMe lets anonymous likes and status queries through. reply builds an
 * ordered JSON object and leaves out the data key when data is null.
 */
final class Api {
    /** Ends a call early with the reply body it carries. */
    private static final class Fail extends RuntimeException {
        final String body;

        Fail(String body) {
            super(null, null, false, false);
            this.body = body;
        }
    }

    private final Store st;
    private final NewsServer server;
    private final Random random = new Random();

    Api(Store st, NewsServer server) {
        this.st = st;
        this.server = server;
    }

    /** The reply body for an API path, or null when the path is not an API call. */
    String handle(Req r) {
        synchronized (st) {
            try {
                return route(r.path, r);
            } catch (Fail f) {
                return f.body;
            }
        }
    }

    static String ok(Object data) {
        return reply("success", "成功", data);
    }

    static String fail(String msg) {
        return reply("error", msg, null);
    }

    static String denied() {
        return reply("access_denied", "令牌不正确", null);
    }

    static String reply(String code, String msg, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("msg", msg);
        if (data != null) o.put("data", data);
        return o.toJSONString();
    }

    /** The caller's user; a missing token fails with a message, an unknown one with access_denied. */
    private JSONObject me(Req r) {
        JSONObject u = maybeMe(r);
        if (u == null) throw new Fail(fail("请先登录"));
        return u;
    }

    private JSONObject maybeMe(Req r) {
        String id = st.userOf(r.get("token"));
        if (id.equals(Store.BAD_TOKEN)) throw new Fail(denied());
        return id.isEmpty() ? null : st.users.get(id);
    }

    private static String need(Req r, String key, String msg) {
        String v = r.get(key);
        if (v == null || v.trim().isEmpty()) throw new Fail(fail(msg));
        return v.trim();
    }

    private String route(String p, Req r) {
        if (p.startsWith("mobile/api/order/getByCode/")) return order(p.substring("mobile/api/order/getByCode/".length()), false);
        switch (p) {
            // ---- guest
            case "mobile/api/guest/check_usercode_register":
                return st.findUser(need(r, "mobile", "请输入手机号")) == null ? ok(null) : fail("该手机号已注册");
            case "user_center/guest/check_useremail_register":
                return st.findUser(need(r, "email", "请输入邮箱")) == null ? ok(null) : fail("该邮箱已注册");
            case "mobile/api/guest/send_valification_code": {
                String mobile = need(r, "mobile", "请输入手机号");
                if (!mobile.matches("1\\d{10}")) return fail("手机号格式不正确");
                return sendCode(mobile);
            }
            case "user_center/guest/send_email_valid_code": {
                String email = need(r, "email", "请输入邮箱");
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail("邮箱格式不正确");
                return sendCode(email);
            }
            case "mobile/api/guest/check_valification_code":
                checkCode(need(r, "mobile", "请输入手机号"), r.get("valification_code"), false);
                return ok(null);
            case "mobile/api/guest/register":
            case "user_center/guest/register":
                return register(r, p.startsWith("user_center"));
            case "mobile/api/guest/login": {
                JSONObject u = st.findUser(need(r, "code", "请输入账号"));
                if (u == null || !u.getString("password").equals(r.get("password"))) return fail("账号或密码错误");
                return ok(login(u));
            }
            case "mobile/api/guest/third_login":
                return thirdLogin(r);
            case "mobile/api/loginAndBindCount": {
                JSONObject u = st.findUser(need(r, "code", "请输入账号"));
                if (u == null || !u.getString("password").equals(r.get("password"))) return fail("账号或密码错误");
                bind(u, need(r, "bindType", "缺少绑定类型"), need(r, "bindValue", "缺少绑定账号"));
                return ok(login(u));
            }
            case "mobile/api/guest/reset_psw": {
                String mobile = need(r, "code", "请输入手机号");
                JSONObject u = st.findUser(mobile);
                if (u == null) return fail("该手机号未注册");
                String psw = need(r, "password", "请输入新密码");
                checkCode(mobile, r.get("valification_code"), true);
                u.put("password", psw);
                return ok(null);
            }
            case "mobile/api/guest/logout":
                st.tokens.remove(r.getOrEmpty("token"));
                return ok(null);
            case "mobile/api/guest/get_qcode_info":
                return qrInfo(r);
            case "mobile/api/scan_login":
                return scanLogin(r);
            // ---- user profile
            case "mobile/api/user/modify_info": {
                JSONObject u = me(r);
                u.put("name", need(r, "user_nick", "请输入昵称"));
                return ok(st.userInfo(u));
            }
            case "mobile/api/user/modify_mobile":
                return modifyMobile(r);
            case "mobile/api/user/modify_psw": {
                JSONObject u = me(r);
                if (!u.getString("password").equals(r.get("old_password"))) return fail("原密码错误");
                u.put("password", need(r, "new_password", "请输入新密码"));
                return ok(null);
            }
            case "mobile/api/user/destroy": {
                JSONObject u = me(r);
                String id = u.getString("userId");
                st.users.remove(id);
                st.tokens.values().removeAll(Collections.singleton(id));
                st.collections.remove(id);
                st.subscriptions.remove(id);
                return ok(null);
            }
            // ---- collections, likes, votes
            case "mobile/api/user/get_collection_list":
                return collectionList(r);
            case "mobile/api/user/collection_story": {
                String story = need(r, "story_id", "缺少稿件");
                collected(me(r)).put(story, r.get("data_type") == null ? "1" : r.get("data_type"));
                return ok(null);
            }
            case "mobile/api/user/cancel_collection_story":
                collected(me(r)).remove(need(r, "story_id", "缺少稿件"));
                return ok(null);
            case "mobile/api/user/cancel_collection": {
                LinkedHashMap<String, String> c = collected(me(r));
                for (String id : need(r, "ids", "请选择要取消的收藏").split(",")) c.remove(id.trim());
                return ok(null);
            }
            case "mobile/api/user/check_story_collected": {
                LinkedHashMap<String, String> c = collected(me(r));
                JSONArray ids = new JSONArray();
                for (String id : r.getOrEmpty("story_idstr").split(",")) if (!id.isEmpty() && c.containsKey(id)) ids.add(id);
                return ok(ids);
            }
            case "mobile/api/user/good_story":
            case "mobile/api/user/cancel_good_story":
                return goodStory(r, p.endsWith("/good_story"));
            case "mobile/api/story/get_status":
                return storyStatus(r);
            case "mobile/api/user/comment_good":
                return commentGood(r);
            case "mobile/api/comment/get_good_info":
                return commentGoodInfo(r);
            case "mobile/api/user/good_bl": {
                JSONObject u = me(r);
                Store.Tipoff t = st.tipoff(need(r, "bl_id", "缺少爆料"));
                if (t == null) return fail("爆料不存在");
                if (!t.likers.add(u.getString("userId"))) return fail("已经点过赞了");
                return ok(null);
            }
            case "mobile/api/get_bl_good_info":
                return blGoodInfo(r);
            case "mobile/api/user/save_vote":
                return saveVote(r);
            case "mobile/api/vote/get_status":
                return voteStatus(r);
            // ---- comments
            case "mobile/api/user/save_story_comment": {
                JSONObject a = st.articleById.get(r.getOrEmpty("story_id"));
                if (a == null) return fail("稿件不存在");
                return comment(r, "story/" + a.getString("sourceId") + "/new", null);
            }
            case "mobile/api/user/save_video_comment":
            case "mobile/api/user/save_zhibo_comment": {
                JSONObject a = st.articleById.get(r.get("video_id") != null ? r.getOrEmpty("video_id") : r.getOrEmpty("zhibo_id"));
                if (a == null) return fail("视频不存在");
                if ("2".equals(a.getString("videoType")) && p.endsWith("save_video_comment")) {
                    return comment(r, "video/" + a.getString("sourceId") + "/new", null);
                }
                return comment(r, "zhibo/" + a.getString("sourceId") + "/chat", a.getString("id"));
            }
            case "mobile/api/user/save_bl_comment": {
                Store.Tipoff t = st.tipoff(r.getOrEmpty("bl_id"));
                if (t == null) return fail("爆料不存在");
                return comment(r, "bl/" + t.sourceId + "/new", null);
            }
            // ---- subscriptions, feedback, questions
            case "mobile/api/user/subscribe": {
                JSONObject u = me(r);
                String code = need(r, "subject_code", "缺少订阅栏目");
                if ("2".equals(r.get("status"))) subscribed(u).remove(code);
                else subscribed(u).add(code);
                return ok("1");
            }
            case "mobile/api/subject/query_subscribe":
                return ok(new JSONArray(new ArrayList<Object>(subscribed(me(r)))));
            case "mobile/api/user/feedback":
                return feedback(r);
            case "mobile/api/user/commitQuestion": {
                JSONObject u = me(r);
                JSONObject q = new JSONObject(true);
                q.put("userId", u.getString("userId"));
                q.put("content", need(r, "content", "请输入问题内容"));
                st.record("question", q);
                return ok(null);
            }
            // ---- tip-offs
            case "mobile/api/bl/save_bl":
                return saveTipoff(r);
            case "mobile/api/bl/query_my_bl_list":
                return myTipoffs(r);
            case "mobile/api/bl/save_answer": {
                JSONObject u = me(r);
                Store.Tipoff t = st.tipoff(r.getOrEmpty("bl_id"));
                if (t == null || !u.getString("userId").equals(t.userId)) return fail("爆料不存在");
                t.answers.add(Store.answer("user", need(r, "content", "请输入回复内容")));
                return ok(null);
            }
            case "mobile/api/bl/query_bl_answer": {
                JSONObject u = me(r);
                Store.Tipoff t = st.tipoff(r.getOrEmpty("bl_id"));
                if (t == null || !u.getString("userId").equals(t.userId)) return fail("爆料不存在");
                return ok(new JSONArray(new ArrayList<Object>(t.answers)));
            }
            // ---- reports, live status, pay
            case "mobile/api/collect/submit":
            case "mobile/api/collect/register": {
                st.record(p.endsWith("submit") ? "collect" : "register", new JSONObject(new LinkedHashMap<String, Object>(r.params)));
                return ok(null);
            }
            case "mobile/api/zb/get_zb_status": {
                JSONObject data = new JSONObject(true);
                for (String id : r.getOrEmpty("idstr").split(",")) {
                    if (!st.liveStatus.containsKey(id)) continue;
                    JSONObject s = new JSONObject();
                    s.put("status", st.liveStatus.get(id));
                    data.put(id, s);
                }
                return ok(data);
            }
            case "pay/app/get_wx_pay_param":
                return order(r.getOrEmpty("orderCode"), false);
            case "pay/alipayApp":
                return order(r.getOrEmpty("code"), true);
            default:
                return null;
        }
    }

    // ---- accounts -----------------------------------------------------------------------------

    private String sendCode(String account) {
        String code = String.format("%06d", random.nextInt(1000000));
        st.verifyCodes.put(account, code);
        return reply("success", "验证码已发送", null);
    }

    private void checkCode(String account, String code, boolean consume) {
        String kept = st.verifyCodes.get(account);
        if (kept == null || !kept.equals(code == null ? "" : code.trim())) throw new Fail(fail("验证码错误"));
        if (consume) st.verifyCodes.remove(account);
    }

    private String register(Req r, boolean email) {
        String account = need(r, "code", email ? "请输入邮箱" : "请输入手机号");
        String psw = need(r, "password", "请输入密码");
        if (st.findUser(account) != null) return fail(email ? "该邮箱已注册" : "该手机号已注册");
        checkCode(account, r.get("valification_code"), true);
        String name = r.getOrEmpty("name").trim();
        JSONObject u = newUser(name.isEmpty() ? (email ? account : maskMobile(account)) : name, "");
        u.put("code", account);
        u.put(email ? "email" : "mobile", account);
        u.put("password", psw);
        return ok(login(u));
    }

    private static String maskMobile(String m) {
        return m.length() == 11 ? m.substring(0, 3) + "****" + m.substring(7) : m;
    }

    private JSONObject newUser(String name, String img) {
        JSONObject u = new JSONObject(true);
        String id = String.valueOf(++st.seq);
        u.put("userId", id);
        u.put("code", "");
        u.put("mobile", "");
        u.put("email", "");
        u.put("password", "");
        u.put("name", name);
        u.put("imgUrl", img == null ? "" : img);
        u.put("readQuanwen", "1");
        u.put("binds", new JSONObject());
        st.users.put(id, u);
        return u;
    }

    private JSONObject login(JSONObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        st.tokens.put(token, u.getString("userId"));
        JSONObject data = new JSONObject(true);
        data.put("token", token);
        data.put("userinfo", st.userInfo(u));
        return data;
    }

    private static void bind(JSONObject u, String type, String value) {
        if (u.getJSONObject("binds") == null) u.put("binds", new JSONObject());
        u.getJSONObject("binds").put(type, value);
    }

    private String thirdLogin(Req r) {
        String type = need(r, "bindType", "缺少绑定类型"), value = need(r, "bindValue", "缺少绑定账号");
        for (JSONObject u : st.users.values()) {
            JSONObject binds = u.getJSONObject("binds");
            if (binds != null && value.equals(binds.getString(type))) return ok(login(u));
        }
        if ("1".equals(r.get("noRegister"))) return fail("CODE_IS_NOT_BIND");
        JSONObject u = newUser(r.get("nick") == null ? "网友" : r.get("nick"), r.get("img"));
        bind(u, type, value);
        return ok(login(u));
    }

    private String modifyMobile(Req r) {
        JSONObject u = me(r);
        String old = r.getOrEmpty("old_mobile").trim(), now = need(r, "new_mobile", "请输入新手机号");
        if (!old.isEmpty() && !old.equals(u.getString("mobile"))) return fail("原手机号不正确");
        JSONObject other = st.findUser(now);
        if (other != null && other != u) return fail("该手机号已被绑定");
        checkCode(now, r.get("valification_code"), true);
        String formerMobile = u.getString("mobile");
        if (u.getString("code").isEmpty() || u.getString("code").equals(formerMobile)) u.put("code", now);
        u.put("mobile", now);
        return ok(st.userInfo(u));
    }

    // ---- QR login -----------------------------------------------------------------------------

    private String qrInfo(Req r) {
        JSONObject s = st.qrSessions.get(r.getOrEmpty("key"));
        if (s == null) return fail("二维码不存在");
        if (Store.now().compareTo(s.getString("expireTime")) > 0) {
            s.put("scanStatus", "3");
            return fail("二维码已过期");
        }
        if ("0".equals(s.getString("scanStatus"))) {
            s.put("scanStatus", "1");
            s.put("scanTime", Store.now());
        }
        return ok(s.clone());
    }

    private String scanLogin(Req r) {
        JSONObject u = me(r);
        JSONObject s = st.qrSessions.get(r.getOrEmpty("key"));
        if (s == null) return fail("二维码不存在");
        if (Store.now().compareTo(s.getString("expireTime")) > 0) return fail("二维码已过期");
        if ("2".equals(s.getString("scanStatus"))) return fail("二维码已使用");
        s.put("scanStatus", "2");
        s.put("userId", u.getString("userId"));
        if (s.getString("scanTime").isEmpty()) s.put("scanTime", Store.now());
        return ok(null);
    }

    // ---- collections, likes, votes --------------------------------------------------------------

    private LinkedHashMap<String, String> collected(JSONObject u) {
        LinkedHashMap<String, String> c = st.collections.get(u.getString("userId"));
        if (c == null) st.collections.put(u.getString("userId"), c = new LinkedHashMap<String, String>());
        return c;
    }

    private LinkedHashSet<String> subscribed(JSONObject u) {
        LinkedHashSet<String> s = st.subscriptions.get(u.getString("userId"));
        if (s == null) st.subscriptions.put(u.getString("userId"), s = new LinkedHashSet<String>());
        return s;
    }

    private String collectionList(Req r) {
        List<String> ids = new ArrayList<String>(collected(me(r)).keySet());
        Collections.reverse(ids);
        JSONArray items = new JSONArray();
        for (String id : ids) if (st.articleById.containsKey(id)) items.add(Store.item(st.articleById.get(id)));
        int page = Math.max(1, Store.intOr(r.get("page"), 1));
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * Store.PAGE; i < Math.min(items.size(), page * Store.PAGE); i++) out.add(items.get(i));
        JSONObject data = new JSONObject();
        data.put("data", out);
        return ok(data);
    }

    private String goodStory(Req r, boolean add) {
        JSONObject u = maybeMe(r);
        String story = need(r, "story_id", "缺少稿件");
        if (u == null) {
            Integer n = st.storyAnonLikes.get(story);
            n = n == null ? 0 : n;
            st.storyAnonLikes.put(story, add ? n + 1 : Math.max(0, n - 1));
        } else {
            Set<String> likers = st.storyLikers.get(story);
            if (likers == null) st.storyLikers.put(story, likers = new HashSet<String>());
            if (add) likers.add(u.getString("userId"));
            else likers.remove(u.getString("userId"));
        }
        JSONObject data = new JSONObject();
        data.put("goodCount", String.valueOf(st.storyGoodCount(story)));
        return ok(data);
    }

    private String storyStatus(Req r) {
        JSONObject u = maybeMe(r);
        String story = r.getOrEmpty("story_id");
        Set<String> likers = st.storyLikers.get(story);
        boolean liked = u != null && likers != null && likers.contains(u.getString("userId"));
        boolean kept = u != null && collected(u).containsKey(story);
        JSONObject a = st.articleById.get(story);
        JSONObject data = new JSONObject(true);
        data.put("goodStatus", liked ? "1" : "0");
        data.put("collectionStatus", kept ? "1" : "0");
        data.put("goodCount", String.valueOf(st.storyGoodCount(story)));
        data.put("collectionCount", String.valueOf(st.collectionCount(story)));
        data.put("commentCount", a == null ? "0" : String.valueOf(st.list("story/" + a.getString("sourceId") + "/new").size()));
        return ok(data);
    }

    private String commentGood(Req r) {
        JSONObject u = maybeMe(r);
        Store.Comment c = st.commentById.get(r.getOrEmpty("comment_id"));
        if (c == null) return fail("评论不存在");
        if (u == null) c.anonLikes++;
        else if (!c.likers.add(u.getString("userId"))) return fail("已经点过赞了");
        JSONObject data = new JSONObject();
        data.put("goodCount", Store.goodCount(c));
        return ok(data);
    }

    private String commentGoodInfo(Req r) {
        JSONObject u = maybeMe(r);
        JSONObject data = new JSONObject(true);
        for (String id : r.getOrEmpty("comment_id").split(",")) {
            Store.Comment c = st.commentById.get(id);
            if (c == null) continue;
            JSONObject s = new JSONObject(true);
            s.put("goodCount", Store.goodCount(c));
            s.put("goodStatus", u != null && c.likers.contains(u.getString("userId")) ? 1 : 0);
            data.put(id, s);
        }
        return ok(data);
    }

    private String blGoodInfo(Req r) {
        JSONObject u = maybeMe(r);
        JSONObject data = new JSONObject(true);
        for (String id : r.getOrEmpty("bl_id").split(",")) {
            Store.Tipoff t = st.tipoff(id);
            if (t == null) continue;
            JSONObject s = new JSONObject(true);
            s.put("goodStatus", u != null && t.likers.contains(u.getString("userId")) ? "1" : "0");
            s.put("goodCount", t.likers.size());
            data.put(id, s);
        }
        return ok(data);
    }

    private JSONObject vote(String voteId) {
        for (JSONObject a : st.articles) {
            JSONObject v = a.getJSONObject("vote");
            if (v != null && voteId.equals(v.getString("id"))) return v;
        }
        return null;
    }

    private static String voteState(JSONObject v) {
        String now = Store.now();
        if (v.getString("startTime") != null && now.compareTo(v.getString("startTime")) < 0) return "0";
        if (v.getString("endTime") != null && !v.getString("endTime").isEmpty() && now.compareTo(v.getString("endTime")) > 0) return "2";
        return "1";
    }

    private Map<String, Integer> counts(String voteId) {
        Map<String, Integer> c = st.voteCounts.get(voteId);
        if (c == null) st.voteCounts.put(voteId, c = new LinkedHashMap<String, Integer>());
        return c;
    }

    private String saveVote(Req r) {
        JSONObject u = me(r);
        String voteId = r.getOrEmpty("vote_id");
        JSONObject v = vote(voteId);
        if (v == null) return fail("投票不存在");
        if (!"1".equals(voteState(v))) return fail("投票未在进行中");
        Set<String> done = st.voters.get(voteId);
        if (done == null) st.voters.put(voteId, done = new HashSet<String>());
        if (done.contains(u.getString("userId"))) return fail("已参与过投票");
        Set<String> valid = new HashSet<String>();
        for (Object o : v.getJSONArray("items")) valid.add(((JSONObject) o).getString("id"));
        List<String> chosen = new ArrayList<String>();
        for (String id : r.getOrEmpty("item_id_str").split(",")) {
            if (id.trim().isEmpty()) continue;
            if (!valid.contains(id.trim())) return fail("投票选项不存在");
            if (!chosen.contains(id.trim())) chosen.add(id.trim());
        }
        if (chosen.isEmpty()) return fail("请选择投票选项");
        if ("0".equals(v.getString("mode")) && chosen.size() > 1) return fail("只能选择一项");
        Map<String, Integer> c = counts(voteId);
        for (String id : chosen) c.put(id, (c.containsKey(id) ? c.get(id) : 0) + 1);
        done.add(u.getString("userId"));
        return ok(null);
    }

    private String voteStatus(Req r) {
        JSONObject u = maybeMe(r);
        String voteId = r.getOrEmpty("vote_id");
        JSONObject v = vote(voteId);
        if (v == null) return fail("投票不存在");
        Map<String, Integer> c = counts(voteId);
        int total = 0;
        for (Integer n : c.values()) total += n;
        JSONArray items = new JSONArray();
        for (Object o : v.getJSONArray("items")) {
            JSONObject it = (JSONObject) o;
            int n = c.containsKey(it.getString("id")) ? c.get(it.getString("id")) : 0;
            JSONObject out = new JSONObject(true);
            out.put("id", it.getString("id"));
            out.put("name", it.getString("name"));
            out.put("value", String.valueOf(n));
            out.put("percent", total == 0 ? "0" : String.valueOf(Math.round(n * 1000.0 / total) / 10.0));
            items.add(out);
        }
        String state = voteState(v);
        Set<String> done = st.voters.get(voteId);
        JSONObject data = new JSONObject(true);
        data.put("voteStatus", state);
        data.put("voteStatusDesc", "0".equals(state) ? "投票未开始" : "1".equals(state) ? "投票进行中" : "投票已结束");
        data.put("userStatus", u != null && done != null && done.contains(u.getString("userId")) ? "1" : "0");
        data.put("total", String.valueOf(total));
        data.put("items", items);
        return ok(data);
    }

    // ---- comments, feedback, tip-offs -----------------------------------------------------------

    /** Publishes a comment at once; live chat comments also reach the room over socket.io. */
    private String comment(Req r, String stream, String liveRoom) {
        JSONObject u = me(r);
        String content = need(r, "content", "请输入评论内容");
        String replyTo = r.getOrEmpty("comment_id").trim();
        Store.Comment reply = replyTo.isEmpty() ? null : st.commentById.get(replyTo);
        if (!replyTo.isEmpty() && reply == null) return fail("评论不存在");
        Store.Comment c = st.addComment(stream, u.getString("userId"), u.getString("name"), u.getString("imgUrl"), content, reply, base64Files(r.get("file")));
        if (liveRoom != null) {
            Map<String, Object> event = new LinkedHashMap<String, Object>();
            event.put("commentType", "chat");
            event.put("id", String.valueOf(c.id));
            server.emit(liveRoom, "comment", event);
        }
        return ok(st.json(c));
    }

    /** Files sent as the JSON text [{"ori_name","suffix","base64"}]. */
    private JSONArray base64Files(String json) {
        JSONArray out = new JSONArray();
        if (json == null || json.trim().isEmpty()) return out;
        try {
            for (Object o : JSON.parseArray(json)) {
                JSONObject f = (JSONObject) o;
                String b64 = f.getString("base64");
                if (b64 == null) continue;
                if (b64.contains(",")) b64 = b64.substring(b64.indexOf(',') + 1);
                out.add(st.upload(Base64.getMimeDecoder().decode(b64), f.getString("suffix"), false));
            }
        } catch (RuntimeException bad) {
            throw new Fail(fail("文件格式不正确"));
        }
        return out;
    }

    private String feedback(Req r) {
        JSONObject u = me(r);
        JSONObject f = new JSONObject(true);
        f.put("userId", u.getString("userId"));
        f.put("content", need(r, "content", "请输入反馈内容"));
        for (String k : new String[]{"contact", "os_type", "app_version", "os", "device_type"}) f.put(k, r.getOrEmpty(k));
        JSONArray files = base64Files(r.get("file"));
        for (Req.Part p : r.files) files.add(st.upload(p.data, suffix(p.fileName, "png"), false));
        f.put("files", files);
        st.record("feedback", f);
        return ok(null);
    }

    private static String suffix(String name, String def) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 ? def : name.substring(dot + 1).toLowerCase();
    }

    private String saveTipoff(Req r) {
        JSONObject u = me(r);
        String content = r.getOrEmpty("content").trim();
        if (content.isEmpty() && r.files.isEmpty()) return fail("请输入爆料内容");
        JSONArray attach = new JSONArray();
        for (Req.Part p : r.files) {
            String ext = suffix(p.fileName, "jpg");
            boolean video = (p.type != null && p.type.startsWith("video")) || ext.matches("mp4|mpeg|mpg|3gp|mov");
            attach.add(st.upload(p.data, ext, video));
        }
        Store.Tipoff t = st.newTipoff(u.getString("userId"), u.getString("name"), content, r.getOrEmpty("contact"), r.get("anonymous"), r.getOrEmpty("location_str"), attach);
        JSONObject data = new JSONObject();
        data.put("id", t.id);
        return ok(data);
    }

    /** Read by the app as a plain body: {code, data:{data:[...]}}, newest first, 10 a page. */
    private String myTipoffs(Req r) {
        String id = st.userOf(r.get("token"));
        if (id.equals(Store.BAD_TOKEN) || id.isEmpty()) return denied();
        List<Store.Tipoff> mine = new ArrayList<Store.Tipoff>();
        for (Store.Tipoff t : st.tipoffs) if (id.equals(t.userId)) mine.add(0, t);
        int page = Math.max(1, Store.intOr(r.get("page"), 1));
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * Store.PAGE; i < Math.min(mine.size(), page * Store.PAGE); i++) out.add(st.mine(mine.get(i)));
        JSONObject data = new JSONObject();
        data.put("data", out);
        return ok(data);
    }

    // ---- orders (billing: never paid) -----------------------------------------------------------

    private String order(String code, boolean alipay) {
        JSONObject o = st.orders.get(code);
        if (o == null) return fail("订单不存在");
        if (alipay) {
            return ok("app_id=local&method=alipay.trade.app.pay&out_trade_no=" + code + "&total_amount=" + o.getString("amount")
                    + "&subject=" + o.getString("title") + "&sign=" + md5(code + o.getString("amount")));
        }
        JSONObject pay = new JSONObject(true);
        pay.putAll(o);
        pay.put("appid", "wxlocalstandin");
        pay.put("partnerid", "1000000001");
        pay.put("prepayid", "wx" + md5(code).substring(0, 24));
        pay.put("noncestr", md5(code + System.nanoTime()).substring(0, 16));
        pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        pay.put("sign", md5(pay.getString("prepayid") + pay.getString("noncestr") + pay.getString("timestamp")).toUpperCase());
        return ok(pay);
    }

    static String md5(String s) {
        try {
            StringBuilder out = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) out.append(String.format("%02x", b));
            return out.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
