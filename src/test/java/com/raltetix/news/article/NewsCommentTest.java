/*
 * Drives NewsCommentActivity against the test server. open builds it with a story's id and
 * sourceId and waits until the loading view hides. shown lays the list out tall enough to bind its
 * rows and returns their texts, and rowOf picks a comment row by its publish_content text. The
 * tests cover hot-then-newest order, loading an older page, writing, replying and liking, the
 * two-character minimum, sending a signed-out reader to login, and RecycleCommentNewsActivity3
 * listing the same comments. setUp and tearDown settle pending Reader work and sign out, so no
 * login or late answer carries over between tests.
 */
package com.raltetix.news.article;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raltetix.news.AppTestBase;
import com.raltetix.news.Accounts;
import com.raltetix.news.activity.UserLoginActivity;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.homenews.activity.NewsCommentActivity;
import com.raltetix.news.wangYangMing.homenews.activity.RecycleCommentNewsActivity3;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Story comments: hot then newest, paging, writing a comment through CommentDialog. */
public class NewsCommentTest extends AppTestBase {
    /**
     * Set by open and destroyed in tearDown; stays null in tests that never call open.
     */
    private ActivityController<NewsCommentActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Settling first lets answers still pending from an earlier test land before the login is
        // cleared.
        Reader.settle();
        Reader.signOut();
        loadConfig();
    }

    @After
    public void tearDown() throws Exception {
        Reader.settle();
        if (controller != null) {
            // Takes the activity through pause, stop and destroy, so its teardown work runs before
            // the final settle and sign-out.
            controller.pause().stop().destroy();
        }
        Reader.settle();
        Reader.signOut();
    }

    /** Opens the comments the way the article screens do: id and sourceId. */
    private NewsCommentActivity open(String id, String sourceId) throws Exception {
        Intent intent = new Intent(context(), NewsCommentActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("sourceId", sourceId);
        // setup() creates, starts and resumes the activity, so its first load is already under way
        // when the wait begins.
        controller = Robolectric.buildActivity(NewsCommentActivity.class, intent).setup();
        final NewsCommentActivity activity = controller.get();
        waitFor("comments", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The loading view leaving the visible state marks that the first load has ended.
                return activity.findViewById(R.id.loading).getVisibility() != android.view.View.VISIBLE;
            }
        });
        return activity;
    }

    private static List<String> shown(NewsCommentActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Without a measure and layout the RecyclerView has no child views and texts would find
        // nothing; 480x20000 leaves room to bind every row.
        list.measure(0, 0);
        list.layout(0, 0, 480, 20000);
        return texts(list);
    }

    @Test
    public void listsTheHotThenTheNewestComments() throws Exception {
        NewsCommentActivity activity = open("101", "5101");
        List<String> rows = shown(activity);
        // hot: most liked first; newest: newest first, down to the oldest of the story
        assertEquals("热门评论", rows.get(0));
        assertEquals("书院学子", rows.get(1));
        // The 最新评论 heading precedes the newest rows, and 龙场悟道 coming before 知行合一 shows the newest
        // comes first.
        assertTrue(rows.toString(), rows.indexOf("最新评论") < rows.indexOf("龙场悟道的故事百听不厌。"));
        assertTrue(rows.toString(), rows.indexOf("龙场悟道的故事百听不厌。") < rows.indexOf("知行合一，贵在坚持。"));
    }

    @Test
    public void loadingMoreBringsTheOlderPage() throws Exception {
        // The token lets the posts below be stored as this reader's comments.
        String token = Reader.signIn(server);
        // 25 comments: the newest 5 in index.json, then fixed pages of 10 (000000002.json, 000000001.json)
        for (int i = 1; i <= 25; i++) {
            Accounts.post(server, "mobile/api/user/save_story_comment", "token", token, "story_id", "103", "content", "第" + i + "条读后感");
        }
        final NewsCommentActivity activity = open("103", "5103");
        List<String> rows = shown(activity);
        // The first screen holds 第25 down to 第11: the 5 in index.json (21–25) plus the newest
        // fixed page (11–20). 第10 starts the older page, 000000001.json.
        assertTrue(rows.toString(), rows.contains("第25条读后感") && rows.contains("第11条读后感"));
        assertFalse(rows.toString(), rows.contains("第10条读后感"));
        ((SmartRefreshLayout) activity.findViewById(R.id.refreshLayout)).autoLoadMore();
        waitFor("older page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(activity).contains("第1条读后感");
            }
        });
        rows = shown(activity);
        // After loading, the older page follows the first, so 第11 is above 第10.
        assertTrue(rows.toString(), rows.indexOf("第11条读后感") < rows.indexOf("第10条读后感"));
    }

    @Test
    public void aWrittenCommentAppearsOnceTheServerTakesIt() throws Exception {
        Reader.signIn(server);
        final NewsCommentActivity activity = open("102", "5102");
        // The nanoTime suffix makes the text differ from run to run, so contains(words) cannot
        // match a comment stored earlier on the same story.
        final String words = "知行合一，评论" + System.nanoTime() % 100000;
        // a reply dialog opened from a row and closed leaves the bar for new comments
        shown(activity);
        // Clicking the row opens a reply dialog; cancelling it and then using the news_comment bar
        // must give a plain comment, checked by the empty relJson below.
        rowOf(activity.findViewById(R.id.recyclerview), "家门口的文化周，必须支持！").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.comment_dialog_cancle).performClick();
        activity.findViewById(R.id.news_comment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.comment_edit)).setText(words);
        dialog.findViewById(R.id.comment_dialog_submit).performClick();
        waitFor("comment shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(activity).contains(words);
            }
        });
        // The toast says the comment awaits review, yet the server's newest page already lists it
        // first.
        assertEquals("评论成功，待审核", ShadowToast.getTextOfLatestToast());
        JSONArray newest = Reader.get(server, "comment/story/5/5102/new/index.json").getJSONArray("page_data");
        assertEquals(words, newest.getJSONObject(0).getString("content"));
        // An empty relJson means the comment is not a reply, so the cancelled reply dialog left no
        // target behind.
        assertTrue(newest.getJSONObject(0).toString(), newest.getJSONObject(0).getJSONObject("relJson").isEmpty());
    }

    @Test
    public void aOneCharacterCommentIsRefusedAndASignedOutReaderIsSentToLogin() throws Exception {
        NewsCommentActivity activity = open("102", "5102");
        activity.findViewById(R.id.news_comment).performClick();
        // A signed-out tap on the comment bar starts UserLoginActivity instead of opening the
        // dialog.
        assertEquals(UserLoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        // the rows' like counts were asked for signed out: let those answers land before signing in
        shown(activity);
        Reader.settle();
        Reader.signIn(server);
        // Read once signed in; the same count afterwards shows the refused comment never reached
        // the server.
        int before = Reader.get(server, "comment/story/5/5102/new/page_info.json").getIntValue("total_count");
        activity.findViewById(R.id.news_comment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.comment_edit)).setText("好");
        dialog.findViewById(R.id.comment_dialog_submit).performClick();
        // "好" is one character, below the two-character minimum; idling lets the toast show, and
        // the dialog stays open.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("评论内容至少2个字", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(before, Reader.get(server, "comment/story/5/5102/new/page_info.json").getIntValue("total_count"));
    }

    @Test
    public void aReaderRepliesToACommentAndLikesIt() throws Exception {
        Reader.signIn(server);
        final NewsCommentActivity activity = open("102", "5102");
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        shown(activity);
        View row = rowOf(list, "家门口的文化周，必须支持！");
        // Tapping the comment's text opens a reply to it; the server's newest item then carries
        // the replied-to comment in relJson.
        row.findViewById(R.id.publish_content).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.comment_edit)).setText("同感，值得一游");
        dialog.findViewById(R.id.comment_dialog_submit).performClick();
        waitFor("reply shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(activity).contains("同感，值得一游");
            }
        });
        JSONObject reply = Reader.get(server, "comment/story/5/5102/new/index.json").getJSONArray("page_data").getJSONObject(0);
        assertEquals("同感，值得一游", reply.getString("content"));
        assertEquals("家门口的文化周，必须支持！", reply.getJSONObject("relJson").getString("content"));

        // The starting count comes from the server, and the row's count view is kept so the wait
        // can compare it with that number plus one.
        final int likes = goodCount("夜游线路什么时候开放？");
        final TextView count = rowOf(list, "夜游线路什么时候开放？").findViewById(R.id.good_count);
        rowOf(list, "夜游线路什么时候开放？").findViewById(R.id.good_img).performClick();
        waitFor("like shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count.getText().toString().equals(String.valueOf(likes + 1));
            }
        });
        assertEquals(likes + 1, goodCount("夜游线路什么时候开放？"));
    }

    /**
     * Searches only the newest page (index.json) of story 5102 and throws AssertionError when no
     * comment has this text.
     */
    private static int goodCount(String content) throws Exception {
        for (Object o : Reader.get(server, "comment/story/5/5102/new/index.json").getJSONArray("page_data")) {
            if (content.equals(((JSONObject) o).getString("content"))) {
                return ((JSONObject) o).getIntValue("goodCount");
            }
        }
        throw new AssertionError("no comment " + content);
    }

    @Test
    public void theVariantScreenListsTheSameComments() throws Exception {
        Intent intent = new Intent(context(), RecycleCommentNewsActivity3.class);
        intent.putExtra("id", "101");
        intent.putExtra("sourceId", "5101");
        // Built with its own controller, so the finally block destroys it; tearDown handles only
        // the controller field.
        ActivityController<RecycleCommentNewsActivity3> variant = Robolectric.buildActivity(RecycleCommentNewsActivity3.class, intent).setup();
        final RecyclerView list = variant.get().findViewById(R.id.recyclerview);
        try {
            waitFor("variant comments", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Laid out on every poll because rows arrive after the first request answers.
                    list.measure(0, 0);
                    list.layout(0, 0, 480, 20000);
                    return texts(list).contains("知行合一，贵在坚持。");
                }
            });
            List<String> rows = texts(list);
            // The hot heading precedes the most liked comment on this screen as well.
            assertTrue(rows.toString(), rows.indexOf("热门评论") < rows.indexOf("心学对青年很有启发。"));
        } finally {
            Reader.settle();
            variant.pause().stop().destroy();
        }
    }

    /** The comment row (not a reply block) whose text is the given one. */
    private static View rowOf(RecyclerView list, String content) {
        // Scans only the children currently laid out, so shown must have run first; rows without a
        // publish_content view are skipped, and the match is on the whole text.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = row.findViewById(R.id.publish_content);
            if (text != null && content.contentEquals(text.getText())) {
                return row;
            }
        }
        throw new AssertionError("no comment " + content + " in " + texts(list));
    }
}
