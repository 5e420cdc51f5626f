/*
 * View delegate for a door-opening screen. It wraps a BaseView and declares callbacks for access
 * info, messages, dialogs, button state, open success, door errors, progress and connection, each
 * with an empty body, so only overrides act.
 */
package com.welvaza.presenter.hardware.access;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.model.hardware.door.model.AccessInfo;

/**
 * Description: 开门的View<br>
 */
public class DoorView extends BaseViewDelegate {
    /**
     * 创建实例的构造方法.
     *
     * @param view 视图接口
     */
    public DoorView(BaseView view) {
        super(view);
    }

    public void showAccessInfo(AccessInfo access) {}

    public void showMessage(String message) {}

    public void showDialog(String title, String message) {}

    /**
     * Label text and enabled state are set in one call, so callers change both together.
     */
    public void setButtonEnabled(String text, boolean enable) {}

    public void onOpenSuccess() {}

    public void showDoorError(String title, String message) {}

    public void hideProgress() {}

    public void onConnected() {}
}
