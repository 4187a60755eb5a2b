package com.fendefen.formation.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.Fragment;

import com.fendefen.formation.AppTestBase;
import com.fendefen.formation.R;
import com.fendefen.formation.activities.FormsActivity;
import com.fendefen.formation.activities.NewFormSetActivity;
import com.fendefen.formation.classes.FormSet;
import com.fendefen.formation.classes.FormStructure;
import com.fendefen.formation.classes.FormSetMetaValue;
import com.fendefen.formation.classes.Metadata;
import com.fendefen.formation.classes.UserForm;
import com.fendefen.formation.fragments.FormCopiesFragment;
import com.fendefen.formation.fragments.FormGroupFragment;
import com.fendefen.formation.fragments.FormsListFragment;
import com.fendefen.formation.fragments.ItemFragment;
import com.fendefen.formation.helpers.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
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
        setCopies(surveys, "Site Survey", 2);
        next();

        FormCopiesFragment copies = (FormCopiesFragment) step(newSet);
        typeInto(copies.getView(), "Site Survey", "Front survey");
        next();
        assertEquals(newSet.getString(R.string.msg_instance_name), ShadowToast.getTextOfLatestToast());
        assertFalse(newSet.isFinishing());
        typeInto(copies.getView(), "Instance Name", "Harbour View");
        next();
        assertTrue(newSet.isFinishing());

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
        assertTrue(listedSets().contains("Harbour View"));
    }

    // ---------------------------------------------------------------------------------------

    private <T extends Activity> T startFromMenu(int itemId, Class<T> expected) {
        return startNext(activity, expected, clickMenu(activity, itemId));
    }

    /** Builds the options menu as the activity and its fragments make it, and picks the item. */
    private static boolean clickMenu(Activity host, int itemId) {
        Menu menu = new MenuBuilder(host);
        host.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        host.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        MenuItem item = menu.findItem(itemId);
        assertNotNull("no menu item", item);
        return host.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
    }

    private final List<Object[]> started = new ArrayList<>();

    private <T extends Activity> T startNext(Activity parent, Class<T> expected, boolean clicked) {
        assertTrue(clicked);
        Intent intent = nextStarted(parent);
        shadowOf(parent).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        ActivityController<T> child = Robolectric.buildActivity(expected, intent).setup();
        started.add(new Object[] {parent, intent, child.get()});
        shadowOf(Looper.getMainLooper()).idle();
        return child.get();
    }

    /** The next activity started, past the runtime permission requests. */
    private static Intent nextStarted(Activity parent) {
        Intent next = shadowOf(parent).peekNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            shadowOf(parent).getNextStartedActivity();
            next = shadowOf(parent).peekNextStartedActivity();
        }
        return next;
    }

    /** Hands a finished activity's result back to the one that started it. */
    private void returnResult(Activity child) {
        for (Object[] s : started) {
            if (s[2] == child) {
                shadowOf((Activity) s[0]).receiveResult((Intent) s[1], shadowOf(child).getResultCode(),
                        shadowOf(child).getResultIntent());
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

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
        NewFormSetActivity.getNextImage().performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags the copies wheel of the form's row along, one item for each copy past the first. */
    private static void setCopies(ListView list, String form, int copies) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (form.equals(((TextView) row.findViewById(R.id.listItemTextView)).getText().toString())) {
                View wheel = row.findViewById(R.id.wheelPicker);
                float x = wheel.getWidth() - 1;
                float to = x - ViewConfiguration.get(wheel.getContext()).getScaledTouchSlop() - 1
                        - (copies - 1) * wheel.getWidth() / 3f;
                wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
                wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, to, 5, 0));
                wheel.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, to, 5, 0));
                return;
            }
        }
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
        for (FormSetMetaValue value : set.getMetaDataValues()) {
            metaDatas.add(db.getMetaDataById(value.getMetaDataId()));
        }
        set.setMetaDatas(metaDatas);
        set.setMetatype(db.getMetaTypeByMetaTypeId(metaDatas.get(0).getMetaTypeId()));
        db.close();
        return set;
    }

    /** The names of the sets the forms list shows. */
    private List<String> listedSets() {
        ListView sets = shownFragment().getView().findViewById(R.id.formsListView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < sets.getAdapter().getCount(); i++) {
            names.add(((FormSet) sets.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    private static String formNames(FormSet set) {
        List<String> names = new ArrayList<>();
        for (UserForm form : set.getFormsList()) {
            names.add(form.getName());
        }
        return names.toString();
    }

    private static String metaValue(FormSet set, String description) {
        for (int i = 0; i < set.getMetaDatas().size(); i++) {
            if (description.equals(set.getMetaDatas().get(i).getDescription())) {
                return set.getMetaDataValues().get(i).getValue();
            }
        }
        return null;
    }

    private static void clickRow(ListView listView, String text) {
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            Object row = listView.getAdapter().getItem(i);
            if (row != null && String.valueOf(label(row)).equals(text)) {
                listView.performItemClick(listView.getAdapter().getView(i, null, listView), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static String label(Object row) {
        if (row instanceof FormStructure) {
            return ((FormStructure) row).getLabel();
        }
        if (row instanceof com.fendefen.formation.classes.MetaType) {
            return ((com.fendefen.formation.classes.MetaType) row).getName();
        }
        return row.toString();
    }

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
        if (root instanceof TableRow) {
            TableRow row = (TableRow) root;
            if (row.getChildAt(0) instanceof TextView && label.equals(((TextView) row.getChildAt(0)).getText().toString())
                    && row.getChildAt(1) instanceof EditText) {
                return (EditText) row.getChildAt(1);
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText found = inputOf(((ViewGroup) root).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
