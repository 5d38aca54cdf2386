/*
 * Parses records from JSON, either one record into this object's own fields or a "data" array into
 * the beans list. Both paths read name, address, opentime, range and id as required keys, take
 * place_type and is_my only when present, and join the phone array into one string.
 */
package cn.albevex.bean;

import cn.albevex.util.UrlUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VichineHosptialBean implements Serializable{

	/**
	 * The fixed version id lets serialized copies still load after changes that keep the fields
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	public String id;
	public String place_type;
	public String name;
	public String range;
	public String phone;
	public String opentime;
	public String status;
	public String address;
	public String district;
	public String tele;
	public String lng;
	public boolean lat;
	public String is_my;
	public List<VichineHosptialBean> beans;

	/**
	 * Expects "data" to be an object. A missing required key throws, the trace is printed, and the
	 * fields after that key keep their old values.
	 */
	public void parejson(String json) {

		try {
			JSONObject object = new JSONObject(json);
			JSONObject object2 = object.getJSONObject("data");
			if (object2.has("place_type")) {
				place_type = object2.getString("place_type");
			}
			name = object2.getString("name");
			address = object2.getString("address");
			opentime = object2.getString("opentime");
			range = object2.getString("range");
			id = object2.getString("id");
			if (object2.has("is_my")) {
				is_my = object2.getString("is_my");
			}
			JSONArray array = object2.getJSONArray("phone");
			// join the non-empty phone numbers
			StringBuilder builder = new StringBuilder("");
			for (int i = 0; i < array.length(); i++) {
				if (!UrlUtil.isEmpty(array.getString(i).toString())) {
					// The separator is added only when text already exists, which avoids a leading
					// " , ": ["123", "", "456"] gives "123 , 456" when the empty entry is skipped.
					if (builder.length() > 0) {
						builder.append(" , ");
					}
					builder.append(array.getString(i).toString());
				}
			}
			phone = builder.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Expects "data" to be an array and replaces beans with a fresh list. If an element fails,
	 * beans keeps the elements parsed before it and the rest are lost.
	 */
	public void parejsonToArray(String json) {
		try {
			JSONObject object = new JSONObject(json);
			JSONArray array2 = object.getJSONArray("data");
			JSONObject object2;
			beans = new ArrayList<VichineHosptialBean>();
			VichineHosptialBean bean;
			for (int i = 0; i < array2.length(); i++) {
				object2 = array2.getJSONObject(i);
				bean = new VichineHosptialBean();
				if (object2.has("place_type")) {
					bean.place_type = object2.getString("place_type");
				}
				bean.name = object2.getString("name");
				bean.address = object2.getString("address");
				bean.opentime = object2.getString("opentime");
				bean.range = object2.getString("range");
				bean.id = object2.getString("id");
				if (object2.has("is_my")) {
					bean.is_my = object2.getString("is_my");
				}
				JSONArray array = object2.getJSONArray("phone");
				StringBuilder builder = new StringBuilder("");
				for (int j = 0; j < array.length(); j++) {
					if (!UrlUtil.isEmpty(array.getString(j).toString())) {
						if (builder.length() > 0) {
							builder.append(" , ");
						}
						builder.append(array.getString(j).toString());
					}
				}
				bean.phone = builder.toString();
				beans.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
