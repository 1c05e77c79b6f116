/*
 * Produces a PDF reconciliation report for one order on external storage, with a rendered pie
 * chart and a three-column table of fabric figures. The constructor loads the order and opens an
 * A4 iText Document with a page-event helper. It writes metadata and content, closes the document,
 * then empties and removes a scratch directory. To build the content, it fills shared static chart
 * state, then computeSweepAngles and drawPieChart draw an Android Bitmap and save it as a JPEG in
 * that scratch directory. addContent reads the JPEG back into the PDF before createTable appends
 * the figures. All working state lives in static fields, so these calls must run in this order,
 * and each report resets the previous report's state.
 */
package com.zenvania.reconciliation.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Environment;
import android.util.Log;

import com.zenvania.reconciliation.MainApp;
import com.zenvania.reconciliation.data.OrderData;
import com.itextpdf.text.BadElementException;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.draw.LineSeparator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class PDFGenerator {
	/**
	 * Output directory for the generated PDFs, directly under external storage; the constructor
	 * creates it with mkdir, which adds only this last level.
	 */
	private static String path=Environment.getExternalStorageDirectory().toString()+"/FabricReconciliation";
	/**
	 * Scratch directory inside path for the chart JPEG. drawPieChart creates it, and the end of
	 * the constructor empties and removes it, so it holds files only while a report is being
	 * built.
	 */
	private static String dataPath=Environment.getExternalStorageDirectory().toString()+"/FabricReconciliation/.data";
	/**
	 * Shared iText fonts, all Times Roman except the ZapfDingbats bullet font; redFont and blkFont
	 * are also read by HeaderFooter.
	 */
	private static Font catFont = new Font(Font.FontFamily.TIMES_ROMAN, 26,Font.BOLD);
	private static Font headFont = new Font(Font.FontFamily.TIMES_ROMAN, 22,Font.BOLD, BaseColor.BLUE);
	private static Font redFont = new Font(Font.FontFamily.TIMES_ROMAN, 12,Font.NORMAL, BaseColor.RED);
	private static Font blkFont = new Font(Font.FontFamily.TIMES_ROMAN, 12,Font.NORMAL, BaseColor.BLACK);
	private static Font bullet = new Font(Font.FontFamily.ZAPFDINGBATS, 12,Font.BOLD);
	private static Font subFont = new Font(Font.FontFamily.TIMES_ROMAN, 16,Font.BOLD);
	private static Font subFontYellow = new Font(Font.FontFamily.TIMES_ROMAN, 16,Font.BOLD, new BaseColor(161,159,0));
	private static Font subFontBlue = new Font(Font.FontFamily.TIMES_ROMAN, 16,Font.BOLD, new BaseColor(0,177,193));
	private static Font subFontGreen = new Font(Font.FontFamily.TIMES_ROMAN, 16,Font.BOLD, new BaseColor(14,154,3));
	private static Font subFontRed = new Font(Font.FontFamily.TIMES_ROMAN, 16,Font.BOLD, BaseColor.RED);
	/**
	 * Order being reported on, loaded by the constructor; every content method reads it, so it
	 * must be set before addContent runs.
	 */
	public static OrderData orderData;
 /**
  * Sum of all slice values, written by computeSweepAngles and used as the divisor by
  * calculatePercentage.
  */
 public static float total;
 /**
  * Two-decimal pattern set in addContent and reused by createTable and drawPieChart; it prints no
  * leading zero, so 0.5 becomes ".50".
  */
 static DecimalFormat format;
 /**
  * Slice label to value map in insertion order, rebuilt for every report in addContent.
  */
 private static HashMap<String, Float> valueInput;
 private static String[] keys;   //Indices of Piechart
 private static float[] values;  //Percent of each chart .. Actual get value
 /**
  * Degrees per slice, index-aligned with keys and values; filled by computeSweepAngles.
  */
 private static float[] sweepAngles;
 /**
  * Slice fill colours; drawPieChart picks index 0 for the first slice and index 1 or 2 for the
  * others.
  */
 private  static int colors[] = new int[] {
		Color.GREEN, Color.RED, Color.CYAN, Color.GRAY,  
		Color.GREEN, Color.LTGRAY, Color.MAGENTA,Color.RED,Color.YELLOW,  
		Color.parseColor("#00fcff"), Color.parseColor("#CC0099"), Color.parseColor("#CCCC00") , 
		Color.parseColor("#FFAA00"), Color.parseColor("#667722"), Color.parseColor("#66CCDD") , 
		Color.parseColor("#CCFF99")};
 
 /**
  * Size in pixels of each legend rectangle drawn by drawIndices.
  */
 static int INDEX_RECT_WIDTH ;
 static int INDEX_RECT_HEIGHT ;
/**
 * Pie geometry in bitmap pixels; addContent sets the centre to (250, 220) with radius 150, so the
 * top disc spans x 100 to 400 and y 70 to 370.
 */
static int xCenter;
static int yCenter;
static int radius;
/**
 * Bitmap size; the width stays 550 while the height is 500 or 550 depending on how many legend
 * rows are needed.
 */
static int screenWidth;
static int screenHeight;
/**
 * Legend placement: xGAP is the left inset and yGAP the running offset below the pie, which
 * drawIndices advances by 45 after each row.
 */
static int xGAP;
static int yGAP;
/**
 * Which extra slice exists: 2 for dead stock only, 1 for waste only, 0 for both or neither.
 * drawPieChart uses it to choose slice colours.
 */
static int cdata;
 
	/**
	 * Builds the whole report in one pass. The PDF is named after the order and written into path,
	 * replacing any existing file of that name. Exceptions inside the try block are only printed
	 * and logged, so the scratch directory is removed whether or not writing succeeded.
	 */
	public PDFGenerator(Context context, String orderTitle){
		
		orderData=MainApp.getDB().getOrderData(orderTitle);
		File dir=new File(path);
		// The directory must exist before the FileOutputStream below opens the file and before
		// drawPieChart creates the .data folder inside it.
		dir.mkdir();
		String fname=orderData.orderName+".pdf";
		File file=new File(dir,fname);
		 try
        {
          
            Document document = new Document(PageSize.A4);
            // Opening the stream here creates or truncates the target file at once, even if later
            // steps throw.
            PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(file));
            HeaderFooter event = new HeaderFooter();
            
            // Named box read back by HeaderFooter.onEndPage to place footer text; its bottom edge
            // at y 54 anchors the footer lines.
            writer.setBoxSize("report", new Rectangle(36, 54, 559, 788));
            writer.setPageEvent(event);
            
            // Margins in points: left 10, right 10, top 20, bottom 40; set before open() so they
            // apply from the first page.
            document.setMargins(10,10,20,40);
            document.open();
            addMetaData(document);
            addContent(document, writer);
            document.close();
          
        }
        catch(Exception e)
        {
            e.printStackTrace();
            Log.v("Testing",e.toString());
        }
        // Cleanup deletes every file in the scratch directory and then the directory itself;
        // File.delete removes a directory only once it is empty, which is why the children go
        // first.
        File delfile=new File(dataPath);
        if(delfile.isDirectory())
	    {
	        String[] children = delfile.list();
	        for (int i = 0; i < children.length; i++)
	        {
	           new File(delfile, children[i]).delete();
	        }
	    }
        delfile.delete();
    }

/**
 * Sets the PDF information fields; the values are fixed text and do not depend on the order.
 */
private static void addMetaData(Document document) {
	document.addTitle("Fabric Reconciliation Report");
	document.addSubject("Full Fabric Reconciliation Report with Stock and Waste details");
	document.addKeywords("Fabric Reconciliation, Reconciliation");
	document.addAuthor("Fabric Reconciliation App");
	document.addCreator("Fabric Reconciliation App");
}

/**
 * Builds every part of the report in one Paragraph: title, company name, date, pie chart image and
 * the figures table. Static chart fields such as cdata, yGAP, screenHeight and total are reset
 * here. They must be set before computeSweepAngles and drawPieChart, which read them.
 */
