// Stand-in for the Youzan shop SDK's AbsStateEvent (com.youzan.androidsdk.event), which no registry serves:
// tells the app that the shop page's state (page, title) changed.
package com.youzan.androidsdk.event;

import android.content.Context;

public abstract class AbsStateEvent {

    public abstract void call(Context context);
}
