/*
 * Sets OrderData's public fields directly and checks each derived figure against values worked out
 * by hand.
 */
package com.zenvania.reconciliation.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class OrderDataTest {

	@Test
	public void formulas() {
		OrderData order = new OrderData();
		order.orderQuantity = 105;
		order.perPieceAverage = 2;
		order.extraPercent = 2.5f;
		// 107.625 pieces with extra are cut down to 107.
		assertEquals(107, order.getExtraQuantity());
		// 105 × 2 = 210, so the extra pieces are not counted here.
		assertEquals(210f, order.getProcessedFab(), 0f);

		order.orderQuantity = 100;
		order.extraPercent = 0;
		order.costingConsumption = 1;
		order.wasteCutting = 10;
		order.wasteShrinkage = 5;
		// Shrinkage applies on top of the cutting waste: 100, 110, 115.5.
		assertEquals(115.5f, order.getRequiredFab(), 0.001f);

		order.fabInStock = 30;
		order.fabReceived = 20;
		order.fabIssueCut = 60;
		assertEquals(50f, order.getTotalFab(), 0f);
		// 50 - 60 = -10: the remainder goes negative when more is cut than was held.
		assertEquals(-10f, order.getRemenFabric(), 0f);
	}
}
