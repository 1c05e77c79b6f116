package com.zenvania.reconciliation;

import android.app.Application;

import com.zenvania.reconciliation.util.DBHelper;

/**
 * Application class named in the manifest. It opens the one DBHelper that every screen and the
 * PDF report share through getDB().
 */
public class MainApp extends Application {
	private static DBHelper db;

	@Override
	public void onCreate() {
		super.onCreate();
		// This runs before any activity is created, so getDB() is already set when a screen first
		// asks for it.
		db = new DBHelper(this);
	}

	public static DBHelper getDB() {
		return db;
	}
}
