/*
 * Reports the device's network state from the active NetworkInfo of ConnectivityManager and
 * changes radio-related settings. Instances come either from getInstance, which lazily creates one
 * shared object under a class lock, or from newInstance, which builds an unshared one; both
 * capture the context and the telephony and connectivity services in the constructor. The type and
 * subtype getters read the active network again on every call, and isWifi, isBluetooth,
 * isMobileNetwork, is2G and is3G each call isHasNetwork before reading it. The setting writers
 * store a value and then broadcast an intent carrying the new value.
 */
package com.jaltelor.util.android.net;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetStatus {

	/**
	 * Used by the preferred-network-mode methods; the airplane-mode methods take their own context
	 * argument instead.
	 */
	private Context context;
	private TelephonyManager telephonyManager;
	private static NetStatus instance;
	private ConnectivityManager connectivityManager;

	private NetStatus(Context context) {
		this.context = context;
		telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/**
	 * Only the first caller's context is kept; contexts passed in later calls are ignored once the
	 * shared instance exists.
	 */
	public synchronized static NetStatus getInstance(Context context) {
		if (instance == null) {
			instance = new NetStatus(context);
		}
		return instance;
	}

	public static NetStatus newInstance(Context context) {
		return new NetStatus(context);
	}

	public boolean isAirModeOn(Context context) {
		return Settings.System.getInt(context.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 0) == 1;
	}

	public void setAirplaneMode(Context context, boolean isAirOn) {
		Settings.System.putInt(context.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, isAirOn ? 1 : 0);
		// The setting is written first, so receivers of this broadcast and its "state" extra can
		// already read the new value.
		Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		intent.putExtra("state", isAirOn);
		context.sendBroadcast(intent);
	}

	private NetworkInfo getNetworkInfo() {
		return connectivityManager.getActiveNetworkInfo();
	}

	/**
	 * Returns true only when the active network is present, available and connected and an HTTP
	 * connection to a fixed URL opens within time milliseconds. The long is cast to int, so time
	 * must fit the int range and not be negative; zero means no connect timeout in
	 * HttpURLConnection.
	 */
	public boolean isNetowrkAvaiable(long time) {
		NetworkInfo info = getNetworkInfo();
		if (info == null || !info.isAvailable() || !info.isConnected()) {
			return false;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL("http://www.baidu.com")
					.openConnection();
			conn.setConnectTimeout((int) time);
			conn.connect();
			return true;
		} catch (IOException e) {
		} finally {
			// Any IOException, including a connect timeout, falls through to return false, and the
			// connection is disconnected on every path.
			if (conn != null) {
				conn.disconnect();
			}
		}
		return false;
	}

	public boolean isHasNetwork() {
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		return info != null;
	}

	/**
	 * ConnectivityManager returns null when there is no active network, so this and the other
	 * getters below need an active network; the is* checks ensure it through isHasNetwork first.
	 */
	public int getNetworkType() {
		return getNetworkInfo().getType();
	}

	public String getNetworkTypeName() {
		return getNetworkInfo().getTypeName();
	}

	public int getSubNetworkType() {
		return getNetworkInfo().getSubtype();
	}

	public String getSubNetworkTypeName() {
		return getNetworkInfo().getSubtypeName();
	}

	public boolean isWifi() {
		return isHasNetwork() && getNetworkType() == ConnectivityManager.TYPE_WIFI;
	}

	public boolean isBluetooth() {
		return isHasNetwork() && getNetworkType() == ConnectivityManager.TYPE_BLUETOOTH;
	}

	public boolean isBluetoothEnabled() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		return adapter != null && adapter.isEnabled();
	}

	public void setBluetoothState(boolean isEnabled) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null) {
			return;
		}
		if (isEnabled) {
			adapter.enable();
		} else {
			adapter.disable();
		}
	}

	public boolean isMobileNetwork() {
		return isHasNetwork() && getNetworkType() == ConnectivityManager.TYPE_MOBILE;
	}

	/**
	 * Compares the active network's subtype, whatever its type, with the 2G codes CDMA, EDGE and
	 * GPRS; any other subtype, or no active network, gives false.
	 */
	public boolean is2G() {
		if (isHasNetwork()) {
			int type = getSubNetworkType();
			switch (type) {
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_GPRS:
				return true;
			default:
				return false;
			}
		}
		return false;
	}

	/**
	 * Same pattern with the listed EVDO and HSPA-family and UMTS codes; any other subtype, LTE
	 * included, gives false.
	 */
	public boolean is3G() {
		if (isHasNetwork()) {
			int type = getSubNetworkType();
			switch (type) {
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				return true;
			default:
				return false;
			}
		}

		return false;
	}

	/**
	 * Writes the secure setting through the stored context, then broadcasts the new mode as an
	 * intent extra.
	 */
	public void setPreferedNetworkType(int networkType) {
		Settings.Secure.putInt(context.getContentResolver(),
				"preferred_network_mode", networkType);
		Intent intent = new Intent(
				"com.android.phone.CHANGE_NETWORK_MODE");
		intent.putExtra("com.android.phone.NEW_NETWORK_MODE", networkType);
		context.sendBroadcast(intent);
	}

	/**
	 * This getInt form has no default, so an absent setting surfaces as SettingNotFoundException
	 * to the caller.
	 */
	public int getPreferedNetworkType() throws Settings.SettingNotFoundException {
		return Settings.Secure.getInt(context.getContentResolver(),
				"preferred_network_mode");
	}

	public String getIMEI() {
		return telephonyManager.getDeviceId();
	}

}
