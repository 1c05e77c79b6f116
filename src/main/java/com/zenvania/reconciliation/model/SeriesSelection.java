package com.zenvania.reconciliation.model;

/**
 * The slice that a tap on the pie chart selected.
 */
public class SeriesSelection {
	private final int pointIndex;

	/**
	 * pointIndex is the slice's data index, its position among the chart's keys.
	 */
	public SeriesSelection(int pointIndex) {
		this.pointIndex = pointIndex;
	}

	public int getPointIndex() {
		return pointIndex;
	}
}
