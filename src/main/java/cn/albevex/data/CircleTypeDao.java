/*
 * Keeps the circle-type list as a single row in circle_type_table: one text column holding all
 * types and one update time. serializeCircles flattens CricleBean objects to that text and
 * parseCircles rebuilds them. saveCircleTypes chooses insert or update by whether a stored update
 * time exists.
 */
package cn.albevex.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.albevex.bean.CricleBean;
import cn.albevex.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class CircleTypeDao {
	DatabaseHelper dbHelper;
	private Context context;
	/**
	 * Separates fid, name and icon inside one entry, while ',' separates entries; for fid "12",
	 * name "A" and icon "x.png" an entry reads "12#kpA#kpx.png".
	 */
	private final String separator = "#kp";
	
	public CircleTypeDao(Context c) {
		this.context = c;
		dbHelper = new DatabaseHelper(context);
	}
	
	private List<CricleBean> parseCircles(String circles) {
		if (circles == null || "".equals(circles)){
			return null;
		}
		List<CricleBean> circleList = new ArrayList<CricleBean>();
		String[] CircleTypes = circles.split(",");
		for (String s : CircleTypes) {
			// The limit -1 keeps trailing empty fields, so an entry ending in an empty icon still
			// yields three parts.
			String[] details = s.split(separator, -1);
			if (details != null && details.length > 0) {
				circleList.add(new CricleBean(details[0], details[1], details[2]));
			}
		}
		return circleList;
	}
	
	private void insertCircleType(String circle, String time) {
		SQLiteDatabase sd = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.clear();
		cv.put("type_string", circle);
		cv.put("update_time", time);
		sd.insert("circle_type_table", null, cv);
		sd.close();
	}
	
	public String serializeCircles(List<CricleBean> c){
		StringBuilder sb = new StringBuilder();
		if (c != null && c.size() > 0) {
			for (CricleBean cc : c) {
				// A null field is appended as the text "null" by StringBuilder and reads back as
				// that text.
				sb.append(cc.getFid()).append(separator).append(cc.getName()).append(separator).append(cc.getIcon()).append(",");
			}
			sb.deleteCharAt(sb.lastIndexOf(","));
			return sb.toString();
		}else {
			return null;
		}
	}
	
	public List<CricleBean> queryCircleTypes() {
		SQLiteDatabase sd = dbHelper.getReadableDatabase();
		Cursor cursor = sd.query("circle_type_table", null, null, null, null, null, null);
		if (cursor == null) {
			sd.close();
			return null;
		}
		if (cursor.moveToFirst()) {
			int typeIndex = cursor.getColumnIndex("type_string");
			// Only the first row is read, matching the single-row layout that saveCircleTypes
			// writes.
			String ct = cursor.getString(typeIndex);
			cursor.close();
			sd.close();
			return parseCircles(ct);
		} else {
			cursor.close();
			sd.close();
			return null;
		}
	}

	public void saveCircleTypes(String c, String time) {
		// A null or empty stored time is treated as no row yet and leads to an insert.
		String t = getUpdateTime();
		if (t == null || "".equals(t)) {
			insertCircleType(c, time);
		} else {
			updateCircleTypes(c, time);
		}
	}
	
	public String getUpdateTime() {
		SQLiteDatabase sd = dbHelper.getReadableDatabase();
		Cursor cursor = sd.query("circle_type_table", null, null, null, null, null, null);
		if (cursor == null) {
			sd.close();
			return null;
		}
		if (cursor.moveToFirst()) {
			int timeIndex = cursor.getColumnIndex("update_time");
			String time = cursor.getString(timeIndex);
			cursor.close();
			sd.close();
			return time;
		} else {
			cursor.close();
			sd.close();
			return null;
		}
	}
	
	public void updateCircleTypes(String ct, String time) {
		SQLiteDatabase sd = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.clear();
		cv.put("type_string", ct);
		cv.put("update_time", time);
		// With no where clause, every row in the table gets the new text and time.
		sd.update("circle_type_table", cv, null, null);
		sd.close();
	}

	public void clearCircleTypes() {
		SQLiteDatabase sd = dbHelper.getWritableDatabase();
		sd.delete("circle_type_table", null, null);
		sd.close();
	}

}
