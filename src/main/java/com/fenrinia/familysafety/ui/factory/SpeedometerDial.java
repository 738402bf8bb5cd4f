package com.fenrinia.familysafety.ui.factory;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.gpstracker.R;

/**
 * A view for the dial of the speedometer.
 *
 */
final class SpeedometerDial extends View {
	
	// Views
	
	/**
	 * The parent Speedometer view.
	 */
	final ZmSpeedometer speedometer;
	
	// View display fields and such
	
	/**
	 * The arc bounds used to draw the circles on this view.
	 */
	private RectF arcBounds;
	
	/**
	 * The total width of the view.
	 */
	private int viewWidth;
	
	/**
	 * The total height of the view.
	 */
	private int viewHeight;
	
	/**
	 * Text size for the dial labels.
	 */
	private int tickLabelSize;
	
	/**
	 * Text size for the "mph" and "km/h" units text.
	 */
	private int unitTextSize;
	
	/**
	 * Used when calculating where the dial label should be drawn;
	 * vertical offset added to the label position.
	 */
	private int labelOffsetY;
	
	/**
	 * Used when calculating where the dial label should be drawn;
	 * how far inside the radius the labels are placed.
	 */
	private int labelInset;
	
	/**
	 * Used when drawing the tick marks; how far inside the radius
	 * they start.
	 */
	private int tickInset;
	
	/**
	 * Used when drawing the tick marks; how long the tick marks are.
	 */
	private int tickLength;
	
	/**
	 * Used when initially drawing the dial in onMeasure();
	 * the stroke width of the lines for the dial ticks.
	 */
	private int tickStrokeWidth;
	
	/**
	 * Used when initially drawing the dial in onMeasure();
	 * the stroke width of the outer arc of the dial.
	 */
	private int arcStrokeWidth;
	
	/**
	 * Used when initially drawing the dial in onMeasure();
	 * the stroke width of the inner arc and of the dotted circle.
	 */
	private int dashStrokeWidth;
	
	/**
	 * Used when drawing the dotted circle;
	 * how far inside the radius the dotted circle is drawn.
	 */
	private int dashCircleInset;
	
	/**
	 * Used when drawing the inner arc of the dial;
	 * how far inside the radius the inner arc is drawn.
	 */
	private int arcInset;
	
	/**
	 * The radius of the outer arc of the dial.
	 */
	private int radius;
	
	/**
	 * The center x position of the view.
	 */
	private int centerX;
	
	/**
	 * The center y position of the view.
	 */
	private int centerY;
	
	/**
	 * Amount of white space to pad around the dial.
	 */
	private int widthPadding;
	
	/**
	 * Angle in degrees between two neighbouring ticks.
	 */
	private int angleStep;
	
	/**
	 * The paint used to draw the speed tick labels on the dial.
	 */
	private Paint tickLabelPaint;
	
	/**
	 * The paint used to draw the "mph" and "km/h" unit text on the dial.
	 */
	private Paint unitPaint;
	
	/**
	 * The paint used to draw the outer arc of the dial.
	 */
	private Paint arcPaint;
	
	/**
	 * The paint used to draw the inner arc of the dial.
	 */
	private Paint innerArcPaint;
	
	/**
	 * The paint used to draw the dotted circle of the dial.
	 */
	private Paint dashPaint;
	
	/**
	 * The paint used to draw the tick marks on the dial.
	 */
	private Paint tickPaint;
	
	/**
	 * The dash intervals (size of dash, size of space between dashes) for
	 * the dotted circle of the dial.
	 */
	private float[] dashIntervals;
	
	// View Data & Miscellaneous
	
	/**
	 * A list of labels for the dial ticks for mph.
	 */
	private String[] mphLabels;
	
	/**
	 * A list of labels for the dial ticks for km/h.
	 */
	private String[] kmhLabels;
	
	private Context context;
	
