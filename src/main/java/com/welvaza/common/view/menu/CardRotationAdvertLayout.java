/*
 * A FrameLayout advert carousel: a ViewPager of cards that advances every 3 seconds, with either a
 * circle or a rounded-rectangle indicator. setAdverts builds one page per advert, puts the pages
 * into a fresh adapter and posts message 0. Message 0 replaces the placeholder images with the
 * pager, attaches the adapter and the chosen indicator, and schedules message 2. Message 2
 * advances one page and wraps at the end, and onPageSelected schedules the next step. Pending
 * messages are dropped on detach and rescheduled on attach when pages exist. A click routes by the
 * AdvertInfo tagged on the image and logs a click event.
 */
package com.welvaza.common.view.menu;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.framework.lib.image.ImageLoader;
import com.framework.view.indicator.CirclePageIndicator;
import com.framework.view.indicator.RoundRectPageIndicator;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.raltero.analysis.event.BehaviorsEventEnum;
import com.welvaza.baselib.callback.Refreshable;
import com.welvaza.baselib.config.AdvertIndicatorTypeEnums;
import com.welvaza.baselib.utils.WeakHandler;
import com.welvaza.common.R;
import com.welvaza.common.adapter.CardRotationAdvertPagerAdapter;
import com.welvaza.common.utils.IntentRouter;
import com.welvaza.common.view.AdvertTransFormer;
import com.welvaza.model.must.advert.model.AdvertInfo;
import com.welvaza.model.utils.AnalysisSdkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @说明：轮播广告 [ viewpager控件 ] [圆点指示器 ] [默认图片 ]
 */
public class CardRotationAdvertLayout extends FrameLayout implements View.OnClickListener, ViewPager.OnPageChangeListener, WeakHandler.MessageListener {
    private ViewPager viewPager;// 广告图显示
    private CirclePageIndicator circleIndicator;// 圆点指示器
    private RoundRectPageIndicator roundRectIndicator;
    /**
     * Null or any value other than ROUND_RECTANGLE selects the circle indicator. It is read in
     * setAdverts and in onMessage, so set it before setAdverts.
     */
    private AdvertIndicatorTypeEnums indicatorType;
    private CardRotationAdvertPagerAdapter pagerAdapter;// 数据适配器
    private ImageView defaultImage;// 默认图片
    private ImageView defaultPage;
    /**
     * A WeakHandler that delivers to onMessage. What 0 installs the pages, and what 2 advances one
     * page.
     */
    private Handler handler;// 用来处理viewpager
    /**
     * Updated only by onPageSelected; scrollToNext advances from this value.
     */
    private int currentPosition = 0;
    /**
     * The placeholder is read while pages are built, so setDefaultImg must come before setAdverts
     * to take effect.
     */
    private int defaultImageRes = R.drawable.ad_default_688x180_small;
    private Refreshable advertClickListener;

    /**
     * A single native ad object serves every advert that carries txAdListItemInfo.
     */
    private NativeUnifiedADData nativeAd;

    // 设置布局高度
    public void setLayoutHeight(int height) {
        // Only the default image gets requestLayout here; the pager's new height applies on its
        // next layout pass.
        defaultImage.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        defaultImage.getLayoutParams().height = height;
        viewPager.getLayoutParams().height = height;
        defaultImage.requestLayout();
    }

    /**
     * Only the circle indicator is resized. The rounded-rectangle indicator keeps its layout size.
     */
    public void setIndicatorWidth(int indicatorWidth) {
        circleIndicator.getLayoutParams().width = indicatorWidth;
        circleIndicator.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        circleIndicator.requestLayout();
    }

    public void setDefaultImg(int imgRid) {
        defaultImageRes = imgRid;
    }

    public CardRotationAdvertLayout(Context context) {
        this(context, null);
    }

