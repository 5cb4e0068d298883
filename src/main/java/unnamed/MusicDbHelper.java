/*
 * Opens the SQLite file wibox.db at schema version 3. On first creation it makes three tables:
 * imusic holds tracks with title, artist, url and duration, and iradio and radio hold stations
 * with identical columns.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MusicDbHelper extends SQLiteOpenHelper {
	public final  static String TAG= MusicDbHelper.class.getName();
	
	public MusicDbHelper(Context context) {
		// Raising this version number makes existing installs run onUpgrade on their next open.
		super(context, "wibox.db", null, 3);
	}

	// 第一次创建数据库时调用
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 创建所有表

		db.execSQL("CREATE TABLE 'imusic' (  'id' INTEGER PRIMARY KEY AUTOINCREMENT ,  'title' TEXT , 'artist' TEXT , 'url' TEXT , 'duration' INTEGER );");

		db.execSQL("CREATE TABLE 'iradio' (  'id' INTEGER PRIMARY KEY AUTOINCREMENT ,  'name' TEXT , 'url' TEXT , 'category' TEXT , 'info' TEXT);");

		db.execSQL("CREATE TABLE 'radio' (  'id' INTEGER PRIMARY KEY AUTOINCREMENT ,  'name' TEXT , 'url' TEXT , 'category' TEXT , 'info' TEXT);");

	}

	// 当数据库升级时调用
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d(TAG,"Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");

		// Any version change drops all three tables and recreates them through onCreate, so every
		// stored row is lost rather than migrated.
		db.execSQL("DROP TABLE IF EXISTS 'imusic';");
		db.execSQL("DROP TABLE IF EXISTS 'iradio';");
		db.execSQL("DROP TABLE IF EXISTS 'radio';");
		onCreate(db);

	}
}
