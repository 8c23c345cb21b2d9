/*
 * Tests the tip-off screens by adding TYDiscloseNewsParentFragment to TipoffSupport's host
 * activity and driving it against the test server. Each test loads the config, fills the subject
 * table and signs a user in or out before openHub. It publishes tip-offs, marks them reviewed and
 * adds editor answers straight on the server, so the app only reads them back. Screens reached by
 * a click are built from the Intent that click started, as caught by nextStarted. Loads finish
 * asynchronously, so most waits poll a Callable from shows() that reads the texts in a view tree.
 */
package com.raltetix.news;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.raltetix.news.activity.NewsPhotoViewActivity;
import com.raltetix.news.activity.PublishBaoliaoActivity;
import com.raltetix.news.activity.UserLoginActivity;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.baoliao.TYDiscloseNewsParentFragment;
import com.raltetix.news.wangYangMing.baoliao.activity.BaoliaoRecycleCommentDetailActivity2;
import com.raltetix.news.wangYangMing.baoliao.activity.EditorAnswerActivity;
import com.raltetix.news.wangYangMing.baoliao.activity.MineBaoliaoRecycleCommentDetailActivity;
import com.raltetix.news.wangYangMing.baoliao.fragment.BaoliaoMineFragment;
import com.raltetix.news.wangYangMing.baoliao.fragment.newVersion.TYBaoliaoLatestFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tip-off hub (hosted in a plain activity: no screen of the program hosts it): the latest list, a reviewed
 * tip-off's detail with comments and likes, my tip-offs with their review state, the editor's answers and replies.
 */
public class TipoffHubTest extends AppTestBase {

    private static TipoffSupport.HostActivity openHub() {
        TipoffSupport.HostActivity host = Robolectric.buildActivity(TipoffSupport.HostActivity.class).setup().get();
        // commitNow adds the parent fragment synchronously, so the views the tests click, such as
        // my_baoliao and report_img, exist when openHub returns.
        host.getSupportFragmentManager().beginTransaction()
                .add(TipoffSupport.HostActivity.CONTAINER, new TYDiscloseNewsParentFragment()).commitNow();
        return host;
    }

