/*
 * Shows the picture-and-text items passed in the launching Intent as a horizontal list with touch
 * scrolling turned off. It opens at the passed index and moves one item at a time with back and
 * forward buttons. onCreate reads the extras, sets up the list and an "n/total" counter, and
 * registers the buttons. onClick changes the shared position field, scrolls to it and rewrites the
 * counter; a third button closes the screen.
 */
package com.raltetix.news.wangYangMing.homenews.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.homenews.adapter.TuWenDetailAdapter;
import com.raltetix.news.wangYangMing.homenews.model.TuWenBean;
import com.raltetix.news.wangYangMing.homenews.util.CustomLinearLayoutManager1;

import java.util.List;

public class TuWenDetailActivity extends BaseAppActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private TuWenDetailAdapter adapter;
    private ImageView nav_back, back, go;
    private TextView textView;
    /**
     * Read from the Intent and used only in the counter text; the forward limit is taken from
     * tuWenBeans.size() instead.
     */
    private int totalCount;
    /**
     * Zero-based index of the item on screen. It stays in step with the list because only the
     * buttons can move the list.
     */
    int position;
    List<TuWenBean> tuWenBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs only on API 21 and 22. It clears the translucent bars and paints an opaque status
        // bar in the app_StatusBarColor string resource, which Color.parseColor must be able to
        // read.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP && 23 > Build.VERSION.SDK_INT) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 设置状态栏颜色
            window.setStatusBarColor(Color.parseColor(getResources().getString(R.string.app_StatusBarColor)));
        }
        // Runs on every version and replaces the whole set of UI flags, including those set in the
        // block above. SYSTEM_UI_FLAG_LIGHT_STATUS_BAR asks for dark status-bar icons and only
        // takes effect from API 23.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_tuwen_detail);

        recyclerView = findViewById(R.id.recyclerview);

        nav_back = findViewById(R.id.nav_back);
        back = findViewById(R.id.back);
        go = findViewById(R.id.go);
        textView = findViewById(R.id.number);

        // Both counts arrive boxed, so a missing "position" or "totalCount" extra gives null and
        // the unboxing cast throws.
        position = (Integer) getIntent().getSerializableExtra("position");
        totalCount = (Integer) getIntent().getSerializableExtra("totalCount");
        // Unchecked cast: the sender must have put a Serializable list of TuWenBean under
        // "tuwenBeans".
        tuWenBeans = (List<TuWenBean>) getIntent().getSerializableExtra("tuwenBeans");
        adapter = new TuWenDetailAdapter(this, tuWenBeans);
        CustomLinearLayoutManager1 manager = new CustomLinearLayoutManager1(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // With touch scrolling off, onClick is the only way to change the shown item, so position
        // always matches the screen.
        manager.setScrollEnabled(false);//关闭滚动
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.scrollToPosition(position);
        // The counter is one-based; for example, position 0 with totalCount 8 reads "1/8".
        textView.setText((position + 1) + "/" + totalCount);

        nav_back.setOnClickListener(this);
        back.setOnClickListener(this);
        go.setOnClickListener(this);

    }

    /**
     * 得到当前页数
     */
    private int getCurrentPosition() {
        //得到屏幕宽度
        WindowManager windowManager = (WindowManager) TuWenDetailActivity.this
                .getSystemService(TuWenDetailActivity.this.WINDOW_SERVICE);
        // Works out the page index by dividing the horizontal scroll offset by the screen width,
        // which assumes each item is one screen wide. For example, offset 2160 at width 1080 gives
        // 2, and a half-scrolled 1620 truncates to 1.
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        int widthPixels = outMetrics.widthPixels;

        //当前的页数
        int currentPosition = (int) ((double) recyclerView.computeHorizontalScrollOffset() / widthPixels);
        return currentPosition;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_back:
                finish();
                break;
            case R.id.back:
                // Stops at the first item and shows a "第一张" toast instead of going below index 0.
                if (position > 0) {
                    position = position - 1;
                    recyclerView.scrollToPosition(position);
                    textView.setText((position + 1) + "/" + totalCount);
                } else {
                    Toast.makeText(this, "第一张", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.go:
                // The last index is tuWenBeans.size() - 1. With 5 items, pressing forward at
                // position 4 shows "最后一张" and leaves position unchanged.
                if (position < tuWenBeans.size() - 1) {
                    position = position + 1;
                    recyclerView.scrollToPosition(position);
                    textView.setText((position + 1) + "/" + totalCount);
                } else {
                    Toast.makeText(this, "最后一张", Toast.LENGTH_SHORT).show();
                }

                break;

        }

    }
}
