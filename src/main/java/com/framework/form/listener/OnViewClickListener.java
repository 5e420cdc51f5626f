/*
 * Single-method click callback that receives the clicked view.
 */
package com.framework.form.listener;

import android.view.View;

public interface OnViewClickListener {
    void onViewClick(View view);
}
