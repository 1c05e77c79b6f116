package com.zenvania.reconciliation.piechart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.zenvania.reconciliation.chartpart.PieMapper;
import com.zenvania.reconciliation.chartpart.PieSegment;
import com.zenvania.reconciliation.data.OrderData;
import com.zenvania.reconciliation.model.SeriesSelection;

import java.util.HashMap;

/**
 * The whole pie of the result screen. It is laid out and drawn like PieGraphDetail, one slice per
 * entry of the data map, each in the colour that its detail screen gives it.
 */
public class PieGraph extends PieGraphDetail {
	public PieMapper mPieMapper;
	private PointF touchPoint;

	public PieGraph(Context context) {
		super(context);
	}

	/**
	 * cData tells which optional slices follow "Fabric Used", as ResultActivity works it out.
	 */
	public void setTitle(String title, OrderData orderData, int cData) {
		setTitle(title, orderData);
		this.cData = cData;
	}

	/**
	 * Takes the slices in the map's iteration order; the first starts at 0 degrees and each
	 * sweeps its share of the total.
	 */
	public void setData(HashMap<String, Float> data) {
		// Slice i belongs to keys[i]. onDraw, the colours and the labels all rely on this one
		// array's order.
		keys = data.keySet().toArray(new String[data.size()]);
		total = 0;
		for (String key : keys) {
			total += data.get(key);
		}
		// The pie fills a square of side circleRadius, so its true radius is half that. With
		// initial_X_dist 50 and circleRadius 300, the centre x is 200 and the radius is 150.
		mCenterX = (int) initial_X_dist + circleRadius / 2;
		mCenterY = (int) initial_Y_dist + circleRadius / 2;
		mPieMapper = new PieMapper();
		mPieMapper.setDimensions(mCenterX, mCenterY, circleRadius / 2);
		float angle = 0;
		for (int i = 0; i < keys.length; i++) {
			// Each slice gets its share of 360. For example, values 30, 10 and 20 of 60 sweep 180,
			// 60 and 120 degrees.
			float sweep = data.get(keys[i]) / total * 360;
			mPieMapper.addPieSegment(i, data.get(keys[i]), angle, sweep);
			angle += sweep;
		}
	}

	/**
	 * Index into colors: Fabric Used green, Dead Stock cyan and Fabric Wasted red, as
	 * ResultDetailActivity picks them for the detail chart.
	 */
	private int colorIndex(int dataIndex) {
		if (dataIndex == 0)
			return 0;
		// Index 0 is always green, and index 2 is always red. Index 1 is red when cData is 1 and
		// cyan otherwise.
		return (dataIndex == 2 || cData == 1) ? 2 : 1;
	}

	@Override
	public void onDraw(Canvas canvas) {
		xGAP = 10;
		yGAP = 50;
		paint.setAntiAlias(true);
		paint2.setAntiAlias(true);
		strokepaint.setStyle(Paint.Style.STROKE);
		strokepaint.setColor(Color.parseColor("#545435"));
		titlepaint.setTextSize(30);
		titlepaint.setAntiAlias(true);
		titlepaint.setColor(Color.WHITE);
		canvas.drawText(TITLE, SCREEN_WIDTH / 2 - titlepaint.measureText(TITLE) / 2,
				initial_Y_dist - 40, titlepaint);

		// The lower copies and side walls go first, so every slice's top covers them.
		for (int i = 0; i < keys.length; i++) {
			PieSegment pie = mPieMapper.getPieSegment(i);
			paint2.setColor(colors[colorIndex(i)]);
			// The walls are drawn fainter than the lower copy at 95 and the top at 130.
			paint2.setAlpha(70);
			drawWall(canvas, pie.getStartAngle());
			drawWall(canvas, pie.getEndAngle());
			paint2.setAlpha(95);
			canvas.drawArc(roundRect2, pie.getStartAngle(),
					pie.getEndAngle() - pie.getStartAngle(), true, paint2);
		}

		// Labels sit between 0.9 and 1.1 of this radius, which is 0.7 of the pie's true radius.
		// With circleRadius 300 that is 94.5 to 115.5 pixels out.
		int labelRadius = (int) (circleRadius * 0.35);
		for (int i = 0; i < keys.length; i++) {
			PieSegment pie = mPieMapper.getPieSegment(i);
			float sweep = pie.getEndAngle() - pie.getStartAngle();
			paint.setColor(colors[colorIndex(i)]);
			paint.setAlpha(130);
			canvas.drawArc(roundRect, pie.getStartAngle(), sweep, true, paint);
			drawIndices(canvas, paint, keys[i] + " : "
					+ format.format(calculatePercentage(pie.getValue())) + "%");
			drawLabel(canvas, keys[i], prevLabelsBounds, mCenterX, mCenterY,
					labelRadius * 0.9f, labelRadius * 1.1f, pie.getStartAngle(), sweep,
					(int) initial_X_dist, (int) initial_X_dist + circleRadius, Color.WHITE,
					labelPaint);
		}
		// drawLabel collects label boxes in this list during a draw. Clearing it keeps the next
		// draw from seeing this draw's boxes.
		prevLabelsBounds.clear();
	}

	/**
	 * Fills the strip between the top and the lower copy along the radius at this angle.
	 */
	private void drawWall(Canvas canvas, float angle) {
		double ang = Math.toRadians(angle);
		float x = (float) (mCenterX + Math.cos(ang) * (circleRadius / 2));
		float y = (float) (mCenterY + Math.sin(ang) * (circleRadius / 2));
		// Offsets 0 to 28 inclusive fill the drop to the lower copy, the same depth as the edge
		// line below.
		for (int i = 0; i < 29; i++) {
			canvas.drawLine(mCenterX, mCenterY + i, x, y + i, paint2);
		}
		// A dark outline marks the wall's outer edge.
		canvas.drawLine(x, y, x, y + 28, strokepaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The point is stored before the superclass handles the event, so anything it triggers
		// reads this touch through getCurrentSeriesAndPoint.
		touchPoint = new PointF(event.getX(), event.getY());
		return super.onTouchEvent(event);
	}

	/**
	 * The slice under the last touch, or null when that touch was off the pie.
	 */
	public SeriesSelection getCurrentSeriesAndPoint() {
		// Before any touch nothing is selected.
		if (touchPoint == null)
			return null;
		return mPieMapper.getSeriesAndPointForScreenCoordinate(touchPoint.x, touchPoint.y);
	}
}
