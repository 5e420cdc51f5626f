/*
 * Shows the services available in the user's community as a grid and opens the submit screen for
 * the template that is tapped. The list comes from one QUERY_SERVICE_LIST request, sent once the
 * views are built, and is copied into serviceList, which the grid adapter shares. formType picks
 * which of two title bars is shown and whether its left button closes the host activity. Push
 * events arrive through onRaised and onRemove, which post delayed messages to a weak handler;
 * onMessage then reads a stored flag again to show or hide the red dot on the right button.
 */
package com.welvaza.service.module.service.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.anno.TabFragment;
import com.welvaza.baselib.utils.ScreenUtils;
import com.welvaza.baselib.utils.WeakHandler;
import com.welvaza.common.base.BaseFragment;
import com.welvaza.common.utils.DialogUtils;
import com.welvaza.model.base.notice.PushEventListener;
import com.welvaza.model.base.notice.preferences.RedPointSharedPreferences;
import com.welvaza.model.base.notice.utils.PushEventListenerManager;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.UHomeInitializer;
import com.welvaza.model.utils.AppInfoUtils;
import com.welvaza.service.AppResources;
import com.welvaza.service.module.service.action.ServiceActionType;
import com.welvaza.service.module.service.adapter.ServiceGridAdapter;
import com.welvaza.service.module.service.api.ServiceApi;
import com.welvaza.service.module.service.model.SuperServiceTemplateV2;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@TabFragment("TAB_PROPERTY")
public class ServiceTemplateHomeFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, WeakHandler.MessageListener, PushEventListener {

    /**
     * 0, the default, shows the full-screen title bar padded below the status bar; any other value
     * shows the alternate title, whose left button closes the activity.
     */
    private int formType = 0;
    private GridView moduleGridView;
    /**
     * The same list object is handed to the adapter and is only cleared and refilled, never
     * replaced, so the adapter always sees the current data.
     */
    private ArrayList<SuperServiceTemplateV2> serviceList = new ArrayList<>();
    private ServiceGridAdapter adapter;

    private TextView redPointView;

    /**
     * Protected so a subclass can turn off the loading dialog that loadServices shows.
     */
    protected boolean showLoading = true;

    /**
     * Holds the fragment weakly and passes each message to onMessage.
     */
    private Handler handler = new WeakHandler<>(this);

