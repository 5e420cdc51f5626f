/*
 * Shows at most three lines until clicked, then shows every line, and toggles on each click. The
 * expanded state lives in a SparseBooleanArray owned by the caller and keyed by list position. A
 * recycled view rebound through setText(text, states, position) therefore takes the state of its
 * new position, not its previous one.
 */
package com.framework.view.other;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 可展开/收起的文本：收起时最多显示 3 行，点击切换；列表中每行的展开状态保存在 SparseBooleanArray 中
 */
public class ExpandableTextView extends AppCompatTextView implements View.OnClickListener {

    private static final int COLLAPSED_LINES = 3;
    private SparseBooleanArray states;
    private int position;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    /**
     * @param text     文本
     * @param states   各位置的展开状态（true 为展开）
     * @param position 列表中的位置
     */
    public void setText(CharSequence text, SparseBooleanArray states, int position) {
        this.states = states;
        this.position = position;
        setText(text);
        applyState();
    }

    public boolean isExpanded() {
        // A position never stored counts as collapsed; without an array the view stays collapsed.
        return states != null && states.get(position, false);
    }

    private void applyState() {
        setMaxLines(isExpanded() ? Integer.MAX_VALUE : COLLAPSED_LINES);
    }

    @Override
    public void onClick(View v) {
        if (states != null) {
            // The new state goes into the shared array first, so applyState and any later rebind
            // of this position read it.
            states.put(position, !isExpanded());
            applyState();
        }
    }
}
