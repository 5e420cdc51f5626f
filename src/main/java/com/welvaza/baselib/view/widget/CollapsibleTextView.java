/*
 * Vertical layout with a content text and a toggle text below it. Long content is limited to 4
 * lines, and each toggle click switches between the limit and the full text. After a layout, a
 * line check is queued 50 ms later. The check hides the toggle for 4 lines or fewer; otherwise it
 * posts ExpandToggleRunnable, which flips the line limit and the toggle background. checkPending
 * lets only one check run until the toggle is clicked.
 */
package com.welvaza.baselib.view.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaza.baselib.R;

/**
 * Description: 可展开收起的文本控件
 */
public class CollapsibleTextView extends LinearLayout implements View.OnClickListener {
    private final int _MSG_UPDATE_DESCRIPTION = 1;
    private final int _DEFAULT_LINES = 4;

    private TextView contentView;
    private TextView toggleView;

    private int state;

    private final int _STATE_DEFAULT = 0;
    private final int _STATE_EXPANDED = 1;
    private final int _STATE_COLLAPSED = 2;

    /**
     * Set when a check is queued and cleared only by onClick, so later layouts do not repeat the
     * check.
     */
    private boolean checkPending;


    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int lineCount = contentView.getLineCount();
            if (lineCount <= 4) {
                state = _STATE_DEFAULT;
                toggleView.setVisibility(GONE);
                // Short text returns state to 0 and sets the limit to 5 lines, so 3 lines of
                // content show in full with no toggle.
                contentView.setMaxLines(_DEFAULT_LINES+1);
            } else {
                if (state == _STATE_DEFAULT) {
                    // The first long result moves state 0 to 2, so the runnable starts by limiting
                    // the text to 4 lines.
                    state = _STATE_COLLAPSED;
                }
                post(new ExpandToggleRunnable());
            }
        }
    };

    public CollapsibleTextView(Context context) {
        super(context);
        initViews(context);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(VERTICAL);
        contentView = new TextView(context);
        toggleView = new TextView(context);

        LayoutParams contentLP = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(contentLP);
        contentView.setTextColor(context.getResources().getColor(R.color.gray));
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        LayoutParams toggleLP = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        toggleLP.setMargins(0, context.getResources().getDimensionPixelSize(R.dimen.x16), 0, 0);
        toggleView.setLayoutParams(toggleLP);

        addView(contentView);
        addView(toggleView);

        toggleView.setOnClickListener(this);
    }

    public TextView getContentTextView() {
        return contentView;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!checkPending) {
            checkPending = true;
            // Runs the line check 50 ms after the layout, not during it.
            handler.sendEmptyMessageDelayed(_MSG_UPDATE_DESCRIPTION, 50);
        }

    }

    @Override
    public void onClick(View v) {
        // Clearing the flag and requesting a layout queues a new check, whose runnable then flips
        // the state.
        checkPending = false;
        requestLayout();
    }


    /**
     * 切换文本的展开与收起状态
     */
    class ExpandToggleRunnable implements Runnable {
        @Override
        public void run() {
            // State 2 limits the content to 4 lines with show_more_txt and moves to 1; state 1
            // removes the limit with hide_more_txt and moves to 2. State 0 changes nothing.
            if (state == _STATE_COLLAPSED) {
                contentView.setMaxLines(_DEFAULT_LINES);

                toggleView.setVisibility(VISIBLE);
                toggleView.setBackgroundResource(R.drawable.show_more_txt);
                state = _STATE_EXPANDED;
            } else if (state == _STATE_EXPANDED) {
                contentView.setMaxLines(Integer.MAX_VALUE);

                toggleView.setVisibility(VISIBLE);
                toggleView.setBackgroundResource(R.drawable.hide_more_txt);
                state = _STATE_COLLAPSED;
            }
        }
    }


}
