/*
 * Popup that fills the whole screen with a list over a half-transparent black background. It uses
 * the adapter and item listener passed in, and skips either one when it is null.
 */
package com.welvaza.baselib.view.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.welvaza.baselib.R;

public class ListPopupWindow extends PopupWindow
{

    public ListPopupWindow(Context context, AdapterView.OnItemClickListener l, BaseAdapter adapter)
    {
        // An alpha of 0x80 is about half opacity, which dims whatever shows around the list.
        setBackgroundDrawable(new ColorDrawable(0x80000000));
        setFocusable(true);
        setOutsideTouchable(true);
        ListView listView = new ListView(context);
        listView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        listView.setFocusable(true);// 允许获取焦点
        listView.setFocusableInTouchMode(true);// 在触摸模式下获得焦点
        listView.setDivider(context.getResources().getDrawable(R.drawable.line));
        // A cache color hint of 0 turns off the solid-color scrolling cache, so the translucent
        // background stays visible while the list scrolls.
        listView.setCacheColorHint(0);
        listView.setDividerHeight(1);
        if (adapter != null)
        {
            listView.setAdapter(adapter);
        }
        if (l != null)
        {
            listView.setOnItemClickListener(l);
        }
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
