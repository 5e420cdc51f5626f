/*
 * Binds a list of content items to rows in five layouts: three small pictures, one small picture,
 * one big picture, text only, and two columns side by side. Each item's layout code comes from
 * getItemViewType, which reads the first PictorialInfo of the item. getView reuses a recycled row
 * only if its stored type tag matches that code; otherwise it inflates a new row and caches its
 * child views in a holder. It then fills the holder with titles, counts, label icon, time and
 * images. Every clickable area carries its PictorialInfo as a tag, and one shared listener opens
 * that content through ContentJumper.
 */
package com.welvaza.socialcontact.module.pgc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.framework.lib.util.FileUtils;
import com.welvaza.baselib.utils.NumberFormatUtil;
import com.welvaza.baselib.utils.ScreenUtils;
import com.welvaza.model.base.enums.BbsBussEnums;
import com.welvaza.model.social.module.pgc.enums.PgcLabEnums;
import com.welvaza.model.social.module.pgc.enums.PgcModeEnums;
import com.welvaza.model.social.module.pgc.model.PgcItemVo;
import com.welvaza.model.social.module.pgc.model.PictorialInfo;
import com.welvaza.model.utils.ConvertTimeFormat;
import com.welvaza.socialcontact.SocialContactResources.drawable;
import com.welvaza.socialcontact.SocialContactResources.id;
import com.welvaza.socialcontact.SocialContactResources.layout;
import com.welvaza.socialcontact.helper.ContentJumper;

import java.util.List;

/**
 * Adapter backed by a caller-supplied list; it never copies, sorts or filters it, so positions map
 * straight to list indexes.
 */
public class PgcItemAdapter extends BaseAdapter {

	/**
	 * Used for inflation, image loading, size calculation and as the context passed when a row is
	 * clicked.
	 */
	private Context context;
	/**
	 * Held by reference, so changes the caller makes to this list show up on the next getCount or
	 * getView call.
	 */
	private List<PgcItemVo> items;
	
