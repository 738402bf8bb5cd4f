package com.fenrinia.familysafety.ui.factory;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.gpstracker.R;

/**
 * A view for the needle image of the speedometer.
 *
 */
final class SpeedometerNeedle extends View {
	
	// Views
	
	/**
	 * The parent Speedometer view.
	 */
	final ZmSpeedometer speedometer;
	
	// View display fields and such
	
	/**
	 * The paint used to draw the needle.
	 */
	private Paint fillPaint;
	
	/**
	 * The Path object used to draw the needle.
	 */
	private Path path;
	
	/**
	 * The Matrix object applied to the Path object to rotate the needle.
	 */
	private Matrix matrix;
	
	/**
	 * The total width of the view.
	 */
	private int viewWidth;
	
	/**
	 * The total height of the view.
	 */
	private int viewHeight;
	
	/**
	 * The center x position of the view.
	 */
	private int centerX;
	
	/**
	 * The center y position of the view.
	 */
	private int centerY;
	
	/**
	 * The radius of the colored circular arc that makes up the dial (widest part).
	 */
	private int radius;
	
	/**
	 * The length of the needle.
	 */
	private int needleLength;
	
	/**
	 * The width of the needle.
	 */
	private int needleWidth;
	
	/**
	 * Used when calculating the radius; the stroke width of the dial's outer arc.
	 */
	private int edgeInset;
	
	/**
	 * Amount of white space to pad around the dial.
	 */
	private int widthPadding;
	
	// View Data & Miscellaneous
	
	/**
	 * The angle of the needle.
	 */
	private float angle;
	
	private Context context;
	
	/**
	 * Creates the SpeedometerNeedle view, which displays the needle of the speedometer.
	 * @param context - The context.
	 * @param speedometer - The parent Speedometer view.
	 */
	public SpeedometerNeedle(ZmSpeedometer speedometer, Context context) {
		super(context);
		
		// Set-up fields
		matrix = new Matrix();
		path = new Path();
		viewWidth = viewHeight = 0;
		centerX = centerY = 0;
		widthPadding = 100;
		edgeInset = 16;
		radius = 0;
		angle = 0;
		this.speedometer = speedometer;
		this.context = getContext();
	}
	
	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		double degreesAndLabel;
		int widthSize, heightSize;
		// Required call
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
		
		// Cache the view dimensions
		widthSize = MeasureSpec.makeMeasureSpec(widthMeasureSpec,
				MeasureSpec.EXACTLY);
		heightSize = MeasureSpec.makeMeasureSpec(heightMeasureSpec,
				MeasureSpec.EXACTLY);
		viewWidth = MeasureSpec.getSize(widthSize);
		viewHeight = MeasureSpec.getSize(heightSize);
		
		// position of the speed (8.3 to 50) on the 223 degree scale,
		// then turned into the needle rotation
		degreesAndLabel = (speedometer.speed - 8.3F) * 223.0F / 41.7F;
		// The value is truncated to int first. Example: speed 8.3 gives 0 and angle 248, while
		// speed 50 gives 223. That lies in 90..240, so the angle becomes 223 + 248 − 360 = 111.
		if (((int) degreesAndLabel) < 90 || ((int) degreesAndLabel) > 240) {
			angle = (float) (248 + ((int) degreesAndLabel));
		} else {
			angle = (float) (((int) degreesAndLabel) + 248 - 360);
		}
		String kmhStr = "setSpeedAngleAndLabel: " + angle + " - msSpeed: " + speedometer.speed;
		
		// this will set the correct mph/km/h value
		updateSpeedLabel((int) degreesAndLabel);

		// space to pad around the dial
		widthPadding = speedometer.resources.getDimensionPixelSize(R.dimen.as_speedometer_padding);
		// stroke width of the dial's outer arc
		edgeInset = GeneralHelper.dpToPx(5, context);
		// find the shortest total drawing dimensions
		int smallestSide = viewWidth > viewHeight ? viewHeight : viewWidth;
		// calculate the correct radius
		radius = (smallestSide / 2) - (edgeInset / 2) - widthPadding;
		// find the center
		centerX = viewWidth / 2;
		centerY = viewHeight / 2;
		
