/*
 * Binds a mixed social feed into list rows of three kinds: daily recommended-theme cards, native
 * ad slots and ordinary posts, chosen per item by getItemViewType and built in getView. Post rows
 * are filled by bindItem, which shows or hides user, picture, share, second-hand, topic, praise
 * and comment sections by the post's operation type. Ad rows read their content from adList
 * through an index stored on each ad item, and that index must be set by assignAdPositions or
 * resetAdPositions before the row is drawn. The ad methods keep adCursor as shared state, so new
 * ad slots continue the rotation where earlier calls stopped. A single click listener handles most
 * clicks, and each clickable view carries its payload in its tag.
 */
package com.welvaza.socialcontact.module.ugc.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.framework.lib.log.Logger;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.welvaza.baselib.utils.BitmapUtils;
import com.welvaza.baselib.utils.NumberFormatUtil;
import com.welvaza.baselib.view.span.DrawableSpan;
import com.welvaza.baselib.view.widget.UhomeHeaderImageView;
import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.common.view.menu.CustomImageLayout;
import com.welvaza.model.base.enums.UGCTypeEnums;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.social.module.idle.enums.IdleTypeEnums;
import com.welvaza.model.social.module.ugc.enums.TopicTypeEnums;
import com.welvaza.model.social.module.ugc.model.ChildComment;
import com.welvaza.model.social.module.ugc.model.UGCItemInfo;
import com.welvaza.model.social.module.ugc.model.UGCModelInfo;
import com.welvaza.model.utils.ConvertTimeFormat;
import com.welvaza.socialcontact.SocialContactResources;
import com.welvaza.socialcontact.module.ugc.ui.UgcRecommendThemeViewPagerActivity;
import com.welvaza.socialcontact.module.ugc.view.ListCommentView;

import java.util.ArrayList;
import java.util.List;

/**
 * 社交UGC列表适配器(V2),展示推荐主题、广告和普通帖子
 *
 */
public class UgcListAdapter2 extends CommonListAdapter<UGCItemInfo> {

    /** 广告数据集合 */
    private List<NativeUnifiedADData> adList;

    /**
     * Used for inflating nothing directly but for resources, image loading, formatting strings and
     * starting the theme pager from recommend rows.
     */
    private Context mContext;

    /**
     * Shared by every clickable part of a post row; the receiver tells targets apart by the tag
     * each view carries: a UserInfo, a UGCItemInfo, a UGCModelInfo, a channel id or an Integer row
     * index.
     */
    private View.OnClickListener clickListener;

    /**
     * Created once in the constructor from mContext and reused for every row inflation in getView.
     */
    private LayoutInflater inflater;
    /** 展示模式,1、2或其他,决定昵称/社区名称与分享按钮的显示 */
    private int displayMode;
    /** 推荐主题类型*/
    private final int recommendType = 0x01;
    /** 广告类型 */
    private final int advertType = 0x02;
    /** 普通类型*/
    private final int normalType = 0x00;
    /** 广告的游标 */
    private int adCursor = 0;
    /** ViewHolder */
    private class ItemHolder{
        // ugc用户信息部分
        RelativeLayout userLayout;
        /**
         * Avatar loaded by ImageLoader with a default head portrait while loading or on failure.
         */
        UhomeHeaderImageView userIcon;
        ImageView userSex;
        /**
         * Shows the nickname in display modes 1 and 2, or the HTML community line in any other
         * mode, where it also becomes clickable.
         */
        TextView userName;
        // ugc时间布局信息
        TextView timeView;
        // ---> 普通内容          (普通)
        View normalLayout;
        /**
         * Holds the post text, or for broadcast help posts the text with contact, phone and an
         * optional label image.
         */
        TextView contentView;
        /**
         * Picture grid, shown only for posts whose type is neither PGC share nor second-hand and
         * that have at least one picture.
         */
        CustomImageLayout picLayout;
        // ---> 点赞评论布局      (普通，话题)
        View praiseCommentView;
        // ---> pgc分享部分       (pgc)
        View shareView;
        /**
         * Clickable card of a PGC share post, tagged with its UGCModelInfo.
         */
        View pgcView;
        ImageView shareImage;
        TextView shareTitle;
        TextView shareContent;
        /**
         * Shows the channel name through a format string and is tagged with the channel id for
         * clicks.
         */
        TextView shareChannel;
        // ---> 闲置分享部分     (二手)
        View idleShareView;
        TextView idleTitle;
        /**
         * Shows rent plus unit for lending, nothing for gifts, and a formatted sale price
         * otherwise.
         */
        TextView idlePrice;
        /**
         * Receives the first picture of a second-hand post.
         */
        ImageView idleImage;
        TextView idleContent;
        // ---> 话题展示部分
        View topicItemView;
        /**
         * Text-only topic layout; exactly one of this and imageTopicLayout is visible on a topic
         * row.
         */
        RelativeLayout textTopicLayout;
        TextView textTopicView;
        LinearLayout imageTopicLayout;
        TextView imageTopicContent;
        /**
         * Picture grid for image topics, sized with the same width formula as picLayout.
         */
        CustomImageLayout imageTopicPics;
        // ---> 话题标签展示
        TextView topicTag;
        // ---> 社区名称(展示模式不同)
        TextView communityName;
        // 点赞数
        TextView praiseCount;
        // ugc评论列表
        View commentLayout;
    }

