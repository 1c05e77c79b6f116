package com.zenvania.reconciliation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

/**
 * Target of the report notification: hands the PDF at the "path" extra to a viewer and closes.
 */
public class OpenPDFActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The notification's intent carries the report's absolute file path under "path".
		String path = getIntent().getExtras().getString("path");
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Giving the MIME type lets the system offer a PDF viewer for the file URI.
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/pdf");
		startActivity(intent);
		// Finishing at once leaves no screen of this app behind the viewer.
		finish();
	}
}
