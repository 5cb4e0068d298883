/*
 * Background thread that loads a JSON station list, from a set file path or else the bundled raw
 * resource, and replaces the radio table with it when the file's version is newer than the one
 * saved in preferences. Progress goes to the given handler: 1003 when an import begins, 1002 when
 * it ends, 1000 when nothing is newer and 1001 on any exception. The database is opened in the
 * constructor and closed at the end of run, so each instance serves one import.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import com.veltario.wifiLightMusic.R;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @className: RadioUrlImportThread
 * @Description: 导入文件中的电台URL地址
 */
public class RadioUrlImportThread extends Thread {

	private Context context = null;
	private Handler handler = null;
	private RadioDatabase radioDb;

	private String tag = "ImportRadioUrlThread";
	private String filePath = null;
	private int localVersion = 0;

	public RadioUrlImportThread(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;

		radioDb = new RadioDatabase(this.context);
		radioDb.open();
		android.util.Log.d(tag, "test1");
	}

	/**
	 * Must be called before start(); if it stays null, run reads the raw resource instead.
	 */
	public void setFilePath(String url) {
		filePath = url;
	}

	@Override
	public void run() {
		super.run();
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
		InputStream stream = null;
		try {
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = settings.edit();

			// The default of 0 means a first run imports any file whose version is at least 1.
			localVersion = settings.getInt("radio_url_version", 0);// 从首选项中读取保存的版本号，默认版本为0

			if (filePath != null) {
				stream = new FileInputStream(filePath);
			} else {
				stream = context.getResources().openRawResource(R.raw.radio);
			}

			// Read in chunks to the end, since available() need not give the whole size.
			ByteArrayOutputStream content = new ByteArrayOutputStream();
			byte[] chunk = new byte[1024];
			int count;
			while ((count = stream.read(chunk)) != -1) {
				content.write(chunk, 0, count);
			}
			stream.close();
			byte[] buffer = content.toByteArray();

			String json = EncodingUtils.getString(buffer, "UTF-8");

			JSONObject root = new JSONObject(json);// 解析JSON字符串

			int version = root.getInt("version");// 读取json的版本号
			Log.i(tag, "curVersion: " + localVersion + " version: " + version);

			// Example: saved 2 and file 3 imports the list and saves 3; saved 3 and file 3 only
			// sends 1000.
			if (localVersion < version) {// 需要更新
			    handler.sendEmptyMessage(1003);
			    editor.putInt("radio_url_version", version);// 更新版本号
			    editor.commit();
			    JSONArray radios = root.getJSONArray("radio");
			    Log.i(tag, "count: " + radios.length());

			    Log.d(tag,"TEST1");
				// The whole radio table is cleared before the new entries go in, so stations
				// dropped from the file disappear.
				radioDb.clearRadios();// 清空数据库
				Log.d(tag, "TEST3");
			    for (int i = 0; i < radios.length(); i++) {
			    	JSONObject radio = radios.getJSONObject(i);
			    	String name = radio.getString("name");
			    	String url = radio.getString("url");
			    	String category = radio.getString("category");
			    	String info = radio.getString("info");

			    	radioDb.insertRadio(new RadioItem(name, url, category, info));// 保存Radio至数据库中
			    }
			    handler.sendEmptyMessage(1002);
			} else {
			    handler.sendEmptyMessage(1000);
			}
		} catch (Exception exception) {
			Log.e(tag, exception.getMessage());
			handler.sendEmptyMessage(1001);
		}

		this.radioDb.close();
		android.util.Log.d(tag,"TEST1");
	}
}
