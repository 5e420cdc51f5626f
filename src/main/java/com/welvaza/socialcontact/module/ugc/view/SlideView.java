/*
 * Shows a row of recommended topic slides followed by a show-all entry. requestData asks the
 * server for page 1 with a limit of 6. It falls back to the locally stored copy when there is no
 * network, when the server answers with a non-zero result code, or when the request fails. A
 * successful answer of either kind replaces items2, and renderItems rebuilds the container from
 * it. Taps are routed by view tag: a TopicItemInfo opens topic or activity detail, and anything
 * else opens the talk list.
 */
package com.welvaza.socialcontact.module.ugc.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.NetworkUtils;
import com.raltero.analysis.event.BehaviorsEventEnum;
import com.welvaza.common.utils.IntentRouter;
import com.welvaza.common.view.menu.RequestWidget;
import com.welvaza.common.view.menu.WidgetViewPadding;
import com.welvaza.model.base.enums.BbsBussEnums;
import com.welvaza.model.must.home.model.MenuInfoGroup;
import com.welvaza.model.social.module.ugc.action.UGCActionType;
import com.welvaza.model.social.module.ugc.logic.UGCProcessor;
import com.welvaza.model.social.module.ugc.model.TopicInfo;
import com.welvaza.model.social.module.ugc.model.TopicItemInfo;
import com.welvaza.model.utils.AnalysisSdkUtil;
import com.welvaza.socialcontact.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: SlideView
 * @functon 幻灯片
 */

public class SlideView extends RequestWidget implements View.OnClickListener {

    private LinearLayout container;
    /**
     * Slides currently shown; cleared and refilled on each successful remote or local answer.
     */
    private List<TopicItemInfo> items2 = new ArrayList<TopicItemInfo>();

    public SlideView(Context context) {
        super(context);
    }

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only this constructor runs initLayout, which looks up the container that renderItems fills.
     */
    public SlideView(Context context, MenuInfoGroup menuInfoGroup, WidgetViewPadding padding, Bundle params) {
        super(context, menuInfoGroup, padding, params);
        setTag("20005");
        initLayout();
    }

    @Override
    protected View createContentView(Context context, Bundle params) {
        return LayoutInflater.from(getContext()).inflate(R.layout.slide_view, null);
    }

    @Override
    public void requestData() {
        //如果有网络则请求服务器
        if (NetworkUtils.isNetworkAvailable()) {
            Map<String, String> requestValues = new HashMap<String, String>();
            requestValues.put("pageNo", "1");
            // First page, at most 6 slides asked for.
            requestValues.put("pageLimit", "6");
            sendRequest(UGCProcessor.getInstance(), UGCActionType.UGC_RECOMMEND, requestValues);
        } else { //如果无网络则取本地数据
            initView();
        }
    }

    /**
     * get local data
     */
    private void initView() {
        Map<String, String> requestValues = new HashMap<String, String>();
        requestValues.put("pageNo", "1");
        requestValues.put("pageLimit", "6");
        // Same paging values as the remote request, sent as a background request for the local
        // data.
        sendBackgroundRequest(UGCProcessor.getInstance(), UGCActionType.UGC_RECOMMEND_LOCAL, requestValues);
    }

    private void initLayout() {
        // The content spans the full width, with its height fitted to the slides and no margins.
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        param.setMargins(0, 0, 0, 0);
        contentView.setLayoutParams(param);
        //幻灯片容器
        container = (LinearLayout) contentView.findViewById(R.id.slide_view);
    }

    private void renderItems() {
        // An empty list returns before removeAllViews, leaving the current slides in place.
        if (items2 == null || items2.size() <= 0) return;
        container.removeAllViews();
        // Corner radius for the rounded banner images, read once for all slides.
        int radius = getResources().getDimensionPixelSize(R.dimen.x6);
        for (int i = 0; i < items2.size(); i++) {
            TopicItemInfo info = items2.get(i);
            View item = LayoutInflater.from(getContext()).inflate(R.layout.slide_view_item, null);
            TextView title = (TextView) item.findViewById(R.id.title);
            ImageView img = (ImageView) item.findViewById(R.id.img);
            TextView tag = (TextView) item.findViewById(R.id.tag);
            title.setText(info.title);

            ImageLoader.loadRoundedImage(getContext(), img, "" + info.banner
                    , R.drawable.pic_default_142x142, radius);

            // A null or empty label hides the tag view.
            if (info.label != null && !TextUtils.isEmpty(info.label)) {
                tag.setVisibility(View.VISIBLE);
                tag.setText(info.label);
            } else {
                tag.setVisibility(View.GONE);
            }
            // The TopicItemInfo tag is what lets onClick tell a slide apart from the show-all
            // entry.
            item.setTag(info);
            item.setOnClickListener(this);
            container.addView(item);
        }
        //添加下方显示全部
        View item = LayoutInflater.from(getContext()).inflate(R.layout.slide_view_more, null);
        item.setOnClickListener(this);
        container.addView(item);
    }

    @Override
    public void onClick(View view) {
        // A null view, a missing tag or a tag of any other type opens the talk list.
        if (view == null || view.getTag() == null || !(view.getTag() instanceof TopicItemInfo)) {//显示全部
            Intent intent = new Intent("com.hdwy.uhome.action.TALK_LIST");
            getContext().startActivity(intent);
            return;
        }
        // Logged for every slide tap, before the object type is checked.
        AnalysisSdkUtil.saveEventLog(this.getContext(), BehaviorsEventEnum.SHR_SIDE_ADS);
        TopicItemInfo item = (TopicItemInfo) view.getTag();
        try {
            Intent intent = new Intent();
            // objType is a string, so each enum value is turned into text for the comparison;
            // ACTIVITY opens topic detail with objId as topic_id.
            if (String.valueOf(BbsBussEnums.ACTIVITY.value()).equals(item.objType)) {
                intent.setAction("com.hdwy.uhome.action.TOPIC_DETAIL");
                intent.putExtra("topic_id", item.objId);
            } else if (String.valueOf(BbsBussEnums.ACTIVITY_MANAGE.value()).equals(item.objType)) {
                //活动
                IntentRouter.openActivityDetail(this.getContext(), item.objId, false);
                // The activity-detail case is opened through IntentRouter and returns before the
                // generic startActivity.
                return;
            }
            // For any other objType the intent has no action or target; exceptions from starting
            // it are printed rather than thrown.
            getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        int type = request.getActionId();
        if (type == UGCActionType.UGC_RECOMMEND) {
            // A non-zero result code from the server falls back to the local data.
            if (response.getResultCode() == 0) {
                Object object = response.getResultData();
                if (object != null && object instanceof TopicInfo) {
                    TopicInfo rs = (TopicInfo) object;
                    items2.clear();
                    items2.addAll(rs.list);
                    renderItems();
                }
            } else {//请求服务器失败取本地
                initView();
            }
        } else if (type == UGCActionType.UGC_RECOMMEND_LOCAL) {
            // A non-zero local result changes nothing, so the current slides stay.
            if (response.getResultCode() == 0) {
                Object object = response.getResultData();
                if (object != null && object instanceof TopicInfo) {
                    TopicInfo rs = (TopicInfo) object;
                    items2.clear();
                    items2.addAll(rs.list);
                    renderItems();
                }
            }
        }
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {

        // Only a failed remote request falls back to local data; a failed local request is
        // ignored, so the fallback does not repeat.
        int type = request.getActionId();
        if (type == UGCActionType.UGC_RECOMMEND) {
            initView();
        }
    }

}
