package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.veltario.smartLight.view.CircleImageView;
import com.veltario.smartLight.view.CircleLayout;

/**
 * Gesture handling for CircleLayout. A tap hits a child or the centre area. A fling posts a
 * CircleSpinRunnable with a signed speed.
 */
public class CircleGestureListener extends GestureDetector.SimpleOnGestureListener {
	final CircleLayout layout;
	private CircleGestureListener(CircleLayout layout){
		this.layout = layout;
	}
	/**
	 * The second argument is ignored. Only the layout is kept.
	 */
	public CircleGestureListener(CircleLayout layout, CircleGestureListener ignored){
		this(layout);
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		int maxDepth = CircleLayout.a(layout, e.getX(), e.getY());
					
		CircleLayout.a(layout, maxDepth);
		if (CircleLayout.e(layout) >= 0 ) {
			CircleLayout.a(layout, layout.getChildAt(CircleLayout.e(layout)));
			CircleLayout.f(layout).setPressed(true);
			
		} else {
			// Centre area test: the tap must lie strictly within g/2 horizontally and h/2
			// vertically of (squareX, squareY). Points on the edge do not count. With no centre
			// listener, the tap falls through to the child handling below.
			float squareX = CircleLayout.b(layout)/2;
			float squareY = CircleLayout.c(layout)/2;
			if (e.getX() < squareX + CircleLayout.g(layout)/2 && e.getX() > squareX - CircleLayout.g(layout)/2
					&& e.getY() < squareY + CircleLayout.h(layout)/2 && e.getY() > squareY - CircleLayout.h(layout)/2) {
				if (CircleLayout.i(layout) != null) {
					CircleLayout.i(layout).onCenterClick();
					return true;
				}
			}
		}
		
		if (CircleLayout.f(layout) != null) {
			CircleImageView selectedChild = (CircleImageView) CircleLayout.f(layout);
			// The select listener is told only when the tapped index differs from j. A tap on the
			// same child reports a click only.
			if(CircleLayout.j(layout) != CircleLayout.e(layout)){
				CircleLayout.a(layout, selectedChild, false);
				if(!CircleLayout.k(layout)){
					if (CircleLayout.l(layout) != null) {
						CircleLayout.l(layout).onItemSelected(CircleLayout.f(layout),
								CircleLayout.e(layout),
								CircleLayout.f(layout).getId(), selectedChild.getName());
					}
					if (CircleLayout.m(layout) != null) {
						CircleLayout.m(layout).onItemClick(CircleLayout.f(layout),
								CircleLayout.e(layout),
								CircleLayout.f(layout).getId(), selectedChild.getName());
					}
					
					CircleLayout.n(layout).setImageDrawable(selectedChild.getDrawable());
				}
			} else {
				CircleLayout.a(layout, selectedChild, false);
				if (CircleLayout.m(layout) != null) {
					CircleLayout.m(layout).onItemClick(CircleLayout.f(layout),
							CircleLayout.e(layout),
							CircleLayout.f(layout).getId(), selectedChild.getName());
				}
				
			}	
			return true;
		} else {
			return super.onSingleTapUp(e);
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) 
	{
		boolean consume = false;
		if (CircleLayout.a(layout)) {
			// y is flipped so it grows upward from the centre. For example, with c = 400, a touch
			// at y = 100 gives 400 - 100 - 200 = 100.
			float x = e1.getX()-CircleLayout.b(layout)/2;
			float y = CircleLayout.c(layout) - e1.getY()-CircleLayout.c(layout)/2;
			int depth1 = CircleLayout.a(x, y);
			float x2 = e2.getX()-CircleLayout.b(layout)/2;
			float y2 = CircleLayout.c(layout) - e2.getY()-CircleLayout.c(layout)/2;
			int depth2 = CircleLayout.a(x2, y2);
			
			// The depth pairs listed here spin with the negated speed. Every other pair uses
			// velocityX + velocityY as is, so both axes add into one signed speed.
			if(depth1 == 2 && depth2==2 && Math.abs(velocityX) < Math.abs(velocityY)
					|| depth1 == 3 && depth2 == 3 || depth1==1 && depth2 == 3 
					|| depth1 == 4 && depth2 == 4 && Math.abs(velocityX) > Math.abs(velocityY)
					|| depth1 == 2 && depth2 == 3 || depth1==3 && depth2 == 2
					|| depth1 == 3 && depth2 == 4 || depth1==4 && depth2 == 3
					|| depth1 == 2 && depth2 == 4 && CircleLayout.d(layout)[3] 
					|| depth1 == 4 && depth2 == 2 && CircleLayout.d(layout)[3] ) {
				layout.post(new CircleSpinRunnable(layout,-1 * (velocityX + velocityY)));
			} else {
				layout.post(new CircleSpinRunnable(layout,velocityX + velocityY));
			}
			// Consumed only when a(layout) holds. Otherwise the fling is left to others.
			consume = true;
		}
		return consume;
	}

}
