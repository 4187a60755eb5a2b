/*
 * Robolectric tests of the form-sets list screen and what hangs off it: search and filters,
 * newest-first order, removal of expired sets, per-user settings, deletion by long press, back-end
 * changes put to the user, and notifications. Each test logs in through login and keeps the
 * returned fragment in list, which every view lookup reads, so a test must log in before touching
 * the screen. The helpers act through real events (menus, touches, dialog buttons) and idle the
 * main looper so posted work runs before an assertion; waitFor covers work that finishes later.
 * Back-end state is changed by editing server.db directly.
 */
package com.fendefen.formation.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fendefen.formation.AppTestBase;
import com.fendefen.formation.R;
import com.fendefen.formation.activities.FormsActivity;
import com.fendefen.formation.activities.MainActivity;
import com.fendefen.formation.activities.NotificaitonsActivity;
import com.fendefen.formation.activities.NotificationTextShow;
import com.fendefen.formation.adapters.FormSetListAdapter;
import com.fendefen.formation.classes.FormSet;
import com.fendefen.formation.classes.UserForm;
import com.fendefen.formation.fragments.FormsListFragment;
import com.fendefen.formation.helpers.DatabaseHelper;
import com.fendefen.formation.fragments.LogonFragment;
import com.fendefen.formation.helpers.MyApplication;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Uses the activity, controller and server inherited from AppTestBase; tests that restart the app
 * replace controller and activity so the helpers follow the new ones.
 */
public class FormsListJobsTest extends AppTestBase {

    /**
     * Set by each login call; reassigned after a restart so lookups go to the newest fragment's
     * view.
     */
    private FormsListFragment list;

    private <T extends View> T view(int id) {
        // requireView throws IllegalStateException if the fragment has no view yet, so a lookup
        // before login or after the view is destroyed fails loudly instead of returning null.
        return list.requireView().findViewById(id);
    }

    private ListView listView() {
        return view(R.id.formsListView);
    }

