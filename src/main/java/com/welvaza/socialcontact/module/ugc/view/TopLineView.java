/*
 * Shows a rotating strip of headline items for the user's city inside a menu-driven widget.
 * requestData asks UGCProcessor for headlines by cityId. It falls back to a locally cached request
 * when there is no network, the server returns a nonzero result code, or the network request
 * fails. Each successful result replaces topLines, and renderTopLines rebuilds the ViewFlipper
 * children from it. Tapping an item saves its objId and objType to preferences, flags the UGC list
 * for refresh, and opens the main screen on the TAB_UGC tab.
 */
package com.welvaza.socialcontact.module.ugc.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.NetworkUtils;
import com.raltero.analysis.event.BehaviorsEventEnum;
import com.welvaza.baselib.view.span.DrawableSpan;
import com.welvaza.common.view.menu.RequestWidget;
import com.welvaza.common.view.menu.WidgetViewPadding;
import com.welvaza.model.base.preferences.MenuPreferences;
import com.welvaza.model.base.preferences.UHomeCommonPreferences;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.must.home.model.MenuInfoGroup;
import com.welvaza.model.must.home.model.NewMenuInfo;
import com.welvaza.model.social.module.ugc.action.UGCActionType;
import com.welvaza.model.social.module.ugc.enums.TopLineTypeEnums;
import com.welvaza.model.social.module.ugc.logic.UGCProcessor;
import com.welvaza.model.social.module.ugc.model.TopLineInfo;
import com.welvaza.model.utils.AnalysisSdkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopLineView extends RequestWidget implements View.OnClickListener {


    /**
     * Used as the content view's bottom margin in initView; nothing shown assigns it, so it holds
     * 0 there.
     */
    private int bottomMargin;

    // 话题翻页
    private ViewFlipper topLineFlipper;
    // 话题列表
    private List<TopLineInfo> topLines = new ArrayList<TopLineInfo>();

    public TopLineView(Context context) {
        super(context);
    }

    public TopLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only this constructor calls initView, so only widgets built from a menu group get their
     * layout params set and topLineFlipper looked up.
     */
    public TopLineView(Context context, MenuInfoGroup menuinfo, WidgetViewPadding padding, Bundle options) {
        super(context, menuinfo, padding, options);
        initView();
        setTag("20004");
    }

    @Override
    protected View createContentView(Context context, Bundle options) {
        return LayoutInflater.from(context).inflate(com.welvaza.socialcontact.R.layout.bbs_header_view, null);
    }

    @Override
    public void requestData() {
        if (NetworkUtils.isNetworkAvailable()) {
            Map<String, Object> param = new HashMap<String, Object>();
            param.put("cityId", UserInfoPreferences.getInstance().getUserInfo().cityId);
            sendRequest(UGCProcessor.getInstance(), UGCActionType.UGC_TOP_LINE, param);
        } else {
            // When offline, the cache is read directly and no network request is made.
            loadCachedTopLines();
        }
    }

    // 无网络或请求失败时读取本地缓存的头条
    private void loadCachedTopLines() {
        Map<String, Object> mParams = new HashMap<String, Object>();
        mParams.put("cityId", UserInfoPreferences.getInstance().getUserInfo().cityId);
        sendBackgroundRequest(UGCProcessor.getInstance(), UGCActionType.UGC_TOP_LINE_LOCAL, mParams);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // Full width and content height, with only a bottom margin.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, bottomMargin);
        contentView.setLayoutParams(params);
        topLineFlipper = (ViewFlipper) contentView.findViewById(com.welvaza.socialcontact.R.id.bbs_header_view);
    }

    private void renderTopLines() {
        // A null or empty list leaves the flipper's current children untouched.
        if (topLines != null && topLines.size() > 0) {
            // Clearing first keeps repeated results from stacking duplicate items in the flipper.
            topLineFlipper.removeAllViews();
            for (int i = 0; i < topLines.size(); i++) {
                TopLineInfo topLineInfo = topLines.get(i);
                // The same icon is set on the content view's header image on every pass.
                ImageView imageView = (ImageView) contentView.findViewById(com.welvaza.socialcontact.R.id.header);
                imageView.setImageDrawable(getResources().getDrawable(com.welvaza.socialcontact.R.drawable.pic_news));
                View header = LayoutInflater.from(getContext()).inflate(com.welvaza.socialcontact.R.layout.bbs_header_view_item, null);
                TextView text = (TextView) header.findViewById(com.welvaza.socialcontact.R.id.bbs_text);
                text.setText(topLineInfo.title);
                //二手\赠送\租借\求助 TopLineTypeEnums
                if (TopLineTypeEnums.SECOND_HAND.value() == topLineInfo.operationType ||
                        TopLineTypeEnums.GIFT.value() == topLineInfo.operationType ||
                        TopLineTypeEnums.RENT.value() == topLineInfo.operationType ||
                        TopLineTypeEnums.HELP.value() == topLineInfo.operationType) {
                    // The text is prefixed with the operationType number and a space so that the
                    // badge span has characters to replace. For example, type 12 with title "Bike"
                    // gives "12 Bike"; the span then covers indexes 0 to 2, so "12" is drawn as
                    // the badge and the space separates it from the title.
                    String markDrawable = topLineInfo.operationType + " " + topLineInfo.title;
                    SpannableString spannableStr = new SpannableString(markDrawable);
                    Drawable topLineDraw;
                    if (TopLineTypeEnums.SECOND_HAND.value() == topLineInfo.operationType) {
                        topLineDraw = getResources().getDrawable(com.welvaza.socialcontact.R.drawable.tab_ershou);
                    } else if (TopLineTypeEnums.GIFT.value() == topLineInfo.operationType) {
                        topLineDraw = getResources().getDrawable(com.welvaza.socialcontact.R.drawable.tab_zengsong);
                    } else if (TopLineTypeEnums.RENT.value() == topLineInfo.operationType) {
                        topLineDraw = getResources().getDrawable(com.welvaza.socialcontact.R.drawable.tab_zujie);
                    } else {
                        // The outer condition allows only four types, so this branch handles HELP.
                        topLineDraw = getResources().getDrawable(com.welvaza.socialcontact.R.drawable.tab_qiuzhu);
                    }
                    // A drawable span needs bounds to measure and draw, so the badge is sized to
                    // the x57 by x29 dimensions.
                    topLineDraw.setBounds(0, 0, getResources().getDimensionPixelSize(com.welvaza.socialcontact.R.dimen.x57), getResources().getDimensionPixelSize(com.welvaza.socialcontact.R.dimen.x29));
                    DrawableSpan span = new DrawableSpan(topLineDraw);
                    spannableStr.setSpan(span, 0, String.valueOf(topLineInfo.operationType).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    text.setText(spannableStr);
                }
                // onClick reads the item's TopLineInfo back from this tag.
                header.setTag(topLineInfo);
                header.setOnClickListener(this);
                topLineFlipper.addView(header);
            }
            // With a single item there is nothing to rotate, so flipping is stopped.
            if (topLines.size() > 1)
                topLineFlipper.startFlipping();
            else
                topLineFlipper.stopFlipping();
        }
    }


    @Override
    public void onClick(View view) {
        // Only item views carry a TopLineInfo tag, so clicks on other views are ignored.
        if (null != view && view.getTag() != null && view.getTag() instanceof TopLineInfo) {
            AnalysisSdkUtil.saveEventLog(getContext(), BehaviorsEventEnum.SHR_PT_NB);
            TopLineInfo info = (TopLineInfo) view.getTag();
            // An activity is started for every bottom-menu entry whose action is TAB_UGC. If none
            // matches, only the event log is recorded.
            ArrayList<NewMenuInfo> subMunus = MenuPreferences.getInstance().getBottomMenu();
            if (subMunus != null && subMunus.size() > 0) {
                for (NewMenuInfo menuInfo : subMunus) {
                    //跳转到Ugc
                    if ("TAB_UGC".equals(menuInfo.action)) {
                        // The preferences are written before the activity starts, so the UGC tab
                        // can read which object to show and that it must refresh.
                        UHomeCommonPreferences.getInstance().setTopLineObjId(info.objId);
                        UHomeCommonPreferences.getInstance().setTopLineObjType(info.objType);
                        UHomeCommonPreferences.getInstance().setIsTabUgcListNeedRefresh(true);
                        Intent intentUGC = new Intent();
                        intentUGC.setAction("com.hdwy.uhome.action.MAIN");
                        intentUGC.putExtra("extra_data1", "TAB_UGC");
                        getContext().startActivity(intentUGC);
                    }
                }
            }
        }
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse result) {
        int actionId = request.getActionId();
        if (actionId == UGCActionType.UGC_TOP_LINE) {
            // A nonzero result code falls back to the cache. Data that is not a List is ignored,
            // and the current items stay in place.
            if (result.getResultCode() == 0) {
                Object object = result.getResultData();
                if (object != null && object instanceof List) {
                    // clear empties the old list object before the reference is replaced by the
                    // server's list, which renderTopLines then draws.
                    topLines.clear();
                    topLines = (List<TopLineInfo>) object;
                    renderTopLines();
                }
            } else {
                loadCachedTopLines();
            }
        } else if (actionId == UGCActionType.UGC_TOP_LINE_LOCAL) {
            // A nonzero code from the cache request is ignored, and whatever was shown before
            // remains.
            if (result.getResultCode() == 0) {
                Object object = result.getResultData();
                if (object != null && object instanceof List) {
                    topLines.clear();
                    topLines = (List<TopLineInfo>) object;
                    renderTopLines();
                }
            }
        }
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse result) {
        // Only a failed network request falls back to the cache; a failed cache read is not
        // retried.
        int actionId = request.getActionId();
        if (actionId == UGCActionType.UGC_TOP_LINE)
            loadCachedTopLines();
    }
}
