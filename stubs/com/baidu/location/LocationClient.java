/*
 * Stand-in for the old Baidu location SDK (com.baidu.location.LocationClient), not served by any
 * registry for this API. start/stop/isStarted keep the state; requestPoi() looks up the platform's
 * last known location (LocationManager, when a location permission is granted) and its address
 * (Geocoder) on a worker thread, and calls onReceivePoi only when an address was found. There is no
 * POI source, so the result carries no POI.
 */
package com.baidu.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 定位客户端
 */
public class LocationClient {

    private final Context mContext;
    private final List<BDLocationListener> mListeners = new CopyOnWriteArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private volatile boolean mStarted;

    public LocationClient(Context context) {
        mContext = context;
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    public void start() {
        mStarted = true;
    }

    public void stop() {
        mStarted = false;
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void requestPoi() {
        if (!mStarted) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                BDLocation location = locate();
                if (location != null && mStarted) {
                    for (BDLocationListener listener : mListeners) {
                        listener.onReceivePoi(location);
                    }
                }
            }
        }).start();
    }

    private BDLocation locate() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null || !Geocoder.isPresent()) {
            return null;
        }
        Location best = null;
        try {
            for (String provider : locationManager.getProviders(true)) {
                if (!mOption.openGps && LocationManager.GPS_PROVIDER.equals(provider)) {
                    continue;
                }
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        if (best == null) {
            return null;
        }
        try {
            List<Address> addresses = new Geocoder(mContext, Locale.getDefault()).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                return null;
            }
            Address address = addresses.get(0);
            StringBuilder addrStr = new StringBuilder();
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                addrStr.append(address.getAddressLine(i));
            }
            if (addrStr.length() == 0) {
                return null;
            }
            return new BDLocation(addrStr.toString(), address.getAdminArea(), address.getLocality(), address.getSubLocality(), null);
        } catch (IOException e) {
            return null;
        }
    }
}
