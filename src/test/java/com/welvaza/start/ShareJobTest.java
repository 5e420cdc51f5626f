package com.welvaza.start;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welvaza.baselib.config.ShareChanel;
import com.welvaza.common.view.share.SharePopupWindow2;
import com.welvaza.common.view.share.ShareListener;
import com.welvaza.must.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Share: the popup offers its channels; SMS builds the message, QQ and WeChat go through their SDKs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class ShareJobTest {

    @Test
    public void thePopupOffersItsChannelsAndEachSharesThroughItsOwnWay() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<ShareChanel> selected = new ArrayList<>();
        SharePopupWindow2 popup = new SharePopupWindow2(activity, "邻里活动", "周末一起包饺子", "",
                "http://127.0.0.1/act/1", "来参加邻里活动吧",
                new ShareChanel[]{ShareChanel.SHARE_CHANEL_WEICHAT, ShareChanel.SHARE_CHANEL_QQ, ShareChanel.SHARE_CHANEL_SMS},
                new ShareListener() {
                    @Override
                    public void onChannelSelected(ShareChanel channel) {
                        selected.add(channel);
                    }

                    @Override
                    public String buildShareUrl(String url, ShareChanel shareChanel) {
                        return url;
                    }
                });
        View list = popup.getContentView().findViewById(R.id.share_list);
        assertEquals("[微信, QQ, 短信]", StartHarness.texts(list).toString());

        StartHarness.findText(list, "短信").performClick();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        assertEquals("来参加邻里活动吧", sms.getStringExtra("sms_body"));

        StartHarness.findText(list, "QQ").performClick();
        StartHarness.runFor(500);
        Intent qq = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", qq.getPackage());
        assertEquals("邻里活动", qq.getStringExtra("title"));

        StartHarness.findText(list, "微信").performClick();
        assertEquals("微信应用还未安装", StartHarness.latestToast());
        assertEquals(3, selected.size());
    }
}