    @Override
    public void onMessage(Message message) {
        // What 0 is the only message posted here, by both push callbacks; it reads the stored flag
        // again instead of trusting the event value.
        switch (message.what) {
            case 0:
                redPointView.setVisibility(RedPointSharedPreferences.getInstance().isHasId("RES_PROPERTY_SERVICE") ? View.VISIBLE : View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Drops delayed red-dot refreshes so none reach the view after teardown.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        // Pairs with the value set in initData, so the marker is only set while this fragment
        // exists.
        AppInfoUtils.sNowSite = "";
        PushEventListenerManager.removeListener(this);
    }

    @Override
    protected int getLayoutId() {
        return AppResources.LayoutIds.appointment_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        AppInfoUtils.sNowSite = "100700";
        setupViews();
        // Registered here and removed in onDestroy, so push callbacks only arrive between those
        // two points.
        PushEventListenerManager.addListener(this);
    }

    @Override
    protected void initArguments(Bundle arguments) {
        super.initArguments(arguments);
        if (arguments != null) {
            // A missing key also gives 0, the full-screen title.
            formType = arguments.getInt("form", 0);
        }
    }

    private void setupViews() {
        Button rightBtn = null;
        Button leftBtn = null;
        if (formType == 0) {
            findView(AppResources.ViewIds.service_list_fragment_title).setVisibility(View.VISIBLE);
            findView(AppResources.ViewIds.service_list_title).setVisibility(View.GONE);

            // The top padding equals the status bar height, so the bar's buttons sit below the
            // status bar.
            findView(AppResources.ViewIds.service_list_fragment_title).setPadding(0, ScreenUtils.getStatusBarHeight(getContext()),0,0);
            rightBtn = findView(AppResources.ViewIds.service_list_fragment_title).findViewById(AppResources.ViewIds.RButton);
            leftBtn = findView(AppResources.ViewIds.service_list_fragment_title).findViewById(AppResources.ViewIds.LButton);
            // In this branch the left button gets no click listener, so it only serves as a bold
            // title label.
            leftBtn.getPaint().setFakeBoldText(true);
        } else {
            findView(AppResources.ViewIds.service_list_fragment_title).setVisibility(View.GONE);
            findView(AppResources.ViewIds.service_list_title).setVisibility(View.VISIBLE);

            rightBtn = findView(AppResources.ViewIds.service_list_title).findViewById(AppResources.ViewIds.RButton);
            leftBtn = findView(AppResources.ViewIds.service_list_title).findViewById(AppResources.ViewIds.LButton);
            // Only the alternate title's left button is wired, so the LButton case in onClick only
            // fires here.
            leftBtn.setOnClickListener(this);
        }
        // Looked up from the fragment root rather than from the chosen title bar.
        redPointView = (TextView) findView(AppResources.ViewIds.common_num);
        redPointView.getLayoutParams().width = (int) getResources().getDimension(AppResources.DimenIds.x16);
        redPointView.getLayoutParams().height = (int) getResources().getDimension(AppResources.DimenIds.x16);
        // Visible only while the id "RES_PROPERTY_SERVICE" is stored; onClick removes it when the
        // user opens the history.
        redPointView.setVisibility(RedPointSharedPreferences.getInstance().isHasId("RES_PROPERTY_SERVICE") ? View.VISIBLE : View.INVISIBLE);

        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(this);

        leftBtn.setText(AppResources.StringIds.property_service);
        rightBtn.setText(AppResources.StringIds.myappointment);

        moduleGridView = (GridView) findView(AppResources.ViewIds.moduleGrid);
        moduleGridView.setOnItemClickListener(this);
        // The adapter starts over the empty list; rows appear once onProcessSuccessResult fills
        // serviceList.
        adapter = new ServiceGridAdapter(UHomeInitializer.getContext(), serviceList);
        moduleGridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Called last, so the adapter and the empty view exist by the time the response arrives.
        loadServices();
    }


    protected void loadServices() {
        try {
            if (showLoading) {
                showLoadingRes(true, AppResources.StringIds.loading);
                showDialog();
            }

            JSONObject json = new JSONObject();
            // The body is a single field, {"communityId": ...}; the reply comes back through
            // onProcessSuccessResult or onProcessFailResult.
            json.put("communityId", UserInfoPreferences.getInstance().getUserInfo().communityId);
            request(ServiceApi.getInstance(), ServiceActionType.QUERY_SERVICE_LIST, json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == AppResources.ViewIds.RButton) {
            // Users whose userType is 5 get the permission tip instead of the history screen.
            if (5 == UserInfoPreferences.getInstance().getUserInfo().userType) {
                showPurviewTips();
            } else {
                // Removing the stored id keeps later red-dot refreshes hidden; the view is also
                // hidden at once.
                RedPointSharedPreferences.getInstance().removeMenuSettingsId("RES_PROPERTY_SERVICE");
                startActivity(new Intent(getContext(), MyServiceHistoryActivity.class));
                findView(AppResources.ViewIds.common_num).setVisibility(View.GONE);
            }
        } else if (id == AppResources.ViewIds.LButton) {
            getActivity().finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The bounds check ignores taps on positions the current list no longer holds.
        if (serviceList != null && serviceList.size() > position) {
            if (5 == UserInfoPreferences.getInstance().getUserInfo().userType) {
                showPurviewTips();
            } else {
                SuperServiceTemplateV2 templateData = serviceList.get(position);
                // Templates with categoryId "9" do nothing on tap.
                if (templateData.categoryId.equals("9")){
                    return;
                }

                // Only templates that carry busiTypeV2List open the submit screen, with the whole
                // template in "extra_data1"; the others show a toast.
                if (templateData.busiTypeV2List != null) {
                    Intent intent = new Intent(getContext(), ServiceSubmitActivity.class);
                    intent.putExtra("extra_data1", templateData);
                    startActivityForResult(intent, 100);
                } else {
                    showToast((CharSequence) "不存在该功能");
                }
                adapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        super.onProcessSuccessResult(request, response);
        // The dialog is dismissed for every successful transport response, before the result code
        // is checked.
        dismissDialog();
        // A result code of 0 means success; any other code shows the server's description as a
        // toast.
        if (response.getResultCode() == 0) {
            if (request.getActionId() == ServiceActionType.QUERY_SERVICE_LIST) {
                // Clearing first makes a repeated load replace the grid instead of adding to it.
                serviceList.clear();
                if (response.getResultData() != null) {
                    // The result data for this action is cast to a list of SuperServiceTemplateV2.
                    serviceList.addAll((ArrayList<SuperServiceTemplateV2>) response.getResultData());
                }

                // An empty result shows the refresh_empty view and hides the grid; a non-empty one
                // does the reverse.
                if (serviceList != null && serviceList.size() > 0) {
                    findView(AppResources.ViewIds.refresh_empty).setVisibility(View.GONE);
                    findView(AppResources.ViewIds.moduleGrid).setVisibility(View.VISIBLE);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    findView(AppResources.ViewIds.refresh_empty).setVisibility(View.VISIBLE);
                    findView(AppResources.ViewIds.moduleGrid).setVisibility(View.GONE);
                }
            }
        } else {
            showToast((CharSequence) response.getResultDesc());
        }
    }


    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        super.onProcessFailResult(request, response);
        // A failed list request shows the same empty state as an empty result.
        if (request.getActionId() == ServiceActionType.QUERY_SERVICE_LIST) {
            findView(AppResources.ViewIds.refresh_empty).setVisibility(View.VISIBLE);
            findView(AppResources.ViewIds.moduleGrid).setVisibility(View.GONE);
        }
    }

    @Override
    public void onRaised(String key, Object value) {
        // Each event posts the same refresh after 300 ms; several events in a row each read the
        // same stored flag again, so the outcome does not depend on their order.
        handler.sendEmptyMessageDelayed(0, 300);
    }

    @Override
    public void onRemove() {
        handler.sendEmptyMessageDelayed(0, 300);
    }

    /** 提示权限 */
    private void showPurviewTips(){
        // Tip dialog with a cancel button and a call-manager button.
        DialogUtils.showTipDialog(getContext(),
                AppResources.StringIds.purview_tips,
                AppResources.StringIds.cancel,
                AppResources.StringIds.call_manager);
    }
}
