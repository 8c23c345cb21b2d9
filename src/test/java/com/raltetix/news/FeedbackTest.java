/*
 * Tests FeedBackActivity against the server. A user fills in the text and the contact, picks
 * photos through PhotoPicker and submits. The tests check the server's feedback records, the
 * toasts and the character counter, the refusals of bad input, the redirect of a guest to the
 * login screen, and the limits the config sets on text length, photo count and photo size. Each
 * record count is compared with the count taken before the submit, because the server lives for
 * the whole test JVM and keeps the records of earlier tests.
 */
package com.raltetix.news;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raltetix.news.activity.FeedBackActivity;
import com.raltetix.news.activity.UserLoginActivity;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.mine.activity.SettingsActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import me.iwf.photopicker.PhotoPicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback with text, a contact and photos. */
public class FeedbackTest extends AppTestBase {

    /**
     * Longer than the ten-character minimum and shorter than the default limit of 500.
     */
    private static final String TEXT = "阅读页的字号切换后希望能记住位置";

    /** Leaves no login behind for the next test (the login state is static). */
    @After
    public void logOutOfTheApp() {
        Accounts.loggedOut();
    }

    @Test
    public void feedbackWithPhotoReachesServer() throws Exception {
        loadConfig();
        MineSupport.login(Accounts.PHONE, Accounts.PASSWORD);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.feed_back).performClick();
        Intent open = nextStarted(settings);
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, open).setup().get();
        // The counter shows characters typed over the configured limit.
        assertEquals("0/500", ((TextView) feedback.findViewById(R.id.user_feedback_num)).getText().toString());

        ((EditText) feedback.findViewById(R.id.feedback_content)).setText(TEXT);
        assertEquals(TEXT.length() + "/500", ((TextView) feedback.findViewById(R.id.user_feedback_num)).getText().toString());
        ((EditText) feedback.findViewById(R.id.feedback_phone)).setText("li.hua@mail.example.com");
        RecyclerView photos = pick(feedback, Collections.singletonList(photo("news1.png").getPath()));
        // One picked photo plus the add cell, which pick() takes to be the grid's last child,
        // gives two cells.
        assertEquals(2, photos.getAdapter().getItemCount());

        int before = server.records("feedback").size();
        feedback.findViewById(R.id.submit).performClick();
        // The screen closes itself once the submission is done, so a finished screen means the
        // record is on the server.
        waitForFinish(feedback);
        JSONArray records = server.records("feedback");
        assertEquals(before + 1, records.size());
        JSONObject sent = records.getJSONObject(records.size() - 1);
        assertEquals(TEXT, sent.getString("content"));
        assertEquals("li.hua@mail.example.com", sent.getString("contact"));
        assertEquals("1.0", sent.getString("app_version"));
        // The record carries the logged-in user's id as the server knows it.
        assertEquals(server.findUser(Accounts.PHONE).getString("userId"), sent.getString("userId"));
        assertEquals(1, sent.getJSONArray("files").size());
        byte[] uploaded = read(server.getBaseUrl() + sent.getJSONArray("files").getJSONObject(0).getString("url"));
        // Bytes 1 to 3 of a PNG file are the letters P, N and G of its signature, so the uploaded
        // file is still the PNG that was picked.
        assertTrue(uploaded.length > 8 && uploaded[1] == 'P' && uploaded[2] == 'N' && uploaded[3] == 'G');
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusesEmptyOrShortTextAndBadContact() throws Exception {
        loadConfig();
        MineSupport.login(Accounts.PHONE, Accounts.PASSWORD);
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        EditText content = feedback.findViewById(R.id.feedback_content);
        EditText contact = feedback.findViewById(R.id.feedback_phone);
        int before = server.records("feedback").size();

        // Refusals come in a fixed order: empty text first, then text under ten characters (nine
        // here), then the contact.
        feedback.findViewById(R.id.submit).performClick();
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        content.setText("一二三四五六七八九");
        contact.setText("13800000001");
        feedback.findViewById(R.id.submit).performClick();
        assertEquals("反馈内容10个字以上", ShadowToast.getTextOfLatestToast());
        content.setText("一二三四五六七八九十");
        // Each of these contacts is refused: empty, ten digits, eleven digits starting with 2, and
        // an address with no dot after the @.
        for (String bad : new String[]{"", "1380000000", "23800000001", "reader@example"}) {
            contact.setText(bad);
            feedback.findViewById(R.id.submit).performClick();
            assertEquals(bad, "请输入正确的联系方式", ShadowToast.getTextOfLatestToast());
        }
        assertTrue(feedback.findViewById(R.id.submit).isEnabled());
        assertEquals(View.GONE, feedback.findViewById(R.id.loading).getVisibility());
        // Idling the main looper runs any posted work before the test checks that no record
        // reached the server.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(before, server.records("feedback").size());
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void guestIsSentToLogin() throws Exception {
        loadConfig();
        Accounts.loggedOut();
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText(TEXT);
        ((EditText) feedback.findViewById(R.id.feedback_phone)).setText("13800000001");
        int before = server.records("feedback").size();
        // A guest who submits is sent to the login screen, and nothing is sent to the server.
        feedback.findViewById(R.id.submit).performClick();
        assertEquals(UserLoginActivity.class.getName(), nextStarted(feedback).getComponent().getClassName());
        assertTrue(feedback.findViewById(R.id.submit).isEnabled());
        assertEquals(before, server.records("feedback").size());
    }

    @Test
    public void configLimitsTextLengthPhotoCountAndSize() throws Exception {
        // The server's config is changed before loadConfig and restored in finally, so later tests
        // load the defaults of 500, 3 and 2 again. The screen is built inside the try, after
        // loadConfig, so it starts with the lowered limits.
        JSONObject upload = server.config().getJSONObject("feedback").getJSONObject("upload");
        upload.put("work_length", 20);
        upload.put("limit_num", 1);
        upload.put("limit_size", 1);
        FeedBackActivity feedback;
        try {
            loadConfig();
            feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        } finally {
            upload.put("work_length", 500);
            upload.put("limit_num", 3);
            upload.put("limit_size", 2);
        }
        TextView counter = feedback.findViewById(R.id.user_feedback_num);
        assertEquals("0/20", counter.getText().toString());
        EditText content = feedback.findViewById(R.id.feedback_content);
        // Twenty-five characters are typed, and the text is cut to the limit of 20 with a toast.
        content.setText("一二三四五六七八九十一二三四五六七八九十多出来的字");
        assertEquals("一二三四五六七八九十一二三四五六七八九十", content.getText().toString());
        assertEquals("20/20", counter.getText().toString());
        assertEquals("字数已经超过限制", ShadowToast.getTextOfLatestToast());

        RecyclerView photos = pick(feedback, Arrays.asList(photo("news1.png").getPath(), photo("news2.png").getPath()));
        assertEquals(2, photos.getAdapter().getItemCount());

        // One byte over 1 MiB, so just above limit_size of 1, which the toast shows as 1.00MB.
        File big = new File(context().getCacheDir(), "big.png");
        FileOutputStream out = new FileOutputStream(big);
        out.write(new byte[1024 * 1024 + 1]);
        out.close();
        photos = pick(feedback, Collections.singletonList(big.getPath()));
        // The oversized file is refused, and the grid drops to one cell.
        assertEquals(1, photos.getAdapter().getItemCount());
        assertEquals("有文件超过限制大小(1.00MB)", ShadowToast.getTextOfLatestToast());
    }

    /** Hands the paths to the gallery stand-in, then taps the grid's "add" cell as the user does. */
    private static RecyclerView pick(FeedBackActivity feedback, java.util.List<String> paths) {
        // The paths are set before the tap, so that the tap on the add cell returns them.
        PhotoPicker.setPickedPhotos(paths);
        RecyclerView grid = feedback.findViewById(R.id.recycler_view);
        // Idling lets the grid lay out its cells before the add cell's position is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View add = grid.getChildAt(grid.getChildCount() - 1);
        float x = add.getLeft() + add.getWidth() / 2f;
        float y = add.getTop() + add.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up event at the add cell's centre, 50 ms apart, make up a tap on it.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Cleared afterwards so that a later pick does not return these paths again.
        PhotoPicker.setPickedPhotos(null);
        return grid;
    }

    /** A picture of the sample data copied to the device's storage, as a gallery holds it. */
    private static File photo(String name) throws Exception {
        // Copied into the cache directory, replacing any earlier copy, so the screen reads a file
        // in app storage.
        File file = new File(context().getCacheDir(), name);
        Files.copy(new File("stubs/server/data/img/" + name).toPath(), file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        return file;
    }

    /**
     * Reads the whole body of the URL into memory. The loop ends when read returns -1 at the end
     * of the stream.
     */
    private static byte[] read(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
