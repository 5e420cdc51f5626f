/*
 * Activity-group base that clears the launcher icon badge on each resume. It does this by running
 * the red-point preference reset and badge update on an IO scheduler thread. Rx subscriptions go
 * into a lazily created CompositeDisposable, which onDestroy disposes after dismissing the
 * progress dialog.
 */
package com.welvaza.common.base;

import android.os.Bundle;

import com.framework.badger.Badger;
import com.framework.lib.activity.BaseFrameworkActivityGroup;
import com.framework.lib.application.AppInitializer;
import com.welvaza.model.base.notice.preferences.RedPointSharedPreferences;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

public abstract class BaseActivityGroup extends BaseFrameworkActivityGroup {

    private CompositeDisposable disposables;

    /**
     * Null disposables and any added once the group is destroyed are not tracked.
     */
    protected void addDisposable(Disposable disposable) {
        if (isDestroyed() || disposable == null) {
            return;
        }

        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the badge refresh once per resume on an IO scheduler thread.
        addDisposable(Observable.just(0).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                RedPointSharedPreferences.getInstance().clearAppIconRedPoint();
                Badger.updateBadge(AppInitializer.getContext());
            }
        }));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Here super.onDestroy runs first; the container is then disposed but the field keeps its
        // reference.
        super.onDestroy();
        dismissProgressDialog();
        if (disposables != null) {
            disposables.dispose();
        }
    }

}
