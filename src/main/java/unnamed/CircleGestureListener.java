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
		int tappedIndex = CircleLayout.childIndexAt(layout, e.getX(), e.getY());
					
		CircleLayout.setTappedIndex(layout, tappedIndex);
		if (CircleLayout.getTappedIndex(layout) >= 0 ) {
			CircleLayout.setTappedView(layout, layout.getChildAt(CircleLayout.getTappedIndex(layout)));
			CircleLayout.getTappedView(layout).setPressed(true);
			
		} else {
			// Centre area test: the tap must lie strictly within half an item size horizontally and
			// vertically of (squareX, squareY). Points on the edge do not count. With no centre
			// listener, the tap falls through to the child handling below.
			float squareX = layout.getWidth()/2;
			float squareY = layout.getHeight()/2;
			if (e.getX() < squareX + CircleLayout.getItemSize(layout)/2 && e.getX() > squareX - CircleLayout.getItemSize(layout)/2
					&& e.getY() < squareY + CircleLayout.getItemSize(layout)/2 && e.getY() > squareY - CircleLayout.getItemSize(layout)/2) {
				if (CircleLayout.getCenterClickListener(layout) != null) {
					CircleLayout.getCenterClickListener(layout).onCenterClick();
					return true;
				}
			}
		}
		
		if (CircleLayout.getTappedView(layout) != null) {
			CircleImageView selectedChild = (CircleImageView) CircleLayout.getTappedView(layout);
			// The select listener is told only when the tapped index differs from the selected one. A
			// tap on the same child reports a click only.
			if(CircleLayout.getSelectedIndex(layout) != CircleLayout.getTappedIndex(layout)){
				CircleLayout.selectChild(layout, selectedChild, false);
				if(!CircleLayout.isRotateToCenter(layout)){
					if (CircleLayout.getSelectListener(layout) != null) {
						CircleLayout.getSelectListener(layout).onItemSelected(CircleLayout.getTappedView(layout),
								CircleLayout.getTappedIndex(layout),
								CircleLayout.getTappedView(layout).getId(), selectedChild.getName());
					}
					if (CircleLayout.getClickListener(layout) != null) {
						CircleLayout.getClickListener(layout).onItemClick(CircleLayout.getTappedView(layout),
								CircleLayout.getTappedIndex(layout),
								CircleLayout.getTappedView(layout).getId(), selectedChild.getName());
					}
					
					CircleLayout.getCentreImage(layout).setImageDrawable(selectedChild.getDrawable());
				}
			} else {
				CircleLayout.selectChild(layout, selectedChild, false);
				if (CircleLayout.getClickListener(layout) != null) {
					CircleLayout.getClickListener(layout).onItemClick(CircleLayout.getTappedView(layout),
							CircleLayout.getTappedIndex(layout),
							CircleLayout.getTappedView(layout).getId(), selectedChild.getName());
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
		if (CircleLayout.isRotating(layout)) {
			// y is flipped so it grows upward from the centre. For example, with height 400, a touch
			// at y = 100 gives 400 - 100 - 200 = 100.
			float x = e1.getX()-layout.getWidth()/2;
			float y = layout.getHeight() - e1.getY()-layout.getHeight()/2;
			int quadrant1 = CircleLayout.quadrantOf(x, y);
			float x2 = e2.getX()-layout.getWidth()/2;
			float y2 = layout.getHeight() - e2.getY()-layout.getHeight()/2;
			int quadrant2 = CircleLayout.quadrantOf(x2, y2);
			
			// The quadrant pairs listed here spin with the negated speed. Every other pair uses
			// velocityX + velocityY as is, so both axes add into one signed speed.
			if(quadrant1 == 2 && quadrant2==2 && Math.abs(velocityX) < Math.abs(velocityY)
					|| quadrant1 == 3 && quadrant2 == 3 || quadrant1==1 && quadrant2 == 3 
					|| quadrant1 == 4 && quadrant2 == 4 && Math.abs(velocityX) > Math.abs(velocityY)
					|| quadrant1 == 2 && quadrant2 == 3 || quadrant1==3 && quadrant2 == 2
					|| quadrant1 == 3 && quadrant2 == 4 || quadrant1==4 && quadrant2 == 3
					|| quadrant1 == 2 && quadrant2 == 4 && CircleLayout.getQuadrantTouched(layout)[3] 
					|| quadrant1 == 4 && quadrant2 == 2 && CircleLayout.getQuadrantTouched(layout)[3] ) {
				layout.post(new CircleSpinRunnable(layout,-1 * (velocityX + velocityY)));
			} else {
				layout.post(new CircleSpinRunnable(layout,velocityX + velocityY));
			}
			// Consumed only while the layout is rotating. Otherwise the fling is left to others.
			consume = true;
		}
		return consume;
	}

}
