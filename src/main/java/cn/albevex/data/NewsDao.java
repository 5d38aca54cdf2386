/*
 * Caches news items per uid in the news table and reads them back. queryByUid returns a user's
 * cached items, newest first by publish_time. saveNews has two modes, chosen by how many rows the
 * uid already has. With 15 or fewer rows it inserts each item whose tid is not yet stored. Above
 * that it reuses existing rows, overwriting the least recently updated ones in place. hasNews, the
 * duplicate check both modes rely on, opens and closes its own handle, which is why saveNews
 * checks db.isOpen() before each write.
 */
package cn.albevex.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.albevex.bean.NewsBean;
import cn.albevex.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class NewsDao {

	Context context ;
	
	/**
	 * The overwrite mode starts when a uid holds more than maxCount - 5 rows, which is more than
	 * 15 with the value 20.
	 */
	int maxCount = 20 ;	//最大的数目
	
	public NewsDao(Context context){
		this.context = context ;
		helper = new DatabaseHelper(this.context);
	}
	
	DatabaseHelper helper ;
	SQLiteDatabase db ;
	
	/**
	 * 根据uid查询
	 * @param uid
	 */
	public List<NewsBean> queryByUid(String uid) {
		db = helper.getReadableDatabase();
		
		// The read runs in a transaction that is committed only if every row maps without an
		// exception. If an exception occurs, the rows gathered so far are still returned.
		db.beginTransaction();
		
		List<NewsBean> list = new ArrayList<NewsBean>(); 
		try {
			String sql = "select * from news where uid = ? order by publish_time desc" ;
			Cursor cursor = db.rawQuery(sql, new String[]{uid});
			while(cursor.moveToNext()){
				NewsBean bean = new NewsBean();
				
				String tid = cursor.getString(cursor.getColumnIndex("tid"));
				String content_img_url = cursor.getString(cursor.getColumnIndex("content_img"));
				String icon = cursor.getString(cursor.getColumnIndex("avatar_url"));
				String bb_birth = cursor.getString(cursor.getColumnIndex("bb_birth"));
				String author = cursor.getString(cursor.getColumnIndex("author"));
				String circlename = cursor.getString(cursor.getColumnIndex("circlename"));
				
				String title = cursor.getString(cursor.getColumnIndex("title"));
				String publish_time = cursor.getString(cursor.getColumnIndex("publish_time"));
				String views = cursor.getString(cursor.getColumnIndex("browsecount"));
				String replies = cursor.getString(cursor.getColumnIndex("replycount"));
				String site = cursor.getString(cursor.getColumnIndex("site"));
				String fid = cursor.getString(cursor.getColumnIndex("fid"));
				String authorid = cursor.getString(cursor.getColumnIndex("authorid"));
				
				bean.setTid(tid);
				bean.setAttachedimage(content_img_url);
				bean.setIcon(icon);
				bean.setBb_birthday(bb_birth);
				bean.setAuthor(author);
				bean.setGroupname(circlename);
				
				bean.setSubject(title);
				bean.setDateline(publish_time);
				bean.setViews(views);
				bean.setReplies(replies);
				
				bean.setSiteflag(site);
				bean.setFid(fid);
				bean.setAuthorid(authorid);
				
				list.add(bean);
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
	 * 保存所有的新闻，uid相同的
	 * @param uid
	 * @param newsList
	 */
	public void saveNews(String uid , List<NewsBean> newsList){
		SQLiteDatabase db = helper.getWritableDatabase();
		// Sorting by update_time ascending makes the cursor start at the least recently updated
		// row, which is the first one overwritten.
		String sqlString = "select rowid as row_key, * from news where uid = ? order by update_time asc";
		try {
			
			Cursor cursor = db.rawQuery(sqlString, new String[]{uid});
			cursor.moveToFirst();
			int count = cursor.getCount() ;
			// Example: with 16 stored rows and 3 incoming items of new tids, the 3 rows with the
			// oldest update_time are overwritten and none are added. With 15 or fewer stored rows, new
			// tids are inserted instead.
			if(count > (maxCount - 5)){	//数据库保存的消息数目超过15条时，就开始覆盖最早更新的记录
				// The loop ends when either the items or the stored rows run out. With 16 stored
				// rows and 20 new tids, 16 rows are overwritten and the last 4 items are dropped.
				for(int i=0 ; i<newsList.size() && !cursor.isAfterLast() ; i++ ){
					NewsBean newsBean = newsList.get(i);
					// As below, a tid already stored for this uid is skipped and overwrites no row.
					if(hasNews(uid,newsBean.getTid())){
						continue;
					}
					
					ContentValues contentValues = new ContentValues();
					contentValues.put("tid", newsBean.getTid());
					contentValues.put("avatar_url", newsBean.getIcon());
					contentValues.put("content_img", newsBean.getAttachedimage());
					contentValues.put("bb_birth", newsBean.getBb_birthday());
					contentValues.put("author", newsBean.getAuthor());
					contentValues.put("circlename", newsBean.getGroupname());
					
					contentValues.put("title", newsBean.getSubject());
					contentValues.put("publish_time", newsBean.getDateline());
					contentValues.put("browsecount", newsBean.getViews());
					contentValues.put("replycount", newsBean.getReplies());
					// Stamping the current time moves the overwritten row to the end of the
					// update_time order, so the next save overwrites other rows first.
					contentValues.put("update_time" , System.currentTimeMillis());
					
					contentValues.put("site", newsBean.getSiteflag());
					contentValues.put("fid", newsBean.getFid());
					contentValues.put("authorid", newsBean.getAuthorid());
					
					
					// The target row is identified by its rowid, read from
					// the current cursor position.
					String where = "rowid=?";
					if(!db.isOpen()){
						db = helper.getWritableDatabase();
					}
					// No uid is put in these values, so the row keeps the uid it already had,
					// which the query above limited to this uid.
					db.update("news", contentValues,where, new String[]{cursor.getString(cursor.getColumnIndex("row_key"))});
					
					cursor.moveToNext();
				}
				cursor.close();
			}else{
				// No cap applies in this mode. With 15 stored rows and 10 new tids, all 10 are
				// inserted, leaving 25 rows, and the next call then takes the overwrite branch.
				for(int i=0 ; i<newsList.size() ; i++ ){
					NewsBean newsBean = newsList.get(i);
					if(!hasNews(uid,newsBean.getTid())){
						ContentValues contentValues = new ContentValues();
						contentValues.put("uid", uid);
						
						contentValues.put("tid", newsBean.getTid());
						contentValues.put("avatar_url", newsBean.getIcon());
						contentValues.put("content_img", newsBean.getAttachedimage());
						contentValues.put("bb_birth", newsBean.getBb_birthday());
						contentValues.put("author", newsBean.getAuthor());
						contentValues.put("circlename", newsBean.getGroupname());
						
						contentValues.put("title", newsBean.getSubject());
						contentValues.put("publish_time", newsBean.getDateline());
						contentValues.put("browsecount", newsBean.getViews());
						contentValues.put("replycount", newsBean.getReplies());
						contentValues.put("update_time" , System.currentTimeMillis());
						
						contentValues.put("site", newsBean.getSiteflag());
						contentValues.put("fid", newsBean.getFid());
						contentValues.put("authorid", newsBean.getAuthorid());
						
						// hasNews closes the handle it obtained; if that also closed this one, a
						// fresh writable handle is fetched before inserting.
						if(!db.isOpen()){
							db = helper.getWritableDatabase();
						}
						db.insert("news", null, contentValues);
					}
				}
				cursor.close();
			}
			if(!db.isOpen()){
				db = helper.getWritableDatabase();
			}
		} catch (Exception e) {
			// Any exception is printed and swallowed; the handle is still closed below.
			e.printStackTrace();
		}
		db.close();
	}
	
	/**
	 * Returns true when at least one row matches both uid and tid, and false if the query throws.
	 */
	boolean hasNews(String uid,String tid){
		SQLiteDatabase db_read = helper.getReadableDatabase();
		String sqlString = "select * from news where uid = ? and tid = ?";
		boolean result = false ;
		try {
			Cursor cursor = db_read.rawQuery(sqlString, new String[]{uid,tid});
			result = cursor.getCount() > 0 ? true : false;
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		db_read.close();
		return result;
	}
	
}
