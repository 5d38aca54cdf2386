/*
 * Reads and writes per-day records in the dy_day table, each row mapped to and from a DayBean.
 * queryByMonth returns every row whose idmoth equals the given value. save replaces the row for a
 * bean's idmoth and StringDate pair by deleting it and then inserting a new one. Each call gets
 * its own database handle from the shared helper and closes it before returning.
 */
package cn.albevex.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.albevex.bean.DayBean;
import cn.albevex.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class DayDao {

	private Context context ;
	
	public DayDao(Context context){
		this.context = context ;
		helper = new DatabaseHelper(this.context);
	}
	
	DatabaseHelper helper ;
	
	/**
	 * 根据月份查询
	 */
	public List<DayBean> queryByMonth(String month){
		// The result is an empty list, never null, when the cursor is null or has no rows. The
		// query gives no ordering, so rows come in whatever order it yields them.
		List<DayBean> list = new ArrayList<DayBean>();
		SQLiteDatabase db_read = helper.getReadableDatabase();
		Cursor c = db_read.query("dy_day", null, "idmoth = ?", new String[]{month}, null, null, null);
		if(c == null){
			db_read.close();
		}else{
			if(c.moveToFirst()){
				// Column positions are looked up once before the loop and reused for every row.
				int index_idmoth = c.getColumnIndex("idmoth");
				int index_day = c.getColumnIndex("day");
				int index_IsTongFang = c.getColumnIndex("IsTongFang");
				int index_IsTiWen = c.getColumnIndex("IsTiWen");
				int index_IsJiaoLang = c.getColumnIndex("IsJiaoLang");
				int index_IsStart = c.getColumnIndex("IsStart");
				int index_IsEnd = c.getColumnIndex("IsEnd");
				int index_Whatcolor = c.getColumnIndex("Whatcolor");
				int index_Tiwen = c.getColumnIndex("Tiwen");
				int index_StringDate = c.getColumnIndex("StringDate");
				do{
					DayBean dayBean =  new DayBean();
					dayBean.setIdmoth(c.getString(index_idmoth));
					// The numeric day column is read as a long into the bean's date.
					dayBean.setDate(c.getLong(index_day));
					dayBean.setIsTongFang(c.getInt(index_IsTongFang));
					dayBean.setIsTiWen(c.getInt(index_IsTiWen));
					dayBean.setIsJiaoLang(c.getInt(index_IsJiaoLang));
					dayBean.setIsStart(c.getInt(index_IsStart));
					dayBean.setIsEnd(c.getInt(index_IsEnd));
					dayBean.setWhatcolor(c.getInt(index_Whatcolor));
					dayBean.setTiwen(c.getString(index_Tiwen));
					dayBean.setStringDate(c.getString(index_StringDate));
					list.add(dayBean);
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
	 * 保存
	 */
	public void save(DayBean dayBean){
		SQLiteDatabase db_w = helper.getWritableDatabase() ;
		// Deleting first means repeated saves of the same idmoth and StringDate pair leave one
		// row. The +"" turns the date into text for the String[] argument, so a null date is
		// matched as the text "null".
		db_w.delete("dy_day", "idmoth = ? and StringDate = ?", new String[]{dayBean.getIdmoth(),dayBean.getStringDate()+""});
		ContentValues contentValues = new ContentValues() ;
		contentValues.clear();
		
		contentValues.put("idmoth", dayBean.getIdmoth());
		contentValues.put("day", dayBean.getDate());
		contentValues.put("IsTongFang", dayBean.getIsTongFang());
		contentValues.put("IsTiWen", dayBean.getIsTiWen());
		contentValues.put("IsJiaoLang", dayBean.getIsJiaoLang());
		contentValues.put("IsStart", dayBean.getIsStart());
		contentValues.put("IsEnd", dayBean.getIsEnd());
		contentValues.put("Whatcolor", dayBean.getWhatcolor());
		contentValues.put("Tiwen", dayBean.getTiwen());
		contentValues.put("StringDate", dayBean.getStringDate());
		db_w.insert("dy_day", null, contentValues);
		db_w.close();
	}
	
}
