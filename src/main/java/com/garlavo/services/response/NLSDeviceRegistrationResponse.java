package com.garlavo.services.response;

import android.text.TextUtils;

import com.garlavo.services.util.NLSUtil;

/**
 * Answer of a device code request: the code the user enters on another screen and how often, in
 * seconds, the device should ask whether the code has been used.
 */
public class NLSDeviceRegistrationResponse extends NLSAbsCodeResponse {

	public String getRegCode() {
		return getString("regCode");
	}

	/**
	 * -1 when the answer gives no usable interval.
	 */
	public int getInterval() {
		return getInt("interval", -1);
	}

	/**
	 * The code is "devicecode" when a registration code was issued.
	 */
	@Override
	public boolean isSuccess() {
		return TextUtils.equals("devicecode", getCode());
	}

	@Override
	public String getResultMsg() {
		return NLSUtil.getResultMsg("devicecode", getCode());
	}
}
