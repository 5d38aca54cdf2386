/*
 * Receives location fixes, stores the reported city and coordinates, and reports them to the
 * server for a logged-in user. With no uid, the city goes into shared values, but only when no
 * city name has been chosen yet. With a uid, it goes into user-scoped values under the same rule.
 * In both cases a first save sends a broadcast so that listeners can pick up the city. Latitude
 * and longitude are kept in MMApplication's static fields.
 */
package cn.albevex.util;

import android.content.Intent;

import com.androidquery.AQuery;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import java.util.HashMap;

public class CityLocationListener implements BDLocationListener{
	
	final MMApplication app;
	
	public CityLocationListener(MMApplication app) {
		super();
		this.app = app;
	}


	@Override
	public void onReceiveLocation(BDLocation addr) {
		if(addr!=null)
		{
			String city = addr.getCity();
			
			// An empty uid marks a user who is not logged in; the server request below is sent
			// only when uid is non-empty.
			String uid = PrefsUtil.getUserValue(app.getApplicationContext(), "uid");
			// my_local_city is overwritten on every fix, unlike cityname, which is only filled
			// when empty.
			PrefsUtil.saveValues(app.getApplicationContext(), new String[] {
					"my_local_city", city });
			// 第一次使用时定位
			if ("".equals(uid)) {
				String cityname = PrefsUtil.getValue(
						app.getApplicationContext(), "cityname");
				if ("".equals(cityname)) {
					PrefsUtil.saveValues(app.getApplicationContext(), new String[] {
							"cityname", city });
					broadcastCity(city);
				}
			} else {
				String cur_city = PrefsUtil.getUserValue(app.getApplicationContext(), "cityname");
				if (cur_city == null || "".equals(cur_city)) {
					PrefsUtil.saveUserValues(app.getApplicationContext(), new String[] {
							"cityname", city });
					
					broadcastCity(city);
				}
			}

			// Static fields, so any code can read the last fix through MMApplication.
			MMApplication.latitude = addr.getLatitude();
			MMApplication.longitude = addr.getLongitude();

			if (!"".equals(uid)) {
				// Signed request: the token is computed over all the other parameters, including
				// the timestamp t, so it has to be added last.
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("lat", MMApplication.latitude + "");
				params.put("lng", MMApplication.longitude + "");
				params.put("uid", uid);
				params.put("appkey", "YOUR_APP_KEY");
				params.put("t",
						PrefsUtil.getTimestamp(app.getApplicationContext()));

				String token = SignUtil.getToken(params);
				params.put("token", token);
				AQuery aquery = new AQuery(app.getApplicationContext());
				aquery.ajax(
						"http://um.circle.example/api/app/api/user_upgeohash_v1.php",
						params, String.class, this, null);
			}
		}
		
	}

	/**
	 * Point-of-interest results are ignored.
	 */
	@Override
	public void onReceivePoi(BDLocation location) {
		
	}
	/**
	 * Sends action "cn.albevex.vichine.come.city" with a "cityname" extra. It runs only when a city
	 * is first saved.
	 */
	private void broadcastCity(String city) {
		Intent intent = new Intent();
		intent.putExtra("cityname", city);
		intent.setAction("cn.albevex.vichine.come.city");
		app.getApplicationContext().sendBroadcast(intent);
	}

}
