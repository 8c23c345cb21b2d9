// Stand-in for QMUI's QMUIDialog (not served here): a dialog, and its MenuDialogBuilder that lists items to pick from.
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class QMUIDialog extends Dialog {

    public QMUIDialog(Context context) {
        super(context);
    }

    public static class MenuDialogBuilder {

        private final Context context;
        private final List<CharSequence> items = new ArrayList<>();
        private final List<DialogInterface.OnClickListener> listeners = new ArrayList<>();
        private String title;

        public MenuDialogBuilder(Context context) {
            this.context = context;
        }

        public MenuDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public MenuDialogBuilder addItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            for (CharSequence item : items) {
                addItem(item, listener);
            }
            return this;
        }

        public MenuDialogBuilder addItem(CharSequence item, DialogInterface.OnClickListener listener) {
            items.add(item);
            listeners.add(listener);
            return this;
        }

        public QMUIDialog create() {
            final QMUIDialog dialog = new QMUIDialog(context);
            if (title == null) {
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            } else {
                // The title becomes the platform window title here, while QMUI's builder draws the
                // title inside the dialog's own styled layout.
                dialog.setTitle(title);
            }
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    context.getResources().getDisplayMetrics());
            LinearLayout list = new LinearLayout(context);
            list.setOrientation(LinearLayout.VERTICAL);
            for (int i = 0; i < items.size(); i++) {
                final int which = i;
                TextView itemView = new TextView(context);
                itemView.setText(items.get(i));
                itemView.setTextColor(Color.parseColor("#333333"));
                itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                itemView.setGravity(Gravity.CENTER_VERTICAL);
                itemView.setPadding(pad * 2, pad, pad * 2, pad);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogInterface.OnClickListener listener = listeners.get(which);
                        if (listener != null) {
                            listener.onClick(dialog, which);
                        }
                    }
                });
                list.addView(itemView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            ScrollView scrollView = new ScrollView(context);
            scrollView.addView(list);
            dialog.setContentView(scrollView);
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }

        public QMUIDialog show() {
            QMUIDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
