/*
 * Answers the template framework's navigation requests for this app by launching screens through
 * implicit intent actions. Of its 27 methods, five start anything: camera, multi-photo select,
 * image viewer, web page and house list. Each of the others has an empty body, so calling it
 * returns without any navigation. Screens started for a result report back to the calling
 * activity's onActivityResult under the given requestCode. BaseTemplateActivityV2 reads the
 * image_list_path and extra_data1 extras there.
 */
package com.welvaza.service.module.service.base;

import android.app.Activity;
import android.content.Intent;

import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataM;
import com.framework.template.model.init.InitDataP;
import com.framework.template.model.init.InitDataQ;
import com.framework.template.model.init.InitDataR;
import com.framework.template.model.init.InitDataT;
import com.framework.template.model.other.FileInfo;
import com.framework.template.model.page.GoPageInterface;
import com.framework.template.model.value.AttrValueC;
import com.framework.template.model.value.AttrValueM;

import java.util.ArrayList;

public class PageNavigator implements GoPageInterface
{
    /**
     * Empty body, like most methods in this class: the call returns without starting a screen, and
     * no result arrives later.
     */
    @Override
    public void goIntoDeviceControlActivity(Activity activity, String deviceId, boolean showCommandButton)
    {
    }

    @Override
    public void goIntoPatrolActivity(Activity activity, String data, boolean isModify)
    {
    }

    /**
     * Empty body, so no scoring screen opens and no result comes back under requestCode.
     */
    @Override
    public void goIntoAssignScoreActivity(Activity activity, boolean isModify, InitDataR data, int requestCode)
    {
    }
    @Override
    public void phone(Activity activity, String p)
    {
    }

    @Override
    public void goIntoDeviceDetailActivity(Activity activity, String deviceId)
    {
    }

    @Override
    public void goIntoReviewScoreActivity(Activity activity, boolean isSelect, InitDataQ data, int requestCode)
    {
    }

    @Override
    public void goIntoBillingProcessActivity(Activity activity, int requestCode)
    {
    }

    @Override
    public void goIntoSwitchBusiTypeList(Activity activity, String busiId, ArrayList<InitDataP> mList, String busiType, int requestCode) {
    }

    @Override
    public void goIntoPaidServiceActivity(Activity activity, boolean isSelect, AttrValueM data, int requestCode)
    {
    }

    @Override
    public void goIntoNewMaterielActivity(Activity activity, boolean isSelect, AttrValueM data, int requestCode)
    {
    }

    /**
     * The intent's own "requestCode" extra is a fixed value, separate from the requestCode
     * parameter. Only the parameter is used to route the result back.
     */
    @Override
    public void goIntoCameraActivity(Activity activity, int requestCode)
    {
        Intent intent = new Intent("com.hdwy.uhome.action.CAPTURE");
        intent.putExtra("requestCode", 39321);
        intent.putExtra("add_water_mark", true); //是否添加水印
        activity.startActivityForResult(intent, requestCode);
    }
    @Override
    public void goIntoSelectMorePhotoActivity(Activity activity, int maxSelect, int requestCode)
    {
        // max_select_iv caps how many photos the picker lets the user choose. Results are routed
        // under requestCode to the photo branch of onActivityResult.
        Intent intent = new Intent("com.hdwy.uhome.action.SELECT_MORE_PHOTO");
        intent.putExtra("max_select_iv", maxSelect);
        intent.putExtra("add_water_mark", true); //是否添加水印

        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void goIntoPreviewFileActivity(Activity activity, FileInfo info)
    {
    }

    @Override
    public void goIntoReviewScoreDetailActivity(Activity activity, boolean isSelect, Object data, int requestCode)
    {
    }

    @Override
    public void goIntoLookPostUserActivity(Activity activity, String id)
    {
    }

    @Override
    public void goIntoUseMaterielActivity(Activity activity, boolean isSelect, String data, int requestCode)
    {
    }

    @Override
    public void goIntoImageViewerActivity(Activity activity, ArrayList<String> imageList, boolean isDelete, int requestCode)
    {
        // The image list goes out under image_list_path, the same key BaseTemplateActivityV2 reads
        // back to replace a multi-image item's images.
        Intent intent = new Intent("com.hdwy.uhome.action.IMAGE_LIST_VIEWER");
        intent.putExtra("image_list_path", imageList);
        intent.putExtra("extra_entry_code", "image_b");
        // Only the deletable mode waits for a result; plain viewing uses startActivity, so
        // requestCode is ignored and nothing returns.
        if(isDelete)
        {
            intent.putExtra("extra_is_delete", isDelete);
            activity.startActivityForResult(intent, requestCode);
        }
        else
        {
            activity.startActivity(intent);
        }
    }
    @Override
    public void goIntoWebActivity(Activity activity,String title, String url)
    {
        // Title and address go to the web screen as extras, and no result is expected.
        Intent intent = new Intent("com.hdwy.uhome.action.WEBVIEW_H5");
        intent.putExtra("params_title",title);
        intent.putExtra("params_url", url);
        activity.startActivity(intent);
    }
    /**
     * Empty body: no signature screen is started from here, so no signature result reaches
     * onActivityResult through this navigator.
     */
    @Override
    public void goIntoSignatureActivity(Activity activity, String className, String title, int responseCode)
    {
    }
    @Override
    public void goIntoSelectScoreActivity(Activity activity, boolean isSelect, InitDataR data, int requestCode)
    {
    }

    @Override
    public void goIntoContactsActivity(Activity activity, String className, ArrayList<AttrValueC> contacts, boolean isSelect, TemplateViewInfo info, int requestCode)
    {
    }

    @Override
    public void goIntoSelectMoreFileActivity(Activity activity, String url, int maxSelect, InitDataM data, int requestCode)
    {
    }


    @Override
    public void goIntoHouseList(Activity activity, String data, int requestCode)
    {
        // The data string is passed in extra_data1. The house list answers in extra_data1 too,
        // which the radiohouse branch of the base activity reads as a HouseInfo.
        Intent intent = new Intent("com.hdwy.uhome.action.HOUSE_LIST");
        intent.putExtra("extra_data1", data);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void goIntoOaResourceListActivity(Activity activity, String type, String selectName, String unselectName, int requestCode)
    {
    }

    @Override
    public void goIntoOaResourceTimeActivity(Activity activity, String type, String unselectName, int requestCode)
    {
    }

    @Override
    public void goIntoDetailActivity(Activity activity, InitDataT data, int requestCode)
    {
    }

    /**
     * Empty body: the QR scan screen is never started from here, and scan results are skipped by
     * the base activity anyway.
     */
    @Override
    public void goIntoQrScanActivity(Activity activity, String className, String title, int requestCode)
    {
    }
}
