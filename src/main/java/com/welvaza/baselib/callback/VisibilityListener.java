/*
 * A pair of callbacks telling the implementer to show or hide itself.
 */
package com.welvaza.baselib.callback;

public interface VisibilityListener {
    void show();

    void hide();
}
