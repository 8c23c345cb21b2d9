/*
 * Drives the photo gallery screen and the single-photo screen under Robolectric against the test
 * server. Each gallery test starts NewsPhotoDetailActivity with an intent naming a JSON file under
 * the static URL and waits until the page counter shows the first page. It then pages, likes or
 * opens comments, and checks the view text, the server state or the next started intent. setUp and
 * tearDown both drain in-flight HTTP calls through Reader.settle and then sign out, so a signed-in
 * test leaves no token behind. The single-photo test waits for the served picture to replace the
 * placeholder, then taps it.
 */
package com.raltetix.news.article;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.AppTestBase;
import com.raltetix.news.activity.NewsPhotoViewActivity;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.raltetix.news.wangYangMing.homenews.activity.NewsCommentActivity;
import com.raltetix.news.wangYangMing.homenews.activity.NewsPhotoDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.concurrent.Callable;

import uk.co.senab.photoview.PhotoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Photo gallery (NewsPhotoDetailActivity) and one photo (NewsPhotoViewActivity). */
public class NewsPhotoTest extends AppTestBase {

    @Before
    public void setUp() throws Exception {
        // Drains calls left over from an earlier test before signing out: Reader.settle idles the
        // main looper until the shared OkHttp dispatcher has no running or queued call, for at
        // most 10 s.
        Reader.settle();
        Reader.signOut();
        loadConfig();
    }

    @After
    public void tearDown() throws Exception {
        Reader.settle();
        Reader.signOut();
    }

    /**
     * The counter, title and caption checks below all read their views through this helper.
     */
    private static String text(NewsPhotoDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theGalleryPagesThroughTheArticlesImages() throws Exception {
        // as a list opens a listType 7 item: imgs = static URL + its url, id
        Intent intent = new Intent(context(), NewsPhotoDetailActivity.class);
        // The gallery reads its pages from this full URL; the file carries three images, which
        // gives the counts "1/3" to "3/3" below.
        intent.putExtra("imgs", UrlUtil.getResStaticUrl(context()) + "news/104.json");
        intent.putExtra("id", "104");
        final NewsPhotoDetailActivity activity = Robolectric.buildActivity(NewsPhotoDetailActivity.class, intent).setup().get();
        waitFor("gallery", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The counter shows position plus one over the image count, so "1/3" means the
                // JSON has arrived and page 0 is bound.
                return text(activity, R.id.photo_count_tv).equals("1/3");
            }
        });
        assertEquals("书院正门", text(activity, R.id.photo_news_desc_tv));
        assertEquals("图集｜龙冈书院修缮后首次", text(activity, R.id.photo_news_title_tv));
        final ViewPager pager = activity.findViewById(R.id.photo_viewpager);
        // Counter and caption are asserted right after setCurrentItem with no wait, so the page
        // change updates them within the same call: item 1 gives "2/3" and item 2 gives "3/3".
        pager.setCurrentItem(1);
        assertEquals("2/3", text(activity, R.id.photo_count_tv));
        assertEquals("讲堂内景", text(activity, R.id.photo_news_desc_tv));
        pager.setCurrentItem(2);
        assertEquals("3/3", text(activity, R.id.photo_count_tv));
        assertEquals("碑廊一角", text(activity, R.id.photo_news_desc_tv));
        // each page shows the served picture (48 px) in place of the loading placeholder
        waitFor("pictures", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll advances the main looper by 250 ms, so image loads finishing on other
                // threads can post their results to the views.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
                for (int i = 0; i < pager.getChildCount(); i++) {
                    Drawable shown = ((ImageView) pager.getChildAt(i)).getDrawable();
                    // A missing drawable, or one of any other width, counts as the placeholder
                    // still showing, because the pictures the server sends are 48 px wide.
                    if (shown == null || shown.getIntrinsicWidth() != 48) {
                        return false;
                    }
                }
                // Requiring at least one child keeps an empty pager from passing the loop above.
                return pager.getChildCount() > 0;
            }
        });
    }

    @Test
    public void theIntentFactoryOpensTheGallery() throws Exception {
        // The activity's factory builds this intent from the URL alone, with no id extra; the test
        // still expects the first page and the title.
        Intent intent = NewsPhotoDetailActivity.getNewsDetailIntent(context(), UrlUtil.getResStaticUrl(context()) + "news/104.json");
        final NewsPhotoDetailActivity activity = Robolectric.buildActivity(NewsPhotoDetailActivity.class, intent).setup().get();
        waitFor("gallery", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(activity, R.id.photo_count_tv).equals("1/3");
            }
        });
        assertEquals("图集｜龙冈书院修缮后首次", text(activity, R.id.photo_news_title_tv));
    }

    @Test
    public void theGalleryFooterLikesAndOpensTheComments() throws Exception {
        // Signs in with a freshly registered account, so the like below is sent with a token.
        Reader.signIn(server);
        final NewsPhotoDetailActivity activity = open("104");
        // The server's count is read before the click, so the expected value is likes + 1 whatever
        // earlier runs left behind; the article file sits under source id 5104.
        final int likes = Reader.get(server, "articles/tj/5/5104/index.json").getIntValue("goodCount");
        activity.findViewById(R.id.like_good).performClick();
        waitFor("like", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(activity, R.id.like_count).equals(String.valueOf(likes + 1));
            }
        });
        // Checks that the server recorded the like, not only that the label changed.
        assertEquals(likes + 1, Reader.get(server, "articles/tj/5/5104/index.json").getIntValue("goodCount"));
        activity.findViewById(R.id.goto_comment).performClick();
        Intent next = nextStarted(activity);
        assertEquals(NewsCommentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("104", next.getStringExtra("id"));
        // The comment screen receives both the article id and the source id that appears in the
        // server path above.
        assertEquals("5104", next.getStringExtra("sourceId"));
    }

    @Test
    public void onePhotoIsShownAndATapClosesIt() throws Exception {
        Intent intent = new Intent(context(), NewsPhotoViewActivity.class);
        // PHOTO_URL is the full URL of a picture on the test server.
        intent.putExtra("PHOTO_URL", server.getBaseUrl() + "img/news2.png");
        final NewsPhotoViewActivity activity = Robolectric.buildActivity(NewsPhotoViewActivity.class, intent).setup().get();
        final PhotoView photo = activity.findViewById(R.id.photo_view);
        waitFor("photo", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // the served picture in place of the placeholder resource
                return photo.getDrawable() != null && shadowOf(photo.getDrawable()).getCreatedFromResId() == -1;
            }
        });
        // Calls the tap listener directly at the photo's centre (fractions 0.5, 0.5); the screen
        // must be finishing afterwards.
        photo.getOnPhotoTapListener().onPhotoTap(photo, 0.5f, 0.5f);
        assertTrue(activity.isFinishing());
    }

    /**
     * Starts the gallery for an article id as a list would. It returns once the first page shows
     * and the activity has stored a non-empty value under that id in SPUtils.
     */
    private NewsPhotoDetailActivity open(final String id) throws Exception {
        Intent intent = new Intent(context(), NewsPhotoDetailActivity.class);
        intent.putExtra("imgs", UrlUtil.getResStaticUrl(context()) + "news/" + id + ".json");
        intent.putExtra("id", id);
        final NewsPhotoDetailActivity activity = Robolectric.buildActivity(NewsPhotoDetailActivity.class, intent).setup().get();
        waitFor("gallery", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(activity, R.id.photo_count_tv).startsWith("1/") && !"".equals(SPUtils.get(activity, id, ""));
            }
        });
        // Runs whatever is still posted to the main looper, so work queued during loading has
        // finished before the caller clicks.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
