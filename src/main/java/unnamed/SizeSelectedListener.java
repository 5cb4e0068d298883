/*
 * Sets the selected space item's text size to sizeText parsed as an integer, then clears the flag
 * that SpaceTouchListener set; "14" parses, but a value like "14.5" would throw.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class SizeSelectedListener implements AdapterView.OnItemSelectedListener{
	final DeviceItemHolder holder;

	SizeSelectedListener(DeviceItemHolder deviceItemHolder) {
		holder =deviceItemHolder ;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
       
		TextView tv = (TextView)view;
		tv.setTextSize(Integer.parseInt(holder.sizeText));
	
		if(holder.spaceTouched){
		holder.spaceTouched=false;
		}
	
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	
	}

}
