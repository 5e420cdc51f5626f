/*
 * Shows a notice with a banner, a title and a description rendered in a WebView. initData asks the
 * presenter to load it. The presenter reports back through the anonymous view with the notice type
 * string (showTitle) and the notice content (showNotice). showTitle decides which bottom controls
 * are visible. onClick reads the same type and notice back from the presenter to decide where each
 * button leads: topic and activity notices link to their related item, and the accept-prize button
 * opens the winning record or shows a tip.
 */
package com.welvaza.must.lottery.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.utils.NumberFormatUtil;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.common.utils.IntentRouter;
import com.welvaza.model.must.owner.model.WinningNoticeInfo;
import com.welvaza.must.R;
import com.welvaza.presenter.must.lottery.contract.WinningNoticeContract;
import com.welvaza.presenter.must.lottery.presenter.WinningNoticePresenter;

public class WinningNoticeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView bannerImage;

    private TextView titleText;

    private WebView descWebView;

    private TextView lookForwardText, acceptPrizeText;

    private ImageView backImage;

    @Override
    protected IBasePresenter createPresenter() {
        return createWinningNoticePresenter();
    }

    protected WinningNoticeContract.WinningNoticeIPresenter createWinningNoticePresenter() {
        WinningNoticeContract.WinningNoticeView view = new WinningNoticeContract.WinningNoticeView(this) {
            @Override
            public void showTitle(String title) {
                // Topic notices hide the accept-prize row and activity notices show it. Every
                // other type, including C_PUSH_NOTICE_INTEGRAL, hides the whole bottom menu.
                if ("C_PUSH_NOTICE_PRIZE_TOPIC".equals(title)) {// 话题
                    WinningNoticeActivity.this.findViewById(R.id.go_accept_prize_ll).setVisibility(View.GONE);
                } else if ("C_PUSH_NOTICE_PRIZE_ACTIVITY".equals(title)) { //活动
                    WinningNoticeActivity.this.findViewById(R.id.go_accept_prize_ll).setVisibility(View.VISIBLE);
                } else if ("C_PUSH_NOTICE_INTEGRAL".equals(title)) {
                    WinningNoticeActivity.this.findViewById(R.id.bottom_menu).setVisibility(View.GONE);
                } else {
                    WinningNoticeActivity.this.findViewById(R.id.bottom_menu).setVisibility(View.GONE);
                }
            }

            @Override
            public void showNotice(WinningNoticeInfo noticeInfo) {
                // A null notice leaves the screen as laid out. Otherwise the banner uses the small
                // ad default image for both fallback arguments, and the details go into the
                // WebView.
                if (noticeInfo != null) {
                    String url = noticeInfo.getNoticeBanner();
                    String noticeName = noticeInfo.getNoticeName();
                    String noticeDescs = noticeInfo.getNoticeDetails();

                    ImageLoader.loadImageOriginal(WinningNoticeActivity.this, bannerImage,
                          "" + url, R.mipmap.ad_default_688x180_small, R.mipmap.ad_default_688x180_small);
                    titleText.setText(noticeName);
                    NumberFormatUtil.loadWebContent(descWebView, noticeDescs);
                }
            }
        };

        return new WinningNoticePresenter(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.owner_winning_notice_activity;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);

        bannerImage = (ImageView) findViewById(R.id.winning_banner);
        titleText = (TextView) findViewById(R.id.winning_title);
        descWebView = (WebView) findViewById(R.id.winning_desc);

        lookForwardText = (TextView) findViewById(R.id.look_forward);
        acceptPrizeText = (TextView) findViewById(R.id.go_accept_prize);

        backImage = (ImageView) findViewById(R.id.btn_back);

        lookForwardText.setOnClickListener(this);
        acceptPrizeText.setOnClickListener(this);
        backImage.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        ((WinningNoticeContract.WinningNoticeIPresenter) presenter).loadNotice();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Notice and type are read from the presenter on every click. While the notice is still
        // null, both the look-forward and accept-prize buttons do nothing.
        WinningNoticeInfo noticeInfo = ((WinningNoticeContract.WinningNoticeIPresenter) presenter).getNoticeInfo();
        String title = ((WinningNoticeContract.WinningNoticeIPresenter) presenter).getTitle();
        if (id == R.id.look_forward) {
            if (noticeInfo != null) {
                if ("C_PUSH_NOTICE_PRIZE_TOPIC".equals(title)) {// 话题
                    // Launch failures, such as no activity handling the topic action, are caught
                    // and printed, so the click does nothing instead of crashing.
                    try {
                        Intent intent = new Intent("com.hdwy.uhome.action.TOPIC_DETAIL");
                        intent.putExtra("topic_id", noticeInfo.getRelationId());
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("C_PUSH_NOTICE_PRIZE_ACTIVITY".equals(title)) { //活动
                    try {
                        IntentRouter.openActivityDetail(this, noticeInfo.getRelationId(), false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (id == R.id.go_accept_prize) {
            if (noticeInfo != null) {
                // Only an isWinning value of "1" opens the winning record, passed as
                // "extra_data1". Any other value shows the winning_notice_tip toast.
                if (noticeInfo.getIsWinning().equals("1")) { // 已中奖
                    Intent intent = new Intent("com.hdwy.uhome.action.WINNING_RECORD_DETAIL");
                    intent.putExtra("extra_data1", noticeInfo.getWinningRecordId());
                    startActivity(intent);
                } else {
                    showToastRes(R.string.winning_notice_tip);
                }
            }
        } else if (id == R.id.btn_back) {//返回
            finish();
        }
    }

    /**
     * All click listeners are attached in restoreState, so this hook has nothing to add.
     */
    @Override
    protected void initListeners() {

    }
}
