package com.fendefen.formation;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import backend.BackendServer;
import com.fendefen.formation.activities.MainActivity;
import com.fendefen.formation.databinding.FragmentLogonBinding;
import com.fendefen.formation.fragments.FormsListFragment;
import com.fendefen.formation.fragments.LogonFragment;
import com.microsoft.appcenter.AppCenter;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * What every job test shares: a fresh back-end stand-in from stubs/server/seed.json, the app
 * pointed at it, and MainActivity started as the launcher starts it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected BackendServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    /** Android gives every process a default handler for uncaught exceptions; a JVM has none. */
    @BeforeClass
    public static void defaultExceptionHandler() {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
    }

    @Before
    public void startApp() throws Exception {
        // A fresh server for every test, so data one test changes never reaches the next.
        server = BackendServer.start(0);
        System.setProperty("formation.backend", server.url());
        AppCenter.setNetworkRequestsAllowed(false);
        // setup() runs create, start and resume, as a launch from the launcher does.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** The activity is ended too, so that nothing an earlier test showed keeps polling in the next one. */
    @After
    public void stopServer() {
        // The activity is ended before the server stops, so it can't poll a server that is gone.
        controller.close();
        server.stop();
    }

    /** Runs the main looper, letting the app's background tasks work, until the condition holds. */
    protected void waitFor(String what, BooleanSupplier condition) {
        // The whole wait is limited to 30 s, and each round runs 100 ms of main looper time.
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                // A real sleep gives the background threads time to work. idleFor only advances
                // the main looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Answers the runtime permission request the login screen makes when it opens, as a user who
     * taps Allow. Until it is answered, the activity's fragment results go to that request first.
     */
    protected void allowRequestedPermissions() {
        // Robolectric records the permission request as a started activity.
        Intent request = shadowOf(activity).getNextStartedActivity();
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(activity.getApplication()).grantPermissions(names);
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[names.length]);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, answer);
    }

    protected Fragment shownFragment() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    protected LogonFragment logonFragment() {
        return (LogonFragment) shownFragment();
    }

    /** Types the user name and password into the login screen and taps Login. */
    protected void enterCredentials(String user, String password) {
        FragmentLogonBinding binding = logonFragment().getBinding();
        binding.usernameEditText.setText(user);
        binding.passwordEditText.setText(password);
        binding.loginButton.performClick();
    }

    /** Logs in as a user does and waits for the forms list. */
    protected FormsListFragment login(String user, String password) {
        enterCredentials(user, password);
        // The fragment must also be resumed, not just shown, before the test uses it.
        waitFor("the forms list", () -> shownFragment() instanceof FormsListFragment
                && shownFragment().isResumed());
        return (FormsListFragment) shownFragment();
    }
}
