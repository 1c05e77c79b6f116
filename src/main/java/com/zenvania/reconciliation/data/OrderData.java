/*
 * Holds one order's fabric figures in public fields and derives quantities from them, mainly the
 * required fabric: the order plus an extra percent, times consumption, plus cutting and then
 * shrinkage waste.
 */
package com.zenvania.reconciliation.data;

public class OrderData {
	public String orderName;
	public float perPieceAverage;
	public int orderQuantity;
	public float extraPercent;
	public int wasteCutting;
	public int wasteShrinkage;
	public float costingConsumption;
	public float cost;
	public float fabInStock;
	public float fabReceived;
	public float fabIssueCut;
	public String cName, cUnit, mUnit, editDate;
	public float recordActualFab;
	public float recordFab ;

	public float getProcessedFab() {
		return orderQuantity * perPieceAverage;
	}
	public int getExtraQuantity() {
		// The cast truncates, so 101 pieces at 5% gives 106, not 106.05.
		return (int) (orderQuantity + orderQuantity * extraPercent / 100);
	}
	public float getRequiredFab() {
		float required = getExtraQuantity() * costingConsumption;
		// shrinkage waste is applied on top of the cutting waste
		required += required * wasteCutting / 100;
		// Compounds on the cutting result: 100 plus 10% cutting is 110, then 5% shrinkage gives
		// 115.5.
		required += required * wasteShrinkage / 100;
		return required;
	}
	public float getTotalFab() {
		return fabInStock + fabReceived;
	}
	public float getRemenFabric(){
		return getTotalFab() - fabIssueCut;
	}
}
