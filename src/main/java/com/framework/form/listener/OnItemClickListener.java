/*
 * Callback for a click on the item at a given position within a view.
 */
package com.framework.form.listener;

import android.view.View;

public interface OnItemClickListener {

    void onItemClick(View view, int position);
}