	/**
	 * One listener is shared by every clickable view; the content to open travels in each view's
	 * tag, not in the listener.
	 */
	private View.OnClickListener clickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// getView sets the tag to the PictorialInfo bound to that view, so a view tagged with
			// anything else is ignored on click.
			Object obj=v.getTag();
			if(obj!=null&&obj instanceof PictorialInfo)
				ContentJumper.openFromPictorial((PictorialInfo)obj,context);
		}
	};
	
	/**
	 * Neither argument is checked; a null list makes getCount throw.
	 */
	public PgcItemAdapter(Context context,List<PgcItemVo> items)
	{
		this.context=context;
		this.items=items;
	}
	
	/**
	 * Returns the PgcItemVo itself, not a PictorialInfo.
	 */
	@Override
	public Object getItem(int position) {
		return this.getPgcItem(position);
	}

	/**
	 * The item must hold at least one PictorialInfo, because get(0) throws on an empty list.
	 */
	@Override
	public int getItemViewType(int position) {
		PgcItemVo page=this.getPgcItem(position);
		// BIG_ONE_PIC is the fallback when the first info is null or its style is 0.
		int defaultType = PgcModeEnums.BIG_ONE_PIC.value();
		// Only the first entry decides the layout, even for a two-column item with two entries.
		PictorialInfo info=page.pictorialInfoList.get(0);
		if(info!=null){
			if(info.pictorialStyle!=0)
				defaultType = info.pictorialStyle;
		}
		// For example, a pictorialStyle of 0 returns BIG_ONE_PIC.value(), and any non-zero style
		// is returned unchanged.
		return defaultType;
	}
	@Override
	public int getCount() {
		// One row per PgcItemVo, whatever the number of PictorialInfo entries it holds.
		return items.size();
	}
	
	/**
	 * Throws IndexOutOfBoundsException for a position outside the list.
	 */
	public PgcItemVo getPgcItem(int index)
	{
		return items.get(index);
	}
	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is replaced below when its layout does not match this position's type.
		View rowView = convertView;
		PgcItemVo page=this.getPgcItem(position);
		
		// Computed again here so the same first-info rule picks both the inflated layout and the
		// binding branch.
		int type=this.getItemViewType(position);
		
		// The stored tag is unboxed for the comparison, so a recycled row must carry an Integer
		// under pgc_conver_tag_id, which every inflation branch sets.
		if(rowView==null || (Integer)rowView.getTag(id.pgc_conver_tag_id)!=type)
		{
			if(PgcModeEnums.SMALL_THREE_PIC.value()==type)
			{
				// Inflating with a null root ignores the layout's root layout_ attributes; the
				// ListView supplies default row parameters.
				rowView=LayoutInflater.from(context).inflate(layout.pgc_three_small_pic_item, null);
				// The bottom bar reuses the same child ids in every layout, so lookups are scoped
				// to it to get the right instance.
				View bottomView=rowView.findViewById(id.pgc_three_bottom);
				ThreePicHolder holder=new ThreePicHolder();
				holder.image1=(ImageView)rowView.findViewById(id.pgc_three_one_iv);
				holder.image2=(ImageView)rowView.findViewById(id.pgc_three_two_iv);
				holder.image3=(ImageView)rowView.findViewById(id.pgc_three_three_iv);
				// commentCount is later filled with browseTotal, not with a comment total.
				holder.commentCount=(TextView)bottomView.findViewById(id.comment_total);
				holder.praiseCount=(TextView)bottomView.findViewById(id.parise_total);
				holder.labIcon=(ImageView)bottomView.findViewById(id.lab_icon);
				holder.pushTime=(TextView)bottomView.findViewById(id.push_time);
				holder.content=(TextView)rowView.findViewById(id.pgc_three_content);
				// Caching the views here means binding does not repeat these findViewById lookups
				// when the row is recycled.
				rowView.setTag(id.pgc_conver_viewholder_id,holder);
				// This tag is what the reuse check above compares against on later calls.
				rowView.setTag(id.pgc_conver_tag_id,type);
			}
			else if(PgcModeEnums.SMALL_ONE_PIC.value()==type)
			{
				rowView=LayoutInflater.from(context).inflate(layout.pgc_one_small_pic_item, null);
				SmallPicHolder holder=new SmallPicHolder();
				View bottomView=rowView.findViewById(id.pgc_one_small_bottom);
				holder.image=(ImageView)rowView.findViewById(id.pgc_one_small_iv);
				holder.commentCount=(TextView)bottomView.findViewById(id.comment_total);
				holder.praiseCount=(TextView)bottomView.findViewById(id.parise_total);
				holder.labIcon=(ImageView)bottomView.findViewById(id.lab_icon);
				holder.pushTime=(TextView)bottomView.findViewById(id.push_time);
				holder.content=(TextView)rowView.findViewById(id.pgc_one_small_content);
				rowView.setTag(id.pgc_conver_viewholder_id,holder);
				rowView.setTag(id.pgc_conver_tag_id,type);
			}
			else if(PgcModeEnums.BIG_ONE_PIC.value()==type)
			{
				rowView=LayoutInflater.from(context).inflate(layout.pgc_one_big_pic_item, null);
				BigPicHolder holder=new BigPicHolder();
				View bottomView=rowView.findViewById(id.pgc_one_big_bottom);

				holder.image=(ImageView)rowView.findViewById(id.pgc_one_big_iv);
				holder.commentCount=(TextView)bottomView.findViewById(id.comment_total);
				holder.praiseCount=(TextView)bottomView.findViewById(id.parise_total);
				holder.labIcon=(ImageView)bottomView.findViewById(id.lab_icon);
				holder.pushTime=(TextView)bottomView.findViewById(id.push_time);

				holder.content=(TextView)rowView.findViewById(id.pgc_one_big_content);
				rowView.setTag(id.pgc_conver_viewholder_id,holder);
				rowView.setTag(id.pgc_conver_tag_id,type);
			}
			else if(PgcModeEnums.WORD.value()==type)
			{
				// The text-only layout has no image, so its holder carries only text, label and
				// count views.
				rowView=LayoutInflater.from(context).inflate(layout.pgc_word_item, null);
				WordHolder holder=new WordHolder();
				View bottomView=rowView.findViewById(id.pgc_word_bottom);
				holder.commentCount=(TextView)bottomView.findViewById(id.comment_total);
				holder.praiseCount=(TextView)bottomView.findViewById(id.parise_total);
				holder.labIcon=(ImageView)bottomView.findViewById(id.lab_icon);
				holder.pushTime=(TextView)bottomView.findViewById(id.push_time);

				holder.content=(TextView)rowView.findViewById(id.pgc_content_word);
				rowView.setTag(id.pgc_conver_viewholder_id,holder);
				rowView.setTag(id.pgc_conver_tag_id,type);
			}
			else if(PgcModeEnums.DUBLE_PIC.value()==type)
			{
				rowView=LayoutInflater.from(context).inflate(layout.pgc_two_col_item, null);
				DoublePicHolder holder=new DoublePicHolder();
				// The two columns each have their own bottom bar with the same child ids, so each
				// column's views are looked up inside its own bar.
				View bottomView_1=rowView.findViewById(id.pgc_two_col_bottom_1);
				View bottomView_2=rowView.findViewById(id.pgc_two_col_bottom_2);
				holder.image1=(ImageView)rowView.findViewById(id.pgc_two_col_iv_1);
				holder.commentCount1=(TextView)bottomView_1.findViewById(id.comment_total);
				holder.praiseCount1=(TextView)bottomView_1.findViewById(id.parise_total);
				holder.labIcon1=(ImageView)bottomView_1.findViewById(id.lab_icon);
				holder.pushTime1=(TextView)bottomView_1.findViewById(id.push_time);

				holder.content1=(TextView)rowView.findViewById(id.pgc_two_col_content_1);
				holder.image2=(ImageView)rowView.findViewById(id.pgc_two_col_iv_2);
				holder.commentCount2=(TextView)bottomView_2.findViewById(id.comment_total);
				holder.praiseCount2=(TextView)bottomView_2.findViewById(id.parise_total);
				holder.labIcon2=(ImageView)bottomView_2.findViewById(id.lab_icon);
				holder.pushTime2=(TextView)bottomView_2.findViewById(id.push_time);
				holder.content2=(TextView)rowView.findViewById(id.pgc_two_col_content_2);
				rowView.setTag(id.pgc_conver_viewholder_id,holder);
				rowView.setTag(id.pgc_conver_tag_id,type);
			}
		}
		// This is the holder cached at inflation; each instanceof check below guards against a
		// holder of another kind.
		Object obj=rowView.getTag(id.pgc_conver_viewholder_id);
		if(PgcModeEnums.SMALL_THREE_PIC.value()==type)
		{
			// Three-picture rows show only the first info of the item.
			PictorialInfo info=page.pictorialInfoList.get(0);
			
			if(obj!=null && obj instanceof ThreePicHolder)
			{
				ThreePicHolder holder=(ThreePicHolder)obj;
				
				// The click target is looked up on every bind rather than cached, and its tag is
				// replaced with the current info so a recycled row opens the right content.
				View clickView=rowView.findViewById(id.pgc_three_small_view);
				clickView.setOnClickListener(clickListener);
				clickView.setTag(info);
				
				// Browse totals go through NumberFormatUtil.formatCount, while praise totals are
				// shown as a raw number.
				holder.commentCount.setText(NumberFormatUtil.formatCount(String.valueOf(info.browseTotal)));
				holder.content.setText(info.pictorialTitle);
				this.setLabIcon(holder.labIcon,info.lab,info.labDesc);
				holder.praiseCount.setText(String.valueOf(info.praiseTotal));
				// A time string that does not parse is swallowed here, leaving whatever text the
				// view already had, which may come from a recycled row.
				try {
					if("".equals(info.status)){
						holder.pushTime.setText(ConvertTimeFormat.formatTime2TZY(Long.valueOf(Long.parseLong(info.createTime))));
					}
					else if("".equals(info.status)){
						holder.pushTime.setText(ConvertTimeFormat.formatTime2TZY(Long.valueOf(Long.parseLong(info.lineTime))));
					}
				}
				catch(Exception e)
				{
					
				}
				// The casts need each image's parent to be a LinearLayout, or a ClassCastException
				// is thrown.
				LinearLayout.LayoutParams params1= (LinearLayout.LayoutParams)holder.image1.getLayoutParams();
				LinearLayout.LayoutParams params2= (LinearLayout.LayoutParams)holder.image2.getLayoutParams();
				LinearLayout.LayoutParams params3= (LinearLayout.LayoutParams)holder.image3.getLayoutParams();

				// Each layout passes its own arguments to ScreenUtils.getAdSize, and all three
				// images get the same width and height.
				ScreenUtils.AdSize adSize= ScreenUtils.getAdSize(216, 163, 750, context);
				params1.width=adSize.width;
				params1.height=adSize.height;
				params2.width=adSize.width;
				params2.height=adSize.height;
				params3.width=adSize.width;
				params3.height=adSize.height;
				holder.image1.setLayoutParams(params1);
				holder.image2.setLayoutParams(params2);
				holder.image3.setLayoutParams(params3);

				// FileUtils.isEmpty decides whether any image is shown; when it holds, every image
				// slot is hidden.
				if (!FileUtils.isEmpty(info.img)) {
					String[] splittext = info.img.split("");
					// Only split results of exactly one, two or three parts change visibility; any
					// other count leaves the recycled row's images and visibility as they were.
					if(splittext.length==1)
					{
						holder.image1.setVisibility(View.VISIBLE);
						holder.image2.setVisibility(View.GONE);
						holder.image3.setVisibility(View.GONE);
						ImageLoader.loadImage(context,holder.image1,(Object)(""+splittext[0]),drawable.pic_default_170x120);
					}else if(splittext.length==2)
					{
						holder.image1.setVisibility(View.VISIBLE);
						holder.image2.setVisibility(View.VISIBLE);
						holder.image3.setVisibility(View.GONE);
						ImageLoader.loadImage(context, holder.image1, (Object)(""+splittext[0]),drawable.pic_default_170x120);
						ImageLoader.loadImage(context, holder.image2, (Object)(""+splittext[1]),drawable.pic_default_170x120);
					}else if(splittext.length==3)
					{
						holder.image1.setVisibility(View.VISIBLE);
						holder.image2.setVisibility(View.VISIBLE);
						holder.image3.setVisibility(View.VISIBLE);
						ImageLoader.loadImage(context, holder.image1, (Object)(""+splittext[0]),drawable.pic_default_170x120);
						ImageLoader.loadImage(context, holder.image2, (Object)(""+splittext[1]),drawable.pic_default_170x120);
						ImageLoader.loadImage(context, holder.image3, (Object)(""+splittext[2]),drawable.pic_default_170x120);
					}
				}else
				{
					// With no image data all three slots are hidden, so the row shows only title
					// and bottom bar.
					holder.image1.setVisibility(View.GONE);
					holder.image2.setVisibility(View.GONE);
					holder.image3.setVisibility(View.GONE);
				}
				// Runs last so its visibility rules override the count views after their text is
				// set.
				this.setCountVisibility(info, holder.commentCount, holder.praiseCount);
			}
		}
		else if(PgcModeEnums.SMALL_ONE_PIC.value()==type)
		{
			// The info is fetched inside the holder check here, unlike the three-picture branch.
			if(obj!=null &&  obj instanceof SmallPicHolder)
			{
				PictorialInfo info=page.pictorialInfoList.get(0);
				SmallPicHolder holder=(SmallPicHolder)obj;
				View clickView=rowView.findViewById(id.pgc_one_small_view);
				clickView.setOnClickListener(clickListener);
				clickView.setTag(info);
				
				holder.commentCount.setText(NumberFormatUtil.formatCount(String.valueOf(info.browseTotal)));
				holder.content.setText(info.pictorialTitle);
				holder.praiseCount.setText(String.valueOf(info.praiseTotal));
				this.setLabIcon(holder.labIcon,info.lab,info.labDesc);
				try {
					if("".equals(info.status)){
						holder.pushTime.setText(ConvertTimeFormat
								.formatTime2TZY(Long.valueOf(Long.parseLong(info.createTime))));
					}
					else if("".equals(info.status)){
						holder.pushTime.setText(ConvertTimeFormat
								.formatTime2TZY(Long.valueOf(Long.parseLong(info.lineTime))));
					}
				}
				catch(Exception e)
				{
					
				}
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)holder.image.getLayoutParams();
				// Sized before the image loads, so the placeholder and the loaded picture take the
				// same box.
				ScreenUtils.AdSize adSize=ScreenUtils.getAdSize(196,148,750,context);
				params.width= adSize.width;
				params.height=adSize.height;
				holder.image.setLayoutParams(params);
				if (!FileUtils.isEmpty(info.img)) {
					String[] splittext = info.img.split("");
					// A split with no parts hides the image; otherwise only the first part is
					// loaded.
					if(splittext.length==0)
					{
						holder.image.setVisibility(View.GONE);	
					}else
					{
						holder.image.setVisibility(View.VISIBLE);
						ImageLoader.loadImage(context, holder.image, (Object)(""+splittext[0]), drawable.pic_default_260x390);
					}
				}
				else
				{
					holder.image.setVisibility(View.GONE);	
				}
				this.setCountVisibility(info, holder.commentCount, holder.praiseCount);
			}
		}
		else if(PgcModeEnums.BIG_ONE_PIC.value()==type)
		{
			// Big-picture rows differ from the others by hiding the title when it is empty.
			if(obj!=null && obj instanceof BigPicHolder)
			{
				BigPicHolder holder=(BigPicHolder)obj;
				
				PictorialInfo info=page.pictorialInfoList.get(0);
				
				View clickView=rowView.findViewById(id.pgc_one_big_view);
				clickView.setOnClickListener(clickListener);
				clickView.setTag(info);
				
				holder.commentCount.setText(NumberFormatUtil.formatCount(String.valueOf(info.browseTotal)));
				// TextUtils.isEmpty treats null and empty alike, so either hides the title view.
				if(TextUtils.isEmpty(info.pictorialTitle))
				{
					holder.content.setVisibility(View.GONE);
				}else
				{
					holder.content.setVisibility(View.VISIBLE);
					holder.content.setText(info.pictorialTitle);					
				}
				this.setLabIcon(holder.labIcon,info.lab,info.labDesc);
				holder.praiseCount.setText(String.valueOf(info.praiseTotal));
				try {
					if("".equals(info.status)){
						holder.pushTime.setText(ConvertTimeFormat.formatTime2TZY(Long.valueOf(Long.parseLong(info.createTime))));
					}
					else if("".equals(info.status)){
						holder.pushTime.setText(ConvertTimeFormat.formatTime2TZY(Long.valueOf(Long.parseLong(info.lineTime))));
					}
				}
				catch(Exception e)
				{
					
				}
				LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) holder.image.getLayoutParams();
				// The big image gets its own size arguments and a larger placeholder drawable.
				ScreenUtils.AdSize adSize = ScreenUtils.getAdSize(690, 240, 750, context); 
				imageParams.width=adSize.width;
				imageParams.height=adSize.height;
				holder.image.setLayoutParams(imageParams);
				
				if (!FileUtils.isEmpty(info.img)) {
					 String[] splittext = info.img.split("");
					if(splittext.length==0)
					{
						holder.image.setVisibility(View.GONE);	
					}else
					{
						holder.image.setVisibility(View.VISIBLE);
						ImageLoader.loadImage(context, holder.image, (Object)(""+splittext[0]), drawable.pic_default_720x360);
					}
				}
				else
				{
					holder.image.setVisibility(View.GONE);	
				}
				this.setCountVisibility(info, holder.commentCount, holder.praiseCount);
			}
		}
		else if(PgcModeEnums.WORD.value()==type)
		{
			// Text-only rows bind the same fields as the others except images.
			if(obj!=null && obj instanceof WordHolder)
			{
				WordHolder holder=(WordHolder)obj;
				
				PictorialInfo info=page.pictorialInfoList.get(0);
				
				View clickView=rowView.findViewById(id.pgc_word_view);
				clickView.setOnClickListener(clickListener);
				clickView.setTag(info);
				
				holder.commentCount.setText(NumberFormatUtil.formatCount(String.valueOf(info.browseTotal)));
				holder.content.setText(info.pictorialTitle);
				this.setLabIcon(holder.labIcon,info.lab,info.labDesc);
				holder.praiseCount.setText(String.valueOf(info.praiseTotal));
				try {
					if("".equals(info.status)){
						holder.pushTime.setText(ConvertTimeFormat.formatTime2TZY(Long.valueOf(Long.parseLong(info.createTime))));
					}
					else if("".equals(info.status)){
						holder.pushTime.setText(ConvertTimeFormat.formatTime2TZY(Long.valueOf(Long.parseLong(info.lineTime))));
					}
				}
				catch(Exception e)
				{
					
				}
				// Same count visibility rules as the picture layouts.
				this.setCountVisibility(info, holder.commentCount, holder.praiseCount);
			}
		}
		else if(PgcModeEnums.DUBLE_PIC.value()==type)
		{
			if(obj!=null && obj instanceof DoublePicHolder)
			{
				DoublePicHolder holder=(DoublePicHolder)obj;
				
				// Both columns are sized before the entry count is checked, so a row with any
				// other count still gets sized images but no new content.
				LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams)holder.image1.getLayoutParams();
				LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams)holder.image2.getLayoutParams();
				ScreenUtils.AdSize adSize = ScreenUtils.getAdSize(315, 238, 750, context);
				params1.width=adSize.width;
				params1.height=adSize.height;
				params2.width=adSize.width;
				params2.height=adSize.height;
				holder.image1.setLayoutParams(params1);
				holder.image2.setLayoutParams(params2);
				
				// Only lists of size one or two are bound; larger lists show nothing past the
				// sizing above.
				if(page.pictorialInfoList.size()==2)
				{
					// Made visible again because a recycled single-entry row left the right column
					// INVISIBLE.
					rowView.findViewById(id.right_col).setVisibility(View.VISIBLE);
					PictorialInfo info1=page.pictorialInfoList.get(0);
					PictorialInfo info2=page.pictorialInfoList.get(1);
					
					View clickView_l=rowView.findViewById(id.left_col);
					View clickView_r=rowView.findViewById(id.right_col);
					
					clickView_l.setOnClickListener(clickListener);
					clickView_l.setTag(info1);
					clickView_r.setOnClickListener(clickListener);
					clickView_r.setTag(info2);
					
					holder.commentCount1.setText(NumberFormatUtil.formatCount(String.valueOf(info1.browseTotal)));
					holder.content1.setText(info1.pictorialTitle);
					holder.praiseCount1.setText(String.valueOf(info1.praiseTotal));
					// The time is hidden but keeps its space in the bar, and its text is still set
					// below.
					holder.pushTime1.setVisibility(View.INVISIBLE);
					if("".equals(info1.status)){
						holder.pushTime1.setText(ConvertTimeFormat.formatTime2TZY(Long.valueOf(Long.parseLong(info1.createTime))));
					}
					else if("".equals(info1.status)){
						holder.pushTime1.setText(ConvertTimeFormat.formatTime2TZY(Long.valueOf(Long.parseLong(info1.lineTime))));
					}
					this.setLabIcon(holder.labIcon1,info1.lab,info1.labDesc);
					if (!FileUtils.isEmpty(info1.img)) {
						 String[] splittext = info1.img.split("");
						if(splittext.length>0)
						{
							ImageLoader.loadImage(context, holder.image1, (Object)(""+splittext[0]), drawable.pic_default_260x390);
						}
					}
					
					holder.commentCount2.setText(NumberFormatUtil.formatCount(String.valueOf(info2.browseTotal)));
					holder.content2.setText(info2.pictorialTitle);
					holder.praiseCount2.setText(String.valueOf(info2.praiseTotal));
					holder.pushTime2.setVisibility(View.INVISIBLE);
					this.setLabIcon(holder.labIcon2,info2.lab,info2.labDesc);
					if("".equals(info1.status)){
						holder.pushTime2.setText(ConvertTimeFormat.formatTime2TZY(Long.valueOf(Long.parseLong(info2.createTime))));
					}
					else if("".equals(info1.status)){
						holder.pushTime2.setText(ConvertTimeFormat.formatTime2TZY(Long.valueOf(Long.parseLong(info2.lineTime))));
					}
					if (!FileUtils.isEmpty(info2.img)) {
						 String[] splittext = info2.img.split("");
						if(splittext.length>0)
						{
							ImageLoader.loadImage(context, holder.image2, (Object)(""+splittext[0]), drawable.pic_default_260x390);
						}
					}

					// Each column applies the count rules from its own info's type.
					this.setCountVisibility(info1, holder.commentCount1, holder.praiseCount1);
					this.setCountVisibility(info2, holder.commentCount2, holder.praiseCount2);
				}
				else if(page.pictorialInfoList.size()==1)
				{
					// A single entry fills only the left column.
					PictorialInfo info=page.pictorialInfoList.get(0);
					
					View clickView_l=rowView.findViewById(id.left_col);
					clickView_l.setOnClickListener(clickListener);
					clickView_l.setTag(info);
					
					holder.commentCount1.setText(NumberFormatUtil.formatCount(String.valueOf(info.browseTotal)));
					holder.content1.setText(info.pictorialTitle);
					this.setLabIcon(holder.labIcon1,info.lab,info.labDesc);
					holder.praiseCount1.setText(String.valueOf(info.praiseTotal));
					holder.pushTime1.setVisibility(View.INVISIBLE);
					if("".equals(info.status)){
						holder.pushTime1.setText(ConvertTimeFormat.formatTime2TZY(Long.valueOf(Long.parseLong(info.createTime))));
					}
					else if("".equals(info.status)){
						holder.pushTime1.setText(ConvertTimeFormat.formatTime2TZY(Long.valueOf(Long.parseLong(info.lineTime))));
					}
					if (!FileUtils.isEmpty(info.img)) {
						String[] splittext = info.img.split("");
						if(splittext.length>0)
						{
							ImageLoader.loadImage(context, holder.image1, (Object)(""+splittext[0]), drawable.pic_default_260x390);
						}
					}
					
					// INVISIBLE rather than GONE, so the right column keeps its width and the left
					// column stays at half width.
					rowView.findViewById(id.right_col).setVisibility(View.INVISIBLE);
					this.setCountVisibility(info, holder.commentCount1, holder.praiseCount1);

				}
			}
		}
		return rowView;
	}
	
	/**
	 * Cached views for the three-picture layout, stored on the row under pgc_conver_viewholder_id.
	 */
	class ThreePicHolder
	{
		public ImageView image1;
		public ImageView image2;
		public ImageView image3;
		public TextView content;
		
		public TextView praiseCount;
		public TextView commentCount;
		public ImageView labIcon;
		public TextView pushTime;
	}
	
	/**
	 * Cached views for the single small-picture layout.
	 */
	class SmallPicHolder
	{
		public ImageView image;
		public TextView content;
		
		public TextView praiseCount;
		public TextView commentCount;
		public ImageView labIcon;
		public TextView pushTime;
	}

	/**
	 * Same fields as SmallPicHolder, kept as its own class so the instanceof checks in getView
	 * tell the two layouts apart.
	 */
	class BigPicHolder
	{
		public ImageView image;
		public TextView content;
		
		public TextView praiseCount;
		public TextView commentCount;
		public ImageView labIcon;
		public TextView pushTime;
	}
	
	/**
	 * No image field, because the text-only layout shows no picture.
	 */
	class WordHolder
	{
		public TextView content;
		
		public TextView praiseCount;
		public TextView commentCount;
		public ImageView labIcon;
		public TextView pushTime;
	}
	
	/**
	 * Two sets of views; fields ending in 1 belong to the left column and those ending in 2 to the
	 * right.
	 */
	class DoublePicHolder
	{
		public ImageView image1;
		public TextView content1;
		public TextView praiseCount1;
		public TextView commentCount1;
		public ImageView labIcon1;
		public TextView pushTime1;
		
		public ImageView image2;
		public TextView content2;
		public TextView praiseCount2;
		public TextView commentCount2;
		public ImageView labIcon2;
		public TextView pushTime2;
		
	}
	
	// set the Icon of the Lab
	private void setLabIcon(ImageView labIcon,String lab,String labDesc)
	{
		// lab is compared as a string against each enum value's decimal form, so a null lab
		// matches no branch and hides the icon.
		if(String.valueOf(PgcLabEnums.ADVERT.value()).equals(lab))
		{
			labIcon.setVisibility(View.VISIBLE);
			labIcon.setImageResource(drawable.pic_guanggao);
		}
		else if(String.valueOf(PgcLabEnums.ORIGINAL.value()).equals(lab))
		{
			labIcon.setVisibility(View.VISIBLE);
			labIcon.setImageResource(drawable.pic_yuanchuang);
		}
		else if(String.valueOf(PgcLabEnums.PICTORIAL.value()).equals(lab))
		{
			// Pictorial content gets no label icon.
			labIcon.setVisibility(View.GONE);
		}
		else if(String.valueOf(PgcLabEnums.POPULARIZE.value()).equals(lab))
		{
			labIcon.setVisibility(View.VISIBLE);
			labIcon.setImageResource(drawable.pic_tuiguang);
		}
		else
		{
			// Any unrecognized label hides the icon, so a recycled row never keeps a stale badge.
			labIcon.setVisibility(View.GONE);
		}
	}
	/**
	 * Decides which count views show, based on the info's business type.
	 */
	private void setCountVisibility(PictorialInfo info,TextView commentCountView,TextView praiseCountView)
	{
		// As in setLabIcon, the enum value is compared in string form, so a null type falls to the
		// final branch.
		if(String.valueOf(BbsBussEnums.PICTORIAL.value()).equals(info.type))
		{
			commentCountView.setVisibility(View.VISIBLE);
			praiseCountView.setVisibility(View.VISIBLE);
		}
		else if(String.valueOf(BbsBussEnums.ACTIVITY.value()).equals(info.type))
		{
			commentCountView.setVisibility(View.VISIBLE);
			// Activities show the browse count but hide the praise count, which INVISIBLE keeps in
			// place in the bar.
			praiseCountView.setVisibility(View.INVISIBLE);
		}
		else
		{
			// Any other type hides both counts but keeps their space, so the bar layout does not
			// shift between rows.
			commentCountView.setVisibility(View.INVISIBLE);
			praiseCountView.setVisibility(View.INVISIBLE);
		}
	}
}
