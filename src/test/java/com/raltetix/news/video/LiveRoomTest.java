/*
 * Opens VideoLiveAndReviewActivity with a ZhiBoBean under "video", finds its host tab
 * (LiveLiveRoomFragment2) and chat tab (LiveChatRoomFragment2) among the support fragments, and
 * waits on the text of each list's first row. Tests on live 201 cover loading and playback, socket
 * registration, a new viewer comment reaching the chat and the danmaku, status changes sent with
 * setLiveStatus, posting and replying, a host post with a picked photo and the login prompt when
 * logged out. Tests on replay 202 cover paging of the chat and of the host posts, and a face tag
 * left open. Tests that change the live status set it back to "1" in a finally block, so later
 * tests find the room live.
 */
package com.raltetix.news.video;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.raltetix.mediaPlayer.mdplayer.MDPlayer;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.homenews.model.ZhiBoBean;
import com.raltetix.news.wangYangMing.video.activity.VideoLiveAndReviewActivity;
import com.raltetix.news.wangYangMing.video.fragment.LiveChatRoomFragment2;
import com.raltetix.news.wangYangMing.video.fragment.LiveLiveRoomFragment2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import me.iwf.photopicker.PhotoPicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Live/replay room: the player, the host posts and the viewers' chat from the server, socket.io
 * events (comment, zb/end) and posting in both tabs.
 */
public class LiveRoomTest extends VideoTestBase {
    /**
     * Id of the live room; its host posts and chat are read from the "zhibo/5201/admin" and
     * "zhibo/5201/chat" streams.
     */
    private static final String LIVE = "201";

    /**
     * setup() takes the activity through create, start and resume, so both tabs exist when open
     * returns.
     */
    private ActivityController<VideoLiveAndReviewActivity> open(ZhiBoBean video) {
        Intent it = new Intent(context(), VideoLiveAndReviewActivity.class);
        it.putExtra("video", video);
        return Robolectric.buildActivity(VideoLiveAndReviewActivity.class, it).setup();
    }

