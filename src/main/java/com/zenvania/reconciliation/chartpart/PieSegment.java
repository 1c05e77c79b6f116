package com.zenvania.reconciliation.chartpart;

/**
 * One slice of the pie chart. Angles are in degrees, clockwise from the positive x axis, as
 * Canvas.drawArc takes them.
 */
public class PieSegment {
	private final int dataIndex;
	private final float value;
	private final float startAngle;
	private final float sweepAngle;

	public PieSegment(int dataIndex, float value, float startAngle, float sweepAngle) {
		this.dataIndex = dataIndex;
		this.value = value;
		this.startAngle = startAngle;
		this.sweepAngle = sweepAngle;
	}

	/**
	 * Whether an angle from 0 to 360 degrees lies within this slice.
	 */
	public boolean isInSegment(double angle) {
		// Both ends are inclusive, so an angle on a shared border matches the earlier slice, which
		// PieMapper checks first.
		return angle >= startAngle && angle <= getEndAngle();
	}

	public float getStartAngle() {
		return startAngle;
	}

	public float getEndAngle() {
		// The end can pass 360 only if the sweeps add to more than the whole circle.
		return startAngle + sweepAngle;
	}

	public float getValue() {
		return value;
	}

	public int getDataIndex() {
		return dataIndex;
	}
}