private static void addContent(Document document, PdfWriter writer) throws DocumentException {
	Paragraph chapter=new Paragraph();
	Paragraph preface = new Paragraph("Fabric Reconciliation REPORT", catFont);
	preface.setAlignment(Element.ALIGN_CENTER);
	chapter.add(preface);
	addEmptyLine(chapter,1);
	Paragraph comProf=new Paragraph(orderData.cName,headFont);
	comProf.setAlignment(Element.ALIGN_CENTER);
	chapter.add(comProf);
	Paragraph date=new Paragraph();
	// The date is day-month-year in the English locale, taken at the moment the report is built.
	SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
	date.add("Date : "+dateFormat.format(new Date(System.currentTimeMillis())));
	date.setAlignment(Element.ALIGN_RIGHT);
	chapter.add(date);
	addEmptyLine(chapter,1);
	values = new float[3];
	format = new DecimalFormat("#.00");
	valueInput = new LinkedHashMap<String,Float>();
	 // Worked example: extra quantity 110 at 1.5 per piece gives extraIssued 165. fabIssueCut 200
	 // and recordActualFab 20 give totalIssued 220, so wastage is 220 - 165 - 20 = 35. The dead
	 // stock term cancels, so wastage always equals fabIssueCut - extraIssued, the figure the
	 // table prints as wasted.
	 float extraIssued=orderData.getExtraQuantity()*orderData.perPieceAverage;
 	 float totalIssued=orderData.fabIssueCut+orderData.recordActualFab;
 	 float wastage=totalIssued-extraIssued-orderData.recordActualFab;
 	 // All chart state is static, so it is reset here for every report; drawIndices later advances
 	 // yGAP from this starting value.
 	 cdata=0;
 	 xGAP = 20;
 	yGAP = 50;  //initial top padding
 	INDEX_RECT_WIDTH = 220;  //width of indices rectangle
 	INDEX_RECT_HEIGHT = 25; // height of indices rectangle
 	xCenter = 250;
 	yCenter = 220;
 	radius = 150;
 	screenWidth = 550;
 	screenHeight = 550;
 	
 	// The used-fabric slice is always inserted first, even when its value is zero or negative; the
 	// other two appear only when positive.
 	valueInput.put("Fabric Used", extraIssued);

 	 // With one extra slice the legend has two rows and a 500-pixel bitmap is enough; three rows
 	 // need 550. The second row ends at 220 + 150 + 95 + 25 = 490, while the third runs from 510
 	 // to 535.
 	 if(orderData.recordActualFab>0)
 	 {
 		 valueInput.put("Dead Stock", orderData.recordActualFab);
 		cdata=2;
 		screenHeight = 500;
 	 }
 	 if(wastage>0)
 	 {valueInput.put("Fabric Wasted", wastage);
 	cdata=1;
 	screenHeight = 500;
 	 }
 	 // Both extras present resets cdata to 0 and the full height; with neither present the earlier
 	 // defaults of 0 and 550 stand.
 	 if(wastage>0 && orderData.recordActualFab>0)
 	 {
         cdata=0;
         screenHeight = 550;
	 }
 	// The LinkedHashMap keeps insertion order, so slice index 0 is "Fabric Used", then "Dead
 	// Stock" and "Fabric Wasted" when present. keys and values are filled from the same key
 	// array, which keeps them aligned index by index. sweepAngles is sized to match them.
 	sweepAngles = new float[valueInput.size()];
			
		    Set<String> keyset = valueInput.keySet();
			final String[] keysInput = keyset.toArray(new String[keyset.size()]);
			keys = new String[valueInput.size()];
			for (int k = 0; k < valueInput.size(); k++) {
				keys[k] = keysInput[k];
			}
			
			values = new float[valueInput.size()];
			for (int k = 0; k < valueInput.size(); k++) {
				values[k] = valueInput.get(keys[k]);
			}

			// Calling the method to calculate the SweepAngle of each slice 
			computeSweepAngles();
			drawPieChart();      // Draw chart and save it as an image file
 	 
 	 // The path must match the one drawPieChart writes to, since the image passes between them
 	 // only through this file.
 	 String imageFile = dataPath+"/"+orderData.orderName+".jpeg";
     Image graph=null;
	// If the JPEG is missing or unreadable the error is logged and the report is built without the
	// chart.
	try {
		graph = Image.getInstance (imageFile);
		graph.setAlignment(Image.ALIGN_CENTER|Image.ALIGN_TOP);
		 Paragraph para = new Paragraph();
		   para.add(graph);
		   chapter.add(para);
	} catch (MalformedURLException e) {
		Log.v("Testing",e.toString());
	} catch (IOException e) {
		Log.v("Testing",e.toString());
	}
	addEmptyLine(chapter,1);
	
	// The table goes in its own Paragraph so it follows the chart and the blank line inside
	// chapter.
	Paragraph thePart = new Paragraph();
	createTable(thePart);
	
	chapter.add(thePart);
	
	document.setPageSize(PageSize.A4);
	// The whole report is added in one call, and iText breaks it across pages as needed.
	document.add(chapter);
	}

/**
 * Appends a three-column table of labelled figures to subCatPart. Most rows hold a bulleted label,
 * a middle cell showing the formula as text, and a right cell with the result and unit; some
 * middle cells are empty. Values are read straight from orderData, and full-width separator rows
 * divide the sections. Numbers concatenated into strings print in Java's default float form, while
 * results passed through format show two decimals.
 */
