/*
 * Draws a round two-value control and turns touches on it into two values, each reported through
 * its own listener. The outer ring holds a 0 to maxValue value on an arc, 250 degrees by default,
 * that leaves a gap at the bottom; the inner warm arc spans only that gap and holds a second 0 to
 * maxValue value. Angles are kept on a clockwise-from-top degree scale, and degreesToRadians and
 * radiansToDegrees convert between it and the screen radians that atan2, cos and sin use. init
 * sets up paints and starting angles, onMeasure sizes the wheel and computes the thumb positions
 * and radius that onDraw reads, and onTouchEvent updates angles, value texts and paints before
 * invalidating.
 */
package com.veltario.smartLight.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.veltario.wifiLightMusic.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.OnCircleSeekBarChangeListener;
import unnamed.OnCircleSeekBarTouchListener;
import unnamed.AppState;
import unnamed.DebugLog;
import unnamed.StyleableIds;

public class circleSeekBar extends View
{

	/**
	 * 背景颜色
	 */
	private String arcColor;
	/**
	 * 进度颜色
	 */
	private String progressColor;
	/**
	 * 大滑块颜色
	 */
	private String thumbColor;
	/**
	 * 暖光滑块颜色
	 */
	private String warmThumbColor;
	/**
	 * 暖光进度颜色
	 */
	private String warmProgressColor;

	/**
	 * Outer and warm paints come in pairs; the warm ones draw on the inner arc at radius/1.8.
	 * thumbPaint, warmThumbPaint, progressPaint and warmProgressPaint share one colour that
	 * follows the warm value.
	 */
	private Paint progressPaint, indicatorPaint, thumbPaint, pointerPaint,
			warmPointerPaint, warmProgressPaint,warmThumbPaint,warmTrackPaint,trackPaint,centerPaint,glowPaint;

	/**
	 * 指示条宽度
	 */
	private int strokeWidth=8;

	/**
	 * 大滑块半径
	 */
	private int thumbSize = 60;

	private Bitmap wheelBitmap,sunBitmap;

	/**
	 * All bounds are centred on the origin, because onDraw first translates the canvas to the view
	 * centre; onMeasure fills them.
	 */
	private RectF wheelBounds = new RectF(),warmArcBounds = new RectF(),arcBounds = new RectF(),centerBounds = new RectF();


	private String progressText,warmProgressText;



	/**
	 * 75% of the measured side; frameSize/1.5 is half the side, the centre offset used both for
	 * the canvas translation and for touch coordinates.
	 */
	private float frameSize;

	private SweepGradient gradient;

	/**
	 * 底半径
	 */
	private float radius=0;

	/**
	 * Both points lie on the outer radius, relative to the centre; the warm one is divided by 1.8
	 * when drawn. They are null until onMeasure runs.
	 */
	private float[] thumbPosition, warmThumbPosition;

	/**
	 * 暖光当前角度
	 */
	private float warmAngle;
	/**
	 * 大滑块当前角度
	 */
	private float angle;
	/**
	 * 大箭头当前角度
	 */
	private float drawAngle;
	/**
	 * 暖光箭头当前角度
	 */
	private float warmDrawAngle;

	/**
	 * 是否正在拖动外圈滑块
	 */
	private boolean dragging = false;
	/**
	 * 禁用或启用触屏
	 */
	private boolean touchEnabled=true;

	/**
	 * Half-length in radians of each arrow; the sign picks which way it points, positive being
	 * clockwise on screen, and onTouchEvent flips it near the ends of each range.
	 */
	private float stepSpeed=0.04f,warmStepSpeed=-0.04f;
	/**
	 * 总进度
	 */
	private int maxValue = 100;

	/**
	 * Used for progress and warmProgress when the init_position attribute is absent; the
	 * four-argument constructor replaces them before init.
	 */
	private int initialValue = 50;


	private int warmInitialValue=50;

	/**
	 *起始角度
	 */
	private int startAngle = 135;

