package com.zenvania.reconciliation;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the about text, opened from the About item of the menus.
 */
public class AboutActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout's first view shows the about_detail string, which the launch test checks.
		setContentView(R.layout.about);
	}
}
