/*
 * Robolectric tests that drive the app from the forms list into a form set, fill and submit or
 * print its forms, then check the JSON the BackendServer holds and the sets stored on the device.
 * Before each test, logIn sets the forms list that listPosition, openSet and listRowText read.
 * openSet must run before backToList, because it records the started intent in the field `opened`.
 * Network state is set through the shadow ConnectivityManager, and the main looper is idled for
 * set durations so background submitters and uploaders get their turn. The two print tests swap
 * PrintManager and PdfDocument for the shadows at the end. Those shadows hand print() the document
 * adapter and have the pages written as a small PDF of drawn text, which the test reads back.
 */
package com.fendefen.formation.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.content.FileProvider;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import backend.BackendServer;
import com.fendefen.formation.AppTestBase;
import com.fendefen.formation.R;
import com.fendefen.formation.activities.FormsActivity;
import com.fendefen.formation.activities.MainActivity;
import com.fendefen.formation.classes.FormSet;
import com.fendefen.formation.classes.UserForm;
import com.fendefen.formation.controls.ui.CustomTableRow;
import com.fendefen.formation.databinding.CheckGroupRowBinding;
import com.fendefen.formation.databinding.ImageRowBinding;
import com.fendefen.formation.databinding.SubmitButtonRowBinding;
import com.fendefen.formation.databinding.TextRowBinding;
import com.fendefen.formation.fragments.FormsListFragment;
import com.fendefen.formation.helpers.DatabaseHelper;
import com.fendefen.formation.helpers.MyApplication;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class SubmitPrintJobsTest extends AppTestBase {
    /**
     * The forms-list fragment returned by login; it is set again before every test and used to
     * find, open and read rows of form sets.
     */
    private FormsListFragment list;
    /** The form-set screen last started from the list, for its result. */
    private Intent opened;

    @Before
    public void logIn() {
        // FileProvider keeps the folders of the first app it served; each test's app has its own
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // login returns the list fragment that is kept in `list`.
        allowRequestedPermissions();
        list = login("jdoe", "Passw0rd!");
    }

    /**
     * Rows are reached by adapter position: 0 holds a check-group switch, 3 an image, and 5 the
     * submit button.
     */
    @Test
    public void submitFormWithPhoto() throws Exception {
        newLocalSet("New site");
        FormsActivity forms = openSet("New site");
        RecyclerView rows = forms.findViewById(R.id.formsRecyclerView);

        ((CheckGroupRowBinding) row(rows, 0)).rowSwitch.performClick();
        // takePhoto goes through the app's own image picker, so the photo is saved as the form's
        // value for that image row.
        takePhoto(forms, row(rows, 3));
        ((SubmitButtonRowBinding) row(rows, 5)).submitButton.performClick();

        // a new form set is made at the back-end, holding the form; the photo named by a location
        waitFor("the form at the back-end", () -> instance("New site") != null && instance("New site").getAsJsonArray("forms").size() == 1);
        // The form as the back-end received it, with the filled-form id the device must store
        // back.
        JsonObject sent = instance("New site").getAsJsonArray("forms").get(0).getAsJsonObject();
        JsonObject data = sent.getAsJsonObject("data");
        // The switch turned on at row 0 arrives under key "1" as the string "true".
        assertEquals("true", data.get("1").getAsString());
        String photo = data.getAsJsonArray("4").get(0).getAsString();
        assertTrue(photo, photo.startsWith(MyApplication.MEDIA_TAG));
        // Both the set's instance id and the form's filled-form id must be written back to the
        // local copy once the back-end answers.
        int instanceID = instance("New site").get("instanceID").getAsInt();
        waitFor("the ids stored", () -> storedSet("New site").getOnlineID() == instanceID
                && storedSet("New site").getFormsList().get(0).getFilledFormID() == sent.get("filledFormID").getAsInt());

        // the background uploader sends the photo, then the submission is confirmed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // The "submitted" flag appears on the back-end's form only after the media upload, which
        // the 30 seconds of looper time above let run.
        waitFor("the confirmation", () -> sent.has("submitted"));
        // The media entry is keyed by the photo value with the MEDIA_TAG prefix removed; having
        // "data" means the file itself arrived.
        JsonObject media = server.db.getAsJsonObject("media").getAsJsonObject(photo.substring(MyApplication.MEDIA_TAG.length()));
        assertTrue(media.has("data"));

        backToList(forms);
        // The list row counts the submitted forms against all the forms of the set.
        assertEquals("Submitted: 1 of 1", listRowText("New site", R.id.formSubmittedTextView));

        // the set has no meta data, so a refresh replaces it with the back-end's copy; a shared
        // form changed at the back-end comes again from its own set
        instance("Unit 4 Harbour Rd").getAsJsonArray("forms").get(0).getAsJsonObject().getAsJsonObject("data").addProperty("1", "Tim Reid");
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(
                list.getView().findViewById(R.id.swipeLayout), "mListener")).onRefresh();
        // The refresh is done when the stored set's creation is "online" with one form whose JSON
        // has key "1", and the shared form, changed at the back-end, has "Tim Reid" under key "1".
        waitFor("the back-end's copy", () -> {
            FormSet set = storedSet("New site");
            return set != null && "online".equals(set.getFormSetCreation()) && set.getFormsList().size() == 1
                    && set.getFormsList().get(0).getFormJson().has("1")
                    && "Tim Reid".equals(sharedForm().getFormJson().optString("1"));
        });
        FormsActivity again = openSet("New site");
        // The switch shows as on in the copy fetched from the back-end, so the submitted value
        // came back with it.
        assertTrue(((CheckGroupRowBinding) row(again.findViewById(R.id.formsRecyclerView), 0)).rowSwitch.isChecked());
    }

    @Test
    public void submissionWaitsUntilAllowed() throws Exception {
        // settings: media on Wi-Fi only
        clickMenu(activity, R.id.action_settings);
        // The settings dialog opened from the main menu; the media switch is turned on and the
        // positive button saves it.
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        settings.findViewById(R.id.mediaSwitch).performClick();
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // With no active network, the submission cannot go out.
        network(null);
        newLocalSet("New site");
        FormsActivity forms = openSet("New site");
        RecyclerView rows = forms.findViewById(R.id.formsRecyclerView);
        ((CheckGroupRowBinding) row(rows, 0)).rowSwitch.performClick();
        takePhoto(forms, row(rows, 3));
        SubmitButtonRowBinding submit = row(rows, 5);
        submit.submitButton.performClick();
        // The submit message row becomes visible at once, even though nothing has been sent.
        assertEquals(View.VISIBLE, submit.submitMessage.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
        // After 45 seconds with no network, the back-end still has no instance by that name.
        assertEquals(null, instance("New site"));

        // on a mobile connection the form goes, with the set's name and its photo's location
        network(ConnectivityManager.TYPE_MOBILE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        waitFor("the form at the back-end", () -> storedSet("New site").getFormsList().get(0).isSubmit());
        JsonObject sent = instance("New site").getAsJsonArray("forms").get(0).getAsJsonObject();
        // The photo is sent as a one-entry JSON array of MEDIA_TAG plus "1004", compared as raw
        // JSON text.
        assertEquals("[\"" + MyApplication.MEDIA_TAG + "1004\"]", sent.getAsJsonObject("data").get("4").toString());
        assertEquals(instance("New site").get("instanceID").getAsInt(), storedSet("New site").getOnlineID());
        assertEquals("Submitted: 1 of 1", listRowText("New site", R.id.formSubmittedTextView));

        // the photo waits for Wi-Fi, then goes and the submission is confirmed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // After 30 seconds more on mobile, location 1004 is still in the app's upload queue.
        assertTrue(MainActivity.Companion.getMediaLocationsToUpload().contains(1004));
        // On Wi-Fi the queued location uploads, and then the submission is confirmed.
        network(ConnectivityManager.TYPE_WIFI);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        waitFor("the confirmation", () -> sent.has("submitted"));
        assertTrue(server.db.getAsJsonObject("media").getAsJsonObject("1004").has("data"));
    }

    @Test
    public void missingRequiredValueIsNotSubmitted() {
        // The new set has an empty form, so the required check at row 0 is unset.
        newLocalSet("New site");
        FormsActivity forms = openSet("New site");
        SubmitButtonRowBinding submit = row(forms.findViewById(R.id.formsRecyclerView), 5);
        submit.submitButton.performClick();
        // The refusal dialog names the missing field "PPE worn".
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("PPE worn"));
        // The button stays enabled, so the form can be submitted again once it is fixed.
        assertTrue(submit.submitButton.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // Even after 31 seconds nothing reaches the back-end, and the stored form keeps status 1.
        assertEquals(null, instance("New site"));
        assertEquals(1, storedSet("New site").getFormsList().get(0).getStatus());
        // switched on after the refusal, the check is filled and the form goes
        ((CheckGroupRowBinding) row(forms.findViewById(R.id.formsRecyclerView), 0)).rowSwitch.performClick();
        // The same binding is clicked again; once the check is filled, the set appears at the
        // back-end.
        submit.submitButton.performClick();
        waitFor("the form at the back-end", () -> instance("New site") != null);
    }

    @Test
    public void refusedFormStaysInProgress() {
        // The back-end's copy now belongs to user 50, not the logged-in user 42, so it answers the
        // submission with a refusal.
        instance("Old depot").addProperty("userID", 50);
        FormsActivity forms = openSet("Old depot");
        ((SubmitButtonRowBinding) row(forms.findViewById(R.id.formsRecyclerView), 5)).submitButton.performClick();
        // The toast text joins a fixed prefix with the back-end's reason.
        waitFor("the refusal", () -> ("The form could not be submitted: The form set belongs to another user")
                .equals(ShadowToast.getTextOfLatestToast()));
        UserForm form = storedSet("Old depot").getFormsList().get(0);
        // After the refusal the form keeps status 1 and is not marked submitted.
        assertEquals(1, form.getStatus());
        assertFalse(form.isSubmit());
    }

    @Test
    public void unansweredFormWaitsAndGoes() throws Exception {
        int port = server.port();
        // With the server stopped, the submission cannot be answered and is queued.
        server.stop();
        FormsActivity forms = openSet("Old depot");
        ((TextRowBinding) row(forms.findViewById(R.id.formsRecyclerView), 2)).rowEditText.setText("Exits cleared");
        ((SubmitButtonRowBinding) row(forms.findViewById(R.id.formsRecyclerView), 5)).submitButton.performClick();
        // The toast confirms the form is held until a connection is available.
        waitFor("the form queued", () -> "No connection: the form will be submitted when a connection is available"
                .equals(ShadowToast.getTextOfLatestToast()));

        server = BackendServer.start(port);
        // Thirty seconds of looper time lets the queued submission retry against the new server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        waitFor("the form at the back-end", () -> storedSet("Old depot").getFormsList().get(0).isSubmit());
        JsonObject sent = instance("Old depot").getAsJsonArray("forms").get(0).getAsJsonObject();
        // The form goes to the back-end under its filled-form id 5004, with the text typed at row
        // 2 stored under key "3".
        assertEquals(5004, sent.get("filledFormID").getAsInt());
        assertEquals("Exits cleared", sent.getAsJsonObject("data").get("3").getAsString());
    }

    @Test
    public void unconfirmedSubmissionKeepsTheForm() throws Exception {
        FormsActivity forms = openSet("Old depot");
        JsonObject depot = instance("Old depot");
        // This keeps the exact element object; the loop below waits for the back-end to hold a
        // different one.
        JsonElement before = depot.getAsJsonArray("forms").get(0).getAsJsonObject().get("data");
        ((SubmitButtonRowBinding) row(forms.findViewById(R.id.formsRecyclerView), 5)).submitButton.performClick();
        // the form reaches the back-end, which drops it before the app asks to confirm the submission
        long end = System.currentTimeMillis() + 30_000;
        // The loop compares references, not content: it stops when the "data" element at the
        // back-end has been replaced. It polls every 20 ms and fails after 30 s.
        while (sentData(depot) == before) {
            assertTrue("timed out waiting for the form at the back-end", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        // Holding the server's lock, like sentData does, keeps this removal from landing in the
        // middle of a back-end request.
        synchronized (server) {
            // With the form removed, the app's request to confirm the submission finds nothing.
            depot.getAsJsonArray("forms").remove(0);
        }
        // waitFor just passes three seconds of real time, giving the app time to get the refused
        // confirmation back.
        long answered = System.currentTimeMillis() + 3_000;
        waitFor("the refused confirmation", () -> System.currentTimeMillis() > answered);
        // the comment cleared after a submission stays, as the submission was never confirmed
        assertEquals("Exit blocked by pallets", storedSet("Old depot").getFormsList().get(0).getFormJson().optString("3"));
    }

    @Test
    @Config(shadows = {PrintFramework.class, PdfWriter.class})
    public void printForm() throws Exception {
        // "12 High St" holds a form with a sub-form, so its print runs over two pages.
        FormsActivity forms = openSet("12 High St");
        String text = print(forms);
        // the form's values as the print shows them (choices by their texts, the look-up with its
        // details, the currency with its symbol), over two pages down to the sub-form's rows
        for (String shown : new String[]{"(Site Survey \\(Page - 1\\))", "(Inspector name)", "(Jane Doe)",
                "(Slates missing on the north side)", "(Yes)", "(Pitched)", "(Asbestos, Working at height)", "(Unchecked)",
                "(Slate, Info 1: Natural slate, Info 2: Grade A, Info 3: Heavy)", "(\u00a31250.00)",
                "(Site Survey \\(Page - 2\\))", "(Room name)", "(Kitchen)"}) {
            // PageCanvas writes each drawn string as a PDF literal followed by " Tj", with
            // parentheses escaped. So "Site Survey (Page - 1)" is looked for as "(Site Survey
            // \(Page - 1\)) Tj".
            assertTrue(shown, text.contains(shown + " Tj"));
        }
        // only the second page asked for: it still holds the sub-form's rows, the first page's are not on it
        String second = print(forms, new PageRange(1, 1));
        // Cuts the text from the second page's heading to the end of that page's content stream.
        String page2 = second.substring(second.indexOf("(Site Survey \\(Page - 2\\)) Tj"));
        page2 = page2.substring(0, page2.indexOf("endstream"));
        assertTrue(page2, page2.contains("(Kitchen) Tj") && !page2.contains("(Inspector name) Tj"));
        // A third page heading would mean the sub-form's rows spilled over or were printed twice.
        assertFalse(second.contains("(Site Survey \\(Page - 3\\)) Tj"));
    }

    @Test
    @Config(shadows = {PrintFramework.class, PdfWriter.class})
    public void printOddSavedValues() throws Exception {
        // a calculator row with a lone "-." typed, and a photo whose source is no location id
        saveValue(5001, "29", new JSONObject().put("29[Room 1_Length (m)]", "-.").put("29[Room 1_Width (m)]", "2"));
        // Key "17" gets "12_a", a photo source that is not a location id; printing must still get
        // through it.
        saveValue(5001, "17", "12_a");
        String text = print(openSet("12 High St"));
        // The lone "-." is printed as typed, and the product comes out as 0.0; the later "Kitchen"
        // row shows the print went on past both odd values.
        assertTrue(text, text.contains("(Room 1: -. * 2 = 0.0) Tj") && text.contains("(Kitchen) Tj"));
    }

    /**
     * Prints the form from its menu; the print framework lays the document out for A4 and has it
     * written to a PDF (with the shadows below), whose text this gives.
     */
    static String print(FormsActivity forms) throws Exception {
        // ALL_PAGES makes the coverage check below pass whatever ranges the adapter reports.
        return print(forms, PageRange.ALL_PAGES);
    }

    /** Prints as above, the pages asked for; the pages reported written must hold them. */
    static String print(FormsActivity forms, PageRange pages) throws Exception {
        // The print menu item makes the app call PrintManager.print, which the PrintFramework
        // shadow turns into storing the adapter.
        clickMenu(forms, R.id.fa_action_print);
        PrintDocumentAdapter document = PrintFramework.adapter;
        // A4 at 600 dpi with no minimum margins sets the page size the adapter lays out for.
        PrintAttributes a4 = new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new PrintAttributes.Resolution("600", "600 dpi", 600, 600))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
        boolean[] done = new boolean[2];
        // The adapter sees the framework's call order: onStart, onLayout (with no old attributes),
        // onWrite, onFinish.
        document.onStart();
        document.onLayout(null, a4, new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                done[0] = true;
            }
        }, new Bundle());
        // The file sits in the activity's cache directory and is truncated on each print, so every
        // call reads only its own output.
        File pdf = new File(forms.getCacheDir(), "print.pdf");
        // Left open: closing a ParcelFileDescriptor under Robolectric needs java.io opened to it
        ParcelFileDescriptor file = ParcelFileDescriptor.open(pdf, ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE
                | ParcelFileDescriptor.MODE_WRITE_ONLY);
        // A one-slot array lets the anonymous callback hand back the reported ranges.
        PageRange[][] written = new PageRange[1][];
        document.onWrite(new PageRange[]{pages}, file, new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() {
            @Override
            public void onWriteFinished(PageRange[] pages) {
                written[0] = pages;
                done[1] = true;
            }
        });
        document.onFinish();
        assertTrue(done[0] && done[1]);
        // The pages asked for are held if ALL_PAGES was asked for, or if one reported range covers
        // them. For example, asking for [1,1] is held by a reported [0,1] but not by [0,0].
        boolean held = PageRange.ALL_PAGES.equals(pages);
        for (PageRange range : written[0]) {
            held |= range.getStart() <= pages.getStart() && pages.getEnd() <= range.getEnd();
        }
        assertTrue(held);
        // ISO-8859-1 maps each byte to one char, the same charset PdfWriter used, so the text
        // comes back unchanged.
        String text = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
        // PdfWriter writes "/Count N >>", so "/Count 0 " shows up only when no page was finished.
        assertTrue(text.startsWith("%PDF-1.4") && !text.contains("/Count 0 "));
        return text;
    }

    // ---- helpers ----

    /** Builds the options menu as the activity and its fragments make it, and picks the item. */
    private static void clickMenu(Activity host, int itemId) {
        // A fresh MenuBuilder is filled the way the framework fills the options panel, so items
        // added by the activity and its fragments are there.
        Menu menu = new MenuBuilder(host);
        host.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        host.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        // onMenuItemSelected must return true, meaning something handled the item.
        assertTrue(host.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(itemId)));
    }

    /** The active network: a ConnectivityManager type, or null for none. */
    private void network(Integer type) {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null type clears the active network; otherwise a connected NetworkInfo of that type is
        // made the active one.
        shadowOf(connectivity).setActiveNetworkInfo(type == null ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** A set made on this device, saved as FormCopiesFragment saves one: a Safety Checklist, no online id. */
    private void newLocalSet(String name) {
        // The set is written straight to the database for user 42, the same id storedSet and
        // sharedForm read back.
        DatabaseHelper db = new DatabaseHelper(activity);
        assertTrue(db.open());
        FormSet set = new FormSet();
        set.setUserId(42);
        set.setName(name);
        set.setDateCreated("01/01/2025");
        set.setExpiryDate("01/01/2999");
        // Creation "local" and no online id mark the set as never sent; form structure 14, with
        // empty JSON, gives rows with no values.
        set.setFormSetCreation("local");
        set = db.insertFormSet(set);
        UserForm form = new UserForm();
        form.setUserId(42);
        form.setFormSetId(set.getId());
        form.setFormStructureId(14);
        form.setFormJson(new JSONObject());
        form.setName("Checklist");
        form.setOnlineFormat(true);
        db.insertUserForm(form);
        db.close();
    }

    /** Changes one value of the form as this device saved it. */
    private void saveValue(int filledFormId, String key, Object value) throws Exception {
        DatabaseHelper db = new DatabaseHelper(activity);
        assertTrue(db.open());
        // The form is found by its online id for user 42. Its JSON gets the key added or replaced,
        // and the whole JSON text is written back.
        UserForm form = db.getUserFormByOnlineIDandUserID(filledFormId, 42);
        db.updateFilledFormJson(form.getId(), form.getFormJson().put(key, value).toString());
        db.close();
    }

    /** The data of the set's first form at the back-end, read between the back-end's requests. */
    private JsonElement sentData(JsonObject instance) {
        // Synchronized on the server object, the same lock held while the test removes a form, so
        // each read lands between back-end requests.
        synchronized (server) {
            return instance.getAsJsonArray("forms").get(0).getAsJsonObject().get("data");
        }
    }

    /**
     * Reads afresh from the database on every call, so waitFor conditions see the latest writes.
     * It returns null when no set of user 42 has that name, and it attaches the set's forms before
     * returning.
     */
    private FormSet storedSet(String name) {
        DatabaseHelper db = new DatabaseHelper(activity);
        db.open();
        try {
            for (FormSet set : db.getFormSetsForUser(42)) {
                if (name.equals(set.getName())) {
                    set.setFormsList(db.getFormsByFormSet(set.getId()));
                    return set;
                }
            }
            return null;
        } finally {
            // The database is closed on both the found and not-found paths.
            db.close();
        }
    }

    /** The stored copy of the form shared with jdoe from another user's set. */
    private UserForm sharedForm() {
        DatabaseHelper db = new DatabaseHelper(activity);
        db.open();
        try {
            // Online id 5003 and user 42 pick the stored copy of the shared form.
            return db.getUserFormByOnlineIDandUserID(5003, 42);
        } finally {
            db.close();
        }
    }

    /**
     * Scans the back-end's instances for the first one whose name matches; returns null if none
     * does.
     */
    private JsonObject instance(String name) {
        for (JsonElement instance : server.db.getAsJsonArray("instances")) {
            if (instance.getAsJsonObject().get("name").getAsString().equals(name)) {
                return instance.getAsJsonObject();
            }
        }
        return null;
    }

    private int listPosition(String name) {
        // The list is filled again first, so sets stored since the last look are in the adapter.
        list.populateFormSetList();
        ListView sets = list.getView().findViewById(R.id.formsListView);
        for (int i = 0; i < sets.getAdapter().getCount(); i++) {
            if (name.equals(((FormSet) sets.getAdapter().getItem(i)).getName())) {
                return i;
            }
        }
        // A missing name fails the test right away instead of returning a position.
        throw new AssertionError(name + " is not listed");
    }

    private String listRowText(String name, int id) {
        int position = listPosition(name);
        ListView sets = list.getView().findViewById(R.id.formsListView);
        // Passing no recycled view makes the adapter build and bind a new row for that position.
        View row = sets.getAdapter().getView(position, null, sets);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the set in the forms list and starts the screen it asks for. */
    private FormsActivity openSet(String name) {
        ListView sets = list.getView().findViewById(R.id.formsListView);
        int position = listPosition(name);
        // Clicking the item makes the list start the form-set screen; the intent is caught below
        // rather than opened by Robolectric.
        sets.performItemClick(null, position, position);
        ShadowActivity shadow = shadowOf(activity);
        // getNextStartedActivity takes intents off the queue one at a time, so any other screens
        // started earlier are skipped. It waits until it gets a FormsActivity intent, keeping it
        // in `opened` for backToList.
        waitFor("the form set to open", () -> (opened = shadow.getNextStartedActivity()) != null
                && opened.getComponent().getClassName().equals(FormsActivity.class.getName()));
        // The screen is built from the caught intent and brought through its full setup, so its
        // rows are ready.
        return Robolectric.buildActivity(FormsActivity.class, opened).setup().get();
    }

    /** Back from the form-set screen: its result reaches the forms list. */
    private void backToList(FormsActivity forms) {
        forms.onBackPressed();
        // The result is delivered to the list's activity against the intent that opened the
        // screen, then the looper runs its handling.
        shadowOf(activity).receiveResult(opened, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The binding of the row at the position, scrolled into view. */
    @SuppressWarnings("unchecked")
    private <T extends ViewDataBinding> T row(RecyclerView rows, int position) {
        // Only bound rows have a view holder, so the row is scrolled to, the looper idled, and the
        // list measured and laid out at 480x800 before it is looked up.
        rows.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        // Each row's holder is a CustomTableRow whose binding is cast to the type the caller
        // expects.
        return (T) ((CustomTableRow) rows.findViewHolderForAdapterPosition(position)).getMBinding();
    }

    /** Taps the image, picks "Take Photo", and the camera writes a picture to the file it was given. */
    private void takePhoto(FormsActivity forms, ImageRowBinding image) throws Exception {
        image.imageView1.performClick();
        // Item 1 of the picker dialog is "Take Photo".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent camera = shadowOf(forms).getNextStartedActivity();
        // The camera's part is played here: an 8x8 PNG is written to the file the app set as its
        // current media file, then the camera intent returns RESULT_OK.
        try (FileOutputStream out = new FileOutputStream(MyApplication.getCurrentMediaFile())) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(forms).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** Android's print framework, as far as the app uses it: print() hands it the document's adapter. */
    @Implements(PrintManager.class)
    public static class PrintFramework {
        /**
         * Static, so print() can read the adapter after the menu click; each call to print()
         * replaces it.
         */
        static PrintDocumentAdapter adapter;

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
            adapter = documentAdapter;
            // No PrintJob is returned; the test drives the adapter itself.
            return null;
        }
    }

    /**
     * Android's PDF writer is native code that Robolectric does not have: here each page's canvas
     * keeps the text drawn on it, and the pages are written as a plain PDF holding that text, a
     * line each, in the order it was drawn.
     */
    @Implements(PdfDocument.class)
    public static class PdfWriter {
        /**
         * Parallel lists kept in the order pages are finished: page info and the text drawn on
         * each page.
         */
        private final List<PdfDocument.PageInfo> pages = new ArrayList<>();
        private final List<String> contents = new ArrayList<>();

        @Implementation
        protected PdfDocument.Page startPage(PdfDocument.PageInfo info) {
            // Each page gets a PageCanvas instead of a native canvas, built through the Page
            // constructor by reflection.
            return ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                    ReflectionHelpers.ClassParameter.from(Canvas.class, new PageCanvas(info)),
                    ReflectionHelpers.ClassParameter.from(PdfDocument.PageInfo.class, info));
        }

        @Implementation
        protected void finishPage(PdfDocument.Page page) {
            pages.add(page.getInfo());
            // When a page is finished, its text is taken from the PageCanvas it was started with.
            contents.add(((PageCanvas) page.getCanvas()).content.toString());
        }

        @Implementation
        protected void writeTo(OutputStream out) throws IOException {
            List<String> objects = new ArrayList<>();
            StringBuilder kids = new StringBuilder();
            // Object numbers are list index plus one: 1 is the catalog, 2 the page tree, 3 the
            // font.
            objects.add("<< /Type /Catalog /Pages 2 0 R >>");
            objects.add(null);
            objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
            for (int i = 0; i < pages.size(); i++) {
                // The next page takes number size+1, and its content stream number size+2 right
                // after it. For the first page, with three objects already in the list, the page
                // is 4 and its stream is 5.
                kids.append(objects.size() + 1).append(" 0 R ");
                objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + pages.get(i).getPageWidth() + " " + pages.get(i).getPageHeight()
                        + "] /Resources << /Font << /F1 3 0 R >> >> /Contents " + (objects.size() + 2) + " 0 R >>");
                // Writing as ISO-8859-1 makes each char one byte, so the char count is the
                // stream's byte length.
                objects.add("<< /Length " + contents.get(i).length() + " >>\nstream\n" + contents.get(i) + "endstream");
            }
            objects.set(1, "<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>");
            StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
            // The table has one entry per object plus the free entry 0, which is also the
            // trailer's /Size.
            StringBuilder xref = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
            for (int i = 0; i < objects.size(); i++) {
                // Each object's offset is the PDF's length just before it is appended, written as
                // ten zero-padded digits.
                xref.append(String.format(Locale.ROOT, "%010d 00000 n \n", pdf.length()));
                pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
            }
            // startxref points to where the cross-reference table begins, right after the last
            // object.
            int start = pdf.length();
            pdf.append(xref).append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                    .append(start).append("\n%%EOF\n");
            out.write(pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
        }

        @Implementation
        protected void close() {
        }
    }

    private static class PageCanvas extends Canvas {
        private final PdfDocument.PageInfo page;
        private final StringBuilder content = new StringBuilder();
        private int line;

        PageCanvas(PdfDocument.PageInfo page) {
            this.page = page;
        }

        private void show(CharSequence text) {
            content.append(String.format(Locale.ROOT, "BT /F1 10 Tf 40 %d Td (%s) Tj ET\n", page.getPageHeight() - 40 - 12 * line++,
                    text.toString().replaceAll("[\\\\()]", "\\\\$0")));
        }

        @Override
        public boolean getClipBounds(Rect bounds) {
            bounds.set(0, 0, page.getPageWidth(), page.getPageHeight());
            return true;
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            // Every drawText and drawTextRun overload sends only the characters to show, ignoring
            // the given position and paint, so text comes out in the order it was drawn.
            show(text);
        }

        @Override
        public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
            show(text.subSequence(start, end));
        }

        @Override
        public void drawText(char[] text, int index, int count, float x, float y, Paint paint) {
            show(new String(text, index, count));
        }

        @Override
        public void drawTextRun(char[] text, int index, int count, int contextIndex, int contextCount, float x, float y,
                                boolean isRtl, Paint paint) {
            // Only the index/count span is shown; the context arguments and direction are not
            // used.
            show(new String(text, index, count));
        }

        @Override
        public void drawTextRun(CharSequence text, int start, int end, int contextStart, int contextEnd, float x, float y,
                                boolean isRtl, Paint paint) {
            show(text.subSequence(start, end));
        }
    }
}
