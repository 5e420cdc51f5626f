/*
 * Feeds a list with recommendation beans, choosing a row layout from each bean's pictorial style
 * and binding title, images and counts through per-layout holder objects kept in view tags. Items
 * whose style is the third-party ad style are slots that hold an index into the native express ad
 * views delivered through NativeAdLoader.Callback. assignAdPositions hands indexes to unassigned
 * slots in rotation and refreshAdPositions redoes every slot after an ad is closed. getView moves
 * the chosen ad view into the slot's container and renders it. Until onAdsLoaded supplies ads, ad
 * rows stay collapsed, and destroyAds releases the ad views.
 */
package com.welvaza.socialcontact.module.pgc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.welvaza.baselib.utils.NumberFormatUtil;
import com.welvaza.common.adapter.NativeAdLoader;
import com.welvaza.model.base.enums.BbsBussEnums;
import com.welvaza.model.social.module.pgc.enums.PgcModeEnums;
import com.welvaza.model.social.module.pgc.model.RecommendBean;
import com.welvaza.socialcontact.SocialContactResources;

import java.util.List;

/**
 * List adapter that also receives the ad loader's callbacks, so ad arrival, closing and rendering
 * all update the same items and ad list that getView reads.
 */
public class FeedAdapter extends BaseAdapter implements NativeAdLoader.Callback{

    /**
     * Used to inflate row layouts, format count strings and load images.
     */
    private Context context;
    /**
     * The caller's list is stored as is, so onAdClosed removing an entry changes the caller's list
     * too.
     */
    private List<RecommendBean> items;
    /**
     * Persists between assignAdPositions calls so later calls continue the rotation; only
     * refreshAdPositions resets it to 0.
     */
    private int adCursor = 0; // 轮询分配下标
    /**
     * Null until onAdsLoaded runs; every reader treats null as zero ads.
     */
    private List<NativeExpressADView> adViews; // 第三方SDK返回的广告
    /**
     * Taken from the first delivered ad view at load time.
     */
    private int adHeight = 0; // 第一个第三方SDK广告的高度

    /**
     * Holds references only; ads arrive later through onAdsLoaded.
     */
    public FeedAdapter(Context context,List<RecommendBean> items){
        this.context=context;
        this.items=items;
    }

    /**
     * 均匀插入
     */
    public void assignAdPositions() {
        // Slots already holding an index (not -1) and closed slots are left alone, so calling this
        // again only fills newly added slots. Example with 2 ads and three fresh slots: the first
        // gets 0 (cursor 1), the second gets 1 (cursor 2 % 2 = 0), the third gets 0.
        int adCount = adViews == null?0:adViews.size();
        int size = items.size();
        for (int i = 0; i < size; i++) {
            if(items.get(i).getPictorialStyle() != PgcModeEnums.THRID_AD.value())
                continue;
            // If the ad list has shrunk below the stored cursor, nothing is assigned here until
            // refreshAdPositions resets the cursor.
            if (adCount > 0 && adCursor < adCount
                    && items.get(i).closedAd == false
                    && items.get(i).getAdPosition() == -1) {
                items.get(i).setAdPosition(adCursor);
                adCursor++;
                adCursor = adCursor % adCount;
            }
        }
    }


    /**
     * Reassigns from index 0 across every open ad slot, ignoring earlier assignments, then
     * redraws. Example after one of two ads is closed: adCount is 1, so every open slot gets 0.
     * With no ads left, each slot is set to -1. Closed slots keep their old value while ads
     * remain.
     */
    private void refreshAdPositions() {
        adCursor = 0;
        int adCount = adViews == null?0:adViews.size();
        int size = items.size();
        for (int i = 0; i < size; i++) {
            if(items.get(i).getPictorialStyle() != PgcModeEnums.THRID_AD.value())
                continue;
            if(adCount > 0) {
                if (items.get(i).closedAd == false) {
                    items.get(i).setAdPosition(adCursor);
                    adCursor++;
                    adCursor = adCursor % adCount;
                }
            }
            else{
                items.get(i).setAdPosition(-1);
            }
        }
        notifyDataSetChanged();
    }


    /**
     * Returns the bean itself, same as getRecommendBean.
     */
    @Override
    public Object getItem(int position) {
        return getRecommendBean(position);
    }


