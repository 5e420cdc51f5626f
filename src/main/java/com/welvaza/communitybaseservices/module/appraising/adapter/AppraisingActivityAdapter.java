/*
 * Binds each appraising activity row in a list: the activity name, up to three employee cards
 * built from the first entries of the activity's employee list, and a clickable title bar. convert
 * stores the row position and data in view tags, and onClick reads them back to open either the
 * employee list for the activity or the detail screen for one employee. The adapter itself serves
 * as the one click listener for every row, so the tags are the only link between a clicked view
 * and its data. Both screens are started for a result from the hosting context, which must be an
 * AppraisingListActivity.
 */
package com.welvaza.communitybaseservices.module.appraising.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.framework.lib.image.ImageLoader;
import com.welvaza.baselib.utils.NumberFormatUtil;
import com.welvaza.communitybaseservices.AppResources;
import com.welvaza.communitybaseservices.module.appraising.ui.AppraisingListActivity;
import com.welvaza.communitybaseservices.module.appraising.ui.EmployeeDetailActivity;
import com.welvaza.communitybaseservices.module.appraising.ui.EmployeeListActivity;
import com.welvaza.model.services.appraising.model.AppraisingActivityInfo;
import com.welvaza.model.services.appraising.model.EmployeeDetailInfo;

import java.io.Serializable;
import java.util.List;

