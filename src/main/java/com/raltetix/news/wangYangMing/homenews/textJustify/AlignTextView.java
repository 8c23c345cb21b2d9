/*
 * Draws the TextView's own laid-out text by hand, one line at a time, instead of through
 * super.onDraw. For each line it works out the width the text falls short of the content width and
 * spreads that gap evenly between the characters. The last line of each paragraph, and any line
 * shorter than two characters, is drawn as it is. Line breaking still comes from the standard
 * Layout, so only spacing changes, never where lines break.
 */
package com.raltetix.news.wangYangMing.homenews.textJustify;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;

/**
 * A TextView whose lines fill the whole width (justified): the space left on a line is shared out
 * between its characters. The last line of each paragraph stays left aligned.
 */
public class AlignTextView extends AppCompatTextView {

    public AlignTextView(Context context) {
        super(context);
    }

    public AlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlignTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        // Before the first layout there are no lines to place, so the view falls back to normal
        // drawing.
        if (layout == null) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        // Drawing by hand skips the TextView's own setup of the paint, so the current text colour
        // and drawable state are copied onto it first.
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();

        CharSequence text = getText();
        // The width every full line is stretched to, inside the compound padding on both sides.
        int viewWidth = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        float left = getCompoundPaddingLeft();
        int top = getExtendedPaddingTop();
        for (int i = 0; i < layout.getLineCount(); i++) {
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            // getLineBaseline is relative to the layout, so the top padding is added to place the
            // line in the view.
            float baseline = top + layout.getLineBaseline(i);
            String line = text.subSequence(lineStart, lineEnd).toString();
            // A line that ends in a newline closes its paragraph, and so does the last line of the
            // text; neither is stretched.
            boolean paragraphEnd = line.endsWith("\n") || i == layout.getLineCount() - 1;
            // The newline is cut off so it is neither drawn nor counted in the width or the
            // character count.
            String drawn = line.endsWith("\n") ? line.substring(0, line.length() - 1) : line;
            // With fewer than two characters there is no gap between them to share out, and the
            // division below would be by zero.
            if (paragraphEnd || drawn.length() < 2) {
                canvas.drawText(drawn, left, baseline, paint);
                continue;
            }
            float lineWidth = paint.measureText(drawn);
            // Spare width divided by the number of gaps between characters. For example, with
            // viewWidth 300, lineWidth 270 and 11 characters, the gap is 30 / 10 = 3, so the last
            // character ends at 300.
            float gap = (viewWidth - lineWidth) / (drawn.length() - 1);
            float x = left;
            for (int c = 0; c < drawn.length(); c++) {
                String ch = String.valueOf(drawn.charAt(c));
                canvas.drawText(ch, x, baseline, paint);
                // Each character is measured on its own, so the result can differ slightly from
                // the whole-line measure.
                x += paint.measureText(ch) + gap;
            }
        }
    }
}
