/*
 * Widget that shows up to two community activities for the current user in a non-scrolling list,
 * with a title and a "more" link to the full list screen. requestData builds a JSON query from the
 * stored user info and sends it through RequestWidget's sendRequest. The result comes back in
 * onProcessSuccessResult or onProcessFailResult, which either append entries to actList, the list
 * shared with the adapter, or show the empty state. Tapping an item opens a sign-detail or general
 * detail screen depending on its actType. Every constructor calls initView, which looks up views
 * from the layout inflated in createContentView.
 */
package com.welvaza.activities.module.actmanage.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.NetworkUtils;
import com.framework.view.scroll.NoScrollListView;
import com.welvaza.activities.R;
import com.welvaza.activities.module.actmanage.adapter.ActListItemAdapter;
import com.welvaza.activities.module.actmanage.ui.ActManageDetailActivity;
import com.welvaza.activities.module.actmanage.ui.ActManageListActivity;
import com.welvaza.activities.module.actmanage.ui.ActManageSignDetailActivity;
import com.welvaza.baselib.utils.ScreenUtils;
import com.welvaza.common.view.menu.RequestWidget;
import com.welvaza.common.view.menu.WidgetViewPadding;
import com.welvaza.model.activities.actmanage.action.ActManageAction;
import com.welvaza.model.activities.actmanage.logic.ActManageProcessor;
import com.welvaza.model.activities.actmanage.model.ActListInfo;
import com.welvaza.model.activities.actmanage.model.ActListItemInfo;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.must.home.model.MenuInfoGroup;
import com.welvaza.model.must.home.model.NewMenuInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 社区活动自定义view
 */
public class CommunityActView extends RequestWidget {
    /*************data***********/
    private ActListItemAdapter actAdapter;
    /**
     * Backing list shared with actAdapter. It only grows through addAll, so each further
     * successful request appends; two responses of 2 items leave 4 rows.
     */
    private ArrayList<ActListItemInfo> actList = new ArrayList<ActListItemInfo>();

    public CommunityActView(Context context) {
        super(context);
        initView();
    }

    public CommunityActView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public CommunityActView(Context context,
                            AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CommunityActView(Context context,
                            MenuInfoGroup data, WidgetViewPadding widgetPadding,
                            Bundle bundle) {
        super(context, data, widgetPadding, bundle);
        initView();
    }

    @Override
    protected View createContentView(Context context, Bundle bundle) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(R.layout.community_activity_view, null);
    }

    @Override
    public void setItems(List<NewMenuInfo> items) {
        super.setItems(items);
        // The header title comes from the first menu item's serviceName; an empty list leaves the
        // title unchanged.
        if (this.items.size() > 0) {
            setTitleName(this.items.get(0).serviceName);
        }
    }

    private void initView() {
        findViewById(R.id.act_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), ActManageListActivity.class);
                // Passes the title currently shown under "act_title", so the list screen gets
                // whatever setTitleName last set.
                intent.putExtra("act_title", ((TextView) findViewById(R.id.act_view_title)).getText().toString());
                getContext().startActivity(intent);
            }
        });

        // The list is declared as ListView but cast from the NoScrollListView in the layout.
        ListView actListView = (NoScrollListView) findViewById(R.id.community_activity_list);
        actAdapter = new ActListItemAdapter(getContext(), actList,
                R.layout.communiyty_act_list_item);
        actListView.setAdapter(actAdapter);
        actListView.setOnItemClickListener(itemClickListener);
        actListView.setCacheColorHint(getResources().getColor(R.color.transparent));
        // A transparent selector and no divider remove the default press highlight and separators
        // between rows.
        actListView.setSelector(new ColorDrawable(0));
        actListView.setDivider(null);
    }


    @Override
    public void requestData() {
        // Without a network connection no request is sent and the empty state appears at once.
        if (NetworkUtils.isNetworkAvailable()) {
            final UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
            try {
                JSONObject jsonObject = new JSONObject();
                // Requests page 1 with a limit of 2, so at most two activities appear per
                // response.
                jsonObject.put("pageNo", "1");
                jsonObject.put("pageLimit", "2");
                jsonObject.put("userId", userInfo.userId);
                jsonObject.put("communityId", userInfo.communityId);
                jsonObject.put("provinceId", userInfo.provinceId);
                jsonObject.put("cityId", userInfo.cityId);
                jsonObject.put("region", userInfo.regionId);
                jsonObject.put("isMine", "2");
                jsonObject.put("isRecommend", "");
                sendRequest(ActManageProcessor.getInstance(), ActManageAction.ACT_MANAGE_LIST_INFO, jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            showEmptyView();
        }
    }

    /**
     * Shows the empty layout with the no-data text and default image, then sets their top and
     * bottom margins from dimension resources.
     */
    private void showEmptyView() {
        findViewById(R.id.empty_layout).setVisibility(View.VISIBLE);
        TextView emptyText = (TextView) findViewById(R.id.emptytxt);
        emptyText.setText(R.string.data_null);
        //设置空页面图片及边距
        ImageView emptyImageView = findViewById(R.id.empty_img);
        emptyImageView.setImageResource(R.drawable.pic_default_page);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) emptyImageView.getLayoutParams();
        lp.setMargins(0, ScreenUtils.getDimenSize(getContext(), R.dimen.x100), 0, 0);

        RelativeLayout.LayoutParams lptxt = (RelativeLayout.LayoutParams) emptyText.getLayoutParams();
        lptxt.setMargins(0, ScreenUtils.getDimenSize(getContext(), R.dimen.x38), 0, ScreenUtils.getDimenSize(getContext(), R.dimen.x110));
    }

    /**
     * 设置标题
     */
    public void setTitleName(String titleName) {
        if (!TextUtils.isEmpty(titleName)) {
            TextView titleText = findViewById(R.id.act_view_title);
            titleText.setText(titleName);
        }
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        // Only responses to the activity-list action are handled; others are ignored.
        if (request.getActionId() == ActManageAction.ACT_MANAGE_LIST_INFO) {
            // Entries are added only when the result code is 0 and data is present; otherwise the
            // list keeps its earlier contents.
            if (response.getResultCode() == 0) {
                Object object = response.getResultData();
                if (object != null) {
                    ActListInfo info = (ActListInfo) object;
                    actList.addAll(info.actInfoList);
                    actAdapter.notifyDataSetChanged();
                }
            }
            // Visibility follows the list contents after the response: an empty list shows the
            // empty state, and a non-empty one hides it.
            if (actList == null || actList.size() == 0) {
                showEmptyView();
            } else {
                findViewById(R.id.empty_layout).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        // A failed request shows the empty state but does not clear rows already in actList.
        if (request.getActionId() == ActManageAction.ACT_MANAGE_LIST_INFO) {
            showEmptyView();
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent;
            // actType "6" opens the sign detail screen; every other type opens the general detail
            // screen.
            if ("6".equals(actList.get(position).actType)) {
                intent = new Intent(getContext(), ActManageSignDetailActivity.class);
            } else {
                intent = new Intent(getContext(), ActManageDetailActivity.class);
            }
            // The activity id goes as a string under "extra_data1", the same key UploadActivity
            // reads as its actId.
            intent.putExtra("extra_data1", String.valueOf(actList.get(position).actId));
            getContext().startActivity(intent);

        }
    };
}
