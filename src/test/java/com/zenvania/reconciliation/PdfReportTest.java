/*
 * Drives the PDF report from the result screen. The AsyncTask's background work is queued in a
 * list, so the test chooses when it runs. It checks the progress dialog, the notification and its
 * intent, the text and pie image inside the file, cancelling, and OpenPDFActivity's hand-off to a
 * viewer. NATIVE graphics mode draws the chart into real pixels, which the colour checks need.
 */
package com.zenvania.reconciliation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.ImageRenderInfo;
import com.itextpdf.text.pdf.parser.PdfReaderContentParser;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.itextpdf.text.pdf.parser.RenderListener;
import com.itextpdf.text.pdf.parser.TextRenderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The report keeps its folder in a static from the first run, so one test makes every report.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfReportTest {

	static BufferedImage chart(PdfReader reader) throws Exception {
		final List<BufferedImage> images = new ArrayList<BufferedImage>();
		// Only page 1 is parsed, and only its images are kept; the text callbacks do nothing.
		new PdfReaderContentParser(reader).processContent(1, new RenderListener() {
			public void renderImage(ImageRenderInfo info) {
				try {
					images.add(info.getImage().getBufferedImage());
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}

			public void renderText(TextRenderInfo info) {
			}

			public void beginTextBlock() {
			}

			public void endTextBlock() {
			}
		});
		// Page 1 must hold exactly one image, the chart.
		assertEquals(1, images.size());
		return images.get(0);
	}

	/**
	 * Whether the chart pixel at this angle of the pie, half way out, has the main colour.
	 */
	static boolean colourAt(BufferedImage chart, double degrees, int red, int green, int blue) {
		double angle = Math.toRadians(degrees);
		// (250, 220) is the pie centre in the image and 75 pixels the radius sampled.
		int rgb = chart.getRGB((int) (250 + 75 * Math.cos(angle)), (int) (220 + 75 * Math.sin(angle)));
		int[] got = { rgb >> 16 & 0xff, rgb >> 8 & 0xff, rgb & 0xff };
		int[] want = { red, green, blue };
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				// Each channel that should be brighter than another must beat it by at least 40.
				// For green (0, 255, 0) a pixel of (30, 200, 60) passes. For cyan only red has to
				// be lower, so green and blue may differ.
				if (want[i] > want[j] && got[i] < got[j] + 40)
					return false;
			}
		}
		return true;
	}

	@Test
	public void generatePdfWritesTheReportAndNotifies() throws Exception {
		final List<Runnable> background = new ArrayList<Runnable>();
		// Background steps are queued instead of run, so the dialog can be seen while the report
		// is pending.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		ResultActivity result = ResultActivityTest.calculate("180", "12");
		NotificationManager notifications = (NotificationManager) result
				.getSystemService(Context.NOTIFICATION_SERVICE);

		result.findViewById(R.id.gen_pdf).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// This runs the queued background step of the first report.
		background.remove(0).run();
		// Idling delivers the work that follows the background step, which closes the dialog and
		// posts the notification.
		ShadowLooper.idleMainLooper();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		List<Notification> posted = shadowOf(notifications).getAllNotifications();
		assertEquals(1, posted.size());
		Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
		assertEquals(OpenPDFActivity.class.getName(), open.getComponent().getClassName());
		String path = open.getStringExtra("path");
		// The report is named after the order, inside a FabricReconciliation folder.
		assertTrue(path, path.endsWith("/FabricReconciliation/Shirts.pdf"));

		PdfReader reader = new PdfReader(path);
		StringBuilder text = new StringBuilder();
		for (int page = 1; page <= reader.getNumberOfPages(); page++) {
			text.append(PdfTextExtractor.getTextFromPage(reader, page)).append('\n');
		}
		assertTrue(text.toString(), text.indexOf("Fabric Reconciliation REPORT") >= 0);
		assertTrue(text.toString(), text.indexOf("Acme Knits") >= 0);
		assertTrue(text.toString(), text.indexOf("100 Pieces") >= 0);
		// The report has three pages.
		assertTrue(text.toString(), text.indexOf("Page number 1 of 3") >= 0);
		// Fabric Used is the first slice and green, Dead Stock cyan and Fabric Wasted red.
		BufferedImage chart = chart(reader);
		assertTrue(colourAt(chart, 155, 0, 255, 0));
		assertTrue(colourAt(chart, 320, 0, 255, 255));
		// The waste's lower copy, 30 pixels down, shows just past angle 0.
		assertTrue(colourAt(chart, 10, 255, 0, 0));

		// Cancelling the progress dialog cancels the task: no notification follows.
		new File(path).delete();
		// The first file is deleted so the check below can show that the cancelled run writes
		// nothing.
		result.findViewById(R.id.gen_pdf).performClick();
		// The dialog is cancelled and the looper idled before the queued step runs, so the task is
		// already cancelled when it starts.
		ShadowDialog.getLatestDialog().cancel();
		ShadowLooper.idleMainLooper();
		background.remove(0).run();
		ShadowLooper.idleMainLooper();
		// The count stays at the one notification from the first run.
		assertEquals(1, shadowOf(notifications).getAllNotifications().size());
		assertFalse(new File(path).exists());

		// Tapping the notification hands the report to a PDF viewer.
		Activity opener = Robolectric.buildActivity(OpenPDFActivity.class, open).setup().get();
		// Starting the opener must send a view intent for the report's file with the PDF type.
		Intent view = shadowOf(opener).getNextStartedActivity();
		assertNotNull(view);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(new File(path)), view.getData());
		assertEquals("application/pdf", view.getType());
		// The opener closes itself once it has handed the file on.
		assertTrue(opener.isFinishing());
	}
}
