/*
 * Pairs a presenter that uploads a list of file paths and submits a quiz entry with a view holding
 * one empty hook for each step.
 */
package com.welvaza.presenter.activities.actmanage.contract;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;

import java.util.List;

/**
 * 上传图片、文件
 */
public interface UploadContract {
    /**
     * 上传图片
     */
    interface UploadIPresenter extends IBasePresenter {
        /**
         * 上传文件
         */
        void uploadFiles(List<String> header);

        /**
         * All five values are strings taken in order, so callers must keep objId, quizContent,
         * show, objType and quizPic in place.
         */
        void submitQuiz(String objId, String quizContent, String show, String objType, String quizPic);

        /**
         * Returns a single path, although uploadFiles takes a list.
         */
        String getUploadPath();
    }

    /**
     * 上传图片
     */
    class UploadView extends BaseViewDelegate {
        /**
         * onFilesUploaded and onQuizSubmitted are empty hooks, and there is no separate failure
         * hook.
         */
        public UploadView(BaseView baseView) {
            super(baseView);
        }

        public void onFilesUploaded() {

        }

        public void onQuizSubmitted() {

        }
    }
}
