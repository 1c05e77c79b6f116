/*
 * Shows one stored order on a five-tab screen, loading it from the app database by the name passed
 * in the launching intent and filling every field from the loaded OrderData. Edits flow back
 * through updateAll, which runs on focus loss, seek bar release, spinner selection, tab changes,
 * the calculate button and back. Tab changes, calculate and back also write the order to the
 * database. Every touch is also fed to a gesture detector, so horizontal flings move between tabs,
 * and changeTab animates each move. The options menu renames or deletes the stored order, or opens
 * an about screen.
 */
package com.zenvania.reconciliation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdRegistration;
import com.zenvania.reconciliation.data.OrderData;
import com.zenvania.reconciliation.util.Fields;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The activity is itself the focus listener for every editable field, the tab listener, the
 * listener for both spinners and the click listener for the calculate button, so one instance and
 * one OrderData serve all of them.
 */
public class DetailForOldApiActivity extends Activity implements View.OnFocusChangeListener, TabHost.OnTabChangeListener, AdapterView.OnItemSelectedListener, View.OnClickListener {

	private TextView orderNameText;
	/**
	 * The in-memory copy of the order that every handler reads and changes; it is loaded once in
	 * onCreate and written back through updateOrder.
	 */
	public OrderData orderData;
	private EditText quantityText, consumpText, extraPercentText, consumptionCostingText, 
					fabInStockText, fabReceivedText, stockIssueCutText, 
					recordInStockText, recordActualText, companyNameText, costText;
	private TextView processedFabText, totalReqFabText, extraQuantityText, cutWasteText,
					shrinkWasteText, stockTotalText, stockRemenText;
	private Spinner measureUnit, currencyUnit;
	private SeekBar cutWasteSelect, shrinkWasteSelect;
	private Button calC;
	/**
	 * Filled by updateAll with one line per failed rule and shown by onClick; it is only
	 * meaningful after updateAll has run.
	 */
	private String errorMsg;
	/**
	 * Set to true by updateAll when any rule fails; onClick uses it to choose between the error
	 * toast and the result screen.
	 */
	private boolean valueCheck;
	TabHost mTabHost;
	/**
	 * Index of the tab last shown by changeTab, used to pick the slide direction; kept apart from
	 * the host's own index, which already names the new tab when the change callback runs.
	 */
	int currentTab;
	/**
	 * Content view of the tab last shown, which receives the outgoing animation in changeTab.
	 */
	View currentView;
	private GestureDetector gestureDetector;
	private AdLayout adView;
	
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_details);
        // The app key is registered before the ad layout is asked to load an ad.
        AdRegistration.setAppKey(getResources().getString(R.string.appKeyAmazon));
        adView = (AdLayout)findViewById(R.id.adview);
        adView.loadAd();
        //Getting the Order name from the intent
        String orderName = getIntent().getExtras().getString("orderName");
        // The name comes from the launching intent's extras, so the caller must put an orderName
        // string in them; getExtras returns null when the intent carries no extras at all.
        orderNameText = (TextView)findViewById(R.id.order_name);
        orderNameText.setText(orderName);
        
        //fields to get from database
        orderData =  MainApp.getDB().getOrderData(orderName) ;
        
        // Each editable field follows the same pattern: fill it from orderData, then register this
        // activity for focus changes so that leaving the field runs updateAll.
        quantityText = (EditText)findViewById(R.id.quantity);
        quantityText.setText(String.valueOf(orderData.orderQuantity));
        quantityText.setOnFocusChangeListener(this);
        
        consumpText = (EditText)findViewById(R.id.consump);
        consumpText.setText(String.valueOf(orderData.perPieceAverage));
        consumpText.setOnFocusChangeListener(this);
        
        processedFabText = (TextView)findViewById(R.id.prosfabreq);
        // Derived labels are read-only and show a computed value followed by the measurement unit.
        processedFabText.setText(String.valueOf(orderData.getProcessedFab())+" "+orderData.mUnit);
        
        extraPercentText = (EditText)findViewById(R.id.extrapercent);
        extraPercentText.setText(String.valueOf(orderData.extraPercent));
        extraPercentText.setOnFocusChangeListener(this);
        
        extraQuantityText = (TextView)findViewById(R.id.extraquant); 
        extraQuantityText.setText(String.valueOf(orderData.getExtraQuantity()));
        
        consumptionCostingText = (EditText)findViewById(R.id.extracuncos); 
        consumptionCostingText.setText(String.valueOf(orderData.costingConsumption));
        consumptionCostingText.setOnFocusChangeListener(this);
        
        cutWasteText = (TextView)findViewById(R.id.extracutwasteval); 
        cutWasteText.setText(String.valueOf(orderData.wasteCutting)+" %");
        cutWasteSelect = (SeekBar)findViewById(R.id.extracutwaste);
        // Progress is a whole percent, stored in orderData as an int.
        cutWasteSelect.setProgress(orderData.wasteCutting);
        // Dragging only moves the label; orderData changes and the recalculation runs once, when
        // the finger is lifted.
        cutWasteSelect.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            
        	  @Override
              public void onStopTrackingTouch(SeekBar seekBar) {
                    // The released position becomes the cutting waste, then updateAll refreshes
                    // every dependent label before the total is set again.
                    orderData.wasteCutting = seekBar.getProgress();
                    updateAll();  
                    totalReqFabText.setText(String.valueOf(orderData.getRequiredFab())+" "+orderData.mUnit);
              }
              
              @Override
              public void onStartTrackingTouch(SeekBar seekBar) {
                    
              }
              
              @Override
              public void onProgressChanged(SeekBar seekBar, int progress,
                          boolean fromUser) {
               // Called for every step while dragging, so the label tracks the thumb without
               // touching orderData.
               cutWasteText.setText(String.valueOf(progress)+" %");       
              }
        });
        
        shrinkWasteText = (TextView)findViewById(R.id.extrashrinkval); 
        shrinkWasteText.setText(String.valueOf(orderData.wasteShrinkage)+" %");
        shrinkWasteSelect = (SeekBar)findViewById(R.id.extrashrink);
        shrinkWasteSelect.setProgress(orderData.wasteShrinkage);
        // Same release-to-commit pattern as the cutting waste bar, writing wasteShrinkage instead.
        shrinkWasteSelect.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            
        	  @Override
              public void onStopTrackingTouch(SeekBar seekBar) {
                    orderData.wasteShrinkage = seekBar.getProgress();
                    updateAll();
                    totalReqFabText.setText(String.valueOf(orderData.getRequiredFab())+" "+orderData.mUnit);
              }
              
              @Override
              public void onStartTrackingTouch(SeekBar seekBar) {
                    
              }
              
              @Override
              public void onProgressChanged(SeekBar seekBar, int progress,
                          boolean fromUser) {
            	  shrinkWasteText.setText(String.valueOf(progress)+" %");      
              }
        });
        
        // Assigned after the seek bar listeners that write to it; those listeners only run on user
        // touches after onCreate returns, by which time the field is set.
        totalReqFabText = (TextView)findViewById(R.id.extratotalfab); 
        totalReqFabText.setText(String.valueOf(orderData.getRequiredFab())+" "+orderData.mUnit);
        
        fabInStockText = (EditText)findViewById(R.id.stockinstock); 
        fabInStockText.setText(String.valueOf(orderData.fabInStock));
        fabInStockText.setOnFocusChangeListener(this);
        
        fabReceivedText = (EditText)findViewById(R.id.stockfabrecv); 
        fabReceivedText.setText(String.valueOf(orderData.fabReceived));
        fabReceivedText.setOnFocusChangeListener(this);
        
        stockTotalText = (TextView)findViewById(R.id.stocktotal); 
        stockTotalText.setText(String.valueOf(orderData.getTotalFab())+" "+orderData.mUnit);
        
        stockIssueCutText = (EditText)findViewById(R.id.stockissuecut); 
        stockIssueCutText.setText(String.valueOf(orderData.fabIssueCut));
        stockIssueCutText.setOnFocusChangeListener(this);
        
        stockRemenText = (TextView)findViewById(R.id.stockremen); 
        stockRemenText.setText(String.valueOf(orderData.getRemenFabric())+" "+orderData.mUnit);
        
        recordInStockText = (EditText)findViewById(R.id.recordinstock); 
        recordInStockText.setText(String.valueOf(orderData.recordFab));
        recordInStockText.setOnFocusChangeListener(this);
        
        recordActualText = (EditText)findViewById(R.id.recordactual); 
        recordActualText.setText(String.valueOf(orderData.recordActualFab));
        recordActualText.setOnFocusChangeListener(this);
        
        companyNameText = (EditText)findViewById(R.id.setting_cname); 
        companyNameText.setText(String.valueOf(orderData.cName));
        companyNameText.setOnFocusChangeListener(this);
        

        // Finds the stored unit's index in the resource array; if no entry matches, selected stays
        // 0 and the first unit is shown.
        String units[] = getResources().getStringArray(R.array.measurement_array);
    	measureUnit = (Spinner) findViewById(R.id.settingmunit);
    	int selected = 0;
        for(int i=0;i<units.length;++i)
        {
        	if(units[i].equals(orderData.mUnit))
        	{
        		selected = i;
        		break;
        	}
        }
        measureUnit.setSelection(selected);
        measureUnit.setOnItemSelectedListener(this);
        
        // The same array variable is reused for the currency list, and selected is reset so a
        // match from the first search cannot carry over.
        units = getResources().getStringArray(R.array.currency_array);
    	currencyUnit = (Spinner) findViewById(R.id.settingcunit);
    	selected = 0;
        for(int i=0;i<units.length;++i)
        {
        	if(units[i].equals(orderData.cUnit))
        	{
        		selected = i;
        		break;
        	}
        }
        currencyUnit.setSelection(selected);
        
        currencyUnit.setOnItemSelectedListener(this);
        
        costText = (EditText)findViewById(R.id.settingcost); 
        costText.setText(String.valueOf(orderData.cost));
        costText.setOnFocusChangeListener(this);
        
        // The calculate button is the only view whose clicks are sent to onClick here.
        calC = (Button)findViewById(R.id.calculate);
        calC.setOnClickListener(this);
        
        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        findViewById(android.R.id.tabs).setVisibility(View.VISIBLE);
        // The tab strip is made full width and given a fixed height of 20, which LayoutParams
        // takes in pixels.
        findViewById(android.R.id.tabs).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 20));
        // A TabHost found by id must be set up before tabs are added to it.
        mTabHost.setup();
        mTabHost.getTabWidget().setDividerDrawable(R.drawable.tab_divider);
        // Tab for Detail
        View tabview = createTabView(mTabHost.getContext(), getResources().getString(R.string.detail));
        // Tabs are added in the order detail, extra, stock, record, settings, which fixes the
        // indices 0 to 4 that swipes and changeTab use; each indicator is a custom view and each
        // content is a child view of the layout.
        TabHost.TabSpec detailspec = mTabHost.newTabSpec("detail");
        detailspec.setIndicator(tabview);
        detailspec.setContent(R.id.detail);
        mTabHost.addTab(detailspec);
        // Tab for Extra
        tabview = createTabView(mTabHost.getContext(), getResources().getString(R.string.extra));
        TabHost.TabSpec extraspec = mTabHost.newTabSpec("extra");
        extraspec.setIndicator(tabview);
        extraspec.setContent(R.id.extra);
        mTabHost.addTab(extraspec);
        // Tab for Stock
        tabview = createTabView(mTabHost.getContext(), getResources().getString(R.string.stock));
        TabHost.TabSpec stockspec = mTabHost.newTabSpec("stock");
        stockspec.setIndicator(tabview);
        stockspec.setContent(R.id.stock);
        mTabHost.addTab(stockspec);
        // Tab for Record
        tabview = createTabView(mTabHost.getContext(), getResources().getString(R.string.record));
        TabHost.TabSpec recordspec = mTabHost.newTabSpec("record");
        recordspec.setIndicator(tabview);
        recordspec.setContent(R.id.record);
        mTabHost.addTab(recordspec);
        // Tab for Settings
        tabview = createTabView(mTabHost.getContext(), getResources().getString(R.string.setting));
        TabHost.TabSpec settingspec = mTabHost.newTabSpec("setting");
        settingspec.setIndicator(tabview);
        settingspec.setContent(R.id.setting);
        mTabHost.addTab(settingspec);

        mTabHost.setOnTabChangedListener(this);
        // The detail tab is shown first, so currentTab and currentView are seeded with index 0 and
        // its view; the first changeTab then has an outgoing view to animate.
        mTabHost.setCurrentTabByTag("detail");
        currentTab = 0;
        currentView = mTabHost.getCurrentView();
        // The detector's listener handles only flings; every touch reaches it through
        // dispatchTouchEvent.
        gestureDetector = new GestureDetector(DetailForOldApiActivity.this, new MyGestureDetector());
         
    }
	
	 @Override
	    public boolean dispatchTouchEvent(MotionEvent ev) {
	            // Views get the event first, so fields, buttons and seek bars still respond, and
	            // the event is then also fed to the gesture detector; the result reported is the
	            // detector's, not the views'.
	            super.dispatchTouchEvent(ev);
	            return gestureDetector.onTouchEvent(ev);
	    }
	    
	 @Override 
	    public boolean onTouchEvent(MotionEvent event) {
	       // Runs only for touches that no view consumed; the detector's answer is returned
	       // unchanged.
	       if (gestureDetector.onTouchEvent(event))
	          return true;
	       else
	        return false;
	    }
	
	 private void showResult()
	 {
		 // Only the order name is passed, so the result screen must read the saved order; onClick
		 // saves orderData before calling this.
		 Intent intent = new Intent(DetailForOldApiActivity.this, ResultActivity.class);
		 intent.putExtra("orderName", orderData.orderName);
		 startActivity(intent);
	 }
	 
	 /**
	  * An inner, non-static class so that it can reach mTabHost.
	  */
	 class MyGestureDetector extends GestureDetector.SimpleOnGestureListener  {    
	     /**
	      * Distance in pixels along x and speed in pixels per second, as GestureDetector reports
	      * them.
	      */
	     private static final int SWIPE_MIN_DISTANCE = 20;
	     private static final int SWIPE_THRESHOLD_VELOCITY = 200;

	     @Override
	     public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
	                     float velocityY) {
	                     // Reads the host's index directly; this local shadows the activity's
	                     // currentTab field.
	                     int numberOfTabs = mTabHost.getTabWidget().getTabCount();
	                     int currentTab = mTabHost.getCurrentTab();
	             try {
	                             // A right-to-left fling advances: from x 300 to x 250 is 50 past
	                             // the 20 minimum, and a speed of -800 has a magnitude above 200,
	                             // so the next tab opens. On the last tab, index 4, nothing
	                             // changes but the fling still counts as handled.
	                             if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
	                                             && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
	                        			 if(currentTab != numberOfTabs-1)
	                        			 {
	                        				 int nextTab = currentTab < numberOfTabs-1 ? 
	                        						 					currentTab+1 : numberOfTabs-1;
	                        				 // Changing the host's tab fires onTabChanged, which
	                        				 // runs changeTab, so the order is saved and the move
	                        				 // animated.
	                        				 mTabHost.setCurrentTab(nextTab);
	                        			 }
	                        			 return true;
	                             } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
	                                             && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
	                                             // A left-to-right fling goes back one tab; on tab 0
	                                             // it is consumed without moving.
	                                             if(currentTab>0)
	                                            {
	                                            	 int prevTab = currentTab > 0 ? 
	                                            			currentTab-1 :  0;
	                                            	 mTabHost.setCurrentTab(prevTab);
	                                            }
	                                             return true;
	                             }
	             } catch (Exception e) {
	                     // Any exception while handling the fling is logged and the fling is
	                     // reported as not handled.
	                     Log.e("MyGestureDetector onFling", e.toString());
	             }
	             // Reached when neither direction passes both limits, such as a 15 pixel move or a
	             // slow drag.
	             return false;
	     }
	     
	}
	 
	 /**
	  * Commits and saves all fields before switching, so values typed on the tab being left are
	  * kept even if no focus change happened. The direction comes from the last index: moving from
	  * 1 to 3 slides the old view out to the left and the new one in from the right. Moving
	  * backward, or to the same index, uses the opposite pair.
	  */
	 public void changeTab(int tabToSet) {
         updateAll();
         MainApp.getDB().updateOrder(orderData);
		 
	 if (tabToSet - currentTab > 0) 
	 {         
		 Animation in = AnimationUtils.loadAnimation(this,R.anim.out_to_left);            
		 currentView.setAnimation(in);
		 mTabHost.setCurrentTab(tabToSet);
		 // The current view is read again after the switch so that it names the new tab's content,
		 // which then gets the incoming animation and becomes the outgoing view next time.
		 currentView = mTabHost.getCurrentView();
		 in = AnimationUtils.loadAnimation(this,R.anim.in_from_right);
		 currentView.setAnimation(in);
		 currentTab = tabToSet;         
                         
	 } else 
	 { 
		 Animation in = AnimationUtils.loadAnimation(this,R.anim.out_to_right); 
		 currentView.setAnimation(in); 
		 mTabHost.setCurrentTab(tabToSet); 
		 currentView = mTabHost.getCurrentView(); 
		 in = AnimationUtils.loadAnimation(this,R.anim.in_from_left); 
		 currentView.setAnimation(in); 
		 currentTab = tabToSet; 
	}
	                
 }
	/**
	 * Inflated with no parent; the tab host attaches the view when it is used as the indicator.
	 */
	private static View createTabView(final Context context, final String text) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_bg, null);
        TextView tv = (TextView) view.findViewById(R.id.tabsText);
        tv.setText(text);
        return view;
    }
	
	
	/**
	 * Reads every input field back into orderData and refreshes the derived labels. A field that
	 * holds no number, such as a blank one or a lone point, is refilled from orderData, and a
	 * negative value reverts to the stored one. Each value goes to the text field first and is
	 * then parsed back, so the screen and orderData always agree.
	 * valueCheck and errorMsg are reset here and collect one line per failed rule, so callers must
	 * read them only after this returns.
	 */
	private void updateAll() {
        // Both are cleared first so that messages from an earlier call never carry over.
        valueCheck = false;
        errorMsg="";
		// A blank field, or a lone sign, would make parseInt throw, so the stored quantity is put
		// back first.
		if(!Fields.holdsNumber(quantityText, true))
        {
			quantityText.setText(String.valueOf(orderData.orderQuantity));
        }
        int quantity = Integer.parseInt(quantityText.getText().toString()) >= 0 ? 
        		Integer.parseInt(quantityText.getText().toString()) : orderData.orderQuantity;
        quantityText.setText(String.valueOf(quantity));
        orderData.orderQuantity = Integer.parseInt(quantityText.getText().toString());
        processedFabText.setText(String.valueOf(orderData.getProcessedFab())+" "+orderData.mUnit);
        // A zero is still stored; the rule only adds a message and sets valueCheck, so later steps
        // keep running and one toast can list several failures.
        if(orderData.orderQuantity == 0)
        {
        	valueCheck = true;
        	errorMsg+="Order quantity should be greater than 0.\n";
        }
		if(!Fields.holdsNumber(consumpText, false))
        {
			consumpText.setText(String.valueOf(orderData.perPieceAverage));
        }
        // Same fallback for decimals: typing -1.5 puts the stored average back in the field.
        float value = Float.parseFloat(consumpText.getText().toString()) >= 
        						0 ? Float.parseFloat(consumpText.getText().toString()) : orderData.perPieceAverage;
        consumpText.setText(String.valueOf(value));
        orderData.perPieceAverage = Float.parseFloat(consumpText.getText().toString());
        // The processed fabric label is refreshed again because it was last shown before the new
        // average was stored.
        processedFabText.setText(String.valueOf(orderData.getProcessedFab())+" "+orderData.mUnit);
        if(orderData.perPieceAverage == 0)
        {
        	valueCheck = true;
        	errorMsg+="Average consumption should be greater than 0.\n";

        }
        if(!Fields.holdsNumber(extraPercentText, false))
        {
        	extraPercentText.setText(String.valueOf(orderData.extraPercent));
        }
        value = Float.parseFloat(extraPercentText.getText().toString()) >= 0 ? 
				Float.parseFloat(extraPercentText.getText().toString()) : orderData.extraPercent;
		extraPercentText.setText(String.valueOf(value));
		orderData.extraPercent = Float.parseFloat(extraPercentText.getText().toString());
		// The extra quantity label is refreshed right after the percentage it follows is stored.
		extraQuantityText.setText(String.valueOf(orderData.getExtraQuantity()));
        if(!Fields.holdsNumber(consumptionCostingText, false))
        {
        	consumptionCostingText.setText(String.valueOf(orderData.costingConsumption));
        }
        value = Float.parseFloat(consumptionCostingText.getText().toString()) >= 0 ? 
				Float.parseFloat(consumptionCostingText.getText().toString()) : orderData.costingConsumption;
		consumptionCostingText.setText(String.valueOf(value));
		orderData.costingConsumption = Float.parseFloat(consumptionCostingText.getText().toString());
		// The required fabric total is refreshed once the costing consumption is stored.
		totalReqFabText.setText(String.valueOf(orderData.getRequiredFab())+" "+orderData.mUnit);
        if(orderData.costingConsumption == 0)
        {
        	valueCheck = true;
        	errorMsg+="Average consumption at costing time should be greater than 0.\n";
        }
        if(!Fields.holdsNumber(fabInStockText, false))
        {
        	fabInStockText.setText(String.valueOf(orderData.fabInStock));
        }
        value = Float.parseFloat(fabInStockText.getText().toString()) >= 0 ? 
				Float.parseFloat(fabInStockText.getText().toString()) : orderData.fabInStock;
		fabInStockText.setText(String.valueOf(value));
		orderData.fabInStock = Float.parseFloat(fabInStockText.getText().toString());
		// The total and remaining labels are refreshed after each stock input, so they always
		// reflect the latest values stored.
		stockTotalText.setText(String.valueOf(orderData.getTotalFab())+" "+orderData.mUnit);
		stockRemenText.setText(String.valueOf(orderData.getRemenFabric())+" "+orderData.mUnit);
		if(!Fields.holdsNumber(fabReceivedText, false))
        {
			fabReceivedText.setText(String.valueOf(orderData.fabReceived));
        }
        value = Float.parseFloat(fabReceivedText.getText().toString()) >= 0 ? 
				Float.parseFloat(fabReceivedText.getText().toString()) : orderData.fabReceived;
		fabReceivedText.setText(String.valueOf(value));
		orderData.fabReceived = Float.parseFloat(fabReceivedText.getText().toString());
		stockTotalText.setText(String.valueOf(orderData.getTotalFab())+" "+orderData.mUnit);
		stockRemenText.setText(String.valueOf(orderData.getRemenFabric())+" "+orderData.mUnit);
		// Checked only after both in-stock and received amounts are stored, so the total uses both
		// new values.
		if(orderData.getTotalFab() == 0)
        {
        	valueCheck = true;
        	errorMsg+="Total stock fabric should be greater than 0.\n";
        }
		if(!Fields.holdsNumber(stockIssueCutText, false))
        {
			stockIssueCutText.setText(String.valueOf(orderData.fabIssueCut));
        }
        value = Float.parseFloat(stockIssueCutText.getText().toString()) >= 0 ? 
				Float.parseFloat(stockIssueCutText.getText().toString()) : orderData.fabIssueCut;
		// Stored before the check so that getRemenFabric sees the amount just typed rather than
		// the previous one.
		orderData.fabIssueCut = value;
		// If the issue would leave a negative remainder, the field is forced to 0 and the parse
		// below stores that 0 instead of the typed amount.
		if(orderData.getRemenFabric() < 0)
        {
        	stockIssueCutText.setText("0");
        }
		else
		{
			stockIssueCutText.setText(String.valueOf(value));
		}
		orderData.fabIssueCut = Float.parseFloat(stockIssueCutText.getText().toString());
		stockRemenText.setText(String.valueOf(orderData.getRemenFabric())+" "+orderData.mUnit);
		
		// The limit is the extra quantity times the per-piece average. With 110 pieces at 1.5 the
		// limit is 165.0, so issuing 150 adds a message naming 165.0, while exactly 165 passes.
		if(orderData.fabIssueCut < orderData.getExtraQuantity()*orderData.perPieceAverage)
		{
			valueCheck = true;
			errorMsg+="Fabric issued to cutting should be greater than " + 
						orderData.getExtraQuantity()*orderData.perPieceAverage + " to successfully execute the order."+"\n";
		}
		if(!Fields.holdsNumber(recordActualText, false))
        {
			recordActualText.setText(String.valueOf(orderData.recordActualFab));
        }
		// Only a positive entry is kept here. Zero, or a negative one, takes recordFab, which at
		// this point is still the in-stock record from before this call, because it is stored only
		// further down.
		value = Float.parseFloat(recordActualText.getText().toString()) > 0 ? 
				Float.parseFloat(recordActualText.getText().toString()) : orderData.recordFab;
		recordActualText.setText(String.valueOf(value));
		orderData.recordActualFab = value;
		if(!Fields.holdsNumber(recordInStockText, false))
        {
			recordInStockText.setText(String.valueOf(orderData.recordFab));
        }
		value = Float.parseFloat(recordInStockText.getText().toString()) >= 0 ? 
				Float.parseFloat(recordInStockText.getText().toString()) : orderData.recordFab;
		recordInStockText.setText(String.valueOf(value));
		orderData.recordFab = Float.parseFloat(recordInStockText.getText().toString());
		// An actual value that is still 0 takes the in-stock record just stored. For example, if
		// both were 0 and 40 is now typed as in stock, actual becomes 40.0; otherwise the value
		// from the earlier step stays.
		value = Float.parseFloat(recordActualText.getText().toString()) == 0 ?
				Float.parseFloat(recordInStockText.getText().toString()) : orderData.recordActualFab;
		recordActualText.setText(String.valueOf(value));
		orderData.recordActualFab = value;
		// The name must be non-empty and start with a letter or digit, so " Acme" reverts to the
		// stored name. The empty check comes first, so charAt(0) is never called on an empty
		// string.
		if(companyNameText.getText().toString().equals("") ||
				!Character.isLetterOrDigit(companyNameText.getText().toString().charAt(0)))
        {
			companyNameText.setText(String.valueOf(orderData.cName));
        }
		orderData.cName = companyNameText.getText().toString();
		if(!Fields.holdsNumber(costText, false))
        {
			costText.setText(String.valueOf(orderData.cost));
        }
		value = Float.parseFloat(costText.getText().toString()) >= 0 ? 
				Float.parseFloat(costText.getText().toString()) : orderData.cost;
		costText.setText(String.valueOf(value));
		orderData.cost = Float.parseFloat(costText.getText().toString());

	}
	
	 /**
	  * Inflates the order detail menu; returning true lets the menu be shown.
	  */
	 @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        // Inflate the menu; this adds items to the action bar if it is present.
	        getMenuInflater().inflate(R.menu.order_detail, menu);
	        return true;
	    }

	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        // Handle item selection
	        switch (item.getItemId()) {

	        // Checks run in order: empty name, then any character outside ASCII letters and digits
	        // in either case, then a leading digit, then a clash with a stored name. "Order 2"
	        // fails on the space, "2nd" on its first digit, and an unused "Spring24" is accepted.
	        case R.id.menu_od_rename:
	            final EditText input = new EditText(DetailForOldApiActivity.this);
	            new AlertDialog.Builder(DetailForOldApiActivity.this)
	                    .setTitle("New Order Name")
	                    .setView(input)
	                    .setPositiveButton("Rename", new DialogInterface.OnClickListener() {

	                        @Override
	                        public void onClick(DialogInterface dialog, int which) {
	                            String newName = input.getText().toString();
	                            if(newName.equals(""))
	                            	Toast.makeText(getApplicationContext(), "Name cannot be empty.", Toast.LENGTH_SHORT).show();
	                            else
	                            {
	                            	Pattern p = Pattern.compile("[^a-z0-9]", Pattern.CASE_INSENSITIVE);
				        			Matcher m = p.matcher(newName);
	                            	boolean invalidChar = m.find();
	                            	if (invalidChar)
	                            		Toast.makeText(getApplicationContext(), "Invalid Characters.", Toast.LENGTH_SHORT).show();
	                            	else {
	                            		if(Character.isDigit(newName.charAt(0)))
	                            			Toast.makeText(getApplicationContext(), "Name should start with an alphabet.", Toast.LENGTH_SHORT).show();
	                            		else {
	                            			// An unknown name is detected by a null orderName on
	                            			// the returned object, not by a null result.
	                            			OrderData tempOrderData = MainApp.getDB().getOrderData(newName);
		                                    if(tempOrderData.orderName==null)
		                                    {
		                                    	// The database row is renamed first, then the
		                                    	// in-memory name and the title, so later saves and
		                                    	// showResult use the new name.
		                                    	MainApp.getDB().renameOrderdata(orderData.orderName, newName);
				                            	orderData.orderName = newName;
				                            	orderNameText.setText(orderData.orderName);
		                                    }
		                                    else {
		                                    	Toast.makeText(getApplicationContext(), "Order Name already exists.", Toast.LENGTH_SHORT).show();
		                                    }
										}
									}
	                            }
	                        }
	                    }).create().show();
	            return true;
	        
	        // The dialog cannot be dismissed by back or by tapping outside it, so only Yes or No
	        // closes it.
	        case R.id.menu_od_delete:

	            AlertDialog.Builder builder = new AlertDialog.Builder(DetailForOldApiActivity.this);
	            builder.setMessage("Are you sure you want to delete Order details?")
	                    .setTitle("Confirm")
	                    .setCancelable(false)
	                    .setPositiveButton("Yes",
	                            new DialogInterface.OnClickListener() {
	                                public void onClick(DialogInterface dialog, int id) {
	                                    MainApp.getDB().deleteOrderData(orderData.orderName);
	                                    // The activity finishes directly, so the save in
	                                    // onBackPressed does not run after the delete.
	                                    DetailForOldApiActivity.this.finish();
	                                }
	                            }).setNegativeButton("No",
	                            new DialogInterface.OnClickListener() {
	                                public void onClick(DialogInterface dialog, int id) {
	                                    dialog.cancel();
	                                }
	                            });
	            AlertDialog alert = builder.create();
	            alert.show();
	            return true;
	            
	        // Opens the about screen; the order is not saved first.
	        case R.id.menu_od_about:
	            Intent intent = new Intent(DetailForOldApiActivity.this, AboutActivity.class);
	            startActivity(intent);
	            return true;
	        default:
	            return super.onOptionsItemSelected(item);
	        }
	    }
		

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Runs only when a field loses focus, so each typing step inside a field is not validated.
		if(!hasFocus)
			updateAll();
		
	}
	@Override
	public void onTabChanged(String arg0) {
		// The tag is ignored; the index is read from the host, which already names the new tab.
		changeTab(mTabHost.getCurrentTab());
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {
		// The two spinners are told apart by view id. The chosen unit string is stored before
		// updateAll so the relabelled values use it: picking position 2 stores entry 2 of the
		// matching resource array.
		switch(parent.getId())
		{
			case R.id.settingmunit:
				String tempMeasurement[] = getResources().getStringArray(R.array.measurement_array);
				orderData.mUnit = tempMeasurement[pos];
				updateAll();
				break;
			case R.id.settingcunit:
				String tempCurrency[] = getResources().getStringArray(R.array.currency_array);
				orderData.cUnit = tempCurrency[pos];
				updateAll();
				break;
		}
		
		
	}
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
		
	}
	@Override
	public void onClick(View arg0) {
		// The order is saved even when rules fail; the user then sees every collected message, and
		// the result screen opens only when none were recorded.
		updateAll();
        MainApp.getDB().updateOrder(orderData);
        if(valueCheck)
        	Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_LONG).show();
        else
        	showResult();
		
	}
	
	@Override
	public void onBackPressed()
	{
		// The same commit and save as calculate runs before leaving, but without the rule check,
		// so failing values are still stored.
		updateAll();
        MainApp.getDB().updateOrder(orderData);
        finish();
	}
	
	
	

}