private static void createTable(Paragraph subCatPart) throws BadElementException {
	PdfPTable table = new PdfPTable(3);

	table.setWidthPercentage(100);
	// Relative widths 2:2:1 over the full page width give the columns 40%, 40% and 20% of each
	// row.
	float[] columnWidths = new float[] { 2f,2f,1f };
	// relative column widths
	 try {
		table.setWidths(columnWidths);
	} catch (DocumentException e) {
		e.printStackTrace();
	}


	// Each label is a ZapfDingbats bullet chunk followed by text in a Times Roman font, combined
	// in one Phrase.
	Chunk bulletChunk = new Chunk('\u00DC', bullet);
	Chunk labelChunk = new Chunk(" Order Quantity:", subFont);
	Phrase phrase = new Phrase();

	phrase.add(bulletChunk);
	phrase.add(labelChunk);
	
	
	// The first row is three empty cells; setHeaderRows(1) at the end makes it the header row,
	// repeated at the top of each page the table continues onto.
	PdfPCell cell1 = new PdfPCell(new Phrase(""));
	cell1.setHorizontalAlignment(Element.ALIGN_LEFT);
	cell1.setBorder(Rectangle.NO_BORDER);
	table.addCell(cell1);
	
	PdfPCell cell11 = new PdfPCell(new Phrase(""));
	cell11.setHorizontalAlignment(Element.ALIGN_CENTER);
	cell11.setBorder(Rectangle.NO_BORDER);
	table.addCell(cell11);

	PdfPCell cell12 = new PdfPCell(new Phrase("",subFont));
	cell12.setHorizontalAlignment(Element.ALIGN_LEFT);
	cell12.setBorder(Rectangle.NO_BORDER);
	table.addCell(cell12);
	
	bulletChunk = new Chunk('\u00DC', bullet);
	labelChunk = new Chunk(" Order Quantity:", subFont);
	Phrase phrase1 = new Phrase();

	phrase1.add(bulletChunk);
	phrase1.add(labelChunk);
	
	PdfPCell cell13 = new PdfPCell(phrase1);
	cell13.setHorizontalAlignment(Element.ALIGN_LEFT);
	cell13.setBorder(Rectangle.NO_BORDER);
	// Label cells get fixed heights of 36 or 72 points; cells without one take their height from
	// their content.
	cell13.setFixedHeight(36f);
	table.addCell(cell13);
	
	PdfPCell cell14 = new PdfPCell(new Phrase(""));
	cell14.setHorizontalAlignment(Element.ALIGN_CENTER);
	cell14.setBorder(Rectangle.NO_BORDER);
	cell14.setFixedHeight(36f);
	table.addCell(cell14);

	PdfPCell cell15 = new PdfPCell(new Phrase(orderData.orderQuantity+" Pieces",subFont));
	cell15.setHorizontalAlignment(Element.ALIGN_LEFT);
	cell15.setBorder(Rectangle.NO_BORDER);
	cell15.setFixedHeight(36f);
	table.addCell(cell15);
	
	bulletChunk = new Chunk('\u00DC', bullet);
	labelChunk = new Chunk(" Consumption as per marker (including losses):", subFont);
	Phrase phrase2 = new Phrase();

	phrase2.add(bulletChunk);
	phrase2.add(labelChunk);
	
	PdfPCell cell16 = new PdfPCell(phrase2);
	cell16.setHorizontalAlignment(Element.ALIGN_LEFT);
	cell16.setBorder(Rectangle.NO_BORDER);
	cell16.setFixedHeight(36f);
	table.addCell(cell16);

	PdfPCell cell17 = new PdfPCell(new Phrase(""));
	cell17.setHorizontalAlignment(Element.ALIGN_CENTER);
	cell17.setBorder(Rectangle.NO_BORDER);
	table.addCell(cell17);
	
	PdfPCell cell18 = new PdfPCell(new Phrase(orderData.perPieceAverage+" "+orderData.mUnit,subFont));
	cell18.setHorizontalAlignment(Element.ALIGN_LEFT);
	cell18.setBorder(Rectangle.NO_BORDER);
	table.addCell(cell18);


	bulletChunk = new Chunk('\u00DC', bullet);

	labelChunk = new Chunk(" Quantity including "
	+ orderData.extraPercent + "% extra (allowed to ship):", subFont);
	Phrase phrase3 = new Phrase();

	phrase3.add(bulletChunk);
	phrase3.add(labelChunk);
	
	PdfPCell cell19 = new PdfPCell(phrase3);
	cell19.setHorizontalAlignment(Element.ALIGN_LEFT);
	cell19.setBorder(Rectangle.NO_BORDER);
	cell19.setFixedHeight(72f);
	table.addCell(cell19);

	// The middle cell shows the order plus the extra allowance truncated to whole pieces: 1005
	// pieces at 3% gives 30.15, printed as "1005 + 30".
	PdfPCell cell110 = new PdfPCell(new Phrase(orderData.orderQuantity+" + "+(int)(orderData.orderQuantity*orderData.extraPercent / 100f),subFont));
	cell110.setHorizontalAlignment(Element.ALIGN_CENTER);
	cell110.setBorder(Rectangle.NO_BORDER);
	table.addCell(cell110);

	// The total here comes from getExtraQuantity, not from adding the two numbers shown in the
	// middle cell.
	PdfPCell cell111 = new PdfPCell(new Phrase(orderData.getExtraQuantity()+" Pieces",subFont));
	cell111.setHorizontalAlignment(Element.ALIGN_LEFT);
	cell111.setBorder(Rectangle.NO_BORDER);
	table.addCell(cell111);
	
	bulletChunk = new Chunk('\u00DC', bullet);

	labelChunk = new Chunk(" Initial estimated consumption at the time of costing:", subFont);
	Phrase phrase4 = new Phrase();

	phrase4.add(bulletChunk);
	phrase4.add(labelChunk);
	
	PdfPCell cell112 = new PdfPCell(phrase4);
	cell112.setHorizontalAlignment(Element.ALIGN_LEFT);
	cell112.setBorder(Rectangle.NO_BORDER);
	cell112.setFixedHeight(72f);
	table.addCell(cell112);

	PdfPCell cell113 = new PdfPCell(new Phrase(""));
	cell113.setHorizontalAlignment(Element.ALIGN_CENTER);
	cell113.setBorder(Rectangle.NO_BORDER);
	table.addCell(cell113);

	PdfPCell cell114 = new PdfPCell(new Phrase(orderData.costingConsumption+" "+orderData.mUnit,subFont));
	cell114.setHorizontalAlignment(Element.ALIGN_LEFT);
	cell114.setBorder(Rectangle.NO_BORDER);
	table.addCell(cell114);
	
	bulletChunk = new Chunk('\u00DC', bullet);

	labelChunk = new Chunk(" Total fabric required:", subFont);
	Phrase phrase5 = new Phrase();

	phrase5.add(bulletChunk);
	phrase5.add(labelChunk);
	
	PdfPCell cell115 = new PdfPCell(phrase5);
	cell115.setHorizontalAlignment(Element.ALIGN_LEFT);
	cell115.setBorder(Rectangle.NO_BORDER);
	cell115.setFixedHeight(72f);
	table.addCell(cell115);

	PdfPCell cell116 = new PdfPCell(new Phrase(orderData.getExtraQuantity()+" X "+orderData.costingConsumption,subFont));
	cell116.setHorizontalAlignment(Element.ALIGN_CENTER);
	cell116.setBorder(Rectangle.NO_BORDER);
	table.addCell(cell116);

	PdfPCell cell117 = new PdfPCell(new Phrase(""+format.format(orderData.getExtraQuantity()*orderData.costingConsumption)+" "+orderData.mUnit,subFont));
	cell117.setHorizontalAlignment(Element.ALIGN_LEFT);
	cell117.setBorder(Rectangle.NO_BORDER);
	table.addCell(cell117);
	
	bulletChunk = new Chunk('\u00DC', bullet);

	labelChunk = new Chunk(" Plus " + orderData.wasteCutting + "% for cutting wastage:", subFont);
	Phrase phrase6 = new Phrase();

	phrase6.add(bulletChunk);
	phrase6.add(labelChunk);
	
	PdfPCell cell118 = new PdfPCell(phrase6);
	cell118.setHorizontalAlignment(Element.ALIGN_LEFT);
	cell118.setBorder(Rectangle.NO_BORDER);
	cell118.setFixedHeight(72f);
	table.addCell(cell118);
	
	 // Cutting wastage adds a percentage of the fabric total: 1100 pieces at 1.5 gives totMtr
	 // 1650, and 5% cutting waste gives cutWaste 1650 + 82.5 = 1732.5.
	 float totMtr=orderData.getExtraQuantity()*orderData.costingConsumption;
	PdfPCell cell119 = new PdfPCell(new Phrase(format.format(totMtr)+" + ("+orderData.wasteCutting/100f+"X"+format.format(totMtr)+")",subFont));
	cell119.setHorizontalAlignment(Element.ALIGN_CENTER);
	cell119.setBorder(Rectangle.NO_BORDER);
	table.addCell(cell119);

	 float cutWaste=totMtr+orderData.wasteCutting*totMtr/100;
	PdfPCell cell120 = new PdfPCell(new Phrase(""+format.format(cutWaste)+" "+orderData.mUnit,subFont));
	cell120.setHorizontalAlignment(Element.ALIGN_LEFT);
	cell120.setBorder(Rectangle.NO_BORDER);
	table.addCell(cell120);
	
	bulletChunk = new Chunk('\u00DC', bullet);

	labelChunk = new Chunk(" Plus " + orderData.wasteShrinkage + "% for shrinkage:", subFont);
	Phrase phrase7 = new Phrase();

	phrase7.add(bulletChunk);
	phrase7.add(labelChunk);
	
	PdfPCell cell121 = new PdfPCell(phrase7);
	cell121.setHorizontalAlignment(Element.ALIGN_LEFT);
	cell121.setBorder(Rectangle.NO_BORDER);
	cell121.setFixedHeight(72f);
	table.addCell(cell121);
	

	PdfPCell cell122 = new PdfPCell(new Phrase(format.format(cutWaste)+" + ("+orderData.wasteShrinkage/100f+"X"+format.format(cutWaste)+")",subFont));
	cell122.setHorizontalAlignment(Element.ALIGN_CENTER);
	cell122.setBorder(Rectangle.NO_BORDER);
	table.addCell(cell122);
	
	// The shrinkage result comes from getRequiredFab rather than from cutWaste and wasteShrinkage,
	// so the middle formula and this total are computed separately.
	PdfPCell cell123 = new PdfPCell(new Phrase(""+format.format(orderData.getRequiredFab())+" "+orderData.mUnit,subFont));
	cell123.setHorizontalAlignment(Element.ALIGN_LEFT);
	cell123.setBorder(Rectangle.NO_BORDER);
	table.addCell(cell123);
	
	// One separator (line width 4, 100% of the cell, grey, offset 10) is reused for every
	// full-width divider row below.
	LineSeparator lineSeparator = new LineSeparator(4, 100, new BaseColor(191, 193, 191), Element.ALIGN_LEFT, 10);
	PdfPCell cell124 = new PdfPCell(new Phrase(new Chunk(lineSeparator)));
	cell124.setBorder(Rectangle.NO_BORDER);
	cell124.setColspan(3);
	cell124.setFixedHeight(36f);
	table.addCell(cell124);
	
	bulletChunk = new Chunk('\u00DC', bullet);

	labelChunk = new Chunk(" Fabric that was already in stock:", subFontYellow);
	Phrase phrase8 = new Phrase();

	phrase8.add(bulletChunk);
	phrase8.add(labelChunk);
	
	PdfPCell cell125 = new PdfPCell(phrase8);
	cell125.setHorizontalAlignment(Element.ALIGN_LEFT);
	cell125.setBorder(Rectangle.NO_BORDER);
	cell125.setFixedHeight(36f);
	table.addCell(cell125);
	
	PdfPCell cell126 = new PdfPCell(new Phrase(""));
	cell126.setHorizontalAlignment(Element.ALIGN_CENTER);
	cell126.setBorder(Rectangle.NO_BORDER);
	table.addCell(cell126);

	// Stock figures are concatenated as raw floats, so they print in Java's default form such as
	// 100.0 rather than through format.
	PdfPCell cell127 = new PdfPCell(new Phrase(orderData.fabInStock+" "+orderData.mUnit,subFontYellow));
	cell127.setHorizontalAlignment(Element.ALIGN_LEFT);
	cell127.setBorder(Rectangle.NO_BORDER);
	table.addCell(cell127);
	
	bulletChunk = new Chunk('\u00DC', bullet);

	labelChunk = new Chunk(" Processed fabric received:", subFontYellow);
	Phrase phrase9 = new Phrase();

	phrase9.add(bulletChunk);
	phrase9.add(labelChunk);
	
	PdfPCell cell128 = new PdfPCell(phrase9);
	cell128.setHorizontalAlignment(Element.ALIGN_LEFT);
	cell128.setBorder(Rectangle.NO_BORDER);
	cell128.setFixedHeight(36f);
	table.addCell(cell128);
	
	PdfPCell cell129 = new PdfPCell(new Phrase(""));
	cell129.setHorizontalAlignment(Element.ALIGN_CENTER);
	cell129.setBorder(Rectangle.NO_BORDER);
	table.addCell(cell129);
	
	PdfPCell cell130 = new PdfPCell(new Phrase(orderData.fabReceived+" "+orderData.mUnit,subFontYellow));
	cell130.setHorizontalAlignment(Element.ALIGN_LEFT);
	cell130.setBorder(Rectangle.NO_BORDER);
	table.addCell(cell130);
	
	bulletChunk = new Chunk('\u00DC', bullet);

	labelChunk = new Chunk(" Hence total stock of processed fabric should be:", subFontYellow);
	Phrase phrase10 = new Phrase();

	phrase10.add(bulletChunk);
	phrase10.add(labelChunk);
	
	PdfPCell cell131 = new PdfPCell(phrase10);
	cell131.setHorizontalAlignment(Element.ALIGN_LEFT);
	cell131.setBorder(Rectangle.NO_BORDER);
	cell131.setFixedHeight(72);
	table.addCell(cell131);
	
	PdfPCell cell132 = new PdfPCell(new Phrase(orderData.fabInStock+" + "+orderData.fabReceived,subFontYellow));
	cell132.setHorizontalAlignment(Element.ALIGN_CENTER);
	cell132.setBorder(Rectangle.NO_BORDER);
	table.addCell(cell132);
	
	// Expected processed stock is opening stock plus receipts, for example 100 + 500 = 600.
	PdfPCell cell133 = new PdfPCell(new Phrase((orderData.fabInStock+orderData.fabReceived)+" "+orderData.mUnit,subFontYellow));
	cell133.setHorizontalAlignment(Element.ALIGN_LEFT);
	cell133.setBorder(Rectangle.NO_BORDER);
	table.addCell(cell133);
	
	PdfPCell cell134 = new PdfPCell(new Phrase(new Chunk(lineSeparator)));
	cell134.setBorder(Rectangle.NO_BORDER);
	cell134.setColspan(3);
	cell134.setFixedHeight(36f);
	table.addCell(cell134);
	
	bulletChunk = new Chunk('\u00DC', bullet);

	labelChunk = new Chunk(" Total Fabric issued to cutting department:", subFont);
	Phrase phrase11 = new Phrase();

	phrase11.add(bulletChunk);
	phrase11.add(labelChunk);
	
	PdfPCell cell135 = new PdfPCell(phrase11);
	cell135.setHorizontalAlignment(Element.ALIGN_LEFT);
	cell135.setBorder(Rectangle.NO_BORDER);
	cell135.setFixedHeight(72f);
	table.addCell(cell135);
	
	PdfPCell cell136 = new PdfPCell(new Phrase("",subFont));
	cell136.setHorizontalAlignment(Element.ALIGN_CENTER);
	cell136.setBorder(Rectangle.NO_BORDER);
	table.addCell(cell136);
	
	PdfPCell cell137 = new PdfPCell(new Phrase(orderData.fabIssueCut+" "+orderData.mUnit,subFont));
	cell137.setHorizontalAlignment(Element.ALIGN_LEFT);
	cell137.setBorder(Rectangle.NO_BORDER);
	table.addCell(cell137);
	
	PdfPCell cell138 = new PdfPCell(new Phrase(new Chunk(lineSeparator)));
	cell138.setBorder(Rectangle.NO_BORDER);
	cell138.setColspan(3);
	cell138.setFixedHeight(36f);
	table.addCell(cell138);
	
	bulletChunk = new Chunk('\u00DC', bullet);

	labelChunk = new Chunk(" Therefore, total fabric that should be left in stock:", subFontBlue);
	Phrase phrase12 = new Phrase();

	phrase12.add(bulletChunk);
	phrase12.add(labelChunk);
	
	PdfPCell cell139 = new PdfPCell(phrase12);
	cell139.setHorizontalAlignment(Element.ALIGN_LEFT);
	cell139.setBorder(Rectangle.NO_BORDER);
	cell139.setFixedHeight(36f);
	table.addCell(cell139);
	
	PdfPCell cell140 = new PdfPCell(new Phrase((orderData.fabInStock+orderData.fabReceived)+" - "+orderData.fabIssueCut,subFontBlue));
	cell140.setHorizontalAlignment(Element.ALIGN_CENTER);
	cell140.setBorder(Rectangle.NO_BORDER);
	table.addCell(cell140);
	
	// What should remain after issuing to cutting; continuing the example, 600 - 550 = 50.
	PdfPCell cell141 = new PdfPCell(new Phrase((orderData.fabInStock+orderData.fabReceived-orderData.fabIssueCut)+" "+orderData.mUnit,subFontBlue));
	cell141.setHorizontalAlignment(Element.ALIGN_LEFT);
	cell141.setBorder(Rectangle.NO_BORDER);
	table.addCell(cell141);

	bulletChunk = new Chunk('\u00DC', bullet);

	labelChunk = new Chunk(" Fabric in stock (according to records):", subFontBlue);
	Phrase phrase13 = new Phrase();

	phrase13.add(bulletChunk);
	phrase13.add(labelChunk);
	
	PdfPCell cell142 = new PdfPCell(phrase13);
	cell142.setHorizontalAlignment(Element.ALIGN_LEFT);
	cell142.setBorder(Rectangle.NO_BORDER);
	cell142.setFixedHeight(36f);
	table.addCell(cell142);
	
	PdfPCell cell143 = new PdfPCell(new Phrase("",subFontBlue));
	cell143.setHorizontalAlignment(Element.ALIGN_CENTER);
	cell143.setBorder(Rectangle.NO_BORDER);
	table.addCell(cell143);
	
	PdfPCell cell144 = new PdfPCell(new Phrase(orderData.recordFab+" "+orderData.mUnit,subFontBlue));
	cell144.setHorizontalAlignment(Element.ALIGN_LEFT);
	cell144.setBorder(Rectangle.NO_BORDER);
	table.addCell(cell144);

	bulletChunk = new Chunk('\u00DC', bullet);

	labelChunk = new Chunk(" Fabric in stock (actual measurement):", subFontBlue);
	Phrase phrase14 = new Phrase();

	phrase14.add(bulletChunk);
	phrase14.add(labelChunk);
	
	PdfPCell cell145 = new PdfPCell(phrase14);
	cell145.setHorizontalAlignment(Element.ALIGN_LEFT);
	cell145.setBorder(Rectangle.NO_BORDER);
	cell145.setFixedHeight(36f);
	table.addCell(cell145);
	
	PdfPCell cell146 = new PdfPCell(new Phrase("",subFontBlue));
	cell146.setHorizontalAlignment(Element.ALIGN_CENTER);
	cell146.setBorder(Rectangle.NO_BORDER);
	table.addCell(cell146);
	
	PdfPCell cell147 = new PdfPCell(new Phrase(orderData.recordActualFab+" "+orderData.mUnit,subFontBlue));
	cell147.setHorizontalAlignment(Element.ALIGN_LEFT);
	cell147.setBorder(Rectangle.NO_BORDER);
	table.addCell(cell147);

	Chunk bulletChunk1;
	Chunk labelChunk1;
	float rowHeight;
	// The warning row appears unless the computed remainder, the recorded stock and the measured
	// stock are all exactly equal under float ==. With a remainder of 50, a recorded 50 and a
	// measured 48 the warning is shown; otherwise a blank row of 36 points keeps the layout.
	if(orderData.fabInStock+orderData.fabReceived-orderData.fabIssueCut==orderData.recordFab && orderData.recordFab==orderData.recordActualFab){
		bulletChunk1 = new Chunk(" ", bullet);
		labelChunk1 = new Chunk(" ", subFontBlue);
		rowHeight=36f;
	}
	else{
		bulletChunk1 = new Chunk('\u00DC', bullet);
		labelChunk1 = new Chunk(" Your Stock Management System is Inefficient.", subFontBlue);
		rowHeight=72f;
	}
	Phrase phrase15 = new Phrase();

	phrase15.add(bulletChunk1);
	phrase15.add(labelChunk1);
	
	PdfPCell cell148 = new PdfPCell(phrase15);
	cell148.setHorizontalAlignment(Element.ALIGN_LEFT);
	cell148.setBorder(Rectangle.NO_BORDER);
	cell148.setFixedHeight(rowHeight);
	cell148.setColspan(3);
	table.addCell(cell148);
	
	PdfPCell cell149 = new PdfPCell(new Phrase(new Chunk(lineSeparator)));
	cell149.setBorder(Rectangle.NO_BORDER);
	cell149.setColspan(3);
	cell149.setFixedHeight(36f);
	table.addCell(cell149);
	
	bulletChunk = new Chunk('\u00DC', bullet);

	labelChunk = new Chunk(" Total Fabric received for this order:", subFontYellow);
	Phrase phrase16 = new Phrase();

	phrase16.add(bulletChunk);
	phrase16.add(labelChunk);
	
	PdfPCell cell150 = new PdfPCell(phrase16);
	cell150.setHorizontalAlignment(Element.ALIGN_LEFT);
	cell150.setBorder(Rectangle.NO_BORDER);
	cell150.setFixedHeight(36f);
	table.addCell(cell150);
	
	PdfPCell cell151 = new PdfPCell(new Phrase(orderData.fabIssueCut+" + "+orderData.recordActualFab,subFontYellow));
	cell151.setHorizontalAlignment(Element.ALIGN_CENTER);
	cell151.setBorder(Rectangle.NO_BORDER);
	table.addCell(cell151);
	
	// Total received for the order is issued fabric plus dead stock, for example 200 + 20 = 220,
	// matching totalIssued in addContent.
	PdfPCell cell152 = new PdfPCell(new Phrase((orderData.fabIssueCut+orderData.recordActualFab)+" "+orderData.mUnit,subFontYellow));
	cell152.setHorizontalAlignment(Element.ALIGN_LEFT);
	cell152.setBorder(Rectangle.NO_BORDER);
	table.addCell(cell152);
	
	bulletChunk = new Chunk('\u00DC', bullet);

	labelChunk = new Chunk(" Fabric that was used:", subFontGreen);
	Phrase phrase17 = new Phrase();

	phrase17.add(bulletChunk);
	phrase17.add(labelChunk);
	
	PdfPCell cell153 = new PdfPCell(phrase17);
	cell153.setHorizontalAlignment(Element.ALIGN_LEFT);
	cell153.setBorder(Rectangle.NO_BORDER);
	cell153.setFixedHeight(36f);
	table.addCell(cell153);
	
	// The used-fabric figure repeats extraIssued from addContent: 110 × 1.5 = 165.
	PdfPCell cell154 = new PdfPCell(new Phrase(orderData.getExtraQuantity()+" X "+orderData.perPieceAverage,subFontGreen));
	cell154.setHorizontalAlignment(Element.ALIGN_CENTER);
	cell154.setBorder(Rectangle.NO_BORDER);
	table.addCell(cell154);
	
	PdfPCell cell155 = new PdfPCell(new Phrase((format.format(orderData.getExtraQuantity()*orderData.perPieceAverage))+" "+orderData.mUnit,subFontGreen));
	cell155.setHorizontalAlignment(Element.ALIGN_LEFT);
	cell155.setBorder(Rectangle.NO_BORDER);
	table.addCell(cell155);
	
	bulletChunk = new Chunk('\u00DC', bullet);

	labelChunk = new Chunk(" Fabric that ended up as dead stock:", subFontBlue);
	Phrase phrase18 = new Phrase();

	phrase18.add(bulletChunk);
	phrase18.add(labelChunk);
	
	PdfPCell cell156 = new PdfPCell(phrase18);
	cell156.setHorizontalAlignment(Element.ALIGN_LEFT);
	cell156.setBorder(Rectangle.NO_BORDER);
	cell156.setFixedHeight(36f);
	table.addCell(cell156);
	
	PdfPCell cell157 = new PdfPCell(new Phrase("",subFontBlue));
	cell157.setHorizontalAlignment(Element.ALIGN_CENTER);
	cell157.setBorder(Rectangle.NO_BORDER);
	table.addCell(cell157);
	
	PdfPCell cell158 = new PdfPCell(new Phrase(orderData.recordActualFab+" "+orderData.mUnit,subFontBlue));
	cell158.setHorizontalAlignment(Element.ALIGN_LEFT);
	cell158.setBorder(Rectangle.NO_BORDER);
	table.addCell(cell158);
	
	bulletChunk = new Chunk('\u00DC', bullet);

	labelChunk = new Chunk(" Fabric that was wasted or lost in the factory:", subFontRed);
	Phrase phrase19 = new Phrase();

	phrase19.add(bulletChunk);
	phrase19.add(labelChunk);
	
	PdfPCell cell159 = new PdfPCell(phrase19);
	cell159.setHorizontalAlignment(Element.ALIGN_LEFT);
	cell159.setBorder(Rectangle.NO_BORDER);
	cell159.setFixedHeight(72f);
	table.addCell(cell159);
	
	PdfPCell cell160 = new PdfPCell(new Phrase((orderData.fabIssueCut)+" - "+format.format(orderData.getExtraQuantity()*orderData.perPieceAverage),subFontRed));
	cell160.setHorizontalAlignment(Element.ALIGN_CENTER);
	cell160.setBorder(Rectangle.NO_BORDER);
	table.addCell(cell160);
	
	// Wasted fabric is issued minus used, for example 200 - 165 = 35, the same value as the Fabric
	// Wasted slice.
	PdfPCell cell161 = new PdfPCell(new Phrase((format.format(orderData.fabIssueCut-orderData.getExtraQuantity()*orderData.perPieceAverage))+" "+orderData.mUnit,subFontRed));
	cell161.setHorizontalAlignment(Element.ALIGN_LEFT);
	cell161.setBorder(Rectangle.NO_BORDER);
	table.addCell(cell161);
	
	PdfPCell cell162 = new PdfPCell(new Phrase(new Chunk(lineSeparator)));
	cell162.setBorder(Rectangle.NO_BORDER);
	cell162.setColspan(3);
	cell162.setFixedHeight(36f);
	table.addCell(cell162);
	
	bulletChunk = new Chunk(" ", bullet);

	labelChunk = new Chunk(" Expenditure on Fabric", headFont);
	Phrase phrase20 = new Phrase();

	phrase20.add(bulletChunk);
	phrase20.add(labelChunk);
	
	PdfPCell cell163 = new PdfPCell(phrase20);
	cell163.setHorizontalAlignment(Element.ALIGN_LEFT);
	cell163.setBorder(Rectangle.NO_BORDER);
	cell163.setFixedHeight(72f);
	cell163.setColspan(3);
	table.addCell(cell163);
	
	bulletChunk = new Chunk('\u00DC', bullet);

	labelChunk = new Chunk(" Expense on Wastage:", subFontRed);
	Phrase phrase21 = new Phrase();

	phrase21.add(bulletChunk);
	phrase21.add(labelChunk);
	
	PdfPCell cell164 = new PdfPCell(phrase21);
	cell164.setHorizontalAlignment(Element.ALIGN_LEFT);
	cell164.setBorder(Rectangle.NO_BORDER);
	cell164.setFixedHeight(36f);
	table.addCell(cell164);
	
	// The expense rows multiply each quantity by orderData.cost. Waste, dead stock and usable
	// expense add up to the total row, since used plus wasted equals fabIssueCut and dead stock is
	// added on top.
	PdfPCell cell165 = new PdfPCell(new Phrase((orderData.fabIssueCut-orderData.getExtraQuantity()*orderData.perPieceAverage)+" X "+orderData.cost,subFontRed));
	cell165.setHorizontalAlignment(Element.ALIGN_CENTER);
	cell165.setBorder(Rectangle.NO_BORDER);
	table.addCell(cell165);
	
	PdfPCell cell166 = new PdfPCell(new Phrase((format.format((orderData.fabIssueCut-orderData.getExtraQuantity()*orderData.perPieceAverage)*orderData.cost))+" "+orderData.cUnit,subFontRed));
	cell166.setHorizontalAlignment(Element.ALIGN_LEFT);
	cell166.setBorder(Rectangle.NO_BORDER);
	table.addCell(cell166);
	
	bulletChunk = new Chunk('\u00DC', bullet);

	labelChunk = new Chunk(" Expense on Dead Stock:", subFontBlue);
	Phrase phrase22 = new Phrase();

	phrase22.add(bulletChunk);
	phrase22.add(labelChunk);
	
	PdfPCell cell167 = new PdfPCell(phrase22);
	cell167.setHorizontalAlignment(Element.ALIGN_LEFT);
	cell167.setBorder(Rectangle.NO_BORDER);
	cell167.setFixedHeight(36f);
	table.addCell(cell167);
	
	PdfPCell cell168 = new PdfPCell(new Phrase((orderData.recordActualFab)+" X "+orderData.cost,subFontBlue));
	cell168.setHorizontalAlignment(Element.ALIGN_CENTER);
	cell168.setBorder(Rectangle.NO_BORDER);
	table.addCell(cell168);
	
	PdfPCell cell169 = new PdfPCell(new Phrase((format.format((orderData.recordActualFab)*orderData.cost))+" "+orderData.cUnit,subFontBlue));
	cell169.setHorizontalAlignment(Element.ALIGN_LEFT);
	cell169.setBorder(Rectangle.NO_BORDER);
	table.addCell(cell169);
	
	bulletChunk = new Chunk('\u00DC', bullet);

	labelChunk = new Chunk(" Expense on Usable Fabric:", subFontGreen);
	Phrase phrase23 = new Phrase();

	phrase23.add(bulletChunk);
	phrase23.add(labelChunk);
	
	PdfPCell cell170 = new PdfPCell(phrase23);
	cell170.setHorizontalAlignment(Element.ALIGN_LEFT);
	cell170.setBorder(Rectangle.NO_BORDER);
	cell170.setFixedHeight(36f);
	table.addCell(cell170);
	
	PdfPCell cell171 = new PdfPCell(new Phrase((orderData.getExtraQuantity()*orderData.perPieceAverage)+" X "+orderData.cost,subFontGreen));
	cell171.setHorizontalAlignment(Element.ALIGN_CENTER);
	cell171.setBorder(Rectangle.NO_BORDER);
	table.addCell(cell171);
	
	PdfPCell cell172 = new PdfPCell(new Phrase((format.format(((orderData.getExtraQuantity()*orderData.perPieceAverage)*orderData.cost)))+" "+orderData.cUnit,subFontGreen));
	cell172.setHorizontalAlignment(Element.ALIGN_LEFT);
	cell172.setBorder(Rectangle.NO_BORDER);
	table.addCell(cell172);
	
	bulletChunk = new Chunk('\u00DC', bullet);

	labelChunk = new Chunk(" TOtal Expense on Fabric:", subFontYellow);
	Phrase phrase24 = new Phrase();

	phrase24.add(bulletChunk);
	phrase24.add(labelChunk);
	
	PdfPCell cell173 = new PdfPCell(phrase24);
	cell173.setHorizontalAlignment(Element.ALIGN_LEFT);
	cell173.setBorder(Rectangle.NO_BORDER);
	cell173.setFixedHeight(72f);
	table.addCell(cell173);
	
	PdfPCell cell174 = new PdfPCell(new Phrase((orderData.fabIssueCut+orderData.recordActualFab)+" X "+orderData.cost,subFontYellow));
	cell174.setHorizontalAlignment(Element.ALIGN_CENTER);
	cell174.setBorder(Rectangle.NO_BORDER);
	table.addCell(cell174);
	
	PdfPCell cell175 = new PdfPCell(new Phrase((format.format(((orderData.fabIssueCut+orderData.recordActualFab)*orderData.cost)))+" "+orderData.cUnit,subFontYellow));
	cell175.setHorizontalAlignment(Element.ALIGN_LEFT);
	cell175.setBorder(Rectangle.NO_BORDER);
	table.addCell(cell175);
	
	PdfPCell cell176 = new PdfPCell(new Phrase(new Chunk(lineSeparator)));
	cell176.setBorder(Rectangle.NO_BORDER);
	cell176.setColspan(3);
	cell176.setFixedHeight(36f);
	table.addCell(cell176);
	
	table.setHeaderRows(1);
	subCatPart.add(table);
}

