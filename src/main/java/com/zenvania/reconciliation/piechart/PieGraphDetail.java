/*
 * Draws one pie slice with a layered depth effect, a centred title, a coloured legend box showing
 * the slice's percentage, a leader-line label, and rows of fabric and cost figures from an
 * OrderData. setTitle must run before the first draw because it creates every Paint and both slice
 * rectangles; setValues supplies the angles, amounts, key index and the cData selector that onDraw
 * reads. onDraw resets the shared layout cursors xGAP and yGAP, and then drawIndices and one
 * detail method advance them as they place their rows.
 */
package com.zenvania.reconciliation.piechart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.zenvania.reconciliation.data.OrderData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PieGraphDetail extends View{
	
	/**
	 * Set only by the Context constructor; the XML constructors leave both at 0.
	 */
	int SCREEN_WIDTH=0,SCREEN_HEIGHT=0;
	private OrderData orderData;
	/**
	 * Legend box size in pixels; drawIndices moves xGAP right by the width plus 10 after each box.
	 */
	int INDEX_RECT_WIDTH=220,INDEX_RECT_HEIGHT=25;
	/**
	 * roundRect bounds the top face of the slice; roundRect2 is the same square moved 30 px down,
	 * for the lower face.
	 */
	RectF roundRect,roundRect2;
	int selectIndex;
	/**
	 * Indexes colors, so it must lie in 0..15, and picks the detail block in onDraw (0, 1 or 2).
	 */
	public int cData;
	String TITLE="";
	Paint paint,strokepaint,paint2,titlepaint,labelPaint;
	Canvas canvas2;
	/**
	 * After setValues, endAngle holds the sweep, not the end angle.
	 */
	public float startAngle,endAngle,values,total=0;
	ArrayList<RectF> prevLabelsBounds;
	public String[] keys;
	/**
	 * Used as the side of the slice's bounding square, so the drawn arc's radius is
	 * circleRadius/2.
	 */
	int circleRadius=120;
	float initial_X_dist=10,initial_Y_dist=80;
	/**
	 * Layout cursors for the legend and detail rows, reset at the start of each onDraw.
	 */
	int xGAP=10;
	public int yGAP=50;
	/**
	 * Sixteen entries, picked by cData; GREEN and RED each appear twice.
	 */
	protected int[] colors=new int[]{Color.GREEN ,Color.CYAN,Color.RED,
				Color.GRAY,Color.GREEN,Color.LTGRAY,Color.MAGENTA,Color.RED,
				Color.YELLOW,Color.parseColor("#CC6688"),Color.parseColor("#CC0099"),
				Color.parseColor("#CCCC00"),Color.parseColor("#FFAA00"),
				Color.parseColor("#667722"),Color.parseColor("#66CCDD"),
				Color.parseColor("#CCFF99")};
	/**
	 * Two decimals with no forced leading digit, so 0.5 prints as ".50".
	 */
	DecimalFormat format=new DecimalFormat("#.00");
	/**
	 * Sizes the chart from the display width. For a 720 px wide screen, circleRadius is 360 and
	 * initial_X_dist is 360-180 = 180, so the slice square spans x 180..540, centred on screen.
	 */
	public PieGraphDetail(Context context){
		super(context);
		Point size = new Point();
		WindowManager w = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		// Display.getSize exists from API 13; older devices fall back to getWidth/getHeight.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			w.getDefaultDisplay().getSize(size);
			SCREEN_WIDTH=size.x;
			SCREEN_HEIGHT=size.y;
		}
		else{
			Display d = w.getDefaultDisplay();
			SCREEN_WIDTH=d.getWidth();
			SCREEN_HEIGHT=d.getHeight();
			
		}
		circleRadius=SCREEN_WIDTH/2;
		initial_X_dist=SCREEN_WIDTH/2-(circleRadius/2);
		
	}
	
	/**
	 * Only the Context constructor measures the screen; a view built from XML keeps the default
	 * radius and offsets. format and the centre sentinels are set by their declarations.
	 */
	public PieGraphDetail(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	/**
	 * Like the two-argument constructor, leaves the screen size at 0 and the default geometry.
	 */
	public PieGraphDetail(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);

	}
	
	/**
	 * Must run before onDraw, which uses the Paints and rectangles created here without checks.
	 * The rectangles take circleRadius and initial_X_dist as they are at call time.
	 */
	public void setTitle(String TITLE,OrderData orderData){
		this.TITLE=TITLE;
		this.orderData=orderData;
		canvas2=new Canvas();
		paint = new Paint();
		strokepaint=new Paint();
		paint2 = new Paint();
		titlepaint = new Paint();
		labelPaint = new Paint();
		roundRect = new RectF(initial_X_dist, initial_Y_dist, initial_X_dist+circleRadius,initial_Y_dist+circleRadius);
		roundRect2 = new RectF(initial_X_dist, initial_Y_dist+30, initial_X_dist+circleRadius,initial_Y_dist+circleRadius+30);
		prevLabelsBounds=new ArrayList<RectF>();
		
	}
	/**
	 * The end angle is turned into a sweep: start 90 and end 210 store a sweep of 120, the form
	 * drawArc and drawLabel expect. total becomes the divisor in calculatePercentage.
	 */
	public void setValues(float startAngle,float endAngle, float values,int selectIndex,String[] keys,float total,int cData){
		this.startAngle=startAngle;
		this.endAngle =(endAngle-startAngle);
		this.values=values;
		this.selectIndex=selectIndex;
		this.keys=keys;
		this.total=total;
		this.cData=cData;
		
	}
	
	/**
	 * MAX_VALUE marks the centre as unset; it is computed on the first draw and then kept for
	 * later draws.
	 */
	protected int mCenterX=Integer.MAX_VALUE,mCenterY=Integer.MAX_VALUE;
	
	@Override
	public void onDraw(Canvas canvas) {
		// Without this reset, every redraw would push the legend and detail rows further down.
		xGAP=10;yGAP=50;
		canvas2=canvas;
		paint.setAntiAlias(true);
		paint2.setAntiAlias(true);
		strokepaint.setStyle(Paint.Style.STROKE);
		strokepaint.setColor(Color.parseColor("#545435"));
		
		// With the 720 px example the box is 180..540 by 80..440, so the centre lands at (360,
		// 260), the middle of roundRect.
		final int left = (int)initial_X_dist,top =(int) initial_Y_dist;
		final int right=left+SCREEN_WIDTH/2;
		final int bottom=top+SCREEN_WIDTH/2;
		if(mCenterX==Integer.MAX_VALUE)
			mCenterX = (left + right)/2;
		if(mCenterY==Integer.MAX_VALUE)
			mCenterY = (bottom + top)/2;
		
        // For that box mSide is 360 and radius is 126, giving a shortRadius of 113.4 and a
        // longRadius of 138.6 for the label line.
        final int mSide = Math.min(Math.abs(right - left), Math.abs(bottom - top));
        
        final double mDensity = 1.0;

        /* The radius of our chart */
        final int radius = (int) (mSide * 0.35 * mDensity);
        
		float shortRadius = radius * 0.9f;
		float longRadius = radius *1.1f;
		
		
		
		titlepaint.setTextSize(30);
		titlepaint.setAntiAlias(true);
		titlepaint.setColor(Color.WHITE);
		float centerText=titlepaint.measureText(
				this.TITLE)/2;
		
		// Centres the title across the screen; it is drawn 40 px above the slice.
		centerText=SCREEN_WIDTH/2-centerText;
		 
		canvas.drawText(this.TITLE,centerText,(initial_Y_dist-40),
				titlepaint);
		
		paint.setColor(colors[cData]);
		paint2.setColor(colors[cData]);
		paint2.setAlpha(70);
		paint.setAlpha(130);
		
		// draw the slice's side walls to give it depth
		double ang=Math.toRadians(startAngle+endAngle);
		// Point on the arc at the slice's end edge, at radius circleRadius/2 from the centre.
		float newX=(float) (mCenterX + Math.cos(ang)*(circleRadius/2));
		float newY=(float) (mCenterY + Math.sin(ang)*(circleRadius/2));
		
		// Twenty-nine lines, each 1 px lower, fill a wall from the centre to the arc edge.
		for(int i=0;i<29;i++){
			canvas2.drawLine(mCenterX, mCenterY+i, newX,newY+i, paint2);
		
		}
		// Dark vertical edge down the outer corner of this wall.
		canvas2.drawLine(newX-1, newY, newX-1, newY+28, strokepaint);
			
		
		
		ang=Math.toRadians(startAngle);
		newX=(float) (mCenterX + Math.cos(ang)*(circleRadius/2));
		newY=(float) (mCenterY + Math.sin(ang)*(circleRadius/2));
		
		for(int i=0;i<29;i++){
			canvas2.drawLine(mCenterX, mCenterY+i, newX,newY+i, paint2);
		
		}
		canvas2.drawLine(newX, newY, newX, newY+28, strokepaint);
		// Dark vertical edge under the centre point, where the two walls meet.
		canvas2.drawLine(mCenterX, mCenterY, mCenterX, mCenterY+28, strokepaint);
		paint2.setAlpha(95);
		// The top face is drawn after the walls so it covers their upper edge; the lower face is
		// then drawn over both at alpha 95.
		canvas.drawArc(roundRect,startAngle,endAngle,true,paint);
		
		canvas2.drawArc(roundRect2, startAngle, endAngle, true, paint2);
		// With values 30 and total 120 the legend reads "key : 25.00%".
		drawIndices(canvas, paint,keys[selectIndex]+" : "+format.format(calculatePercentage(this.values))+"%");
		
		drawLabel(canvas, keys[selectIndex], prevLabelsBounds, mCenterX, mCenterY, shortRadius, longRadius,
                startAngle,endAngle,  left,  right, Color.WHITE,labelPaint);
		// Clearing here means each draw checks overlaps only against labels added during that same
		// draw.
		prevLabelsBounds.clear();
		
		// drawIndices moved xGAP past the legend box, so it is reset to start detail rows at the
		// left margin.
		xGAP=10;
		
		// Any other cData value draws no detail block.
		if(cData==0){
			drawUsedTitle(canvas, titlepaint);
		
		}
		else if(cData==1){
			drawStockTitle(canvas, titlepaint);
		}
		else if(cData==2){
			drawWasteTitle(canvas, titlepaint);
		}
		
	}

	/**
	 * Each row adds 30 to yGAP and uses the baseline initial_Y_dist+circleRadius+yGAP+20. The text
	 * size and colour set here stay on the caller's Paint. The two record rows appear only when
	 * recordFab differs from recordActualFab.
	 */
	protected void drawStockTitle(Canvas canvas, Paint paint){
		yGAP+=30;
		paint.setTextSize(22);
		paint.setColor(Color.WHITE);
		canvas.drawText("Starting Fabric Stock : "
		+orderData.fabInStock+" "+orderData.mUnit,
				xGAP, initial_Y_dist+circleRadius+yGAP+20, paint);
		yGAP+=30;
		canvas.drawText("Fabric Bought : "
				+orderData.fabReceived+" "+orderData.mUnit,
				xGAP, initial_Y_dist+circleRadius+yGAP+20, paint);
		yGAP+=30;
		canvas.drawText("Fabric Issued for Cutting : "
				+orderData.fabIssueCut+" "+orderData.mUnit,
				xGAP, initial_Y_dist+circleRadius+yGAP+20, paint);
		
		yGAP+=30;
		canvas.drawText("Therefore Remaining Stock Fabric Should be : "
				+orderData.getRemenFabric()+" "+orderData.mUnit,
				xGAP, initial_Y_dist+circleRadius+yGAP+20, paint);
		yGAP+=30;
		paint.setColor(Color.CYAN);
		canvas.drawText("Actual Fabric Remaining as Dead Stock : "
				+orderData.recordActualFab+" "+orderData.mUnit,
				xGAP, initial_Y_dist+circleRadius+yGAP+20, paint);
		if(orderData.recordFab!=orderData.recordActualFab){
			yGAP+=30;
			canvas.drawText("Your Stock Management System is Inefficient :",
					xGAP, initial_Y_dist+circleRadius+yGAP+20, paint);
			yGAP+=30;
			canvas.drawText("Remaining Stock According to your Record : "
					+orderData.recordFab+" "+orderData.mUnit,
					xGAP, initial_Y_dist+circleRadius+yGAP+20, paint);
		}
		yGAP+=30;
		canvas.drawText("Money Ending up as Dead Stock : "
				+orderData.recordActualFab*orderData.cost+" "+orderData.cUnit,
				xGAP, initial_Y_dist+circleRadius+yGAP+20, paint);
	}


	/**
	 * Here values is the used fabric and total the fabric bought; each money row multiplies by
	 * orderData.cost.
	 */
	protected void drawUsedTitle(Canvas canvas, Paint paint){
		yGAP+=30;
		paint.setTextSize(22);
		paint.setColor(Color.WHITE);
		canvas.drawText("Order Quantity : "
		+orderData.orderQuantity,xGAP, initial_Y_dist+circleRadius+yGAP+20, paint);
		yGAP+=30;
		canvas.drawText("Order Quantity with Extra : "
		+orderData.getExtraQuantity(),xGAP, initial_Y_dist+circleRadius+yGAP+20, paint);
		yGAP+=30;
		canvas.drawText("Fabric used for single garment : "
				+(orderData.perPieceAverage)+" "+orderData.mUnit,
				xGAP, initial_Y_dist+circleRadius+yGAP+20, paint);
		yGAP+=30;
		paint.setColor(Color.GREEN);
		canvas.drawText("Total Used Fabric : "
		+this.values+" "+orderData.mUnit,xGAP, initial_Y_dist+circleRadius+yGAP+20, paint);
		yGAP+=30;
		canvas.drawText("Usable Money : "
		+(this.values*orderData.cost)+" "+orderData.cUnit,xGAP, initial_Y_dist+circleRadius+yGAP+20, paint);
		yGAP+=30;
		paint.setColor(Color.YELLOW);
		canvas.drawText("Total Fabric Bought : "
		+total+" "+orderData.mUnit,xGAP, initial_Y_dist+circleRadius+yGAP+20, paint);
		yGAP+=30;
		canvas.drawText("Total Worth : "
		+(total*orderData.cost)+" "+orderData.cUnit,xGAP, initial_Y_dist+circleRadius+yGAP+20, paint);
	}

	/**
	 * Here values is the wasted fabric, so used fabric is total minus values. With total 120 and
	 * values 30 the rows show 90 used and 25.00% lost.
	 */
	protected void drawWasteTitle(Canvas canvas, Paint paint){
		yGAP+=30;
		paint.setTextSize(22);
		paint.setColor(Color.WHITE);
		canvas.drawText("Fabric Issued to Cutting Dept : "
				+orderData.fabIssueCut+" "+orderData.mUnit,
				xGAP, initial_Y_dist+circleRadius+yGAP+20, paint);
		
		yGAP+=30;
		canvas.drawText("Actual quantity of Stocks remaining(Dead Stock) : "
				+orderData.recordActualFab+" "+orderData.mUnit,
				xGAP, initial_Y_dist+circleRadius+yGAP+20, paint);
		yGAP+=30;
		canvas.drawText("Fabric Received for this Order : "
				+total+" "+orderData.mUnit,xGAP, initial_Y_dist+circleRadius+yGAP+20, paint);
		yGAP+=30;
		paint.setColor(Color.GREEN);
		canvas.drawText("Total Used Fabric : "
		+(total-this.values)+" "+orderData.mUnit,xGAP, initial_Y_dist+circleRadius+yGAP+20, paint);
		yGAP+=30;
		paint.setColor(Color.RED);
		canvas.drawText("Fabric that was Wasted or Lost : "
		+this.values+" "+orderData.mUnit,xGAP, initial_Y_dist+circleRadius+yGAP+20, paint);
		yGAP+=30;
		canvas.drawText("Money wasted : "
				+(this.values*orderData.cost)+" "+orderData.cUnit,xGAP, initial_Y_dist+circleRadius+yGAP+20, paint);
		
		yGAP+=30;
		canvas.drawText(format.format(calculatePercentage(this.values))
				+"% of fabric was lost in the factory.",
				xGAP, initial_Y_dist+circleRadius+yGAP+20, paint);
	}
	
	
	/**
	 * Here currentAngle is the start angle and angle is the sweep. Points on the leader line are
	 * found from the slice's mid-angle.
	 */
	protected void drawLabel(Canvas canvas,String labelText, List<RectF> prevLabelsBounds, int centerX, int centerY,
            float shortRadius, float longRadius, float currentAngle, float angle, int left, int right,
            int color,Paint paint) {
    	
    	paint.setColor(color);
    	paint.setTextSize(15);
    
    float halfAngle = angle / 2 + currentAngle;
    // Taking 90 minus the angle lets sin give the x component and cos the y component, matching
    // the clockwise angles used by drawArc.
    final double rAngle = Math.toRadians(90 - halfAngle);
    final double sinValue = Math.sin(rAngle);
    final double cosValue = Math.cos(rAngle);

    // Both radii are scaled by 1.5, so in the 720 px example the line runs from about 170 to 208
    // px from the centre, crossing the 180 px arc.
    final int x1 = Math.round(centerX + (float) (shortRadius * sinValue*1.5));
    final int y1 = Math.round(centerY + (float) (shortRadius * cosValue*1.5));
    final int x2 = Math.round(centerX + (float) (longRadius * sinValue*1.5));
    int y2 = Math.round(centerY + (float) (longRadius * cosValue*1.5));
    
    // set horizontal offset to the length of the line
    float dx = 10, dy = 10;

    // draw horizontal line in the direction away from the chart
    dx = Math.max(dx / 2, 10);
    paint.setTextAlign(Paint.Align.LEFT);
    // When the line heads left, the horizontal tick and the text alignment are flipped to stay
    // outside the chart.
    if (x1 > x2){
        dx = -dx;
        paint.setTextAlign(Paint.Align.RIGHT);
    }
    float labelPosX = x2 + dx;
    float labelPosY = y2;

    // set maximum label width
    float maxWidth = right - labelPosX;
    if (x1 > x2){
        maxWidth = labelPosX - left;
    }
	    // trim text to maximum allowed width
	    final String fitText = getFitText(labelText, maxWidth, paint);
	
	    float textWidth = paint.measureText(fitText);
	
    // move the label down until it no longer overlaps earlier labels
    boolean ok = false;
    // Each pass moves the label down to the bottom of the first overlapping rectangle and rescans,
    // stopping once no recorded rectangle intersects it.
    while(!ok){
        boolean change = false;
        for(int i = 0, n = prevLabelsBounds.size(); i < n && !change; i++){
            RectF prevBounds = prevLabelsBounds.get(i);
            if(prevBounds.intersects(labelPosX, labelPosY, labelPosX + textWidth, labelPosY + dy)){
                change = true;
                labelPosY = Math.max(labelPosY, prevBounds.bottom);
            }
        }
        ok = !change;
    }

    // Sets the line's end point half the label height above the text baseline.
    y2 = (int) (labelPosY - dy / 2);
    canvas.drawLine(x1, y1, x2, y2,paint);
    canvas.drawLine(x2, y2, x2 + dx, y2,paint);
    
    canvas.drawText(fitText, labelPosX, labelPosY,paint);

    // add bounds of the drawn label
    prevLabelsBounds.add(new RectF(labelPosX, labelPosY, labelPosX + textWidth, labelPosY + dy));
}
	
	/**
	 * Returns the text as given, whatever the width.
	 */
	private String getFitText(String text, float width, Paint paint){
		return text;
	}
