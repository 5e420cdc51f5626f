/*
 * Exposes the Activity behind a view; BaseView inherits it.
 */
package com.welvaza.baselib.mvp;

import android.app.Activity;

public interface ActivityProvider {

  Activity getActivity();
}