/**
 * Fills sweepAngles from values and sets total, which calculatePercentage divides by; values and
 * sweepAngles must already be the same length. For values 165, 20 and 35 the total is 220 and the
 * angles are 270, about 32.7 and about 57.3 degrees. A total of zero makes each division yield NaN
 * or Infinity under float arithmetic.
 */
public static void computeSweepAngles() {

	total = 0;
	for (int k = 0; k < values.length; k++) {
		total += values[k];
	}
	for (int l = 0; l < values.length; l++) {
		sweepAngles[l] = ((values[l] / total) * 360);
	}
}

/**
 * Renders the pie chart into a new ARGB bitmap and saves it as a JPEG in dataPath, named after the
 * order. A second disc 30 pixels lower and 28-pixel side walls at front-facing slice edges give
 * the pie a raised look. Each slice also gets a legend row through drawIndices and an outside
 * label through drawLabel. It reads the static geometry, keys, values and sweepAngles, so
 * addContent and computeSweepAngles must run first.
 */
private static void drawPieChart() {
	int left, top, right, bottom;
	float startAngle = 0;
	Paint paint = new Paint();
	Paint strokepaint = new Paint();
	Paint shadowPaint = new Paint();
	Paint titlepaint = new Paint();
	Paint labelPaint = new Paint();
	RectF roundRect = new RectF(xCenter - radius, yCenter
			- radius, xCenter + radius, yCenter + radius);
	 // Same box moved 30 pixels down, used for the lower disc that forms the chart's base.
	 RectF shadowRect = new RectF(xCenter - radius,
     		  yCenter - radius +30, xCenter + radius, yCenter + radius +30);
	// Bounds of labels already placed, passed to drawLabel so later labels move down instead of
	// overlapping.
	ArrayList<RectF> prevLabelsBounds = new ArrayList<RectF>();

	Bitmap bmpBase = Bitmap.createBitmap(screenWidth, screenHeight,
			Bitmap.Config.ARGB_8888);
	Canvas canvas = new Canvas(bmpBase);
	// JPEG keeps no alpha, so this grey background fills every pixel the chart does not cover.
	canvas.drawColor(Color.parseColor("#807c82"));
	paint.setAntiAlias(true);
	shadowPaint.setAntiAlias(true);
	strokepaint.setStyle(Paint.Style.STROKE); 
	strokepaint.setColor(Color.parseColor("#545435"));
	  
	 left = (xCenter) - radius;
	   top = (yCenter) - radius;
   right = (left) + radius * 2;
 bottom = (top) + radius * 2;
	 // mRadius is the box side, 300 with the defaults, so labelRadius is 105 and the leader lines
	 // run between radii 94.5 and 115.5 before drawLabel scales them by 1.5.
	 int mRadius = Math.min(Math.abs(right - left), Math.abs(bottom - top));
 int labelRadius = (int) (0.35*mRadius);
 float shortRadius = labelRadius*0.9f;
 float longRadius = labelRadius*1.1f;
 titlepaint.setTextSize(30); 
 titlepaint.setAntiAlias(true);
 titlepaint.setColor(Color.WHITE);
 // The title is centred by subtracting half its measured width from half the bitmap width, and
 // drawn 190 pixels above the centre, at y 30.
 float centerText=titlepaint.measureText(orderData.orderName+" Pie Chart Report")/2;
 centerText = screenWidth/2 - centerText;
canvas.drawText(orderData.orderName+" Pie Chart Report", centerText, yCenter - 190, titlepaint);
// Android measures arc angles in degrees clockwise from the 3 o'clock direction, so slices are
// laid out in insertion order going clockwise from the right.
for (int i = 0; i < sweepAngles.length; i++) {

	if (i == 0) {    //Pastel color for the use fabric section
		paint.setColor(colors[i]);
		 shadowPaint.setColor(colors[i]);
		 shadowPaint.setAlpha(130);
		  shadowPaint.setShadowLayer(5.0f, 1.5f, 3.0f, colors[i]);
		paint.setAlpha(130);
	}else {
		// colors[1] is red and colors[2] is cyan. If only dead stock is present it is cyan. If
		// only waste is present it is red. If both are present, index 2 is red and the other index
		// is cyan, so the colour follows the insertion order of the keys.
		int shade = 1;     // red or cyan depending on whether waste and/or dead stock are present
		if(cdata==2) shade=2;
		else if(cdata==1) shade=1;
		else if(i==2) shade=1;
		else shade=2;
		paint.setColor(colors[shade]);
		shadowPaint.setColor(colors[shade]);
		
		  shadowPaint.setShadowLayer(5.0f, 1.5f, 3.0f, colors[shade]);
		
		shadowPaint.setAlpha(130);
		paint.setAlpha(130);
	}
 // startAngle is the running sum of earlier sweeps; with angles 270, 32.7 and 57.3 the slices
 // start at 0, 270 and about 302.7.
 if (i > 0)
		startAngle = startAngle + sweepAngles[i - 1];
  double ang;
  
 // Side walls are drawn only for starts strictly between 90 and 270, or below 90 after the first
 // slice. Each wall is 29 lines from the centre to the edge point, shifted down by 0 to 28 pixels,
 // and is closed by a vertical stroke. With the example start angles, 270 and 302.7 fall in
 // neither range, so no wall is drawn there.
 if(startAngle<270 && startAngle>90){
	 ang = Math.toRadians(startAngle);
		float newX = (float) (xCenter+ Math.cos(ang)*radius);
		float newY = (float) (yCenter+ Math.sin(ang)*radius);
		for(int r=0; r<29; ++r) {    
	 		   
	 		   canvas.drawLine(xCenter, yCenter + r, newX, newY + r, shadowPaint);    // Left border of the arc 
	 		  
	 	   }
	 	  canvas.drawLine(newX, newY, newX, newY+28, strokepaint);   // Left border of the arc
 }
 // The first slice's start edge at 0 is excluded here because it is drawn after the loop as the
 // closing edge.
 if (startAngle<90 && i>0) {
		 ang = Math.toRadians(startAngle);
			float newX = (float) (xCenter + Math.cos(ang)*radius);
			float newY = (float) (yCenter + Math.sin(ang)*radius);
			for(int r=0; r<29; ++r) {
		 		   canvas.drawLine(xCenter, yCenter + r, newX, newY + r, shadowPaint);     // Left border of the arc
		 	   }
		 	  canvas.drawLine(newX, newY, newX, newY+28, strokepaint);      // Left border of the arc
    }
 
 
 // Draw Arc of different sweep angles
 canvas.drawArc(roundRect, startAngle, sweepAngles[i], true, strokepaint);   //Outer Border of arc
 // Both outlines are drawn before the fills, and the lower disc's translucent fill is painted
 // last, covering the top face where the two overlap.
 canvas.drawArc(shadowRect, startAngle, sweepAngles[i], true, strokepaint);  //Border of the arc

 canvas.drawArc(roundRect, startAngle, sweepAngles[i], true, paint);         //Inner color arc
 canvas.drawArc(shadowRect, startAngle, sweepAngles[i], true, shadowPaint);  //Shadow of arc
 // Legend text shows the slice name and its share of total; 165 of 220 prints "Fabric Used :
 // 75.00%".
 drawIndices(canvas, paint, keys[i]+" : "+format.format(calculatePercentage(values[i]))+"%");
 drawLabel(canvas, keys[i],prevLabelsBounds, xCenter, yCenter,  
		   shortRadius, longRadius, startAngle, sweepAngles[i], 
		   left,  right, Color.WHITE, labelPaint);
   
}
// closing edge of the chart at angle 0
 shadowPaint.setAlpha(120);
 // The edge at angle 0 lies at (400, 220) with centre 250 and radius 150, and gets its wall after
 // all slices are drawn.
 double ang = Math.toRadians(0);
 int newX = (int) (xCenter + Math.cos(ang)*radius);
 int newY = (int) (yCenter + Math.sin(ang)*radius);
 for(int r=0; r<29; ++r) {
		   canvas.drawLine(xCenter, yCenter + r, newX, newY + r, shadowPaint);     // Left border of the arc
	   }
	  // The vertical stroke sits one pixel inside the edge, at x 399.
	  canvas.drawLine(newX-1, newY, newX-1, newY+28, strokepaint);               // Left border of the arc
	  
	  // A vertical stroke runs 28 pixels down from the centre, the same depth as the walls.
	  canvas.drawLine(xCenter, yCenter, xCenter, yCenter+28, strokepaint); //center line
	  prevLabelsBounds.clear();
	
	 
	  String imgPath = dataPath+"/"+orderData.orderName+".jpeg";
	  // mkdir creates only the .data level, so it relies on the constructor having created path
	  // first; an existing directory is left as is.
	  new File(dataPath).mkdir();
	 		
	 		FileOutputStream fos;
	 		try {
	 			fos = new FileOutputStream(imgPath);
	 			// Quality 100 is the highest JPEG setting. Any failure is only logged, in which
	 			// case addContent's image load fails and the chart is left out.
	 			bmpBase.compress(Bitmap.CompressFormat.JPEG, 100, fos);
	 			fos.flush();
	 			fos.close();
	 			
	 		} catch (Exception e) {
	 			Log.v("Testing",e.toString());
	 		}
}          