/**
 * Fills a rounded box with the caller's Paint, leaving its style at FILL, then adds a white
 * outline and black text. The box top sits yGAP below the slice square, and xGAP then moves so a
 * following box would sit 10 px to the right.
 */
protected void drawIndices(Canvas canvas,Paint paint,String text){
		
		
		
		RectF indexRect=new RectF(xGAP, initial_Y_dist
				+circleRadius+yGAP, xGAP+INDEX_RECT_WIDTH,
				initial_Y_dist
				+circleRadius+yGAP+INDEX_RECT_HEIGHT);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRoundRect(indexRect, 5, 5, paint);
		
		Paint strokepaint=new Paint();
		strokepaint.setStyle(Paint.Style.STROKE);
		strokepaint.setColor(Color.WHITE);
		canvas.drawRoundRect(indexRect, 5, 5, strokepaint);
		
		Paint tpaint=new Paint();
		tpaint.setColor(Color.BLACK);
		tpaint.setTextSize(20);
		tpaint.setAntiAlias(true);
		canvas.drawText(text, xGAP+4,
				initial_Y_dist+circleRadius+yGAP+18, tpaint);
		
		xGAP=xGAP+INDEX_RECT_WIDTH+10;
		
		
	}
	
	/**
	 * Float division, so a total of 0 gives Infinity, or NaN when value is also 0, rather than
	 * throwing.
	 */
	public float calculatePercentage(float value){
		
		return (100*value)/this.total;
	}
}
