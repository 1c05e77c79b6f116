/*
 * Stores fabric reconciliation orders in a local SQLite database through one cached writable
 * connection. Table order_data holds one row per order name with its quantities, fabric stock
 * figures and cost settings, and last_entry holds one row of default cname, munit, cunit and cost
 * values. newOrder copies those defaults into a zeroed row, and updateOrder writes a whole order
 * back and copies its settings into last_entry, so the next new order starts from the last saved
 * settings. Lookups, renames, updates and deletes match order_name ignoring ASCII case, and
 * newOrder and updateOrder stamp edit_date with the current day.
 */
package com.zenvania.reconciliation.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenvania.reconciliation.data.OrderData;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class DBHelper extends SQLiteOpenHelper {
    /**
     * Opened lazily by getDb and reused by every method after that, so all reads and writes share
     * one connection.
     */
    private SQLiteDatabase db = null;
    public DBHelper(Context context) {
        // SQLiteOpenHelper calls onCreate only when this file has no schema yet, with the schema
        // version fixed at 1.
        super(context, "fabreconcile.db", null, 1);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The transaction makes both tables and the defaults row appear together, or not at all if
        // a statement throws first.
        db.beginTransaction();
        db.execSQL("CREATE TABLE order_data (order_name varchar(255) NOT NULL, order_quantity int, real_consump float, extra_percent float, consump_costing float, extra_cutting int, extra_shrinkage int, fab_instock float, fab_received float, fab_cutissue float, record_instock float, record_acstock float, cname varchar(255), munit varchar(10), cunit varchar(10), cost float, edit_date varchar(30), PRIMARY KEY (order_name))");
        db.execSQL("CREATE TABLE last_entry (en_name varchar(10) NOT NULL, cname varchar(255), munit varchar(10), cunit varchar(10), cost float)");
        ContentValues cv = new ContentValues();
        // newOrder and updateOrder find this single defaults row by the en_name value last_en.
        cv.put("en_name", "last_en");
        cv.put("cname", "Fabric Reconciliation");
        cv.put("munit", "Metre");
        cv.put("cunit", "INR");
        // The cost column has REAL affinity, so the text 35 is stored as a number, and newOrder
        // later reads it with getFloat as 35.0.
        cv.put("cost", "35");
        db.insertWithOnConflict("last_entry", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Later calls return the cached connection, so getWritableDatabase runs at most once per
     * helper.
     */
    private SQLiteDatabase getDb(){
        if(db == null){
            db = getWritableDatabase();
        }
        return db;
    }

    public void deleteOrderData(String orderName){
        // The match ignores ASCII letter case, as the name checks on create and rename do, and
        // takes no wildcards, so it deletes only that order.
        getDb().delete("order_data", "order_name = ? COLLATE NOCASE", new String[]{String.valueOf(orderName)});
    }

    public void renameOrderdata(String oldName, String newName){
        ContentValues cv = new ContentValues();
        cv.put("order_name", newName);
        // Only order_name changes; every other column, edit_date included, keeps its old value.
        getDb().update("order_data", cv, "order_name = ? COLLATE NOCASE", new String[]{String.valueOf(oldName)});
    }

    /**
     * Overwrites every column except order_name, then updates the defaults row in the same
     * transaction, so the order and the defaults are committed together. If no order matches the
     * name, no order row changes but last_entry is still updated.
     */
    public void updateOrder(OrderData orderData){
        getDb().beginTransaction();
        ContentValues cv = new ContentValues();
        cv.put("order_quantity", orderData.orderQuantity);
        cv.put("real_consump", orderData.perPieceAverage);
        cv.put("extra_percent", orderData.extraPercent);
        cv.put("consump_costing", orderData.costingConsumption);
        cv.put("extra_cutting", orderData.wasteCutting);
        cv.put("extra_shrinkage", orderData.wasteShrinkage);
        cv.put("fab_instock", orderData.fabInStock);
        cv.put("fab_received", orderData.fabReceived);
        cv.put("fab_cutissue", orderData.fabIssueCut);
        cv.put("record_instock", orderData.recordFab);
        cv.put("record_acstock", orderData.recordActualFab);
        cv.put("cname", orderData.cName);
        cv.put("munit", orderData.mUnit);
        cv.put("cunit", orderData.cUnit);
        cv.put("cost", orderData.cost);
        cv.put("edit_date", getDate());
        getDb().update("order_data", cv, "order_name = ? COLLATE NOCASE", new String[]{String.valueOf(orderData.orderName)});
        // Remember these settings as the defaults for the next new order
        ContentValues cv2 = new ContentValues();
        cv2.put("cname", orderData.cName);
        cv2.put("munit", orderData.mUnit);
        cv2.put("cunit", orderData.cUnit);
        cv2.put("cost", orderData.cost);
        // LIKE with this pattern matches the row seeded in onCreate under en_name last_en.
        getDb().update("last_entry", cv2, "en_name like 'last_en'", null);
        getDb().setTransactionSuccessful();
        getDb().endTransaction();
    }

    public ArrayList<OrderData> fetchOrders(){
        ArrayList<OrderData> orderDataArrayList = new ArrayList<>();
        // No ORDER BY is given, so the list follows whatever row order SQLite returns.
        Cursor mainEntry = getDb().query("order_data", new String[]
                {"order_name", "edit_date"},
                null, null, null, null, null);
        int count = mainEntry.getCount();
        int c_name = mainEntry.getColumnIndex("order_name");
        int c_edit_date = mainEntry.getColumnIndex("edit_date");
        // Each pass advances the cursor one row from before the first, so count passes visit every
        // row once.
        for(int i=0;i<count;i++){
            OrderData orderData = new OrderData();
            mainEntry.moveToNext();
            orderData.orderName = mainEntry.getString(c_name);
            // The stored day is turned into display text here; for a stored value 05-03-2024 the
            // field becomes Last edited on 05-03-2024.
            orderData.editDate = "Last edited on "+mainEntry.getString(c_edit_date);
            orderDataArrayList.add(orderData);
        }
        mainEntry.close();
        return orderDataArrayList;
    }

    public void newOrder(String orderName){
        getDb().beginTransaction();
        // The defaults row is read inside the same transaction as the insert, so the new order
        // gets the settings saved by the most recent updateOrder.
        Cursor mainEntry = getDb().query("last_entry", null,
                "en_name like 'last_en'", null, null, null, null);
        mainEntry.moveToNext();
        ContentValues cv = new ContentValues();
        cv.put("order_name", orderName);
        cv.put("order_quantity", 0);
        cv.put("real_consump", 0);
        cv.put("extra_percent", 0);
        cv.put("consump_costing", 0);
        cv.put("extra_cutting", 0);
        cv.put("extra_shrinkage", 0);
        cv.put("fab_instock", 0);
        cv.put("fab_received", 0);
        cv.put("fab_cutissue", 0);
        cv.put("record_instock", 0);
        cv.put("record_acstock", 0);
        cv.put("cname", mainEntry.getString(mainEntry.getColumnIndex("cname")));
        cv.put("munit", mainEntry.getString(mainEntry.getColumnIndex("munit")));
        cv.put("cunit", mainEntry.getString(mainEntry.getColumnIndex("cunit")));
        cv.put("cost", mainEntry.getFloat(mainEntry.getColumnIndex("cost")));
        mainEntry.close();
        cv.put("edit_date", getDate());
        // With CONFLICT_IGNORE, a name already present as the exact primary key adds nothing and
        // leaves the existing row unchanged.
        getDb().insertWithOnConflict("order_data", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
        getDb().setTransactionSuccessful();
        getDb().endTransaction();
    }

    public OrderData getOrderData(String orderName){
        OrderData orderData = new OrderData();
        orderData.orderName = orderName;
        Cursor mainEntry = getDb().query("order_data", null,
                "order_name = ? COLLATE NOCASE", new String[]{String.valueOf(orderName)}, null, null, null);
        // When no order matches, a blank OrderData is returned and its orderName is left unset
        // rather than holding the requested name.
        if(mainEntry.getCount()<=0){
            orderData = new OrderData();
        } else {
            mainEntry.moveToNext();
            orderData.orderQuantity = mainEntry.getInt(mainEntry.getColumnIndex("order_quantity"));
            orderData.perPieceAverage = mainEntry.getFloat(mainEntry.getColumnIndex("real_consump"));
            orderData.extraPercent = mainEntry.getFloat(mainEntry.getColumnIndex("extra_percent"));
            orderData.costingConsumption = mainEntry.getFloat(mainEntry.getColumnIndex("consump_costing"));
            orderData.wasteCutting = mainEntry.getInt(mainEntry.getColumnIndex("extra_cutting"));
            orderData.wasteShrinkage = mainEntry.getInt(mainEntry.getColumnIndex("extra_shrinkage"));
            orderData.fabInStock = mainEntry.getFloat(mainEntry.getColumnIndex("fab_instock"));
            orderData.fabReceived = mainEntry.getFloat(mainEntry.getColumnIndex("fab_received"));
            orderData.fabIssueCut = mainEntry.getFloat(mainEntry.getColumnIndex("fab_cutissue"));
            orderData.recordFab = mainEntry.getFloat(mainEntry.getColumnIndex("record_instock"));
            orderData.recordActualFab = mainEntry.getFloat(mainEntry.getColumnIndex("record_acstock"));
            orderData.cName = mainEntry.getString(mainEntry.getColumnIndex("cname"));
            orderData.mUnit = mainEntry.getString(mainEntry.getColumnIndex("munit"));
            orderData.cUnit = mainEntry.getString(mainEntry.getColumnIndex("cunit"));
            orderData.cost = mainEntry.getFloat(mainEntry.getColumnIndex("cost"));
        }
        mainEntry.close();
        return orderData;
    }

    private String getDate(){
        // Produces two-digit day, two-digit month and four-digit year joined by hyphens, formatted
        // in the device's default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        return dateFormat.format(new Date(System.currentTimeMillis()));
    }

}
