/*
 * Hides the view of whichever lights menu row gets selected, so the closed spinner shows no row
 * content; onNothingSelected does nothing.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class MoreSelectedListener implements AdapterView.OnItemSelectedListener {
	final DeviceItemHolder holder;

	MoreSelectedListener(DeviceItemHolder deviceItemHolder) {
		holder = deviceItemHolder;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
	
		
		view.setVisibility(View.GONE);
	
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
