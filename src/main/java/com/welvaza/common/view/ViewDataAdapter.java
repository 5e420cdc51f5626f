/*
 * Binds ViewDataInfo items to list rows made of a text label and a check image. A row whose
 * isChecked is 0 counts as selected and shows the image. The useThemeColor flag decides whether a
 * selected label uses the theme color or stays gray.
 */
package com.welvaza.common.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welvaza.baselib.BaseLibResources;
import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.model.common.model.ViewDataInfo;

import java.util.List;

public class ViewDataAdapter extends CommonListAdapter<ViewDataInfo> {
    /**
     * When false, selected and unselected labels share the gray1 color, and only the image shows
     * the selection.
     */
    private boolean useThemeColor;
    private Context context;

    public ViewDataAdapter(Context context, List<ViewDataInfo> dataList, int layoutID, boolean useThemeColor) {
        super(context, dataList, layoutID);
        this.context = context;
        this.useThemeColor = useThemeColor;
    }


    @Override
    public void bindView(ViewHolder holder, ViewDataInfo obj) {
        TextView textView = (TextView) holder.findView(BaseLibResources.Id.text);
        ImageView image = (ImageView) holder.findView(BaseLibResources.Id.image);

        // isChecked == 0 表示选中
        if (obj.isChecked == 0) {
            image.setVisibility(View.VISIBLE);
            if(useThemeColor) {
                textView.setTextColor(ContextCompat.getColor(context, BaseLibResources.Colors.theme));
            }else {
                textView.setTextColor(ContextCompat.getColor(context, BaseLibResources.Colors.gray1));
            }
        } else {
            textView.setTextColor(ContextCompat.getColor(context, BaseLibResources.Colors.gray1));
            // INVISIBLE rather than GONE keeps the image's space, so labels stay aligned whether
            // or not a row is selected.
            image.setVisibility(View.INVISIBLE);
        }
        textView.setText(obj.name);
        // The tag lets a click handler on the label recover the bound item.
        textView.setTag(obj);
    }
}
