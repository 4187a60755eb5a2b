/*
 * Drives the new form set wizard from start to finish under Robolectric. Each test logs in, opens
 * the wizard from the forms list's options menu, and fills its fragment steps by finding table
 * rows and list rows through their visible labels. It then presses the shared next button to move
 * on. startNext records each parent, intent and child in `started`, so returnResult can hand the
 * child's result code and intent back to the parent that started it. The outcome is checked
 * against the database through DatabaseHelper, using storedSet to rebuild the set as the forms
 * list loads it. Most helpers idle the main looper after they act, so posted work and fragment
 * transactions run before the next assertion.
 */
package com.fendefen.formation.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.text.InputType;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.Fragment;

import com.fendefen.formation.AppTestBase;
import com.fendefen.formation.R;
import com.fendefen.formation.activities.FormsActivity;
import com.fendefen.formation.activities.InstanceInfoActivity;
import com.fendefen.formation.activities.NewFormSetActivity;
import com.fendefen.formation.classes.FormMedia;
import com.fendefen.formation.classes.FormSet;
import com.fendefen.formation.classes.FormStructure;
import com.fendefen.formation.classes.FormSetMetaValue;
import com.fendefen.formation.classes.Metadata;
import com.fendefen.formation.classes.UserForm;
import com.fendefen.formation.fragments.FormCopiesFragment;
import com.fendefen.formation.fragments.FormGroupFragment;
import com.fendefen.formation.fragments.FormsListFragment;
import com.fendefen.formation.fragments.ItemFragment;
import com.fendefen.formation.controls.ui.media.MediaUploadService;
import com.fendefen.formation.helpers.DatabaseHelper;
import com.fendefen.formation.helpers.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FormSetJobsTest extends AppTestBase {

    @Test
    public void createFormSetWithPropertyMetaData() {
        allowRequestedPermissions();
        login("jdoe", "Passw0rd!");
        NewFormSetActivity newSet = startFromMenu(R.id.action_new_form_set, NewFormSetActivity.class);

        clickRow(newSet.findViewById(R.id.metaDataListView), "Property");
        ItemFragment item = (ItemFragment) step(newSet);
        typeInto(item.getView(), "Name", "Harbour View");
        typeInto(item.getView(), "City", "Cork");
        next();

        FormGroupFragment groups = (FormGroupFragment) step(newSet);
        ListView surveys = findList(groups.getView(), "Site Survey");
        clickRow(surveys, "Site Survey");
        // A value of 2 drags the wheel one item along. The copies step then holds two rows
        // labelled Site Survey, and typeInto renames the first, which gives the stored names Front
        // survey and Site Survey.
        setCopies(surveys, "Site Survey", 2);
        next();

        FormCopiesFragment copies = (FormCopiesFragment) step(newSet);
        typeInto(copies.getView(), "Site Survey", "Front survey");
        next();
        // The first next, with the instance name still blank, shows the instance name message and
        // leaves the activity open. Only the second next, after a name is typed, finishes it.
        assertEquals(newSet.getString(R.string.msg_instance_name), ShadowToast.getTextOfLatestToast());
        assertFalse(newSet.isFinishing());
        typeInto(copies.getView(), "Instance Name", "Harbour View");
        next();
        assertTrue(newSet.isFinishing());

        // The child was built on its own by buildActivity, so its result reaches the parent only
        // through returnResult. The parent then starts FormsActivity, carrying the new set's id in
        // the formSetId extra.
        returnResult(newSet);
        waitFor("the new set to open", () -> nextStarted(activity) != null);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(FormsActivity.class.getName(), open.getComponent().getClassName());
        int setId = open.getIntExtra("formSetId", 0);
        FormSet set = storedSet(setId);
        assertEquals("Harbour View", set.getName());
        assertEquals("[Front survey, Site Survey]", formNames(set));
        assertEquals("Property", set.getMetatype().getName());
        assertEquals("Harbour View", metaValue(set, "Name"));
        assertEquals("Cork", metaValue(set, "City"));
        assertEquals("", metaValue(set, "Postcode"));
        // listedSets reads the shown fragment's list adapter, so the new set must also be in the
        // forms list, not only in the database.
        assertTrue(listedSets().contains("Harbour View"));
    }

    @Test
    public void metaDataTemplates() {
        allowRequestedPermissions();
        login("jdoe", "Passw0rd!");
        NewFormSetActivity newSet = startFromMenu(R.id.action_new_form_set, NewFormSetActivity.class);
        clickRow(newSet.findViewById(R.id.metaDataListView), "Item");
        ListView templates = step(newSet).getView().findViewById(R.id.metaDataListView);

        // The user's template from the back-end, with its field types and default
        clickRow(templates, "Asset");
        View fields = step(newSet).getView();
        assertEquals("Good", ((Spinner) valueView(fields, "Condition")).getSelectedItem());
        assertEquals(InputType.TYPE_CLASS_NUMBER,
                ((EditText) valueView(fields, "Year built")).getInputType() & InputType.TYPE_MASK_CLASS);
        EditText lastService = (EditText) valueView(fields, "Last service");
        lastService.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 2 with day 5 shows in the field as 05/03, in
        // day/month/year order.
        picker.updateDate(2024, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("05/03/2024", lastService.getText().toString());
        // Back returns to the template list step. The list is then looked up again from the
        // visible step rather than reused from the old reference.
        newSet.onBackPressed();
        templates = step(newSet).getView().findViewById(R.id.metaDataListView);

        // Delete by long press, after the question
        int asset = rowOf(templates, "Asset");
        // The long-press listener is called directly with a null view, and the row position is
        // passed as both position and id.
        templates.getOnItemLongClickListener().onItemLongClick(templates, null, asset, asset);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the confirmation and an idle, rowOf gives -1 because the adapter no longer holds
        // an item labelled Asset.
        assertEquals(-1, rowOf(templates, "Asset"));

        // A new template: its name and at least one input are required
        templates.getChildAt(templates.getChildCount() - 1).performClick();
        View template = step(newSet).getView();
        template.findViewById(R.id.okButton).performClick();
        assertEquals("Meta Type name cannot be empty", ShadowToast.getTextOfLatestToast());
        typeInto(template, "Meta Type Name", "Vehicle");
        template.findViewById(R.id.okButton).performClick();
        assertEquals("Please select at least one Input Type to continue", ShadowToast.getTextOfLatestToast());
        // textButton adds a Text Input row to the template. The name typed into it, Registration,
        // becomes the label of the input on the next step.
        template.findViewById(R.id.textButton).performClick();
        typeInto(template, "Text Input", "Registration");
        template.findViewById(R.id.okButton).performClick();

        ItemFragment item = (ItemFragment) step(newSet);
        typeInto(item.getView(), "Registration", "D 123");
        next();
        // Reaching the form group step shows that the item step accepted the new template. The
        // database then holds Vehicle for user id 42 and no longer holds Asset.
        assertTrue(step(newSet) instanceof FormGroupFragment);
        DatabaseHelper db = new DatabaseHelper(activity);
        assertTrue(db.open());
        assertNotNull(db.getMetaTypeByUserIdAndName(42, "Vehicle"));
        assertNull(db.getMetaTypeByUserIdAndName(42, "Asset"));
        db.close();

        // Cancelled: the forms list refreshes without opening a set
        newSet.findViewById(R.id.cancelNewFormSet).performClick();
        // Cancel is followed by returnResult just as on success. The refresh is awaited through
        // MyApplication.isNoShowForm turning false, and no activity is started.
        returnResult(newSet);
        waitFor("the list to refresh", () -> !MyApplication.isNoShowForm());
        assertNull(nextStarted(activity));
    }

    @Test
    public void skipMetaDataWhenTheUserMay() {
        allowRequestedPermissions();
        login("dmsUser", "Secret#2024");
        NewFormSetActivity newSet = startFromMenu(R.id.action_new_form_set, NewFormSetActivity.class);

        FormGroupFragment groups = (FormGroupFragment) step(newSet);
        next();
        assertEquals(newSet.getString(R.string.msg_select_at_least_one), ShadowToast.getTextOfLatestToast());
        clickRow(findList(groups.getView(), "Tenant Details"), "Tenant Details");
        next();
        String name = inputOf(step(newSet).getView(), "Instance Name").getText().toString();
        assertFalse(name.isEmpty());
        // Nothing is typed, so the prefilled name read just before is the one the set is stored
        // under.
        next();

        returnResult(newSet);
        waitFor("the new set to open", () -> nextStarted(activity) != null);
        FormSet set = storedSet(shadowOf(activity).getNextStartedActivity().getIntExtra("formSetId", 0));
        assertEquals(name, set.getName());
        assertEquals("[Tenant Details]", formNames(set));
    }

    @Test
    public void formSetInformation() throws Exception {
        allowRequestedPermissions();
        login("jdoe", "Passw0rd!");
        NewFormSetActivity newSet = startFromMenu(R.id.action_new_form_set, NewFormSetActivity.class);
        clickRow(newSet.findViewById(R.id.metaDataListView), "Company");
        typeInto(step(newSet).getView(), "Name", "Acme");
        next();
        clickRow(findList(step(newSet).getView(), "Site Survey"), "Site Survey");
        next();
        typeInto(step(newSet).getView(), "Instance Name", "Depot");
        next();
        returnResult(newSet);
        waitFor("the new set to open", () -> nextStarted(activity) != null);
        FormsActivity forms = startNext(activity, FormsActivity.class, true);
        // The static currentFormSetId is read after FormsActivity is built, and serves as the id
        // of the set that was just opened.
        int setId = FormsActivity.currentFormSetId;

        // The set's forms, with their status and pending media
        InstanceInfoActivity info = startNext(forms, InstanceInfoActivity.class, clickMenu(forms, R.id.fa_action_info));
        ListView rows = info.findViewById(R.id.lvExp);
        // rowTexts joins each row's header and media count as "header: count", in list order.
        assertEquals("[Site Survey: No Pending Media]", rowTexts(rows));

        // Edit the meta data of this offline set
        assertEquals(View.VISIBLE, info.editMetaData.getVisibility());
        info.editMetaData.performClick();
        // The editMetaData click starts the wizard again. Only the Name field is changed before
        // next finishes it.
        newSet = startNext(info, NewFormSetActivity.class, true);
        typeInto(step(newSet).getView(), "Name", "Acme Ltd");
        next();
        returnResult(newSet);
        assertEquals("Acme Ltd", metaValue(storedSet(setId), "Name"));

        // Add a form (the screen takes taps again after the edit)
        info.addImage.performClick();
        newSet = startNext(info, NewFormSetActivity.class, true);
        clickRow(findList(step(newSet).getView(), "Safety Checklist"), "Safety Checklist");
        // The second next passes the instance name step without typing anything.
        next();
        next();
        returnResult(newSet);
        rows = info.findViewById(R.id.lvExp);
        assertEquals("[Site Survey: No Pending Media, Safety Checklist: No Pending Media]", rowTexts(rows));

        // Delete a form
        rows.getChildAt(1).findViewById(R.id.deleteImageView).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[Site Survey: No Pending Media]", rowTexts(rows));
        assertEquals("[Site Survey]", formNames(storedSet(setId)));

        // A photo of the form waits for upload: its pending media open from the form's row
        FormMedia photo = new FormMedia();
        photo.setUserID(42);
        photo.setLocalFormID(storedSet(setId).getFormsList().get(0).getId());
        File file = new File(activity.getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        photo.setMediaLocation(file.getPath());
        photo.setType(1);
        new MediaUploadService(activity).insertMedia(photo);
        // Clicking row 0 shows the pending media in activitiesContainer, where the fragment's view
        // is itself the ListView.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ListView media = (ListView) info.getFragmentManager().findFragmentById(R.id.activitiesContainer).getView();
        assertEquals(1, media.getAdapter().getCount());
        assertTrue(((TextView) media.getChildAt(0).findViewById(R.id.size)).getText().toString().endsWith(" B"));
    }

    // ---------------------------------------------------------------------------------------

    private <T extends Activity> T startFromMenu(int itemId, Class<T> expected) {
        // Fails unless the menu item was handled and it started an activity of the expected class.
        return startNext(activity, expected, clickMenu(activity, itemId));
    }

    /** Builds the options menu as the activity and its fragments make it, and picks the item. */
    private static boolean clickMenu(Activity host, int itemId) {
        // A MenuBuilder stands in for the options menu, so the activity and its fragments inflate
        // their items into it without a toolbar.
        Menu menu = new MenuBuilder(host);
        host.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        // The prepare callbacks get to adjust the items before findItem runs; a null view is
        // passed.
        host.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        MenuItem item = menu.findItem(itemId);
        assertNotNull("no menu item", item);
        // The result tells whether the activity or one of its fragments consumed the selection.
        // startNext asserts on it.
        return host.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
    }

    /**
     * Each entry holds the parent activity, the intent it started and the child built from that
     * intent. returnResult matches entries by the child's identity.
     */
    private final List<Object[]> started = new ArrayList<>();

    /**
     * Takes the next real intent from the parent, builds the expected class from it with setup,
     * records the trio and returns the child. clicked carries the outcome of the click that should
     * have started it.
     */
    private <T extends Activity> T startNext(Activity parent, Class<T> expected, boolean clicked) {
        assertTrue(clicked);
        Intent intent = nextStarted(parent);
        // nextStarted only peeks, so the intent is taken off the queue here. Without this, a later
        // nextStarted would return it again.
        shadowOf(parent).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        ActivityController<T> child = Robolectric.buildActivity(expected, intent).setup();
        started.add(new Object[] {parent, intent, child.get()});
        // Idling after setup lets work posted during creation and resume run before callers read
        // any views.
        shadowOf(Looper.getMainLooper()).idle();
        return child.get();
    }

    /** The next activity started, past the runtime permission requests. */
    private static Intent nextStarted(Activity parent) {
        Intent next = shadowOf(parent).peekNextStartedActivity();
        // Permission request intents carry no component, so each one is consumed and skipped. The
        // first intent with a component is peeked, not taken, and null means nothing was started.
        while (next != null && next.getComponent() == null) {
            shadowOf(parent).getNextStartedActivity();
            next = shadowOf(parent).peekNextStartedActivity();
        }
        return next;
    }

    /** Hands a finished activity's result back to the one that started it. */
    private void returnResult(Activity child) {
        // Every record whose child is this activity delivers the result to its parent along with
        // the original intent, so the parent sees the request it made.
        for (Object[] s : started) {
            if (s[2] == child) {
                shadowOf((Activity) s[0]).receiveResult((Intent) s[1], shadowOf(child).getResultCode(),
                        shadowOf(child).getResultIntent());
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first so pending fragment transactions from the last click are committed. It then
     * returns the first visible support fragment as the current step, or fails if none is visible.
     */
    private Fragment step(NewFormSetActivity newSet) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : newSet.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        throw new AssertionError("no step shown");
    }

    private static void next() {
        // The next button is reached through a static accessor, so no activity is passed in.
        NewFormSetActivity.getNextImage().performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags the copies wheel of the form's row along, one item for each copy past the first. */
    private static void setCopies(ListView list, String form, int copies) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (form.equals(((TextView) row.findViewById(R.id.listItemTextView)).getText().toString())) {
                View wheel = row.findViewById(R.id.wheelPicker);
                // The drag starts one pixel inside the wheel's right edge.
                float x = wheel.getWidth() - 1;
                // The finger moves left past the touch slop, plus one third of the width for each
                // extra copy. With a 300 px wheel, a slop of 8 and copies 2, it goes from 299 to
                // 299 - 8 - 1 - 100 = 190.
                float to = x - ViewConfiguration.get(wheel.getContext()).getScaledTouchSlop() - 1
                        - (copies - 1) * wheel.getWidth() / 3f;
                // Down, move and up share y 5, at times 0, 10 and 20, so they read as one
                // horizontal drag.
                wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
                wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, to, 5, 0));
                wheel.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, to, 5, 0));
                return;
            }
        }
        // Only laid-out children are searched, so a row that is not on screen also ends here.
        throw new AssertionError("no row " + form);
    }

    /** The set as the forms list loads it: its forms, meta values and meta type. */
    private FormSet storedSet(int id) {
        DatabaseHelper db = new DatabaseHelper(activity);
        assertTrue(db.open());
        FormSet set = db.getFormSetsByID(id);
        set.setFormsList(db.populateFormInfoByFormSetId(id));
        set.setMetaDataValues(db.getMetaValuesByFormSetId(id));
        ArrayList<Metadata> metaDatas = new ArrayList<>();
        // The meta data are fetched in the same order as the values. metaValue depends on this to
        // pair them by index.
        for (FormSetMetaValue value : set.getMetaDataValues()) {
            metaDatas.add(db.getMetaDataById(value.getMetaDataId()));
        }
        set.setMetaDatas(metaDatas);
        // The meta type is taken from the first meta data's type id.
        set.setMetatype(db.getMetaTypeByMetaTypeId(metaDatas.get(0).getMetaTypeId()));
        db.close();
        return set;
    }

    /** The names of the sets the forms list shows. */
    private List<String> listedSets() {
        ListView sets = shownFragment().getView().findViewById(R.id.formsListView);
        List<String> names = new ArrayList<>();
        // Adapter items are read, not child views, so sets that are off screen count too.
        for (int i = 0; i < sets.getAdapter().getCount(); i++) {
            names.add(((FormSet) sets.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    private static String rowTexts(ListView rows) {
        // Idles so pending list updates are applied. Only the children that are laid out are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            texts.add(((TextView) row.findViewById(R.id.lblListHeader)).getText() + ": "
                    + ((TextView) row.findViewById(R.id.mediaCount)).getText());
        }
        return texts.toString();
    }

    private static String formNames(FormSet set) {
        List<String> names = new ArrayList<>();
        for (UserForm form : set.getFormsList()) {
            names.add(form.getName());
        }
        return names.toString();
    }

    /**
     * Finds the first meta data with that description and returns the value at the same index.
     * Returns null if none matches.
     */
    private static String metaValue(FormSet set, String description) {
        for (int i = 0; i < set.getMetaDatas().size(); i++) {
            if (description.equals(set.getMetaDatas().get(i).getDescription())) {
                return set.getMetaDataValues().get(i).getValue();
            }
        }
        return null;
    }

    private static void clickRow(ListView listView, String text) {
        int i = rowOf(listView, text);
        assertTrue("no row " + text, i >= 0);
        // The row view is built fresh from the adapter for the click, so rows that are not laid
        // out can still be clicked. The position is also passed as the id.
        listView.performItemClick(listView.getAdapter().getView(i, null, listView), i, i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int rowOf(ListView listView, String text) {
        // Null items are skipped; -1 means no item has that label.
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            Object row = listView.getAdapter().getItem(i);
            if (row != null && text.equals(label(row))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * FormStructure rows match by label and MetaType rows by name; any other item falls back to
     * toString.
     */
    private static String label(Object row) {
        if (row instanceof FormStructure) {
            return ((FormStructure) row).getLabel();
        }
        if (row instanceof com.fendefen.formation.classes.MetaType) {
            return ((com.fendefen.formation.classes.MetaType) row).getName();
        }
        return row.toString();
    }

    /**
     * Searches depth first, checking the view itself before its children. It returns the first
     * ListView whose adapter holds an item with that label, or null.
     */
    private static ListView findList(View root, String rowText) {
        if (root instanceof ListView && ((ListView) root).getAdapter() != null) {
            ListView lv = (ListView) root;
            for (int i = 0; i < lv.getAdapter().getCount(); i++) {
                if (rowText.equals(label(lv.getAdapter().getItem(i)))) {
                    return lv;
                }
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) root).getChildAt(i), rowText);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types into the input of the table row labelled so. */
    private static void typeInto(View root, String label, String text) {
        EditText input = inputOf(root, label);
        assertNotNull("no input " + label, input);
        input.setText(text);
    }

    private static EditText inputOf(View root, String label) {
        // The cast means the labelled row must hold an EditText in its value position.
        return (EditText) valueView(root, label);
    }

    /** The view holding the value of the table row labelled so. */
    private static View valueView(View root, String label) {
        // A match is a TableRow whose first child is a TextView with exactly this text, and its
        // second child is returned. The search is depth first, the first match wins, and the
        // result is null if nothing matches.
        if (root instanceof TableRow) {
            TableRow row = (TableRow) root;
            if (row.getChildAt(0) instanceof TextView && label.equals(((TextView) row.getChildAt(0)).getText().toString())) {
                return row.getChildAt(1);
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = valueView(((ViewGroup) root).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
