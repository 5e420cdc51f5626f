/*
 * Defines the contract for a paged list of community content shown in a tab fragment. The view
 * delegate reports paging state, list emptiness, ads, submitted comments, new data and share
 * requests. The presenter is configured with a list type, community id, community name and tab
 * name, then loads pages. It acts on single items, by position or by item object, to delete,
 * praise, reply, share and report. It also builds the Intent that opens an item's detail.
 */
package com.welvaza.presenter.social.module.ugc.contract;

import android.content.Intent;

import com.welvaza.baselib.config.ShareChanel;
import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.social.base.model.AddTypeDialogInfo;
import com.welvaza.model.social.module.ugc.model.ChildComment;
import com.welvaza.model.social.module.ugc.model.SendReportInfo;
import com.welvaza.model.social.module.ugc.model.UGCItemInfo;
import com.welvaza.model.social.module.ugc.model.UGCModelInfo;

import java.util.List;
import java.util.Map;

public interface UgcListFragmentContract {

    /**
     * Declared abstract, so a screen must subclass it. Every hook shown has an empty body, so any
     * hook left unoverridden does nothing.
     */
    abstract class UgcListFragmentDefaultView extends BaseViewDelegate {
        public UgcListFragmentDefaultView(BaseView view) {
            super(view);
        }

        public void onPageLoadError() {
        }

        public void onPageLoaded() {
        }

        public void onListReset() {
        }

        public void onFirstPageLoaded() {
        }

        public void onLoadFinished() {
        }

        public void onListChanged() {
        }

        public void onListNotEmpty() {
        }

        public void onListEmpty() {
        }

        public void onAdsEnabled() {
        }

        public void onPageInfoChanged() {
        }

        public void onCommentSubmitted() {
        }

        public void onHasNewData() {
        }

        /**
         * shareData is an untyped Map, and channels lists the share targets the view should offer.
         */
        public void onShareRequested(UGCModelInfo shareInfo, Map shareData, ShareChanel[] channels) {
        }

        /**
         * Passes everything a share dialog needs in one call. Position is a String here, while
         * shareUgcItem takes an int position.
         */
        public void onShareDialogShow(UGCModelInfo shareInfo, UserInfo userInfo, String title, String content, ShareChanel[] channels, String url, String pic, String position) {
        }
    }

    interface UgcListFragmentPresenterApi extends IBasePresenter {

        void loadAdConfig();

        void loadMoreUgc();

        void deleteUgcItem(int position);

        /**
         * Unlike submitComment and deleteComment, which take no ids, this receives the object id
         * and type directly.
         */
        void logShareEvent(String operationType,UGCModelInfo model, ShareChanel chanel,String objId,String objType);

        /**
         * The object is named in the arguments here rather than taken from presenter state.
         */
        void loadMoreChildComments(String objId,String objType);

        void cancelUgcItemPraise(UGCItemInfo item);

        void replyToUgcItem(UGCItemInfo item);



        void praiseUgcItem(UGCItemInfo item);

        void replyChildComment(int position,ChildComment comment);

        void shareUgcItem(int position,String qrCodeUrl);

        void setListType(String type);

        List<UGCItemInfo> getUgcItems();

        String getListType();

        /**
         * Takes the page number as a string, the same way the home page and detail contracts do.
         */
        void loadUgcPage(String pageNo);

        String getTabName();

        void setCommunityId(String communityId);

        void setCommunityName(String communityName);

        void setTabName(String tabName);

        String getCommunityName();

        void submitComment(String content);

        List<AddTypeDialogInfo> getAddTypeOptions();

        UserInfo getCurrentUser();

        /**
         * Turns one list item into the report payload, which can then be handed to the report
         * screen's setReportInfo.
         */
        SendReportInfo buildReportInfo(UGCItemInfo ugcItem);

        /**
         * Returns the Intent instead of starting it, so launching it is left to the caller.
         */
        Intent buildDetailIntent(int ugcType, String ugcId);

        void deleteComment();

        void awardShareGrowth();
    }

}