		// make paint/paths for drawing
		needleLength = GeneralHelper.dpToPx(90, context);
		// Example: 90dp at density 2 is 180px, so the needle is 180 / 3.5 = 51px wide after
		// truncation.
		needleWidth = (int) (needleLength / 3.5);
		fillPaint = new Paint();
		final int pink = context.getResources().getColor(R.color.pink);
		fillPaint.setColor(pink);
		fillPaint.setStyle(Paint.Style.FILL);
		// Alpha is set after the color, so the color's own alpha is replaced by 200 out of 255.
		fillPaint.setAlpha(200);
		fillPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		invalidate();
	}
	
	@Override 
	protected final void onDraw(Canvas canvas) {
		// fields for drawing
		int needleHalfWidth, needleHalfLength;
		int verticalShift;

		// drawing path and such
		super.onDraw(canvas);
		// Both are rebuilt on every draw. Without the resets the triangle would be appended again
		// and the rotations would stack.
		path.reset();
		matrix.reset();

		needleHalfWidth = needleWidth / 2;
		needleHalfLength = needleLength / 2;
		// shift the path so the needle sits near the dial's top,
		// then it can be rotated around the center of the view
		verticalShift = GeneralHelper.dpToPx(25, context);
		path.setFillType(Path.FillType.EVEN_ODD);
		// The triangle has its base on top and its tip pointing toward the center. The whole shape
		// is lifted by radius − 25dp.
		path.moveTo(centerX - needleHalfWidth, centerY - needleHalfLength - (radius - verticalShift));
		path.lineTo(centerX + needleHalfWidth, centerY - needleHalfLength - (radius - verticalShift));
		path.lineTo(centerX, centerY + needleHalfLength - (radius - verticalShift));
		path.lineTo(centerX - needleHalfWidth, centerY - needleHalfLength - (radius - verticalShift));
		path.close();

		// rotate the needle around the center of the view
		matrix.postRotate(angle, centerX, centerY);
		path.transform(matrix);
		canvas.drawPath(path, fillPaint);
	}
	
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		float touchDegrees;
		float touchX, touchY;
		// Required call
		super.onTouchEvent(event);
		
		// Every action, ACTION_DOWN included, ends in return true, which keeps the MOVE and UP
		// events of the gesture coming to this view.
		switch (event.getAction()) {
		// a finger moving on the screen
		case MotionEvent.ACTION_MOVE:
			// get position of motion event currently
			touchX = event.getX();
			touchY = event.getY();
			
			double deltaX, deltaY;
			// Screen y grows downward, so atan2 gives 0 at 3 o'clock and 90 at 6 o'clock. Adding
			// 90 below makes straight up 360.
			deltaY =  touchY - centerY;
			deltaX = touchX - centerX;
			// -180 to 180; angle of the touch point around the center
			touchDegrees = (float) Math.toDegrees(Math.atan2(deltaY, deltaX));
			// 0 to 360; move into correct range
			if (touchDegrees < 0) {
				touchDegrees = 360 + touchDegrees;
			}
			// 90 to 450; actual degree coordinates as they relate to the rest of the dial
			touchDegrees = touchDegrees + 90;
			
			int offset;
			// Only angles over 248 or under 112 move the needle and change the speed; any other
			// touch leaves needle, speed and label as they were. Offsets run from 0 at 248 to 223
			// at 111 + 360, the same span as onMeasure().
			if (touchDegrees > 248 || touchDegrees < 112) {
				angle = touchDegrees;
				speedometer.setSpeedChanged(true);
				// Example: angle 300 gives offset 52, which the code below turns into speed 41.7 ×
				// 52 / 223 + 8.3 ≈ 18.0.
				offset = (int) ((angle >= 90 && angle <= 240) ? angle + 360 - 248 : angle - 248);
			}
			else {
				break;
			}
			
			// now, we need to scale the degrees range into a speed range
			// 0 to 223 scaled to 8.3 to 50
			speedometer.speed = 41.7F * offset / 223.0F + 8.3F;
			updateSpeedLabel(offset);
			// now we force the needle to redraw itself
			invalidate();

			break;
			
			// a finger was on the screen but has now been removed
		case MotionEvent.ACTION_UP:
			// On release the save callback, if set, runs at once, and the saved alert follows
			// after ZmSpeedometer.saveAlertDelay.
			if (speedometer.saveCallback != null) {
				speedometer.saveCallback.run();
			}

			// The Handler binds to the looper of the thread handling the touch, so the alert runs
			// there.
			new Handler().postDelayed(new SavedAlertRunnable(this), ZmSpeedometer.saveAlertDelay);
			break;
		}
		// always return true!
		return true;
	}
	
	/**
	 * Integer math maps 0..223 to 30..180 km/h or 19..112 mph. Example: 100 gives 15000 / 223 =
	 * 67, so 97 km/h, or 9300 / 223 = 41, so 60 mph. With no speedText the value is computed but
	 * not shown.
	 */
	private void updateSpeedLabel(int degrees) {
		// now, we need to set the actual speed of the speedometer
		String labelText;
		int speedValue = -1;
		
		if (!speedometer.useMph) {
			// range 30 to 180
			speedValue = (int) (((150 * degrees) / 223) + 30);
			labelText = "setSpeedAngleAndLabel - speed: " + speedValue;
			if (speedometer.speedText != null) {
				speedometer.speedText.setText(speedValue + "");
			}
		}
		else {
			// range 19 to 112
			speedValue = (int) (((93 * degrees) / 223) + 19);
			labelText = "setSpeedAngleAndLabel - speed: " + speedValue;
			if (speedometer.speedText != null) {
				speedometer.speedText.setText(speedValue + "");
			}
		}
	}
	
}
