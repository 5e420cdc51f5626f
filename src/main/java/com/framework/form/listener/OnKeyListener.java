/*
 * Same parameters and boolean result as Android's View.OnKeyListener, but a separate type, so
 * neither can stand in for the other.
 */
package com.framework.form.listener;

import android.view.KeyEvent;
import android.view.View;

public interface OnKeyListener {

    boolean onKey(View view, int keyCode, KeyEvent event);
}
