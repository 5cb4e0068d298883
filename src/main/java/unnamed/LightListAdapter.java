/*
 * Binds each device string to a list row. The row shows a connected label and a name built from
 * the string's first part. The row's more spinner, toggle and room spinner get listener objects
 * that receive this adapter and the row position. Rows are recycled through a LightViewHolder
 * stored as the view tag. The adapter also carries the state those listeners share: the picked
 * color and picker position, the selected socket and name lists, two flags that gate sends, and a
 * Handler.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.veltario.wifiLightMusic.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists devices. Each item is a string of at least two ';'-separated parts, and the first part has
 * at least 12 characters.
 */
public class LightListAdapter extends ArrayAdapter {
	/**
	 * Filled from the preference file for the position each time a row is inflated; pickerZ is
	 * read from key "mx".
	 */
	int pickedColor;
	float pickerX;
	float pickerY;
	float pickerZ;
	// Device索引
	int selectedIndex;
	/**
	 * Parallel lists of one socket and one name per entry. Listeners clear and refill them before
	 * each send.
	 */
	List selectedSockets = new ArrayList();
	List selectedNames = new ArrayList();
	/**
	 * The same list passed to super, so getCount and getItem read the list ArrayAdapter also
	 * holds.
	 */
	private List devices;
	LayoutInflater inflater = null;
	Context context;

	// 远控栏的颜色，亮度值。最大值为100或与其相等的值，最小值为0。初始化为100，0。
	static int maxA = 0;
	/**
	 * Static, so every instance of this adapter shares one set of these values.
	 */
	static int valueA = 0;
	static int maxB = 100;
	static int valueB = 100;
	String deviceName;

	/**
	 * Field initializers run after super(...), so getContext() already returns the adapter's
	 * context here.
	 */
	private ArrayAdapter spaceAdapter = ArrayAdapter.createFromResource(
			this.getContext(), R.array.space,
			android.R.layout.simple_spinner_item);
	// 为false时，开关的下一次状态变化不向设备发送命令
	boolean suppressToggle = true;
	// 房间号列表被触摸后，选中的房间号才会发送给设备
	boolean spaceTouched = false;
	/**
	 * Gets this adapter so it can reach the shared fields. One instance serves every row's more
	 * spinner.
	 */
	private BaseAdapter moreAdapter = new MoreItemAdapter(this);
	/**
	 * Bound to the Looper of the thread that constructs the adapter.
	 */
	Handler handler = new RoomRetryHandler(this);

	public LightListAdapter(Context context, int textViewResourceId,
			List objects) {
		super(context, textViewResourceId, objects);
		this.inflater = LayoutInflater.from(context);
		this.devices = objects;
		this.context = context;
	}

	public int getCount() {
		return this.devices.size();
	}

	public Object getItem(int position) {
		return this.devices.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// 监测
				boolean debug = AppState.isDebugMode;
				if (debug) {
					String date = null;
					String second = null;
					switch (0) {
					case 1:
						JSONObject json = new JSONObject();
						try {
							date = json.getString("date");
							second = json.getString("second");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						DebugLog.logEvent(date, second);
						break;
					default:
						break;
					}
				}
		// 获取资源文件中定义的尺寸值，以sp为单位。
		String intInit= this.context.getResources().getString(R.dimen.int_init).replace(".0sp", "");
		final LightViewHolder holder;
		// Color settings load only when a row is inflated. They are adapter fields, so the last
		// inflated row's values are the ones held.
		if (convertView == null) {
			convertView =     this.inflater.inflate(R.layout.list_view, null);
			holder = new LightViewHolder();
			holder.macText = ((TextView) convertView.findViewById(R.id.list_mac));
			holder.ipText = ((TextView) convertView.findViewById(R.id.list_ip));
			holder.moreSpinner = ((Spinner) convertView
					.findViewById(R.id.device_list_more));
			holder.moreSpinner.setAdapter(this.moreAdapter);
			// New rows start with the more spinner on entry 1 and the room spinner on entry 0.
			// Recycled rows keep their earlier selection.
			holder.moreSpinner.setSelection(1);
			holder.toggle = ((ToggleButton) convertView
					.findViewById(R.id.device_list_tb));
			holder.spaceSpinner = ((Spinner) convertView
					.findViewById(R.id.device_list_chooseSpace));
			// Every row's room spinner shares this one spaceAdapter instance.
			spaceAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			holder.spaceSpinner.setAdapter(this.spaceAdapter);
			holder.spaceSpinner.setSelection(0);

			// 读取每个设备的颜色设定，如没设定，给定初始值。
			SharedPreferences crid = context.getSharedPreferences("colors"
					+ position, Context.MODE_PRIVATE);
			pickedColor = crid.getInt("color", Color.RED);
			pickerX = crid.getFloat("mX", 0);
			pickerY = crid.getFloat("mY", 0);
			pickerZ = crid.getFloat("mx", 0);

			convertView.setTag(holder);
		} else {
			holder = (LightViewHolder) convertView.getTag();
		}

		// Example: a first part "ABCDEF123456" gives the name suffix "123456", characters 6 to 11.
		String[] pathName = ((String) devices.get(position)).split(";");
		System.out.println("message From string_tcp device ip: " + pathName[1]);
		holder.macText.setText(R.string.mConnected);
		// deviceName is an adapter field overwritten on every bind, so it holds the name of the
		// row bound most recently.
		deviceName = "HiWallLight-" + pathName[0].substring(6, 12);
		holder.ipText.setText(deviceName);

		// Listeners are replaced on every bind so a recycled row acts on its current position.
		holder.moreSpinner
				.setOnItemSelectedListener(new SpinnerItemListener(this,
						position, holder));
		holder.moreSpinner
				.setOnTouchListener(new ListTouchListener(this, position));
		holder.toggle
				.setOnCheckedChangeListener(new ToggleCheckListener(this, position));
		// Unlike the other listeners, this one gets no position, only the adapter.
		holder.spaceSpinner
				.setOnTouchListener(new LightSpaceTouchListener(this));
		holder.spaceSpinner
				.setOnItemSelectedListener(new SpaceItemListener(this,
						intInit, position));
		return convertView;
	}
}
