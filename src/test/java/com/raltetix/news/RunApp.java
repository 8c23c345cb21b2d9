/*
 * Runs the app under Robolectric against the server, from the launcher on an empty install through
 * the splash to the home screen. It prints the visible texts of each screen and, where native
 * graphics exist, writes a PNG of the home screen. The custom runner keeps exactly one of the two
 * test methods, chosen by host architecture. For the screenshot run, a shadow replaces
 * ImageDecoder with BitmapFactory decoding, reading each source's private fields by reflection.
 * runToHome serves both methods: it waits for each started intent in turn, then for the HTTP
 * dispatcher to go idle before printing.
 */
package com.raltetix.news;

import android.app.Activity;
import android.content.Intent;
import android.content.ContentResolver;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ImageDecoder;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.raltetix.news.activity.LauncherActivity;
import com.raltetix.news.activity.MainActivity;
import com.raltetix.news.activity.adver.NewAdvertisingActivity;
import com.raltetix.news.https.Okhttp3Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric (its host here) against the backend replacement, not a test of the suite
 * (run it with {@code mvn -B test -Dtest=RunApp}): the launcher on an empty install, the splash until its
 * timer ends, then the home screen with the news tab. Prints the texts on each screen and, where
 * Robolectric's native graphics exist (linux x86_64), saves the home screen to target/screenshots/home.png.
 */
