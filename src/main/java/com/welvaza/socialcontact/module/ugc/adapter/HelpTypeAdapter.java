/*
 * Binds help-type labels into a list, giving the label whose labelId equals the selected id a
 * themed background and every other label a plain one.
 */
package com.welvaza.socialcontact.module.ugc.adapter;

import android.content.Context;
import android.widget.TextView;

import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.model.social.module.ugc.model.HelpTypeInfo;
import com.welvaza.socialcontact.R;

import java.util.List;

public class HelpTypeAdapter extends CommonListAdapter<HelpTypeInfo> {
    private String selectedLabelId;

    public HelpTypeAdapter(Context context, List<HelpTypeInfo> modelList, int layoutId) {
        super(context, modelList, layoutId);
    }

    /**
     * Rebinds every row so the highlight moves; null highlights nothing, because equals(null) is
     * false.
     */
    public void setSelectedLabelId(String selectedLabelId) {
        this.selectedLabelId = selectedLabelId;
        notifyDataSetChanged();
    }

    @Override
    public void bindView(ViewHolder holder, HelpTypeInfo item) {
        TextView tv = (TextView) holder.findView(R.id.help_type);
        tv.setText(item.labelName);
        // item.labelId must be non-null here, or the equals call throws.
        tv.setBackgroundResource(item.labelId.equals(selectedLabelId) ? R.drawable.shape_rectangle_4px_theme_nor : R.drawable.bg_label);
    }
}
