/*
 * Shows feedback entries in a ListView, one row per SuggestInfo, with the content rendered as HTML
 * and the date as plain text. The adapter reads the list it was given on every call, so changes to
 * that list appear after notifyDataSetChanged.
 */
package com.welvaza.must.suggest.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvaza.model.must.suggest.model.SuggestInfo;
import com.welvaza.must.R;

import java.util.List;

/**
 * 意见反馈adapter
 *
 */
public class SuggestAdapter extends BaseAdapter {
    private List<SuggestInfo> suggestList;
    private LayoutInflater inflater;

    public SuggestAdapter(Context context, List<SuggestInfo> suggestList) {
        inflater = LayoutInflater.from(context);
        this.suggestList = suggestList;
    }

    @Override
    public int getCount() {
        if (suggestList == null) {
            return 0;
        }
        return suggestList.size();
    }

    @Override
    public Object getItem(int position) {
        if (suggestList == null) {
            return null;
        }
        return suggestList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids do not follow an entry when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = inflater.inflate(R.layout.suggest_item, parent, false);
        TextView content = (TextView) convertView.findViewById(R.id.content);
        TextView date = (TextView) convertView.findViewById(R.id.date);

        // Content goes through Html.fromHtml, so markup in it is rendered and entities are
        // decoded; the date is set as-is.
        content.setText(Html.fromHtml(suggestList.get(position).content));
        date.setText(suggestList.get(position).date);

        return convertView;
    }
}
