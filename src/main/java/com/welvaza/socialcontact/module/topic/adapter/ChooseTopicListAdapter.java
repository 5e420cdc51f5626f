/*
 * Shows the topics a user can pick from as a list and keeps at most one of them marked as chosen.
 * bindItem draws each row from its TalkSquareItemInfo: a rounded banner, the title, a check mark
 * that follows the item's select flag, and a divider on every row except the last. selectTopic is
 * the only method here that changes the select flags. It clears the old choice, marks the new one
 * and refreshes the whole list, so the check mark and selectedPosition stay in step.
 */
package com.welvaza.socialcontact.module.topic.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.welvaza.common.adapter.CommonRecyclerAdapter;
import com.welvaza.common.adapter.RecyclerViewHolder;
import com.welvaza.model.social.module.topic.model.TalkSquareItemInfo;
import com.welvaza.socialcontact.R;

import java.util.List;

/**
 * 选择话题list适配器
 */
public class ChooseTopicListAdapter extends CommonRecyclerAdapter<TalkSquareItemInfo> {
    private Context context;
    /**
     * One listener serves every row, and each row's root view carries its TalkSquareItemInfo as
     * its tag, so the listener can tell which topic was tapped.
     */
    private View.OnClickListener clickListener;

    //当前选中话题的位置
    private int selectedPosition = -1;

    /**
     * 构造函数
     *
     * @param context
     * @param list
     * @param layoutId
     * @param clickListener
     */
    public ChooseTopicListAdapter(Context context, List<TalkSquareItemInfo> list, int layoutId, View.OnClickListener clickListener) {
        super(context, list, layoutId);
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    protected void bindItem(RecyclerViewHolder holder, int position, TalkSquareItemInfo itemInfo) {
        ImageView topicImg = (ImageView) holder.findView(R.id.talk_square_img);
        TextView topicTv = (TextView) holder.findView(R.id.talk_square_tv);
        Resources resources = context.getResources();
        int corner = resources.getDimensionPixelSize(R.dimen.x6);
        ImageLoader.loadRoundedImage(context, topicImg, itemInfo.banner + "",
                R.drawable.pic_default_150x110, corner);
        topicTv.setText(itemInfo.title);
        holder.findView(R.id.topic_item).setTag(itemInfo);
        holder.findView(R.id.topic_item).setOnClickListener(clickListener);

        // Both branches set the visibility, so a recycled row never keeps the check mark of the
        // row it showed before.
        if (itemInfo.select) {
            holder.findView(R.id.state).setVisibility(View.VISIBLE);
        } else {
            holder.findView(R.id.state).setVisibility(View.GONE);
        }

        //最后一个item的分割线去掉
        if ((items == null || items.size() <= 0) || position != items.size() - 1) {
            // The divider stays visible for every row but the last; with a null or empty list the
            // first test keeps it visible.
            holder.findView(R.id.line).setVisibility(View.VISIBLE);
        } else {
            holder.findView(R.id.line).setVisibility(View.GONE);
        }
    }

    /**
     * 选中的话题id
     *
     * @param selectId
     */
    public void selectTopic(String selectId) {
        //先找到需要选中的
        int selectPosition = -1;
        // A linear search in which the first item whose objId equals selectId wins; a null
        // selectId matches nothing.
        for (int i = 0, size = items.size(); i < size; i++) {
            if (items.get(i).objId.equals(selectId)) {
                selectPosition = i;
                break;
            }
        }
        //找到再做处理，没找到不做处理
        if (selectPosition != -1) {
            //把之前选中的取消选中状态
            if (selectedPosition != -1) {
                // If the same id is chosen again, this index is cleared and then set back, so it
                // stays selected. For example, with position 2 selected, choosing the id at
                // position 5 clears 2, marks 5 and stores 5. An unknown id changes nothing and
                // triggers no refresh.
                items.get(selectedPosition).select = false;
            }
            //把当前选中的变成选中状态
            items.get(selectPosition).select = true;
            //记录当前选中的位置
            selectedPosition = selectPosition;
            //刷新整个list
            notifyDataSetChanged();
        }
    }
}
