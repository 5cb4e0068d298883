/*
 * Continues a fling by reposting itself on the layout. Each run turns the layout by velocity/75
 * degrees and divides velocity by 1.0666, so a velocity of 800 turns it 10.7 degrees and the next
 * run starts at about 750. Once the speed is 5 or less, or rotation is off, it reselects the
 * selected child one time.
 */
package unnamed;

import com.veltario.smartLight.view.CircleImageView;
import com.veltario.smartLight.view.CircleLayout;

/**
 * Runnable that keeps turning the wheel after a fling gesture.
 * The velocity is reduced after each step.
 */
public class CircleSpinRunnable implements Runnable {
	final CircleLayout layout;
	float angleStep;
	boolean snapPending = true;
	
	private float velocity;
	
	public CircleSpinRunnable(CircleLayout layout, float velocity) 
	{
		this(layout, velocity, true);
	}

	public CircleSpinRunnable(CircleLayout layout, float velocity, boolean snapToLastSelectedChild) 
	{
		this.layout = layout;
		this.snapPending = true;
		this.velocity = velocity;
		// Integer division: 8 children give 360/7 = 51, not 51.43.
		angleStep = 360/(layout.getChildCount()-1);
		this.snapPending = snapToLastSelectedChild;
	}

	@Override
	public void run() 
	{
		if (Math.abs(velocity) > 5 && CircleLayout.isRotating(layout)) {
			if (CircleLayout.isRotateToCenter(layout)) {
				// In rotate-to-centre mode, a slow spin near a step boundary returns without
				// reposting and without the final reselect.
				if(Math.abs(velocity) < 170 && Math.abs(CircleLayout.getAngle(layout)-CircleLayout.getFirstChildPosition(layout))%angleStep < 1.6) 
					return;
			}
			CircleLayout.rotateBy(layout, velocity/75);
			velocity /= 1.0666F;
			layout.post(this); // post this
		} 
		else if(snapPending){
			snapPending = false;
			int entryViewIndex = CircleLayout.getSelectedIndex(layout);
			CircleImageView entryView = (CircleImageView) layout.getChildAt(entryViewIndex);
			CircleLayout.selectChild(layout, entryView, true);
		}
	}
}
