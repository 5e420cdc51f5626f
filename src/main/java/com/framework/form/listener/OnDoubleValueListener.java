/*
 * Callback carrying the source view and a double value.
 */
package com.framework.form.listener;

import android.view.View;

public interface OnDoubleValueListener {
    void onDoubleValue(View view, double values);
}
