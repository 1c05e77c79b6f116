/*
 * Builds a pie chart of how an order's fabric was used. onCreate loads the order named by the
 * "orderName" extra, derives the used, wasted and dead-stock amounts, sizes the graph from the
 * screen and adds it to the chart layout. The graph and order go into static fields that
 * ResultDetailActivity reads, so tapping a slice passes only the slice index. The PDF button hands
 * the order name to AsyncPDFGenerator.
 */
package com.zenvania.reconciliation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdRegistration;
import com.zenvania.reconciliation.chartpart.PieSegment;
import com.zenvania.reconciliation.data.OrderData;
import com.zenvania.reconciliation.model.SeriesSelection;
import com.zenvania.reconciliation.pdf.AsyncPDFGenerator;
import com.zenvania.reconciliation.piechart.PieGraph;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class ResultActivity extends Activity implements View.OnClickListener {

	/**
	 * These are static so ResultDetailActivity can read the graph and order; both are replaced
	 * each time onCreate runs.
	 */
	public static PieGraph mPieGraph;
	public static OrderData orderData;
	private AdLayout adView;
	/**
	 * LinkedHashMap keeps insertion order, so slices are passed as Fabric Used, then Dead Stock,
	 * then Fabric Wasted. The last two are added only when positive.
	 */
	HashMap<String, Float> values = new LinkedHashMap<String, Float>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result_first);
		AdRegistration.setAppKey(getResources().getString(R.string.appKeyAmazon));
		adView = (AdLayout) this.findViewById(R.id.adview);
		adView.loadAd();
		String orderName = getIntent().getExtras().getString("orderName");
		setTitle(orderName);
		orderData = MainApp.getDB().getOrderData(orderName);

		// pie chart
		mPieGraph = new PieGraph(this);

		float fabUsed = orderData.getExtraQuantity() * orderData.perPieceAverage;
		// The two recordActualFab terms cancel, so this equals fabIssueCut - fabUsed. For example,
		// an extra quantity of 100 and a per-piece average of 1.5 give 150 used, and 180 issued
		// gives 30 wasted.
		float fabWasted = orderData.fabIssueCut + orderData.recordActualFab
				- fabUsed - orderData.recordActualFab;

		// cdata records which optional slices exist: 2 for dead stock only, 1 for waste only, and
		// 0 for both or neither.
		int cdata = 0;
		values.put("Fabric Used", fabUsed);

		if (orderData.recordActualFab > 0) {
			values.put("Dead Stock", orderData.recordActualFab);
			cdata = 2;
		}

		if (fabWasted > 0) {
			values.put("Fabric Wasted", fabWasted);
			cdata = 1;
		}

		if (fabWasted > 0 && orderData.recordActualFab > 0) {
			cdata = 0;
		}

		mPieGraph.setTitle(orderData.orderName + " Fabric Report", orderData,
				cdata);
		mPieGraph.setData(values);
		mPieGraph.setOnClickListener(this);

		// size for pie based on version
		int measuredWidth = 0;
		int measuredHeight = 0;
		Point size = new Point();
		WindowManager w = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			w.getDefaultDisplay().getSize(size);

			measuredWidth = size.x;
			measuredHeight = size.y;
		} else {
			Display d = w.getDefaultDisplay();
			measuredWidth = d.getWidth();
			measuredHeight = d.getHeight();
		}

		int chartMinimum = 550;

		// Height is half the width plus 550, raised to the full screen height when smaller. For
		// example, 480×800 gives 790, raised to 800, while 800×480 gives 950, taller than the
		// screen. It uses the width before the 710 floor below.
		int height = measuredWidth / 2 + chartMinimum;
		if (height <= measuredHeight) {
			height = measuredHeight;
		}

		TextView cName = (TextView) findViewById(R.id.compName);
		cName.setText(orderData.cName);

		// With cdata 0 the chart is widened to at least 710 pixels.
		if (cdata == 0)
			if (measuredWidth < 710)
				measuredWidth = 710;

		LinearLayout layout = (LinearLayout) findViewById(R.id.chart);
		layout.addView(mPieGraph, measuredWidth, height);

		findViewById(R.id.gen_pdf).setOnClickListener(this);
		
		
		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			Field menuKeyField = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception ex) {
			// Ignore
		}
	}

	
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

	public void showResultDetail(int i) {
		Intent intent = new Intent(this, ResultDetailActivity.class);
		intent.putExtra("dataIndex", i);
		startActivity(intent);
	}

	public PieSegment getPie(int id) {
		return mPieGraph.mPieMapper.getPieSegment(id);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.gen_pdf) {
			new AsyncPDFGenerator(this, orderData.orderName);
		} else {
			// Any click other than the PDF button comes from the graph. Nothing opens when no
			// selection is returned.
			SeriesSelection seriesSelection = mPieGraph.getCurrentSeriesAndPoint();
			if (seriesSelection != null)
				showResultDetail(seriesSelection.getPointIndex());
		}
	}
}
