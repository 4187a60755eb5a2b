/*
 * Renders the visible rows of a form as a PDF for the Android print framework. The constructor
 * flattens the form's row constructors into one list, expanding each subform in place between
 * start and end marker rows. It fetches a row data object for each entry in the same order, so the
 * two lists match index by index. onLayout creates the PDF document and page size in points.
 * onWrite then draws pages one after another; each drawPage call resumes from the shared
 * arrayPosition cursor, and a further page is added while rows remain. Each row draws its label in
 * a left column and its value in a right column, while grids, datatables and images use their own
 * column layouts.
 */
package com.fendefen.formation.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.pdf.PrintedPdfDocument;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.fendefen.formation.classes.FormMedia;
import com.fendefen.formation.classes.datatables.ColumnHeader;
import com.fendefen.formation.classes.datatables.DatatableHelper;
import com.fendefen.formation.classes.themes.AppTheme;
import com.fendefen.formation.controls.data.ArrayRowData;
import com.fendefen.formation.controls.data.CurrencyRowData;
import com.fendefen.formation.controls.data.DatatableRowData;
import com.fendefen.formation.controls.data.GridRowData;
import com.fendefen.formation.controls.data.ImageRowData;
import com.fendefen.formation.controls.data.RowData;
import com.fendefen.formation.controls.data.misc.Form;
import com.fendefen.formation.controls.ui.media.MediaUploadService;
import com.fendefen.formation.controls.ui.uiConstructors.CalculatorRowConstructor;
import com.fendefen.formation.controls.ui.uiConstructors.DatatableRowConstructor;
import com.fendefen.formation.controls.ui.uiConstructors.DocumentRowConstructor;
import com.fendefen.formation.controls.ui.uiConstructors.GridRowConstructor;
import com.fendefen.formation.controls.ui.uiConstructors.LookupRowConstructor;
import com.fendefen.formation.controls.ui.uiConstructors.RowConstructor;
import com.fendefen.formation.controls.ui.uiConstructors.SelectRowConstructor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;

import org.json.JSONException;

/**
 * Holds drawing state shared by onLayout, onWrite and drawPage. onLayout has to run before each
 * onWrite, because onWrite closes the PDF document and sets the field to null when it finishes or
 * is cancelled.
 */
public class MyPrintDocumentAdapter extends PrintDocumentAdapter {
    /**
     * Used to create the printed PDF document, the media service that resolves image sources, and
     * the datatable helper that loads column headers.
     */
    private Context context;
    /**
     * Created fresh in each onLayout pass; onWrite starts and finishes its pages, writes it out
     * and then closes it and clears the field.
     */
    private PdfDocument myPdfDocument;
    /**
     * Loop bound for the page loop in onWrite. It starts at 1 and is raised by one for each page
     * after which rows are still left to draw.
     */
    private int totalpages = 1;
    /**
     * Index into both rowCons and rowDatas of the next row to draw. onWrite resets it to 0 and
     * drawPage advances it, so each page carries on where the previous one stopped.
     */
    private int arrayPosition = 0;
    /**
     * Index of the first image source still to draw when an image row is split over pages; it is
     * reset to 0 whenever a row finishes on a page.
     */
    private int imagePosition = 0;
    /**
     * Page height in PDF points (1/72 inch), computed in onLayout from the selected media size.
     */
    private int pageHeight;
    private int pageWidth;
    /**
     * Canvas of the page being drawn. drawPage sets it first, and every draw helper writes through
     * it, so the helpers only work while a page is open.
     */
    private Canvas canvas;
    /**
     * Top-level form. Its name titles every page, and its getRowData resolves every row, including
     * rows that came from subforms.
     */
    private Form currentMainForm;
    /**
     * Flattened row constructors with submit buttons removed and subforms expanded between marker
     * rows; it gives the type and label used for each row.
     */
    private ArrayList<RowConstructor> rowCons = new ArrayList<>();
    /**
     * Row data objects kept in step with rowCons, so the entry at index i holds the value for the
     * constructor at index i.
     */
    private ArrayList<RowData> rowDatas = new ArrayList<>();
    /**
     * Black paint used for every ruled line, for document file names and for bitmaps.
     */
    private android.graphics.Paint paint;
    private TextPaint textPaint;
    /**
     * White text paint used for the page title and section banners, which sit on the
     * theme-coloured fill.
     */
    private TextPaint labelPaint;
    /**
     * Side channel for the y position after a datatable is drawn, because the datatable helpers
     * return a boolean rather than the new position.
     */
    private int datatableValueY;

    public MyPrintDocumentAdapter(Context _context, Form _currentMainForm) {
        this.context = _context;
        this.currentMainForm = _currentMainForm;
        // addCons has to run before addDatas, because addDatas walks the list that addCons fills.
        addCons(_currentMainForm);
        addDatas();
        setUpPaints();
    }

    /**
     * Sizes the document from the selected media size; the framework calls this before onWrite,
     * and here it is where the PDF document is created.
     */
    @Override
    public void onLayout(PrintAttributes oldAttributes,
                         PrintAttributes newAttributes,
                         CancellationSignal cancellationSignal,
                         LayoutResultCallback callback,
                         Bundle metadata) {
        // A new document is made on every layout pass, because the previous one was closed at the
        // end of the last write.
        this.myPdfDocument = new PrintedPdfDocument(context, newAttributes);
        // Mils are thousandths of an inch and a point is 1/72 inch. The integer division keeps
        // whole inches only: 11000 mils gives 11 * 72 = 792 points, and 11690 mils also gives 792.
        pageHeight = (newAttributes.getMediaSize().getHeightMils()/1000) * 72;
        pageWidth = (newAttributes.getMediaSize().getWidthMils()/1000) * 72;

        // Cancellation is checked only after the document and page size are set up, so those
        // fields are already replaced when a cancelled layout returns.
        if(cancellationSignal.isCanceled()){
            callback.onLayoutCancelled();
            return;
        }

        // No page count is set, because pages are only discovered while drawing in onWrite.
        PrintDocumentInfo pdi = new PrintDocumentInfo.Builder("print_output.pdf")
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build();

        // Passing true reports the layout as changed, so the framework asks for the content to be
        // written again.
        callback.onLayoutFinished(pdi, true);
    }

