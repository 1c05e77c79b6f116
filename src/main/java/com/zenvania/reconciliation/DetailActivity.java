/*
 * Shows one stored order across five tabs (detail, extra, stock, record, setting), lets the user
 * edit its figures, and saves them through MainApp.getDB(). The order is loaded by the name passed
 * in the launching intent. onCreate binds each input, and updateAll copies the inputs back into
 * orderData and refreshes the derived labels that OrderData computes. updateAll runs on focus
 * loss, seek bar release, spinner choice, tab selection, swipe, back and the calculate button; tab
 * selection, swipe, back and calculate also write the order to the database. Tabs live in a
 * TabHost and are mirrored by action bar tabs at the same positions, and horizontal flings move
 * between them with slide animations.
 */
package com.zenvania.reconciliation;

import android.app.ActionBar;
import android.app.ActionBar.Tab;
import android.app.ActionBar.TabListener;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;
import android.widget.Toast;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdRegistration;
import com.zenvania.reconciliation.data.OrderData;
import com.zenvania.reconciliation.util.Fields;

import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DetailActivity extends Activity implements TabListener,
OnFocusChangeListener, OnItemSelectedListener, OnClickListener,
OnTabChangeListener {
	/**
	 * Order loaded in onCreate by name. Every handler reads and writes its public fields directly,
	 * and it is the object passed to updateOrder when saving.
	 */
	public OrderData orderData;
	/**
	 * Index of the tab last shown. changeTab compares the target index against it to choose the
	 * slide direction, so it must be updated after each switch.
	 */
	int currentTab;
	/**
	 * Content view of the current TabHost tab; it gets the outgoing animation on the next switch.
	 */
	View currentView;
	ActionBar actionBar;
	private EditText quantityText;
	private EditText consumpText;
	private TextView processedFabText;
	private EditText extraPercentText;
	private TextView extraQuantityText;
	private EditText consumptionCostingText;
	private SeekBar cutWasteSelect;
	private TextView cutWasteText;
	private SeekBar shrinkWasteSelect;
	private TextView shrinkWasteText;
	private TextView totalReqFabText;
	private EditText fabInStockText;
	private EditText fabReceivedText;
	private TextView stockTotalText;
	private EditText stockIssueCutText;
	private TextView stockRemenText;
	private EditText recordInStockText;
	private EditText recordActualText;
	private EditText costText;
	private EditText companyNameText;
	private TextView orderNameText;
	private Spinner measureUnit;
	private Spinner currencyUnit;
	private Button calC;
	TabHost mTabHost;
	private GestureDetector gestureDetector;

	/**
	 * Set by updateAll when any rule fails. While it is true, onClick shows errorMsg instead of
	 * opening the result.
	 */
	private boolean valueCheck;
	/**
	 * One line per failed rule, rebuilt from empty on every updateAll call.
	 */
	private String errorMsg;
	private AdLayout adView;
	
	/**
	 * Menu handed to onCreateOptionsMenu, kept so onConfigurationChanged can rebuild it for the
	 * new orientation.
	 */
	Menu myMenu;
	MenuItem menuRename, menuDelete;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_details);

		// The ad library's app key is registered from string resources before the ad view loads.
		AdRegistration.setAppKey(getResources().getString(R.string.appKeyAmazon));
		adView = (AdLayout)findViewById(R.id.adview);
		adView.loadAd();
		
		// The launching intent must carry an orderName extra; it is both shown in the header and
		// used as the database lookup key.
		String orderName = getIntent().getExtras().getString("orderName");
		orderNameText = (TextView) findViewById(R.id.order_name);
		orderNameText.setText(orderName);

		orderData = MainApp.getDB().getOrderData(orderName);

		quantityText = (EditText) findViewById(R.id.quantity);
		quantityText.setText(String.valueOf(orderData.orderQuantity));
		quantityText.setOnFocusChangeListener(this);

		consumpText = (EditText) findViewById(R.id.consump);
		consumpText.setText(String.valueOf(orderData.perPieceAverage));
		consumpText.setOnFocusChangeListener(this);

		// Derived labels are computed by OrderData and suffixed with the stored measurement unit,
		// so they must be refreshed whenever an input or the unit changes.
		processedFabText = (TextView) findViewById(R.id.prosfabreq);
		processedFabText.setText(orderData.getProcessedFab() + " "
				+ orderData.mUnit);

		extraPercentText = (EditText) findViewById(R.id.extrapercent);
		extraPercentText.setText(String.valueOf(orderData.extraPercent));
		extraPercentText.setOnFocusChangeListener(this);

		extraQuantityText = (TextView) findViewById(R.id.extraquant);
		extraQuantityText.setText(String.valueOf(orderData.getExtraQuantity()));

		consumptionCostingText = (EditText) findViewById(R.id.extracuncos);
		consumptionCostingText.setText(String
				.valueOf(orderData.costingConsumption));
		consumptionCostingText.setOnFocusChangeListener(this);

		cutWasteText = (TextView) findViewById(R.id.extracutwasteval);
		cutWasteText.setText(orderData.wasteCutting + " %");

		cutWasteSelect = (SeekBar) findViewById(R.id.extracutwaste);
		cutWasteSelect.setProgress(orderData.wasteCutting);
		// The value is stored only when the drag ends; during the drag only the percentage label
		// follows the thumb.
		cutWasteSelect
		.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Commit the released position, then refresh everything so the required fabric
				// label reflects the new waste percentage.
				orderData.wasteCutting = seekBar.getProgress();
				updateAll();
				totalReqFabText.setText(orderData.getRequiredFab()
						+ " " + orderData.mUnit);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				cutWasteText.setText(progress + " %");
			}
		});

		shrinkWasteText = (TextView) findViewById(R.id.extrashrinkval);
		shrinkWasteText.setText(orderData.wasteShrinkage + " %");

		shrinkWasteSelect = (SeekBar) findViewById(R.id.extrashrink);
		shrinkWasteSelect.setProgress(orderData.wasteShrinkage);
		// Same pattern as the cutting waste bar, applied to shrinkage.
		shrinkWasteSelect
		.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				orderData.wasteShrinkage = seekBar.getProgress();
				updateAll();
				totalReqFabText.setText(orderData.getRequiredFab()
						+ " " + orderData.mUnit);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				shrinkWasteText.setText(progress + " %");
			}
		});

		totalReqFabText = (TextView) findViewById(R.id.extratotalfab);
		totalReqFabText.setText(orderData.getRequiredFab() + " "
				+ orderData.mUnit);

		fabInStockText = (EditText) findViewById(R.id.stockinstock);
		fabInStockText.setText(String.valueOf(orderData.fabInStock));
		fabInStockText.setOnFocusChangeListener(this);

		fabReceivedText = (EditText) findViewById(R.id.stockfabrecv);
		fabReceivedText.setText(String.valueOf(orderData.fabReceived));
		fabReceivedText.setOnFocusChangeListener(this);

		stockTotalText = (TextView) findViewById(R.id.stocktotal);
		stockTotalText.setText(orderData.getTotalFab() + " " + orderData.mUnit);

		stockIssueCutText = (EditText) findViewById(R.id.stockissuecut);
		stockIssueCutText.setText(String.valueOf(orderData.fabIssueCut));
		stockIssueCutText.setOnFocusChangeListener(this);

		stockRemenText = (TextView) findViewById(R.id.stockremen);
		stockRemenText.setText(orderData.getRemenFabric() + " "
				+ orderData.mUnit);

		recordInStockText = (EditText) findViewById(R.id.recordinstock);
		recordInStockText.setText(String.valueOf(orderData.recordFab));
		recordInStockText.setOnFocusChangeListener(this);

		recordActualText = (EditText) findViewById(R.id.recordactual);
		recordActualText.setText(String.valueOf(orderData.recordActualFab));
		recordActualText.setOnFocusChangeListener(this);

		companyNameText = (EditText) findViewById(R.id.setting_cname);
		companyNameText.setText(String.valueOf(orderData.cName));
		companyNameText.setOnFocusChangeListener(this);

		// Preselect the spinner entry equal to the stored unit. If none matches, the index stays 0
		// and the first entry is shown.
		measureUnit = (Spinner) findViewById(R.id.settingmunit);
		String[] measurements = getResources().getStringArray(R.array.measurement_array);
		int measurementIndex = 0;
		for (int j = 0; j < measurements.length; j++) {
			if (measurements[j].equals(orderData.mUnit)) {
				measurementIndex = j;
				break;
			}
		}
		measureUnit.setSelection(measurementIndex);
		measureUnit.setOnItemSelectedListener(this);

		// Same lookup for the currency unit, with the same fallback to the first entry.
		currencyUnit = (Spinner) findViewById(R.id.settingcunit);
		String[] currencies = getResources().getStringArray(R.array.currency_array);
		int currencyIndex = 0;
		for (int j = 0; j < currencies.length; j++) {
			if (currencies[j].equals(orderData.cUnit)) {
				currencyIndex = j;
				break;
			}
		}
		currencyUnit.setSelection(currencyIndex);
		currencyUnit.setOnItemSelectedListener(this);

		costText = (EditText) findViewById(R.id.settingcost);
		costText.setText(String.valueOf(orderData.cost));
		costText.setOnFocusChangeListener(this);

		calC = (Button) findViewById(R.id.calculate);
		calC.setOnClickListener(this);

		// setup must run before tabs are added because this TabHost comes from the layout rather
		// than from a TabActivity.
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup();

		// The detail tab is added before any action bar tab. Adding the first action bar tab
		// selects it, which calls onTabSelected: that moves the TabHost to position 0, runs
		// updateAll and saves. Position 0 and every bound field must therefore already exist.
		TabSpec detailTab = mTabHost.newTabSpec("detail");
		detailTab.setIndicator(getResources().getString(R.string.detail),
				getResources().getDrawable(android.R.drawable.star_on));
		detailTab.setContent(R.id.detail);
		mTabHost.addTab(detailTab);

		actionBar = getActionBar();
		
		// force overflow 
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if(menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        }  catch (Exception ex) {
        }
		
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);		
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(false);

		// Action bar tabs mirror the TabHost tabs one for one by position (0 detail, 1 extra, 2
		// stock, 3 record, 4 setting). onTabSelected and changeTab rely on these positions
		// matching.
		Tab newTab0 = actionBar.newTab();
		newTab0.setText(getResources().getString(R.string.detail));
		newTab0.setTabListener(this);
		actionBar.addTab(newTab0);

		Tab newTab1 = actionBar.newTab();
		newTab1.setText(getResources().getString(R.string.extra));
		newTab1.setTabListener(this);
		actionBar.addTab(newTab1);

		Tab newTab2 = actionBar.newTab();
		newTab2.setText(getResources().getString(R.string.stock));
		newTab2.setTabListener(this);
		actionBar.addTab(newTab2);

		Tab newTab3 = actionBar.newTab();
		newTab3.setText(getResources().getString(R.string.record));
		newTab3.setTabListener(this);
		actionBar.addTab(newTab3);

		Tab newTab4 = actionBar.newTab();
		newTab4.setText(getResources().getString(R.string.setting));
		newTab4.setTabListener(this);
		actionBar.addTab(newTab4);

		// The remaining TabHost tabs follow in the same order as the action bar tabs, so the
		// positions line up.
		TabSpec extraTab = mTabHost.newTabSpec("extra");
		extraTab.setIndicator(getResources().getString(R.string.extra),
				getResources().getDrawable(android.R.drawable.star_on));
		extraTab.setContent(R.id.extra);
		mTabHost.addTab(extraTab);

		TabSpec stockTab = mTabHost.newTabSpec("stock");
		stockTab.setIndicator(getResources().getString(R.string.stock),
				getResources().getDrawable(android.R.drawable.star_on));
		stockTab.setContent(R.id.stock);
		mTabHost.addTab(stockTab);

		TabSpec recordTab = mTabHost.newTabSpec("record");
		recordTab.setIndicator(getResources().getString(R.string.record),
				getResources().getDrawable(android.R.drawable.star_on));
		recordTab.setContent(R.id.record);
		mTabHost.addTab(recordTab);

		TabSpec settingTab = mTabHost.newTabSpec("setting");
		settingTab.setIndicator(getResources().getString(R.string.setting),
				getResources().getDrawable(android.R.drawable.star_on));
		settingTab.setContent(R.id.setting);
		mTabHost.addTab(settingTab);

		// The listener is attached after all tabs are added, so building them runs no animation.
		mTabHost.setOnTabChangedListener(this);
		mTabHost.setCurrentTabByTag("detail");
		currentTab = 0;
		// Seeds currentTab and currentView for the first changeTab call.
		currentView = mTabHost.getCurrentView();

		// Gesture detection
		gestureDetector = new GestureDetector(this, new MyGestureDetector());

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rebuild the menu so the show-as-action flags match the new orientation.
		onPrepareOptionsMenu(myMenu);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is cleared and re-inflated on every call, so the flags set below replace
		// earlier ones instead of adding duplicate items.
		menu.clear();
		getMenuInflater().inflate(R.menu.order_detail, menu);
		int orientation = this.getResources().getConfiguration().orientation;
		MenuItem menuRename = menu.findItem(R.id.menu_od_rename);
		MenuItem menuDelete = menu.findItem(R.id.menu_od_delete);
		// Landscape moves rename and delete into the overflow, and portrait shows them as action
		// bar buttons. Any other orientation keeps the flags from the menu resource.
		if(orientation==Configuration.ORIENTATION_LANDSCAPE) {
			// NoSuchMethodError is caught so a platform without setShowAsActionFlags keeps the
			// inflated flags instead of failing.
			try {
				menuRename.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);
			   	menuDelete.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);
		    }
		    catch (NoSuchMethodError e) {
		    	
		    }
		}
		else if(orientation==Configuration.ORIENTATION_PORTRAIT) {
		    try {
		    	menuRename.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
		    	menuDelete.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
		    }
		    catch (NoSuchMethodError e) {
		    	
		    }
		}
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Views get the event first, so edits and taps work normally. The same event then goes to
		// the gesture detector, so a swipe that starts over a child view still changes tab. The
		// return value is the detector's, not the views'.
		super.dispatchTouchEvent(ev);
		return gestureDetector.onTouchEvent(ev);
	}

	@Override
	public void onFocusChange(View arg0, boolean focus) {
		// Only losing focus commits, so a field is read once the user leaves it, not while typing.
		if (focus == false) {
			updateAll();
		}
	}

	/**
	 * Reads every input back into orderData and refreshes the derived labels. For each numeric
	 * field, text that holds no number (empty, or a lone sign or point) is refilled from the stored
	 * value and a negative number is replaced by the stored value. The cleaned value is written
	 * back to the field before it is stored. valueCheck and errorMsg are reset on each call and
	 * collect one line per failed rule. Fields are handled in dependency order: quantity and
	 * consumption come before processed fabric, and stock in and received come before total and
	 * remaining.
	 */
	private void updateAll() {
		valueCheck = false;
		errorMsg = "";
		int quantity;
		float value;

		// Only this field passes true to holdsNumber, and it is also the only field parsed with
		// Integer.parseInt.
		if (!Fields.holdsNumber(quantityText, true)) {
			quantityText.setText(String.valueOf(orderData.orderQuantity));
		}
		// Example: text "-5" with a stored quantity of 200 falls back to 200, and "200" is written
		// back and then parsed again into orderData.
		if (Integer.parseInt(quantityText.getText().toString()) >= 0)
			quantity = Integer.parseInt(quantityText.getText().toString());
		else
			quantity = orderData.orderQuantity;
		quantityText.setText(String.valueOf(quantity));
		orderData.orderQuantity = Integer.parseInt(quantityText.getText()
				.toString());
		processedFabText.setText(orderData.getProcessedFab() + " "
				+ orderData.mUnit);
		// Zero passes the sign check and is stored, but it is also flagged as an error.
		if (orderData.orderQuantity == 0) {
			valueCheck = true;
			errorMsg += "Order quantity should be greater than 0.\n";
		}

		if (!Fields.holdsNumber(consumpText, false)) {
			consumpText.setText(String.valueOf(orderData.perPieceAverage));
		}
		if (Float.parseFloat(consumpText.getText().toString()) >= 0)
			value = Float.parseFloat(consumpText.getText().toString());
		else
			value = orderData.perPieceAverage;
		consumpText.setText(String.valueOf(value));
		orderData.perPieceAverage = Float.parseFloat(consumpText.getText()
				.toString());
		processedFabText.setText(orderData.getProcessedFab() + " "
				+ orderData.mUnit);
		if (orderData.perPieceAverage == 0) {
			valueCheck = true;
			errorMsg += "Average consumption should be greater than 0.\n";
		}

		// The extra percentage has no zero check; 0 is accepted and only changes the extra
		// quantity label.
		if (!Fields.holdsNumber(extraPercentText, false)) {
			extraPercentText.setText(String.valueOf(orderData.extraPercent));
		}
		if (Float.parseFloat(extraPercentText.getText().toString()) >= 0)
			value = Float.parseFloat(extraPercentText.getText().toString());
		else
			value = orderData.extraPercent;
		extraPercentText.setText(String.valueOf(value));
		orderData.extraPercent = Float.parseFloat(extraPercentText.getText()
				.toString());
		extraQuantityText.setText(String.valueOf(orderData.getExtraQuantity()));

		if (!Fields.holdsNumber(consumptionCostingText, false)) {
			consumptionCostingText.setText(String
					.valueOf(orderData.costingConsumption));
		}
		if (Float.parseFloat(consumptionCostingText.getText().toString()) >= 0)
			value = Float.parseFloat(consumptionCostingText.getText()
					.toString());
		else
			value = orderData.costingConsumption;
		consumptionCostingText.setText(String.valueOf(value));
		orderData.costingConsumption = Float
				.parseFloat(consumptionCostingText.getText().toString());
		totalReqFabText.setText(orderData.getRequiredFab() + " "
				+ orderData.mUnit);
		if (orderData.costingConsumption == 0) {
			valueCheck = true;
			errorMsg += "Average consumption at costing time should be greater than 0.\n";
		}

		// Stock in hand and fabric received both feed the total and remaining labels, so both
		// labels are refreshed after each of the two fields.
		if (!Fields.holdsNumber(fabInStockText, false)) {
			fabInStockText.setText(String.valueOf(orderData.fabInStock));
		}
		if (Float.parseFloat(fabInStockText.getText().toString()) >= 0)
			value = Float.parseFloat(fabInStockText.getText().toString());
		else
			value = orderData.fabInStock;
		fabInStockText.setText(String.valueOf(value));
		orderData.fabInStock = Float
				.parseFloat(fabInStockText.getText().toString());
		stockTotalText.setText(orderData.getTotalFab() + " " + orderData.mUnit);
		stockRemenText
		.setText(orderData.getRemenFabric() + " " + orderData.mUnit);

		if (!Fields.holdsNumber(fabReceivedText, false)) {
			fabReceivedText.setText(String.valueOf(orderData.fabReceived));
		}
		if (Float.parseFloat(fabReceivedText.getText().toString()) >= 0)
			value = Float.parseFloat(fabReceivedText.getText().toString());
		else
			value = orderData.fabReceived;
		fabReceivedText.setText(String.valueOf(value));
		orderData.fabReceived = Float
				.parseFloat(fabReceivedText.getText().toString());
		stockTotalText.setText(orderData.getTotalFab() + " " + orderData.mUnit);
		stockRemenText
		.setText(orderData.getRemenFabric() + " " + orderData.mUnit);
		// This check runs after both stock inputs are stored, so it sees their combined effect on
		// the total.
		if (orderData.getTotalFab() == 0) {
			valueCheck = true;
			errorMsg += "Total stock fabric should be greater than 0.\n";
		}

		if (!Fields.holdsNumber(stockIssueCutText, false)) {
			stockIssueCutText.setText(String.valueOf(orderData.fabIssueCut));
		}
		if (Float.parseFloat(stockIssueCutText.getText().toString()) >= 0)
			value = Float.parseFloat(stockIssueCutText.getText().toString());
		else
			value = orderData.fabIssueCut;
		// The new issue value is stored first so that getRemenFabric sees it. If the remaining
		// amount then comes out negative, the field is reset to "0", and that 0, parsed back
		// below, is what ends up in fabIssueCut.
		orderData.fabIssueCut = value;
		if (orderData.getRemenFabric() < 0)
			stockIssueCutText.setText("0");
		else
			stockIssueCutText.setText(String.valueOf(value));

		orderData.fabIssueCut = Float.parseFloat(stockIssueCutText.getText()
				.toString());
		stockRemenText
		.setText(orderData.getRemenFabric() + " " + orderData.mUnit);
		// Warns when the fabric issued is less than the extra quantity times the per-piece
		// average. Example: an extra quantity of 110 with an average of 1.5 requires at least 165,
		// so an issue of 160 adds this line.
		if (orderData.fabIssueCut < orderData.getExtraQuantity()
				* orderData.perPieceAverage) {
			valueCheck = true;
			errorMsg += "Fabric issued to cutting should be greater than "+orderData.getExtraQuantity()
					* orderData.perPieceAverage+" to successfully execute the order.";
			errorMsg += "\n";
		}

		// The actual record accepts only values above zero. Zero or negative text is replaced by
		// the stored in-stock record, not by the stored actual value.
		if (!Fields.holdsNumber(recordActualText, false)) {
			recordActualText.setText(String.valueOf(orderData.recordActualFab));
		}
		if (Float.parseFloat(recordActualText.getText().toString()) > 0)
			value = Float.parseFloat(recordActualText.getText().toString());
		else
			value = orderData.recordFab;
		recordActualText.setText(String.valueOf(value));
		orderData.recordActualFab = value;

		if (!Fields.holdsNumber(recordInStockText, false)) {
			recordInStockText.setText(String.valueOf(orderData.recordFab));
		}
		if (Float.parseFloat(recordInStockText.getText().toString()) >= 0)
			value = Float.parseFloat(recordInStockText.getText().toString());
		else
			value = orderData.recordFab;
		recordInStockText.setText(String.valueOf(value));
		orderData.recordFab = Float.parseFloat(recordInStockText.getText()
				.toString());

		// With the in-stock record now stored, an actual value that is still zero takes the
		// in-stock figure, and any non-zero actual value is kept.
		if (Float.parseFloat(recordActualText.getText().toString()) == 0)
			value = Float.parseFloat(recordInStockText.getText().toString());
		else
			value = orderData.recordActualFab;
		recordActualText.setText(String.valueOf(value));
		orderData.recordActualFab = value;

		// A blank name, or one starting with a character that is not a letter or digit, restores
		// the stored name. The empty test comes first so charAt(0) is never reached on an empty
		// string. Example: " Acme" with a leading space is replaced; "Acme" is kept.
		if (companyNameText.getText().toString().equals("")
				|| !Character.isLetterOrDigit(companyNameText.getText()
						.toString().charAt(0)))
			companyNameText.setText(String.valueOf(orderData.cName));
		orderData.cName = companyNameText.getText().toString();

		// Cost follows the same non-negative rule and is not flagged when zero.
		if (!Fields.holdsNumber(costText, false)) {
			costText.setText(String.valueOf(orderData.cost));
		}
		if (Float.parseFloat(costText.getText().toString()) >= 0)
			value = Float.parseFloat(costText.getText().toString());
		else
			value = orderData.cost;
		costText.setText(String.valueOf(value));
		orderData.cost = Float.parseFloat(costText.getText().toString());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Events that no view consumed are handed to the gesture detector.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Only stores the menu; items are inflated in onPrepareOptionsMenu, which runs before the
		// menu is shown. Returning true lets the menu be displayed.
		myMenu = menu;
	    return(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {

		case R.id.menu_od_rename:
			// The text field is final so the Rename listener can read it when the button is
			// pressed.
			final EditText input = new EditText(this);
			new AlertDialog.Builder(this)
			.setTitle("New Order Name")
			.setView(input)
			.setPositiveButton("Rename",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(
								DialogInterface dialog,
								int whichButton) {
							String newName = input.getText()
									.toString();
							if (newName.equals("")) {
								Toast.makeText(
										getApplicationContext(),
										"Name cannot be empty.",
										Toast.LENGTH_SHORT).show();
							} else {
								// Any character outside ASCII letters and digits counts as
								// invalid, case ignored, so spaces, hyphens and accented letters
								// are rejected. Example: "Order 2" fails here, "2Order" fails the
								// leading-digit check, and "Order2" goes on to the duplicate
								// check.
								Pattern pattern = Pattern
										.compile(
												"[^a-z0-9]",
												Pattern.CASE_INSENSITIVE);
								Matcher matcher = pattern
										.matcher(newName);
								boolean isStringContainsSpecialCharacter = matcher
										.find();
								if (isStringContainsSpecialCharacter) {
									Toast.makeText(
											getApplicationContext(),
											"Invalid Characters.",
											Toast.LENGTH_SHORT)
											.show();
								} else if (Character.isDigit(newName
										.charAt(0))) {
									Toast.makeText(
											getApplicationContext(),
											"Name should start with an alphabet.",
											Toast.LENGTH_SHORT)
											.show();
								} else {
									// A lookup result whose orderName is null is taken to mean no
									// order has that name. Only then is the row renamed and the
									// in-memory order and header updated to match.
									OrderData check = MainApp
											.getDB()
											.getOrderData(
													newName);
									if (check.orderName == null) {
										MainApp.getDB()
										.renameOrderdata(
												orderData.orderName,
												newName);
										orderData.orderName = newName;
										orderNameText
										.setText(orderData.orderName);
									} else {
										Toast.makeText(
												getApplicationContext(),
												"Order Name already exists.",
												Toast.LENGTH_SHORT)
												.show();
									}
								}
							}
						}
					}).create().show();
			break;

		case R.id.menu_od_delete:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// Not cancelable, so the dialog closes only through Yes or No. Yes deletes by the
			// current name and closes the screen without saving.
			builder.setMessage(
					"Are you sure you want to delete Order details?")
					.setTitle("Confirm")
					.setCancelable(false)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
						@Override
						public void onClick(
								DialogInterface dialog,
								int id) {
							MainApp.getDB()
							.deleteOrderData(
									orderData.orderName);
							finish();
						}
					})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
						@Override
						public void onClick(
								DialogInterface dialog,
								int id) {
							dialog.cancel();
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
			break;

		case R.id.menu_od_about:
			Intent intent = new Intent(this, AboutActivity.class);
			startActivity(intent);
			break;

		default:
			// Unhandled ids fall through to the platform handling.
			result = super.onOptionsItemSelected(item);
		}
		return (result);
	}

	/**
	 * Turns horizontal flings into tab changes. A right-to-left fling moves to the next tab and a
	 * left-to-right fling to the previous one; each switch re-reads the fields and saves the
	 * order.
	 */
	class MyGestureDetector extends SimpleOnGestureListener {
		/**
		 * Distance is in pixels along x only; velocity is in pixels per second along x.
		 */
		private static final int SWIPE_MIN_DISTANCE = 20;
		private static final int SWIPE_THRESHOLD_VELOCITY = 200;

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			int tabCount = mTabHost.getTabWidget().getTabCount();
			int currentTab = mTabHost.getCurrentTab();
			try {
				// Example: a fling from x=300 to x=250 at 500 px/s moves 50 px left, beyond 20 px
				// and 200 px/s, so the next tab opens. On the last tab nothing changes, but the
				// fling still counts as consumed.
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					if (currentTab != tabCount - 1) {
						int newTab;
						if (currentTab < tabCount - 1) {
							newTab = currentTab + 1;
						} else
							newTab = tabCount - 1;
						changeTab(newTab, true);
						updateAll();
						MainApp.getDB().updateOrder(
								orderData);
					}
					return true;
				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					// On the first tab a backward fling is consumed with no change.
					if (currentTab > 0) {
						int newTab;
						if (currentTab > 0)
							newTab = currentTab - 1;
						else
							newTab = 0;
						changeTab(newTab, true);
						updateAll();
						MainApp.getDB().updateOrder(
								orderData);
					}
					return true;
				}
			} catch (Exception e) {
				Log.e("MyGestureDetector onFling", e.toString());
			}
			return false;
		}
	}

	@Override
	public void onTabReselected(Tab arg0, FragmentTransaction arg1) {

	}

	@Override
	public void onTabSelected(Tab tab, FragmentTransaction ft) {
		// Moving the TabHost to the action bar tab's position also fires onTabChanged, which runs
		// the slide animation. The order is then re-read from the fields and saved.
		mTabHost.setCurrentTab(tab.getPosition());
		currentView = mTabHost.getCurrentView();
		updateAll();
		MainApp.getDB().updateOrder(orderData);

	}

	@Override
	public void onTabUnselected(Tab arg0, FragmentTransaction arg1) {

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.settingmunit:
			String[] measurements = getResources().getStringArray(
					R.array.measurement_array);
			// The spinner position indexes the same resource array used in onCreate to preselect
			// it, so the stored unit is that array's string.
			orderData.mUnit = measurements[position];
			// updateAll rewrites the labels with the new unit suffix; the change reaches the
			// database only at the next save.
			updateAll();
			break;
		case R.id.settingcunit:
			String[] currencies = getResources().getStringArray(
					R.array.currency_array);
			orderData.cUnit = currencies[position];
			updateAll();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// A field still holding focus has not passed through onFocusChange, so updateAll runs here
		// before the order is saved and the screen closes.
		updateAll();
		MainApp.getDB().updateOrder(orderData);
		finish();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void onClick(View view) {
		// Saves even when rules fail, so the cleaned values reach the database; the collected
		// errors then show in a long toast.
		updateAll();
		MainApp.getDB().updateOrder(orderData);
		if (valueCheck) {
			Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_LONG).show();
		} else {
			showResult();
		}
	}

	/**
	 * Only the order name is passed, after onClick has saved the order under that name.
	 */
	private void showResult() {
		Intent intent = new Intent(this, ResultActivity.class);
		intent.putExtra("orderName", orderData.orderName);
		this.startActivity(intent);
	}

	@Override
	public void onTabChanged(String tabId) {
		// Called by the TabHost after its current tab changes. Passing touch false keeps changeTab
		// from selecting the action bar item again.
		int newTab = mTabHost.getCurrentTab();
		this.changeTab(newTab, false);

	}

	/**
	 * Switches the TabHost to newTab with a slide. Toward a higher index the old view leaves to
	 * the left and the new one enters from the right; otherwise the directions reverse. touch true
	 * is used for flings: that path re-reads the current view first and also selects the matching
	 * action bar tab. Both paths end by setting currentTab.
	 */
	public void changeTab(int newTab, boolean touch) {
		Animation animation;
		if (touch == true) {
			// Example: going from tab 1 to tab 3 gives 3 - 1 = 2 > 0, so out_to_left and
			// in_from_right are used. A target equal to currentTab takes the else branch.
			if (newTab - currentTab > 0) {
				currentView = mTabHost.getCurrentView();
				animation = AnimationUtils.loadAnimation(this,
						R.anim.out_to_left);
				currentView.setAnimation(animation);
				mTabHost.setCurrentTab(newTab);
				currentView = mTabHost.getCurrentView();
				animation = AnimationUtils.loadAnimation(this,
						R.anim.in_from_right);
				currentView.setAnimation(animation);
				// Keeps the action bar tab in step; this selection calls onTabSelected, which
				// updates and saves the order.
				actionBar.setSelectedNavigationItem(newTab);
				currentTab = newTab;
			} else {
				currentView = mTabHost.getCurrentView();
				animation = AnimationUtils.loadAnimation(this,
						R.anim.out_to_right);
				currentView.setAnimation(animation);
				mTabHost.setCurrentTab(newTab);
				currentView = mTabHost.getCurrentView();
				animation = AnimationUtils.loadAnimation(this,
						R.anim.in_from_left);
				currentView.setAnimation(animation);
				actionBar.setSelectedNavigationItem(newTab);
				currentTab = newTab;
			}
		} else {
			// On this path the TabHost has already switched, so currentView still holds the view
			// stored at the previous switch and gets the outgoing animation; setCurrentTab then
			// targets the tab already current.
			if (newTab - currentTab > 0) {
				animation = AnimationUtils.loadAnimation(this,
						R.anim.out_to_left);
				currentView.setAnimation(animation);
				mTabHost.setCurrentTab(newTab);
				currentView = mTabHost.getCurrentView();
				animation = AnimationUtils.loadAnimation(this,
						R.anim.in_from_right);
				currentView.setAnimation(animation);
				currentTab = newTab;
			} else {
				animation = AnimationUtils.loadAnimation(this,
						R.anim.out_to_right);
				currentView.setAnimation(animation);
				mTabHost.setCurrentTab(newTab);
				currentView = mTabHost.getCurrentView();
				animation = AnimationUtils.loadAnimation(this,
						R.anim.in_from_left);
				currentView.setAnimation(animation);
				currentTab = newTab;
			}
		}

	}
}
