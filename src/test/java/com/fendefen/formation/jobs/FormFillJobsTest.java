/*
 * UI tests that drive one saved form set from start to end: each test opens it with openSet,
 * fetches row bindings by their tag with row(...), acts on them through the base class helpers
 * (type, pick, idle, started, waitFor), and checks either the views or the JSON the save menu item
 * leaves in FormsActivity.currentForm. Some tests reopen the set after saving to prove what was
 * stored; others hand activity results back to the form by hand with receiveResult. Shared state
 * is the forms activity and the fake back-end's server.db, so edits to server.db must come before
 * openSet.
 */
package com.fendefen.formation.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TableRow;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;


import com.fendefen.formation.R;
import com.fendefen.formation.activities.FormsActivity;
import com.fendefen.formation.databinding.CurrencyRowBinding;
import com.fendefen.formation.databinding.CalculationFullRowBinding;
import com.fendefen.formation.databinding.CheckGroupRowBinding;
import com.fendefen.formation.databinding.GridRowBinding;
import com.fendefen.formation.databinding.DateGroupRowBinding;
import com.fendefen.formation.databinding.EditTextRowBinding;
import com.fendefen.formation.databinding.LookupDropdownRowBinding;
import com.fendefen.formation.databinding.MultiSelectGroupRowBinding;
import com.fendefen.formation.databinding.NumericRowBinding;
import com.fendefen.formation.databinding.PasswordRowBinding;
import com.fendefen.formation.databinding.RadioGroupRowBinding;
import com.fendefen.formation.databinding.SelectGroupRowBinding;
import com.fendefen.formation.databinding.TextRowBinding;
import com.fendefen.formation.databinding.TextSummaryRowBinding;
import com.fendefen.formation.databinding.TimeRowBinding;

import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Switch;
import com.fendefen.formation.databinding.AddressRowBinding;
import com.fendefen.formation.databinding.DatatableSearchRowBinding;
import com.fendefen.formation.databinding.SubmitButtonRowBinding;
import org.junit.Test;
import org.robolectric.annotation.Config;
import com.fendefen.formation.helpers.DatabaseHelper;
import com.fendefen.formation.activities.VideoRecorder;
import com.fendefen.formation.databinding.AudioRowBinding;
import com.fendefen.formation.databinding.DocumentRowBinding;
import com.fendefen.formation.databinding.DocumentUploadRowBinding;
import com.fendefen.formation.databinding.VideoRowBinding;
import java.nio.file.Files;
import java.util.ArrayList;
import org.robolectric.shadows.ShadowMediaPlayer;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import com.fendefen.formation.activities.EditImageActivity;
import com.fendefen.formation.controls.ui.media.MediaUploadService;
import com.fendefen.formation.controls.ui.media.MyImageView;
import com.fendefen.formation.databinding.ImageRowBinding;
import com.fendefen.formation.helpers.MyApplication;
import java.io.File;
import java.io.FileOutputStream;
import com.fendefen.formation.controls.data.ArrayRowData;
import com.fendefen.formation.controls.data.GridRowData;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Every test here starts from the same seeded set, so expected numbers such as three floors, the
 * two saved hazards and the 1250.00 estimate come from that seed, not from anything set in the
 * test.
 */
public class FormFillJobsTest extends FormScreenTestBase {

