/*
 * Stand-in for the old Baidu location SDK (com.baidu.location.LocationClientOption), not served by
 * any registry for this API: the options of a LocationClient. Only the GPS switch changes what the
 * stand-in does; there is no POI source, so the POI options have no effect.
 */
package com.baidu.location;

/**
 * 定位参数
 */
public class LocationClientOption {

    boolean openGps;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    // 其余参数只在真正的百度定位 SDK 里用到

    public void setPriority(int priority) {
    }

    public void setAddrType(String addrType) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void disableCache(boolean disableCache) {
    }

    public void setPoiNumber(int poiNumber) {
    }

    public void setPoiDistance(float poiDistance) {
    }

    public void setPoiExtraInfo(boolean poiExtraInfo) {
    }
}
