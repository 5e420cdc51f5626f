/*
 * Shows a dialog of up to three string wheel pickers and reports the chosen indices. onCreate
 * inflates the layout and looks up the two buttons, the title and the three pickers. It gives each
 * picker a listener that stores that picker's latest index in leftIndex, centerIndex or
 * rightIndex. The show methods fill the pickers and set their start positions, so they must run
 * after onCreate, which Dialog runs on the first show or create; before that the picker fields are
 * null. The confirm button passes the three stored indices to ConfirmListener, whose result
 * decides whether the dialog closes, and the cancel button notifies CancelListener if one is set
 * and always closes.
 */
package com.welvaza.baselib.view.wheelpicker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.welvaza.baselib.R;

import java.util.List;

/**
 * Description: 弹出滚轮选择控件，最多显示3列
 *
 */
public class SimpleWheelPickerDialog extends Dialog implements android.view.View.OnClickListener {

    private TextView titleView;
    private WheelPickerView pickerLeft;
    private WheelPickerView pickerCenter;
    private WheelPickerView pickerRight;
    /**
     * Latest index reported by each picker. It starts at 0 and keeps its last value while its
     * column is hidden, so a single-column confirm still passes the old center and right values.
     */
    private int leftIndex;
    private int centerIndex;
    private int rightIndex;
    private ConfirmListener confirmListener;
    private CancelListener cancelListener;

    /**
     * 用于弹出选择框
     *
     * @param context  上下文
     * @param themeRes dialog 主题id
     * @param listener 选择监听器
     */
    public SimpleWheelPickerDialog(Context context, int themeRes, ConfirmListener listener) {
        super(context, themeRes);
        this.confirmListener = listener;
    }

    /**
     * 弹出框布局初始化
     *
     * @param savedInstanceState 存储保存实例
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wheel_picker_dialog_layout);
        // bindListeners needs the pickers that bindViews assigns, so this order matters.
        bindViews();
        initEmptyState();
        bindListeners();
    }

    /**
     * 初始化布局
     */
    private void bindViews() {
        findViewById(R.id.tv_wheel_left).setOnClickListener(this);
        findViewById(R.id.tv_wheel_right).setOnClickListener(this);
        titleView = ((TextView) findViewById(R.id.tv_wheel_title));
        pickerLeft = (WheelPickerView) findViewById(R.id.wheel_picker_left);
        pickerCenter = (WheelPickerView) findViewById(R.id.wheel_picker_center);
        pickerRight = (WheelPickerView) findViewById(R.id.wheel_picker_right);
    }

