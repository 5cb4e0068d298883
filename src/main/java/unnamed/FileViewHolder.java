/*
 * Keeps a file row's name and type views so a recycled row needs no fresh lookups. It blanks them
 * before the row is reused.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class FileViewHolder{
	TextView nameView;
	ImageView typeView;
	
	/**
	 * 重置当前holder关联的view内容以备复用
	 */
	public void reset()
	{
		// The null checks cover views missing from the layout; checkBox is never assigned in this
		// class.
		if(nameView!=null)
		nameView.setText(null);
		if(typeView!=null)
		typeView.setImageBitmap(null);
		if(checkBox != null){
			checkBox.setVisibility(View.GONE);
		}
	}
	private CheckBox checkBox;
}