    public CardRotationAdvertLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardRotationAdvertLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Clears the will-not-draw flag so this FrameLayout's own drawing is not skipped.
        setWillNotDraw(false);
        init(context);
    }

    private void init(Context context) {
        // Created before anything else, because scheduleNext at the end of init needs it.
        handler = new WeakHandler<>(this);
        inflate(context, R.layout.card_ratation_advert, this);
        viewPager = (ViewPager) findViewById(R.id.pager);
        // Keeps up to three pages on each side attached, so neighbouring cards stay built while
        // the page transformer shifts them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageTransformer(true,new AdvertTransFormer(viewPager));
        viewPager.requestLayout();
        // Attaches the listener that stops parent containers from taking the pager's swipes.
        viewPager.setOnTouchListener(touchListener);

        // An empty adapter exists from the start. This lets scrollToNext and onAttachedToWindow
        // call getCount safely before any adverts arrive.
        pagerAdapter = new CardRotationAdvertPagerAdapter();
        circleIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        circleIndicator.setCentered(true);
        circleIndicator.setOnPageChangeListener(this);
        roundRectIndicator = findViewById(R.id.round_rect_indicator);
        roundRectIndicator.setCentered(true);
        // This view listens through both indicators, so page changes reach onPageSelected
        // whichever indicator is active.
        roundRectIndicator.setOnPageChangeListener(this);

        defaultImage = (ImageView) findViewById(R.id.def_img);
        defaultPage = (ImageView) findViewById(R.id.default_page);
        defaultPage.setVisibility(VISIBLE);

        // With no pages yet, this first message 2 finds a count of 0 and does nothing.
        scheduleNext(2);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Rescheduling on each selection restarts the 3-second wait after a manual swipe too.
        currentPosition = position;
        scheduleNext(2);

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setOnAdvertClickListener(Refreshable listener) {
        advertClickListener = listener;
    }

    public void setIndicatorType(AdvertIndicatorTypeEnums type) {
        indicatorType = type;
    }

    public void setNativeUnifiedADData(NativeUnifiedADData ad) {
        this.nativeAd = ad;
    }

    // 添加广告图
    public void setAdverts(List<AdvertInfo> adverts) {
        final List<View> views = new ArrayList<>();

        // A null or empty list hides both indicators and yields an adapter with no pages.
        if (adverts == null || adverts.size() == 0) {
            circleIndicator.setVisibility(View.GONE);
            roundRectIndicator.setVisibility(View.GONE);
        } else {
            // A single advert gets no indicator, since there is nothing to page between.
            if (adverts.size() == 1) {
                circleIndicator.setVisibility(View.GONE);
                roundRectIndicator.setVisibility(View.GONE);
            } else {
                if (AdvertIndicatorTypeEnums.ROUND_RECTANGLE == indicatorType) {
                    roundRectIndicator.setVisibility(View.VISIBLE);
                    circleIndicator.setVisibility(View.GONE);
                } else {
                    circleIndicator.setVisibility(View.VISIBLE);
                    roundRectIndicator.setVisibility(View.GONE);
                }
            }

            for (int i = 0; i < adverts.size(); i++) {
                View advertItemView = null;
                // 如果当前item是腾讯广告
                if (adverts.get(i).txAdListItemInfo != null) {
                    if (nativeAd != null) {
                        advertItemView = LayoutInflater.from(getContext())
                                .inflate(R.layout.advert_img_layout_tx, null);
                        NativeAdContainer advertContainer = advertItemView.findViewById(R.id.advert_container);
                        ImageView advertImg = advertItemView.findViewById(R.id.img);
                        // Only the image is registered as the ad's clickable view.
                        List<View> clickableViews = new ArrayList<>();
                        clickableViews.add(advertImg);
                        views.add(advertItemView);
                        advertImg.setOnClickListener(this);
                        advertImg.setTag(R.id.show_advert_default_id, adverts.get(i));
                        advertImg.setScaleType(ImageView.ScaleType.FIT_XY);

                        nativeAd.bindAdToView(getContext(), advertContainer, null, clickableViews);
                        // The picture comes from the native ad's own URL, not from the AdvertInfo.
                        ImageLoader.loadImageFade(getContext(), advertImg, (Object) nativeAd.getImgUrl(), defaultImageRes);
                    }
                } else {
                    advertItemView = LayoutInflater.from(getContext())
                            .inflate(R.layout.advert_img_layout, null);
                    ImageView itemImg = advertItemView.findViewById(R.id.img);
                    views.add(advertItemView);
                    itemImg.setOnClickListener(this);
                    itemImg.setTag(R.id.show_advert_default_id, adverts.get(i));
                    itemImg.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    // Concatenating with "" sends the text "null" to the loader when getPic
                    // returns null.
                    ImageLoader.loadImageFade(getContext(), itemImg, (Object) (adverts.get(i).getPic() + ""), defaultImageRes);
                }
            }
        }
        // A new adapter is built on every call; the pager only receives it when message 0 is
        // handled.
        pagerAdapter = new CardRotationAdvertPagerAdapter();
        pagerAdapter.setViews(views);
        // The pager update is deferred to the handler rather than done inline.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onClick(View v) {
        // Reads the AdvertInfo that setAdverts stored under this key on the clicked image.
        Object object = v.getTag(R.id.show_advert_default_id);
        if (object != null && object instanceof AdvertInfo) {
            AdvertInfo info = (AdvertInfo) object;
            IntentRouter.routeByCode(getContext(), info.getAdvertisingId(), info.getTypeId(), info.getHref(), info.getTitle(), advertClickListener);
            // String.valueOf turns a null id, title or position into "null" in the logged event.
            AnalysisSdkUtil.saveEventLog(getContext(), BehaviorsEventEnum.CLK_AD,
                    String.valueOf(info.getAdvertisingId()), String.valueOf(info.getTitle()), String.valueOf(info.getPosition()));
        }
    }

    @Override
    public void onMessage(Message msg) {
        if (msg.what == 0) {
            viewPager.setVisibility(View.VISIBLE);
            defaultPage.setVisibility(View.GONE);
            defaultImage.setVisibility(View.GONE);
            // Clears the previous pages before the new adapter is attached.
            viewPager.removeAllViews();
            viewPager.setAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();
            // Only the indicator matching indicatorType is bound, mirroring the visibility chosen
            // in setAdverts.
            if (AdvertIndicatorTypeEnums.ROUND_RECTANGLE == indicatorType) {
                roundRectIndicator.setViewPager(viewPager);
            } else {
                circleIndicator.setViewPager(viewPager);
            }
            scheduleNext(2);
        } else if (msg.what == 2) {// 滚动下个item
            scrollToNext();
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Auto-advance restarts on attach only when there are pages to show.
        if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
            scheduleNext(2);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing every pending message stops the carousel from advancing while detached.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * 延迟处理事件,及轮播处理
     *
     * @param what
     */
    private void scheduleNext(int what) {
        if (handler != null) {
            // Removing first leaves at most one pending message of each kind, fired 3000 ms later.
            handler.removeMessages(what);
            handler.sendEmptyMessageDelayed(what, 3000L);
        }
    }

    /*
     * 处理下个item
     */
    private void scrollToNext() {
        int count = pagerAdapter.getCount();
        // A count of 0 fails this test, so the modulo below never divides by zero.
        if (currentPosition < count) {
            int position = currentPosition + 1;
            // Wraps to the first page. For example, with 3 pages and current position 2, the
            // result is 3 % 3 = 0.
            position = position % count;
            viewPager.setCurrentItem(position);
        }
    }

    View.OnTouchListener touchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Every touch stops the parent from intercepting, so a scrolling container cannot take
            // horizontal swipes. Returning false still lets the pager handle the event.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        }
    };
}
