package com.renbeza.wellness.companion;

import android.app.Application;
import android.content.SharedPreferences;

import unnamed.EcgSignalUtils;
import unnamed.LanguageOption;
import unnamed.ThemeModes;

/**
 * Application entry point: loads the startup flags and the saved theme.
 */
public class App extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();
        // Every flag defaults to false when its key is absent, so a fresh install starts with all
        // of them off.
        SharedPreferences s = getApplicationContext().getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        EcgSignalUtils.analysisReady = s.getBoolean("dev_enabled", false);
        EcgSignalUtils.loggingEnabled = s.getBoolean("logging_enabled", false);
        s.getBoolean("debug_enabled", false);
        EcgSignalUtils.modelLoaded = s.getBoolean("dummy_enabled", false);
        // Set on every process start, whatever the stored preferences hold.
        EcgSignalUtils.sessionStarted = true;
        ThemeModes.applyThemeMode(ThemeModes.loadThemeMode(this));//Init theme info
        // The language chosen in the settings applies from the start.
        LanguageOption.applySaved(this);
    }
}
