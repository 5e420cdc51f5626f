/*
 * Shows a group-buy product's detail page and lets the user add a chosen specification to the cart
 * or buy it directly. initData sends a detail request and a cart-count request, and
 * onProcessSuccessResult binds the returned bean to the views before it wires the add and buy
 * buttons. Those buttons open one lazily created SpecPopupWindow. Its callbacks either post an
 * add-to-cart request or open the order confirmation screen. Scrolling fades in the title bar as
 * the top image slides under the status bar, and the cart badge is refreshed on restart and after
 * each successful add.
 */
package com.welvaza.others.module.groupbuy.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.framework.lib.log.Logger;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.view.scroll.NoScrollListView;
import com.framework.view.scroll.ObservableScrollView;
import com.welvaza.baselib.utils.DisplayUtils;
import com.welvaza.baselib.utils.StatusBarUtils;
import com.welvaza.baselib.view.layout.NarrowRelativeLayout;
import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.common.view.menu.AdvertLayout;
import com.welvaza.others.AppResources;
import com.welvaza.others.module.cart.request.CartRequest;
import com.welvaza.others.module.cart.processor.CartListProcessor;
import com.welvaza.others.module.cart.ui.ShoppingCartActivity;
import com.welvaza.others.module.groupbuy.a.ConveniencePurchaseSetting;
import com.welvaza.others.module.groupbuy.c.ConvenienceGroupBuyProcessor;
import com.welvaza.others.module.groupbuy.view.SpecPopupWindow;
import com.welvaza.others.module.groupbuy.model.NewGroupBuyBean;
import com.welvaza.others.module.groupbuy.model.Specification;
import com.welvaza.others.module.orders.ui.FirmOrderActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 小团购详情
 *
 */