    /**
     * 推荐主题使用的ViewHoldre
     */
    private class RecommendHolder{
        /**
         * Receives element 2 of the array from ConvertTimeFormat.convetTime for the online time.
         */
        TextView dateView;
        TextView weekView;
        TextView yearMonthView;
        /**
         * Hidden when the theme has no holiday name.
         */
        TextView festivalView;
        /**
         * Shows the recommended topic name.
         */
        TextView contentView;
    }

    /**
     * Views of an ad row; adContainer is handed to the ad SDK in bindAdToView, and parentLayout's
     * height switches between wrap-content and 0 to show or hide the ad.
     */
    private class AdvertHolder {
	    private NativeAdContainer adContainer;
		private FrameLayout parentLayout;
		private LinearLayout advertLayout;
        private UhomeHeaderImageView iconView;
		private TextView titleView;
		private TextView timeView;
		private TextView descView;
		private ImageView imageView;
	}

	/**
     * 构造函数,初始化类的一些共用数据
     *
     * @param context
     *            上下文
     * @param postLists
     *            需要展示的数据
     * @param listener
     *            点击事件监听
     * @param displayMode
     *            界面展示模式
     */
    public UgcListAdapter2(Context context, List<UGCItemInfo> postLists,
                           View.OnClickListener listener, int displayMode) {
        // Hands the list and a default row layout to the base adapter, which keeps the list in
        // items; rows themselves are inflated in getView.
        super(context, postLists, SocialContactResources.layout.ugc_list_item_v2);
        mContext = context;
        clickListener = listener;
        inflater = LayoutInflater.from(mContext);
        this.displayMode = displayMode;
    }


    /*
     * 绑定数据的方法实现（non-Javadoc）
     *
     * @see com.welvaza.common.adapter.CommonListAdapter#bindView(com.welvaza.common
     * .adapter.ViewHolder, java.lang.Object)
     */
    @Override
    public void bindView(ViewHolder holder, UGCItemInfo item) {
    }

    /**
     * ListView sizes its recycle pools from this count and uses the type codes 0, 1 and 2 from
     * getItemViewType as indices, so every code must stay below it.
     */
    @Override
    public int getViewTypeCount() {
        return 4;
    }

	/**
	 * A recommended theme wins over an ad when an item carries both; null items and items with
	 * neither are normal posts.
	 */
	@Override
	public int getItemViewType(int position) {
		UGCItemInfo bean = items.get(position);
		if (bean != null && bean.ugcRecommend != null) {
			return recommendType;
        }else if (bean != null && bean.txAdListItemInfo != null) {
			return advertType;
		}
        return normalType;
    }

