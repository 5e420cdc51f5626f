/*
 * Shows up to three wheel pickers over lists of WheelItem and reports both the chosen indices and
 * the items' data. Each show method stores its lists, hands the pickers the getStringValue texts
 * in the same order and resets them to position 0, so picker index i always addresses element i of
 * the stored list. The picker listeners set in onCreate keep the latest index and item for each
 * column. The confirm button passes these, with each item's getData, to SelectionListener. Both
 * buttons dismiss the dialog, and the show methods need the views that onCreate binds.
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

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Description: 弹出滚轮选择控件，最多显示3列
 *
 */
public class WheelPickerDialog<T, K extends WheelPickerDialog.WheelItem<T>> extends Dialog implements android.view.View.OnClickListener {

    private TextView titleView;
    private String title;
    private SelectionListener<T> listener;
    private WheelPickerView pickerLeft;
    private WheelPickerView pickerCenter;
    private WheelPickerView pickerRight;
    private int leftIndex;
    private int centerIndex;
    private int rightIndex;
    /**
     * Lists from the last show call. The picker listeners index into them, so a column's list must
     * be set before its picker reports.
     */
    private List<K> leftItems, centerItems, rightItems;
    /**
     * Item at the latest reported index of each column; it is null until that picker reports,
     * which yields null data on confirm.
     */
    private K leftItem, centerItem, rightItem;
    private TextView rightButton;
    private TextView leftButton;

    /**
     * 用于弹出选择框
     *
     * @param context  上下文
     * @param themeRes dialog 主题id
     * @param title    选择框标题
     * @param listener 选择监听器
     */
    public WheelPickerDialog(Context context, int themeRes, String title, SelectionListener<T> listener) {
        super(context, themeRes);
        // Read only in onCreate, so it applies when the views are first built; null or empty
        // leaves the layout's title text.
        this.title = title;
        this.listener = listener;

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
        bindViews();
        applyTitle();
        bindListeners();
    }

    /**
     * 初始化布局
     */
    private void bindViews() {
        leftButton = (TextView) findViewById(R.id.tv_wheel_left);
        leftButton.setOnClickListener(this);
        rightButton = (TextView) findViewById(R.id.tv_wheel_right);
        rightButton.setOnClickListener(this);
        titleView = ((TextView) findViewById(R.id.tv_wheel_title));
        pickerLeft = (WheelPickerView) findViewById(R.id.wheel_picker_left);
        pickerCenter = (WheelPickerView) findViewById(R.id.wheel_picker_center);
        pickerRight = (WheelPickerView) findViewById(R.id.wheel_picker_right);
    }