public class ConvenienceDetailActivity extends BaseActivity implements
        View.OnClickListener, ObservableScrollView.OnScrollListener, SpecPopupWindow.SpecPopupListener {
    
    private RelativeLayout headerLayout;//标题布局
    private Button leftButton;//左上按钮
    private Button backButton;//左上返回按钮
    private ObservableScrollView scrollView;//滚动View
    private AdvertLayout advertLayout;//顶部轮播广告
    private TextView productNameView;//商品名字
    private TextView nowPriceView;//现价
    private TextView originalPriceView;//原价
    private TextView saledView;//已售
    private TextView discountView;//折扣
    private Button addToCartButton;//加入购物车
    private Button buyNowButton;//立即购买
    private NoScrollListView picList;//详情图片列表
    private TextView cartCountView;//购物车数量
    
    /**
     * Non-empty image URLs from groupBuy.pic, filled by bindProduct and handed to the carousel.
     */
    private List<String> picUrls;
    
    /**
     * Created on the first add or buy click and kept afterwards, so the bean is bound only once
     * and later clicks only change its mode.
     */
    private SpecPopupWindow specPopup;
    /**
     * Null until the detail request succeeds; the add and buy buttons get their listeners only
     * after it is set, so the popup they open has a bean to bind.
     */
    private NewGroupBuyBean groupBuy;
    private NarrowRelativeLayout narrowLayout;

    private ConvenienceGroupBuyProcessor groupBuyService;
    private int productId;//商品Id

    private int statusBarHeight;//手机状态栏高度

    /**
     * Spec to preselect in the popup, read from the "specId" extra; 0 means no preselection, so
     * the first spec is selected.
     */
    private int specId = 0;
   

    /**
     * Refreshes the cart badge when the user comes back, for example from the cart screen that the
     * cart button opens.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        sendRequestSimple(CartListProcessor.getShared(),
                CartRequest.countAction, null);
    }

    @Override
    protected int getLayoutId() {
        return AppResources.LayoutRes.convenience_product_detail;
    }

    /**
     * Looks up the views and sets their starting state: a strikethrough on the original price, a
     * carousel whose height is 2/3 of the screen width (720 px wide gives 480), and a fully
     * transparent title bar whose title button stays hidden until onScrollChanged reveals it.
     */
    @Override
    protected void restoreState(Bundle savedInstanceState) {
        Button btnCart = (Button) findViewById(AppResources.IdRes.cart);
        narrowLayout = (NarrowRelativeLayout) findViewById(AppResources.IdRes.narrow_layout);
        advertLayout = (AdvertLayout) findViewById(AppResources.IdRes.product_img);
        productNameView = (TextView) findViewById(AppResources.IdRes.product_name);
        nowPriceView = (TextView) findViewById(AppResources.IdRes.now_price);
        originalPriceView = (TextView) findViewById(AppResources.IdRes.orginal_price);
        saledView = (TextView) findViewById(AppResources.IdRes.saled);
        discountView = (TextView) findViewById(AppResources.IdRes.discount);
        cartCountView = (TextView) findViewById(AppResources.IdRes.num);
        addToCartButton = (Button) findViewById(AppResources.IdRes.add_to_cart);
        buyNowButton = (Button) findViewById(AppResources.IdRes.buynow);
        picList = (NoScrollListView) findViewById(AppResources.IdRes.pic_list);

        scrollView = (ObservableScrollView) findViewById(AppResources.IdRes.scorr);
        headerLayout = (RelativeLayout) findViewById(AppResources.IdRes.headRy);
        leftButton = (Button) findViewById(AppResources.IdRes.LButton);
        backButton = (Button) findViewById(AppResources.IdRes.back_btn);
        originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        advertLayout.setLayoutHeight(DisplayUtils.screenWidth * 2 / 3);
        advertLayout
                .setDefaultImg(AppResources.DrawableRes.pic_default_720x480);
        advertLayout.setFocusable(true);
        advertLayout.setFocusableInTouchMode(true);
        advertLayout.requestFocus();
        btnCart.setOnClickListener(this);
        backButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        leftButton.setVisibility(View.INVISIBLE);

        Intent intent = getIntent();
        // Title shown in the header bar; it falls back to the generic detail string when the extra
        // is missing or empty.
        String productName = intent.getStringExtra("extra_name");
        if (TextUtils.isEmpty(productName)) {
            leftButton.setText(AppResources.StringRes.detail);
        } else {
            leftButton.setText(productName);
        }

        scrollView.setOnScrollListener(this);

        statusBarHeight = StatusBarUtils.getStatusBarHeight(this);

        headerLayout.setAlpha(0);
    }

    @Override
    protected void initData() {
        picUrls = new ArrayList<>();
        groupBuyService = ConvenienceGroupBuyProcessor.sharedInstance();

        Intent intent = getIntent();
        specId = intent.getIntExtra("specId",0);
        if (intent != null) {
            // The detail request is addressed by the product id plus ".json", so ID 123 requests
            // "123.json". The result comes back in onProcessSuccessResult under detailAction.
            productId = intent.getIntExtra("ID", 0);
            sendRequestSimple(groupBuyService, ConveniencePurchaseSetting.detailAction,
                    productId + ".json");

            // 读取购物车数量
            sendRequestSimple(CartListProcessor.getShared(),
                    CartRequest.countAction, null);
        }
    }
    
    
    /**
     * Fills the views from groupBuy. Prices, discount and sold count are shown only when there is
     * at least one specification, and they come from the first one.
     */
    private void bindProduct() {
        if (groupBuy.pic != null && groupBuy.pic.length > 0) {
            for (int i = 0; i < groupBuy.pic.length; i++) {
                // Empty URLs are skipped so that only usable ones reach the carousel; with no
                // pictures the carousel gets no URLs at all.
                if (!TextUtils.isEmpty(groupBuy.pic[i])) {
                    picUrls.add(groupBuy.pic[i]);
                }
            }
            advertLayout.setImageUrls(picUrls);
        }

        productNameView.setText(groupBuy.name);

        if (groupBuy.specifications != null
                && groupBuy.specifications.size() > 0) {
            
            // Prices arrive as strings and are parsed to compute the discount in tenths. Sale 7
            // against market 10 gives 0.7*10, shown as "7". Sale 7 against market 9 gives
            // 7.777..., which the "0.#" pattern turns into "7.8".
            double saleF = Double.parseDouble(groupBuy.specifications.get(0).salePrice);
            double marketF = Double.parseDouble(groupBuy.specifications.get(0).marketPrice);
            
            DecimalFormat dos =  new DecimalFormat("0.#");
            discountView.setText(dos.format(saleF / marketF *10)+"");
            
            nowPriceView.setText(groupBuy.specifications.get(0).salePrice + "");
            originalPriceView
                    .setText(groupBuy.specifications.get(0).marketPrice + "");
            saledView.setText("" + Integer.toString(groupBuy.saleNum));
            originalPriceView.getPaint().setFlags(
                    Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // The detail image list uses groupBuy.detailPic as is; PicAdapter sizes each row.
        picList.setAdapter(new PicAdapter(this, groupBuy.detailPic, AppResources.LayoutRes.product_detail_pic_item));

    }

    /**
     * Dispatches on the action id of the finished request: detail, add to cart or cart count.
     */
    @Override
    public void onProcessSuccessResult(IRequest srcRequest, IResponse response) {
        super.onProcessSuccessResult(srcRequest, response);
        int actionId = srcRequest.getActionId();

        if (actionId == ConveniencePurchaseSetting.detailAction) {
            // A result code of 0 counts as success for all three actions handled here.
            if (response.getResultCode() == 0) {
                groupBuy = (NewGroupBuyBean) response.getResultData();
                if (groupBuy != null) {
                    addToCartButton.setOnClickListener(this);
                    buyNowButton.setOnClickListener(this);
                    bindProduct();
                } 
            } else {
                showToast4(response.getResultDesc());
            }

        } else if (actionId == CartRequest.addAction) {
            // The server's description is toasted whether or not the add succeeded; the badge is
            // recounted only on success.
            showToast4(response.getResultDesc());
            if (response.getResultCode() == 0) {
                sendRequestSimple(CartListProcessor.getShared(),
                        CartRequest.countAction, null);
            }

        } else if (actionId == CartRequest.countAction) {
            if (response.getResultCode() == 0
                    && response.getResultData() != null) {
                // The badge is hidden at 0 and shows the number up to 99; above that it shows
                // "..", so 100 items shows "..".
                int count = (int) response.getResultData();

                if (count > 0) {
                    cartCountView.setVisibility(View.VISIBLE);
                    if (count > 99) {
                        cartCountView.setText("..");
                    } else {
                        cartCountView.setText(Integer.toString(count));
                    }
                } else {
                    cartCountView.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * The back and title buttons close the page, and the cart button opens the cart. Add and buy
     * open the same popup with mode 1 or 2, which the popup reads on submit to choose the
     * callback.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.IdRes.back_btn || id == AppResources.IdRes.LButton) {
            finish();
        } else if (id == AppResources.IdRes.cart) {
            Intent intent = new Intent();
            intent.setClass(this, ShoppingCartActivity.class);
            this.startActivity(intent);
        } else if (id == AppResources.IdRes.add_to_cart) {
            if (specPopup == null) {
                specPopup = new SpecPopupWindow(this, this);
                // Binding happens only when the popup is created, so the specId preselection
                // applies to the first opening; later openings keep the user's last choice.
                specPopup.bindBean(groupBuy,specId);
            }
            specPopup.setMode(1);
            // The page content shrinks while the popup is shown and is restored in onDismiss.
            narrowLayout.animateShrink();
            specPopup.showAtLocation((View) findViewById(AppResources.IdRes.bottom_layout),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else if (id == AppResources.IdRes.buynow) {
            if (specPopup == null) {
                specPopup = new SpecPopupWindow(this, this);
                specPopup.bindBean(groupBuy,specId);
            }
            specPopup.setMode(2);
            narrowLayout.animateShrink();
            specPopup.showAtLocation((View) findViewById(AppResources.IdRes.bottom_layout),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * The popup calls this on every dismiss, including just before a submit callback. The layout
     * is restored only if animateShrink actually moved it.
     */
    @Override
    public void onDismiss() {
        if (null != narrowLayout && narrowLayout.getIsMoved()) {
            narrowLayout.animateRestore();
        }
    }

    /**
     * saledNum carries the quantity chosen in the popup, so a quantity of 0 (empty field or
     * unavailable spec) sends nothing. The reply is handled in onProcessSuccessResult, which
     * toasts it and recounts the cart on success.
     */
    @Override
    public void onAddToCart(Specification spec) {
        if (spec.saledNum > 0) {
            HashMap<String, String> requestValues = new HashMap<>();
            requestValues.put("gbId", "" + groupBuy.ID);
            requestValues.put("specId", "" + spec.specId);
            requestValues.put("nums", "" + spec.saledNum);
            sendRequestSimple(CartListProcessor.getShared(),
                    CartRequest.addAction, requestValues);
        }
    }

    @Override
    public void onBuyNow(Specification spec) {
        if (spec.saledNum > 0) {
            HashMap<String, String> requestValues = new HashMap<>();
            requestValues.put("gbId", Integer.toString(groupBuy.ID));
            requestValues.put("specId", Integer.toString(spec.specId));
            requestValues.put("nums", Integer.toString(spec.saledNum));

            Intent intent = new Intent(this, FirmOrderActivity.class);
            intent.putExtra("requestData", requestValues);
            intent.putExtra("isFromCart", false);
            startActivity(intent);
        }
    }

    /**
     * Ignores the scroll values passed in and measures the carousel's window position instead: its
     * top minus the status bar height goes negative as it slides under the bar. With a 480 px
     * carousel, a top at -240 gives alpha 0.5. At -480 or beyond, alpha reaches 1 and the title
     * button replaces the back button. Between those points the buttons keep their last state; any
     * position at or below the bar resets the header to transparent with only the back button.
     */
    @Override
    public void onScrollChanged(int l, int scrollY, int oldl, int oldt, int viewHeight) {
        
        int[] location = new int[2];
        advertLayout.getLocationInWindow(location);
        int viewHeightL = advertLayout.getHeight();
        int scrollYL = location[1] - statusBarHeight;

        Logger.debug("onScrollChanged", new Object[]{"viewHeight:" + viewHeightL + " scrollY:" + scrollYL});

        if (scrollYL < 0) {
            float alpha = (float) Math.abs(scrollYL) / (float) viewHeightL;
            headerLayout.setAlpha(alpha);
            if (alpha >= 1.0f) {
                leftButton.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.INVISIBLE);
            }
        } else {
            headerLayout.setAlpha(0);
            leftButton.setVisibility(View.INVISIBLE);
            backButton.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * 便利超市图片适配器
     *
     */
    class PicAdapter extends CommonListAdapter<String> {
        private int itemWidth;
        private int itemHeight;
        
        private LinearLayout.LayoutParams itemLayoutParams;

        public PicAdapter(Context context,
                List<String> items,
                int itemResId) {
            super(context, items, itemResId);
            
            itemWidth = DisplayUtils.screenWidth
                    - ConvenienceDetailActivity.this.getResources().getDimensionPixelOffset(
                            AppResources.DimenRes.x16) * 2;
            
            itemHeight = itemWidth * 2 / 3;

            // One LayoutParams instance is built here and shared by every row in bindView.
            itemLayoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        }

        @Override
        public void bindView(ViewHolder holder, String item) {
            ImageView productImage = (ImageView) holder
                    .findView(AppResources.IdRes.img);
            productImage.setLayoutParams(itemLayoutParams);
            // Each row's image is loaded from its URL, with the default placeholder drawable.
            ImageLoader.loadImage(ConvenienceDetailActivity.this, productImage,
                    item + "",
                    AppResources.DrawableRes.pic_default_720x480);
        }
    }

}