    /**
     * Appends the form's rows to rowCons depth-first. A subform row is replaced by a "Start"
     * marker, then the rows of every subform whose structure id equals the row's default value
     * (recursively), then an "End" marker. If no subform matches, only the two markers are added.
     */
    private void addCons(Form currentForm) {
        for (RowConstructor constructor : currentForm.visibleUIItemArrayList) {
            // Submit buttons are dropped here, so they get neither a constructor nor a data entry.
            if (!constructor.getType().equals("submitButton")) {
                if (constructor.getType().equals("subform")) {
                    String ogLabel = constructor.getLabel();
                    RowConstructor rowCon = new RowConstructor();
                    rowCon.setType("subform");
                    rowCon.setLabel(ogLabel + " - Start");
                    // The markers get item tag "0" so that addDatas still adds one entry for each
                    // of them, which keeps rowDatas the same length as rowCons.
                    rowCon.setItemTag("0");
                    this.rowCons.add(rowCon);

                    for (Form subform : currentForm.subForms) {
                        // The subform row's default value must be numeric; Integer.parseInt throws
                        // NumberFormatException otherwise and the constructor fails.
                        if (Integer.parseInt(constructor.getDefaultValue()) == subform.formStructureId) {
                            // Recursion puts nested subforms' rows, with their own markers, inside
                            // the outer pair of markers.
                            addCons(subform);
                        }
                    }

                    RowConstructor rowCon2 = new RowConstructor();
                    rowCon2.setType("subform");
                    rowCon2.setLabel(ogLabel + " - End");
                    rowCon2.setItemTag("0");

                    this.rowCons.add(rowCon2);
                } else {
                    this.rowCons.add(constructor);
                }
            }
        }
    }

    /**
     * Builds rowDatas in rowCons order. Every lookup goes through the main form by item tag, even
     * for rows that came from subforms, and each result is added whatever it is, so the index
     * pairing holds.
     */
    private void addDatas() {
        for (RowConstructor rowCon : this.rowCons) {
            this.rowDatas.add(this.currentMainForm.getRowData(rowCon.getItemTag()));
        }
    }

    /**
     * Sets up the three paints once; size 13 is in PDF points, and the 14- and 16-point line
     * heights used in drawPage assume it.
     */
    private void setUpPaints() {
        this.textPaint = new TextPaint();
        this.textPaint.setColor(Color.BLACK);
        this.textPaint.setTextSize(13);

        this.paint = new android.graphics.Paint();
        this.paint.setColor(Color.BLACK);
        this.paint.setTextSize(13);

        this.labelPaint = new TextPaint();
        this.labelPaint.setColor(Color.WHITE);
        this.labelPaint.setTextSize(13);
    }

    /**
     * The range reported back is built here instead of being taken from pageRanges. It starts as
     * page 0 and widens each time another page is needed, and every page inside it is drawn in
     * order.
     */
    @Override
    public void onWrite(PageRange[] pageRanges,
                        ParcelFileDescriptor destination,
                        CancellationSignal cancellationSignal,
                        WriteResultCallback callback) {
        // Each write starts again from the first row, so a repeated write does not resume where
        // the last one ended.
        this.arrayPosition = 0;
        PageRange[] writtenPages = new PageRange[]{new PageRange(0, 0)};
        // totalpages can grow inside the loop, so the loop keeps running while each page leaves
        // rows undrawn.
        for(int i = 0; i < totalpages; i++){
            // The page is checked against the locally grown range, which covers 0 to i once page i
            // has been added.
            if(pageInRange(writtenPages, i))
            {
                // Page numbers are 0-based here; drawPage shows i + 1 in the title.
                PdfDocument.PageInfo newPage = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, i).create();

                PdfDocument.Page page = myPdfDocument.startPage(newPage);

                // Cancellation is checked after startPage, so the page already opened is dropped
                // along with the closed document.
                if(cancellationSignal.isCanceled()){
                    callback.onWriteCancelled();
                    myPdfDocument.close();
                    myPdfDocument = null;
                    return;
                }

                try {
                    // If every row has already been drawn, the page is finished without any
                    // content.
                    if(arrayPosition != this.rowDatas.size()) {
                        drawPage(page, i);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    break;
                }

                // PdfDocument allows only one open page at a time, so the page has to be finished
                // before the next startPage.
                myPdfDocument.finishPage(page);
            }
            // drawPage advances arrayPosition; rows left over mean another page must follow this
            // one.
            if(arrayPosition < this.rowDatas.size())
            {
                // The written range is widened to include the page about to be added, so
                // pageInRange accepts it on the next pass. For example, after page 0 the range
                // becomes 0 to 1.
                writtenPages[0] = new PageRange(0, (i+1));
                // Raising the loop bound is what makes the loop run once more for the new page.
                totalpages++;
            }
        }

        // The finished pages are serialised straight into the file descriptor the print framework
        // supplied.
        try {
            myPdfDocument.writeTo(new FileOutputStream(
                    destination.getFileDescriptor()));
        } catch (IOException e) {
            callback.onWriteFailed(e.toString());
            return;
        } finally {
            // The finally block closes the document on success and on failure alike, so a later
            // write needs a new onLayout.
            myPdfDocument.close();
            myPdfDocument = null;
        }

        // Reports pages 0 to the last page drawn, for example 0 to 2 after three pages.
        callback.onWriteFinished(writtenPages);
    }

    /**
     * Returns true when page lies in any range, with both ends inclusive: the range 0 to 1 accepts
     * 0 and 1 but not 2. An empty array returns false.
     */
    private boolean pageInRange(PageRange[] pageRanges, int page)
    {
        for (PageRange pageRange : pageRanges) {
            if (page >= pageRange.getStart() && page <= pageRange.getEnd())
                return true;
        }

        return false;
    }

