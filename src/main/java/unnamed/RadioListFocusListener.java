/*
 * Clears the radio list's selected position by setting it to -1 whenever the watched view loses
 * focus; gaining focus changes nothing.
 */
package unnamed;

import android.view.View;

import com.veltario.wifiLightMusic.library.activity.RadioListActivity;

/**
 * 列表焦点改变事件处理器
 */
public class RadioListFocusListener implements View.OnFocusChangeListener {
	 final RadioListActivity activity;
     public RadioListFocusListener(RadioListActivity activity)
     {
    	 this.activity = activity;
     }
     
	public void onFocusChange(View v, boolean hasFocus){
		if (hasFocus == false)
		{
			RadioListActivity.setSelectedPosition(activity, -1);
		}
	}
}
