/*
 * Adds multi-select from the photo album to the photo upload view. The add button asks the action
 * handler to open the album picker with a maximum count and this view's request code.
 */
package com.framework.template.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.framework.template.config.TemplateContext;
import com.framework.template.model.TemplateViewInfo;

/**
 * <p>描述：从相册选择多张图片的view</p>
 */
public class MorePhotoView extends PhotoUploadView{

    public MorePhotoView(Context mContext, TemplateContext mTheme, TemplateViewInfo info) {
        super(mContext,mTheme,info);
    }

    @Override
    protected View.OnClickListener getAddPhotoClickListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no limit (0), the picker's cap is fixed at 100.
                if (getContentLengthLimit() == 0) {
                    // 从相册中选择多张图片，最多100张
                    getTheme().getActionHandler().goIntoSelectMorePhotoActivity((Activity)getContext(),100,getRequestCode());
                } else {
                    // The cap is the number of slots left. For example, a limit of 9 with 4 photos
                    // chosen allows 5 more, and with 9 chosen nothing opens.
                    int count = getContentLengthLimit() - getSelectedCount();
                    if (count > 0) {
                        // 还可以选择的照片数量
                        getTheme().getActionHandler().goIntoSelectMorePhotoActivity((Activity)getContext(),count,getRequestCode());
                    }
                }
            }
        };
    }
}