	private int warmStartAngle = 135;



	private OnCircleSeekBarTouchListener warmListener;

	private OnCircleSeekBarChangeListener listener;

	/**
	 * progressAngle is on the clockwise-from-top scale. warmProgressAngle is negative, and
	 * warmProgressAngle - warmStartAngle + 35 is the warm arc's signed sweep, so -35 draws an
	 * empty arc. maxAngle is the outer sweep end, 250 unless end_angle is set.
	 */
	private int progressAngle=270,warmProgressAngle=-35,maxAngle;

	private int wheelRes = R.drawable.wheelbg;

	public circleSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}
	public circleSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	/**
	 * Field initializers run before this body, so these values replace the defaults before init
	 * reads them; with a null AttributeSet every attribute falls back to its default.
	 */
	public circleSeekBar(Context context, int wheelBg,int initialValue, int warmInitialValue) {
		super(context);
		wheelRes=wheelBg;
		this.initialValue=initialValue;
		this.warmInitialValue=warmInitialValue;
		init(null, 0);
	}

    /**
     * 将进度值转化为角度
     *
     * @param progress 进度值
     * @return the angle
     */
    private double progressToAngle(int progress) {
        // Gives 90 + 250·p/maxValue degrees; 0 and anything above maxValue both give 90. With
        // maxValue 100, 50 gives 215, which init shifts by -215 to 0, straight up.
        long p = progress;
        if (p == 0) {
            return 90;
        } else {
            return (p > maxValue) ? 90 : 90 + 250 / (maxValue / (double) p);
        }
    }

	/**
	 * Returns maxValue·(angle - startAngle)/(maxAngle - startAngle), truncated. Callers pass the
	 * clockwise sweep from the track start: with defaults a sweep of 125 gives 100/(250/125) = 50.
	 * A sweep of 0 makes b an infinite float, so the result is 0.
	 */
	private int angleToProgress(float angle) {
		float a = (angle-startAngle) ;
		float b = (maxAngle - startAngle) / a ;
		return (int) (maxValue / b);
	}

	/**
	 * 从XML加载自定义属性
	 *
	 * @param a the attribute array
	 */
	private void loadAttributes(TypedArray a) {
		if (AppState.isDebugMode) {
			switch (0) {
				case 1: {
					String date = null;
					String second = null;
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
		// Read first, because the checks below use maxValue, startAngle and maxAngle.
		maxValue = a.getInteger(StyleableIds.HoloCircleSeekBar_max, 100);
		arcColor = a.getString(StyleableIds.HoloCircleSeekBar_color);
		progressColor = a.getString(StyleableIds.HoloCircleSeekBar_wheel_active_color);
		thumbColor = a.getString(StyleableIds.HoloCircleSeekBar_wheel_unactive_color);
		warmProgressColor = a.getString(StyleableIds.HoloCircleSeekBar_pointer_color);
		warmThumbColor = a.getString(StyleableIds.HoloCircleSeekBar_pointer_halo_color);
		a.getString(StyleableIds.HoloCircleSeekBar_text_color);

		a.getInteger(StyleableIds.HoloCircleSeekBar_text_size, 95);

		// Both read init_position, with different defaults.
		progress = a.getInteger(StyleableIds.HoloCircleSeekBar_init_position, initialValue);
		warmProgress = a.getInteger(StyleableIds.HoloCircleSeekBar_init_position, warmInitialValue);
		// Both start angles come from one attribute, default 0. onDraw adds 145 for Android's arc
		// angle, which counts clockwise from three o'clock, so with 0 both arcs start at 235 on
		// the clockwise-from-top scale.
		startAngle = a.getInteger(StyleableIds.HoloCircleSeekBar_start_angle, 0);

		warmStartAngle = a.getInteger(StyleableIds.HoloCircleSeekBar_start_angle, 0);

		maxAngle = a.getInteger(StyleableIds.HoloCircleSeekBar_end_angle, 250);



		// With startAngle 0 this does not fire for a non-negative progress; otherwise
		// radiansToProgress gives maxValue·startAngle/(maxAngle - startAngle).
		if (progress < startAngle) {
			progress = radiansToProgress(startAngle);
		}

		if (warmProgress < warmStartAngle) {
			warmProgress = radiansToProgress(warmStartAngle);
		}
		if (arcColor != null) {
			try {
				Color.parseColor(arcColor);
			} catch (IllegalArgumentException e) {

			}
			Color.parseColor(arcColor);
		}
		if (progressColor != null) {
			try {
				Color.parseColor(progressColor);
			} catch (IllegalArgumentException e) {
			}
		}

		if (thumbColor != null) {
			try {
				Color.parseColor(thumbColor);
			} catch (IllegalArgumentException e) {
			}
		}
		if (warmProgressColor != null) {
			try {
				Color.parseColor(warmProgressColor);
			} catch (IllegalArgumentException e) {
			}
		}

		if (warmThumbColor != null) {
			try {
				Color.parseColor(warmThumbColor);
			} catch (IllegalArgumentException e) {
			}
		}

	}
	private int progress, warmProgress;




	/**
	 * Draws a short arrow centred on drawAngle on the circle of radius/arrowScale: the shaft ends
	 * are taken on the outer radius at drawAngle ∓ speed·arrowScale and scaled down, so the tip
	 * sits at the end speed's sign picks. The outer call uses half-angle 0.04 rad; the warm call
	 * uses 0.072 rad on a circle 1.8 times smaller.
	 */
	private void drawArrow(Canvas canvas, Paint pointerPaint,float drawAngle, float arrowScale,float speed) {

        float startX = (getPointOnRadius(drawAngle - speed * arrowScale)[0]/arrowScale);
        float startY = (getPointOnRadius(drawAngle - speed * arrowScale)[1]/arrowScale);

        float endX = (getPointOnRadius(drawAngle + speed * arrowScale)[0]/arrowScale);
        float endY = (getPointOnRadius(drawAngle + speed * arrowScale)[1]/arrowScale);


        // Each head side is the shaft direction turned by atan(7/15), about 25 degrees, and
        // stretched to sqrt(274), about 16.55 px, so it reaches 15 px back along the shaft and 7
        // px to one side.
        double angleB = Math.atan(7 / 15.0);
        double radiusB =  Math.sqrt(7 * 7 + 15 * 15);
        float[] p1 = rotateVector(endX - startX, endY - startY, angleB, true, radiusB);
        float fixedVectorX1 = p1[0];
        float fixedVectorY1 = p1[1];
        float[] p2 = rotateVector(endX - startX, endY - startY, -angleB, true, radiusB);
        float fixedVectorX2 = p2[0];
        float fixedVectorY2 = p2[1];

        // Subtracting from the tip puts both base corners behind it, so the triangle points along
        // the shaft.
        float fixedStartX1 = endX - fixedVectorX1;
        float fixedStartY1 = endY - fixedVectorY1;

        float fixedStartX2 =  endX - fixedVectorX2;
        float fixedStartY2 = endY - fixedVectorY2;
        canvas.drawLine(startX, startY, endX, endY, pointerPaint);
        Path triangle = new Path();
        triangle.moveTo(endX, endY);
        triangle.lineTo(fixedStartX1, fixedStartY1);
        triangle.lineTo(fixedStartX2, fixedStartY2);
        triangle.close();
        canvas.drawPath(triangle, pointerPaint);


	}
	/**
	 * Rotates (x, y) by angle with the standard rotation matrix, then rescales the result to
	 * length l. The scaling only happens when the flag is true; otherwise the returned array stays
	 * at (0, 0).
	 */
	private float[] rotateVector(float x, float y, double angle, boolean clockwise, double l) {
		float[] p = new float[2];
		double cosA =  Math.cos(angle);
		double sinA =  Math.sin(angle);
		double x1 = x * cosA - y * sinA;
		double y1 = x * sinA + y * cosA;
		if (clockwise) {
			double lineLength = Math.sqrt(x1 * x1 + y1 * y1);
			double scale = l / lineLength;
			p[0] = (float) (x1 * scale);
			p[1] = (float) (y1 * scale);
		}
		return p;
	}

	private void init(AttributeSet attrs, int defStyle) {
		//加载定义的属性。
		//初始样式
		final TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.HoloCircleSeekBar, defStyle, 0);
		loadAttributes(a);

		a.recycle();

		if (AppState.isDebugMode) {
			switch (0) {
				case 1: {
					String date = null;
					String second = null;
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

		trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);//抗锯齿
		trackPaint.setShader(gradient);
		trackPaint.setColor(Color.GRAY);
		trackPaint.setStyle(Paint.Style.STROKE);
		trackPaint.setStrokeWidth(strokeWidth);
		trackPaint.setAntiAlias(true);
		trackPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

		warmTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		warmTrackPaint.setShader(gradient);
		warmTrackPaint.setColor(Color.GRAY);
		warmTrackPaint.setStyle(Paint.Style.STROKE);
		warmTrackPaint.setStrokeWidth(strokeWidth);
		warmTrackPaint.setAntiAlias(true);
		warmTrackPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

		indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		indicatorPaint.setColor(Color.CYAN);
		indicatorPaint.setAlpha(204);
		indicatorPaint.setAntiAlias(true);
		indicatorPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

		thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// -(101 - warmInitialValue)·2 as an ARGB int: 50 gives -102, 0xFFFFFF9A, and values 0 to
		// 100 run from -202 to -2, so alpha, red and green stay 0xFF and only the blue byte
		// changes. onTouchEvent recomputes the same formula from the warm value.
		thumbPaint.setColor(-(100-warmInitialValue+1)*2);
		thumbPaint.setStrokeWidth(thumbSize);
		thumbPaint.setAntiAlias(true);
		thumbPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

		warmThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		warmThumbPaint.setColor(-(100-warmInitialValue+1)*2);
		warmThumbPaint.setStrokeWidth(thumbSize);
		warmThumbPaint.setAntiAlias(true);
		warmThumbPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

		pointerPaint = new Paint();
		pointerPaint.setColor(Color.RED);
		pointerPaint.setAntiAlias(true);
		pointerPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

		warmPointerPaint = new Paint();
		warmPointerPaint.setColor(Color.RED);
		warmPointerPaint.setAntiAlias(true);
		warmPointerPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

		// Default black made fully transparent; onTouchEvent sets its alpha to (100 - outer
		// value)·2, so the centre disc darkens as the outer value falls.
		centerPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
		centerPaint.setAlpha(0);
		centerPaint.setAntiAlias(true);
		centerPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		// Decoded once here, so wheelRes must already hold its final value when init runs.
		wheelBitmap=BitmapFactory.decodeResource(getResources(),wheelRes);
		sunBitmap=BitmapFactory.decodeResource(getResources(),R.drawable.sun);

		glowPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
		glowPaint.setStrokeWidth(thumbSize);
		glowPaint.setAntiAlias(true);
		glowPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		glowPaint.setColor(Color.GREEN);

		progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		progressPaint.setColor(-(100-warmInitialValue+1)*2);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(strokeWidth);
		progressPaint.setAntiAlias(true);
		progressPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

		warmProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		warmProgressPaint.setColor(-(100-warmInitialValue+1)*2);
		warmProgressPaint.setStyle(Paint.Style.STROKE);
		warmProgressPaint.setStrokeWidth(strokeWidth);
		warmProgressPaint.setAntiAlias(true);
		warmProgressPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

		// Turns the start value into a signed clockwise-from-top angle, 2.5·progress - 125 with
		// maxValue 100: 0 gives -125 (the same point as 235), 50 gives 0 (top) and 100 gives 125.
		progressAngle = (int) progressToAngle(progress)-215;
		// warmProgressToAngle gives 90 - 1.2·w, so this is -30 - 1.2·w: 50 gives -90, whose drawn
		// sweep -90 + 35 = -55 is half the warm track.
		warmProgressAngle=(int) warmProgressToAngle(warmProgress)-120;
		if (progressAngle > maxAngle) {
			progressAngle = maxAngle;
		}

		angle = degreesToRadians(progressAngle>maxAngle ? maxAngle : progressAngle);
		drawAngle=angle;

		// The extra -90 places the warm thumb: for w 50 the angle is -180, which degreesToRadians
		// turns into π/2 radians, straight below the centre.
		warmAngle = degreesToRadians( warmProgressAngle> maxAngle ? maxAngle : warmProgressAngle-90);
		warmDrawAngle=warmAngle;

		// The sweep expression accepts both the signed -125 to 125 angles init makes and the 0 to
		// 359 angles touch makes: -60 and 300 both give 65, the clockwise distance from 235. With
		// progressAngle 0 the sweep is 125 and the text 50.
		progressText = String.valueOf(angleToProgress(progressAngle > 235 ? progressAngle - startAngle - 235 : progressAngle - startAngle + 125));
		warmProgressText = String.valueOf(angleToProgress(progressAngle > 235 ? progressAngle - startAngle - 235 : progressAngle - startAngle + 125));

		invalidate();
	}
	private double warmProgressToAngle(int progress) {
		long p = progress;
		if (p == 0) {
			return 90;
		} else {
			// A p above 100 is treated like 0.
			return (p > 100) ? 90 :-(120 / (100 / (double) p)-90);
		}
	}

	/**
	 * Returns maxValue·(angle - startAngle)/110, 110 being the warm track's length. Touch passes
	 * sweeps from 0 to -110, so the result runs from 0 to -maxValue and callers negate it; a sweep
	 * of -55 gives -50.
	 */
	private int angleToWarmProgress(float angle) {
		float a = (angle-startAngle) ;
		float b = (110 - startAngle) / a ;
		return (int) (maxValue / b);
	}
	/**
	 * Clockwise-from-top degrees to screen radians: 0 becomes 270 degrees, 3π/2, which points up
	 * because y grows downward; 90 becomes 2π, pointing right.
	 */
	private float degreesToRadians(int degrees) {
		return  (float) ((degrees + 270) * Math.PI *2 / 360);
	}
	/**
	 * Gives maxValue·radians/(maxAngle - startAngle); loadAttributes passes it a start angle in
	 * degrees.
	 */
	private int radiansToProgress(float radians) {
		float a = radians;
		float b = (maxAngle-startAngle) / a ;
		return (int) (maxValue / b);
	}
	/**
	 * Inverse of degreesToRadians into 0 to 359: the atan2 result is shifted into one whole turn,
	 * then by -270. So -π/2 (up) gives 0, 0 (right) gives 90, π/2 (down) gives 180 and π (left)
	 * gives 270.
	 */
	private int radiansToDegrees(float radians) {
		float v = (float) (radians / (Math.PI * 2));
		if (v < 0) {
			v = v + 1;
		}
		int degrees = (int) (v * 360 - 270);
		degrees = (degrees<0 ? degrees + 360 : degrees);
		return degrees;
	}
	/**
	 * Centre-relative, in screen radians; it uses the current radius, which stays 0 until
	 * onMeasure runs.
	 */
	private float[] getPointOnRadius(float angle){
		float[] point=new float[2];
		point[0] =(float) (radius * Math.cos(angle));
		point[1] =(float) (radius * Math.sin(angle));
		return point;
	}
	/**
	 * Parses the outer value text, which angleToProgress keeps between 0 and maxValue.
	 */
	public int getValue() {
		return Integer.parseInt(progressText);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		if (AppState.isDebugMode) {
			switch (0) {
				case 1: {
					String date = null;
					String second = null;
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
		// Moves the origin to the centre, since 0.75/1.5 is half the side; every bound and
		// position below is centre-relative.
		canvas.translate((int)(frameSize/1.5), (int)(frameSize/1.5));

		canvas.drawBitmap(wheelBitmap, null, wheelBounds, null);
        canvas.drawCircle(0, 0, radius/1.2f, centerPaint);
        // Outer track: starts at Android 145 degrees (235 clockwise from top) and sweeps maxAngle
        // - startAngle, 250 by default, clockwise to 125, leaving a 110-degree gap at the bottom.
        canvas.drawArc(arcBounds,startAngle+145,maxAngle-startAngle, false, trackPaint);
        // A sweep of 250 - 360 = -110 runs counterclockwise from the same start, so the warm track
        // covers exactly the outer track's gap, on the smaller circle.
        canvas.drawArc(warmArcBounds, startAngle+145, maxAngle-360-startAngle, false, warmTrackPaint);
        // The sweep is the clockwise distance from 235 to progressAngle, the same figure
        // angleToProgress turns into the value.
        canvas.drawArc(arcBounds,startAngle+145,progressAngle > 235 ? progressAngle - startAngle - 235 : progressAngle - startAngle + 125, false, progressPaint);
        // With start angles 0 this runs from 0 to about -110 as the warm thumb moves from 235 back
        // to 125.
        canvas.drawArc(warmArcBounds, startAngle+145,warmProgressAngle-warmStartAngle+35, false, warmProgressPaint);
		canvas.drawCircle((float) thumbPosition[0], (float) thumbPosition[1], thumbSize/7.8f, thumbPaint);
		// Both thumbs are stored on the outer radius; dividing the warm one by 1.8 puts it on the
		// warm arc. A thumb radius of thumbSize/7.8 is about 19 px for a 1000 px view.
		canvas.drawCircle((float) warmThumbPosition[0]/1.8f, (float) warmThumbPosition[1]/1.8f, thumbSize/7.8f, warmThumbPaint);
		// The sun sits at the thumb's angle on the wheel edge, radius/1.2, in a square of side
		// 2·(thumbSize/3) with integer division: 100 px for thumbSize 150.
		RectF sunRect=new RectF((float) thumbPosition[0]/1.2f-thumbSize/3, (float) thumbPosition[1]/1.2f-thumbSize/3, (float) thumbPosition[0]/1.2f+thumbSize/3, (float) thumbPosition[1]/1.2f+thumbSize/3);
		canvas.drawBitmap(sunBitmap,null,sunRect,null);

		drawArrow(canvas, pointerPaint, drawAngle,1f,stepSpeed );
		drawArrow(canvas, warmPointerPaint, warmDrawAngle,1.8f,warmStepSpeed);
	}



	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (AppState.isDebugMode) {
			switch (0) {
				case 1: {
					String date = null;
					String second = null;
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

		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);

		int width=getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		// The smaller side makes the view square and sizes everything below. For 1000 px: stroke
		// 50, thumbSize 150, frameSize 750, radius 750 - 270 = 480, wheel radius 400, warm arc
		// radius about 267.
		height=Math.min(width,height);
		setMeasuredDimension(height, height);
		strokeWidth=(int)(height*0.05f);
		thumbSize=(int)(height*0.15f);

		frameSize=height*0.75f;
		radius=frameSize-1.8f*thumbSize;




		arcBounds.set(-radius, -radius, radius, radius);
		centerBounds.set(-radius/2, -radius/2, radius/2, radius/2);
		wheelBounds.set(-radius/1.2f, -radius/1.2f, radius/1.2f, radius/1.2f);
		warmArcBounds.set(-radius/1.8f, -radius/1.8f, radius/1.8f, radius/1.8f);



		//根据当前角度计算滑块位置
		thumbPosition = getPointOnRadius(angle);
		// Must follow the radius update, since both points scale with it; the warm point also uses
		// the outer radius and onDraw scales it down.
		warmThumbPosition=getPointOnRadius(warmAngle);



	}



	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// Only the outer angle is saved and restored here; the warm angle and value and drawAngle
		// keep what init set.
		Bundle bundle = (Bundle) state;
		Parcelable parcelable = bundle.getParcelable("parent");
		super.onRestoreInstanceState(parcelable);
		angle = bundle.getFloat("angle");
		// Rebuilds the degree angle and value text from the saved radians as a touch does;
		// onMeasure recomputes thumbPosition from angle as well.
		progressAngle = radiansToDegrees(angle);
		progressText = String.valueOf(angleToProgress(progressAngle > 235 ? progressAngle - startAngle - 235 : progressAngle - startAngle + 125));
		thumbPosition = getPointOnRadius(angle);

	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable parcelable = super.onSaveInstanceState();
		Bundle bundle = new Bundle();
		bundle.putParcelable("parent", parcelable);
		// Saved in screen radians, with the parent's state nested under "parent" for
		// onRestoreInstanceState.
		bundle.putFloat("angle", angle);
		return bundle;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (AppState.isDebugMode) {
			switch (0) {
				case 1: {
					String date = null;
					String second = null;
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
		// Returning false here leaves the press unconsumed.
		if(!touchEnabled)return false;
		// Same centre offset as onDraw's translation, so x and y are relative to the wheel centre.
		float x = event.getX() - (int) (frameSize/1.5);
		float y = event.getY() - (int) (frameSize/1.5);
		// The touch angle becomes the outer thumb's angle only on the outer ring.
		float touchAngle = (float) Math.atan2(y, x);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				int degrees=radiansToDegrees(touchAngle);
				// Outer zone, beyond radius/1.25 (384 px at radius 480). dragging is set even for
				// a tap in the gap, so a later move out of the gap can still drag.
				if (Math.sqrt(x * x + y * y) > radius/1.25f) {
					dragging = true;
					// 125 < degrees ≤ 235 is the bottom gap, which has no outer track, so the
					// thumb stays put.
					if ((degrees>125)&&(degrees<=235)) {

					}else{
						angle = touchAngle;
						progressAngle = radiansToDegrees(angle);
						progressText = String.valueOf(angleToProgress(progressAngle > 235 ? progressAngle - startAngle - 235: progressAngle - startAngle + 125));
						thumbPosition = getPointOnRadius(angle);
						drawAngle=angle;
						invalidate();
						// A tap moves the thumb as a drag does, so the listener hears it too.
						if (listener != null) {
							listener.onProgressChanged(this,Integer.parseInt(progressText),true);
						}
					}
				} else	if (Math.sqrt(x * x + y * y) < radius/1.5f) {

					dragging =false;
					// The warm thumb moves only within the bottom band that the warm track covers.
					if ((degrees>125)&&(degrees<=235)) {
						// warmAngle is the touch angle, as init and onMeasure use it. For the
						// progress the arguments are swapped so that straight down gives 0
						// radians, 90 degrees and warmProgressAngle -90, the middle of the warm
						// track.
						warmAngle = touchAngle;
						warmProgressAngle =-radiansToDegrees((float) Math.atan2(x, y));
						// warmProgressAngle runs from -35 at 235 to -145 at 125, so the sweep runs
						// from 0 to -110; straight down gives -90 + 35 = -55 and text -50.
						warmProgressText = String.valueOf(angleToWarmProgress(warmProgressAngle-warmStartAngle+35));
						// Uses the outer radius; onDraw divides it by 1.8, which places the thumb
						// on the warm arc.
						warmThumbPosition = getPointOnRadius(touchAngle);
						warmDrawAngle=touchAngle;
						invalidate();
						if (warmListener != null) {
							// Negation turns the 0 to -maxValue text into 0 to maxValue for the
							// listener.
							warmListener.onProgressTouched(this,-Integer.parseInt(warmProgressText),true);
						}
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				// Ends the outer drag, so after this a move can act only on the warm arc until
				// another outer press.
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				int degree = radiansToDegrees(touchAngle);

				// Outer moves need a press that began in the outer zone and a finger still beyond
				// radius/1.25; inner moves need dragging false, so one gesture never moves both
				// thumbs.
				if (dragging&&Math.sqrt(x * x + y * y) > radius/1.25f) {
					if ((degree>125)&&(degree<=235)) {

					}else{
						angle = touchAngle;
						progressAngle = degree;
						progressText = String.valueOf(angleToProgress(progressAngle > 235 ? progressAngle - startAngle - 235 : progressAngle - startAngle + 125));
						thumbPosition = getPointOnRadius(angle);
						drawAngle=angle;
						invalidate();
						if (listener != null) {
							listener.onProgressChanged(this,Integer.parseInt(progressText),true);
						}
						// The arrow flips within a band: above 95 it points counterclockwise,
						// below 10 clockwise, and in between it keeps its last direction.
						if(Integer.parseInt(progressText)>95){stepSpeed=-0.04f;}
						else if(Integer.parseInt(progressText)<10){stepSpeed=0.04f;}
						// Alpha is (100 - value)·2: 30 gives 140, 100 gives 0.
						centerPaint.setAlpha((100-Integer.parseInt(progressText))*2);
					}

				}else if(!dragging&&Math.sqrt(x * x + y * y) < radius/1.5f){
					if ((degree>125)&&(degree<=235)) {
						warmAngle = touchAngle;
						warmProgressAngle =-radiansToDegrees((float) Math.atan2(x, y));
						warmProgressText = String.valueOf(angleToWarmProgress(warmProgressAngle-warmStartAngle+35));
						warmThumbPosition = getPointOnRadius(touchAngle);
						warmDrawAngle=touchAngle;
						invalidate();

						if (warmListener != null) {
							warmListener.onProgressTouched(this,-Integer.parseInt(warmProgressText),true);
						}
						// Same band for the warm arrow on the negated value, with opposite signs:
						// above 95 it gets +0.04.
						if(-Integer.parseInt(warmProgressText)>95){warmStepSpeed=0.04f;}
						else if(-Integer.parseInt(warmProgressText)<10){warmStepSpeed=-0.04f;}
                        // The text holds -w, so this equals init's -(101 - w)·2; all four paints
                        // take the new colour.
                        warmProgressPaint.setColor(-(Integer.parseInt(warmProgressText)+100+1)*2);
                        progressPaint.setColor(-(Integer.parseInt(warmProgressText)+100+1)*2);
						thumbPaint.setColor(-(Integer.parseInt(warmProgressText)+100+1)*2);
						warmThumbPaint.setColor(-(Integer.parseInt(warmProgressText)+100+1)*2);
					}
				}
				break;
			default:
				break;
		}
		// Keeps a scrolling parent from taking the gesture once a move has begun.
		if (event.getAction()==MotionEvent.ACTION_MOVE && getParent()!=null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// Returning true for every action, including a press in the ring between the zones, keeps
		// the later moves and the up event coming to this view.
		return true;
	}


	public void setOnSeekBarChangeListener(OnCircleSeekBarChangeListener listener){
		this.listener = listener;
	}
	public void setOnWarmSeekBarChangeListener(OnCircleSeekBarTouchListener listener){
		this.warmListener= listener;
	}

	/**
	 * Only forwards the two values to the listeners, with true as the third argument; no thumb,
	 * angle or text changes.
	 */
	public void setPosition(int lightSeekProgress, int tempseekProgress)
	{
		if (listener != null) {
			listener.onProgressChanged(this,lightSeekProgress,true);
		}
		if (warmListener != null) {
			warmListener.onProgressTouched(this,tempseekProgress,true);
		}
	}

	/**
	 * Read at the start of onTouchEvent; drawing is unaffected.
	 */
	public void setTouch(boolean b) {
		touchEnabled =b ;
	}
}
