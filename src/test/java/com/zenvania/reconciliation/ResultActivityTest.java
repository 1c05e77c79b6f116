/*
 * Robolectric tests that fill in the order screen, press Calculate and check the pie chart that
 * ResultActivity builds: the slice names, values and angles, that tapping each slice opens
 * ResultDetailActivity, that empty slices are left out, and the text each detail screen draws. The
 * chart and order live in ResultActivity's static fields mPieGraph and orderData, so each
 * calculate call replaces what the previous one left. openDetail relies on that and must follow a
 * calculate call. The last test clears both fields to act as a fresh process.
 */
package com.zenvania.reconciliation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zenvania.reconciliation.chartpart.PieSegment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

	/**
	 * Enters the order's figures on the order screen and presses Calculate. With
	 * DetailActivityTest's figures 165 are used, 12 left as dead stock and 15 wasted.
	 */
	static ResultActivity calculate(String issued, String actualStock) throws Exception {
		DetailActivity detail = DetailActivityTest.open("Shirts").get();
		DetailActivityTest.type(detail, R.id.setting_cname, "Acme Knits");
		DetailActivityTest.enterGoodFigures(detail);
		// The issued amount is the one each test varies; the actual stock figure goes into both
		// stock fields, so the two always agree.
		DetailActivityTest.type(detail, R.id.stockissuecut, issued);
		DetailActivityTest.type(detail, R.id.recordinstock, actualStock);
		DetailActivityTest.type(detail, R.id.recordactual, actualStock);
		detail.findViewById(R.id.calculate).performClick();
		// The intent that Calculate started carries the order's extras, so building ResultActivity
		// from it gives the screen the same input it gets on a device.
		Intent intent = shadowOf(detail).getNextStartedActivity();
		return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
	}

	static void draw(View view) {
		// One pixel is added to each side because Bitmap.createBitmap throws on a width or height
		// of zero, which a view that was never laid out would have.
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth() + 1, view.getHeight() + 1,
				Bitmap.Config.ARGB_8888)));
	}

	static void tap(View view, float x, float y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The up event comes 50 ms after the down at the same point, so the view treats it as a
		// tap, and idling the main looper runs any work the click posted before the test looks for
		// a started activity.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Taps the middle of a slice, half way out from the centre. The pie sits in a square half the
	 * screen wide, centred across the screen, 80 pixels from the top.
	 */
	static void tapSlice(ResultActivity activity, int index) {
		Point screen = new Point();
		activity.getWindowManager().getDefaultDisplay().getSize(screen);
		PieSegment pie = activity.getPie(index);
		double angle = Math.toRadians((pie.getStartAngle() + pie.getEndAngle()) / 2);
		// The pie's square is screen.x / 2 wide, so its radius is screen.x / 4, and half way out
		// is screen.x / 8. For a 320-pixel screen the centre is (160, 160) and r is 40. The first
		// slice runs from 0 to 309.4 degrees, so its middle is 154.7 degrees and the tap lands
		// near (123.8, 177.1).
		float r = screen.x / 8f;
		tap(ResultActivity.mPieGraph, (float) (screen.x / 2 + Math.cos(angle) * r),
				(float) (80 + screen.x / 4 + Math.sin(angle) * r));
	}

	@Test
	public void showsTheThreeSlicesInOrder() throws Exception {
		ResultActivity activity = calculate("180", "12");
		assertEquals("Shirts", activity.getTitle());
		assertEquals("Acme Knits", ((TextView) activity.findViewById(R.id.compName)).getText());
		assertArrayEquals(new String[] { "Fabric Used", "Dead Stock", "Fabric Wasted" },
				ResultActivity.mPieGraph.keys);
		// The total is the sum of the slices, 165 + 12 + 15 = 192, not the 180 that was issued.
		assertEquals(192f, ResultActivity.mPieGraph.total, 0.001f);
		assertEquals(165f, activity.getPie(0).getValue(), 0.001f);
		assertEquals(12f, activity.getPie(1).getValue(), 0.001f);
		assertEquals(15f, activity.getPie(2).getValue(), 0.001f);
		assertEquals(0f, activity.getPie(0).getStartAngle(), 0f);
		assertEquals(165f / 192 * 360, activity.getPie(0).getEndAngle(), 0.01f);
		// The last slice ends at 360, so the slices cover the whole circle.
		assertEquals(360f, activity.getPie(2).getEndAngle(), 0.01f);
		draw(ResultActivity.mPieGraph);
	}

	@Test
	public void tappingASliceOpensItsDetail() throws Exception {
		ResultActivity activity = calculate("180", "12");
		for (int i = 0; i < 3; i++) {
			tapSlice(activity, i);
			// getNextStartedActivity removes the intent it returns, so each pass sees only the
			// activity its own tap started.
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(ResultDetailActivity.class.getName(), started.getComponent().getClassName());
			assertEquals(i, started.getIntExtra("dataIndex", -1));
		}
		// A point near the view's corner lies outside the pie, so nothing should start.
		tap(ResultActivity.mPieGraph, 2, 2);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void zeroOptionalSlicesAreLeftOut() throws Exception {
		// With 165 issued and none in stock, both the waste and the dead stock are zero.
		calculate("165", "0");
		assertArrayEquals(new String[] { "Fabric Used" }, ResultActivity.mPieGraph.keys);
		calculate("180", "0");
		assertArrayEquals(new String[] { "Fabric Used", "Fabric Wasted" }, ResultActivity.mPieGraph.keys);
		assertEquals(1, ResultActivity.mPieGraph.cData);
	}

	/**
	 * Only dataIndex is passed, so the detail screen takes its figures from the statics that the
	 * last calculate left. Every string drawn on the canvas is joined one per line so callers can
	 * search it; a 10-by-10 bitmap is enough, because the shadow canvas records the drawText calls
	 * themselves.
	 */
	static String openDetail(int index, String title) {
		Intent intent = new Intent().putExtra("dataIndex", index);
		Activity detail = Robolectric.buildActivity(ResultDetailActivity.class, intent).setup().get();
		assertEquals(title, detail.getTitle());
		assertEquals("Acme Knits", ((TextView) detail.findViewById(R.id.company)).getText());
		View graph = ((ResultDetailActivity) detail).mPieGraphDetail;
		Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
		graph.draw(canvas);
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
			text.append(shadowOf(canvas).getDrawnTextEvent(i).text).append('\n');
		}
		return text.toString();
	}

	@Test
	public void eachSliceDetailShowsItsOwnFigures() throws Exception {
		calculate("180", "12");
		String used = openDetail(0, "Shirts > Fabric Used");
		assertTrue(used, used.contains("Total Used Fabric : 165.0 Metre"));
		String stock = openDetail(1, "Shirts > Dead Stock");
		assertTrue(stock, stock.contains("Actual Fabric Remaining as Dead Stock : 12.0 Metre"));
		String waste = openDetail(2, "Shirts > Fabric Wasted");
		assertTrue(waste, waste.contains("Fabric that was Wasted or Lost : 15.0 Metre"));

		// With no dead stock, the second slice is the waste.
		calculate("180", "0");
		// Leaving out the empty dead-stock slice moves the waste slice from index 2 to index 1.
		waste = openDetail(1, "Shirts > Fabric Wasted");
		assertTrue(waste, waste.contains("Fabric that was Wasted or Lost : 15.0 Metre"));
	}

	@Test
	public void detailRestoredInANewProcessCloses() throws Exception {
		// A new process has no chart from ResultActivity yet.
		ResultActivity.mPieGraph = null;
		ResultActivity.orderData = null;
		Activity detail = Robolectric.buildActivity(ResultDetailActivity.class,
				new Intent().putExtra("dataIndex", 0)).setup().get();
		assertTrue(detail.isFinishing());
	}
}
