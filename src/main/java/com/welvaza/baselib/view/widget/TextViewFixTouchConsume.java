package com.welvaza.baselib.view.widget;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A text view with clickable spans that lets touches outside the spans reach its parent (a list
 * item's click), where a plain LinkMovementMethod would swallow them.
 */
public class TextViewFixTouchConsume extends androidx.appcompat.widget.AppCompatTextView {

    /** Set by the movement methods below: whether the last touch landed on a link. */
    boolean linkHit;

    public TextViewFixTouchConsume(Context context) {
        super(context);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        linkHit = false;
        super.onTouchEvent(event);
        return linkHit;
    }

    /**
     * Handles a touch on a clickable span: clicks it on ACTION_UP. Returns whether the touch was on
     * a link.
     */
    static boolean handleLinkTouch(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            return false;
        }
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        if (layout == null) {
            return false;
        }
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
        if (links.length == 0) {
            Selection.removeSelection(buffer);
            return false;
        }
        if (action == MotionEvent.ACTION_UP) {
            links[0].onClick(widget);
        } else {
            Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]));
        }
        if (widget instanceof TextViewFixTouchConsume) {
            ((TextViewFixTouchConsume) widget).linkHit = true;
        }
        return true;
    }

    public static class LocalLinkMovementMethod extends LinkMovementMethod {
        private static LocalLinkMovementMethod instance;

        public static LocalLinkMovementMethod getInstance() {
            if (instance == null) {
                instance = new LocalLinkMovementMethod();
            }
            return instance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            return handleLinkTouch(widget, buffer, event);
        }

        /** Takes back the focus that setMovementMethod gives the text: a list performs no click on an item with a focusable view. */
        @Override
        public void initialize(TextView widget, Spannable text) {
            super.initialize(widget, text);
            widget.setFocusable(false);
        }
    }

    public static class TouchLinkMovementMethod extends LocalLinkMovementMethod {
        private static TouchLinkMovementMethod instance;

        public static TouchLinkMovementMethod getInstance() {
            if (instance == null) {
                instance = new TouchLinkMovementMethod();
            }
            return instance;
        }
    }

    public static class TouchMovementMethod extends LocalLinkMovementMethod {
        private static TouchMovementMethod instance;

        public static TouchMovementMethod getInstance() {
            if (instance == null) {
                instance = new TouchMovementMethod();
            }
            return instance;
        }
    }
}