    /**
     * 初始化布局数据监听
     */
    private void bindListeners() {
        pickerLeft.setListener(new WheelPickerView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                SimpleWheelPickerDialog.this.leftIndex = index;
            }
        });
        pickerCenter.setListener(new WheelPickerView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                SimpleWheelPickerDialog.this.centerIndex = index;
            }
        });
        pickerRight.setListener(new WheelPickerView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                SimpleWheelPickerDialog.this.rightIndex = index;
            }
        });
    }

    /**
     * 设置显示一列数据
     *
     * @param items 集合表示
     */
    public void showSingleColumn(List<String> items) {
        // GONE removes the center and right columns from the layout, and only the left list is
        // replaced; no start position is set here.
        pickerRight.setVisibility(View.GONE);
        pickerCenter.setVisibility(View.GONE);
        pickerLeft.setVisibility(View.VISIBLE);
        pickerLeft.setItems(items);
    }

    /**
     * 显示三列数据
     *
     * @param left   左边集合信息
     * @param center 中间集合信息
     * @param right  右边集合信息
     */
    public void showThreeColumns(List<String> left, List<String> center, List<String> right) {
        // All three columns become visible and each list is replaced; start positions are left to
        // showThreeColumnsAt.
        pickerRight.setVisibility(View.VISIBLE);
        pickerLeft.setVisibility(View.VISIBLE);
        pickerCenter.setVisibility(View.VISIBLE);

        pickerLeft.setItems(left);
        pickerCenter.setItems(center);
        pickerRight.setItems(right);
    }

    /**
     * 显示单列数据，只可显示data列表
     *
     * @param data         数据集合
     * @param selectedItem 选中的项
     */
    public void showSingleColumnAt(List<String> data, String selectedItem) {
        showSingleColumn(data);
        // Positions by value: the picker starts on the matching entry, or on index 0 when there is
        // none.
        int index = findIndex(data, selectedItem);
        pickerLeft.setInitPosition(index);
    }

    /**
     * 显示3列，同时显示多个列表，3列下选择项
     *
     * @param left           左列表数据
     * @param leftSelected   左列表选中项
     * @param center         中列表数据
     * @param centerSelected 中列表选中项
     * @param right          右列表数据
     * @param rightSelected  右列表选中项
     */
    public void showThreeColumnsAt(List<String> left, String leftSelected, List<String> center, String centerSelected, List<String> right, String rightSelected) {
        showThreeColumns(left, center, right);
        // Each column is resolved on its own; an unmatched or empty selection puts only that
        // column at 0.
        int leftPosition = findIndex(left, leftSelected);
        int centerPosition = findIndex(center, centerSelected);
        int rightPosition = findIndex(right, rightSelected);
        pickerLeft.setInitPosition(leftPosition);
        pickerCenter.setInitPosition(centerPosition);
        pickerRight.setInitPosition(rightPosition);
    }

    /**
     * Delegates to showSingleColumnAt; for example, data [a, b, c] with b starts the wheel at
     * index 1.
     */
    public void showSingleColumn(List<String> data, String selectedItem) {
        showSingleColumnAt(data, selectedItem);
    }

    public void showThreeColumns(List<String> left, String leftSelected, List<String> center, String centerSelected, List<String> right, String rightSelected) {
        showThreeColumnsAt(left, leftSelected, center, centerSelected, right, rightSelected);
    }

    /**
     * Compares elements with equals and does not stop at a match, so with duplicates the last one
     * wins: [x, y, x] with x gives 2. An empty or null selectedItem, null or empty data, or no
     * match all give 0.
     */
    private int findIndex(List<String> data, String selectedItem) {
        int result = 0;
        if (!TextUtils.isEmpty(selectedItem) && data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                String item = data.get(i);
                if (item.equals(selectedItem)) {
                    result = i;
                }
            }
        }
        return result;
    }

    /**
     * 设置点击监听
     */
    @Override
    public void onClick(View button) {
        int id = button.getId();
        if (id == R.id.tv_wheel_right) {
            if (confirmListener != null) {
                // Returning false keeps the dialog open, for example to reject the chosen
                // combination. With no confirm listener the click does nothing.
                boolean canDismiss = confirmListener.onConfirm(leftIndex, centerIndex, rightIndex);
                if (canDismiss) {
                    this.dismiss();
                }
            }
        } else if (id == R.id.tv_wheel_left) {
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
            // Cancel always dismisses; the listener, when set, is told first.
            this.dismiss();
        }
    }

    /**
     * 确认回调接口
     */
    public interface ConfirmListener {
        /**
         * 确认回调。可以在方法体内根据逻辑进行控制是否退出dialog。
         *
         * @param leftIndex   左边数据指数
         * @param centerIndex 中间数据指数
         * @param rightIndex  右边数据指数
         * @return 是否可以直接退出dialog，{@code true}允许；{@code false}则否
         */
        boolean onConfirm(int leftIndex, int centerIndex, int rightIndex);
    }

    /**
     * 取消回调接口
     */
    public interface CancelListener {
        /**
         * 取消回调
         */
        void onCancel();
    }

    /**
     * 弹出选择框
     *
     * @param alignBottom 是否以底部全宽样式显示
     */
    public void showWithLayout(boolean alignBottom) {
        // super.show() runs onCreate on first use, so the views exist before the window style or
        // any later show method call.
        super.show();
        if (alignBottom) {
            this.applyBottomWindowStyle();
        }
    }

    /**
     * 设置titleResId
     */
    public void setTitleResId(int titleResId) {
        // 0 is ignored and keeps the layout's title; titleView is null until onCreate has run.
        if (titleResId != 0) {
            titleView.setText(titleResId);
        }
    }

    public void applyBottomWindowStyle() {
        // Clears the window background, stretches the window to the display width in pixels, and
        // sets gravity 80 with a y offset of 0. The changed LayoutParams are then written back
        // through setAttributes, which is what makes the window pick them up.
        Window window = this.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams windowAttrs = window.getAttributes();
        windowAttrs.width = window.getWindowManager().getDefaultDisplay().getWidth();
        windowAttrs.gravity = 80;
        if (windowAttrs.gravity == 80) {
            windowAttrs.y = 0;
        }

        window.setAttributes(windowAttrs);
    }

    private void initEmptyState() {
    }
}
