/*
 * Shows a group-buy product detail screen. restoreState binds the views, initListeners wires
 * scrolling and the title, and initData reads the id and buy type from the launching intent, then
 * sends a detail request and a cart-count request. onProcessSuccessResult routes each response by
 * action id. A successful detail response stores groupBuyBean, attaches the add-to-cart and
 * buy-now listeners and calls fillData, which fills prices, the countdown or group progress, and
 * the two detail tabs. Both buttons open one shared SpecPopupWindow, whose callbacks either send
 * an add-to-cart request or start the order screen.
 */
package com.welvaza.others.module.groupbuy.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.view.scroll.ObservableScrollView;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.welvaza.baselib.utils.ScreenUtils;
import com.welvaza.baselib.view.layout.NarrowRelativeLayout;
import com.welvaza.baselib.view.viewpager.AutoHeightViewPager;
import com.welvaza.common.adapter.ViewPagerAdapter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.common.view.menu.AdvertLayout;
import com.welvaza.model.common.model.ViewDataInfo;
import com.welvaza.others.AppResources;
import com.welvaza.others.module.cart.request.CartRequest;
import com.welvaza.others.module.cart.processor.CartListProcessor;
import com.welvaza.others.module.cart.ui.ShoppingCartActivity;
import com.welvaza.others.module.groupbuy.a.GroupPurchaseSetting;
import com.welvaza.others.module.groupbuy.c.GroupBuyProcessor;
import com.welvaza.others.module.groupbuy.view.SpecPopupWindow;
import com.welvaza.others.module.groupbuy.model.NewGroupBuyBean;
import com.welvaza.others.module.groupbuy.model.Specification;
import com.welvaza.others.module.orders.ui.FirmOrderActivity;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 团购商品详情
 */
