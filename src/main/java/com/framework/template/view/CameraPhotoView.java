/*
 * Adds camera capture to the photo upload view. Tapping the add button asks the theme's action
 * handler to open the camera activity with this view's request code, as long as the selection
 * limit leaves room for one more photo.
 */
package com.framework.template.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.framework.template.config.TemplateContext;
import com.framework.template.model.TemplateViewInfo;

/**
 * <p>描述：照相功能的模版view</p>
 */
public class CameraPhotoView extends PhotoUploadView {
    public CameraPhotoView(Context mContext, TemplateContext mTheme, TemplateViewInfo info) {
        super(mContext, mTheme, info);
    }

    @Override
    protected View.OnClickListener getAddPhotoClickListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A limit of 0 means no cap, so the camera opens on every tap.
                if (getContentLengthLimit() == 0) {
                    // 调用摄像头照相
                    getTheme().getActionHandler().goIntoCameraActivity((Activity)getContext(),getRequestCode());
                } else {
                    // This is the number of slots left. For example, a limit of 3 with 3 photos
                    // selected gives 0, and the tap does nothing.
                    int count = getContentLengthLimit() - getSelectedCount();
                    if (count > 0) {
                        // 还可以照片
                        getTheme().getActionHandler().goIntoCameraActivity((Activity)getContext(),getRequestCode());
                    }
                }
            }
        };
    }
}
