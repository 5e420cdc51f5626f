package com.framework.view.dialog.listener;

/**
 * 选择图片来源（拍照 / 相册）的回调
 */
public interface PicTypeSelectListener {

    /** 拍照 */
    void onTakePhoto();

    /** 从相册选择 */
    void onSelectAlbum();

    /** 取消 */
    void onCancel();
}