	/**
	 * Creates the SpeedometerDial view, which displays the dial of the speedometer.
	 * @param context - The context.
	 * @param speedometer - The parent Speedometer view.
	 */
	public SpeedometerDial(ZmSpeedometer speedometer, Context context) {
		super(context);
		
		// Set-up fields
		viewWidth = viewHeight = 0;
		// onMeasure() recomputes every size set here from dp before the first draw; angleStep and
		// the two label arrays keep the values set here.
		tickLabelSize = 170;
		unitTextSize = 170;
		arcBounds = new RectF();
		this.speedometer = speedometer;
		widthPadding = 100;
		// Eleven ticks starting at 310 degrees and 28 degrees apart span 10 × 28 = 280 degrees,
		// the same sweep as the arcs drawn in onDraw().
		angleStep = 28;
		arcInset = 20;
		centerX = centerY = 0;
		radius = 0;
		dashCircleInset = 36;
		arcStrokeWidth = 16;
		dashStrokeWidth = 8;
		// Both arrays need eleven entries, one per tick, and entries with no text still get a tick
		// mark. Their end values match the ranges in SpeedometerNeedle.updateSpeedLabel(): 19 to
		// 112 mph and 30 to 180 km/h.
		mphLabels = new String[] {"", "19", "", "42", "", "65", "", "88", "", "112", ""};
		kmhLabels = new String[] {"", "30", "", "68", "", "105", "", "142", "", "180", ""};
		this.context = context;
	}
	
	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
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
		
		// set some variables to dimensions in DP
		tickLabelSize = GeneralHelper.dpToPx(18, context);
		unitTextSize = GeneralHelper.dpToPx(14, context);
		tickStrokeWidth = GeneralHelper.dpToPx(1, context);
		arcStrokeWidth = GeneralHelper.dpToPx(5, context);
		dashStrokeWidth = GeneralHelper.dpToPx(2, context);
		// Dashes are 5dp long with 2dp gaps.
		dashIntervals = new float[] { GeneralHelper.dpToPx(5, context), GeneralHelper.dpToPx(2, context) };
		
		// initialize the dial label painter
		tickLabelPaint = new Paint();
		tickLabelPaint.setColor(Color.RED);
		tickLabelPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		tickLabelPaint.setTextSize(tickLabelSize);
		tickLabelPaint.setTextAlign(Paint.Align.CENTER);
		
		// initialize the mph, km/h text painter
		unitPaint = new Paint();
		unitPaint.setColor(Color.BLACK);
		unitPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		unitPaint.setTextSize(unitTextSize);
		unitPaint.setTextAlign(Paint.Align.CENTER);
		
		// initialize the outer arc painter
		arcPaint = new Paint();
		arcPaint.setColor(Color.DKGRAY);
		arcPaint.setStrokeWidth(arcStrokeWidth);
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		
		// initialize the inner arc painter
		innerArcPaint = new Paint();
		innerArcPaint.setColor(Color.GRAY);
		innerArcPaint.setStrokeWidth(dashStrokeWidth);
		innerArcPaint.setStyle(Paint.Style.STROKE);
		innerArcPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		
		// initialize the dotted circle painter
		dashPaint = new Paint();
		dashPaint.setColor(Color.BLACK);
		dashPaint.setStrokeWidth(dashStrokeWidth);
		dashPaint.setStyle(Paint.Style.STROKE);
		dashPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		dashPaint.setPathEffect(new DashPathEffect(dashIntervals, 0));
		
		// initialize the tick painter
		tickPaint = new Paint();
		tickPaint.setColor(Color.DKGRAY);
		tickPaint.setStrokeWidth(tickStrokeWidth);
		tickPaint.setStyle(Paint.Style.STROKE);
		tickPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		
		// once the painters are initialized, we can force the view to draw itself
		invalidate();
		