    /**
     * Returns the first fragment of the class, or fails the test with the class name.
     */
    private static <T extends Fragment> T tab(VideoLiveAndReviewActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Waits until the first row of the tab's list shows the text. */
    private static void waitForFirstRow(final Fragment tab, final String text) throws Exception {
        waitFor("\"" + text + "\" on top of " + tab.getClass().getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list is looked up inside the condition, so a tab whose view is built late is
                // still found.
                RecyclerView list = tab.getView().findViewById(R.id.recyclerview);
                RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
                return first != null && shows(first.itemView, text);
            }
        });
    }

    /**
     * Waits until at least this many sockets are registered in LIVE; socket events reach the
     * activity only after that.
     */
    private static void waitForRoom(final int clients) throws Exception {
        waitFor("socket registered in the room", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.roomClients(LIVE) >= clients;
            }
        });
    }

    /**
     * Returns null when the stream holds no record.
     */
    private static String newestContent(String stream) throws Exception {
        JSONObject c = newest(stream);
        return c == null ? null : c.getString("content");
    }

    @Test
    public void listsHostPostsAndChatAndGetsNewChatThroughTheSocket() throws Exception {
        ZhiBoBean video = item(LIVE);
        ActivityController<VideoLiveAndReviewActivity> ctl = open(video);
        VideoLiveAndReviewActivity activity = ctl.get();
        LiveLiveRoomFragment2 host = tab(activity, LiveLiveRoomFragment2.class);
        LiveChatRoomFragment2 chat = tab(activity, LiveChatRoomFragment2.class);
        // The first row of each tab must show that stream's newest record, so both lists run
        // newest first.
        waitForFirstRow(host, newestContent("zhibo/5201/admin"));
        waitForFirstRow(chat, newestContent("zhibo/5201/chat"));
        assertTrue(played(video.videoUrl));
        waitForRoom(1);
        // The watcher is set up after the socket joins and before the comment is added, so it
        // catches the danmaku raised for that comment.
        final List<String> danmaku = watchDanmaku((MDPlayer) activity.findViewById(R.id.view_super_player));

        // Another viewer writes: the server tells the room, the chat reloads and the danmaku runs.
        server.addLiveComment(LIVE, "chat", "远方来客", "从贵阳赶来看直播");
        waitForFirstRow(chat, "从贵阳赶来看直播");
        waitFor("danmaku", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return danmaku.contains("从贵阳赶来看直播");
            }
        });
        close(ctl);
    }

    @Test
    public void zbEventsEndAndRestartTheLive() throws Exception {
        ActivityController<VideoLiveAndReviewActivity> ctl = open(item(LIVE));
        final VideoLiveAndReviewActivity activity = ctl.get();
        // statu is the view that marks the live as ended; it starts GONE for a live room.
        final View ended = activity.findViewById(R.id.statu);
        final MDPlayer player = activity.findViewById(R.id.view_super_player);
        assertEquals(View.GONE, ended.getVisibility());
        waitForRoom(1);
        // The finally block puts the status back to "1" even if the wait fails, and that change is
        // itself the restart event checked next.
        try {
            server.setLiveStatus(LIVE, "2");
            waitFor("ended state", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return ended.getVisibility() == View.VISIBLE && shows(player, "直播已结束");
                }
            });
        } finally {
            server.setLiveStatus(LIVE, "1");
        }
        // After the restart the marker must hide again and the player must stop showing the ended
        // text.
        waitFor("live again", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ended.getVisibility() == View.GONE && !shows(player, "直播已结束");
            }
        });
        close(ctl);
    }

    @Test
    public void aLiveThatHasEndedOpensEnded() throws Exception {
        // The status is set before opening, so the ended state must come from the data loaded at
        // start, not from a socket event.
        server.setLiveStatus(LIVE, "2");
        try {
            ActivityController<VideoLiveAndReviewActivity> ctl = open(item(LIVE));
            final View ended = ctl.get().findViewById(R.id.statu);
            waitFor("ended state", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return ended.getVisibility() == View.VISIBLE;
                }
            });
            close(ctl);
        } finally {
            server.setLiveStatus(LIVE, "1");
        }
    }

    @Test
    public void chatPostAndReplyReachTheServerAndComeBack() throws Exception {
        login();
        ActivityController<VideoLiveAndReviewActivity> ctl = open(item(LIVE));
        VideoLiveAndReviewActivity activity = ctl.get();
        LiveChatRoomFragment2 chat = tab(activity, LiveChatRoomFragment2.class);
        JSONObject top = newest("zhibo/5201/chat");
        waitForFirstRow(chat, top.getString("content"));
        waitForRoom(1);

        // A tap on a message answers it.
        RecyclerView list = chat.getView().findViewById(R.id.recyclerview);
        // A click on the item view of row 0 opens the popup in reply mode; the stored reply's
        // relJson.id must equal the id of that top message.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item).performClick();
        PopupWindow pop = latestPopup();
        assertTrue(pop.isShowing());
        ((EditText) pop.getContentView().findViewById(R.id.comment_edit)).setText("同感，画面清楚");
        pop.getContentView().findViewById(R.id.comment_dialog_submit).performClick();
        waitUntilClosed(pop);
        JSONObject reply = newest("zhibo/5201/chat");
        assertEquals("同感，画面清楚", reply.getString("content"));
        assertEquals(top.getString("id"), reply.getJSONObject("relJson").getString("id"));
        assertEquals("知行君", reply.getJSONObject("creator").getString("name"));
        waitForFirstRow(chat, "同感，画面清楚");

        // The popup forgets the answered message once closed: the next post is a new one.
        chat.news_comment.performClick();
        pop = latestPopup();
        // Submitting with an empty field shows the toast and leaves the popup open; the later
        // post's empty relJson shows the reply target was cleared.
        pop.getContentView().findViewById(R.id.comment_dialog_submit).performClick();
        assertEquals("发表内容不能为空", lastToast());
        ((EditText) pop.getContentView().findViewById(R.id.comment_edit)).setText("大家好");
        pop.getContentView().findViewById(R.id.comment_dialog_submit).performClick();
        waitUntilClosed(pop);
        assertEquals("大家好", newestContent("zhibo/5201/chat"));
        assertTrue(newest("zhibo/5201/chat").getJSONObject("relJson").isEmpty());
        close(ctl);
    }

    @Test
    public void hostTabPostCarriesAPickedPhoto() throws Exception {
        login();
        ActivityController<VideoLiveAndReviewActivity> ctl = open(item(LIVE));
        VideoLiveAndReviewActivity activity = ctl.get();
        LiveLiveRoomFragment2 host = tab(activity, LiveLiveRoomFragment2.class);
        waitForFirstRow(host, newestContent("zhibo/5201/admin"));
        // Logged in, the host tab's news_comment opens the popup; btn_more reveals its photo grid.
        host.getView().findViewById(R.id.news_comment).performClick();
        final PopupWindow pop = latestPopup();
        View content = pop.getContentView();
        content.findViewById(R.id.btn_more).performClick();
        final RecyclerView photos = content.findViewById(R.id.recycler_view);
        assertEquals(View.VISIBLE, photos.getVisibility());

        // tap reads the child's position and size, so the grid must be laid out first.
        waitFor("photo grid laid out", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return photos.getLayoutManager().findViewByPosition(0) != null;
            }
        });
        // The path that the next pick returns; it is cleared in finally so later pickers are not
        // affected, and a grid of two items means the pick was added.
        PhotoPicker.setPickedPhotos(Collections.singletonList(new File("stubs/server/data/img/avatar.png").getAbsolutePath()));
        try {
            tap(photos, 0);
            waitFor("photo picked", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return photos.getAdapter().getItemCount() == 2;
                }
            });
        } finally {
            PhotoPicker.setPickedPhotos(null);
        }
        ((EditText) content.findViewById(R.id.comment_edit)).setText("现场照片");
        content.findViewById(R.id.comment_dialog_submit).performClick();
        waitUntilClosed(pop);
        // The host post is read from the chat stream; its single attachment URL must be servable
        // by get.
        JSONObject post = newest("zhibo/5201/chat");
        assertEquals("现场照片", post.getString("content"));
        assertEquals(1, post.getJSONArray("attachList").size());
        assertNotNull(get(post.getJSONArray("attachList").getJSONObject(0).getString("url")));
        close(ctl);
    }

    @Test
    public void replayChatPagesThroughOlderMessages() throws Exception {
        // 25 messages: the newest 5 in the live page, the older 20 in two fixed pages of 10.
        for (int i = 1; i <= 25; i++) {
            // %02d pads to two digits, so the texts run from 01 to 25 and row content can be
            // compared as strings.
            server.addLiveComment("202", "chat", "观众" + i, String.format("回放留言%02d", i));
        }
        ZhiBoBean replay = item("202");
        ActivityController<VideoLiveAndReviewActivity> ctl = open(replay);
        LiveChatRoomFragment2 chat = tab(ctl.get(), LiveChatRoomFragment2.class);
        // The adapter is cast so that its mData rows can be read directly.
        final LiveChatRoomFragment2.TWChatRoomAdapter rows = (LiveChatRoomFragment2.TWChatRoomAdapter)
                ((RecyclerView) chat.getView().findViewById(R.id.recyclerview)).getAdapter();
        waitFor("first pages", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // 15 rows are the 5 newest in the live page plus the first fixed page of 10: row 0
                // holds message 25 and row 14 holds message 11.
                return rows.mData.size() == 15;
            }
        });
        assertTrue(played(replay.videoUrl));
        assertEquals("回放留言25", rows.mData.get(0).content);
        assertEquals("回放留言11", rows.mData.get(14).content);

        final SmartRefreshLayout refresh = chat.getView().findViewById(R.id.refreshLayout);
        refresh.autoLoadMore();
        waitFor("oldest page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.mData.size() == 25 && !refresh.isLoading();
            }
        });
        // Load more appends the older page below: message 10 at index 15 down to message 01 at
        // index 24.
        assertEquals("回放留言10", rows.mData.get(15).content);
        assertEquals("回放留言01", rows.mData.get(24).content);
        // A further load finds no page left, sets no-more-data and leaves 25 rows.
        refresh.autoLoadMore();
        waitFor("no more", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return refresh.isNoMoreData();
            }
        });
        assertEquals(25, rows.mData.size());
        close(ctl);
    }

    @Test
    public void hostTabPagesOlderPostsBelowTheLatest() throws Exception {
        // A full temp page and whole fixed pages: the latest 10 show first, load more adds 10 older ones below.
        int n = commentCount("zhibo/5202/admin");
        // Tops the admin stream up to max(20, n rounded up to a multiple of 10): with n = 13 it
        // adds 14 to 20, with n = 23 it adds 24 to 30, and with n = 30 it adds none.
        for (int i = n + 1; i <= Math.max(20, (n + 9) / 10 * 10); i++) {
            server.addLiveComment("202", "admin", "主持人", "回放公告" + i);
        }
        ActivityController<VideoLiveAndReviewActivity> ctl = open(item("202"));
        LiveLiveRoomFragment2 host = tab(ctl.get(), LiveLiveRoomFragment2.class);
        final LiveLiveRoomFragment2.TWLiveRoomAdapter rows = (LiveLiveRoomFragment2.TWLiveRoomAdapter)
                ((RecyclerView) host.getView().findViewById(R.id.recyclerview)).getAdapter();
        // The first load shows 10 posts; load more adds 10 older posts below, and row 0 must still
        // hold the same latest post.
        waitFor("latest posts", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.mData.size() == 10;
            }
        });
        String latest = rows.mData.get(0).content;
        final SmartRefreshLayout refresh = host.getView().findViewById(R.id.refreshLayout);
        refresh.autoLoadMore();
        waitFor("older page below", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.mData.size() == 20 && !refresh.isLoading();
            }
        });
        assertEquals(latest, rows.mData.get(0).content);
        close(ctl);
    }

    @Test
    public void hostPostWithAnUnclosedFaceTagShowsAsText() throws Exception {
        // An admin post whose face tag is never closed; the first row must still show the tag's
        // tail text.
        server.addLiveComment("202", "admin", "主持人", "欢迎[face_value:微笑");
        ActivityController<VideoLiveAndReviewActivity> ctl = open(item("202"));
        waitForFirstRow(tab(ctl.get(), LiveLiveRoomFragment2.class), "微笑");
        close(ctl);
    }

    @Test
    public void loggedOutTabsOnlyAskForLogin() throws Exception {
        // No login here: each comment button must only show the comment_notice toast.
        ActivityController<VideoLiveAndReviewActivity> ctl = open(item(LIVE));
        VideoLiveAndReviewActivity activity = ctl.get();
        PopupWindow before = latestPopup();
        tab(activity, LiveChatRoomFragment2.class).news_comment.performClick();
        assertEquals(activity.getString(R.string.comment_notice), lastToast());
        tab(activity, LiveLiveRoomFragment2.class).getView().findViewById(R.id.news_comment).performClick();
        assertEquals(activity.getString(R.string.comment_notice), lastToast());
        // An unchanged latest popup shows that neither click opened one.
        assertEquals(before, latestPopup());
        close(ctl);
    }

    /** The texts of the danmaku the player runs from now on (each runs for a few seconds only). */
    private static List<String> watchDanmaku(MDPlayer player) {
        // Listens on every direct ViewGroup child of the player and records the texts of each view
        // added from then on; removals are ignored, so texts stay listed after their danmaku
        // leaves.
        final List<String> shown = new ArrayList<>();
        for (int i = 0; i < player.getChildCount(); i++) {
            if (player.getChildAt(i) instanceof ViewGroup) {
                ((ViewGroup) player.getChildAt(i)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                    @Override
                    public void onChildViewAdded(View parent, View child) {
                        shown.addAll(texts(child));
                    }

                    @Override
                    public void onChildViewRemoved(View parent, View child) {
                    }
                });
            }
        }
        return shown;
    }

    /** A finger tap on the item at the position (the grid reports taps through a touch listener). */
    private static void tap(RecyclerView list, int position) {
        // Aims at the child's center in list coordinates, then sends DOWN and, 50 ms later, UP at
        // the same point, since the grid reads touches rather than clicks.
        View child = list.getLayoutManager().findViewByPosition(position);
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
