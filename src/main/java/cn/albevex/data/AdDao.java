/*
 * Caches ad entries in the SQLite table ad_table, grouped by a position and adisfid pair that is
 * stored with each row but not carried in AdBean. queryAds reads every row of one group back into
 * AdBean objects, insertAd appends one row for a group, and deleteAds drops a whole group. Each
 * method opens its own database from the shared DatabaseHelper and closes it before returning, so
 * no connection stays open between calls.
 */
package cn.albevex.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.albevex.bean.AdBean;
import cn.albevex.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class AdDao {
	DatabaseHelper dbHelper;
	private Context context;

	public AdDao(Context c) {
		this.context = c;
		dbHelper = new DatabaseHelper(context);
	}
	
	
	/**
	 * Returns null rather than an empty list when the group has no rows, so callers must check for
	 * null before iterating.
	 */
	public List<AdBean> queryAds(String position, String adisfid) {
		SQLiteDatabase sd = dbHelper.getReadableDatabase();
		Cursor cursor = sd.query(
				"ad_table", 
				null, 
				"position = ? and adisfid=?", 
				new String[] {position, adisfid}, 
				null, null, null);
		if (cursor == null) {
			sd.close();
			return null;
		}
		
		if (cursor.moveToFirst()) {
			List<AdBean> ads = new ArrayList<AdBean>();
			// Column positions are looked up once before the loop so each row is read by index;
			// every column comes back as a String, and a NULL column yields null in the bean.
			int id = cursor.getColumnIndex("id");	
			int adid = cursor.getColumnIndex("adid");
			int adfid = cursor.getColumnIndex("adfid");
			int fname = cursor.getColumnIndex("fname");
			int type = cursor.getColumnIndex("type");
			int siteflag = cursor.getColumnIndex("siteflag");
			int starttime = cursor.getColumnIndex("starttime");
			int endtime = cursor.getColumnIndex("endtime");
			int fid = cursor.getColumnIndex("fid");
			int tid = cursor.getColumnIndex("tid");
			int pv_code = cursor.getColumnIndex("pv_code");
			int click_code = cursor.getColumnIndex("click_code");
			int adlink = cursor.getColumnIndex("adlink");
			int attrcontent = cursor.getColumnIndex("attrcontent");
			int attrtype = cursor.getColumnIndex("attrtype");
			int status = cursor.getColumnIndex("status");
			// The bean's order value lives in the column named ordero, the same key insertAd
			// writes.
			int order = cursor.getColumnIndex("ordero");
			
			do {
				ads.add(new AdBean(
						cursor.getString(id),
						cursor.getString(adid),
						cursor.getString(adfid),
						cursor.getString(fname),
						cursor.getString(type),
						cursor.getString(siteflag),
						cursor.getString(starttime),
						cursor.getString(endtime),
						cursor.getString(fid),
						cursor.getString(tid),
						cursor.getString(pv_code),
						cursor.getString(click_code),
						cursor.getString(adlink),
						cursor.getString(attrcontent),
						cursor.getString(attrtype),
						cursor.getString(status),
						cursor.getString(order)));
			} while (cursor.moveToNext());
			cursor.close();
			sd.close();
			return ads;
		} else {
			cursor.close();
			sd.close();
			return null;
		}
	}

	/**
	 * Each call adds a new row without looking for an existing one, so saving the same ad twice
	 * for a group yields two rows; deleteAds removes a whole group at once.
	 */
	public void insertAd(AdBean ad, String position, String adisfid) {
		SQLiteDatabase sd = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.clear();
		cv.put("position", position);
		cv.put("adisfid", adisfid);
		cv.put("id", ad.getId());
		cv.put("adid", ad.getAdid());
		cv.put("adfid", ad.getAdfid());
		cv.put("fname", ad.getFname());
		cv.put("type", ad.getType());
		cv.put("siteflag", ad.getSiteflag());
		cv.put("starttime", ad.getStarttime());
		cv.put("endtime", ad.getEndtime());
		cv.put("fid", ad.getFid());
		cv.put("tid", ad.getTid());
		cv.put("pv_code", ad.getPv_code());
		cv.put("click_code", ad.getClick_code());
		cv.put("adlink", ad.getAdlink());
		cv.put("attrcontent", ad.getAttrcontent());
		cv.put("attrtype", ad.getAttrtype());
		cv.put("status", ad.getStatus());
		cv.put("ordero", ad.getOrder());
		sd.insert("ad_table", null, cv);
		sd.close();
	}
	
	public void deleteAds(String position, String adisfid) {
		SQLiteDatabase sd = dbHelper.getWritableDatabase();
		sd.delete(
				"ad_table", 
				"position = ?and adisfid=?", 
				new String[] {position ,adisfid} );
		sd.close();
	}

}
