/*
 * Shows a photo field as one thumbnail tile with a count badge, plus an add button in edit mode,
 * all driven by the list of image ids in the view data's attrValue. The first updateView call
 * builds the tile and then calls itself. Every later call only syncs tile visibility, the badge,
 * the thumbnail and the add button to the current ids. In edit mode the view registers with
 * TemplateRegistry and receives MultiImageRequest callbacks filtered by its request code.
 * onDataResult appends picked images, onDataChanged swaps local-file ids for an edited set, and
 * onDataRemoved deletes ids; each one ends with updateView. getRequestData and isDataRequired look
 * only at ids that FileUtils reports as local files.
 */
package com.framework.template.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.framework.lib.util.FileUtils;
import com.framework.lib.util.ToastUtil;
import com.framework.template.R;
import com.framework.template.callback.request.MultiImageRequest;
import com.framework.template.callback.request.TemplateRegistry;
import com.framework.template.config.TemplateContext;
import com.framework.template.base.BaseTemplateView;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueA;
import com.framework.template.model.value.AttrValueD;
import com.framework.view.dialog.SelectPicTypePopupWindow;
import com.framework.view.dialog.listener.PicTypeListener;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 照片上传模版
 */
public class PhotoUploadView extends BaseTemplateView implements MultiImageRequest {

    private ImageView addButton;
    private RelativeLayout thumbContainer;
    private ImageView thumbImage;
    private TextView countBadge;
    private SelectPicTypePopupWindow picTypePopup;
    /**
     * Vertical margin for the tile and the add button; it is set in initLayout before updateView
     * reads it.
     */
    int itemMargin;

    public PhotoUploadView(Context context, TemplateContext templateContext, TemplateViewInfo templateViewInfo) {
        super(context, templateContext, templateViewInfo);
    }