    /** The names of the form sets the list shows, in list order. */
    private List<String> shownSets() {
        // Idling first lets search and filter updates that were posted to the main looper reach
        // the adapter before it is counted.
        shadowOf(Looper.getMainLooper()).idle();
        FormSetListAdapter adapter = (FormSetListAdapter) listView().getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // String.valueOf turns a null name into "null" rather than throwing, so a nameless set
            // still counts in the size checks.
            names.add(String.valueOf(adapter.getItem(i).getName()));
        }
        return names;
    }

    /** What the list rows show of each set's meta data, one line a set. */
    private String shownSetInfo() {
        FormSetListAdapter adapter = (FormSetListAdapter) listView().getAdapter();
        StringBuilder info = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each set's info ends with a newline, so one contains() check can look for a value
            // anywhere in the list.
            info.append(adapter.getItem(i).getDisplayInfo()).append('\n');
        }
        return info.toString();
    }

    /** The first text shown in the view. */
    private static String textOf(View view) {
        // Depth-first: the first TextView met wins even when its text is empty, so "" stops the
        // search and null comes back only when the tree holds no TextView at all.
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String text = textOf(group.getChildAt(i));
                if (text != null) return text;
            }
        }
        return null;
    }

    private void pickFilter(String option) {
        Spinner spinner = view(R.id.filterSpinner);
        for (int i = 0; i < spinner.getCount(); i++) {
            // The loop does not stop at a match, so with a repeated option the last one is
            // selected; with no match the selection stays as it was.
            if (spinner.getItemAtPosition(i).equals(option)) {
                spinner.setSelection(i);
            }
        }
        // Spinner reports a new selection through a posted callback, so the list is only
        // refiltered once the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void menu(int itemId) {
        // A fresh MenuBuilder filled by onCreatePanelMenu yields the same items as the options
        // menu without opening the toolbar; assertTrue fails when the activity does not handle the
        // chosen item.
        Menu menu = new MenuBuilder(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        assertTrue(activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(itemId)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AlertDialog latestDialog() {
        // This is the most recently created alert dialog, which may be an older one already
        // dismissed; refreshAndChoose checks isShowing for that reason.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private void touch(View row) {
        // DOWN and UP at one instant at (1,1), inside the row, make a tap with no movement and no
        // long-press delay.
        long now = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void searchAndFilterFormSets() {
        // With these credentials the test back-end gives three sets.
        list = login("jdoe", "Passw0rd!");
        assertEquals(3, shownSets().size());

        EditText search = view(R.id.searchFormsEditText);
        // "DUBLIN" finds "12 High St", so the search ignores case and matches more than the set
        // name.
        search.setText("DUBLIN");
        assertEquals(List.of("12 High St"), shownSets());
        search.setText("safety checklist");
        assertEquals(2, shownSets().size());
        search.setText("");
        assertEquals(3, shownSets().size());

        pickFilter("Property");
        assertEquals(List.of("12 High St"), shownSets());
        // Filters and the search apply together: after the "Fully Synced Forms" filter, the text
        // "tenant" narrows the list to one set.
        pickFilter("In-progress Forms");
        assertEquals(List.of(), shownSets());
        pickFilter("Fully Synced Forms");
        search.setText("tenant");
        assertEquals(1, shownSets().size());

        CompoundButton showMetaData = view(R.id.showMetaData);
        showMetaData.performClick();
        ListView listView = listView();
        // getView with a null convertView builds a new row from current adapter state, independent
        // of what is laid out on screen.
        View row = listView.getAdapter().getView(0, null, listView);
        LinearLayout metaLines = row.findViewById(R.id.metaDataShowList);
        // With meta data on, the row holds five meta lines and hides the address line.
        assertEquals(5, metaLines.getChildCount());
        assertEquals(View.GONE, row.findViewById(R.id.formAddressTextView).getVisibility());
        assertEquals(1, shownSets().size());

        // The list's rows leave with it when the user logs out after a search.
        menu(R.id.logout);
        // Yes in the logout confirmation; the login screen appears later, hence waitFor.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the login screen", () -> shownFragment() instanceof LogonFragment);
    }

    @Test
    public void formSetsAreShownNewestFirst() {
        // Created in December 2023: after March 2024 and before November 2023, though its
        // day-first date 20/12/2023 comes first as plain text.
        JsonObject yard = null;
        // Copies instance 902 so Yard keeps all its other fields; if 902 were missing, yard would
        // stay null and the next line would throw.
        for (JsonElement i : server.db.getAsJsonArray("instances")) {
            if (i.getAsJsonObject().get("instanceID").getAsInt() == 902) yard = i.getAsJsonObject().deepCopy();
        }
        yard.addProperty("instanceID", 903);
        yard.addProperty("name", "Yard");
        yard.addProperty("createdOn", "2023-12-20T09:00:00.000");
        yard.add("forms", new JsonArray());
        server.db.getAsJsonArray("instances").add(yard);
        // two sets of this device, kept with a date and no time
        DatabaseHelper db = new DatabaseHelper(activity);
        assertTrue(db.open());
        for (String[] kept : new String[][] {{"Shed", "01/02/2024"}, {"Barn", "01/02/2020"}}) {
            FormSet set = new FormSet();
            // Shed and Barn are only listed if 42 is the logged-in user's ID, which the Shed index
            // check needs.
            set.setUserId(42);
            set.setName(kept[0]);
            set.setDateCreated(kept[1]);
            // An expiry far ahead keeps the expiry cleanup from removing these local sets.
            set.setExpiryDate("01/01/2999T00:00:00");
            set.setFormSetCreation("local");
            db.insertFormSet(set);
        }
        db.close();

        list = login("jdoe", "Passw0rd!");
        List<String> shown = shownSets();
        // Expected order by creation: 12 High St (March 2024), Yard (December 2023), Old depot
        // (November 2023); Shed (01/02/2024) before Barn (01/02/2020) shows date-only local dates
        // are read day-first. The message prints the whole list on failure.
        assertTrue(shown.toString(), shown.indexOf("12 High St") < shown.indexOf("Yard")
                && shown.indexOf("Yard") < shown.indexOf("Old depot"));
        assertTrue(shown.toString(), shown.indexOf("Shed") >= 0 && shown.indexOf("Shed") < shown.indexOf("Barn"));
    }

    @Test
    public void expiredFormSetsAreRemoved() {
        list = login("jdoe", "Passw0rd!");
        DatabaseHelper db = new DatabaseHelper(activity);
        db.open();
        FormSet expired = new FormSet();
        // Belongs to the logged-in user, so it would be listed if the expiry were ignored.
        expired.setUserId(MyApplication.getCurrentUser().getUserID());
        expired.setName("Expired yesterday");
        expired.setDateCreated("01/01/2024");
        java.util.Calendar yesterday = java.util.Calendar.getInstance();
        yesterday.add(java.util.Calendar.DATE, -1);
        // Yesterday, date only, in dd/MM/yyyy, so any comparison with today treats it as past.
        expired.setExpiryDate(new java.text.SimpleDateFormat("dd/MM/yyyy", java.util.Locale.ENGLISH).format(yesterday.getTime()));
        int id = db.insertFormSet(expired).getId();
        db.close();

        ((CompoundButton) view(R.id.showMetaData)).performClick();
        assertFalse(shownSets().contains("Expired yesterday"));
        assertEquals(3, shownSets().size());
        db.open();
        assertNull(db.getFormSetsByID(id));
        db.close();
    }

    @Test
    public void settingsAreSavedForTheUser() {
        list = login("jdoe", "Passw0rd!");
        menu(R.id.action_settings);
        AlertDialog dialog = latestDialog();
        CompoundButton media = dialog.findViewById(R.id.mediaSwitch);
        CompoundButton icons = dialog.findViewById(R.id.iconsSwitch);
        // A new user starts with media off.
        assertFalse(media.isChecked());
        media.performClick();
        icons.performClick();
        ((Spinner) dialog.findViewById(R.id.daySpinner)).setSelection(4);
        ((Spinner) dialog.findViewById(R.id.autosaveSpinner)).setSelection(3);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The app started again, as after the process was ended, and the same user logs in.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        list = login("jdoe", "Passw0rd!");
        menu(R.id.action_settings);
        dialog = latestDialog();
        assertTrue(((CompoundButton) dialog.findViewById(R.id.mediaSwitch)).isChecked());
        assertTrue(((CompoundButton) dialog.findViewById(R.id.iconsSwitch)).isChecked());
        assertEquals(4, ((Spinner) dialog.findViewById(R.id.daySpinner)).getSelectedItemPosition());
        assertEquals(3, ((Spinner) dialog.findViewById(R.id.autosaveSpinner)).getSelectedItemPosition());
        // The saved choices sit on the user that login restored, not only in the dialog.
        assertEquals(30, MyApplication.getCurrentUser().getExpiryDays());
        assertEquals(30, MyApplication.getCurrentUser().getAutosaveDelay());

        // Each of these rows opens a further dialog; latestDialog() then returns that one, while
        // dialog still points at the settings dialog for the next row.
        touch(dialog.findViewById(R.id.currencyRow));
        assertEquals(3, ((ListView) latestDialog().findViewById(R.id.exchangeList)).getAdapter().getCount());
        touch(dialog.findViewById(R.id.datatableRow));
        assertTrue(((ListView) latestDialog().findViewById(R.id.datatableList)).getAdapter().getCount() > 0);
        touch(dialog.findViewById(R.id.formsTableRow));
        assertEquals(3, ((ListView) latestDialog().findViewById(R.id.formList)).getAdapter().getCount());
    }

    /** A finger held on the row until the list takes it as a long press. */
    private void longPress(int position) {
        ListView listView = listView();
        // getChildAt is relative to the first visible row, hence the subtraction; the row must be
        // on screen or this is null.
        View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
        long t = SystemClock.uptimeMillis();
        // The touch lands mid-row so the list maps it to this position.
        int y = row.getTop() + row.getHeight() / 2;
        listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        // Holding for a second outlasts the long-press timeout, so the pending long-press check
        // fires while the finger is still down and starts the selection mode.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // UP is stamped one second after DOWN, matching the time let pass.
        listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(int position) {
        ListView listView = listView();
        // While the selection mode is open, an item click toggles that row's check instead of
        // opening it.
        listView.performItemClick(listView.getChildAt(position - listView.getFirstVisiblePosition()), position, position);
    }

    /** Picks an item of the contextual action bar the long press opened. */
    private void actionItem(int itemId) {
        // AbsListView keeps its selection action mode in the private field mChoiceActionMode, read
        // here by reflection; performIdentifierAction returns false if no item with that ID
        // handles it.
        android.view.ActionMode mode = org.robolectric.util.ReflectionHelpers.getField(listView(), "mChoiceActionMode");
        assertTrue(mode.getMenu().performIdentifierAction(itemId, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deleteFormSetsByLongPress() {
        list = login("jdoe", "Passw0rd!");
        List<String> before = shownSets();
        // A selection given up with Cancel deletes nothing later.
        longPress(0);
        actionItem(R.id.cancel);
        // A set ticked and unticked again is not deleted.
        longPress(1);
        // Two taps on row 2 tick and untick it, leaving only the long-pressed row 1 checked.
        tap(2);
        tap(2);
        assertEquals(1, listView().getCheckedItemCount());
        actionItem(R.id.delete);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the deletion", () -> "Record(s) deleted".equals(ShadowToast.getTextOfLatestToast()));
        // Only the middle set is gone; the cancelled selection on row 0 deleted nothing.
        assertEquals(List.of(before.get(0), before.get(2)), shownSets());
        DatabaseHelper db = new DatabaseHelper(activity);
        db.open();
        // The deletion reached the database, not only the adapter.
        assertEquals(2, db.getFormSetsForUser(MyApplication.getCurrentUser().getUserID()).size());
        db.close();
    }

    /** dmsUser's own filled form 5003 as the back-end holds it. */
    private JsonObject serverForm() {
        for (JsonElement i : server.db.getAsJsonArray("instances")) {
            // The first form of instance 901 is the one the local copy with online ID 5003
            // mirrors; null if the instance is missing, which refreshAndChoose would hit as a
            // NullPointerException.
            if (i.getAsJsonObject().get("instanceID").getAsInt() == 901) return i.getAsJsonObject().getAsJsonArray("forms").get(0).getAsJsonObject();
        }
        return null;
    }

    private UserForm storedForm() {
        DatabaseHelper db = new DatabaseHelper(activity);
        db.open();
        // Reads a fresh copy on every call and closes the database even if the lookup throws.
        try {
            return db.getUserFormByOnlineID(5003);
        } finally {
            db.close();
        }
    }

    /** Changes the form at the back-end, pulls the list to refresh and answers the attention dialog with the choice. */
    private void refreshAndChoose(String tenant, int choice) {
        // Field "1" holds the tenant; changing it on the back-end makes the local copy differ.
        serverForm().getAsJsonObject("data").addProperty("1", tenant);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(view(R.id.swipeLayout), "mListener")).onRefresh();
        // An older dialog can still be the latest one, so this waits for one that is showing and
        // holds the changed-forms list.
        waitFor("the attention dialog", () -> latestDialog() != null && latestDialog().isShowing()
                && latestDialog().findViewById(R.id.formsListView) != null);
        AlertDialog attention = latestDialog();
        ListView changed = attention.findViewById(R.id.formsListView);
        assertEquals(1, changed.getAdapter().getCount());
        // The choice button in a freshly built row is clicked, and OK then applies it.
        changed.getAdapter().getView(0, null, changed).findViewById(choice).performClick();
        attention.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void formChangedOnTheBackEndIsPutToTheUser() {
        list = login("dmsUser", "Secret#2024");
        assertEquals("Tom Reid", storedForm().getFormJson().optString("1"));
        refreshAndChoose("Tina Reid", R.id.maintainLocal);
        // Keeping the local version sets status 2 and leaves the local tenant unchanged.
        assertEquals(2, storedForm().getStatus());
        assertEquals("Tom Reid", storedForm().getFormJson().optString("1"));
        refreshAndChoose("Tim Reid", R.id.downloadUpdate);
        // The download finishes later, so waitFor polls the stored form.
        waitFor("the back-end's data", () -> "Tim Reid".equals(storedForm().getFormJson().optString("1")));
    }

    private TextView badge() {
        // The badge lives in the toolbar's action view and is null until the menu exists, hence
        // the null check in waitFor.
        return activity.getWindow().getDecorView().findViewById(R.id.cart_badge);
    }

    private JsonObject serverNotification(int id) {
        // Null once the notification has been removed from the back-end data.
        for (JsonElement n : server.db.getAsJsonArray("notifications")) {
            if (n.getAsJsonObject().get("notificationID").getAsInt() == id) return n.getAsJsonObject();
        }
        return null;
    }

    /** The row of the notifications screen with the title. */
    private View notificationRow(String title) {
        LinearLayout table = shownFragment().requireView().findViewById(R.id.tableNotifications);
        for (int i = 0; i < table.getChildCount(); i++) {
            View row = table.getChildAt(i);
            if (((TextView) row.findViewById(R.id.txtNotificationTitle)).getText().toString().equals(title)) return row;
        }
        // A missing title fails the test here instead of later as a NullPointerException.
        throw new AssertionError("no row " + title);
    }

    /** Whether FormsActivity was started; the login's permission request comes first. */
    private boolean startedFormsActivity() {
        // Each getNextStartedActivity call removes one intent from the queue, so this drains every
        // start so far and a later call sees only newer ones.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(FormsActivity.class.getName())) return true;
        }
        return false;
    }

    @Test
    public void notifications() throws Exception {
        list = login("jdoe", "Passw0rd!");
        // The background uploader fetches them from the back-end half a minute after login; the
        // MetaData one is applied to its set at once, the other three are counted on the badge.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // Badge shows 3: four notifications arrive and the MetaData one is applied at once.
        waitFor("the badge", () -> badge() != null && badge().getVisibility() == View.VISIBLE && badge().getText().toString().equals("3"));
        // Status 1 at the back-end means the app reported the notification as handled.
        waitFor("the MetaData notification sent back", () -> serverNotification(1).get("status").getAsInt() == 1);
        assertTrue(shownSetInfo().contains("12 High Street (rear)"));

        ((View) badge().getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownFragment() instanceof NotificaitonsActivity);
        EditText filter = shownFragment().requireView().findViewById(R.id.filterText);
        // The filter ignores case: "CHIMNEY" keeps the note whose text reads "chimney" and hides
        // "Question".
        filter.setText("CHIMNEY");
        assertEquals(View.GONE, notificationRow("Question").getVisibility());
        assertEquals(View.VISIBLE, notificationRow("Note from the office").getVisibility());
        filter.setText("");

        notificationRow("Note from the office").findViewById(R.id.showMessage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownFragment() instanceof NotificationTextShow);
        // The message screen's first text is the full message body.
        assertEquals("Please photograph the chimney.", textOf(shownFragment().requireView()));
        activity.getSupportFragmentManager().popBackStack();
        shadowOf(Looper.getMainLooper()).idle();

        View question = notificationRow("Question");
        question.findViewById(R.id.cmdProcess).performClick();
        // An empty reply is refused on the device with a toast, before anything is sent.
        assertEquals("This is a response type of message. The responding message must not be empty", ShadowToast.getTextOfLatestToast());
        ((EditText) question.findViewById(R.id.txtNotificationResponse)).setText("Yes, two storeys");
        // Refused by the back-end: the user is told and may try again.
        JsonObject known = serverNotification(3);
        // The back-end serves requests on its own thread, so edits to its data are made under its
        // lock; without notification 3 it refuses the reply.
        synchronized (server) {
            server.db.getAsJsonArray("notifications").remove(known);
        }
        question.findViewById(R.id.cmdProcess).performClick();
        waitFor("the refusal", () -> "The notification could not be processed.".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the button stays enabled so the user can send again.
        assertTrue(question.findViewById(R.id.cmdProcess).isEnabled());
        synchronized (server) {
            server.db.getAsJsonArray("notifications").add(known);
        }
        question.findViewById(R.id.cmdProcess).performClick();
        waitFor("the reply", () -> serverNotification(3).get("status").getAsInt() == 1);
        assertEquals("Yes, two storeys", serverNotification(3).get("returnMessage").getAsString());
        // Answering the question drops the badge from 3 to 2.
        waitFor("the badge", () -> badge().getText().toString().equals("2"));

        notificationRow("Office closed").findViewById(R.id.cmdProcess).performClick();
        // Processing "Office closed" needs no reply and updates the badge at once.
        assertEquals("1", badge().getText().toString());

        notificationRow("Note from the office").findViewById(R.id.cmdProcess).performClick();
        // Processing the note opens its form in FormsActivity; with none left the badge is hidden.
        waitFor("the form opened", () -> startedFormsActivity());
        assertEquals(View.GONE, badge().getVisibility());
        assertEquals(1, serverNotification(2).get("status").getAsInt());
        DatabaseHelper db = new DatabaseHelper(activity);
        db.open();
        // The note's message is appended to field "4" of form 5001 on a new line after the
        // existing text.
        assertEquals("Slates missing on the north side\nPlease photograph the chimney.",
                db.getUserFormByOnlineID(5001).getFormJson().getString("4"));
        db.close();
    }
}
