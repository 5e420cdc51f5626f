/*
 * Shows a vertical list of notice messages, titled for either the activity type or the
 * selection-recommendation type that the presenter reports, and opens a tapped message through
 * IntentRouter. The presenter holds the messages, and restoreState builds the adapter from its
 * getMessages() result. The showMessageList callback therefore only notifies the adapter, while
 * onRefresh swaps the list for the refresh_empty view. When the presenter calls showAd, one native
 * ad is requested and handed to the adapter, and the activity then forwards onResume and onDestroy
 * to that ad.
 */
package com.welvaza.must.message.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.welvaza.baselib.config.TxAdvertConfig;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.utils.NativeAdLoader;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.common.utils.IntentRouter;
import com.welvaza.model.must.message.model.MessageInfo;
import com.welvaza.must.R;
import com.welvaza.must.message.adapter.ActNoticeAdapter;
import com.welvaza.presenter.must.message.ActMessageManageContract;
import com.welvaza.presenter.must.message.ActMessageManagePresenter;

import java.util.List;

/**
 * 活动公告和推荐公告页面
 *
 */
public class ActManageNoticeListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 列表
     */
    private RecyclerView recyclerView;

    /**
     * 列表适配器
     */
    private ActNoticeAdapter noticeAdapter;

    /**
     * 广告
     */
    private NativeUnifiedADData adData;
    /**
     * 列表项被点击事件
     */
    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
            // The tapped row is resolved through the adapter's item at that position and passed to
            // IntentRouter as a MessageInfo.
            MessageInfo messageInfo = (MessageInfo) noticeAdapter.getItem(position);
            IntentRouter.openMessage(ActManageNoticeListActivity.this, messageInfo);
        }
    };

    @Override
    protected IBasePresenter createPresenter() {
        return createManagePresenter();
    }

    /**
     * 创建Presenter
     */
    protected ActMessageManageContract.ActMessageManagePresenterApi createManagePresenter() {
        // These callbacks use recyclerView and noticeAdapter, which are null until restoreState
        // has run, so they assume the presenter fires them after that.
        return new ActMessageManagePresenter(new ActMessageManageContract.ActMessageManageView(this) {
            @Override
            public void showAd() {
                requestAd();
            }

            @Override
            public void onRefresh() {
                // Hides the list and shows the placeholder; nothing in this activity makes the
                // list visible again afterwards.
                recyclerView.setVisibility(View.GONE);
                ActManageNoticeListActivity.this.findViewById(R.id.refresh_empty).setVisibility(View.VISIBLE);
            }

            @Override
            public void showMessageList() {
                // No new list is passed in, so the adapter relies on the list it received from
                // getMessages() in restoreState.
                noticeAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_act_manage_list;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        Button title_left_button = (Button) findViewById(R.id.LButton);
        title_left_button.setOnClickListener(this);

        // The title follows the type string reported by the presenter; for any other value the
        // button keeps its layout text. The same type check picks the ad slot in requestAd.
        if ("ACTIVITYTAG".equals(((ActMessageManageContract.ActMessageManagePresenterApi)presenter).getType())) {
            title_left_button.setText(getResources().getString(R.string.activity_title));
        } else if ("SELECTIONRECOMMENDATIONTAG".equals(((ActMessageManageContract.ActMessageManagePresenterApi)presenter).getType())) {
            title_left_button.setText(getResources().getString(R.string.pgc_recommend_title));
        }

        recyclerView = (RecyclerView) findViewById(R.id.content_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // initListeners dereferences noticeAdapter, so it needs this to have run first.
        noticeAdapter = new ActNoticeAdapter(this, ((ActMessageManageContract.ActMessageManagePresenterApi) presenter).getMessages());
        recyclerView.setAdapter(noticeAdapter);
    }

    @Override
    protected void initListeners() {
        noticeAdapter.setOnItemClickListener(itemClickListener);
    }

    /**
     * Messages are requested before the ad config; the ad itself is fetched only when the
     * presenter calls back showAd.
     */
    @Override
    protected void initData() {
        ((ActMessageManageContract.ActMessageManagePresenterApi) presenter).loadMessages();
        ((ActMessageManageContract.ActMessageManagePresenterApi) presenter).loadAdConfig();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.LButton) {
            finish();
        }
    }

    /**
     * Resumes the ad only once one has been loaded.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (adData != null) {
            adData.resume();
        }
    }

    /**
     * Releases the loaded ad, if any, when the activity goes away.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adData != null) {
            adData.destroy();
        }
    }

    /**
     * 请求广告
     */
    private void requestAd() {
        // Requests at most once per successful load. After a load, adData is set and later showAd
        // calls do nothing. After onNoAd it stays null, so a later showAd tries again.
        if (adData == null) {
            NativeAdLoader loader = new NativeAdLoader();
            // The ACTIVITYTAG type uses the message-activity ad slot; every other type, including
            // the recommendation type, uses the recommendation slot.
            TxAdvertConfig adId = "ACTIVITYTAG".equals(((ActMessageManageContract.ActMessageManagePresenterApi) presenter).getType()) ?
                    TxAdvertConfig.AD_ID_MESSAGE_ACT : TxAdvertConfig.AD_ID_MESSAGE_RECOMMENDATION;
            // Asks for a single ad (count 1).
            loader.loadNativeAds(this, adId, 1, new NativeAdLoader.NativeAdListener() {
                @Override
                public void onAdLoaded(List<NativeUnifiedADData> list) {
                    // Only the first ad of a non-empty result is kept and given to the adapter; a
                    // null or empty list leaves adData null.
                    if (list != null && list.size() > 0) {
                        adData = list.get(0);
                        noticeAdapter.setAdData(adData);
                    }
                }

                @Override
                public void onNoAd(AdError adError) {
                    //no-op
                }
            });
        }
    }
}
