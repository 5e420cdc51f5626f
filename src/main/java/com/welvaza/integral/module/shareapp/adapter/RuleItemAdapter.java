/*
 * Binds a list of plain strings into list rows, writing each string into the row's rule_item text
 * view; RulesActivity supplies the rule list it shows.
 */
package com.welvaza.integral.module.shareapp.adapter;

import android.content.Context;

import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.integral.R;

import java.util.List;

public class RuleItemAdapter extends CommonListAdapter<String> {

  public RuleItemAdapter(Context context, List<String> data, int layoutId) {
    super(context, data, layoutId);
  }

  @Override
  public void bindView(ViewHolder helper, String item) {
    helper.setText(R.id.rule_item, item);
  }
}
