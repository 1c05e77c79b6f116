package com.zenvania.reconciliation.chartpart;

import com.zenvania.reconciliation.model.SeriesSelection;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the slices of a drawn pie, in data order, and finds the slice under a point of the view.
 */
public class PieMapper {
	private final List<PieSegment> pieSegmentList = new ArrayList<PieSegment>();
	private int centerX, centerY, radius;

	public void setDimensions(int centerX, int centerY, int radius) {
		this.centerX = centerX;
		this.centerY = centerY;
		this.radius = radius;
	}

	public void addPieSegment(int dataIndex, float value, float startAngle, float sweepAngle) {
		pieSegmentList.add(new PieSegment(dataIndex, value, startAngle, sweepAngle));
	}

	public PieSegment getPieSegment(int dataIndex) {
		// dataIndex is also the list position, which holds only while segments are added in data
		// order from 0.
		return pieSegmentList.get(dataIndex);
	}

	/**
	 * Returns the slice under the point, or null when the point lies off the pie.
	 */
	public SeriesSelection getSeriesAndPointForScreenCoordinate(float x, float y) {
		double dx = x - centerX;
		double dy = y - centerY;
		// Points outside the circle select nothing. Comparing squares avoids a square root.
		if (dx * dx + dy * dy > (double) radius * radius)
			return null;
		// Screen y grows downward, so atan2 runs clockwise like the slices but gives -180 to 180.
		// Adding 360 to negatives maps -90 to 270, matching the slice angles.
		double angle = Math.toDegrees(Math.atan2(dy, dx));
		if (angle < 0)
			angle += 360;
		for (PieSegment segment : pieSegmentList) {
			if (segment.isInSegment(angle))
				return new SeriesSelection(segment.getDataIndex());
		}
		return null;
	}
}
