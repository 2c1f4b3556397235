/*
 * Drives the onboarding wizard in Robolectric by clicking its real views. Helpers find the page on
 * screen through the NavHostFragment's primary navigation fragment, click, and drain the main
 * looper so navigation and dialogs settle before each check. Tests start either from the intent
 * MainActivity itself starts or from one carrying a start_stage extra, then check the page
 * reached, whether Next is enabled and what lands in the sharedPrefs store. The full run also
 * hands the wizard's result back to MainActivity, which must then greet the new user by name.
 */
package com.renbeza.wellness.companion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.startup.InitializationProvider;

import com.renbeza.wellness.companion.boarding.OnBoardingActivity;
import com.renbeza.wellness.companion.boarding.fragments.FinalFragment;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J3: the onboarding wizard, from a new install to the main screen; consent gating; resuming at the saved stage. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
    private Context context;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The same preferences file the wizard writes its stage, consents and profile answers to;
        // the tests read it after clicking through.
        prefs = context.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        // Creates the androidx.startup provider so its initializers have run before any activity
        // is built, as Android does at process start but Robolectric does not for activities built
        // directly.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.renbeza.wellness.companion.androidx-startup");
    }

    /**
     * Runs every task queued on the paused main looper; fragment transactions, navigation and
     * dialogs only take effect after this.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first so a pending navigation has finished, then returns the page the host shows; the
     * cast fails if nav_host_onboarding holds another fragment type.
     */
    private static Fragment page(OnBoardingActivity activity) {
        idle();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_onboarding);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static View view(OnBoardingActivity activity, int id) {
        // Ids are looked up only in the current page's view, so ids reused on several pages, such
        // as cbAgree and btnNext, resolve to the copy on screen.
        return page(activity).requireView().findViewById(id);
    }

    private static void click(OnBoardingActivity activity, int id) {
        // Idling after the click makes any navigation it triggered complete before the next
        // lookup.
        view(activity, id).performClick();
        idle();
    }

    private static int destination(OnBoardingActivity activity) {
        idle();
        return NavHostFragment.findNavController(page(activity)).getCurrentDestination().getId();
    }

    private static OnBoardingActivity open(Intent intent) {
        // setup() runs create, start, post-create, resume and visible, so the first page is
        // attached when this returns.
        return Robolectric.buildActivity(OnBoardingActivity.class, intent).setup().get();
    }

    @Test
    public void newInstallWalksEveryPageToTheMainScreen() {
        // On a fresh install MainActivity starts the wizard itself; its intent is reused so the
        // wizard gets exactly MainActivity's extras, and receiveResult later matches that same
        // request.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent request = shadowOf(main).getNextStartedActivity();
        OnBoardingActivity wizard = open(request);

        // Welcome, beta agreement, disclaimer (a second cbAgree on a new page), then privacy and
        // terms; each Next works only once that page's boxes are ticked.
        click(wizard, R.id.btnStart);
        click(wizard, R.id.cbAgree);
        click(wizard, R.id.btnNext);
        assertEquals(R.id.disclaimerFragment, destination(wizard));
        click(wizard, R.id.cbAgree);
        click(wizard, R.id.btnNext);
        click(wizard, R.id.cbPrivacy);
        click(wizard, R.id.cbTerms);
        click(wizard, R.id.btnNext);
        assertEquals(R.id.restoreFragment, destination(wizard));
        click(wizard, R.id.btnNext);
        assertEquals(R.id.profileFragment, destination(wizard));

        ((EditText) view(wizard, R.id.etFirst)).setText("Ada");
        ((EditText) view(wizard, R.id.etLast)).setText("Lovelace");
        // Tapping the date field opens a picker; accepting its preset date fills the field, which
        // must then read as four digits, two, two, joined by hyphens.
        click(wizard, R.id.etDob);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        String dob = ((EditText) view(wizard, R.id.etDob)).getText().toString();
        assertTrue(dob, dob.matches("\\d{4}-\\d{2}-\\d{2}"));
        click(wizard, R.id.rbFemale);
        click(wizard, R.id.btnNext);
        assertTrue(page(wizard) instanceof FinalFragment);

        // The final page finishes the wizard after a short delay; advancing one second of looper
        // time runs it, and by then the stage and every answer must be saved.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(wizard.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(wizard).getResultCode());
        assertEquals("DONE", prefs.getString("app_stage", null));
        // Each consent is stored as the string "1".
        for (String key : new String[]{"agree_beta", "agree_disclaimer", "agree_privacy", "agree_terms"}) {
            assertEquals(key, "1", prefs.getString(key, null));
        }
        assertEquals("Ada", prefs.getString("first_name", null));
        assertEquals("Lovelace", prefs.getString("last_name", null));
        assertEquals(dob, prefs.getString("dob", null));
        assertEquals("FEMALE", prefs.getString("gender", null));

        // Delivering RESULT_OK for the same request lets MainActivity build its main views, whose
        // welcome text must contain the saved first name.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);
        idle();
        assertTrue(main.viewsReady);
        TextView welcome = main.findViewById(R.id.welcome_user);
        assertNotNull(welcome);
        assertTrue(welcome.getText().toString(), welcome.getText().toString().contains("Ada"));
    }

    @Test
    public void nextStaysDisabledUntilTheBoxesAreTicked() {
        // Opening at a named stage skips the earlier pages; ticking cbAgree enables Next and
        // unticking disables it again.
        OnBoardingActivity beta = open(new Intent(context, OnBoardingActivity.class).putExtra("start_stage", "BETA"));
        assertFalse(view(beta, R.id.btnNext).isEnabled());
        click(beta, R.id.cbAgree);
        assertTrue(view(beta, R.id.btnNext).isEnabled());
        click(beta, R.id.cbAgree);
        assertFalse(view(beta, R.id.btnNext).isEnabled());

        // The agreement page needs both boxes: privacy alone leaves Next disabled.
        OnBoardingActivity agreement = open(new Intent(context, OnBoardingActivity.class).putExtra("start_stage", "AGREEMENT"));
        click(agreement, R.id.cbPrivacy);
        assertFalse(view(agreement, R.id.btnNext).isEnabled());
        click(agreement, R.id.cbTerms);
        assertTrue(view(agreement, R.id.btnNext).isEnabled());
    }

    @Test
    public void leavingAtTheDisclaimerResumesThereWithAReminder() {
        OnBoardingActivity first = open(new Intent(context, OnBoardingActivity.class).putExtra("start_stage", "WELCOME"));
        click(first, R.id.btnStart);
        click(first, R.id.cbAgree);
        click(first, R.id.btnNext);
        // Leaving the beta page saves the next stage at once, before the disclaimer is answered.
        assertEquals("DISCLAIMER", prefs.getString("app_stage", null));

        // A new MainActivity that finds an unfinished stage shows a reminder toast and restarts
        // the wizard at that stage.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(context.getString(R.string.please_complete_setup_to_use_app), ShadowToast.getTextOfLatestToast());
        Intent request = shadowOf(main).getNextStartedActivity();
        assertEquals("DISCLAIMER", request.getStringExtra("start_stage"));
        OnBoardingActivity again = open(request);
        assertEquals(R.id.disclaimerFragment, destination(again));

        // Back on the first page shown leaves onboarding, and the app closes.
        again.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(again.isFinishing());
        // A cancelled result from the wizard makes MainActivity finish as well.
        shadowOf(main).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertTrue(main.isFinishing());
    }
}
