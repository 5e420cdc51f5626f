/*
 * Shows the posts of an image topic as a list in which some rows hold native ads. A row is an ad
 * slot when its QuizDetailInfo has txAdListItemInfo; getItemViewType, onCreateViewHolder and
 * bindViewHolder use this to pick an ad holder or the normal post layout. When ads arrive through
 * the NativeAdLoader callback, each open slot gets an index into adList, handed out in rotation.
 * Closing an ad renumbers all open slots from zero. Post rows show the author, the first picture
 * with the picture count, text, time, community and a praise count, and tag each clickable view
 * with its data for the one shared click listener.
 */
package com.welvaza.socialcontact.module.topic.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.welvaza.baselib.view.widget.UhomeHeaderImageView;
import com.welvaza.common.adapter.CommonRecyclerAdapter;
import com.welvaza.common.adapter.NativeAdLoader;
import com.welvaza.common.adapter.RecyclerViewHolder;
import com.welvaza.common.view.TopicImageLayout;
import com.welvaza.model.common.model.QuizDetailInfo;
import com.welvaza.model.utils.ConvertTimeFormat;
import com.welvaza.socialcontact.R;

import java.util.List;

public class ImageTopicDetailAdapter extends CommonRecyclerAdapter<QuizDetailInfo> implements NativeAdLoader.Callback {
    private Context context;
    /**
     * Ads delivered by onAdsLoaded; an ad slot points into this list through
     * txAdListItemInfo.position, where -1 means no ad is assigned.
     */
    private List<NativeExpressADView> adList;
    /**
     * The next ad index to hand out. It cycles through 0 to adList.size() - 1 and persists between
     * assignAdPositions calls, so new slots continue the rotation.
     */
    private int adIndex;
    private View.OnClickListener clickListener;

    /**
     * This constructor sets no listener, so clickListener stays null and the views are bound with
     * a null listener.
     */
    public ImageTopicDetailAdapter(Context context, List list, int layoutId) {
        super(context, list, layoutId);
        this.context = context;
    }

    public ImageTopicDetailAdapter(Context context, List<QuizDetailInfo> list, int layoutId, View.OnClickListener clickListener) {
        this(context, list, layoutId);
        this.clickListener = clickListener;
    }

