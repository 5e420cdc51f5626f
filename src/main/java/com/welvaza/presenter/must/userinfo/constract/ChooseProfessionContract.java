/*
 * Declares the profession-picker contract. The presenter loads professions, tracks a selected
 * index, a submitting flag and a profession name, and submits. The view delegate offers empty
 * hooks for redrawing the list, marking a selection, showing an empty state, loading, closing,
 * dismissing a dialog and reading an intent. Each hook does nothing by default, so screens
 * override only the ones they need.
 */
package com.welvaza.presenter.must.userinfo.constract;

import android.content.Intent;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.must.userinfomanager.model.ProfessionInfo;

import java.util.ArrayList;

public interface ChooseProfessionContract {

    interface ChooseProfessionPresenterApi extends IBasePresenter {

        void loadProfessions();

        void restoreState();

        void selectIndex(int position);

        void submit();

        void saveProfession(String professionId);

        int getSelectedIndex();

        ArrayList<ProfessionInfo> getProfessions();

        void setSubmitting(boolean isSubmitting);

        void setProfessionName(String professionName);

        String getProfessionName();

        UserInfo getUserInfo();
    }

    abstract class ChooseProfessionView extends BaseViewDelegate {
        public ChooseProfessionView(BaseView baseView) {
            super(baseView);
        }

        public void refreshProfessions() {

        }

        public void showSelectedIndex(int position) {

        }

        public void showEmpty() {

        }

        public void setLoading(boolean isLoading) {

        }

        public void finishPage() {

        }

        public void dismissDialog() {

        }

        /**
         * Receives an Intent for the view to read; the default ignores it.
         */
        public void handleIntent(Intent intent) {

        }
    }
}
