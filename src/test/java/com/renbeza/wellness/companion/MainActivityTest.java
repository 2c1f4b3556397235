/*
 * Drives MainActivity under Robolectric: a stored "app_stage" decides whether launch goes to
 * onboarding or to the main dashboard, the theme FAB menu stores and applies a night mode and then
 * closes, a denied notification permission shows a dialog, and the update check ends in its
 * no-update path. Each test goes through start, which optionally writes the stage, builds the
 * activity and idles the main looper.
 */
package com.renbeza.wellness.companion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.navigation.fragment.NavHostFragment;
import androidx.startup.InitializationProvider;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.renbeza.wellness.companion.boarding.OnBoardingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J2 launch gate, J4 theme menu, J5 notification permission, J6 update check, through MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Set up before any activity is built, so the androidx.startup initializers this provider
        // runs are in place when MainActivity starts.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.renbeza.wellness.companion.androidx-startup");
    }

    /**
     * A null stage writes nothing, so the activity sees an empty store, as after a new install,
     * because Robolectric clears preferences between tests.
     */
    private MainActivity start(String stage) {
        if (stage != null) {
            context.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE).edit().putString("app_stage", stage).commit();
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs what the activity posted to the main thread during setup, so the assertions see its
        // settled state.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void newInstallGoesToOnboardingAndFinishedSetupToDashboard() {
        MainActivity fresh = start(null);
        Intent next = shadowOf(fresh).getNextStartedActivity();
        assertEquals(OnBoardingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("WELCOME", next.getStringExtra("start_stage"));
        // An onboarding launch leaves binding null and shows no toast: the main views are never
        // set up.
        assertNull(fresh.binding);
        assertNull(ShadowToast.getLatestToast());

        MainActivity done = start("DONE");
        Intent started = shadowOf(done).getNextStartedActivity();
        // An intent without a component is tolerated, so only an explicit activity start fails
        // this check.
        assertTrue(started == null || started.getComponent() == null);
        assertTrue(done.viewsReady);
        NavHostFragment host = (NavHostFragment) done.getSupportFragmentManager().findFragmentById(R.id.nav_host_main);
        assertEquals(R.id.healthVitalsFragment, host.getNavController().getCurrentDestination().getId());
    }

    @Test
    public void themeButtonStoresAppliesAndClosesMenu() {
        MainActivity activity = start("DONE");
        // fabAuto toggles the menu: this first click opens it and shows the active-theme label.
        activity.fabAuto.performClick();
        assertTrue(activity.fabMenuOpen);
        assertEquals(View.VISIBLE, activity.activeThemeView.getVisibility());
        activity.fabDay.performClick();
        assertEquals("light", context.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE).getString("AppThemeMode", null));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        // Each theme choice closes the menu, so fabAuto reopens it before the next choice.
        activity.fabAuto.performClick();
        activity.fabMode.performClick();
        assertEquals("system", context.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE).getString("AppThemeMode", null));
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
        // Reopens the menu so fabNight can be clicked and the closing after a choice checked.
        activity.fabAuto.performClick();

        activity.fabNight.performClick();
        assertEquals("dark", context.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE).getString("AppThemeMode", null));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertFalse(activity.fabMenuOpen);
        assertEquals(View.GONE, activity.activeThemeView.getVisibility());
        // The label holds active_theme_format filled with the dark theme name, even while it is
        // hidden.
        assertEquals(activity.getString(R.string.active_theme_format, activity.getString(R.string.theme_mode_dark)),
                activity.activeThemeView.getText().toString());

        activity.fabAuto.performClick();
        long now = SystemClock.uptimeMillis();
        // A touch down at (1, 1) sent through dispatchTouchEvent, not to a particular view, must
        // close the open menu.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0));
        assertFalse(activity.fabMenuOpen);
    }

    @Test
    public void deniedNotificationPermissionShowsDialog() {
        MainActivity activity = start("DONE");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The activity asks for POST_NOTIFICATIONS with code 1000 by itself during start; the test
        // answers that request by hand with a denial.
        assertEquals(1000, request.requestCode);
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);

        activity.onRequestPermissionsResult(1000, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.permission_required_title), shadowOf(dialog).getTitle().toString());
        // Idling after the click lets the dismissal run before isShowing is checked again.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void updateCheckWithoutPlayStoreTakesNoUpdatePath() {
        MainActivity activity = start("DONE");
        // The test makes its own getAppUpdateInfo call on the activity's client; without the Play
        // Store it completes unsuccessfully once the looper idles, and the no-update path must
        // register nothing, show no dialog and leave the activity running.
        Task<AppUpdateInfo> check = ((AppUpdateManager) activity.appUpdateManager.updateClient).getAppUpdateInfo();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(check.isComplete());
        assertFalse(check.isSuccessful());
        assertFalse(activity.appUpdateManager.registered);
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
    }
}
