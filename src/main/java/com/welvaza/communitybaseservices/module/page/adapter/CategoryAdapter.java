/*
 * Feeds a ListView with category-name strings, one row per name. It uses the same row layout as
 * the page list, but shows an arrow where the call icon would be. Rows are inflated fresh on every
 * getView call. The divider line under the last row is hidden, so the list ends without a trailing
 * line.
 */
package com.welvaza.communitybaseservices.module.page.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvaza.communitybaseservices.R;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<String> categories;

    public CategoryAdapter(Context context, List<String> categories) {
        inflater = LayoutInflater.from(context);
        this.categories = categories;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both report zero rows, so the adapter can be built before
        // any data exists.
        if (null != categories && categories.size() > 0) {
            return categories.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused, so scrolling inflates a new row each time.
        View view = inflater.inflate(R.layout.page_item, parent, false);
        View arrowImg = view.findViewById(R.id.arrow);
        arrowImg.setVisibility(View.VISIBLE);
        TextView tv = view.findViewById(R.id.apart_name);
        ImageView callImg = view.findViewById(R.id.call_img);
        View lineView = view.findViewById(R.id.line);
        tv.setText(categories.get(position));
        callImg.setImageResource(R.drawable.list_btn_arrow);
        // Only the final row drops its bottom line; with five names, that is index 4.
        if (position == categories.size() - 1) {
            lineView.setVisibility(View.GONE);
        } else {
            lineView.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
