// Stand-in for the JPush SDK (cn.jpush), which no registry serves: the style of the notifications that the
// stand-in posts (only the status-bar icon is used).
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {

    public int statusBarDrawable;

    public BasicPushNotificationBuilder(Context context) {
        this.statusBarDrawable = context.getApplicationInfo().icon;
    }
}
