/*
 * Supplies pages for a pager, one per employee, showing the photo, name, job, prize, a like button
 * and up to three appraisal status pairs. bindItemView fills a page and tags the like button with
 * its employee. onClick sends that employee to an OnPrizeClickListener registered through
 * setListener. getItemPosition makes the pager rebuild its pages whenever the data changes.
 */
package com.welvaza.communitybaseservices.module.appraising.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.lib.adapter.CommonPageAdapter;
import com.framework.lib.image.ImageLoader;
import com.welvaza.baselib.utils.NumberFormatUtil;
import com.welvaza.baselib.view.widget.UhomeHeaderImageView;
import com.welvaza.communitybaseservices.AppResources;
import com.welvaza.model.services.appraising.model.EmployeeDetailInfo;

import java.util.LinkedHashMap;
import java.util.List;

public class EmployeeDetailAdapter extends CommonPageAdapter<EmployeeDetailInfo> implements
		OnClickListener{
	private Context mContext;
	
	public EmployeeDetailAdapter(Context context, List<EmployeeDetailInfo> data) {
		super(context, data, AppResources.LayoutRes.employee_detail_item);
		this.mContext = context;
	}

	@Override
	public void bindItemView(View convertView, EmployeeDetailInfo bean, int position) {
		// Stores the page index on the root view so other code can match a page view to its
		// position.
		convertView.setTag(position);
		
		UhomeHeaderImageView mHeaderImg = convertView.findViewById(AppResources.IdRes.emp_headerview_c);
		ImageLoader.loadImageFade(mContext,mHeaderImg,"https://pic.portal.example" + bean.empeePhoto, AppResources.DrawableRes.headportrait_default_160x160);
		((TextView)convertView.findViewById(AppResources.IdRes.emp_name)).setText(bean.empeeName);
		((TextView)convertView.findViewById(AppResources.IdRes.emp_job)).setText(bean.empeeJob);
		
		((TextView)convertView.findViewById(AppResources.IdRes.emp_prize_name)).setText(bean.prizeName);
		((TextView)convertView.findViewById(AppResources.IdRes.emp_prize_name)).bringToFront();
		// Runs after the prize name text is set, so the underline is measured against the new
		// text.
		adjustPrizeBottomLine(convertView);
		((TextView)convertView.findViewById(AppResources.IdRes.emp_prize_desc)).setText(bean.prizeDesc);
	
		TextView mPrizeBtn = convertView.findViewById(AppResources.IdRes.prize_btn);
		
		String likeNum = NumberFormatUtil.formatNumber(String.valueOf(bean.likeNum));
		
		// likeStatus 0 shows "liked (N)". A status of 1 shows "like", with the count added only
		// when it is not zero. Any other value leaves the button text as it was before.
		if(bean.likeStatus == 0){
			mPrizeBtn.setText("已赞(" + likeNum + ")");
		}else if(1 == bean.likeStatus){
			// The test is on the formatted string, so it matches only when formatNumber returns
			// exactly "0".
			if("0".equals(likeNum)){
				mPrizeBtn.setText("赞");
			}else{
				mPrizeBtn.setText("赞(" + likeNum + ")");
			}
			
		}
		mPrizeBtn.setTag(bean);
		mPrizeBtn.setOnClickListener(this);
		
		// The map holds name/value pairs under the keys nameK and valK, so its size is twice the
		// number of pairs. A size of 2, 4 or 6 shows one, two or three pairs in the ext_one,
		// ext_two or ext_three layout. For example, a size of 4 reads val0, name0, val1 and name1
		// into ext_two. Any other non-empty size leaves all three layouts hidden.
		if(bean.appraisingStatus != null &&bean.appraisingStatus.size() > 0){
			LinkedHashMap<String, String> statusMap = bean.appraisingStatus;
			TextView mVal1,mVal2,mVal3;
			TextView mName1,mName2,mName3;

			LinearLayout mExtThree = convertView.findViewById(AppResources.IdRes.ext_three);
			LinearLayout mExtTwo = convertView.findViewById(AppResources.IdRes.ext_two);
			LinearLayout mExtOne = convertView.findViewById(AppResources.IdRes.ext_one);
			
			// All three layouts are hidden first, so a recycled page never shows the layout from
			// an earlier employee next to the new one.
			mExtThree.setVisibility(View.GONE);
			mExtTwo.setVisibility(View.GONE);
			mExtOne.setVisibility(View.GONE);
			
			if(2 == bean.appraisingStatus.size()){
				mVal1 = convertView.findViewById(AppResources.IdRes.ext1_val1);
				mName1 = convertView.findViewById(AppResources.IdRes.ext1_name1);
				
				mExtOne.setVisibility(View.VISIBLE);

				mVal1.setText(statusMap.get("val0"));
				mName1.setText(statusMap.get("name0"));
			}else if(4 == bean.appraisingStatus.size()){
				mVal1 = convertView.findViewById(AppResources.IdRes.ext2_val1);
				mName1 = convertView.findViewById(AppResources.IdRes.ext2_name1);
				View mLine1 = convertView.findViewById(AppResources.IdRes.ext2_line1);
				
				mVal2 = convertView.findViewById(AppResources.IdRes.ext2_val2);
				mName2 = convertView.findViewById(AppResources.IdRes.ext2_name2);
				
				mExtTwo.setVisibility(View.VISIBLE);
				
				mVal1.setText(statusMap.get("val0"));
				mName1.setText(statusMap.get("name0"));
				
				mLine1.setVisibility(View.VISIBLE);
				
				mVal2.setText(statusMap.get("val1"));
				mName2.setText(statusMap.get("name1"));
			}else if (6 == bean.appraisingStatus.size()){
				mVal1 = convertView.findViewById(AppResources.IdRes.ext_val1);
				mName1 = convertView.findViewById(AppResources.IdRes.ext_name1);
				
				mVal2 = convertView.findViewById(AppResources.IdRes.ext_val2);
				mName2 = convertView.findViewById(AppResources.IdRes.ext_name2);
				
				mVal3 = convertView.findViewById(AppResources.IdRes.ext_val3);
				mName3 = convertView.findViewById(AppResources.IdRes.ext_name3);
				
				mExtThree.setVisibility(View.VISIBLE);
				
				mVal1.setText(statusMap.get("val0"));
				mName1.setText(statusMap.get("name0"));
				
				mVal2.setText(statusMap.get("val1"));
				mName2.setText(statusMap.get("name1"));
				
				mVal3.setText(statusMap.get("val2"));
				mName3.setText(statusMap.get("name2"));
			}
		}
		
	}

	/**
	 * Returning POSITION_NONE while there are items tells the pager that every page has changed,
	 * so notifyDataSetChanged rebuilds all pages and shows new like counts.
	 */
	@Override
	public int getItemPosition(Object object) {
		if(getCount() > 0 ){
			return POSITION_NONE;
		}else{
			return super.getItemPosition(object);
		}
	}

	/**
	 * Sizes the underline under the prize name to match the text width. Its height is the x14
	 * dimension, and it sits on the name's bottom edge raised by the x4 dimension.
	 */
	private void adjustPrizeBottomLine(View convertView){
		TextView mPrizeBtn = convertView.findViewById(AppResources.IdRes.emp_prize_name);
	        
        // measure(0, 0) passes UNSPECIFIED for both dimensions, so the measured width is the
        // text's natural width, not the width the layout will give it.
        mPrizeBtn.measure(0, 0);
        int width = mPrizeBtn.getMeasuredWidth();
        int height = mContext.getResources().getDimensionPixelOffset(AppResources.DimenRes.x14);
        
        View mPrizeLine = convertView.findViewById(AppResources.IdRes.emp_prize_name_bot);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.ALIGN_BOTTOM, AppResources.IdRes.emp_prize_name);
        params.setMargins(0, 0, 0, mContext.getResources().getDimensionPixelOffset(AppResources.DimenRes.x4));
		mPrizeLine.setLayoutParams(params);
		mPrizeLine.setVisibility(View.VISIBLE);
	}

	/**
	 * Stays null until setListener is called; until then, taps on the like button do nothing.
	 */
	private OnPrizeClickListener listener;
	
	public interface OnPrizeClickListener{
		void onPrizeClick(EmployeeDetailInfo item);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == AppResources.IdRes.prize_btn && listener != null){
			
			Object tag = v.getTag();
			if(tag != null && tag instanceof EmployeeDetailInfo){
				EmployeeDetailInfo item = (EmployeeDetailInfo)tag;
				listener.onPrizeClick(item);
			}
			
		}
	}
	
	public void setListener(OnPrizeClickListener listener) {
		this.listener = listener;
	}
}
