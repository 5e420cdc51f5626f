/*
 * Loads the adverts for one advertType through AdvertProcessor and shows them in an AdvertLayout.
 * When offline, or when the remote call returns a nonzero code, it falls back to the locally
 * cached list. Settings come either from a Bundle through readAttributes or from constructor
 * arguments. setupViews then sizes the banner from the ad width, height and screen density, and
 * sets up the indicator, the click callback and an optional community label. Results arrive in
 * onProcessSuccessResult or onProcessFailResult, which set dataLoaded, notify loadListener and
 * pass lists to displayAdverts. initView and hideView either size this widget to the banner or
 * collapse it.
 */
package com.welvaza.common.view.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.NetworkUtils;
import com.welvaza.baselib.callback.Refreshable;
import com.welvaza.baselib.config.AdvertIndicatorTypeEnums;
import com.welvaza.baselib.config.AdvertTypeEnums;
import com.welvaza.baselib.utils.ScreenUtils;
import com.welvaza.common.AppResources;
import com.welvaza.common.utils.DialogUtils;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.must.advert.action.AdvertActionType;
import com.welvaza.model.must.advert.logic.AdvertProcessor;
import com.welvaza.model.must.advert.model.AdvertInfo;
import com.welvaza.model.must.home.model.MenuInfoGroup;

import java.util.ArrayList;
import java.util.List;

public class AdvertView extends RequestWidget implements View.OnClickListener, Refreshable {
    /**
     * This list is reused: displayAdverts clears and refills it, and initView reads its size.
     */
    private ArrayList<AdvertInfo> adverts = new ArrayList<>();
    private AdvertView.LoadListener loadListener;
    private AdvertLayout advertLayout;
    /**
     * 广告图片显示类型.
     */
    private int advertType;
    /**
     * 广告图片的宽度.
     */
    private int adWidth;
    /**
     * 广告图片的高度.
     */
    private int adHeight;

    private int cornerRadius;

    /**
     * 指示器是否居中显示.
     */
    private boolean indicatorCentered;

    /**
     * 是否显示当前社区名称
     */
    private boolean showCommunity;

    /**
     * 指示器的类型.
     */
    private int indicatorType;

    /**
     * Passed to ScreenUtils.calculateAdSize. Only the explicit-argument constructor assigns it.
     */
    private int screenDensity;
    /**
     * 没有广告时，设置默认广告图片资源文件ID.
     */
    private int defaultImageId;
    /**
     * 当没有广告的时候是否隐藏广告界面.
     */
    private boolean hideWhenNoData = false;
    /**
     * 广告图片的宽度和高度
     */
    private ScreenUtils.AdSize layoutSize;

    /**
     * False while a request is in flight, and true once any success or failure result has been
     * handled.
     */
    private boolean dataLoaded = false;


    /**
     * 初始化
     */
    public AdvertView(Context context) {
        super(context);
    }

    /**
     * 初始化
     *
     * @param context        上下文.
     * @param advertType     广告图片显示类型.
     * @param width          广告图片的宽度.
     * @param height         广告图片的高度.
     * @param defaultImageId 没有广告时，设置默认广告图片资源文件ID.
     * @param p              布局的padding值
     */
    public AdvertView(Context context, int advertType, int width, int height, int screenDensity, int indicatorCenter, int defaultImageId, WidgetViewPadding p) {
        super(context);
        setWidgetViewPadding(p);

        this.advertType = advertType;
        this.defaultImageId = defaultImageId;
        this.adWidth = width;
        this.adHeight = height;
        this.screenDensity = screenDensity;
        // This constructor fixes a radius of 10, a non-centered indicator, no community label and
        // the round-rectangle indicator type.
        this.cornerRadius = 10;
        this.indicatorCentered = false;
        this.showCommunity = false;
        this.indicatorType = AdvertIndicatorTypeEnums.ROUND_RECTANGLE.value();

        // The content view must exist before setupViews looks up advert_view inside it.
        initContentView();
        setupViews();
    }

    public AdvertView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvertView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AdvertView(Context context, MenuInfoGroup menuInfo, WidgetViewPadding padding, Bundle attrs) {
        super(context, menuInfo,padding, attrs);

        setTag("20003");
        setupViews();
    }

