/*
 * Tests project search and picking a location on the map under Robolectric. openSearch logs in
 * with search rights, takes the forms list's for-result start of ProjectSearch and builds it,
 * keeping the request so a test can hand a result back later. Tabs are read as the pager's resumed
 * fragments, and their recycler rows are checked by view id once waitFor has seen them fill. Map
 * helpers open MapsDialogFragment and collect the GoogleMap from its SupportMapFragment, then keep
 * its view in mapView for tap. GPS fixes are fed through the shadow LocationManager. Answers come
 * from the base class's server, which one test stops and another edits.
 */
package com.fendefen.formation.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fendefen.formation.AppTestBase;
import com.fendefen.formation.R;
import com.fendefen.formation.activities.FormsActivity;
import com.fendefen.formation.activities.ProjectSearch;
import com.fendefen.formation.classes.FormSet;
import com.fendefen.formation.controls.ui.CustomTableRow;
import com.fendefen.formation.databinding.TextRowBinding;
import com.fendefen.formation.fragments.projectsearch.GenericSearchFragment;
import com.fendefen.formation.fragments.projectsearch.MapSearchFragment;
import com.fendefen.formation.fragments.projectsearch.MapsDialogFragment;
import com.fendefen.formation.fragments.projectsearch.UserSearchFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Project search (generic, mine, by distance on the map), opening a case, and picking a location on the map. */
public class ProjectSearchJobsTest extends AppTestBase {
    /**
     * openSearch sets this. Its requestCode is used later to return a cancelled result to the
     * forms list.
     */
    private ShadowActivity.IntentForResult searchStarted;
    /** The view of the map openMap gave last, which tap touches. */
    private View mapView;

    @Test
    public void searchProjectsByTextMineAndAroundOne() {
        ProjectSearch search = openSearch();
        View generic = tabView(search, GenericSearchFragment.class);
        ((EditText) generic.findViewById(R.id.txt_search)).setText("harbour");
        generic.findViewById(R.id.btn_search).performClick();
        RecyclerView found = generic.findViewById(R.id.generic_recycler_view);
        // Results arrive asynchronously, so the child count is polled rather than checked straight
        // after the click.
        waitFor("the text search", () -> found.getChildCount() == 1);
        assertEquals("P-301 Harbour Road warehouse, T12 R2C4", text(found.getChildAt(0), R.id.txt_job_title));

        RecyclerView mine = tabView(search, UserSearchFragment.class).findViewById(R.id.user_recycler_view);
        waitFor("my projects", () -> mine.getChildCount() == 2);
        assertEquals("Harbour Road warehouse", text(mine.getChildAt(0), R.id.txt_job_title));
        assertEquals("Quay Street offices", text(mine.getChildAt(1), R.id.txt_job_title));

        // The location of a result: the map tab searches the default 10 miles around the project
        found.getChildAt(0).findViewById(R.id.btn_location).performClick();
        waitFor("the map tab", () -> search.tabs.getSelectedTabPosition() == 2 && tabView(search, MapSearchFragment.class) != null);
        RecyclerView near = tabView(search, MapSearchFragment.class).findViewById(R.id.map_recycler_view);
        waitFor("projects near it", () -> near.getChildCount() == 2);
        assertEquals("Harbour Road warehouse", text(near.getChildAt(0), R.id.txt_project_name));
        assertEquals("0.0 Miles", text(near.getChildAt(0), R.id.txt_distance));
        assertEquals("Quay Street offices", text(near.getChildAt(1), R.id.txt_project_name));
    }

