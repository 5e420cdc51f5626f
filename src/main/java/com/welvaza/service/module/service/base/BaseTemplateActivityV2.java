/*
 * Shows a server-defined template form, uploads the form's attachments one at a time, then submits
 * the collected input as a JSON array. A subclass supplies the layout choice, template loading
 * (requestTemplate, which can hand views to loadTemplates), validation and the final submitData
 * call. submit gathers the input and calls uploadNextFile. While that method starts an upload, the
 * JSON step waits. Each upload success stores the returned ids on the matching TemplateRegistry
 * item and asks for the next upload; when none is left, submit runs again and reaches submitData.
 * The registry is keyed to this activity and ties request codes to form items. It is cleared when
 * templates are reloaded and on destroy, so codes from an earlier form never match.
 */
package com.welvaza.service.module.service.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.template.event.request.MultiImageRequest;
import com.framework.template.event.request.TemplateRegistry;
import com.framework.template.event.request.TemplateRequestItem;
import com.framework.template.event.TemplateEventListener;
import com.framework.template.config.TemplateContext;
import com.framework.template.base.GroupLinearLayout;
import com.framework.template.model.CommonInputDataInfo;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.AttrValueA;
import com.framework.template.model.value.AttrValueB;
import com.framework.template.model.value.AttrValueD;
import com.framework.template.serialize.TemplateDataConverter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.common.action.CommonRequestSetting;
import com.welvaza.model.common.logic.FileHttpProcessor;
import com.welvaza.model.must.numeric.model.HouseInfo;
import com.welvaza.service.AppResources;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public abstract class BaseTemplateActivityV2 extends BaseActivity implements View.OnClickListener
{
    /**
     * Set to false here and not read or changed elsewhere in this class.
     */
    protected boolean pendingSubmit = false;
    /**
     * Filled only when the built-in layout is used (layout id 0). With a custom layout it stays
     * null unless the subclass assigns it in onLayoutReady, and then loadTemplates and submit do
     * nothing.
     */
    protected GroupLinearLayout contentLayout;
    /**
     * Same rule as contentLayout: null with a custom layout unless the subclass sets it, which
     * setSubmitEnabled tolerates.
     */
    protected View submitButton;

    @Override
    protected final void restoreState(Bundle savedInstanceState)
    {
        // A layout id of 0 selects the built-in form layout and wires the submit and back
        // (LButton) views to this listener. Any other id is inflated and left to onLayoutReady to
        // find its views. The loading indicator is shown in both cases.
        if(getTemplateLayoutId() == 0)
        {
            setContentView(AppResources.LayoutIds.template_detail);
            contentLayout = (GroupLinearLayout)findViewById(AppResources.ViewIds.contain);
            submitButton = findViewById(AppResources.ViewIds.submit);
            submitButton.setOnClickListener(this);
            findViewById(AppResources.ViewIds.LButton).setOnClickListener(this);
        }
        else
        {
            setContentView(getTemplateLayoutId());
            onLayoutReady();
        }
        showLoadingRes(true, AppResources.StringIds.loading);
    }

    @Override
    protected void initListeners(){}

    protected void setSubmitEnabled(boolean isEnabled)
    {
        if(submitButton != null)
            submitButton.setEnabled(isEnabled);
    }

    /**
     * Returning 0 opts into the built-in layout; onClick also checks this value, so it should stay
     * constant for the activity's lifetime.
     */
    protected abstract int getTemplateLayoutId();

    protected abstract void onLayoutReady();

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        // Only the back view is handled here, and only with the built-in layout; a click on the
        // submit view does nothing in this method.
        if(getTemplateLayoutId() == 0)
        {
            if(id == AppResources.ViewIds.LButton)
                finish();
        }
    }

    public void loadTemplates(ArrayList<TemplateViewInfo> templateViewInfos, TemplateContext context, TemplateEventListener listener)
    {
        // Clearing first drops request items registered by a previous set of template views, so
        // old request codes cannot be matched by onActivityResult or the upload handler.
        TemplateRegistry.clear(this);
        if(contentLayout != null)
            contentLayout.setTemplateViews(this, templateViewInfos, context, listener);
    }

    protected abstract void requestTemplate();

    protected abstract boolean isInputValid();

    protected void submit()
    {
        if(isInputValid())
        {
            if(contentLayout != null)
            {
                // The button is disabled before any work. It stays disabled while uploads run and
                // is re-enabled by the null-input path, an upload failure or an empty upload
                // result.
                setSubmitEnabled(false);
                // A null list makes the form reload through requestTemplate and re-enables
                // submitting.
                List<CommonInputDataInfo> commonInputDataInfos = contentLayout.getUserInputDatasByCheck();
                if(commonInputDataInfos != null)
                {
                    // When an upload was started, the JSON step is deferred;
                    // onProcessSuccessResult calls submit again after the last upload, and the
                    // input is then gathered afresh.
                    if(!uploadNextFile())
                    {
                        JSONArray jsonArray = TemplateDataConverter.toJSONArray(commonInputDataInfos);
                        // The list is emptied once its content has been converted into the JSON
                        // array.
                        commonInputDataInfos.clear();
                        submitData(jsonArray);
                    }
                }
                else
                {
                    requestTemplate();
                    setSubmitEnabled(true);
                }
            }
        }
    }

    protected abstract void submitData(JSONArray data);

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        TemplateRegistry.clear(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed pickers are ignored. The result is routed to the form item
        // registered under the same request code, and "scan" items are skipped entirely.
        if(resultCode == Activity.RESULT_OK)
        {
            TemplateRequestItem item = TemplateRegistry.get(this, requestCode);
            if(item != null && !"scan".equals(item.getRequestType()))
            {
                if("photo".equals(item.getRequestType()) || "file".equals(item.getRequestType()))
                {
                    // Three result shapes are accepted: a multi-select list (select_iv_list), a
                    // single path (IMAGE_PATH) wrapped into a one-element id list, or the image
                    // viewer's edited list (image_list_path).
                    if (data.hasExtra("select_iv_list")) {
                        ArrayList<String> imageList = data.getStringArrayListExtra("select_iv_list");
                        AttrValueD imageValueD = new AttrValueD(imageList);
                        item.setResultValue(requestCode, imageValueD);
                    } else if (data.hasExtra("IMAGE_PATH")) {
                        String imageValue = data.getExtras().getString("IMAGE_PATH");
                        if (!TextUtils.isEmpty(imageValue)) {
                            AttrValueD imageValueD = new AttrValueD();
                            imageValueD.ids = new ArrayList<>();
                            imageValueD.ids.add(imageValue);
                            item.setResultValue(requestCode, imageValueD);
                        }
                    } else if (data.hasExtra("image_list_path")) {

                        ArrayList<String> imageListPath = data.getStringArrayListExtra("image_list_path");
                        // This branch requires the registered item to be a MultiImageRequest,
                        // because it is cast without a check; the edited list replaces the images
                        // through updateImages.
                        AttrValueD imageValueD = new AttrValueD(imageListPath);

                        ((MultiImageRequest) item).updateImages(requestCode, imageValueD);
                    }
                }
                else if("signature".equals(item.getRequestType()))
                {
                    // Signature results arrive as one string in extra_data1.
                    AttrValueA attrValueA = new AttrValueA(data.getStringExtra("extra_data1"));
                    item.setResultValue(requestCode, attrValueA);
                }
                else if("radiohouse".equals(item.getRequestType()))
                {
                    Serializable obj = data.getSerializableExtra("extra_data1");
                    // The house picker returns a HouseInfo in extra_data1. Its houseId becomes the
                    // id text and houseInfo the displayed value, so house 12 gives id "12".
                    if(obj != null && obj instanceof HouseInfo)
                    {
                        HouseInfo houseInfo = (HouseInfo) obj;
                        AttrValueB attrValueB = new AttrValueB();
                        attrValueB.id = String.valueOf(houseInfo.houseId);
                        attrValueB.value = houseInfo.houseInfo;
                        item.setResultValue(requestCode, attrValueB);
                    }
                }
            }
        }
    }

    //上传下一个待上传的附件，已发起上传时返回true
    public boolean uploadNextFile()
    {
        // Items are scanned in registry order on every call, and the first one whose needUpload()
        // is true gets a single request before the method returns. Their needUpload() answers
        // therefore decide which item goes next.
        List<TemplateRequestItem> items = TemplateRegistry.getAll(this);
        for (TemplateRequestItem item : items)
        {
            if (item.getTemplateData() != null)
            {
                if ("record".equals(item.getRequestType()))
                {
                    if (item.needUpload())
                    {
                        // Record items carry one file path, sent under the form key "file".
                        String path = (String) item.getRequestData();

                        Map<String, String> keyFileMap = new HashMap<>();
                        keyFileMap.put("file", path);

                        // The item's request code travels as the request's extra data in text
                        // form, so the success handler can find the item again.
                        sendRequest(FileHttpProcessor.getInstance(), CommonRequestSetting.MULTIPART_FILE_UPLOAD_B, keyFileMap, Integer.toString(item.getTemplateData().getRequestCode()));

                        return true;
                    }
                }
                else if ("photo".equals(item.getRequestType()) || "signature".equals(item.getRequestType()))
                {
                    if (item.needUpload())
                    {
                        // Photo and signature items carry a list of paths, copied into a new list.
                        // A null or empty list starts nothing and the scan moves on to later
                        // items.
                        ArrayList<String> photos = (ArrayList<String>)item.getRequestData();
                        if (photos != null && photos.size() > 0)
                        {
                            List<String> images = new ArrayList<>();
                            for (int i = 0; i < photos.size(); ++i)
                            {
                                images.add(photos.get(i));
                            }
                            sendRequest(FileHttpProcessor.getInstance(), CommonRequestSetting.MULTIPART_UPLOAD_FOR_SERVICE_B, images, Integer.toString(item.getTemplateData().getRequestCode()));

                            return true;
                        }
                    }
                }
                else if ("file".equals(item.getRequestType()))
                {
                    if (item.needUpload())
                    {
                        // File items hold one cached path; a null value is passed over like an
                        // empty photo list.
                        String fileInfoCache = (String)item.getRequestData();
                        if(fileInfoCache != null)
                        {
                            Map<String, String> keyFileMap = new HashMap<>();
                            keyFileMap.put("file", fileInfoCache);

                            sendRequest(FileHttpProcessor.getInstance(), CommonRequestSetting.MULTIPART_FILE_UPLOAD_B, keyFileMap, Integer.toString(item.getTemplateData().getRequestCode()));

                            return true;
                        }
                    }
                }
                else if ("evaluate".equals(item.getRequestType()))
                {
                    // Evaluate items are never uploaded; their template data is kept for
                    // subclasses, and with several such items the last one scanned wins.
                    evaluateViewInfo = item.getTemplateData();
                }
            }
        }

        return false;
    }
    protected TemplateViewInfo evaluateViewInfo;
    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response)
    {
        super.onProcessSuccessResult(request, response);
        // Only the two upload actions are handled; other results go only to the superclass.
        if (request.getActionId() == CommonRequestSetting.MULTIPART_FILE_UPLOAD_B
                || request.getActionId() == CommonRequestSetting.MULTIPART_UPLOAD_FOR_SERVICE_B)
        {
            if (response.getResultCode() == 0)
            {
                // A success code with no data counts as a failed upload: submitting is re-enabled,
                // the form reloads and an error toast is shown.
                if (response.getResultData() == null)
                {
                    setSubmitEnabled(true);
                    requestTemplate();
                    showToastRes(AppResources.StringIds.service_file_submit_fail);
                }
                else
                {
                    String value = (String)response.getResultData();

                    // Reverses the text request code set in uploadNextFile: "7" becomes 7, which
                    // looks up the item registered under code 7.
                    int uri = Integer.parseInt((String)request.getOtherData());

                    TemplateRequestItem requestItem = TemplateRegistry.get(this, uri);
                    if (requestItem != null)
                    {
                        // The server answers with comma-separated ids, so "a1,b2" yields two
                        // values.
                        String[] values = value.split(",");
                        AttrValueD attrValueD = new AttrValueD(values);
                        requestItem.setUploadResult(uri, attrValueD);
                    }
                    // Starts the next pending upload, or resubmits once none is left.
                    if (!uploadNextFile())
                    {
                        submit();
                    }
                }
            }
            else
            {
                setSubmitEnabled(true);
                requestTemplate();
                // A non-zero result code shows the server's own description after the form
                // reloads.
                showToast4(response.getResultDesc());
            }
        }
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response)
    {
        // Any failed request re-enables the submit button, whichever action it was.
        setSubmitEnabled(true);
        super.onProcessFailResult(request, response);
    }
}
