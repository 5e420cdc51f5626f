/*
 * Drives share and lottery widgets inside a bare Robolectric activity and checks what each one
 * shows and which started intent or toast each tap produces. The first test builds the share popup
 * with three channels and a listener that records each pick, then taps each channel in turn. The
 * second test stores a user before building the share bar, then checks the bar, the lottery
 * dialogs' buttons and the comment dialog's label. Both run with the MMKV shadow and use
 * StartHarness helpers to collect texts, find views by text, run for a span and read the latest
 * toast.
 */
package com.welvaza.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvaza.baselib.config.ShareChanel;
import com.welvaza.common.view.AddContentPopupWindow;
import com.welvaza.common.view.ScratchTicketDialog;
import com.welvaza.common.view.SpreadRedPacketDialog;
import com.welvaza.common.view.menu.OpenRedPacketDialog;
import com.welvaza.common.view.menu.ToolbarServiceView;
import com.welvaza.common.view.menu.WidgetViewPadding;
import com.welvaza.common.view.share.SharePopupWindow2;
import com.welvaza.common.view.share.ShareListener;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.RedPacketEntity;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.must.home.model.MenuInfoGroup;
import com.welvaza.model.must.home.model.NewMenuInfo;
import com.welvaza.must.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Share: the popup offers its channels; SMS builds the message, QQ and WeChat go through their SDKs. The share home's bar and the lottery dialogs show what the user taps. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class ShareJobTest {

    @Test
    public void thePopupOffersItsChannelsAndEachSharesThroughItsOwnWay() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The listener fills this list, and the last check of the test expects one entry per
        // tapped channel.
        final List<ShareChanel> selected = new ArrayList<>();
        // The fifth argument is the text the SMS check later expects as the message body. The
        // channel array fixes which options appear and their order.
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
        // Labels follow the order of the channel array: WEICHAT, QQ, SMS.
        assertEquals("[微信, QQ, 短信]", StartHarness.texts(list).toString());

        StartHarness.findText(list, "短信").performClick();
        // getNextStartedActivity removes the intent it returns, so each channel check reads only
        // an intent started after the previous read.
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        assertEquals("来参加邻里活动吧", sms.getStringExtra("sms_body"));

        StartHarness.findText(list, "QQ").performClick();
        // The QQ intent is read only after StartHarness.runFor(500), whereas the SMS intent is
        // read straight after its click.
        StartHarness.runFor(500);
        Intent qq = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", qq.getPackage());
        assertEquals("邻里活动", qq.getStringExtra("title"));

        StartHarness.findText(list, "微信").performClick();
        // No started intent is read for this channel; the check is the toast text the tap shows.
        assertEquals("微信应用还未安装", StartHarness.latestToast());
        // Three entries show the listener hears every tap, including the one that ended in a
        // toast.
        assertEquals(3, selected.size());
    }

    @Test
    public void theShareBarAndTheLotteryDialogsShowWhatTheUserTaps() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserInfo user = new UserInfo();
        user.communityName = "示范小区";
        // The switch text checked below is this saved community name, so the save comes before the
        // bar is built.
        UserInfoPreferences.getInstance().saveOrUpdateUserInfo(user);
        // the share home's bar: the community switch holds the community's name, the message centre its picture and red point
        MenuInfoGroup group = new MenuInfoGroup();
        NewMenuInfo item = new NewMenuInfo();
        // The string "1" on the group's only item is what the red point visibility check relies
        // on.
        item.isShowRedPoint = "1";
        group.menuInfos.add(item);
        ToolbarServiceView bar = new ToolbarServiceView(activity, group, new WidgetViewPadding(0, 0, 0, 0), null);
        activity.setContentView(bar);
        bar.reset();
        View switcher = bar.findViewById(R.id.share_title);
        assertEquals("[示范小区]", StartHarness.texts(switcher).toString());
        View messages = bar.findViewById(R.id.message_center);
        assertTrue(messages.findViewById(R.id.message_red_point).isShown());
        // The first child of the message centre is cast to ImageView, so the layout must keep that
        // picture at index 0.
        assertNotNull(((ImageView) ((android.view.ViewGroup) messages).getChildAt(0)).getDrawable());
        switcher.performClick();
        assertEquals("com.hdwy.uhome.action.COMMUNITY_LIST", shadowOf(activity).getNextStartedActivity().getAction());
        // a later menu load leaves the bar no item: a tap on the message centre still opens it
        bar.setItems(new ArrayList<NewMenuInfo>());
        messages.performClick();
        // Only that some intent was started is checked here, not its action.
        assertNotNull(shadowOf(activity).getNextStartedActivity());

        // the lottery's scratch card, red packet and prize dialogs show their close, and the comment bar its 确定
        RedPacketEntity prize = new RedPacketEntity();
        prize.prizeName = "五元红包";
        // The part after '#' is what the 去参与 tap is expected to pass as the pictorial_id extra,
        // "7".
        prize.forwardUrl = "com.hdwy.uhome.action.PICTORIAL_DETAIL#7";
        final List<String> opened = new ArrayList<>();
        // The lambda records each open, and the later check of "[opened]" requires exactly one.
        Dialog packet = new OpenRedPacketDialog(activity, () -> opened.add("opened"));
        Dialog spread = new SpreadRedPacketDialog(activity, prize);
        // The packet and spread objects are closed here and then shown again below, so each must
        // be showable after a close tap.
        for (Dialog dialog : new Dialog[]{new ScratchTicketDialog(activity, null), packet, spread}) {
            dialog.show();
            TextView close = dialog.findViewById(R.id.btn_close);
            // contentEquals compares characters only, so a styled label with the same text still
            // passes.
            assertTrue(close.isShown() && "关闭".contentEquals(close.getText()));
            close.performClick();
        }
        // the red packet's 拆红包 opens it; the prize's 去参与 opens its target
        packet.show();
        assertEquals("[拆红包]", StartHarness.texts(packet.findViewById(R.id.btn_open)).toString());
        packet.findViewById(R.id.btn_open).performClick();
        assertEquals("[opened]", opened.toString());
        spread.show();
        assertEquals("[去参与]", StartHarness.texts(spread.findViewById(R.id.btn_go)).toString());
        spread.findViewById(R.id.btn_go).performClick();
        assertEquals("7", shadowOf(activity).getNextStartedActivity().getStringExtra("pictorial_id"));
        // a won scratch card names its prize under 恭喜中奖
        Dialog card = new ScratchTicketDialog(activity, prize);
        card.show();
        // Texts are collected from the whole decor view, so any extra label in the window would
        // break this exact list.
        assertEquals("[五元红包, 恭喜中奖, 关闭, 去参与]", StartHarness.texts(card.getWindow().getDecorView()).toString());
        // The comment dialog is built with two nulls, and only the presence of its 确定 label is
        // checked.
        Dialog comment = new AddContentPopupWindow(activity, null, null);
        comment.show();
        assertNotNull(StartHarness.findText(comment.getWindow().getDecorView(), "确定"));
    }
}
