/*
 * Adapts ViewRightV2 to a listener that takes the shown label first and the value second.
 */
package com.welvaza.baselib.view.expandtab;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;

import com.welvaza.baselib.callback.StringPairCallback;
import com.welvaza.baselib.view.expandtab2.ViewRightV2;

/**
 * A one-column choice list for an expand tab; reports the chosen row as (label, value).
 */
public class ViewRight extends ViewRightV2 {

    public interface OnSelectListener {
        void onSelect(String showText, String value);
    }

    public ViewRight(Context context) {
        super(context);
    }

    public ViewRight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The rows to choose from: labels shown, values reported beside them. */
    public void setItems(Context context, ArrayList<String> labels, ArrayList<String> values) {
        // Labels and values go to the parent's setData as two lists paired by index.
        setData(labels, values);
    }

    public void setOnSelectListener(final OnSelectListener listener) {
        // A null listener clears the parent's callback instead of wrapping null.
        super.setOnSelectListener(listener == null ? null : new StringPairCallback() {
            @Override
            public void onStringResult(String value, String label) {
                // The parent's callback gives the value first and the label second, so the two are
                // swapped here.
                listener.onSelect(label, value);
            }
        });
    }
}
