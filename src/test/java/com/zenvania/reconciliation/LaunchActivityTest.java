/*
 * Tests of the order list that the launcher opens. They cover saved orders shown with their edit
 * date, the New Order dialog's name rules, defaults taken from the last order, opening a tapped
 * row and the About menu item. The detail and report tests use startApp to reach the list the way
 * a user does.
 */
package com.zenvania.reconciliation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

	/**
	 * Starts the activity that the manifest's launcher entry names, as the host does.
	 */
	@SuppressWarnings("unchecked")
	static ActivityController<Activity> startApp() throws Exception {
		// The launch intent comes from the manifest through the package manager, so the test
		// follows whichever activity is the launcher entry.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.zenvania.reconciliation");
		// The class is only known by name at run time, hence the unchecked cast.
		Class<Activity> start = (Class<Activity>) Class.forName(launch.getComponent().getClassName());
		return Robolectric.buildActivity(start, launch).setup();
	}

	static String[] rows(Activity activity) {
		ListView list = (ListView) activity.findViewById(R.id.existing_orders);
		String[] rows = new String[list.getAdapter().getCount()];
		for (int i = 0; i < rows.length; i++) {
			// Each row is built afresh from the adapter with no view to reuse, so the text shows
			// the adapter's current data.
			View row = list.getAdapter().getView(i, null, list);
			rows[i] = ((TextView) row.findViewById(R.id.t1)).getText() + " | "
					+ ((TextView) row.findViewById(R.id.t2)).getText();
		}
		return rows;
	}

	/**
	 * Types a name into the New Order dialog and presses Create.
	 */
	static void newOrder(Activity activity, String name) {
		activity.findViewById(R.id.new_order).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(name);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void listsSavedOrdersWithTheirEditDate() throws Exception {
		MainApp.getDB().newOrder("Shirts");
		MainApp.getDB().newOrder("Trousers");
		ActivityController<Activity> app = startApp();
		// The list shows the date as dd-MM-yyyy, and both orders were saved today.
		String today = "Last edited on "
				+ new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(new Date());
		String[] rows = rows(app.get());
		for (String row : rows) {
			System.out.println(row);
		}
		assertEquals(2, rows.length);
		// Rows come in the order the orders were saved.
		assertEquals("Shirts | " + today, rows[0]);
		assertEquals("Trousers | " + today, rows[1]);

		// Coming back to the list shows what was saved meanwhile, without repeating rows.
		app.pause();
		MainApp.getDB().newOrder("Jackets");
		app.resume();
		// Resuming reloads the list: 3 rows, not 2 + 3 = 5.
		assertEquals(3, rows(app.get()).length);
	}

	@Test
	public void newOrderRefusesBadNames() throws Exception {
		Activity activity = startApp().get();
		MainApp.getDB().newOrder("Shirts");
		// A space is refused like the hyphen on the detail screen, then a leading digit and an
		// existing name.
		String[][] cases = { { "", "Name cannot be empty." },
				{ "Big Shirts", "Invalid Characters." },
				{ "2Shirts", "Name should start with an alphabet." },
				{ "Shirts", "Order Name already exists." } };
		for (String[] c : cases) {
			newOrder(activity, c[0]);
			assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
			// No refused name may start the detail screen.
			assertNull(shadowOf(activity).getNextStartedActivity());
		}
	}

	@Test
	public void newOrderTakesLastDefaultsAndOpensIt() throws Exception {
		MainApp.getDB().newOrder("Old");
		OrderData last = MainApp.getDB().getOrderData("Old");
		// The older order's company, units and cost are changed and stored, so a new order has
		// defaults to take.
		last.cName = "Acme Knits";
		last.mUnit = "Yard";
		last.cUnit = "USD";
		last.cost = 12.5f;
		MainApp.getDB().updateOrder(last);

		Activity activity = startApp().get();
		newOrder(activity, "Polo2");
		OrderData saved = MainApp.getDB().getOrderData("Polo2");
		assertEquals("Polo2", saved.orderName);
		// An order made from the dialog takes these defaults from the last saved order.
		assertEquals("Acme Knits", saved.cName);
		assertEquals("Yard", saved.mUnit);
		assertEquals("USD", saved.cUnit);
		assertEquals(12.5f, saved.cost, 0f);
		Intent started = shadowOf(activity).getNextStartedActivity();
		// Creating the order also opens it on the detail screen, by name.
		assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("Polo2", started.getStringExtra("orderName"));
	}

	@Test
	public void tappingARowOpensThatOrder() throws Exception {
		MainApp.getDB().newOrder("Shirts");
		MainApp.getDB().newOrder("Trousers");
		Activity activity = startApp().get();
		ListView list = (ListView) activity.findViewById(R.id.existing_orders);
		// Row 1 is the second order saved.
		shadowOf(list).performItemClick(1);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("Trousers", started.getStringExtra("orderName"));
	}

	@Test
	public void aboutOpensAboutScreen() throws Exception {
		Activity activity = startApp().get();
		shadowOf(activity).clickMenuItem(R.id.menu_about);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), started.getComponent().getClassName());
		Activity about = Robolectric.buildActivity(AboutActivity.class, started).setup().get();
		// The about layout's root is the first child of the content frame, and its first child
		// holds the text.
		ViewGroup root = (ViewGroup) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(about.getString(R.string.about_detail),
				((TextView) root.getChildAt(0)).getText().toString());
	}
}