    @Test
    public void fillInAndSaveAForm() {
        // These first asserts run before any typing, so they check that the saved answers are
        // loaded into each kind of row.
        openSet("12 High St");
        // the saved values are shown
        assertEquals("Jane Doe", this.<TextRowBinding>row("2").rowEditText.getText().toString());
        RadioGroupRowBinding access = row("10");
        // A checked id of 0 is a real choice here, since RadioGroup reports -1 when nothing is
        // checked.
        assertEquals(0, access.radioGroup.getCheckedRadioButtonId());
        assertEquals("Key from the neighbour", this.<TextRowBinding>row("11").rowEditText.getText().toString());
        assertEquals("Pitched", this.<SelectGroupRowBinding>row("12").spinner.getText().toString());
        assertEquals("Asbestos, Working at height", this.<MultiSelectGroupRowBinding>row("13").selectedTextView.getText().toString());
        assertEquals("Natural slate", this.<LookupDropdownRowBinding>row("15").info1TextView.getText().toString());
        // The currency row shows its stored amount with two decimals.
        assertEquals("1250.00", this.<CurrencyRowBinding>row("28").rowEditText.getText().toString());
        // Row 31 is derived from the estimate and the floors: 1250.00 over the seed's 3 floors is
        // 416.67, shown as 417.
        assertEquals("417", this.<EditTextRowBinding>row("31").rowEditText.getText().toString());

        // typed and chosen values
        type(this.<TextRowBinding>row("2").rowEditText, "Ann Lee");
        type(this.<TextRowBinding>row("4").rowEditText, "Gutter loose");
        NumericRowBinding floors = row("5");
        // The first pass enters 150, past the limit, so the limit text shows; the second enters 4,
        // so it hides again and the row keeps 4.
        for (String value : new String[] {"150", "4"}) { // floors run from 0 to 100
            // Clicking the shown field opens a separate entry field, rowEditTextEntry, which is
            // where the value is typed.
            floors.rowEditText.performClick();
            idle();
            type(floors.rowEditTextEntry, value);
            // The limit text is checked only after another row has been typed into, in each pass.
            type(this.<PasswordRowBinding>row("6").rowEditText, "4321");
            assertEquals(value.equals("4") ? View.GONE : View.VISIBLE, floors.limitText.getVisibility());
        }
        // Months are passed 1-based to pickDate, so 5 is May, later shown as 03/05/2024 (day
        // first).
        pickDate(this.<DateGroupRowBinding>row("7").dateTextView, 2024, 5, 3);
        pick(this.<SelectGroupRowBinding>row("12").spinner, "Flat");
        LookupDropdownRowBinding material = row("15");
        pick(material.spinner, "Tile");
        // Picking a look-up option also fills its info text from that option.
        assertEquals("Clay tile", material.info1TextView.getText().toString());
        TimeRowBinding arrival = row("8");
        arrival.timeTextView.performClick();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(9, 5);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MultiSelectGroupRowBinding hazards = row("13");
        hazards.dialogButton.performClick();
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        ((ListView) choices.findViewById(R.id.itemsList)).performItemClick(null, 2, 2);
        choices.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Asbestos, Working at height, Electrical", hazards.selectedTextView.getText().toString());
        CurrencyRowBinding estimate = row("28");
        type(estimate.rowEditText, "1000");
        // 1000 over the 4 floors typed above is 250.
        assertEquals("250", this.<EditTextRowBinding>row("31").rowEditText.getText().toString());
        // the estimate in euro is converted at the set rates (GBP 0.86 to the euro)
        pick(this.<CurrencyRowBinding>row("28").currencyDropdown, "EUR");
        assertEquals("\u20ac", this.<CurrencyRowBinding>row("28").currencyTextView.getText().toString());
        assertEquals("215", this.<EditTextRowBinding>row("31").rowEditText.getText().toString());
        // The summary row joins the typed inspector name from row 2 and the roof type picked in
        // row 12.
        assertEquals("Surveyed by Ann Lee, roof: Flat", this.<TextSummaryRowBinding>row("32").rowEditText.getText().toString());

        // Saving, leaving and reopening the set proves each value below was stored, not just
        // shown.
        shadowOf(forms).clickMenuItem(R.id.fa_action_save);
        leaveForm();
        openSet("12 High St");
        assertEquals("Ann Lee", this.<TextRowBinding>row("2").rowEditText.getText().toString());
        assertEquals("Gutter loose", this.<TextRowBinding>row("4").rowEditText.getText().toString());
        // Only the last floor entry, 4, was kept; the rejected 150 was not saved.
        assertEquals("4", this.<NumericRowBinding>row("5").rowEditText.getText().toString());
        assertEquals("4321", this.<PasswordRowBinding>row("6").rowEditText.getText().toString());
        assertEquals("03/05/2024", this.<DateGroupRowBinding>row("7").dateTextView.getText().toString());
        assertEquals("Flat", this.<SelectGroupRowBinding>row("12").spinner.getText().toString());
        assertEquals("Clay tile", this.<LookupDropdownRowBinding>row("15").info1TextView.getText().toString());
        assertEquals("9:05", this.<TimeRowBinding>row("8").timeTextView.getText().toString());
        assertEquals("Asbestos, Working at height, Electrical", this.<MultiSelectGroupRowBinding>row("13").selectedTextView.getText().toString());
        assertEquals("1000", this.<CurrencyRowBinding>row("28").rowEditText.getText().toString());
        // The converted summary value is stored as it was last shown.
        assertEquals("215", this.<EditTextRowBinding>row("31").rowEditText.getText().toString());
    }

