/*
 * Stand-in for the old Baidu location SDK (com.baidu.location.BDLocationListener), not served by any
 * registry for this API.
 */
package com.baidu.location;

/**
 * 定位回调
 */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    void onReceivePoi(BDLocation location);
}
