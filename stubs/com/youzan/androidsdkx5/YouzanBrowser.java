// Stand-in for the Youzan shop SDK's YouzanBrowser (com.youzan.androidsdkx5), which no registry serves: the
// X5 web view that shows shop pages. There is no shop service: it loads pages like a web view, keeps the
// token the app syncs, asks the app for a login (auth event) when a page loads with none, and reports
// each load as a state change.
package com.youzan.androidsdkx5;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdk.event.AbsStateEvent;

import java.util.ArrayList;
import java.util.List;

public class YouzanBrowser extends WebView {

    private final List<AbsAuthEvent> authEvents = new ArrayList<>();
    private final List<AbsStateEvent> stateEvents = new ArrayList<>();
    private YouzanToken token;

    public YouzanBrowser(Context context) {
        super(context);
    }

    public YouzanBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void subscribe(AbsAuthEvent event) {
        authEvents.add(event);
    }

    public void subscribe(AbsStateEvent event) {
        stateEvents.add(event);
    }

    public void sync(YouzanToken youzanToken) {
        this.token = youzanToken;
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        if (token == null) {
            for (AbsAuthEvent event : new ArrayList<>(authEvents)) {
                event.call(getContext(), false);
            }
        }
        for (AbsStateEvent event : new ArrayList<>(stateEvents)) {
            event.call(getContext());
        }
    }

    public String getTitle() {
        return getView().getTitle();
    }

    public boolean pageCanGoBack() {
        return canGoBack();
    }

    public void pageGoBack() {
        goBack();
    }
}