    /**
     * 设置标题
     */
    private void applyTitle() {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    /**
     * 初始化布局数据监听
     */
    private void bindListeners() {
        pickerLeft.setListener(new WheelPickerView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                WheelPickerDialog.this.leftIndex = index;
                // Index and item are stored together so the item always matches the index passed
                // on confirm.
                WheelPickerDialog.this.leftItem = WheelPickerDialog.this.leftItems.get(WheelPickerDialog.this.leftIndex);
            }
        });
        pickerCenter.setListener(new WheelPickerView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                WheelPickerDialog.this.centerIndex = index;
                WheelPickerDialog.this.centerItem = WheelPickerDialog.this.centerItems.get(WheelPickerDialog.this.centerIndex);
            }
        });
        pickerRight.setListener(new WheelPickerView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                WheelPickerDialog.this.rightIndex = index;
                WheelPickerDialog.this.rightItem = WheelPickerDialog.this.rightItems.get(WheelPickerDialog.this.rightIndex);
            }
        });
    }

    /**
     * 设置显示一列数据
     *
     * @param items 集合表示
     */
    public void showSingleColumn(List<K> items) {
        // Only leftItems is replaced; centerItems and rightItems keep whatever an earlier
        // showThreeColumns stored.
        leftItems = items;

        pickerRight.setVisibility(View.GONE);
        pickerCenter.setVisibility(View.GONE);
        pickerLeft.setVisibility(View.VISIBLE);
        pickerLeft.setItems(this.toStringList(items));
        // Resets the wheel to the first entry; leftIndex and leftItem change only once the picker
        // reports.
        pickerLeft.setInitPosition(0);
    }

    /**
     * 将该数据集合转换为string集合
     *
     * @param items 集合参数
     * @return 返回集合列表
     */
    private List<String> toStringList(List<K> items) {
        // Builds the display texts in list order; for example, items showing A and B give [A, B].
        // Null or empty input gives an empty list.
        ArrayList<String> result = new ArrayList();
        if (items != null && items.size() > 0) {
            Iterator iterator = items.iterator();

            while (iterator.hasNext()) {
                K item = (K) iterator.next();
                result.add(item.getStringValue());
            }
        }
        return result;
    }

    /**
     * 显示三列数据
     *
     * @param lItems 左边集合信息
     * @param cItems 中间集合信息
     * @param rItems 右边集合信息
     */
    public void showThreeColumns(List<K> lItems, List<K> cItems, List<K> rItems) {
        leftItems = lItems;
        centerItems = cItems;
        rightItems = rItems;

        pickerRight.setVisibility(View.VISIBLE);
        pickerLeft.setVisibility(View.VISIBLE);
        pickerCenter.setVisibility(View.VISIBLE);
        pickerLeft.setItems(this.toStringList(lItems));
        pickerCenter.setItems(this.toStringList(cItems));
        pickerRight.setItems(this.toStringList(rItems));
        // All three wheels start at index 0 each time new lists are shown.
        pickerLeft.setInitPosition(0);
        pickerCenter.setInitPosition(0);
        pickerRight.setInitPosition(0);
    }

    /**
     * 设置点击监听
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.tv_wheel_right) {
            if (this.listener != null) {
                int left = this.leftIndex;
                // A column's data stays null when no item has been reported for it; the casts to T
                // are unchecked and rely on K's WheelItem<T> bound.
                Object rightData = null;
                Object leftData;
                if (this.leftItem == null) {
                    leftData = null;
                } else {
                    leftData = this.leftItem.getData();
                }

                int center = this.centerIndex;
                Object centerData;
                if (this.centerItem == null) {
                    centerData = null;
                } else {
                    centerData = this.centerItem.getData();
                }

                int right = this.rightIndex;
                if (this.rightItem != null) {
                    rightData = this.rightItem.getData();
                }

                this.listener.selectItemIndexes(left, (T) leftData, center, (T) centerData, right, (T) rightData);
            }
            // Confirm always dismisses, with or without a listener.
            this.dismiss();
        } else if (id == R.id.tv_wheel_left) {
            this.dismiss();
        }
    }

    /**
     * 选择回调接口
     */
    public interface SelectionListener<T> {
        /**
         * 选择结果回调
         *
         * @param leftIndex    左边数据指数
         * @param left         左边数据
         * @param centerIndex  中间数据指数
         * @param center       中间数据
         * @param rightIndex   右边数据指数
         * @param right        右边数据数据
         */
        void selectItemIndexes(int leftIndex, T left, int centerIndex, T center, int rightIndex, T right);
    }

    /**
     * 数据list 集合接口类
     */
    public interface WheelItem<T> {
        /**
         * 获取数据
         *
         * @return 返回T类型
         */
        T getData();

        /**
         * 获取string 数据表示
         *
         * @return 返回string类型
         */
        String getStringValue();
    }

    /**
     * 弹出选择框
     * @param alignBottom 是否以底部全宽样式显示
     */
    public void showWithLayout(boolean alignBottom) {
        // super.show() runs onCreate on the first show, so the window style is applied once the
        // views and window exist.
        super.show();
        if (alignBottom) {
            this.applyBottomWindowStyle();
        }
    }

    public void applyBottomWindowStyle() {
        // Sets a transparent background, the display width in pixels, gravity 80 and y 0, then
        // writes them back through setAttributes so the window picks them up.
        Window window = this.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = window.getWindowManager().getDefaultDisplay().getWidth();
        attributes.gravity = 80;
        if (attributes.gravity == 80) {
            attributes.y = 0;
        }

        window.setAttributes(attributes);
    }
}