    @Test
    public void aTextSearchTheServiceCannotAnswer() {
        ProjectSearch search = openSearch();
        RecyclerView mine = tabView(search, UserSearchFragment.class).findViewById(R.id.user_recycler_view);
        // My projects has loaded before the server stops, so the later error toast comes from the
        // text search.
        waitFor("my projects", () -> mine.getChildCount() == 2);
        View generic = tabView(search, GenericSearchFragment.class);

        // No answer from the service: the search ends with a message and the spinner hides
        server.stop();
        ((EditText) generic.findViewById(R.id.txt_search)).setText("harbour");
        generic.findViewById(R.id.btn_search).performClick();
        waitFor("the error", () -> "Error occurred while retrieving data".equals(ShadowToast.getTextOfLatestToast()));
        // The progress bar ends INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, generic.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void searchAroundTheCurrentPositionOnTheMap() {
        ProjectSearch search = openSearch();
        search.tabs.getTabAt(2).select();
        waitFor("the map tab", () -> tabView(search, MapSearchFragment.class) != null);
        View tab = tabView(search, MapSearchFragment.class);
        EditText latitude = tab.findViewById(R.id.txt_latitude);
        EditText longitude = tab.findViewById(R.id.txt_longitude);
        RecyclerView results = tab.findViewById(R.id.map_recycler_view);
        GoogleMap map = openMap(search, tab.findViewById(R.id.btn_map));

        // Before a fix the map is at 0,0: a tap there picks no position, one beside it finds nothing
        tap(0, 0);
        tab.findViewById(R.id.btn_search).performClick();
        assertEquals("A Location must be selected first", ShadowToast.getTextOfLatestToast());
        // A point 40 px off the centre counts as a selected position, but the search around it
        // gets an empty answer.
        tap(40, 40);
        tab.findViewById(R.id.btn_search).performClick();
        waitFor("an empty answer", () -> "Sorry no results have been found for that location."
                .equals(ShadowToast.getTextOfLatestToast()));

        // The fix fills both fields, adds a Current Position marker as the last marker and moves
        // the camera to it.
        simulateFix(search, 51.8977, -8.4720);
        waitFor("the current position", () -> "51.8977".equals(latitude.getText().toString()));
        // The double -8.4720 prints as -8.472, without the trailing zero.
        assertEquals("-8.472", longitude.getText().toString());
        Marker current = map.getMarkers().get(map.getMarkers().size() - 1);
        assertEquals("Current Position", current.getTitle());
        assertEquals(new LatLng(51.8977, -8.4720), map.getCameraPosition().target);

        // The tap lands 60 px right of centre, so the picked longitude is east of the fix. The
        // field shows String.valueOf of that longitude.
        tap(60, 0);
        Marker picked = map.getMarkers().get(map.getMarkers().size() - 1);
        assertEquals("Property Location", picked.getTitle());
        assertEquals(String.valueOf(picked.getPosition().longitude), longitude.getText().toString());
        assertTrue(picked.getPosition().longitude > -8.4720);

        closeMap(search);
        tab.findViewById(R.id.btn_search).performClick();
        waitFor("the projects within 10 miles", () -> results.getChildCount() == 2);
        assertEquals("Quay Street offices", text(results.getChildAt(0), R.id.txt_project_name));
        assertEquals("Harbour Road warehouse", text(results.getChildAt(1), R.id.txt_project_name));

        // Coordinates typed in and searched from the keyboard: an empty one is passed over, others search around them
        longitude.setText("");
        longitude.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        latitude.setText("51.8985");
        longitude.setText("-8.4756");
        // These coordinates put Harbour Road warehouse first, at 0.0 Miles.
        longitude.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("the projects around the typed position", () -> results.getChildCount() == 2
                && "Harbour Road warehouse".equals(text(results.getChildAt(0), R.id.txt_project_name)));
        assertEquals("0.0 Miles", text(results.getChildAt(0), R.id.txt_distance));
    }

