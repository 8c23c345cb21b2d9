/*
 * Shows a layout with three tappable views as a full-width dialog pinned to the bottom of the
 * window. Each tap is forwarded to the listener set with setClickListener. The dialog never
 * dismisses itself after a pay choice; the listener decides. Only the close view falls back to
 * dismissing when no listener is set.
 */
package com.raltetix.news.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.homenews.model.dianji.Data;

/** Bottom sheet that asks how to pay an order: WeChat, Alipay, or close. */
public class PaywayDialog extends Dialog {

    /** What the buyer picked. */
    public interface ClickInterface {
        void wxPay();

        void aliPayWay();

        void close();
    }

    private ClickInterface clickListener;

    /** The order's pay data is fetched again for the way picked, so the dialog shows none of it. */
    public PaywayDialog(Context context, Data data) {
        super(context, R.style.FlagDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_payway);
        // Window settings are applied after setContentView. The width is set to MATCH_PARENT so
        // the sheet spans the screen; a null window keeps the default placement.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        // With no listener set, a pay tap does nothing.
        findViewById(R.id.payway_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.wxPay();
                }
            }
        });
        findViewById(R.id.payway_ali).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.aliPayWay();
                }
            }
        });
        findViewById(R.id.payway_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.close();
                } else {
                    dismiss();
                }
            }
        });
    }

    /**
     * Can be called before or after show, because each click reads the field at the moment it
     * happens.
     */
    public void setClickListener(ClickInterface clickListener) {
        this.clickListener = clickListener;
    }
}