@RunWith(RunApp.Runner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp extends AppTestBase {

    /** Native graphics ship for x86_64 only; elsewhere the screenshot method is left out. */
    static final boolean NATIVE_GRAPHICS = System.getProperty("os.arch").matches("amd64|x86_64");

    /**
     * Filters the test methods before Robolectric runs them, so a host without native graphics
     * never starts the screenshot method.
     */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected List<FrameworkMethod> computeTestMethods() {
            List<FrameworkMethod> out = new ArrayList<>();
            for (FrameworkMethod m : super.computeTestMethods()) {
                // A method is kept when having GraphicsMode matches NATIVE_GRAPHICS. On x86_64
                // only the annotated screenshot method runs; elsewhere only the plain one does.
                if ((m.getAnnotation(GraphicsMode.class) != null) == NATIVE_GRAPHICS) {
                    out.add(m);
                }
            }
            return out;
        }
    }

    /**
     * Used where native graphics are absent: the texts are printed and no picture is drawn.
     */
    @Test
    public void runPrintingTexts() throws Exception {
        runToHome();
    }

    /**
     * The suite's ImageDecoder shadow (robolectric.properties) is the legacy one, and the native runtime here has no
     * working ImageDecoder; with native graphics this run decodes ImageDecoder's sources (resources, files, content
     * uris, streams, bytes) through the native BitmapFactory instead.
     */
    @Implements(value = ImageDecoder.class, isInAndroidSdk = false)
    public static class BitmapFactoryImageDecoder {
        /**
         * Decodes through decode, which also fills padding. When the bitmap carries a valid
         * nine-patch chunk, the result is a NinePatchDrawable using that padding; otherwise it is
         * a plain BitmapDrawable with the source's resources.
         */
        @Implementation
        protected static Drawable decodeDrawableImpl(ImageDecoder.Source src, ImageDecoder.OnHeaderDecodedListener listener)
                throws IOException {
            Rect padding = new Rect();
            Bitmap bitmap = decode(src, padding);
            Resources res = (Resources) call(src, "getResources");
            byte[] chunk = bitmap.getNinePatchChunk();
            if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
                return new NinePatchDrawable(res, bitmap, chunk, padding, null);
            }
            return new BitmapDrawable(res, bitmap);
        }

        @Implementation
        protected static Bitmap decodeBitmapImpl(ImageDecoder.Source src, ImageDecoder.OnHeaderDecodedListener listener)
                throws IOException {
            // Only the bitmap is needed here, so the padding rect is a throwaway.
            return decode(src, new Rect());
        }

        /**
         * Picks a stream by the source's simple class name, because those Source subclasses are
         * not public API. It also sets densities so BitmapFactory scales as the resource system
         * would. Streams this method opens are closed in the finally block; a stream the source
         * already held is left open.
         */
        private static Bitmap decode(ImageDecoder.Source src, Rect padding) throws IOException {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            InputStream owned = null;
            InputStream in;
            String type = src.getClass().getSimpleName();
            if (type.equals("ResourceSource")) {
                TypedValue value = new TypedValue();
                owned = ((Resources) field(src, "mResources")).openRawResource((Integer) field(src, "mResId"), value);
                // DENSITY_DEFAULT maps to 160 dpi, DENSITY_NONE to 0 (no scaling), and any other
                // value is kept. For example, a 160 dpi resource on this xhdpi screen (320 dpi) is
                // scaled 2x, while a 320 dpi one is not scaled.
                opts.inDensity = value.density == TypedValue.DENSITY_DEFAULT ? DisplayMetrics.DENSITY_DEFAULT
                        : value.density == TypedValue.DENSITY_NONE ? 0 : value.density;
            } else if (type.equals("AssetInputStreamSource") || type.equals("InputStreamSource")) {
                // Stream sources carry their own density, read through their getDensity method.
                opts.inDensity = (Integer) call(src, "getDensity");
            } else if (type.equals("FileSource")) {
                // File, content-uri and byte-array sources each get a new stream owned by this
                // method; the byte array honours the source's offset and length.
                owned = new FileInputStream((File) field(src, "mFile"));
            } else if (type.equals("ContentResolverSource")) {
                owned = ((ContentResolver) field(src, "mResolver")).openInputStream((Uri) field(src, "mUri"));
            } else if (type.equals("ByteArraySource")) {
                owned = new ByteArrayInputStream((byte[]) field(src, "mData"), (Integer) field(src, "mOffset"), (Integer) field(src, "mLength"));
            } else {
                // Any other source kind fails as an IOException from both decode entry points.
                throw new IOException("not decoded in this run: " + src);
            }
            in = owned != null ? owned : (InputStream) field(src, type.equals("InputStreamSource") ? "mInputStream" : "mAssetInputStream");
            Resources res = (Resources) call(src, "getResources");
            // Target density is set only when there is a source density and resources to read the
            // display density from. With inDensity 0, BitmapFactory does not scale.
            if (opts.inDensity != 0 && res != null) {
                opts.inTargetDensity = res.getDisplayMetrics().densityDpi;
            }
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(in, padding, opts);
                // BitmapFactory returns null for data it cannot decode, and that is turned into an
                // IOException.
                if (bitmap == null) {
                    throw new IOException("cannot decode " + src);
                }
                return bitmap;
            } finally {
                if (owned != null) {
                    owned.close();
                }
            }
        }

        /**
         * Walks from the object's class up through its superclasses, since the field may be
         * declared on a parent Source class. The first declaration found is read, and a name found
         * nowhere is an IOException.
         */
        private static Object field(Object o, String name) throws IOException {
            for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
                try {
                    Field f = c.getDeclaredField(name);
                    f.setAccessible(true);
                    return f.get(o);
                } catch (NoSuchFieldException e) {
                    // look in the superclass
                } catch (IllegalAccessException e) {
                    throw new IOException(e);
                }
            }
            throw new IOException("no field " + name + " in " + o.getClass());
        }

        /**
         * The same superclass walk for a no-argument method, invoked with access forced; failures
         * inside the call surface as IOException.
         */
        private static Object call(Object o, String name) throws IOException {
            for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
                try {
                    Method m = c.getDeclaredMethod(name);
                    m.setAccessible(true);
                    return m.invoke(o);
                } catch (NoSuchMethodException e) {
                    // look in the superclass
                } catch (ReflectiveOperationException e) {
                    throw new IOException(e);
                }
            }
            throw new IOException("no method " + name + " in " + o.getClass());
        }
    }

    /**
     * The shadow is installed for this method only, so the other test keeps the suite's
     * ImageDecoder shadow.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = BitmapFactoryImageDecoder.class)
    public void runPrintingTextsAndSavingScreenshot() throws Exception {
        View screen = runToHome().getWindow().getDecorView();
        // The w360dp-h640dp qualifier at xhdpi (2 px per dp) makes a 720x1280 px screen; the
        // bitmap takes the decor view's laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/home.png");
        // mkdirs creates target/screenshots when it is absent, and the stream is closed in finally
        // even if compress throws.
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        System.out.println("Screenshot: " + file.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    /**
     * The launcher starts the splash, and the splash starts home when its timer ends. next polls
     * for each start because it happens after setup returns.
     */
    private MainActivity runToHome() throws Exception {
        System.out.println("Backend replacement at " + server.getBaseUrl());
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent splashIntent = next(launcher, "the splash");
        NewAdvertisingActivity splash = Robolectric.buildActivity(NewAdvertisingActivity.class, splashIntent).setup().get();
        print("Splash (" + NewAdvertisingActivity.class.getSimpleName() + ")", splash);
        Intent homeIntent = next(splash, "the home screen");
        MainActivity home = Robolectric.buildActivity(MainActivity.class, homeIntent).setup().get();
        // The news tab loads over the shared OkHttp client. No running or queued calls means its
        // requests have returned, and idling the main looper then runs the callbacks they posted,
        // so the printed texts include the loaded content.
        final Dispatcher calls = Okhttp3Utils.getInstance().getHttpClient().dispatcher();
        waitFor("the news tab's content", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        print("Home (" + MainActivity.class.getSimpleName() + ")", home);
        return home;
    }

    private static Intent next(final Activity from, String what) throws Exception {
        // The one-element array lets the anonymous Callable hand the found intent back, since it
        // may only capture final locals.
        final Intent[] started = new Intent[1];
        waitFor(what, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = nextStarted(from);
                return started[0] != null;
            }
        });
        return started[0];
    }

    private static void print(String title, Activity screen) {
        System.out.println(System.lineSeparator() + "=== " + title + " ===");
        // texts yields the strings of the screen's views, each printed indented under the screen's
        // heading.
        for (String text : texts(screen.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }
}
