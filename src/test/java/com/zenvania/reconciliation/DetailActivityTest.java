/*
 * Robolectric tests that drive the order detail screen as a user would. Each test saves an order,
 * opens it from the launcher's list and types figures through type, so leaving a field commits
 * them. It then checks the derived labels, the OrderData kept in MainApp.getDB(), toasts, dialogs
 * and started intents. DetailForOldApiActivityTest reuses the static helpers open, type, text,
 * enterGoodFigures and fling, so changing them changes both suites. The tests expect each run to
 * start with an empty order store.
 */
package com.zenvania.reconciliation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.internal.view.menu.MenuItemImpl;
import com.zenvania.reconciliation.data.OrderData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

	/**
	 * Saves an order, then opens it from the order list as a user would.
	 */
	static ActivityController<DetailActivity> open(String name) throws Exception {
		// The order is saved before the list starts, so the list shows it; with an empty store it
		// is row 0, the row clicked next.
		MainApp.getDB().newOrder(name);
		Activity list = LaunchActivityTest.startApp().get();
		shadowOf((ListView) list.findViewById(R.id.existing_orders)).performItemClick(0);
		// The list builds the intent that carries the order name, and it is replayed here so the
		// detail screen gets the same extras it would on a device.
		Intent intent = shadowOf(list).getNextStartedActivity();
		return Robolectric.buildActivity(DetailActivity.class, intent).setup();
	}

	static void type(Activity activity, int field, String text) {
		EditText edit = (EditText) activity.findViewById(field);
		// Focus is taken first so this field is the one being edited when its text changes.
		edit.requestFocus();
		edit.setText(text);
		// Leaving the field is what commits it.
		edit.getOnFocusChangeListener().onFocusChange(edit, false);
	}

	static String text(Activity activity, int view) {
		return ((TextView) activity.findViewById(view)).getText().toString();
	}

	/**
	 * Figures that pass every rule: 100 pieces at 1.5, 10% extra, 200 stocked, 180 issued.
	 */
	static void enterGoodFigures(Activity activity) {
		type(activity, R.id.quantity, "100");
		type(activity, R.id.consump, "1.5");
		type(activity, R.id.extrapercent, "10");
		type(activity, R.id.extracuncos, "1.6");
		type(activity, R.id.stockinstock, "150");
		type(activity, R.id.stockfabrecv, "50");
		type(activity, R.id.stockissuecut, "180");
		type(activity, R.id.recordinstock, "15");
		type(activity, R.id.recordactual, "12");
	}

	static void fling(Activity activity, float fromX, float toX) {
		// All three events share one down time, are 10 ms apart and keep y at 300, so only the x
		// travel sets the direction: 400 to 100 flings right to left, 100 to 400 the other way.
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 300, 0));
	}

	static void answer(String name, String button) {
		// A null name is for dialogs that are only answered, such as delete, and leaves the
		// dialog's view alone.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (name != null)
			((EditText) shadowOf(dialog).getView()).setText(name);
		// Buttons are matched by their label, so the caller says "Yes" or "Rename" without knowing
		// which side holds it.
		for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE }) {
			if (button.contentEquals(dialog.getButton(which).getText()))
				dialog.getButton(which).performClick();
		}
		// Idling runs the work the click posted, such as the toast the caller reads next.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void leavingAFieldRefreshesTheDerivedFigures() throws Exception {
		DetailActivity activity = open("Shirts").get();
		enterGoodFigures(activity);
		// 100 pieces at 1.5 each need 100 × 1.5 = 150.
		assertEquals("150.0 Metre", text(activity, R.id.prosfabreq));
		// 10% extra on 100 pieces gives 110.
		assertEquals("110", text(activity, R.id.extraquant));
		// 110 pieces at 1.6 give 110 × 1.6 = 176.
		assertEquals("176.0 Metre", text(activity, R.id.extratotalfab));
		// 150 in stock plus 50 received makes 200.
		assertEquals("200.0 Metre", text(activity, R.id.stocktotal));
		// 200 stocked less 180 issued to cutting leaves 20.
		assertEquals("20.0 Metre", text(activity, R.id.stockremen));
		// The issued figure reaches the activity's orderData as soon as the field is left, before
		// any save.
		assertEquals(180f, activity.orderData.fabIssueCut, 0f);
	}

	@Test
	public void releasingAWasteSliderRecomputesTheRequiredFabric() throws Exception {
		DetailActivity activity = open("Shirts").get();
		type(activity, R.id.quantity, "100");
		type(activity, R.id.extracuncos, "2");
		SeekBar cut = (SeekBar) activity.findViewById(R.id.extracutwaste);
		// setProgress alone updates the percentage label but not the total, which stays at 100 × 2
		// = 200 until the slider is released.
		cut.setProgress(10);
		assertEquals("10 %", text(activity, R.id.extracutwasteval));
		assertEquals("200.0 Metre", text(activity, R.id.extratotalfab));
		shadowOf(cut).getOnSeekBarChangeListener().onStopTrackingTouch(cut);
		// On release the cut waste applies: 200 × 1.10 = 220.
		assertEquals("220.0 Metre", text(activity, R.id.extratotalfab));
		SeekBar shrink = (SeekBar) activity.findViewById(R.id.extrashrink);
		shrink.setProgress(5);
		shadowOf(shrink).getOnSeekBarChangeListener().onStopTrackingTouch(shrink);
		assertEquals("5 %", text(activity, R.id.extrashrinkval));
		// 220 × 1.05 = 231, so the two wastes compound; adding them to 15% would give 230.
		assertEquals("231.0 Metre", text(activity, R.id.extratotalfab));
	}

	@Test
	public void pickedUnitsAreShownAndStored() throws Exception {
		DetailActivity activity = open("Shirts").get();
		Spinner measure = (Spinner) activity.findViewById(R.id.settingmunit);
		Spinner currency = (Spinner) activity.findViewById(R.id.settingcunit);
		assertEquals("Metre", measure.getSelectedItem());
		assertEquals("INR", currency.getSelectedItem());
		measure.setSelection(1);
		currency.setSelection(1);
		// Idling lets the spinners' selection listeners run before the label is read.
		ShadowLooper.idleMainLooper();
		// No figures were typed, so the required fabric is 0; only the unit changes.
		assertEquals("0.0 Yard", text(activity, R.id.prosfabreq));
		activity.onBackPressed();
		OrderData saved = MainApp.getDB().getOrderData("Shirts");
		assertEquals("Yard", saved.mUnit);
		assertEquals("USD", saved.cUnit);
	}

	@Test
	public void changingTabsSavesTheOrderAndItsDefaults() throws Exception {
		DetailActivity activity = open("Shirts").get();
		type(activity, R.id.quantity, "40");
		// Navigation index 2 is tab 2, and picking it stores the quantity just typed.
		activity.getActionBar().setSelectedNavigationItem(2);
		assertEquals(2, activity.mTabHost.getCurrentTab());
		assertEquals(40, MainApp.getDB().getOrderData("Shirts").orderQuantity);

		type(activity, R.id.quantity, "60");
		// A right-to-left fling moves one tab on, keeps the action bar in step and stores the
		// newer quantity.
		fling(activity, 400, 100);
		assertEquals(3, activity.mTabHost.getCurrentTab());
		assertEquals(3, activity.getActionBar().getSelectedNavigationIndex());
		assertEquals(60, MainApp.getDB().getOrderData("Shirts").orderQuantity);
		fling(activity, 100, 400);
		assertEquals(2, activity.mTabHost.getCurrentTab());

		type(activity, R.id.setting_cname, "Acme Knits");
		// Changing tabs stores the company name, which an order created afterwards through the
		// store then takes as its default.
		activity.getActionBar().setSelectedNavigationItem(4);
		MainApp.getDB().newOrder("Coats");
		assertEquals("Acme Knits", MainApp.getDB().getOrderData("Coats").cName);
	}

	@Test
	public void renameFollowsTheNameRules() throws Exception {
		DetailActivity activity = open("Shirts").get();
		MainApp.getDB().newOrder("Coats");
		// Each case pairs a name with the toast it must raise: empty, a hyphen, a leading digit
		// and an existing name. The name is the assertion message, so a failure shows which case
		// broke.
		String[][] cases = { { "", "Name cannot be empty." },
				{ "Big-Shirts", "Invalid Characters." },
				{ "9Shirts", "Name should start with an alphabet." },
				{ "Coats", "Order Name already exists." } };
		for (String[] c : cases) {
			shadowOf(activity).clickMenuItem(R.id.menu_od_rename);
			answer(c[0], "Rename");
			assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
		}
		shadowOf(activity).clickMenuItem(R.id.menu_od_rename);
		answer("Polos", "Rename");
		assertEquals("Polos", text(activity, R.id.order_name));
		assertEquals("Polos", MainApp.getDB().getOrderData("Polos").orderName);
		// Looking up the old name gives an OrderData whose orderName is null, so the rename moves
		// the order rather than copying it.
		assertNull(MainApp.getDB().getOrderData("Shirts").orderName);
	}

	@Test
	public void deleteAsksFirst() throws Exception {
		DetailActivity activity = open("Shirts").get();
		shadowOf(activity).clickMenuItem(R.id.menu_od_delete);
		// "No" leaves the screen open and the order stored.
		answer(null, "No");
		assertFalse(activity.isFinishing());
		assertEquals("Shirts", MainApp.getDB().getOrderData("Shirts").orderName);
		shadowOf(activity).clickMenuItem(R.id.menu_od_delete);
		// "Yes" both deletes the order and closes the screen.
		answer(null, "Yes");
		assertTrue(activity.isFinishing());
		assertNull(MainApp.getDB().getOrderData("Shirts").orderName);
	}

	@Test
	public void calculateListsEveryFailedRuleInOneToast() throws Exception {
		DetailActivity activity = open("Shirts").get();
		type(activity, R.id.quantity, "10");
		type(activity, R.id.consump, "2");
		activity.findViewById(R.id.calculate).performClick();
		// With only quantity and consumption set, three rules fail at once and their messages are
		// joined, each ending in a newline. The 20.0 is 10 pieces × 2.
		assertEquals("Average consumption at costing time should be greater than 0.\n"
				+ "Total stock fabric should be greater than 0.\n"
				+ "Fabric issued to cutting should be greater than 20.0 to successfully execute the order.\n",
				ShadowToast.getTextOfLatestToast());
		// A failed check starts no result screen.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(10, MainApp.getDB().getOrderData("Shirts").orderQuantity);
	}

	@Test
	public void calculateWithGoodFiguresOpensTheResult() throws Exception {
		DetailActivity activity = open("Shirts").get();
		enterGoodFigures(activity);
		activity.findViewById(R.id.calculate).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		// Good figures open ResultActivity for this order by name.
		assertEquals(ResultActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("Shirts", started.getStringExtra("orderName"));
	}

	@Test
	public void backSavesAndCloses() throws Exception {
		DetailActivity activity = open("Shirts").get();
		((EditText) activity.findViewById(R.id.quantity)).setText("75");
		// The quantity was set without leaving the field, so back must read the field's own text
		// to store 75.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertEquals(75, MainApp.getDB().getOrderData("Shirts").orderQuantity);
	}

	@Test
	public void landscapeMovesRenameAndDeleteToTheOverflow() throws Exception {
		ActivityController<DetailActivity> controller = open("Shirts");
		// The menu is taken before rotation and the same object is checked after it, so the test
		// expects these items to be updated in place.
		Menu menu = controller.get().myMenu;
		assertTrue(((MenuItemImpl) menu.findItem(R.id.menu_od_rename)).requiresActionButton());
		assertTrue(((MenuItemImpl) menu.findItem(R.id.menu_od_delete)).requiresActionButton());
		// The "+" adds landscape to the current qualifiers instead of replacing them.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange(new Configuration(RuntimeEnvironment.getApplication()
				.getResources().getConfiguration()));
		assertFalse(controller.get().isFinishing());
		assertFalse(((MenuItemImpl) menu.findItem(R.id.menu_od_rename)).requiresActionButton());
		assertFalse(((MenuItemImpl) menu.findItem(R.id.menu_od_delete)).requiresActionButton());
	}

	@Test
	public void leavingAFieldRepairsBadFigures() throws Exception {
		DetailActivity activity = open("Shirts").get();
		enterGoodFigures(activity);
		type(activity, R.id.quantity, "");
		// An empty quantity is refilled with the last good value, 100.
		assertEquals("100", text(activity, R.id.quantity));
		type(activity, R.id.consump, "-3");
		// A negative consumption is refilled with the last good 1.5.
		assertEquals("1.5", text(activity, R.id.consump));
		// A lone sign or point is no number and is refilled like an empty field.
		type(activity, R.id.quantity, "-");
		assertEquals("100", text(activity, R.id.quantity));
		type(activity, R.id.consump, ".");
		assertEquals("1.5", text(activity, R.id.consump));
		// More issued to cutting than the 200 in stock resets the issue to 0.
		type(activity, R.id.stockissuecut, "250");
		assertEquals("0", text(activity, R.id.stockissuecut));
		// With the issue reset to 0, all 200 stocked remain.
		assertEquals("200.0 Metre", text(activity, R.id.stockremen));
		// A zero or negative actual stock falls back to the stock record.
		type(activity, R.id.recordactual, "-5");
		// The actual stock falls back to the stock record of 15, shown in decimal form.
		assertEquals("15.0", text(activity, R.id.recordactual));
		assertEquals(15f, activity.orderData.recordActualFab, 0f);
	}

	@Test
	public void zeroActualStockTakesTheNewStockRecord() throws Exception {
		DetailActivity activity = open("Shirts").get();
		((EditText) activity.findViewById(R.id.recordinstock)).setText("12");
		// 12 was never committed by leaving the stock record field, so the fallback reads that
		// field's current text.
		type(activity, R.id.recordactual, "0");
		assertEquals("12.0", text(activity, R.id.recordactual));
		assertEquals(12f, activity.orderData.recordActualFab, 0f);
	}
}
