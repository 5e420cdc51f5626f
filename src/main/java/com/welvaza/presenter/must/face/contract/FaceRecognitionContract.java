/*
 * Declares the face image screen's pieces: a view delegate whose onFaceLoaded hook does nothing
 * until a screen overrides it, and a presenter interface that uploads a picked image, loads the
 * stored face path and returns that path.
 */
package com.welvaza.presenter.must.face.contract;

import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.model.common.model.ImageInfo;

import java.util.ArrayList;

public interface FaceRecognitionContract {

    class FaceRecognitionView extends BaseViewDelegate {

        /**
         * 创建一个viewdelegate实例，带上上下文对象
         *
         * @param context 上下文对象
         */
        public FaceRecognitionView(BaseView context) {
            super(context);
        }

        public void onFaceLoaded() {

        }

    }

    interface FaceRecognitionPresenterApi extends IBasePresenter {

        void uploadFaceImage(ArrayList<ImageInfo> uploadImages);

        String getFacePath();

        void loadFaceImage();

    }

}
