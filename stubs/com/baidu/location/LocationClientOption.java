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
    int priority;
    String addrType;
    String coorType;
    int scanSpan;
    boolean disableCache;
    int poiNumber;
    float poiDistance;
    boolean poiExtraInfo;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void disableCache(boolean disableCache) {
        this.disableCache = disableCache;
    }

    public void setPoiNumber(int poiNumber) {
        this.poiNumber = poiNumber;
    }

    public void setPoiDistance(float poiDistance) {
        this.poiDistance = poiDistance;
    }

    public void setPoiExtraInfo(boolean poiExtraInfo) {
        this.poiExtraInfo = poiExtraInfo;
    }
}
