package com.raltetix.news.update;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.raltetix.news.wangYangMing.R;

/**
 * Dialog offering a new version: the version description and two buttons (cancel / update).
 * For a forced update the cancel button is hidden and the dialog cannot be cancelled.
 */
public class UpdateDialog extends Dialog {

    private TextView contentView;
    private Button leftBtn;
    private Button rightBtn;

    public UpdateDialog(Context context) {
        super(context, R.style.DialogWithDim);
        setContentView(R.layout.core_update_dialog);
        contentView = (TextView) findViewById(R.id.core_update_content);
        leftBtn = (Button) findViewById(R.id.core_update_left);
        rightBtn = (Button) findViewById(R.id.core_update_right);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    /**
     * Hides the cancel button; with it gone, Back and outside touches no longer close the dialog.
     */
    public void setLeftBtnGone() {
        leftBtn.setVisibility(View.GONE);
        setCancelable(false);
    }

    public void setLeftBtnText(String text) {
        leftBtn.setText(text);
    }

    public void setRightBtnText(String text) {
        rightBtn.setText(text);
    }

    /**
     * Paints the update button in the colour of a forced update.
     */
    public void setRightBtnForceBg() {
        rightBtn.setBackgroundResource(R.color.core_update_btn_force);
    }

    public void setOnLeftListener(View.OnClickListener listener) {
        leftBtn.setOnClickListener(listener);
    }

    public void setOnRightListener(View.OnClickListener listener) {
        rightBtn.setOnClickListener(listener);
    }
}
