/*
 * Returns a device identifier, preferring the telephony device id and falling back to the system
 * serial number when that id is absent or a placeholder. One instance is created lazily from the
 * first context passed in and is reused afterwards.
 */
package cn.albevex.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DeviceIdHelper {
	private TelephonyManager telephonyManager;
	private Context context;
	private Map<String, Object> values;

	static DeviceIdHelper instance = null;

	private DeviceIdHelper(Context context) {
		telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		this.context = context;
		values = new HashMap<String, Object>();
	}

	/**
	 * Not synchronized; once the instance exists, later context arguments are ignored.
	 */
	public static DeviceIdHelper getInstance(Context context) {
		if (instance == null)
			instance = new DeviceIdHelper(context);
		return instance;
	}

	public String getDeviceId() {
		String did = telephonyManager.getDeviceId();
		// Null, empty, "0", or a value starting with twelve zeros counts as unusable.
		boolean needAndroid = (did == null) || (did.length() == 0)
				|| (did.startsWith("000000000000")) || (did.equals("0"));
		// The serial lookup runs only on API level 9 and up, through reflection because
		// SystemProperties is not public API.
		if ((needAndroid) && (Integer.parseInt(Build.VERSION.SDK) >= 9)) {
			try {
				Class<?> c = Class.forName("android.os.SystemProperties");
				Method get = c.getMethod("get", new Class[] { String.class,
						String.class });
				// If reflection fails, did keeps the telephony value; if the property is unset,
				// "unknown" is returned.
				did = (String) get.invoke(c, new Object[] { "ro.serialno",
						"unknown" });
			} catch (Exception e) {
			}
			if ((did != null) && (did.length() != 0)
					&& (!did.startsWith("000000000000")) && (!did.equals("0"))
					&& (!did.equals("unknown"))) {
			}
		}
		return did;
	}
}
