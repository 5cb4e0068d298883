/*
 * Gesture callbacks for a WheelView. A drag scrolls the wheel directly. A fling hands a velocity
 * to the wheel's scroller and starts the scroll message loop, and a touch during a fling stops it.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.veltario.smartLight.view.WheelView;

/**
 * @ClassName: WheelGestureListener
 * @Description: WheelView的手势监听：GestureDetector.SimpleOnGestureListener
 */
public class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {

  final WheelView wheelView;

  public WheelGestureListener(WheelView view) {
  
	wheelView = view;
  }
  
  @Override
  public boolean onDown(MotionEvent e)//正在滚动时立即停止滚动
  {
	// Returns true only when a running fling was stopped, and sends the scroll-started notice in
	// that case.
	if (WheelView.isFlinging(wheelView)) {
		WheelView.getScroller(wheelView).forceFinished(true);
		WheelView.notifyScrollStarted(wheelView);
		return true;
	}
	return false;
  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)//手指在屏幕上迅速移动并松开时执行
  {
	// Example: item 3, item height 40 and offset -10 give a position of 110.
	WheelView.setScrollPosition(wheelView, WheelView.getCurrentItem(wheelView) * WheelView.getItemHeight(wheelView)
													+ WheelView.getScrollOffset(wheelView));
	//最大滚动范围：循环时为Integer.MAX_VALUE，否则为所有item高度之和
	int maxY = wheelView.cyclic ? 
								Integer.MAX_VALUE : 
								WheelView.getAdapter(wheelView).getItemsCount() * WheelView.getItemHeight(wheelView);
	int minY = wheelView.cyclic ? -maxY : 0;
	// The velocity is negated and halved, so an upward swipe of -2000 px/s moves the scroller's Y
	// up at 1000.
	WheelView.getScroller(wheelView).fling(0, WheelView.getLastScrollY(wheelView), 0, (int) - velocityY / 2, 0, 0, minY, maxY);
	WheelView.sendScrollMessage(wheelView, 0);
	return true;
  }

  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)//在触屏上滚动时触发
  {
	WheelView.removeScrollMessages(wheelView);
	// distanceY is the previous position minus the current one, so negating it makes the wheel
	// follow the finger.
	WheelView.scrollBy(wheelView, (int) - distanceY);
	return true;
  }


}