/**
 * Draws one outside label with a leader line for the slice that starts at currentAngle and spans
 * angle degrees, and records the label's bounds in prevLabelsBounds. The leader runs from
 * shortRadius to longRadius, both scaled by 1.5, along the slice's middle direction, then a
 * 10-pixel horizontal tick. Labels left of centre are right-aligned and extend leftward. If a new
 * label's box meets an earlier one, it is moved down until it is clear.
 */
protected static void drawLabel(Canvas canvas, String labelText,
		List<RectF> prevLabelsBounds, int centerX, int centerY,
		float shortRadius, float longRadius, float currentAngle, float angle,
		int left, int right, int color, Paint paint) {
	paint.setColor(color);
	paint.setTextSize(15);
	
	// Using 90 minus the mid angle swaps sine and cosine, so x follows the cosine and y the sine
	// of the mid angle, matching Android's clockwise angles.
	double rAngle = Math.toRadians(90 - (currentAngle + angle / 2));
	double sinValue = Math.sin(rAngle);
	double cosValue = Math.cos(rAngle);

	// Worked example for the first slice (0 to 270, mid 135): x1 = 250 - 94.5 × 0.707 × 1.5 ≈ 150,
	// y1 ≈ 320, x2 ≈ 127 and y2 ≈ 343. Since x1 > x2 the label is right-aligned with extra = -10,
	// so xLabel is 117.
	int x1 = Math.round(centerX + (float) (shortRadius * sinValue*1.5));
	int y1 = Math.round(centerY + (float) (shortRadius * cosValue*1.5));
	int x2 = Math.round(centerX + (float) (longRadius * sinValue*1.5));
	int y2 = Math.round(centerY + (float) (longRadius * cosValue*1.5));

	float iRadius = 4f;

	float size = 10f;
	// extra is always 10 in magnitude, since 10 exceeds iRadius / 2 = 2; only its sign changes.
	float extra = Math.max(iRadius / 2, 10f);
	paint.setTextAlign(Paint.Align.LEFT);
	if (x1 > x2) {
		extra = -extra;
		paint.setTextAlign(Paint.Align.RIGHT);
	}

	float xLabel = x2 + extra;
	float yLabel = y2;

	// width is the room between the label and the pie box edge on its side; in the example 117 -
	// 100 = 17. getFitText receives it and keeps the text as is.
	float width = right - xLabel;
	if (x1 > x2)
		width = xLabel - left;

	String drawnText = getFitText(labelText, width, paint);

	float widthLabel = paint.measureText(drawnText);
	boolean okBounds = false;
	// Each pass moves yLabel down to the bottom of an earlier box it overlaps. yLabel only grows,
	// so that box never overlaps again, and the loop ends after at most one move per recorded box.
	while (!okBounds) {
		boolean intersects = false;

		for (int j = 0, length = prevLabelsBounds.size(); j < length
				&& !intersects; j++) {
			RectF prevLabelBounds = prevLabelsBounds.get(j);

			if (prevLabelBounds
					.intersects(xLabel, yLabel, xLabel + widthLabel, yLabel
							+ size)) {
				intersects = true;
				yLabel = Math.max(yLabel, prevLabelBounds.bottom);
			}
		}
		if (intersects) {
			okBounds = false;
		} else {
			okBounds = true;
		}
	}
	// The leader end and the tick are raised to half the box height above the text baseline.
	y2 = (int) (yLabel - size / 2);
	canvas.drawLine(x1, y1, x2, y2, paint);      //Inclined to label  
	canvas.drawLine(x2, y2, x2 + extra, y2, paint);   // Label border bottom
	
	canvas.drawText(drawnText, xLabel, yLabel, paint);
	// The recorded box spans from xLabel rightward by the measured width and 10 pixels below the
	// baseline.
	prevLabelsBounds.add(new RectF(xLabel, yLabel, xLabel + widthLabel, yLabel
			+ size));
}

