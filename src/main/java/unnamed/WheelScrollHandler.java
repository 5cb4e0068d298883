/*
 * Message loop that steps a WheelView's scroller and applies each step to the wheel until the
 * scroll ends.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.veltario.smartLight.view.WheelView;

/**
 * @ClassName: WheelScrollHandler
 * @Description: 循环处理滚动消息，调整当前item的位置
 */
public class WheelScrollHandler extends Handler {
  
  final WheelView wheelView;
  
  public WheelScrollHandler(WheelView view) {
	  
	wheelView = view;
  }

  @Override
  public void handleMessage(Message msg) {
	  
	WheelView.getScroller(wheelView).computeScrollOffset();
	int currY = WheelView.getScroller(wheelView).getCurrY();	
	// delta is the last position minus the scroller's new Y; for example, last 100 and now 90
	// scroll the wheel by 10.
	int delta = WheelView.getLastScrollY(wheelView) - currY;
			
	WheelView.setScrollPosition(wheelView, currY);
		
	if (delta != 0) WheelView.scrollBy(wheelView, delta);	

	if (Math.abs(currY - WheelView.getScroller(wheelView).getFinalY()) < 1) {	
		WheelView.getScroller(wheelView).getFinalY();
		WheelView.getScroller(wheelView).forceFinished(true);
	}		
	
	// While the scroller is unfinished the same message is sent again; at the end, code 0 notifies
	// listeners and any other code calls onScrollEnded.
	if (!WheelView.getScroller(wheelView).isFinished()) {
		WheelView.getScrollHandler(wheelView).sendEmptyMessage(msg.what);
	}else if (msg.what == 0) {
		WheelView.notifyScrollFinished(wheelView);
	} else
		wheelView.onScrollEnded();
	}
 };
