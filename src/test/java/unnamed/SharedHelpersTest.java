/*
 * Robolectric tests, run under a plain Application, of small helpers the screens share: onboarding
 * stage names kept under app_stage, theme mode normalising, applying and labelling, a preference
 * store, a card's largest corner inset, and the error a task reports for an unregistered transport
 * backend. The prefs field opens the "sharedPrefs" file directly, so a test can write values the
 * way a screen does and then check that the helpers read them back.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.ContextThemeWrapper;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.renbeza.wellness.companion.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The onboarding stage names, the theme mode helpers and the preference store the screens share. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedHelpersTest {
    /**
     * The Robolectric application context; prefs and every PreferenceStore in these tests are
     * built on it.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Opened directly rather than through PreferenceStore, so writes here copy screens that bypass
     * the store.
     */
    private final SharedPreferences prefs = context.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);

    /** Each stage stored in app_stage by name is found again by the lookup MainActivity and OnBoardingActivity run. */
    @Test
    public void stageNamesRoundTripThroughAppStage() {
        PreferenceStore store = new PreferenceStore(context);
        // A fresh store has no stage yet, and getValue is expected to give null for it, not an
        // empty string.
        assertNull(store.getValue("app_stage"));
        StringBuilder names = new StringBuilder();
        // For each code, its name is stored and read back, then found again by scanning all codes
        // for the one whose name equals the stored string.
        for (int code : SyntheticHelpers.values(8)) {
            store.putValue("app_stage", SyntheticHelpers.name(code));
            String stored = store.getValue("app_stage");
            // 1 is the fallback when no name matches, so a missing or misspelt stored name shows
            // up as a mismatch with code, unless code is itself 1.
            int found = 1;
            for (int candidate : SyntheticHelpers.values(8)) {
                if (SyntheticHelpers.name(candidate).equals(stored)) {
                    found = candidate;
                    break;
                }
            }
            assertEquals(code, found);
            // The names are compared after the loop as one space-separated string, trailing space
            // included.
            names.append(stored).append(' ');
        }
        // Stored values outlive updates, so the names may not change.
        assertEquals("WELCOME BETA DISCLAIMER AGREEMENT RESTORE PROFILE FINAL DONE ", names.toString());
        // Code 7 is expected at ordinal 6, so codes and ordinals are different numbers and this
        // pins the gap for that code.
        assertEquals(6, SyntheticHelpers.ordinal(7));
    }

    @Test
    public void themeModeIsNormalisedAppliedAndLabelled() {
        // With nothing stored under AppThemeMode, loading gives "system"; null and unknown values
        // such as "night" normalise to "system" too.
        assertEquals("system", ThemeModes.loadThemeMode(context));
        assertEquals("system", ThemeModes.normalizeThemeMode(null));
        assertEquals("system", ThemeModes.normalizeThemeMode("night"));
        // Written straight into prefs as a screen would, then read back through loadThemeMode and
        // normalised again, which must keep "dark".
        prefs.edit().putString("AppThemeMode", ThemeModes.normalizeThemeMode("dark")).apply();
        String mode = ThemeModes.normalizeThemeMode(ThemeModes.loadThemeMode(context));
        assertEquals("dark", mode);
        // applyThemeMode is expected to map "dark" to MODE_NIGHT_YES and "light" to MODE_NIGHT_NO
        // on AppCompatDelegate's default night mode.
        ThemeModes.applyThemeMode(mode);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(context.getString(R.string.theme_mode_dark), ThemeModes.themeModeLabel(context, mode));
        ThemeModes.applyThemeMode("light");
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        // An unknown mode is labelled as the system option rather than failing.
        assertEquals(context.getString(R.string.theme_mode_system), ThemeModes.themeModeLabel(context, "bogus"));
    }

    /** Values the screens write straight into "sharedPrefs" are what the store reads. */
    @Test
    public void storeReadsWhatScreensWriteDirectly() {
        PreferenceStore store = new PreferenceStore(context);
        // Missing keys read as "" from getString and false from getBoolean, not null.
        assertEquals("", store.getString("first_name"));
        assertFalse(store.getBoolean("ecgOnboardingDone2"));
        // apply() updates the in-memory preferences at once, so the reads below need not wait for
        // the disk write.
        prefs.edit().putString("first_name", "Ada").putBoolean("ecgOnboardingDone2", true).apply();
        assertEquals("Ada", store.getString("first_name"));
        assertEquals("Ada", store.get("first_name"));
        assertTrue(store.getBoolean("ecgOnboardingDone2"));
        // The store's write must land in the same file, readable as "FEMALE" straight from prefs;
        // code 2 sits at ordinal 1.
        store.putString("gender", SyntheticHelpers.nameOf(2));
        assertEquals("FEMALE", prefs.getString("gender", null));
        assertEquals(1, SyntheticHelpers.ordinalOf(2));
    }

    /** A card's corner inset takes the largest corner, the top-left one too. */
    @Test
    public void cardMaxInsetCountsTopLeftCorner() {
        // Material views check for a Material theme, so the card needs the app theme wrapped
        // around the context.
        MaterialCardView card = new MaterialCardView(new ContextThemeWrapper(context, R.style.Theme_Renbeza));
        CardViewHelper helper = new CardViewHelper(card, null, 0);
        helper.setShapeAppearance(ShapeModel.from(ShapeAppearanceModel.builder()
                .setAllCorners(CornerFamily.ROUNDED, 10f).setTopLeftCornerSize(40f).build()));
        // Worked value: a round corner of radius r insets by r(1 - cos 45°), so the 40 top-left
        // corner gives about 11.72 and the 10 corners about 2.93; the larger must win.
        assertEquals(40 * (1 - Math.cos(Math.PI / 4)), helper.getMaxInset(), 0.01);
    }

    /** An event for a backend that is not registered tells the scheduling callback why. */
    @Test
    public void unregisteredBackendIsReportedToCallback() {
        // Only backendName is set, naming a backend the fresh EventDispatcher is expected not to
        // know.
        EventRequest request = new EventRequest();
        request.backendName = "cct";
        List<Exception> told = new ArrayList<>();
        // run() is called on the test thread, so anything passed to told::add is there when the
        // assertions below run; exactly one report is expected.
        new TaskRunnable(new EventDispatcher(), request, told::add, new EventPayload()).run();
        assertEquals(1, told.size());
        assertEquals("Transport backend 'cct' is not registered", told.get(0).getMessage());
    }
}
