/*
 * Base popup that shows a title and a list of string labels, and reports the user's choice as list
 * positions to the subclass's onSelected. In single mode the confirm button is hidden, and tapping
 * a row closes the window and reports just that row. In multi mode rows toggle their check marks,
 * and the confirm button reports every checked row in ascending order. The left button only closes
 * the window. Subclasses keep a parallel option list and use the positions as indexes into it.
 */
package com.framework.template.popup;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.template.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选项列表窗口：单选时点一项即返回，多选时勾选后点确定返回
 */
public abstract class OptionListWindow extends BasePopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener {

    private final String title;
    private final List<String> labels;
    private final boolean multiple;
    private ListView listView;

    protected OptionListWindow(Context context, String title, List<String> labels, boolean multiple) {
        super(context);
        this.title = title;
        // A null label list becomes empty, so the adapter and both index loops work with zero
        // rows.
        this.labels = labels == null ? new ArrayList<String>() : labels;
        this.multiple = multiple;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.template_option_window;
    }

    @Override
    protected void initView() {
        ((TextView) findView(R.id.title)).setText(title);
        findView(R.id.LButton).setOnClickListener(this);
        View ok = findView(R.id.RButton);
        ok.setOnClickListener(this);
        // The confirm button is only shown in multi mode, since single mode reports on the row tap
        // itself.
        ok.setVisibility(multiple ? View.VISIBLE : View.GONE);
        listView = (ListView) findView(R.id.list);
        // Choice mode and row layout both follow multiple, so multi mode shows check boxes and
        // single mode shows radio buttons.
        listView.setChoiceMode(multiple ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(context,
                multiple ? android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_single_choice, labels));
        for (int i = 0; i < labels.size(); i++) {
            // Called once per row after the adapter is set. The base hook returns false, so rows
            // start unchecked unless a subclass overrides it.
            listView.setItemChecked(i, isInitiallyChecked(i));
        }
        listView.setOnItemClickListener(this);
    }

    /** 第 index 项是否初始选中 */
    protected boolean isInitiallyChecked(int index) {
        return false;
    }

    /** 返回选中的各项（位置从小到大） */
    protected abstract void onSelected(List<Integer> positions);

    private List<Integer> checkedPositions() {
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < labels.size(); i++) {
            // Walks positions from 0 upward, so the list is in ascending order, e.g. rows 3 and 1
            // checked give [1, 3].
            if (listView.isItemChecked(i)) positions.add(i);
        }
        return positions;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In multi mode the tap only toggles the check mark through the list's choice mode, and
        // nothing is reported until confirm.
        if (!multiple) {
            dismissPopup();
            List<Integer> positions = new ArrayList<>();
            positions.add(position);
            onSelected(positions);
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons close the window; only the confirm button then reports the checked rows.
        dismissPopup();
        if (v.getId() == R.id.RButton) {
            onSelected(checkedPositions());
        }
    }
}
