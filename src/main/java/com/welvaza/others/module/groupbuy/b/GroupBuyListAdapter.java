/*
 * Binds group-buy and convenience items to list rows: a banner in a fixed box, a type label and,
 * for group buys, a time text. The constructor fixes nowD once, so every row is measured against
 * the adapter's creation time. computeCountdown parses item dates with df, and bindView picks a
 * text from the signs of its minute counts.
 */
package com.welvaza.others.module.groupbuy.b;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.framework.lib.image.ImageLoader;
import com.welvaza.baselib.utils.ScreenUtils;
import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.model.common.UHomeInitializer;
import com.welvaza.others.R;
import com.welvaza.others.module.groupbuy.model.NewGroupBuyBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/************************************************************************
 * 团购/便利列表适配器
 ************************************************************************/

public class GroupBuyListAdapter extends CommonListAdapter<NewGroupBuyBean> {

	/**
	 * Item dates must match this pattern; a string in any other form makes computeCountdown fail,
	 * and the row shows finished.
	 */
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	RelativeLayout.LayoutParams layoutParams;
	private Context mContext;

	public GroupBuyListAdapter(Context context, List<NewGroupBuyBean> list, int layoutId) {
		super(context, list, layoutId);
		this.mContext = context;
		String nowTime = df.format(new Date());
		
		int width;
		int height;
		//获得屏幕宽
		width = ScreenUtils.screenWidth;
		// Height is half the screen width, a 2:1 box, and this one params object is applied to
		// every row's image.
		height = ScreenUtils.screenWidth / 2;
		//组合控件布局
		layoutParams = new RelativeLayout.LayoutParams(width, height);

		// Formatting then reparsing drops the seconds, so nowD sits on a whole minute like the
		// item dates.
		try {
			nowD = df.parse(nowTime).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void bindView(ViewHolder holder, final NewGroupBuyBean element) {

		//添加宽高
		ImageView mImageView = (ImageView) holder.findView(R.id.img);//广告图片
		mImageView.setLayoutParams(layoutParams);
		if (element.pic != null && element.pic.length > 0) {
			ImageLoader.loadImage(mContext, mImageView, (Object) (element.pic[0] + ""), R.drawable.pic_default_720x360);
		} else {
			ImageLoader.loadImage(mContext, mImageView, (Object) "", R.drawable.pic_default_720x360);
		}
		// ConvenienceGroupBuyProcessor always sets type 2, so its items take the countdown branch;
		// GroupBuyProcessor uses 1 when gbType is absent.
		if (element.type == 1) {
			//便利
			holder.findView(R.id.time).setVisibility(View.GONE);
			holder.setText(R.id.type, UHomeInitializer.getContext().getString(R.string.convenience_title));
		} else if (element.type == 2) {
			//团购
			holder.setText(R.id.type, UHomeInitializer.getContext().getString(R.string.groupbuy_title2));
			holder.findView(R.id.time).setVisibility(View.VISIBLE);

			CountdownInfo countdownInfo = computeCountdown(element.startTime, element.endTime);

			// Failed parsing reports -1 for both counts, so null or malformed dates land in the
			// finished branch.
			if (countdownInfo.remainingMinutes > 0) {
				// 活动未结束
				if (countdownInfo.elapsedMinutes > 0) {
					// 活动已开始
					holder.setText(R.id.time, countdownInfo.displayText);
				} else {
					// 活动尚未开始
					holder.setText(R.id.time, UHomeInitializer.getContext().getResources().getString(R.string.ready_to_start));
				}
			} else {
				// 活动已经结束
				holder.setText(R.id.time, UHomeInitializer.getContext().getResources().getString(R.string.finished));

			}
		}
	}

	private long nowD = 0;

	private CountdownInfo computeCountdown(String startTime, String endTime) {
		CountdownInfo info = new CountdownInfo();
		// Division truncates: an end 90 seconds away gives 1 minute, and one 30 seconds away gives
		// 0, which counts as ended.
		try {
			//当前距活动结束剩余的分钟数
			info.remainingMinutes = (df.parse(endTime).getTime() - nowD) / (60 * 1000);
			if (info.remainingMinutes > 0) {
				// 活动未结束
				Date startD = df.parse(startTime);
				//活动开始到当前已经过的分钟数
				info.elapsedMinutes = (int) ((nowD - startD.getTime()) / (60 * 1000));
				if (info.elapsedMinutes > 0) {
					// 活动已经开始
					if (info.remainingMinutes < 24 * 60) {
						// 活动将要结束
						
						if (info.remainingMinutes < 60) {//剩余时间少于一个小时
							info.displayText = info.remainingMinutes + "" ;
						} else {//剩余时间大于1小时
							//折算成小时
							info.remainingMinutes /= 60;
							info.displayText = info.remainingMinutes + ""  ;
						}
					} else {
						// 剩余时间不少于一天
						long leftMinutes = info.remainingMinutes;
						//把剩余时间全部折算为天
						info.remainingMinutes /= 24;
						// Together with the line above this gives whole days, for example 3000 /
						// 24 / 60 = 2.
						info.remainingMinutes /= 60;
						//折算去掉整天后剩余的分钟数
						leftMinutes = leftMinutes - info.remainingMinutes * 24 * 60;
						long hours = leftMinutes / 60;//剩余的小时数
						if (hours == 0) {
							info.displayText = info.remainingMinutes + "";
						} else {
							info.displayText = info.remainingMinutes + "";
						}
					}

				}
			}
		} catch (Exception e) {
			info.elapsedMinutes = -1;
			info.remainingMinutes = -1;
		}
		return info;
	}

	/**
	 * Holds the minutes left (rewritten to hours or days once the text is set), the minutes since
	 * the start, and the running text.
	 */
	class CountdownInfo {
		public long remainingMinutes;
		public int elapsedMinutes;
		public String displayText;
	}

}
