/*
 * Two-level picker: the left ListView lists groups, and the right ListView shows the labels stored
 * for the selected left group, with a parallel value list for each group. setData builds both
 * adapters, wires their clicks and restores the remembered left and right positions, which persist
 * across setData calls. A right-row click reports the label and the value at the same index
 * through StringPairCallback. Clicking the left entry whose index is one below the label array's
 * entry count clears the right list and reports that left label with an empty value. getShowText
 * returns the last label chosen.
 */
package com.welvaza.baselib.view.expandtab2;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.welvaza.baselib.R;
import com.welvaza.baselib.callback.StringPairCallback;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 左边条目
 */
public class ViewLeftV2 extends LinearLayout {

    private ListView leftListView;
    private TabItemAdapter leftAdapter;

    private ListView rightListView;
    private TabItemAdapter rightAdapter;

    private ArrayList<String> leftItems = new ArrayList<>();
    /**
     * The right adapter wraps this same list instance, so it is cleared and refilled in place and
     * the adapter notified afterwards.
     */
    private LinkedList<String> rightItems = new LinkedList<>();

    //左区二级目录 对应的 右区条目
    private SparseArray<LinkedList<String>> rightLabelsByLeft = new SparseArray<>();
    //左区二级目录 对应的 右区条目的值
    private SparseArray<LinkedList<String>> rightValuesByLeft = new SparseArray<>();

    /**
     * Kept across setData calls so the earlier choice is applied to the newly built adapters.
     */
    private int leftSelected = 0;
    private int rightSelected = 0;
    private String showText = "附近";

    private StringPairCallback onSelectListener;

    public ViewLeftV2(Context context) {
        this(context, null);
    }

    public ViewLeftV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_expand_tab_two_v2, this, true);

        setBackgroundColor(getResources().getColor(R.color.white));

        leftListView = (ListView) findViewById(R.id.listView);
        rightListView = (ListView) findViewById(R.id.listView2);
    }

    /**
     * 刷新数据
     *
     * @param leftItems       左区
     * @param rightLabels     右区，按个左侧二级条目分隔开
     * @param rightValues     右区的值，和rightLabels对应
     */
    public void setData(ArrayList<String> leftItems,
                        SparseArray<LinkedList<String>> rightLabels,
                        SparseArray<LinkedList<String>> rightValues) {
        this.leftItems = leftItems;
        this.rightLabelsByLeft = rightLabels;
        this.rightValuesByLeft = rightValues;

        leftAdapter = new TabItemAdapter(getContext(), leftItems, R.drawable.choose_item_selected, 1);
        leftAdapter.initSelectedPosition(leftSelected);
        leftListView.setAdapter(leftAdapter);

        leftAdapter.setOnItemClickListener(new TabItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                leftSelected = position;
                // The position is compared with the label array's entry count minus one. In that
                // case the right highlight is cleared and the left label itself is reported with
                // an empty value; setSelectedPosition(-1) also redraws the emptied right list.
                if (position == rightLabelsByLeft.size() - 1) {//处理为全部的情况
                    rightItems.clear();
                    rightAdapter.setSelectedPosition(-1);
                    showText = ViewLeftV2.this.leftItems.get(position);
                    if (onSelectListener != null) {
                        onSelectListener.onStringResult(showText, "");
                    }
                } else {
                    // Positions beyond the label array empty the right list.
                    rightItems.clear();
                    // The guard compares the position with the entry count, while get looks the
                    // labels up with the position used as the key.
                    if (position < rightLabelsByLeft.size()) {
                        rightItems.addAll(rightLabelsByLeft.get(position));
                    }
                    rightAdapter.notifyDataSetChanged();
                }
            }
        });

        // When the stored left selection has no right labels, the right list starts empty.
        rightItems.clear();
        if (leftSelected < rightLabels.size()) {
            rightItems.addAll(rightLabels.get(leftSelected));
        }
        // Because the adapter holds rightItems directly, the left listener's clear and addAll
        // calls change what this list shows.
        rightAdapter = new TabItemAdapter(getContext(), rightItems, R.drawable.check_small, 2);
        rightAdapter.initSelectedPosition(rightSelected);
        rightListView.setAdapter(rightAdapter);

        rightAdapter.setOnItemClickListener(new TabItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                rightSelected = position;
                // The value is taken from the current left group's value list at the same index as
                // the label, so labels and values must line up within each group.
                showText = rightItems.get(position);
                if (onSelectListener != null) {
                    onSelectListener.onStringResult(showText, rightValuesByLeft.get(leftSelected).get(position));
                }
            }
        });

        // showText follows the remembered right position only when the refilled list is long
        // enough; otherwise it keeps its previous text.
        if (rightSelected < rightItems.size()) {
            showText = rightItems.get(rightSelected);
        }

        refreshSelection();
    }

    /**
     * 如果外部通过setData刷新界面，需要刷新选中状态
     */
    public void refreshSelection() {
        // Only scrolls each list to the remembered positions; the highlighted rows are set by the
        // adapters.
        leftListView.setSelection(leftSelected);
        rightListView.setSelection(rightSelected);
    }

    public String getShowText() {
        return showText;
    }

    public void setOnSelectListener(StringPairCallback onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

}
