/*
 * Stand-in for the old Baidu location SDK (com.baidu.location.BDLocation), not served by any registry
 * for this API: a location with its address, as LocationClient finds it through the platform.
 */
package com.baidu.location;

/**
 * 定位结果
 */
public class BDLocation {

    private final String addrStr;
    private final String province;
    private final String city;
    private final String district;
    private final String poi;//json，{"p":[{"addr":..,"name":..}]}

    BDLocation(String addrStr, String province, String city, String district, String poi) {
        this.addrStr = addrStr;
        this.province = province;
        this.city = city;
        this.district = district;
        this.poi = poi;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public boolean hasAddr() {
        return addrStr != null;
    }

    public boolean hasPoi() {
        return poi != null;
    }

    public String getPoi() {
        return poi;
    }
}
