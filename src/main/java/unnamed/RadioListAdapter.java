/*
 * Shared adapter that shows the rows of a Cursor, reading the name from column 1 and extra info
 * from column 4; each getInstance call swaps in the given cursor and context for the single
 * instance.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltario.wifiLightMusic.R;

public class RadioListAdapter extends BaseAdapter {

	private static Cursor cursor = null;
	private static RadioListAdapter instance = null;
	private static Context context = null;
	public static RadioListAdapter getInstance(Context c,Cursor cur) {
		if(instance==null){
			instance = new RadioListAdapter();
		}
		context = c;
		cursor = cur;
		return instance;
	}


	@Override
	public int getCount() {
			if(cursor!=null)
		return cursor.getCount();
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.radio_list_item, null);
		} 
		// The cursor is moved to the row before reading, so both columns below come from the same
		// record.
		cursor.moveToPosition(position);
			TextView tv = (TextView)convertView.findViewById(R.id.radio_list_item_name);
			
			// long names are cut to 20 characters
			if(cursor.getString(1).length()>23)
			{
			// A 30-character name shows as its first 20 trimmed characters plus "...". The try
			// covers a name whose trimmed length drops below 20.
			try {
				tv.setText((cursor.getString(1).trim().substring(0, 20))+"...");
			} catch (Exception e) {
				e.printStackTrace();
			}
			}
			else
			{
				tv.setText(cursor
						.getString(1).trim());
			}
			tv = (TextView)convertView.findViewById(R.id.radio_list_item_info);
			// The placeholder "<unknown>" is shown as an empty line.
			if(cursor
					.getString(4).equals("<unknown>"))
			{
				tv.setText("");
			}
			else
			{
				tv.setText(cursor
						.getString(4));
			}

		return convertView;
	}
	
}
