/*
 * Inflates share_bottom_sheet once in the constructor and keeps it in view, so each chose method
 * only attaches the caller's listener to one button of that layout. Calling one again replaces the
 * earlier listener. Nothing here dismisses the sheet, so a listener that should close it must call
 * dismiss itself.
 */
package com.raltetix.news.wangYangMing.video.share;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.raltetix.news.wangYangMing.R;

/**
 * Bottom sheet with the share targets (WeChat, WeChat moments, Weibo, QQ) and a cancel button;
 * the caller sets what each does.
 */
public class VideoShareDialog extends BottomSheetDialog {

    private View view;

    public VideoShareDialog(Context context) {
        super(context);
        // Inflated with no parent; setContentView then places it in the sheet.
        view = LayoutInflater.from(context).inflate(R.layout.share_bottom_sheet, null);
        setContentView(view);
    }

    public void choseWX(View.OnClickListener listener) {
        view.findViewById(R.id.share_wx).setOnClickListener(listener);
    }

    public void choseWXMoment(View.OnClickListener listener) {
        view.findViewById(R.id.share_wxcircle).setOnClickListener(listener);
    }

    public void choseSina(View.OnClickListener listener) {
        view.findViewById(R.id.share_sina).setOnClickListener(listener);
    }

    public void choseQQ(View.OnClickListener listener) {
        view.findViewById(R.id.share_qq).setOnClickListener(listener);
    }

    public void choseCancel(View.OnClickListener listener) {
        view.findViewById(R.id.share_cancel).setOnClickListener(listener);
    }
}
