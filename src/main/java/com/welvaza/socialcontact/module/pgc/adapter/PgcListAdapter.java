/*
 * Backs a ListView with a list of RecommendBean feed entries, choosing a row layout from each
 * entry's pictorial style and binding titles, pictures, counts and a bottom bar into it. Entries
 * whose style is THRID_AD get a NativeExpressADView from the loaded ads. The
 * NativeAdLoader.Callback methods deliver those ads and report closes and render results.
 * assignAdPositions and rebuildAdPositions store in each ad entry an index into adViews, cycling
 * through the ads with a modulo. getView reads that index and moves the matching ad view into the
 * row's container. Each row view carries two tags, its view type and its holder, and recycling
 * depends on both.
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
import com.welvaza.model.must.advert.model.TxAdConfigInfo;
import com.welvaza.model.social.module.pgc.enums.PgcModeEnums;
import com.welvaza.model.social.module.pgc.model.RecommendBean;
import com.welvaza.socialcontact.SocialContactResources;

import java.util.List;

/**
 * The adapter keeps the caller's list and changes it in place: ad assignment writes adPosition
 * into its beans, and onAdClosed and removeMiddleRefresh remove entries from it. The caller sees
 * all of these changes, and the list must stay in step with what the ListView was last told.
 */
public class PgcListAdapter extends BaseAdapter
        implements
            NativeAdLoader.Callback {
    /**
     * Stored by reference from the constructor, not copied; every position passed to the adapter
     * indexes straight into this list.
     */
    private List<RecommendBean> beans;
    private Context context;
    /**
     * The private constructor is only called from create, which passes false, so with the shown
     * code this is always false and bindStatsVisibility takes its channel-name branches.
     */
    private final boolean hideChannelView;
    /**
     * Read only when an ad row view is first inflated. If it is null or isShow() is false, that
     * row is given height 0.
     */
    private TxAdConfigInfo adConfig;
    /** 用来存储广告实例 */
    private List<NativeExpressADView> adViews;

    /**
     * Next index into adViews to hand out. It is kept in the range 0 to adSize - 1 by the modulo
     * after each increment. It survives between assignAdPositions calls so that newly added ad
     * entries continue the rotation, and rebuildAdPositions resets it to 0.
     */
    private int adCursor = 0;

    // 记录第一次创建出来的广告的高度
    private int adHeight = 0;

    /**
     * Delegates to getBean, so an out-of-range position fails the same way List.get does.
     */
    @Override
    public Object getItem(int position) {
        return getBean(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Private; instances come from create. Context and list are kept as given and are used later
     * for inflation, string lookup and image loading.
     */
    private PgcListAdapter(Context context, List<RecommendBean> beans,
            boolean hideChannelView) {
        this.context = context;
        this.beans = beans;
        this.hideChannelView = hideChannelView;
    }

    /**
     * Builds an adapter that does not hide channel names.
     */
    public static PgcListAdapter create(Context context,
            List<RecommendBean> beans) {
        return new PgcListAdapter(context, beans, false);
    }

    /**
     * Calls notifyDataSetChanged so rows rebind, but the row height that depends on this config is
     * applied only when an ad row is inflated. Recycled ad rows keep their height until a render
     * callback changes it.
     */
    public void setAdConfig(TxAdConfigInfo adConfig) {
        this.adConfig = adConfig;
        notifyDataSetChanged();
    }

    /**
     * Hands out ad indices only to ad-style entries that are not closed and still hold adPosition
     * -1, so entries that already have an index keep it. Example with 2 ads, adCursor 0 and
     * unassigned ad entries at 3, 8 and 12: they are visited as 12, 8, 3 and get 0, 1, 0, leaving
     * adCursor at 1. With no ads loaded nothing is written, and the method does not notify the
     * ListView.
     */
    public void assignAdPositions() {
        int adSize = adViews == null ? 0 : adViews.size();
        // Walks from the last entry to the first, so the entries at the end of the list receive
        // the earlier cursor values.
        for (int index = beans.size() - 1; index >= 0; index--) {
            if (beans.get(index)
                    .getPictorialStyle() != PgcModeEnums.THRID_AD.value()) {
                continue;
            }
            // adCursor < adSize holds after any modulo, but it guards the case where adViews has
            // shrunk since adCursor was last set.
            if (adSize > 0 && adCursor < adSize && !beans.get(index).closedAd
                    && beans.get(index).getAdPosition() == -1) {
                beans.get(index).setAdPosition(adCursor);
                adCursor++;
                // 循环使用广告，到末尾后从索引0重新开始
                adCursor = adCursor % adSize;
            }
        }
    }

    /**
     * Unlike assignAdPositions, this walks forward from adCursor 0 and overwrites the index of
     * every open ad entry, whatever it held before. It is needed after adViews loses an element,
     * because every old index past the removed one now points one slot too far. Example with 1 ad
     * left and open ad entries at 2 and 9: both get 0. When no ads remain, every ad entry, closed
     * or not, is reset to -1.
     */
    private void rebuildAdPositions() {
        adCursor = 0;
        int adSize = adViews == null ? 0 : adViews.size();
        for (int index = 0, beansCount = beans.size(); index < beansCount; index++) {
            if (beans.get(index)
                    .getPictorialStyle() != PgcModeEnums.THRID_AD.value()) {
                continue;
            }
            if (adSize > 0) {
                if (!beans.get(index).closedAd) {
                    beans.get(index).setAdPosition(adCursor);
                    adCursor++;
                    // 循环使用广告，到末尾后从索引0重新开始
                    adCursor = adCursor % adSize;
                }
            } else {
                beans.get(index).setAdPosition(-1);
            }
        }

        // Rows must be rebound so getView picks up the new indices.
        notifyDataSetChanged();
    }

    /**
     * The pictorial style value itself is the view type. A null entry or style 0 falls back to
     * BIG_ONE_PIC, and getView's layout choice and bind choice both rely on this same value.
     */
    @Override
    public int getItemViewType(int position) {
        RecommendBean bean = getBean(position);
        return bean == null || bean.getPictorialStyle() == 0
                ? PgcModeEnums.BIG_ONE_PIC.value()
                : bean.getPictorialStyle();
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    /**
     * No bounds check; callers must pass a position below getCount().
     */
    public RecommendBean getBean(int position) {
        return beans.get(position);
    }

    /**
     * Works in two phases. A row view is inflated only when there is no convertView or its stored
     * type differs from this position's type. The holder stored on the view is then filled from
     * the bean according to the same type. The type tag and the holder tag always describe the
     * same layout, because they are set together in every inflation branch.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final RecommendBean bean = getBean(position);
        int convertType = getItemViewType(position);

        // The Integer stored under pgc_conver_tag_id is unboxed and compared with the wanted type.
        // Every branch below sets both tags, so any view this adapter produced has the type tag. A
        // mismatch discards the recycled view instead of binding a holder of the wrong class.
        if (view == null || ((int) view
                .getTag(
                        SocialContactResources.id.pgc_conver_tag_id) != convertType)) {

            if (PgcModeEnums.SMALL_THREE_PIC.value() == convertType) {
                // Inflating with a null root means the layout's own root layout_* attributes are
                // not applied; the ListView supplies default row layout params.
                view = LayoutInflater.from(context).inflate(
                        SocialContactResources.layout.pgc_three_small_pic_item_v2,
                        null);
                // The bottom bar shared by most layouts; channel name and both count views are
                // looked up inside it. bindStatsVisibility later shows or hides the direct parent
                // of the channel name view.
                View viewParent = view.findViewById(
                        SocialContactResources.id.pgc_item_channal_praise_comment_view);
                SmallThreePicHolder holder = new SmallThreePicHolder();
                holder.content = view.findViewById(
                        SocialContactResources.id.pgc_three_content);
                holder.pic1 = view.findViewById(
                        SocialContactResources.id.pgc_three_one_iv);
                holder.pic2 = view.findViewById(
                        SocialContactResources.id.pgc_three_two_iv);
                holder.pic3 = view.findViewById(
                        SocialContactResources.id.pgc_three_three_iv);
                holder.commentCount = viewParent.findViewById(
                        SocialContactResources.id.comment_total);
                holder.praiseCount = viewParent.findViewById(
                        SocialContactResources.id.parise_total);
                holder.channelName = viewParent.findViewById(
                        SocialContactResources.id.channel_name);
                view.setTag(
                        SocialContactResources.id.pgc_conver_viewholder_id,
                        holder);
                view.setTag(SocialContactResources.id.pgc_conver_tag_id,
                        convertType);

            } else if (PgcModeEnums.SMALL_ONE_PIC.value() == convertType) {
                view = LayoutInflater.from(context).inflate(
                        SocialContactResources.layout.pgc_one_small_pic_item_v2,
                        null);
                View viewParent = view.findViewById(
                        SocialContactResources.id.pgc_item_channal_praise_comment_view);
                SmallOnePicHolder holder = new SmallOnePicHolder();
                holder.title = view.findViewById(
                        SocialContactResources.id.pgc_one_small_content);
                holder.image = view.findViewById(
                        SocialContactResources.id.pgc_one_small_iv);
                holder.commentCount = viewParent.findViewById(
                        SocialContactResources.id.comment_total);
                holder.praiseCount = viewParent.findViewById(
                        SocialContactResources.id.parise_total);
                holder.channelName = viewParent.findViewById(
                        SocialContactResources.id.channel_name);
                view.setTag(
                        SocialContactResources.id.pgc_conver_viewholder_id,
                        holder);
                view.setTag(SocialContactResources.id.pgc_conver_tag_id,
                        convertType);

            } else if (PgcModeEnums.BIG_ONE_PIC.value() == convertType) {
                view = LayoutInflater.from(context).inflate(
                        SocialContactResources.layout.pgc_one_big_pic_item_v2,
                        null);
                View viewParent = view.findViewById(
                        SocialContactResources.id.pgc_item_channal_praise_comment_view);
                BigOnePicHolder holder = new BigOnePicHolder();
                holder.title = view.findViewById(
                        SocialContactResources.id.pgc_one_big_content);
                holder.image = view.findViewById(
                        SocialContactResources.id.pgc_one_big_iv);
                holder.channelName = viewParent.findViewById(
                        SocialContactResources.id.channel_name);
                holder.commentCount = viewParent.findViewById(
                        SocialContactResources.id.comment_total);
                holder.praiseCount = viewParent.findViewById(
                        SocialContactResources.id.parise_total);
                view.setTag(
                        SocialContactResources.id.pgc_conver_viewholder_id,
                        holder);
                view.setTag(SocialContactResources.id.pgc_conver_tag_id,
                        convertType);

            } else if (PgcModeEnums.WORD.value() == convertType) {
                view = LayoutInflater.from(context).inflate(
                        SocialContactResources.layout.pgc_word_item_v2,
                        null);
                View viewParent = view.findViewById(
                        SocialContactResources.id.pgc_item_channal_praise_comment_view);
                WordHolder holder = new WordHolder();
                holder.content = view.findViewById(
                        SocialContactResources.id.pgc_content_word);
                holder.channelName = viewParent.findViewById(
                        SocialContactResources.id.channel_name);
                holder.commentCount = viewParent.findViewById(
                        SocialContactResources.id.comment_total);
                holder.praiseCount = viewParent.findViewById(
                        SocialContactResources.id.parise_total);
                view.setTag(
                        SocialContactResources.id.pgc_conver_viewholder_id,
                        holder);
                view.setTag(SocialContactResources.id.pgc_conver_tag_id,
                        convertType);

            } else if (PgcModeEnums.RECOMMEND.value() == convertType) {
                // This layout has only an image and no bottom bar, so bindStatsVisibility is never
                // called for it.
                view = LayoutInflater.from(context).inflate(
                        SocialContactResources.layout.pgc_recomend_one_big_pic,
                        null);
                RecommendHolder holder = new RecommendHolder();
                holder.image = view.findViewById(
                        SocialContactResources.id.pgc_three_one_iv);
                view.setTag(
                        SocialContactResources.id.pgc_conver_viewholder_id,
                        holder);
                view.setTag(SocialContactResources.id.pgc_conver_tag_id,
                        convertType);

            } else if (PgcModeEnums.THRID_AD.value() == convertType) {
                view = LayoutInflater.from(context).inflate(
                        SocialContactResources.layout.pgc_ad,
                        null);
                // The container receives the ad view at bind time, and the divider is hidden or
                // shown together with it.
                AdHolder holder = new AdHolder();
                holder.container = view.findViewById(
                        SocialContactResources.id.pgc_ad_content_parent);
                holder.divider = view
                        .findViewById(SocialContactResources.id.pgc_ad_divider);

                // Width -1 is MATCH_PARENT. The height is WRAP_CONTENT only when an ad config
                // exists and says to show ads; otherwise 0, so the row takes no space. This is set
                // only here, and onRenderSuccess and onRenderFail adjust the height later.
                view.setLayoutParams(new AbsListView.LayoutParams(-1,
                        adConfig != null && adConfig.isShow()
                                ? AbsListView.LayoutParams.WRAP_CONTENT
                                : 0));

                view.setTag(
                        SocialContactResources.id.pgc_conver_viewholder_id,
                        holder);
                view.setTag(SocialContactResources.id.pgc_conver_tag_id,
                        convertType);
            } else if (PgcModeEnums.TEXT_SHUOSHUO.value() == convertType) {
                view = LayoutInflater.from(context).inflate(
                        SocialContactResources.layout.pgc_text_card,
                        null);
                View viewParent = view.findViewById(
                        SocialContactResources.id.pgc_item_channal_praise_comment_view);
                // Three text lines are filled from the bean's comments instead of its pictures.
                TextShuoshuoHolder holder = new TextShuoshuoHolder();
                holder.title = view.findViewById(
                        SocialContactResources.id.title);
                holder.line1 = view.findViewById(
                        SocialContactResources.id.pgc_text_card1);
                holder.line2 = view.findViewById(
                        SocialContactResources.id.pgc_text_card2);
                holder.line3 = view.findViewById(
                        SocialContactResources.id.pgc_text_card3);
                holder.channelName = viewParent.findViewById(
                        SocialContactResources.id.channel_name);
                holder.commentCount = viewParent.findViewById(
                        SocialContactResources.id.comment_total);
                holder.praiseCount = viewParent.findViewById(
                        SocialContactResources.id.parise_total);
                view.setTag(
                        SocialContactResources.id.pgc_conver_viewholder_id,
                        holder);
                view.setTag(SocialContactResources.id.pgc_conver_tag_id,
                        convertType);
            } else if (PgcModeEnums.PIC_SHUOSHUO.value() == convertType) {
                view = LayoutInflater.from(context).inflate(
                        SocialContactResources.layout.pgc_pic_card,
                        null);
                View viewParent = view.findViewById(
                        SocialContactResources.id.pgc_item_channal_praise_comment_view);
                // Same three-slot pattern as the three-picture layout, but the slots are fed from
                // comment contents.
                PicShuoshuoHolder holder = new PicShuoshuoHolder();
                holder.title = view.findViewById(
                        SocialContactResources.id.title);
                holder.pic1 = view.findViewById(
                        SocialContactResources.id.pgc_pic_card1);
                holder.pic2 = view.findViewById(
                        SocialContactResources.id.pgc_pic_card2);
                holder.pic3 = view.findViewById(
                        SocialContactResources.id.pgc_pic_card3);
                holder.channelName = viewParent.findViewById(
                        SocialContactResources.id.channel_name);
                holder.commentCount = viewParent.findViewById(
                        SocialContactResources.id.comment_total);
                holder.praiseCount = viewParent.findViewById(
                        SocialContactResources.id.parise_total);
                view.setTag(
                        SocialContactResources.id.pgc_conver_viewholder_id,
                        holder);
                view.setTag(SocialContactResources.id.pgc_conver_tag_id,
                        convertType);
            } else if (PgcModeEnums.MIDDLE_REFRESH.value() == convertType) {
                view = LayoutInflater.from(context).inflate(
                        SocialContactResources.layout.pgc_load_more,
                        null);
                // Holder fields are looked up here, but the MIDDLE_REFRESH bind branch sets
                // nothing on them.
                MiddleRefreshHolder holder = new MiddleRefreshHolder();
                holder.text = view.findViewById(
                        SocialContactResources.id.middle_refresh_text);
                holder.icon = view.findViewById(
                        SocialContactResources.id.middle_refresh_image);
                view.setTag(
                        SocialContactResources.id.pgc_conver_viewholder_id,
                        holder);
                view.setTag(SocialContactResources.id.pgc_conver_tag_id,
                        convertType);
            } else {
                // Any style not matched above uses the small one-picture layout, and the final
                // bind branch expects the matching SmallOnePicHolder.
                view = LayoutInflater.from(context).inflate(
                        SocialContactResources.layout.pgc_one_small_pic_item_v2,
                        null);
                View viewParent = view.findViewById(
                        SocialContactResources.id.pgc_item_channal_praise_comment_view);
                SmallOnePicHolder holder = new SmallOnePicHolder();
                holder.title = view.findViewById(
                        SocialContactResources.id.pgc_one_small_content);
                holder.image = view.findViewById(
                        SocialContactResources.id.pgc_one_small_iv);
                holder.commentCount = viewParent.findViewById(
                        SocialContactResources.id.comment_total);
                holder.praiseCount = viewParent.findViewById(
                        SocialContactResources.id.parise_total);
                holder.channelName = viewParent.findViewById(
                        SocialContactResources.id.channel_name);
                view.setTag(
                        SocialContactResources.id.pgc_conver_viewholder_id,
                        holder);
                view.setTag(SocialContactResources.id.pgc_conver_tag_id,
                        convertType);

            }
        }

        // The instanceof checks in each branch reject a holder of another class; instanceof is
        // false for null too, so a missing holder leaves the row unbound.
        Object holderObj = view
                .getTag(SocialContactResources.id.pgc_conver_viewholder_id);
        if (PgcModeEnums.SMALL_THREE_PIC.value() == convertType) {
            if (holderObj != null
                    && holderObj instanceof SmallThreePicHolder) {
                SmallThreePicHolder holder = (SmallThreePicHolder) holderObj;
                // Comment and like totals are turned into strings before NumberFormatUtil.format,
                // and the result fills the format argument of each tip string.
                holder.content.setText(bean.getTitle());
                holder.channelName.setText(bean.getChannelName());
                holder.commentCount.setText(context.getString(
                        SocialContactResources.string.pgc_comment_tip, NumberFormatUtil
                                .format(String.valueOf(bean.getCommentTotal()))));
                holder.praiseCount.setText(context.getString(
                        SocialContactResources.string.pgc_like_tip, NumberFormatUtil
                                .format(String.valueOf(bean.getLikeItTotal()))));
                // The number of pictures picks how many of the three slots show: 1 picture shows
                // pic1 only, 2 show pic1 and pic2, and 3 or more show all three, ignoring any
                // extras. Unused slots are INVISIBLE, not GONE, so the row keeps its size. Each
                // URL is concatenated into a String, so a null entry becomes the text "null".
                if (bean.getPic().size() > 0) {
                    if (bean.getPic().size() == 1) {
                        holder.pic1.setVisibility(View.VISIBLE);
                        holder.pic2.setVisibility(View.INVISIBLE);
                        holder.pic3.setVisibility(View.INVISIBLE);
                        ImageLoader.loadImage(context,
                                holder.pic1, (Object) ("" + bean.getPic().get(0)),
                                SocialContactResources.drawable.pic_default_170x120);
                    } else if (bean.getPic().size() == 2) {
                        holder.pic1.setVisibility(View.VISIBLE);
                        holder.pic2.setVisibility(View.VISIBLE);
                        holder.pic3.setVisibility(View.INVISIBLE);
                        ImageLoader.loadImage(context,
                                holder.pic1, (Object) ("" + bean.getPic().get(0)),
                                SocialContactResources.drawable.pic_default_170x120);
                        ImageLoader.loadImage(context,
                                holder.pic2, (Object) ("" + bean.getPic().get(1)),
                                SocialContactResources.drawable.pic_default_170x120);
                    } else if (bean.getPic().size() >= 3) {
                        holder.pic1.setVisibility(View.VISIBLE);
                        holder.pic2.setVisibility(View.VISIBLE);
                        holder.pic3.setVisibility(View.VISIBLE);
                        ImageLoader.loadImage(context,
                                holder.pic1, (Object) ("" + bean.getPic().get(0)),
                                SocialContactResources.drawable.pic_default_170x120);
                        ImageLoader.loadImage(context,
                                holder.pic2, (Object) ("" + bean.getPic().get(1)),
                                SocialContactResources.drawable.pic_default_170x120);
                        ImageLoader.loadImage(context,
                                holder.pic3, (Object) ("" + bean.getPic().get(2)),
                                SocialContactResources.drawable.pic_default_170x120);
                    }

                } else {
                    // Without pictures all slots are hidden but still take space, and the images
                    // they held stay loaded in them.
                    holder.pic1.setVisibility(View.INVISIBLE);
                    holder.pic2.setVisibility(View.INVISIBLE);
                    holder.pic3.setVisibility(View.INVISIBLE);
                }

                // Runs after the texts are set because it only changes visibility, based on the
                // bean's counts and channel name.
                bindStatsVisibility(bean, holder.channelName,
                        holder.commentCount, holder.praiseCount,
                        hideChannelView);
            }
        } else if (PgcModeEnums.SMALL_ONE_PIC.value() == convertType) {
            if (holderObj != null && holderObj instanceof SmallOnePicHolder) {
                SmallOnePicHolder holder = (SmallOnePicHolder) holderObj;
                holder.title.setText(bean.getTitle());
                holder.channelName.setText(bean.getChannelName());
                holder.commentCount.setText(context.getString(
                        SocialContactResources.string.pgc_comment_tip, NumberFormatUtil
                                .format(String.valueOf(bean.getCommentTotal()))));
                holder.praiseCount.setText(context.getString(
                        SocialContactResources.string.pgc_like_tip, NumberFormatUtil
                                .format(String.valueOf(bean.getLikeItTotal()))));
                // With no picture the image is INVISIBLE, so the small layout keeps its space for
                // it.
                if (bean.getPic().size() > 0) {
                    holder.image.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(context,
                            holder.image, (Object) ("" + bean.getPic().get(0)),
                            SocialContactResources.drawable.pic_default_330x220);
                } else {
                    holder.image.setVisibility(View.INVISIBLE);
                }
                bindStatsVisibility(bean, holder.channelName,
                        holder.commentCount, holder.praiseCount,
                        hideChannelView);
            }
        } else if (PgcModeEnums.BIG_ONE_PIC.value() == convertType) {
            if (holderObj != null && holderObj instanceof BigOnePicHolder) {
                BigOnePicHolder holder = (BigOnePicHolder) holderObj;
                holder.title.setText(bean.getTitle());
                holder.channelName.setText(bean.getChannelName());
                holder.commentCount.setText(context.getString(
                        SocialContactResources.string.pgc_comment_tip, NumberFormatUtil
                                .format(String.valueOf(bean.getCommentTotal()))));
                holder.praiseCount.setText(context.getString(
                        SocialContactResources.string.pgc_like_tip, NumberFormatUtil
                                .format(String.valueOf(bean.getLikeItTotal()))));
                if (bean.getPic().size() > 0) {
                    holder.image.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(context,
                            holder.image, (Object) ("" + bean.getPic().get(0)),
                            SocialContactResources.drawable.pic_default_690x240);
                } else {
                    // Unlike the small layouts, the big layout uses GONE, so the row collapses to
                    // the text and the bottom bar.
                    holder.image.setVisibility(View.GONE);
                }
                bindStatsVisibility(bean, holder.channelName,
                        holder.commentCount, holder.praiseCount,
                        hideChannelView);
            }
        } else if (PgcModeEnums.WORD.value() == convertType) {
            if (holderObj != null && holderObj instanceof WordHolder) {
                WordHolder holder = (WordHolder) holderObj;
                holder.content.setText(bean.getTitle());
                holder.channelName.setText(bean.getChannelName());
                holder.commentCount.setText(context.getString(
                        SocialContactResources.string.pgc_comment_tip, NumberFormatUtil
                                .format(String.valueOf(bean.getCommentTotal()))));
                holder.praiseCount.setText(context.getString(
                        SocialContactResources.string.pgc_like_tip, NumberFormatUtil
                                .format(String.valueOf(bean.getLikeItTotal()))));
                bindStatsVisibility(bean, holder.channelName,
                        holder.commentCount, holder.praiseCount,
                        hideChannelView);
            }
        } else if (PgcModeEnums.RECOMMEND.value() == convertType) {
            if (holderObj != null && holderObj instanceof RecommendHolder) {
                RecommendHolder holder = (RecommendHolder) holderObj;
                // Without a picture the default drawable is set directly, so a recycled row does
                // not keep showing the previous entry's image.
                if (bean.getPic().size() > 0) {
                    ImageLoader.loadImage(context,
                            holder.image, (Object) ("" + bean.getPic().get(0)),
                            SocialContactResources.drawable.pic_default_690x240);
                } else {
                    holder.image.setImageResource(
                            SocialContactResources.drawable.pic_default_690x240);
                }
            }
        } else if (PgcModeEnums.THRID_AD.value() == convertType) {
            // The ad branch is the only one that may return early and the only one that writes a
            // position tag.
            if (holderObj instanceof AdHolder) {
                AdHolder holder = (AdHolder) holderObj;
                // A closed entry, or no loaded ads, leaves the row in place but hides both its
                // container and its divider.
                if (bean.closedAd || adViews == null || adViews.size() <= 0) {
                    holder.container.setVisibility(View.GONE);
                    holder.divider.setVisibility(View.GONE);
                    return view;
                }
                holder.container.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
                // 记录位置，以便关闭广告时删除对应条目
                holder.container.setTag(position);
                // This index comes from assignAdPositions or rebuildAdPositions. adViews.get
                // throws unless it lies within the current adViews, so positions must have been
                // assigned against the list now held.
                int currentAdPosition = bean.getAdPosition();

                NativeExpressADView ad = adViews.get(currentAdPosition);
                // render() is called on every bind of the row. Its outcome arrives through
                // onRenderSuccess or onRenderFail.
                ad.render();
                // A view can have only one parent, and Android rejects addView for a child that
                // already has one. Because indices cycle, several entries can share one ad view.
                // It moves to whichever row was bound last, and the row it left keeps an empty
                // container.
                if (ad.getParent() != holder.container) {
                    if (ad.getParent() != null) {
                        // 先把子元素从先前的父元素中删除
                        ((ViewGroup) ad.getParent()).removeView(ad);
                    }
                    // Clears the ad left behind from an earlier binding of this recycled row
                    // before adding the current one.
                    holder.container.removeAllViews();
                    holder.container.addView(ad);
                }
            }

        } else if (PgcModeEnums.TEXT_SHUOSHUO.value() == convertType) {
            if (holderObj != null && holderObj instanceof TextShuoshuoHolder) {
                TextShuoshuoHolder holder = (TextShuoshuoHolder) holderObj;
                holder.title.setText(bean.getTitle());
                // Comments fill up to three lines with the same 1, 2 and 3-or-more rule as the
                // pictures. Unused lines are INVISIBLE, and their old text is not cleared.
                if (bean.getComment().size() > 0) {
                    if (bean.getComment().size() == 1) {
                        holder.line1.setVisibility(View.VISIBLE);
                        holder.line2.setVisibility(View.INVISIBLE);
                        holder.line3.setVisibility(View.INVISIBLE);
                        holder.line1.setText(
                                bean.getComment().get(0).getContent());
                    } else if (bean.getComment().size() == 2) {
                        holder.line1.setVisibility(View.VISIBLE);
                        holder.line2.setVisibility(View.VISIBLE);
                        holder.line3.setVisibility(View.INVISIBLE);
                        holder.line1.setText(
                                bean.getComment().get(0).getContent());
                        holder.line2.setText(
                                bean.getComment().get(1).getContent());
                    } else if (bean.getComment().size() >= 3) {
                        holder.line1.setVisibility(View.VISIBLE);
                        holder.line2.setVisibility(View.VISIBLE);
                        holder.line3.setVisibility(View.VISIBLE);
                        holder.line1.setText(
                                bean.getComment().get(0).getContent());
                        holder.line2.setText(
                                bean.getComment().get(1).getContent());
                        holder.line3.setText(
                                bean.getComment().get(2).getContent());
                    }
                } else {
                    holder.line1.setVisibility(View.INVISIBLE);
                    holder.line2.setVisibility(View.INVISIBLE);
                    holder.line3.setVisibility(View.INVISIBLE);
                }
                holder.channelName.setText(bean.getChannelName());
                // For the two card types, commentCount shows the like total with the topic like
                // tip and praiseCount shows the comment total with the topic comment tip. This is
                // the reverse of the other layouts.
                holder.commentCount.setText(context.getString(
                        SocialContactResources.string.pgc_topic_like_tip, NumberFormatUtil
                                .format(String.valueOf(bean.getLikeItTotal()))));
                holder.praiseCount.setText(context.getString(
                        SocialContactResources.string.pgc_topic_comment_tip, NumberFormatUtil
                                .format(String.valueOf(bean.getCommentTotal()))));
                bindStatsVisibility(bean, holder.channelName,
                        holder.commentCount, holder.praiseCount,
                        hideChannelView);
            }
        } else if (PgcModeEnums.PIC_SHUOSHUO.value() == convertType) {
            if (holderObj != null && holderObj instanceof PicShuoshuoHolder) {
                PicShuoshuoHolder holder = (PicShuoshuoHolder) holderObj;
                holder.title.setText(bean.getTitle());
                // The comment contents are used as image sources here, with the same slot rule as
                // the three-picture layout.
                if (bean.getComment().size() > 0) {
                    if (bean.getComment().size() == 1) {
                        holder.pic1.setVisibility(View.VISIBLE);
                        holder.pic2.setVisibility(View.INVISIBLE);
                        holder.pic3.setVisibility(View.INVISIBLE);
                        ImageLoader.loadImage(context,
                                holder.pic1,
                                (Object) ("" + bean.getComment().get(0).getContent()),
                                SocialContactResources.drawable.pic_default_170x120);
                    } else if (bean.getComment().size() == 2) {
                        holder.pic1.setVisibility(View.VISIBLE);
                        holder.pic2.setVisibility(View.VISIBLE);
                        holder.pic3.setVisibility(View.INVISIBLE);
                        ImageLoader.loadImage(context,
                                holder.pic1,
                                (Object) ("" + bean.getComment().get(0).getContent()),
                                SocialContactResources.drawable.pic_default_170x120);
                        ImageLoader.loadImage(context,
                                holder.pic2,
                                (Object) ("" + bean.getComment().get(1).getContent()),
                                SocialContactResources.drawable.pic_default_170x120);
                    } else if (bean.getComment().size() >= 3) {
                        holder.pic1.setVisibility(View.VISIBLE);
                        holder.pic2.setVisibility(View.VISIBLE);
                        holder.pic3.setVisibility(View.VISIBLE);
                        ImageLoader.loadImage(context,
                                holder.pic1,
                                (Object) ("" + bean.getComment().get(0).getContent()),
                                SocialContactResources.drawable.pic_default_170x120);
                        ImageLoader.loadImage(context,
                                holder.pic2,
                                (Object) ("" + bean.getComment().get(1).getContent()),
                                SocialContactResources.drawable.pic_default_170x120);
                        ImageLoader.loadImage(context,
                                holder.pic3,
                                (Object) ("" + bean.getComment().get(2).getContent()),
                                SocialContactResources.drawable.pic_default_170x120);
                    }
                } else {
                    holder.pic1.setVisibility(View.INVISIBLE);
                    holder.pic2.setVisibility(View.INVISIBLE);
                    holder.pic3.setVisibility(View.INVISIBLE);
                }
                holder.channelName.setText(bean.getChannelName());
                holder.commentCount.setText(context.getString(
                        SocialContactResources.string.pgc_topic_like_tip, NumberFormatUtil
                                .format(String.valueOf(bean.getLikeItTotal()))));
                holder.praiseCount.setText(context.getString(
                        SocialContactResources.string.pgc_topic_comment_tip, NumberFormatUtil
                                .format(String.valueOf(bean.getCommentTotal()))));
                bindStatsVisibility(bean, holder.channelName,
                        holder.commentCount, holder.praiseCount,
                        hideChannelView);
            }
        } else if (PgcModeEnums.MIDDLE_REFRESH.value() == convertType) {

        } else {
            // Fallback binding for unrecognised styles; it mirrors the SMALL_ONE_PIC branch,
            // including INVISIBLE for a missing picture.
            if (holderObj != null && holderObj instanceof SmallOnePicHolder) {
                SmallOnePicHolder holder = (SmallOnePicHolder) holderObj;
                holder.title.setText(bean.getTitle());
                holder.channelName.setText(bean.getChannelName());
                holder.commentCount.setText(context.getString(
                        SocialContactResources.string.pgc_comment_tip, NumberFormatUtil
                                .format(String.valueOf(bean.getCommentTotal()))));
                holder.praiseCount.setText(context.getString(
                        SocialContactResources.string.pgc_like_tip, NumberFormatUtil
                                .format(String.valueOf(bean.getLikeItTotal()))));
                if (bean.getPic().size() > 0) {
                    holder.image.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(context,
                            holder.image, (Object) ("" + bean.getPic().get(0)),
                            SocialContactResources.drawable.pic_default_330x220);
                } else {
                    holder.image.setVisibility(View.INVISIBLE);
                }
                bindStatsVisibility(bean, holder.channelName,
                        holder.commentCount, holder.praiseCount,
                        hideChannelView);
            }
        }

        return view;
    }

    /**
     * Replaces adViews with the delivered list, which may be null and then counts as no ads. The
     * ads previously held are not destroyed here. Only entries still at -1 get an index, and
     * adCursor is not reset, so existing indices are assumed to stay valid for the new list.
     * adHeight records the first ad's height at delivery time.
     */
    @Override
    public void onAdsLoaded(List<NativeExpressADView> ads) {
        if (ads != null && ads.size() > 0) {
            adHeight = ads.get(0).getHeight();
        }
        adViews = ads;
        // assignAdPositions does not notify, so the notify after it is what makes visible rows
        // rebind with the new ads.
        assignAdPositions();
        notifyDataSetChanged();
    }

    /**
     * The ad is dropped from adViews first; rebuildAdPositions at the end then renumbers every
     * entry against the shorter list. position starts at 0 and is replaced by the container's tag
     * when the ad is still attached. The entry is removed from beans only when position is a valid
     * index, and it is flagged closedAd. The ad view is destroyed before the renumbering and the
     * notify that it triggers.
     */
    @Override
    public void onAdClosed(NativeExpressADView ad) {
        // 重新设置广告
        adViews.remove(ad);
        int position = 0;
        if (ad.getParent() != null) {
            position = (int) (((ViewGroup) ad.getParent()).getTag());
        }
        if (position >= 0 && position < beans.size()) {
            RecommendBean bean = beans.remove(position);
            bean.closedAd = true;
        }
        ad.destroy();
        rebuildAdPositions();
    }

    /**
     * The ad's parent is the row's container, and that container's own parent has its height set
     * to WRAP_CONTENT so the rendered ad takes space. This assumes the container is nested inside
     * another View. Nothing happens for an ad view that is not attached.
     */
    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        ViewGroup parent = (ViewGroup) nativeExpressADView.getParent();
        if (parent != null) {
            ((View) parent.getParent()).getLayoutParams().height = AbsListView.LayoutParams.WRAP_CONTENT;
        }
    }

    /**
     * Collapses the same view to height 0 so a failed ad takes no space in the list.
     */
    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        ViewGroup parent = (ViewGroup) nativeExpressADView.getParent();
        if (parent != null) {
            ((View) parent.getParent()).getLayoutParams().height = 0;
        }
    }

    /**
     * Intended after entries are added to the list. New ad entries still at -1 get indices that
     * continue the rotation, and then the rows rebind.
     */
    public void refresh() {
        assignAdPositions();
        notifyDataSetChanged();
    }

    /**
     * Destroys every loaded ad view. adViews and the indices stored in the beans are left as they
     * are.
     */
    public void destroyAds() {
        if (adViews != null) {
            for (NativeExpressADView ad : adViews) {
                ad.destroy();
            }
        }
    }

    /**
     * Keeps the first MIDDLE_REFRESH entry and removes only the second one found, so each call
     * removes at most one. Example with such entries at 4, 10 and 20: index 10 is removed and 20
     * stays. Returning right after the removal means the loop never reads past the now shorter
     * list with the old beansCount. The ListView is not notified here, so the caller must call
     * notifyDataSetChanged.
     */
    public void removeMiddleRefresh() {
        boolean foundFirst = false;
        for (int index = 0, beansCount = beans.size(); index < beansCount; index++) {
            if (beans.get(index)
                    .getPictorialStyle() != PgcModeEnums.MIDDLE_REFRESH
                            .value()) {
                continue;
            }
            if (!foundFirst) {
                // 第一个不去除
                foundFirst = true;
                continue;
            }
            beans.remove(index);
            return;
        }
    }

    /** 根据频道名、点赞数和评论数控制底部栏各控件的显示 */
    private void bindStatsVisibility(RecommendBean bean,
            TextView channelNameTxt, TextView commentCountTxt,
            TextView praiseCountTxt, boolean hideChannelView) {
        // 活动类型的两个计数控件与其他类型对调判断
        if (String.valueOf(BbsBussEnums.ACTIVITY.value())
                .equals(bean.getObjType())) {
            // For ACTIVITY entries the comment count view's visibility follows the like total, and
            // the praise count view's follows the comment total. Each view is hidden when its
            // total is 0.
            if (bean.getLikeItTotal() == 0) {
                commentCountTxt.setVisibility(View.GONE);
            } else {
                commentCountTxt.setVisibility(View.VISIBLE);
            }
            if (bean.getCommentTotal() == 0) {
                praiseCountTxt.setVisibility(View.GONE);
            } else {
                praiseCountTxt.setVisibility(View.VISIBLE);
            }
        } else {
            // For all other entries each count view is hidden exactly when its own total is 0.
            if (bean.getCommentTotal() == 0) {
                commentCountTxt.setVisibility(View.GONE);
            } else {
                commentCountTxt.setVisibility(View.VISIBLE);
            }
            if (bean.getLikeItTotal() == 0) {
                praiseCountTxt.setVisibility(View.GONE);
            } else {
                praiseCountTxt.setVisibility(View.VISIBLE);
            }
        }

        // The whole bar around the channel name is hidden only when all three are empty: no
        // channel name, 0 likes and 0 comments. For example, a bean with no channel name, 0 likes
        // and 3 comments keeps the bar visible.
        if (TextUtils.isEmpty(bean.getChannelName())
                && bean.getLikeItTotal() == 0
                && bean.getCommentTotal() == 0) {
            ((ViewGroup) (channelNameTxt.getParent()))
                    .setVisibility(View.GONE);
        } else {
            ((ViewGroup) (channelNameTxt.getParent()))
                    .setVisibility(View.VISIBLE);
        }

        // When channel names are hidden, the channel view is always gone and the bar depends only
        // on the counts. This overrides the decision just made above, for example for a bean with
        // a channel name but 0 likes and 0 comments.
        if (hideChannelView) {
            channelNameTxt.setVisibility(View.GONE);
            if (bean.getLikeItTotal() != 0
                    || bean.getCommentTotal() != 0) {
                ((ViewGroup) (channelNameTxt.getParent()))
                        .setVisibility(View.VISIBLE);
            } else {
                ((ViewGroup) (channelNameTxt.getParent()))
                        .setVisibility(View.GONE);
            }
        } else if (TextUtils.isEmpty(bean.getChannelName())) {
            // Otherwise only an empty channel name hides the channel view itself; the bar keeps
            // whatever visibility the step above gave it.
            channelNameTxt.setVisibility(View.GONE);
        } else {
            channelNameTxt.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Views of the three-picture layout; content holds the title text.
     */
    private class SmallThreePicHolder {
        private TextView content;
        private TextView commentCount;
        private TextView praiseCount;
        private TextView channelName;

        private ImageView pic1;
        private ImageView pic2;
        private ImageView pic3;
    }

    /**
     * Shared by the SMALL_ONE_PIC layout and the fallback for unrecognised styles.
     */
    private class SmallOnePicHolder {
        private TextView title;
        private TextView commentCount;
        private TextView praiseCount;
        private TextView channelName;
        private ImageView image;
    }

    /**
     * Views of the big one-picture layout, whose image is collapsed with GONE when there is no
     * picture.
     */
    private class BigOnePicHolder {
        private TextView title;
        private TextView commentCount;
        private TextView praiseCount;
        private TextView channelName;
        private ImageView image;
    }

    /**
     * Views of the text-only layout: title text plus the bottom bar.
     */
    private class WordHolder {
        private TextView content;
        private TextView commentCount;
        private TextView praiseCount;
        private TextView channelName;
    }

    /**
     * Only the image; the recommend layout has no text or bottom bar.
     */
    private class RecommendHolder {
        private ImageView image;
    }

    /**
     * The container holds at most one ad view at a time and carries the row's position as its tag;
     * the divider follows the container's visibility.
     */
    private class AdHolder {
        private FrameLayout container;
        private View divider;
    }

    /**
     * The three lines show comment contents; the two count views show the swapped totals described
     * in getView.
     */
    private class TextShuoshuoHolder {
        private TextView title;
        private TextView line1;
        private TextView line2;
        private TextView line3;
        private TextView commentCount;
        private TextView praiseCount;
        private TextView channelName;
    }

    /**
     * The three pictures are loaded from comment contents rather than from the bean's picture
     * list.
     */
    private class PicShuoshuoHolder {
        private TextView title;
        private TextView commentCount;
        private TextView praiseCount;
        private TextView channelName;
        private ImageView pic1;
        private ImageView pic2;
        private ImageView pic3;
    }

    private class MiddleRefreshHolder {
        private TextView text;
        private ImageView icon;
    }
}
