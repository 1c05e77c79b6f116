/*
 * Runs the detail checks against the screen used below API 11, reusing DetailActivityTest's
 * helpers and figures. The order is opened from the list while the reported SDK level is lowered,
 * so the list picks DetailForOldApiActivity. The tests then check its own tab strip, field repair,
 * calculate and back.
 */
package com.zenvania.reconciliation;

import static com.zenvania.reconciliation.DetailActivityTest.text;
import static com.zenvania.reconciliation.DetailActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DetailForOldApiActivityTest {

	/**
	 * Opens an order from the list as a release below API 11 does.
	 */
	static DetailForOldApiActivity open(String name) throws Exception {
		MainApp.getDB().newOrder(name);
		Activity list = LaunchActivityTest.startApp().get();
		int sdk = Build.VERSION.SDK_INT;
		// The level is lowered only around the click, where the list picks the screen to start;
		// finally restores it even if the click throws, so later tests see the real level.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 10);
		try {
			shadowOf((ListView) list.findViewById(R.id.existing_orders)).performItemClick(0);
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
		Intent intent = shadowOf(list).getNextStartedActivity();
		// The list must have chosen the older screen, or the rest would test the wrong activity.
		assertEquals(DetailForOldApiActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(DetailForOldApiActivity.class, intent).setup().get();
	}

	@Test
	public void ownTabStripChangesTabAndSaves() throws Exception {
		DetailForOldApiActivity activity = open("Shirts");
		TabWidget tabs = activity.mTabHost.getTabWidget();
		// Tabs here come from a TabWidget rather than the action bar, so the strip must be visible
		// with all five tabs.
		assertEquals(View.VISIBLE, tabs.getVisibility());
		assertEquals(5, tabs.getTabCount());
		assertEquals("Stock", ((TextView) tabs.getChildTabViewAt(2).findViewById(R.id.tabsText)).getText());

		type(activity, R.id.quantity, "40");
		// Clicking a tab view changes the tab on this screen and, as on the newer one, stores the
		// quantity typed before it.
		tabs.getChildTabViewAt(2).performClick();
		assertEquals(2, activity.mTabHost.getCurrentTab());
		assertEquals(40, MainApp.getDB().getOrderData("Shirts").orderQuantity);

		type(activity, R.id.quantity, "55");
		DetailActivityTest.fling(activity, 400, 100);
		assertEquals(3, activity.mTabHost.getCurrentTab());
		assertEquals(55, MainApp.getDB().getOrderData("Shirts").orderQuantity);
	}

	@Test
	public void leavingAFieldRepairsBadFigures() throws Exception {
		DetailForOldApiActivity activity = open("Shirts");
		DetailActivityTest.enterGoodFigures(activity);
		assertEquals("20.0 Metre", text(activity, R.id.stockremen));
		type(activity, R.id.extrapercent, "");
		// An empty extra percentage is refilled with the last good 10, shown here as "10.0".
		assertEquals("10.0", text(activity, R.id.extrapercent));
		type(activity, R.id.stockinstock, "-1");
		assertEquals("150.0", text(activity, R.id.stockinstock));
		type(activity, R.id.stockinstock, ".");
		// A lone point is refilled with the last good stock of 150, as a negative value is.
		assertEquals("150.0", text(activity, R.id.stockinstock));
		type(activity, R.id.stockissuecut, "201");
		// 201 is just above the 150 + 50 = 200 stocked, so the issue resets to 0.
		assertEquals("0", text(activity, R.id.stockissuecut));
		type(activity, R.id.recordactual, "0");
		assertEquals("15.0", text(activity, R.id.recordactual));
	}

	@Test
	public void calculateAndBackWorkAsOnTheNewScreen() throws Exception {
		DetailForOldApiActivity activity = open("Shirts");
		activity.findViewById(R.id.calculate).performClick();
		// Before any figures are entered, calculate starts nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());
		DetailActivityTest.enterGoodFigures(activity);
		activity.findViewById(R.id.calculate).performClick();
		assertEquals(ResultActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.onBackPressed();
		// Back stores the 180 issued to cutting.
		assertEquals(180f, MainApp.getDB().getOrderData("Shirts").fabIssueCut, 0f);
	}
}
