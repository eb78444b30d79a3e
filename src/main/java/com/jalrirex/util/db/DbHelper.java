package com.jalrirex.util.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app database. It holds the channel table of ChannelDao; every column but the id is text,
 * because ChannelManage reads each one as a String.
 */
public class DbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "garvezo.db";
    private static final int DB_VERSION = 1;

    public DbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + ChannelDao.TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "rss_id TEXT, name TEXT, orderId TEXT, isSelected TEXT, cate_id TEXT, fixed TEXT, "
                + "isdefault TEXT, sord TEXT, source TEXT, auth TEXT, banner_catid TEXT, catid TEXT, "
                + "checked TEXT, login TEXT, type_id TEXT, channel_id TEXT, channel_name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + ChannelDao.TABLE);
        onCreate(db);
    }

    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }
}
