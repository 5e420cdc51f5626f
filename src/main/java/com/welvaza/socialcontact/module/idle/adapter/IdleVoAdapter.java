/*
 * Binds idle item records into a shared feed row layout. Each row hides the other post sections,
 * shows the idle section, and fills the user, price, content, time, action and comment parts from
 * one IdleVo. All click targets share the listener passed in, and each carries a tag (the record
 * or the row position) so that one listener can tell rows and targets apart.
 */
package com.welvaza.socialcontact.module.idle.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.welvaza.baselib.view.span.DrawableSpan;
import com.welvaza.baselib.view.widget.UhomeHeaderImageView;
import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.common.view.menu.CustomImageLayout;
import com.welvaza.model.social.base.model.ItemCommentInfo;
import com.welvaza.model.social.module.idle.enums.IdleTypeEnums;
import com.welvaza.model.social.module.idle.model.IdleVo;
import com.welvaza.model.utils.ConvertTimeFormat;
import com.welvaza.socialcontact.SocialContactResources;
import com.welvaza.socialcontact.module.ugc.view.ListCommentView;

import java.util.ArrayList;
import java.util.List;

public class IdleVoAdapter extends CommonListAdapter<IdleVo> {

    private Context context;
    private View.OnClickListener clickListener;


    public IdleVoAdapter(Context context, List<IdleVo> list, int itemLayoutResId, View.OnClickListener listener) {
        super(context, list, itemLayoutResId);
        this.context = context;
        this.clickListener = listener;
    }

    @Override
    public void bindView(ViewHolder holder, IdleVo idleVo) {

        // Every bind sets all six section visibilities, so no section keeps the state it had when
        // the row view was last bound.
        holder.findView(SocialContactResources.id.ugc_normal).setVisibility(View.GONE);
        holder.findView(SocialContactResources.id.pgc_share).setVisibility(View.GONE);
        holder.findView(SocialContactResources.id.idle_share).setVisibility(View.GONE);
        holder.findView(SocialContactResources.id.ugc_topic_item).setVisibility(View.GONE);
        holder.findView(SocialContactResources.id.ugc_idle_item).setVisibility(View.VISIBLE);
        holder.findView(SocialContactResources.id.praise_comment).setVisibility(View.VISIBLE);

        bindUser(holder, idleVo);
        bindPrice(holder, idleVo);
        bindContent(holder, idleVo);
        bindTimeAndActions(holder, idleVo);
        bindComments(holder, idleVo);
    }

    /**
     * Shows the comment area only for a non-empty comment list. It passes the adapter's position,
     * the comments and the shared listener to the comment view, and hides the area otherwise.
     */
    private void bindComments(ViewHolder holder, IdleVo idleVo) {
        ArrayList<ItemCommentInfo> commentInfoList = idleVo.comment;

        View commentLay = holder.findView(SocialContactResources.id.ugc_comment_lay);
        if (commentInfoList != null && commentInfoList.size() > 0) {
            commentLay.setVisibility(View.VISIBLE);
            ListCommentView commentView = (ListCommentView) holder.findView(SocialContactResources.id.comment_list);
            commentView.addTopComments(position, commentInfoList, clickListener);
        } else {
            commentLay.setVisibility(View.GONE);
        }
    }

