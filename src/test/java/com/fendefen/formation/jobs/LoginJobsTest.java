/*
 * Robolectric tests that drive the login flow of the main screen against the test back-end that
 * AppTestBase provides as `server`, whose JSON `db` holds the rows the back-end serves. Most tests
 * edit those rows first, then log in through the base class's `login`, and then check one of three
 * things: the local SQLite stores through DatabaseHelper and DatatableHelper, the fragment on
 * show, or the toast the user sees. `restartApp` replaces `activity` and `controller`, so a second
 * login reads what the first one stored. `messageAfter` and `waitFor` make each step wait for work
 * the app finishes later.
 */
package com.fendefen.formation.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.fendefen.formation.AppTestBase;
import com.fendefen.formation.R;
import com.fendefen.formation.classes.FormSet;
import com.fendefen.formation.classes.FormStructure;
import com.fendefen.formation.classes.MetaType;
import com.fendefen.formation.classes.User;
import com.fendefen.formation.classes.UserForm;
import com.fendefen.formation.classes.datatables.DatatableHelper;
import com.fendefen.formation.activities.MainActivity;
import com.fendefen.formation.fragments.FormsListFragment;
import com.fendefen.formation.fragments.LogonFragment;
import com.fendefen.formation.helpers.DatabaseHelper;
import com.fendefen.formation.helpers.LoginEncryption;
import com.fendefen.formation.helpers.MyApplication;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Uses `activity`, `controller` and `server` from AppTestBase; `activity` and `controller` are
 * reassigned by `restartApp`, so read them again after each restart.
 */
public class LoginJobsTest extends AppTestBase {

