/*
 * Resource smoke tests: each listed layout is inflated inside a fully set-up AppCompatActivity and
 * must yield a view, the main activity layout must host a NavHostFragment holding the main graph,
 * and both navigation graphs are inflated by hand through a NavInflater and checked for start
 * destinations, one action each, an argument default and a destination class name.
 */
package com.renbeza.wellness.companion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavGraph;
import androidx.navigation.NavGraphNavigator;
import androidx.navigation.NavInflater;
import androidx.navigation.NavigatorProvider;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.navigation.fragment.NavHostFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Every layout inflates under the app theme, and both navigation graphs (kept in res/xml) inflate. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutsAndGraphsTest {
    /**
     * Layouts checked by layoutsInflate; a new layout goes untested unless its id is added here or
     * to CHART_LAYOUTS.
     */
    private static final int[] PLAIN_LAYOUTS = {
            R.layout.activity_onboarding, R.layout.onboarding_welcome, R.layout.onboarding_beta,
            R.layout.onboarding_disclaimer, R.layout.onboarding_agreement, R.layout.onboarding_restore,
            R.layout.onboarding_profile, R.layout.onboarding_final, R.layout.fragment_health_vitals,
            R.layout.dialog_rate_my_app, R.layout.dialog_support_me, R.layout.fragment_ecg,
            R.layout.ecg_history_fragment, R.layout.fragment_settings, R.layout.row_spinner_item,
            R.layout.fragment_support_me, R.layout.fragment_app_permissions, R.layout.row_permission_layout,
            R.layout.fragment_profile_edit, R.layout.fragment_profiles, R.layout.item_ecg_record,
            R.layout.item_profile, R.layout.dialog_billing, R.layout.dialog_export_options,
            R.layout.dialog_history_filter};
    /**
     * Checked in their own test, chartLayoutsInflate, so a failure here is reported apart from the
     * plain layouts.
     */
    private static final int[] CHART_LAYOUTS = {
            R.layout.dialog_ecg_onboarding, R.layout.ecg_how_it_works_fragment,
            R.layout.ecg_detail_fragment, R.layout.ecg_report_preview_fragment};

    /**
     * setup() takes the activity through create, start, resume and visible, so its theme is
     * applied before anything is inflated.
     */
    private static AppCompatActivity activity() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private static void inflateAll(int[] layouts) {
        AppCompatActivity activity = activity();
        LayoutInflater inflater = activity.getLayoutInflater();
        for (int id : layouts) {
            // A throwaway FrameLayout parent with attachToRoot false lets the root's layout params
            // resolve without attaching; the resource entry name is the failure message, naming
            // the layout that gave null.
            assertNotNull(activity.getResources().getResourceEntryName(id),
                    inflater.inflate(id, new FrameLayout(activity), false));
        }
    }

    @Test
    public void layoutsInflate() {
        inflateAll(PLAIN_LAYOUTS);
    }

    @Test
    public void chartLayoutsInflate() {
        inflateAll(CHART_LAYOUTS);
    }

    @Test
    public void mainScreenHostsMainGraph() {
        // Only created: the start destination is instantiated but shows no view.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        // The host fragment is found right after setContentView, without idling the looper, since
        // only create has run.
        activity.setContentView(R.layout.activity_main);
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_main);
        assertEquals(R.id.main_graph, host.getNavController().getGraph().getId());
    }

    @Test
    public void graphsInflate() {
        AppCompatActivity activity = activity();
        // NavInflater needs navigators for graph and fragment destinations in the provider before
        // it inflates; the 1 given to FragmentNavigator is its container id, used only when
        // navigating, which this test never does.
        NavigatorProvider provider = new NavigatorProvider();
        provider.addNavigator(new NavGraphNavigator(provider));
        provider.addNavigator(new FragmentNavigator(activity, activity.getSupportFragmentManager(), 1));
        NavInflater inflater = new NavInflater(activity, provider);

        NavGraph main = inflater.inflate(R.xml.main_graph);
        assertEquals(R.id.healthVitalsFragment, main.getStartDestination());
        assertEquals(R.id.profileUpsertFragment, main.findNode(R.id.manageProfilesFragment)
                .getAction(R.id.action_manageProfiles_to_profileUpsert).getDestinationId());
        // The default is compared as 0L because assertEquals compares objects: a Long default
        // would not equal an Integer 0.
        assertEquals(0L, main.findNode(R.id.profileUpsertFragment).getArguments().get("profileId").getDefaultValue());
        // Compared as a string, so moving or renaming the placeholder fragment class means
        // updating this line.
        assertEquals("com.renbeza.wellness.companion.utils.misc.PlaceholderFragment",
                ((FragmentNavigator.Destination) main.findNode(R.id.placeholderFragment)).getClassName());

        // The same inflater is reused, since the provider already holds both navigators.
        NavGraph onboarding = inflater.inflate(R.xml.onboarding_graph);
        assertEquals(R.id.boardingFragment, onboarding.getStartDestination());
        assertEquals(R.id.finalFragment, onboarding.findNode(R.id.profileFragment)
                .getAction(R.id.action_profile_to_final).getDestinationId());
    }
}
