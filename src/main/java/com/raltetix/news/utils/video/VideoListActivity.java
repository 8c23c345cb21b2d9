/*
 * Queries the media store once in onCreate into the videos list, which the adapter and the click
 * handler both read by position. Rows whose path is null or whose file is gone are dropped while
 * reading, so list positions match the rows shown. A tap returns the item's path through setResult
 * and closes. The back view closes without setting a result, so the caller gets the default
 * canceled result.
 */
package com.raltetix.news.utils.video;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raltetix.news.utils.FileUtil;
import com.raltetix.news.wangYangMing.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lists the videos on the device (the media store) and hands the picked one back to the caller:
 * result code RESULT_PICKED with the file path in the "path" extra.
 */
public class VideoListActivity extends AppCompatActivity {

    /** Result code of a picked video. */
    public static final int RESULT_PICKED = 102;

    /**
     * Filled once by loadVideos before the adapter is set and not changed afterwards, so adapter
     * positions stay valid.
     */
    private final List<VideoItem> videos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_pick_list);
        findViewById(R.id.video_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.video_list_view);
        // Must run before the emptiness check and before the adapter, which reads this list's
        // size.
        loadVideos();
        // With nothing found, the empty view replaces the list; the adapter is still set, with a
        // count of 0.
        if (videos.isEmpty()) {
            listView.setVisibility(View.GONE);
            findViewById(R.id.video_list_empty).setVisibility(View.VISIBLE);
        }
        listView.setAdapter(new VideoAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // The position indexes videos directly, matching getItemId, which is also the
                // position.
                data.putExtra("path", videos.get(position).path);
                setResult(RESULT_PICKED, data);
                finish();
            }
        });
    }

    /** Reads the videos that still exist on disk, newest first. */
    private void loadVideos() {
        String[] columns = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE};
        Cursor c = null;
        try {
            // Sorted by DATE_ADDED descending, so newest comes first; a SecurityException from the
            // query is caught below, leaving the list empty or partly filled.
            c = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                    MediaStore.Video.Media.DATE_ADDED + " DESC");
            // The query may return null, which ends the loop at once; columns are read by their
            // index in the columns array: 0 path, 1 title, 2 duration in ms, 3 size in bytes.
            while (c != null && c.moveToNext()) {
                VideoItem item = new VideoItem();
                item.path = c.getString(0);
                item.title = c.getString(1);
                item.duration = c.getLong(2);
                item.size = c.getLong(3);
                // Skips rows whose file was removed after the media store indexed it; this also
                // makes path non-null for every kept item.
                if (item.path != null && new File(item.path).exists()) {
                    videos.add(item);
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } finally {
            // Closed in finally, so the cursor is released whether reading ends normally or by the
            // exception.
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * One media store row; getView relies on path being non-null here.
     */
    private static class VideoItem {
        String path;
        String title;
        long duration;
        long size;
    }

    private class VideoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return videos.size();
        }

        @Override
        public Object getItem(int position) {
            return videos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when given one; every view below is set again each time, so no
            // old value shows.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.video_pick_list_item, parent, false);
            }
            VideoItem item = videos.get(position);
            ImageView thumb = (ImageView) convertView.findViewById(R.id.video_item_thumb);
            TextView name = (TextView) convertView.findViewById(R.id.video_item_name);
            TextView info = (TextView) convertView.findViewById(R.id.video_item_info);
            // Falls back to the file name when the media store has no title, so /sdcard/a/clip.mp4
            // shows clip.mp4.
            name.setText(item.title != null ? item.title : new File(item.path).getName());
            // For example, 125400 ms gives 125 s, shown as 02:05; minutes are not capped at 59, so
            // 3725 s shows as 62:05.
            long seconds = item.duration / 1000;
            info.setText(String.format(Locale.CHINA, "%02d:%02d  %s", seconds / 60, seconds % 60,
                    FileUtil.FormetFileSize(item.size)));
            // Glide loads the thumbnail from the local file URI, tied to this activity's
            // lifecycle.
            Glide.with(VideoListActivity.this).load(Uri.fromFile(new File(item.path))).into(thumb);
            return convertView;
        }
    }
}
