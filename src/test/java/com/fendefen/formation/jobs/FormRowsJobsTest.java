package com.fendefen.formation.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.DatePicker;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.fendefen.formation.R;
import com.fendefen.formation.activities.EditImageActivity;
import com.fendefen.formation.activities.FormsActivity;
import com.fendefen.formation.classes.NavigationTreeDrawerItem;
import com.fendefen.formation.controls.data.GridRowData;
import com.fendefen.formation.controls.data.misc.GridValue;
import com.fendefen.formation.controls.ui.media.MyImageView;
import com.fendefen.formation.controls.ui.CustomTableRow;
import com.fendefen.formation.databinding.DateTimeRowBinding;
import com.fendefen.formation.databinding.GridRowBinding;
import com.fendefen.formation.databinding.HistoryRowBinding;
import com.fendefen.formation.databinding.ImageRowBinding;
import com.fendefen.formation.databinding.LabelRowBinding;
import com.fendefen.formation.databinding.LookupDropdownRowBinding;
import com.fendefen.formation.databinding.NumericRowBinding;
import com.fendefen.formation.databinding.SubmitButtonRowBinding;
import com.fendefen.formation.databinding.SubmitButtonRowBindingSw600dpImpl;
import com.fendefen.formation.databinding.VerticalGridRowBinding;
import com.fendefen.formation.databinding.VideoRowBinding;
import com.fendefen.formation.helpers.MyApplication;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rows of "12 High St" that FormFillJobsTest does not drive, opened the same way. */
public class FormRowsJobsTest extends FormScreenTestBase {
    /** Saves, leaves the form screen with Back (the forms list gets its result) and opens the set again. */
    private void saveAndReopen() {
        shadowOf(forms).clickMenuItem(R.id.fa_action_save);
        leaveForm();
        openSet("12 High St");
    }

    private static String text(ViewGroup table, int row, int column) {
        return ((TextView) ((ViewGroup) table.getChildAt(row)).getChildAt(column)).getText().toString();
    }

    /** The field of a vertical grid cell: column row (0 is the tab header), the cell in it. */
    private static TextView cell(VerticalGridRowBinding grid, int column) {
        View cell = ((TableRow) grid.gridTableLayout.getChildAt(column)).getChildAt(1);
        return cell.findViewById(column == 1 ? R.id.rowTextViewSpinner : R.id.rowEditText);
    }

    private static Spinner tabs(VerticalGridRowBinding grid) {
        return (Spinner) ((ViewGroup) ((TableRow) grid.gridTableLayout.getChildAt(0)).getChildAt(1)).getChildAt(0);
    }

    /** The total of the grid's sum column (each binding of the row adds its total cell last). */
    private static String total(VerticalGridRowBinding grid) {
        View latest = grid.totalRow.getChildAt(grid.totalRow.getChildCount() - 1);
        return ((TextView) latest.findViewById(R.id.columnValue)).getText().toString();
    }

