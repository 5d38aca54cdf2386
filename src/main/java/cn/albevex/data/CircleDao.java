/*
 * Stores the per-user circle list in the table circle_list_f, one row per fid and uid, and
 * rebuilds CricleBean objects from it. A circle's thread list is flattened to one '#'-joined
 * string of subjects by joinThreadSubjects on write and split back by parseThreadList on read.
 * saveCircle picks insert or update by first looking up the fid for that user. queryCircles passes
 * the loaded list through addDefaultCircle, which may splice in the fixed circle from
 * createDefaultCircle depending on values read from PrefsUtil and MMApplication.
 */
package cn.albevex.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.albevex.bean.CricleBean;
import cn.albevex.bean.ThreadlistBean;
import cn.albevex.database.DatabaseHelper;
import cn.albevex.util.DateUtil;
import cn.albevex.util.MMApplication;
import cn.albevex.util.PrefsUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CircleDao {
	DatabaseHelper dbHelper;
	private Context context;
	/**
	 * Raised by saveCircle before it writes; within this class it is lowered only when a caller
	 * passes false to setUpdating.
	 */
	private boolean updating = false;
	
	public CircleDao(Context c) {
		this.context = c;
		dbHelper = new DatabaseHelper(context);
	}
	
	
	/**
	 * 构造一个默认的圈子
	 */
	public static CricleBean createDefaultCircle(){
		CricleBean cc = new CricleBean();
		// The fixed fid -10000 identifies this built-in entry; addDefaultCircle adds it to the
		// returned list only, and nothing in this class writes it to circle_list_f.
		cc.setFid("-10000");
		cc.setName("\u5b9d\u8d1d\u542c\u542c\u00b7\u65e9\u6559\u8d44\u6e90\u5e93");
		cc.setPosts("");
		cc.setMembers("");
		cc.setThreads("");
		cc.setSiteflag("tlq");
		cc.setTodayposts("");
		
		return cc;
	}

	/**
	 * Splits on '#' and skips empty pieces, so "a##b" gives two threads, while null or "" gives
	 * null rather than an empty list; each piece becomes a ThreadlistBean built from the subject
	 * text alone.
	 */
	private List<ThreadlistBean> parseThreadList(String joinedThreads) {
		if (joinedThreads == null || "".equals(joinedThreads)){
			return null;
		}
		List<ThreadlistBean> threadList = new ArrayList<ThreadlistBean>();
		String[] threadSubjects = joinedThreads.split("#");
		for (String s : threadSubjects) {
			if (s != null && s.length() > 0) {
				threadList.add(new ThreadlistBean(s));
			}
		}
		return threadList;
	}

	/**
	 * Serves as an existence check: returns the stored fid when a row matches both fid and uid,
	 * otherwise null.
	 */
	public String queryFid(CricleBean c, String username) {
		SQLiteDatabase sd = dbHelper.getReadableDatabase();
		Cursor cursor = sd.query("circle_list_f", null,
				"fid = ? and uid = ?", new String[] { c.getFid(), username },
				null, null, null);
		if (cursor == null) {
			sd.close();
			return null;
		}
		if (cursor.moveToFirst()) {
			String fid = cursor.getString(cursor.getColumnIndex("fid"));
			cursor.close();
			sd.close();
			return fid;
		} else {
			cursor.close();
			sd.close();
			return null;
		}
	}

	public List<CricleBean> queryCircles(String username) {
		SQLiteDatabase sd = dbHelper.getReadableDatabase();
		Cursor cursor = sd.query("circle_list_f", null,
				"uid = ?", new String[] { username }, null, null, null);
		if (cursor == null) {
			sd.close();
			return null;
		}
		if (cursor.moveToFirst()) {
			List<CricleBean> circles = new ArrayList<CricleBean>();
			int fidIndex = cursor.getColumnIndex("fid");
			int nameIndex = cursor.getColumnIndex("name");
			int memberIndex = cursor.getColumnIndex("members");
			int displayorderIndex = cursor.getColumnIndex("displayorder");
			int threadIndex = cursor.getColumnIndex("threads");
			int postIndex = cursor.getColumnIndex("posts");
			int todaypostsIndex = cursor.getColumnIndex("todayposts");
			int lastpostIndex = cursor.getColumnIndex("lastpost");
			int sharetimesIndex = cursor.getColumnIndex("sharetimes");
			int siteflagIndex = cursor.getColumnIndex("siteflag");
			int iconIndex = cursor.getColumnIndex("icon");
			int threadlistIndex = cursor.getColumnIndex("threadlist");
			do {
				circles.add(new CricleBean(cursor.getString(fidIndex),
						cursor.getString(nameIndex),
						cursor.getString(memberIndex),
						cursor.getString(displayorderIndex),
						cursor.getString(threadIndex),
						cursor.getString(postIndex), 
						cursor.getString(todaypostsIndex),
						cursor.getString(lastpostIndex),
						cursor.getString(sharetimesIndex),
						cursor.getString(siteflagIndex),
						cursor.getString(iconIndex),
						parseThreadList(cursor.getString(threadlistIndex))));
			} while (cursor.moveToNext());
			cursor.close();
			sd.close();
			
			// Runs only when at least one row was loaded; an empty result returns null and never
			// gets the default circle.
			circles = addDefaultCircle(circles);
			
			return circles;
		} else {
			cursor.close();
			sd.close();
			return null;
		}
	}
	
	/**
	 * 宝宝类型为3且年龄在1到3之间时，在圈子列表中插入默认圈子
	 */
	public List<CricleBean> addDefaultCircle(List<CricleBean> circles){
		// Every one of these must hold: bb_type is "3", bb_birthday is non-empty and parses as
		// yyyy-MM-dd, MMApplication.bbttValue is "1", and DateUtil.calculateAge returns 1, 2 or 3.
		if("3".equals(PrefsUtil.getString(context, "bb_type"))){
			String baby_birthday = PrefsUtil.getString(context, "bb_birthday");
			if(!"".equals(baby_birthday)){
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				// Starts at -1 so a birthday that fails to parse leaves the value outside 1..3 and
				// no circle is inserted.
				int mths = -1;
				try {
					Date bb_birth = sdf.parse(baby_birthday);
					mths = DateUtil.calculateAge(bb_birth);
					System.out.println(mths);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(MMApplication.bbttValue.equals("1") && mths>0 && mths<=3){
					//插入默认圈子
					if(circles != null){
						// With more than five circles the default goes in at index 5, becoming the
						// sixth entry; with five or fewer it is appended, so three circles give it
						// index 3.
						if(circles.size()>5){
							circles.add(5, CircleDao.createDefaultCircle());
						}
						else{
							circles.add(CircleDao.createDefaultCircle());
						}
					}
					
				}
			}
		}
		return circles;
	}

	public void setUpdating(boolean updating) {
		this.updating = updating;
	}

	public boolean isUpdating() {
		return updating;
	}
	
	public String joinThreadSubjects(List<ThreadlistBean> threadList){
		StringBuilder sb = new StringBuilder();
		if (threadList != null && threadList.size() > 0) {
			for (ThreadlistBean t : threadList) {
				sb.append(t.getSubject()).append("#");
			}
			// Removes the separator after the last subject, so subjects "a" and "b" become "a#b";
			// an empty or null list yields null, which parseThreadList maps back to null. A
			// subject containing '#' reads back as several threads.
			sb.deleteCharAt(sb.lastIndexOf("#"));
			return sb.toString();
		}else {
			return null;
		}
	}
	
	public void clearCircles() {
		SQLiteDatabase sd = dbHelper.getWritableDatabase();
		sd.delete("circle_list_f", null, null);
		sd.close();
	}

	public void insertCircle(CricleBean c, String username) {
		SQLiteDatabase sd = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.clear();
		cv.put("uid", username);
		cv.put("fid", c.getFid());
		cv.put("name", c.getName());
		cv.put("members", c.getMembers());
		cv.put("threads", c.getThreads());
		cv.put("displayorder", c.getDisplayorder());
		cv.put("posts", c.getPosts());
		cv.put("todayposts", c.getTodayposts());
		cv.put("lastpost", c.getLastpost());
		cv.put("sharetimes", c.getSharetimes());
		cv.put("siteflag", c.getSiteflag());
		cv.put("icon", c.getIcon());
		cv.put("threadlist", joinThreadSubjects(c.getThreadlist()));
		sd.insert("circle_list_f", null, cv);
		sd.close();
	}

	public void deleteCirclesByUser(String username) {
		SQLiteDatabase sd = dbHelper.getWritableDatabase();
		sd.delete("circle_list_f", "uid = ?", new String[] { username });
		sd.close();
	}

	/**
	 * Upsert keyed by fid and uid: a missing or empty stored fid leads to insertCircle, otherwise
	 * updateCircle rewrites every column of the matching row.
	 */
	public void saveCircle(CricleBean c, String username) {
		setUpdating(true);
		String f = queryFid(c, username);
		if (f == null || "".equals(f)) {
			insertCircle(c, username);
		} else {
			updateCircle(c, username);
		}
	}

	public void deleteCircle(CricleBean c, String username) {
		SQLiteDatabase sd = dbHelper.getWritableDatabase();
		sd.delete("circle_list_f", 
				"fid = ? and uid = ?", new String[] { c.getFid(), username });
		sd.close();
	}

	/**
	 * Writes the same columns as insertCircle, including uid and fid themselves, so the matched
	 * row keeps its key.
	 */
	public void updateCircle(CricleBean c, String username) {
		SQLiteDatabase sd = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.clear();
		cv.put("uid", username);
		cv.put("fid", c.getFid());
		cv.put("name", c.getName());
		cv.put("members", c.getMembers());
		cv.put("threads", c.getThreads());
		cv.put("displayorder", c.getDisplayorder());
		cv.put("posts", c.getPosts());
		cv.put("todayposts", c.getTodayposts());
		cv.put("lastpost", c.getLastpost());
		cv.put("sharetimes", c.getSharetimes());
		cv.put("siteflag", c.getSiteflag());
		cv.put("icon", c.getIcon());
		cv.put("threadlist", joinThreadSubjects(c.getThreadlist()));
		sd.update("circle_list_f", cv, 
				"fid = ? and uid = ?", new String[] { c.getFid(), username });
		sd.close();
	}

	public void deleteCircleByFid(String fid, String username) {
		// A bean holding only the fid is enough, since deleteCircle reads nothing else from it.
		CricleBean c = new CricleBean();
		c.setFid(fid);
		deleteCircle(c, username);
	}
}
