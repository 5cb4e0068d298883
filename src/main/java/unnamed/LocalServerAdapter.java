/*
 * Feeds a list view with the servers from DataList.servers. getInstance rebuilds the shared static
 * devices list on each call and remembers the context that getView later inflates rows with.
 * Because the instance, the list and the context are static, every caller shares them, and a later
 * getInstance call replaces what earlier callers see.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltario.wifiLightMusic.R;
import com.ixlavik.server.DMS;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton adapter showing the KeyValue entries of DataList.servers, one row per
 * entry, labelled with its key.
 */
public class LocalServerAdapter extends BaseAdapter {
    private static LocalServerAdapter instance = null;
    public static List devices = null;
    private static Context context = null;
    private static String uuid = "";
    private static boolean ready = false;


    public static LocalServerAdapter getInstance(Context c) {
        Log.i("ipush", "Local_Ser_Adapter getInstance() start......");

        if (instance == null) {
            instance = new LocalServerAdapter();
        }

        // Reusing the existing list keeps the same object the adapter counts from; it is emptied
        // before the refill.
        if (devices != null) {
            devices.clear();
        } else {
            devices = new ArrayList();
        }
        // skip this device's own entry
        for (int i = 0; i < DataList.servers.size(); i++) {
            // An entry whose value equals DMS.getDeviceUUID() is left out, so a server list of
            // three with one match yields two rows.
            if (!((KeyValue) DataList.servers.get(i)).getValue().equals(DMS.getDeviceUUID())) {
                KeyValue item = (KeyValue) DataList.servers.get(i);
                devices.add(item);
            }

        }

        context = c;
        Log.i("ipush", "uuid-------------->" + uuid);

        return instance;
    }


    @Override
    public int getCount() {
        if (devices != null)
            return devices.size();
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // getItem returns the position itself rather than the KeyValue, so callers must read
        // devices directly to get the entry.
        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ServerViewHolder holder = null;
        // A recycled row already carries its ServerViewHolder as a tag, so only new rows are
        // inflated and looked up.
        if (convertView == null) {
            holder = new ServerViewHolder(this);
            LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.local_server_item, null);

            holder.nameView = (TextView) layout.findViewById(R.id.local_server_txt);

            layout.setTag(holder);
            convertView = layout;
        } else {
            holder = (ServerViewHolder) convertView.getTag();
        }


        try {


            if (devices != null) {
                // A position at or beyond the list size leaves the row's previous text in place.
                if (position < devices.size()) {

                    holder.nameView.setText(((KeyValue) devices.get(position)).getKey());
                }
            }


        } catch (Exception e) {
        }

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {

        super.notifyDataSetChanged();
    }

}
