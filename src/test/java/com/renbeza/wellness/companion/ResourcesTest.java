/*
 * Checks, under a bare Application, that a string from the app's resources and a Material
 * attribute reached through the Theme_Renbeza theme both resolve; either fails if library
 * resources are missing from the loaded package.
 */
package com.renbeza.wellness.companion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.TypedArray;
import android.view.ContextThemeWrapper;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The app's resources and the libraries' resources are compiled into one package that Robolectric loads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {
    @Test
    public void appAndLibraryResourcesResolve() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("Wellness Companion", app.getString(R.string.app_name));
        ContextThemeWrapper themed = new ContextThemeWrapper(app, R.style.Theme_Renbeza);
        // colorPrimaryVariant is a Material library attribute, so a value here shows the theme's
        // parent chain reaches library styles.
        TypedArray a = themed.obtainStyledAttributes(new int[] {com.google.android.material.R.attr.colorPrimaryVariant});
        assertTrue(a.hasValue(0));
        a.recycle();
    }
}
