/*
 * Lists the customer's submitted service orders in a pull-to-refresh list and reloads page 1 on
 * every resume and on each push event. Each item is flagged as new when red-point preferences
 * still hold "RES_PROPERTY_SERVICE" plus its order id. Tapping an item removes that id and, unless
 * the category is "9", opens the order detail. Push callbacks post a message delayed by 300 ms to
 * a Handler that re-applies the flags. The fragment registers as a push listener in initData and
 * unregisters in onDestroy.
 */
package com.welvaza.service.module.service.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.view.refresh.PullToRefreshBase;
import com.framework.view.refresh.PullToRefreshBase.OnRefreshListener;
import com.framework.view.refresh.PullToRefreshListView;
import com.welvaza.common.base.BaseFragment;
import com.welvaza.model.base.notice.PushEventListener;
import com.welvaza.model.base.notice.preferences.RedPointSharedPreferences;
import com.welvaza.model.base.notice.utils.PushEventListenerManager;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.service.AppResources;
import com.welvaza.service.module.service.adapter.ServiceHistoryAdapter;
import com.welvaza.service.module.service.model.PaginatorInfo;
import com.welvaza.service.module.service.model.ServiceHistoryInfo;
import com.welvaza.service.module.service.model.ServiceHistoryListV2;
import com.welvaza.service.module.service.order.api.OrderRequest;
import com.welvaza.service.module.service.api.ServiceApi;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的预约
 */
public class MyServiceHistoryFragment extends BaseFragment implements PushEventListener {
    private PullToRefreshListView listView;
    private ServiceHistoryAdapter adapter;
    /**
     * Shared with the adapter, so it is changed in place and then the adapter is notified.
     */
    private ArrayList<ServiceHistoryInfo> serviceHistoryInfos = new ArrayList<ServiceHistoryInfo>();

    public static MyServiceHistoryFragment newInstance(Context context, String instCode) {
        MyServiceHistoryFragment fragment = new MyServiceHistoryFragment();
        Bundle args = new Bundle();
        args.putString("inst_code", instCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return AppResources.LayoutIds.common_refreshlistview;
    }

    /**
     * Only message code 0 is handled: the new flags are recomputed and the list is redrawn.
     */
    public void onHandlerMessage(Message message) {
        if (message.what == 0) {
            markNewItems();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates the fragment.
     */
    FragmentHandler handler = new FragmentHandler(this);

    /**
     * The fragment is held through a WeakReference, so queued messages do not keep it alive; a
     * message that arrives after the fragment is collected is dropped.
     */
    private static class FragmentHandler extends Handler {
        WeakReference<MyServiceHistoryFragment> fragmentRef;

        FragmentHandler(MyServiceHistoryFragment fragment) {
            fragmentRef = new WeakReference<MyServiceHistoryFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (fragmentRef.get() != null) fragmentRef.get().onHandlerMessage(msg);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        listView = (PullToRefreshListView) findView(AppResources.ViewIds.refresh_list);
        listView.setPullLoadEnabled(true);
        listView.setScrollLoadEnabled(false);
        ListView myListView = listView.getRefreshableView();
        myListView.setCacheColorHint(getResources().getColor(AppResources.ColorIds.transparent));
        myListView.setVerticalScrollBarEnabled(false);
        myListView.setOnItemClickListener(itemClickListener);
        myListView.setDivider(getResources().getDrawable(AppResources.DrawableIds.line));
        myListView.setSelector(AppResources.DrawableIds.selector_listview_item);
        listView.setOnRefreshListener(refreshListener);
        adapter = new ServiceHistoryAdapter(getActivity(), serviceHistoryInfos);
        myListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Paired with removeListener in onDestroy.
        PushEventListenerManager.addListener(this);
        showProgressWithText(true,getResources().getString(AppResources.StringIds.loading));
    }

    @Override
    public void onResume() {
        super.onResume();
        // 每次读取数据刷新
        showDialog();
        loadHistory(1);
    }

    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ServiceHistoryInfo info = serviceHistoryInfos.get(position);
            // Clearing the id means the next markNewItems sets this item's isNew to false.
            RedPointSharedPreferences.getInstance().removeMenuSettingsId("RES_PROPERTY_SERVICE" + info.serviceOrderId);
            // Category "9" items only lose their flag and open nothing. Calling equals on the
            // literal also handles a null categoryId.
            if (!"9".equals(info.categoryId)) {
                Intent intent = new Intent(getActivity(), ServiceDetailActivity.class);
                intent.putExtra("extra_data1", info.serviceOrderId);
                intent.putExtra("extra_data2", info.templateName);
                intent.putExtra("extra_data3", info.organId);
                startActivity(intent);
            }
        }
    };


    private OnRefreshListener refreshListener = new OnRefreshListener() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            loadHistory(1);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            Object object = listView.getTag();
            if (object != null && object instanceof PaginatorInfo) {
                PaginatorInfo info = (PaginatorInfo) object;
                // Example: a stored pageNo of "3" gives page 4, and an empty pageNo gives 0.
                int pageNo = TextUtils.isEmpty(info.pageNo) ? 0 : Integer.parseInt(info.pageNo) + 1;
                loadHistory(pageNo);
            } else {
                listView.onPullUpRefreshComplete();
            }
        }

    };

