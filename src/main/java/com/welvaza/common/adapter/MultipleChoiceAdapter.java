/*
 * Binds a list of ViewDataInfo items to rows, one checkbox per item. The item's isChecked field
 * holds the state: View.VISIBLE means ticked and View.GONE means not. A single shared listener
 * finds the item by the position stored in the checkbox's tag. It writes the new state back into
 * the list and refreshes it, so the state outlives scrolling and can be read by whoever owns the
 * list.
 */
package com.welvaza.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;

import com.welvaza.common.R;
import com.welvaza.model.common.model.ViewDataInfo;

import java.util.List;

/**
 * 
 *  多选框适配器
 * 
 */
public class MultipleChoiceAdapter extends BaseAdapter{
	
	private List<ViewDataInfo> items;
	private LayoutInflater inflater = null;
	private Context context;

	@Override
	public Object getItem(int position) {
		return this.getItemAt(position);
	}

	public MultipleChoiceAdapter(Context context, List<ViewDataInfo> items, ImageView imageView) {
		this.items = items;
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items != null && items.size() > 0 ? items.size() : 0;
	}

	public ViewDataInfo getItemAt(int position) {

		return items != null && items.size() > 0 ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckBoxHolder holder = null;
		// A row is reused only if it carries a CheckBoxHolder tag; any other row is inflated anew.
		if (convertView == null || (CheckBoxHolder) convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.view_multiple_item_checkbox, parent, false);
			holder = new CheckBoxHolder();
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.name);
		} else
			holder = (CheckBoxHolder) convertView.getTag();
		
		ViewDataInfo info = this.getItemAt(position);
		holder.checkBox.setText(info.name);
		// The position tag is written before setChecked. If a listener already on a reused box
		// fires during setChecked, it then updates the item now shown, with the value that item
		// already holds.
		holder.checkBox.setTag(position);
		
		// Ticked rows get the theme text colour; the unticked branch only clears the check.
		if(info.isChecked == View.VISIBLE){
			holder.checkBox.setChecked(true);
			holder.checkBox.setTextColor(context.getResources().getColor(R.color.theme));
		}else{
			holder.checkBox.setChecked(false);
		}
		
		holder.checkBox.setOnCheckedChangeListener(checkListener);
		return convertView;
	}
	
	
	final static class CheckBoxHolder {
		CheckBox checkBox;
	}
	
	/**
	 *	多选框选中监听
	 */
	private OnCheckedChangeListener checkListener = new OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			
			if(isChecked == true){
				// The tag set in getView maps the box back to its list index; the list must still
				// hold that index.
				items.get((Integer) buttonView.getTag()).isChecked = View.VISIBLE;
			}else{
				items.get((Integer) buttonView.getTag()).isChecked = View.GONE;
			}

			// Refreshing rebinds every row, so the text colour follows the new state.
			notifyDataSetChanged();
		}
	};
}
