/*
 * Lets the user browse the device file system, starting at "/", and pick a file whose path ends
 * with an extension chosen by the launching intent's selectType extra. onCreate sets up the title,
 * hint and buttons, creates fileList and loads the root. loadDirectory rebuilds fileList with
 * every subdirectory plus the matching files and binds it to the list view through FileAdapter,
 * leaving the grid view empty. Static accessors expose the private paths and the selection to code
 * outside the class, such as the listener and handler objects built with this activity. Volume
 * keys are sent to CtrlPt rather than the system.
 */
package com.veltario.wifiLightMusic.library.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltario.wifiLightMusic.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppState;
import unnamed.DebugLog;
import unnamed.FileChooseItemClickListener;
import unnamed.FileChooseHandler;
import unnamed.FileChooseConfirmListener;
import unnamed.FileChooseCancelListener;
import unnamed.FileChooseRootListener;
import unnamed.FileChooseParentListener;
import unnamed.FileAdapter;
import unnamed.ListMode;
import unnamed.LocalFile;

public class FileChooseActivity extends Activity {
	private TextView curPathView;
	/**
	 * Stays empty unless selectType is 1 or 2; endsWith("") is always true, so an empty value lets
	 * every file through.
	 */
	private String fileExtension = "";
	/**
	 * Created in onCreate before the first load; loadDirectory clears and refills this same list,
	 * so it must exist before any path is loaded.
	 */
	public List<LocalFile> fileList = null;

	private String rootPath = "/";
	/**
	 * Overwritten by File.getParent on each load, which gives null for "/".
	 */
	private String parentPath = rootPath;
	private Button returnRootButton = null;
	private Button returnParentButton = null;
	private String currentPath = null;

	private FileAdapter adapter = null;
	private ListView listView = null;
	private GridView gridView = null;
	/**
	 * Row scrolled to after each load; only setSelectedPosition changes it.
	 */
	private int selectedPosition = ListView.INVALID_POSITION;
	private String selectHint = "";

	/**
	 * Built during construction, before any view exists; onCreate attaches it to the list view.
	 */
	AdapterView.OnItemClickListener itemClickListener = new FileChooseItemClickListener(
			this);

	public Handler handler = new FileChooseHandler(this);

	public static TextView getCurPathView(FileChooseActivity f) {
		return f.curPathView;
	}

	public static void setSelectedPosition(FileChooseActivity f, int value) {
		f.selectedPosition = value;
	}

	public static void loadFiles(FileChooseActivity f, String path) {
		f.loadDirectory(path);
	}

	/**
	 * A null path does nothing; if listFiles returns null, the list, currentPath and label keep
	 * the previous folder while parentPath already follows the new path.
	 */
	private void loadDirectory(String path) {
		if (AppState.isDebugMode) {
			switch (0) {
			case 1: {
				String date = null;
				String sec = null;
				try {
					JSONObject jo = new JSONObject();
					date = jo.getString("date");
					sec = jo.getString("second");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				DebugLog.logEvent(date, sec);
				break;
			}

			default:
				break;
			}
		}
		if (path != null) {
			File f = new File(path);
			parentPath = f.getParent();
			File[] files = f.listFiles();
			if (files != null) {
				Log.d("FileChooseActivity", "" + files.length);
				fileList.clear();
				currentPath = path;
				curPathView.setText(getString(R.string.filechoose_cur_path)
						+ path);
				// Directories are always kept so the user can go down into them; files must end
				// with fileExtension, e.g. "/sdcard/a.upg" matches "upg". Entries keep the order
				// listFiles returns, and java.io.File does not fix that order.
				for (File file : files) {
					if (file.isDirectory()) {
						LocalFile localFile = new LocalFile(file.getPath());
						fileList.add(localFile);
						continue;
					}

					if (file.getPath().endsWith(fileExtension)) {
						LocalFile localFile = new LocalFile(file.getPath());
						fileList.add(localFile);
					}
				}

				// Each load sets the mode, layout 0, handler and files again, shows the list view
				// and clears the grid view's adapter.
				adapter = FileAdapter.getInstance(this);
				adapter.setMode(ListMode.LOCAL);
				adapter.setLayout(0);
				adapter.setHandler(handler);
				adapter.setFiles(fileList);
				gridView.setAdapter(null);
				listView.setAdapter(adapter);
				listView.setSelection(selectedPosition);
				adapter.notifyDataSetChanged();

			}
		}
	}

	public static String getCurrentPath(FileChooseActivity f) {
		return f.currentPath;
	}

	public static void setCurrentPath(FileChooseActivity f, String s) {
		f.currentPath = s;
	}

	public static String getFileExtension(FileChooseActivity f) {
		return f.fileExtension;
	}

	public static String getSelectHint(FileChooseActivity f) {
		return f.selectHint;
	}

	public static String getRootPath(FileChooseActivity f) {
		return f.rootPath;
	}

	public static String getParentPath(FileChooseActivity f) {
		return f.parentPath;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		if (AppState.isDebugMode) {
			switch (0) {
			case 1: {
				String date = null;
				String sec = null;
				try {
					JSONObject jo = new JSONObject();
					date = jo.getString("date");
					sec = jo.getString("second");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				DebugLog.logEvent(date, sec);
				break;
			}

			default:
				break;
			}
		}

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.file_choose);
		// The intent must carry extras; a null bundle makes this call throw. A selectType of 1
		// picks "upg" and 2 picks "jric"; any other value leaves the title and hint as they were.
		int selectType = getIntent().getExtras().getInt("selectType");

		TextView titleTextView = (TextView) findViewById(R.id.fileshow_remotedev_title);
		if (selectType == 1) {
			fileExtension = "upg";
			titleTextView.setText(R.string.filechoose_title_upg);
			selectHint = getString(R.string.filechoose_choose_upg);
		} else if (selectType == 2) {
			fileExtension = "jric";
			titleTextView.setText(R.string.filechoose_title_jric);
			selectHint = getString(R.string.filechoose_choose_jric);
		}
		Button confirmButton = (Button) findViewById(R.id.file_buttonConfirm);
		confirmButton.setOnClickListener(new FileChooseConfirmListener(this));

		Button cancelButton = (Button) findViewById(R.id.file_buttonCancel);
		cancelButton.setOnClickListener(new FileChooseCancelListener(this));

		returnRootButton = (Button) findViewById(R.id.return_root_path);
		returnRootButton.setOnClickListener(new FileChooseRootListener(this));

		returnParentButton = (Button) findViewById(R.id.return_parent_path);
		returnParentButton.setOnClickListener(new FileChooseParentListener(this));
		curPathView = (TextView) findViewById(R.id.fileshow_remotedev_curpath);
		listView = (ListView) findViewById(R.id.show_file_by_list);

		gridView = (GridView) findViewById(R.id.show_file_by_thumbnails);

		listView.setOnItemClickListener(itemClickListener);

		// Must come before loadDirectory, which clears this list.
		fileList = new ArrayList<LocalFile>();
		loadDirectory(rootPath);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys are consumed; all other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			com.ixlavik.dlna.CtrlPt.increaseVolume();
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			com.ixlavik.dlna.CtrlPt.reduceVolume();
		} else {
			return super.onKeyDown(keyCode, event);
		}

		return true;
	}
}
