/*
 * Replaces its text range with a drawable. getSize returns the advance taken from the drawable's
 * bounds and enlarges the line's font metrics when the drawable is taller than the text. draw
 * centres the drawable vertically between the line's top and bottom.
 */
package com.welvaza.baselib.view.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

/**
 * Puts a drawable (a label, an icon) in place of its text, centred on the line.
 */
public class DrawableSpan extends ReplacementSpan {

    private final Drawable drawable;

    public DrawableSpan(Drawable drawable) {
        this.drawable = drawable;
        // Drawables without bounds take their intrinsic size; bounds set earlier, as
        // DrawableTextHelper does, are kept.
        if (drawable != null && drawable.getBounds().isEmpty()) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (drawable == null) {
            // Without a drawable the span takes no width and draws nothing.
            return 0;
        }
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int textHeight = pfm.descent - pfm.ascent;
            int height = drawable.getBounds().height();
            // Extra height is split evenly above and below: a 40 px drawable beside 30 px of text
            // adds 5 px on each side, and a shorter drawable adds nothing.
            int extra = Math.max(0, height - textHeight) / 2;
            fm.ascent = pfm.ascent - extra;
            fm.descent = pfm.descent + extra;
            // top and bottom match ascent and descent, so the line gets no extra room beyond the
            // drawable.
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        // The right edge rather than the width is used, so a left offset in the bounds adds to the
        // advance.
        return drawable.getBounds().right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (drawable == null) {
            return;
        }
        canvas.save();
        // Centres within the line box: with top 0, bottom 50 and a 40 px drawable, drawing starts
        // at y 5.
        int transY = top + (bottom - top - drawable.getBounds().height()) / 2;
        // save and restore keep this translation from affecting later drawing.
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