    /**
     * ListView only hands back a convertView inflated for the same view type, so each branch can
     * cast the cached tag to its own holder type; a missing tag forces a fresh inflation.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //设置当前的位置
        this.position = position;
        View view = convertView;
        int itemType = getItemViewType(position);
        ItemHolder itemHolder = null;
        AdvertHolder advertHolder = null;
        RecommendHolder recommendHolder = null;
        UGCItemInfo item = items.get(position);
        // Writes the current row index into the item on every bind, so it stays correct after the
        // list changes.
        item.position = position;
        switch (itemType) {
        case normalType:
        {
            // 初始化view
            if (view == null || view.getTag() == null) {// 重新布局
                // Inflating with a null parent drops the root's layout params, so ListView applies
                // its own defaults to the row.
                view = inflater.inflate(SocialContactResources.layout.ugc_list_item_v2, null);
                itemHolder = new ItemHolder();
                //
                itemHolder.userLayout = (RelativeLayout) view.findViewById(SocialContactResources.id.user_lay);
                itemHolder.userIcon = (UhomeHeaderImageView) view.findViewById(SocialContactResources.id.join_user_icon);
                itemHolder.userSex = (ImageView) view.findViewById(SocialContactResources.id.join_user_sex);
                itemHolder.userName = (TextView) view.findViewById(SocialContactResources.id.join_user_name);
                //
                itemHolder.timeView = (TextView) view.findViewById(SocialContactResources.id.time_tv);
                //
                itemHolder.normalLayout = view.findViewById(SocialContactResources.id.ugc_normal);
                itemHolder.contentView = (TextView) view.findViewById(SocialContactResources.id.ugc_content);
                itemHolder.picLayout = (CustomImageLayout) view.findViewById(SocialContactResources.id.ugc_pic);
                //
                itemHolder.praiseCommentView = view.findViewById(SocialContactResources.id.praise_comment);
                //
                itemHolder.shareView = view.findViewById(SocialContactResources.id.pgc_share);
                itemHolder.pgcView = view.findViewById(SocialContactResources.id.pgc_view);
                itemHolder.shareImage = (ImageView) view.findViewById(SocialContactResources.id.pgc_share_pic);
                itemHolder.shareTitle = (TextView) view.findViewById(SocialContactResources.id.pgc_share_title);
                itemHolder.shareContent = (TextView) view.findViewById(SocialContactResources.id.pgc_share_content);
                itemHolder.shareChannel = (TextView) view.findViewById(SocialContactResources.id.pgc_share_channel);
                //
                itemHolder.idleShareView = view.findViewById(SocialContactResources.id.idle_share);
                itemHolder.idleTitle = (TextView) view.findViewById(SocialContactResources.id.ugc_idle_title);
                itemHolder.idlePrice = (TextView) view.findViewById(SocialContactResources.id.ugc_idle_price);
                itemHolder.idleImage = (ImageView) view.findViewById(SocialContactResources.id.ugc_idle_img);
                itemHolder.idleContent = (TextView) view.findViewById(SocialContactResources.id.ugc_idle_content);

                itemHolder.topicItemView = view.findViewById(SocialContactResources.id.ugc_topic_item);
                itemHolder.textTopicLayout = (RelativeLayout) view.findViewById(SocialContactResources.id.text_topic_lay);
                itemHolder.textTopicView = (TextView) view.findViewById(SocialContactResources.id.text_topic_tv);
                itemHolder.imageTopicLayout = (LinearLayout) view.findViewById(SocialContactResources.id.image_topic_lay);
                itemHolder.imageTopicContent = (TextView) view.findViewById(SocialContactResources.id.image_topic_content);
                itemHolder.imageTopicPics = (CustomImageLayout) view.findViewById(SocialContactResources.id.image_topic_pic);

                itemHolder.topicTag = (TextView) view.findViewById(SocialContactResources.id.topic_tag);
                itemHolder.communityName = (TextView) view.findViewById(SocialContactResources.id.community_name);
                itemHolder.praiseCount = (TextView) view.findViewById(SocialContactResources.id.tv_zan_num);

                itemHolder.commentLayout = view.findViewById(SocialContactResources.id.ugc_comment_lay);
                view.setTag(itemHolder);
            } else {
                if (view.getTag() != null) {
                    itemHolder = (ItemHolder) view.getTag();
                }
            }
            // Data binding is delegated to bindItem, which reads the position field set at the top
            // of this method for its Integer tags.
            if (itemHolder != null) {// 绑定数据
                bindItem(view, itemHolder, item);
            }
            break;
        }
        case recommendType:
        {
            if (view == null || view.getTag() == null) {// 重新布局
                view = inflater.inflate(SocialContactResources.layout.ugc_recomments_item, null);
                recommendHolder = new RecommendHolder();
                recommendHolder.dateView = (TextView) view.findViewById(SocialContactResources.id.ugc_recommend_date);
                recommendHolder.weekView = (TextView) view.findViewById(SocialContactResources.id.ugc_recommend_week);
                recommendHolder.yearMonthView = (TextView) view.findViewById(SocialContactResources.id.ugc_recommend_year_mon);
                recommendHolder.festivalView = (TextView) view.findViewById(SocialContactResources.id.ugc_recommend_festival);
                recommendHolder.contentView = (TextView) view.findViewById(SocialContactResources.id.ugc_recommend_content_text);
                view.setTag(recommendHolder);
            } else {
                if (null != view.getTag()) {
                    recommendHolder = (RecommendHolder) view.getTag();
                }
            }
            // 在这里设置点击事件的intent
            if (null != recommendHolder) {
            	// A new listener replaces any earlier one on each bind; every recommend row opens
            	// the same theme pager, whichever item it shows.
            	view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
				        Intent intent = new Intent(mContext, UgcRecommendThemeViewPagerActivity.class);
				        mContext.startActivity(intent);
					}
				});
            	if (item.ugcRecommend != null) {
            		// 服务端传递的是秒,转换为毫秒
            		String[] times = ConvertTimeFormat.convetTime(item.ugcRecommend.onlineTime * 1000L);
            		recommendHolder.contentView.setText(item.ugcRecommend.topicName);
            		// The holiday label is hidden again for an empty name so a recycled card does
            		// not keep an earlier holiday.
            		if (TextUtils.isEmpty(item.ugcRecommend.holidayName)) {
            			recommendHolder.festivalView.setVisibility(View.GONE);
            		} else {
            			recommendHolder.festivalView.setVisibility(View.VISIBLE);
            			recommendHolder.festivalView.setText(item.ugcRecommend.holidayName);
            		}
            		recommendHolder.yearMonthView.setText(times[1] + "." + times[0]);
            		recommendHolder.dateView.setText(times[2]);
            		// 星期
            		recommendHolder.weekView.setText(times[3]);
            	}
            }
            break;
        }
		case advertType:
		{
			// Ad rows are rebuilt only when there is no cached holder; the holder keeps the
			// container that the SDK binds into.
			if (view == null || view.getTag() == null) {// 重新布局,广告特殊处理
				view = inflater.inflate(SocialContactResources.layout.ugc_list_advert_item, null);
				advertHolder = new AdvertHolder();
				// 广告容器
				advertHolder.adContainer = (NativeAdContainer) view.findViewById(SocialContactResources.id.ad_container);
				advertHolder.parentLayout = (FrameLayout) view.findViewById(SocialContactResources.id.advert_parent_layout);
				advertHolder.advertLayout = (LinearLayout) view.findViewById(SocialContactResources.id.advert_layout);
				// 广告头部
				advertHolder.iconView = (UhomeHeaderImageView) view.findViewById(SocialContactResources.id.advert_icon);
				advertHolder.titleView = (TextView) view.findViewById(SocialContactResources.id.advert_title);
				advertHolder.timeView = (TextView) view.findViewById(SocialContactResources.id.advert_time);
				// 广告内容
				advertHolder.descView = (TextView) view.findViewById(SocialContactResources.id.advert_desc);
				advertHolder.imageView = (ImageView) view.findViewById(SocialContactResources.id.advert_img);
				advertHolder.adContainer.setTag(Integer.valueOf(position));
                view.setTag(advertHolder);
			} else {
 				advertHolder = (AdvertHolder) view.getTag();
			}
			// Fetched before the check so both branches can set the height, which is applied to
			// the layout once at the end.
			FrameLayout.LayoutParams advertParams = (FrameLayout.LayoutParams) advertHolder.parentLayout.getLayoutParams();
			// 对广告数据进行绑定
			if (item.txAdListItemInfo != null && adList != null && adList.size() > 0) {
				// Views the ad SDK should treat as the clickable area of the ad.
				List<View> clicked = new ArrayList<View>();
				clicked.add(advertHolder.advertLayout);
				// 广告标识的布局参数
                FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(
                        mContext.getResources().getDimensionPixelOffset(SocialContactResources.dimen.x92),
                        mContext.getResources().getDimensionPixelOffset(SocialContactResources.dimen.x28));
				// Places the ad label at the bottom-left of the container, pushed right by x422
				// and up by x40.
				closeParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
				closeParams.leftMargin = mContext.getResources().getDimensionPixelOffset(SocialContactResources.dimen.x422);
				closeParams.bottomMargin = mContext.getResources().getDimensionPixelOffset(SocialContactResources.dimen.x40);
				//
				final NativeUnifiedADData adData = adList.get(item.txAdListItemInfo.position);
				ImageLoader.loadImageFade(mContext, advertHolder.iconView, adData.getIconUrl(), SocialContactResources.drawable.headportrait_default_80x80);
				advertHolder.titleView.setText(adData.getTitle());
				advertHolder.descView.setText(adData.getDesc());
				ImageLoader.loadImage(mContext, advertHolder.imageView, adData.getImgUrl(), SocialContactResources.drawable.pic_default_330x220);
				// 广告距离上一条数据的时间显示
				if (position > 0) {
					UGCItemInfo itemInfo = items.get(position - 1);
					if (itemInfo.ugcRecommend != null && position > 1) {
						itemInfo = items.get(position - 2);
					}
					if (itemInfo != null && itemInfo.model != null && itemInfo.model.time != null && 0 != itemInfo.model.time.longValue()) {
						// Post times are in seconds and are multiplied by 1000 to give
						// milliseconds.
						advertHolder.timeView.setText(ConvertTimeFormat.formatTime2TZY(itemInfo.model.time.longValue() * 1000L));
					} else {
						advertHolder.timeView.setText("刚刚");
					}
				} else {
					advertHolder.timeView.setText("刚刚");
				}
				// Removes every child except the row's own parent layout, such as views left by an
				// earlier bind into this recycled container; the index is not advanced after a
				// removal because the next child shifts into slot i.
				if (advertHolder.adContainer.getChildCount() > 1) {
					for (int i = 0; i < advertHolder.adContainer.getChildCount();) {
						if (advertHolder.adContainer.getChildAt(i).getId() != SocialContactResources.id.advert_parent_layout) {
							advertHolder.adContainer.removeView(advertHolder.adContainer.getChildAt(i));
							continue;
						}
						i++;
					}
				}
				// Restores normal height in case this recycled row was collapsed earlier.
				advertParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				// Binds the ad to the container, adding its label with closeParams and registering
				// the clicked views.
				adData.bindAdToView(mContext, advertHolder.adContainer, closeParams, clicked);
			} else {
				// 不展示广告
				advertParams.height = 0;
			}
			// Reapplying the params is what makes the height change take effect.
			advertHolder.parentLayout.setLayoutParams(advertParams);
			break;
		}
        default:
            break;
        }
        return view;
    }

    /**
     * Fills a normal post row: user part and display mode first, then pictures, then the section
     * for the operation type, then praise, time and comments; each branch sets the visibility of
     * every section it touches because rows are recycled between post types.
     */
    private void bindItem(View view, ItemHolder holder, UGCItemInfo item) {
        // 拆解数据
        UserInfo user = item.user;
        UGCModelInfo postInfo = item.model;
        ArrayList<ChildComment> childList = item.comment;
        // 点击事件
        holder.userLayout.setTag(user);
        holder.userLayout.setOnClickListener(clickListener);
        // 不需要展示信用等级和状态
        view.findViewById(SocialContactResources.id.join_user_status).setVisibility(View.GONE);
        view.findViewById(SocialContactResources.id.join_user_level).setVisibility(View.GONE);
        // 作者头像
        ImageLoader.loadImageFade(mContext, holder.userIcon, "" + user.ico, SocialContactResources.drawable.headportrait_default_80x80);
        // 分享按钮
        ImageView sharePop = (ImageView) view.findViewById(SocialContactResources.id.show_share_pop);
        sharePop.setTag(item);
        sharePop.setOnClickListener(clickListener);
        // 根据展示模式,调整社区名称/分享按钮的显示
        if (displayMode == 1) {
            holder.userName.setText(user.nickName);
            holder.communityName.setVisibility(View.GONE);
            sharePop.setVisibility(View.VISIBLE);
        } else if (displayMode == 2){
            // 社区名称展示,分享消失
            holder.userName.setText(user.nickName);
            holder.communityName.setVisibility(View.VISIBLE);
            holder.communityName.setText(NumberFormatUtil.format(postInfo.communityName));
            sharePop.setVisibility(View.GONE);
        } else {
            // The name view is tagged with the post and made clickable only in this mode; other
            // modes leave any earlier tag and listener on a recycled row.
            holder.userName.setTag(postInfo);
            // 社区名称为蓝色的
            String nameString = ""
                    + mContext.getResources().getString(SocialContactResources.string.flash_box_community_name)
                    + "</font><font color=\"#2170B3\">"
                    + NumberFormatUtil.format(postInfo.communityName) + "</font>";
            holder.userName.setText(Html.fromHtml(nameString));
            holder.userName.setOnClickListener(clickListener);
            holder.communityName.setVisibility(View.GONE);
            sharePop.setVisibility(View.VISIBLE);
        }
        //------ 刷新头部部分 -------
        String operationType = postInfo.operationType;
        ArrayList<String> picList = postInfo.picture;
        // 进行内容和图片的处理
        holder.contentView.setText(postInfo.content);
        if (picList != null && picList.size() > 0) {
            // PGC-分享类型 图片会显示为分享图片,否则消失
            if (String.valueOf(UGCTypeEnums.PGCSHARE.value()).equals(operationType)) {
                // 跟分享相关
                holder.picLayout.setVisibility(View.GONE);
                ImageLoader.loadImage(mContext, holder.shareImage, ""+picList.get(0), SocialContactResources.drawable.pic_default_150x110);
            } else if (String.valueOf(UGCTypeEnums.IDLE.value()).equals(operationType)) {
                // 跟二手市场相关
                holder.picLayout.setVisibility(View.GONE);
                ImageLoader.loadImage(mContext, holder.idleImage, ""+picList.get(0), SocialContactResources.drawable.pic_default_150x110);
            } else {
                holder.picLayout.setVisibility(View.VISIBLE);
                String[] postImages = picList.toArray(new String[] {});
                // Grid width is the screen width minus two x30 margins, x76 and x12; for example a
                // 1080 px screen with those at 30, 76 and 12 px gives 1080 - 60 - 76 - 12 = 932 px
                // for a three-column grid.
                int width = mContext.getResources().getDisplayMetrics().widthPixels
                        - mContext.getResources().getDimensionPixelSize(SocialContactResources.dimen.x30) * 2
                        - mContext.getResources().getDimensionPixelSize(SocialContactResources.dimen.x76)
                        - mContext.getResources().getDimensionPixelSize(SocialContactResources.dimen.x12);
                holder.picLayout.setImages(mContext, postImages, 3, clickListener, width);
            }
        } else {
            // 没有图片就不显示
            holder.picLayout.setVisibility(View.GONE);
        }

        // 不同类型需要展示不同的内容,其中pgc需要一个新的view
        if (String.valueOf(UGCTypeEnums.PGCSHARE.value()).equals(operationType)) {
            holder.topicTag.setVisibility(View.GONE);
            holder.topicItemView.setVisibility(View.GONE);
            holder.normalLayout.setVisibility(View.GONE);
            holder.idleShareView.setVisibility(View.GONE);
            holder.praiseCount.setVisibility(View.VISIBLE);
            holder.shareView.setVisibility(View.VISIBLE);
            // 分享类型pgc
            holder.pgcView.setTag(postInfo);
            holder.pgcView.setOnClickListener(clickListener);
            // When sharePicture is set it replaces the first picture loaded above; when empty the
            // share image is hidden, including any picture loaded above.
            if (postInfo.sharePicture != null && !TextUtils.isEmpty(postInfo.sharePicture)) {
                // 如果有分享图展现, 则显示
                holder.shareImage.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(mContext, holder.shareImage, "" + postInfo.sharePicture, SocialContactResources.drawable.pic_default_150x110);
            } else {
                holder.shareImage.setVisibility(View.GONE);
            }
            holder.shareTitle.setText(postInfo.shareTitle);
            holder.shareContent.setText(postInfo.content);
            // 所属版块
            if (postInfo.channelName != null && !TextUtils.isEmpty(postInfo.channelName)) {
                holder.shareChannel.setVisibility(View.VISIBLE);
                holder.shareChannel.setText(mContext.getString(SocialContactResources.string.pgc_channel_name, postInfo.channelName));
                holder.shareChannel.setTag(postInfo.channelId);
                holder.shareChannel.setOnClickListener(clickListener);
            } else {
                holder.shareChannel.setVisibility(View.GONE);
            }
        } else if (String.valueOf(UGCTypeEnums.HELP.value()).equals(operationType)) {
            holder.topicTag.setVisibility(View.GONE);
            holder.topicItemView.setVisibility(View.GONE);
            holder.shareView.setVisibility(View.GONE);
            holder.idleShareView.setVisibility(View.GONE);
            // 普通类型
            holder.normalLayout.setVisibility(View.VISIBLE);
            holder.praiseCount.setVisibility(View.VISIBLE);
            if (postInfo.isBroadCast > 0) {
                String nameStr = "";
                String phoneStr = "";
                // Empty values and the literal string "null" are left out, so a missing contact or
                // phone adds nothing to the text.
                if (postInfo.contacts != null && !TextUtils.isEmpty(postInfo.contacts)
                        && !"null".equals(postInfo.contacts)) {
                    nameStr = nameStr + postInfo.contacts;
                }
                if (postInfo.tel != null && !TextUtils.isEmpty(postInfo.tel)
                        && !"null".equals(postInfo.tel)) {
                    phoneStr = phoneStr + postInfo.tel;
                }
                String content = postInfo.content + nameStr + phoneStr;
                // 判断标签是否存在,不存在直接显示
                if(postInfo.labelName != null && !TextUtils.isEmpty(postInfo.labelName)){
                    content = postInfo.labelName + " " + content;
                    SpannableString spannableString = new SpannableString(content);

                    // 生成标签视图
                    TextView tagTextView = new TextView(mContext);
                    tagTextView.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    tagTextView.setBackgroundResource(SocialContactResources.drawable.shape_rectangle_4px_theme_nor);
                    tagTextView.setTextAppearance(mContext, SocialContactResources.style.Txt_1_R_26);
                    int padding = mContext.getResources().getDimensionPixelSize(SocialContactResources.dimen.x8);
                    tagTextView.setPadding(padding, 0, padding, 0);
                    tagTextView.setGravity(Gravity.CENTER);
                    tagTextView.setText(postInfo.labelName);

                    Bitmap labelBitmap = BitmapUtils.viewToBitmap(tagTextView);
                    Drawable labelDrawable = BitmapUtils.toDrawable(labelBitmap);
                    // Width comes from the measured TextView, which viewToBitmap is expected to
                    // have measured; height is fixed at the x36 dimension.
                    labelDrawable.setBounds(0, 0, tagTextView.getMeasuredWidth(),
                            mContext.getResources().getDimensionPixelSize(
                                    SocialContactResources.dimen.x36));

                    // 使用自定义的DrawableSpan显示标签图
                    DrawableSpan span = new DrawableSpan(labelDrawable);


                    // The span covers exactly the label characters; the following space stays as
                    // text to separate the image from the content.
                    spannableString.setSpan(span, 0, postInfo.labelName.length(), Spannable
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                    // 将处理后的标签和文本, 插入文本中
                    holder.contentView.setText(spannableString);
                }else{
                    holder.contentView.setText(content);
                }

            }

        } else if (String.valueOf(UGCTypeEnums.IDLE.value()).equals(operationType)) {
            holder.topicItemView.setVisibility(View.GONE);
            holder.normalLayout.setVisibility(View.GONE);
            holder.shareView.setVisibility(View.GONE);
            holder.praiseCount.setVisibility(View.GONE);
            holder.idleShareView.setVisibility(View.VISIBLE);
            // 闲置交易类型
            holder.idleTitle.setText(postInfo.title);
            // Market type is compared as a string; anything that is neither lending nor gift is
            // treated as a sale.
            if (String.valueOf(IdleTypeEnums.LEND.value()).equals(postInfo.marketType)) {
                // 租赁
                holder.idlePrice.setVisibility(View.VISIBLE);
                // Rent and unit name are concatenated before String.valueOf, so both are joined as
                // text.
                holder.idlePrice.setText(String.valueOf(postInfo.rent + postInfo.unitName));

            } else if (String.valueOf(IdleTypeEnums.GIFT.value()).equals(postInfo.marketType)) {
                holder.idlePrice.setVisibility(View.GONE);
            } else {
                // 出售
                holder.idlePrice.setVisibility(View.VISIBLE);
                holder.idlePrice.setText(mContext.getString(SocialContactResources.string.payment_record_count, postInfo.salePrice));
            }
            holder.idleContent.setText(postInfo.content);
            // The card carries the row index from the position field set in getView, not the item.
            holder.idleShareView.setTag(Integer.valueOf(position));
            holder.idleShareView.setOnClickListener(clickListener);
        } else if (String.valueOf(UGCTypeEnums.TOPIC.value()).equals(operationType)){
            holder.normalLayout.setVisibility(View.GONE);
            holder.shareView.setVisibility(View.GONE);
            holder.idleShareView.setVisibility(View.GONE);
            // 话题类型
            holder.topicItemView.setVisibility(View.VISIBLE);
            holder.praiseCount.setVisibility(View.VISIBLE);
            // 判断显示无图话题还是有图话题
            if (TopicTypeEnums.TOPIC_IMAGE.value() == postInfo.pgcType) {
                holder.textTopicLayout.setVisibility(View.GONE);
                holder.imageTopicLayout.setVisibility(View.VISIBLE);
                // 如果内容不为空,则展示内容
                if (postInfo.content != null && !TextUtils.isEmpty(postInfo.content)) {
                    holder.imageTopicContent.setVisibility(View.VISIBLE);
                    holder.imageTopicContent.setText(postInfo.content);
                } else {
                    holder.imageTopicContent.setVisibility(View.GONE);
                }
                if (picList != null && picList.size() > 0) {
                    holder.imageTopicPics.setVisibility(View.VISIBLE);
                    String[] postImages = picList.toArray(new String[] {});
                    int width = mContext.getResources().getDisplayMetrics().widthPixels
                            - mContext.getResources().getDimensionPixelSize(SocialContactResources.dimen.x30) * 2
                            - mContext.getResources().getDimensionPixelSize(SocialContactResources.dimen.x76)
                            - mContext.getResources().getDimensionPixelSize(SocialContactResources.dimen.x12);
                    holder.imageTopicPics.setImages(mContext, postImages, 3, clickListener, width);
                } else {
                    holder.imageTopicPics.setVisibility(View.GONE);
                }
            } else {
                holder.textTopicLayout.setVisibility(View.VISIBLE);
                holder.imageTopicLayout.setVisibility(View.GONE);
                holder.textTopicView.setText(postInfo.content);
            }

            // The topic tag shows shareTitle and is cleared when empty; it is tagged with the post
            // and clickable in both cases.
            if (postInfo.shareTitle != null && !TextUtils.isEmpty(postInfo.shareTitle)) {
                holder.topicTag.setVisibility(View.VISIBLE);
                holder.topicTag.setText(postInfo.shareTitle);
            } else {
                holder.topicTag.setVisibility(View.GONE);
                holder.topicTag.setText("");
            }
            holder.topicTag.setTag(postInfo);
            holder.topicTag.setOnClickListener(clickListener);
        } else {
            // 其他的帖子类型
            holder.topicItemView.setVisibility(View.GONE);
            holder.shareView.setVisibility(View.GONE);
            holder.idleShareView.setVisibility(View.GONE);
            holder.normalLayout.setVisibility(View.VISIBLE);
            holder.praiseCount.setVisibility(View.GONE);
        }
        // 点赞次数
        if (holder.praiseCount.getVisibility() == View.VISIBLE) {
            if (postInfo.praiseCount <= 0) {
                holder.praiseCount.setVisibility(View.GONE);
            } else {
                holder.praiseCount.setVisibility(View.VISIBLE);
                // 达到999后按千为单位格式化显示
                if (postInfo.praiseCount < 999) {
                    holder.praiseCount.setText(postInfo.praiseCount + "");
                } else {
                    holder.praiseCount.setText(
                            String.format("", (float) postInfo.praiseCount / 1000) + "");
                }
            }
        }
        // 设置时间
        if (0 != postInfo.time.longValue()) {
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(ConvertTimeFormat.formatTime2TZY(postInfo.time.longValue() * 1000L));
        } else {
            holder.timeView.setVisibility(View.GONE);
        }
        // 交易类型不展示评论
        if (String.valueOf(UGCTypeEnums.IDLE.value()).equals(operationType)) {
            holder.commentLayout.setVisibility(View.GONE);
        } else {
            // ugc评论列表处理
            if (childList != null && childList.size() > 0) {
                holder.commentLayout.setVisibility(View.VISIBLE);
                ListCommentView comment = (ListCommentView) view.findViewById(SocialContactResources.id.comment_list);
                // Comments are added with the row index and the shared listener so taps on them
                // reach the same handler.
                comment.addChildComments(childList, position,clickListener);
                TextView moreView = (TextView) view.findViewById(SocialContactResources.id.open_more_comment_tv);
                // When more is 1 the expand link is shown, tagged with the row index, and comment
                // views from index 3 on are hidden, so at most the first three stay visible.
                if (item.more == 1) {
                    moreView.setVisibility(View.VISIBLE);
                    moreView.setTag(Integer.valueOf(position));
                    moreView.setOnClickListener(clickListener);
                    if (childList.size() > 3) {
                        for (int i = 3; i < childList.size(); i++) {
                            View child = comment.getChildAt(i);
                            child.setVisibility(View.GONE);
                        }
                    }
                } else {
                    moreView.setVisibility(View.GONE);
                }
            } else {
                holder.commentLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置广告view的集合
     *
     */
	public void setAdList(List<NativeUnifiedADData> datas) {
		// Logs the incoming count, zero for null, before replacing the list.
		Logger.log("", "adview list size = " + (datas != null ? datas.size() : 0));
		adList = datas;
		// Indexes are assigned before the refresh so ad rows bound right after already point into
		// the new list.
		assignAdPositions();
		notifyDataSetChanged();
	}

	/**
	 * 分配游标
	 */
    public void assignAdPositions() {
		// With no ads nothing is assigned and slots keep their current index, -1 included.
		int adCount = adList == null ? 0 : adList.size();
		int count = items.size();
		if (adCount <= 0)
			return;
		// Round-robin: only open slots still at -1 get the next cursor value, which wraps at
		// adCount; with 2 ads and three new slots they get 0, 1 and 0, and the cursor, kept in the
		// field, continues from 1 on the next call.
		for (int i=0; i<count; i++) {
			UGCItemInfo item = items.get(i);
			if (item.txAdListItemInfo != null) {
				if (adCursor < adCount) {
					if (!item.txAdListItemInfo.closedAd && (item.txAdListItemInfo.position == -1)) {
						item.txAdListItemInfo.position = adCursor++;
						adCursor %= adCount;
					}
				}
			}
		}
	}

    /**
     * 重置游标
     */
    public void resetAdPositions() {
		// Starts the rotation from 0 and reassigns every open slot, whatever index it had, so
		// slots are numbered afresh in list order.
		adCursor = 0;
		int adCount = adList == null ? 0 : adList.size();
		int count = items.size();
		for (int i=0; i<count; i++) {
			UGCItemInfo item = items.get(i);
			if (item.txAdListItemInfo != null) {
				// Closed slots keep their old index while ads exist; without ads every slot,
				// closed or not, is reset to -1.
				if (adCount > 0) {
					if (!item.txAdListItemInfo.closedAd) {
						item.txAdListItemInfo.position = adCursor++;
						adCursor %= adCount;
					}
				} else {
					item.txAdListItemInfo.position = -1;
				}
			}
		}
		notifyDataSetChanged();
	}

    /**
     * 刷新广告列表
     */
    public void refreshAds() {
		// Gives indexes to slots added since the last assignment and redraws the list.
		assignAdPositions();
		notifyDataSetChanged();
	}

    /**
     * 恢复广告列表
     */
    public void resumeAds() {
		// Forwards the resume call to every loaded ad; does nothing before setAdList or after it
		// was given null.
		if (adList != null) {
			for (NativeUnifiedADData data: adList) {
				data.resume();
			}
		}
	}

    /**
     * 销毁广告列表
     */
    public void destroyAds() {
		// Forwards destroy to every loaded ad but keeps the list, so ad rows can still reach the
		// destroyed ad objects on a later bind.
		if (adList != null) {
			for (NativeUnifiedADData data: adList) {
				data.destroy();
			}
		}
	}
}
