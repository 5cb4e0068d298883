package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.veltario.smartLight.sceneActivity;
import com.veltario.smartLight.view.FancyCoverFlow;

import org.json.JSONException;
import org.json.JSONObject;

public class SceneAdapter extends CoverFlowAdapter{ 
	
	@Override
	public View createItemView(int position, View cacheView, ViewGroup group) { 
		if (AppState.isDebugMode) {
			switch (0) {
			case 1: {
				String date = null;
				String second = null;
				try {
					JSONObject obj = new JSONObject();
					date = obj.getString("date");
					second = obj.getString("second");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				DebugLog.logEvent(date, second);
				break;
			}
			default:
				break;
			}
		}
		CoverFlowItemView view;
		// A recycled view keeps its size; its label and icon are set for this position.
		if (cacheView != null) { 
		    view = (CoverFlowItemView) cacheView;
		} else {
		    view = new CoverFlowItemView(group.getContext());
		    // Item height is 1.05 times the width, truncated to int: width 200 gives 210.
		    view.setLayoutParams(new FancyCoverFlow.LayoutParams(
					sceneActivity.getItemWidth(), (int)(sceneActivity.getItemWidth() * 1.05f )));
		}
		view.getLabel().setText(sceneActivity.getLabelIds()[position]);
		view.getLabel().setCompoundDrawablesWithIntrinsicBounds(0, sceneActivity.getImageIds()[position], 0, 0);
		return view; 
	} 
	
	public Integer getImageAt(int i) {
		return sceneActivity.getImageIds()[i];
	}
	
	@Override
	public int getCount() {
		// The count comes from the image array. The names and value arrays are read at the same
		// positions, so they must be at least as long.
		return sceneActivity.getImageIds().length;
	}
	
	@Override
	public Object getItem(int position) {
		return getImageAt(position);
	}
	
	@Override
	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}
}
