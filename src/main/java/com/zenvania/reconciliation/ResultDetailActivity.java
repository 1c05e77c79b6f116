/*
 * Shows one slice of ResultActivity's pie chart in detail. onCreate takes the slice index from the
 * "dataIndex" extra. It reads that PieSegment, the key list, the total and cData from
 * ResultActivity's static graph, and remaps cData for the chosen slice. It then sizes a
 * PieGraphDetail from the screen and adds it to the chart_detail layout.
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
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdRegistration;
import com.zenvania.reconciliation.chartpart.PieSegment;
import com.zenvania.reconciliation.data.OrderData;
import com.zenvania.reconciliation.piechart.PieGraphDetail;

import java.lang.reflect.Field;

/**
 * This screen depends on ResultActivity's static mPieGraph and orderData having been set earlier
 * in the same process, and closes when they are not.
 */
public class ResultDetailActivity extends Activity {
	PieGraphDetail mPieGraphDetail;
	private OrderData orderData;
	private AdLayout adView;
	String keys[];
	PieSegment pie;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// In a restarted process the graph is not set yet; closing shows ResultActivity, which
		// builds it again from its own intent.
		if (ResultActivity.mPieGraph == null) {
			finish();
			return;
		}
		setContentView(R.layout.result_detail);
		AdRegistration.setAppKey(getResources().getString(R.string.appKeyAmazon));
		adView = (AdLayout) this.findViewById(R.id.adview);
		adView.loadAd();
		Bundle extras = getIntent().getExtras();
		// getInt returns 0 when the extra is absent, which selects the first slice. The index must
		// also fall within keys, since it is used in the title.
		int dataIndex = extras.getInt("dataIndex");
		pie = ResultActivity.mPieGraph.mPieMapper.getPieSegment(dataIndex);
		keys = ResultActivity.mPieGraph.keys;

		// The remap works like this: index 0 gives 0, index 2 gives 2, and index 1 gives 2 when
		// the graph's cData is 1 and 1 otherwise.
		int cData = ResultActivity.mPieGraph.cData;

		if (dataIndex == 0)
			cData = 0;

		if (dataIndex == 1)
			if (cData == 1)
				cData = 2;
			else
				cData = 1;

		if (dataIndex == 2)
			cData = 2;

		int measureWidth = 0;
		int measureHeight = 0;
		Point size = new Point();
		WindowManager w = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			w.getDefaultDisplay().getSize(size);
			measureWidth = size.x;
			measureHeight = size.y;
		} else {
			Display d = w.getDefaultDisplay();
			measureWidth = d.getWidth();
			measureHeight = d.getHeight();
		}

		// Every branch sets h to half the width plus 460, computed before any width floor applies.
		// Only the minimum width differs: 480 for index 0, 640 when cData is 1, and 670 otherwise.
		// For example, 720×1280 gives 820, which is raised to 1280 below.
		int h = 0;

		if (dataIndex == 0) {
			h = measureWidth / 2 + 60 + 400;
			if (measureWidth < 480)
				measureWidth = 480;
		}

		else {
			if (cData == 1) {
				h = measureWidth / 2 + 60 + 400;
				if (measureWidth < 640)
					measureWidth = 640;
			} else {
				h = measureWidth / 2 + 60 + 400;
				if (measureWidth < 670)
					measureWidth = 670;
			}
		}

		if (h <= measureHeight) {
			h = measureHeight;
		}

		// Reuses the order ResultActivity loaded, the one its graph was built from, instead of
		// reading the database again.
		orderData = ResultActivity.orderData;

		setTitle(orderData.orderName + " > " + keys[dataIndex]);

		TextView cName = (TextView) findViewById(R.id.company);
		cName.setText(orderData.cName);

		mPieGraphDetail = new PieGraphDetail(this);
		mPieGraphDetail.setTitle(keys[dataIndex] + " Report", orderData);
		mPieGraphDetail.setValues(pie.getStartAngle(), pie.getEndAngle(),
				pie.getValue(), pie.getDataIndex(), keys,
				ResultActivity.mPieGraph.total, cData);
		LinearLayout layout = (LinearLayout) findViewById(R.id.chart_detail);
		layout.addView(mPieGraphDetail, measureWidth, h);
		
		// Uses the same reflection on sHasPermanentMenuKey to get the on-screen overflow menu; any
		// failure is ignored.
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
}
