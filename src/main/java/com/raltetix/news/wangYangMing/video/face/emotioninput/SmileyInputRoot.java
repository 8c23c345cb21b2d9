/*
 * A vertical LinearLayout that appends panels below its existing children. initSmiley adds a
 * hidden horizontal strip of face images from MakeVideoFaceDataUtil.getFaceData, and setMoreView
 * adds the caller's hidden extra view. Both buttons go through togglePanel, which hides the panel
 * if it is open, or else hides the other panel and the soft keyboard and shows it. initSmiley must
 * run before face taps or keyboard hiding can use editText. setMoreView may come first, since
 * togglePanel null-checks the other panel.
 */
package com.raltetix.news.wangYangMing.video.face.emotioninput;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raltetix.news.wangYangMing.video.face.utils.MakeVideoFaceDataUtil;

import java.io.File;
import java.util.List;

/**
 * Root of the comment input popup. Below the input row it holds two panels that take the place of
 * the soft keyboard: the faces (opened by the smiley button; a tap writes the face into the edit
 * box as "[face_value:<file>]") and a "more" view (opened by its button). Opening one panel closes
 * the other and the keyboard.
 */
public class SmileyInputRoot extends LinearLayout {

    private EditText editText;
    private HorizontalScrollView smileyPanel;
    private View moreView;

    public SmileyInputRoot(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public SmileyInputRoot(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void initSmiley(EditText editText, View smileyBtn, View sendBtn) {
        this.editText = editText;
        smileyPanel = new HorizontalScrollView(getContext());
        LinearLayout faces = new LinearLayout(getContext());
        faces.setOrientation(HORIZONTAL);
        // Each face is a 40 dp square; at a density of 2 that is 80 px.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        List<String> facePaths = MakeVideoFaceDataUtil.getFaceData(getContext());
        for (final String path : facePaths) {
            ImageView face = new ImageView(getContext());
            // BitmapFactory.decodeFile returns null for a file it cannot decode, and that face is
            // then shown empty.
            face.setImageBitmap(BitmapFactory.decodeFile(path));
            face.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The inserted tag uses only the file name. A path ending in smile.png inserts
                    // "[face_value:smile.png]" at the cursor.
                    SmileyInputRoot.this.editText.getText().insert(SmileyInputRoot.this.editText.getSelectionStart(),
                            "[face_value:" + new File(path).getName() + "]");
                }
            });
            faces.addView(face, new LayoutParams(size, size));
        }
        smileyPanel.addView(faces);
        smileyPanel.setVisibility(GONE);
        // The strip is added after the current children, so it sits below them.
        addView(smileyPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        smileyBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePanel(smileyPanel, moreView);
            }
        });
    }

    public void setMoreView(View moreView, View btnMore) {
        this.moreView = moreView;
        moreView.setVisibility(GONE);
        // The more view is appended below whatever was added before it, and it starts hidden.
        addView(moreView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        btnMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // moreView is read from the field and smileyPanel at tap time, so either setup
                // order works once both have run.
                togglePanel(SmileyInputRoot.this.moreView, smileyPanel);
            }
        });
    }

    private void togglePanel(View panel, View other) {
        // A second tap on the same button only closes its panel; the keyboard is not reopened.
        if (panel.getVisibility() == VISIBLE) {
            panel.setVisibility(GONE);
            return;
        }
        if (other != null) {
            other.setVisibility(GONE);
        }
        // The keyboard is hidden only after initSmiley has set editText.
        if (editText != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        panel.setVisibility(VISIBLE);
    }
}
