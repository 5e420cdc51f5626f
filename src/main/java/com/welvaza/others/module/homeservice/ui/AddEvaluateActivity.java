/*
 * Lets the user rate a home-service order in two steps. The first panel holds a text description
 * and up to three photos; the second holds impression tags loaded from the server for the
 * provider. The right button moves from the first panel to the tags and, on the tags panel,
 * submits, while the left button and the back key step back or close. Checked tags are gathered by
 * walking the wrapped tag rows. If photos were added and no uploaded URL string is held yet, the
 * images are uploaded first and the submit runs from the upload callback; a successful submit
 * opens the order list and closes the screen.
 */
package com.welvaza.others.module.homeservice.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.view.layout.CustomCreateImageLayout;
import com.welvaza.others.AppResources;
import com.welvaza.others.module.homeservice.api.HomeServiceApi;
import com.welvaza.others.module.homeservice.util.OrderActions;
import com.welvaza.others.module.homeservice.model.ImpressTagVo;
import com.welvaza.others.module.homeservice.processor.HomeServiceProcessor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：写评价
 */

public class AddEvaluateActivity extends BaseUploadImagesActivity implements OnClickListener{

    /**
     * The two panels swap visibility: evaluateView being VISIBLE means the first step (description
     * and photos) is showing, which both buttons and the back key check.
     */
    private View impressView,evaluateView;
    private Button  nextButton;
    private EditText evaluateDesc;
    /**
     * Set to the tapped photo thumbnail, or reset to null when the add cell opens the picker.
     */
    private ImageView selectedImage = null;
    private int imageSpanCount = 3;//照片一行展示3张
    private int maxImageCount = 3;//照片最多可上传3张
    private CustomCreateImageLayout imageLayout;
    /**
     * orderSid, providerSid and serviceSid come from the launching intent. commentPics holds the
     * uploaded image URL string and stays empty until an upload result arrives, and the submit
     * step checks it to decide whether to upload first.
     */
    private String orderSid,providerSid,serviceSid,commentPics = "";

