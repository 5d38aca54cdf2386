/*
 * Stores, per forum fid and site, a list of classify types as one text row in classify_table,
 * together with its name and update time. serializeClassifies turns ClassifyBean objects into
 * "typeid:typename" pairs joined by commas, and parseClassifies reverses it. saveClassify uses the
 * stored update time to choose between insert and update for that fid and site.
 */
package cn.albevex.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.albevex.bean.ClassifyBean;
import cn.albevex.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class ClassifyDao {
	DatabaseHelper dbHelper;
	private Context context;
	
	public ClassifyDao(Context c) {
		this.context = c;
		dbHelper = new DatabaseHelper(context);
	}

	/**
	 * For "1:News,2:Help" this yields two beans, (1, News) and (2, Help); the -1 limit keeps an
	 * empty name after the colon, as in "3:".
	 */
	private List<ClassifyBean> parseClassifies(String classifies) {
		if (classifies == null || "".equals(classifies)){
			return null;
		}
		List<ClassifyBean> classifyList = new ArrayList<ClassifyBean>();
		String[] classifiesSubjects = classifies.split(",");
		for (String s : classifiesSubjects) {
			String[] details = s.split(":", -1);
			if (details != null && details.length > 0) {
				classifyList.add(new ClassifyBean(details[0], details[1]));
			}
		}
		return classifyList;
	}

	private void insertClassify(String fid, String name, String site, String classify, String time) {
		SQLiteDatabase sd = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.clear();
		cv.put("fid", fid);
		cv.put("name", name);
		cv.put("site", site);
		cv.put("type_string", classify);
		cv.put("update_time", time);
		sd.insert("classify_table", null, cv);
		sd.close();
	}

	public String serializeClassifies(List<ClassifyBean> c) {
		StringBuilder sb = new StringBuilder();
		if (c != null && c.size() > 0) {
			for (ClassifyBean cc : c) {
				// Neither field may contain ':' or ',', since parseClassifies splits on those
				// characters.
				sb.append(cc.getTypeid()).append(":").append(cc.getTypename()).append(",");
			}
			// Removes the comma after the last pair; an empty or null list gives null, which
			// parseClassifies returns as null.
			sb.deleteCharAt(sb.lastIndexOf(","));
			return sb.toString();
		} else {
			return null;
		}
	}

	/**
	 * Reads only the first matching row's type_string; null means nothing is stored for this fid
	 * and site.
	 */
	public List<ClassifyBean> queryClassifies(String fid, String site) {
		SQLiteDatabase sd = dbHelper.getReadableDatabase();
		Cursor cursor = sd.query("classify_table", null,
				"fid = ? and site = ?", new String[] { fid, site }, null,
				null, null);
		if (cursor == null) {
			sd.close();
			return null;
		}
		if (cursor.moveToFirst()) {
			int typeIndex = cursor.getColumnIndex("type_string");
			String ct = cursor.getString(typeIndex);
			cursor.close();
			sd.close();
			return parseClassifies(ct);
		} else {
			cursor.close();
			sd.close();
			return null;
		}
	}

	/**
	 * A null or empty stored time counts as no row and leads to insertClassify; otherwise the
	 * existing row for fid and site is rewritten with the new name, types and time.
	 */
	public void saveClassify(String fid, String name, String site, String c, String time) {
		String t = getClassifyUpdateTime(fid, site);
		if (t == null || "".equals(t)) {
			insertClassify(fid, name, site, c, time);
		} else {
			updateClassify(fid, name, site, c, time);
		}
	}

	public String getClassifyUpdateTime(String fid, String site) {
		SQLiteDatabase sd = dbHelper.getReadableDatabase();
		Cursor cursor = sd.query("classify_table", null,
				"fid = ? and site = ?", new String[] { fid, site }, null,
				null, null);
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

	public void updateClassify(String fid, String name, String site, String ct, String time) {
		SQLiteDatabase sd = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.clear();
		cv.put("fid", fid);
		cv.put("name", name);
		cv.put("site", site);
		cv.put("type_string", ct);
		cv.put("update_time", time);
		sd.update("classify_table", cv,
				"fid=? and site=?", new String[] { fid, site });
		sd.close();
	}

}
