package com.welvaza.common.base;

import android.os.Bundle;

import com.framework.badger.Badger;
import com.framework.lib.activity.BaseFrameworkActivityGroup;
import com.framework.lib.application.AppInitializer;
import com.welvaza.model.base.notice.preferences.RedPointSharedPreferences;

import io.reactivex.b.a_2;
import io.reactivex.b.b_2;
import io.reactivex.d.f;
import io.reactivex.g_2;

/**
 * Activity group base that tracks subscriptions. On every resume it clears the app-icon red point
 * and refreshes the badge through Badger.
 */
public abstract class BaseActivityGroup extends BaseFrameworkActivityGroup {

    private a_2 disposables;

    protected void addDisposable(b_2 disposable) {
        // Ignored after destruction or for null; such subscriptions stay the caller's to release.
        if (isDestroyed() || disposable == null) {
            return;
        }

        if (disposables == null) {
            disposables = new a_2();
        }
        disposables.a(disposable);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        addDisposable(g_2.a(0).b(io.reactivex.g.a_2.b()).a(io.reactivex.g.a_2.b()).b(new f<Object>() {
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
        super.onDestroy();
        dismissProgressDialog();
    }

}
