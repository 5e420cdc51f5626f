// Stand-in for the Tencent GDT ad SDK (com.qq.e), which no registry serves. The stand-in never loads an ad,
// so no instance of this type is ever handed to the app; it names the members that the app calls.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

public interface NativeUnifiedADData {

    String getImgUrl();

    String getIconUrl();

    String getTitle();

    String getDesc();

    void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickableViews);

    void resume();

    void destroy();
}
