/*
 * Drives YJNewsDetailActivity against the test server. open starts it with the extras the list
 * screens pass, waits until the scroll view shows and SPUtils holds a non-empty value under the
 * article id, then waits for pending calls. Tests read the server's counts, comments and vote
 * status through Reader.get and compare them with the screen before and after like, collect and
 * vote. Other tests cover sharing, recommendations, the gallery cover, a deep link, the
 * phone-state listener, and falling back to cached page info. reported scans the server's
 * "collect" records for actions sent in the background; setUp and tearDown settle pending Reader
 * work and sign out around each test.
 */
package com.raltetix.news.article;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerStandard;

import com.alibaba.fastjson.JSONObject;
import com.raltetix.news.AppTestBase;
import com.raltetix.news.Accounts;
import com.raltetix.news.activity.UserLoginActivity;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.raltetix.news.wangYangMing.homenews.activity.NewsPhotoDetailActivity;
import com.raltetix.news.wangYangMing.homenews.activity.YJNewsDetailActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMWeb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Article detail: text, counts, comment preview, recommendations, like, collect, vote. */
public class NewsDetailTest extends AppTestBase {
    /**
     * Set by open or by the deep-link test; a test that destroys it itself sets it to null so
     * tearDown skips it.
     */
    private ActivityController<YJNewsDetailActivity> controller;

    @Before
    public void setUp() throws Exception {
        Reader.settle();
        Reader.signOut();
        loadConfig();
    }

    @After
    public void tearDown() throws Exception {
        Reader.settle();
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        Reader.settle();
        Reader.signOut();
    }

