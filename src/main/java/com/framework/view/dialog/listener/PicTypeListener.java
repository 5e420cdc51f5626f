package com.framework.view.dialog.listener;

/**
 * 选择图片来源（拍照 / 相册）的回调
 */
public interface PicTypeListener {

    /** 拍照 */
    void onTakePhoto();

    /** 从相册选择 */
    void onPickFromAlbum();

    /** 取消 */
    void onCancel();
}
