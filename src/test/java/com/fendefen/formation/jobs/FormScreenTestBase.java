package com.fendefen.formation.jobs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fendefen.formation.AppTestBase;
import com.fendefen.formation.R;
import com.fendefen.formation.activities.FormsActivity;
import com.fendefen.formation.classes.FormSet;
import com.fendefen.formation.controls.ui.CustomTableRow;
import com.fendefen.formation.fragments.FormsListFragment;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** What the form-screen tests share: jdoe's set opened from the forms list, and its rows found and driven. */
public abstract class FormScreenTestBase extends AppTestBase {
    protected FormsListFragment list;
    protected FormsActivity forms;

    /**
     * FileProvider keeps the folders of the first app it served in a static map; each test's app
     * has folders of its own.
     */
    @Before
    public void forgetFileProviderFolders() throws Exception {
        // sCache is a private field of the library; if it is renamed, getDeclaredField throws and
        // every test fails in setup.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Taps the set in the forms list and starts the form screen the list asks for. */
    protected void openSet(String name) {
        // Login happens once per test; later calls reuse the list, so openSet after leaveForm
        // needs no new login.
        if (list == null) {
            list = login("jdoe", "Passw0rd!");
            allowRequestedPermissions();
            idle();
        }
        ListView sets = list.getView().findViewById(R.id.formsListView);
        // Only a set listed with more than one form counts, so the wait ends once its forms have
        // loaded, not just its name.
        waitFor("the set " + name + " with its forms", () -> position(sets, name) >= 0);
        sets.performItemClick(null, position(sets, name), 0);
        // The list only records the start; the screen is built from that very intent, which
        // leaveForm later matches by identity.
        forms = Robolectric.buildActivity(FormsActivity.class, started(FormsActivity.class)).setup().get();
    }

    protected static int position(ListView sets, String name) {
        for (int i = 0; sets.getAdapter() != null && i < sets.getAdapter().getCount(); i++) {
            FormSet set = (FormSet) sets.getAdapter().getItem(i);
            if (name.equals(set.getName()) && set.getFormsList().size() > 1) {
                return i;
            }
        }
        return -1;
    }

    /** The next activity the app started of this class; others (permission requests) are passed over. */
    protected Intent started(Class<? extends Activity> activityClass) {
        return started(activityClass.getName());
    }

    /** The next activity started (by the forms list, else by the form screen) for this class or action. */
    protected Intent started(String classOrAction) {
        // A one-slot array lets the lambda keep the match.
        Intent[] found = new Intent[1];
        waitFor(classOrAction, () -> {
            Intent intent;
            // Intents that match neither the class nor the action are taken off the queue and
            // lost.
            while (found[0] == null && (intent = nextStarted()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(classOrAction)
                        || classOrAction.equals(intent.getAction())) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    protected Intent nextStarted() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The list's queue is read first, the form screen's only once it exists and the list's is
        // empty.
        return intent != null || forms == null ? intent : shadowOf(forms).getNextStartedActivity();
    }

    /** Leaves the form screen with Back; the forms list gets its result as on a device. */
    protected void leaveForm() {
        forms.onBackPressed();
        ShadowActivity.IntentForResult started;
        do {
            // Requests queued ahead of the form screen's own are dropped; the match is by identity
            // with the intent the screen was built from.
            started = shadowOf(activity).getNextStartedActivityForResult();
        } while (started.intent != forms.getIntent());
        shadowOf(activity).callOnActivityResult(started.requestCode, Activity.RESULT_OK, null);
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected RecyclerView rows() {
        return forms.findViewById(R.id.formsRecyclerView);
    }

    /** Adapter position of the row with this tag, -1 while it is not in the list. */
    protected int positionOf(String tag) {
        for (int i = 0; i < rows().getAdapter().getItemCount(); i++) {
            ((LinearLayoutManager) rows().getLayoutManager()).scrollToPositionWithOffset(i, 0);
            idle();
            if (((CustomTableRow) rows().findViewHolderForAdapterPosition(i)).rowConstructor.getItemTag().equals(tag)) {
                return i;
            }
        }
        return -1;
    }

    /** Scrolls to the row with this tag and gives its binding. */
    @SuppressWarnings("unchecked")
    protected <T> T row(String tag) {
        int position = positionOf(tag);
        assertTrue("row " + tag + " is shown", position >= 0);
        // The cast is unchecked; asking for the wrong binding type fails with a ClassCastException
        // at the caller.
        return (T) ((CustomTableRow) rows().findViewHolderForAdapterPosition(position)).getMBinding();
    }

    /** Opens a drop-down and taps one of its options. */
    protected static void pick(TextView spinner, String option) {
        spinner.performClick();
        idle();
        // The open drop-down is a popup whose content is a ListView of the options.
        ListView options = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < options.getCount(); i++) {
            if (option.equals(options.getItemAtPosition(i))) {
                options.performItemClick(null, i, i);
            }
        }
        idle();
    }

    protected static void type(EditText field, String text) {
        // Focus comes first so the previous field loses it, as when a user taps here.
        field.requestFocus();
        field.setText(text);
        idle();
    }
}
