/*
 * Base for form fields that pick and show images. Local images sit in images as ImageItem entries
 * with an uploaded flag, and getNeedUploadImgPaths returns only those not yet uploaded. Three
 * lists of network paths, named imgNetPaths, newImgNetPaths and hasBeDelNetPaths, are each exposed
 * as a list or as a comma-joined string, and every one of those getters returns null rather than
 * an empty result. Request codes and relative URLs are plain settings with getters and setters.
 */
package com.framework.form.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseImageFormView extends BaseTitledFormView implements View.OnClickListener{

    //默认的长/宽尺寸
    private int defaultWidth = -2;
    private int defaultHeight = -2;
    //默认requestCode
    protected int requestCode = 30084;
    //查看大图requestCode
    protected int viewerRequestCode = 30085;
    //默认相对路径
    protected String defaultRelativeUrl = null;

    protected String otherRelativeUrl = null;
    /**
     * Non-static inner class, so each item keeps a reference to its view; uploaded starts false,
     * so a new item counts as needing upload.
     */
    class ImageItem {
        String path;
        //是否已上传
        boolean uploaded;
    }
    /**
     * All four lists start null, and every getter below treats null and empty alike.
     */
    protected List<ImageItem> images;
    protected List<String> imgNetPaths;
    protected List<String> newImgNetPaths;// 新网路地址
    protected List<String> hasBeDelNetPaths;

    public BaseImageFormView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BaseImageFormView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    @Override
    protected Object getUserInputData() {
        return null;
    }

    /**
     * 获取需要上传的IMG数据，组成图片集合.
     *
     * @return 结果
     */
    public ArrayList<String> getNeedUploadImgPaths() {
        // Returns null, not an empty list, both when there are no images and when all of them are
        // uploaded.
        if (images != null && images.size() > 0) {
            ArrayList<String> newImagePaths = new ArrayList<String>();
            for (ImageItem imgItem : images) {
                if (!imgItem.uploaded) {
                    newImagePaths.add(imgItem.path);
                }
            }
            return newImagePaths.size() <= 0 ? null : newImagePaths;
        }
        return null;
    }

    /**
     * 获取modify时再次上传的networkpath，并以","分隔.
     *
     * @return 图片路径
     */
    public String getImgNetPathsStr() {
        if (imgNetPaths != null && imgNetPaths.size() > 0) {
            StringBuilder sb = new StringBuilder();
            // Example: ["a", "b", "c"] gives "a,b,c"; a single entry gives "a" with no comma.
            for (int i = 0; i < imgNetPaths.size(); i++) {
                if (i == 0) {
                    sb.append(imgNetPaths.get(i));
                } else {
                    sb.append(",");
                    sb.append(imgNetPaths.get(i));
                }
            }

            return sb.toString();
        }
        return null;
    }

    /**
     * 获取modify时再次上传的networkpath.
     *
     * @return 集合
     */
    public List<String> getImgNetPathsList() {
        if (imgNetPaths != null && imgNetPaths.size() > 0) {
            // Returns the field itself, so a caller that changes the list changes this view's
            // state.
            return imgNetPaths;
        }
        return null;
    }

    /**
     * 获取新添加的图片的 path(图片路径以，隔开)
     *
     * @return 图片路径
     */
    public String getNewImgNetPathsStr() {
        if (newImgNetPaths != null && newImgNetPaths.size() > 0) {
            StringBuilder sb = new StringBuilder();
            // Same joining as getImgNetPathsStr, over newImgNetPaths.
            for (int i = 0; i < newImgNetPaths.size(); i++) {
                if (i == 0) {
                    sb.append(newImgNetPaths.get(i));
                } else {
                    sb.append(",");
                    sb.append(newImgNetPaths.get(i));
                }
            }

            return sb.toString();
        }
        return null;
    }

    /**
     * 获取新添加的图片的 path 集合
     *
     * @return 集合
     */
    public List<String> getNewImgNetPathsList() {
        if (newImgNetPaths != null && newImgNetPaths.size() > 0) {
            // Also the field itself, not a copy.
            return newImgNetPaths;
        }
        return null;
    }

    /**
     * 获取 删除原图片的 path(图片路径以，隔开)
     *
     * @return 图片路径
     */
    public String getHasBeDelNetPathsStr() {
        if (hasBeDelNetPaths != null && hasBeDelNetPaths.size() > 0) {
            StringBuilder sb = new StringBuilder();
            // Same joining again, over hasBeDelNetPaths.
            for (int i = 0; i < hasBeDelNetPaths.size(); i++) {
                if (i == 0) {
                    sb.append(hasBeDelNetPaths.get(i));
                } else {
                    sb.append(",");
                    sb.append(hasBeDelNetPaths.get(i));
                }
            }

            return sb.toString();
        }
        return null;
    }

    /**
     * 获取 删除原图片的 path 集合
     *
     * @return 集合
     */
    public List<String> getHasBeDelNetPathsList() {
        if (hasBeDelNetPaths != null && hasBeDelNetPaths.size() > 0) {
            return hasBeDelNetPaths;
        }
        return null;
    }

    public List<String> getShowImages() {
        // Lists every image path, uploaded or not, in list order.
        if (images != null && !images.isEmpty()) {
            List<String> imgs = new ArrayList<String>();
            for (ImageItem item : images) {
                imgs.add(item.path);
            }
            return imgs;
        }
        return null;
    }

    protected SelectImgListener selectImgListener;
    public void setSelectImgListener(SelectImgListener selectImgListener) {
        this.selectImgListener = selectImgListener;
    }

    public interface SelectImgListener{
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getViewerRequestCode() {
        return viewerRequestCode;
    }

    /**
     * 设置默认相对路径,默认为：null
     */
    public void setDefaultRelativeUrl(String defaultRelativeUrl) {
        this.defaultRelativeUrl = defaultRelativeUrl;
    }

    public void setOtherRelativeUrl(String otherRelativeUrl) {
        this.otherRelativeUrl = otherRelativeUrl;
    }
}