    @Override
    protected View createContentView(Context context, Bundle savedInstanceState) {
        // Attributes are read before inflating, so every field is set before setupViews uses it.
        readAttributes(savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(AppResources.Layout.adver_view, null);
    }

    private void readAttributes(Bundle attrs) {
        // Defaults: advert type 1, design size 750 by 240, radius 0, the pic_default_750x240
        // image, round-rectangle indicator, centered indicator, no community label.
        advertType = getIntValue(attrs, "advertType", 1);

        adWidth = getIntValue(attrs, "ad_width", 750);

        adHeight = getIntValue(attrs, "ad_height", 240);

        cornerRadius = getDimenPixel(attrs, "radius", 0);

        defaultImageId = getDrawableId(attrs, "imgId", AppResources.Drawables.pic_default_750x240);

        indicatorType = getIntValue(attrs, "indicator_type", AdvertIndicatorTypeEnums.ROUND_RECTANGLE.value());

        indicatorCentered = getBooleanValue(attrs, "is_indicator_center", true);

        showCommunity = getBooleanValue(attrs, "is_show_community", false);


    }

    /**
     * 初始化广告布局
     */
    private void setupViews() {
        // Scales the design width and height to the device, using screenDensity and the context.
        layoutSize = ScreenUtils.calculateAdSize(adWidth, adHeight, screenDensity, getContext());
        advertLayout = (AdvertLayout) contentView.findViewById(AppResources.Id.advert_view);
        advertLayout.getRoundParams().setRadius((float) cornerRadius);
        ViewGroup.LayoutParams params = advertLayout.getLayoutParams();
        params.width = layoutSize.width;
        params.height = layoutSize.height;// 根据机型调整layout 高度

        advertLayout.setIndicatorType(AdvertIndicatorTypeEnums.toEnum(indicatorType));
        advertLayout.setOnAdvertClickListener(this);
        // Passes the computed height down, so the pager and its placeholders match the banner's
        // height.
        advertLayout.setLayoutHeight(advertLayout.getLayoutParams().height);


        // The community label appears only when the flag is on, the type is the first-page advert
        // type, and the stored user has a non-empty community name.
        if (showCommunity && advertType == AdvertTypeEnums.FIRST_PAGE.value()
                && UserInfoPreferences.getInstance().getUserInfo().communityName != null
                && !TextUtils.isEmpty(UserInfoPreferences.getInstance().getUserInfo().communityName)) {

            contentView.findViewById(AppResources.Id.advert_community_layout).setVisibility(View.VISIBLE);
            TextView tx = (TextView) contentView.findViewById(AppResources.Id.advert_community);
            tx.setText(UserInfoPreferences.getInstance().getUserInfo().communityName);
            // Tapping the label opens the community list screen.
            tx.setOnClickListener(this);
        } else {
            contentView.findViewById(AppResources.Id.advert_community_layout).setVisibility(View.GONE);
        }
    }


    @Override
    public void requestData() {
        if (NetworkUtils.isNetworkAvailable()) {
            // Resetting this makes getDataOk report false until a result comes back.
            dataLoaded = false;
            sendRequest(AdvertProcessor.getInstance(), AdvertActionType.NEW_ADVERT_LIST, Integer.valueOf(advertType));
        } else if (hideWhenNoData) {
            // Offline with hiding on, the view collapses without any request. dataLoaded stays
            // unchanged and the listener is not called.
            hideView();
        } else {
            getLocalData();
        }
    }

    private void getLocalData() {
        dataLoaded = false;
        // The cached list comes back through NEW_ADVERT_LIST_LOCAL.
        sendBackgroundRequest(AdvertProcessor.getInstance(), AdvertActionType.NEW_ADVERT_LIST_LOCAL, Integer.valueOf(advertType));
    }

    private void displayAdverts(ArrayList<AdvertInfo> result) {
        adverts.clear();

        if(advertType == AdvertTypeEnums.FIRST_PAGE.value()) {
            // 过滤下，主界面只能由首页广告
            for (AdvertInfo advert : result) {
                // For the first-page type, an advert is kept only if its type is "0" and its
                // position equals advertType. Every other entry is dropped.
                if("0".equals(advert.getType()) && advert.getPosition() == advertType) { //首页请求时添加到列表，其他不添加
                    adverts.add(advert);
                }
            }
        } else {
            adverts.addAll(result);
        }

        // The default image is set before setAdverts, because setAdverts uses it as the
        // placeholder when it loads each image.
        advertLayout.setDefaultImg(defaultImageId);

        advertLayout.setAdverts(adverts);

        // The indicator is sized only for two or more adverts, since setAdverts hides it
        // otherwise.
        if (adverts.size() > 1) {
        	if(!indicatorCentered && AdvertIndicatorTypeEnums.CIRCLE.value() == indicatorType) {
        		int pointWidth = getResources().getDimensionPixelSize(AppResources.Dimen.x12);
        		int pointSpace = getResources().getDimensionPixelSize(AppResources.Dimen.x6);
        		int space = getResources().getDimensionPixelSize(AppResources.Dimen.x20);
        		// The width is x20 + n * x12 + (n - 1) * x6 + x20. For 3 adverts, that is two x20
        		// margins, three x12 dots and two x6 gaps.
        		advertLayout.setIndicatorWidth(space + adverts.size() * pointWidth + (adverts.size() - 1) * pointSpace + space);
        	} else {
        		// For a centered indicator or the round-rectangle type, the circle indicator is
        		// given the full screen width.
        		advertLayout.setIndicatorWidth(ScreenUtils.getScreenWidth());
        	}
        }            
    }

    @Override
    public void refresh() {
        // This object is handed to AdvertLayout as the callback for advert taps, which passes it
        // to IntentRouter. Here it shows a confirm dialog with the permission tip.
        DialogUtils.showConfirmDialog(getContext(), AppResources.StringRes.purview_tips, AppResources.StringRes.cancel, AppResources.StringRes.call_manager);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == AppResources.Id.advert_community) {
            getContext().startActivity(new Intent("com.hdwy.uhome.action.COMMUNITY_LIST"));
        }
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        // This is set true even when the code below falls back to the cache. getLocalData then
        // sets it back to false.
        dataLoaded = true;

        final int actionId = request.getActionId();
        if (actionId == AdvertActionType.NEW_ADVERT_LIST) {
            // On result code 0, the listener is notified before the list is displayed. A result
            // that is not a List is ignored.
            if (response.getResultCode() == 0) {
                if (loadListener != null) {
                    loadListener.onDataLoaded();
                }
                
                final Object result = response.getResultData();
                
                if (result instanceof List) {
                	displayAdverts((ArrayList<AdvertInfo>) result);
                 }

            } else if (hideWhenNoData) {
                if (loadListener != null) {
                    loadListener.onDataLoaded();
                }
            } else {
                // With a nonzero code and hiding off, it falls back to the cache. The listener is
                // notified when the cached result arrives.
                getLocalData();
            }

        } else if (actionId == AdvertActionType.NEW_ADVERT_LIST_LOCAL) {

            // For the cached list, the listener is notified whatever the result code.
            if (loadListener != null) {
                loadListener.onDataLoaded();
            }
            
            if (response.getResultCode() == 0) {

                Object result = response.getResultData();
                if (result instanceof List) {
                	
                	displayAdverts((ArrayList<AdvertInfo>) result);
                 }
            }
        }
    }