    /**
     * Draws the title band, then rows from arrayPosition until the page fills or rows run out.
     * valueY is the running position; each row's text is placed 13 points above it. A row that
     * will not fit is deferred with arrayPosition unchanged. A row that runs past the bottom
     * margin is kept and ends the page. Section banners are drawn last.
     */
    private void drawPage(PdfDocument.Page page, int pagenumber) throws JSONException {
        // Layout constants in points: the label column starts at x 60 and the value text at x 243,
        // the first row sits at y 87, and the title band lies between y 51 and 71.
        int leftMargin = 60;
        int topMargin = 91;
        int leftTextSplit = 180;
        int leftValueTextSplit = 243;
        int titleBaseLine = 87;
        int rightMargin = 35;
        int bottomMargin = 100;
        int topLineMargin = 51;

        this.canvas = page.getCanvas();
        PdfDocument.PageInfo pageInfo = page.getInfo();

        // Right edge of the table; a page 576 points wide gives 576 - 35 + 10 = 551.
        int tempRightMargin = pageInfo.getPageWidth() - rightMargin + 10;

        // Theme main colour shared by the title band and the deferred section banners.
        android.graphics.Paint topRectPaint = new android.graphics.Paint();
        topRectPaint.setStyle(android.graphics.Paint.Style.FILL);
        topRectPaint.setColor(AppTheme.getInstance().getCurrentTheme().getMainColour());

        // The band runs from y 52 to 72 across the table width, just inside the two lines drawn
        // below.
        this.canvas.drawRect(leftMargin - 5,
                (topLineMargin+1),
                tempRightMargin,
                (topLineMargin+21),
                topRectPaint);

        String formName = currentMainForm.formName;
        // The displayed page number is 1-based, so the first page reads "(Page - 1)".
        String formFullName = formName + " (Page - " + (pagenumber+1) + ")";
        int smallMargin = 5;
        // White centred title in the band, laid out over the width from the left margin to the
        // right edge, 491 points when the edge is 551.
        drawTopText(formFullName, tempRightMargin - leftMargin,
                leftMargin, (topLineMargin+3));

        // Lines at y 51 and 71 frame the title band above and below.
        this.canvas.drawLine(leftMargin - 5,
                topLineMargin,
                tempRightMargin,
                topLineMargin,
                this.paint);

        this.canvas.drawLine(leftMargin - 5,
                (topLineMargin+20),
                tempRightMargin,
                (topLineMargin+20),
                this.paint);

        // True when the loop ended because the page filled up; in that case drawLines has already
        // closed the frame, and the call after the loop is skipped.
        boolean wasBroken = false;
        // The first row goes at y 87; comparing valueY with this value tells whether a row is the
        // first on the page.
        int valueY = titleBaseLine;
        // Banner layouts, rectangles and text tops for labels and subform markers are collected in
        // three parallel lists and drawn after the frame. Their fill therefore lies over the
        // column lines that drawLines draws through them.
        ArrayList<StaticLayout> labelLayouts = new ArrayList<>();
        ArrayList<Rect> labelRects = new ArrayList<>();
        ArrayList<Integer> labelBaseLines = new ArrayList<>();
        // Each pass handles one row; the loop ends only through a break, when the page fills or
        // the rows run out.
        for (;;) {
            if (arrayPosition != rowDatas.size()) {
                boolean isFormLabel = false;
                if (arrayPosition != rowDatas.size()) {
                    // Rows may start only above page height minus 60; on a 792-point page that is
                    // y 732, and a row at or below it goes to the next page.
                    if (valueY < pageInfo.getPageHeight() - (topMargin - 31)) {
                        RowData rowData = rowDatas.get(arrayPosition);
                        RowConstructor rowCon = rowCons.get(arrayPosition);
                        // Text for the value column; it stays empty for row types that draw their
                        // own content or that have nothing to show.
                        String value = "";
                        // Set when a row cannot fit; the row is then left undrawn here and
                        // retried, at arrayPosition, on the next page.
                        boolean isLarge = false;
                        if (rowCon.getType().equals("summarytext")) {
                            // The summary wraps to the value column width, 551 - 243 - 5 = 303
                            // points when the right edge is 551.
                            StaticLayout layout = new StaticLayout(rowData.value, this.textPaint, (tempRightMargin - leftValueTextSplit - smallMargin), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
                            // The wrapped height is estimated at 14 points per line. If the text
                            // would pass the limit and is not already the first row on the page,
                            // isLarge keeps arrayPosition where it is, so the whole text is
                            // retried at the top of the next page.
                            if (((layout.getLineCount() * 14) + valueY) < pageInfo.getPageHeight() - (topMargin - 31) || valueY == titleBaseLine) {
                                // The first row on a page is drawn even if too tall. Otherwise a
                                // text taller than a page would be deferred on every page and
                                // never printed.
                                value = rowData.value;
                            } else {
                                isLarge = true;
                            }
                        } else if (rowCon.getType().equals("formLabel") || rowCon.getType().equals("subform")) {
                            isFormLabel = true;
                            // Banner box from 14 above to 7 below the row, for example y 73 to 94
                            // for a row at 87.
                            labelRects.add(new Rect(leftMargin - 5,
                                    (valueY - 14),
                                    tempRightMargin,
                                    (valueY + 7)));

                            // The banner text is centred over the table width and drawn in white
                            // on the fill.
                            labelLayouts.add(new StaticLayout(rowCon.getLabel(), this.labelPaint,
                                    (tempRightMargin - leftMargin), Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false));

                            // The banner text top is 11 above the row, y 76 for a row at 87.
                            labelBaseLines.add(valueY-11);
                        } else {
                            // The symbol comes from the stored currency code under the default
                            // locale and is put before the raw value. Currency.getInstance throws
                            // IllegalArgumentException for a code it does not know.
                            if (rowCon.getType().equals("currency")) {
                                CurrencyRowData currencyRowData = (CurrencyRowData) rowData;

                                Currency currency = Currency.getInstance(currencyRowData.getCurrencyCode());
                                value = currency.getSymbol() + currencyRowData.value;
                            } else {
                                // radioGroup and selectGroup fall through to the else branches
                                // near the end of this chain; all other types continue here.
                                if (!rowCon.getType().equals("radioGroup")) {
                                    if (!rowCon.getType().equals("selectGroup")) {
                                        // The stored value is an index into the dropdown items.
                                        // When the first item is the "Please Select..."
                                        // placeholder, the item index is shifted by one while the
                                        // extra-info list keeps the unshifted index: stored "2"
                                        // picks item 3 and extra info 2.
                                        if (rowCon.getType().equals("lookupDropdown")) {
                                            if (!rowData.value.equals("")) {
                                                int pos = Integer.parseInt(rowData.value);
                                                int newPos = pos;

                                                LookupRowConstructor lookupRowConstructor = (LookupRowConstructor) rowCon;
                                                if (lookupRowConstructor.getChildItems().size() > 0) {
                                                    if (lookupRowConstructor.getChildItems().get(0).equals("Please Select...")) {
                                                        newPos = pos + 1;
                                                    }
                                                }

                                                // A stored -1 gives an empty value. pos is checked
                                                // as well as newPos because the placeholder shift
                                                // turns -1 into 0.
                                                if (newPos != -1 && pos != -1) {
                                                    value = lookupRowConstructor.getChildItems().get(newPos) + ", "
                                                            + "Info 1: " + lookupRowConstructor.getLookupExtraInfo().get(pos).info1 + ", "
                                                            + "Info 2: " + lookupRowConstructor.getLookupExtraInfo().get(pos).info2 + ", "
                                                            + "Info 3: " + lookupRowConstructor.getLookupExtraInfo().get(pos).info3;
                                                } else {
                                                    value = "";
                                                }
                                            } else {
                                                value = "";
                                            }
                                        } else {
                                            // multiSelectGroup is handled by the else branch
                                            // further down.
                                            if (!rowCon.getType().equals("multiSelectGroup")) {
                                                // Only the exact value "1" prints "Checked";
                                                // anything else, including an empty value, prints
                                                // "Unchecked".
                                                if (rowCon.getType().equals("checkGroup")) {
                                                    if (rowData.value.equals("1")) {
                                                        value = "Checked";
                                                    } else {
                                                        value = "Unchecked";
                                                    }
                                                } else {
                                                    // Shows the first calculator row name, the first two
                                                    // values, the operation and the computed result; for
                                                    // example row "Total", values 3 and 4 and "+" give
                                                    // "Total: 3 + 4 = 7.0".
                                                    if (rowCon.getType().equals("calculator")) {
                                                        CalculatorRowConstructor calculatorRowConstructor = (CalculatorRowConstructor) rowCon;
                                                        ArrayRowData arrayRowData = (ArrayRowData) rowData;
                                                        String op = " " + calculatorRowConstructor.getCalculatorDetails().operation + " ";
                                                        // Needs at least one row name and two values;
                                                        // otherwise nothing is shown in the value column.
                                                        if (calculatorRowConstructor.getCalculatorDetails().rows.size() > 0 &&
                                                                arrayRowData.getValues().size() > 1) {
                                                            value = calculatorRowConstructor
                                                                    .getCalculatorDetails().rows.get(0) + ": "
                                                                    + arrayRowData.getValues().get(0).value + op +
                                                                    arrayRowData.getValues().get(1).value
                                                                    + " = "
                                                                    + calculateResult(arrayRowData.getValues().get(0).value, arrayRowData.getValues().get(1).value, calculatorRowConstructor.getCalculatorDetails().operation);
                                                        } else {
                                                            value = "";
                                                        }
                                                    } else {
                                                        if (!rowCon.getType().equals("displaytext")) {
                                                            // The datatable draws its own label, headers and
                                                            // cells; isFormLabel comes back true so the plain
                                                            // label is not drawn twice, and the new height is
                                                            // read from datatableValueY.
                                                            if (rowCon.getType().equals("databaseItem")) {
                                                                DatatableRowConstructor constructor = (DatatableRowConstructor) rowCon;
                                                                ArrayList<ColumnHeader> columnHeaders = getColumnHeaders(constructor);
                                                                // An empty header list, from a helper that would not
                                                                // open or a table with no headers, shows a fixed
                                                                // notice instead.
                                                                if (columnHeaders.size() > 0) {
                                                                    isFormLabel = configureDataBaseItem(columnHeaders, (DatatableRowData) rowData, rowCon, leftMargin, tempRightMargin, valueY, leftValueTextSplit, false);
                                                                    valueY = datatableValueY;
                                                                } else {
                                                                    value = "Datatable not available";
                                                                }
                                                            } else {
                                                                // verticalGrid and configurableGrid are handled by
                                                                // else branches further down, with the same layout.
                                                                if (!rowCon.getType().equals("verticalGrid")) {
                                                                    if (!rowCon.getType().equals("configurableGrid")) {
                                                                        // The four image-like types skip to the image branch
                                                                        // below.
                                                                        if (!rowCon.getType().equals("editableImage") && !rowCon.getType().equals("image") && !rowCon.getType().equals("docusign") && !rowCon.getType().equals("advancedDrawing")) {
                                                                            // The document's file name is drawn directly with
                                                                            // its baseline on valueY rather than 13 above, and
                                                                            // value stays empty, so no value text is added.
                                                                            if (rowCon.getType().equals("document")) {
                                                                                DocumentRowConstructor constructor = (DocumentRowConstructor) rowCon;
                                                                                canvas.drawText(constructor.getDocument().fileName, leftValueTextSplit, valueY,
                                                                                        this.paint);
                                                                            } else {
                                                                                // Media types print a fixed placeholder instead of
                                                                                // their stored value.
                                                                                if (rowCon.getType().equals("video")
                                                                                        || rowCon.getType().equals("audio") ||
                                                                                        rowCon.getType().equals("documentupload")) {
                                                                                    value = "*Media File*";
                                                                                } else {
                                                                                    if (rowCon.getType().equals("submitButton")) {
                                                                                        value = "";
                                                                                    } else {
                                                                                        // Any other type prints its stored value as it is.
                                                                                        value = rowData.value;

                                                                                    }
                                                                                }
                                                                            }
                                                                        } else {
                                                                            ImageRowData imageRowData = (ImageRowData) rowData;
                                                                            // Images are laid out two per row, both starting at the same height
                                                                            for (int i = imagePosition; i < imageRowData.getSrcs().size(); i += 2) {
                                                                                // Each pair needs 70 points below valueY within the
                                                                                // page limit. Otherwise the loop stops and saves i
                                                                                // in imagePosition, so the next page resumes with
                                                                                // this pair.
                                                                                if (valueY + 70 < pageInfo.getPageHeight() - (topMargin - 31)) {
                                                                                    String src = imageRowData.getSrcs().get(i).getSrc();
                                                                                    String oppositeSrc = imageRowData.getSrcs().get(i + 1).getSrc();
                                                                                    // Only the left image moves valueY. The right image
                                                                                    // is drawn at the same height, and an empty left
                                                                                    // source adds no height at all.
                                                                                    int nextValueY = valueY;
                                                                                    if (!src.equals("")) {
                                                                                        // The label goes with the first pair drawn on this
                                                                                        // page, which also happens on a page that resumes
                                                                                        // the row; isFormLabel then stops the plain label.
                                                                                        if (i == imagePosition) {
                                                                                            drawText(rowCon.getLabel(), leftTextSplit - 3, leftMargin, valueY - 13);
                                                                                            isFormLabel = true;
                                                                                        }

                                                                                        nextValueY = drawFromFile(src, valueY, leftMargin, 0);
                                                                                    }
                                                                                    if (!oppositeSrc.equals("")) {
                                                                                        // The right image is offset by half the value area;
                                                                                        // with a right edge of 551 that is (551 - 60 - 180)
                                                                                        // / 2 = 155 points.
                                                                                        drawFromFile(oppositeSrc, valueY, leftMargin, (tempRightMargin - leftMargin - 180) / 2);
                                                                                    }
                                                                                    valueY = nextValueY;
                                                                                } else {
                                                                                    // The row stays at arrayPosition and resumes from
                                                                                    // imagePosition on the next page.
                                                                                    isLarge = true;
                                                                                    imagePosition = i;
                                                                                    break;
                                                                                }
                                                                            }
                                                                        }
                                                                    } else {
                                                                        // The grid draws its own label, so the plain label
                                                                        // is suppressed.
                                                                        isFormLabel = true;
                                                                        int tempLabelY = valueY - 13;
                                                                        drawText(rowCon.getLabel(), leftTextSplit - 3,
                                                                                leftMargin, tempLabelY);

                                                                        GridRowConstructor gridRowConstructor = (GridRowConstructor) rowCon;
                                                                        GridRowData gridRowData = (GridRowData) rowData;
                                                                        int lineSize = 1;
                                                                        // Width of each of up to four grid columns: (551 -
                                                                        // 60 - 180 - 1) / 4 = 77 points, placed from x 242
                                                                        // at steps of 77.
                                                                        int size = (tempRightMargin - leftMargin - leftTextSplit - 1) / 4;

                                                                        StaticLayout layout;
                                                                        // At most four columns are drawn; the break at c ==
                                                                        // 3 stops after the fourth header.
                                                                        for (int c = 0; c < gridRowConstructor.gridColumns.size(); c++) {
                                                                            layout = drawText(gridRowConstructor.gridColumns.get(c).name,
                                                                                    size, leftTextSplit + 62 + (c * size), tempLabelY);
                                                                            if (layout.getLineCount() > lineSize) {
                                                                                lineSize = layout.getLineCount();
                                                                            }

                                                                            if (c == 3)
                                                                                break;
                                                                        }

                                                                        // The header row grows by 16 points for each line of
                                                                        // its tallest wrapped header.
                                                                        valueY += (lineSize * 16);
                                                                        this.canvas.drawLine(leftMargin - 5,
                                                                                (valueY - 10),
                                                                                tempRightMargin,
                                                                                (valueY - 10),
                                                                                this.paint);

                                                                        // The row count is values divided by columns,
                                                                        // rounded down; 10 values in 4 columns give 2 rows.
                                                                        int numOfGridRows = gridRowData.getValues().size() / gridRowConstructor.gridColumns.size();
                                                                        int linesToDrop = 0;
                                                                        for (int numOfRows = 0; numOfRows < numOfGridRows; numOfRows++) {
                                                                            // Row names come first from the fixed grid rows,
                                                                            // then from the row data's extra rows, and otherwise
                                                                            // fall back to the fixed text.
                                                                            String rowName = "New Row Name";
                                                                            if (numOfRows < gridRowConstructor.getGridRows().size()) {
                                                                                rowName = gridRowConstructor.getGridRows().get(numOfRows);
                                                                            } else if (numOfRows - gridRowConstructor.getGridRows().size() <
                                                                                    gridRowData.extraRows.size()) {
                                                                                rowName = gridRowData.extraRows.get(numOfRows - gridRowConstructor.getGridRows().size());
                                                                            }

                                                                            layout = drawText(rowName, leftTextSplit - 3, leftMargin, (valueY - 10));

                                                                            lineSize = 1;
                                                                            int counter = 0;
                                                                            // Values for row r start at index columns * r, and
                                                                            // the break below stops after the fourth, so a
                                                                            // 5-column grid's row 1 shows indices 5 to 8.
                                                                            for (int numOfValues =
                                                                                 gridRowConstructor.gridColumns.size() * numOfRows;
                                                                                 numOfValues < gridRowData.getValues().size();
                                                                                 numOfValues++) {
                                                                                layout = drawText(gridRowData.getValues().get(numOfValues).value
                                                                                        , size, leftTextSplit + 62 + (counter * size), valueY - 10);
                                                                                if (layout.getLineCount() > lineSize)
                                                                                    lineSize = layout.getLineCount();

                                                                                counter++;
                                                                                if (numOfValues == (gridRowConstructor.gridColumns.size() * numOfRows) + 3)
                                                                                    break;
                                                                            }
                                                                            // Each row adds 16 points per line of its tallest
                                                                            // cell, and the line count is kept for the pull-back
                                                                            // below.
                                                                            valueY += (lineSize * 16);
                                                                            linesToDrop += lineSize;
                                                                        }
                                                                        // Taking back 7 points per line leaves 9 points per
                                                                        // line, so two one-line rows add 32 - 14 = 18.
                                                                        valueY -= (linesToDrop * 7);
                                                                        // Three dividers split the four columns at x 60 +
                                                                        // 180 + c * size, which with size 77 gives 317, 394
                                                                        // and 471, from just below the last row up to the
                                                                        // label.
                                                                        for (int cont = 1; cont < 4; cont++) {
                                                                            this.canvas.drawLine(leftMargin + leftTextSplit + (cont * size),
                                                                                    (valueY + 6),
                                                                                    leftMargin + leftTextSplit + (cont * size),
                                                                                    tempLabelY,
                                                                                    this.paint);
                                                                        }
                                                                    }
                                                                } else {
                                                                    // Same layout as the configurableGrid branch above,
                                                                    // with the column width held in gridMiscSplit.
                                                                    isFormLabel = true;
                                                                    int gridMiscTitleBaseLine = valueY - 13;
                                                                    drawText(rowCon.getLabel(), leftTextSplit - 3,
                                                                            leftMargin, gridMiscTitleBaseLine);

                                                                    GridRowConstructor gridRowConstructor = (GridRowConstructor) rowCon;
                                                                    GridRowData gridRowData = (GridRowData) rowData;
                                                                    int lineSize = 1;
                                                                    int size = (tempRightMargin - leftMargin - leftTextSplit - 1) / 4;
                                                                    int gridMiscSplit = size;
                                                                    StaticLayout layout;
                                                                    for (int c = 0; c < gridRowConstructor.gridColumns.size(); c++) {
                                                                        layout = drawText(gridRowConstructor.gridColumns.get(c).name,
                                                                                gridMiscSplit, leftTextSplit + 62 + (c * gridMiscSplit), gridMiscTitleBaseLine);
                                                                        if (layout.getLineCount() > lineSize) {
                                                                            lineSize = layout.getLineCount();
                                                                        }

                                                                        if (c == 3)
                                                                            break;
                                                                    }

                                                                    valueY += (lineSize * 16);
                                                                    this.canvas.drawLine(leftMargin - 5,
                                                                            (valueY - 10),
                                                                            tempRightMargin,
                                                                            (valueY - 10),
                                                                            this.paint);

                                                                    int numOfGridRows = gridRowData.getValues().size() / gridRowConstructor.gridColumns.size();
                                                                    int linesToDrop = 0;
                                                                    for (int numOfRows = 0; numOfRows < numOfGridRows; numOfRows++) {
                                                                        String rowName = "New Row Name";
                                                                        if (numOfRows < gridRowConstructor.getGridRows().size()) {
                                                                            rowName = gridRowConstructor.getGridRows().get(numOfRows);
                                                                        } else if (numOfRows - gridRowConstructor.getGridRows().size() <
                                                                                gridRowData.extraRows.size()) {
                                                                            rowName = gridRowData.extraRows.get(numOfRows - gridRowConstructor.getGridRows().size());
                                                                        }

                                                                        layout = drawText(rowName, leftTextSplit - 3, leftMargin, valueY - 10);

                                                                        lineSize = 1;
                                                                        int counter = 0;
                                                                        for (int numOfValues = gridRowConstructor.gridColumns.size() * numOfRows;
                                                                             numOfValues < gridRowData.getValues().size();
                                                                             numOfValues++) {
                                                                            layout = drawText(gridRowData.getValues().get(numOfValues).value
                                                                                    , gridMiscSplit, leftTextSplit + 62 + (counter * gridMiscSplit), valueY - 10);
                                                                            if (layout.getLineCount() > lineSize)
                                                                                lineSize = layout.getLineCount();

                                                                            counter++;
                                                                            if (numOfValues == (gridRowConstructor.gridColumns.size() * numOfRows) + 3)
                                                                                break;
                                                                        }
                                                                        valueY += (lineSize * 16);
                                                                        linesToDrop += lineSize;
                                                                    }

                                                                    // Same 7-point pull-back per line as the other grid,
                                                                    // so rows end up 9 points apart per line.
                                                                    valueY -= (linesToDrop * 7);
                                                                    for (int cont = 1; cont < 4; cont++) {
                                                                        this.canvas.drawLine(leftMargin + leftTextSplit + (cont * gridMiscSplit),
                                                                                (valueY + 6),
                                                                                leftMargin + leftTextSplit + (cont * gridMiscSplit),
                                                                                gridMiscTitleBaseLine,
                                                                                this.paint);
                                                                    }
                                                                }
                                                            }
                                                        } else {
                                                            // Display text areas print this fixed notice rather
                                                            // than their content.
                                                            value = "Display Text Area unsupported";
                                                        }
                                                    }
                                                }
                                            } else {
                                                // The value is a comma-separated list of indices;
                                                // spaces are removed before splitting, so "0, 2"
                                                // gives items 0 and 2 joined by ", ". No placeholder
                                                // shift is applied here.
                                                if (!rowData.value.equals("")) {
                                                    SelectRowConstructor selectRowConstructor = (SelectRowConstructor) rowCon;
                                                    String multiVal = rowData.value.replace(" ", "");
                                                    String[] splitValue = multiVal.split(",");
                                                    for (int i = 0; i < splitValue.length; i++) {
                                                        value += getMultiValByIndex(splitValue[i], (ArrayList<String>) selectRowConstructor.getChildItems());
                                                        if (i != splitValue.length - 1) {
                                                            value += ", ";
                                                        }
                                                    }
                                                } else {
                                                    value = "";
                                                }
                                            }
                                        }
                                    } else {
                                        // The stored index is shifted by one when the first item
                                        // is the placeholder, so stored "1" shows item 2.
                                        if (!rowData.value.equals("")) {
                                            int searchValue = Integer.parseInt(rowData.value);
                                            int newPos = searchValue;

                                            SelectRowConstructor selectRowConstructor = (SelectRowConstructor) rowCon;
                                            if (selectRowConstructor.getChildItems().size() > 0) {
                                                if (selectRowConstructor.getChildItems().get(0).equals("Please Select...")) {
                                                    newPos = searchValue + 1;
                                                }
                                            }

                                            // Without a placeholder a stored -1 stays -1 and gives
                                            // an empty value; with one it becomes 0 and shows the
                                            // placeholder item.
                                            if (newPos != -1) {
                                                value = selectRowConstructor.getChildItems().get(newPos);
                                            } else {
                                                value = "";
                                            }
                                        } else {
                                            value = "";
                                        }
                                    }
                                } else {
                                    // Radio groups use the same index rule as select groups,
                                    // shifting searchValue in place.
                                    if (!rowData.value.equals("")) {
                                        int searchValue = Integer.parseInt(rowData.value);
                                        SelectRowConstructor radioRowConstructor = (SelectRowConstructor) rowCon;
                                        if (radioRowConstructor.getChildItems().size() > 0) {
                                            if (radioRowConstructor.getChildItems().get(0).equals("Please Select...")) {
                                                searchValue = searchValue + 1;
                                            }
                                        }

                                        if (searchValue != -1) {
                                            value = radioRowConstructor.getChildItems().get(searchValue);
                                        } else {
                                            value = "";
                                        }
                                    } else {
                                        value = "";
                                    }
                                }
                            }
                        }

                        // The row fits: its label and value are drawn, and valueY moves past it.
                        if (!isLarge) {
                            // A finished row clears imagePosition so the next image row starts at
                            // its first source.
                            imagePosition = 0;
                            StaticLayout layout;
                            StaticLayout splitLayout;
                            int parentSize = 0;
                            // The plain label is drawn unless the row's branch drew its own or
                            // queued a banner.
                            if (!isFormLabel) {
                                layout = drawText(rowCon.getLabel(), leftTextSplit - 3,
                                        leftMargin, valueY - 13);
                                parentSize = layout.getLineCount();
                            }

                            int splitSize = 0;
                            // The value text wraps in the value column with its top 13 points
                            // above valueY, level with the label.
                            if (!value.equals("")) {
                                splitLayout = drawText(value, tempRightMargin - leftValueTextSplit - smallMargin,
                                        leftValueTextSplit, valueY - 13);
                                splitSize = splitLayout.getLineCount();
                            }
                            // A value with more lines than its label adds 14 points per value
                            // line. Otherwise a label of two or more lines adds 10 per line, and
                            // single-line rows rely on the 20-point gap below; a three-line value
                            // beside a one-line label adds 42 and then 20.
                            if (splitSize > parentSize) {
                                valueY += (splitSize * 14);
                            } else if (splitSize <= parentSize) {
                                if (parentSize > 1)
                                    valueY += (parentSize * 10);
                            } else {
                                valueY += (splitSize * 10);
                            }

                            // Past page height minus 100 (692 on a 792-point page) the row has
                            // already been drawn, so it counts as done. The frame closes at the
                            // current position and the page ends.
                            if (valueY > pageInfo.getPageHeight() - bottomMargin) {
                                wasBroken = true;
                                drawLines(leftMargin, tempRightMargin, valueY, topMargin);
                                arrayPosition++;
                                break;
                            }

                            // Separator 6 points below the row; the frame's bottom line uses the
                            // same offset.
                            this.canvas.drawLine(leftMargin - 5,
                                    (valueY + 6),
                                    tempRightMargin,
                                    (valueY + 6),
                                    this.paint);

                            // A 20-point gap separates rows, so the next row's text starts 7
                            // points below this separator.
                            valueY += 20;
                            arrayPosition++;
                            continue;
                        } else {
                            // valueY - 20 + 6 lands on the separator under the previous row, so
                            // the frame closes there and the deferred row is left out.
                            drawLines(leftMargin, tempRightMargin, valueY - 20, topMargin);
                            break;
                        }
                    } else {
                        // The next row would start below the limit, so the frame closes at the
                        // last separator and the page ends.
                        drawLines(leftMargin, tempRightMargin, valueY - 20, topMargin);

                        wasBroken = true;
                        break;
                    }
                } else {
                    drawLines(leftMargin, tempRightMargin, valueY - 20, topMargin);

                    wasBroken = true;
                    break;
                }
            } else {
                break;
            }
        }
        // This covers the exits that leave wasBroken false: the rows ran out, or a row was
        // deferred.
        if (!wasBroken) {
            drawLines(leftMargin, tempRightMargin, valueY - 20, topMargin);
        }

        // Banners are drawn last so their fill lies over the frame and the column divider; each
        // text is placed at its saved top.
        for (int t = 0; t < labelLayouts.size(); t++) {
            Rect rect = labelRects.get(t);
            this.canvas.drawRect(rect, topRectPaint);

            StaticLayout layout = labelLayouts.get(t);
            this.canvas.save();
            this.canvas.translate(leftMargin, labelBaseLines.get(t));
            layout.draw(this.canvas);
            this.canvas.restore();
        }
    }

    /**
     * Passes straight through to drawDatatableHeaders with the same arguments.
     */
    private boolean configureDataBaseItem(ArrayList<ColumnHeader> columnHeaders,
                                          DatatableRowData rowData, RowConstructor rowCon,
                                          int leftMargin, int tempRightMargin, int valueY,
                                          int leftValueTextSplit, boolean isFormLabel) {
        return drawDatatableHeaders(columnHeaders, rowData, rowCon, leftMargin, tempRightMargin,
                valueY, leftValueTextSplit, isFormLabel);
    }

    /**
     * Draws the datatable label, up to four header columns and then the cells. It returns whether
     * a label was drawn and leaves the new height in datatableValueY. With no headers it draws
     * nothing and returns isFormLabel unchanged.
     */
    private boolean drawDatatableHeaders(ArrayList<ColumnHeader> columnHeaders, DatatableRowData rowData,
                                         RowConstructor rowCon, int leftMargin, int tempRightMargin,
                                         int valueY, int leftValueTextSplit,
                                         boolean isFormLabel) {
        if (columnHeaders.size() > 0) {
            int tempLabelY = valueY - 13;
            // Column width (551 - 60 - 181) / 4 = 77 points when the right edge is 551; columns
            // start at x 242.
            int databaseItemSplit = (tempRightMargin - leftMargin - 181) / 4;

            StaticLayout layout;
            // The label fits the label column, 243 - 60 - 6 = 177 points wide.
            layout = drawText(rowCon.getLabel(), leftValueTextSplit - leftMargin - 6, leftMargin, tempLabelY);
            isFormLabel = true;

            int lineSize = 1;
            for (int c = 0; c < columnHeaders.size(); c++) {
                layout = drawText(columnHeaders.get(c).getName(),
                        databaseItemSplit, leftMargin + 182 + (c * databaseItemSplit), tempLabelY);
                if (layout.getLineCount() > lineSize) {
                    lineSize = layout.getLineCount();
                }

                if (c == 3)
                    break;
            }

            // 16 points per line of the tallest header, as in the grid branches.
            valueY += (lineSize * 16);
            this.canvas.drawLine(leftMargin - 5,
                    (valueY - 10),
                    tempRightMargin,
                    (valueY - 10),
                    this.paint);

            // Set before the cells are drawn so that, if reading them throws, drawPage still
            // continues below the header.
            datatableValueY = valueY;
            try {
                isFormLabel = drawDatatableValues(columnHeaders, rowData, leftMargin, valueY,
                        databaseItemSplit, tempLabelY, isFormLabel);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return isFormLabel;
    }

    /**
     * The saved value is a JSON object whose key count divided by the column count gives the row
     * count. Each cell is read by the column ID of its column, at most four per row, and the
     * 16-minus-7 spacing of the grids applies.
     */
    private boolean drawDatatableValues(ArrayList<ColumnHeader> columnHeaders, DatatableRowData rowData,
                                        int leftMargin, int valueY, int databaseItemSplit, int tempLabelY,
                                        boolean isFormLabel) throws JSONException {
        StaticLayout layout;
        // JSONObject.names() is null for an object with no keys, in which case only the dividers
        // are drawn.
        if (rowData.getSaveValue().names() != null) {
            int numOfRows = rowData.getSaveValue().names().length() / columnHeaders.size();
            int linesToDrop = 0;
            for (int row = 0; row < numOfRows; row++) {
                int lineSize = 1;
                int counter = 0;
                for (int cell = columnHeaders.size() * row;
                     cell < rowData.getSaveValue().names().length();
                     cell++) {
                    // getString throws JSONException when the key is missing; it stops the table
                    // and is caught in drawDatatableHeaders.
                    String value = rowData.getSaveValue().getString(columnHeaders.get(counter).getColumnID().toString());
                    layout = drawText(value,
                            databaseItemSplit, leftMargin + 182 + (counter * databaseItemSplit), valueY - 10);

                    if (layout.getLineCount() > lineSize) {
                        lineSize = layout.getLineCount();
                    }

                    counter++;
                    // Stops after the fourth cell of the row, matching the four header columns.
                    if (cell == columnHeaders.size() * row + 3)
                        break;
                }
                valueY += lineSize * 16;
                linesToDrop += lineSize;
                isFormLabel = true;
            }
            valueY -= (linesToDrop * 7);
        }

        // Dividers at x 240 + i * split, for example 317, 394 and 471, running from below the last
        // row up to the label.
        for (int i = 1; i < 4; i++) {
            this.canvas.drawLine(leftMargin + 180 + (i * databaseItemSplit),
                    (valueY + 6),
                    leftMargin + 180 + (i * databaseItemSplit),
                    tempLabelY,
                    this.paint);
        }

        // Overwrites the header-only position with the position below the cells.
        datatableValueY = valueY;
        return isFormLabel;
    }

    /**
     * Wraps text to width with the black paint, draws it with its top-left at (left, top), and
     * returns the layout so callers can read the line count to size rows.
     */
    private StaticLayout drawText(String text, int width, int left, int top) {
        StaticLayout layout = new StaticLayout(text, this.textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        this.canvas.save();
        this.canvas.translate(left, top);
        layout.draw(this.canvas);
        this.canvas.restore();

        return layout;
    }

    /**
     * Same as drawText but centred and in white, for text on the theme-coloured band.
     */
    private StaticLayout drawTopText(String text, int width, int left, int top) {
        StaticLayout layout = new StaticLayout(text, this.labelPaint, width, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
        this.canvas.save();
        this.canvas.translate(left, top);
        layout.draw(this.canvas);
        this.canvas.restore();

        return layout;
    }

    /**
     * A source containing "-" is treated as a media UUID. Anything else is read as an integer
     * location ID; a source that is not one finds no media.
     */
    private int drawFromFile(String src, int temptBaseLine, int leftMargin, int moveRight) {
        // The media record is looked up by UUID or by location ID, as the comment above describes.
        MediaUploadService mediaUploadService = new MediaUploadService(context);
        FormMedia formMedia;
        if (src.contains("-")) {
            formMedia = mediaUploadService.getFormMediaByUUID(src);
        } else {
            try {
                formMedia = mediaUploadService.getFormMediaByLocationID(Integer.parseInt(src));
            } catch (NumberFormatException e) {
                formMedia = null;
            }
        }

        // When there is no media record or the file is not on disk, the baseline is returned
        // unchanged, so a missing image adds no height.
        if (formMedia != null) {
            File imgFile = new File(formMedia.getMediaLocation());
            if (imgFile.exists()) {
                temptBaseLine = drawImage(imgFile, leftMargin, temptBaseLine, moveRight);
            }
        }
        return temptBaseLine;
    }

    /**
     * Closes the table frame on the current page: a bottom line at titleBaseLine + 6, the left and
     * right borders from y 51 (91 - 40) down to it, and the label/value divider at x 240 from y 71
     * (91 - 20).
     */
    private void drawLines(int leftMargin, int rightMargin, int titleBaseLine, int topMargin) {

        int splitLineMargin = 180;
        int rightLineMargin = 40;

        this.canvas.drawLine(leftMargin - 5,
                (titleBaseLine + 6),
                rightMargin,
                (titleBaseLine + 6),
                this.paint);

        this.canvas.drawLine(leftMargin - 5,
                (topMargin - rightLineMargin),
                (leftMargin - 5),
                (titleBaseLine + 6),
                this.paint);

        this.canvas.drawLine(leftMargin + splitLineMargin,
                (topMargin - 20),
                (leftMargin + splitLineMargin),
                (titleBaseLine + 6),
                this.paint);

        this.canvas.drawLine(rightMargin,
                (topMargin - rightLineMargin),
                rightMargin,
                (titleBaseLine + 6),
                this.paint);
    }

    /**
     * Scales the image to fit a box 200 points high and (551 - 242) / 2 = 154 points wide, keeping
     * its aspect ratio; small images are enlarged. A 1000 by 500 image uses ratio min(0.154, 0.4)
     * and becomes 154 by 77.
     */
    private int drawImage(File imgFile, int leftMargin, int titleBaseLine, int splitRight) {
        Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
        int splitLineMargin = 180;
        int imageScaleWidth = (551 - (leftMargin + splitLineMargin + 2)) / 2;

        int imageScaleHeight = 200;

        int imgWidth = myBitmap.getWidth();
        int imgHeight = myBitmap.getHeight();

        float ratio = Math.min((float) imageScaleWidth / imgWidth, (float) imageScaleHeight / imgHeight);
        float newWidth = ratio * imgWidth;
        float newHeight = ratio * imgHeight;

        Bitmap bitmap = Bitmap.createScaledBitmap(myBitmap, (int) newWidth, (int) newHeight, true);

        // The image goes at x 241 plus the offset, with its top 13 above the baseline to line up
        // with text tops; the returned baseline moves down by the scaled height.
        this.canvas.drawBitmap(bitmap, leftMargin + splitLineMargin + 1 + splitRight,
                titleBaseLine - 13, this.paint);
        titleBaseLine = titleBaseLine + bitmap.getHeight(); //image drop

        return titleBaseLine;
    }

    private int drawGridImage(File imgFile, int leftMargin, int titleBaseLine,
                              Canvas canvas, android.graphics.Paint paint) {
        Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
        int imageScaleWidth = 150;
        int imageScaleHeight = 75;

        Bitmap bitmap;
        int imgWidth = myBitmap.getWidth();
        int imgHeight = myBitmap.getHeight();

        float ratio = Math.min((float) imageScaleWidth / imgWidth, (float) imageScaleHeight / imgHeight);
        float newWidth = ratio * imgWidth;
        float newHeight = ratio * imgHeight;

        if (myBitmap != null) {
            bitmap = Bitmap.createScaledBitmap(myBitmap, (int) newWidth, (int) newHeight, true);
            canvas.drawBitmap(bitmap, leftMargin, titleBaseLine, paint);
            titleBaseLine = titleBaseLine + bitmap.getHeight(); //image drop
        }

        return titleBaseLine;
    }

    /**
     * Returns the item at the given index, or an empty string when the index is not numeric, after
     * printing the stack trace.
     */
    private String getMultiValByIndex(String index, ArrayList<String> childItems) {
        String foundVal = "";
        try {
            int number = Integer.parseInt(index);

            return childItems.get(number);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return foundVal;
    }

    /**
     * "+", "-", "*" and "x" are handled by name, and any other operation divides: 7 and 2 give
     * "3.5". Dividing by 0 yields "Infinity" or "NaN", as double arithmetic does.
     */
    private String calculateResult(String firstValue, String secondValue, String operation) {
        String result = null;
        // Partial entries such as a lone minus sign or decimal point, "-.", or an empty field, count
        // as 0 so parseDouble does not throw.
        if (firstValue.equals("-") || (firstValue.equals(".")) || firstValue.equals("-.") || (firstValue.equals(""))) {
            firstValue = "0";
        }

        if (secondValue.equals("-") || (secondValue.equals(".")) || secondValue.equals("-.") || (secondValue.equals(""))) {
            secondValue = "0";
        }

        // A value that is not a number and is not one of the partial forms above still makes
        // parseDouble throw NumberFormatException.
        double val1 = Double.parseDouble(firstValue);
        double val2 = Double.parseDouble(secondValue);

        switch (operation) {
            case "+":
                result = String.valueOf((val1 + val2));
                break;
            case "-":
                result = String.valueOf((val1 - val2));
                break;
            case "*":
                result = String.valueOf((val1 * val2));
                break;
            case "x":
                result = String.valueOf((val1 * val2));
                break;
            default:
                result = String.valueOf((val1 / val2));
                break;
        }

        return result;
    }

    /**
     * Loads the table's column headers through the datatable helper, closing it afterwards. If the
     * helper will not open, the list stays empty. The result is sorted by ColumnHeader's natural
     * order, which fixes which four columns are drawn.
     */
    private ArrayList<ColumnHeader> getColumnHeaders(DatatableRowConstructor rowCon) {
        ArrayList<ColumnHeader> columnHeaders = new ArrayList<>();
        DatatableHelper helper = new DatatableHelper(this.context);
        if (helper.open()) {
            columnHeaders = helper.getColumnHeadersForDTable(rowCon.getDbTableID());
            helper.close();
        }

        Collections.sort(columnHeaders);
        return columnHeaders;
    }
}
