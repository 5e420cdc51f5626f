// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves. There is no Baidu
// server: a fix is the location set on the stand-in (setLocation, as a device's location service would
// report it: the coordinates and the city, name and code, it lies in), the city only when the option asks
// for the address. No location set gives TypeCriteriaException, as the SDK does without a fix.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    /** Where the device is, with its city; null: no fix. */
    private static BDLocation deviceLocation;

    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        // One fix per start; the SDK repeats fixes at the option's scan span, which is not read
        // here.
        requestLocation();
    }

    public void stop() {
        started = false;
    }

    public int requestLocation() {
        if (!started) {
            return 1;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BDLocation location = locate();
                for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
        return 0;
    }

    /** Puts the device at the coordinates, in the city of the name and code; null for the city name: no fix. */
    public static void setLocation(double latitude, double longitude, String city, String cityCode) {
        deviceLocation = null;
        if (city != null) {
            deviceLocation = new BDLocation();
            deviceLocation.setLatitude(latitude);
            deviceLocation.setLongitude(longitude);
            // The address string is only the city name here; the SDK's getAddrStr gives a full
            // street address.
            deviceLocation.setAddress(city, cityCode, city);
        }
    }

    private BDLocation locate() {
        BDLocation result = new BDLocation();
        BDLocation fix = deviceLocation;
        if (fix == null) {
            result.setLocType(BDLocation.TypeCriteriaException);
            return result;
        }
        // Always a GPS fix with the given coordinates, not converted to the option's coordinate
        // type as the SDK does.
        result.setLocType(BDLocation.TypeGpsLocation);
        result.setLatitude(fix.getLatitude());
        result.setLongitude(fix.getLongitude());
        if (option.isNeedAddress()) {
            result.setAddress(fix.getCity(), fix.getCityCode(), fix.getAddrStr());
        }
        return result;
    }
}
