/*
 * Every test loads the config first. All but the last sign in a new user, then fill in
 * PublishBaoliaoActivity and press profile_save. The result is checked against server.tipoffs(),
 * the list of tip-offs the server has received. A count taken before each test makes the checks
 * hold whatever earlier tests uploaded. Publishing is asynchronous, so tests wait for the screen
 * to finish before reading the server. Other tests cover the draft kept in SPUtils under
 * "baoliao_content", the text counter, a single video attachment, and a signed-out user being sent
 * to login.
 */
package com.raltetix.news;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckedTextView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raltetix.news.activity.PublishBaoliaoActivity;
import com.raltetix.news.activity.UserLoginActivity;
import com.raltetix.news.utils.video.VideoListActivity;
import com.raltetix.news.wangYangMing.homenews.fragment.PublishBaoliaoFragment;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.wangYangMing.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import me.iwf.photopicker.PhotoPicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publish a tip-off: text, photos or a video, anonymous, contact, draft; multipart upload to bl/save_bl. */
public class PublishBaoliaoTest extends AppTestBase {

    @Test
    public void publishesTextAndTwoPhotos() throws Exception {
        loadConfig();
        TipoffSupport.signInNewUser(context(), server);
        // Storage and camera permissions are granted up front, so choosing media does not stop at
        // a permission request.
        shadowOf((Application) context()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        File a = TipoffSupport.photo(context(), "a.jpg");
        File b = TipoffSupport.photo(context(), "b.jpg");
        // These two paths are what the picker hands back when the dialog's picture option is
        // chosen below.
        PhotoPicker.setPickedPhotos(Arrays.asList(a.getPath(), b.getPath()));
        final int before = server.tipoffs().size();

        // The screen is opened from the Mine tab's row, so that route's intent is tested too.
        Intent open = MineSupport.tapMineRow(R.id.baoliao);
        assertEquals(PublishBaoliaoActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<PublishBaoliaoActivity> controller = Robolectric.buildActivity(PublishBaoliaoActivity.class, open).setup();
        final PublishBaoliaoActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.feedback_content)).setText("路口的井盖丢了");
        ((EditText) activity.findViewById(R.id.baoliao_contact)).setText("13900000000");
        // Turning on hide_name is what makes the uploaded record carry anonymous "1".
        activity.findViewById(R.id.hide_name).performClick();
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        // Tapping the first cell opens the media dialog.
        TipoffSupport.tapItem(grid, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.flag_select_pic).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Two photos give three cells, so the grid holds one cell beyond the picked photos.
        assertEquals(3, grid.getAdapter().getItemCount());

        activity.findViewById(R.id.profile_save).performClick();
        // The multipart upload runs off the test thread. The screen finishing marks that it was
        // accepted.
        waitFor("published", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        JSONArray all = server.tipoffs();
        assertEquals(before + 1, all.size());
        // The newest tip-off is the last entry.
        JSONObject mine = all.getJSONObject(all.size() - 1);
        assertEquals("路口的井盖丢了", mine.getString("content"));
        assertEquals("1", mine.getString("anonymous"));
        assertEquals(2, mine.getJSONArray("attachList").size());
        // A successful publish clears the saved draft text.
        assertEquals("", SPUtils.get(context(), "baoliao_content", ""));
        List<Intent> sent = shadowOf((Application) context()).getBroadcastIntents();
        // Only the most recent broadcast is checked, and its action must be the refresh action.
        assertEquals("com.tb.baoliao.refresh", sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void refusesEmptyTextAndKeepsTheDraft() throws Exception {
        loadConfig();
        TipoffSupport.signInNewUser(context(), server);
        final int before = server.tipoffs().size();
        PublishBaoliaoActivity activity = Robolectric.buildActivity(PublishBaoliaoActivity.class).setup().get();
        activity.findViewById(R.id.profile_save).performClick();
        // Empty text is refused at once with a toast, and no request is made.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.feedback_content)).setText("草稿：公交站牌倒了");
        // Going back with unsent text asks first. The positive button closes the screen.
        activity.findViewById(R.id.nav_back).performClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        PublishBaoliaoActivity again = Robolectric.buildActivity(PublishBaoliaoActivity.class).setup().get();
        assertEquals("草稿：公交站牌倒了", ((EditText) again.findViewById(R.id.feedback_content)).getText().toString());
        // The counter counts characters. "草稿：公交站牌倒了" is 9 characters, so it shows "9/500" against
        // the 500 limit.
        assertEquals("9/500", ((TextView) again.findViewById(R.id.user_feedback_num)).getText().toString());
        // Neither the refused save nor leaving with a draft uploaded anything.
        assertEquals(before, server.tipoffs().size());
    }

    @Test
    public void publishesOneVideoFromTheVideoList() throws Exception {
        loadConfig();
        TipoffSupport.signInNewUser(context(), server);
        shadowOf((Application) context()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Made with the same helper as the photos. Only its path is handed on as the picked video.
        File clip = TipoffSupport.photo(context(), "clip.mp4");
        final PublishBaoliaoActivity activity = Robolectric.buildActivity(PublishBaoliaoActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.feedback_content)).setText("河道里有死鱼");
        TipoffSupport.tapItem((RecyclerView) activity.findViewById(R.id.recycler_view), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.flag_select_video).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(VideoListActivity.class.getName(), pick.getComponent().getClassName());
        // The test plays the video list's part, returning RESULT_PICKED with the clip's path in
        // the "path" extra.
        shadowOf(activity).receiveResult(pick, VideoListActivity.RESULT_PICKED, new Intent().putExtra("path", clip.getPath()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_img).getVisibility());
        // Once a video is chosen, its preview replaces the photo grid.
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_view).getVisibility());

        activity.findViewById(R.id.profile_save).performClick();
        waitFor("published", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        JSONObject mine = server.tipoffs().getJSONObject(server.tipoffs().size() - 1);
        assertEquals("河道里有死鱼", mine.getString("content"));
        // The single video is the only attachment sent.
        assertEquals(1, mine.getJSONArray("attachList").size());
        assertEquals("5", mine.getJSONArray("attachList").getJSONObject(0).getString("type"));
    }

    @Test
    public void fragmentVariantOpensAndSendsASignedOutUserToLogin() throws Exception {
        loadConfig();
        TipoffSupport.signOut();
        // The fragment variant is hosted in a plain activity and committed at once, so its views
        // can be found right away.
        TipoffSupport.HostActivity host = Robolectric.buildActivity(TipoffSupport.HostActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(TipoffSupport.HostActivity.CONTAINER, new PublishBaoliaoFragment()).commitNow();
        ((EditText) host.findViewById(R.id.feedback_content)).setText("路灯坏了");
        // "路灯坏了" is 4 characters, so the fragment counts the same way as the activity.
        assertEquals("4/500", ((TextView) host.findViewById(R.id.user_feedback_num)).getText().toString());
        host.findViewById(R.id.profile_save).performClick();
        // With nobody signed in, save starts the login screen instead of uploading.
        assertEquals(UserLoginActivity.class.getName(), nextStarted(host).getComponent().getClassName());
    }
}
