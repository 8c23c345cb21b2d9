/*
 * Builds each screen under Robolectric with the server's live-list item as its "video" extra. For
 * the room tabs, it also attaches the tab fragment over android.R.id.content with commitNow, so
 * the tab's views exist at once. Every case first waits until the server's newest comment text
 * appears near the top of the list. It then posts through the screen's dialog or popup and reads
 * the stream's newest comment back from the server. Login comes before any post. close waits for
 * the lists to stop refreshing before destroying the screen.
 */
package com.raltetix.news.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.video.activity.ImageTextPlayerActivity;
import com.raltetix.news.wangYangMing.video.activity.VideoLiveAndReviewActivity;
import com.raltetix.news.wangYangMing.video.activity.delete.VideoMDPlayerActivity;
import com.raltetix.news.wangYangMing.video.fragment.LiveChatRoomFragment;
import com.raltetix.news.wangYangMing.video.fragment.LiveLiveRoomFragment;
import com.raltetix.news.wangYangMing.video.fragment.TWChatRoomFragment;
import com.raltetix.news.wangYangMing.video.fragment.TWLiveRoomFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/**
 * The older versions kept in the build (delete/VideoMDPlayerActivity, the room tabs without the
 * 2, whose popup holds the emoji keyboard root): nothing in the app opens them, so each is put in
 * the screen its code expects; each lists the server's comments and posts one.
 */
public class OlderVariantsTest extends VideoTestBase {

