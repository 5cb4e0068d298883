/*
 * Restores one row's stored state when its spinner reports a selection. A nonzero room value in
 * activeEntries is shown in the room spinner as that value minus one. A positive photoEntries
 * value checks the row's toggle if it is unchecked, after arming ToggleCheckListener to skip
 * sending.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class SpinnerItemListener implements AdapterView.OnItemSelectedListener {
    final LightListAdapter owner;
    private final int position;
	private final LightViewHolder holder;


    SpinnerItemListener(LightListAdapter outer, int position, LightViewHolder holder) {
		owner = outer;
        this.position = position;
        this.holder = holder;
	}

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        view.setVisibility(View.GONE);
		// this.position is the row index; the callback's own position argument, which shadows it,
		// goes unused. A stored 0 means no room, and a stored 3 selects spinner item 2.
		if (((Byte) DlnaDownloadManager.activeEntries.get(this.position)).intValue() != 0) {
			holder.spaceSpinner.setSelection((((Byte) DlnaDownloadManager.activeEntries.get(this.position)).intValue() - 1), true);
		} 
		if (((Byte) DlnaDownloadManager.photoEntries.get(this.position)).intValue() > 0 && !holder.toggle.isChecked()) {
			// Clearing this before setChecked makes ToggleCheckListener skip the network send for
			// this programmatic change, and then it re-arms the flag.
			owner.suppressToggle = false;
			holder.toggle.setChecked(true);
		} 
	}

    @Override
    public void onNothingSelected(AdapterView parent) {
		
	}

}