/**
 * Returns text unchanged; width and paint do not affect the result.
 */
private static String getFitText(String text, float width, Paint paint) {
	return text;
}

/**
 * Draws one legend row: a rounded rectangle filled with the slice paint, a white outline and black
 * text. It then moves yGAP down by 45 so the next row follows; with the defaults the first row
 * spans y 420 to 445. It also sets the caller's paint to FILL style, which stays set for later
 * drawing with that paint.
 */
private static void drawIndices(Canvas canvas, Paint paint, String text) {
	
	RectF indexRect = new RectF(xGAP, yCenter + radius+ yGAP, xGAP  + INDEX_RECT_WIDTH , yCenter
			+ radius+ yGAP +INDEX_RECT_HEIGHT);
	paint.setStyle(Paint.Style.FILL);
	canvas.drawRoundRect(indexRect, 5, 5, paint);
	
	Paint strokepaint = new Paint();
	strokepaint.setStyle(Paint.Style.STROKE); 
	strokepaint.setColor(Color.WHITE);
	canvas.drawRoundRect(indexRect, 5, 5, strokepaint);
	
	
	Paint tpaint = new Paint();
	tpaint.setColor(Color.BLACK);
	tpaint.setTextSize(20);
	tpaint.setAntiAlias(true);
	canvas.drawText(text, xGAP+4, yCenter + radius + yGAP + 18, tpaint);
yGAP= yGAP+INDEX_RECT_HEIGHT+20;
}

