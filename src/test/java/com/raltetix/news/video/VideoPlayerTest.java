/*
 * Opens VideoPlayerActivity for live-list item 105 and checks it against the test server. The
 * comment list must match the count and newest entry of stream video/5105/new. The media player
 * must have been handed the item's videoUrl, and posted comments are read back from the server.
 * waitForComments is the gate each case passes before tapping anything, since the list fills
 * asynchronously. Cases cover sharing, posting from the bottom button's dialog and from the
 * player's own comment dialog, the login check for both buttons, and a reopen after the stored
 * static host is changed.
 */
package com.raltetix.news.video;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raltetix.mediaPlayer.mdplayer.MDPlayer;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.homenews.model.ZhiBoBean;
import com.raltetix.news.wangYangMing.video.activity.VideoPlayerActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMWeb;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Video player: plays the item's URL, lists the server's comments, shares, writes a comment (login required). */
public class VideoPlayerTest extends VideoTestBase {

    /**
     * setup() runs the activity through create, start and resume, so its views and first requests
     * exist on return.
     */
    private ActivityController<VideoPlayerActivity> open(ZhiBoBean video) {
        Intent it = new Intent(context(), VideoPlayerActivity.class);
        it.putExtra("video", video);
        return Robolectric.buildActivity(VideoPlayerActivity.class, it).setup();
    }

    /** Waits until the list holds the server's comments, the newest first. */
    private void waitForComments(final VideoPlayerActivity activity) throws Exception {
        // Count and newest text are read once, before polling, so the wait compares against the
        // server state at call time.
        final int count = commentCount("video/5105/new");
        final String newest = newest("video/5105/new").getString("content");
        waitFor("comments shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = activity.findViewById(R.id.recyclerview);
                RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
                // Both the row count and the text of row 0 must match, so a list with the right
                // size but in the wrong order does not pass.
                return list.getAdapter().getItemCount() == count && first != null && shows(first.itemView, newest);
            }
        });
    }

    @Test
    public void playsTheVideoListsCommentsAndPostsOne() throws Exception {
        login();
        ZhiBoBean video = item("105");
        ActivityController<VideoPlayerActivity> ctl = open(video);
        final VideoPlayerActivity activity = ctl.get();
        waitForComments(activity);
        // played looks through the shadow media players recorded by the base class's create
        // listener.
        assertTrue(played(video.videoUrl));
        MDPlayer player = activity.findViewById(R.id.view_super_player);
        assertTrue(shows(player, video.title));

        // The share button sits inside the player, and the share sheet's share_wx button is what
        // issues the share.
        clickText(player, "分享");
        ShadowDialog.getLatestDialog().findViewById(R.id.share_wx).performClick();
        UMWeb web = (UMWeb) ShareAction.getLastShared();
        // Expected URL: the server base plus the share_show path with source_type=video and
        // source_id=105.
        assertEquals(server.getBaseUrl() + "mobile/view/share_show?source_type=video&source_id=105", web.toUrl());
        assertEquals(video.shortTitle, web.getTitle());
        // Fetches the shared URL's path from the server to confirm the page it serves contains the
        // title.
        assertTrue(get(web.toUrl().substring(server.getBaseUrl().length())).contains(video.title));

        activity.news_comment.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.comment_edit)).setText("第一讲听完了，收获很多");
        dialog.findViewById(R.id.comment_dialog_submit).performClick();
        waitFor("success toast", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "评论成功，待审核".equals(lastToast());
            }
        });
        // The creator name comes from the seed user logged in at the start of the test.
        JSONObject saved = newest("video/5105/new");
        assertEquals("第一讲听完了，收获很多", saved.getString("content"));
        assertEquals("知行君", saved.getJSONObject("creator").getString("name"));
        close(ctl);
    }

    @Test
    public void offlineItShowsTheCommentsSeenLast() throws Exception {
        // The first open, with the host reachable, shows the comments before the stored config is
        // changed.
        ActivityController<VideoPlayerActivity> ctl = open(item("105"));
        waitForComments(ctl.get());
        close(ctl);

        // The static host is now out of reach: the cached page info and list stand in.
        JSONObject config = JSON.parseObject((String) SPUtils.get(context(), "config", ""));
        // Only commonUrl.staticUrl is rewritten in the config stored under "config", and the whole
        // object is saved back, so the next open reads the changed host from preferences.
        config.getJSONObject("commonUrl").put("staticUrl", "http://127.0.0.1:1/");
        SPUtils.put(context(), "config", config.toJSONString());
        ctl = open(item("105"));
        waitForComments(ctl.get());
        // The loading view being GONE shows the screen finished its load and is not left showing a
        // spinner.
        assertEquals(View.GONE, ctl.get().findViewById(R.id.loading).getVisibility());
        close(ctl);
    }

    @Test
    public void loggedOutCommentButtonsOnlyAskForLogin() throws Exception {
        ActivityController<VideoPlayerActivity> ctl = open(item("105"));
        VideoPlayerActivity activity = ctl.get();
        waitForComments(activity);
        activity.news_comment.performClick();
        // A null latest dialog means no dialog has opened in this test; the button only shows the
        // login notice.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(activity.getString(R.string.comment_notice), lastToast());
        // Resetting the toasts keeps the second check from passing on the first button's toast.
        ShadowToast.reset();
        // The player's own comment button must refuse in the same way.
        clickText(activity.findViewById(R.id.view_super_player), "评论");
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(activity.getString(R.string.comment_notice), lastToast());
        close(ctl);
    }

    @Test
    public void playerCommentDialogNeedsTwoCharacters() throws Exception {
        login();
        ActivityController<VideoPlayerActivity> ctl = open(item("105"));
        final VideoPlayerActivity activity = ctl.get();
        waitForComments(activity);
        int before = commentCount("video/5105/new");
        // The player's comment dialog uses its own ids, video_edit and video_comment_send, unlike
        // the bottom button's dialog.
        clickText(activity.findViewById(R.id.view_super_player), "评论");
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText edit = dialog.findViewById(R.id.video_edit);
        // One character is rejected: the limit toast shows and the dialog stays open.
        edit.setText("好");
        dialog.findViewById(R.id.video_comment_send).performClick();
        assertEquals(activity.getString(R.string.news_detail_comment_num_limit), lastToast());
        assertTrue(dialog.isShowing());

        // Two characters are accepted, and the dialog closes once the server answers.
        edit.setText("好讲");
        dialog.findViewById(R.id.video_comment_send).performClick();
        waitUntilClosed(dialog);
        assertEquals("好讲", newest("video/5105/new").getString("content"));
        // before + 1 proves the one-character attempt posted nothing.
        assertEquals(before + 1, commentCount("video/5105/new"));
        close(ctl);
    }
}