    /**
     * Scans only the activity's top-level fragment list and returns the first instance of the
     * type, or null if none is attached.
     */
    private static <T extends Fragment> T child(TipoffSupport.HostActivity host, Class<T> type) {
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static Callable<Boolean> shows(final TipoffSupport.HostActivity host, final Class<? extends Fragment> type,
                                           final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Fragment f = child(host, type);
                // isShown is false while the view or any of its ancestors is not visible, so the
                // rows of a hidden fragment don't satisfy the wait.
                return f != null && f.getView() != null && f.getView().isShown() && texts(f.getView()).contains(text);
            }
        };
    }

    private static Callable<Boolean> shows(final View view, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The texts are read again on each call, so rows bound after the wait began are
                // seen.
                return texts(view).contains(text);
            }
        };
    }

    /** Types the text into the comment dialog last shown and sends it. */
    private static void sendInDialog(String text) {
        // Robolectric keeps the latest dialog shown, which is the one the preceding click opened;
        // the assertion fails if that dialog is no longer showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.comment_edit)).setText(text);
        dialog.findViewById(R.id.comment_dialog_submit).performClick();
    }

    private static List<ImageView> pictures(View header) {
        List<ImageView> out = new ArrayList<>();
        // Pictures sit in rows inside baoliao_images and are collected row by row, ImageViews
        // only, so index 1 is the second picture.
        ViewGroup rows = header.findViewById(R.id.baoliao_images);
        for (int i = 0; i < rows.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                if (row.getChildAt(j) instanceof ImageView) {
                    out.add((ImageView) row.getChildAt(j));
                }
            }
        }
        return out;
    }

    @Test
    public void reviewedTipoffShowsInLatestAndItsDetailTakesCommentReplyAndLike() throws Exception {
        loadConfig();
        TipoffSupport.fillSubjectTable(context());
        String token = TipoffSupport.signInNewUser(context(), server);
        // System.nanoTime makes the content unique, so rows left by other tests never match it.
        final String content = "桥下积水严重 " + System.nanoTime();
        final String id = TipoffSupport.publishOnServer(server, token, content,
                TipoffSupport.photo(context(), "c.jpg"), TipoffSupport.photo(context(), "d.jpg"));
        // The tip-off is marked reviewed on the server before the hub opens, so the latest list's
        // first load already sees that state.
        server.markTipoffReviewed(id);

        TipoffSupport.HostActivity host = openHub();
        AppTestBase.waitFor("the latest list", shows(host, TYBaoliaoLatestFragment.class, content));
        RecyclerView list = child(host, TYBaoliaoLatestFragment.class).getView().findViewById(R.id.recyclerview);
        assertTrue(TipoffSupport.clickRowWithText(list, content));
        Intent open = nextStarted(host);
        assertEquals(BaoliaoRecycleCommentDetailActivity2.class.getName(), open.getComponent().getClassName());

        final BaoliaoRecycleCommentDetailActivity2 detail =
                Robolectric.buildActivity(BaoliaoRecycleCommentDetailActivity2.class, open).setup().get();
        final View comments = detail.findViewById(R.id.recyclerview);
        // The 最新评论 header appears once the detail has loaded, so waiting for it gates the checks
        // on the content and pictures.
        AppTestBase.waitFor("the detail", shows(comments, "最新评论"));
        assertTrue(texts(comments).contains(content));
        List<ImageView> pictures = pictures(comments);
        assertEquals(2, pictures.size());
        pictures.get(1).performClick();
        Intent photo = nextStarted(detail);
        assertEquals(NewsPhotoViewActivity.class.getName(), photo.getComponent().getClassName());
        // The expected extra is the base URL followed by the second attachment's thumbnailUrl, as
        // stored in the server's record of the tip-off.
        String second = TipoffSupport.tipoff(server, id).getJSONArray("attachList").getJSONObject(1).getString("thumbnailUrl");
        assertEquals(server.getBaseUrl() + second, photo.getStringExtra("PHOTO_URL"));

        detail.findViewById(R.id.news_comment).performClick();
        sendInDialog("已经反映给有关部门");
        AppTestBase.waitFor("the comment listed", shows(comments, "已经反映给有关部门"));
        // commentCount read from the server proves the comment was saved there, not only added to
        // the local list.
        assertEquals(1, TipoffSupport.tipoff(server, id).getIntValue("commentCount"));

        // Tapping a comment row opens a reply dialog for that comment, which sendInDialog then
        // fills.
        assertTrue(TipoffSupport.clickRowWithText((RecyclerView) comments, "已经反映给有关部门"));
        sendInDialog("谢谢关注");
        AppTestBase.waitFor("the reply listed", shows(comments, "谢谢关注"));
        // The reply also counts toward commentCount, so the total goes from 1 to 2.
        assertEquals(2, TipoffSupport.tipoff(server, id).getIntValue("commentCount"));
        // the reply quotes the comment it answers
        View reply = TipoffSupport.rowWithText((RecyclerView) comments, "谢谢关注");
        assertEquals("已经反映给有关部门", ((TextView) reply.findViewById(R.id.re_publish_content)).getText().toString());

        // The like is checked twice: goodCount on the server must reach 1, and then the button
        // must become unclickable.
        detail.findViewById(R.id.like_good).performClick();
        AppTestBase.waitFor("the like", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TipoffSupport.tipoff(server, id).getIntValue("goodCount") == 1;
            }
        });
        AppTestBase.waitFor("the like shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !detail.findViewById(R.id.like_good).isClickable();
            }
        });
    }

    @Test
    public void myTipoffsShowReviewStateAndTheEditorsAnswerTakesAReply() throws Exception {
        loadConfig();
        TipoffSupport.fillSubjectTable(context());
        String token = TipoffSupport.signInNewUser(context(), server);
        final String content = "小区路灯不亮 " + System.nanoTime();
        final String id = TipoffSupport.publishOnServer(server, token, content);

        final TipoffSupport.HostActivity host = openHub();
        host.findViewById(R.id.my_baoliao).performClick();
        AppTestBase.waitFor("my tip-offs", shows(host, BaoliaoMineFragment.class, content));
        RecyclerView list = child(host, BaoliaoMineFragment.class).getView().findViewById(R.id.recyclerview);
        // While the tip-off is unreviewed, the row at child position 1 shows tab_process and hides
        // tab_pass.
        View row = list.getChildAt(1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tab_process).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.tab_pass).getVisibility());

        // not reviewed yet: its detail takes no comment
        assertTrue(TipoffSupport.clickRowWithText(list, content));
        Intent open = nextStarted(host);
        assertEquals(MineBaoliaoRecycleCommentDetailActivity.class.getName(), open.getComponent().getClassName());
        MineBaoliaoRecycleCommentDetailActivity detail =
                Robolectric.buildActivity(MineBaoliaoRecycleCommentDetailActivity.class, open).setup().get();
        detail.findViewById(R.id.news_comment).performClick();
        // An unreviewed detail answers the comment tap with a toast and opens no dialog.
        assertEquals("未审核成功无法进行操作", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowDialog.getLatestDialog());

        server.markTipoffReviewed(id);
        server.addEditorAnswer(id, "已通知供电部门处理");
        // The BAOLIAOREFRSH broadcast makes the mine list reload, so the reviewed state and editor
        // answer set on the server appear.
        context().sendBroadcast(new Intent(BaoliaoMineFragment.BAOLIAOREFRSH));
        AppTestBase.waitFor("the answer link", shows(host, BaoliaoMineFragment.class, "查看小编回复"));
        // The row is fetched again because the reload may have rebound or replaced the earlier
        // view.
        row = list.getChildAt(1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tab_pass).getVisibility());
        // reviewed, without pictures: its detail shares (the launcher icon as the picture)
        assertTrue(TipoffSupport.clickRowWithText(list, content));
        MineBaoliaoRecycleCommentDetailActivity reviewed = Robolectric.buildActivity(
                MineBaoliaoRecycleCommentDetailActivity.class, nextStarted(host)).setup().get();
        reviewed.findViewById(R.id.share).performClick();
        // The share is verified through the server's collect records: the newest must be a share
        // action with this tip-off's id.
        AppTestBase.waitFor("the share reported", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                JSONArray collected = server.records("collect");
                JSONObject last = collected.getJSONObject(collected.size() - 1);
                return "share".equals(last.getString("action")) && id.equals(last.getString("data_id"));
            }
        });

        // reviewed: it takes comments, and a tapped comment takes a reply
        final View mineComments = reviewed.findViewById(R.id.recyclerview);
        AppTestBase.waitFor("the detail", shows(mineComments, "最新评论"));
        reviewed.findViewById(R.id.news_comment).performClick();
        sendInDialog("附近三盏都不亮");
        AppTestBase.waitFor("the comment listed", shows(mineComments, "附近三盏都不亮"));
        assertTrue(TipoffSupport.clickRowWithText((RecyclerView) mineComments, "附近三盏都不亮"));
        sendInDialog("收到");
        AppTestBase.waitFor("the reply listed", shows(mineComments, "收到"));
        View reply = TipoffSupport.rowWithText((RecyclerView) mineComments, "收到");
        assertEquals("附近三盏都不亮", ((TextView) reply.findViewById(R.id.re_publish_content)).getText().toString());

        // row is the one fetched after the reload; its scan_recall link opens the editor's
        // answers.
        row.findViewById(R.id.scan_recall).performClick();
        open = nextStarted(host);
        assertEquals(EditorAnswerActivity.class.getName(), open.getComponent().getClassName());

        EditorAnswerActivity answers = Robolectric.buildActivity(EditorAnswerActivity.class, open).setup().get();
        final View answerList = answers.findViewById(R.id.recyclerview);
        AppTestBase.waitFor("the editor's answer", shows(answerList, "已通知供电部门处理"));
        answers.findViewById(R.id.answer_reply).performClick();
        sendInDialog("今晚已经修好了");
        AppTestBase.waitFor("the reply listed", shows(answerList, "今晚已经修好了"));
    }

    @Test
    public void aCommentPageAnsweredWith404EndsTheLoadMore() throws Exception {
        loadConfig();
        TipoffSupport.fillSubjectTable(context());
        String token = TipoffSupport.signInNewUser(context(), server);
        final String content = "公园长椅损坏 " + System.nanoTime();
        String id = TipoffSupport.publishOnServer(server, token, content);
        server.markTipoffReviewed(id);
        // 20 comments: the newest 10 in the temp page, the older 10 in fixed page 1, which load-more asks for
        for (int i = 1; i <= 20; i++) {
            // The comments are posted straight to the server with the author's token in numbered
            // order, so 第20条评论 is the newest.
            Accounts.post(server, "mobile/api/user/save_bl_comment", "token", token, "bl_id", id, "content", "第" + i + "条评论");
        }

        TipoffSupport.HostActivity host = openHub();
        host.findViewById(R.id.my_baoliao).performClick();
        AppTestBase.waitFor("my tip-offs", shows(host, BaoliaoMineFragment.class, content));
        RecyclerView list = child(host, BaoliaoMineFragment.class).getView().findViewById(R.id.recyclerview);
        assertTrue(TipoffSupport.clickRowWithText(list, content));
        MineBaoliaoRecycleCommentDetailActivity detail = Robolectric.buildActivity(
                MineBaoliaoRecycleCommentDetailActivity.class, nextStarted(host)).setup().get();
        final XRecyclerView comments = detail.findViewById(R.id.recyclerview);
        // The newest comment being listed shows that the first page loaded before the static host
        // is changed.
        AppTestBase.waitFor("the newest comments", shows(comments, "第20条评论"));

        // the static host no longer has the older page (404), and nothing of it is cached
        JSONObject config = JSON.parseObject((String) SPUtils.get(context(), "config", ""));
        config.getJSONObject("commonUrl").put("staticUrl", server.getBaseUrl() + "gone/");
        SPUtils.put(context(), "config", config.toJSONString());
        // Scrolling to the last item, running the main looper for 300 ms and then reporting an
        // idle scroll makes XRecyclerView start a load-more, which isLoadingMore confirms.
        comments.scrollToPosition(comments.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        comments.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertTrue(comments.isLoadingMore());
        // After the failed page the list must leave its loading state and not stay stuck in it.
        AppTestBase.waitFor("the load-more ended", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !comments.isLoadingMore();
            }
        });
    }

    @Test
    public void signedOutHubSendsReportAndMineToLogin() throws Exception {
        loadConfig();
        TipoffSupport.fillSubjectTable(context());
        // Signing out before openHub makes both the report and mine buttons lead to login.
        TipoffSupport.signOut();
        TipoffSupport.HostActivity host = openHub();
        host.findViewById(R.id.report_img).performClick();
        assertEquals(UserLoginActivity.class.getName(), nextStarted(host).getComponent().getClassName());
        host.findViewById(R.id.my_baoliao).performClick();
        assertEquals(UserLoginActivity.class.getName(), nextStarted(host).getComponent().getClassName());
        // Idling the main looper runs any pending fragment transaction, so a null child afterwards
        // means the mine fragment was never added.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(null, child(host, BaoliaoMineFragment.class));

        // The same host, once signed in, opens the publish screen from the report button, so login
        // is checked at the time of the tap.
        TipoffSupport.signInNewUser(context(), server);
        host.findViewById(R.id.report_img).performClick();
        assertEquals(PublishBaoliaoActivity.class.getName(), nextStarted(host).getComponent().getClassName());
    }
}
