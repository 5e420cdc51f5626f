/*
 * Bottom popup for one AccessInfo with three buttons. Each tap sends a control request for that
 * door through AccessProcessor, and the popup receives the result itself and shows its description
 * as a toast. The request carries the door's fields from DoorJsonBuilder plus an operation of up,
 * down or stop.
 */
package com.welvaza.capacityhardware.module.doorV2.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.framework.lib.net.Cancelable;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.utils.ToastUtils;
import com.welvaza.capacityhardware.R;
import com.welvaza.model.hardware.door.action.AccessType;
import com.welvaza.model.hardware.door.logic.AccessProcessor;
import com.welvaza.model.hardware.door.model.AccessInfo;
import com.welvaza.presenter.hardware.util.DoorJsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卷帘门控制弹窗：上升、停止、下降
 */
public class ShutterPopupWindow extends PopupWindow implements View.OnClickListener, Cancelable {

    private final Activity activity;
    private final AccessInfo accessInfo;

    public ShutterPopupWindow(Activity activity, AccessInfo accessInfo) {
        // The content is inflated with no parent and shown full width at content height, and
        // focusable is true so the popup takes key and touch input while shown.
        super(activity.getLayoutInflater().inflate(R.layout.shutter_popup_window, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        this.accessInfo = accessInfo;
        View view = getContentView();
        ((TextView) view.findViewById(R.id.tx_door_name)).setText(accessInfo.name);
        view.findViewById(R.id.shutter_up).setOnClickListener(this);
        view.findViewById(R.id.shutter_stop).setOnClickListener(this);
        view.findViewById(R.id.shutter_down).setOnClickListener(this);
    }

    public void showPopup() {
        // Anchored to the activity's decor view at the bottom edge with no offset, so the activity
        // window must already be attached.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        String operation;
        if (v.getId() == R.id.shutter_up) {
            operation = "up";
        } else if (v.getId() == R.id.shutter_down) {
            operation = "down";
        } else {
            // Any other clicked view, including the stop button, sends stop.
            operation = "stop";
        }
        JSONObject json = DoorJsonBuilder.buildJsonParams(accessInfo);
        // If adding operation fails, the stack trace is printed and the request still goes out
        // without it.
        try {
            json.put("operation", operation);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        IRequest request = new IRequest(getClass().getName());
        request.setActionId(AccessType.SHUTTER_DOOR_CONTROL);
        request.setRequestData(json.toString());
        // Passing this makes the two result callbacks below the handlers for this request.
        request.setResponseListener(this);
        AccessProcessor.getInstance().processNet(request);
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        // Success and failure are handled the same way: the response's description is toasted and
        // the popup stays open.
        ToastUtils.showToast(response.getResultDesc());
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        ToastUtils.showToast(response.getResultDesc());
    }
}
