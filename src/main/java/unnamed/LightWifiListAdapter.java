/*
 * Lists Wi-Fi names for the lightRemoteDev screen, one row per string in items. Each row is
 * labelled connected, remembered, not in range or not connected. Rows are inflated from
 * device_item_layout and reuse LightWifiViewHolder tags. The status comes from lightRemoteDev's
 * current SSID and the shared AppState counts. Drawing the connected row writes its index back to
 * lightRemoteDev.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltario.wifiLightMusic.R;
import com.veltario.wifiLightMusic.remotes.lightRemoteDev;

import java.util.List;

public class LightWifiListAdapter extends BaseAdapter
{
    final lightRemoteDev remoteDev;
    /**
     * Every entry must be a String, because getView casts each one. The list is held by reference,
     * not copied.
     */
    private List items;
    
    /**
     * context is not stored. Inflation uses lightRemoteDev.getContext instead, and that context
     * must be an Activity because getView casts it.
     */
    public LightWifiListAdapter(final lightRemoteDev remoteDev, final Context context, final List items) {
        this.remoteDev = remoteDev;
        this.items = items;
    }
    
    public int getCount() {
        return this.items.size();
    }
    
    /**
     * getItem returns null and every id is 0, so callers must work from the position.
     */
    public Object getItem(final int position) {
        return null;
    }
    
    public long getItemId(final int position) {
        return 0L;
    }
    
    public View getView(final int position, View view, final ViewGroup parent) {
        // A fresh holder is built on every call but replaced by the stored tag when a recycled
        // view is passed in.
        LightWifiViewHolder holder = new LightWifiViewHolder(this.remoteDev);
        if (view == null) {
            // Inflated with a null parent, so the inflater applies no parent layout params to the
            // row root.
            view = ((Activity)lightRemoteDev.getContext(this.remoteDev)).getLayoutInflater().inflate(R.layout.device_item_layout, null);
            holder.ssidView = (TextView)view.findViewById(R.id.device_item_ssid1);
            holder.stateView = (TextView)view.findViewById(R.id.device_item_state1);
            holder.selectedView = (ImageView)view.findViewById(R.id.device_item_selected1);
            view.setTag(holder);
        }
        else {
            holder = (LightWifiViewHolder)view.getTag();
        }
        // Every branch below sets the text, the color and the icon visibility, so a recycled row
        // never keeps the previous row's state.
        holder.ssidView.setText((CharSequence)this.items.get(position));
        // Status precedence: the connected SSID first, then remembered rows below rememberedCount,
        // then the trailing favorite rows as not in range, otherwise not connected.
        if (((String)this.items.get(position)).equals(lightRemoteDev.getSsid(this.remoteDev))) {
            holder.stateView.setText(R.string.mConnected);
            // Colors are ARGB ints, for example -65434 is 0xFF0066 with full alpha.
            holder.stateView.setTextColor(-65434);
            // The connected row's index is only recorded when that row is drawn. The click
            // listener then ignores taps on it.
            lightRemoteDev.setConnectedIndex(this.remoteDev, position);
            // Only not-in-range rows hide the icon.
            holder.selectedView.setVisibility(View.VISIBLE);
        }
        else if (position < AppState.rememberedCount) {
            holder.stateView.setText(R.string.wifi_remembered);
            // -65298 is 0xFF00EE with full alpha.
            holder.stateView.setTextColor(-65298);
            holder.selectedView.setVisibility(View.VISIBLE);
        }
        else if (position >= this.items.size() - AppState.savedBssids.size()) {
            holder.stateView.setText(R.string.wifi_not_in_range);
            holder.stateView.setTextColor(Color.MAGENTA);
            holder.selectedView.setVisibility(View.GONE);
        }
        else {
            holder.stateView.setText(R.string.mNotConnected);
            holder.stateView.setTextColor(Color.BLACK);
            holder.selectedView.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