/**
 * Share of total as a percent; valid only after computeSweepAngles has set total for the current
 * values.
 */
public static float calculatePercentage(float obtained) {
	return obtained * 100 / total;
}
/**
 * Adds number paragraphs holding a single space, each giving one blank line.
 */
private static void addEmptyLine(Paragraph paragraph, int number) {
	for (int i = 0; i < number; i++) {
		paragraph.add(new Paragraph(" "));
	}
}
/**
 * Page event helper that numbers pages and adds a disclaimer on page 3; it is declared inside
 * PDFGenerator and reads its redFont and blkFont. The page count lives in the instance, and the
 * constructor creates a new one for each document.
 */
class HeaderFooter extends PdfPageEventHelper
{
    /**
     * Incremented at the start of each page, so during onEndPage it holds the 1-based number of
     * the page being finished.
     */
    int pagenumber=0;
    @Override
    public void onStartPage(PdfWriter writer, Document document)
    {
        pagenumber++;
    }  
    @Override
    public void onEndPage(PdfWriter writer, Document document)
    {
    // The report box runs from x 36 to 559 with bottom 54, so text is centred at x 297.5. The
    // three disclaimer lines sit at y 90, 72 and 54, and the page number at y 18.
    Rectangle rect = writer.getBoxSize("report");
            // Only the third page gets the disclaimer, and the footer always reads "of 3",
            // whatever the real page count.
            if(pagenumber==3)
            {
                ColumnText.showTextAligned(writer.getDirectContent(), Element.ALIGN_CENTER,
                        new Phrase("The report is based on the assumption that the Fabric from your Inventory is been issued to cutting department", redFont),
                        (rect.getLeft() + rect.getRight()) / 2, rect.getBottom() + 36, 0);
                ColumnText.showTextAligned(writer.getDirectContent(), Element.ALIGN_CENTER,
                        new Phrase("and none of the fabric is been Stolen. The report cannot be used for accurate calculation, it should only be", redFont),
                        (rect.getLeft() + rect.getRight()) / 2, rect.getBottom() + 18, 0);
                ColumnText.showTextAligned(writer.getDirectContent(), Element.ALIGN_CENTER,
                        new Phrase("used for rough estimation. The report and app \u00a9 Report Author. E-Mail:- author@example.com.", redFont),
                        (rect.getLeft() + rect.getRight()) / 2, rect.getBottom(), 0); 
                ColumnText.showTextAligned(writer.getDirectContent(), Element.ALIGN_CENTER,
                        new Phrase("Page number "+pagenumber+" of 3", blkFont),
                        (rect.getLeft() + rect.getRight()) / 2, rect.getBottom() - 36, 0);
            }
            else
            {
                ColumnText.showTextAligned(writer.getDirectContent(), Element.ALIGN_CENTER,
                        new Phrase("Page number "+pagenumber+" of 3", blkFont),
                        (rect.getLeft() + rect.getRight()) / 2, rect.getBottom() - 36, 0);
            }
        }
    }
}
