/*
 * Builds a SpannableString whose first character is a placeholder space, replaced by an
 * InsetDrawable around the caller's drawable, and sets it on the TextView. Without a drawable,
 * plain text is set instead. The two other public methods only delegate.
 */
package com.welvaza.baselib.view.helper;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.TextView;

import com.welvaza.baselib.view.span.DrawableSpan;

/**
 * A title that starts with a tag picture: the picture drawn width x height, moved down by top,
 * with gap pixels before the text.
 */
public class DrawableTextHelper {

    public static void setTextWithDrawable(TextView textView, Drawable drawable, String text, int width, int height,
                                           int top, int gap) {
        // Null text becomes "", so only the tag is shown.
        String content = text == null ? "" : text;
        if (drawable == null) {
            textView.setText(content);
            return;
        }
        // Bounds are set on the caller's drawable itself, so a drawable shared elsewhere takes
        // this size too.
        drawable.setBounds(0, 0, width, height);
        // The insets push the picture down by top and leave gap pixels on its right. The outer
        // bounds add both to the size: 40 x 20 with top 2 and gap 6 gives 46 x 22, which
        // DrawableSpan takes as the span's width and height.
        InsetDrawable tag = new InsetDrawable(drawable, 0, top, gap, 0);
        tag.setBounds(0, 0, width + gap, height + top);
        // The leading space is the placeholder the span replaces, so the visible text starts right
        // after the tag.
        SpannableString span = new SpannableString(" " + content);
        span.setSpan(new DrawableSpan(tag), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(span);
    }

    public static void setDrawableText(TextView textView, Drawable drawable, String text, int width, int height,
                                       int top, int gap) {
        setTextWithDrawable(textView, drawable, text, width, height, top, gap);
    }

    public static void drawTextWithIcon(TextView textView, Drawable drawable, String text, int width, int height,
                                        int top, int gap) {
        setTextWithDrawable(textView, drawable, text, width, height, top, gap);
    }
}