    @Test
    public void labelHistoryDateTimeCheckDigitVerticalGridAndSections() {
        openSet("12 High St");
        assertEquals("Site details", this.<LabelRowBinding>row("1").labelTextView.getText().toString());
        // the history lists the earlier submission under the titles set
        ViewGroup history = this.<HistoryRowBinding>row("36").tableHistory;
        assertEquals("Inspector", text(history, 0, 1));
        assertEquals("01/02/2024 09:30", text(history, 1, 0));
        assertEquals("2", text(history, 1, 2));

        // a number with a check digit: a right one is taken, a wrong one refused, as the user moves on
        for (String number : new String[] {"2363", "2364"}) {
            NumericRowBinding meter = row("38");
            meter.rowEditText.performClick();
            idle();
            type(meter.rowEditTextEntry, number);
            type((EditText) cell(row("35"), 2), "Damp wall");
        }
        assertEquals("2363", this.<NumericRowBinding>row("38").rowEditText.getText().toString());

        // date and time picked in one dialog: the date, then "Time" switches to the clock
        this.<DateTimeRowBinding>row("9").dateTextView.performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(2024, 5, 20);
        picker.findViewById(R.id.changeButton).performClick();
        TimePicker clock = picker.findViewById(R.id.timePicker);
        assertEquals(View.VISIBLE, clock.getVisibility());
        clock.setHour(14);
        clock.setMinute(7);
        picker.findViewById(R.id.selectButton).performClick();
        assertEquals("20/06/2024 14:07", this.<DateTimeRowBinding>row("9").dateTextView.getText().toString());

        // vertical grid: one tab at a time, the sockets column totalled over the tabs
        VerticalGridRowBinding rooms = row("35");
        pick(cell(rooms, 1), "Poor");
        type((EditText) cell(rooms, 3), "3");
        tabs(rooms).setSelection(1);
        idle();
        assertEquals("", cell(rooms, 2).getText().toString());
        type((EditText) cell(rooms, 3), "2");
        assertEquals("5.0", total(rooms));

        saveAndReopen();
        assertEquals("20/06/2024 14:07", this.<DateTimeRowBinding>row("9").dateTextView.getText().toString());
        assertEquals("2363", this.<NumericRowBinding>row("38").rowEditText.getText().toString());
        rooms = row("35");
        assertEquals("Poor", cell(rooms, 1).getText().toString());
        assertEquals("Damp wall", cell(rooms, 2).getText().toString());
        assertEquals("5.0", total(rooms));

        // the sections drawer: a row is scrolled to, a sub-form opened
        shadowOf(forms).clickMenuItem(R.id.fa_action_sections);
        ListView sections = forms.findViewById(R.id.formsTreeListView);
        tapSection(sections, "Previous surveys");
        int shown = ((LinearLayoutManager) rows().getLayoutManager()).findFirstVisibleItemPosition();
        assertEquals("36", ((CustomTableRow) rows().findViewHolderForAdapterPosition(shown)).rowConstructor.getItemTag());
        tapSection(sections, "Rooms");
        assertEquals(13, forms.getFormID());
    }

