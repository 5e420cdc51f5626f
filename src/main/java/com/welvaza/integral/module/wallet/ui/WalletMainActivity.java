/*
 * Shows one of two wallet balances, chosen by the "balancetype" intent extra: "3" shows the red
 * bag amount and its list, and "5" shows the xc money total with today's and yesterday's figures.
 * restoreState binds the views, sets up the layout and header background for that mode, and asks
 * WalletMainPresenter for that mode's data. The presenter answers through the anonymous view from
 * buildPresenter, which fills redBagList, the adapter and the amount texts. A scroll listener
 * fades the title bar in as the header scrolls away, and onClick handles the back button and two
 * web-page links.
 */
package com.welvaza.integral.module.wallet.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.view.scroll.NoScrollListView;
import com.framework.view.scroll.ObservableScrollView;
import com.welvaza.baselib.config.AppConfig;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.utils.PriceFormatter;
import com.welvaza.baselib.utils.ScreenUtils;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.integral.R;
import com.welvaza.integral.module.wallet.adapter.RedBagAdapter;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.integral.wallet.model.RedBagInfo;
import com.welvaza.model.integral.wallet.model.XcmoneyRecord;
import com.welvaza.presenter.integral.wallet.contract.WalletMainContract;
import com.welvaza.presenter.integral.wallet.presenter.WalletMainPresenter;

import java.util.ArrayList;

public class WalletMainActivity extends BaseActivity implements View.OnClickListener {

    private Button leftButton;
    private NoScrollListView redBagListView;
    private TextView amountView;
    private TextView titleView;
    private TextView emptyTextView;

    private RedBagAdapter redBagAdapter;
    /**
     * Starts empty, so a showContent call before any list arrives builds an adapter with no rows;
     * showRedBagList replaces this reference rather than filling it.
     */
    private ArrayList<RedBagInfo> redBagList=new ArrayList<>();
    private RelativeLayout titleLayout;

