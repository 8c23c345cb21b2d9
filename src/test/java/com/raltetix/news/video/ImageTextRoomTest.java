/*
 * Drives ImageTextPlayerActivity: open builds it from an intent holding a ZhiBoBean under "video",
 * tab picks its host-post tab (TWLiveRoomFragment2) or chat tab (TWChatRoomFragment2) out of the
 * support fragment manager, and waitForRow waits until a given row of that tab's list shows a
 * text. The tests check the title, the photo viewer started from a post picture, the shared web
 * page, a post's voice and video attachments, pictures and face tags that arrive incomplete, and a
 * chat post that goes to the server and comes back. Every test that opens the activity ends with
 * close(ctl).
 */
package com.raltetix.news.video;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.raltetix.news.activity.NewsPhotoViewActivity;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.baoliao.model.AttachListBean;
import com.raltetix.news.wangYangMing.homenews.model.ZhiBoBean;
import com.raltetix.news.wangYangMing.video.activity.ImageTextPlayerActivity;
import com.raltetix.news.wangYangMing.video.fragment.TWChatRoomFragment2;
import com.raltetix.news.wangYangMing.video.fragment.TWLiveRoomFragment2;
import com.raltetix.news.wangYangMing.video.fragment.view.TWItemViewTypeControl;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMWeb;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.concurrent.Callable;

import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayerStandard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Image-text live room: the host's posts (pictures, voice, video) and the chat from the server, posting, sharing. */
public class ImageTextRoomTest extends VideoTestBase {
    /**
     * Room id handed to item and to the server stubs (addLiveComment, roomClients); the chat
     * records of this room are read from the "zhibo/5203/chat" stream.
     */
    private static final String ROOM = "203";

    /**
     * setup() takes the activity through create, start and resume, so both tabs and their lists
     * exist when open returns.
     */
    private ActivityController<ImageTextPlayerActivity> open(ZhiBoBean video) {
        Intent it = new Intent(context(), ImageTextPlayerActivity.class);
        it.putExtra("video", video);
        return Robolectric.buildActivity(ImageTextPlayerActivity.class, it).setup();
    }

    /**
     * Returns the first fragment of the class, or throws AssertionError so that a missing tab
     * fails the test with its name instead of a later null dereference.
     */
    private static <T extends Fragment> T tab(ImageTextPlayerActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Waits until the row at the position of the tab's list shows the text; returns the row. */
    private static RecyclerView.ViewHolder waitForRow(final Fragment tab, final int position, final String text) throws Exception {
        // The list is looked up once; the condition asks for the holder again on each check, since
        // a holder exists only after that position has been bound and laid out.
        final RecyclerView list = tab.getView().findViewById(R.id.recyclerview);
        waitFor("\"" + text + "\" in row " + position + " of " + tab.getClass().getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
                return row != null && shows(row.itemView, text);
            }
        });
        // Fetched again after the wait, because the callable can only return a boolean.
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void listsHostPostsWithPicturesAndTheChat() throws Exception {
        ZhiBoBean room = item(ROOM);
        ActivityController<ImageTextPlayerActivity> ctl = open(room);
        ImageTextPlayerActivity activity = ctl.get();
        // The header shows the bean's shortTitle in tw_title.
        assertEquals(room.shortTitle, ((android.widget.TextView) activity.findViewById(R.id.tw_title)).getText().toString());
        TWLiveRoomFragment2 host = tab(activity, TWLiveRoomFragment2.class);
        // Rows 0 and 1 are host posts from the server; row 1 is the one carrying a picture.
        waitForRow(host, 0, "学生代表诵读《教条示龙场诸生》。");
        RecyclerView.ViewHolder withPicture = waitForRow(host, 1, "纪念活动在阳明洞前举行。");
        // The chat tab's top row must show the newest chat record, so the chat list runs newest
        // first.
        waitForRow(tab(activity, TWChatRoomFragment2.class), 0, newest("zhibo/5203/chat").getString("content"));

        // PHOTO_URL must be the server base URL plus the relative path "img/news2.png", so the
        // attachment's relative path is resolved against the server before the viewer starts.
        withPicture.itemView.findViewById(R.id.news_image).performClick();
        Intent photo = nextStarted(activity);
        assertEquals(NewsPhotoViewActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(server.getBaseUrl() + "img/news2.png", photo.getStringExtra("PHOTO_URL"));

        // The share button opens a dialog; share_wx shares a UMWeb whose link carries
        // source_type=video and source_id equal to ROOM, and whose title is the bean's shortTitle.
        host.getView().findViewById(R.id.share_news).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.share_wx).performClick();
        UMWeb web = (UMWeb) ShareAction.getLastShared();
        assertEquals(server.getBaseUrl() + "mobile/view/share_show?source_type=video&source_id=" + ROOM, web.toUrl());
        assertEquals(room.shortTitle, web.getTitle());
        close(ctl);
    }

