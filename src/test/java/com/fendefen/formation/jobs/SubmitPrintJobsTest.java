package com.fendefen.formation.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fendefen.formation.AppTestBase;
import com.fendefen.formation.R;
import com.fendefen.formation.activities.FormsActivity;
import com.fendefen.formation.classes.FormSet;
import com.fendefen.formation.classes.UserForm;
import com.fendefen.formation.controls.ui.CustomTableRow;
import com.fendefen.formation.databinding.CheckGroupRowBinding;
import com.fendefen.formation.databinding.ImageRowBinding;
import com.fendefen.formation.databinding.SubmitButtonRowBinding;
import com.fendefen.formation.fragments.FormsListFragment;
import com.fendefen.formation.helpers.DatabaseHelper;
import com.fendefen.formation.helpers.MyApplication;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.FileOutputStream;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

public class SubmitPrintJobsTest extends AppTestBase {
    private FormsListFragment list;
    /** The form-set screen last started from the list, for its result. */
    private Intent opened;

    @Before
    public void logIn() {
        allowRequestedPermissions();
        list = login("jdoe", "Passw0rd!");
    }

    @Test
    public void submitFormWithPhoto() throws Exception {
        newLocalSet("New site");
        FormsActivity forms = openSet("New site");
        RecyclerView rows = forms.findViewById(R.id.formsRecyclerView);

        ((CheckGroupRowBinding) row(rows, 0)).rowSwitch.performClick();
        takePhoto(forms, row(rows, 3));
        ((SubmitButtonRowBinding) row(rows, 5)).submitButton.performClick();

        // a new form set is made at the back-end, holding the form; the photo named by a location
        waitFor("the form at the back-end", () -> instance("New site") != null && instance("New site").getAsJsonArray("forms").size() == 1);
        JsonObject sent = instance("New site").getAsJsonArray("forms").get(0).getAsJsonObject();
        JsonObject data = sent.getAsJsonObject("data");
        assertEquals("true", data.get("1").getAsString());
        String photo = data.getAsJsonArray("4").get(0).getAsString();
        assertTrue(photo, photo.startsWith(MyApplication.MEDIA_TAG));
        int instanceID = instance("New site").get("instanceID").getAsInt();
        waitFor("the ids stored", () -> storedSet("New site").getOnlineID() == instanceID
                && storedSet("New site").getFormsList().get(0).getFilledFormID() == sent.get("filledFormID").getAsInt());

        // the background uploader sends the photo, then the submission is confirmed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        waitFor("the confirmation", () -> sent.has("submitted"));
        JsonObject media = server.db.getAsJsonObject("media").getAsJsonObject(photo.substring(MyApplication.MEDIA_TAG.length()));
        assertTrue(media.has("data"));

        backToList(forms);
        assertEquals("Submitted: 1 of 1", listRowText("New site", R.id.formSubmittedTextView));

        // the set has no meta data, so a refresh replaces it with the back-end's copy
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(
                list.getView().findViewById(R.id.swipeLayout), "mListener")).onRefresh();
        waitFor("the back-end's copy", () -> {
            FormSet set = storedSet("New site");
            return set != null && "online".equals(set.getFormSetCreation()) && set.getFormsList().size() == 1
                    && set.getFormsList().get(0).getFormJson().has("1");
        });
        FormsActivity again = openSet("New site");
        assertTrue(((CheckGroupRowBinding) row(again.findViewById(R.id.formsRecyclerView), 0)).rowSwitch.isChecked());
    }

    @Test
    public void missingRequiredValueIsNotSubmitted() {
        newLocalSet("New site");
        FormsActivity forms = openSet("New site");
        SubmitButtonRowBinding submit = row(forms.findViewById(R.id.formsRecyclerView), 5);
        submit.submitButton.performClick();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("PPE worn"));
        assertTrue(submit.submitButton.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(null, instance("New site"));
        assertEquals(1, storedSet("New site").getFormsList().get(0).getStatus());
    }

    // ---- helpers ----

    /** A set made on this device, saved as FormCopiesFragment saves one: a Safety Checklist, no online id. */
    private void newLocalSet(String name) {
        DatabaseHelper db = new DatabaseHelper(activity);
        assertTrue(db.open());
        FormSet set = new FormSet();
        set.setUserId(42);
        set.setName(name);
        set.setDateCreated("01/01/2025");
        set.setExpiryDate("01/01/2999");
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
            db.close();
        }
    }

    private JsonObject instance(String name) {
        for (JsonElement instance : server.db.getAsJsonArray("instances")) {
            if (instance.getAsJsonObject().get("name").getAsString().equals(name)) {
                return instance.getAsJsonObject();
            }
        }
        return null;
    }

    private int listPosition(String name) {
        list.populateFormSetList();
        ListView sets = list.getView().findViewById(R.id.formsListView);
        for (int i = 0; i < sets.getAdapter().getCount(); i++) {
            if (name.equals(((FormSet) sets.getAdapter().getItem(i)).getName())) {
                return i;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    private String listRowText(String name, int id) {
        int position = listPosition(name);
        ListView sets = list.getView().findViewById(R.id.formsListView);
        View row = sets.getAdapter().getView(position, null, sets);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the set in the forms list and starts the screen it asks for. */
    private FormsActivity openSet(String name) {
        ListView sets = list.getView().findViewById(R.id.formsListView);
        int position = listPosition(name);
        sets.performItemClick(null, position, position);
        ShadowActivity shadow = shadowOf(activity);
        waitFor("the form set to open", () -> (opened = shadow.getNextStartedActivity()) != null
                && opened.getComponent().getClassName().equals(FormsActivity.class.getName()));
        return Robolectric.buildActivity(FormsActivity.class, opened).setup().get();
    }

    /** Back from the form-set screen: its result reaches the forms list. */
    private void backToList(FormsActivity forms) {
        forms.onBackPressed();
        shadowOf(activity).receiveResult(opened, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The binding of the row at the position, scrolled into view. */
    @SuppressWarnings("unchecked")
    private <T extends ViewDataBinding> T row(RecyclerView rows, int position) {
        rows.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        return (T) ((CustomTableRow) rows.findViewHolderForAdapterPosition(position)).getMBinding();
    }

    /** Taps the image, picks "Take Photo", and the camera writes a picture to the file it was given. */
    private void takePhoto(FormsActivity forms, ImageRowBinding image) throws Exception {
        image.imageView1.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent camera = shadowOf(forms).getNextStartedActivity();
        try (FileOutputStream out = new FileOutputStream(MyApplication.getCurrentMediaFile())) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(forms).receiveResult(camera, Activity.RESULT_OK, null);
    }
}
