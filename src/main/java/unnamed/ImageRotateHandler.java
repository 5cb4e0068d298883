/*
 * Animates a one-axis tilt of a MyImageView, one degree per message, keeping the angle in its own
 * progress field. Code 1 starts at 0, and code 2 counts up until progress reaches the view's
 * degree, then marks the animation done. Code 6 starts at that degree, and code 3 counts down,
 * marking done at the end and calling the click listener if the view is not scaled. Code 7 chooses
 * between undoing the tilt and undoing the scale.
 */
package unnamed;

import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;

import com.veltario.smartLight.view.MyImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageRotateHandler extends Handler {
	private Matrix matrix = new Matrix();
	private float progress = 0;
	final MyImageView view;
	public ImageRotateHandler(MyImageView view){
		this.view = view;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (AppState.isDebugMode) {// 调试记录（case 1 不会被执行）
			switch (0) {
			case 1: {
				String second = null;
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
		case 1:  //从0度开始旋转
			progress = 0;
			// rotateX sends the angle to the first angle argument, otherwise to the second; the
			// other argument stays 0.
			MyImageView.applyRotation(view, matrix, view.rotateX?progress : 0, !view.rotateX?progress:0);
			MyImageView.getRotateHandler(view).sendEmptyMessage(2);
			break;
		case 2:	 //角度递增	递归
			MyImageView.applyRotation(view, matrix, view.rotateX?progress : 0, !view.rotateX?progress:0);
			progress = progress + 1;
			if(progress<view.getDegree()){
				MyImageView.getRotateHandler(view).sendEmptyMessage(2);
			}else{
				MyImageView.setAnimationDone(view,true);
			}
			break;
		case 3:  //角度递减 递归
			MyImageView.applyRotation(view, matrix, view.rotateX?progress:0, view.rotateX?0:progress);
			if(progress>0){
				MyImageView.getRotateHandler(view).sendEmptyMessage(3);
			}else{
				MyImageView.setAnimationDone(view,true);
				if(!MyImageView.isScaled(view)){
					if(view.clickListener!=null) view.clickListener.onClick();
				}
			}
			// Progress falls by 2 per message. Starting from 9, it applies 9, 7, 5, 3, 1 and then
			// -1, and stops.
			progress -= 1;
			progress -= 1;
			break;
		case 6:	//从最大角度开始反向旋转
			progress = view.getDegree();
			MyImageView.applyRotation(view, matrix, view.rotateX?progress:0, !view.rotateX?progress:0);
			MyImageView.getRotateHandler(view).sendEmptyMessage(3);
			break;
		case 7:	//恢复模式
			if(!MyImageView.isScaleMode(view)){
				MyImageView.getRotateHandler(view).sendEmptyMessage(6);
			}else{
				// In scale mode, the scale is undone only if the click was cancelled.
				if(MyImageView.isClickCanceled(view)) {
					MyImageView.getScaleHandler(view).sendEmptyMessage(6);
				}
			}				
			break;
		}
	}
}
