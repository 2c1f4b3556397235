/*
 * Drives the settings screen through MainGraphHost as a user would, and checks the effects that
 * last beyond the screen. The model-size spinner writes a stored mode, shows it again when the
 * page reopens, and steers EcgSignalUtils.resolveEcgModel. After EcgSignalUtils's static flags are
 * cleared, App.onCreate sets them again from the switches. The buttons open a store page or
 * navigate to their destinations. The language spinner stores a label, sets the default locale and
 * has screens rebuilt in it. The static flags are shared by the whole process, so they are reset
 * after each test.
 */
package com.renbeza.wellness.companion.navigation.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.renbeza.wellness.companion.App;
import com.renbeza.wellness.companion.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

import unnamed.EcgSignalUtils;
import unnamed.ModelConfig;
import unnamed.PreferenceStore;

/** J13: settings as a user changes them, and the model size each spinner position stands for. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class SettingsFragmentTest {

    /**
     * JUnit runs this after every test, passed or failed, so a failing assertion cannot leave the
     * flags set for the next test class.
     */
    @After
    public void switchesOff() {
        // The flags are process-wide; later tests expect a fresh install's.
        EcgSignalUtils.analysisReady = EcgSignalUtils.modelLoaded = EcgSignalUtils.loggingEnabled = false;
    }

    /**
     * Builds a new host on the settings destination on each call, so a second open() shows what
     * was stored rather than the live spinner's state.
     */
    private static SettingsFragment open() {
        return (SettingsFragment) new MainGraphHost(R.id.settingsFragment, null).current();
    }

    @Test
    public void eachModelSizeIsStoredShownAgainAndUsed() {
        // Indexed by spinner position: 0 stores "auto", 1 "fp16", 2 "int8", 3 "fp32". The test
        // relies on the spinner's entries being in this order.
        String[] stored = {"auto", "fp16", "int8", "fp32"};
        Application app = RuntimeEnvironment.getApplication();
        // Walking down from 3 makes each setSelection differ from the position the reopened page
        // shows, which is the previous iteration's. A spinner reports no change when it is set to
        // its current position.
        for (int position = 3; position >= 0; position--) {
            SettingsFragment page = open();
            page.xaiModelSpinner.setSelection(position);
            // Lets the selection listener run on the main looper before the stored value is read;
            // without this the preference could still hold the previous position's mode.
            MainGraphHost.idle();
            PreferenceStore prefs = new PreferenceStore(app);
            assertEquals(stored[position], prefs.getString("ecg_model_mode"));
            // A freshly opened page must restore the position from storage, so the mapping is
            // checked in both directions.
            assertEquals(position, open().xaiModelSpinner.getSelectedItemPosition());
            // The next analysis loads this size's model file (auto picks one for the phone).
            ModelConfig model = EcgSignalUtils.resolveEcgModel(app, prefs);
            // For auto, the asset must contain whichever mode resolveEcgModel chose (model.mode).
            // For a fixed size it must contain that size's name, so position 2 expects a path
            // containing "int8". The asset path is the failure message.
            assertTrue(model.modelAsset, model.modelAsset.contains(position == 0 ? model.mode : stored[position]));
        }
    }

    @Test
    public void switchesLanguageAndButtonsWork() {
        // One host is kept for the whole test so the button navigation and the later language
        // change are checked on the same controller and back stack.
        MainGraphHost main = new MainGraphHost(R.id.settingsFragment, null);
        SettingsFragment page = (SettingsFragment) main.current();
        View root = page.requireView();
        ((SwitchCompat) root.findViewById(R.id.switchEnableDeveloper)).setChecked(true);
        // The developer switch reveals the dummy-UI container; this is confirmed before the
        // switches are set.
        assertEquals(View.VISIBLE, root.findViewById(R.id.dummyUiContainer).getVisibility());
        ((SwitchCompat) root.findViewById(R.id.switchEnableDummy)).setChecked(true);
        ((SwitchCompat) root.findViewById(R.id.switchEnableLogger)).setChecked(true);
        // A restart loads the switches again.
        EcgSignalUtils.analysisReady = EcgSignalUtils.modelLoaded = EcgSignalUtils.loggingEnabled = false;
        ((App) RuntimeEnvironment.getApplication()).onCreate();
        // All three flags were cleared just before, so they can only be true again if onCreate
        // restored them from what the switches stored.
        assertTrue(EcgSignalUtils.isReady() && EcgSignalUtils.modelLoaded && EcgSignalUtils.loggingEnabled);

        // The store button must start an activity whose data is the app's store-listing URI.
        page.requireView().findViewById(R.id.playstore_btn).performClick();
        assertEquals("market://details?id=com.example.app",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        // Each pair is a button's view id and the destination id it must lead to.
        int[][] buttons = {{R.id.support_btn, R.id.supportFragment}, {R.id.profile_btn, R.id.profileEditFragment},
                {R.id.manage_profiles_btn, R.id.manageProfilesFragment}, {R.id.permissions_btn, R.id.appPermissionsFragment}};
        for (int[] button : buttons) {
            ((SettingsFragment) main.current()).requireView().findViewById(button[0]).performClick();
            assertEquals(button[1], main.nav().getCurrentDestination().getId());
            // Popping back returns to settings, so the next iteration's main.current() is again
            // the SettingsFragment that the cast expects.
            main.nav().popBackStack();
        }

        // A language chosen is stored and applied; the screen is rebuilt in it.
        ((Spinner) ((SettingsFragment) main.current()).requireView().findViewById(R.id.spinner_language)).setSelection(2);
        // Runs the posted selection callback before the stored label and the locale are checked.
        MainGraphHost.idle();
        assertEquals("Deutsch", new PreferenceStore(RuntimeEnvironment.getApplication()).getString("languageLabel"));
        assertEquals("de", Locale.getDefault().getLanguage());
        // Reads through main.controller.get() rather than the earlier page reference, because the
        // screen rebuilt in German has its own views.
        TextView profileButton = main.controller.get().findViewById(R.id.profile_btn);
        assertEquals("Mein Profil", profileButton.getText().toString());
        // The other screens follow: the ECG hub opened next is German too.
        TextView history = new MainGraphHost(R.id.ecgFragment, null).current().requireView().findViewById(R.id.btnHistory);
        // The host is opened after the change, which shows that the default locale reaches screens
        // that were not open at the time.
        assertEquals("EKG-Verlauf", history.getText().toString());
    }
}
