/*
 * Opens the app's SQLite database at schema version 2 and creates its tables. These cover
 * categories, circles, users, news, thread lists, ads, and the day-based tables keyed by idmoth.
 * Every statement uses "if not exists", and onUpgrade simply reruns onCreate. An upgrade therefore
 * only adds tables that are missing and leaves existing tables and their columns as they were.
 */
package cn.albevex.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    /** 动态数据库名称 */
    public static final String DYDATABASE_NAME_STRING = "MAMACIRCLE.db";

    /**
     * Raising the version number makes SQLiteOpenHelper call onUpgrade on devices that already
     * hold an older database file.
     */
    public DatabaseHelper(Context context) {
        // (上下文，数据库名，游标，数据库版本)
        super(context, DYDATABASE_NAME_STRING, null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Nearly every column is declared text, so numbers and times are stored as strings;
        // sorting them compares strings, where "10" comes before "9".
        db.execSQL("create table if not exists classify_table" + "(fid text," + "name text,"
                + "site text," + "type_string text," + "update_time text)");

        // circle_table and circle_list_f have the same column list.
        db.execSQL("create table if not exists circle_table" + "(uid text," + "fid text,"
                + "name text," + "members text," + "displayorder text," + "threads text,"
                + "posts text," + "todayposts text," + "lastpost text," + "sharetimes text,"
                + "siteflag text," + "threadlist text," + "icon text)");

        db.execSQL("create table if not exists circle_list_f" + "(uid text," + "fid text,"
                + "name text," + "members text," + "displayorder text," + "threads text,"
                + "posts text," + "todayposts text," + "lastpost text," + "sharetimes text,"
                + "siteflag text," + "threadlist text," + "icon text)");

        db.execSQL("create table if not exists user" + "(uid text," + "username text,"
                + "hash text," + "cityname text," + "site text," + "bb_birthday text,"
                + "hospital text," + "pic text," + "status text," + "bb_type text)");

        // Holds the same type_string and update_time pair that classify_table stores per row.
        db.execSQL("create table if not exists circle_type_table" + "(type_string text,"
                + "update_time text)");

        db.execSQL("create table if not exists news" + "(fid text," + "site text," + "authorid text,"
                + "uid text," + "tid text," + "avatar_url text," + "content_img text,"
                + "bb_birth text," + "author text," + "circlename text," + "title text,"
                + "publish_time text," + "browsecount text," + "replycount text,"
                + "update_time text)");

        // url is set only for threads that have an image; lastpost is the time of the last reply.
        db.execSQL("create table if not exists circle_list_table"
                + "(url text,"// 有图片的会有这个url
                + "fid text,tid text,siteflag text,"
				+ "sfid text,"
                + "subject text,author text,authorid text,"
                + "dateline text,lastpost text,views text,"
                + "replies text,attachment text,"// lastpost为最后回复时间
                + "digest text,heats text,"// digest为主题内容,heats为热度
                + "ishelp text,"// ishelp ='1'为妈咪帮
                + "authorbbinfo text,"// 作者宝宝信息
                + "pic text,"// 图片连接
                + "displayorder text,"// 置顶 1
                + "newer text)");// 是否有新回复 1

        // Column meanings follow the inline notes; status uses 1 for enabled and 2 for disabled,
        // and attrtype uses 1 for text, 2 for image and 3 for an http page.
        db.execSQL("create table if not exists ad_table"
                + "(adisfid text,"// 指定广告位 String(fid/news/class/community_index)
                + "position text,"// 广告位值 String (1)
                + "id text,"// 默认广告 String
                + "adid text,"// 广告组ID String
                + "adfid text,"// 广告位标识 String
                + "fname text,"// 版块名称 String
                + "type text,"// 广告位类型 String
                + "siteflag text,"// 广告位城市标识 String
                + "starttime text,"// 发布开始日期 String
                + "endtime text,"// 发布结束日期 String
                + "fid text,"// 版块ID int
                + "tid text,"// 主题ID String
                + "pv_code text,"// PV采样代码 String
                + "click_code text,"// 点击采样代码 String
                + "adlink text,"// 广告跳转链接 String
                + "attrcontent text,"// 广告内容 String
                + "attrtype text,"// 广告类型String(1:文字，2：图片，3:http页面)
                + "status text,"// 状态 String(1：启用，2：停用)
                + "ordero text)");// 默认排序号 int

        // Under SQLite affinity rules, a column declared Integer gets INTEGER affinity, while
        // Long, which contains none of the recognized keywords, gets NUMERIC affinity.
        db.execSQL("create table if not exists dy_day"
                + "(idmoth text,"
                + "day Long,"
                + "IsTongFang Integer, "
                + "IsTiWen Integer, "
                + "IsJiaoLang Integer, "
                + "IsStart Integer, "
                + "IsEnd Integer, "
                + "Whatcolor Integer,"
                + "Tiwen text,"
                + "StringDate text)");
        db.execSQL("create table if not exists temper_table"
                + "(idmoth text,"
                + "day Long,"
                + "temper1 text,"
                + "temper2 text,"
                + "message text)");
        // Each range keeps its start and end twice, as a Long value and as a text string.
        db.execSQL("create table if not exists dy_qujian"
                + "(idmoth text,"
                + "day_start Long,"
                + "daystr_start text,"
                + "day_end Long,"
                + "daystr_end text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Because of "if not exists", a changed column list inside onCreate never reaches
        // databases that already have the table.
        this.onCreate(db);
    }
}