    private void bindTimeAndActions(ViewHolder holder, IdleVo idleVo) {
        View layView = holder.findView(SocialContactResources.id.ugc_list_view);
        layView.setTag(idleVo);

        TextView timeText = (TextView) holder.findView(SocialContactResources.id.time_tv);
        // updateTime arrives as text, and an empty value or the literal "null" hides the time. Any
        // other value must parse as a long, since Long.parseLong throws NumberFormatException on
        // other text, and formatTime2TZY formats it.
        if (TextUtils.isEmpty(idleVo.updateTime) || "null".equals(idleVo.updateTime)) {
            timeText.setVisibility(View.GONE);
        } else {
            timeText.setVisibility(View.VISIBLE);
            holder.setText(SocialContactResources.id.time_tv, ConvertTimeFormat.formatTime2TZY(Long.valueOf(Long.parseLong(idleVo.updateTime))));
        }

        TextView replyBut = (TextView) holder.findView(SocialContactResources.id.comment_btn);
        replyBut.setPadding(0, context.getResources().getDimensionPixelSize(SocialContactResources.dimen.x20), 0, 0);
        replyBut.setOnClickListener(clickListener);
        replyBut.setTag(idleVo);

        // A zero count leaves the label empty. A nonzero count adds drawable padding and shows the
        // number.
        if (idleVo.commentCount != 0) {
            replyBut.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(SocialContactResources.dimen.x10));
            replyBut.setText(String.valueOf(idleVo.commentCount));
        } else {
            replyBut.setText("");
        }
        holder.findView(SocialContactResources.id.attion_btn).setVisibility(View.GONE);

    }

    @SuppressWarnings("ConstantConditions")
    private void bindContent(ViewHolder holder, IdleVo idleVo) {
        TextView titleText = (TextView) holder.findView(SocialContactResources.id.idle_title);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(idleVo.title);

        TextView contentText = (TextView) holder.findView(SocialContactResources.id.idle_content);
        contentText.setVisibility(View.VISIBLE);

        // When changeCode is "1", the text is changeStatus, a space, then exp, and the span covers
        // exactly the changeStatus characters, drawing the exchange drawable sized x80 by x32 over
        // them. For example, "abc" and "desk" give "abc desk" with the span on 0..3. Without a
        // context the same text is shown with no span.
        if ("1".equals(idleVo.changeCode)) {
            String text = idleVo.changeStatus + " " + idleVo.exp;

            SpannableString sp = new SpannableString(text);
            if (context != null) {
                Drawable drawable = context.getResources().getDrawable(SocialContactResources.drawable.icon_exchange);
                drawable.setBounds(0, 0,
                        context.getResources().getDimensionPixelSize(SocialContactResources.dimen.x80),
                        context.getResources().getDimensionPixelSize(SocialContactResources.dimen.x32));

                DrawableSpan span = new DrawableSpan(drawable);
                sp.setSpan(span, 0, idleVo.changeStatus.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            contentText.setText(sp);
        } else {
            contentText.setText(idleVo.exp);
        }

        CustomImageLayout imagesLayout = (CustomImageLayout) holder.findView(SocialContactResources.id.idle_pic);
        if (TextUtils.isEmpty(idleVo.img)) {
            imagesLayout.setVisibility(View.GONE);
        } else {
            if (context != null) {
                imagesLayout.setVisibility(View.VISIBLE);
                // The grid width is the screen width minus twice x30, minus x76 and minus x12. On
                // a 1080 px screen with those at 30, 76 and 12 px this gives 1080-60-76-12 = 932.
                // The img string is split on commas and passed with 3 and the shared listener.
                int imageWidth =
                        context.getResources().getDisplayMetrics().widthPixels
                                - context.getResources().getDimensionPixelSize(SocialContactResources.dimen.x30) * 2
                                - context.getResources().getDimensionPixelSize(SocialContactResources.dimen.x76)
                                - context.getResources().getDimensionPixelSize(SocialContactResources.dimen.x12);
                imagesLayout.setImages(context, idleVo.img.split(","), 3, clickListener, imageWidth);
            } else {
                imagesLayout.setVisibility(View.VISIBLE);
            }
        }
        ImageView popImg = (ImageView) holder.findView(SocialContactResources.id.show_share_pop);
        // The share menu icon is tagged with the row position, not the record.
        popImg.setTag(position);
        popImg.setOnClickListener(clickListener);
        popImg.setVisibility(View.VISIBLE);

    }

    /**
     * type is compared with the string form of the enum values. A lend item shows rent directly
     * followed by unitName, so "20" and "/day" give "20/day". A gift hides the price, and any
     * other type shows salePrice.
     */
    private void bindPrice(ViewHolder holder, IdleVo idleVo) {
        TextView priceText = (TextView) holder.findView(SocialContactResources.id.price);
        if (String.valueOf(IdleTypeEnums.LEND.value()).equals(idleVo.type)) {
            priceText.setVisibility(View.VISIBLE);
            priceText.setText(String.valueOf((idleVo.rent + idleVo.unitName)));
        } else if (String.valueOf(IdleTypeEnums.GIFT.value()).equals(idleVo.type)) {
            priceText.setVisibility(View.GONE);
        } else {
            priceText.setVisibility(View.VISIBLE);
            priceText.setText(String.valueOf((idleVo.salePrice + "")));
        }
    }

    /**
     * Returns on a null record before touching any view. The location line joins the city and
     * community names with no separator. The avatar loads only when a context exists, and a null
     * or empty userIcon shows the default head portrait.
     */
    private void bindUser(ViewHolder holder, IdleVo idleVo) {
        if (idleVo == null) return;

        holder.findView(SocialContactResources.id.user_lay).setOnClickListener(clickListener);
        holder.findView(SocialContactResources.id.user_lay).setTag(idleVo);

        View userStatsuText = holder.findView(SocialContactResources.id.join_user_status);
        userStatsuText.setVisibility(View.GONE);

        View userLevelText = holder.findView(SocialContactResources.id.join_user_level);
        userLevelText.setVisibility(View.GONE);

        UhomeHeaderImageView iconView = (UhomeHeaderImageView) holder.findView(SocialContactResources.id.join_user_icon);
        holder.setText(SocialContactResources.id.join_user_name, idleVo.userName);
        holder.setText(SocialContactResources.id.community_name, idleVo.cityName + idleVo.communityName);

        if (idleVo.userIcon != null && !TextUtils.isEmpty(idleVo.userIcon)) {
            if (context != null) {
                ImageLoader.loadAvatar(context, iconView, idleVo.userIcon, SocialContactResources.drawable.headportrait_default_80x80);
            }
        } else {
            iconView.setImageResource(SocialContactResources.drawable.headportrait_default_80x80);
        }
    }

}
