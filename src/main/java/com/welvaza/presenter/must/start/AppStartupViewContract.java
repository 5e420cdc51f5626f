/*
 * Pairs the launch screen's view delegate with the presenter interface that AppStartupPresenter
 * implements. The view callbacks are empty defaults, so a concrete view overrides only what it
 * needs. Because AppStartupView is abstract, a concrete subclass must be supplied to the
 * presenter.
 */
package com.welvaza.presenter.must.start;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;

import java.util.List;

public interface AppStartupViewContract {

    abstract class AppStartupView extends BaseViewDelegate {

        public AppStartupView(BaseView baseView) {
            super(baseView);
        }

        public void showSecurityWarning(String message) {
        }

        public void showGuidePages(List<Integer> picIds) {
        }

        public void hideSplashAd() {
        }

        public void showRootWarning(String message) {
        }

        public void showSplashAd() {
        }

        public void enterApp() {
        }
    }

    interface IAppPresenter extends IBasePresenter {

        void scheduleNavigation(long delayMillis);

        void onStartRequested();

        void markStartupDone();

        void markGuideShown();

        void runSafetyChecks();

        void requestPermissions();
    }
}