    @Test
    public void postAttachmentsPlayTheirVoiceAndVideo() throws Exception {
        // Row 2 holds a post with both a voice and a video attachment.
        ActivityController<ImageTextPlayerActivity> ctl = open(item(ROOM));
        TWLiveRoomFragment2 host = tab(ctl.get(), TWLiveRoomFragment2.class);
        waitForRow(host, 0, "学生代表诵读《教条示龙场诸生》。");
        ((RecyclerView) host.getView().findViewById(R.id.recyclerview)).scrollToPosition(2);
        // The list is scrolled to row 2 first, since a holder exists only for rows that are laid
        // out.
        View row = waitForRow(host, 2, "请听现场录音，再看开场短片。").itemView;

        // The player's current source, taken from dataSourceObjects at currentUrlMapIndex, is the
        // clip path resolved against the server base URL.
        JZVideoPlayerStandard video = row.findViewById(R.id.videoplayer);
        assertEquals(server.getBaseUrl() + "media/longchang-clip.mp4",
                JZUtils.getCurrentFromDataSource(video.dataSourceObjects, video.currentUrlMapIndex));

        // A click on voice_content starts the AnimationDrawable on chat_item_voice, and played
        // must report the voice URL.
        row.findViewById(R.id.voice_content).performClick();
        ImageView voice = row.findViewById(R.id.chat_item_voice);
        assertTrue(((AnimationDrawable) voice.getDrawable()).isRunning());
        assertTrue(played(server.getBaseUrl() + "media/longchang-voice.mp3"));
        close(ctl);
    }

    @Test
    public void aPictureWithoutItsSizeStillShows() throws Exception {
        // Type "3" with a thumbnail and URL but no size set; the view is built straight from
        // TWItemViewTypeControl, with no activity, and one child means the picture was added
        // rather than dropped.
        AttachListBean picture = new AttachListBean();
        picture.setType("3");
        picture.setThumbnailUrl("img/news2.png");
        picture.setUrl("img/news2.png");
        LinearLayout attachments = (LinearLayout) new TWItemViewTypeControl(context()).setView(Collections.singletonList(picture));
        assertEquals(1, attachments.getChildCount());
    }

    @Test
    public void chatShowsAFaceTagLeftOpenAsText() throws Exception {
        // This comment opens a face tag that never closes; it ends up in row 1, below the plain
        // message added next, and the wait for its tail text shows the rest is drawn as plain
        // text.
        server.addLiveComment(ROOM, "chat", "观众", "好[face_value:未选完");
        // a plain message on top, as the other cases look for the newest message's text
        server.addLiveComment(ROOM, "chat", "观众", "表情没选完");
        ActivityController<ImageTextPlayerActivity> ctl = open(item(ROOM));
        waitForRow(tab(ctl.get(), TWChatRoomFragment2.class), 1, "未选完");
        close(ctl);
    }

    @Test
    public void chatPostReachesTheServerAndComesBackThroughTheSocket() throws Exception {
        // Posting needs a logged-in user, whose name the server records as the creator of the
        // post.
        login();
        ActivityController<ImageTextPlayerActivity> ctl = open(item(ROOM));
        ImageTextPlayerActivity activity = ctl.get();
        TWChatRoomFragment2 chat = tab(activity, TWChatRoomFragment2.class);
        JSONObject top = newest("zhibo/5203/chat");
        waitForRow(chat, 0, top.getString("content"));
        // The post comes back to the list through the socket, so the test waits until this client
        // is registered in the room before posting.
        waitFor("socket registered in the room", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.roomClients(ROOM) >= 1;
            }
        });

        // news_comment opens the comment popup; after submit the popup must close, the newest chat
        // record must hold the text and the user's name, and row 0 must show it.
        chat.news_comment.performClick();
        PopupWindow pop = latestPopup();
        assertTrue(pop.isShowing());
        ((EditText) pop.getContentView().findViewById(R.id.comment_edit)).setText("图文直播很及时");
        pop.getContentView().findViewById(R.id.comment_dialog_submit).performClick();
        waitUntilClosed(pop);
        assertEquals("图文直播很及时", newest("zhibo/5203/chat").getString("content"));
        assertEquals("知行君", newest("zhibo/5203/chat").getJSONObject("creator").getString("name"));
        waitForRow(chat, 0, "图文直播很及时");
        close(ctl);
    }

    @Test
    public void hostPostCutOffInsideAFaceTagStillShows() throws Exception {
        ActivityController<ImageTextPlayerActivity> ctl = open(item(ROOM));
        TWLiveRoomFragment2 host = tab(ctl.get(), TWLiveRoomFragment2.class);
        waitForRow(host, 0, "学生代表诵读《教条示龙场诸生》。");
        ((RecyclerView) host.getView().findViewById(R.id.recyclerview)).scrollToPosition(3);
        // Row 3 holds a host post cut off inside a face tag; scrolling to it and waiting for its
        // text shows that it still renders.
        waitForRow(host, 3, "请来宾就座");
        close(ctl);
    }
}
