/*
 * Navigation hooks the app implements so template controls can open other screens. Methods that
 * take a requestCode open a page whose result comes back to the calling page. Passing the
 * control's own TemplateViewInfo.getRequestCode lets TemplateRegistry.get find that control again
 * and hand it the value. Methods without a requestCode simply open a page and expect nothing back.
 */
package com.framework.template.model.page;

import android.app.Activity;

import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataM;
import com.framework.template.model.init.InitDataP;
import com.framework.template.model.init.InitDataQ;
import com.framework.template.model.init.InitDataR;
import com.framework.template.model.init.InitDataT;
import com.framework.template.model.other.FileInfo;
import com.framework.template.model.value.AttrValueC;
import com.framework.template.model.value.AttrValueM;

import java.util.ArrayList;

/**
 * 模板控件跳转到其他页面的接口，由 App 实现
 */
public interface GoPageInterface {
    void goIntoDeviceControlActivity(Activity activity, String deviceId, boolean showCommandButton);
    void goIntoPatrolActivity(Activity activity, String data, boolean isModify);
    void goIntoAssignScoreActivity(Activity activity, boolean isModify, InitDataR data, int requestCode);
    void phone(Activity activity, String p);
    void goIntoDeviceDetailActivity(Activity activity, String deviceId);
    void goIntoReviewScoreActivity(Activity activity, boolean isSelect, InitDataQ data, int requestCode);
    void goIntoBillingProcessActivity(Activity activity, int requestCode);
    /**
     * mList holds the candidate work-order types offered for switching; the choice comes back
     * under requestCode.
     */
    void goIntoSwitchBusiTypeList(Activity activity, String busiId, ArrayList<InitDataP> mList, String busiType, int requestCode);
    void goIntoPaidServiceActivity(Activity activity, boolean isSelect, AttrValueM data, int requestCode);
    void goIntoNewMaterielActivity(Activity activity, boolean isSelect, AttrValueM data, int requestCode);
    void goIntoCameraActivity(Activity activity, int requestCode);
    /**
     * maxSelect caps how many photos may be picked; the picked photos come back under requestCode.
     */
    void goIntoSelectMorePhotoActivity(Activity activity, int maxSelect, int requestCode);
    /**
     * Opens a preview of one attachment and expects no result.
     */
    void goIntoPreviewFileActivity(Activity activity, FileInfo info);
    void goIntoReviewScoreDetailActivity(Activity activity, boolean isSelect, Object data, int requestCode);
    void goIntoLookPostUserActivity(Activity activity, String id);
    void goIntoUseMaterielActivity(Activity activity, boolean isSelect, String data, int requestCode);
    /**
     * isDelete allows images to be removed in the viewer; the outcome returns under requestCode.
     */
    void goIntoImageViewerActivity(Activity activity, ArrayList<String> imageList, boolean isDelete, int requestCode);
    /**
     * Opens a page for the given title and url, with no result expected.
     */
    void goIntoWebActivity(Activity activity,String title, String url);
    void goIntoSignatureActivity(Activity activity, String className, String title, int responseCode);
    void goIntoSelectScoreActivity(Activity activity, boolean isSelect, InitDataR data, int requestCode);
    /**
     * contacts carries the current selection as AttrValueC entries and info carries the control
     * itself. className is passed through as given, as in the signature and scan methods.
     */
    void goIntoContactsActivity(Activity activity, String className, ArrayList<AttrValueC> contacts, boolean isSelect, TemplateViewInfo info, int requestCode);
    /**
     * url and maxSelect are passed as given; data carries the allowed file types from InitDataM.
     */
    void goIntoSelectMoreFileActivity(Activity activity, String url, int maxSelect, InitDataM data, int requestCode);
    void goIntoHouseList(Activity activity, String data, int requestCode);
    void goIntoOaResourceListActivity(Activity activity, String type, String selectName, String unselectName, int requestCode);
    void goIntoOaResourceTimeActivity(Activity activity, String type, String unselectName, int requestCode);
    void goIntoDetailActivity(Activity activity, InitDataT data, int requestCode);
    void goIntoQrScanActivity(Activity activity, String className, String title, int requestCode);
}