    @Test
    public void openAProjectsCase() {
        ProjectSearch search = openSearch();
        RecyclerView mine = tabView(search, UserSearchFragment.class).findViewById(R.id.user_recycler_view);
        waitFor("my projects", () -> mine.getChildCount() == 2);

        // A project the service no longer knows: its refusal is shown and the search stays open
        server.db.getAsJsonArray("projects").remove(1);
        mine.getChildAt(1).findViewById(R.id.btn_open).performClick();
        waitFor("the refusal", () -> "Unknown project or not authorised".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(search.isFinishing());

        mine.getChildAt(0).findViewById(R.id.btn_open).performClick();
        waitFor("the search to close", search::isFinishing);

        shadowOf(activity).callOnActivityResult(searchStarted.requestCode, Activity.RESULT_CANCELED, null);
        ListView sets = shownFragment().getView().findViewById(R.id.formsListView);
        waitFor("the case's form set in the list", () -> set(sets, "P-301 Harbour Road warehouse") != null);
        assertEquals(903, set(sets, "P-301 Harbour Road warehouse").getOnlineID());
        assertEquals("Site Survey", set(sets, "P-301 Harbour Road warehouse").getFormsList().get(0).getName());
    }

    @Test
    public void pickALocationFromATextRow() {
        allowRequestedPermissions();
        // This login's menu has no project search item. Its set 12 High St must load with two
        // forms before it is opened.
        ListView sets = login("jdoe", "Passw0rd!").getView().findViewById(R.id.formsListView);
        assertNull("no project search without the right", optionsMenu().findItem(R.id.action_project_search));
        waitFor("the set", () -> set(sets, "12 High St") != null && set(sets, "12 High St").getFormsList().size() == 2);
        // The item click uses a null view. started() finds the FormsActivity intent past any
        // permission requests, and it is built by hand.
        sets.performItemClick(null, positionOf(sets, "12 High St"), 0);
        FormsActivity forms = Robolectric.buildActivity(FormsActivity.class, started(FormsActivity.class)).setup().get();
        TextRowBinding row = textRow(forms, "3");
        assertEquals(View.VISIBLE, row.cmdMap.getVisibility());

        row.rowEditText.setText("");
        // The row is cleared first, so the tap is free to set a position, written as "latitude,
        // longitude".
        GoogleMap map = openMap(forms, row.cmdMap);
        tap(30, -20);
        Marker picked = map.getMarkers().get(0);
        assertEquals("Property Location", picked.getTitle());
        LatLng at = picked.getPosition();
        assertEquals(at.latitude + ", " + at.longitude, row.rowEditText.getText().toString());
        closeMap(forms);

        // Opened again, the map shows the row's location, and a tap no longer replaces it
        map = openMap(forms, row.cmdMap);
        assertEquals(at, map.getMarkers().get(0).getPosition());
        assertEquals(at, map.getCameraPosition().target);
        tap(10, 10);
        assertEquals(1, map.getMarkers().size());
        assertEquals(at.latitude + ", " + at.longitude, row.rowEditText.getText().toString());
        // nor does the device's position
        simulateFix(forms, 51.8977, -8.4720);
        // The idle lets the fix's callbacks run before the text is compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(at.latitude + ", " + at.longitude, row.rowEditText.getText().toString());
    }

    // ---------------------------------------------------------------------------------------

    /** Logs in with project-search rights and opens the search from the forms list's menu. */
    private ProjectSearch openSearch() {
        // Permissions are granted before login so requests made at start-up do not block.
        allowRequestedPermissions();
        login("dmsUser", "Secret#2024");
        MenuItem item = optionsMenu().findItem(R.id.action_project_search);
        assertNotNull("project search in the menu", item);
        assertTrue(activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item));
        // The for-result record keeps both the intent and the request code.
        searchStarted = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ProjectSearch.class.getName(), searchStarted.intent.getComponent().getClassName());
        return Robolectric.buildActivity(ProjectSearch.class, searchStarted.intent).setup().get();
    }

    /** The options menu as the activity and its fragments make it. */
    private Menu optionsMenu() {
        // Only the create step runs; callers check whether an item exists, not its state.
        Menu menu = new MenuBuilder(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        return menu;
    }

    /** The view of a search tab, null while the pager has not made it. */
    private static View tabView(ProjectSearch search, Class<? extends Fragment> type) {
        Fragment f = fragment(search, type);
        // A fragment that exists but is not yet resumed gives null, so waitFor keeps polling until
        // the pager has resumed it.
        return f == null || !f.isResumed() ? null : f.getView();
    }

    private static <T extends Fragment> T fragment(AppCompatActivity host, Class<T> type) {
        // Only top-level support fragments are searched; the first of that class is returned, or
        // null.
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the button that shows the map dialog and gives the map once the stand-in hands it over. */
    private GoogleMap openMap(AppCompatActivity host, View button) {
        button.performClick();
        waitFor("the map dialog", () -> fragment(host, MapsDialogFragment.class) != null
                && fragment(host, MapsDialogFragment.class).isResumed());
        SupportMapFragment view = (SupportMapFragment) fragment(host, MapsDialogFragment.class)
                .getChildFragmentManager().findFragmentById(R.id.map);
        List<GoogleMap> map = new ArrayList<>();
        // The map arrives through the callback, so it is collected into a list that waitFor can
        // poll.
        view.getMapAsync(map::add);
        waitFor("the map", () -> !map.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // The map fragment's view is kept so that later taps touch it.
        mapView = view.getView();
        return map.get(0);
    }

    private static void closeMap(AppCompatActivity host) {
        // Dismiss, then idle, so the dialog is gone before the next action.
        fragment(host, MapsDialogFragment.class).dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the map this many pixels right and down from its centre. */
    private void tap(float dx, float dy) {
        // Offsets are in pixels from the centre. On a 480 by 800 view, tap(30, -20) lands at 270,
        // 380.
        float x = mapView.getWidth() / 2f + dx, y = mapView.getHeight() / 2f + dy;
        long t = SystemClock.uptimeMillis();
        // Down and up at the same time and point make a tap with no movement.
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void simulateFix(Context context, double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // Both the wall time and the elapsed realtime are set to now, so the fix is complete and
        // current.
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // The shadow of the context's LocationManager hands the fix to its registered listeners.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    private static FormSet set(ListView sets, String name) {
        int i = positionOf(sets, name);
        // Gives null when no set has this name.
        return i < 0 ? null : (FormSet) sets.getAdapter().getItem(i);
    }

    private static int positionOf(ListView sets, String name) {
        // A list with no adapter yet gives -1 instead of failing.
        for (int i = 0; sets.getAdapter() != null && i < sets.getAdapter().getCount(); i++) {
            if (name.equals(((FormSet) sets.getAdapter().getItem(i)).getName())) return i;
        }
        return -1;
    }

    /** The next activity of this class the app started; others (permission requests) are passed over. */
    private Intent started(Class<? extends Activity> type) {
        // A one-element array lets the lambda store what it finds.
        Intent[] found = new Intent[1];
        waitFor(type.getSimpleName(), () -> {
            // Each poll consumes queued intents until one of the wanted class turns up. Intents
            // skipped this way are gone from the queue.
            for (Intent i; found[0] == null && (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Scrolls the form to the text row with this tag and gives its binding. */
    private static TextRowBinding textRow(FormsActivity forms, String tag) {
        RecyclerView rows = forms.findViewById(R.id.formsRecyclerView);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            // Each position is scrolled to and idled so that its holder is bound.
            // findViewHolderForAdapterPosition only returns holders that are laid out.
            rows.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            CustomTableRow row = (CustomTableRow) rows.findViewHolderForAdapterPosition(i);
            // Rows match by the item tag of their row constructor, and the binding of the matching
            // row is cast to a text row binding.
            if (row.rowConstructor.getItemTag().equals(tag)) return (TextRowBinding) row.getMBinding();
        }
        throw new AssertionError("no row " + tag);
    }
}