    /**
     * 颜色监听，实现选中时文本字体变白
     */
    private OnCheckedChangeListener checkedColorListener = new OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Checked tags get white text and unchecked ones gray, so the text color follows the
            // selection.
            int color = isChecked?AppResources.ColorRes.white:AppResources.ColorRes.gray1;
            buttonView.setTextColor(getResources().getColor(color));
        }
    };

    @Override
    protected int getLayoutId() {
        return AppResources.LayoutRes.add_evaluate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Wires the title buttons, binds the views, reads the order ids from the intent and starts
        // loading the provider's tags.
        showPicTypePicker();
    }

    private void showPicTypePicker() {
        Button leftButton = (Button) findViewById(AppResources.IdRes.LButton);
        nextButton = (Button) findViewById(AppResources.IdRes.RButton);

        leftButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        leftButton.setText(AppResources.StringRes.send_comment);
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setText(AppResources.StringRes.next);
        nextButton.setTextColor(getResources().getColor(AppResources.ColorRes.color_theme));

        impressView = findViewById(AppResources.IdRes.impress_view);
        evaluateView = findViewById(AppResources.IdRes.eva_view);

        evaluateDesc = (EditText) findViewById(AppResources.IdRes.evaluate_desc_et);
        imageLayout = (CustomCreateImageLayout) findViewById(AppResources.IdRes.create_iv_view);
        // Creates the first photo row with three cells per row; the shared click listener tells
        // the add cell apart from existing thumbnails.
        imageLayout.addRow(imageSpanCount, imageClickListener);

        Intent intent = getIntent();
        this.orderSid = intent.getStringExtra("orderSid");
        this.providerSid = intent.getStringExtra("providerSid");
        this.serviceSid = intent.getStringExtra("serviceSid");

        // The tag panel stays hidden until the right button is pressed on the first step.
        impressView.setVisibility(View.GONE);
        // The response comes back in onProcessSuccessResult under commentTags and fills the tag
        // rows; if it fails, a toast is shown and no tags can be checked, so submitting stops at
        // the tag check.
        loadImpressTags(providerSid);
    }

    @Override
    public void onProcessSuccessResult(IRequest req, IResponse rsp) {
        super.onProcessSuccessResult(req, rsp);
        dismissLoadingDialog();
        int action = req.getActionId();
        // Result code 0 means success; any other code shows the server message, or a local
        // fallback string when that message is empty.
        if(action == HomeServiceApi.submitComment){
            if(rsp.getResultCode() == 0){
                OrderActions.startOrderList(this);
                finish();
            }else{
                showToast4(TextUtils.isEmpty(rsp.getResultDesc())?getString(AppResources.StringRes.eva_order_fail):rsp.getResultDesc());
            }
        }else if(action == HomeServiceApi.commentTags){
            if(rsp.getResultCode() == 0){
                Object obj = rsp.getResultData();
                // Results that are not a List are ignored, leaving the tag panel as it was.
                if(obj != null && obj instanceof List){
                    @SuppressWarnings("unchecked")
                    List<ImpressTagVo> tags = (List<ImpressTagVo>)obj;
                    showImpressTags(tags);
                }
            }else{
                showToast4(TextUtils.isEmpty(rsp.getResultDesc())?getString(AppResources.StringRes.load_impress_fail):rsp.getResultDesc());
            }
        }
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        // Left button: on the first step it closes the screen; on the tags step it returns to the
        // first step and restores the Next label.
        if (id == AppResources.IdRes.LButton) {
            // Hides the soft keyboard before either button acts.
            uploadSelectedImages();
            if(getEvaluateViewVisibility()==View.VISIBLE){
                finish();
                return;
            }
            nextButton.setText(AppResources.StringRes.next);
            evaluateView.setVisibility(View.VISIBLE);
            impressView.setVisibility(View.GONE);
        }else if(id == AppResources.IdRes.RButton)
        {
            uploadSelectedImages();
            // From the first step, advance to the tags step and relabel the button as Finish.
            if(getEvaluateViewVisibility() == View.VISIBLE){
                nextButton.setText(AppResources.StringRes.finish);
                evaluateView.setVisibility(View.GONE);
                impressView.setVisibility(View.VISIBLE);
            }else{
                JSONArray tags = getSelectedTags();
                // At least one impression tag must be checked before anything is uploaded or sent.
                if(tags == null || tags.length() == 0){
                    showToast4("请选择服务者印象");
                    return;
                }
                // Uploads only when photos were picked and no URL string is held yet. After a
                // successful upload commentPics is non-empty, so a second tap submits directly
                // with the stored URLs.
                if(imageLayout.getImageCount()>0 && TextUtils.isEmpty(commentPics)){
                    //统一上传图片
                    startUpload();
                }else{
                    submitEvaluate(tags,evaluateDesc.getText().toString(),commentPics);
                }
            }
        }


    }

    /**
     * Hides the soft keyboard attached to the description field; nothing is uploaded here.
     */
    private void uploadSelectedImages() {

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (evaluateDesc != null) {
            imm.hideSoftInputFromWindow(evaluateDesc.getWindowToken(),0);
        }

    }

    @Override
    public void finish() {
        // Hides the keyboard on every close path, including the finish call after a successful
        // submit.
        if (evaluateDesc != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(evaluateDesc.getWindowToken(), 0);
        }
        super.finish();
    }

    @Override
    protected void onImagesUploadResult(List<String> files, String imageUrls) {
        // Runs after startUpload completes: stores the URL string so a later tap skips the upload,
        // then submits with the current tags and text.
        this.commentPics = imageUrls;
        submitEvaluate(getSelectedTags(),evaluateDesc.getText().toString(),commentPics);
    }

    private void submitEvaluate(JSONArray tags,String commentDesc,String commentPics){
        // Builds the JSON body from the three ids, a fixed comment type, the selected-tag array,
        // the text and the image URL string. A JSONException is only printed, and in that case no
        // request is sent.
        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("orderSid", this.orderSid);
            params.put("providerSid", this.providerSid);
            params.put("serviceSid", this.serviceSid);
            params.put("commentType","10");
            //标签列表
            params.put("tagsList", tags);
            //评价详情
            params.put("commentDesc",commentDesc);
            //评价的图片
            params.put("commentPics",commentPics);
            sendRequestSimple(HomeServiceProcessor.getDefault(), HomeServiceApi.submitComment, params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void loadImpressTags(String providerSid){
        Map<String,String> params = new HashMap<>();
        params.put("providerSid", providerSid);
        sendRequestSimple(HomeServiceProcessor.getDefault(), HomeServiceApi.commentTags, params);
    }

    private void showImpressTags(List<ImpressTagVo> tags) {
        // Wraps tags into rows. A new tag joins the last row if the screen width minus that row's
        // width is at least the tag's width; otherwise it starts a new row. Row width sums each
        // child's measured width plus twice the margin. Example: screen 1080, margin 20, last row
        // with tags 300 and 400 wide gives 340 + 440 = 780, leaving 300; a 280-wide tag joins the
        // row, a 320-wide tag starts a new one.
        int tagTextMargin = this.getResources().getDimensionPixelSize(AppResources.DimenRes.x20);//y,x选项间距
        LinearLayout tagsView = (LinearLayout) this.findViewById(AppResources.IdRes.impress_tags);
        // Clears earlier rows so a repeated tag response does not duplicate tags.
        tagsView.removeAllViews();

        for(ImpressTagVo vo : tags){
            int count = tagsView.getChildCount();
            if(count==0){
                addTagRow(tagsView,vo,tagTextMargin,true);
            }else{
                //计算上一个容器所有的tag的总宽度
                LinearLayout last = (LinearLayout)tagsView.getChildAt((count -1));
                int lastTotalWidth = 0;
                int lastChildCount = last.getChildCount();
                for(int j=0;j<lastChildCount;j++){
                    lastTotalWidth += (last.getChildAt(j).getMeasuredWidth() + tagTextMargin *2);//margin*2因为单边要加边距
                }
                //添加1个控件
                LayoutParams cp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                cp.rightMargin = tagTextMargin;
                // The candidate is already measured inside createTagCheckBox, so its width is
                // known before it is attached to any row.
                CheckBox tag = createTagCheckBox(vo, tagTextMargin);
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                //如果添加控件后能呈现，则可添加
                if((metrics.widthPixels - lastTotalWidth) >= tag.getMeasuredWidth()){
                    last.addView(tag, cp);
                }else{
                    addTagRow(tagsView,vo,tagTextMargin,false);
                }
            }
        }
        tagsView.invalidate();
    }

    private void addTagRow(LinearLayout tagsViews, ImpressTagVo vo, int tagTextMargin,boolean isFirst) {
        LinearLayout tlL;
        LayoutParams p;
        tlL = new LinearLayout(this);
        // Each row is as wide as the screen and starts with one tag; showImpressTags adds later
        // tags to it.
        p = new LayoutParams(getResources().getDisplayMetrics().widthPixels, LayoutParams.WRAP_CONTENT);
        //除第一行外，其余行添加行间距
        if (!isFirst) {
            p.topMargin = tagTextMargin;
        }
        tlL.setLayoutParams(p);
        tlL.setOrientation(LinearLayout.HORIZONTAL);
        tlL.removeAllViews();

        LayoutParams cp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        cp.rightMargin = tagTextMargin;
        CheckBox tag = createTagCheckBox(vo, tagTextMargin);
        tlL.addView(tag, cp);
        tagsViews.addView(tlL);
    }

    /**
     * 创建checkbox标签
     */
    private CheckBox createTagCheckBox(ImpressTagVo vo, int tagTextMargin) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent, so its layout params come from the row that adds it.
        CheckBox tag = (CheckBox) inflater.inflate(AppResources.LayoutRes.impress_tag_check, null);
        tag.setTextColor(getResources().getColor(AppResources.ColorRes.gray1));
        tag.setText(vo.tagName);
        // The tag object is kept on the view so getSelectedTags can read its code and name back.
        tag.setTag(vo);
        tag.setOnCheckedChangeListener(checkedColorListener);
        // Measured with unspecified specs to get its natural width before layout, which the
        // row-wrapping check in showImpressTags needs.
        tag.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return tag;
    }

    private int getEvaluateViewVisibility()
    {
        return evaluateView.getVisibility();
    }

    @Override
    protected void onImagesReady(List<String> images) {
        // Rebuilds the photo grid from the whole list each time; empty paths are skipped, and
        // addImage receives the limit of three.
        imageLayout.removeImageViews();

        for (String str : images) {
            if (TextUtils.isEmpty(str)) {
                continue;
            }

            imageLayout.addImage(imageSpanCount, str, maxImageCount, imageClickListener);

        }
    }

    private View.OnClickListener imageClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (v.getId() == CustomCreateImageLayout.addImageId) {
                selectedImage = null;
                // The add cell opens the picker for the remaining slots only: with one photo
                // present, 3 - 1 = 2 more may be chosen.
                init(AddEvaluateActivity.this, findViewById(AppResources.IdRes.evaluate_desc_et), maxImageCount - imageLayout.getImageCount(), false);
            } else {
                // Tapping an existing photo records it and, when it carries a stored image path,
                // asks to reselect that picture.
                selectedImage = (ImageView) v;
                Object tag = v.getTag(AppResources.IdRes.create_image_id);

                if (tag != null) {
                    String imageUrl = String.valueOf(tag);
                    reselectPicture(imageUrl);
                }
            }

        }
    };

    /**
     * Walks rows, then the checkboxes in each row, and returns a {tagCode, tagName} object for
     * each checked box in display order. Returns an empty array when nothing is checked or no rows
     * exist.
     */
    private JSONArray getSelectedTags() {
        LinearLayout tags = (LinearLayout) this.findViewById(AppResources.IdRes.impress_tags);
        int rowCount = tags.getChildCount(); //一级，一级是显示的行
        JSONArray tagsArray = new JSONArray();
        for (int i = 0; i < rowCount; i++) {
            LinearLayout rowNode = (LinearLayout) tags.getChildAt(i); //二级，二级是一行当中的列
            int colCount = rowNode.getChildCount();
            for (int j = 0; j < colCount; j++) {
                CheckBox checkBox = (CheckBox) rowNode.getChildAt(j); //三级，三级是控件
                //筛选控件，按控件是否选中，若选中，获取该控件的tag里相关信息
                if (checkBox.isChecked()) {
                    Object tag = checkBox.getTag();
                    if (tag != null && tag instanceof ImpressTagVo) {
                        ImpressTagVo vo = (ImpressTagVo) tag;
                        JSONObject json = new JSONObject();
                        try {
                            json.put("tagCode", vo.tagCode);
                            json.put("tagName", vo.tagName);
                            tagsArray.put(json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return tagsArray;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回上一页
        if(keyCode == KeyEvent.KEYCODE_BACK && getEvaluateViewVisibility() == View.GONE){
            // On the tags step, back returns to the first step and consumes the key; otherwise
            // default handling applies.
            nextButton.setText(AppResources.StringRes.next);
            evaluateView.setVisibility(View.VISIBLE);
            impressView.setVisibility(View.GONE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
