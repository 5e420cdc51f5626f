/*
 * Shows a swipeable, auto-advancing image banner inside a rounded-corner frame. Each of
 * setAdverts, setImageUrls and setImageListUrls builds ImageViews and a fresh pager adapter, then
 * posts message 0. On the handler's turn, onMessage binds that adapter and the chosen indicator to
 * the pager. Message 2 advances one page after 3 seconds, and each page change schedules it again,
 * so the slideshow keeps looping until the view is detached. setIndicatorType and setDefaultImg
 * must be called before a setter, because the setters read their values when they build the pages.
 */
package com.welvaza.common.view.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.framework.lib.image.ImageLoader;
import com.framework.view.indicator.CirclePageIndicator;
import com.framework.view.indicator.RoundRectPageIndicator;
import com.raltero.analysis.event.BehaviorsEventEnum;
import com.welvaza.baselib.callback.Refreshable;
import com.welvaza.baselib.config.AdvertIndicatorTypeEnums;
import com.welvaza.baselib.utils.WeakHandler;
import com.welvaza.baselib.view.roundcornerlayout.RCFrameLayout;
import com.welvaza.common.AppResources;
import com.welvaza.common.adapter.AdvertPagerAdapter;
import com.welvaza.common.utils.IntentRouter;
import com.welvaza.model.must.advert.model.AdvertInfo;
import com.welvaza.model.utils.AnalysisSdkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click, page-change and handler-message listener, so taps, swipes and timer ticks
 * all share currentPage and pagerAdapter.
 */
public class AdvertLayout extends RCFrameLayout implements View.OnClickListener, ViewPager.OnPageChangeListener, WeakHandler.MessageListener {
    
    private ViewPager pager;
    private RoundRectPageIndicator roundRectIndicator;
    private CirclePageIndicator circleIndicator;
    private AdvertPagerAdapter pagerAdapter;
    private ImageView defaultImage;
    
    private ImageView defaultPage;
    /**
     * Serves both as the placeholder while each image loads and as the image shown when there are
     * no adverts.
     */
    private int defaultImageRes = AppResources.Drawables.ad_default_688x180_small;
    private Handler handler;
    /**
     * Holds the last page reported to onPageSelected. showNext counts from it, and the image
     * viewer opens at it.
     */
    private int currentPage = 0;
    
    private int[] advertIds;

    private String[] titles;

    private AdvertIndicatorTypeEnums indicatorType;
    /**
     * 广告点击监听
     */
    private Refreshable advertClickListener;

	private String[] typeIds;
    /**
     * 广告图片资源地址集合.
     */
    private String[] imageUrls;
    /**
     * With 0, a tap routes the advert stored in the tapped view's tag. With 1, a tap opens the
     * image viewer over imageUrls. Only setImageListUrls assigns it, and no code here sets it back
     * to 0.
     */
    private int imageListMode = 0;
    
    public AdvertLayout(Context context) {
        this(context, null);
    }
    