		// space to pad around the dial
		widthPadding = speedometer.resources.getDimensionPixelSize(R.dimen.as_speedometer_padding);
		// how far inside the radius the inner arc is
		arcInset = GeneralHelper.dpToPx(6, context);
		// how far inside the radius the dotted circle is
		dashCircleInset = GeneralHelper.dpToPx(11, context);
		// Ticks run from 28dp inside the radius to 28 − 36 = 8dp outside it, so they cross the
		// outer arc.
		tickInset = GeneralHelper.dpToPx(28, context);
		tickLength = GeneralHelper.dpToPx(36, context);
		labelOffsetY = GeneralHelper.dpToPx(7, context);
		// Labels sit 43dp inside the radius, further in than the inner end of the ticks at 28dp.
		labelInset = GeneralHelper.dpToPx(43, context);
		// subtract half the arc stroke width because the stroke is drawn centered on the path
		// subtract the padding around the dial
		int smallestSide = viewWidth > viewHeight ? viewHeight : viewWidth;
		// Example: a 600 x 800 px view with a 15px stroke and 30px padding gives 300 − 7 − 30 =
		// 263px, because the integer halves round down.
		radius = (smallestSide / 2) - (arcStrokeWidth / 2) - widthPadding;
		// find center
		centerX = viewWidth / 2;
		// The needle view repeats this center and radius arithmetic with the same 5dp stroke and
		// padding, so the needle lines up with the dial only while both views are measured to the
		// same size.
		centerY = viewHeight / 2;
	}
	
	@Override 
	protected final void onDraw(Canvas canvas) {
		// fields for drawing
		float[] pos;
		
		super.onDraw(canvas);
		
		String speedLabel = null;
		// The unit is read from speedometer.useMph on every draw, so a change shows on the next
		// invalidate.
		if (!speedometer.useMph) {
			speedLabel = "km/h";
		}
		else {
			speedLabel = "mph";
		}
		// The unit text is placed 2dp right of the center and 30dp below it.
		canvas.drawText(speedLabel, centerX + GeneralHelper.dpToPx(2, context), centerY + GeneralHelper.dpToPx(30, context), unitPaint);
		
		// set rectangle bounds for the 280 degree outer arc path
		arcBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
		// the first number, -230, is where we start; the second number (280) is how long it runs, clock-wise
		canvas.drawArc(arcBounds, -230, 280, false, arcPaint);

		// set rectangle bounds for smaller circular arc path
		arcBounds.set(centerX - (radius - arcInset), centerY - (radius - arcInset), centerX + (radius - arcInset), centerY + (radius - arcInset));
		// drawArc angles run clockwise from 3 o'clock, so −230 is 130 degrees and the sweep ends
		// at 50, leaving an 80-degree gap at the bottom. The inner arc uses the same angles at
		// radius − arcInset.
		canvas.drawArc(arcBounds, -230 , 280, false, innerArcPaint);
		
		// set-up the dashed circle inside the arcs
		canvas.drawCircle(centerX, centerY, radius - dashCircleInset, dashPaint);
		
		
		String[] speeds;
		if (!speedometer.useMph) {
			speeds = this.kmhLabels;
		}
		else {
			speeds = this.mphLabels;
		}
		
		// draw labels in correct position
		// the following code is sensitive to null pointers if the painters are not initialized
		// which is why we initialize the painters in onMeasure(), which runs before onDraw()
		// the first tick sits at 310 degrees
		int degree = 310;
		// Negating cos and sin puts each tick at arc angle degree + 180. So 310 becomes 130, the
		// arcs' start, and the last tick, 310 + 10 × 28 = 590, becomes 50, their end.
		for (int i = 0, degreeLength = speeds.length; i < degreeLength; i++) {
			pos = new float[2];
			// drawText takes y as the baseline, so the downward labelOffsetY brings the middle of
			// the text closer to the computed point. The 2dp left shift mirrors the unit text's
			// 2dp right shift.
			pos[0] = (float) (centerX - GeneralHelper.dpToPx(2, context) + (radius - labelInset) * (1 * Math.cos(Math.toRadians(degree)) * -1));
			pos[1] = (float) (centerY + labelOffsetY + (radius - labelInset) * (1 * Math.sin(Math.toRadians(degree)) * -1));
			canvas.drawText(speeds[i], pos[0], pos[1], tickLabelPaint);
			degree += angleStep;
		}
		// Reset so the tick marks use the same angles as the labels.
		degree = 310;
		for (int i = 0, degreeLength = speeds.length; i < degreeLength; i++) {
			pos = new float[4];
			pos[0] = (float) (centerX + (radius - tickInset) * (1 * Math.cos(Math.toRadians(degree)) * -1));
			pos[1] = (float) (centerY + (radius - tickInset) * (1 * Math.sin(Math.toRadians(degree)) * -1));
			pos[2] = (float) (centerX + (radius - tickInset + tickLength) * (1 * Math.cos(Math.toRadians(degree)) * -1));
			pos[3] = (float) (centerY + (radius - tickInset + tickLength) * (1 * Math.sin(Math.toRadians(degree)) * -1));
			canvas.drawLine(pos[0], pos[1], pos[2], pos[3], tickPaint);
			degree += angleStep;
		}
	}
	
}
