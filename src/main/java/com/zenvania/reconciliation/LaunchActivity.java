/*
 * Lists saved orders and starts new ones. onResume refills MyAdapter from
 * MainApp.getDB().fetchOrders(), and tapping a row passes that order's name to showOrder. The
 * new-order button opens a dialog whose text onClick checks before MainApp.getDB().newOrder stores
 * it and showOrder opens it. showOrder picks the detail screen by API level and hands it the name
 * as the "orderName" extra.
 */
package com.zenvania.reconciliation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdRegistration;
import com.zenvania.reconciliation.data.OrderData;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Launches activity displays list of existing orders.
 */
public class LaunchActivity extends Activity implements View.OnClickListener {
	private AdLayout adView;
	public MyAdapter adapter;

	/**
	 * Shows detail of selected order.
	 * 
	 * @param orderName
	 *            name of order - selected order
	 */
	public void showOrder(String orderName) {
		// HONEYCOMB is API level 11: devices at or above it get DetailActivity, older ones
		// DetailForOldApiActivity, and both receive the order name under the same "orderName" key.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			Intent intent = new Intent(this, DetailActivity.class);
			intent.putExtra("orderName", orderName);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, DetailForOldApiActivity.class);
			intent.putExtra("orderName", orderName);
			startActivity(intent);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		AdRegistration.setAppKey(getResources().getString(R.string.appKeyAmazon));
		adView = (AdLayout) this.findViewById(R.id.adview);
		adView.loadAd();
		adapter = new MyAdapter();
		ListView existingOrderList = (ListView) findViewById(R.id.existing_orders);
		existingOrderList.setAdapter(adapter);
		// The adapter is also the click listener, so a tapped row's position maps back to the
		// OrderData stored at that position.
		existingOrderList.setOnItemClickListener(adapter);
		findViewById(R.id.new_order).setOnClickListener(this);

		// Clears ViewConfiguration's private sHasPermanentMenuKey flag through reflection, so the
		// framework treats the device as having no hardware menu key and shows the options menu as
		// an on-screen overflow. Any exception, such as the field not existing, is swallowed and
		// the menu keeps its default behaviour.
		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception ex) {
			// Ignore
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is rebuilt on every resume, so orders added or changed while another screen was
		// in front appear when the user returns. Calling clear() first stops rows from being
		// duplicated.
		adapter.clear();
		ArrayList<OrderData> orders = new ArrayList<OrderData>(MainApp.getDB()
				.fetchOrders());
		int count = orders.size();
		for (int i = 0; i < count; i++) {
			adapter.add(orders.get(i));
		}

	}

	/**
	 * Options menu with the about option.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_about:
			Intent abtIntent = new Intent(this, AboutActivity.class);
			startActivity(abtIntent);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Alert Dialog with text box on new button click.
	 */
	@Override
	public void onClick(View v) {
		final EditText input = new EditText(this);
		new AlertDialog.Builder(this).setTitle("New Order Name")
				.setView(input)
				.setPositiveButton("Create", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Checks run in order, and the first failure shows a toast and stops. They
						// are: empty, any character outside A-Z, a-z and 0-9, a leading digit, and
						// then an existing order with the same name. For example, "Order 1" fails
						// on the space, "1st" fails on the leading digit, and "Spring24" goes on
						// to the database lookup.
						String orderName = input.getText().toString();
						if (!orderName.equals("")) { // if not empty
							Pattern pattern = Pattern.compile("[^a-z0-9]",
									Pattern.CASE_INSENSITIVE);
							Matcher matcher = pattern.matcher(orderName);
							boolean invalidChar = matcher.find();
							if (!invalidChar) { // if no invalid charater
								// charAt(0) cannot fail because the empty case was rejected above.
								// The regex check leaves only ASCII letters and digits, so isDigit
								// here means 0-9.
								if (!Character.isDigit(orderName.charAt(0))) { // if
																				// not
																				// digit
																				// first
									// getOrderData is expected to return an object whose orderName
									// is null when no order has that name. A non-null orderName
									// means the name is already taken.
									OrderData orderFetched = MainApp.getDB().getOrderData(orderName);
									if (orderFetched.orderName == null) { // if
																			// name
																			// not
																			// exist
										MainApp.getDB().newOrder(orderName); // create
																					// new
										showOrder(orderName); // show detail
									} else { // if exists
										Toast.makeText(
												getApplicationContext(),
												"Order Name already exists.",
												Toast.LENGTH_SHORT).show();
									}
								} else { // starting character numeric or
											// invalid
									Toast.makeText(
											getApplicationContext(),
											"Name should start with an alphabet.",
											Toast.LENGTH_SHORT).show();
								}
							} else { // if found invalid character
								Toast.makeText(getApplicationContext(),
										"Invalid Characters.",
										Toast.LENGTH_SHORT).show();
							}
						} else { // when its empty
							Toast.makeText(getApplicationContext(),
									"Name cannot be empty.",
									Toast.LENGTH_SHORT).show();
						}
					}
				}).create().show();

	}

	/**
	 * Text view holder for the listView.
	 */
	private class Holder {
		/**
		 * Row views are looked up once when a row is inflated and stored as its tag, so recycled
		 * rows skip findViewById.
		 */
		TextView t1;
		TextView t2;
	}

	/**
	 * Adapter for list view.
	 */
	private class MyAdapter extends ArrayAdapter<OrderData> implements
			AdapterView.OnItemClickListener {
		private final LayoutInflater inflater;

		/**
		 * Constructor.
		 */
		public MyAdapter() {
			// getView below inflates order_entry and fills both TextViews itself, so the base
			// class's own row creation is not used for list rows.
			super(LaunchActivity.this, R.id.t1, R.layout.order_entry);
			inflater = LayoutInflater.from(LaunchActivity.this);
		}

		/**
		 * Getter for list view.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.order_entry, null);
				holder = new Holder();
				holder.t1 = (TextView) convertView.findViewById(R.id.t1);
				holder.t2 = (TextView) convertView.findViewById(R.id.t2);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			OrderData orderData = getItem(position);
			holder.t1.setText(orderData.orderName);
			holder.t2.setText(orderData.editDate);
			return convertView;
		}

		/**
		 * Launch item on item click.
		 */
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			OrderData orderData = getItem(position);
			showOrder(orderData.orderName);

		}
	}

}
