/*
 * Shows one day's time slots in a grid and hands the tapped slot back to the host activity as its
 * result. The constructor keeps type and dateTimeInfo in fields and in the arguments bundle, and
 * onCreate reads them back from the arguments. TimeSlotAdapter draws each slot from its status and
 * isChoosed flag. A tap updates those flags on the shared slot list, puts the slot, service day
 * and weekday into the host's intent, sets RESULT_OK and finishes the activity.
 */
package com.welvaza.others.module.homeservice.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.common.base.BaseFragment;
import com.welvaza.model.common.model.CustomDateTimeInfo;
import com.welvaza.model.common.model.TimeInfo;
import com.welvaza.others.AppResources;

import java.util.List;

public class SelectDateTimeFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	/**
	 * Its times list is the adapter's data source, so the isChoosed flags set in onItemClick are
	 * what the grid draws.
	 */
	private CustomDateTimeInfo dateTimeInfo;
	
	/**
	 * Supplied by the caller, stored in the arguments and returned unchanged by getType.
	 */
	private int type;
	
	private TimeSlotAdapter adapter;

	public static SelectDateTimeFragment newInstance(int type , CustomDateTimeInfo dateTimeInfo){
		return new SelectDateTimeFragment(type , dateTimeInfo);
	}
	
	/**
	 * Used when the fragment is recreated; the fields are then filled from the arguments in
	 * onCreate.
	 */
	public SelectDateTimeFragment(){
	}
	
	public SelectDateTimeFragment(int type , CustomDateTimeInfo dateTimeInfo){
		this.type = type;
		this.dateTimeInfo = dateTimeInfo;
		// Kept in the arguments too, so a fragment the system recreates gets them back in onCreate.
		Bundle args = new Bundle();
		args.putInt("type", type);
		args.putSerializable("dateTimeInfo", dateTimeInfo);
		setArguments(args);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Precondition: the arguments must hold both values, as the two-argument constructor
		// ensures.
		type = getArguments().getInt("type");
		dateTimeInfo = (CustomDateTimeInfo) getArguments().getSerializable("dateTimeInfo");
	}
	
	public int getType() {
		return type;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(AppResources.LayoutRes.hs_select_datetime_gv, container, false);
		GridView gv = view.findViewById(AppResources.IdRes.gv);
		adapter = new TimeSlotAdapter(getActivity(), dateTimeInfo.times, AppResources.LayoutRes.hs_select_datetime_item);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(this);
		
		return view;
	}

	@Override
	protected int getLayoutId() {
		return 0;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TimeInfo timeInfo = dateTimeInfo.times.get(position);
		
		// Matches by id, not by position: every slot sharing the tapped slot's id is marked and
		// all others are cleared. Example: tapping the slot with id 5 sets only id-5 slots to
		// chosen.
		for (TimeInfo time : dateTimeInfo.times) {
			if(time.id == timeInfo.id){
				time.isChoosed = true;
			}else{
				time.isChoosed = false;
			}
		}
		adapter.notifyDataSetChanged();
		
		// Reuses the intent that started the activity as the result, adding the slot, the service
		// day and the weekday as the three extras.
		Intent intent = getActivity().getIntent();
		intent.putExtra("extra_data1", timeInfo);
		intent.putExtra("extra_data2", dateTimeInfo.serviceDay);
		intent.putExtra("extra_data3", dateTimeInfo.weekDay);
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}
	
	/**
	 * An inner class, so it can read colors through the fragment's resources.
	 */
	class TimeSlotAdapter extends CommonListAdapter<TimeInfo>{
		
		public TimeSlotAdapter(Context context , List<TimeInfo> dataSource , int layoutId){
			super(context , dataSource , layoutId);
		}
		
		@Override
		public void bindView(ViewHolder helper, TimeInfo item) {
			
			TextView time = (TextView) helper.findView(AppResources.IdRes.time);
			TextView status = (TextView) helper.findView(AppResources.IdRes.status);
			
			View bg = helper.findView(AppResources.IdRes.bg);
			
			// status 1: selectable slot, 2: disabled slot
			if(item.status == 1){
				if(item.isChoosed){
					bg.setBackgroundResource(AppResources.DrawableRes.btn_m_slected);
					time.setTextColor(SelectDateTimeFragment.this.getResources().getColor(AppResources.ColorRes.white));
				}else{
					bg.setBackgroundResource(AppResources.DrawableRes.btn_m_nor);
					time.setTextColor(SelectDateTimeFragment.this.getResources().getColor(AppResources.ColorRes.gray2));
				}
				
				// The status label is hidden for selectable slots and shown for disabled ones; any
				// other status value leaves the background, color and label untouched.
				status.setVisibility(View.GONE);
			}else if(item.status == 2){
				bg.setBackgroundResource(AppResources.DrawableRes.btn_m_dis);
				time.setTextColor(SelectDateTimeFragment.this.getResources().getColor(AppResources.ColorRes.gray3));
				
				status.setVisibility(View.VISIBLE);
			}
			
			// The hour text is set whatever the status.
			helper.setText(AppResources.IdRes.time, item.serviceHour);
		}
		
	}

	@Override
	protected void showLoading(boolean isShow, CharSequence text) {

	}

	@Override
	protected void lazyLoad() {

	}
}
