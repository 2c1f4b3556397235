/*
 * Opens the permissions fragment through MainGraphHost and checks the rows built from the
 * permissions_to_translate array. It then taps the translate button and expects a started intent
 * whose data mentions "translate". Finally it taps the hosting activity's theme button and expects
 * its menu to open.
 */
package com.renbeza.wellness.companion.navigation.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbeza.wellness.companion.MainActivity;
import com.renbeza.wellness.companion.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J17: the permissions page lists its sections and offers the list for translation. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppPermissionsFragmentTest {

    @Test
    public void listsSectionsAndTranslates() {
        MainGraphHost main = new MainGraphHost(R.id.appPermissionsFragment);
        AppPermissionsFragment page = (AppPermissionsFragment) main.current();
        String[] lines = page.getResources().getStringArray(R.array.permissions_to_translate);
        LinearLayout rows = page.requireView().findViewById(R.id.permissionContainer);
        // A "__SECTION__:" entry becomes a bullet heading with the prefix removed, so
        // "__SECTION__:Camera" would read "• Camera".
        assertEquals("\u2022 " + lines[0].substring("__SECTION__:".length()), ((TextView) rows.getChildAt(0)).getText().toString());
        assertTrue(rows.getChildCount() > 1);

        main.tap(page.requireView().findViewById(R.id.fabTranslate));
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(sent.getDataString(), sent.getDataString().contains("translate"));
        // The theme button beside it still opens its menu.
        MainActivity activity = (MainActivity) main.controller.get();
        main.tap(activity.fabAuto);
        assertTrue(activity.fabMenuOpen);
    }
}
