/*
 * Activity base that passes location fixes from the shared LocationService to two abstract
 * callbacks. onCreate registers the listener and applies the default client options; onResume
 * registers it again, and onPause unregisters it and stops location. Nothing in this class starts
 * location; every fix is stored in lastLocation before it is dispatched.
 */
package com.welvaza.common.base;

import android.os.Bundle;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.base.location.LocationService;
import com.welvaza.model.common.UHomeInitializer;

public abstract class BaseLocationActivity<P extends IBasePresenter> extends BaseActivity {
    protected LocationService locationService;

    protected BDLocation lastLocation;

    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {

            lastLocation = location;
            // Server errors, network exceptions and criteria exceptions count as failures; every
            // other location type goes to onLocationSuccess.
            if (location.getLocType() == BDLocation.TypeServerError || location.getLocType() == BDLocation.TypeNetWorkException || location.getLocType() == BDLocation.TypeCriteriaException) {
                onLocationFailed(location);
            } else {
                onLocationSuccess(location);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        locationService = UHomeInitializer.getLocationClient();
        locationService.registerListener(locationListener);

        locationService.setLocationOption(LocationService.getDefaultLocationClientOption());
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered again on each resume because onPause unregisters it.
        locationService.registerListener(locationListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        locationService.unregisterListener(locationListener);

        // Location is stopped on both pause and stop.
        stopLocation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopLocation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        locationService.unregisterListener(locationListener);
    }

    protected void stopLocation() {

        // Guards calls that could come before onCreate has assigned locationService.
        if (locationService != null) {

            locationService.stop();
        }
    }

    protected abstract void onLocationSuccess(BDLocation location);

    protected abstract void onLocationFailed(BDLocation location);
}