public class AppraisingActivityAdapter extends CommonAdapter<AppraisingActivityInfo> 
								implements OnClickListener{
	/**
	 * Kept for image loading, building intents and starting activities. onClick casts it to
	 * AppraisingListActivity, so any other context fails with a ClassCastException on click.
	 */
	private Context mContext;
			
	public AppraisingActivityAdapter(Context context, List data) {
		super(context, data, AppResources.LayoutRes.appraising_activity_item);
		this.mContext = context;
	}
	

	/**
	 * Called for each visible row. Views may be recycled, so every slot that is shown is written
	 * again rather than relying on earlier state.
	 */
	@Override
	protected void convert(ViewHolder holder,
			AppraisingActivityInfo bean, int position) {

		EmployeeDetailInfo tmpInfo ;
		
		holder.setText(AppResources.IdRes.activity_name,bean.activityName);
		
		// A null or empty list hides employee_list, so a recycled row shows no employees.
		if(bean.empeeList == null || bean.empeeList.size() <= 0){
			holder.findView(AppResources.IdRes.employee_list).setVisibility(View.GONE);
			
		}else{
			holder.findView(AppResources.IdRes.employee_list).setVisibility(View.VISIBLE);
			
			// Lists longer than three still fill only three cards, from indexes 0, 1 and 2; for
			// example, a list of five shows its first three employees. A null entry leaves that
			// card's text and image as they were.
			if(bean.empeeList.size() >= 3){
				tmpInfo = bean.empeeList.get(0);
				if(tmpInfo != null){
					// The photo URL is the fixed image host with the employee's photo path
					// appended; the default head portrait is passed to the loader as well.
					ImageLoader.loadImageFade(mContext,(ImageView)holder.findView(AppResources.IdRes.mep_headerview1_c), "https://pic.portal.example" + tmpInfo.empeePhoto,AppResources.DrawableRes.headportrait_default_160x160);
					holder.setText(AppResources.IdRes.emp_name1,tmpInfo.empeeName);
					holder.setText(AppResources.IdRes.emp_job1,tmpInfo.empeeJob);
					// The praise label reads "received N likes", with likeNum turned into a string
					// and formatted by NumberFormatUtil.
					holder.setText(AppResources.IdRes.emp_praise_num1,"获得" + NumberFormatUtil.formatNumber(String.valueOf(tmpInfo.likeNum)) + "个赞");
				}
				
				tmpInfo = bean.empeeList.get(1);
				if(tmpInfo != null){
					ImageLoader.loadImageFade(mContext,(ImageView)holder.findView(AppResources.IdRes.mep_headerview2_c), "https://pic.portal.example" + tmpInfo.empeePhoto,AppResources.DrawableRes.headportrait_default_160x160);
					holder.setText(AppResources.IdRes.emp_name2,tmpInfo.empeeName);
					holder.setText(AppResources.IdRes.emp_job2,tmpInfo.empeeJob);
					holder.setText(AppResources.IdRes.emp_praise_num2,"获得" + NumberFormatUtil.formatNumber(String.valueOf(tmpInfo.likeNum)) + "个赞");
				}

				tmpInfo = bean.empeeList.get(2);
				if(tmpInfo != null){
					ImageLoader.loadImageFade(mContext,(ImageView)holder.findView(AppResources.IdRes.mep_headerview3_c), "https://pic.portal.example" + tmpInfo.empeePhoto,AppResources.DrawableRes.headportrait_default_160x160);
					holder.setText(AppResources.IdRes.emp_name3,tmpInfo.empeeName);
					holder.setText(AppResources.IdRes.emp_job3,tmpInfo.empeeJob);
					holder.setText(AppResources.IdRes.emp_praise_num3,"获得" + NumberFormatUtil.formatNumber(String.valueOf(tmpInfo.likeNum)) + "个赞");
				}

				holder.findView(AppResources.IdRes.employee2).setVisibility(View.VISIBLE);
				holder.findView(AppResources.IdRes.employee2).setVisibility(View.VISIBLE);
				holder.findView(AppResources.IdRes.employee3).setVisibility(View.VISIBLE);
				
				// Each employee card carries the whole employee list under first_tag and the row
				// position under second_tag. onClick reads them by these keys, so the keys must
				// stay in step with it.
				holder.findView(AppResources.IdRes.employee1).setTag(AppResources.IdRes.first_tag, bean.empeeList);
				holder.findView(AppResources.IdRes.employee2).setTag(AppResources.IdRes.first_tag, bean.empeeList);
				holder.findView(AppResources.IdRes.employee3).setTag(AppResources.IdRes.first_tag, bean.empeeList);
				
				holder.findView(AppResources.IdRes.employee1).setTag(AppResources.IdRes.second_tag, position);
				holder.findView(AppResources.IdRes.employee2).setTag(AppResources.IdRes.second_tag, position);
				holder.findView(AppResources.IdRes.employee3).setTag(AppResources.IdRes.second_tag, position);
				
				holder.findView(AppResources.IdRes.employee1).setOnClickListener(this);
				holder.findView(AppResources.IdRes.employee2).setOnClickListener(this);
				holder.findView(AppResources.IdRes.employee3).setOnClickListener(this);
			}else if(bean.empeeList.size() == 2){
				tmpInfo = bean.empeeList.get(0);
				if(tmpInfo != null){
					ImageLoader.loadImageFade(mContext,(ImageView)holder.findView(AppResources.IdRes.mep_headerview1_c), "https://pic.portal.example" + tmpInfo.empeePhoto,AppResources.DrawableRes.headportrait_default_160x160);
					holder.setText(AppResources.IdRes.emp_name1,tmpInfo.empeeName);
					holder.setText(AppResources.IdRes.emp_job1,tmpInfo.empeeJob);
					holder.setText(AppResources.IdRes.emp_praise_num1,"获得" + NumberFormatUtil.formatNumber(String.valueOf(tmpInfo.likeNum)) + "个赞");
				}
				
				tmpInfo = bean.empeeList.get(1);
				if(tmpInfo != null){
					ImageLoader.loadImageFade(mContext,(ImageView)holder.findView(AppResources.IdRes.mep_headerview2_c), "https://pic.portal.example" + tmpInfo.empeePhoto,AppResources.DrawableRes.headportrait_default_160x160);
					holder.setText(AppResources.IdRes.emp_name2,tmpInfo.empeeName);
					holder.setText(AppResources.IdRes.emp_job2,tmpInfo.empeeJob);
					holder.setText(AppResources.IdRes.emp_praise_num2,"获得" + NumberFormatUtil.formatNumber(String.valueOf(tmpInfo.likeNum)) + "个赞");
				}
				
				holder.findView(AppResources.IdRes.employee2).setVisibility(View.VISIBLE);
				holder.findView(AppResources.IdRes.employee2).setVisibility(View.VISIBLE);
				holder.findView(AppResources.IdRes.employee3).setVisibility(View.INVISIBLE);
				
				holder.findView(AppResources.IdRes.employee1).setTag(AppResources.IdRes.first_tag, bean.empeeList);
				holder.findView(AppResources.IdRes.employee2).setTag(AppResources.IdRes.first_tag, bean.empeeList);
				
				holder.findView(AppResources.IdRes.employee1).setTag(AppResources.IdRes.second_tag, position);
				holder.findView(AppResources.IdRes.employee2).setTag(AppResources.IdRes.second_tag, position);
				
				holder.findView(AppResources.IdRes.employee1).setOnClickListener(this);
				holder.findView(AppResources.IdRes.employee2).setOnClickListener(this);
			}else if(bean.empeeList.size() == 1){
				tmpInfo = bean.empeeList.get(0);
				if(tmpInfo != null){
					ImageLoader.loadImageFade(mContext,(ImageView)holder.findView(AppResources.IdRes.mep_headerview1_c), "https://pic.portal.example" + tmpInfo.empeePhoto,AppResources.DrawableRes.headportrait_default_160x160);
					holder.setText(AppResources.IdRes.emp_name1,tmpInfo.empeeName);
					holder.setText(AppResources.IdRes.emp_job1,tmpInfo.empeeJob);
					holder.setText(AppResources.IdRes.emp_praise_num1,"获得" + NumberFormatUtil.formatNumber(String.valueOf(tmpInfo.likeNum)) + "个赞");
				}
				
				holder.findView(AppResources.IdRes.employee2).setVisibility(View.VISIBLE);
				holder.findView(AppResources.IdRes.employee2).setVisibility(View.INVISIBLE);
				holder.findView(AppResources.IdRes.employee3).setVisibility(View.INVISIBLE);
				
				holder.findView(AppResources.IdRes.employee1).setTag(AppResources.IdRes.first_tag, bean.empeeList);
				holder.findView(AppResources.IdRes.employee1).setTag(AppResources.IdRes.second_tag, position);
				
				holder.findView(AppResources.IdRes.employee1).setOnClickListener(this);
			}
			
		}
		
		// The title uses the tag keys the other way round from the employee cards: position under
		// first_tag and the activity bean under second_tag.
		RelativeLayout mTitle = holder.findView(AppResources.IdRes.appraising_activity_title);
		mTitle.setTag(AppResources.IdRes.first_tag, position);
		mTitle.setTag(AppResources.IdRes.second_tag, bean);
		mTitle.setOnClickListener(this);
	}

	/**
	 * Dispatches on the view id, because one listener serves the title and all three employee
	 * cards of every row.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		if(id == AppResources.IdRes.appraising_activity_title){
			// Going on only when second_tag holds an AppraisingActivityInfo skips views whose tags
			// were never set. The unboxing of first_tag assumes convert stored an Integer there.
			if(v.getTag(AppResources.IdRes.second_tag) != null && v.getTag(AppResources.IdRes.second_tag) instanceof AppraisingActivityInfo){
				int act_position = (Integer)v.getTag(AppResources.IdRes.first_tag);
				Intent intent = new Intent(mContext,EmployeeListActivity.class);
				intent.putExtra("activity_position", act_position);
				// Request code 400 lets AppraisingListActivity tell a result from the employee
				// list apart from the detail screen's code 100.
				intent.putExtra("activityInfo", (AppraisingActivityInfo)v.getTag(AppResources.IdRes.second_tag));
				((AppraisingListActivity)mContext).startActivityForResult(intent,400);
			}
		}else if(id == AppResources.IdRes.employee1 || id == AppResources.IdRes.employee2 || id == AppResources.IdRes.employee3){
			// The index of the tapped card in the employee list: employee1 is 0, employee2 is 1,
			// and employee3 is 2.
			int emp_position ;
			if(id == AppResources.IdRes.employee1){
				emp_position = 0;
			}else if(id == AppResources.IdRes.employee2){
				emp_position = 1;
			}else{
				emp_position = 2;
			}
			
			int act_position = (Integer)v.getTag(AppResources.IdRes.second_tag);
			Intent mIntent = new Intent(mContext,EmployeeDetailActivity.class);
			mIntent.putExtra("activity_position", act_position);
			mIntent.putExtra("emp_position", emp_position);
			
			// The list stored by convert is sent whole so the detail screen can page through it.
			// The cast means the list object must be Serializable, or putExtra is never reached.
			mIntent.putExtra("empList", (Serializable)v.getTag(AppResources.IdRes.first_tag));
			mIntent.putExtra("from", "activity_list");
			mIntent.putExtra("one_activity", false);
			
			((AppraisingListActivity)mContext).startActivityForResult(mIntent,100);
			((AppraisingListActivity)mContext).overridePendingTransition(AppResources.AnimRes.slide_in_from_right,AppResources.AnimRes.slide_out_to_bottom);

		}
	}
}