public class GroupBuyDetailActivity extends BaseActivity implements View.OnClickListener,
		ObservableScrollView.OnScrollListener, SpecPopupWindow.SpecPopupListener {

	/**
	 * Gets its click listener only after a detail response supplies groupBuyBean, so the popup is
	 * never bound before the bean exists; the same holds for buyNowButton.
	 */
	private Button				addToCartButton;						//加入购物车
	private Button				buyNowButton;							//立即购买
	private Button				backButton;
	private Button				leftTitleButton;
	private TextView			productNameView;
	private TextView			nowPriceView;
	private TextView			discountView;
	private TextView			originalPriceView;
	private TextView			saledView;
	private TextView			lastDaysView;
	private TextView			cartCountView;							// 购物车数量
	private FixedIndicatorView	tabIndicator;							// 选项卡
	private AutoHeightViewPager	tabViewPager;							// 图文详情
	private ObservableScrollView scrollView;
	private RelativeLayout		headLayout;								// 详情标题
	private NarrowRelativeLayout narrowLayout;
	private AdvertLayout		advertLayout;							// 商品图片

	private GroupBuyProcessor		groupBuyManager;
	private NewGroupBuyBean		groupBuyBean;
	/**
	 * 商品的主图片数据
	 */
	private List<String>		picUrls;

	/**
	 * Holds the status bar height, assigned in initListeners; onScrollChanged subtracts it from
	 * the product image's window y.
	 */
	private int					screenWidth;
	private int					groupBuyId;								//传递进来的GrouponId
	/**
	 * Read from extra_data2 and handed to the popup in bindBean; stays 0 when the intent has no
	 * extras.
	 */
	private int					buyType						= 0;
	/**
	 * Created lazily on the first button click and reused afterwards; only its mode changes
	 * between the two buttons.
	 */
	private SpecPopupWindow		specDialog;								//规格的弹出框

	@Override
	protected void restoreState(Bundle saveState) {
		// The cart button is a local and gets its listener here, while the back and title buttons
		// get theirs in initListeners.
		setContentView(AppResources.LayoutRes.groupbuy_detail_start);
		Button cartButton = (Button) findViewById(AppResources.IdRes.cart);
		narrowLayout = (NarrowRelativeLayout) findViewById(AppResources.IdRes.narrow_layout);
		advertLayout = (AdvertLayout) findViewById(AppResources.IdRes.product_img);
		productNameView = (TextView) findViewById(AppResources.IdRes.product_name);
		nowPriceView = (TextView) findViewById(AppResources.IdRes.now_price);
		originalPriceView = (TextView) findViewById(AppResources.IdRes.orginal_price);
		saledView = (TextView) findViewById(AppResources.IdRes.saled);
		discountView = (TextView) findViewById(AppResources.IdRes.discount);
		lastDaysView = (TextView) findViewById(AppResources.IdRes.lastdays);
		cartCountView = (TextView) findViewById(AppResources.IdRes.num);
		addToCartButton = (Button) findViewById(AppResources.IdRes.add_to_cart);
		buyNowButton = (Button) findViewById(AppResources.IdRes.buynow);
		scrollView = (ObservableScrollView) findViewById(AppResources.IdRes.scorr);
		headLayout = (RelativeLayout) findViewById(AppResources.IdRes.headRy);
		leftTitleButton = (Button) findViewById(AppResources.IdRes.LButton);
		backButton = (Button) findViewById(AppResources.IdRes.back_btn);
		originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 价格加上中划线
		//控制商品图片的高度
		advertLayout.setLayoutHeight(ScreenUtils.screenWidth * 2 / 3);
		advertLayout.setDefaultImg(AppResources.DrawableRes.pic_default_720x480);
		advertLayout.setFocusable(true);
		advertLayout.setFocusableInTouchMode(true);
		advertLayout.requestFocus();
		cartButton.setOnClickListener(this);
	}

	@Override
	protected void initListeners() {
		backButton.setOnClickListener(this);
		leftTitleButton.setOnClickListener(this);
		// Hidden until onScrollChanged finds the header fully opaque.
		leftTitleButton.setVisibility(View.INVISIBLE);
		// Title text comes from the extra_name extra, falling back to the default detail string
		// when it is null or empty.
		String name = getIntent().getStringExtra("extra_name");
		if (TextUtils.isEmpty(name)) {
			leftTitleButton.setText(AppResources.StringRes.detail);
		} else {
			leftTitleButton.setText(name);
		}
		scrollView.setOnScrollListener(this);
		screenWidth = ScreenUtils.getStatusBarHeight((Context) this);
		// The header starts transparent, and onScrollChanged raises its alpha as the image scrolls
		// away.
		headLayout.setAlpha(0.0f);
	}

	@Override
	protected void initData() {
		picUrls = new ArrayList<String>();
		groupBuyManager = GroupBuyProcessor.sharedInstance();
		// Without extras no request is sent, groupBuyBean stays null and the two purchase buttons
		// never get listeners.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			groupBuyId = bundle.getInt("extra_data1");
			buyType = bundle.getInt("extra_data2");
			sendRequest(groupBuyManager, GroupPurchaseSetting.detailAction, groupBuyId);
			sendRequest(CartListProcessor.getShared(), CartRequest.countAction, null);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Refreshes the cart badge when the user returns, for example from the cart or order
		// screen.
		sendRequest(CartListProcessor.getShared(), CartRequest.countAction, null);
	}

	private void fillData() {
		// 商品主图 ：有广告行
		if (groupBuyBean.pic != null && groupBuyBean.pic.length > 0) {
			// Null or empty picture entries are skipped, and the image layout is only updated when
			// the array has entries.
			for (int i = 0; i < groupBuyBean.pic.length; i++) {
				if (!TextUtils.isEmpty(groupBuyBean.pic[i])) {
					picUrls.add(groupBuyBean.pic[i]);
				}
			}
			advertLayout.setImageUrls(picUrls);
		}
		productNameView.setText(groupBuyBean.name);
		//规格信息处理
		if (groupBuyBean.specifications != null && groupBuyBean.specifications.size() > 0) {
			// 打折
			double discount = Double.parseDouble(groupBuyBean.specifications.get(0).salePrice)
					/ Double.parseDouble(groupBuyBean.specifications.get(0).marketPrice);
			// The discount uses only the first specification: salePrice divided by marketPrice,
			// times ten, with at most one decimal. For example, 69 / 100 = 0.69, and 6.9 is shown
			// as 6.9折.
			DecimalFormat discountFormat = new DecimalFormat("0.#");
			discountView.setText(discountFormat.format(discount * 10) + "折");
			nowPriceView.setText(groupBuyBean.specifications.get(0).salePrice + "元");
			originalPriceView.setText(groupBuyBean.specifications.get(0).marketPrice + "元");
			// Sold count, sale price and market price are all taken from the first specification.
			saledView.setText("已售" + Integer.toString(groupBuyBean.specifications.get(0).saledNum));
			originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		}
		//1:时间团
		if (groupBuyBean.buType == 1) {
			//显示倒计时
			showCountdown(groupBuyBean.startTime, groupBuyBean.endTime);
		} else if (groupBuyBean.buType == 2) {
			// Quantity group. needCount = ruleNum - saleNum, clamped at 0. For example, ruleNum
			// "10" with saleNum 7 shows 还差:3件, and saleNum 12 gives -2, which is clamped to 0, so
			// it shows as formed. Any buType other than 1 or 2 leaves lastDaysView untouched.
			if (!TextUtils.isEmpty(groupBuyBean.ruleNum)) {
				int minCount = Integer.parseInt(groupBuyBean.ruleNum);
				int needCount = minCount - groupBuyBean.saleNum;
				if (needCount < 0) {
					needCount = 0;
				}
				//已成团
				if (needCount == 0) {
				    lastDaysView.setText("已成团，可以继续购买");
                }
				else {
                    lastDaysView.setText("距离成团还差:" + needCount + "件");
                }
				((TextView) findViewById(AppResources.IdRes.total_need_count)).setText("至少" + groupBuyBean.ruleNum + "件成团");
			}
		}
		// Tabs are built only here, after the bean is known, because both fragments take their
		// arguments from it.
		initTabs();
	}

	private void initTabs() {
		tabViewPager = (AutoHeightViewPager) findViewById(AppResources.IdRes.tab_viewPager);
		tabIndicator = (FixedIndicatorView) findViewById(AppResources.IdRes.tab_indicator);
		// Red slide bar under the selected tab, given a width of 60dp converted to pixels.
		com.shizhefei.view.indicator.slidebar.ColorBar slideBar = new com.shizhefei.view.indicator.slidebar.ColorBar(
				this, Color.rgb(255, 90, 96), 5);
		slideBar.setWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
				getResources().getDisplayMetrics()));
		tabIndicator.setScrollBar(slideBar);
		// Indicator taps move the pager through tabSelectListener, and pager swipes move the
		// indicator back through pageChangeListener.
		tabIndicator.setAdapter(tabAdapter);
		tabIndicator.setOnItemSelectListener(tabSelectListener);
		ProductDetailPicFragment pictureFragment = new ProductDetailPicFragment();
		Bundle pictureBundle = new Bundle();
		// Detail pictures are copied into a new ArrayList under "pic"; null is stored under that
		// key when the bean has none.
		if (groupBuyBean.detailPic != null) {
			pictureBundle.putStringArrayList("pic", new ArrayList<String>(groupBuyBean.detailPic));
		} else {
			pictureBundle.putStringArrayList("pic", null);
		}
		pictureFragment.setArguments(pictureBundle);
		ProductDetailTxtFragment txtFragment = new ProductDetailTxtFragment();
		ArrayList<ViewDataInfo> viewDataInfos = new ArrayList<ViewDataInfo>();
		// The validity row is added only when both times are longer than 10 characters, and it
		// shows the first 10 characters of each, the date part of the yyyy-MM-dd HH:mm form parsed
		// in showCountdown.
		if (groupBuyBean.startTime.length() > 10 && groupBuyBean.endTime.length() > 10) {
			viewDataInfos.add(new ViewDataInfo("有效期", groupBuyBean.startTime.substring(0, 10) + "至"
					+ groupBuyBean.endTime.substring(0, 10)));
		}
		// These three rows are always added, even when the bean's values are null.
		viewDataInfos.add(new ViewDataInfo("成团条件", groupBuyBean.groupCondition));
		viewDataInfos.add(new ViewDataInfo("配送方式", groupBuyBean.deliveryType));
		viewDataInfos.add(new ViewDataInfo("配送时间", groupBuyBean.deliveryTime));
		Bundle txtBundle = new Bundle();
		txtBundle.putSerializable("txt", viewDataInfos);
		txtFragment.setArguments(txtBundle);
		ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
		// Page order here must match the titleRes order in tabAdapter: pictures first, then
		// purchase notes.
		fragmentList.add(pictureFragment);
		fragmentList.add(txtFragment);
		ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
		tabViewPager.setOnPageChangeListener(pageChangeListener);
		tabViewPager.setAdapter(adapter);
		// Lets both pages stay created while switching between the two tabs.
		tabViewPager.setOffscreenPageLimit(2);
	}

	com.shizhefei.view.indicator.Indicator.IndicatorAdapter tabAdapter = new com.shizhefei.view.indicator.Indicator.IndicatorAdapter() {

		// Two titles, so the indicator shows exactly two tabs, matching the two fragments.
		int	titleRes[]	= { AppResources.StringRes.pic_txt_detail,
				AppResources.StringRes.groupbuy_purchase_notes };

		@Override
		public View getView(int position, View convertView, ViewGroup container) {
			// A recycled view is reused. The tab_top layout root must be a TextView, because of
			// the cast below.
			if (convertView == null) {
				convertView = LayoutInflater.from(GroupBuyDetailActivity.this).inflate(
						AppResources.LayoutRes.tab_top, container, false);
			}
			TextView textView = (TextView) convertView;
			textView.setText(titleRes[position]);
			return textView;
		}

		@Override
		public int getCount() {
			return titleRes.length;
		}
	};

	com.shizhefei.view.indicator.Indicator.OnItemSelectedListener tabSelectListener = new com.shizhefei.view.indicator.Indicator.OnItemSelectedListener() {
		@Override
		public void onItemSelected(View currentView, int position, int preSelect) {
			// Forwards the tap to the pager, whose onPageSelected then also resizes the pager.
			tabViewPager.setCurrentItem(position);
		}
	};

	private void showCountdown(String start, String end) {
		// Now, start and end are all compared at minute precision. Formatting then reparsing the
		// current time drops its seconds.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String time = sdf.format(new Date());
		try {
			long currentTime = sdf.parse(time).getTime();
			long endTime = sdf.parse(end).getTime();
			// Whole minutes left until end.
			long delta = (endTime - currentTime) / (60 * 1000);
			// Ended: the bottom purchase bar is hidden, and the scroll view is given full-parent
			// params so it fills the freed space. The new params replace any previous layout
			// rules.
			if (delta <= 0) {
				lastDaysView.setText("已经结束");
				findViewById(AppResources.IdRes.bottom_layout).setVisibility(View.GONE);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				scrollView.setLayoutParams(params);
				return;
			} else {
				//未开始
				long startTime = sdf.parse(start).getTime();
				// Minutes since start. Zero or less counts as not started, including the start
				// minute itself, and gets the same bar hiding.
				int temp = (int) ((currentTime - startTime) / (1000 * 60));
				if (temp <= 0) {
					lastDaysView.setText("即将开始");
					findViewById(AppResources.IdRes.bottom_layout).setVisibility(View.GONE);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
					scrollView.setLayoutParams(params);
					return;
				}
			}
			// Worked cases: delta 45 shows 45分钟; 150 shows 2小时 by integer division; 3000 gives day
			// 2 and (3000-2880)/60 = 2, so 2天2小时; 2900 gives day 2 and 20/60 = 0, so just 2天.
			if (delta < 1440) { //总计时间小于一天，判断是否小时
				if (delta < 60) {
					//显示分钟
					lastDaysView.setText("距离团购结束还剩:" + delta + "分钟");
				} else {
					//显示小时
					long hours = (long) delta / 60;
					lastDaysView.setText("距离团购结束还剩:" + hours + "小时");
				}
			} else {
				long day = delta / (24 * 60);
				long hours = (delta - 24 * day * 60) / 60;
				if (hours == 0) {
					lastDaysView.setText("距离团购结束还剩:" + day + "天");
				} else {
					lastDaysView.setText("距离团购结束还剩:" + day + "天" + hours + "小时");
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks are dispatched by view id. The back and title buttons both close the screen.
		int id = v.getId();
		if (id == AppResources.IdRes.LButton || id == AppResources.IdRes.back_btn) {
			finish();
		} else if (id == AppResources.IdRes.cart) {
			Intent intent = new Intent();
			intent.setClass(this, ShoppingCartActivity.class);
			startActivity(intent);
		} else if (id == AppResources.IdRes.add_to_cart) {
			//加入购物车
			if (specDialog == null) {
				// Bound to the bean and buyType only when first created; later clicks reuse that
				// binding.
				specDialog = new SpecPopupWindow(this, this);
				specDialog.bindBean(groupBuyBean, buyType);
			}
			// Mode 1 is set from this button, and mode 2 from buy-now.
			specDialog.setMode(1);
			// The narrow layout shrinks while the popup shows, and onDismiss animates it back.
			narrowLayout.animateShrink();
			specDialog.showAtLocation((View) findViewById(AppResources.IdRes.bottom_layout),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		} else if (id == AppResources.IdRes.buynow) {
			//立即下单
			if (specDialog == null) {
				specDialog = new SpecPopupWindow(this, this);
				specDialog.bindBean(groupBuyBean, buyType);
			}
			specDialog.setMode(2);
			narrowLayout.animateShrink();
			specDialog.showAtLocation((View) findViewById(AppResources.IdRes.bottom_layout),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	@Override
	public void onDismiss() {
		// Restores the layout only if it actually moved, so a dismiss without a prior shrink does
		// nothing.
		if (narrowLayout != null && narrowLayout.getIsMoved()) {
			narrowLayout.animateRestore();
		}
	}

	@Override
	public void onAddToCart(Specification spec) {
		//加入购物车
		if (spec.saledNum > 0) {
			//参数
			//gbId:1,
			//specId:'规格id',
			//nums:1
			HashMap<String, String> params = new HashMap<String, String>();
			// The chosen spec's saledNum is sent as nums. Nothing is sent when it is zero or less.
			// The reply arrives in the addAction branch of onProcessSuccessResult.
			params.put("gbId", groupBuyBean.ID + "");
			params.put("specId", spec.specId + "");
			params.put("nums", spec.saledNum + "");
			//加入购物车
			sendRequest(CartListProcessor.getShared(), CartRequest.addAction, params);
		}
	}

	@Override
	public void onBuyNow(Specification spec) {
		//直接购买，下单
		if (spec.saledNum > 0) {
			// Same three keys as add-to-cart, passed as a serializable map under requestData.
			// isFromCart false tells the order screen the items did not come from the cart.
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("gbId", Integer.toString(groupBuyBean.ID));
			map.put("specId", Integer.toString(spec.specId));
			map.put("nums", Integer.toString(spec.saledNum));
			Intent intent = new Intent(this, FirmOrderActivity.class);
			intent.putExtra("requestData", map);
			intent.putExtra("isFromCart", false);
			startActivity(intent);
		}
	}

	ViewPager.OnPageChangeListener	pageChangeListener	= new ViewPager.OnPageChangeListener() {

															@Override
															public void onPageScrolled(int position, float positionOffset,
																	int positionOffsetPixels) {
															}

															@Override
															public void onPageSelected(int position) {
																// Resizes the pager to the selected page before
																// syncing the indicator.
																addLayoutByIdInternal(position);
																if (position == 0) {
																	tabIndicator.setCurrentItem(0);
																} else if (position == 1) {
																	tabIndicator.setCurrentItem(1);
																}

															}

															@Override
															public void onPageScrollStateChanged(int state) {

															}
														};

	public void addLayoutByIdInternal(int position) {
		// Measures the child at this index with zero measure specs, which means unspecified size.
		// It then sets the pager height to that height plus 50 pixels. The cast assumes the pager
		// sits in a LinearLayout. A null child, not yet attached, leaves the height unchanged.
		View view = tabViewPager.getChildAt(position);
		if (view != null) {
			view.measure(0, 0);
			int height = view.getMeasuredHeight();
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabViewPager
					.getLayoutParams(); //取ViewPager当前的布局参数
			params.height = height + 50;
			tabViewPager.setLayoutParams(params);
		}
	}

	@Override
	public void onScrollChanged(int left, int top, int oldLeft, int oldTop, int position) {
		// loc[1] is the image's top in window coordinates. distance is that top minus the status
		// bar height, and it turns negative once the image slides under the status bar.
		int[] loc = new int[2];
		advertLayout.getLocationInWindow(loc);
		int height = advertLayout.getHeight();
		int distance = loc[1] - screenWidth;
		if (distance < 0) {
			float offset = Math.abs(distance);
			// Alpha is the scrolled-past part over the image height. For example, height 480 with
			// distance -240 gives 0.5. At 1 or more, the image has fully passed, so the title
			// button replaces the floating back button.
			float alpha = offset / height;
			headLayout.setAlpha(alpha);
			if (alpha >= 1) {
				leftTitleButton.setVisibility(View.VISIBLE);
				backButton.setVisibility(View.INVISIBLE);
			}
		} else {
			// Image back below the status bar: transparent header, and the floating back button
			// shows again.
			headLayout.setAlpha(0.0f);
			leftTitleButton.setVisibility(View.INVISIBLE);
			backButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Loading display is ignored on this screen.
	 */
	@Override
	protected void showLoading(boolean show, CharSequence msg) {

	}

	@Override
	protected void handleActivityResult() {

	}

	@Override
	public void onProcessSuccessResult(IRequest request, IResponse response) {

		// Responses are routed by action id. A non-zero result on the detail request only shows
		// its description.
		if (request.getActionId() == GroupPurchaseSetting.detailAction) {
			if (response.getResultCode() == 0) {
				// On success the response data is cast to NewGroupBuyBean; a null result leaves
				// the screen unfilled and the buttons without listeners.
				groupBuyBean = (NewGroupBuyBean) response.getResultData();
				if (groupBuyBean != null) {
					addToCartButton.setOnClickListener(this);
					buyNowButton.setOnClickListener(this);
					fillData();
				}
			} else {
				showToast4(response.getResultDesc());
			}
		} else if (request.getActionId() == CartRequest.addAction) {
			//加入购物车
			showToast4(response.getResultDesc());
			// The description is shown as a toast whether adding succeeded or failed; on success
			// the badge count is requested again.
			if (response.getResultCode() == 0) {
				//加入成功
				sendRequest(CartListProcessor.getShared(), CartRequest.countAction, null);
			}
		} else if (request.getActionId() == CartRequest.countAction) {
			if (response.getResultCode() == 0
					&& response.getResultData() != null) {
				// Counts above 99 show "..", for example 120. A count of zero or less hides the
				// badge.
				int count = (Integer) response.getResultData();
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

    @Override
    protected int getLayoutId() {
        // Returns 0; the content view is set directly in restoreState instead.
        return 0;
    }

    @Override
    protected void setLoadingCancelable(boolean cancelable) {

    }
}
