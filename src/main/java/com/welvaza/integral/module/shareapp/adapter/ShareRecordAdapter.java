/*
 * Fills one list row per share record with the invited user's name, phone, award and status text,
 * and turns all four fields grey when the record's winStatus is 2. ShareAppDetailActivity owns the
 * backing list and calls notifyDataSetChanged after changing it.
 */
package com.welvaza.integral.module.shareapp.adapter;

import android.content.Context;
import android.widget.TextView;

import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.integral.R;
import com.welvaza.model.integral.shareapp.model.ShareRecordInfo;

import java.util.List;

public class ShareRecordAdapter extends CommonListAdapter<ShareRecordInfo> {
  private Context context;

  public ShareRecordAdapter(Context context, List<ShareRecordInfo> data, int layoutId) {
    super(context, data, layoutId);
    // Kept so bindView can resolve the gray5 colour resource.
    this.context = context;
  }

  @Override
  public void bindView(ViewHolder helper, ShareRecordInfo item) {
    TextView name = (TextView)helper.findView(R.id.detail_name);
    TextView phone = (TextView)helper.findView(R.id.detail_phone);
    TextView award = (TextView)helper.findView(R.id.detail_award);
    TextView status = (TextView)helper.findView(R.id.detail_status);
    // Only winStatus 2 sets a colour; for any other value this method changes no text colours on
    // the row's views.
    if (item.winStatus == 2)
    {
      name.setTextColor(context.getResources().getColor(R.color.gray5));
      phone.setTextColor(context.getResources().getColor(R.color.gray5));
      award.setTextColor(context.getResources().getColor(R.color.gray5));
      status.setTextColor(context.getResources().getColor(R.color.gray5));
    }
    name.setText(item.username);
    phone.setText(item.phone);
    award.setText(item.award);
    status.setText(item.status);
  }
}
