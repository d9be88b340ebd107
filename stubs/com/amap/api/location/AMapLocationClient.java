// Stand-in for the AMap location SDK's client: hands on to Android's LocationManager (last known fix, then updates) and Geocoder (place names).
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

public class AMapLocationClient implements LocationListener {
    public static final int ERROR_LOCATION_OFF = 12;
    private final Context context;
    private final LocationManager manager;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    /**
     * Empty here, as is updatePrivacyAgree, and the constructor below never throws; in the AMap
     * SDK, building a client before both privacy calls have been made makes the constructor throw.
     */
    public static void updatePrivacyShow(Context context, boolean shown, boolean contains) {
    }

    public static void updatePrivacyAgree(Context context, boolean agreed) {
    }

    public AMapLocationClient(Context context) throws Exception {
        this.context = context.getApplicationContext();
        manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER), net = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (!gps && !net) {
            fail(ERROR_LOCATION_OFF, "定位服务没有开启");
            return;
        }
        try {
            Location last = null;
            for (String p : manager.getProviders(true)) {
                Location l = manager.getLastKnownLocation(p);
                if (l != null && (last == null || l.getTime() > last.getTime())) last = l;
            }
            if (last != null) onLocationChanged(last);
            if (last != null && option.once) return;
            String provider = gps && (option.gpsFirst || !net) ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
            manager.requestLocationUpdates(provider, option.interval, 0, this, Looper.getMainLooper());
        } catch (SecurityException e) {
            fail(ERROR_LOCATION_OFF, "缺少定位权限");
        }
    }

    public void stopLocation() {
        manager.removeUpdates(this);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void fail(int code, String info) {
        AMapLocation l = new AMapLocation("");
        l.errorCode = code;
        l.errorInfo = info;
        if (listener != null) listener.onLocationChanged(l);
    }

    @Override
    public void onLocationChanged(Location location) {
        AMapLocation l = new AMapLocation(location);
        try {
            List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (found != null && !found.isEmpty()) {
                Address a = found.get(0);
                l.city = a.getLocality() != null ? a.getLocality() : a.getAdminArea();
                l.district = a.getSubLocality();
                l.street = a.getThoroughfare();
                l.streetNum = a.getSubThoroughfare();
                l.poiName = a.getFeatureName();
                l.aoiName = a.getPremises();
                l.address = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
            }
        } catch (Exception ignored) {
            // no names without a geocoder; the coordinates still count
        }
        if (option.once) stopLocation();
        if (listener != null) listener.onLocationChanged(l);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