    @Override
    public void initLayout(final Context context, final TemplateContext templateContext, final TemplateViewInfo templateViewInfo) {
        itemMargin = getTheme().getDimen(R.dimen.x8);
        resetLayout();
        // Must run after itemMargin is set, since the first call reads it for the tile margins;
        // the tile is added to this layout before the add button.
        updateView();

        if (isEditable()) {
            //添加页面
            addButton = new ImageView(getContext());
            LinearLayout.LayoutParams ivLp = new LinearLayout.LayoutParams(getTheme().getDimen(R.dimen.x126), getTheme().getDimen(R.dimen.x126));
            ivLp.topMargin = ivLp.bottomMargin = itemMargin;
            addButton.setLayoutParams(ivLp);
            addButton.setImageResource(R.drawable.img_upload_img);
            addButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(addButton);
            addButton.setOnClickListener(getAddPhotoClickListener());
            if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueD) {
                AttrValueD phones = (AttrValueD) getViewData().attrValue;
                // A limit of 0 means unlimited. Otherwise the button hides once the stored count
                // reaches the limit; for example, a limit of 3 with 3 ids hides it.
                if (getContentLengthLimit() != 0 && phones.ids != null && phones.ids.size() >= getContentLengthLimit()) {
                    addButton.setVisibility(View.GONE);
                }
            }
            // 把当前控件注册为图片选择回调接口实现者
            TemplateRegistry.register(PhotoUploadView.this);
        }
    }

    private void updateView() {
        //显示页面
        if (thumbContainer == null) {
            // A null container marks the first call, so the tile, image and badge are built only
            // once.
            thumbContainer = addContainer(PhotoUploadView.this, getTheme().getContentBackground(), 0, getTheme().getDimen(R.dimen.x126), getTheme().getDimen(R.dimen.x126));
            LinearLayout.LayoutParams pLp = (LinearLayout.LayoutParams) thumbContainer.getLayoutParams();
            pLp.topMargin = pLp.bottomMargin = itemMargin;
            pLp.rightMargin = (int) getTheme().getItemMargin();
            thumbContainer.setLayoutParams(pLp);
            thumbImage = new ImageView(getContext());
            RelativeLayout.LayoutParams thumbImageLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            thumbImage.setLayoutParams(thumbImageLp);
            thumbImage.setScaleType(ImageView.ScaleType.FIT_XY);
            thumbContainer.addView(thumbImage);
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            countBadge = new TextView(getContext());
            countBadge.setGravity(Gravity.CENTER);
            countBadge.setTextColor(getResources().getColor(R.color.white));
            countBadge.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTheme().getSmallTextSize());
            countBadge.setPadding(0, 0, 0, 0);
            countBadge.setLayoutParams(rlp);
            countBadge.setBackgroundResource(R.drawable.img_upload_badge);
            // The badge starts hidden and is shown only when more than one id is stored.
            countBadge.setVisibility(View.GONE);
            thumbContainer.addView(countBadge);
            thumbContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //调转至大图界面
                    if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueD) {
                        AttrValueD photos = (AttrValueD) getViewData().attrValue;
                        if (photos.ids != null) {
                            // Passes the full id list, the editable flag and this view's request
                            // code, the same code the callbacks below match against.
                            getTheme().getNavigator().goIntoImageViewerActivity((Activity) getContext(), photos.ids, isEditable(), getRequestCode());
                        }
                    }
                }
            });

            // The tile stays hidden until the recursive call finds at least one id; because
            // thumbContainer now exists, that call takes the refresh branch.
            thumbContainer.setVisibility(View.GONE);
            updateView();
        } else {
            if (getViewData().attrValue != null) {
                AttrValueD photos = null;
                // A single-id AttrValueA is converted to a one-item AttrValueD and written back,
                // so later code and saving see the list form.
                if (getViewData().attrValue instanceof AttrValueD) {
                    photos = (AttrValueD) getViewData().attrValue;
                } else if (getViewData().attrValue instanceof AttrValueA) {
                    //此类兼容图片上传ID,单图
                    AttrValueA attrValueA = (AttrValueA) getViewData().attrValue;
                    photos = new AttrValueD(attrValueA.id);
                    getViewData().attrValue = photos;
                }
                if (photos.ids != null && photos.ids.size() > 0) {
                    thumbContainer.setVisibility(View.VISIBLE);
                    // For example, 3 ids show "3" on the badge, while 1 id hides it.
                    if (photos.ids.size() > 1) {
                        countBadge.setVisibility(View.VISIBLE);
                        countBadge.setText(Integer.toString(photos.ids.size()));
                    } else {
                        countBadge.setVisibility(View.GONE);
                    }
                    // Only the first id is shown as the thumbnail.
                    loadImage(photos.ids.get(0));

                    if (addButton != null) {
                        // Same limit rule as in initLayout: a limit of 5 keeps the button visible
                        // with 2 ids and hides it with 5. The button is null in read-only mode.
                        addButton.setVisibility(getContentLengthLimit() == 0 || photos.ids.size() < getContentLengthLimit() ? View.VISIBLE : View.GONE);
                    }
                    return;
                }
            }

            // Reached when there is no value or the list is empty: the add button is shown and the
            // badge and tile are hidden.
            if (addButton != null) {
                addButton.setVisibility(View.VISIBLE);
            }
            if (countBadge != null) {
                countBadge.setVisibility(View.GONE);
            }
            if (thumbContainer != null) {
                thumbContainer.setVisibility(GONE);
            }
        }

    }

    private void loadImage(String iamegId) {
            // The badge tag remembers the last loaded id, so a refresh whose first id is unchanged
            // skips reloading the image.
            if(!iamegId.equals(countBadge.getTag())){
                countBadge.setTag(iamegId);
                // Local paths and full URLs load as given; any other id is prefixed with the
                // theme's image URL prefix.
                if ((FileUtils.isLocalFile(iamegId) || FileUtils.isUrl(iamegId))) {
                    ImageLoader.loadRoundedImage(getContext(),thumbImage, iamegId, R.drawable.service_icon_default, getTheme().getDimen(R.dimen.x4));
                } else {
                    ImageLoader.loadRoundedImage(getContext(),thumbImage, getTheme().getImageUrlPrefix() + iamegId, R.drawable.service_icon_default, getTheme().getDimen(R.dimen.x4));
                }
            }

    }


    /**
     * 添加按钮点击事件
     */
    protected View.OnClickListener getAddPhotoClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup opens only while slots remain, meaning the field is unlimited (0) or
                // the limit minus the selected count is above zero; for example, a limit of 4 with
                // 4 selected does nothing.
                if (getContentLengthLimit() == 0 || getContentLengthLimit() - getSelectedCount() > 0) {
                    // The popup is created once and reused; its listener reads the count at tap
                    // time, so the album quota stays current.
                    if (picTypePopup == null) {
                        picTypePopup = new SelectPicTypePopupWindow(getContext(), new PicTypeListener() {
                            @Override
                            public void onTakePhoto() {
                                //相机选择
                                getTheme().getNavigator().goIntoCameraActivity((Activity)(getContext()), getRequestCode());
                            }

                            @Override
                            public void onPickFromAlbum() {
                                //相册选择
                                getTheme().getNavigator().goIntoSelectMorePhotoActivity((Activity)(getContext()), getContentLengthLimit() == 0 ? 100 : getContentLengthLimit() - getSelectedCount(), getRequestCode());
                            }

                            @Override
                            public void onCancel() {
                                //取消
                            }
                        });
                    }
                    picTypePopup.showPopup();
                }
            }
        };
    }

    /**
     * 获取已选中图片数量
     */
    protected int getSelectedCount() {
        // Counts ids only for an AttrValueD with a non-null list; anything else counts as 0.
        return getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueD && ((AttrValueD) getViewData().attrValue).ids != null ? ((AttrValueD) getViewData().attrValue).ids.size() : 0;
    }

    @Override
    protected String checkValue(String content) {
        // Empty content fails only when the field is required.
        if (TextUtils.isEmpty(content) && isRequired()) {
            ToastUtil.show(getContext(), getMarkedWords());
            return null;
        }
        return content;
    }

    @Override
    public String getInputDataForSave() {
        if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueD) {
            return ((AttrValueD) getViewData().attrValue).toJsonStr();
        }
        return "";
    }

    @Override
    public void onDataResult(int requestCode, AttrValue attrValue) {
        //执行添加操作
        if (getRequestCode() == requestCode && attrValue != null
                && attrValue instanceof AttrValueD) {
            AttrValueD newPhotos = (AttrValueD) attrValue;
            if (newPhotos.ids == null || newPhotos.ids.size() <= 0) {
                return;
            }
            // 过滤空值，避免出现异常
            Iterator<String> itor = newPhotos.ids.iterator();
            while (itor.hasNext()) {
                String str = itor.next();
                if (TextUtils.isEmpty(str)) {
                    itor.remove();
                }
            }
            //已有图片时追加，否则直接替换
            if(getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueD) {
                AttrValueD photos = (AttrValueD) getViewData().attrValue;
                if(photos.ids != null && photos.ids.size()>0) {
                    photos.ids.addAll(newPhotos.ids);
                    updateView();
                    return;
                }
            }
            getViewData().attrValue = newPhotos;
            updateView();
        }
    }

    @Override
    public void onDataChanged(int requestCode, AttrValue attrValue) {
        //执行编辑操作
        if (getRequestCode() == requestCode && attrValue != null
                && attrValue instanceof AttrValueD) {
            AttrValueD newPhotos = (AttrValueD) attrValue;
            // Nothing happens when the incoming list is empty, the stored value is not an
            // AttrValueD, or the stored list is empty.
            if (newPhotos.ids != null && newPhotos.ids.size() > 0&& getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueD) {
                AttrValueD photos = (AttrValueD) getViewData().attrValue;
                //清理旧数据，并添加新数据
                if (photos.ids != null && photos.ids.size() > 0){
                    // Drops the stored local-file ids, keeps the others, and then appends the new
                    // list. For example, [server1, /local/a] with [/local/b] becomes [server1,
                    // /local/b].
                    Iterator<String> it = photos.ids.iterator();
                    while (it.hasNext()){
                        String s = it.next();
                        if(FileUtils.isLocalFile(s)){
                            it.remove();
                        }
                    }
                    photos.ids.addAll(newPhotos.ids);
                    updateView();
                }

            }
        }
    }

    @Override
    public void onDataRemoved(int requestCode, AttrValue attrValue) {
        //执行删除操作
        if (getRequestCode() == requestCode && attrValue != null
                && attrValue instanceof AttrValueD) {
            AttrValueD newPhotos = (AttrValueD) attrValue;
            if (newPhotos.ids == null || newPhotos.ids.size() <= 0
                    || getViewData().attrValue == null || !(getViewData().attrValue instanceof AttrValueD)) {
                return;
            }
            AttrValueD photos = (AttrValueD)getViewData().attrValue;
            //确认删除内容
            Iterator<String> iterator = photos.ids.iterator();
            while (iterator.hasNext()) {
                String oldId = iterator.next();
                for (String removeId : newPhotos.ids) {
                    if (oldId.equals(removeId)) {
                        iterator.remove();
                        break;
                    }
                }
            }
            updateView();
        }
    }

    @Override
    public Object getRequestData() {
        // Returns a new list of only the local-file ids. The result is null when there is no list
        // or it is empty, and an empty list when none of the ids are local.
        if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueD) {
            AttrValueD photos = (AttrValueD) getViewData().attrValue;
            if (photos.ids != null && photos.ids.size() > 0) {
                Iterator<String> it = photos.ids.iterator();
                ArrayList<String> newList = new ArrayList<>();
                String str;
                while (it.hasNext()){
                  str = it.next();
                  if(FileUtils.isLocalFile(str)){
                      newList.add(str);
                  }
                }
                return newList;
            }
        }
        return null;
    }

    @Override
    public boolean isDataRequired() {
        // True as soon as one local-file id is found.
        if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueD) {
            AttrValueD photos = (AttrValueD) getViewData().attrValue;
            if (photos.ids != null && photos.ids.size() > 0) {
                Iterator<String> it = photos.ids.iterator();
                String str;
                while (it.hasNext()){
                    str = it.next();
                    if(FileUtils.isLocalFile(str)){
                       return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public TemplateViewInfo getTemplateData(){
        return getViewData();
    }
    @Override
    public String getRequestType() {
        return "photo";
    }
}
