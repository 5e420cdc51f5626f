/*
 * Lists the user's coupons and, when a service provider was passed in, lets the user pick one and
 * returns it to the caller. onCreate reads the request extras, builds the list view and asks the
 * presenter to load coupons using four filter values. The presenter answers through the anonymous
 * view, which drops some coupon types, marks the coupon chosen earlier and installs a new adapter.
 * A non-empty serviceProvider turns on selection: it adds a tip header, shows radio buttons and
 * lets item clicks return a result. With it empty, the screen only displays coupons.
 */
package com.welvaza.integral.module.wallet.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.integral.R;
import com.welvaza.integral.module.wallet.adapter.CouponAdapter;
import com.welvaza.model.common.model.CouponInfo;
import com.welvaza.presenter.integral.wallet.contract.ChooseCouponContract;
import com.welvaza.presenter.integral.wallet.presenter.ChooseCouPonPresenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 选择优惠券
 */
public class ChooseCouponActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	ListView listView;
	CouponAdapter adapter;
	
	/**
	 * The empty string means browse-only mode, and every selection-related check tests it with
	 * TextUtils.isEmpty.
	 */
	private String serviceProvider = "";
	/**
	 * Id of the coupon the caller already selected; it stays null when the extra is absent, and
	 * then no coupon is marked.
	 */
	private String chosenCardId;
	@Override
	protected IBasePresenter createPresenter() {
		return createChooseCouponPresenter();
	}
	@Override
	protected int getLayoutId() {
		return 0;
	}
	protected ChooseCouponContract.ChooseCouponIPrenster createChooseCouponPresenter() {
		return new ChooseCouPonPresenter(new ChooseCouponContract.ChooseCouponView(this) {
			
			@Override
			public void showCouponList(ArrayList<CouponInfo> list) {
				// Removes coupons whose balanceType is 3 or 5 in place through the iterator, which
				// avoids the ConcurrentModificationException that removing inside a for-each loop
				// would raise.
				Iterator it = list.iterator();
				while (it.hasNext()) {
					CouponInfo card = (CouponInfo) it.next();
					if (card.balanceType ==3 || card.balanceType == 5) {
						it.remove();
						continue;
					}
					// Marks the caller's current choice so its radio button renders checked.
					if (card.id != null && card.id.equals(chosenCardId)) {
						card.isChoosed = true;
					}
				}
				// A new adapter is built for each result, and radio buttons show only in selection
				// mode.
				adapter = new CouponAdapter(ChooseCouponActivity.this, list, R.layout.wallet_coupon_item, !TextUtils.isEmpty(serviceProvider));
				listView.setAdapter(adapter);
			}
			
			@Override
			public void onRefresh() {
				// Attaches the empty-state view only once, the first time a refresh is reported.
				if (listView.getEmptyView()==null) {
					listView.setEmptyView(ChooseCouponActivity.this.findViewById(R.id.list_empty));
				}
			}
		});
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_page_with_lv);

		String categorySid = "";
		String serviceSid = "";
		String goodsSid = "";
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Every filter extra defaults to an empty string, so the request map never holds null
			// for them.
			serviceProvider = extras.getString("serviceProvider", "");
			categorySid = extras.getString("categorySid", "");
			serviceSid = extras.getString("serviceSid", "");
			goodsSid = extras.getString("goodsSid", "");
			chosenCardId = extras.getString("has_choosed_cardid");
		}
		
		initView();
		// The filter map is sent even in browse-only mode, with empty values for anything not
		// supplied.
		HashMap<String,String> maps = new HashMap<String, String>();
		maps.put("serviceProvider", serviceProvider);
		maps.put("categorySid", categorySid);
		maps.put("serviceSid", serviceSid);
		maps.put("goodsSid", goodsSid);
		((ChooseCouponContract.ChooseCouponIPrenster)presenter).loadCouponList(maps);
	}
	
	private void initView() {
		listView = (ListView)findViewById(R.id.list);
		listView.setDivider(null);
		int divider_height = getResources().getDimensionPixelSize(R.dimen.x30);
		// The cast requires the list's parent to be a LinearLayout; any other parent type throws
		// ClassCastException here.
		LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) listView.getLayoutParams();
		lp.topMargin = divider_height;
		listView.setDividerHeight(divider_height);
		listView.setSelector(getResources().getDrawable(R.drawable.selector_listview_item));
		
		// The header exists only in selection mode, which is why onItemClick treats position 0 as
		// the header.
		if (!TextUtils.isEmpty(serviceProvider)) {
			TextView title = new TextView(this);
			title.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			int pading = getResources().getDimensionPixelSize(R.dimen.x30);
			int padingVeritical = getResources().getDimensionPixelSize(R.dimen.x40);
			title.setPadding(pading, padingVeritical, 0, padingVeritical);
			title.setTextAppearance(this, R.style.Txt_2_R_26);
			title.setText(R.string.wallet_use_coupon_tip);
			listView.addHeaderView(title);
		}
		
		Button dis_use = (Button)findViewById(R.id.LButton);
		dis_use.setText(R.string.dis_coupn);
		// Leaving through this button finishes without setting a result, so the caller gets the
		// default cancelled result.
		dis_use.setOnClickListener(this);
		
		listView.setOnItemClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		finish();
	}
	
	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	
    	// Ignores clicks in browse-only mode and clicks on the header row at position 0.
    	if (TextUtils.isEmpty(serviceProvider) || position == 0) {
			return;
		}
    	//选择优惠券
    	Intent intent = getIntent();
    	// Reuses the launching intent as the result, adding the clicked coupon read from the tag
    	// CouponAdapter set on the row, plus the provider.
    	Bundle bundle = new Bundle();
    	bundle.putSerializable("card_info", (Serializable)view.getTag(R.id.business_logo));
    	bundle.putString("serviceProvider", serviceProvider);
    	intent.putExtras(bundle);
    	setResult(android.app.Activity.RESULT_OK, intent);
		finish();
    }
}
