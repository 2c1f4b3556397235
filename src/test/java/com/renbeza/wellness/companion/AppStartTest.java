/*
 * Checks what App.onCreate reads from the "sharedPrefs" store: the stored theme sets the default
 * night mode, and only "dev_enabled" decides EcgSignalUtils.isReady, with the dummy switch alone
 * leaving it false. The test writes the prefs, calls onCreate itself and asserts after each run.
 */
package com.renbeza.wellness.companion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.EcgSignalUtils;

/** J1: process start loads the developer flags and the theme from "sharedPrefs". */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class AppStartTest {
    @Test
    public void developerSwitchGatesIsReadyAndThemeIsApplied() {
        App app = (App) RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the values are stored before onCreate reads them.
        app.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE).edit()
                .putBoolean("dev_enabled", false).putBoolean("dummy_enabled", true)
                .putString("AppThemeMode", "dark").commit();
        // Robolectric already ran onCreate when it built the app; this second call rereads the
        // prefs just written.
        app.onCreate();
        // The dummy-UI switch alone does not open the developer features.
        assertTrue(EcgSignalUtils.modelLoaded);
        assertFalse(EcgSignalUtils.isReady());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // Only dev_enabled changes, with dummy_enabled still true, so the rerun shows that flag
        // alone makes isReady true.
        app.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE).edit().putBoolean("dev_enabled", true).commit();
        app.onCreate();
        assertTrue(EcgSignalUtils.isReady());
    }
}