    @Override
    public int getItemViewType(int position) {
        QuizDetailInfo quizDetailInfo = items.get(position);
        // 1: 广告item, 0: 主题item
        if (quizDetailInfo != null && quizDetailInfo.txAdListItemInfo != null) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            // Inflated without a parent and wrapped in AdViewHolder, so bindViewHolder can tell ad
            // rows apart with instanceof.
            View view = LayoutInflater.from(context).inflate(R.layout.aditem_image_topic_adapter, null);
            return new AdViewHolder(view);
        } else {
            return createItemViewHolder(parent, viewType);
        }
    }

    @Override
    public void bindViewHolder(RecyclerViewHolder holder, int position) {
        if (holder instanceof AdViewHolder) {
            ViewGroup container = (ViewGroup) holder.findView(R.id.ad_content);
            // A slot with position -1 has no ad yet, and its container is left as it is.
            if (items.get(position).txAdListItemInfo != null && items.get(position).txAdListItemInfo.position != -1) {
                NativeExpressADView ad = adList.get(items.get(position).txAdListItemInfo.position);
                ad.render();
                // An Android view can have only one parent, so the ad is first detached from any
                // earlier container. Skipping this block when the ad is already in this container
                // avoids re-adding it on every rebind.
                if (ad.getParent() != container) {
                    if (ad.getParent() != null) {
                        ((ViewGroup) ad.getParent()).removeView(ad);
                    }
                    // Clearing the container drops any other ad left behind by the recycled
                    // holder.
                    container.removeAllViews();
                    container.addView(ad);
                }
            }
        } else {
            super.bindViewHolder(holder, position);
        }
    }

    @Override
    protected void bindItem(RecyclerViewHolder holder, int position, QuizDetailInfo item) {
        bindQuizDetail(holder, position, item);
    }

    /**
     * 绑定主题的item
     *
     * @param holder
     * @param position
     * @param entity
     */
    protected void bindQuizDetail(RecyclerViewHolder holder, int position, QuizDetailInfo entity) {
        // Ad rows are skipped here as well, as a second guard.
        if (getItemViewType(position) != 1) {
            RelativeLayout joinLayout = (RelativeLayout) holder.findView(R.id.user_lay);
            UhomeHeaderImageView joinIco = (UhomeHeaderImageView) holder.findView(R.id.join_user_icon);
            ImageView joinSex = (ImageView) holder.findView(R.id.join_user_sex);
            TextView joinName = (TextView) holder.findView(R.id.join_user_name);
            ImageLoader.loadImageFade(context, (ImageView) joinIco, (Object) (entity.joinUserIco + ""),
                    R.drawable.headportrait_default_80x80);
            joinName.setText(entity.joinUserName);
            joinLayout.setTag(entity);
            joinLayout.setOnClickListener(clickListener);

            TopicImageLayout detailImg = (TopicImageLayout) holder.findView(R.id.topic_detail_img);
            TextView detailTv = (TextView) holder.findView(R.id.topic_detail_tv);
            // quizPic is a comma-separated list of URLs. Only the first one is loaded, the count
            // is passed along, and the whole array becomes the tag for the click listener.
            if (entity.quizPic == null || TextUtils.isEmpty(entity.quizPic)) {
                detailImg.setVisibility(View.GONE);
            } else {
                String[] url = entity.quizPic.split(",");
                if (url.length > 0) {
                    detailImg.setVisibility(View.VISIBLE);
                    detailImg.loadTopicImage(url[0] + "", url.length);
                } else {
                    detailImg.setVisibility(View.GONE);
                }
                detailImg.setTag(url);
                detailImg.setOnClickListener(clickListener);
            }
            if (entity.quizContent == null || TextUtils.isEmpty(entity.quizContent)) {
                detailTv.setVisibility(View.GONE);
            } else {
                detailTv.setVisibility(View.VISIBLE);
                detailTv.setText(entity.quizContent);
            }

            TextView attionBtn = (TextView) holder.findView(R.id.attion_btn);
            // createTime must be a decimal long, because Long.parseLong throws
            // NumberFormatException on any other text.
            if (!TextUtils.isEmpty(entity.createTime)){
                String time = ConvertTimeFormat.formatTime2TZY(Long.parseLong(entity.createTime));
                holder.setText(R.id.time_tv, time);
            } else {
                holder.findView(R.id.time_tv).setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(entity.communityName)) {
                holder.setText(R.id.community_name, entity.communityName);
            } else {
                holder.findView(R.id.community_name).setVisibility(View.GONE);
            }
            // A praise count of zero shows only the icon with no number.
            if (entity.praiseTotal != 0) {
                attionBtn.setText(String.valueOf(entity.praiseTotal));
            } else {
                attionBtn.setText("");
            }

            Drawable attionDrawable = null;
            // A positive isParise selects the pressed praise icon; zero or less selects the normal
            // one.
            if (entity.isParise > 0) {
                attionDrawable = context.getResources().getDrawable(R.drawable.btn_huati_zan_gray_pre);
            } else {
                attionDrawable = context.getResources().getDrawable(R.drawable.btn_huati_zan_gray_nor);
            }
            // setCompoundDrawables draws a drawable at its current bounds, so without setBounds
            // the icon would have no size.
            attionDrawable.setBounds(0, 0, attionDrawable.getMinimumWidth(), attionDrawable.getMinimumHeight());
            attionBtn.setCompoundDrawables(attionDrawable, null, null, null);
            attionBtn.setTag(entity);
            attionBtn.setOnClickListener(clickListener);
            TextView shareBtn = (TextView) holder.findView(R.id.share_btn);
            shareBtn.setTag(entity);
            shareBtn.setOnClickListener(clickListener);
            ImageView detailShare = (ImageView) holder.findView(R.id.topic_detail_more);
            detailShare.setTag(entity);
            detailShare.setOnClickListener(clickListener);
        }
    }

    private static class AdViewHolder extends RecyclerViewHolder {
        public AdViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onAdsLoaded(List<NativeExpressADView> ads) {
        // The new list replaces the old one, only slots still at -1 receive ads, and then every
        // row is redrawn.
        adList = ads;
        assignAdPositions();
        notifyDataSetChanged();

    }

    @Override
    public void onAdClosed(NativeExpressADView ad) {
        // All open slots are renumbered from zero, because an ad has gone away.
        resetAdPositions();
        notifyDataSetChanged();
    }

    /**
     * Render results are not acted on.
     */
    @Override
    public void onRenderSuccess(NativeExpressADView view) {

    }

    @Override
    public void onRenderFail(NativeExpressADView view) {

    }

    /**
     * For example, with 2 ads and three unassigned open slots, the slots get 0, 1 and 0, and
     * adIndex ends at 1. Slots that are closed or already assigned are passed over.
     */
    public void assignAdPositions() {
        int adNumber = adList == null ? 0 : adList.size();
        int postNumber = items.size();
        if (adNumber > 0) {
            for (int i = 0; i < postNumber; i++) {
                if (items.get(i).txAdListItemInfo != null && adIndex < adNumber && !items.get(i).txAdListItemInfo.closedAd && items.get(i).txAdListItemInfo.position == -1) {
                    items.get(i).txAdListItemInfo.position = adIndex;
                    adIndex++;
                    adIndex %= adNumber;
                }
            }
        }
    }

    /**
     * Unlike assignAdPositions, this restarts at 0 and overwrites every open slot. With no ads at
     * all, every slot is set to -1, so no ad is shown.
     */
    private void resetAdPositions() {
        adIndex = 0;
        int adNumber = adList == null ? 0 : adList.size();
        int postNumber = items.size();
        if (adNumber > 0) {
            for (int i = 0; i < postNumber; i++) {
                if (items.get(i).txAdListItemInfo != null && !items.get(i).txAdListItemInfo.closedAd) {
                    items.get(i).txAdListItemInfo.position = adIndex;
                    adIndex++;
                    adIndex %= adNumber;
                }
            }
        } else {
            for (int i = 0; i < postNumber; i++) {
                if (items.get(i).txAdListItemInfo != null) {
                    items.get(i).txAdListItemInfo.position = -1;
                }
            }
        }
    }

    /**
     * Gives ads to any slots still unassigned, such as newly added ad items, and redraws the list.
     */
    public void refreshAds() {
        assignAdPositions();
        notifyDataSetChanged();
    }
}