    public AdvertLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public AdvertLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // ViewGroups skip their own drawing by default. Clearing that flag lets this layout's and
        // its base class's draw code run.
        setWillNotDraw(false);
        init(context);
    }
    
    private void init(Context context) {
        // The handler delivers messages to onMessage, which is the single place where message 0
        // (bind) and message 2 (advance) are acted on.
        handler = new WeakHandler<>(this);
        View.inflate(context, AppResources.Layout.advert, this);
        pager = (ViewPager) findViewById(AppResources.Id.pager);
        pager.requestLayout();
        // Keeps scrolling parents from stealing the pager's swipes; see parentTouchListener.
        pager.setOnTouchListener(parentTouchListener);
        // An empty adapter exists from the start, so the early timer and onAttachedToWindow see a
        // count of 0 instead of null.
        pagerAdapter = new AdvertPagerAdapter();
        
        circleIndicator = (CirclePageIndicator) findViewById(AppResources.Id.indicator);
        circleIndicator.setCentered(true);
        // Page changes reach onPageSelected through the indicators, which take this layout as
        // their listener.
        circleIndicator.setOnPageChangeListener(this);
        
        roundRectIndicator = (RoundRectPageIndicator) findViewById(AppResources.Id.round_rect_indicator);
        roundRectIndicator.setCentered(true);
        roundRectIndicator.setOnPageChangeListener(this);

        defaultImage = (ImageView) findViewById(AppResources.Id.def_img);
        defaultPage = (ImageView)findViewById(AppResources.Id.default_page);
        defaultPage.setVisibility(View.VISIBLE);
        // Starts the first slide timer at construction. With the empty adapter, showNext takes its
        // first branch (0 >= 0) and picks page 0.
        scheduleMessage(2);
    }
    
    /**
     * Returns the indicator
     */
    public View getIndicator() {
        // A null type falls through to the circle indicator, matching the checks in the setters
        // and onMessage.
        if (AdvertIndicatorTypeEnums.ROUND_RECTANGLE == indicatorType) {
            return roundRectIndicator;
        }
        
        return circleIndicator;
    }
    
    public void setLayoutHeight(int height) {
    	defaultImage.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        defaultImage.getLayoutParams().height = height;
        defaultPage.getLayoutParams().height = height;
        pager.getLayoutParams().height = height;
        // Only the default image requests a layout, but that schedules a pass up the hierarchy in
        // which the other changed heights also take effect.
        defaultImage.requestLayout();
    }
    
    public void setIndicatorWidth(int width) {
        // Only the circle indicator's width is changed. The round-rectangle indicator keeps its
        // own size.
        circleIndicator.getLayoutParams().width = width;
        circleIndicator.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        circleIndicator.requestLayout();
    }
    
    /**
     * 设置默认图
     *
     * @param resId 资源ID
     */
    public void setDefaultImg(int resId) {
        // The value takes effect only for images loaded afterwards, because the setters pass it to
        // the image loader when they build each page.
        defaultImageRes = resId;
    }
    
    /**
     * 显示默认图
     */
    public void buildClipPath() {
        
        // Shows the default image and hides the placeholder page. The pager's visibility is not
        // changed here.
        defaultImage.setImageResource(defaultImageRes);
        defaultImage.setVisibility(View.VISIBLE);
        defaultPage.setVisibility(View.GONE);
    }

    @Override
	public void onPageSelected(int page) {
        // Records the page and restarts the 3-second countdown, so a manual swipe also delays the
        // next automatic slide.
        currentPage = page;
        scheduleMessage(2);
    }
    
    /**
     * 广告点击监听
     */
    public void setOnAdvertClickListener(Refreshable listener) {
        advertClickListener = listener;
    }
    
    /**
     * 设置指示器的类型
     */
    public void setIndicatorType(AdvertIndicatorTypeEnums type) {
        indicatorType = type;
    }

    /**
     * 设置轮播图片及相关操作.
     *
     * @param adverts 广告
     */
    public void setAdverts(List<AdvertInfo> adverts) {

        List<ImageView> imageViews = new ArrayList<>();
        
        // With no adverts, the adapter and pager keep their previous contents and no bind message
        // is posted; only the default image is shown.
        if (adverts == null || adverts.size() == 0) {
            
            circleIndicator.setVisibility(GONE);
            roundRectIndicator.setVisibility(GONE);
            
            buildClipPath();
            
        } else {

            // 如果只有一张广告 不显示轮播
            if (adverts.size() == 1) {
                
                circleIndicator.setVisibility(GONE);
                roundRectIndicator.setVisibility(GONE);
                
            } else {
                
                if (AdvertIndicatorTypeEnums.ROUND_RECTANGLE == indicatorType) {
                    
                    roundRectIndicator.setVisibility(VISIBLE);
                    circleIndicator.setVisibility(GONE);
                    
                } else {
                    
                    circleIndicator.setVisibility(VISIBLE);
                    roundRectIndicator.setVisibility(GONE);
                }
            }
            
            // These arrays are sized to the list and filled at the same index as each advert.
            imageUrls = new String[adverts.size()];
            advertIds = new int[adverts.size()];
            titles = new String[adverts.size()];
            typeIds = new String[adverts.size()];
            for (int i = 0; i < adverts.size(); i++) {
                ImageView view = new ImageView(getContext());
                
                imageViews.add(view);

                view.setOnClickListener(this);
                // The tag lets onClick recover the advert for the tapped page in mode 0.
                view.setTag(AppResources.Id.show_advert_default_id, adverts.get(i));

                view.setScaleType(ImageView.ScaleType.CENTER_CROP);

                ImageLoader.loadImageFade(getContext(),view, (Object) ("https://pic.example" + adverts.get(i).getPic()),defaultImageRes);
                imageUrls[i] = adverts.get(i).getHref();
                advertIds[i] = adverts.get(i).getAdvertisingId();
                typeIds[i] = adverts.get(i).getTypeId();
                titles[i] = adverts.get(i).getTitle();

            }
            
            // Pending messages, including the slide timer, are cleared before posting 0, so an old
            // timer cannot fire against the new adapter. Message 0 then restarts the timer.
            pagerAdapter = new AdvertPagerAdapter();
            pagerAdapter.setImages(imageViews);
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * 加载网络图片
     */
    public void setImageUrls(List<String> imageList) {
        List<ImageView> imageViews = new ArrayList<>();

        // An empty or null list still gets one page showing the default image. That page has no
        // click listener, and both indicators are hidden.
        if (imageList == null || imageList.size() == 0) {
            ImageView view = new ImageView(getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setImageResource(defaultImageRes);
            circleIndicator.setVisibility(View.GONE);
            roundRectIndicator.setVisibility(View.GONE);
            imageViews.add(view);
        } else {
            if (imageList.size() == 1 && !TextUtils.isEmpty(imageList.get(0))) {
                circleIndicator.setVisibility(View.GONE);
                roundRectIndicator.setVisibility(View.GONE);
            } else {
                if (AdvertIndicatorTypeEnums.ROUND_RECTANGLE == indicatorType) {
                    roundRectIndicator.setVisibility(View.VISIBLE);
                    circleIndicator.setVisibility(View.GONE);
                }else {
                    circleIndicator.setVisibility(View.VISIBLE);
                    roundRectIndicator.setVisibility(View.GONE);
                }
            }
            for (int i = 0; i < imageList.size(); i++) {
                // Empty strings get no page, so the page count can be smaller than the list size.
                if (!TextUtils.isEmpty(imageList.get(i))) {
                    ImageView view = new ImageView(getContext());
                    view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageViews.add(view);
                    ImageLoader.loadImageFade(getContext(),view, (Object) ("https://pic.example" + imageList.get(i)), defaultImageRes);
                }
            }
        }

        pagerAdapter = new AdvertPagerAdapter();
        pagerAdapter.setImages(imageViews);
        // Unlike setAdverts, this does not clear pending messages before posting the bind message.
        handler.sendEmptyMessage(0);
    }



    /**
     * 加载网络图片
     */
    public void setImageListUrls(List<String> imageList) {
        // The mode is switched before the empty check, so even an empty call makes later taps open
        // the image viewer.
        imageListMode = 1;
        List<ImageView> imageViews = new ArrayList<>();

        if(imageList == null||imageList.size() == 0){
            // An empty or null list returns without touching the adapter, the indicators or
            // imageUrls.
            return;
        }

        if (imageList.size() == 1) {
            circleIndicator.setVisibility(View.GONE);
            roundRectIndicator.setVisibility(View.GONE);
        } else {
            if (AdvertIndicatorTypeEnums.ROUND_RECTANGLE == indicatorType) {
                roundRectIndicator.setVisibility(View.VISIBLE);
                circleIndicator.setVisibility(View.GONE);
            }else {
                circleIndicator.setVisibility(View.VISIBLE);
                roundRectIndicator.setVisibility(View.GONE);
            }
        }
        imageUrls = new String[imageList.size()];
        for (int i = 0; i < imageList.size(); i++) {
            // A null entry gets no page and leaves its imageUrls slot null.
            if(imageList.get(i) != null) {
                // Here imageUrls holds the full prefixed image address, whereas setAdverts stores
                // each advert's href in it.
                imageUrls[i] = "https://pic.example" + imageList.get(i);
                ImageView view = new ImageView(getContext());
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageViews.add(view);

                view.setOnClickListener(this);

                ImageLoader.loadImageFade(getContext(),view, (Object) ("https://pic.example" + imageList.get(i)),defaultImageRes);
            }
        }

        pagerAdapter = new AdvertPagerAdapter();
        pagerAdapter.setImages(imageViews);
        handler.sendEmptyMessage(0);
    }

    // onPageScrolled 滚动时执行
    @Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        
    }
    
    // onPageScrollStateChanged 状态改变后执行
    @Override
	public void onPageScrollStateChanged(int state) {
        
    }
    
    @Override
    public void onClick(View v) {

        if(imageListMode == 0) {
            Object data = v.getTag(AppResources.Id.show_advert_default_id);
            // Views without an AdvertInfo tag are ignored in this mode.
            if (data != null && data instanceof AdvertInfo) {
                AdvertInfo item = (AdvertInfo) data;
                // advertClickListener is passed on to the router along with the advert's id, type,
                // link and title. The tap is then logged as an advert click event.
                IntentRouter.routeByCode(getContext(), item.getAdvertisingId(), item.getTypeId(), item.getHref(), item.getTitle(), advertClickListener);

                AnalysisSdkUtil.saveEventLog(getContext(), BehaviorsEventEnum.CLK_AD, String.valueOf(item.getAdvertisingId()), String.valueOf(item.getTitle()), String.valueOf(item.getPosition()));
            }
        }else{

            // Copies imageUrls into an ArrayList because the intent extra requires that type.
            ArrayList<String> imageList = new ArrayList<>();
            for (String imageUrl : imageUrls) {
                imageList.add(imageUrl);
            }
            Intent it = new Intent("com.hdwy.uhome.action.IMAGE_LIST_VIEWER");
            it.putStringArrayListExtra("image_list_path", imageList);
            it.putExtra("image_from_server", true);
            // The viewer opens at the page currently shown in the banner.
            it.putExtra("image_current_index", currentPage);
            getContext().startActivity(it);
        }
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The timer restarts only if there are pages. A bind message that was pending at detach is
        // not posted again here.
        if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
            scheduleMessage(2);
        }
    }
    
    @Override
    protected void onDetachedFromWindow() {
        // Removes every pending message, both 0 and 2, so the banner does nothing while it is off
        // the window.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }
    
    /**
     * 关闭圆角
     */
    @Deprecated
    public void needsRounding() {
        // Turns off corner rounding and hides the round_rect_img overlay when the layout contains
        // one.
        setRoundEnable(false);
        
        if (findViewById(AppResources.Id.round_rect_img) != null) {
            findViewById(AppResources.Id.round_rect_img).setVisibility(View.GONE);
        }
    }

    /**
     * Schedule the next slide after a delay.
     */
    private void scheduleMessage(int action) {
        if (handler != null) {
            // Removing first keeps at most one pending message of each kind. Repeated calls only
            // push the deadline back to 3 seconds from now.
            handler.removeMessages(action);
            handler.sendEmptyMessageDelayed(action, 3000L);
        }
    }
    
    /**
     * 轮播图
     */
    private void showNext() {
        int cur = 0;

        int count = pagerAdapter.getCount();
        // If currentPage is at or beyond the page count, for example after a shorter list replaced
        // a longer one, or when the count is 0, it restarts at page 0. Otherwise it wraps: with 3
        // pages, the sequence runs 0 to 1 to 2 to 0.
        if ((currentPage) >= count) {
            cur = 0;
        }else{
            cur = (currentPage + 1) % count;
        }

        pager.setCurrentItem(cur);
    }
    
    OnTouchListener parentTouchListener = new OnTouchListener() {
        
        @Override
        public boolean onTouch(View pView, MotionEvent pEvent) {
            
            ViewParent pp = pView.getParent();
            // On every touch event, parents are asked not to intercept, so a vertically scrolling
            // container cannot take over a horizontal swipe. Returning false still lets the pager
            // handle the event.
            pp.requestDisallowInterceptTouchEvent(true);
            return false;
        }
    };
    
    @Override
    public void onMessage(Message msg) {
        if (msg.what == 0) {
            pager.setVisibility(View.VISIBLE);
            defaultPage.setVisibility(View.GONE);
            defaultImage.setVisibility(View.GONE);
            // Binds the newest adapter to the pager on each bind message, then refreshes it.
            pager.setAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();
            
            // The indicator bound here follows the same type check as getIndicator and the
            // setters.
            if (AdvertIndicatorTypeEnums.ROUND_RECTANGLE == indicatorType) {
                roundRectIndicator.setViewPager(pager);
            }else {
                circleIndicator.setViewPager(pager);
            }
            // 如果不一致，修改
            if (pager.getCurrentItem() != currentPage) {
                // Moving the pager changes the page, and the timer is restarted through
                // onPageSelected. When no move is needed, the timer is scheduled directly below.
                pager.setCurrentItem(currentPage);
            } else {
                scheduleMessage(2);
            }
        } else if (msg.what == 2) {
            // Message 2 is the 3-second slide tick.
            showNext();
        }
    }
}