    /** A look-up value picked through its own view is held as an index: it prints and is saved by its label. */
    @Test
    @Config(shadows = {SubmitPrintJobsTest.PrintFramework.class, SubmitPrintJobsTest.PdfWriter.class})
    public void pickedLookupValuePrintsAndSaves() throws Exception {
        // The look-up is picked through the spinner, the case where the row holds an index rather
        // than the label.
        openSet("12 High St");
        pick(this.<LookupDropdownRowBinding>row("15").spinner, "Tile");
        type(this.<CurrencyRowBinding>row("28").rowEditText, "900");
        // The printed text must name the label Tile followed by its info column, not the index.
        assertTrue(SubmitPrintJobsTest.print(forms).contains("(Tile, Info 1: Clay tile, "));
        shadowOf(forms).clickMenuItem(R.id.fa_action_save);
        // The database is opened only for this read and closed after it.
        DatabaseHelper db = new DatabaseHelper(forms);
        db.open();
        // Online id 5001 is the seeded set's saved form; row 15 must be stored as the label Tile.
        assertEquals("Tile", db.getUserFormByOnlineID(5001).getFormJson().getString("15"));
        db.close();
    }

    /** Switching the currency converts the estimate into the summary's currency (GBP 0.86, USD 1.09 to the euro). */
    @Test
    public void summaryFollowsACurrencySwitch() {
        // No floors are typed here, so the seed's 3 floors apply.
        openSet("12 High St");
        type(this.<CurrencyRowBinding>row("28").rowEditText, "600");
        // 600 over 3 floors is 200 while the default currency is in use.
        assertEquals("200", this.<EditTextRowBinding>row("31").rowEditText.getText().toString());
        pick(this.<CurrencyRowBinding>row("28").currencyDropdown, "USD");
        // 600 USD over 1.09 gives euro, times 0.86 gives GBP, over 3 floors; compared as a double,
        // so the summary carries the unrounded result.
        assertEquals(600 / 1.09 * 0.86 / 3, Double.parseDouble(this.<EditTextRowBinding>row("31").rowEditText.getText().toString()), 1e-9);
    }

    /** Half-typed and large numbers are taken in stride by the calculator and the estimate's summary. */
    @Test
    public void halfTypedAndLargeNumbersKeepTheFormRunning() {
        openSet("12 High St");
        // Child 0 of the calculator table is its header; child 1 is the first room.
        TableRow room1 = (TableRow) this.<CalculationFullRowBinding>row("29").calcTableLayout.getChildAt(1);
        type(room1.findViewById(R.id.field2EditText), "2.5");
        // "-." is no number, so the product falls back to 0.0 instead of failing.
        type(room1.findViewById(R.id.field1EditText), "-.");
        assertEquals("0.0", ((TextView) room1.findViewById(R.id.answerTextView)).getText().toString());
        // ten million over the seed's 3 floors
        type(this.<CurrencyRowBinding>row("28").rowEditText, "10000000");
        // 10000000 over 3 is 3333333.33, shown as 3333333 in plain digits.
        assertEquals("3333333", this.<EditTextRowBinding>row("31").rowEditText.getText().toString());
    }

    /** A cancelled choice is not kept, and an item ticked in a search result is the one chosen. */
    @Test
    public void multiSelectCancelAndSearch() {
        openSet("12 High St");
        MultiSelectGroupRowBinding hazards = row("13");
        hazards.dialogButton.performClick();
        ((ListView) latestDialog().findViewById(R.id.itemsList)).performItemClick(null, 2, 2);
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        hazards.dialogButton.performClick();
        // Confirming with no ticks keeps the two saved hazards, proving the cancelled tick was not
        // kept.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Asbestos, Working at height", hazards.selectedTextView.getText().toString());
        hazards.dialogButton.performClick();
        AlertDialog choices = latestDialog();
        // The search leaves Electrical as the only match, so position 0 of the filtered list is
        // that item.
        type(choices.findViewById(R.id.searchItemsEditText), "elec");
        ((ListView) choices.findViewById(R.id.itemsList)).performItemClick(null, 0, 0);
        choices.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Asbestos, Working at height, Electrical", hazards.selectedTextView.getText().toString());
    }