    /** The names of the form sets the forms list shows. */
    private static List<String> shownSets(FormsListFragment list) {
        // The list view inside the fragment's own view; `requireView` throws if the fragment has
        // no view yet.
        ListView view = list.requireView().findViewById(R.id.formsListView);
        List<String> names = new ArrayList<>();
        // Walks the adapter in its order, so the names come back in the order the list shows them.
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            // The adapter's items are FormSet objects, so the cast fails if it ever holds anything
            // else.
            names.add(((FormSet) view.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    @Test
    public void logInOnline() throws Exception {
        // `login` returns the forms list fragment that opens once the login has finished.
        FormsListFragment list = login("jdoe", "Passw0rd!");

        List<String> shown = shownSets(list);
        // Three sets must be shown, two of them by name; the failure message is the list itself,
        // so a failed run shows what was actually on screen.
        assertTrue(shown.toString(), shown.size() == 3 && shown.containsAll(List.of("12 High St", "Old depot")));

        // A helper over the app's database; it must be opened before any query, and it is closed
        // again further down.
        DatabaseHelper db = new DatabaseHelper(activity);
        assertTrue(db.open());
        User user = db.getUserByName("jdoe");
        assertEquals(42, user.getUserID());
        assertEquals(7, user.getCompanyID());
        assertEquals("Jane", user.getFirstName());
        assertTrue(user.isCanCreateFormset());
        assertFalse(user.isCanSkipMetaData());
        assertEquals(List.of(3), user.getUserGroupIDs());
        // The username is kept in the `PrefsFile` preferences only in encrypted form; decrypting
        // it must give back the plain login name.
        assertEquals("jdoe", new LoginEncryption().decrypt(
                activity.getSharedPreferences("PrefsFile", 0).getString("username", "")));

        assertEquals(3, db.getCurrencyData(7).size());
        assertNotNull(db.getTheme(7));
        // User 42 has two meta types, and the second one has an empty name.
        assertEquals(List.of("Asset", ""), names(db.getMetaTypesByUserId(42)));
        FormSet depot = db.getFormSetsByOnlineID(902, 42);
        // The depot set's first meta value points to the meta type with the empty name.
        assertEquals("", db.getMetaTypeIdByFormSetMetaValue(db.getMetaValuesByFormSetId(depot.getId()).get(0)).getName());
        assertNotNull(db.getFormGroupByOnlineGroupID(11));
        // Group 11 is stored and group 20 is not, so only part of the back-end's groups reach the
        // device.
        assertNull(db.getFormGroupByOnlineGroupID(20));
        // A TreeSet makes the check ignore order and duplicates among the stored structures.
        TreeSet<Integer> forms = new TreeSet<>();
        for (FormStructure fs : db.getFormStructuresByUserId(42)) forms.add(fs.getFormJSONId());
        assertEquals(new TreeSet<>(List.of(12, 13, 14)), forms);
        FormSet shared = db.getFormSetsByOnlineID(901, 42);
        assertEquals("formPermission", shared.getFormSetCreation());
        FormSet own = db.getFormSetsByOnlineID(900, 42);
        assertEquals(8, db.getMetaValuesByFormSetId(own.getId()).size());
        ArrayList<UserForm> filled = db.getFormsByFormSet(own.getId());
        assertEquals(2, filled.size());
        // Media 1002 must be stored and its file must be non-empty, which shows the image was
        // really downloaded.
        assertTrue(db.getMediaByLocationID(1002) != null
                && new File(db.getMediaByLocationID(1002).getMediaLocation()).length() > 0);
        db.close();
        DatatableHelper tables = new DatatableHelper(activity);
        assertTrue(tables.open());
        // The user is linked to datatable 11 and to no other table.
        assertEquals(List.of(11), tables.getDTableIDsForUser(42));
        tables.close();
    }

    @Test
    public void imageTheBackEndFailsToSendIsSkipped() {
        // The back-end's media store fails, so DownloadMedia gets its error reply, which has no media.
        server.db.remove("media");
        // The login still completes even though one download fails.
        login("jdoe", "Passw0rd!");
        DatabaseHelper db = new DatabaseHelper(activity);
        assertTrue(db.open());
        // No media record is written for the failed image.
        assertNull(db.getMediaByLocationID(1002));
        db.close();
    }

    @Test
    public void datatableWithdrawnFromTheUserIsRemovedAtNextLogin() {
        login("jdoe", "Passw0rd!");
        DatatableHelper tables = new DatatableHelper(activity);
        assertTrue(tables.open());
        // The datatable is stored after `login` returns, so the test polls for it.
        waitFor("datatable 11", () -> tables.getDataTableByID(11) != null);
        // The server's rows are changed while holding the server's lock, so a request being served
        // at the same moment never sees a half-made change.
        synchronized (server) {
            // An empty `users` array takes the table away from every user, user 42 included.
            serverRow("datatables", "dataTableID", 11).add("users", new JsonArray());
        }
        restartApp();
        login("jdoe", "Passw0rd!");
        waitFor("the link removed", () -> tables.getDTableIDsForUser(42).isEmpty());
        assertNull(tables.getDataTableByID(11));
        // The table's own SQLite table `t11` must be dropped as well, not just its link and its
        // record.
        Cursor t11 = tables.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = 't11'");
        assertEquals(0, t11.getCount());
        t11.close();
        tables.close();
    }

    /** Saves in the old local format, flagged by a database upgrade, are converted at the next login. */
    @Test
    public void localSavesAreConvertedAtLogin() throws Exception {
        // a calculator in the rooms sub-form (structure 13), whose saves have nested keys
        serverRow("templates", "formID", 13).getAsJsonObject("formData").getAsJsonObject("form_fields").add("3",
                serverRow("templates", "formID", 12).getAsJsonObject("formData").getAsJsonObject("form_fields").get("29"));
        // with nothing to convert the forms list still opens
        MyApplication.jsonToConvert = true;
        // With the flag set but no saves stored, the login must still reach the forms list and
        // then clear the flag.
        login("jdoe", "Passw0rd!");
        assertFalse(MyApplication.jsonToConvert);

        // A small image file on disk for the old save to point at.
        File photo = new File(activity.getFilesDir(), "roof.png");
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        // Two calculator rows; the first row's third value, "12", must come back under the
        // row-labelled key checked below.
        JSONArray rooms = new JSONArray().put(new JSONObject().put("1", "3").put("2", "4").put("3", "12"))
                .put(new JSONObject().put("1", "2").put("2", "2").put("3", "4"));
        JSONArray defects = new JSONArray().put(new JSONObject().put("1", "Crack")).put(new JSONObject().put("1", "Leak"));
        // A save in the old format: `savedata` is an array of one-key objects, one object per
        // field.
        UserForm old = new UserForm();
        old.setUserId(42);
        old.setFormStructureId(12);
        old.setName("Site Survey");
        old.setFormJson(new JSONObject().put("savedata", new JSONArray()
                .put(new JSONObject().put("17", new JSONObject().put("image", photo.getPath())))
                .put(new JSONObject().put("2", "Ann Lee")) // not in the shape of a saved field
                .put(new JSONObject().put("37[3]", new JSONObject().put("calculation", rooms)))
                .put(new JSONObject().put("34", new JSONObject().put("rows", defects)))));
        DatabaseHelper db = new DatabaseHelper(activity);
        assertTrue(db.open());
        // The insert returns the stored form, whose id is used to fetch it again after the
        // conversion.
        int id = db.insertUserForm(old).getId();
        db.close();

        restartApp();
        // The flag is set again because the first login cleared it.
        MyApplication.jsonToConvert = true;
        login("jdoe", "Passw0rd!");
        assertTrue(db.open());
        UserForm converted = db.getUserFormByID(id);
        JSONObject json = converted.getFormJson();
        assertTrue(converted.isOnlineFormat());
        assertFalse(json.has("2"));
        // The image field becomes an array of media UUIDs, and the first UUID leads to a media
        // record for the same file.
        assertEquals(photo.getPath(), db.getMediaByUUID(json.getJSONArray("17").getString(0)).getMediaLocation());
        assertEquals("12", json.getJSONObject("37[3]").getString("3[Room 1_Area (m2)]"));
        // the defects' dates were never filled in
        assertEquals("Crack", json.getJSONObject("34").getString("34[Defect_1_Description]"));
        // A cell that was never filled in is written as an empty string rather than left out.
        assertEquals("", json.getJSONObject("34").getString("34[Defect_2_Found_on]"));
        db.close();
    }

    /** Several default images in one form are all downloaded, and the forms list then opens once. */
    @Test
    public void severalDefaultImagesInOneForm() {
        // Adds three editableImage fields, 6, 7 and 8, to template 14; fields 6 and 8 default to
        // media 1002 and field 7 to "none".
        JsonObject fields = serverRow("templates", "formID", 14).getAsJsonObject("formData").getAsJsonObject("form_fields");
        for (String[] image : new String[][] {{"6", "1002"}, {"7", "none"}, {"8", "1002"}}) {
            JsonObject field = new JsonObject();
            field.addProperty("type", "editableImage");
            field.addProperty("label", "Plan " + image[0]);
            field.addProperty("order", Integer.parseInt(image[0]));
            field.addProperty("ref", "plan" + image[0]);
            field.addProperty("default_value", image[1]);
            fields.add(image[0], field);
        }
        login("jdoe", "Passw0rd!");
        // Waits two seconds of wall time so that a second, late opening of the forms list would
        // have time to happen.
        long settled = System.currentTimeMillis() + 2_000;
        waitFor("the downloads to settle", () -> System.currentTimeMillis() > settled);
        // Exactly two back stack entries; each extra opening of the forms list would add one more.
        assertEquals(2, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(shownFragment() instanceof FormsListFragment);
    }

    /** A stored login that cannot be decrypted (a changed key) is left blank, and the user logs in anew. */
    @Test
    public void storedLoginThatCannotBeReadIsLeftBlank() {
        // `commit` writes synchronously, so the restarted activity is certain to read these
        // values.
        activity.getSharedPreferences("PrefsFile", 0).edit()
                .putString("username", "c3RhbGU=").putString("companyID", "c3RhbGU=").commit();
        restartApp();
        // The username field starts empty because the stored value cannot be read.
        assertEquals("", logonFragment().getBinding().usernameEditText.getText().toString());
        login("jdoe", "Passw0rd!");
    }

    /** A framework fragment is switched into a container of the main screen. */
    @Test
    public void switchContentShowsTheFragment() {
        // A framework fragment, not an androidx one.
        android.app.Fragment fragment = new android.app.Fragment();
        activity.switchContent(R.id.fragmentContainer, fragment);
        // Runs the main looper's pending work so the fragment transaction completes before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment.isAdded());
    }

    @Test
    public void logInOffline() {
        login("jdoe", "Passw0rd!");
        restartApp();
        // With no active network the app treats itself as offline.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The username stored by the earlier login is filled in on restart.
        assertEquals("jdoe", logonFragment().getBinding().usernameEditText.getText().toString());

        // The password check is case-sensitive offline, so "passw0rd!" is refused.
        assertEquals(activity.getString(R.string.logon_error), messageAfter(() -> enterCredentials("jdoe", "passw0rd!")));
        // A user who never logged in online has no stored details to check against.
        assertEquals("Unable to retrieve user details, you must have logged in online at least once",
                messageAfter(() -> enterCredentials("other", "0ther!Pass")));
        assertTrue(shownFragment() instanceof LogonFragment);

        FormsListFragment list = login("jdoe", "Passw0rd!");
        // The offline login shows the same three sets that were stored online.
        assertEquals(3, shownSets(list).size());
        assertEquals("Jane", MyApplication.getCurrentUser().getFirstName());
        assertEquals(List.of(3), MyApplication.getCurrentUser().getUserGroupIDs());
    }

    @Test
    public void unreachableBackEndFallsBackToStoredCredentials() {
        // Both users log in online so that each has stored credentials, with dmsUser logging in
        // last.
        login("jdoe", "Passw0rd!");
        restartApp();
        // dmsUser logs in last; jdoe's own stored credentials are checked for jdoe
        login("dmsUser", "Secret#2024");
        restartApp();
        // With the server stopped the online request fails, and the app reports that and falls
        // back to the stored credentials.
        server.stop();
        assertEquals("A login error occurred, an attempt will be made to login offline.",
                messageAfter(() -> enterCredentials("jdoe", "Passw0rd!")));
        waitFor("the forms list", () -> shownFragment() instanceof FormsListFragment && shownFragment().isResumed());
        // The user restored is jdoe (42), not dmsUser, who logged in last.
        assertEquals(42, MyApplication.getCurrentUser().getUserID());
    }

    @Test
    public void wrongPasswordRefusedOnline() {
        // The empty password is refused with the app's own message.
        assertEquals(activity.getString(R.string.no_username_password), messageAfter(() -> enterCredentials("jdoe", "")));
        // The wrong password is refused with the back-end's message, and the logon screen stays.
        assertEquals("Invalid user name or password", messageAfter(() -> enterCredentials("jdoe", "passw0rd!")));
        assertTrue(shownFragment() instanceof LogonFragment);
    }

    @Test
    public void forgotAndResetPassword() {
        logonFragment().getBinding().usernameEditText.setText("jdoe");
        // Tapping the password text opens the reset dialog, with the username already entered.
        logonFragment().getBinding().textViewPass.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        View row = dialog.findViewById(R.id.requestRow);
        assertEquals("An email with your temporary Password has been sent to your email address.", messageAfter(() -> {
            // The request row is sent a touch down and up pair instead of a click.
            row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        }));
        // The temporary password is read back from the row the back-end updated.
        String temporary = serverRow("users", "userID", 42).get("tempPassword").getAsString();
        ((EditText) dialog.findViewById(R.id.passwordEditText)).setText(temporary);

        // Each broken password rule gives one line; "abc" breaks all four rules.
        assertEquals("* Password length should be min of 8 characters\n* Password should contain one uppercase character\n"
                + "* Password should contain one numeric value\n* Password should contain one non-alphanumeric character",
                changePassword(dialog, "abc", "abc"));
        assertEquals("Check that the New Password and Confirm Password match", changePassword(dialog, "N3w!Pass", "N3w!Pas"));
        // The back-end password is still the old one after both refused attempts.
        assertEquals("Passw0rd!", serverRow("users", "userID", 42).get("password").getAsString());
        assertEquals("Password successfully updated", changePassword(dialog, "N3w!Pass", "N3w!Pass"));
        assertFalse(dialog.isShowing());

        // After the change the old password is refused and the new one works.
        assertEquals("Invalid user name or password", messageAfter(() -> enterCredentials("jdoe", "Passw0rd!")));
        login("jdoe", "N3w!Pass");
    }

    @Test
    public void pullToRefresh() {
        FormsListFragment list = login("jdoe", "Passw0rd!");
        // Field 2 of template 12 gets a new label and instance 902 is removed, so the refresh must
        // pick up both changes.
        JsonObject label = serverRow("templates", "formID", 12).getAsJsonObject("formData")
                .getAsJsonObject("form_fields").getAsJsonObject("2");
        label.addProperty("label", "Surveyor name");
        server.db.getAsJsonArray("instances").remove(serverRow("instances", "instanceID", 902));

        swipeDown(list.requireView().findViewById(R.id.swipeLayout));
        // The refresh is over once the fragment's dialog closes.
        waitFor("the refresh", () -> !list.getDialog().isShowing());

        assertFalse(shownSets(list).contains("Old depot"));
        DatabaseHelper db = new DatabaseHelper(activity);
        assertTrue(db.open());
        // The removed instance is deleted from the device too, not just hidden from the list.
        assertNull(db.getFormSetsByOnlineID(902, 42));
        assertTrue(db.getFormStructureByUserId(12, 42).getStructureJSON().contains("Surveyor name"));
        db.close();
    }

    @Test
    public void logOutByMenu() {
        login("jdoe", "Passw0rd!");
        // The options menu of the toolbar that the action bar uses.
        Menu menu = ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
        assertTrue(menu.performIdentifierAction(R.id.logout, 0));
        // Confirms the logout dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the login screen", () -> shownFragment() instanceof LogonFragment && shownFragment().isResumed());
        // The username is kept for the next login.
        assertEquals("jdoe", logonFragment().getBinding().usernameEditText.getText().toString());
    }

    @Test
    public void logOutAfterThirtyIdleMinutes() {
        login("jdoe", "Passw0rd!");
        // 29 idle minutes is just under the thirty-minute limit.
        MyApplication.setLastAction(new Date(System.currentTimeMillis() - 29 * 60_000));
        // Waits 5.5 seconds of wall time so the app's idle check can run while the idle time is
        // still under the limit.
        long tick = System.currentTimeMillis() + 5_500;
        waitFor("a check of the idle time", () -> System.currentTimeMillis() > tick);
        assertTrue(shownFragment() instanceof FormsListFragment);
        // 31 idle minutes is over the limit, so the next check logs the user out.
        MyApplication.setLastAction(new Date(System.currentTimeMillis() - 31 * 60_000));
        waitFor("the login screen", () -> shownFragment() instanceof LogonFragment && shownFragment().isResumed());
    }

    /** The app started again, as after the process was ended: a new MainActivity. */
    private void restartApp() {
        // The old activity is torn down before `setup` builds the new one and takes it through
        // create, start and resume.
        controller.close();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** Runs the action and waits for the message the app shows the user next. */
    private String messageAfter(Runnable action) {
        // Toasts are counted before the action, so only a toast shown after it counts; the text
        // returned is that of the latest toast.
        int shown = ShadowToast.shownToastCount();
        action.run();
        waitFor("a message", () -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Fills both new-password fields, presses the dialog's positive button and returns the toast
     * that follows.
     */
    private String changePassword(AlertDialog dialog, String password, String confirm) {
        ((EditText) dialog.findViewById(R.id.newPasswordEditText)).setText(password);
        ((EditText) dialog.findViewById(R.id.newPassword1EditText)).setText(confirm);
        return messageAfter(() -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
    }

    /**
     * A finger drawn down the list, as a user pulls it to refresh. The layout calls its listener when
     * the spinner's animation ends, and Robolectric draws no frames to end it, so the listener the
     * layout holds is called here once the gesture has set the spinner going.
     */
    private void swipeDown(SwipeRefreshLayout layout) {
        // The down event is at y 10, then moves go from 50 to 1000 in steps of 50, then the up
        // event is at 1000, with event times rising along with y.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 50; y <= 1000; y += 50) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 1050, MotionEvent.ACTION_UP, 100, 1000, 0));
        // The gesture must have started the spinner before the listener is called.
        assertTrue(layout.isRefreshing());
        try {
            // `mListener` is a private field of the library class; if it cannot be read, the test
            // fails with an AssertionError.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Scans the collection in order and returns the first row whose key equals the id, or null
     * when no row does.
     */
    private JsonObject serverRow(String collection, String key, int id) {
        for (JsonElement r : server.db.getAsJsonArray(collection)) {
            if (r.getAsJsonObject().get(key).getAsInt() == id) return r.getAsJsonObject();
        }
        return null;
    }

    /**
     * The types' names in list order, so comparing with a List also checks their order.
     */
    private static List<String> names(List<MetaType> types) {
        List<String> names = new ArrayList<>();
        for (MetaType t : types) names.add(t.getName());
        return names;
    }
}
