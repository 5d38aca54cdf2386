/*
 * Caches lists of circle posts in circle_list_table, keyed by the url the list was loaded from.
 * insertPost adds one CirclePostListBean row tagged with that url, queryPosts rebuilds all rows
 * for a url in whatever order SQLite returns them, and deletePosts drops every row for a url.
 * Every method opens a database through DatabaseHelper and closes it before returning.
 */
package cn.albevex.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.albevex.bean.CirclePostListBean;
import cn.albevex.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class CirclePostDao {
	DatabaseHelper dbHelper;
	private Context context;
	
	public CirclePostDao(Context c) {
		this.context = c;
		dbHelper = new DatabaseHelper(context);
	}
	
	
	/**
	 * Returns null, not an empty list, when no post is cached for the url, so a null result is a
	 * cache miss.
	 */
	public List<CirclePostListBean> queryPosts(String url) {
		SQLiteDatabase sd = dbHelper.getReadableDatabase();
		Cursor cursor = sd.query(
				"circle_list_table", 
				null, 
				"url = ?", 
				new String[] { url }, 
				null, null, null);
		if (cursor == null) {
			sd.close();
			return null;
		}
		
		if (cursor.moveToFirst()) {
			List<CirclePostListBean> posts = new ArrayList<CirclePostListBean>();
			// Indices are resolved once from the cursor's column names; every value, including
			// fields like views or replies, is read as a String, and NULL columns come back as
			// null.
			int fid = cursor.getColumnIndex("fid");
			int tid = cursor.getColumnIndex("tid");
			int siteflag = cursor.getColumnIndex("siteflag");
			int sfid = cursor.getColumnIndex("sfid");
			int subject = cursor.getColumnIndex("subject");
			int author = cursor.getColumnIndex("author");
			int authorid = cursor.getColumnIndex("authorid");
			int dateline = cursor.getColumnIndex("dateline");
			int lastpost = cursor.getColumnIndex("lastpost");
			int views = cursor.getColumnIndex("views");
			int replies = cursor.getColumnIndex("replies");
			int attachment = cursor.getColumnIndex("attachment");
			int digest = cursor.getColumnIndex("digest");
			int heats = cursor.getColumnIndex("heats");
			int ishelp = cursor.getColumnIndex("ishelp");
			int authorbbinfo = cursor.getColumnIndex("authorbbinfo");
			int pic = cursor.getColumnIndex("pic");
			int displayorder = cursor.getColumnIndex("displayorder");
			int newer = cursor.getColumnIndex("newer");
			// The constructor takes the columns positionally, so this argument order must match
			// CirclePostListBean's parameter order exactly.
			do {
				posts.add(new CirclePostListBean(
						cursor.getString(fid),
						cursor.getString(tid),
						cursor.getString(siteflag),
						cursor.getString(sfid),
						cursor.getString(subject),
						cursor.getString(author),
						cursor.getString(authorid),
						cursor.getString(dateline),
						cursor.getString(lastpost),
						cursor.getString(views),
						cursor.getString(replies),
						cursor.getString(attachment),
						cursor.getString(digest),
						cursor.getString(heats),
						cursor.getString(ishelp),
						cursor.getString(authorbbinfo),
						cursor.getString(pic),
						cursor.getString(displayorder),
						cursor.getString(newer)));
			} while (cursor.moveToNext());
			cursor.close();
			sd.close();
			return posts;
		} else {
			cursor.close();
			sd.close();
			return null;
		}
	}
	
	/**
	 * Appends without checking for an existing tid, so refreshing a url's cache without calling
	 * deletePosts first leaves duplicate rows.
	 */
	public void insertPost(CirclePostListBean post, String url) {
		SQLiteDatabase sd = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.clear();
		cv.put("url", url);
		cv.put("fid", post.getFid());
		cv.put("tid", post.getTid());
		cv.put("siteflag", post.getSiteflag());
		cv.put("sfid", post.getSfid());
		cv.put("subject", post.getSubject());
		cv.put("author", post.getAuthor());
		cv.put("authorid", post.getAuthorid());
		cv.put("dateline", post.getDateline());
		cv.put("lastpost", post.getLastpost());
		cv.put("views", post.getViews());
		cv.put("replies", post.getReplies());
		cv.put("attachment", post.getAttachment());
		cv.put("digest", post.getDigest());
		cv.put("heats", post.getHeats());
		cv.put("ishelp", post.getIshelp());
		cv.put("authorbbinfo", post.getAuthorbbinfo());
		cv.put("pic", post.getPic());
		cv.put("displayorder", post.getDisplayorder());
		cv.put("newer", post.getNewer());
		
		sd.insert("circle_list_table", null, cv);
		sd.close();
	}
	
	public void deletePosts(String url) {
		SQLiteDatabase sd = dbHelper.getWritableDatabase();
		sd.delete("circle_list_table" , "url = ?", new String[] { url });
		sd.close();
	}

}
