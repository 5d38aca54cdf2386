/*
 * Stores and reads period spans in the dy_qujian table, each a DyQuJianBean holding start and end
 * timestamps and their text forms. Rows are keyed by idmoth together with daystr_start. save
 * deletes any row with that pair before inserting, and delete removes by the same pair, so a span
 * saved earlier can be removed by passing its idmoth and start text. Both query methods sort spans
 * by day_start ascending and return an empty list when nothing matches. Every method gets and
 * closes its own database handle.
 */
package cn.albevex.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.albevex.bean.DyQuJianBean;
import cn.albevex.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 经期
 *
 */
public class DyQuJianDao {

	private Context context ;
	
	public DyQuJianDao(Context context){
		this.context = context ;
		helper = new DatabaseHelper(this.context);
	}
	
	DatabaseHelper helper ;
	
	/**
	 * 查询所有的经期段
	 */
	public List<DyQuJianBean> queryAll(){
		List<DyQuJianBean> list = new ArrayList<DyQuJianBean>();
		SQLiteDatabase db_read = helper.getReadableDatabase();
		// The order-by argument sorts all spans by day_start ascending; SQLite ignores the leading
		// space.
		Cursor c = db_read.query("dy_qujian", null, null, null, null, null, " day_start");
		if(c == null){
			db_read.close();
		}else{
			if(c.moveToFirst()){
				// Column indexes are resolved once and reused for each row; a null or empty cursor
				// yields an empty list.
				int index_dy_idmoth = c.getColumnIndex("idmoth");
				int index_dy_day_start = c.getColumnIndex("day_start");
				int index_dy_daystr_start = c.getColumnIndex("daystr_start");
				int index_dy_day_end = c.getColumnIndex("day_end");
				int index_dy_daystr_end = c.getColumnIndex("daystr_end");
				DyQuJianBean dyQuJianBean ;
				do{
					dyQuJianBean = new DyQuJianBean();
					dyQuJianBean.setIdmoth(c.getString(index_dy_idmoth));
					dyQuJianBean.setDay_start(c.getLong(index_dy_day_start));
					dyQuJianBean.setDaystr_start(c.getString(index_dy_daystr_start));	
					dyQuJianBean.setDay_end(c.getLong(index_dy_day_end));
					dyQuJianBean.setDaystr_end(c.getString(index_dy_daystr_end));	
					list.add(dyQuJianBean);
				}while(c.moveToNext());
				
				c.close();
				db_read.close();
			}else{
				c.close();
				db_read.close();
			}
		}
		return list ;
	}
	
	/**
	 * 根据UID查询所有的经期段
	 */
	public List<DyQuJianBean> queryByUid(String uid) {
		List<DyQuJianBean> list = new ArrayList<DyQuJianBean>();
		SQLiteDatabase db_read = helper.getReadableDatabase();
		// The uid argument is matched against the idmoth column.
		Cursor c = db_read.query("dy_qujian", null,
				"idmoth = ?", new String[] { uid },
				null, null, " day_start");
		if (c == null) {
			db_read.close();
		} else {
			if (c.moveToFirst()) {
				int index_dy_idmoth = c.getColumnIndex("idmoth");
				int index_dy_day_start = c.getColumnIndex("day_start");
				int index_dy_daystr_start = c.getColumnIndex("daystr_start");
				int index_dy_day_end = c.getColumnIndex("day_end");
				int index_dy_daystr_end = c.getColumnIndex("daystr_end");
				DyQuJianBean dyQuJianBean ;
				do {
					dyQuJianBean = new DyQuJianBean();
					dyQuJianBean.setIdmoth(c.getString(index_dy_idmoth));
					dyQuJianBean.setDay_start(c.getLong(index_dy_day_start));
					dyQuJianBean.setDaystr_start(c.getString(index_dy_daystr_start));
					dyQuJianBean.setDay_end(c.getLong(index_dy_day_end));
					dyQuJianBean.setDaystr_end(c.getString(index_dy_daystr_end));
					list.add(dyQuJianBean);
				} while (c.moveToNext());

				c.close();
				db_read.close();
			} else {
				c.close();
				db_read.close();
			}
		}
		return list;
	}

	/**
	 * 保存
	 */
	public void save(DyQuJianBean dyQujianBean) {
		SQLiteDatabase db_w = helper.getWritableDatabase();
		// Removing any row with the same idmoth and daystr_start first turns save into a replace.
		// The +"" turns the start text into a String, and a null one becomes "null".
		db_w.delete("dy_qujian",
				"idmoth = ? and daystr_start = ?",
				new String[] { dyQujianBean.getIdmoth(),
						dyQujianBean.getDaystr_start() + "" });
		ContentValues values = new ContentValues();
		values.clear();
		values.put("idmoth", dyQujianBean.getIdmoth());
		values.put("day_start",
				dyQujianBean.getDay_start());
		values.put("daystr_start",
				dyQujianBean.getDaystr_start());
		values.put("day_end", dyQujianBean.getDay_end());
		values.put("daystr_end",
				dyQujianBean.getDaystr_end());
		db_w.insert("dy_qujian", null, values);
		db_w.close();
	}
	
	/**
	 * 删除
	 * @param uid
	 * @param dayString
	 */
	public void delete(String uid,String dayString){
		SQLiteDatabase db_w = helper.getWritableDatabase();
		// Uses the same key as save, so it removes the rows that a save for that idmoth and start
		// would have replaced.
		db_w.delete("dy_qujian", "idmoth = ? and daystr_start = ?" , new String[] { uid,dayString });
		db_w.close();		
		
	}
	
}