    @Override
    public void onProcessFailResult(final IRequest request, IResponse response) {
        // A failure also counts as loaded and notifies the listener.
        dataLoaded = true;
        if (loadListener != null) {
            loadListener.onDataLoaded();
        }
        if(request.getActionId() == AdvertActionType.NEW_ADVERT_LIST) {
            // A remote failure shows the default image as the banner's background and does not try
            // the cache. A failed local request changes nothing visible.
            advertLayout.setBackgroundResource(defaultImageId);
        }
    }

    /**
     * 当没有广告的时候是否隐藏广告区域.
     *
     * @param hideWhenNoData 当没有广告的时候是否隐藏广告区域.
     */
    public void setNoDataHideView(boolean hideWhenNoData) {
        this.hideWhenNoData = hideWhenNoData;
    }

    /**
     * @return 数据是否已经加载完成.
     */
    public boolean getDataOk() {
        return dataLoaded;
    }

    public void setLoadListener(AdvertView.LoadListener listener) {
        loadListener = listener;
    }

    /**
     * 读取属性
     */
    public void setBundle(Bundle attrs) {
        readAttributes(attrs);
        setupViews();
    }

    public void initView() {
        // This reads the adverts list, so it gives the right height only after displayAdverts has
        // run.
        if (adverts.size() == 0 && hideWhenNoData) {
            getLayoutParams().height = 0;
        } else {
            // The widget's height becomes its top and bottom padding plus the banner height.
            getLayoutParams().height = getPaddingTop() + getPaddingBottom() + advertLayout.getLayoutParams().height;
        }
        requestLayout();
    }

    public void hideView() {

        // Unlike initView, this does not call requestLayout, so the new height applies on the next
        // layout pass.
        getLayoutParams().height = 0;
    }

    /**
     * Called when a load finishes, including on failure. When a remote error falls back to the
     * cache, the call comes only once the cached result is handled.
     */
    public interface LoadListener {
        void onDataLoaded();
    }
}
