/*
 * Lists lottery winners and caps the rows shown at visibleCount, which is three until the page
 * raises it. Each row shows the winner's place, nickname, phone and prize.
 */
package com.welvaza.activities.module.actmanage.adapter;

import android.content.Context;

import com.welvaza.activities.R;
import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.model.activities.actmanage.model.LotteryUserInfo;

import java.util.List;

/**
 * @des 中奖排行：先显示前三名，展开后显示 setVisibleCount 给的行数
 */
public class LotteryRankingAdapter extends CommonListAdapter<LotteryUserInfo> {
    private final List<LotteryUserInfo> users;
    private int visibleCount = 3;

    public LotteryRankingAdapter(Context context, List<LotteryUserInfo> users, int layoutId) {
        super(context, users, layoutId);
        this.users = users;
    }

    public void setVisibleCount(int visibleCount) {
        // This setter does not notify the list, so the page must refresh the adapter for the new
        // count to show.
        this.visibleCount = visibleCount;
    }

    @Override
    public int getCount() {
        // With 10 winners and the default count, 3 rows show; after setVisibleCount(10) and a
        // refresh, all 10 show.
        return Math.min(super.getCount(), visibleCount);
    }

    @Override
    public void bindView(ViewHolder holder, LotteryUserInfo user) {
        // The place comes from the user's position in the list passed to the constructor, so the
        // first user shows 1.
        holder.setText(R.id.ranking_index, String.valueOf(users.indexOf(user) + 1));
        holder.setText(R.id.ranking_name, user.nickName);
        holder.setText(R.id.ranking_tel, user.tel);
        holder.setText(R.id.ranking_prize, user.prizeName);
    }
}
