/*
 * Application class that sets up networking and location at startup and holds process-wide state
 * in static fields. onCreate stores the instance and counts launches. It requests the app config
 * when no upload URL is known and registers CityLocationListener with a location client. It then
 * sets AQuery's network and bitmap cache limits, reads the channel from manifest metadata and
 * requests the hongbao status. The responses go to ConfigCallback and HongbaoStatusCallback, which
 * write into these statics and preferences. On low memory, AQuery's bitmap cache is cleared.
 */
package cn.albevex.util;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.BitmapAjaxCallback;
import com.baidu.location.LocationClient;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MMApplication extends Application {
	
	public static MMApplication instance;
	public static double longitude = 0.0;
	public static double latitude = 0.0;

	public static int state = 1;
	public static String dymValue = "0";
	public static String bbttValue = "0";
	public static int timesLimit = 0;
	public static boolean enabled = true;

	public static boolean appReady = false;

	// 不能删除的圈子（SIGN1..SIGN4）和同城妈妈系列（SIGN5）的fid
	public static final String SIGN1 = "101", SIGN2 = "102", SIGN3 = "103", SIGN4 = "104", SIGN5 = "106";

	public static boolean debug = false;

	/**
	 * Built once at class load from the external storage directory; each path ends with a
	 * separator so file names can be appended.
	 */
	public static final String cacheDir = Environment
			.getExternalStorageDirectory() + File.separator + "mmcircle"
			+ File.separator;
	public static final String adDir = Environment
			.getExternalStorageDirectory() + File.separator + "ad"
			+ File.separator;

	public static final String picDir = cacheDir + "pic" + File.separator;

	private AQuery query;

	public static long startTime;

	public static int errorCount = 0;

	public static String uploadPicUrl = null;

	public static long lastUpdateTime = 0;
	/**
	 * Five minutes in milliseconds: 5 * 60 * 1000 = 300000.
	 */
	public static long refreshInterval = 5 * 60 * 1000;

	public LocationClient locationClient = null;
	/**
	 * Created during field initialization, before onCreate runs; it uses the application context
	 * only when a fix arrives.
	 */
	public CityLocationListener locationListener = new CityLocationListener(
			this);


	public static String channel;  //渠道号

	@Override
	public void onCreate() {

		query = new AQuery(this);
		instance = this;

		checkLaunchTimes();

		startTime = System.currentTimeMillis();

		if (uploadPicUrl == null) {
			// Skipped when uploadPicUrl is already set; the 3000 ms timeout applies to this
			// request only.
			query.ajax(ApiUrls.APP_CONFIG, String.class, 3000,
					new ConfigCallback(this));
		}

		locationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
		// The listener is registered here, but this method does not start the client.
		locationClient.registerLocationListener(locationListener); // 注册监听函数

		super.onCreate();
		// Process-wide AQuery settings: at most 20 concurrent network requests, a 30000 ms default
		// timeout, and caps on cached bitmaps, icons and pixel counts.
		AjaxCallback.setNetworkLimit(20);
		BitmapAjaxCallback.setPixelLimit(600 * 600);
		BitmapAjaxCallback.setCacheLimit(100);
		BitmapAjaxCallback.setIconCacheLimit(150);
		BitmapAjaxCallback.setMaxPixelLimit(5000000);
		AjaxCallback.setTimeout(30000);
		
		loadChannel();

		fetchHongbaoStatus();
		
	}


	private void loadChannel() {
		PackageManager pm = getPackageManager();
		try {
			ApplicationInfo ai = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			// A missing UMENG_CHANNEL key leaves channel null; only NameNotFoundException is
			// caught.
			channel = ai.metaData.getString("UMENG_CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}


	private void fetchHongbaoStatus() {
		String url = "http://mapi.circle.example/circle_cdc/v1_0_0/api/circle/cdc_hongbao_status.php";
		Map<String, Object> params = new HashMap<String, Object>();

		String t = PrefsUtil.getTimestamp(getApplicationContext());
		params.put("t", t);

		// The token is signed over params holding only t, so it is computed after t is added and
		// before the token itself is put.
		String token = SignUtil.getToken(params);
		params.put("token", token);

		query.ajax(url, params, String.class, new HongbaoStatusCallback(this));
	}
	@Override
	public void onLowMemory() {
		BitmapAjaxCallback.clearCache();
		super.onLowMemory();
	}

	/**
	 * Counts launches in user-scoped values. While fewer than 10 are recorded, it sets timesLimit
	 * to 5 and increments the count. Example: a stored "3" becomes "4" and timesLimit becomes 5.
	 * From "10" on, nothing is written and timesLimit keeps its current value.
	 */
	private void checkLaunchTimes() {
		String times = PrefsUtil.getUserValue(this, "vichine_times");
		int t_times = 0;
		if (times != null && !times.equals(""))
			t_times = Integer.parseInt(times);
		Log.d("mama", "time" + t_times);

		if (t_times < 10)
		{
			timesLimit = 5;
			t_times++;
			PrefsUtil.saveUserValues(this, new String[] { "vichine_times", t_times + "" });
		}
	}
}
