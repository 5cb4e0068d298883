/*
 * Animates a MyImageView growing and shrinking through repeated scale steps, using its own
 * stepCount and step factor. Code 1 grows the view, but only when no animation is running. Code 6
 * shrinks it, reposting itself until the running animation is done. Both apply the step once and
 * then hand over to code 2, which applies it five more times as stepCount goes from 0 to 4, then
 * marks the animation done.
 */
package unnamed;

import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;

import com.veltario.smartLight.view.MyImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageScaleHandler extends Handler {
	private Matrix matrix = new Matrix();
	int stepCount = 0;
	private float scale;
	final MyImageView view;
	public ImageScaleHandler(MyImageView view){
		this.view = view;
	}
	@Override
	public void handleMessage(Message msg){
		String second = null;
		super.handleMessage(msg);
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
		matrix.set(view.getImageMatrix());

		switch (msg.what) {

		case 1:

			if (MyImageView.isAnimationDone(view)) {
				MyImageView.setAnimationDone(view, false);
				MyImageView.setScaled(view, true);
				stepCount = 0;
				// The step is the fourth root of the ratio; for example, a ratio of 16 gives a
				// step of 2.
				scale = (float) Math.sqrt( Math.sqrt((double)MyImageView.getScaleRatio(view)));
				MyImageView.applyScale(view, matrix, scale);
				MyImageView.getScaleHandler(view).sendEmptyMessage(2);
			}
			break;

			case 2:
				MyImageView.applyScale(view, matrix, scale);
				if(stepCount < 4){
					MyImageView.getScaleHandler(view).sendEmptyMessage(2);
				}else{
					MyImageView.setAnimationDone(view, true);
					// Fires only at the end of a shrink that was not cancelled, because growing
					// leaves scaled true.
					if(!MyImageView.isClickCanceled(view) && !MyImageView.isScaled(view)){	 //启动点击事件
						 if(view.clickListener != null) view.clickListener.onClick();
					 }
				}
				stepCount += 1;
				break;

			case 6:
				// Waits by reposting itself through the queue until the running animation is done.
				if (!MyImageView.isAnimationDone(view)){
	                   MyImageView.getScaleHandler(view).sendEmptyMessage(6);
	             }else{
	                   MyImageView.setAnimationDone(view, false);
	                   stepCount = 0;
	                   scale = (float) Math.sqrt(Math.sqrt((double)(1.0f/MyImageView.getScaleRatio(view))));
	                   MyImageView.applyScale(view, matrix, scale);
	                   MyImageView.getScaleHandler(view).sendEmptyMessage(2);
	                   // Set after message 2 is queued but before it runs, so the last step of the
	                   // shrink already sees scaled as false.
	                   MyImageView.setScaled(view, false);
	             }
				break;
		}
	}
}
