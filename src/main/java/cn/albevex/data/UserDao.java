/*
 * Manages locally stored user accounts in the user table, mapping rows to and from
 * LoginUserInfoBean. Besides lookups and counts by uid or username, it tracks a login status per
 * row. insert always writes status "1", updateStatus sets a given value, and resetStatusExcept
 * sets "0" on the other rows. Every method fetches a handle into the shared db field and closes it
 * before returning. Writes and most reads run inside a transaction that is committed only when no
 * exception occurs, and exceptions are printed rather than thrown.
 */
package cn.albevex.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.albevex.bean.LoginUserInfoBean;
import cn.albevex.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class UserDao {
	
	Context context ;
	
	public UserDao(Context context) {
		helper = new DatabaseHelper(context);
		this.context = context ;
	}

	DatabaseHelper helper ;
	/**
	 * Holds the handle of the current call; each method reassigns it and closes it before
	 * returning.
	 */
	SQLiteDatabase db ;

	/**
	 * 通过uid来查询,返回次数
	 * @param uid
	 */
	public int countByUid(String uid){
		db = helper.getReadableDatabase();
		int num = 0 ;
		try {
			// The count is the number of matching rows; 0 is also returned if the query throws.
			String sql = "select * from user where uid = ?";
			Cursor cursor = db.rawQuery(sql, new String[]{uid});
			num = cursor.getCount() ;
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		db.close();
		return num ;
	}
	
	/**
	 * 查询所有的数据
	 */
	public List<LoginUserInfoBean> queryAll(){
		db = helper.getReadableDatabase();
		db.beginTransaction();
		
		List<LoginUserInfoBean> list = new ArrayList<LoginUserInfoBean>();
		
		try {
			String sql = "select * from user" ;
			Cursor cursor = db.rawQuery(sql, null);
			// Rows come in no set order, since the query has no ORDER BY. If an exception occurs,
			// the users mapped so far are still returned.
			while(cursor.moveToNext()){
				LoginUserInfoBean entity = new LoginUserInfoBean();
				
				String uid = cursor.getString(cursor.getColumnIndex("uid"));
				String username = cursor.getString(cursor.getColumnIndex("username"));
				String hash = cursor.getString(cursor.getColumnIndex("hash"));
				
				String cityname = cursor.getString(cursor.getColumnIndex("cityname"));
				String site = cursor.getString(cursor.getColumnIndex("site"));
				String birthday = cursor.getString(cursor.getColumnIndex("bb_birthday"));
				String pic = cursor.getString(cursor.getColumnIndex("pic"));
				
				String hospital = cursor.getString(cursor.getColumnIndex("hospital"));
				String status = cursor.getString(cursor.getColumnIndex("status"));
				String bb_type = cursor.getString(cursor.getColumnIndex("bb_type"));
				
				entity.setUid(uid);
				entity.setUsername(username);
				entity.setHash(hash);
				
				entity.setCityname(cityname);
				entity.setSite(site);
				entity.setBb_birthday(birthday);
				entity.setPic(pic);
				
				entity.setHospital(hospital);
				entity.setStatus(status);
				entity.setBb_type(bb_type);
				
				list.add(entity);
			}
			cursor.close();
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		db.close();
		return list ;
	}
	
	/**
	 * 向数据库中插入额数据。
	 * @param entity	用于插入数据的bean。
	 */
	public void insert(LoginUserInfoBean entity){
		// A null entity opens nothing and inserts nothing.
		if(entity != null){
			db = helper.getWritableDatabase();
			db.beginTransaction();
			try {
				ContentValues values = new ContentValues();
				
				values.put("uid", entity.getUid());
				values.put("username", entity.getUsername());
				values.put("hash", entity.getHash());
				
				values.put("cityname", entity.getCityname());
				values.put("site", entity.getSite());
				values.put("bb_birthday", entity.getBb_birthday());
				values.put("pic", entity.getPic());
				
				values.put("hospital", entity.getHospital());
				// The status is always stored as "1", whatever the entity holds.
				values.put("status", "1");
				values.put("bb_type", entity.getBb_type());
				
				db.insert("user", null, values);
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
			db.close();
		}
	}
	
	/**
	 * 更新用户的状态 
	 * @param uid		所要更新用户登录状态的uid
	 * @param status	状态
	 */
	public void updateStatus(String uid ,String status){
		// A null or empty uid opens nothing and updates nothing.
		if(uid != null && !"".equals(uid)){
			db = helper.getWritableDatabase();
			db.beginTransaction();
			try {
				ContentValues cv = new ContentValues();
				cv.put("status", status);
				String where = "uid = ?";
				// Every row with this uid gets the new status; a uid with no row changes nothing.
				db.update("user", cv, where, new String[]{uid});
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
			db.close();
		}
	}
	
	/**
	 * 通过是username来查询，返回次数
	 * @param username
	 */
	public int countByUsername(String username){
		db = helper.getReadableDatabase();
		int num = 0 ;
		try {
			// Counts rows with this exact username, and returns 0 if the query throws.
			String sql = "select * from user where username = ?";
			Cursor cursor = db.rawQuery(sql, new String[]{username});
			num = cursor.getCount();
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		db.close();
		return num;
	}
	
	/**
	 * 根据uid来更新user的信息。
	 * @param entity
	 */
	public void update(LoginUserInfoBean entity){
		// A null entity throws inside the try block, so the error is printed, the transaction ends
		// without a commit and nothing is written.
		db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put("uid", entity.getUid());
			values.put("username", entity.getUsername());
			values.put("hash", entity.getHash());
			
			values.put("cityname", entity.getCityname());
			values.put("site", entity.getSite());
			values.put("bb_birthday", entity.getBb_birthday());
			values.put("pic", entity.getPic());
			
			values.put("hospital", entity.getHospital());
			// Unlike insert, the status comes from the entity, so callers must carry the current
			// value to keep it.
			values.put("status", entity.getStatus());
			values.put("bb_type", entity.getBb_type());
			
			//根据uid来进行操作。
			String where = "uid = ?";
			
			// Rows are matched by the entity's own uid, and the same uid is written back, so the
			// row's uid stays the same.
			db.update("user", values, where, new String[]{String.valueOf(entity.getUid())});
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		db.close();
	}
	
	/**
	 * 通过uid查找到对应的USER
	 * @param uid
	 */
	public LoginUserInfoBean findByUid(String uid){
		db = helper.getReadableDatabase();
		db.beginTransaction();
		LoginUserInfoBean entity = null ;
		try {
			String sql = "select * from user where uid = ?";
			// String.valueOf turns a null uid into the text "null", which is then matched like any
			// other value.
			Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(uid)});
			// Each row replaces the previous entity, so with duplicate uids the last row read is
			// returned, and with none the result stays null.
			while(cursor.moveToNext()){
				entity = new LoginUserInfoBean();
				
				String _uid = cursor.getString(cursor.getColumnIndex("uid"));
				String username = cursor.getString(cursor.getColumnIndex("username"));
				String hash = cursor.getString(cursor.getColumnIndex("hash"));
				
				String cityname = cursor.getString(cursor.getColumnIndex("cityname"));
				String site = cursor.getString(cursor.getColumnIndex("site"));
				String bb_birthday = cursor.getString(cursor.getColumnIndex("bb_birthday"));
				String pic = cursor.getString(cursor.getColumnIndex("pic"));
				
				String hospital = cursor.getString(cursor.getColumnIndex("hospital"));
				String status = cursor.getString(cursor.getColumnIndex("status"));
				String bb_type = cursor.getString(cursor.getColumnIndex("bb_type"));
				
				entity.setUid(_uid);
				entity.setUsername(username);
				entity.setHash(hash);
				
				entity.setCityname(cityname);
				entity.setSite(site);
				entity.setBb_birthday(bb_birthday);
				entity.setPic(pic);
				
				entity.setHospital(hospital);
				entity.setStatus(status);
				entity.setBb_type(bb_type);
			}
			cursor.close();
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		db.close();
		return entity ;
	}
	
	
	/**
	 * 重置已登录用户除uid以外的用户的状态
	 * @param uid
	 */
	public void resetStatusExcept(String uid){
		// A null or empty uid does nothing.
		if(uid != null && !"".equals(uid)){
			db = helper.getWritableDatabase();
			db.beginTransaction();
			try {
				ContentValues cv = new ContentValues();
				cv.put("status", "0");
				// In SQL, NULL != ? is not true, so rows whose uid is NULL keep their status; the
				// given uid's own row is also left unchanged.
				String where = "uid != ?";
				db.update("user", cv, where, new String[]{uid});
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
			db.close();
		}
	}
	
	
	/**
	 * 根据uid删除
	 * @param uid
	 */
	public void delete(String uid){
		db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			String where = "uid = ?";
			// Removes every row with this uid; a null uid is matched as the text "null".
			db.delete("user", where, new String[]{String.valueOf(uid)});
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		db.close();
	}
	
}
