/*
 * Bottom sheet whose three option rows run listeners the caller supplies, plus a cancel row that
 * dismisses it. The listeners are only stored by the setters and are bound to the views in
 * onCreate. Dialog runs onCreate on the first show, so they must be set before that. The option
 * rows do not dismiss the dialog themselves; a listener that should close it must call dismiss.
 */
package com.raltetix.news.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.raltetix.news.wangYangMing.R;

/** Bottom sheet that asks what to attach to a tip-off: pictures, a stored video or a new recording. */
public class FlagDialog extends Dialog {

    private View.OnClickListener picListener;
    private View.OnClickListener videoListener;
    private View.OnClickListener recordListener;

    /**
     * The look of the sheet comes from FlagDialogStyle.
     */
    public FlagDialog(Context context) {
        super(context, R.style.FlagDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_flag);
        Window window = getWindow();
        // getWindow can be null, and then the default dialog placement is kept.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Full screen width, anchored to the bottom edge by the gravity above.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        // A listener still null here leaves its row doing nothing when tapped.
        findViewById(R.id.flag_select_pic).setOnClickListener(picListener);
        findViewById(R.id.flag_select_video).setOnClickListener(videoListener);
        findViewById(R.id.flag_record_video).setOnClickListener(recordListener);
        findViewById(R.id.flag_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Only stores the listener; setting it after the first show has no effect on the row.
     */
    public void selectPic(View.OnClickListener listener) {
        picListener = listener;
    }

    public void selectVideo(View.OnClickListener listener) {
        videoListener = listener;
    }

    public void selectRecordVideo(View.OnClickListener listener) {
        recordListener = listener;
    }
}
