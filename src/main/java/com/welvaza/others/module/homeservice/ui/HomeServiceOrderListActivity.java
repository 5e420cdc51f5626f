/*
 * Shows the user's home-service orders as four tabs over a ViewPager, one tab per OrderQueryVo
 * status filter handed to HomeServiceFragmentAdapter. It also has public actions that send an
 * order-confirm or order-delete request with only the order's sid. Responses come back through
 * onProcessSuccessResult, which picks the branch by action id. On success it reloads the visible
 * list fragments. A confirm success also opens the comment choice, using the codes saved when the
 * request was sent.
 */
package com.welvaza.others.module.homeservice.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.common.view.PagerSlidingTabStrip;
import com.welvaza.others.AppResources;
import com.welvaza.others.module.homeservice.util.OrderActions;
import com.welvaza.others.module.homeservice.adapter.HomeServiceFragmentAdapter;
import com.welvaza.others.module.homeservice.api.HomeServiceApi;
import com.welvaza.others.module.homeservice.enums.HomeServiceStatusEnums;
import com.welvaza.others.module.homeservice.fragment.HomeServiceOrderListFragment;
import com.welvaza.others.module.homeservice.model.OrderQueryVo;
import com.welvaza.others.module.homeservice.processor.HomeServiceProcessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：订单列表
 */
public class HomeServiceOrderListActivity extends BaseActivity implements
        View.OnClickListener {
    private PagerSlidingTabStrip tabs;

    /**
     * One query per tab, in tab order; initOrderQueries fills it and the same list object is
     * handed to the adapter, so it must be filled before the adapter is built.
     */
    private List<OrderQueryVo> mOrderQueryVos = new ArrayList<OrderQueryVo>();

    /**
     * This and the two code fields below are set by submitOrderAction and read only when the
     * confirm response arrives; a second confirm sent before the first returns overwrites them, so
     * the comment choice uses the latest call's values.
     */
    private String orderSid;

    private String categoryCode;

    private String serviceCode;

    @Override
    protected void showLoading(boolean isloading, CharSequence msg) {

    }

    @Override
    protected void restoreState(Bundle state) {

    }

    @Override
    protected int getLayoutId() {
        return AppResources.LayoutRes.home_service_list;
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTabs();
    }

    /**
     * Builds four queries with statuses empty, STATUS_1, STATUS_3 and STATUS_5, and the order of
     * the adds fixes the tab order; calling it again would append four more entries to the same
     * list.
     */
    private void initOrderQueries() {
        // 全部
        OrderQueryVo queryAll = new OrderQueryVo();
        queryAll.orderStatus = "";
        queryAll.orderStatusDesc = "";

        OrderQueryVo queryPay = new OrderQueryVo();
        queryPay.orderStatus = HomeServiceStatusEnums.STATUS_1.value();
        queryPay.orderStatusDesc = "";

        OrderQueryVo service = new OrderQueryVo();
        service.orderStatus = HomeServiceStatusEnums.STATUS_3.value();
        service.orderStatusDesc = "";

        OrderQueryVo comment = new OrderQueryVo();
        comment.orderStatus = HomeServiceStatusEnums.STATUS_5.value();
        comment.orderStatusDesc = "";

        mOrderQueryVos.add(queryAll);
        mOrderQueryVos.add(queryPay);
        mOrderQueryVos.add(service);
        mOrderQueryVos.add(comment);
    }

    private void initTabs() {
        initOrderQueries();
        Button lButton = (Button) findViewById(AppResources.IdRes.LButton);
        // Shows the inherited title on the back button, falling back to the home_service string
        // when the title is empty.
        lButton.setText(TextUtils.isEmpty(title) ? getResources().getString(AppResources.StringRes.home_service) : title);
        lButton.setOnClickListener(this);

        tabs = (PagerSlidingTabStrip) findViewById(AppResources.IdRes.order_tabs);
        ViewPager pager = (ViewPager) findViewById(AppResources.IdRes.order_viewPager);
        // The pager gets its adapter before the tab strip is bound to it, so the strip can read
        // the pages when setViewPager runs.
        HomeServiceFragmentAdapter adapter = new HomeServiceFragmentAdapter(
                getSupportFragmentManager(), HomeServiceOrderListActivity.this, mOrderQueryVos);
        pager.setAdapter(adapter);
        tabs.setViewPager(pager);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.IdRes.LButton) {
            finish();
        }
    }

    /**
     * 确认订单
     */
    public void submitOrderAction(String vOrderSid, String categoryCode, String
            serviceCode) {
        // Saved so the confirm branch of onProcessSuccessResult can pass them to
        // OrderActions.showCommentChoice.
        this.orderSid = vOrderSid;
        this.serviceCode = serviceCode;
        this.categoryCode = categoryCode;
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderSid", vOrderSid);
        sendRequestSimple(HomeServiceProcessor.getDefault(), HomeServiceApi.orderConfirm,
                params);
    }

    /**
     * Sends the orderDel action for one order; a zero result code reloads the visible list.
     */
    public void submitOrderUpdate(String vOrderSid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderSid", vOrderSid);
        sendRequestSimple(HomeServiceProcessor.getDefault(), HomeServiceApi.orderDel, params);
    }

    /**
     * Result code 0 means success; any other code only shows the description, or an empty toast
     * when it has none.
     */
    @Override
    public void onProcessSuccessResult(IRequest request, IResponse result) {
        super.onProcessSuccessResult(request, result);
        if (request.getActionId() == HomeServiceApi.orderConfirm) {
            if (result.getResultCode() == 0) {
                showToast4(!TextUtils.isEmpty(result.getResultDesc()) ? result.getResultDesc() : "");
                // Reloads the visible list before the comment choice opens.
                refreshOrderLists();

                // 去评论选择
                OrderActions.showCommentChoice(HomeServiceOrderListActivity.this, serviceCode,
                        categoryCode, orderSid);
            } else {
                showToast4(!TextUtils.isEmpty(result.getResultDesc()) ? result.getResultDesc() : "");
            }
        } else if (request.getActionId() == HomeServiceApi.orderDel) {
            if (result.getResultCode() == 0) {
                showToast4(!TextUtils.isEmpty(result.getResultDesc()) ? result.getResultDesc() : "");
                refreshOrderLists();
            } else {
                showToast4(!TextUtils.isEmpty(result.getResultDesc()) ? result.getResultDesc() : "");
            }
        }
    }

    /**
     * Reloads only fragments that are both visible and HomeServiceOrderListFragment instances,
     * passing the string "1"; it returns at once when the manager gives back no list.
     */
    private void refreshOrderLists() {
        List<Fragment> fragments = getSupportFragmentManager()
                .getFragments();
        if (fragments == null) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (fragment.isVisible() && fragment instanceof HomeServiceOrderListFragment) {
                ((HomeServiceOrderListFragment) fragment).loadOrders("" + 1);
            }
        }
    }
}
