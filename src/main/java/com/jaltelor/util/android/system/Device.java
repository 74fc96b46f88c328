/*
 * Exposes telephony and build details of the device. Telephony values are read from
 * TelephonyManager on each call, and each getStr method maps the matching int getter's result to
 * the name of its TelephonyManager constant, with an UNDEFINED_ string for any value not listed.
 * Build details such as serial number, model, manufacturer, release and baseband come from a
 * property map fetched from SystemProperties once in the constructor.
 */
package com.jaltelor.util.android.system;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Map;

public class Device {

	/**
	 * Property keys that the build getters at the end look up in props.
	 */
	private final String RO_SERIALNO = "ro.serialno";
	private final String RO_PRODUCT_MODEL = "ro.product.model";
	private final String RO_PRODUCT_MANUFACTURER = "ro.product.manufacturer";
	private final String RO_BUILD_VERSION_RELEASE = "ro.build.version.release";
	private final String RO_BOOT_BASBAND = "ro.boot.baseband";

	/**
	 * Captured once at construction; the getters read from it and return null for any key it
	 * lacks.
	 */
	private Map<String, String> props;

	private TelephonyManager telephonyManager;

	public Device(Context context) {
		props = SystemProperties.getProps();
		telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public int getDataState() {
		return telephonyManager.getDataState();
	}

	/**
	 * E.g. DATA_CONNECTED gives "DATA_CONNECTED"; any value outside the four listed states gives
	 * "UNDEFINED_DATA_STATE".
	 */
	public String getStrDataState() {

		switch (getDataState()) {
		case TelephonyManager.DATA_DISCONNECTED:
			return "DATA_DISCONNECTED";
		case TelephonyManager.DATA_CONNECTING:
			return "DATA_CONNECTING";
		case TelephonyManager.DATA_CONNECTED:
			return "DATA_CONNECTED";
		case TelephonyManager.DATA_SUSPENDED:
			return "DATA_SUSPENDED";
		default:
			return "UNDEFINED_DATA_STATE";
		}

	}

	public int getDataActivity() {
		return telephonyManager.getDataActivity();
	}

	/**
	 * Same mapping for data activity, covering none, in, out, inout and dormant.
	 */
	public String getStrDataActivity() {
		switch (getDataActivity()) {
		case TelephonyManager.DATA_ACTIVITY_NONE:
			return "DATA_ACTIVITY_NONE";
		case TelephonyManager.DATA_ACTIVITY_IN:
			return "DATA_ACTIVITY_IN";
		case TelephonyManager.DATA_ACTIVITY_OUT:
			return "DATA_ACTIVITY_OUT";
		case TelephonyManager.DATA_ACTIVITY_INOUT:
			return "DATA_ACTIVITY_INOUT";
		case TelephonyManager.DATA_ACTIVITY_DORMANT:
			return "DATA_ACTIVITY_DORMANT";
		default:
			return "UNDEFINED_DATA_ACTIVITY";
		}
	}

	public int getNetworkType() {
		return telephonyManager.getNetworkType();
	}

	/**
	 * Any network type not listed in this switch maps to "UNDEFINED_NETWORK_TYPE" rather than to
	 * its constant name, while NETWORK_TYPE_UNKNOWN keeps its own name.
	 */
	public String getStrNetworkType() {
		switch (getNetworkType()) {
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			return "NETWORK_TYPE_UNKNOWN";
		case TelephonyManager.NETWORK_TYPE_GPRS:
			return "NETWORK_TYPE_GPRS";
		case TelephonyManager.NETWORK_TYPE_EDGE:
			return "NETWORK_TYPE_EDGE";
		case TelephonyManager.NETWORK_TYPE_UMTS:
			return "NETWORK_TYPE_UMTS";
		case TelephonyManager.NETWORK_TYPE_CDMA:
			return "NETWORK_TYPE_CDMA";
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			return "NETWORK_TYPE_EVDO_0";
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			return "NETWORK_TYPE_EVDO_A";
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			return "NETWORK_TYPE_1xRTT";
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			return "NETWORK_TYPE_HSDPA";
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			return "NETWORK_TYPE_HSUPA";
		case TelephonyManager.NETWORK_TYPE_HSPA:
			return "NETWORK_TYPE_HSPA";
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return "NETWORK_TYPE_IDEN";
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			return "NETWORK_TYPE_EVDO_B";
		case TelephonyManager.NETWORK_TYPE_LTE:
			return "NETWORK_TYPE_LTE";
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			return "NETWORK_TYPE_EHRPD";
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			return "NETWORK_TYPE_HSPAP";
		default:
			return "UNDEFINED_NETWORK_TYPE";
		}
	}

	public int getPhoneType() {
		return telephonyManager.getPhoneType();
	}

	/**
	 * NONE, GSM, CDMA and SIP are named; other phone types map to "UNDEFINED_PHONE_TYPE".
	 */
	public String getStrPhoneType() {
		switch (getPhoneType()) {
		case TelephonyManager.PHONE_TYPE_NONE:
			return "PHONE_TYPE_NONE";
		case TelephonyManager.PHONE_TYPE_GSM:
			return "PHONE_TYPE_GSM";
		case TelephonyManager.PHONE_TYPE_CDMA:
			return "PHONE_TYPE_CDMA";
		case TelephonyManager.PHONE_TYPE_SIP:
			return "PHONE_TYPE_SIP";
		default:
			return "UNDEFINED_PHONE_TYPE";
		}
	}

	public int getSimState() {
		return telephonyManager.getSimState();
	}

	/**
	 * SIM states outside the six listed, from unknown to ready, map to "UNDEFINED_SIM_STATE".
	 */
	public String getStrSimState() {
		switch (getSimState()) {
		case TelephonyManager.SIM_STATE_UNKNOWN:
			return "SIM_STATE_UNKNOWN";
		case TelephonyManager.SIM_STATE_ABSENT:
			return "SIM_STATE_ABSENT";
		case TelephonyManager.SIM_STATE_PIN_REQUIRED:
			return "SIM_STATE_PIN_REQUIRED";
		case TelephonyManager.SIM_STATE_PUK_REQUIRED:
			return "SIM_STATE_PUK_REQUIRED";
		case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
			return "SIM_STATE_NETWORK_LOCKED";
		case TelephonyManager.SIM_STATE_READY:
			return "SIM_STATE_READY";
		default:
			return "UNDEFINED_SIM_STATE";
		}
	}

	/**
	 * These identifiers are not cached; each call queries TelephonyManager again.
	 */
	public String getSubscriberId() {
		return telephonyManager.getSubscriberId();
	}

	public String getDeviceId() {
		return telephonyManager.getDeviceId();
	}

	public String getSimCountryIso() {
		return telephonyManager.getSimCountryIso();
	}

	public String getNetworkCountryIso() {
		return telephonyManager.getNetworkCountryIso();
	}

	/**
	 * Looks up the serial number key in the snapshot taken at construction, so a property changed
	 * afterwards is not seen through this object.
	 */
	public String getSerialno() {
		return props.get(RO_SERIALNO);
	}

	public String getModel() {
		return props.get(RO_PRODUCT_MODEL);
	}

	public String getManufacturer() {
		return props.get(RO_PRODUCT_MANUFACTURER);
	}

	public String getRelease() {
		return props.get(RO_BUILD_VERSION_RELEASE);
	}

	public String getBasband() {
		return props.get(RO_BOOT_BASBAND);
	}

}
