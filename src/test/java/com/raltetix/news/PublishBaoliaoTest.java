package com.raltetix.news;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckedTextView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raltetix.news.activity.PublishBaoliaoActivity;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.wangYangMing.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import me.iwf.photopicker.PhotoPicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J35 publish a tip-off: text, photos or a video, anonymous, contact, draft; multipart upload to bl/save_bl. */
public class PublishBaoliaoTest extends AppTestBase {

    @Test
    public void publishesTextAndTwoPhotos() throws Exception {
        loadConfig();
        TipoffSupport.signInNewUser(context(), server);
        shadowOf((Application) context()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        File a = TipoffSupport.photo(context(), "a.jpg");
        File b = TipoffSupport.photo(context(), "b.jpg");
        PhotoPicker.setPickedPhotos(Arrays.asList(a.getPath(), b.getPath()));
        final int before = server.tipoffs().size();

        ActivityController<PublishBaoliaoActivity> controller = Robolectric.buildActivity(PublishBaoliaoActivity.class).setup();
        final PublishBaoliaoActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.feedback_content)).setText("路口的井盖丢了");
        ((EditText) activity.findViewById(R.id.baoliao_contact)).setText("13900000000");
        activity.findViewById(R.id.hide_name).performClick();
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        TipoffSupport.tapItem(grid, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.flag_select_pic).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(3, grid.getAdapter().getItemCount());

        activity.findViewById(R.id.profile_save).performClick();
        waitFor("published", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        JSONArray all = server.tipoffs();
        assertEquals(before + 1, all.size());
        JSONObject mine = all.getJSONObject(all.size() - 1);
        assertEquals("路口的井盖丢了", mine.getString("content"));
        assertEquals("1", mine.getString("anonymous"));
        assertEquals(2, mine.getJSONArray("attachList").size());
        assertEquals("", SPUtils.get(context(), "baoliao_content", ""));
        List<Intent> sent = shadowOf((Application) context()).getBroadcastIntents();
        assertEquals("com.tb.baoliao.refresh", sent.get(sent.size() - 1).getAction());
    }
}
