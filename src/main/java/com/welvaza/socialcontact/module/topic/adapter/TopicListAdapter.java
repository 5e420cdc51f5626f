/*
 * Lays out the topic square as a grid of three columns. bindItem works out each cell's left and
 * right padding from its column, position % 3. It sizes the image box as a square one third of the
 * screen width less a margin, then loads the banner and shows the title and an optional label.
 * Each cell's root carries its TalkSquareItemInfo as its tag for the shared click listener.
 */
package com.welvaza.socialcontact.module.topic.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.welvaza.common.adapter.CommonRecyclerAdapter;
import com.welvaza.common.adapter.RecyclerViewHolder;
import com.welvaza.model.social.module.topic.model.TalkSquareItemInfo;
import com.welvaza.socialcontact.R;

import java.util.List;

/**
 * 话题广场list适配器
 *
 */
public class TopicListAdapter extends CommonRecyclerAdapter<TalkSquareItemInfo> {
    private Context context;
    private View.OnClickListener clickListener;

    /**
     * 构造函数
     *
     * @param context
     * @param list
     * @param layoutId
     * @param clickListener
     */
    public TopicListAdapter(Context context, List<TalkSquareItemInfo> list, int layoutId, View.OnClickListener clickListener) {
        super(context, list, layoutId);
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    protected void bindItem(RecyclerViewHolder holder, int position, final TalkSquareItemInfo itemInfo) {
        // Three padding sizes, called B (x30), M (x3) and E (x17), are swapped around below to
        // suit the column.
        int paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.x30);
        int paddingMid = context.getResources().getDimensionPixelSize(R.dimen.x3);
        int paddingEnd = context.getResources().getDimensionPixelSize(R.dimen.x17);

        LinearLayout topicItem = (LinearLayout) holder.findView(R.id.topic_item);
        // The left and right padding come out as B and M in column 0, E and E in column 1, and M
        // and B in column 2. The outer columns get the wide side toward the screen edge, and every
        // cell gets B below.
        int tag = position % 3;
        if (tag == 0) {
            paddingEnd = paddingMid;
            paddingMid = paddingBottom;
        } else if (tag == 1) {
            paddingMid = paddingEnd;
        } else if (tag == 2) {
            paddingEnd = paddingBottom;
        } else {
            paddingMid = 0;
            paddingEnd = 0;
        }

        // The top padding is always zero, so the spacing between rows comes only from the bottom
        // padding.
        topicItem.setPadding(paddingMid, 0, paddingEnd, paddingBottom);


        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int Width = resources.getDimensionPixelSize(R.dimen.x100);
        // For example, on a 1080 px screen where x100 resolves to 120 px, each box is (1080 - 120)
        // / 3 = 320 px square. Integer division drops any remainder.
        int imgWidth = (screenWidth - Width) / 3;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imgWidth, imgWidth);
        holder.findView(R.id.talk_img_lay).setLayoutParams(lp);
        ImageView topicImg = (ImageView) holder.findView(R.id.talk_square_img);
        TextView topicTv = (TextView) holder.findView(R.id.talk_square_tv);
        TextView topicTag = (TextView) holder.findView(R.id.talk_tag);
        ImageLoader.loadImage(context, topicImg, (Object) (itemInfo.banner + ""),
                R.drawable.pic_default_150x110);
        topicTv.setText(itemInfo.title);
        // A row with an empty or null label hides the label view, and a row with a label shows it
        // again, so recycled rows stay correct.
        if (itemInfo.label == null || TextUtils.isEmpty(itemInfo.label)) {
            topicTag.setVisibility(View.GONE);
        } else {
            topicTag.setVisibility(View.VISIBLE);
            topicTag.setText(itemInfo.label);
        }
        // The tag lets the shared listener read which topic was tapped.
        holder.findView(R.id.topic_item).setTag(itemInfo);
        holder.findView(R.id.topic_item).setOnClickListener(clickListener);
    }
}