    private void loadHistory(int pageNo) {
        try {
            JSONObject object = new JSONObject();
            object.put("communityId", UserInfoPreferences.getInstance().getUserInfo().communityId);
            object.put("custId", UserInfoPreferences.getInstance().getUserInfo().custId);
            // Twenty items are requested per page, sent as a string.
            object.put("pageLength", "20");
            object.put("pageNo", pageNo);
            // The response arrives in onProcessSuccessResult or onProcessFailResult, matched by
            // this action id.
            request(ServiceApi.getInstance(), OrderRequest.QUERY_CUST_HIS_SUBMIT_ORDER,
                    object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        super.onProcessSuccessResult(request, response);
        dismissDialog();
        if (listView != null) {
            listView.onPullDownRefreshComplete();
            listView.onPullUpRefreshComplete();
        }
        if (response.getResultCode() == 0) {
            if (request.getActionId() == OrderRequest.QUERY_CUST_HIS_SUBMIT_ORDER) {
                if (response.getResultData() != null) {
                    ServiceHistoryListV2 serviceHistoryList = (ServiceHistoryListV2) response.getResultData();
                    if (serviceHistoryList.mPaginatorInfo != null) {
                        if (listView != null) {
                            listView.setTag(serviceHistoryList.mPaginatorInfo);
                        }
                        // Page "1" replaces the list, and other pages append to it.
                        if (serviceHistoryList.mPaginatorInfo.pageNo.equals("1")) {
                            serviceHistoryInfos.clear();
                        }
                        serviceHistoryInfos.addAll(serviceHistoryList.mServiceHistoryInfos);
                        if (serviceHistoryInfos.size() == 0 && listView != null) {
                            listView.getRefreshableView().setEmptyView(findView(AppResources.ViewIds.refresh_empty));
                        }
                    }
                    // Flags are recomputed before the notify below, so new rows are drawn already
                    // marked.
                    markNewItems();

                }
                adapter.notifyDataSetChanged();
            }
        } else {
            showToast(TextUtils.isEmpty(response.getResultDesc()) ? getString(AppResources.StringIds.req_fail) : response.getResultDesc());
        }
    }

    @Override
    protected void showLoading(boolean show, CharSequence info) { }
    
    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        super.onProcessFailResult(request, response);
        listView.onPullDownRefreshComplete();
        listView.onPullUpRefreshComplete();
        // A failed list query attaches the empty placeholder view.
        if (request.getActionId() == OrderRequest.QUERY_CUST_HIS_SUBMIT_ORDER)
            listView.getRefreshableView().setEmptyView(findView(AppResources.ViewIds.refresh_empty));
    }

    /**
     * 设置未读标记
     */
    private void markNewItems() {
        // Each item's isNew is set from whether its red-point id is still stored.
        if (serviceHistoryInfos != null && serviceHistoryInfos.size() > 0) {
            for (ServiceHistoryInfo info : serviceHistoryInfos) {
                info.isNew = RedPointSharedPreferences.getInstance().isHasId("RES_PROPERTY_SERVICE" + info.serviceOrderId);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pending delayed messages are dropped so that no re-marking runs after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        PushEventListenerManager.removeListener(this);
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void onRaised(String eventType, Object data) {
        // Re-applies flags after 300 ms and also reloads page 1 now; the reload's success marks
        // the items again as well.
        handler.sendEmptyMessageDelayed(0, 300);
        loadHistory(1);
    }

    @Override
    public void onRemove() {
        // A removal only re-applies flags from preferences and does not reload.
        handler.sendEmptyMessageDelayed(0, 300);
    }
}
