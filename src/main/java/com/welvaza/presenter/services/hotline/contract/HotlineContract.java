/*
 * Pairs the hotline screen's three presenter loads with a view delegate. The delegate's display
 * hooks do nothing by default, so a screen overrides only the ones it uses.
 */
package com.welvaza.presenter.services.hotline.contract;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.services.hotline.model.HotLineDictionary;
import com.welvaza.model.services.hotline.model.HouseKeeperInfo;

import java.util.ArrayList;
import java.util.List;

public interface HotlineContract {
    interface HotlineIPresenter extends IBasePresenter {
        void loadHotline();
        void loadProperty();
        void loadSupervise();
    }

    class HotlineView extends BaseViewDelegate {
        public HotlineView(BaseView baseView) {
            super(baseView);
        }
        /**
         * The presenter calls this only when the property result arrives as a String.
         */
        public void showProperty(String propertyInfo) {}
        public void showHouseKeepers(ArrayList<HouseKeeperInfo> infos) {}
        public void showDictionaries(List<HotLineDictionary> suggestInfos) {}
        /**
         * HotlinePresenter passes 0 for the housekeeper request, 1 for property and 2 for
         * supervise. It calls this on every non-data outcome of that request.
         */
        public void hideSection(int section) {}
    }
}
