/*
 * An EditText that keeps the cursor at the end of its text and swallows a touch-down that comes
 * within one second of the last accepted one. The timing lives in a static field, so every
 * instance and every caller of isFastDoubleClick share one clock.
 */
package com.welvaza.baselib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class MessageVerifyEdittext extends EditText {
    private static long lastClickTime ;

    public MessageVerifyEdittext(Context context) {
        super(context);
    }

    public MessageVerifyEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageVerifyEdittext(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Every selection change, whether from touch or code, is collapsed back to the end of the
        // text.
        this.setSelection(this.getText().length());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            if(isFastDoubleClick()){
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A gap under 1000 ms returns true without updating lastClickTime. For taps at 0, 600 and
        // 1200 ms, the one at 600 is dropped and the one at 1200 is accepted, since it is measured
        // from 0.
        if ( timeD < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
