/*
 * Builds a report on a background thread behind a cancellable progress dialog, then posts a
 * notification that opens the saved PDF. The constructor shows the dialog and starts the task
 * itself, so creating the object is the only call needed. The notification takes the order name
 * from the static PDFGenerator.orderData, not from the returned generator.
 */
package com.zenvania.reconciliation.pdf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;

import com.zenvania.reconciliation.OpenPDFActivity;
import com.zenvania.reconciliation.R;

public class AsyncPDFGenerator extends AsyncTask<String, Void, PDFGenerator> implements DialogInterface.OnCancelListener {

    /**
     * Shared across instances as notification id and request code, and appended to the tag, so
     * each report gets its own notification.
     */
    private static int intentnum = 0;
    private final Context context;
    private final ProgressDialog dialog;
    /**
     * Set once at class load, from the external storage root.
     */
    private static String path = Environment.getExternalStorageDirectory().toString() + "/FabricReconciliation";

    public AsyncPDFGenerator(Context context, String args) {
        this.context = context;
        dialog = ProgressDialog.show(context, "Generating Report", "Please wait. It may take upto few minutes.", true, true, this);
        // Only args[0] is used by doInBackground.
        this.execute(args);
    }

    public void onCancel(DialogInterface dialog) {
        // Passing true allows interrupting the background thread; a cancelled task skips
        // onPostExecute.
        this.cancel(true);
    }

    @Override
    protected PDFGenerator doInBackground(String... args) {
        return new PDFGenerator(context, args[0]);
    }

    @Override
    protected void onPostExecute(PDFGenerator gen) {
        String pdfPath = path+"/"+PDFGenerator.orderData.orderName+".pdf";
        String tag = PDFGenerator.orderData.orderName+intentnum;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        
        // SET UP NOTIFICATION CONTENT
        CharSequence tickerText = PDFGenerator.orderData.orderName+" Report Generated";
        long when = System.currentTimeMillis();
        CharSequence contentTitle = PDFGenerator.orderData.orderName+" Fabric Reconciliation Report Created";
        CharSequence contentText = "At "+pdfPath;
        // INTENT TO FIRE ON PRESSING NOTIFICATION
        Intent notificationIntent = new Intent(context, OpenPDFActivity.class);
        // FLAG_UPDATE_CURRENT replaces the path extra if a request code repeats.
        PendingIntent contentIntent = PendingIntent.getActivity(context, intentnum, notificationIntent.putExtra("path", pdfPath), PendingIntent.FLAG_UPDATE_CURRENT);
        
        // NOTIFICATION
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.icon).setTicker(tickerText).setWhen(when).setContentTitle(contentTitle).setContentText(contentText).setContentIntent(contentIntent).setAutoCancel(true).setDefaults(Notification.DEFAULT_SOUND|Notification.DEFAULT_LIGHTS);
        mNotificationManager.notify(tag, intentnum, mBuilder.build());
        // Bumped after notify, so the next report uses fresh ids.
        intentnum++;
        dialog.dismiss();
    }
}
