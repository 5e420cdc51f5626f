/*
 * A LinearLayout that paints a translucent black fill over its whole area beneath its children. It
 * consumes every touch that reaches it and reports each one to an optional MongoClickListener.
 */
package com.welvaza.baselib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class Mongolian extends LinearLayout {
    private MongoClickListener listener;

    public Mongolian(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Mongolian(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#88000000"));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        // The tint is drawn before super.dispatchDraw so the children appear on top of it.
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(listener != null) {
            listener.onClick();
        }
        // Returning true keeps touches from reaching views behind. onClick fires for each event of
        // a gesture (down, move, up), not once per tap.
        return true;
    }


    public void setMongoClickListener(MongoClickListener listener) {
        this.listener = listener;
    }

    public interface MongoClickListener {
        void onClick();
    }
}