    /**
     * Accepts the text in either of the first two rows, so a list whose position 0 holds some
     * other row still passes. A holder that is not laid out yet is null and counts as not shown,
     * so waitFor polls again.
     */
    private static void waitForFirstRow(final RecyclerView list, final String text) throws Exception {
        waitFor("\"" + text + "\" on top", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(1);
                RecyclerView.ViewHolder zero = list.findViewHolderForAdapterPosition(0);
                return (zero != null && shows(zero.itemView, text)) || (first != null && shows(first.itemView, text));
            }
        });
    }

    @Test
    public void olderVideoPlayerListsAndPostsComments() throws Exception {
        Intent it = new Intent(context(), VideoMDPlayerActivity.class);
        it.putExtra("video", item("105"));
        ActivityController<VideoMDPlayerActivity> ctl = Robolectric.buildActivity(VideoMDPlayerActivity.class, it).setup();
        // The list is expected to lead with the newest entry of the stream video/5105/new, which
        // is read from the server before the wait starts.
        waitForFirstRow((RecyclerView) ctl.get().findViewById(R.id.recyclerview), newest("video/5105/new").getString("content"));
        // Login happens only after the list has loaded, because posting needs it.
        login();
        ctl.get().findViewById(R.id.news_comment).performClick();
        // This screen's comment button opens a Dialog, not a popup, so the shadow's latest dialog
        // is the one to fill in.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.comment_edit)).setText("旧版播放器的评论");
        dialog.findViewById(R.id.comment_dialog_submit).performClick();
        // The post is answered asynchronously, and the success toast is the signal that the
        // server's answer has arrived.
        waitFor("answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "评论成功，待审核".equals(lastToast());
            }
        });
        // Reading the stream's newest comment from the server proves the post landed at the head
        // of the stream.
        assertEquals("旧版播放器的评论", newest("video/5105/new").getString("content"));
        close(ctl);
    }

    @Test
    public void olderRoomTabsListAndPost() throws Exception {
        // One login covers all four tabs, and the base class logs out after the test.
        login();
        // Arguments are the screen, the item id, the tab, the stream whose newest comment must
        // show, and the stream that must receive the post. The live tabs show the admin stream but
        // post to the chat stream.
        tab(VideoLiveAndReviewActivity.class, "201", new LiveLiveRoomFragment(), "zhibo/5201/admin", "zhibo/5201/chat");
        tab(VideoLiveAndReviewActivity.class, "201", new LiveChatRoomFragment(), "zhibo/5201/chat", "zhibo/5201/chat");
        tab(ImageTextPlayerActivity.class, "203", new TWLiveRoomFragment(), "zhibo/5203/admin", "zhibo/5203/chat");
        tab(ImageTextPlayerActivity.class, "203", new TWChatRoomFragment(), "zhibo/5203/chat", "zhibo/5203/chat");
    }

    @Test
    public void olderImageTextChatKeepsTheNewestPageWhenLoadingMore() throws Exception {
        // A full live page of 10 over fixed pages: loading more adds the next older page below it.
        while (commentCount("zhibo/5203/chat") % 10 != 0 || commentCount("zhibo/5203/chat") < 20) {
            // Adds one comment per pass until the count is a multiple of 10 and at least 20. For
            // example, 13 comments grow to 20, and 25 grow to 30. Each text carries the current
            // count, so every added comment differs.
            server.addLiveComment("203", "chat", "观众", "图文留言" + commentCount("zhibo/5203/chat"));
        }
        Intent it = new Intent(context(), ImageTextPlayerActivity.class);
        it.putExtra("video", item("203"));
        ActivityController<ImageTextPlayerActivity> ctl = Robolectric.buildActivity(ImageTextPlayerActivity.class, it).setup();
        TWChatRoomFragment tab = new TWChatRoomFragment();
        // commitNow attaches the fragment synchronously, so getView is non-null on the next line.
        ctl.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        final RecyclerView.Adapter<?> rows = ((RecyclerView) tab.getView().findViewById(R.id.recyclerview)).getAdapter();
        waitForFirstRow((RecyclerView) tab.getView().findViewById(R.id.recyclerview), newest("zhibo/5203/chat").getString("content"));
        final SmartRefreshLayout refresh = tab.getView().findViewById(R.id.refreshLayout);
        // Starts a load-more on the tab's refresh layout as a pull-up would.
        refresh.autoLoadMore();
        waitFor("older page below the newest", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Twenty rows is the newest page of 10 plus one older page of 10. isLoading must
                // also be false, so the load has finished.
                return rows.getItemCount() == 20 && !refresh.isLoading();
            }
        });
        // Row data 0 still being the newest comment shows the older page was appended below rather
        // than replacing the list.
        assertEquals(newest("zhibo/5203/chat").getString("content"), ((TWChatRoomFragment.TWChatRoomAdapter) rows).mData.get(0).content);
        close(ctl);
    }

    /**
     * shown and postedTo may differ. For example, a live tab lists the admin stream while its
     * posts go to the chat stream.
     */
    private void tab(Class<? extends FragmentActivity> screen, String id, Fragment tab, String shown, String postedTo) throws Exception {
        Intent it = new Intent(context(), screen);
        it.putExtra("video", item(id));
        ActivityController<? extends Activity> ctl = Robolectric.buildActivity(screen, it).setup();
        ((FragmentActivity) ctl.get()).getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        waitForFirstRow((RecyclerView) tab.getView().findViewById(R.id.recyclerview), newest(shown).getString("content"));
        tab.getView().findViewById(R.id.news_comment).performClick();
        // These tabs post from a PopupWindow rather than a Dialog, so the application shadow's
        // latest popup is used.
        PopupWindow pop = latestPopup();
        // Including the fragment's class name keeps the texts of the four posts apart. Each check
        // therefore matches only its own tab's post.
        String text = "旧版" + tab.getClass().getSimpleName() + "的发言";
        ((EditText) pop.getContentView().findViewById(R.id.comment_edit)).setText(text);
        pop.getContentView().findViewById(R.id.comment_dialog_submit).performClick();
        // The popup closing marks that the server has answered, so the stream is read only after
        // that.
        waitUntilClosed(pop);
        assertEquals(text, newest(postedTo).getString("content"));
        close(ctl);
    }
}
