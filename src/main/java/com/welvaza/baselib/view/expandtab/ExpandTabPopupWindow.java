/*
 * Wraps one content view in a popup with a coloured backdrop and shows it below an anchor view,
 * never twice at once.
 */
package com.welvaza.baselib.view.expandtab;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * The drop-down under an expand-tab bar, holding the open tab's content view.
 */
public class ExpandTabPopupWindow extends PopupWindow {

    public ExpandTabPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        setBackgroundDrawable(new ColorDrawable(0x80000000));
    }

    /** Shows the content right under the tab bar. */
    public void show(View anchor) {
        // A call while the popup is already showing does nothing, so a repeated tap cannot show it
        // a second time.
        if (!isShowing()) {
            showAsDropDown(anchor, 0, 0);
        }
    }
}
