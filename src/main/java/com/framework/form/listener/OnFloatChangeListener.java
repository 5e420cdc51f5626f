/*
 * Callback for a float value change on a view, with a fromUser flag.
 */
package com.framework.form.listener;

import android.view.View;

public interface OnFloatChangeListener {
    void onFloatChange(View view, float values, boolean fromUser);
}