    private static void tapSection(ListView sections, String label) {
        for (int i = 0; i < sections.getCount(); i++) {
            if (((NavigationTreeDrawerItem) sections.getItemAtPosition(i)).getLabel().equals(label)) {
                sections.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no section " + label);
    }

    /** The field of a configurable grid cell: table row (0 is the header), column (0 is the row name). */
    private static TextView cell(GridRowBinding grid, int row, int column) {
        View cell = ((ViewGroup) grid.gridTableLayout.getChildAt(row)).getChildAt(column);
        return column == 0 ? (TextView) ((ViewGroup) cell).getChildAt(1) : cell.findViewById(R.id.rowEditText);
    }

    @Test
    public void addedGridRowAndVideoFromTheGallery() throws Exception {
        openSet("12 High St");
        // a row added to the configurable grid takes values, its formula cell joins the column total
        GridRowBinding defects = row("34");
        type(defects.rowTitleEditText, "Porch");
        defects.addRowButton.performClick();
        idle();
        type((EditText) cell(defects, 3, 2), "2");
        type((EditText) cell(defects, 3, 3), "4.5");
        assertEquals("9", cell(defects, 3, 4).getText().toString());
        ViewGroup totals = (ViewGroup) defects.gridTableLayout.getChildAt(4);
        assertEquals("9.0", ((TextView) totals.getChildAt(4).findViewById(R.id.columnValue)).getText().toString());
        // a video picked in the gallery is copied into the row
        File picked = new File(forms.getCacheDir(), "picked.mp4");
        Files.write(picked.toPath(), new byte[] {0, 0, 0, 24});
        MyImageView video = this.<VideoRowBinding>row("23").videoImageView;
        video.performClick();
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(options).clickOnItem(1); // Record Video, Choose From Gallery, Cancel
        Intent chooser = started(Intent.ACTION_CHOOSER);
        assertEquals("video/mp4", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());
        shadowOf(forms).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        idle();
        assertTrue(video.isUserMediaLoaded());
        String uuid = video.getUuid();

        saveAndReopen();
        assertEquals(uuid, FormsActivity.currentForm.getFormJson().getString("23"));
        assertTrue(this.<VideoRowBinding>row("23").videoImageView.isUserMediaLoaded());
        defects = row("34");
        assertEquals("Porch", cell(defects, 3, 0).getText().toString());
        assertEquals("4.5", cell(defects, 3, 3).getText().toString());
        assertEquals("9", cell(defects, 3, 4).getText().toString());
        totals = (ViewGroup) defects.gridTableLayout.getChildAt(4);
        assertEquals("9.0", ((TextView) totals.getChildAt(4).findViewById(R.id.columnValue)).getText().toString());
    }

    /** Taps a dialog's Yes, as a user confirming a delete. */
    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Rows added to the grids and deleted again leave the totals, the later rows and the saved tabs right. */
    @Test
    public void deletedGridRowAndTab() throws Exception {
        // the rooms grid lets tabs be added here
        for (JsonElement template : server.db.getAsJsonArray("templates")) {
            JsonObject fields = template.getAsJsonObject().getAsJsonObject("formData").getAsJsonObject("form_fields");
            if (fields.has("35") && fields.getAsJsonObject("35").get("type").getAsString().equals("verticalGrid")) {
                fields.getAsJsonObject("35").getAsJsonObject("option").addProperty("addRows", true);
            }
        }
        openSet("12 High St");
        // a deleted row of the configurable grid leaves the total, and the row after it still calculates
        GridRowBinding defects = row("34");
        for (String name : new String[] {"A", "B"}) {
            type(defects.rowTitleEditText, name);
            defects.addRowButton.performClick();
            idle();
        }
        type((EditText) cell(defects, 3, 2), "2");
        type((EditText) cell(defects, 3, 3), "4.5");
        ViewGroup totals = (ViewGroup) defects.gridTableLayout.getChildAt(5);
        assertEquals("9.0", ((TextView) totals.getChildAt(4).findViewById(R.id.columnValue)).getText().toString());
        ((ViewGroup) ((ViewGroup) defects.gridTableLayout.getChildAt(3)).getChildAt(0)).getChildAt(0).performClick();
        confirm();
        assertEquals("B", cell(defects, 3, 0).getText().toString());
        assertEquals("0.0", ((TextView) totals.getChildAt(4).findViewById(R.id.columnValue)).getText().toString());
        type((EditText) cell(defects, 3, 2), "2");
        type((EditText) cell(defects, 3, 3), "3");
        assertEquals("6", cell(defects, 3, 4).getText().toString());
        assertEquals("6.0", ((TextView) totals.getChildAt(4).findViewById(R.id.columnValue)).getText().toString());
        // a row added after that gets refs of its own
        type(defects.rowTitleEditText, "C");
        defects.addRowButton.performClick();
        idle();
        assertRefsDistinct(defects.getData());

        // of two tabs added to the vertical grid the first is deleted; after saving only the other is there
        VerticalGridRowBinding rooms = row("35");
        for (String name : new String[] {"Extra", "Other"}) {
            type(rooms.rowTitleEditText, name);
            rooms.addRowButton.performClick();
            idle();
        }
        tabs(rooms).setSelection(2);
        idle();
        rooms.deleteTab.performClick();
        confirm();
        assertEquals(3, tabs(rooms).getCount());

        saveAndReopen();
        rooms = row("35");
        assertEquals(3, tabs(rooms).getCount());
        assertEquals("Other", tabs(rooms).getItemAtPosition(2));

        // a tab added after a middle one is deleted gets refs of its own
        for (String name : new String[] {"New", "Last"}) {
            type(rooms.rowTitleEditText, name);
            rooms.addRowButton.performClick();
            idle();
        }
        tabs(rooms).setSelection(3);
        idle();
        rooms.deleteTab.performClick();
        confirm();
        type(rooms.rowTitleEditText, "Next");
        rooms.addRowButton.performClick();
        idle();
        assertRefsDistinct(rooms.getData());
    }

    /** A saved grid whose added row lacks some of its cells opens with that row, the missing cells empty. */
    @Test
    public void savedGridRowWithMissingCells() {
        JsonObject saved = new JsonObject();
        saved.addProperty("34[<Row_3>Porch<Col>Description]", "Rotten sill");
        server.db.getAsJsonArray("instances").get(0).getAsJsonObject().getAsJsonArray("forms").get(0)
                .getAsJsonObject().getAsJsonObject("data").add("34", saved);
        openSet("12 High St");
        GridRowBinding defects = row("34");
        assertEquals("Porch", cell(defects, 3, 0).getText().toString());
        assertEquals("Rotten sill", cell(defects, 3, 1).getText().toString());
        assertEquals("", cell(defects, 3, 2).getText().toString());
    }

    /** No two cells of a grid share a ref, the name by which summaries follow a cell. */
    private static void assertRefsDistinct(GridRowData grid) throws ReflectiveOperationException {
        Field ref = GridValue.class.getDeclaredField("gridRowRef");
        ref.setAccessible(true);
        Set<Object> refs = new HashSet<>();
        for (GridValue value : grid.getValues()) {
            assertTrue(ref.get(value) + " twice", refs.add(ref.get(value)));
        }
    }

    /** A signature that cannot be written (its folder is gone) is not taken: the editor cancels, the row stays empty. */
    @Test
    public void signatureThatCannotBeWritten() {
        openSet("12 High St");
        MyImageView signature = this.<ImageRowBinding>row("22").imageView1;
        signature.performClick();
        EditImageActivity edit = Robolectric.buildActivity(EditImageActivity.class, started(EditImageActivity.class)).setup().get();
        idle();
        // the media folder goes (storage removed) before the user taps Done
        File folder = MyApplication.getCurrentMediaFile().getParentFile();
        for (File file : folder.listFiles()) {
            file.delete();
        }
        assertTrue(folder.delete());
        shadowOf(edit).clickMenuItem(R.id.submit);
        waitFor("the editor to close", edit::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());
        shadowOf(forms).receiveResult(new Intent(forms, EditImageActivity.class), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        idle();
        assertFalse(signature.isUserMediaLoaded());
    }

    /** A saved photo not on the device offers a download; with the back-end down the user is told it was not found. */
    @Test
    public void photoDownloadWithTheBackEndDown() {
        openSet("12 High St");
        MyImageView photo = this.<ImageRowBinding>row("17").imageView1;
        assertTrue(photo.isOnlineImage());
        server.stop();
        photo.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // Download Photo, Cancel
        waitFor("the not-found message", () -> forms.getString(R.string.msg_image_not_found).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(photo.isUserMediaLoaded());
    }

    /** The submit row's button reads Submit on a phone and on a 600dp screen. */
    @Test
    public void submitButtonReadsSubmit() {
        openSet("12 High St");
        assertEquals("Submit", this.<SubmitButtonRowBinding>row("0").submitButton.getText().toString());
        leaveForm();
        RuntimeEnvironment.setQualifiers("+sw600dp");
        openSet("12 High St");
        SubmitButtonRowBinding tablet = row("0");
        assertTrue(tablet instanceof SubmitButtonRowBindingSw600dpImpl);
        assertEquals("Submit", tablet.submitButton.getText().toString());
    }

    /** On a 600dp screen the look-up row has its tablet layout, with a search over its options. */
    @Test
    @Config(qualifiers = "sw600dp")
    public void lookupRowOnATablet() {
        openSet("12 High St");
        LookupDropdownRowBinding material = row("15");
        pick(material.spinner, "Tile");
        assertEquals("Clay tile", material.info1TextView.getText().toString());
        type(material.searchEditText, "sl");
        pick(material.spinnerSearch, "Slate");
        assertEquals("Natural slate", material.info1TextView.getText().toString());
    }
}
