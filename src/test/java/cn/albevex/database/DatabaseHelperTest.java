package cn.albevex.database;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The local database holds every table and column that the DAOs in cn.albevex.data read and write. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseHelperTest {

	/**
	 * The first entry in each row is the table name and the rest are its columns. Extra columns in
	 * the database pass; only missing ones fail. A column a DAO starts using belongs here too.
	 */
	private static final String[][] DAO_COLUMNS = {
		{"ad_table", "adisfid", "position", "id", "adid", "adfid", "fname", "type", "siteflag", "starttime",
			"endtime", "fid", "tid", "pv_code", "click_code", "adlink", "attrcontent", "attrtype", "status", "ordero"},
		{"circle_list_f", "uid", "fid", "name", "members", "displayorder", "threads", "posts", "todayposts",
			"lastpost", "sharetimes", "siteflag", "threadlist", "icon"},
		{"circle_list_table", "url", "fid", "tid", "siteflag", "sfid", "subject", "author", "authorid", "dateline",
			"lastpost", "views", "replies", "attachment", "digest", "heats", "ishelp", "authorbbinfo", "pic",
			"displayorder", "newer"},
		{"circle_type_table", "type_string", "update_time"},
		{"classify_table", "fid", "name", "site", "type_string", "update_time"},
		{"dy_day", "idmoth", "day", "IsTongFang", "IsTiWen", "IsJiaoLang", "IsStart", "IsEnd", "Whatcolor", "Tiwen",
			"StringDate"},
		{"dy_qujian", "idmoth", "day_start", "daystr_start", "day_end", "daystr_end"},
		{"news", "fid", "site", "authorid", "uid", "tid", "avatar_url", "content_img", "bb_birth", "author",
			"circlename", "title", "publish_time", "browsecount", "replycount", "update_time"},
		{"temper_table", "idmoth", "day", "temper1", "temper2", "message"},
		{"user", "uid", "username", "hash", "cityname", "site", "bb_birthday", "hospital", "pic", "status", "bb_type"},
	};

	@Test
	public void createdDatabaseHoldsEveryTableAndColumnTheDaosUse() {
		// getWritableDatabase creates the schema through the helper if the database does not exist
		// yet.
		SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		for (String[] table : DAO_COLUMNS) {
			Set<String> columns = new HashSet<String>();
			Cursor c = db.rawQuery("PRAGMA table_info(" + table[0] + ")", null);
			while (c.moveToNext()) {
				columns.add(c.getString(c.getColumnIndex("name")));
			}
			c.close();
			for (int i = 1; i < table.length; i++) {
				// The message names the failing pair, for example "user.hash".
				assertTrue(table[0] + "." + table[i], columns.contains(table[i]));
			}
		}
		db.close();
	}
}
