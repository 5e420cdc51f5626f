/*
 * Runnable that, when run, hands the picker's getSelectedItem() result to that picker's listener
 * through onItemSelected; the selection is read at run time, not at construction.
 */
package com.welvaza.baselib.view.wheelpicker;

/**
 * Description: 通知监听器当前选中项
 *
 */
final class ItemSelectedNotifier implements Runnable {

    final WheelPickerView wheelPicker;

    ItemSelectedNotifier(WheelPickerView wheelPicker) {
        this.wheelPicker = wheelPicker;
    }

    @Override
    public final void run() {
        this.wheelPicker.listener.onItemSelected(wheelPicker.getSelectedItem());
    }
}
