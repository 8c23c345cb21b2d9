/*
 * Builds one tip-off detail header for the header controls that call it, which differ only in the
 * text, time line, picture list and column count they pass. build inflates the header layout,
 * fills the text or hides the time line, then adds the thumbnails in horizontal rows of
 * equal-weight cells. Each cell loads through Glide and opens NewsPhotoViewActivity on tap.
 * timeAndPlace makes the time-and-place string from a BaoliaoBean, and fullUrl puts a relative
 * thumbnail path under the static host before loading.
 */
package com.raltetix.news.wangYangMing.homenews.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.activity.NewsPhotoViewActivity;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.entrys.BaoliaoBean;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.StringUrlUtil;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.raltetix.news.wangYangMing.baoliao.model.AttachListBean;

import java.util.List;

/**
 * Builds the header of a tip-off's detail page: its text, an optional time and place line, and
 * its pictures in rows of the given number of columns (none when columns is 0). A tap on a
 * picture opens it alone.
 */
class BaoliaoTopviewBuilder {

    static View build(final Context context, String content, String timeAndPlace, List<AttachListBean> attachList, int columns) {
        // The view is inflated with no parent, so the layout's root layout_ attributes are not
        // applied; the caller adds the returned view to its own container.
        View view = LayoutInflater.from(context).inflate(R.layout.baoliao_detail_topview, null);
        TextView baoliao_content = (TextView) view.findViewById(R.id.baoliao_content);
        TextView baoliao_time = (TextView) view.findViewById(R.id.baoliao_time);
        LinearLayout baoliao_images = (LinearLayout) view.findViewById(R.id.baoliao_images);
        baoliao_content.setText(content);
        // A blank string hides the line. For example, timeAndPlace gives "  " when both parts are
        // null, and that trims to "".
        if (timeAndPlace != null && !timeAndPlace.trim().equals("")) {
            baoliao_time.setText(timeAndPlace);
        } else {
            baoliao_time.setVisibility(View.GONE);
        }
        // Column count 0 or a null list returns a text-only header. An empty list passes this
        // check, but the loop never runs, row stays null and no rows are added.
        if (columns == 0 || attachList == null) {
            return view;
        }
        // size only sets the cell height; the width comes from the weights below. One column uses
        // the height_all_img dimension. Any other count uses 100 dp in pixels, so a density of 3
        // gives 300 px.
        int size = (int) (columns == 1 ? context.getResources().getDimension(R.dimen.height_all_img)
                : 100 * context.getResources().getDisplayMetrics().density);
        LinearLayout row = null;
        for (int i = 0; i < attachList.size(); i++) {
            // A new row starts at every multiple of columns. With 3 columns and 5 pictures,
            // indices 0 and 3 start rows, giving rows of 3 and 2.
            if (i % columns == 0) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                baoliao_images.addView(row);
            }
            // imageUrl is final so each click listener captures the URL of its own picture.
            final String imageUrl = fullUrl(context, attachList.get(i).getThumbnailUrl());
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Width 0 with weight 1 splits the row width equally among the row's children.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, size, 1);
            // These margins are raw pixels, not dp.
            params.setMargins(4, 4, 4, 4);
            row.addView(imageView, params);
            GlideApp.with(context)
                    .load(imageUrl)
                    .placeholder(R.mipmap.default_small_image)
                    .error(R.mipmap.default_small_image)
                    .centerCrop()
                    .into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, NewsPhotoViewActivity.class);
                    intent.putExtra("PHOTO_URL", imageUrl);
                    context.startActivity(intent);
                }
            });
        }
        // The last row keeps its cells the same width as in full rows.
        while (row != null && row.getChildCount() < columns) {
            // With 3 columns and 5 pictures, one empty View is added to the second row. Its two
            // pictures then take a third of the width each instead of half.
            row.addView(new View(context), new LinearLayout.LayoutParams(0, size, 1));
        }
        return view;
    }

    /**
     * Null parts become "". Time alone gives the time followed by two spaces, which build shows
     * because it is not blank after trimming.
     */
    static String timeAndPlace(BaoliaoBean bean) {
        String time = bean.createTime == null ? "" : bean.createTime;
        String place = bean.locationStr == null ? "" : bean.locationStr;
        return time + "  " + place;
    }

    private static String fullUrl(Context context, String path) {
        // null is returned as is. A path starting with "http" (which also covers "https") is taken
        // as absolute and left alone.
        if (path == null || path.startsWith("http")) {
            return path;
        }
        return UrlUtil.getStaticUrl(context) + StringUrlUtil.checkSeparator(path);
    }
}
