/*
 * Wraps a Baidu LocationClient to fetch one POI-bearing location synchronously. After an option is
 * set and start() registers this object as listener, requestAndGetPoi raises a volatile flag, asks
 * the client for POI data and polls a volatile slot that the SDK callback onReceivePoi fills with
 * a PoiLocation. The finally block lowers the flag so later callbacks are dropped. PoiLocation
 * copies the address fields and flattens the POI JSON into display strings, and stop() halts the
 * client and unregisters the listener.
 */
package com.jaltelor.util.android.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.jaltelor.util.logger.ILogger;
import com.jaltelor.util.logger.ILoggerFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 百度Android定位工具类
 */
public class BDLocationUtil implements BDLocationListener {
	
	private LocationClient locationClient = null;
	/**
	 * True only while requestAndGetPoi runs; onReceivePoi ignores results when it is false.
	 */
	private volatile boolean requestImmediatePoiLocation;
	private volatile PoiLocation immediatePoiLocation;
	
	private final ILogger log = ILoggerFactory.getILogger(this.getClass());
	
	private BDLocationUtil(Context context) {
		locationClient = new LocationClient(context);
	}
	
	public static BDLocationUtil getInstance(Context context) {
		return new BDLocationUtil(context);
	}
	
	/**
	 * 获取默认的定位参数选项
	 */
	public LocationClientOption getDefaultOption() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); //是否打开GPS
		option.setPriority(1);
		option.setAddrType("all"); 
		option.setCoorType("bd09ll");
		option.setScanSpan(0);
		option.disableCache(true);
		// The defaults ask for up to 10 POIs within a distance of 1000, with extra POI info.
		option.setPoiNumber(10);
		option.setPoiDistance(1000);
		option.setPoiExtraInfo(true);
		return option;
	}
	
	public void setDetaultOption() {
		setOption(getDefaultOption());
	}
	
	public void setOption(LocationClientOption option) {
		locationClient.setLocOption(option);
	}
	
	/**
	 * 启动定位 
	 */
	public void start() {
		//注册监听函数    
		locationClient.registerLocationListener(this);
		locationClient.start();
	}
	
	/**
	 * 销毁定位
	 */
	public void stop() {
		locationClient.stop();
		locationClient.unRegisterLocationListener(this);
	}
	
	/**
	 * 同步请求并获取该次定位信息。
	 * @param maxMillionsToWaitFor 请求后超过该时间后返回null
	 */
	public synchronized PoiLocation requestAndGetPoi(long maxMillionsToWaitFor) {
		try {
			// Clearing the slot before raising the flag drops any result a callback stored after
			// an earlier call stopped polling.
			immediatePoiLocation = null;
			requestImmediatePoiLocation = true;
			if (locationClient != null) {
				// This allows up to five isStarted() checks with four one-second sleeps between
				// them. The counter reads 4, 3, 2, 1, 0 inside the loop, and at 0 a client that
				// still isn't started makes the method return null without sleeping.
				int tryMaxTimes = 5;
				while(tryMaxTimes-- > 0) {
					if (locationClient.isStarted()) {
						locationClient.requestPoi(); //通知定位请求poi，可以通过定位监听获取poi信息
						break;
					} else if (tryMaxTimes <= 0) {
						return null;
					}
					log.sleep(1000);
				}
				log.logi("isStarted(): " + locationClient.isStarted());
				long requestPoiBeginTime = log.millions();
				long maxMillions = log.millions() + maxMillionsToWaitFor;
				// Polls every 100 ms until the deadline passes or the client stops. Every 5000 ms
				// without a result the POI request is sent again, so a 12000 ms wait sends up to
				// three requests.
				while (maxMillions >= log.millions() && locationClient.isStarted()) {
					if (immediatePoiLocation != null) {
						// The slot is cleared after reading so the same result is not returned
						// twice.
						PoiLocation tmpRtn = immediatePoiLocation;
						immediatePoiLocation = null;
						return tmpRtn;
					} else if (log.millions() - requestPoiBeginTime > 5000) {
						requestPoiBeginTime = log.millions();
						locationClient.requestPoi(); //未能获取到位置，重新请求
					}
					log.sleep(100);
				}
			} else {
				log.logi("locationClient: " + locationClient);
			}
		} catch(Exception e) {
			// Any exception, including one from the SDK calls, ends the request with null after
			// printing the trace.
			e.printStackTrace();
			return null;
		} finally {
			requestImmediatePoiLocation = false;
		}
		return null;
	}
	
	/**
	 * 该类封装百度定位回调结果
	 */
	public static class PoiLocation {
		private BDLocation location;
		private String addrStr;			//该点的描述
		private String province;		//省份
		private String city;			//城市
		private String district;		//区县
		private List<String> pois;
		
		public PoiLocation(BDLocation location) {
			this.location = location;
			this.addrStr = location.getAddrStr();
			this.province = location.getProvince();
			this.city = location.getCity();
			this.district = location.getDistrict();
			// Without POI data pois stays null rather than an empty list.
			if (location.hasPoi()) {
				parsePois(location.getPoi());
			}
		}
		
		private void parsePois(String poiJson) {
			try {
				// The list is created before parsing, so malformed JSON leaves it empty or holding
				// the entries read before the error.
				pois = new ArrayList<String>();
				JSONArray jArray = new JSONObject(poiJson).getJSONArray("p");
				int size = jArray.length();
				for(int i = 0; i < size; i++) {
					JSONObject jo = jArray.getJSONObject(i);
					String addr = jo.getString("addr");
					String name = jo.getString("name");
					// Each entry is the address and the name joined by two spaces.
					pois.add(String.format("%s  %s", addr, name));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		public BDLocation getLocation() {
			return location;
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
		public List<String> getPois() {
			return pois;
		}		
	}
	
	
	/**
	 * 接收异步返回的定位结果，参数是BDLocation类型参数
	 */
	@Override
	public void onReceiveLocation(BDLocation location) {
	}

	@Override 
	public void onReceivePoi(BDLocation location) {
		// Only locations with an address are kept, and only while a request is waiting; a newer
		// callback overwrites an earlier unread one.
		if (location != null) {
			if (location.hasAddr() 
				&& requestImmediatePoiLocation) {
				immediatePoiLocation = new PoiLocation(location);
			}
		}
	}
}
