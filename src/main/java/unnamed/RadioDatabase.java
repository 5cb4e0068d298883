/*
 * Wraps a SQLite database from MusicDbHelper with queries, inserts and deletes on three tables:
 * radio (the imported station list grouped by category), iradio and imusic. open() must be called
 * first, since every other method uses the database it assigns, and close() closes it through the
 * helper. Each insert runs in its own transaction, deletes and existence checks match rows by url,
 * and clearRadios empties the radio table ahead of a fresh import.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @className: RadioDatabase
 * @Description: 存储Radio和音乐的数据库操作
 */
public class RadioDatabase {

  private MusicDbHelper dbHelper;
  /**
   * Null until open() runs, so any query or insert before that throws a NullPointerException.
   */
  private SQLiteDatabase database;

  public RadioDatabase(Context context) {
	  dbHelper = new MusicDbHelper(context);
  }

  /**
   * A null category returns a cursor over every radio row, otherwise only rows whose category
   * equals the argument; the caller owns the cursor and must close it.
   */
  public Cursor queryRadiosByCategory(String category) {
	if(AppState.isDebugMode) {
	    boolean flag = false;
	    if(flag) {
		String date = null;
		String second = null;
		try {
		    JSONObject jsonobject = new JSONObject();
		    date = jsonobject.getString("date");
		    second = jsonobject.getString("second");
		} catch(JSONException e) {
		    e.printStackTrace();
		}
		DebugLog.logEvent(date, second);
	    }
	   }
	  if(category == null) {
		  return database.query("radio", null, null, null, null,
				  null, null);
	  } else {
		  return database.query("radio", null,
				  "category =?", new String[] { category }, 
				  null, null, null);
	  }
  }

  public void open() {
	  database = dbHelper.getWritableDatabase();
  	}

  public void insertMusic(MusicInfo musicInfo) {
	if(AppState.isDebugMode) {
	    boolean flag = false;
	    if(flag) {
		String date = null;
		String second = null;
		try {
		    JSONObject jsonobject = new JSONObject();
		    date = jsonobject.getString("date");
		    second = jsonobject.getString("second");
		} catch(JSONException e) {
		    e.printStackTrace();
		}
		DebugLog.logEvent(date, second);
	    }
	   }
	// endTransaction in the finally block rolls back if an exception escapes before
	// setTransactionSuccessful, and commits otherwise.
	database.beginTransaction();
	try {
	    ContentValues values = new ContentValues();
	    values.put("title", musicInfo.title);
	    values.put("artist", musicInfo.artist);
	    values.put("url", musicInfo.url);
	    values.put("duration", Integer.valueOf(musicInfo.duration));
	    database.insert("imusic", null, values);
	    database.setTransactionSuccessful();
	} finally {
	    database.endTransaction();
	}
  }

  /**
   * Same columns as insertRadio but written to the iradio table; nothing checks for duplicates
   * here, and hasInternetRadio can test a URL beforehand.
   */
  public void insertInternetRadio(RadioItem radioItem) {
	if(AppState.isDebugMode) {
	    boolean flag = false;
	    if(flag) {
		String date = null;
		String second = null;
		try {
		    JSONObject jsonobject = new JSONObject();
		    date = jsonobject.getString("date");
		    second = jsonobject.getString("second");
		} catch(JSONException e) {
		    e.printStackTrace();
		}
		DebugLog.logEvent(date, second);
	    }
	   }
	database.beginTransaction();
	try {
		ContentValues contentvalues = new ContentValues();
		contentvalues.put("name", radioItem.name);
		contentvalues.put("url", radioItem.url);
		contentvalues.put("category", radioItem.category);
		contentvalues.put("info", radioItem.info);
		database.insert("iradio", null, contentvalues);
		database.setTransactionSuccessful();
	} finally {
		database.endTransaction();
	}
  }

  public void close() {
	  dbHelper.close();
  } 

  /**
   * Removes every imusic row whose url equals the item's url, so all duplicates of one URL go
   * together; the item's other fields are ignored.
   */
  public void deleteMusic(MusicInfo musicInfo) {
	  database.delete("imusic", "url =?",
			  new String[] { musicInfo.url });
  }

  public void deleteInternetRadio(RadioItem radioItem) {
	  database.delete("iradio", "url =?",
			  new String[] { radioItem.url });
  }

  public Cursor queryMusic() {
	  return database.query("imusic", null, null, null, null,
			  null, null);
  }

  /**
   * Each call opens its own transaction, so importing N stations commits N times.
   */
  public void insertRadio(RadioItem radioItem) {
	if(AppState.isDebugMode) {
	    boolean flag = false;
	    if(flag) {
		String date = null;
		String second = null;
		try {
		    JSONObject jsonobject = new JSONObject();
		    date = jsonobject.getString("date");
		    second = jsonobject.getString("second");
		} catch(JSONException e) {
		    e.printStackTrace();
		}
		DebugLog.logEvent(date, second);
	    }
	   }
	database.beginTransaction();
	try {
		ContentValues contentvalues = new ContentValues();
		contentvalues.put("name", radioItem.name);
		contentvalues.put("url", radioItem.url);
		contentvalues.put("category", radioItem.category);
		contentvalues.put("info", radioItem.info);
		database.insert("radio", null, contentvalues);
		database.setTransactionSuccessful();
	} finally {
		database.endTransaction();
	}
  }

  /**
   * True when at least one row has the url; the cursor is closed before returning.
   */
  public boolean hasMusic(MusicInfo musicInfo) {
	  Cursor cursor = database.query("imusic", null, "url =?",
			  new String[] { musicInfo.url }, null, null, null);
	  boolean found = cursor.moveToNext();
	  cursor.close();
	  return found;
  }

  public Cursor queryInternetRadios() {
	  return database.query("iradio", null, null, null, null,
			  null, null);
  }

  public boolean hasInternetRadio(RadioItem radioItem) {
	  Cursor cursor = database.query("iradio", null, "url =?",
			  new String[] { radioItem.url }, null, null, null);
	  boolean found = cursor.moveToNext();
	  cursor.close();
	  return found;
  }

  /**
   * Deletes every radio row, then zeroes the radio entry in sqlite_sequence so that, if the
   * table's key is AUTOINCREMENT, the next imported row gets id 1 again; without such an entry the
   * update matches no row.
   */
  public void clearRadios() {
    database.execSQL("delete from 'radio';");
    // 重置自增序号
    database.execSQL("update sqlite_sequence set seq=0 where name='radio';");
  }
}
