/*
 * Single-column picker: setData wraps the given labels in a TabItemAdapter and highlights the
 * first row. On each click it reports the value and the label at the clicked index through
 * StringPairCallback. Labels and values are parallel lists matched by index.
 */
package com.welvaza.baselib.view.expandtab2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.welvaza.baselib.R;
import com.welvaza.baselib.callback.StringPairCallback;

import java.util.ArrayList;

/**
 * 右边条目
 */
public class ViewRightV2 extends RelativeLayout {

    private ArrayList<String> labels = new ArrayList<>(); //各位置显示名
    private ArrayList<String> values = new ArrayList<>(); //各位置对应真值

    private String showText = "item1";
    ListView listView;

    private StringPairCallback onSelectListener;

    public ViewRightV2(Context context) {
        this(context, null);
    }

    public ViewRightV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_expand_tab_one_v2, this, true);

        setBackgroundColor(getResources().getColor(R.color.white));

        listView = (ListView) findViewById(R.id.listView);
    }

    /**
     * 刷新数据
     *
     * @param labels     显示的中文
     * @param values     对应的真值
     */
    public void setData(ArrayList<String> labels, ArrayList<String> values) {
        this.labels = labels;
        this.values = values;

        // Mode 3 is not 1, so every row uses the primary background.
        TabItemAdapter adapter = new TabItemAdapter(getContext(), labels, R.drawable.check_small, 3);
        listView.setAdapter(adapter);

        adapter.setOnItemClickListener(new TabItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // showText changes only when a listener is registered; with none, a click still
                // moves the highlight, but getShowText keeps its earlier text.
                if (onSelectListener != null) {
                    showText = ViewRightV2.this.labels.get(position);
                    // The order here is value first, then label.
                    onSelectListener.onStringResult(ViewRightV2.this.values.get(position), ViewRightV2.this.labels.get(position));
                }
            }
        });
        //默认选中第一项
        adapter.setSelectedPosition(0);
    }

    public void setOnSelectListener(StringPairCallback onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public String getShowText() {
        return showText;
    }

}