    /** Opens an article the way the list screens do (listType 1-4: jsonUrl, endJsonUrl, id) and waits for it. */
    private YJNewsDetailActivity open(final String id) throws Exception {
        Intent intent = new Intent(context(), YJNewsDetailActivity.class);
        // jsonUrl is the full static address and endJsonUrl the relative path; both name
        // news/<id>.json.
        intent.putExtra("jsonUrl", UrlUtil.getStaticUrl(context()) + "news/" + id + ".json");
        intent.putExtra("endJsonUrl", "news/" + id + ".json");
        intent.putExtra("id", id);
        controller = Robolectric.buildActivity(YJNewsDetailActivity.class, intent).setup();
        final YJNewsDetailActivity activity = controller.get();
        waitFor("article shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both must hold: the scroll view visible and a non-empty SPUtils value under the
                // article id, not just the layout shown.
                return activity.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE
                        && !"".equals(SPUtils.get(activity, id, ""));
            }
        });
        // Lets requests started while loading finish before tests read counts or views.
        waitForCalls();
        return activity;
    }

    private static String text(YJNewsDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static JSONObject counts(String sourceId) throws Exception {
        // The directory is the sourceId minus its last three characters: "5101" gives
        // articles/tj/5/5101/index.json.
        return Reader.get(server, "articles/tj/" + sourceId.substring(0, sourceId.length() - 3) + "/" + sourceId + "/index.json");
    }

    @Test
    public void showsTheServersArticleWithCountsCommentsAndRecommendations() throws Exception {
        final YJNewsDetailActivity activity = open("101");
        waitFor("comments and recommendations", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The comment preview and recommendations arrive after the article itself, hence a
                // second wait.
                return texts(activity.getWindow().getDecorView()).contains("最新评论")
                        && activity.findViewById(R.id.recommend_container).getVisibility() == View.VISIBLE;
            }
        });
        JSONObject counts = counts("5101");
        assertEquals("王阳明心学国际论坛在贵阳开幕", text(activity, R.id.title));
        assertEquals("来源：数字王阳明 2024-05-18 09:30:00", text(activity, R.id.source_time));
        // The screen's counts are compared as text with the server's values.
        assertEquals(counts.getString("commentCount"), text(activity, R.id.comment_count));
        assertEquals(counts.getString("goodCount"), text(activity, R.id.like_count));
        java.util.List<String> shown = texts(activity.getWindow().getDecorView());
        // the most liked comment heads the hot comments; the vote shows its items
        assertTrue(shown.toString(), shown.indexOf("心学对青年很有启发。") > shown.indexOf("热门评论"));
        assertTrue(shown.contains("1、心学讲座"));
        assertTrue(shown.contains("投票进行中"));

        // back_finish finishes the activity; the close_story report is sent in the background, so
        // it is awaited.
        activity.findViewById(R.id.back_finish).performClick();
        assertTrue(activity.isFinishing());
        waitFor("close reported", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reported("close_story", "101");
            }
        });
    }

    @Test
    public void aFullNewestPageIsPreviewedToo() throws Exception {
        // 20 comments: the newest page (index.json) is full and one fixed page lies behind it
        String token = Reader.signIn(server);
        for (int i = 1; i <= 20; i++) {
            Accounts.post(server, "mobile/api/user/save_story_comment", "token", token, "story_id", "115", "content", "志愿者感言" + i);
        }
        final YJNewsDetailActivity activity = open("115");
        waitFor("comment preview", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The preview is waited on by its newest comment, 志愿者感言20, and the count shows all
                // 20.
                return texts(activity.findViewById(R.id.recyclerview)).contains("志愿者感言20");
            }
        });
        assertEquals("20", text(activity, R.id.comment_count));
    }

    @Test
    public void aPageInfoThatIsNotJsonUsesTheCachedOneAndShowsTheComments() throws Exception {
        // page info cached on an earlier visit; the server now answers it with a page that is not JSON
        JSONObject cached = Reader.get(server, "comment/story/5/5101/new/page_info.json");
        // The server's own page info gets a timestemp field and is stored under 5101story_pageinfo
        // as the earlier visit's copy.
        cached.put("timestemp", "Sat, 18 May 2024 09:30:00 GMT");
        SPUtils.put(context(), "5101story_pageinfo", cached.toJSONString());
        // The non-JSON file is written where the server reads the page_info of story 5101 under
        // stubs/server/data/comment.
        File comments = new File("stubs/server/data/comment");
        File reply = new File(comments, "story/5/5101/new/page_info.json");
        reply.getParentFile().mkdirs();
        Files.write(reply.toPath(), "<html><body>系统维护中</body></html>".getBytes(StandardCharsets.UTF_8));
        try {
            final YJNewsDetailActivity activity = open("101");
            waitFor("comments", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return texts(activity.getWindow().getDecorView()).contains("心学对青年很有启发。");
                }
            });
        } finally {
            // Deletes the file, then each directory up to but not including stubs/server/data;
            // File.delete leaves any directory that still holds other files.
            for (File f = reply; !f.equals(comments.getParentFile()); f = f.getParentFile()) {
                f.delete();
            }
        }
    }

    @Test
    public void closingTheArticleStopsListeningForCalls() throws Exception {
        YJNewsDetailActivity activity = open("101");
        // Reads the phoneStateRegistrations field of Robolectric's TelephonyManager shadow;
        // exactly one listener is registered while the article is open.
        Map<?, ?> listening = ReflectionHelpers.getField(
                shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)), "phoneStateRegistrations");
        assertEquals(1, listening.size());
        // After destroy the map is empty; controller is nulled so tearDown does not destroy the
        // activity a second time.
        controller.pause().stop().destroy();
        controller = null;
        assertTrue(listening.isEmpty());
    }

    @Test
    public void likeAndCollectChangeTheServersCountsAndTheScreens() throws Exception {
        Reader.signIn(server);
        final YJNewsDetailActivity activity = open("103");
        // Server counts are read before clicking; each click must move both the screen and the
        // server by one.
        final int likes = counts("5103").getIntValue("goodCount");
        final int kept = counts("5103").getIntValue("collectionCount");

        activity.findViewById(R.id.like_good).performClick();
        waitFor("like shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(activity, R.id.like_count).equals(String.valueOf(likes + 1));
            }
        });
        assertEquals(likes + 1, counts("5103").getIntValue("goodCount"));

        activity.findViewById(R.id.collect).performClick();
        waitFor("collect shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(activity, R.id.collect_count).equals(String.valueOf(kept + 1));
            }
        });
        assertEquals(kept + 1, counts("5103").getIntValue("collectionCount"));

        // A second collect click undoes the first; the screen shows empty text when the count
        // returns to 0, otherwise the number.
        activity.findViewById(R.id.collect).performClick();
        waitFor("uncollect shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(activity, R.id.collect_count).equals(kept == 0 ? "" : String.valueOf(kept));
            }
        });
        assertEquals(kept, counts("5103").getIntValue("collectionCount"));
    }

    @Test
    public void aVoteIsRecordedAndItsResultShown() throws Exception {
        String token = Reader.signIn(server);
        final YJNewsDetailActivity activity = open("101");
        final ListView items = activity.findViewById(R.id.vote_listview);
        waitFor("vote items", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return items.getAdapter() != null && items.getAdapter().getCount() == 3;
            }
        });
        // The value of the second item (index 1) before voting.
        int before = Reader.get(server, "mobile/api/vote/get_status?token=" + token + "&vote_id=v101")
                .getJSONObject("data").getJSONArray("items").getJSONObject(1).getIntValue("value");
        // Selects list position 1, the same item as index 1 of the server's items.
        items.performItemClick(items.getChildAt(1), 1, 1);
        activity.findViewById(R.id.submit_vote).performClick();
        waitFor("vote done", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The submit button's text changes once the vote is done.
                return text(activity, R.id.submit_vote).equals("已参与过投票");
            }
        });
        JSONObject status = Reader.get(server, "mobile/api/vote/get_status?token=" + token + "&vote_id=v101").getJSONObject("data");
        assertEquals("1", status.getString("userStatus"));
        assertEquals(before + 1, status.getJSONArray("items").getJSONObject(1).getIntValue("value"));
        // The list shows the server's percent for that item followed by %.
        assertTrue(texts(items).toString(), texts(items).contains(status.getJSONArray("items").getJSONObject(1).getString("percent") + "%"));
    }

    @Test
    public void aSignedOutReaderIsSentToLoginToCollectOrVoteAndLikesAtMostThreeTimes() throws Exception {
        // Two likes already stored for article 101, so the next like is the third and last; a
        // fourth is refused with a toast, and the server count stays put.
        SPUtils.put(context(), "good_like101", 2);
        final YJNewsDetailActivity activity = open("101");
        activity.findViewById(R.id.collect).performClick();
        assertEquals(UserLoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // The vote list must be loaded before submit_vote can act, even when signed out.
        waitFor("vote shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ListView) activity.findViewById(R.id.vote_listview)).getAdapter() != null;
            }
        });
        activity.findViewById(R.id.submit_vote).performClick();
        assertEquals(UserLoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        final int likes = counts("5101").getIntValue("goodCount");
        activity.findViewById(R.id.like_good).performClick();
        waitFor("third like", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(activity, R.id.like_count).equals(String.valueOf(likes + 1));
            }
        });
        assertEquals(likes + 1, counts("5101").getIntValue("goodCount"));
        activity.findViewById(R.id.like_good).performClick();
        // Idling lets the refusal toast appear before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已经多次点过赞了", ShadowToast.getTextOfLatestToast());
        assertEquals(likes + 1, counts("5101").getIntValue("goodCount"));
    }

    @Test
    public void sharingPassesTheArticleLinkAndReportsTheShare() throws Exception {
        YJNewsDetailActivity activity = open("101");
        activity.findViewById(R.id.share_news).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.share_wx).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The last shared media is a UMWeb pointing at share_show with source_type news_detail and
        // the article id, titled with the article's title.
        UMWeb shared = (UMWeb) ShareAction.getLastShared();
        assertEquals(server.getBaseUrl() + "mobile/view/share_show?source_type=news_detail&source_id=101", shared.toUrl());
        assertEquals("王阳明心学国际论坛在贵阳开幕", shared.getTitle());
        waitFor("share reported", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reported("share", "101");
            }
        });
    }

    @Test
    public void aManualRecommendationOpensItsArticle() throws Exception {
        final YJNewsDetailActivity activity = open("102");
        final RecyclerView list = activity.findViewById(R.id.recyclerview_recommend);
        // Waits for exactly two recommendation rows.
        waitFor("recommendations", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() == 2;
            }
        });
        assertTrue(texts(list).contains("《王阳明全集》新校本出版"));
        // The first row opens article 110 with the same extras open uses, and the open is reported
        // in the background.
        list.getChildAt(0).performClick();
        Intent next = nextStarted(activity);
        assertEquals(YJNewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("news/110.json", next.getStringExtra("endJsonUrl"));
        assertEquals("110", next.getStringExtra("id"));
        waitFor("open reported", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reported("open_story", "110");
            }
        });
    }

    @Test
    public void theGalleryCoverOpensTheArticlesImages() throws Exception {
        YJNewsDetailActivity activity = open("109");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_list_layout).getVisibility());
        // The gallery layout shows the image count; the cover passes the res static address of
        // news/109.json as imgs.
        assertEquals("2图", text(activity, R.id.image_count));
        activity.findViewById(R.id.image_cover).performClick();
        Intent next = nextStarted(activity);
        assertEquals(NewsPhotoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(UrlUtil.getResStaticUrl(context()) + "news/109.json", next.getStringExtra("imgs"));
    }

    @Test
    public void aDeepLinkOpensTheArticleWithItsVideo() throws Exception {
        // The deep link carries newsId and jsonUrl in its query instead of extras, so the wait is
        // on the title rather than on open's conditions.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("wangyangming://news/detail?newsId=110&jsonUrl=news/110.json"));
        intent.setClass(context(), YJNewsDetailActivity.class);
        controller = Robolectric.buildActivity(YJNewsDetailActivity.class, intent).setup();
        final YJNewsDetailActivity activity = controller.get();
        waitFor("article", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(activity, R.id.title).equals("《王阳明全集》新校本出版");
            }
        });
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_screen).getVisibility());
        JZVideoPlayerStandard player = activity.findViewById(R.id.jz_video);
        assertEquals(server.getBaseUrl() + "media/quanji.mp4", player.getCurrentUrl());
    }

    /**
     * Returns true on the first "collect" record whose action and data_id both match.
     */
    static boolean reported(String action, String id) {
        for (Object o : server.records("collect")) {
            JSONObject r = (JSONObject) o;
            if (action.equals(r.getString("action")) && id.equals(r.getString("data_id"))) {
                return true;
            }
        }
        return false;
    }
}