    @Override
    protected IBasePresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wallet_main;
    }

    protected WalletMainContract.WalletMainIPresenter buildPresenter() {

        final WalletMainContract.WalletMainView view = new WalletMainContract.WalletMainView(this) {

            @Override
            public void showRedBagList(ArrayList<RedBagInfo> list) {
                // Takes the presenter's list as redBagList, whose rows the adapter set in
                // showContent shows, and toggles the title and the empty text.
                redBagList = list;
                if(list.size()!=0){
                    titleView.setVisibility(View.VISIBLE);
                }else{
                    titleView.setVisibility(View.GONE);
                    emptyTextView.setVisibility(View.VISIBLE);
                    emptyTextView.setText("暂无零钱记录");
                }
            }

            @Override
            public void showContent() {
                // Builds a fresh adapter over redBagList on every call.
                redBagAdapter = new RedBagAdapter(WalletMainActivity.this, redBagList, R.layout.wallet_redbag_item);
				redBagListView.setAdapter(redBagAdapter);
				redBagAdapter.notifyDataSetChanged();
            }

            @Override
            public void showRedBagAmount( double amount) {
                // The amount is first turned into its String form, e.g. 12.5 becomes "12.5", and
                // PriceFormatter.formatAmount formats that text as the balance figure.
                amountView.setText(PriceFormatter.formatAmount(String.valueOf(amount)));
            }

            @Override
            public void showXcMoney(Object _XcMoneyInfo) {
                // The presenter passes the record as Object, so this cast expects an
                // XcmoneyRecord; the today and yesterday views are looked up on each call, and the
                // total shares amountView with the red bag amount.
                XcmoneyRecord info = (XcmoneyRecord) _XcMoneyInfo;
                TextView today  = (TextView) WalletMainActivity.this.findViewById(R.id.today_count_value);
                TextView yesday = (TextView) WalletMainActivity.this.findViewById(R.id.yesterday_count_value);
                amountView.setText(PriceFormatter.formatMoney(info.total));
                today.setText(PriceFormatter.formatMoney(info.today));
                yesday.setText(PriceFormatter.formatMoney(info.yesterday));
            }

            @Override
            public void showEmptyView() {
                // Sets the empty view only the first time, so later calls keep the view already
                // attached.
                if (redBagListView.getEmptyView() == null) {
                    redBagListView.setEmptyView(WalletMainActivity.this.findViewById(R.id.list_empty));
                }
            }
        };
        return new WalletMainPresenter(view);
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // Chooses the mode below; a value other than "3" or "5", or no extra at all, takes neither
        // branch, so no data is requested and the views keep their layout state.
        String balance_type = getIntent().getStringExtra("balancetype");
        titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
        leftButton=(Button) findViewById(R.id.LButton);
        leftButton.setOnClickListener(this);
        redBagListView =(NoScrollListView) findViewById(R.id.listView);
        amountView=(TextView) findViewById(R.id.nums);
        TextView typeTotal = (TextView) findViewById(R.id.wallet_type_tatal);
        final LinearLayout bgLayout=(LinearLayout) findViewById(R.id.bg);
        titleView=(TextView) findViewById(R.id.title);
        emptyTextView=(TextView) findViewById(R.id.empty_text);
        // The empty text is as tall as the screen minus the x385 dimension, e.g. a 1920 px screen
        // and a 400 px dimension give 1520 px.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtils.getScreenHeight()-getResources().getDimensionPixelSize(R.dimen.x385));
        emptyTextView.setLayoutParams(params);


        Button RButton=(Button) findViewById(R.id.RButton);
        TextView exchangeText = (TextView) findViewById(R.id.exchange_record);
        // Red bag mode hides the help and exchange links, shows the list with line dividers, and
        // requests the red bag list.
        if ("3".equals(balance_type)) {
            RButton.setVisibility(View.GONE);
            exchangeText.setVisibility(View.GONE);
            typeTotal.setText(R.string.wallet_cash_nums);
            findViewById(R.id.xcb_info).setVisibility(View.GONE);
            redBagListView.setVisibility(View.VISIBLE);
            redBagListView.setHeaderDividersEnabled(true);
            redBagListView.setDivider(getResources().getDrawable(R.drawable.line));
            leftButton.setText(R.string.small_change);
            loadWalletCash();
            bgLayout.setBackgroundResource(R.drawable.wallet_top_redpack);
        } else if("5".equals(balance_type)){
            RButton.setVisibility(View.VISIBLE);
            RButton.setText(R.string.help_center);
            RButton.setOnClickListener(this);
            exchangeText.setVisibility(View.VISIBLE);
            exchangeText.setOnClickListener(this);
            findViewById(R.id.title).setVisibility(View.GONE);
            typeTotal.setText(R.string.xc_money_total);
            leftButton.setText(R.string.xc_money);
            findViewById(R.id.xcb_info).setVisibility(View.VISIBLE);
            redBagListView.setVisibility(View.GONE);
            loadXcmoneyRecord(UserInfoPreferences.getInstance().getUserInfo().userId);
            bgLayout.setBackgroundResource(R.drawable.wallet_top_cup);
        }

        final Drawable leftDrawable = getResources().getDrawable(R.drawable.btn_back_selector);
        final Drawable tempDrawable = getResources().getDrawable(R.drawable.btn_back);
        // setCompoundDrawables draws each drawable within its bounds, so both are sized to their
        // minimum size once here, before the scroll listener swaps them.
        leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
        tempDrawable.setBounds(0, 0, tempDrawable.getMinimumWidth(), tempDrawable.getMinimumHeight());

        ObservableScrollView scrollView = (ObservableScrollView) findViewById(R.id.scroll);
        scrollView.setOnScrollListener(new ObservableScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(int scrollY, int scrollX, int oldScrollX, int oldScrollY, int totalScrollRange) {
                // The header height is read on each event and splits the scroll into three bands:
                // at the top, within the header, and past it.
                int topHeight = findViewById(R.id.bg).getHeight();
                if (scrollY == 0) { //滑动到最顶部
                    leftButton.setCompoundDrawables(leftDrawable, null, null, null);
                    leftButton.setTextColor(getResources().getColor(R.color.white));
                    titleLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                    titleLayout.setAlpha(1);

                } else if (scrollY < topHeight) { //滑动中，计算标题透明度
                    // Within the first tenth of the header, computed with integer division, the
                    // button turns gray and the bar turns white; e.g. a 405 px header gives a 40
                    // px band.
                    if (scrollY < topHeight / 10) {
                        leftButton.setCompoundDrawables(tempDrawable, null, null, null);
                        leftButton.setTextColor(getResources().getColor(R.color.gray1));
                        titleLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    }
                    // Alpha grows with the scroll, e.g. scrollY 100 over a 400 px header gives
                    // 0.25, and it reaches 1 at the header's bottom edge.
                    titleLayout.setAlpha(Math.abs(scrollY / (float) topHeight));
                } else { //滑动到不可见
                    leftButton.setCompoundDrawables(tempDrawable, null, null, null);
                    leftButton.setTextColor(getResources().getColor(R.color.gray1));
                    titleLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    titleLayout.setAlpha(1);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.LButton) {
            finish();
        } else if (v.getId() == R.id.RButton) {
            // Both link cases start whatever activity handles this web-view action and pass a page
            // URL under AppConfig.apiBaseUrl in params_url.
            Intent intent = new Intent("com.hdwy.uhome.action.WEBVIEW_H5");
            intent.putExtra("params_url", AppConfig.apiBaseUrl+"h5/bonuses-h5/index.html?router=helpCenter");
            startActivity(intent);
        } else if (v.getId() == R.id.exchange_record) {
            Intent intent = new Intent("com.hdwy.uhome.action.WEBVIEW_H5");
            intent.putExtra("params_url", AppConfig.apiBaseUrl+"h5/bonuses-h5-v2/index.html#/exchangeRecord");
            startActivity(intent);
        }
    }

    private void loadWalletCash() {
        // presenter is the base class field; the cast expects the WalletMainPresenter that
        // createPresenter returns from buildPresenter.
        WalletMainContract.WalletMainIPresenter p = (WalletMainContract.WalletMainIPresenter) this.presenter;
        p.loadRedBagList();
    }

    private void loadXcmoneyRecord(String userId) {
        WalletMainContract.WalletMainIPresenter p = (WalletMainContract.WalletMainIPresenter) this.presenter;
        p.loadXcMoney();
    }
}