    /**
     * The pictorial style value is used directly as the view type. A style of 0 falls back to the
     * big single-picture layout.
     */
    @Override
    public int getItemViewType(int position) {
        RecommendBean recommendBeen = getRecommendBean(position);
        if(recommendBeen!=null && recommendBeen.getPictorialStyle()!=0){
            return recommendBeen.getPictorialStyle();
        }

        return PgcModeEnums.BIG_ONE_PIC.value();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Every row reports id 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Throws for a position outside the list, as List.get does.
     */
    public RecommendBean getRecommendBean(int position){
        return items.get(position);
    }

    /**
     * Reuses convertView only when the type stored under pgc_conver_tag_id matches the current
     * row. Otherwise it inflates the layout for the type, builds a holder and tags both. It then
     * binds the bean through the holder that matches the type.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecommendBean bean = getRecommendBean(position);

        int itemViewType = getItemViewType(position);

        // A recycled row of a different layout cannot be rebound, so a type mismatch forces a
        // fresh inflate.
        if(convertView==null ||((Integer)convertView.getTag(SocialContactResources.id.pgc_conver_tag_id))!=itemViewType){
            if(PgcModeEnums.SMALL_THREE_PIC.value() == itemViewType){
                // Inflating with a null root attaches nothing to the parent; the list adds the
                // returned view itself.
                convertView = LayoutInflater.from(context).inflate(SocialContactResources.layout.pgc_three_small_pic_item_v2, null);
                // The channel, comment and like views live inside this shared count bar, so they
                // are looked up within it rather than in the whole row.
                View organizers =convertView.findViewById(SocialContactResources.id.pgc_item_channal_praise_comment_view);
                SmallThreePicHolder holder = new SmallThreePicHolder();
                holder.titleView = (TextView) convertView.findViewById(SocialContactResources.id.pgc_three_content);
                holder.imageView1 = (ImageView) convertView.findViewById(SocialContactResources.id.pgc_three_one_iv);
                holder.imageView2 = (ImageView) convertView.findViewById(SocialContactResources.id.pgc_three_two_iv);
                holder.imageView3 = (ImageView) convertView.findViewById(SocialContactResources.id.pgc_three_three_iv);
                holder.commentView = (TextView) organizers.findViewById(SocialContactResources.id.comment_total);
                holder.praiseView = (TextView) organizers.findViewById(SocialContactResources.id.parise_total);
                holder.channelView = (TextView) organizers.findViewById(SocialContactResources.id.channel_name);

                // Two tags are set on every new row, the holder and the view type; binding and
                // reuse both depend on them.
                convertView.setTag(SocialContactResources.id.pgc_conver_viewholder_id, holder);
                convertView.setTag(SocialContactResources.id.pgc_conver_tag_id, itemViewType);
            }

            else if(PgcModeEnums.SMALL_ONE_PIC.value() == itemViewType){
                convertView = LayoutInflater.from(context).inflate(SocialContactResources.layout.pgc_one_small_pic_item_v2, null);
                View organizers =convertView.findViewById(SocialContactResources.id.pgc_item_channal_praise_comment_view);
                SmallOnePicHolder holder = new SmallOnePicHolder();
                holder.titleView = (TextView) convertView.findViewById(SocialContactResources.id.pgc_one_small_content);
                holder.imageView = (ImageView) convertView.findViewById(SocialContactResources.id.pgc_one_small_iv);
                holder.commentView = (TextView) organizers.findViewById(SocialContactResources.id.comment_total);
                holder.praiseView = (TextView) organizers.findViewById(SocialContactResources.id.parise_total);
                holder.channelView = (TextView) organizers.findViewById(SocialContactResources.id.channel_name);

                convertView.setTag(SocialContactResources.id.pgc_conver_viewholder_id, holder);
                convertView.setTag(SocialContactResources.id.pgc_conver_tag_id, itemViewType);
            }

            else if(PgcModeEnums.BIG_ONE_PIC.value() == itemViewType){
                convertView = LayoutInflater.from(context).inflate(SocialContactResources.layout.pgc_one_big_pic_item_v2, null);
                View organizers =convertView.findViewById(SocialContactResources.id.pgc_item_channal_praise_comment_view);
                BigOnePicHolder bigOnePicHolder = new BigOnePicHolder();
                bigOnePicHolder.titleView = (TextView) convertView.findViewById(SocialContactResources.id.pgc_one_big_content);
                bigOnePicHolder.imageView = (ImageView) convertView.findViewById(SocialContactResources.id.pgc_one_big_iv);
                bigOnePicHolder.channelView = (TextView) organizers.findViewById(SocialContactResources.id.channel_name);
                bigOnePicHolder.commentView = (TextView) organizers.findViewById(SocialContactResources.id.comment_total);
                bigOnePicHolder.praiseView = (TextView) organizers.findViewById(SocialContactResources.id.parise_total);

                convertView.setTag(SocialContactResources.id.pgc_conver_viewholder_id, bigOnePicHolder);
                convertView.setTag(SocialContactResources.id.pgc_conver_tag_id, itemViewType);
            }

            else if(PgcModeEnums.WORD.value() == itemViewType){
                convertView = LayoutInflater.from(context).inflate(SocialContactResources.layout.pgc_word_item_v2, null);
                View organizers =convertView.findViewById(SocialContactResources.id.pgc_item_channal_praise_comment_view);
                WordHolder wordHolder = new WordHolder();
                wordHolder.titleView = (TextView) convertView.findViewById(SocialContactResources.id.pgc_content_word);
                wordHolder.channelView = (TextView) organizers.findViewById(SocialContactResources.id.channel_name);
                wordHolder.commentView = (TextView) organizers.findViewById(SocialContactResources.id.comment_total);
                wordHolder.praiseView = (TextView) organizers.findViewById(SocialContactResources.id.parise_total);

                convertView.setTag(SocialContactResources.id.pgc_conver_viewholder_id, wordHolder);
                convertView.setTag(SocialContactResources.id.pgc_conver_tag_id, itemViewType);
            }

            else if(PgcModeEnums.RECOMMEND.value() == itemViewType){
                // The recommend layout binds only an image, so its holder has no text views.
                convertView = LayoutInflater.from(context).inflate(SocialContactResources.layout.pgc_recomend_one_big_pic, null);
                RecommendHolder recommendHolder = new RecommendHolder();
                recommendHolder.imageView = (ImageView) convertView.findViewById(SocialContactResources.id.pgc_three_one_iv);

                convertView.setTag(SocialContactResources.id.pgc_conver_viewholder_id, recommendHolder);
                convertView.setTag(SocialContactResources.id.pgc_conver_tag_id, itemViewType);
            }

            else if(PgcModeEnums.THRID_AD.value() == itemViewType){
                // Ad rows get only a container for the ad view and a divider; the ad content comes
                // from the ad SDK, not the bean.
                convertView = LayoutInflater.from(context).inflate(SocialContactResources.layout.pgc_ad, null);
                AdHolder adHolder = new AdHolder();
                adHolder.adContainer = (FrameLayout) convertView.findViewById(SocialContactResources.id.pgc_ad_content_parent);
                adHolder.divider = convertView.findViewById(SocialContactResources.id.pgc_ad_divider);
                // Inflating with a null root leaves the row without layout params, so list params
                // are set explicitly here.
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.WRAP_CONTENT);
                convertView.setLayoutParams(params);
                convertView.setTag(SocialContactResources.id.pgc_conver_viewholder_id, adHolder);
                convertView.setTag(SocialContactResources.id.pgc_conver_tag_id, itemViewType);
            }

            else if(PgcModeEnums.TEXT_SHUOSHUO.value() == itemViewType){
                convertView = LayoutInflater.from(context).inflate(SocialContactResources.layout.pgc_text_card, null);
                View organizers =convertView.findViewById(SocialContactResources.id.pgc_item_channal_praise_comment_view);
                TextShuoshuoHolder textShuoshuoHolder = new TextShuoshuoHolder();
                textShuoshuoHolder.titleView = (TextView) convertView.findViewById(SocialContactResources.id.title);
                textShuoshuoHolder.contentView1 = (TextView) convertView.findViewById(SocialContactResources.id.pgc_text_card1);
                textShuoshuoHolder.contentView2 = (TextView) convertView.findViewById(SocialContactResources.id.pgc_text_card2);
                textShuoshuoHolder.contentView3 = (TextView) convertView.findViewById(SocialContactResources.id.pgc_text_card3);
                textShuoshuoHolder.channelView = (TextView) organizers.findViewById(SocialContactResources.id.channel_name);
                textShuoshuoHolder.commentView = (TextView) organizers.findViewById(SocialContactResources.id.comment_total);
                textShuoshuoHolder.praiseView = (TextView) organizers.findViewById(SocialContactResources.id.parise_total);

                convertView.setTag(SocialContactResources.id.pgc_conver_viewholder_id, textShuoshuoHolder);
                convertView.setTag(SocialContactResources.id.pgc_conver_tag_id, itemViewType);
            }
            else if(PgcModeEnums.PIC_SHUOSHUO.value() == itemViewType){
                convertView = LayoutInflater.from(context).inflate(SocialContactResources.layout.pgc_pic_card, null);
                View organizers =convertView.findViewById(SocialContactResources.id.pgc_item_channal_praise_comment_view);
                PicShuoshuoHolder picShuoshuoHolder = new PicShuoshuoHolder();
                picShuoshuoHolder.titleView = (TextView) convertView.findViewById(SocialContactResources.id.title);
                picShuoshuoHolder.imageView1 = (ImageView) convertView.findViewById(SocialContactResources.id.pgc_pic_card1);
                picShuoshuoHolder.imageView2 = (ImageView) convertView.findViewById(SocialContactResources.id.pgc_pic_card2);
                picShuoshuoHolder.imageView3 = (ImageView) convertView.findViewById(SocialContactResources.id.pgc_pic_card3);
                picShuoshuoHolder.channelView = (TextView) organizers.findViewById(SocialContactResources.id.channel_name);
                picShuoshuoHolder.commentView = (TextView) organizers.findViewById(SocialContactResources.id.comment_total);
                picShuoshuoHolder.praiseView = (TextView) organizers.findViewById(SocialContactResources.id.parise_total);

                convertView.setTag(SocialContactResources.id.pgc_conver_viewholder_id, picShuoshuoHolder);
                convertView.setTag(SocialContactResources.id.pgc_conver_tag_id, itemViewType);
            }
            else if(PgcModeEnums.MIDDLE_REFRESH.value() == itemViewType){
                // The middle refresh row's views are kept in its holder but are not bound in
                // getView.
                convertView = LayoutInflater.from(context).inflate(SocialContactResources.layout.pgc_load_more, null);
                LoadMoreHolder loadMoreHolder = new LoadMoreHolder();
                loadMoreHolder.refreshText = (TextView) convertView.findViewById(SocialContactResources.id.middle_refresh_text);
                loadMoreHolder.refreshImage = (ImageView) convertView.findViewById(SocialContactResources.id.middle_refresh_image);

                convertView.setTag(SocialContactResources.id.pgc_conver_viewholder_id, loadMoreHolder);
                convertView.setTag(SocialContactResources.id.pgc_conver_tag_id, itemViewType);
            }

            else{
                // Any style not matched above uses the small single-picture layout, and the
                // binding fallback further down expects the same holder type.
                convertView = LayoutInflater.from(context).inflate(SocialContactResources.layout.pgc_one_small_pic_item_v2, null);
                View organizers =convertView.findViewById(SocialContactResources.id.pgc_item_channal_praise_comment_view);
                SmallOnePicHolder holder = new SmallOnePicHolder();
                holder.titleView = (TextView) convertView.findViewById(SocialContactResources.id.pgc_one_small_content);
                holder.imageView = (ImageView) convertView.findViewById(SocialContactResources.id.pgc_one_small_iv);
                holder.commentView = (TextView) organizers.findViewById(SocialContactResources.id.comment_total);
                holder.praiseView = (TextView) organizers.findViewById(SocialContactResources.id.parise_total);
                holder.channelView = (TextView) organizers.findViewById(SocialContactResources.id.channel_name);

                convertView.setTag(SocialContactResources.id.pgc_conver_viewholder_id, holder);
                convertView.setTag(SocialContactResources.id.pgc_conver_tag_id, itemViewType);
            }
        }

        // Each binding branch checks the holder's class, so a row whose holder does not match is
        // returned unbound.
        Object holder = convertView.getTag(SocialContactResources.id.pgc_conver_viewholder_id);
        if(PgcModeEnums.SMALL_THREE_PIC.value() == itemViewType){
            if(holder!=null && holder instanceof SmallThreePicHolder){
                SmallThreePicHolder mHolder = (SmallThreePicHolder)holder;
                mHolder.titleView.setText(bean.getTitle());
                mHolder.channelView.setText(bean.getChannelName());
                // The count is turned into a string, formatted by NumberFormatUtil and inserted
                // into the tip string resource.
                mHolder.commentView.setText(context.getString(SocialContactResources.string.pgc_comment_tip, NumberFormatUtil.format(String.valueOf(bean.getCommentTotal()))));
                mHolder.praiseView.setText(context.getString(SocialContactResources.string.pgc_like_tip, NumberFormatUtil.format(String.valueOf(bean.getLikeItTotal()))));
                // Shows as many image slots as there are pictures, up to three; pictures beyond
                // the third are ignored. INVISIBLE keeps the empty slots' space, so the row height
                // does not change with the picture count.
                if(bean.getPic().size()>0){
                    if(bean.getPic().size()==1){
                        mHolder.imageView1.setVisibility(View.VISIBLE);
                        mHolder.imageView2.setVisibility(View.INVISIBLE);
                        mHolder.imageView3.setVisibility(View.INVISIBLE);
                        // The empty-string concatenation turns the picture entry into the string
                        // the loader takes; the drawable is the placeholder.
                        ImageLoader.loadImage(context,mHolder.imageView1,""+bean.getPic().get(0), SocialContactResources.drawable.pic_default_170x120);
                    }else  if(bean.getPic().size()==2){
                        mHolder.imageView1.setVisibility(View.VISIBLE);
                        mHolder.imageView2.setVisibility(View.VISIBLE);
                        mHolder.imageView3.setVisibility(View.INVISIBLE);
                        ImageLoader.loadImage(context,mHolder.imageView1,""+bean.getPic().get(0), SocialContactResources.drawable.pic_default_170x120);
                        ImageLoader.loadImage(context,mHolder.imageView2,""+bean.getPic().get(1), SocialContactResources.drawable.pic_default_170x120);
                    }else  if(bean.getPic().size()>=3){
                        mHolder.imageView1.setVisibility(View.VISIBLE);
                        mHolder.imageView2.setVisibility(View.VISIBLE);
                        mHolder.imageView3.setVisibility(View.VISIBLE);
                        ImageLoader.loadImage(context,mHolder.imageView1,""+bean.getPic().get(0), SocialContactResources.drawable.pic_default_170x120);
                        ImageLoader.loadImage(context,mHolder.imageView2,""+bean.getPic().get(1), SocialContactResources.drawable.pic_default_170x120);
                        ImageLoader.loadImage(context,mHolder.imageView3,""+bean.getPic().get(2), SocialContactResources.drawable.pic_default_170x120);
                    }
                }else{
                    // With no pictures all three slots are hidden but still take up space.
                    mHolder.imageView1.setVisibility(View.INVISIBLE);
                    mHolder.imageView2.setVisibility(View.INVISIBLE);
                    mHolder.imageView3.setVisibility(View.INVISIBLE);
                }

                // Runs after the texts are set and decides which count views and which count bar
                // are visible.
                bindCounts(bean,mHolder.channelView,mHolder.commentView,mHolder.praiseView);
            }
        }
        else if(PgcModeEnums.SMALL_ONE_PIC.value() == itemViewType){
            if(holder!=null && holder instanceof SmallOnePicHolder){
                SmallOnePicHolder mHolder = (SmallOnePicHolder)holder;
                mHolder.titleView.setText(bean.getTitle());
                mHolder.channelView.setText(bean.getChannelName());
                mHolder.commentView.setText(context.getString(SocialContactResources.string.pgc_comment_tip,NumberFormatUtil.format(String.valueOf(bean.getCommentTotal()))));
                mHolder.praiseView.setText(context.getString(SocialContactResources.string.pgc_like_tip,NumberFormatUtil.format(String.valueOf(bean.getLikeItTotal()))));
                // INVISIBLE keeps the image area reserved even when the bean has no picture.
                if(bean.getPic().size()>0){
                    mHolder.imageView.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(context,mHolder.imageView,""+bean.getPic().get(0), SocialContactResources.drawable.pic_default_330x220);
                }else{
                    mHolder.imageView.setVisibility(View.INVISIBLE);
                }
                bindCounts(bean,mHolder.channelView,mHolder.commentView,mHolder.praiseView);
            }
        }
        else if(PgcModeEnums.BIG_ONE_PIC.value() == itemViewType){
            if(holder!=null && holder instanceof BigOnePicHolder){
                BigOnePicHolder mHolder = (BigOnePicHolder)holder;
                mHolder.titleView.setText(bean.getTitle());
                mHolder.channelView.setText(bean.getChannelName());
                mHolder.commentView.setText(context.getString(SocialContactResources.string.pgc_comment_tip,NumberFormatUtil.format(String.valueOf(bean.getCommentTotal()))));
                mHolder.praiseView.setText(context.getString(SocialContactResources.string.pgc_like_tip,NumberFormatUtil.format(String.valueOf(bean.getLikeItTotal()))));
                if(bean.getPic().size()>0){
                    mHolder.imageView.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(context,mHolder.imageView,""+bean.getPic().get(0), SocialContactResources.drawable.pic_default_690x240);
                }else{
                    // Unlike the small layouts, a missing big picture uses GONE, so the row
                    // collapses to the text.
                    mHolder.imageView.setVisibility(View.GONE);
                }
                bindCounts(bean,mHolder.channelView,mHolder.commentView,mHolder.praiseView);
            }
        }
        else if(PgcModeEnums.WORD.value() == itemViewType){
            if(holder!=null && holder instanceof WordHolder){
                WordHolder mHolder = (WordHolder)holder;
                mHolder.titleView.setText(bean.getTitle());
                mHolder.channelView.setText(bean.getChannelName());
                mHolder.commentView.setText(context.getString(SocialContactResources.string.pgc_comment_tip,NumberFormatUtil.format(String.valueOf(bean.getCommentTotal()))));
                mHolder.praiseView.setText(context.getString(SocialContactResources.string.pgc_like_tip,NumberFormatUtil.format(String.valueOf(bean.getLikeItTotal()))));
                bindCounts(bean,mHolder.channelView,mHolder.commentView,mHolder.praiseView);
            }
        }
        else if(PgcModeEnums.RECOMMEND.value() == itemViewType){
            if(holder!=null && holder instanceof RecommendHolder){
                RecommendHolder mHolder = (RecommendHolder)holder;
                // Without a picture the placeholder is set directly, so a recycled row does not
                // keep showing the previous bean's image.
                if(bean.getPic().size()>0){
                    ImageLoader.loadImage(context,mHolder.imageView,""+bean.getPic().get(0), SocialContactResources.drawable.pic_default_690x240);
                }else{
                    mHolder.imageView.setImageResource(SocialContactResources.drawable.pic_default_690x240);
                }
            }
        }
        else if(PgcModeEnums.THRID_AD.value() == itemViewType){
            if(holder instanceof AdHolder){
                final AdHolder adHolder = (AdHolder) holder;
                // A closed slot, or no ads at all, collapses both the container and the divider.
                if (bean.closedAd || adViews == null || adViews.size() <= 0) {
                    adHolder.adContainer.setVisibility(View.GONE);
                    adHolder.divider.setVisibility(View.GONE);
                } else {
                    adHolder.adContainer.setVisibility(View.VISIBLE);
                    adHolder.divider.setVisibility(View.VISIBLE);
                    // The container remembers the adapter position; onAdClosed reads this tag from
                    // the ad view's parent to find the item to remove.
                    adHolder.adContainer.setTag(Integer.valueOf(position));
                    // The index was stored by assignAdPositions or refreshAdPositions.
                    int adIndex = bean.getAdPosition();
                    final NativeExpressADView adView = adViews.get(adIndex);
                    adView.render(); // 调用render方法后sdk才会开始展示广告
                    // A view can have only one parent, so the ad is detached from the container
                    // that last held it before being added here. If it is already in this
                    // container, nothing is moved.
                    if (adView.getParent() != adHolder.adContainer) {
                        if (adView.getParent() != null) {
                            ((ViewGroup) adView.getParent()).removeView(adView);
                        }
                        // Clears whatever ad a recycled container still holds before adding the
                        // current one.
                        adHolder.adContainer.removeAllViews();
                        adHolder.adContainer.addView(adView);
                    }
                }
            }
        }
        else if(PgcModeEnums.TEXT_SHUOSHUO.value()==itemViewType){
            if(holder!=null && holder instanceof TextShuoshuoHolder){
                TextShuoshuoHolder mHolder = (TextShuoshuoHolder)holder;
                mHolder.titleView.setText(bean.getTitle());
                // Up to three comments fill the three text slots in order; the extra slots are
                // made INVISIBLE so the card keeps its height.
                if(bean.getComment().size()>0){
                    if(bean.getComment().size()==1){
                        mHolder.contentView1.setVisibility(View.VISIBLE);
                        mHolder.contentView2.setVisibility(View.INVISIBLE);
                        mHolder.contentView3.setVisibility(View.INVISIBLE);
                        mHolder.contentView1.setText(bean.getComment().get(0).getContent());
                    }else  if(bean.getComment().size()==2){
                        mHolder.contentView1.setVisibility(View.VISIBLE);
                        mHolder.contentView2.setVisibility(View.VISIBLE);
                        mHolder.contentView3.setVisibility(View.INVISIBLE);
                        mHolder.contentView1.setText(bean.getComment().get(0).getContent());
                        mHolder.contentView2.setText(bean.getComment().get(1).getContent());
                    }else  if(bean.getComment().size()>=3){
                        mHolder.contentView1.setVisibility(View.VISIBLE);
                        mHolder.contentView2.setVisibility(View.VISIBLE);
                        mHolder.contentView3.setVisibility(View.VISIBLE);
                        mHolder.contentView1.setText(bean.getComment().get(0).getContent());
                        mHolder.contentView2.setText(bean.getComment().get(1).getContent());
                        mHolder.contentView3.setText(bean.getComment().get(2).getContent());
                    }

                }else{
                    mHolder.contentView1.setVisibility(View.INVISIBLE);
                    mHolder.contentView2.setVisibility(View.INVISIBLE);
                    mHolder.contentView3.setVisibility(View.INVISIBLE);
                }
                mHolder.channelView.setText(bean.getChannelName());
                // In this layout commentView receives the like count and praiseView the comment
                // count, using the topic string resources.
                mHolder.commentView.setText(context.getString(SocialContactResources.string.pgc_topic_like_tip,NumberFormatUtil.format(String.valueOf(bean.getLikeItTotal()))));
                mHolder.praiseView.setText(context.getString(SocialContactResources.string.pgc_topic_comment_tip,NumberFormatUtil.format(String.valueOf(bean.getCommentTotal()))));

                // Called with the same argument order as the other layouts, so the visibility
                // rules in bindCounts apply to commentView and praiseView in that order.
                bindCounts(bean,mHolder.channelView,mHolder.commentView,mHolder.praiseView);
            }
        }
        else if(PgcModeEnums.PIC_SHUOSHUO.value()==itemViewType){
            if(holder!=null && holder instanceof PicShuoshuoHolder){
                PicShuoshuoHolder mHolder = (PicShuoshuoHolder)holder;

                mHolder.titleView.setText(bean.getTitle());
                // In this layout each comment's content is passed to the image loader as the
                // address, filling up to three image slots.
                if(bean.getComment().size()>0){
                    if(bean.getComment().size()==1){
                        mHolder.imageView1.setVisibility(View.VISIBLE);
                        mHolder.imageView2.setVisibility(View.INVISIBLE);
                        mHolder.imageView3.setVisibility(View.INVISIBLE);
                        ImageLoader.loadImage(context, mHolder.imageView1, "" + bean.getComment().get(0).getContent(), SocialContactResources.drawable.pic_default_170x120);
                    }else  if(bean.getComment().size()==2){
                        mHolder.imageView1.setVisibility(View.VISIBLE);
                        mHolder.imageView2.setVisibility(View.VISIBLE);
                        mHolder.imageView3.setVisibility(View.INVISIBLE);
                        ImageLoader.loadImage(context, mHolder.imageView1, "" + bean.getComment().get(0).getContent(), SocialContactResources.drawable.pic_default_170x120);
                        ImageLoader.loadImage(context, mHolder.imageView2, "" + bean.getComment().get(1).getContent(), SocialContactResources.drawable.pic_default_170x120);
                    }else  if(bean.getComment().size()>=3){
                        mHolder.imageView1.setVisibility(View.VISIBLE);
                        mHolder.imageView2.setVisibility(View.VISIBLE);
                        mHolder.imageView3.setVisibility(View.VISIBLE);
                        ImageLoader.loadImage(context, mHolder.imageView1, "" + bean.getComment().get(0).getContent(), SocialContactResources.drawable.pic_default_170x120);
                        ImageLoader.loadImage(context, mHolder.imageView2, "" + bean.getComment().get(1).getContent(), SocialContactResources.drawable.pic_default_170x120);
                        ImageLoader.loadImage(context, mHolder.imageView3,"" + bean.getComment().get(2).getContent(), SocialContactResources.drawable.pic_default_170x120);
                    }
                }else {
                    mHolder.imageView1.setVisibility(View.INVISIBLE);
                    mHolder.imageView2.setVisibility(View.INVISIBLE);
                    mHolder.imageView3.setVisibility(View.INVISIBLE);
                }


                mHolder.channelView.setText(bean.getChannelName());
                // As in the text card, commentView gets the like count and praiseView the comment
                // count.
                mHolder.commentView.setText(context.getString(SocialContactResources.string.pgc_topic_like_tip, NumberFormatUtil.format(String.valueOf(bean.getLikeItTotal()))));
                mHolder.praiseView.setText(context.getString(SocialContactResources.string.pgc_topic_comment_tip, NumberFormatUtil.format(String.valueOf(bean.getCommentTotal()))));

                bindCounts(bean,mHolder.channelView,mHolder.commentView,mHolder.praiseView);
            }
        }else if(PgcModeEnums.MIDDLE_REFRESH.value() == itemViewType){
            // 中间刷新项无需绑定数据
        }
        else{
            // Binding for the fallback layout chosen above for unknown styles, identical to the
            // small single-picture branch.
            if(holder!=null && holder instanceof SmallOnePicHolder){
                SmallOnePicHolder mHolder = (SmallOnePicHolder)holder;
                mHolder.titleView.setText(bean.getTitle());
                mHolder.channelView.setText(bean.getChannelName());
                mHolder.commentView.setText(context.getString(SocialContactResources.string.pgc_comment_tip,NumberFormatUtil.format(String.valueOf(bean.getCommentTotal()))));
                mHolder.praiseView.setText(context.getString(SocialContactResources.string.pgc_like_tip,NumberFormatUtil.format(String.valueOf(bean.getLikeItTotal()))));
                if(bean.getPic().size()>0){
                    mHolder.imageView.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(context,mHolder.imageView,""+bean.getPic().get(0), SocialContactResources.drawable.pic_default_330x220);
                }else{
                    mHolder.imageView.setVisibility(View.INVISIBLE);
                }
                bindCounts(bean,mHolder.channelView,mHolder.commentView,mHolder.praiseView);
            }
        }
        // Always returns a tagged row, bound or not.
        return convertView;
    }


    // 第三方SDK广告加载完成
    @Override
    public void onAdsLoaded(List<NativeExpressADView> adViews) {
        // Height is read only when at least one ad arrived; a null or empty list leaves the
        // earlier height.
        if (adViews != null && adViews.size() > 0) {
            adHeight = adViews.get(0).getHeight();
        }
        // The list is stored as given, and onAdClosed later removes from it; a null list means ad
        // slots stay collapsed.
        this.adViews = adViews;
        // Ad slots are given indexes before the redraw, so getView never binds an ad slot that has
        // not yet been assigned one.
        assignAdPositions();
        notifyDataSetChanged();
    }

    @Override
    public void onAdClosed(NativeExpressADView nativeExpressAdView) {
        // The closed ad is removed first, so the refreshAdPositions call below counts only the
        // remaining ads.
        adViews.remove(nativeExpressAdView);
        int adPosition;
        if (nativeExpressAdView.getParent() != null) {
            // The parent is the ad container, whose tag holds the adapter position set in getView.
            // With no parent, position 0 is used.
            adPosition = (Integer) ((ViewGroup) nativeExpressAdView.getParent()).getTag();
        } else {
            adPosition = 0;
        }
        // The bound check keeps a stale or out-of-range position from throwing; the matching bean
        // is removed from the feed and marked closed.
        if (adPosition >= 0 && adPosition < items.size()) {
            RecommendBean adEntry = items.remove(adPosition);
            adEntry.closedAd = true;
        }
        // Destroyed after its position is read, since the lookup needs the view still attached to
        // its container.
        nativeExpressAdView.destroy();
        refreshAdPositions(); // 关闭广告，刷新ListView其他广告的位置信息
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressAdView) {
        // The ad's parent is the container, and the container's parent's height is set to wrap
        // content so the row grows to fit the rendered ad.
        ViewGroup parent = (ViewGroup) nativeExpressAdView.getParent();
        if(parent != null) {
            View view = (View) parent.getParent();
            view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressAdView) {
        // On failure the same view is given height 0, collapsing the ad row without removing the
        // item.
        ViewGroup parent = (ViewGroup) nativeExpressAdView.getParent();
        if(parent != null) {
            View view = (View) parent.getParent();
            view.getLayoutParams().height = 0;
        }
    }

    /**
     * Lets the caller give indexes to ad slots added since the last assignment, continuing the
     * rotation, then redraws.
     */
    public void refreshAds() {
        assignAdPositions();
        notifyDataSetChanged();
    }

    /**
     * Destroys every ad view the SDK delivered; with no ads loaded it does nothing.
     */
    public void destroyAds() {
        if (adViews == null) {
            return;
        }
        for (NativeExpressADView view : adViews) {
            view.destroy();
        }
    }

    /**
     * 公共部分内容封装
     */
    private void bindCounts(RecommendBean bean,TextView channelNameTv,TextView likeItTotalTv,TextView commentTotalTv){
        // An item counts as an activity when its object type equals the activity enum value
        // written as a string.
        boolean isActivity = String.valueOf(BbsBussEnums.ACTIVITY.value()).equals(bean.getObjType());
        //是否是活动,如果是活动则按点赞数和评论数显示
        if(isActivity){
            // For activities likeItTotalTv follows the like count and commentTotalTv the comment
            // count. Example: likes 5, comments 0 shows likeItTotalTv and hides commentTotalTv.
            if(bean.getLikeItTotal()==0){
                likeItTotalTv.setVisibility(View.GONE);
            }else{
                likeItTotalTv.setVisibility(View.VISIBLE);
            }
            if(bean.getCommentTotal()==0){
                commentTotalTv.setVisibility(View.GONE);
            }else{
                commentTotalTv.setVisibility(View.VISIBLE);
            }
        }else {
            //获取点赞数和评论数的评论占位
            if(bean.getCommentTotal()==0){
                // For other items the pairing is the other way round: likeItTotalTv follows the
                // comment count and commentTotalTv the like count. Example: likes 5, comments 0
                // hides likeItTotalTv and shows commentTotalTv.
                likeItTotalTv.setVisibility(View.GONE);
            }else{
                likeItTotalTv.setVisibility(View.VISIBLE);
            }
            //获取点赞数和评论数的点数赞占位
            if(bean.getLikeItTotal()==0){
                commentTotalTv.setVisibility(View.GONE);
            }else{
                commentTotalTv.setVisibility(View.VISIBLE);
            }
        }

        // Hides the count bar only when there is no channel name and both counts are zero.
        if(TextUtils.isEmpty(bean.getChannelName())&&bean.getLikeItTotal()==0&&bean.getCommentTotal()==0){
            ((ViewGroup)channelNameTv.getParent()).setVisibility(View.GONE);
        }else{
            ((ViewGroup)channelNameTv.getParent()).setVisibility(View.VISIBLE);
        }
        // The channel name view itself is hidden in every case, whatever text the caller set.
        channelNameTv.setVisibility(View.GONE);

        // This check runs last and decides the bar's visibility from the counts alone. Example:
        // channel name set, likes 0, comments 0, so the bar is hidden.
        if (bean.getLikeItTotal() == 0 && bean.getCommentTotal() == 0) {
            ((ViewGroup)channelNameTv.getParent()).setVisibility(View.GONE);
        }else{
            ((ViewGroup)channelNameTv.getParent()).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holder for the text-only row: title, two count views and the channel name.
     */
    private class WordHolder{
        private TextView titleView; //title 内容
        private TextView praiseView; //赞 点赞
        private TextView commentView; //评论
        private TextView channelView; //类别
    }

    /**
     * Holder for the recommend row, which binds only its image.
     */
    private class RecommendHolder{
        private ImageView imageView;
    }

    /**
     * Holder for ad rows; adContainer receives the SDK ad view and carries the position tag read
     * in onAdClosed.
     */
    private class AdHolder {
        private FrameLayout adContainer;//内容
        private View divider; //分割线
    }

    /**
     * Holder for the big single-picture row; its image collapses when the bean has no picture.
     */
    private class BigOnePicHolder{
        private TextView titleView; //title 内容
        private TextView praiseView; //赞 点赞
        private TextView commentView; //评论
        private TextView channelView; //类别
        private ImageView imageView;//图片
    }

    /**
     * Holder for the small single-picture row, also used for unknown styles.
     */
    private class SmallOnePicHolder{
        private TextView titleView; //title
        private TextView praiseView; //赞 点赞
        private TextView commentView; //评论
        private TextView channelView; //类别
        private ImageView imageView;//图片
    }

    /**
     * Holder for the row with up to three small pictures taken from the bean's picture list.
     */
    private class SmallThreePicHolder{
        private TextView titleView; //title
        private TextView praiseView; //赞 点赞
        private TextView commentView; //评论

        private TextView channelView; //类别

        private ImageView imageView1;//图片占位1
        private ImageView imageView2;//图片占位2
        private ImageView imageView3;//图片占位3
    }


    /**
     * Holder for the middle refresh row; getView binds nothing into it.
     */
    private class LoadMoreHolder{
        private ImageView refreshImage; //加载图标
        private TextView refreshText; //提示内容
    }


    /**
     * Holder for the picture card, whose three images are loaded from the bean's comment contents.
     */
    private class PicShuoshuoHolder{
        private TextView titleView; //title

        private TextView praiseView; //赞 点赞
        private TextView commentView; //评论

        private TextView channelView; //类别

        private ImageView imageView1;//图片占位1
        private ImageView imageView2;//图片占位2
        private ImageView imageView3;//图片占位3
    }



    /**
     * Holder for the text card, whose three text slots show the bean's first three comment
     * contents.
     */
    private class TextShuoshuoHolder{
        private TextView titleView; //title

        private TextView praiseView; //赞 点赞
        private TextView commentView; //评论

        private TextView channelView; //类别

        private TextView contentView1;//内容占位1
        private TextView contentView2;//内容占位2
        private TextView contentView3;//内容占位3
    }

}
