/*
 * Keeps temperature entries in temper_table, one set per date string taken from a DayBean. insert
 * writes a row whose idmoth column holds the bean's StringDate and whose day column holds its
 * numeric date. delete removes every row with that date string. replace runs delete and then
 * insert, so a date ends with a single new row. queryAll reads all rows sorted by idmoth and adds
 * a weekday name to each.
 */
package cn.albevex.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.albevex.bean.DayBean;
import cn.albevex.bean.TemperatureBean;
import cn.albevex.database.DatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TemperatureDao {

	public TemperatureDao(Context context){
		this.helper = new DatabaseHelper(context);
	}

	DatabaseHelper helper ;
	
	public List<TemperatureBean> queryAll(){
		// Stays null unless the query returns at least one row, so callers get null rather than an
		// empty list when the table is empty.
		List<TemperatureBean> temperatureBeanList = null ;
		SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
		Cursor c = sqLiteDatabase.query("temper_table", null, null, null, null, null, "idmoth");
		if(c == null){
			sqLiteDatabase.close();
		}else{
			if(c.moveToFirst()){
				temperatureBeanList = new ArrayList<TemperatureBean>();
				// The EEEE pattern formats the day column's millisecond value as the full weekday
				// name in the default locale.
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE");
				int index_date = c.getColumnIndex("day");
				int index_day = c.getColumnIndex("idmoth");
				int index_temp1 = c.getColumnIndex("temper1");
				int index_temp2 = c.getColumnIndex("temper2");
				int index_message = c.getColumnIndex("message");
				
				do{
					TemperatureBean temperatureBean = new TemperatureBean();
					temperatureBean.setDay(c.getLong(index_date));
					temperatureBean.setIdmoth(c.getString(index_day));
					temperatureBean.setTemper1(c.getString(index_temp1));
					temperatureBean.setTemper2(c.getString(index_temp2));
					temperatureBean.setMessage(c.getString(index_message));
					temperatureBean.setZhou(simpleDateFormat.format(new Date(temperatureBean.getDay())));
					temperatureBeanList.add(temperatureBean);
				}while(c.moveToNext());
				
				c.close();
				sqLiteDatabase.close();
			}else{
				c.close();
				sqLiteDatabase.close();
			}
		}
		return temperatureBeanList ;
	}
	
	/**
	 * 根据时间进行删除
	 * @param dayBean
	 */
	public void delete(DayBean dayBean){
		SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
		// The idmoth column is matched against the bean's StringDate, the same value insert stores
		// there.
		int counts = sqLiteDatabase.delete("temper_table", "idmoth = ?", new String[]{dayBean.getStringDate()});
		System.out.println(counts);
		sqLiteDatabase.close();
	}
	
	/**
	 * 插入
	 */
	public void insert(DayBean dayBean , String temp1 , String temp2 , String message){
		SQLiteDatabase writableDatabase = helper.getWritableDatabase();
		ContentValues contentValues = new ContentValues() ;
		contentValues.put("idmoth", dayBean.getStringDate());
		contentValues.put("day", dayBean.getDate());
		contentValues.put("temper1", temp1);
		contentValues.put("temper2", temp2);
		contentValues.put("message", message);
		writableDatabase.insert("temper_table", null, contentValues);
		writableDatabase.close();
	}
	
	/**
	 * 替换一条信息
	 */
	public void replace(DayBean dayBean , String temp1 , String temp2 , String message){
		// A null bean does nothing.
		if(dayBean!=null){
			delete(dayBean);
			insert(dayBean, temp1, temp2, message);
		}
	}
	
}
