/*
 * Renders a list of PageBean entries as rows, each showing the entry's name and a call icon. It
 * reuses the row layout shared with CategoryAdapter. getItem hands back the PageBean itself, while
 * the activities look entries up by position in the list they passed in. The last row hides its
 * bottom line.
 */
package com.welvaza.communitybaseservices.module.page.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvaza.communitybaseservices.R;
import com.welvaza.model.services.page.model.PageBean;

import java.util.List;

public class PageAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<PageBean> pages;

    public PageAdapter(Context context, List<PageBean> pages) {
        this.inflater = LayoutInflater.from(context);
        this.pages = pages;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of throwing; getItem and getView have no such
        // guard.
        if (null != pages && pages.size() > 0) {
            return pages.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return pages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The convertView argument is ignored, so each call inflates a new row.
        View view = inflater.inflate(R.layout.page_item, parent, false);
        View callImg = view.findViewById(R.id.call_img);
        callImg.setVisibility(View.VISIBLE);
        TextView tv = view.findViewById(R.id.apart_name);
        View lineView = view.findViewById(R.id.line);
        tv.setText(pages.get(position).name);
        if (position == pages.size() - 1) {
            lineView.setVisibility(View.GONE);
        } else {
            lineView.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
