// Stand-in for BGABanner's BGAViewPager (not served here): a ViewPager whose page change takes a set duration.
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * The library's BGAViewPager can also stop the user from swiping and reports touch release to the
 * banner's auto-play; this stub only changes how long a page change takes.
 */
public class BGAViewPager extends ViewPager {

    private int pageChangeDuration = 800;

    public BGAViewPager(Context context) {
        this(context, null);
    }

    public BGAViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Page changes scroll for this many ms. */
    public void setPageChangeDuration(int duration) {
        pageChangeDuration = duration;
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            scrollerField.set(this, new FixedDurationScroller(getContext(),
                    (Interpolator) interpolatorField.get(null)));
        } catch (Exception e) {
            // The default scroller stays; only the speed of the change differs.
        }
    }

    public int getPageChangeDuration() {
        return pageChangeDuration;
    }

    private class FixedDurationScroller extends Scroller {

        FixedDurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, pageChangeDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, pageChangeDuration);
        }
    }
}