    /** The view of a grid cell: table row (0 is the header), column (0 is the row name). */
    private static View cell(GridRowBinding grid, int row, int column) {
        // The table's children are rows and each row's children are cells.
        return ((ViewGroup) grid.gridTableLayout.getChildAt(row)).getChildAt(column);
    }

    private static TextView cellText(GridRowBinding grid, int row, int column) {
        View cell = cell(grid, row, column);
        View text = cell.findViewById(R.id.rowEditText);
        // Editable cells hold a rowEditText; formula and date-span cells do not, so their first
        // child is taken as the text view.
        return (TextView) (text != null ? text : ((ViewGroup) cell).getChildAt(0));
    }

    private static void pickDate(TextView field, int year, int month, int day) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are 0-based, hence month - 1.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the date set by the dialog reach the row before the caller reads it.
        idle();
    }

    @Test
    public void logicCountersCalculationsAndGrids() {
        openSet("12 High St");
        // conditional logic: "No" hides the access notes, "Yes" shows them again
        RadioGroupRowBinding access = row("10");
        // Child 1 is the No button; positionOf returning -1 means row 11 is gone from the list.
        access.radioGroup.getChildAt(1).performClick();
        idle();
        assertEquals(-1, positionOf("11"));
        // The row binding is fetched again before clicking Yes.
        this.<RadioGroupRowBinding>row("10").radioGroup.getChildAt(0).performClick();
        idle();
        assertTrue(positionOf("11") > 0);

        // the counter takes the next number when the site is confirmed safe
        this.<CheckGroupRowBinding>row("14").rowSwitch.performClick();
        // calculator rows: each row multiplies its own two fields
        CalculationFullRowBinding area = row("29");
        // Child 2 is the second room; the first stays empty to show values do not spread between
        // rooms.
        TableRow room2 = (TableRow) area.calcTableLayout.getChildAt(2);
        type(room2.findViewById(R.id.field1EditText), "4");
        type(room2.findViewById(R.id.field2EditText), "2.5");
        // 4 times 2.5 is 10.0, shown with one decimal.
        assertEquals("10.0", ((TextView) room2.findViewById(R.id.answerTextView)).getText().toString());
        TableRow room1 = (TableRow) area.calcTableLayout.getChildAt(1);
        assertEquals("", ((TextView) room1.findViewById(R.id.field2EditText)).getText().toString());

        // grid: a formula column with its total, a date span column with its sum, an added row
        GridRowBinding defects = row("34");
        type((EditText) cellText(defects, 1, 2), "2");
        type((EditText) cellText(defects, 1, 3), "10.5");
        // Column 4 is the product of columns 2 and 3: 2 times 10.5 is 21.
        assertEquals("21", cellText(defects, 1, 4).getText().toString());
        type((EditText) cellText(defects, 2, 2), "1");
        // The second grid row gives 1 times 4, which is 4.
        type((EditText) cellText(defects, 2, 3), "4");
        pickDate(cellText(defects, 1, 7), 2024, 5, 1);
        pickDate(cellText(defects, 1, 8), 2024, 5, 11);
        // 1 May to 11 May spans 10 days in column 9.
        assertEquals("10", cellText(defects, 1, 9).getText().toString());
        // Table row 3 is the totals row at this point, after the header and two data rows.
        ViewGroup totals = (ViewGroup) defects.gridTableLayout.getChildAt(3);
        // The column 4 total is 21 plus 4, shown as 25.0.
        assertEquals("25.0", ((TextView) totals.getChildAt(4).findViewById(R.id.columnValue)).getText().toString());
        // Only the first row has dates, so the span total is 10, shown with the unit days.
        assertEquals("10 days", ((TextView) totals.getChildAt(9).findViewById(R.id.columnValue)).getText().toString());
        type(defects.rowTitleEditText, "Porch");
        defects.addRowButton.performClick();
        // The added row takes table row 3, and its name sits in child 1 of the name cell.
        assertEquals("Porch", ((TextView) ((ViewGroup) cell(defects, 3, 0)).getChildAt(1)).getText().toString());

        shadowOf(forms).clickMenuItem(R.id.fa_action_save);
        // The counter row's value is read from the saved JSON under tag 30.
        assertEquals("1", FormsActivity.currentForm.getFormJson().optString("30"));
        leaveForm();
        openSet("12 High St");
        // Bindings are fetched again because the set was left and reopened.
        room2 = (TableRow) this.<CalculationFullRowBinding>row("29").calcTableLayout.getChildAt(2);
        assertEquals("2.5", ((TextView) room2.findViewById(R.id.field2EditText)).getText().toString());
        defects = row("34");
        assertEquals("21", cellText(defects, 1, 4).getText().toString());
        // The picked end date is stored and shown day first.
        assertEquals("11/05/2024", cellText(defects, 1, 8).getText().toString());
        assertEquals("Porch", ((TextView) ((ViewGroup) cell(defects, 3, 0)).getChildAt(1)).getText().toString());

        // a saved value given again replaces the row's values; one without them changes nothing
        ArrayRowData areaData = this.<CalculationFullRowBinding>row("29").getData();
        // The saved value is read so it can be given back and compared.
        String savedArea = areaData.getValue();
        areaData.setValue(savedArea);
        // JSON without row values must leave the rows as they were, so getValue still returns the
        // earlier value.
        areaData.setValue("{\"result\": 1}");
        assertEquals(savedArea, areaData.getValue());
        GridRowData defectsData = defects.getData();
        String savedDefects = defectsData.getValue();
        defectsData.setValue(savedDefects);
        // Giving the grid its own saved value back must give the same value again.
        assertEquals(savedDefects, defectsData.getValue());
    }

    /** A default date the save cannot convert is kept as it is, and the rest of the form is still saved. */
    @Test
    public void unconvertibleDefaultDateKeepsTheRestOfTheSave() throws Exception {
        // The template for form 12 is changed in the fake back-end before the set is opened, so
        // the form is built from it.
        for (JsonElement template : server.db.getAsJsonArray("templates")) {
            if (template.getAsJsonObject().get("formID").getAsInt() == 12) {
                template.getAsJsonObject().getAsJsonObject("formData").getAsJsonObject("form_fields")
                        .getAsJsonObject("7").addProperty("default_value", "2024-05-01");
            }
        }
        openSet("12 High St");
        shadowOf(forms).clickMenuItem(R.id.fa_action_save);
        JSONObject saved = FormsActivity.currentForm.getFormJson();
        // The date that could not be converted is stored unchanged.
        assertEquals("2024-05-01", saved.getString("7"));
        assertEquals("Pitched", saved.getString("12"));
        // Later steps of the save still ran: the picked roof type and the Time key are present.
        assertTrue(saved.has("Time"));
    }

    /** Taps the image and one of the options the row offers. */
    private static void imageOption(MyImageView image, String option) {
        // Tapping the image opens the list of options this row offers.
        image.performClick();
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = options.getListView();
        for (int i = 0; i < items.getCount(); i++) {
            // Clicks each item whose label matches the option; with no match nothing is clicked.
            if (option.equals(items.getItemAtPosition(i).toString())) {
                shadowOf(options).clickOnItem(i);
            }
        }
        // Lets the action started by the option run before the caller checks it.
        idle();
    }

    /** Draws a stroke in the editor the row opened, picks a colour and returns with Done. */
    private void drawAndReturn(boolean withTag) {
        // Builds the editor from the intent the form started, since Robolectric starts no activity
        // by itself.
        ActivityController<EditImageActivity> editor = Robolectric.buildActivity(EditImageActivity.class, started(EditImageActivity.class)).setup();
        EditImageActivity edit = editor.get();
        idle();
        edit.findViewById(R.id.colourImageView).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        View canvas = edit.findViewById(R.id.editableDrawableView);
        // One stroke from (10,10) to (60,40): down, move, up.
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 60, 40, 0));
        if (withTag) {
            Spinner mode = edit.findViewById(R.id.modeSpinner);
            for (int i = 0; i < mode.getCount(); i++) {
                if ("Tag".equals(mode.getItemAtPosition(i))) {
                    // Switches the editor to Tag mode before the tap at (120,120), which adds one
                    // tag.
                    mode.setSelection(i);
                }
            }
            idle();
            canvas.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_DOWN, 120, 120, 0));
            canvas.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, 120, 120, 0));
        }
        // Done is the submit menu item; the test then waits until the editor finishes.
        shadowOf(edit).clickMenuItem(R.id.submit);
        waitFor("the edited image", edit::isFinishing);
        // The editor's result is handed back to the form by hand, since Robolectric does not
        // deliver it.
        shadowOf(forms).receiveResult(new Intent(forms, EditImageActivity.class), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        idle();
    }

    /** The first media a row saved (image rows save an array, the other picture rows its text). */
    private static String savedMedia(JSONObject saved, String tag) throws Exception {
        // Reading the value as text and parsing it works whether it was stored as a JSONArray or
        // as its text.
        return new JSONArray(saved.get(tag).toString()).getString(0);
    }

    @Test
    public void photoDrawingSignatureAndGallery() throws Exception {
        openSet("12 High St");
        // camera: the row names the file, the camera writes it
        MyImageView photo = this.<ImageRowBinding>row("20").imageView1;
        imageOption(photo, "Take Photo");
        // Writes a PNG to the file the row named, standing in for what the camera writes.
        writePng(MyApplication.getCurrentMediaFile());
        // The camera result carries no data; the row relies on the file it named.
        shadowOf(forms).receiveResult(started(Intent.ACTION_CHOOSER), Activity.RESULT_OK, null);
        idle();
        assertTrue(photo.isUserMediaLoaded());
        String cameraUuid = photo.getUuid();
        // drawing and a tag on it
        long before = MyApplication.getCurrentMediaFile().length();
        imageOption(photo, "Edit Photo");
        drawAndReturn(true);
        assertTrue(MyApplication.getCurrentMediaFile().length() != before);
        // Editing rewrites the same media, so the uuid stays the one from the camera.
        assertEquals(cameraUuid, photo.getUuid());
        assertEquals(1, photo.getTagListData().length());
        // a signature on a blank canvas
        MyImageView signature = this.<ImageRowBinding>row("22").imageView1;
        // The signature row opens the editor directly on a click, without an options list.
        signature.performClick();
        drawAndReturn(false);
        assertTrue(signature.isUserMediaLoaded());
        // a picture from the gallery
        File picked = new File(forms.getCacheDir(), "picked.png");
        writePng(picked);
        MyImageView sketch = this.<ImageRowBinding>row("19").imageView1;
        imageOption(sketch, "Choose From Gallery");
        // A gallery result carries the picked file's Uri as its data.
        shadowOf(forms).receiveResult(started(Intent.ACTION_CHOOSER), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        idle();
        assertTrue(sketch.isUserMediaLoaded());

        shadowOf(forms).clickMenuItem(R.id.fa_action_save);
        JSONObject saved = FormsActivity.currentForm.getFormJson();
        assertEquals(cameraUuid, savedMedia(saved, "20"));
        assertEquals(signature.getUuid(), savedMedia(saved, "22"));
        assertEquals(sketch.getUuid(), savedMedia(saved, "19"));
        // saved as lists like the image row's, so that on submit their media get location ids
        for (String tag : new String[] {"19", "20", "22"}) {
            // The tag is the message, so a failure names the row that was not saved as a list.
            assertTrue(tag, saved.get(tag) instanceof JSONArray);
        }
        // The save records one media entry for each of the three picture rows.
        assertEquals(3, new MediaUploadService(forms).getAllMediaByFormId(FormsActivity.currentForm.getId()).size());
    }

    private static void writePng(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40 by 30 bitmap is enough for the rows to load it as user media.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void videoAudioAndDocuments() throws Exception {
        openSet("12 High St");
        // The form's media sit in a folder named after form id 12.
        File mediaFolder = new File(MyApplication.getMediaStorageDirectory(), "12");
        // video: recorded in VideoRecorder, then played
        MyImageView video = this.<VideoRowBinding>row("23").videoImageView;
        imageOption(video, "Record Video");
        Intent record = started(VideoRecorder.class);
        // The recorder is built from the intent the row started.
        VideoRecorder recorder = Robolectric.buildActivity(VideoRecorder.class, record).setup().get();
        recorder.findViewById(R.id.recButton).performClick();
        // Waits until the recorder has started and is still open before stopping it.
        waitFor("recording", () -> shadowOf(Looper.getMainLooper()).isIdle() && !recorder.isFinishing());
        // Writes bytes to the file the recorder names so that a recording exists when it stops.
        Files.write(new File(mediaFolder, MyApplication.getCurrentMediaName()).toPath(), new byte[] {0, 0, 0, 24});
        recorder.findViewById(R.id.recButton).performClick();
        ArrayList<View> use = new ArrayList<>();
        // Finds the recorder's Use button by its text.
        recorder.getWindow().getDecorView().findViewsWithText(use, "Use", View.FIND_VIEWS_WITH_TEXT);
        use.get(0).performClick();
        shadowOf(forms).receiveResult(record, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        idle();
        assertTrue(video.isUserMediaLoaded());
        imageOption(video, "Play Video");
        Intent play = started(Intent.ACTION_VIEW);
        assertEquals("video/*", play.getType());
        // The played file is named from the row tag and the row's label.
        assertEquals(new File(mediaFolder, "23-Walk-through video.mp4"), new File(play.getData().getPath()));

        // audio: recorded from the microphone, then played
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        AudioRowBinding audio = row("24");
        // The first click starts recording and the second stops it; the file is written in
        // between.
        audio.audioRecStopButton.performClick();
        Files.write(new File(mediaFolder, "24-Voice note.amr").toPath(), new byte[] {35, 33, 65, 77, 82});
        audio.audioRecStopButton.performClick();
        idle();
        audio.audioPlayPauseButton.performClick();
        // Once playing, the button shows the pause image.
        assertEquals(R.drawable.drw_av_pause, shadowOf(audio.audioPlayPauseButton.getBackground()).getCreatedFromResId());

        // documents: one picked on the device, one the form offers
        DocumentUploadRowBinding upload = row("25");
        // Insert opens a chooser; the result below carries the picked PDF's Uri.
        upload.insertButton.performClick();
        File picked = new File(forms.getCacheDir(), "quote.pdf");
        Files.write(picked.toPath(), "%PDF-1.4".getBytes());
        shadowOf(forms).receiveResult(started(Intent.ACTION_CHOOSER), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        idle();
        // The View button appears only once a document is held.
        assertEquals(View.VISIBLE, upload.viewButton.getVisibility());
        upload.viewButton.performClick();
        // Viewing wraps an ACTION_VIEW intent in a chooser.
        assertEquals(Intent.ACTION_VIEW, started(Intent.ACTION_CHOOSER).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        DocumentRowBinding guidance = row("26");
        guidance.viewButton.performClick();
        Intent open = started(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", open.getType());
        // Viewing the offered document writes it into the form's media folder first.
        assertTrue(new File(mediaFolder, "guidance.pdf").length() > 0);

        shadowOf(forms).clickMenuItem(R.id.fa_action_save);
        JSONObject saved = FormsActivity.currentForm.getFormJson();
        assertEquals(video.getUuid(), saved.getString("23"));
        assertEquals(audio.downloadImageView.getUuid(), saved.getString("24"));
        assertEquals(upload.documentView.getUuid(), saved.getString("25"));
        // The save records three media entries for this form.
        assertEquals(3, new MediaUploadService(forms).getAllMediaByFormId(FormsActivity.currentForm.getId()).size());
    }

    private static AlertDialog latestDialog() {
        // Casts Robolectric's latest dialog, so it must be an AlertDialog when called.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Simple-searches the parts table and presses Search. */
    private static AlertDialog searchParts(String text) {
        AlertDialog search = latestDialog();
        type(search.findViewById(R.id.txtSearchString), text);
        // Pressing Search replaces the search dialog, so the latest dialog is then the results.
        search.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return latestDialog();
    }

    /** A row chosen in an earlier result list does not count as chosen in the next one. */
    @Test
    public void datatableSelectNeedsARowOfTheNewResults() {
        openSet("12 High St");
        DatatableSearchRowBinding part = row("33");
        part.searchButton.performClick();
        AlertDialog results = searchParts("e");
        ArrayList<View> found = new ArrayList<>();
        results.findViewById(R.id.resultTable).findViewsWithText(found, "Lead flashing 3m", View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
        // The selection is made, then the results are cancelled.
        results.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        results = searchParts("Ridge");
        // Confirming with no row of these results selected must be refused.
        results.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Please select a row to continue", ShadowToast.getTextOfLatestToast());
        // The results dialog stays open and nothing reaches the row.
        assertTrue(results.isShowing());
        assertEquals(0, part.resultView.getChildCount());
    }

    @Test
    public void addressDatatableSubFormsDrawerAndRequiredRows() {
        openSet("12 High St");
        // address look-up by postcode through the back-end
        AddressRowBinding address = row("16");
        type(address.postcodeEditText, "D02X285");
        address.searchImageView.performClick();
        // The back-end returns three addresses for this postcode; the test waits until all are
        // listed.
        waitFor("the addresses", () -> address.addressSpinner.getOptions().size() == 3);
        pick(address.addressSpinner, "14 High Street, Temple Bar, Dublin, D02 X285");

        // data-table search with a criterion: parts priced over 5
        DatatableSearchRowBinding part = row("33");
        part.searchButton.performClick();
        AlertDialog search = latestDialog();
        ((Switch) search.findViewById(R.id.swtAdvanced)).setChecked(true);
        Spinner column = search.findViewById(R.id.columnSpinner);
        column.setSelection(((ArrayAdapter<String>) column.getAdapter()).getPosition("Price"));
        // Lets the column choice take effect before the operator is picked.
        idle();
        ((Spinner) search.findViewById(R.id.operatorSpinner)).setSelection(4);
        type(search.findViewById(R.id.valueEditText), "5");
        search.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog results = latestDialog();
        ViewGroup table = results.findViewById(R.id.resultTable);
        ArrayList<View> found = new ArrayList<>();
        table.findViewsWithText(found, "Ridge tile", View.FIND_VIEWS_WITH_TEXT);
        ArrayList<View> cheap = new ArrayList<>();
        table.findViewsWithText(cheap, "Slate 500x250", View.FIND_VIEWS_WITH_TEXT);
        // The slate costs 5 or less, so it is not among the results.
        assertEquals(0, cheap.size());
        ((View) found.get(0).getParent()).performClick();
        results.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        found.clear();
        part.resultView.findViewsWithText(found, "Ridge tile", View.FIND_VIEWS_WITH_TEXT);
        // After confirming, the chosen part is shown once in the row.
        assertEquals(1, found.size());

        // into the sub-form and back
        rows().findViewHolderForAdapterPosition(positionOf("37")).itemView.performClick();
        idle();
        assertEquals(13, forms.getFormID());
        // Sub-form rows are tagged with the parent tag and an index, here the first entry.
        assertEquals("Kitchen", this.<TextRowBinding>row("37[1]").rowEditText.getText().toString());
        forms.onBackPressed();
        idle();
        // Back returns to form 12.
        assertEquals(12, forms.getFormID());
        // a required row left empty is reported when submitting
        type(this.<TextRowBinding>row("2").rowEditText, "");
        // Submitting with the inspector name cleared lists that row's label in the dialog.
        this.<SubmitButtonRowBinding>row("0").submitButton.performClick();
        assertTrue(shadowOf(latestDialog()).getMessage().toString().contains("Inspector name"));
        // the set's other form through the drawer
        ListView setForms = forms.findViewById(R.id.formsDrawerListView);
        // Drawer item 1 is the set's other form, item 0 this one.
        setForms.performItemClick(null, 1, 1);
        idle();
        assertEquals(0, this.<RadioGroupRowBinding>row("2").radioGroup.getCheckedRadioButtonId());
        setForms.performItemClick(null, 0, 0);
        idle();
        // The address picked earlier is still shown after switching forms; trim drops any spacing
        // around it.
        assertEquals("14 High Street, Temple Bar, Dublin, D02 X285", this.<AddressRowBinding>row("16").addressSpinner.getText().toString().trim());
    }
}
