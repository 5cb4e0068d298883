/*
 * Builds a fixed three-row list of light controls for the adapter's currently selected device. Row
 * 0 is a brightness slider handled by SunSeekListener, row 1 is a warmth slider handled by
 * WarmSeekListener, and row 2 shows only the remote and color buttons with their touch listeners.
 * Each call inflates a new row view and ignores convertView, then hides the parts the row does not
 * use. All three row handlers reach the device list and shared channel values through the owning
 * LightListAdapter.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.veltario.wifiLightMusic.R;

import org.json.JSONException;
import org.json.JSONObject;

class MoreItemAdapter extends BaseAdapter {
    final LightListAdapter owner;

    MoreItemAdapter(LightListAdapter outer) {
        super();
        owner = outer;
    }

    @Override
    public int getCount() {
		// The list always has exactly three rows, whatever data exists.
		return 3;
	}

    @Override
    public Object getItem(int position) {
		// Rows carry no data objects; getView tells them apart only by position.
		return null;
	}

    @Override
    public long getItemId(int position) {

		return 0;
	}

    @Override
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
		AbsListView.LayoutParams parms;
		final ItemViewHolder holder;
		// 每次都重新创建条目视图
		LinearLayout itemLayout = null;

		// A new view is inflated on every call, so views hidden for one position never carry over
		// to another row and never need to be shown again.
		if (itemLayout == null) {
			new LinearLayout(owner.context).setOrientation(LinearLayout.VERTICAL);
			// When inflating with a null parent, the root's layout parameters are dropped, so
			// full-width, wrap-height parameters are set explicitly below.
			itemLayout = (LinearLayout) owner.inflater.inflate(R.layout.adapter_item, null);
			parms = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			itemLayout.setLayoutParams(parms);
			holder = new ItemViewHolder();
			holder.nameText = ((TextView) itemLayout.findViewById(R.id.adapterItmetv));
			holder.icon = ((ImageView) itemLayout
					.findViewById(R.id.adapterItmeImag));
			holder.brightnessBar = ((SeekBar) itemLayout
					.findViewById(R.id.adapterItmesb_lightness));
			holder.remoteButton   = ((Button) itemLayout.findViewById(R.id.remoteBt));
			holder.colorButton = ((Button) itemLayout.findViewById(R.id.colorBt));
			holder.barIcon   = ((ImageView) itemLayout.findViewById(R.id.ivbar));
			itemLayout.setTag(holder);
		} else {
			holder = (ItemViewHolder) itemLayout.getTag();
		}
		// Row 0: only the name, the sun icon and the slider stay visible, and the slider sets
		// overall brightness.
		if (position == 0) {
			holder.remoteButton.setVisibility(View.GONE);
			holder.colorButton.setVisibility(View.GONE);
			holder.barIcon.setVisibility(View.GONE);
			holder.icon.setImageResource(R.drawable.sun);
			holder.brightnessBar
					.setOnSeekBarChangeListener(new SunSeekListener(
							this));
		} else if (position == 1) {
			holder.remoteButton.setVisibility(View.GONE);
			holder.colorButton.setVisibility(View.GONE);
			holder.barIcon.setVisibility(View.GONE);
			holder.icon.setImageResource(R.drawable.warm);
			holder.brightnessBar
					.setOnSeekBarChangeListener(new WarmSeekListener(this));
		} else if (position == 2) {
			holder.nameText.setVisibility(View.GONE);
			holder.icon.setVisibility(View.GONE);
			holder.brightnessBar.setVisibility(View.GONE);
			holder.remoteButton
					.setOnTouchListener(new MoreItemRemoteButtonListener(this));
			holder.colorButton
					.setOnTouchListener(new MoreItemColorButtonListener(this));
		}
		
		return itemLayout;
	}

}
