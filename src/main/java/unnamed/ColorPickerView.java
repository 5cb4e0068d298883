/*
 * Draws a colour wheel, an "OK" circle below and to the right of it, a row of seven labelled
 * colour swatches and R/G/B readouts, and turns touches into a chosen colour. Drawing and
 * hit-testing share one frame: onDraw translates the canvas by 0.51 of the width and 0.39 of the
 * height, and onTouchEvent subtracts the same offsets, so all geometry is expressed in multiples
 * of mRadius. The current colour lives in mCenterPaint, while the marker position, move counter
 * and both listeners live on the ColorPickerDialog and are reached through its static accessors.
 * Dragging on the wheel picks a colour by angle, and releasing on the OK circle reports the marker
 * and dismisses the dialog.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

import com.veltario.colorpicker.ColorPickerDialog;
import com.veltario.wifiLightMusic.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ColorPickerView extends View 	{
	/**
	 * Source of the marker coordinates, the move counter and the picked and change listeners; this
	 * view reads and writes them only through the dialog's static accessors.
	 */
	final ColorPickerDialog dialog;
	private Paint okPaint;	
	private Paint redPaint;	
	private Paint orangePaint;	
	private Paint yellowPaint;	
	private Paint greenPaint;	
	private Paint cyanPaint;	
	private Paint bluePaint;	
	private Paint purplePaint;	
	private Paint redLabelPaint;	
	private Paint orangeLabelPaint;
	private Paint yellowLabelPaint;	
	private Paint greenLabelPaint;	
	private Paint cyanLabelPaint;	
	private Paint blueLabelPaint;	
	private Paint purpleLabelPaint;	
	private Paint redValuePaint;	
	private Paint greenValuePaint;
	private Paint blueValuePaint;
	/**
	 * These four bounds are the red swatch's box, and the other six swatches are placed by offsets
	 * from barRight.
	 */
	private float barLeft;
	private float barRight;
	private float barTop;
	private float barBottom;
	/**
	 * The first and last stops are equal, so the wheel has no seam and interpolateColor gives the
	 * same red at 0 and at 1.
	 */
	private final int[] mColors;
    private Paint mPaint;
    private Paint mCenterPaint;
    /**
     * centerTouched is true while a press that began on the OK circle is still on it; centerDimmed
     * is true when such a press has slid off. Both are cleared on release.
     */
    private boolean centerTouched;
    private boolean centerDimmed;
    private Paint handlePaint;
    /**
     * Each swatch flag records whether the down event landed on that swatch, so a drag only
     * applies the swatch that was pressed first.
     */
    private boolean redTouched;
    private boolean orangeTouched;
    private boolean yellowTouched;
    private boolean greenTouched;
    private boolean cyanTouched;
    private boolean blueTouched;
    private boolean purpleTouched;
    private int mHeight;
    private int mWidth;
    private boolean barTouched;
    private boolean wheelTouched = true;
    
	public ColorPickerView(ColorPickerDialog colorPickerDialog, Context paramContext, int pHeight, int pWidth) {
		super(paramContext);
		dialog = colorPickerDialog;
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
		// The size is kept for onMeasure and for the translation offsets that onDraw and
		// onTouchEvent must share.
		mHeight = pHeight;
		mWidth = pWidth;
		this.setMinimumHeight(pHeight);
		this.setMinimumWidth(pWidth);

        // With null positions the seven stops are spaced evenly around the sweep. The sweep is
        // centred on the origin, where the wheel oval is drawn after translation, and it runs
        // clockwise from the positive x axis on screen. This matches the angle computed from atan2
        // in onTouchEvent.
        mColors=new int[] {0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, 0xFFFF0000};
        SweepGradient s=new SweepGradient(0, 0, mColors, null);
        
        mPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setShader(s);
        mPaint.setStyle(Paint.Style.FILL);
        
        // pWidth/2 is integer division done before the float multiply; for example, pWidth 500 or
        // 501 both give mRadius 200.
        mRadius = pWidth/2 * .8f;
        
        mPaintBorder = new Paint();
        mPaintBorder.setStyle(Paint.Style.STROKE);
        mPaintBorder.setStrokeWidth(3f);
        mPaintBorder.setAntiAlias(true);
        
        mCenterPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        mCenterPaint.setColor(ColorPickerDialog.getInitialColor(dialog));
        mCenterPaint.setStrokeWidth(5);
        // The OK circle's radius is 0.2 of the wheel's, for example 40 when mRadius is 200. The
        // same value is used as the OK text size.
        mCenterRadius = mRadius*.2f;
        
        okPaint = new Paint();
        okPaint.setAntiAlias(true);
        okPaint.setTextSize(mCenterRadius);
        okPaint.setColor(0xFFFFFFFF);
        
        handlePaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        handlePaint.setColor(Color.parseColor("#72A1D1"));
        handlePaint.setStrokeWidth(4);

        redPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        orangePaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        yellowPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        greenPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        cyanPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        bluePaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        purplePaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        redPaint.setColor(0xFFFF0000);
        orangePaint.setColor(0xFFFF7F00);
        yellowPaint.setColor(0xFFFFFF00);
        greenPaint.setColor(0xFF00FF00);
        cyanPaint.setColor(0xFF00FFFF);
        bluePaint.setColor(0xFF0000FF);
        purplePaint.setColor(0xFF8B00FF);
        
        redLabelPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        orangeLabelPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        yellowLabelPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        greenLabelPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        cyanLabelPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        blueLabelPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        purpleLabelPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        redLabelPaint.setColor(0xFFFF0000);
        redLabelPaint.setTextSize(mRadius*.16f);
        orangeLabelPaint.setColor(0xFFFF7F00);
        orangeLabelPaint.setTextSize(mRadius*.16f);
        yellowLabelPaint.setColor(0xFFFFFF00);
        yellowLabelPaint.setTextSize(mRadius*.16f);
        greenLabelPaint.setColor(0xFF00FF00);
        greenLabelPaint.setTextSize(mRadius*.16f);
        cyanLabelPaint.setColor(0xFF00FFFF);
        cyanLabelPaint.setTextSize(mRadius*.16f);
        blueLabelPaint.setColor(0xFF0000FF);
        blueLabelPaint.setTextSize(mRadius*.16f);
        purpleLabelPaint.setColor(0xFF8B00FF);
        purpleLabelPaint.setTextSize(mRadius*.16f);
        
        // With mRadius 200, barTop is 372, barBottom 424, barLeft −244 and barRight −192. Each
        // swatch is 0.26 of mRadius wide with 0.1 gaps, so the row spans from −1.22 to 1.2
        // mRadius, well below the wheel, which ends at 1.0.
        barTop = (float) (mRadius*1.86f);
        barBottom = (float) (barTop + mRadius*.26f);
        barLeft = (float) (-mRadius*1.22f);
        barRight = (float) (barLeft + mRadius*.26f);
        
        redValuePaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        redValuePaint.setColor(0xFFFF0000);
        redValuePaint.setTextSize(mRadius*.16f);
        greenValuePaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        greenValuePaint.setColor(0xFF00FF00);
        greenValuePaint.setTextSize(mRadius*.16f);
        blueValuePaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        blueValuePaint.setColor(0xFF0000FF);
        blueValuePaint.setTextSize(mRadius*.16f);
	}
	
    
    /**
     * Multiplying both sides by π does not change the comparison, so this is a squared-distance
     * test against the two radii. With centerRadius 0 it accepts the whole disc except the exact
     * origin.
     */
    private boolean isInRing(float pX, float pY, float wheelRadius,
			float centerRadius) {
		double centerDist = pX * pX + pY * pY;
        centerDist *= Math.PI;
        return centerDist < (wheelRadius) * Math.PI * wheelRadius && centerDist > (centerRadius) * Math.PI
                * (centerRadius);
	}
    
    /**
     * Tests a square of half-side centerRadius around (mRadius, mRadius), where the OK circle is
     * drawn, so touches in the square's corners outside the circle also count.
     */
    private boolean isInCenter(float pX, float pY, float centerRadius) {
        return pX < mRadius + centerRadius && pX > mRadius - centerRadius
                && pY < mRadius + centerRadius && pY > mRadius - centerRadius;
	}

    /**
     * Same box as the red swatch, but with inclusive edges, whereas isInRedSwatch uses strict
     * ones.
     */
    private boolean isInBar(float pX, float pY) {
        return pX <= barRight && pX >= barLeft
        		&& pY <= barBottom && pY >= barTop;
	}
    
    private boolean isInRedSwatch(float pX, float pY) {
        return pX > barLeft && pX < barRight 
        		&& pY > barTop && pY < barBottom;
	}
    
    /**
     * Each swatch starts 0.1 mRadius after the previous one ends and is 0.26 mRadius wide, with
     * strict bounds, so a touch in a gap matches no swatch. These offsets must stay equal to the
     * drawRect calls in onDraw.
     */
    private boolean isInOrangeSwatch(float pX, float pY) {
        return pX > barRight + mRadius*.1f && pX < barRight + mRadius*.36f
        		&& pY > barTop && pY < barBottom;
	}

    private boolean isInYellowSwatch(float pX, float pY) {
        return pX > barRight + mRadius*.46f && pX < barRight + mRadius*.72f
        		&& pY > barTop && pY < barBottom;
	}

    private boolean isInGreenSwatch(float pX, float pY) {
        return pX > barRight + mRadius*.82f && pX < barRight + mRadius*1.08f
        		&& pY > barTop && pY < barBottom;
	}
    
    private boolean isInCyanSwatch(float pX, float pY) {
        return pX > barRight + mRadius*1.18f && pX < barRight + mRadius*1.44f
        		&& pY > barTop && pY < barBottom;
	}
    
    private boolean isInBlueSwatch(float pX, float pY) {
        return pX > barRight + mRadius*1.54f && pX < barRight + mRadius*1.8f
        		&& pY > barTop && pY < barBottom;
	}


    private boolean isInPurpleSwatch(float pX, float pY) {
        return pX > barRight + mRadius*1.9f && pX < barRight + mRadius*2.16f
        		&& pY > barTop && pY < barBottom;
	}
    
    private float mRadius;
    private float mCenterRadius;
	private Paint mPaintBorder;
	@Override
	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) {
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

		// This translation must match the offsets subtracted in onTouchEvent, or touches will land
		// off the drawn shapes.
		canvas.translate(mWidth*.51f, mHeight*.39f);
        
        canvas.drawCircle(mRadius, mRadius, mCenterRadius, mCenterPaint); //indicator
        
        // The outline uses the same paint. Full alpha marks a live press and 0x90 a press that has
        // slid off. Restoring the saved colour afterwards also restores the alpha that setAlpha
        // changed, so the next fill is not dimmed.
        if (centerTouched || centerDimmed) {
            int color = mCenterPaint.getColor(); //indicator color
            mCenterPaint.setStyle(Paint.Style.STROKE);
            if (centerTouched) {
                mCenterPaint.setAlpha(255);
            } else if (centerDimmed) {
                mCenterPaint.setAlpha(0x90);
            }
            canvas.drawCircle(mRadius, mRadius, mCenterRadius, mCenterPaint);
            mCenterPaint.setStyle(Paint.Style.FILL);
            mCenterPaint.setColor(color);
        }
        
		// The text size equals mCenterRadius, so these fractional offsets keep "OK" roughly
		// centred in the circle at any size.
		canvas.drawText("OK",mRadius - mCenterRadius * 0.62f,
				mRadius + mCenterRadius * 0.35f, okPaint);
        
        canvas.drawOval(new RectF(-mRadius, -mRadius, mRadius, mRadius), mPaint);

        mPaintBorder.setColor(0xFF000000);
        // The marker sits at the dialog's markerX and markerY in this frame. Two rings of radius 4
        // and 6 keep the marker visible on any colour.
        canvas.drawCircle(ColorPickerDialog.getMarkerX(dialog), ColorPickerDialog.getMarkerY(dialog), 4, mPaintBorder);
        mPaintBorder.setColor(0xFFdddddd);
        canvas.drawCircle(ColorPickerDialog.getMarkerX(dialog), ColorPickerDialog.getMarkerY(dialog), 6, mPaintBorder);
        
        // Swatch rectangles repeat the offsets of the isIn…Swatch tests; a change here needs the
        // same change there.
        canvas.drawRect(barLeft, barTop, barRight, barBottom, redPaint);
        canvas.drawRect(barRight + mRadius*.1f, barTop, barRight + 0.36f*mRadius, barBottom, orangePaint);
        canvas.drawRect(barRight + mRadius*.46f, barTop, barRight + 0.72f*mRadius, barBottom, yellowPaint);
        canvas.drawRect(barRight + mRadius*.82f, barTop, barRight + 1.08f*mRadius, barBottom, greenPaint);
        canvas.drawRect(barRight + mRadius*1.18f, barTop, barRight + 1.44f*mRadius, barBottom, cyanPaint);
        canvas.drawRect(barRight + mRadius*1.54f, barTop, barRight + 1.8f*mRadius, barBottom, bluePaint);
        canvas.drawRect(barRight + mRadius*1.9f, barTop, barRight + 2.16f*mRadius, barBottom, purplePaint);
        // Each label starts 0.05 mRadius inside its swatch and sits 0.15 mRadius below the row.
        canvas.drawText(getResources().getString(R.string.Red),barLeft + mRadius*0.05f,barBottom + mRadius*0.15f,redLabelPaint);
        canvas.drawText(getResources().getString(R.string.Orange),barRight + mRadius*0.15f,barBottom + mRadius*0.15f,orangeLabelPaint);
        canvas.drawText(getResources().getString(R.string.Yellow),barRight + mRadius*0.51f,barBottom + mRadius*0.15f,yellowLabelPaint);
        canvas.drawText(getResources().getString(R.string.Green),barRight + mRadius*0.87f,barBottom + mRadius*0.15f,greenLabelPaint);
        canvas.drawText(getResources().getString(R.string.Cyan),barRight + mRadius*1.23f,barBottom + mRadius*0.15f,cyanLabelPaint);
        canvas.drawText(getResources().getString(R.string.Blue),barRight + mRadius*1.59f,barBottom + mRadius*0.15f,blueLabelPaint);
        canvas.drawText(getResources().getString(R.string.Purple),barRight + mRadius*1.95f,barBottom + mRadius*0.15f,purpleLabelPaint);
        // The readouts show the 0–255 channels of the current colour and sit above the orange,
        // green and blue swatches.
        canvas.drawText("R:" + Color.red(mCenterPaint.getColor()), barRight + mRadius*.1f, barTop - mRadius*.25f, redValuePaint);
        canvas.drawText("G:" + Color.green(mCenterPaint.getColor()), barRight + mRadius*.82f, barTop - mRadius*.25f, greenValuePaint);
        canvas.drawText("B:" + Color.blue(mCenterPaint.getColor()), barRight + mRadius*1.54f, barTop - mRadius*.25f, blueValuePaint);

        super.onDraw(canvas);
    }
	
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The stored pixel sizes are passed as measure specs. Their mode bits are zero, which is
        // UNSPECIFIED, so the default measurement falls back to the minimum sizes set in the
        // constructor, whatever the parent offers.
        super.onMeasure(mWidth, mHeight);
    }
	
	/**
	 * Clamping at 0 and 1 keeps colors[i+1] in range. For example, with the seven stops, unit 0.25
	 * gives p = 1.5, so i is 1 and the fraction is 0.5 between 0xFFFF00FF and 0xFF0000FF. Red
	 * becomes 255 + round(−127.5) = 128, so the result is 0xFF8000FF.
	 */
	private int interpolateColor(int[] colors, float unit) {
		int color;
		if (unit <= 0) {
			color = colors[0];
		} else if (unit >= 1) {
			color = colors[colors.length-1];
		} else {
	        float p = unit * (colors.length - 1);
	        int i = (int)p;
	        p -= i;

	        // now p is just the fractional part [0...1) and i is the index
	        int fromColor = colors[i];
	        int toColor = colors[i+1];
	        int a = lerpInt(Color.alpha(fromColor), Color.alpha(toColor), p);
	        int r = lerpInt(Color.red(fromColor), Color.red(toColor), p);
	        int g = lerpInt(Color.green(fromColor), Color.green(toColor), p);
	        int b = lerpInt(Color.blue(fromColor), Color.blue(toColor), p);

	        color = Color.argb(a, r, g, b);
		}
		return color;
    }
	
	/**
	 * Math.round rounds halves upward, so lerpInt(255, 0, 0.5f) gives 255 − 127 = 128.
	 */
	private int lerpInt(int a, int b, float p) {
        return a + Math.round(p * (b - a));
    }

    /**
     * Throttles wheel drags. The dialog's moveCount counts the calls, and the
     * listener fires on every 16th call when starting from 0, then the counter resets.
     */
    private void dispatchColorChange() {
    	// The counter only advances while a picked listener is set; without one, drags never
    	// count.
    	if (ColorPickerDialog.getPickedListener(dialog) != null) {
    		ColorPickerDialog.setMoveCount(dialog, ColorPickerDialog.getMoveCount(dialog) + 1);
    		System.out.println("i=" + ColorPickerDialog.getMoveCount(dialog));
    		if (ColorPickerDialog.getMoveCount(dialog) > 15) {
    			ColorPickerDialog.getPickedListener(dialog).onColorChanged(mCenterPaint.getColor());
    			ColorPickerDialog.setMoveCount(dialog, 0);
    		}
    	}
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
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
		// Converts the touch into the same frame as the drawing, which onDraw translates by 0.51
		// of the width and 0.39 of the height.
		float x = event.getX() - ((float)mWidth)*.51f;
        float y = event.getY() - ((float)mHeight)*.39f;
        // Passing 0 as the inner radius makes this a full-disc test for the wheel.
        boolean inWheel = isInRing(x, y, mRadius,0);
        boolean inCenter = isInCenter(x, y, mCenterRadius);
        boolean inBar = isInBar(x, y);
        boolean inRedSwatch = isInRedSwatch(x, y);
        boolean inOrangeSwatch = isInOrangeSwatch(x, y);
        boolean inYellowSwatch = isInYellowSwatch(x, y);
        boolean inGreenSwatch = isInGreenSwatch(x, y);
        boolean inCyanSwatch = isInCyanSwatch(x, y);
        boolean inBlueSwatch = isInBlueSwatch(x, y);
        boolean inPurpleSwatch = isInPurpleSwatch(x, y);

        // Actions other than down, move and up match no case and leave every flag unchanged.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: 
                // Every down event re-records which region was pressed; a move then acts only if
                // it is still inside that same region.
                wheelTouched = inWheel;
                barTouched = inBar;
                centerTouched = inCenter;
                redTouched = inRedSwatch;
                orangeTouched = inOrangeSwatch;
                yellowTouched = inYellowSwatch;
                greenTouched = inGreenSwatch;
                cyanTouched = inCyanSwatch;
                blueTouched = inBlueSwatch;
                purpleTouched = inPurpleSwatch;
                // falls through to handle the touch position like a move
            case MotionEvent.ACTION_MOVE:
                if (wheelTouched && inWheel) {
                    // atan2 with screen y pointing down yields a clockwise angle, matching the
                    // gradient. Negative results from the upper half are shifted into [0, 1). For
                    // example, a touch straight up gives −0.25, then 0.75, which interpolates to
                    // 0xFF80FF00.
                    float angle = (float) ((float) Math.atan2(y, x) / (2.0 * Math.PI));
                    if (angle < 0) {
                        angle = angle + 1f;
                    }
                    mCenterPaint.setColor(interpolateColor(mColors, angle));
                    ColorPickerDialog.setMarkerX(dialog, x);
                    ColorPickerDialog.setMarkerY(dialog, y);
                    dispatchColorChange();
                } else if (redTouched && inRedSwatch) {
                	// A swatch sets its exact colour and moves the marker to a fixed spot on the
                	// wheel near that hue. It does not call dispatchColorChange, so the listener
                	// hears of it only on release.
                	mCenterPaint.setColor(0xFFFF0000);
                    ColorPickerDialog.setMarkerX(dialog, mRadius*.93f);
                    ColorPickerDialog.setMarkerY(dialog, 0);
                } else if (orangeTouched && inOrangeSwatch) {
                	mCenterPaint.setColor(0xFFFF7F00);
                    ColorPickerDialog.setMarkerX(dialog, mRadius*.803f);
                    ColorPickerDialog.setMarkerY(dialog, -mRadius*.462f);
                } else if (yellowTouched && inYellowSwatch) {
                	mCenterPaint.setColor(0xFFFFFF00);
                    ColorPickerDialog.setMarkerX(dialog, mRadius*.468f);
                    ColorPickerDialog.setMarkerY(dialog, -mRadius*.808f);
                } else if (greenTouched && inGreenSwatch) {
                	mCenterPaint.setColor(0xFF00FF00);
                    ColorPickerDialog.setMarkerX(dialog, -mRadius*.48f);
                    ColorPickerDialog.setMarkerY(dialog, -mRadius*.83f);
                } else if (cyanTouched && inCyanSwatch) {
                	mCenterPaint.setColor(0xFF00FFFF);
                    ColorPickerDialog.setMarkerX(dialog, -mRadius*.93f);
                    ColorPickerDialog.setMarkerY(dialog, 0);
                } else if (blueTouched && inBlueSwatch) {
                	mCenterPaint.setColor(0xFF0000FF);
                    ColorPickerDialog.setMarkerX(dialog, -mRadius*.458f);
                    ColorPickerDialog.setMarkerY(dialog, mRadius*.788f);
                } else if (purpleTouched && inPurpleSwatch) {
                	mCenterPaint.setColor(0xFF8B00FF);
                    ColorPickerDialog.setMarkerX(dialog, 0);
                    ColorPickerDialog.setMarkerY(dialog, mRadius*.93f);
                }

                // Sliding off the OK circle turns a press into a dimmed state, and sliding back
                // turns it into a press again; a gesture that never started on the circle stays in
                // neither state.
                if ((centerTouched && inCenter) || (centerDimmed && inCenter)) {
                    centerTouched = true;
                    centerDimmed = false;
                } else if (centerTouched || centerDimmed) {
                    centerTouched = false;
                    centerDimmed = true;
                } else {
                    centerTouched = false;
                    centerDimmed = false;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            	// The picked listener is called on any release over the wheel or a swatch,
            	// whatever the throttle count and wherever the press began.
            	if ((inWheel || inRedSwatch || inOrangeSwatch || inYellowSwatch || inGreenSwatch || inCyanSwatch || inBlueSwatch || inPurpleSwatch)
                    && ColorPickerDialog.getPickedListener(dialog) != null) {
                ColorPickerDialog.getPickedListener(dialog).onColorChanged(mCenterPaint.getColor());
            	}
            	// Confirmation requires the release to be inside the OK circle while centerTouched
            	// is set, which only happens for a gesture that pressed the circle. The change
            	// listener gets the marker position and the dialog's value.
            	if (centerTouched && inCenter) {                
                    if (ColorPickerDialog.getChangeListener(dialog) != null) {
                    	ColorPickerDialog.getChangeListener(dialog).onColorChanged(ColorPickerDialog.getMarkerX(dialog), ColorPickerDialog.getMarkerY(dialog), ColorPickerDialog.getValue(dialog));
                    }
                    dialog.dismiss();
                }
                if (wheelTouched) {
                	wheelTouched = false;
                }
            	if (barTouched) {
            		barTouched = false;
            	} 
                if (centerTouched) {
                    centerTouched = false;
                }
                if (centerDimmed) {
                    centerDimmed = false;
                }
            	invalidate();
                break;
        }
        // Consuming every event keeps the move and up events of each gesture coming to this view.
        return true;
    }
}
