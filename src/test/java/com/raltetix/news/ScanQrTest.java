/*
 * Tests the QR scan screen by feeding it generated pictures through the photo picker instead of
 * the camera. qrPicture encodes text into a PNG in the cache directory, pick hands its path to
 * PhotoPicker and taps the picture button, and scan waits for the screen the scanner then starts.
 * Login codes come from sessions the server creates, and a session's scanStatus shows each step.
 * setUp grants camera and storage permissions and logs out. tearDown clears the picked list and
 * logs out again, so neither carries into the next test.
 */
package com.raltetix.news;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.raltetix.news.activity.UserLoginActivity;
import com.raltetix.news.activity.WebActivity;
import com.raltetix.news.qrcodescan.activity.ScanCodeLoginResultActivity;
import com.raltetix.news.qrcodescan.activity.ScanCodeOtherResultActivity;
import com.raltetix.news.qrcodescan.activity.ScanQRCodeActivity;
import com.raltetix.news.wangYangMing.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.concurrent.Callable;

import cn.bingoogolapple.qrcode.zxing.ZXingView;
import me.iwf.photopicker.PhotoPicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** QR scan: a picked picture decoded in the scan screen, routed by its content; scan-to-login. */
public class ScanQrTest extends AppTestBase {

    @Before
    public void setUp() throws Exception {
        loadConfig();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        Accounts.logout();
    }

    @After
    public void tearDown() {
        PhotoPicker.setPickedPhotos(null);
        Accounts.logout();
    }

    @Test
    public void loginCodeConfirmedLogsTheWebSessionIn() throws Exception {
        // Scanning alone, with no login, moves the session to "1" and routes to the login result
        // screen.
        String key = server.createQrSession("login");
        Intent result = scan(qrPicture(server.qrText(key)));
        assertEquals(ScanCodeLoginResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("1", server.qrSession(key).getString("scanStatus"));

        // The login happens only after the scan. The result screen built afterwards shows the
        // session's expiry time, and confirming moves the session to "2" with this user's id.
        String userId = Accounts.login(Accounts.PHONE, Accounts.PASSWORD);
        ActivityController<ScanCodeLoginResultActivity> screen = Robolectric.buildActivity(ScanCodeLoginResultActivity.class, result).setup();
        TextView info = screen.get().findViewById(R.id.scan_login_info);
        assertTrue(info.getText().toString().contains(server.qrSession(key).getString("expireTime")));
        screen.get().findViewById(R.id.scan_login_confirm).performClick();
        final ScanCodeLoginResultActivity activity = screen.get();
        waitFor("scan login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals("2", server.qrSession(key).getString("scanStatus"));
        assertEquals(userId, server.qrSession(key).getString("userId"));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // Running the controller to destroy ends the activity's lifecycle inside this test.
        screen.pause().stop().destroy();
    }

    @Test
    public void confirmingLoggedOutOpensLoginAndLeavesSessionOpen() throws Exception {
        String key = server.createQrSession("login");
        Intent result = scan(qrPicture(server.qrText(key)));
        ActivityController<ScanCodeLoginResultActivity> screen = Robolectric.buildActivity(ScanCodeLoginResultActivity.class, result).setup();
        // Confirming without a login starts the login screen instead, and the session stays at
        // "1", still open.
        screen.get().findViewById(R.id.scan_login_confirm).performClick();
        Intent next = nextStarted(screen.get());
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", server.qrSession(key).getString("scanStatus"));
        screen.pause().stop().destroy();
    }

    @Test
    public void httpsLinkOpensWebPage() throws Exception {
        // A text starting with https routes to the web screen, passing the text unchanged as its
        // url.
        Intent result = scan(qrPicture("https://www.example.org/events/2024.html"));
        assertEquals(WebActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("https://www.example.org/events/2024.html", result.getStringExtra("url"));
    }

    @Test
    public void plainTextOpensOtherResultWithTheText() throws Exception {
        // Text that is neither a login code nor a link opens the other-result screen, which shows
        // the text.
        Intent result = scan(qrPicture("致良知 知行合一"));
        assertEquals(ScanCodeOtherResultActivity.class.getName(), result.getComponent().getClassName());
        ActivityController<ScanCodeOtherResultActivity> screen = Robolectric.buildActivity(ScanCodeOtherResultActivity.class, result).setup();
        assertTrue(texts(screen.get().getWindow().getDecorView()).contains("致良知 知行合一"));
        screen.pause().stop().destroy();
    }

    @Test
    public void pictureWithoutCodeOrWithAnUnknownLoginCodeSaysSoAndStaysOnScanner() throws Exception {
        // A plain white 120x120 picture contains no code, so the scanner reports that it cannot
        // read one.
        Bitmap blank = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        ActivityController<ScanQRCodeActivity> scanner = Robolectric.buildActivity(ScanQRCodeActivity.class).setup();
        pick(scanner.get(), save(blank, "blank.png"));
        waitForToast("无法识别二维码内容");

        // A well-formed login code whose key the server never created is refused. In both cases
        // the scanner starts nothing, stays open and keeps spotting.
        pick(scanner.get(), qrPicture(server.qrText("000000000000")));
        waitForToast("二维码不存在");
        assertNull(nextStarted(scanner.get()));
        assertFalse(scanner.get().isFinishing());
        assertTrue(((ZXingView) scanner.get().findViewById(R.id.zxingview)).isSpotting());
        scanner.pause().stop().destroy();
    }

    /** Opens the scan screen, picks the picture, and returns the screen it routes to. */
    private Intent scan(String picture) throws Exception {
        ActivityController<ScanQRCodeActivity> scanner = Robolectric.buildActivity(ScanQRCodeActivity.class).setup();
        final ScanQRCodeActivity activity = scanner.get();
        pick(activity, picture);
        final Intent[] next = new Intent[1];
        waitFor("result screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = nextStarted(activity);
                return next[0] != null;
            }
        });
        // Routing finishes the scanner, which is checked before its controller is destroyed.
        assertTrue(activity.isFinishing());
        scanner.pause().stop().destroy();
        return next[0];
    }

    private static void pick(ScanQRCodeActivity scanner, String picture) {
        // The picked list is set before the tap, so the scanner's picture path reads this single
        // file.
        PhotoPicker.setPickedPhotos(Collections.singletonList(picture));
        scanner.findViewById(R.id.profile_save).performClick();
    }

    private static String qrPicture(String text) throws Exception {
        // Re-reading the UTF-8 bytes as ISO-8859-1 makes one character per byte, so the code
        // stores the exact UTF-8 bytes. For example, 致 (three UTF-8 bytes) becomes three Latin-1
        // characters, and a UTF-8 reader gets 致 back.
        BitMatrix matrix = new QRCodeWriter().encode(new String(text.getBytes("UTF-8"), "ISO-8859-1"), BarcodeFormat.QR_CODE, 240, 240);
        Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        // Each matrix cell becomes one black or white pixel, so the picture is as large as the
        // matrix the 240x240 request produced.
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // nanoTime in the name keeps pictures from one run distinct in the shared cache directory.
        return save(bitmap, "qr" + System.nanoTime() + ".png");
    }

    private static String save(Bitmap bitmap, String name) throws Exception {
        // Pictures go to the app's cache directory, and the returned path is what pick passes on.
        File file = new File(context().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getPath();
    }
}
