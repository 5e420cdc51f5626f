/*
 * Binds each row of a plain list for a single employee entry: the photo loaded from the image
 * host, the name, the job and a "received N likes" label built from the formatted like count.
 */
package com.welvaza.communitybaseservices.module.appraising.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.framework.lib.image.ImageLoader;
import com.welvaza.baselib.utils.NumberFormatUtil;
import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.communitybaseservices.AppResources;
import com.welvaza.model.services.appraising.model.EmployeeDetailInfo;

import java.util.List;

public class OneEmployeeAdapter extends CommonListAdapter<EmployeeDetailInfo> {
	private Context mContext;
	
	public OneEmployeeAdapter(Context context,List data) {
		super(context, data, AppResources.LayoutRes.activity_one_item);
		this.mContext = context;
	}

	/**
	 * Writes every field on each call, so a recycled row never keeps values from an earlier
	 * employee.
	 */
	@Override
	public void bindView(ViewHolder convertView,
			EmployeeDetailInfo bean) {
		ImageLoader.loadImageFade(mContext,(ImageView)convertView.findView(AppResources.IdRes.mep_headerview_c),"https://pic.portal.example" + bean.empeePhoto,AppResources.DrawableRes.headportrait_default_160x160);
		convertView.setText(AppResources.IdRes.emp_name, bean.empeeName);
		convertView.setText(AppResources.IdRes.emp_job,bean.empeeJob);
		convertView.setText(AppResources.IdRes.emp_praise_num,"获得"+ NumberFormatUtil.formatNumber(String.valueOf(bean.likeNum))+"个赞");
	}

}
