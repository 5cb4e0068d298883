/*
 * Records which room thumbnail was tapped and then opens that room's scene. The tapped view is
 * matched by identity against 23 image views. A match stores an index from 0 to 22 on the
 * activity, together with the room's name from string resources. Message 1 is then posted to the
 * activity's UI handler 100 ms later in every case, and its handling copies these two values into
 * the scene screen's bg and scene extras.
 */
package unnamed;

import android.view.View;

import com.veltario.smartLight.smartLightActivity;
import com.veltario.wifiLightMusic.R;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomSelectClickListener implements View.OnClickListener {
	/**
	 * The activity that owns the room image views and holds the chosen index and name.
	 */
	final smartLightActivity activity;
	public RoomSelectClickListener(smartLightActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		String second = null;
		if (AppState.isDebugMode) {// 调试记录（case 1 不会被执行）
			switch (0) {
			case 1: {
				String date = null;
				try {
					JSONObject object = new JSONObject();
					date = object.getString("date");
					second = object.getString("second");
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
		// Indices follow branch order: parlours 0 to 2, kitchen 3, dining room 4, bedrooms 5 to 9,
		// study 10, toilet 11, guest rooms 12 to 14, balconies 15 to 18, customize 19 to 22.
		if (v == smartLightActivity.getParlourImage1(activity)) {//客厅1
			// Index and name are written together in each branch, so the two always describe the
			// same room.
			smartLightActivity.setRoomIndex(activity, 0);
			smartLightActivity.setRoomName(activity, activity.getResources().getString(R.string.parlour01));
		} else if (v == smartLightActivity.getParlourImage2(activity)) {//客厅2
			smartLightActivity.setRoomIndex(activity, 1);
			smartLightActivity.setRoomName(activity, activity.getResources().getString(R.string.parlour02));
		} else if (v == smartLightActivity.getParlourImage3(activity)) {//客厅3
			smartLightActivity.setRoomIndex(activity, 2);
			smartLightActivity.setRoomName(activity, activity.getResources().getString(R.string.parlour03));
		} else if (v == smartLightActivity.getKitchenImage(activity)) {//厨房
			smartLightActivity.setRoomIndex(activity, 3);
			smartLightActivity.setRoomName(activity, activity.getResources().getString(R.string.kitchen));
		} else if (v == smartLightActivity.getDiningRoomImage(activity)) {//餐厅
			smartLightActivity.setRoomIndex(activity, 4);
			smartLightActivity.setRoomName(activity, activity.getResources().getString(R.string.dining_room));
		} else if (v == smartLightActivity.getBedroomImage1(activity)) {//卧室1
			smartLightActivity.setRoomIndex(activity, 5);
			smartLightActivity.setRoomName(activity, activity.getResources().getString(R.string.bedroom01));
		} else if (v == smartLightActivity.getBedroomImage2(activity)) {//卧室2
			smartLightActivity.setRoomIndex(activity, 6);
			smartLightActivity.setRoomName(activity, activity.getResources().getString(R.string.bedroom02));
		} else if (v == smartLightActivity.getBedroomImage3(activity)) {//卧室3
			smartLightActivity.setRoomIndex(activity, 7);
			smartLightActivity.setRoomName(activity, activity.getResources().getString(R.string.bedroom03));
		} else if (v == smartLightActivity.getBedroomImage4(activity)) {//卧室4
			smartLightActivity.setRoomIndex(activity, 8);
			smartLightActivity.setRoomName(activity, activity.getResources().getString(R.string.bedroom04));
		} else if (v == smartLightActivity.getBedroomImage5(activity)) {//卧室5
			smartLightActivity.setRoomIndex(activity, 9);
			smartLightActivity.setRoomName(activity, activity.getResources().getString(R.string.bedroom05));
		} else if (v == smartLightActivity.getStudyImage(activity)) {//书房
			smartLightActivity.setRoomIndex(activity, 10);
			smartLightActivity.setRoomName(activity, activity.getResources().getString(R.string.study));
		} else if (v == smartLightActivity.getToiletImage(activity)) {//卫生间
			smartLightActivity.setRoomIndex(activity, 11);
			smartLightActivity.setRoomName(activity, activity.getResources().getString(R.string.toilet));
		} else if (v == smartLightActivity.getGuestroomImage1(activity)) {//客房1
			smartLightActivity.setRoomIndex(activity, 12);
			smartLightActivity.setRoomName(activity, activity.getResources().getString(R.string.guestroom01));
		} else if (v == smartLightActivity.getGuestroomImage2(activity)) {//客房2
			smartLightActivity.setRoomIndex(activity, 13);
			smartLightActivity.setRoomName(activity, activity.getResources().getString(R.string.guestroom02));
		} else if (v == smartLightActivity.getGuestroomImage3(activity)) {//客房3
			smartLightActivity.setRoomIndex(activity, 14);
			smartLightActivity.setRoomName(activity, activity.getResources().getString(R.string.guestroom03));
		} else if (v == smartLightActivity.getBalconyImage1(activity)) {//阳台1
			smartLightActivity.setRoomIndex(activity, 15);
			smartLightActivity.setRoomName(activity, activity.getResources().getString(R.string.balcony01));
		} else if (v == smartLightActivity.getBalconyImage2(activity)) {//阳台2
			smartLightActivity.setRoomIndex(activity, 16);
			smartLightActivity.setRoomName(activity, activity.getResources().getString(R.string.balcony02));
		} else if (v == smartLightActivity.getBalconyImage3(activity)) {//阳台3
			smartLightActivity.setRoomIndex(activity, 17);
			smartLightActivity.setRoomName(activity, activity.getResources().getString(R.string.balcony03));
		} else if (v == smartLightActivity.getBalconyImage4(activity)) {//阳台4
			smartLightActivity.setRoomIndex(activity, 18);
			smartLightActivity.setRoomName(activity, activity.getResources().getString(R.string.balcony04));
		} else if (v == smartLightActivity.getCustomizeImage1(activity)) {//自定义1
			smartLightActivity.setRoomIndex(activity, 19);
			smartLightActivity.setRoomName(activity, activity.getResources().getString(R.string.customize01));
		} else if (v == smartLightActivity.getCustomizeImage2(activity)) {//自定义2
			smartLightActivity.setRoomIndex(activity, 20);
			smartLightActivity.setRoomName(activity, activity.getResources().getString(R.string.customize02));
		} else if (v == smartLightActivity.getCustomizeImage3(activity)) {//自定义3
			smartLightActivity.setRoomIndex(activity, 21);
			smartLightActivity.setRoomName(activity, activity.getResources().getString(R.string.customize03));
		} else if (v == smartLightActivity.getCustomizeImage4(activity)) {//自定义4
			smartLightActivity.setRoomIndex(activity, 22);
			smartLightActivity.setRoomName(activity, activity.getResources().getString(R.string.customize04));
		}
		// Sent even when no branch matched; in that case the scene opens with whatever index and
		// name were stored before.
		smartLightActivity.getUiHandler(activity).sendEmptyMessageDelayed(1, 100);	
	}

}
